package mod.azure.azurelib.animation.pose;

import javax.annotation.Nullable;

import org.joml.Quaternionf;

import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.util.math.Matrix4f;
import mod.azure.azurelib.util.math.Vector3f;

/**
 * A list of bones whose rotations are worked on together, for IK and spring chains. The chain holds a working
 * rotation per bone: {@link #reset()} loads them from the bones, {@link #aim} and {@link #constrain} change them, and
 * {@link #apply()} writes them back. Points are in model space (blocks, x negated: see {@link AzBone}) and follow
 * the working rotations through the bone hierarchy, so aiming a bone moves every point below it.
 */
public final class AzBoneChain {

    private final AzBone[] bones;
    private final Vector3f[] rotations;
    private final Matrix4f matrix = new Matrix4f();

    private AzBoneChain(AzBone[] bones) {
        this.bones = bones;
        this.rotations = new Vector3f[bones.length];
        for (int i = 0; i < bones.length; i++) {
            rotations[i] = new Vector3f();
        }
    }

    /**
     * The chain of the named bones, loaded from their current rotations, or {@code null} when one of them is
     * missing. The chain holds the bones themselves, so it can be kept across frames of the same model.
     */
    @Nullable
    public static AzBoneChain resolve(AzPoseContext<?> pose, String... boneNames) {
        AzBone[] bones = new AzBone[boneNames.length];
        for (int i = 0; i < boneNames.length; i++) {
            AzPoseBone bone = pose.bone(boneNames[i]);
            if (!bone.exists()) {
                return null;
            }
            bones[i] = bone.bone;
        }
        AzBoneChain chain = new AzBoneChain(bones);
        chain.reset();
        return chain;
    }

    /** Loads the working rotations from the bones' current rotations, dropping changes not applied. */
    public void reset() {
        for (int i = 0; i < bones.length; i++) {
            rotations[i].set(bones[i].getRotation());
        }
    }

    public int size() {
        return bones.length;
    }

    /** Writes the model-space position of bone {@code index}'s joint (its posed pivot) into {@code dest}. */
    public Vector3f joint(int index, Vector3f dest) {
        modelMatrix(bones[index]);
        return AzVectors.set(dest, matrix.m30(), matrix.m31(), matrix.m32());
    }

    /** Writes the model-space position of a point given in pixels from bone {@code index}'s pivot, in its space. */
    public Vector3f pointOnBone(int index, float x, float y, float z, Vector3f dest) {
        modelMatrix(bones[index]);
        matrix.transformPosition(AzVectors.set(dest, -x / 16.0F, y / 16.0F, z / 16.0F));
        return dest;
    }

    /**
     * Turns bone {@code index} about its joint so that the direction to {@code from}, a point that moves with the
     * bone, turns toward the direction to {@code to}, by the fraction {@code weight} of the full turn. Nothing
     * changes when either point sits on the joint.
     */
    public void aim(int index, Vector3f from, Vector3f to, float weight) {
        Vector3f joint = joint(index, new Vector3f());
        Vector3f fromDirection = new Vector3f(from.x - joint.x, from.y - joint.y, from.z - joint.z);
        Vector3f toDirection = new Vector3f(to.x - joint.x, to.y - joint.y, to.z - joint.z);
        if (fromDirection.lengthSquared() < 1.0E-12F || toDirection.lengthSquared() < 1.0E-12F) {
            return;
        }
        Quaternionf turn = new Quaternionf().rotationTo(fromDirection.normalize(), toDirection.normalize());
        if (weight != 1.0F) {
            turn = new Quaternionf().slerp(turn, weight);
        }
        // The turn is in model space; seen from the parent's frame it is parent^-1 * turn * parent, applied on top
        // of the bone's local rotation.
        AzBone parent = bones[index].getParent();
        Quaternionf parentRotation = new Quaternionf();
        if (parent != null) {
            modelMatrix(parent).getUnnormalizedRotation(parentRotation);
        }
        Vector3f rotation = rotations[index];
        Quaternionf local = new Quaternionf().rotationZYX(rotation.z, -rotation.y, -rotation.x);
        Quaternionf result = new Quaternionf(parentRotation).conjugate().mul(turn).mul(parentRotation).mul(local);
        Vector3f angles = new Vector3f();
        result.getEulerAnglesZYX(angles);
        rotation.set(-angles.x, -angles.y, angles.z);
    }

    /** Lets {@code constraint} change the working rotation of bone {@code index}. */
    public void constrain(int index, AzBoneConstraint constraint) {
        constraint.constrain(bones[index], rotations[index]);
    }

    /** Writes the working rotations to the bones. */
    public void apply() {
        for (int i = 0; i < bones.length; i++) {
            bones[i].getRotation().set(rotations[i]);
        }
    }

    /** Bone space to model space for {@code bone}, using the working rotations of the chain's bones. */
    private Matrix4f modelMatrix(AzBone bone) {
        if (bone.getParent() == null) {
            matrix.identity();
        } else {
            modelMatrix(bone.getParent());
        }
        for (int i = 0; i < bones.length; i++) {
            if (bones[i] == bone) {
                Vector3f rotation = rotations[i];
                bone.applyLocalTransform(matrix, rotation.x, rotation.y, rotation.z);
                return matrix;
            }
        }
        bone.applyLocalTransform(matrix);
        return matrix;
    }
}
