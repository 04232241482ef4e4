/* Stand-in for the game's hit type enum (the host cannot be had): only the block hit. */
package net.minecraft.unmapped;

public enum C_25850426 {
    f_13890456
}
