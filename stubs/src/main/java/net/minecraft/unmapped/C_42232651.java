/*
 * Stand-in for the game's entity class (the host cannot be had): an id, its world, position, previous and last-tick
 * positions, motion, yaw and pitch with their previous values, age in ticks, width and height, the on-ground, removed
 * and no-clip flags, vehicle and passenger, fall distance and bounding box. A tick keeps the last values and moves it
 * by its motion. It is never sneaking, burning, in water or in lava, being used does nothing, and its light is its
 * world's (full).
 */
package net.minecraft.unmapped;

public class C_42232651 {
    private static int nextId;
    public int f_11112215 = nextId++;
    public C_64041439 f_94306729;
    public double f_78826675, f_31030949, f_97691941;
    public double f_09368719, f_93723721, f_84066837;
    public double f_59999765, f_90348373, f_88346412;
    public double f_24826402, f_35148123, f_21201587;
    public float f_80130373, f_74900774, f_03549461, f_45219594;
    public int f_41909716;
    public float f_89295741 = 0.6F;
    public float f_80245663 = 1.8F;
    public boolean f_47825615, f_42219270, f_95719371;
    public C_42232651 f_03824457, f_31600557;
    public float f_80036488;
    public C_82690114 f_00583773 = new C_82690114(0, 0, 0, 0, 0, 0);

    /** Moves the entity and its bounding box. */
    public void m_27013348(double x, double y, double z) {
        f_78826675 = x;
        f_31030949 = y;
        f_97691941 = z;
        float w = f_89295741 / 2.0F;
        f_00583773 = new C_82690114(x - w, y, z - w, x + w, y + f_80245663, z + w);
    }

    /** One game tick: keeps last positions and angles, then moves by velocity. */
    public void m_64430817() {
        f_59999765 = f_09368719 = f_78826675;
        f_90348373 = f_93723721 = f_31030949;
        f_88346412 = f_84066837 = f_97691941;
        f_74900774 = f_80130373;
        f_45219594 = f_03549461;
        f_41909716++;
        if (f_24826402 != 0 || f_35148123 != 0 || f_21201587 != 0) {
            m_27013348(f_78826675 + f_24826402, f_31030949 + f_35148123, f_97691941 + f_21201587);
        }
    }

    public float m_00612634() {
        return f_80245663 * 0.85F;
    }

    public boolean m_40164672() {
        return false;
    }

    public boolean m_52552341() {
        return false;
    }

    public boolean m_26067036() {
        return false;
    }

    public boolean m_16897760() {
        return false;
    }

    public boolean m_48886985() {
        return m_26067036();
    }

    public float m_95186532(float partialTick) {
        return f_94306729 == null ? 1.0F : f_94306729.m_80119644((int) Math.floor(f_78826675), (int) Math.floor(f_31030949), (int) Math.floor(f_97691941));
    }

    public boolean m_48190713() {
        return !f_42219270;
    }

    /** A player uses (right-clicks) this entity; true when the entity did something. */
    public boolean m_30518462(C_40996800 player) {
        return false;
    }
}
