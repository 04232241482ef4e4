/*
 * Resolves a socket on the entity's animated skeleton. It finds the bone either by a locator name
 * or by bone name, reads that bone's local-space matrix, and transforms the socket offset and the
 * unit axes into model space. It then applies the locator and socket rotations and adds the
 * entity's render position from AzEntityModelSpace. A false return sends AzBoneSockets to its
 * hitbox fallback.
 */
package mod.azure.azurelib.socket;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.AzAnimatorAccessor;
import mod.azure.azurelib.animation.pose.AzEntityModelSpace;
import mod.azure.azurelib.model.AzBakedModel;
import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.model.AzBoneLocator;
import mod.azure.azurelib.util.math.Matrix4f;
import mod.azure.azurelib.util.math.Vec3;
import mod.azure.azurelib.util.math.Vector4f;

import net.minecraft.unmapped.C_42232651;

final class AzBoneSocketsClient {
    /** Shared scratch vector for the bone matrix transforms. */
    private static final Vector4f SCRATCH = new Vector4f();
    /**
     * Receives the 9-float column basis; every resolve and column call overwrites it, and it is
     * what dest.set is given.
     */
    private static final float[] BASIS = new float[9];

    private AzBoneSocketsClient() {}

    static boolean resolve(C_42232651 entity, AzBoneSocket socket, float partialTick, AzSocketTransform dest) {
        AzAnimator<Object, C_42232651> animator = AzAnimatorAccessor.getOrNull(entity);
        if (animator == null) {
            return false;
        }
        if (animator.context() == null) {
            return false;
        }
        AzBakedModel model = animator.context().boneCache().getBakedModel();
        AzBone bone;
        AzBoneLocator locator = null;
        // A locator name takes precedence over the socket's bone name, and its own offsets and
        // rotation are stacked on top of the socket's.
        if (socket.locator() != null) {
            bone = findLocatorBone(model, socket.locator());
            if (bone == null) {
                return false;
            }
            locator = bone.getLocators().get(socket.locator());
        } else {
            bone = model.getBoneOrNull(socket.bone());
            if (bone == null) {
                return false;
            }
        }
        // Matrices exist only once tracking is on, so the first request for an untracked bone
        // turns tracking on and fails; a later call can then succeed.
        if (!bone.isTrackingMatrices()) {
            // start tracking so the bone's matrices are available on a later call
            bone.setTrackingMatrices(true);
            return false;
        }
        double originX;
        double originY;
        double originZ;
        {
            // Offsets are summed in sixteenths of a block. An absent locator adds nothing.
            float ox = socket.offsetX() + (locator == null ? 0.0F : locator.offsetX());
            float oy = socket.offsetY() + (locator == null ? 0.0F : locator.offsetY());
            float oz = socket.offsetZ() + (locator == null ? 0.0F : locator.offsetZ());
            Matrix4f boneToModel = bone.getLocalSpaceMatrix();
            // X is negated when converting: socket offsetX 8 with no locator gives modelX = -0.5,
            // and offsetY 8 gives modelY = 0.5.
            float modelX = -ox / 16.0F;
            float modelY = oy / 16.0F;
            float modelZ = oz / 16.0F;
            // w = 1 makes the matrix's translation apply, so this yields a point in model space.
            SCRATCH.set(modelX, modelY, modelZ, 1.0F);
            SCRATCH.transform(boneToModel);
            originX = SCRATCH.x();
            originY = SCRATCH.y();
            originZ = SCRATCH.z();
            // Each call fills one basis column with the image of a unit axis. w = 0 in column
            // drops translation, so only rotation and scale reach BASIS.
            column(boneToModel, 1.0F, 0.0F, 0.0F, 0);
            column(boneToModel, 0.0F, 1.0F, 0.0F, 3);
            column(boneToModel, 0.0F, 0.0F, 1.0F, 6);
        }
        // The locator's rotation is applied before the socket's, so the socket rotates within the
        // locator's frame.
        if (locator != null) {
            AzBoneSockets.rotateBasis(BASIS, locator.rotationX(), locator.rotationY(), locator.rotationZ());
        }
        AzBoneSockets.rotateBasis(BASIS, socket.rotationX(), socket.rotationY(), socket.rotationZ());
        Vec3 origin = new Vec3(
            AzEntityModelSpace.renderX(entity, partialTick),
            AzEntityModelSpace.renderY(entity, partialTick),
            AzEntityModelSpace.renderZ(entity, partialTick));
        // The model-space origin is added to the entity's render position as it stands.
        dest.set(origin.x + originX, origin.y + originY, origin.z + originZ, BASIS);
        return true;
    }

    private static void column(Matrix4f matrix, float x, float y, float z, int offset) {
        SCRATCH.set(x, y, z, 0.0F);
        SCRATCH.transform(matrix);
        BASIS[offset] = SCRATCH.x();
        BASIS[offset + 1] = SCRATCH.y();
        BASIS[offset + 2] = SCRATCH.z();
    }

    /**
     * Returns the first bone in getBonesByName iteration order whose locators contain the name, or
     * null when none does.
     */
    static AzBone findLocatorBone(AzBakedModel model, String locator) {
        for (AzBone bone : model.getBonesByName().values()) {
            if (bone.getLocators().containsKey(locator)) {
                return bone;
            }
        }
        return null;
    }

}
