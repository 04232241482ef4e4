package mod.azure.azurelib.hitbox;

/**
 * One declared hitbox: a box of the given full size, in blocks, placed at an offset (blocks, in bone space) from the
 * pivot of the named bone, and moving with that bone.
 *
 * @param name             the name queries look the box up by
 * @param bone             the model bone the box follows
 * @param role             what the box is for
 * @param damageMultiplier the factor the default {@link AzHitboxHolder#onHitboxHit} scales a hit on this box by
 */
public record AzHitbox(
        String name,
        String bone,
        float sizeX,
        float sizeY,
        float sizeZ,
        float offsetX,
        float offsetY,
        float offsetZ,
        AzHitboxRole role,
        float damageMultiplier) {

    /**
     * Whether the box takes part in crosshair picking and melee.
     */
    public boolean isPickable() {
        return this.role.isPickable();
    }

    /**
     * Whether projectiles strike the box; only combat boxes stop them.
     */
    public boolean blocksProjectiles() {
        return this.role == AzHitboxRole.COMBAT;
    }
}
