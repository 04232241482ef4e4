/* Stand-in for the game's entity renderer base (the host cannot be had): one render call per entity. */
package net.minecraft.unmapped;

public abstract class C_27504816 {
    /** Renders the entity at (x, y, z) with the given yaw, for the frame's partial tick. */
    public abstract void m_61728390(C_42232651 entity, double x, double y, double z, float yaw, float partialTick);
}
