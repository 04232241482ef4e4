package mod.azure.azurelib.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import mod.azure.azurelib.util.math.Matrix4f;
import mod.azure.azurelib.util.math.Vector3f;

/**
 * One bone of a baked model: its place in the hierarchy, its bind pose and the pose of the current frame.
 *
 * <p>Units and axes. Pivots and locator offsets are in model pixels as a model file gives them; rotations
 * are in radians. <em>Model space</em> is the model's frame in blocks with x negated: pixel point {@code (x, y, z)}
 * is {@code (-x / 16, y / 16, z / 16)}, y = 0 at the entity's feet and the model's front toward -z. A bone's
 * <em>bone space</em> has its origin at the bone's pivot and model-space axes turned with the bone and its
 * ancestors; {@link #applyLocalTransform} is the one place that defines it.
 */
public final class AzBone {

    private final String name;
    @Nullable
    private final AzBone parent;
    private final List<AzBone> childBones = new ArrayList<>();
    private final float pivotX;
    private final float pivotY;
    private final float pivotZ;
    private final Vector3f bindRotation;
    private final Vector3f rotation = new Vector3f();
    private final Map<String, AzBoneLocator> locators = new LinkedHashMap<>();
    private boolean trackingMatrices;
    private final Matrix4f localSpaceMatrix = new Matrix4f();

    /**
     * Creates a bone in its bind pose and adds it to its parent's child bones.
     *
     * @param pivotX pivot in model pixels
     * @param bindRotationX bind rotation in radians
     */
    public AzBone(String name, @Nullable AzBone parent, float pivotX, float pivotY, float pivotZ, float bindRotationX,
            float bindRotationY, float bindRotationZ) {
        this.name = name;
        this.parent = parent;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
        this.bindRotation = new Vector3f(bindRotationX, bindRotationY, bindRotationZ);
        this.rotation.set(bindRotation);
        if (parent != null) {
            parent.childBones.add(this);
        }
    }

    public String getName() {
        return name;
    }

    @Nullable
    public AzBone getParent() {
        return parent;
    }

    public List<AzBone> getChildBones() {
        return Collections.unmodifiableList(childBones);
    }

    /** The rotation of the bind pose in radians; read only. */
    public Vector3f getBindRotation() {
        return bindRotation;
    }

    /** This frame's rotation in radians (bind rotation included); written by the pose. */
    public Vector3f getRotation() {
        return rotation;
    }

    /** Puts the current pose back to the bind pose: the bind rotation. */
    public void resetToBindPose() {
        rotation.set(bindRotation);
    }

    public void addLocator(String name, AzBoneLocator locator) {
        locators.put(name, locator);
    }

    /** The bone's locators by name, in the order they were added. */
    public Map<String, AzBoneLocator> getLocators() {
        return Collections.unmodifiableMap(locators);
    }

    /** Whether the renderer stores this bone's {@link #getLocalSpaceMatrix()} every frame. */
    public boolean isTrackingMatrices() {
        return trackingMatrices;
    }

    public void setTrackingMatrices(boolean trackingMatrices) {
        this.trackingMatrices = trackingMatrices;
    }

    /**
     * Maps bone space to the entity-relative, world-aligned space in blocks (add the entity's render position to get
     * world coordinates). Only kept up to date while the bone tracks matrices: the renderer stores
     * {@code rotateY(180 - bodyYaw) * scale(widthScale, heightScale, widthScale) * applyLocalTransform} of every bone
     * from the top-level one down to this one, as {@code AzEntityModelSpace} mirrors. The returned matrix is
     * this bone's own; do not change it.
     */
    public Matrix4f getLocalSpaceMatrix() {
        return localSpaceMatrix;
    }

    /** Copies {@code matrix} into this bone's local-space matrix. */
    public void setLocalSpaceMatrix(org.joml.Matrix4fc matrix) {
        localSpaceMatrix.set(matrix);
    }

    /**
     * Multiplies {@code matrix} by this bone's local transform with its current rotation
     * ({@code matrix = matrix * local}).
     *
     * @see #applyLocalTransform(org.joml.Matrix4f, float, float, float)
     */
    public org.joml.Matrix4f applyLocalTransform(org.joml.Matrix4f matrix) {
        return applyLocalTransform(matrix, rotation.x, rotation.y, rotation.z);
    }

    /**
     * Multiplies {@code matrix} by this bone's local transform with the given rotation in place of the current one
     * ({@code matrix = matrix * local}); the single definition of a bone's transform, used by the renderer and by
     * {@code AzBoneChain}. The local transform maps this bone's space to its parent's (model space for a top-level
     * bone):
     * <ol>
     * <li>translate by the pivot minus the parent's pivot (0 for a top-level bone), in model space (pixels / 16, x
     * negated);</li>
     * <li>rotate by {@code Rz(z) * Ry(-y) * Rx(-x)}: x turns first, then y, then z, with x and y negated like
     * {@code AzBoneSockets.rotateBasis}, so a positive y turns the bone the way a growing yaw turns the entity
     * and a positive x tips its front down, as a growing pitch does.</li>
     * </ol>
     * Starting from model space and applying the bones from the top-level one down to a bone gives bone space to
     * model space; its translation is the posed pivot (the joint) in model space.
     */
    public org.joml.Matrix4f applyLocalTransform(org.joml.Matrix4f matrix, float rotationX, float rotationY,
            float rotationZ) {
        float parentX = parent == null ? 0.0F : parent.pivotX;
        float parentY = parent == null ? 0.0F : parent.pivotY;
        float parentZ = parent == null ? 0.0F : parent.pivotZ;
        return matrix.translate(-(pivotX - parentX) / 16.0F, (pivotY - parentY) / 16.0F, (pivotZ - parentZ) / 16.0F)
                .rotateZYX(rotationZ, -rotationY, -rotationX);
    }
}
