package mod.azure.azurelib.hitbox;

/**
 * What a hitbox is for: taking hits, or being used (right-clicked).
 */
public enum AzHitboxRole {
    /**
     * Takes melee and projectile hits; melee claims must name a box of this role.
     */
    COMBAT(true),
    /**
     * Answers the player's use action; interact claims must name a box of this role. Projectiles pass through it.
     */
    INTERACT(true);

    private final boolean pickable;

    AzHitboxRole(boolean pickable) {
        this.pickable = pickable;
    }

    /**
     * Whether boxes of this role answer the crosshair, and so widen the entity's picking bounds.
     */
    public boolean isPickable() {
        return this.pickable;
    }
}
