/*
 * Holds one entity's sampled hitbox poses in a flat float array with ten floats per box, plus an
 * active flag for each box. Writers call setBox or setInactive for each box and then commit with
 * the game time and reference yaw; commit bumps the version and rebuilds the world boxes at once.
 * worldBoxes rotates the stored local poses from the reference yaw to the entity's current body
 * yaw and caches the result until the version, position, yaw or enabled mask changes. The
 * package-private fields carry fit, reporter and hit data, including the pending hit that
 * AzHitboxDamageTracker hands from applyHurt to fireDamaged.
 */
package mod.azure.azurelib.hitbox;

import java.util.Arrays;
import java.util.UUID;

import javax.annotation.Nullable;

import mod.azure.azurelib.platform.mc.Mc;

import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_82690114;

/**
 * Live hitbox geometry for one entity. The pose lives in one float array; world boxes are derived lazily against the
 * entity's current position and body yaw.
 */
public final class AzHitboxState {

    /**
     * Layout per box, as written by setBox: x, y, z at 0 to 2, then hx, hy, hz at 3 to 5, then the
     * quaternion qx, qy, qz, qw at 6 to 9.
     */
    static final int FLOATS_PER_BOX = 10;

    private final AzHitboxSet set;
    private final int count;
    private final float[] pose;
    private final boolean[] active;
    private float referenceYaw;
    /**
     * Long.MIN_VALUE marks that no pose has been committed; isLive and invalidate both rely on
     * this value.
     */
    private long poseTime = Long.MIN_VALUE;

    /**
     * Incremented on every pose change; invalidates {@link #worldCache}.
     */
    private int version;
    private final AzOrientedBox[] worldCache;
    /**
     * Starts at -1 so the first worldBoxes call can never match version 0 and always builds.
     */
    private int cacheVersion = -1;
    private double cacheX;
    private double cacheY;
    private double cacheZ;
    private float cacheYaw;
    @Nullable
    private C_82690114 cacheBounds;

    /**
     * Id of the model the fit cache was built against; null until a fit is made.
     */
    @Nullable UUID fitModel;
    /**
     * Fit data per hitbox; null while unfit.
     */
    @Nullable float[][] fitCache;
    long lastReportTime = Long.MIN_VALUE;
    long lastRenderCaptureTime = Long.MIN_VALUE;

    int reporterId = -1;
    double reporterDistanceSqr;
    long reporterTime = Long.MIN_VALUE;
    @Nullable AzHitboxHit lastHit;
    long lastHitTime = Long.MIN_VALUE;

    /**
     * Hit attributed by {@link AzHitboxDamageTracker#applyHurt}, with its source and the health before the hurt;
     * {@link AzHitboxDamageTracker#fireDamaged} consumes it.
     */
    @Nullable AzHitboxHit pendingHit;
    @Nullable C_42232651 pendingSource;
    int pendingHealth;

    /**
     * The enabled mask the cache was built for; any change in a holder's answers forces a rebuild.
     */
    private long cacheEnabledMask;

    AzHitboxState(AzHitboxSet set) {
        this.set = set;
        this.count = set.size();
        this.pose = new float[this.count * FLOATS_PER_BOX];
        this.active = new boolean[this.count];
        this.worldCache = new AzOrientedBox[this.count];
    }

    /**
     * @return the hitbox set this state was built for
     */
    public AzHitboxSet set() {
        return this.set;
    }

    /**
     * @return the number of hitboxes this state tracks
     */
    public int size() {
        return this.count;
    }

    /**
     * @param index a hitbox index in {@code [0, size())}
     * @return whether the hitbox currently has a pose
     */
    public boolean isActive(int index) {
        return this.active[index];
    }

    /**
     * @return the yaw the current pose samples were captured against
     */
    public float referenceYaw() {
        return this.referenceYaw;
    }

    /**
     * @return the game time of the last sample, or {@link Long#MIN_VALUE} if none was ever taken
     */
    public long poseTime() {
        return this.poseTime;
    }

    /**
     * Whether the pose is within the set's timeout and has at least one active box.
     */
    public boolean isLive(long gameTime) {
        // Example: with a timeout of 10 and a pose taken at tick 100, the state is live through
        // tick 110 and not at 111; it is also never live when every box is inactive.
        if (this.poseTime == Long.MIN_VALUE || gameTime - this.poseTime > this.set.poseTimeoutTicks()) {
            return false;
        }
        for (boolean activeFlag : this.active) {
            if (activeFlag) {
                return true;
            }
        }
        return false;
    }

    void setBox(int index, float x, float y, float z, float hx, float hy, float hz,
            float qx, float qy, float qz, float qw) {
        int base = index * FLOATS_PER_BOX;
        this.pose[base] = x;
        this.pose[base + 1] = y;
        this.pose[base + 2] = z;
        this.pose[base + 3] = hx;
        this.pose[base + 4] = hy;
        this.pose[base + 5] = hz;
        this.pose[base + 6] = qx;
        this.pose[base + 7] = qy;
        this.pose[base + 8] = qz;
        this.pose[base + 9] = qw;
        // worldBoxes does not see this write until commit bumps the version, because its cache is
        // keyed on the version and not on the pose contents.
        this.active[index] = true;
    }

    void setInactive(int index) {
        this.active[index] = false;
    }

    void commit(C_42232651 entity, long gameTime, float referenceYaw) {
        this.poseTime = gameTime;
        this.referenceYaw = referenceYaw;
        this.version++;
        // Rebuilds the cache at once, which also reports any overhang to AzHitboxes.
        worldBoxes(entity);
    }

    void invalidate() {
        // The version bump makes the next worldBoxes call rebuild, and with every flag cleared all
        // of its entries become null.
        Arrays.fill(this.active, false);
        this.poseTime = Long.MIN_VALUE;
        this.version++;
    }

    float localData(int index, int component) {
        // component indexes the ten-float layout; for example, component 3 of box 2 reads
        // pose[23].
        return this.pose[index * FLOATS_PER_BOX + component];
    }

    /**
     * Derives the world-space boxes for the entity's current position and body yaw. The result is cached and
     * recomputed when the pose, position, yaw or enabled mask changes.
     * <p>
     * The returned array is a reused internal buffer - entries are overwritten on every recompute.
     */
    public AzOrientedBox[] worldBoxes(C_42232651 entity) {
        double x = entity.f_78826675;
        double y = entity.f_31030949;
        double z = entity.f_97691941;
        float yaw = AzHitboxes.bodyYaw(entity);

        long mask = enabledMask(entity);
        // Exact equality is used, so any movement or yaw change, however small, forces a rebuild.
        if (this.cacheVersion == this.version && this.cacheEnabledMask == mask
                && this.cacheX == x && this.cacheY == y && this.cacheZ == z && this.cacheYaw == yaw) {
            return this.worldCache;
        }

        // Example: a reference yaw of 90 and a current yaw of 60 rotate by 30 degrees; equal yaws
        // give theta 0, cos 1 and sin 0, which leaves every pose unchanged.
        double theta = Math.toRadians(this.referenceYaw - yaw);
        double cos = Math.cos(theta);
        double sin = Math.sin(theta);
        double halfCos = Math.cos(theta * 0.5D);
        double halfSin = Math.sin(theta * 0.5D);

        C_82690114 bounds = null;
        for (int i = 0; i < this.count; i++) {
            // Inactive or disabled boxes get null entries, which AzHitboxCollision.contains skips.
            if (!this.active[i] || (mask & (1L << i)) == 0L) {
                this.worldCache[i] = null;
                continue;
            }
            int base = i * FLOATS_PER_BOX;
            double lx = this.pose[base];
            double ly = this.pose[base + 1];
            double lz = this.pose[base + 2];
            double qx = this.pose[base + 6];
            double qy = this.pose[base + 7];
            double qz = this.pose[base + 8];
            double qw = this.pose[base + 9];

            // Position rotates by (refYaw - yaw) about Y; orientation is pre-multiplied by the matching yaw quaternion.
            double wx = cos * lx + sin * lz;
            double wz = -sin * lx + cos * lz;
            double rx = halfCos * qx + halfSin * qz;
            double ry = halfCos * qy + halfSin * qw;
            double rz = halfCos * qz - halfSin * qx;
            double rw = halfCos * qw - halfSin * qy;

            // Y is only offset, never rotated, and hx, hy, hz are copied unchanged because the
            // rotation is carried by the quaternion.
            AzOrientedBox box = AzOrientedBox.of(x + wx, y + ly, z + wz,
                    this.pose[base + 3], this.pose[base + 4], this.pose[base + 5], rx, ry, rz, rw);
            this.worldCache[i] = box;
            // The bounds grow as the union of each built box's bounds, and stay null when no box
            // is built.
            bounds = bounds == null ? box.bounds() : AzHitboxMath.union(bounds, box.bounds());
        }

        this.cacheVersion = this.version;
        this.cacheEnabledMask = mask;
        this.cacheX = x;
        this.cacheY = y;
        this.cacheZ = z;
        this.cacheYaw = yaw;
        this.cacheBounds = bounds;
        if (bounds != null) {
            // Overhang is reported against the entity's own bounding box, and only when at least
            // one box was built.
            AzHitboxes.noteOverhang(Mc.boundingBox(entity), bounds);
        }
        return this.worldCache;
    }

    /**
     * The merged world-space bounds of {@link #worldBoxes(C_42232651)}, or null when no enabled box is active.
     */
    @Nullable
    public C_82690114 worldBounds(C_42232651 entity) {
        // Called for its side effect of refreshing cacheBounds for the current position, yaw and
        // mask.
        worldBoxes(entity);
        return this.cacheBounds;
    }

    /**
     * Bitmask of the boxes the entity currently allows.
     */
    long enabledMask(C_42232651 entity) {
        if (!(entity instanceof AzHitboxHolder holder)) {
            // Non-holders allow every box, since -1L has all 64 bits set.
            return -1L;
        }
        long mask = 0L;
        for (int i = 0; i < this.count; i++) {
            if (holder.isHitboxEnabled(this.set.get(i))) {
                mask |= 1L << i;
            }
        }
        return mask;
    }

    /**
     * @return whether the entity allows the hitbox at index (always true for entities that are not holders)
     */
    public boolean isEnabled(C_42232651 entity, int index) {
        // Unlike enabledMask, this asks the holder about the one box at index only.
        return !(entity instanceof AzHitboxHolder holder) || holder.isHitboxEnabled(this.set.get(index));
    }

    /**
     * @return whether any hitbox is both active in the pose and enabled
     */
    boolean hasEnabledActive(C_42232651 entity) {
        long mask = enabledMask(entity);
        for (int i = 0; i < this.count; i++) {
            if (this.active[i] && (mask & (1L << i)) != 0L) {
                return true;
            }
        }
        return false;
    }
}
