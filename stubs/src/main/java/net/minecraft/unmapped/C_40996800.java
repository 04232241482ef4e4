/* Stand-in for the game's player class (the host cannot be had): plain fields and bodies. */
package net.minecraft.unmapped;

public class C_40996800 extends C_74425583 {
    public boolean f_28180522;
    public C_52170893 f_29439708 = new C_52170893();
    public String f_59008391;

    public C_40996800(C_64041439 world, String name) {
        f_94306729 = world;
        f_59008391 = name;
        f_05442563 = 20;
    }

    @Override
    public float m_00612634() {
        return 1.62F;
    }

    /** Attacks the target with the fist (1 damage). */
    public void m_62275304(C_42232651 target) {
        if (target instanceof C_74425583 mob) mob.m_40469716(this, 1);
    }

    /** Uses (right-clicks) the target. */
    public boolean m_16644809(C_42232651 target) {
        return target.m_30518462(this);
    }
}
