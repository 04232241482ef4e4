/* Stand-in for the game's client (the host cannot be had): the one instance, its world, its player, the integrated server's world, the player controller and the picking pass. */
package net.minecraft.unmapped;

public class C_58204761 {
    public static C_58204761 f_65920374 = new C_58204761();
    public C_64041439 f_13402845;
    public C_40996800 f_80625371;
    public C_64041439 f_55120398;
    public C_19384720 f_62819043 = new C_19384720();
    /** The entity under the crosshair, set by the picking pass. */
    public C_42232651 f_37205918;

    /** The picking pass: the mob nearest along the player's look, within 3 blocks, becomes the pointed entity. */
    public void m_84172056() {
        C_40996800 viewer = f_80625371;
        double yaw = Math.toRadians(viewer.f_80130373), pitch = Math.toRadians(viewer.f_03549461);
        double dx = -Math.sin(yaw) * Math.cos(pitch) * 3.0, dy = -Math.sin(pitch) * 3.0, dz = Math.cos(yaw) * Math.cos(pitch) * 3.0;
        C_94584382 eye = new C_94584382(viewer.f_78826675, viewer.f_31030949 + viewer.m_00612634(), viewer.f_97691941);
        C_94584382 end = new C_94584382(eye.f_96140729 + dx, eye.f_95060918 + dy, eye.f_88390642 + dz);
        f_37205918 = null;
        double nearest = Double.MAX_VALUE;
        for (C_42232651 entity : f_13402845.m_71590824(viewer, viewer.f_00583773.m_20458213(dx, dy, dz).m_71830442(1, 1, 1))) {
            if (!(entity instanceof C_74425583)) continue;
            C_82690114 box = entity.f_00583773.m_71830442(0.1, 0.1, 0.1);
            C_24654288 hit = box.m_06512568(eye, end);
            double distance = box.m_95858943(eye) ? 0.0 : hit != null ? eye.m_53167204(hit.f_94083482) : Double.MAX_VALUE;
            if (distance < nearest) {
                f_37205918 = entity;
                nearest = distance;
            }
        }
    }

    /** The held-item renderer, the entity render dispatcher and the GUI item renderer. */
    public C_35412243 f_71926340 = new C_35412243();
    public C_49172603 f_24390817 = new C_49172603();
    public C_83651072 f_86025143 = new C_83651072();
}
