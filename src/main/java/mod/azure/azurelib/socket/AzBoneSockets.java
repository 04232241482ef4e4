/*
 * Finds a bone socket's world position and orientation for C_42232651 instances. The animated
 * skeleton in AzBoneSocketsClient is tried first; the socket's server hitbox box is the fallback.
 * Both paths end with AzSocketTransform.set, getting a center point and a 9-float basis, and both
 * use rotateBasis for extra per-socket rotation.
 */
package mod.azure.azurelib.socket;

import mod.azure.azurelib.hitbox.AzHitboxes;
import mod.azure.azurelib.hitbox.AzOrientedBox;
import mod.azure.azurelib.util.math.Vec3;

import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_94584382;

public final class AzBoneSockets {
    private AzBoneSockets() {
    }

    /**
     * Resolves {@code socket} on {@code entity}, writing the result into {@code dest}. Tries the animated
     * skeleton first when the flag allows it, then falls back to the socket's server hitbox.
     */
    public static boolean resolve(C_42232651 entity, AzBoneSocket socket, float partialTick, AzSocketTransform dest) {
        // The skeleton path is tried only when this flag is set. If it returns false, for example
        // on the call that first turns on bone tracking, the hitbox is used instead.
        if (entity.f_94306729.f_50876584 && AzBoneSocketsClient.resolve(entity, socket, partialTick, dest)) {
            return true;
        }
        return resolveThroughHitbox(entity, socket, dest);
    }

    /** Resolves {@code socket} to a world-space position, or {@code null} when it can't be resolved. */
    public static Vec3 position(C_42232651 entity, AzBoneSocket socket, float partialTick) {
        AzSocketTransform transform = new AzSocketTransform();
        // Allocates a new AzSocketTransform on each call and keeps only its position; null means
        // neither path resolved.
        return resolve(entity, socket, partialTick, transform) ? transform.position() : null;
    }

    private static boolean resolveThroughHitbox(C_42232651 entity, AzBoneSocket socket, AzSocketTransform dest) {
        if (socket.serverHitbox() == null) {
            return false;
        }
        AzOrientedBox box = AzHitboxes.getWorldBox(entity, socket.serverHitbox());
        if (box == null) {
            return false;
        }
        C_94584382 u = box.axisX();
        C_94584382 v = box.axisY();
        C_94584382 w = box.axisZ();
        // The basis is stored as three columns of three floats: indices 0-2 hold the box's X axis,
        // 3-5 its Y axis and 6-8 its Z axis.
        float[] basis = {
            (float) u.f_96140729, (float) u.f_95060918, (float) u.f_88390642,
            (float) v.f_96140729, (float) v.f_95060918, (float) v.f_88390642,
            (float) w.f_96140729, (float) w.f_95060918, (float) w.f_88390642
        };
        rotateBasis(basis, socket.rotationX(), socket.rotationY(), socket.rotationZ());
        dest.set(box.centerX(), box.centerY(), box.centerZ(), basis);
        return true;
    }

    static void rotateBasis(float[] basis, float degX, float degY, float degZ) {
        // With no rotation the basis is left exactly as given, with no trigonometric rounding.
        if (degX == 0.0F && degY == 0.0F && degZ == 0.0F) {
            return;
        }
        // Degrees are turned into radians, with the X and Y angles negated and Z kept. R is built
        // as Rz * Ry * Rx.
        float x = -degX * 0.017453292F;
        float y = -degY * 0.017453292F;
        float z = degZ * 0.017453292F;
        float cx = (float) Math.cos(x);
        float sx = (float) Math.sin(x);
        float cy = (float) Math.cos(y);
        float sy = (float) Math.sin(y);
        float cz = (float) Math.cos(z);
        float sz = (float) Math.sin(z);
        float r00 = cz * cy;
        float r01 = cz * sy * sx - sz * cx;
        float r02 = cz * sy * cx + sz * sx;
        float r10 = sz * cy;
        float r11 = sz * sy * sx + cz * cx;
        float r12 = sz * sy * cx - cz * sx;
        float r20 = -sy;
        float r21 = cy * sx;
        float r22 = cy * cx;
        float[] old = basis.clone();
        for (int row = 0; row < 3; row++) {
            float c0 = old[row];
            float c1 = old[3 + row];
            float c2 = old[6 + row];
            // Each new column is the old basis times one column of R, i.e. B * R. Example: degZ =
            // 90 gives cz = 0, sz = 1, so new column X = old column Y, new column Y = minus old
            // column X, and Z is unchanged.
            basis[row] = c0 * r00 + c1 * r10 + c2 * r20;
            basis[3 + row] = c0 * r01 + c1 * r11 + c2 * r21;
            basis[6 + row] = c0 * r02 + c1 * r12 + c2 * r22;
        }
    }
}
