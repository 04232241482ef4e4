/* Stand-in for the game's arrow (the host cannot be had): each tick it flies along its motion and hurts the first mob it strikes. */
package net.minecraft.unmapped;

public class C_86253190 extends C_42232651 {

    public C_86253190(C_64041439 world) {
        f_94306729 = world;
        f_89295741 = 0.5F;
        f_80245663 = 0.5F;
    }

    @Override
    public void m_64430817() {
        m_29548011();
        if (!f_42219270) super.m_64430817();
    }

    /** This tick's flight: the nearest mob struck by the motion segment is hurt (4) and the arrow removed. */
    public void m_29548011() {
        C_94584382 from = new C_94584382(f_78826675, f_31030949, f_97691941);
        C_94584382 to = new C_94584382(f_78826675 + f_24826402, f_31030949 + f_35148123, f_97691941 + f_21201587);
        C_74425583 struck = null;
        double nearest = 0.0;
        for (C_42232651 entity : f_94306729.m_71590824(this, f_00583773.m_20458213(f_24826402, f_35148123, f_21201587).m_71830442(1, 1, 1))) {
            if (!(entity instanceof C_74425583 mob) || !mob.m_48190713()) continue;
            C_24654288 hit = entity.f_00583773.m_71830442(0.3, 0.3, 0.3).m_06512568(from, to);
            if (hit == null) continue;
            double distance = from.m_53167204(hit.f_94083482);
            if (struck == null || distance < nearest) {
                struck = mob;
                nearest = distance;
            }
        }
        if (struck != null) {
            struck.m_40469716(this, 4);
            f_42219270 = true;
        }
    }
}
