/* Stand-in for the game's hit type enum (the host cannot be had). */
package net.minecraft.unmapped;

public enum C_25850426 {
    f_13890456, f_61537880
}
