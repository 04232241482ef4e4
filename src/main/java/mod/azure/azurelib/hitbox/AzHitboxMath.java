package mod.azure.azurelib.hitbox;

import mod.azure.azurelib.platform.mc.Mc;

import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_82690114;
import net.minecraft.unmapped.C_94584382;

/**
 * Small vector and axis-aligned box helpers for the hitbox code, over the game's own vector and box types.
 */
public final class AzHitboxMath {

    private AzHitboxMath() {
        throw new UnsupportedOperationException();
    }

    /** The box grown by {@code amount} on every side. */
    public static C_82690114 grow(C_82690114 box, double amount) {
        return new C_82690114(box.f_87518512 - amount, box.f_80314167 - amount, box.f_85940458 - amount,
                box.f_89130367 + amount, box.f_98553650 + amount, box.f_24562106 + amount);
    }

    /** The smallest box holding both. */
    public static C_82690114 union(C_82690114 a, C_82690114 b) {
        return new C_82690114(Math.min(a.f_87518512, b.f_87518512), Math.min(a.f_80314167, b.f_80314167),
                Math.min(a.f_85940458, b.f_85940458), Math.max(a.f_89130367, b.f_89130367),
                Math.max(a.f_98553650, b.f_98553650), Math.max(a.f_24562106, b.f_24562106));
    }

    /** Whether the boxes overlap; touching counts. */
    public static boolean intersects(C_82690114 a, C_82690114 b) {
        return a.f_87518512 <= b.f_89130367 && a.f_89130367 >= b.f_87518512
                && a.f_80314167 <= b.f_98553650 && a.f_98553650 >= b.f_80314167
                && a.f_85940458 <= b.f_24562106 && a.f_24562106 >= b.f_85940458;
    }

    /** The point at fraction {@code t} of the way from {@code from} to {@code to}. */
    public static C_94584382 lerp(C_94584382 from, C_94584382 to, double t) {
        return new C_94584382(from.f_96140729 + (to.f_96140729 - from.f_96140729) * t,
                from.f_95060918 + (to.f_95060918 - from.f_95060918) * t,
                from.f_88390642 + (to.f_88390642 - from.f_88390642) * t);
    }

    /** The point {@code distance} along {@code direction} (a unit vector) from {@code origin}. */
    public static C_94584382 along(C_94584382 origin, C_94584382 direction, double distance) {
        return new C_94584382(origin.f_96140729 + direction.f_96140729 * distance,
                origin.f_95060918 + direction.f_95060918 * distance,
                origin.f_88390642 + direction.f_88390642 * distance);
    }

    public static double distanceSqr(C_94584382 a, C_94584382 b) {
        double dx = a.f_96140729 - b.f_96140729;
        double dy = a.f_95060918 - b.f_95060918;
        double dz = a.f_88390642 - b.f_88390642;
        return dx * dx + dy * dy + dz * dz;
    }

    public static C_94584382 center(C_82690114 box) {
        return new C_94584382((box.f_87518512 + box.f_89130367) * 0.5, (box.f_80314167 + box.f_98553650) * 0.5,
                (box.f_85940458 + box.f_24562106) * 0.5);
    }

    /** The entity's eye: its position raised by its eye height. */
    public static C_94584382 eyePosition(C_42232651 entity) {
        return new C_94584382(Mc.x(entity), Mc.y(entity) + Mc.eyeHeight(entity), Mc.z(entity));
    }

    /** The unit vector the entity looks along, from its yaw and pitch in degrees (yaw 0 faces +z, pitch 90 down). */
    public static C_94584382 look(C_42232651 entity) {
        double yaw = Math.toRadians(Mc.yaw(entity));
        double pitch = Math.toRadians(Mc.pitch(entity));
        double horizontal = Math.cos(pitch);
        return new C_94584382(-Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }
}
