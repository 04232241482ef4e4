/*
 * Links a recorded hitbox hit to the next hurt call on its target, so the entity can scale and
 * react to damage per hitbox. Claims come from player melee and interact claims validated against
 * role, enabled state and reach, and from server projectile hits recorded by
 * AzHitboxCollision.clip. applyHurt takes the matching claim inside a beginMelee/endMelee window
 * or an active projectile query, turns it into an AzHitboxHit, stores it on the state and asks the
 * holder for the amount. fireDamaged then compares health to confirm the damage, and claims older
 * than one game tick are dropped when taken.
 */
package mod.azure.azurelib.hitbox;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import mod.azure.azurelib.platform.mc.Mc;

import net.minecraft.unmapped.C_40996800;
import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_74425583;
import net.minecraft.unmapped.C_82690114;
import net.minecraft.unmapped.C_94584382;

/**
 * Attributes incoming damage to the hitbox that was touched - Minecraft's damage pipeline only knows the whole entity.
 */
public final class AzHitboxDamageTracker {

    /**
     * A player's server-side reach allowance for claims.
     */
    private static final double SERVER_REACH = 6.0;
    /**
     * Slack added to the reach check.
     */
    private static final double CLAIM_TOLERANCE = 1.5;

    /**
     * Weak keys let a claim go away with its player once nothing else references that player; each
     * player holds one pending claim, and a newer claim replaces the older.
     */
    private static final Map<C_40996800, Claim> MELEE_CLAIMS = new WeakHashMap<>();
    private static final Map<C_40996800, Claim> INTERACT_CLAIMS = new WeakHashMap<>();
    /**
     * Per projectile, at most one claim per target entity id; a later hit on the same target
     * replaces the earlier one.
     */
    private static final Map<C_42232651, Map<Integer, Claim>> PROJECTILE_CLAIMS = new WeakHashMap<>();

    /**
     * Set by beginMelee and cleared by endMelee, so applyHurt uses melee claims only for a hurt on
     * this exact target instance between those two calls.
     */
    @Nullable private static C_40996800 meleeAttacker;
    @Nullable private static C_42232651 meleeTarget;

    private AzHitboxDamageTracker() {
        throw new UnsupportedOperationException();
    }

    /**
     * A recorded hit on one hitbox of a target, awaiting attribution.
     */
    private static final class Claim {
        /**
         * The target is kept by entity id, so take refuses to apply a claim to any other entity;
         * time is the game time at which the claim was made.
         */
        final int targetId;
        final int index;
        final C_94584382 location;
        final long time;

        Claim(int targetId, int index, C_94584382 location, long time) {
            this.targetId = targetId;
            this.index = index;
            this.location = location;
            this.time = time;
        }
    }

    /**
     * Claims the hitbox a melee swing struck. The index is checked against the hitbox role, its enabled state and the
     * player's reach; a refused claim is not stored.
     */
    public static void claimMelee(C_40996800 player, C_42232651 target, int index) {
        Claim claim = validateClaim(player, target, index, AzHitboxRole.COMBAT);
        if (claim != null) {
            MELEE_CLAIMS.put(player, claim);
        }
    }

    /**
     * Claims the hitbox behind an interact packet, validated like {@link #claimMelee}.
     */
    public static void claimInteract(C_40996800 player, C_42232651 target, int index) {
        Claim claim = validateClaim(player, target, index, AzHitboxRole.INTERACT);
        if (claim != null) {
            INTERACT_CLAIMS.put(player, claim);
        }
    }

    /**
     * Opens the melee attribution window around a vanilla attack.
     */
    public static void beginMelee(C_40996800 player, C_42232651 target) {
        meleeAttacker = player;
        meleeTarget = target;
    }

    /**
     * Closes the melee attribution window.
     */
    public static void endMelee() {
        meleeAttacker = null;
        meleeTarget = null;
    }

    @Nullable
    private static Claim validateClaim(C_40996800 player, C_42232651 target, int index, AzHitboxRole role) {
        AzHitboxState state = AzHitboxes.getOrCreateState(target);
        // Out-of-range indices, boxes of another role and boxes the holder has disabled are
        // refused before any geometry work.
        if (state == null || index < 0 || index >= state.size() || state.set().get(index).role() != role
                || !state.isEnabled(target, index)) {
            return null;
        }
        C_94584382 eye = AzHitboxMath.eyePosition(player);
        // The allowed distance is 6.0 + 1.5 = 7.5, compared squared (56.25) against the squared
        // distance from the eye.
        double reach = SERVER_REACH + CLAIM_TOLERANCE;
        long now = Mc.time(Mc.world(target));
        C_94584382 location;
        if (state.isLive(now)) {
            AzOrientedBox box = state.worldBoxes(target)[index];
            if (box == null || box.distanceToSqr(eye) > reach * reach) {
                return null;
            }
            // The hit point is where the look ray enters the box, or the box's nearest point when the ray misses.
            C_94584382 end = AzHitboxMath.along(eye, AzHitboxMath.look(player), reach + 1.0);
            double t = box.clipFraction(eye, end, true);
            location = t >= 0.0 ? AzHitboxMath.lerp(eye, end, t) : box.closestPoint(eye);
        } else {
            // Without a live pose the exact box is unknown, so the reach check uses the entity
            // bounds grown by the set's max reach, and the claim point becomes the centre of the
            // bounds.
            double maxReach = state.set().resolveMaxReach(target);
            C_82690114 bounds = Mc.boundingBox(target);
            AzOrientedBox area = AzOrientedBox.of(AzHitboxMath.grow(bounds, maxReach));
            if (area.distanceToSqr(eye) > reach * reach) {
                return null;
            }
            location = AzHitboxMath.center(bounds);
        }
        // Stamped with the target's world time; take and takeProjectile accept the claim only if
        // it is consumed within one tick of this.
        return new Claim(Mc.entityId(target), index, location, now);
    }

    /**
     * Records a projectile flight hit on the server.
     */
    public static void recordProjectileHit(C_42232651 projectile, AzHitboxHit hit) {
        Map<Integer, Claim> claims = PROJECTILE_CLAIMS.computeIfAbsent(projectile, key -> new HashMap<>());
        int targetId = Mc.entityId(hit.entity());
        claims.put(targetId, new Claim(targetId, hit.index(), hit.location(), Mc.time(Mc.world(projectile))));
    }

    /**
     * Clears a projectile's pending hits.
     */
    public static void clearProjectileHits(C_42232651 projectile) {
        PROJECTILE_CLAIMS.remove(projectile);
    }

    @Nullable
    private static Claim takeProjectile(C_42232651 projectile, C_42232651 target, long now) {
        Map<Integer, Claim> claims = PROJECTILE_CLAIMS.get(projectile);
        if (claims == null) {
            return null;
        }
        Claim claim = claims.remove(Mc.entityId(target));
        // Empty maps are removed so a projectile with no pending hits leaves no entry behind.
        if (claims.isEmpty()) {
            PROJECTILE_CLAIMS.remove(projectile);
        }
        // The claim is removed even when it is too old, so a stale hit can never be used later.
        // Example: a claim recorded at tick 100 is accepted at tick 100 or 101 and rejected at
        // 102.
        return claim != null && now - claim.time <= 1 ? claim : null;
    }

    /**
     * Builds the hit and forwards it to the entity's damage transform. Returns the amount to apply (zero skips damage).
     */
    public static int applyHurt(C_74425583 target, int amount) {
        // Non-holders and client-side hurts pass the amount through unchanged.
        if (!(target instanceof AzHitboxHolder holder) || Mc.isClientSide(Mc.world(target))) {
            return amount;
        }

        C_42232651 source = null;
        Claim claim = null;
        long now = Mc.time(Mc.world(target));
        // An active projectile query takes precedence over the melee window.
        C_42232651 projectile = AzHitboxCollision.activeProjectile();
        if (projectile != null) {
            source = projectile;
            claim = takeProjectile(projectile, target, now);
        } else if (meleeAttacker != null && meleeTarget == target) {
            source = meleeAttacker;
            claim = take(MELEE_CLAIMS, meleeAttacker, target, now);
        }

        AzHitboxHit hit = (claim == null ? null : toHit(target, claim));
        // A missing, stale or no-longer-enabled claim leaves the damage as it was.
        if (hit == null) {
            return amount;
        }
        AzHitboxState state = AzHitboxes.getState(target);
        if (state != null) {
            state.lastHit = hit;
            state.lastHitTime = now;
            state.pendingHit = hit;
            state.pendingSource = source;
            // The health before the hurt is kept so fireDamaged can work out how much was actually
            // lost.
            state.pendingHealth = Mc.health(target);
        }
        return holder.onHitboxHit(hit, source, amount);
    }

    /**
     * Confirms a hurt call that carried a hitbox hit, once the engine knows whether damage really applied.
     */
    public static void fireDamaged(C_74425583 target, boolean accepted) {
        AzHitboxState state = AzHitboxes.getState(target);
        if (state == null || state.pendingHit == null) {
            return;
        }
        AzHitboxHit hit = state.pendingHit;
        C_42232651 source = state.pendingSource;
        // Example: pendingHealth 20 and a current health of 14 give lost 6, which is passed to
        // onHitboxDamaged.
        int lost = state.pendingHealth - Mc.health(target);
        // The pending fields are cleared before the callback, so each attributed hit fires at most
        // once, whether or not the hurt was accepted.
        state.pendingHit = null;
        state.pendingSource = null;
        state.pendingHealth = 0;
        // Only fires when the hurt was accepted and the entity actually lost health.
        if (accepted && lost > 0) {
            ((AzHitboxHolder) target).onHitboxDamaged(hit, source, lost);
        }
    }

    /**
     * Consumes the hitbox behind an interact packet.
     */
    @Nullable
    public static AzHitboxHit takeInteract(C_40996800 player, C_42232651 target) {
        // Interact claims are consumed under the same target and one-tick rules as melee claims.
        Claim claim = take(INTERACT_CLAIMS, player, target, Mc.time(Mc.world(target)));
        return claim == null ? null : toHit(target, claim);
    }

    @Nullable
    private static AzHitboxHit toHit(C_42232651 target, Claim claim) {
        AzHitboxState state = AzHitboxes.getState(target);
        // The enabled state is checked again at use time, since the holder may have disabled the
        // box after the claim was made.
        if (state == null || claim.index >= state.size() || !state.isEnabled(target, claim.index)) {
            return null;
        }
        long now = Mc.time(Mc.world(target));
        // When the pose is no longer live or the box is null, a box with zero half-extents and the
        // identity rotation, centred on the claim location, is used instead.
        AzOrientedBox box = state.isLive(now) ? state.worldBoxes(target)[claim.index] : null;
        if (box == null) {
            box = AzOrientedBox.of(claim.location.f_96140729, claim.location.f_95060918,
                    claim.location.f_88390642, 0, 0, 0, 0, 0, 0, 1);
        }
        return new AzHitboxHit(target, state.set().get(claim.index), claim.index, box, claim.location);
    }

    @Nullable
    private static <K> Claim take(Map<K, Claim> claims, K key, C_42232651 target, long now) {
        Claim claim = claims.get(key);
        // A claim for a different target is left in place, so it can still match its own target
        // later.
        if (claim == null || claim.targetId != Mc.entityId(target)) {
            return null;
        }
        claims.remove(key);
        return now - claim.time <= 1 ? claim : null;
    }

}
