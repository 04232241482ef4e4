/*
 * Answers segment and point hit-tests against an entity from its posed hitboxes, and falls back to
 * the supplied vanilla test when no matching box is active. Per-thread state ties the calls
 * together: begin sets the query kind and optional projectile, captureCandidate names the entity
 * the next clip or contains call is about, and endQuery resets to PICK. widenSearch enlarges a
 * search area so entities whose boxes stick out of their hull are still offered as candidates.
 * During a server-side projectile query, clip also records the hit for AzHitboxDamageTracker.
 */
package mod.azure.azurelib.hitbox;

import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import mod.azure.azurelib.platform.mc.Mc;

import net.minecraft.unmapped.C_24654288;
import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_82690114;
import net.minecraft.unmapped.C_94584382;

/**
 * Routes ray and point hit-tests against an entity through its model's boxes instead of its entity box.
 */
public final class AzHitboxCollision {

    /**
     * Each thread has its own query kind, projectile and candidate, so queries on different
     * threads do not overwrite each other; withInitial gives every thread a PICK context on first
     * use.
     */
    private static final ThreadLocal<Context> CONTEXT = ThreadLocal.withInitial(Context::new);

    private AzHitboxCollision() {
        throw new UnsupportedOperationException();
    }

    /**
     * How a hit-test is filtered: ordinary picking/melee, or projectile flight.
     */
    public enum Query {
        /**
         * Melee and ray picking; honours {@link AzHitbox#isPickable()}.
         */
        PICK(AzHitbox::isPickable),
        /**
         * Projectile flight; honours {@link AzHitbox#blocksProjectiles()}.
         */
        PROJECTILE(AzHitbox::blocksProjectiles);

        private final Predicate<AzHitbox> filter;

        Query(Predicate<AzHitbox> filter) {
            this.filter = filter;
        }

        /**
         * The predicate that decides whether a hitbox takes part in this query.
         */
        public Predicate<AzHitbox> filter() {
            return this.filter;
        }
    }

    private static final class Context {
        Query query = Query.PICK;
        @Nullable C_42232651 projectile;
        @Nullable C_42232651 candidate;
    }

    /**
     * Starts a query. A non-null projectile has its earlier pending hits cleared on the server; hits found during the
     * query are recorded for {@link AzHitboxDamageTracker#applyHurt}.
     */
    public static void begin(Query query, @Nullable C_42232651 projectile) {
        Context ctx = CONTEXT.get();
        ctx.query = query;
        ctx.projectile = projectile;
        // Clearing the candidate stops a clip or contains call in this query from reusing an
        // entity captured in an earlier one.
        ctx.candidate = null;
        if (projectile != null && !Mc.isClientSide(Mc.world(projectile))) {
            AzHitboxDamageTracker.clearProjectileHits(projectile);
        }
    }

    /**
     * The projectile whose flight the current query tests, or null outside a projectile query.
     */
    @Nullable
    public static C_42232651 activeProjectile() {
        Context ctx = CONTEXT.get();
        // Returns null during a PICK query even when begin was given a projectile.
        return ctx.query == Query.PROJECTILE ? ctx.projectile : null;
    }

    /**
     * Ends the current query.
     */
    public static void endQuery() {
        Context ctx = CONTEXT.get();
        ctx.query = Query.PICK;
        ctx.projectile = null;
        ctx.candidate = null;
    }

    /**
     * Widens a tested area so callbacks fire for entities whose hitbox reaches past their entity hull.
     */
    public static C_82690114 widenSearch(C_82690114 area) {
        double overhang = AzHitboxes.maxOverhang();
        return overhang <= 0 ? area : AzHitboxMath.grow(area, overhang);
    }

    /**
     * Records the candidate entity being tested and returns its true bounds to test against.
     */
    public static C_82690114 captureCandidate(C_42232651 candidate) {
        // Must run before clip or contains; both read this candidate and use the vanilla test
        // while it is null.
        CONTEXT.get().candidate = candidate;
        return Mc.boundingBox(candidate);
    }

    /**
     * The captured candidate's live hitbox state, or null when it has no active box matching the query.
     */
    @Nullable
    private static AzHitboxState collidableState(Context ctx) {
        C_42232651 candidate = ctx.candidate;
        if (candidate == null) {
            return null;
        }
        AzHitboxState state = AzHitboxes.getLiveState(candidate);
        // Null both when there is no live state and when no active box passes the query filter, so
        // either case sends the caller to the vanilla test.
        return state != null && AzHitboxes.hasActive(candidate, state, ctx.query.filter()) ? state : null;
    }

    /**
     * Replaces a segment-vs-entity-box test with the boxes' result. When the set keeps the entity box, a miss or a
     * nearer entity-box entry falls back to the vanilla result.
     */
    @Nullable
    public static C_24654288 clip(C_82690114 inflated, C_94584382 from, C_94584382 to, Supplier<C_24654288> vanilla) {
        Context ctx = CONTEXT.get();
        AzHitboxState state = collidableState(ctx);
        if (state == null) {
            return vanilla.get();
        }
        C_42232651 candidate = ctx.candidate;
        double inflate = inflationOf(candidate, inflated);
        Optional<AzHitboxHit> hit = AzHitboxes.raycast(candidate, from, to, inflate, false, ctx.query.filter());
        boolean keepEntityBox = state.set().keepEntityBox();
        // With no box hit, an entity whose set keeps its entity box still gets the ordinary test;
        // otherwise the segment misses it entirely and null is returned.
        if (!hit.isPresent()) {
            return keepEntityBox ? vanilla.get() : null;
        }
        C_94584382 location = hit.get().location();
        if (keepEntityBox) {
            // A negative fraction from clipFraction fails the boxT >= 0 check, so an entity box
            // the segment never enters cannot beat the hitbox hit.
            double boxT = AzOrientedBox.of(inflated).clipFraction(from, to, false);
            // The entity box wins when the segment enters it before reaching the hitbox.
            if (boxT >= 0.0 && AzHitboxMath.distanceSqr(from, AzHitboxMath.lerp(from, to, boxT))
                    < AzHitboxMath.distanceSqr(from, location)) {
                return vanilla.get();
            }
        }
        C_42232651 projectile = ctx.projectile;
        // Hits are recorded only on the server and only in projectile queries, so applyHurt can
        // later attribute that projectile's damage to this box.
        if (ctx.query == Query.PROJECTILE && projectile != null && !Mc.isClientSide(Mc.world(projectile))) {
            AzHitboxDamageTracker.recordProjectileHit(projectile, hit.get());
        }
        return Mc.hitResult(location);
    }

    /**
     * Replaces a point-vs-entity-box test with the boxes' result.
     */
    public static boolean contains(C_82690114 inflated, C_94584382 point, BooleanSupplier vanilla) {
        Context ctx = CONTEXT.get();
        AzHitboxState state = collidableState(ctx);
        if (state == null) {
            return vanilla.getAsBoolean();
        }
        C_42232651 candidate = ctx.candidate;
        // The caller's inflation of the area is measured and reapplied to each box, so the boxes
        // get the same padding the vanilla test would have used.
        double inflate = inflationOf(candidate, inflated);
        AzOrientedBox[] boxes = state.worldBoxes(candidate);
        for (int i = 0; i < boxes.length; i++) {
            // Null entries are inactive or disabled boxes; the filter is checked per index, so a
            // box failing isPickable is skipped in a PICK query even when the point lies inside
            // it.
            if (boxes[i] != null && ctx.query.filter().test(state.set().get(i))
                    && boxes[i].inflate(inflate).contains(point)) {
                return true;
            }
        }
        // No box held the point, so the entity box counts only when the set keeps it.
        return state.set().keepEntityBox() && vanilla.getAsBoolean();
    }

    /**
     * The per-face amount the caller inflated the tested area by, measured on one axis against the entity's own
     * bounding box and halved; never negative.
     */
    private static double inflationOf(C_42232651 candidate, C_82690114 inflated) {
        C_82690114 box = Mc.boundingBox(candidate);
        // Example: an inflated span of 1.6 over an entity span of 0.6 gives (1.6 - 0.6) * 0.5 =
        // 0.5 per face; a smaller inflated span would go negative and is clamped to 0.
        double inflate = (inflated.f_89130367 - inflated.f_87518512
                - (box.f_89130367 - box.f_87518512)) * 0.5;
        return Math.max(0.0, inflate);
    }

}
