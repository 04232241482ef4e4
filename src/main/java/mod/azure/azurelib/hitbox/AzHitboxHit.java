package mod.azure.azurelib.hitbox;

import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_94584382;

/**
 * One hitbox of an entity as a query or a hit saw it.
 *
 * @param index    the box's index in the entity's {@link AzHitboxSet}
 * @param box      the box in world space
 * @param location the point struck, or the box's center for plain queries
 */
public record AzHitboxHit(C_42232651 entity, AzHitbox hitbox, int index, AzOrientedBox box, C_94584382 location) {}
