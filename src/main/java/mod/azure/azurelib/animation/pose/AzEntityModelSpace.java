/*
 * Converts between model space and entity space in two mirrored directions. modelToEntity rotates
 * about the vertical axis by 180 minus the interpolated yaw and then scales; entityToModel divides
 * out the scale and applies the opposite rotation. worldToModel and modelToWorld wrap these by
 * subtracting or adding the partial-tick-interpolated entity position. Instances are immutable;
 * widthScale applies to x and z, and heightScale to y.
 */
package mod.azure.azurelib.animation.pose;

import mod.azure.azurelib.platform.mc.Mc;
import mod.azure.azurelib.util.math.Mth;
import mod.azure.azurelib.util.math.Vec3;
import mod.azure.azurelib.util.math.Vector3f;

import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_74425583;

/**
 * Converts vectors between a bone's parent-local model space and the entity's row-vector world basis.
 * This mirrors the render transform applied around an entity model: translate to root origin,
 * scale, then rotate by {@code 180 - bodyYaw}.
 */
public final class AzEntityModelSpace {

    /**
     * scaled returns this shared unit instance whenever both factors are 1.
     */
    public static final AzEntityModelSpace DEFAULT = new AzEntityModelSpace(1F, 1F);

    private final float widthScale;
    private final float heightScale;

    private AzEntityModelSpace(float widthScale, float heightScale) {
        this.widthScale = widthScale;
        this.heightScale = heightScale;
    }

    public static AzEntityModelSpace scaled(float widthScale, float heightScale) {
        return widthScale == 1F && heightScale == 1F ? DEFAULT : new AzEntityModelSpace(widthScale, heightScale);
    }

    /**
     * Yaw is interpolated by partial tick with rotLerp. C_74425583 entities use Mc's body yaw
     * accessors, and other entities use the two f_ fields.
     */
    public static float renderYaw(C_42232651 entity, float partialTick) {
        return entity instanceof C_74425583
                ? Mth.rotLerp(partialTick, Mc.prevBodyYaw((C_74425583) entity), Mc.bodyYaw((C_74425583) entity))
                : Mth.rotLerp(partialTick, entity.f_74900774, entity.f_80130373);
    }

    public Vector3f modelToEntity(C_42232651 entity, float partialTick, Vector3f point) {
        // With render yaw 90 the angle is 90 degrees, so c=0 and s=1, and point (1,0,0) maps to
        // x=0, z=-1.
        float radians = (180F - renderYaw(entity, partialTick)) * (float) (Math.PI / 180D);
        float c = (float) Math.cos(radians);
        float s = (float) Math.sin(radians);
        float x = c * point.x + s * point.z;
        float z = -s * point.x + c * point.z;
        return AzVectors.set(point, x * widthScale, point.y * heightScale, z * widthScale);
    }

    public Vector3f entityToModel(C_42232651 entity, float partialTick, Vector3f offset) {
        // A zero scale on an axis collapses that axis to 0 instead of dividing by zero.
        float x = widthScale == 0F ? 0F : offset.x / widthScale;
        float y = heightScale == 0F ? 0F : offset.y / heightScale;
        float z = widthScale == 0F ? 0F : offset.z / widthScale;
        // The negated angle undoes modelToEntity's rotation; y is not rotated because the rotation
        // is about the y axis.
        float radians = -(180F - renderYaw(entity, partialTick)) * (float) (Math.PI / 180D);
        float c = (float) Math.cos(radians);
        float s = (float) Math.sin(radians);
        return AzVectors.set(offset, c * x + s * z, y, -s * x + c * z);
    }

    public Vector3f worldToModel(C_42232651 entity, float partialTick, double x, double y, double z, Vector3f dest) {
        Vec3 origin = new Vec3(renderX(entity, partialTick), renderY(entity, partialTick),
                renderZ(entity, partialTick));
        // Subtracting the interpolated position gives the entity-relative offset in dest, which
        // entityToModel then converts.
        dest.set((float) (x - origin.x), (float) (y - origin.y), (float) (z - origin.z));
        return entityToModel(entity, partialTick, dest);
    }

    public Vec3 modelToWorld(C_42232651 entity, float partialTick, Vector3f point) {
        // Passing a copy means whatever AzVectors.set writes lands on the copy, not on the
        // caller's point.
        Vector3f offset = modelToEntity(entity, partialTick, point.copy());
        return new Vec3(renderX(entity, partialTick), renderY(entity, partialTick), renderZ(entity, partialTick))
                .add(offset.x, offset.y, offset.z);
    }

    public static double renderX(C_42232651 entity, float partialTick) {
        // Linear interpolation: last tick 10, current 12 and partialTick 0.25 give 10.5.
        return Mc.lastTickX(entity) + (Mc.x(entity) - Mc.lastTickX(entity)) * partialTick;
    }

    public static double renderY(C_42232651 entity, float partialTick) {
        return Mc.lastTickY(entity) + (Mc.y(entity) - Mc.lastTickY(entity)) * partialTick;
    }

    public static double renderZ(C_42232651 entity, float partialTick) {
        return Mc.lastTickZ(entity) + (Mc.z(entity) - Mc.lastTickZ(entity)) * partialTick;
    }
}
