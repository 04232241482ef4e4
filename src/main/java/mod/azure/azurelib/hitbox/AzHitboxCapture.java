package mod.azure.azurelib.hitbox;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import mod.azure.azurelib.animation.pose.AzEntityModelSpace;
import mod.azure.azurelib.model.AzBakedModel;
import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.platform.mc.Mc;
import mod.azure.azurelib.util.math.Matrix4f;

import net.minecraft.unmapped.C_42232651;

/**
 * Takes an entity's hitbox pose from a rendered frame: the entity renderer turns the hitbox bones to tracking before
 * the frame ({@link #trackBones}) and captures the boxes from their local-space matrices after it ({@link #capture}).
 */
public final class AzHitboxCapture {

    private AzHitboxCapture() {}

    /** Turns tracking on for every bone that a hitbox of the entity follows; nothing for entities without hitboxes. */
    public static void trackBones(C_42232651 entity, AzBakedModel model) {
        AzHitboxSet set = entity instanceof AzHitboxHolder holder ? holder.getHitboxSet() : null;
        if (set == null) {
            return;
        }
        for (int i = 0; i < set.size(); i++) {
            AzBone bone = model.getBoneOrNull(set.get(i).bone());
            if (bone != null) {
                bone.setTrackingMatrices(true);
            }
        }
    }

    /**
     * Captures each hitbox from its bone's local-space matrix of the frame just rendered at {@code partialTick}: the
     * box's center is the hitbox offset carried through the matrix, its half sizes are scaled by the matrix's scale,
     * its orientation is the matrix's rotation. A box whose bone is missing or not tracked is inactive. The pose is
     * committed at the world's time against the frame's render yaw, with centers kept relative to the render position
     * as the matrix gives them: {@link AzHitboxState#worldBoxes} places them about the entity's current position.
     */
    public static void capture(C_42232651 entity, AzBakedModel model, float partialTick) {
        AzHitboxState state = AzHitboxes.getOrCreateState(entity);
        if (state == null) {
            return;
        }
        Vector3f center = new Vector3f();
        Vector3f scale = new Vector3f();
        Quaternionf rotation = new Quaternionf();
        for (int i = 0; i < state.size(); i++) {
            AzHitbox hitbox = state.set().get(i);
            AzBone bone = model.getBoneOrNull(hitbox.bone());
            if (bone == null || !bone.isTrackingMatrices()) {
                state.setInactive(i);
                continue;
            }
            Matrix4f matrix = bone.getLocalSpaceMatrix();
            matrix.transformPosition(hitbox.offsetX(), hitbox.offsetY(), hitbox.offsetZ(), center);
            matrix.getScale(scale);
            matrix.getUnnormalizedRotation(rotation);
            state.setBox(i, center.x, center.y, center.z,
                    hitbox.sizeX() * 0.5F * scale.x, hitbox.sizeY() * 0.5F * scale.y, hitbox.sizeZ() * 0.5F * scale.z,
                    rotation.x, rotation.y, rotation.z, rotation.w);
        }
        state.commit(entity, Mc.time(Mc.world(entity)), AzEntityModelSpace.renderYaw(entity, partialTick));
    }
}
