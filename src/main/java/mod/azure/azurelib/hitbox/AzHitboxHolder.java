/*
 * Callbacks an entity implements to receive per-hitbox damage, damage confirmation and
 * interaction, and to switch single boxes on or off. AzHitboxDamageTracker calls onHitboxHit
 * before damage applies and onHitboxDamaged after it, while AzHitboxState consults isHitboxEnabled
 * when building and checking boxes.
 */
package mod.azure.azurelib.hitbox;

import javax.annotation.Nullable;

import net.minecraft.unmapped.C_40996800;
import net.minecraft.unmapped.C_42232651;

/**
 * Attached to an entity to route damage, interaction, and other behaviour differently for each of its hitboxes.
 */
public interface AzHitboxHolder {

    /**
     * The entity's declared hitboxes.
     */
    AzHitboxSet getHitboxSet();

    /**
     * Decides how much of an incoming hit reaches the entity. The default scales the amount by the hitbox's damage
     * multiplier; override to implement shields and weak points. Zero skips the damage entirely.
     *
     * @param source    who caused the hit, or null when there is none
     * @param amount    the pre-hitbox damage amount
     * @return the damage amount to actually apply
     */
    default int onHitboxHit(AzHitboxHit hit, @Nullable C_42232651 source, int amount) {
        // Example: amount 5 with a multiplier of 1.5 gives round(7.5) = 8; a negative multiplier
        // would give a negative value, which is clamped to 0 and so skips the damage.
        return Math.max(0, Math.round(amount * hit.hitbox().damageMultiplier()));
    }

    /**
     * Fired when an accepted hit actually lowered the entity's health, with the health it lost. {@link #onHitboxHit}
     * is only the entity's pre-apply proposal and may never result in damage.
     */
    default void onHitboxDamaged(AzHitboxHit hit, @Nullable C_42232651 source, int amount) {
    }

    /**
     * Decides whether a right-click lands on this hitbox. The default returns false.
     */
    default boolean onHitboxInteract(AzHitboxHit hit, C_40996800 player) {
        return false;
    }

    /**
     * Whether a hitbox currently takes part in picking, melee, and projectiles. A disabled box is skipped by those
     * tests.
     * <p>
     * Gate the state that owns the hitbox, not just the damage transform: a box that still answers hits does not stop
     * being struck because its damage was zeroed.
     */
    default boolean isHitboxEnabled(AzHitbox hitbox) {
        // AzHitboxState asks this per box, including when it builds its enabled mask, so the
        // answer may change between ticks and the cached world boxes are rebuilt when it does.
        return true;
    }

}
