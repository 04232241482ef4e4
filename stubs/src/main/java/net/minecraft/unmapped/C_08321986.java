/* Stand-in for the game's tameable mob class (the host cannot be had): plain fields and bodies. */
package net.minecraft.unmapped;

public class C_08321986 extends C_74425583 {
    public boolean f_62113485, f_30681452;

    public boolean m_11929600() {
        return f_62113485;
    }

    public boolean m_32432675() {
        return f_30681452;
    }
}
