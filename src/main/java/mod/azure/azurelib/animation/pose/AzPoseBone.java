package mod.azure.azurelib.animation.pose;

import javax.annotation.Nullable;

import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.util.math.Vector3f;

/**
 * A pose modifier's handle on one bone. Rotations are in radians, in the convention of
 * {@link AzBone#applyLocalTransform}. A handle on a missing bone neither exists nor is writable: it reads zero
 * rotations and ignores writes.
 */
public final class AzPoseBone {

    @Nullable
    final AzBone bone;

    public AzPoseBone(@Nullable AzBone bone) {
        this.bone = bone;
    }

    public boolean exists() {
        return bone != null;
    }

    /** Whether writes reach a bone; every bone of the model can be written. */
    public boolean isWritable() {
        return bone != null;
    }

    /** A copy of the bone's rotation in this frame so far. */
    public Vector3f currentRotation() {
        return bone == null ? new Vector3f() : bone.getRotation().copy();
    }

    /** A copy of the bone's bind rotation. */
    public Vector3f bindRotation() {
        return bone == null ? new Vector3f() : bone.getBindRotation().copy();
    }

    /** Adds to the bone's rotation. */
    public void rotate(float x, float y, float z) {
        if (bone != null) {
            bone.getRotation().add(x, y, z);
        }
    }

    public void setRotation(float x, float y, float z) {
        if (bone != null) {
            bone.getRotation().set(x, y, z);
        }
    }
}
