/*
 * Answers hitbox queries for entities that implement AzHitboxHolder, working from an AzHitboxState
 * stored on the entity through AzHitboxStateAccessor. Nearly every query first goes through
 * getLiveState, which drops state built for an older hitbox set, state that is not live at the
 * world's current time, and state without an enabled active box. The query then walks the
 * per-index world boxes, pairing slot i with the set's hitbox i. Entities without live state get
 * empty lists, empty optionals, null or the caller's original box. A static overhang value that
 * only grows is shared by all entities through noteOverhang.
 */
package mod.azure.azurelib.hitbox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import mod.azure.azurelib.platform.mc.Mc;

import net.minecraft.unmapped.C_40996800;
import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_74425583;
import net.minecraft.unmapped.C_82690114;
import net.minecraft.unmapped.C_94584382;

/**
 * Public facade for querying an entity's hitbox pose: active boxes, named world
 * boxes, raycasts, intersection tests, culling and interaction bounds.
 *
 * <p>Entities without hitboxes (or without a live state) fall back to empty results
 * or to the vanilla box passed in.
 */
public final class AzHitboxes {

	/**
	 * Static-only holder; the constructor throws, so even reflective instantiation fails.
	 */
	private AzHitboxes() {
		throw new UnsupportedOperationException();
	}

	@Nullable
	public static AzHitboxState getState(C_42232651 entity) {
		// Non-holders never carry state. The accessor cast below requires every holder to also
		// implement AzHitboxStateAccessor, or it throws ClassCastException.
		if (!(entity instanceof AzHitboxHolder)) {
			return null;
		}
		return ((AzHitboxStateAccessor) entity).azurelib$getHitboxState();
	}

	/**
	 * Returns the entity's hitbox state, creating or rebuilding it when the entity's
	 * hitbox set has changed.
	 */
	@Nullable
	public static AzHitboxState getOrCreateState(C_42232651 entity) {
		if (!(entity instanceof AzHitboxHolder holder)) {
			return null;
		}
		AzHitboxSet set = holder.getHitboxSet();
		// A missing or empty set yields null and leaves any state already stored on the entity
		// untouched.
		if (set == null || set.isEmpty()) {
			return null;
		}
		AzHitboxStateAccessor accessor = (AzHitboxStateAccessor) entity;
		AzHitboxState state = accessor.azurelib$getHitboxState();
		// Compares by identity, so a set replaced by an equal but distinct instance still forces a
		// fresh AzHitboxState, discarding whatever the old one held.
		if (state == null || state.set() != set) {
			state = new AzHitboxState(set);
			accessor.azurelib$setHitboxState(state);
		}
		return state;
	}

	/**
	 * The state, but only while it still belongs to the entity's current hitbox set,
	 * is live and has an enabled active box; stale state is ignored.
	 */
	@Nullable
	public static AzHitboxState getLiveState(C_42232651 entity) {
		AzHitboxState state = getState(entity);
		// The cast cannot fail, since getState returns non-null only for AzHitboxHolder entities.
		// Unlike getOrCreateState, a set mismatch returns null instead of rebuilding.
		if (state == null || state.set() != ((AzHitboxHolder) entity).getHitboxSet()) {
			return null;
		}
		// Failing either check makes every query below behave as it does for an entity without
		// hitboxes.
		return state.isLive(Mc.time(Mc.world(entity))) && state.hasEnabledActive(entity) ? state : null;
	}

	/** Whether the entity has a live pose that should drive collision/targeting. */
	public static boolean hasLivePose(C_42232651 entity) {
		return getLiveState(entity) != null;
	}

	/** The world-space hitbox with the given name, if present. */
	@Nullable
	public static AzOrientedBox getWorldBox(C_42232651 entity, String name) {
		AzHitboxState state = getLiveState(entity);
		if (state == null) {
			return null;
		}
		int index = state.set().indexOf(name);
		// indexOf gives a negative value for unknown names. Otherwise the array slot is returned,
		// and it may itself be null, as the loops below also allow.
		return index < 0 ? null : state.worldBoxes(entity)[index];
	}

	/** All active hitboxes as world-space query results. */
	public static List<AzHitboxHit> getActiveHitboxes(C_42232651 entity) {
		return getActiveHitboxes(entity, h -> true);
	}

	public static List<AzHitboxHit> getActiveHitboxes(C_42232651 entity, Predicate<AzHitbox> filter) {
		AzHitboxState state = getLiveState(entity);
		if (state == null) {
			return Collections.emptyList();
		}
		AzOrientedBox[] boxes = state.worldBoxes(entity);
		List<AzHitboxHit> result = new ArrayList<>(boxes.length);
		for (int i = 0; i < boxes.length; i++) {
			// Null slots are skipped. The result keeps set order and reports each box's center as
			// its location.
			if (boxes[i] != null && filter.test(state.set().get(i))) {
				result.add(new AzHitboxHit(entity, state.set().get(i), i, boxes[i], boxes[i].center()));
			}
		}
		return result;
	}

	/** Raycast against the active boxes (role filter: all). */
	public static Optional<AzHitboxHit> raycast(C_42232651 entity, C_94584382 from, C_94584382 to) {
		return raycast(entity, from, to, h -> true);
	}

	public static Optional<AzHitboxHit> raycast(C_42232651 entity, C_94584382 from, C_94584382 to, Predicate<AzHitbox> filter) {
		// The public overloads use no inflation and count a ray that starts inside a box as a hit.
		return raycast(entity, from, to, 0.0, true, filter);
	}

	/**
	 * Shared raycast with optional box inflation and a choice whether a ray starting
	 * inside a box counts as a hit. Returns the nearest hit along the ray.
	 */
	static Optional<AzHitboxHit> raycast(
			C_42232651 entity,
			C_94584382 from,
			C_94584382 to,
			double inflate,
			boolean hitIfInside,
			Predicate<AzHitbox> filter) {
		AzHitboxState state = getLiveState(entity);
		if (state == null) {
			return Optional.empty();
		}
		AzOrientedBox[] boxes = state.worldBoxes(entity);
		// Tracks the smallest clip fraction, and strict less-than keeps the lowest index on ties.
		// Example: boxes clipping at 0.4 and 0.25 give the second one, located a quarter of the
		// way from from to to.
		double best = Double.MAX_VALUE;
		int bestIndex = -1;
		AzOrientedBox bestBox = null;
		for (int i = 0; i < boxes.length; i++) {
			if (boxes[i] == null || !filter.test(state.set().get(i))) {
				continue;
			}
			// Inflation is applied before clipping, and the inflated box is the one the hit
			// reports.
			AzOrientedBox box = boxes[i].inflate(inflate);
			// A negative fraction means the segment misses this box.
			double t = box.clipFraction(from, to, hitIfInside);
			if (t >= 0.0 && t < best) {
				best = t;
				bestIndex = i;
				bestBox = box;
			}
		}
		if (bestIndex < 0) {
			return Optional.empty();
		}
		// The hit point is interpolated along the segment at the winning fraction.
		C_94584382 location = AzHitboxMath.lerp(from, to, best);
		return Optional.of(new AzHitboxHit(entity, state.set().get(bestIndex), bestIndex, bestBox, location));
	}

	/** Active hitboxes whose box actually intersects {@code area} (role filter: all). */
	public static List<AzHitboxHit> getIntersecting(C_42232651 entity, C_82690114 area) {
		return getIntersecting(entity, area, h -> true);
	}

	public static List<AzHitboxHit> getIntersecting(C_42232651 entity, C_82690114 area, Predicate<AzHitbox> filter) {
		AzHitboxState state = getLiveState(entity);
		if (state == null) {
			return Collections.emptyList();
		}
		// A cheap test against the combined bounds runs before testing each oriented box. A null
		// bounds value means no hits.
		C_82690114 bounds = state.worldBounds(entity);
		if (bounds == null || !AzHitboxMath.intersects(bounds, area)) {
			return Collections.emptyList();
		}
		AzOrientedBox[] boxes = state.worldBoxes(entity);
		// The query area is turned into an oriented box so each hitbox can use the oriented
		// intersection test.
		AzOrientedBox areaBox = AzOrientedBox.of(area);
		List<AzHitboxHit> result = new ArrayList<>();
		for (int i = 0; i < boxes.length; i++) {
			if (boxes[i] != null && filter.test(state.set().get(i)) && boxes[i].intersects(areaBox)) {
				result.add(new AzHitboxHit(entity, state.set().get(i), i, boxes[i], boxes[i].center()));
			}
		}
		return result;
	}

	/**
	 * Culling bounds: the entity box unioned with the hitbox bounds, so the entity
	 * stays visible while any part of its pose is in view.
	 */
	public static C_82690114 getCullingBox(C_42232651 entity, C_82690114 original) {
		AzHitboxState state = getLiveState(entity);
		if (state == null) {
			return original;
		}
		C_82690114 bounds = state.worldBounds(entity);
		// A null bounds value leaves the original box. Otherwise the union always contains the
		// original.
		return bounds == null ? original : AzHitboxMath.union(original, bounds);
	}

	/**
	 * Picking/interaction bounds: the entity box unioned with the hitboxes whose
	 * roles make them pickable. Hitbox-less entities return the box unchanged.
	 */
	public static C_82690114 getInteractionBox(C_42232651 entity, C_82690114 original) {
		AzHitboxState state = getLiveState(entity);
		if (state == null) {
			return original;
		}
		AzOrientedBox[] boxes = state.worldBoxes(entity);
		C_82690114 result = original;
		for (int i = 0; i < boxes.length; i++) {
			// Only roles reporting isPickable widen the box, each adding its axis-aligned bounds.
			// A pose with no pickable boxes returns original unchanged.
			if (boxes[i] != null && state.set().get(i).role().isPickable()) {
				result = AzHitboxMath.union(result, boxes[i].bounds());
			}
		}
		return result;
	}

	/** The hit seen by the most recent damage application, if it is still this tick. */
	@Nullable
	public static AzHitboxHit getLastHit(C_42232651 entity) {
		// Uses getState rather than getLiveState, so the last hit is returned even when the pose
		// is not live.
		AzHitboxState state = getState(entity);
		if (state == null || state.lastHit == null) {
			return null;
		}
		// The hit is returned only when its recorded time is not earlier than the current world
		// time, so it expires once the world moves past the tick it was recorded in.
		return Mc.time(Mc.world(entity)) - state.lastHitTime <= 0L ? state.lastHit : null;
	}

	/** The entity's body yaw for mobs, its plain yaw for everything else. */
	public static float bodyYaw(C_42232651 entity) {
		// The pattern match picks the mob body-yaw accessor; any other entity falls back to its
		// plain yaw.
		return entity instanceof C_74425583 mob ? Mc.bodyYaw(mob) : Mc.yaw(entity);
	}

	/** Fixed attack reach used for player targeting. */
	public static double attackReach(C_40996800 player) {
		// Always 3.0, whatever player is passed.
		return 3.0;
	}

	/**
	 * Largest distance seen so far by which hitbox bounds stick out of an entity's
	 * bounding box, capped at {@link #MAX_OVERHANG}. The value only ever grows.
	 */
	private static volatile double maxOverhang = 0.0;
	/**
	 * Upper limit for the stored overhang.
	 */
	private static final double MAX_OVERHANG = 32.0;

	public static double maxOverhang() {
		return maxOverhang;
	}

	static void noteOverhang(C_82690114 entityBox, C_82690114 hitboxBounds) {
		// Takes six differences between paired fields of the two boxes: entity minus hitbox for
		// the first field of each pair, and hitbox minus entity for the second. The largest
		// difference is kept, and it is negative only when all six are.
		double overhang = Math.max(
				Math.max(
						entityBox.f_87518512 - hitboxBounds.f_87518512,
						hitboxBounds.f_89130367 - entityBox.f_89130367),
				Math.max(
						Math.max(
								entityBox.f_80314167 - hitboxBounds.f_80314167,
								hitboxBounds.f_98553650 - entityBox.f_98553650),
						Math.max(
								entityBox.f_85940458 - hitboxBounds.f_85940458,
								hitboxBounds.f_24562106 - entityBox.f_24562106)));
		// Only a larger value is written, capped at 32. A measured 40 stores 32, and once 32 is
		// stored nothing changes it.
		if (overhang > maxOverhang) {
			maxOverhang = Math.min(MAX_OVERHANG, overhang);
		}
	}

	/** Whether any active, enabled hitbox passes the filter. */
	static boolean hasActive(C_42232651 entity, AzHitboxState state, Predicate<AzHitbox> filter) {
		// Walks every index up to state.size(), not the world boxes. A box must be both active and
		// enabled for the entity before the filter is tried, and the method returns on the first
		// match.
		for (int i = 0; i < state.size(); i++) {
			if (state.isActive(i) && state.isEnabled(entity, i) && filter.test(state.set().get(i))) {
				return true;
			}
		}
		return false;
	}
}
