package mod.azure.azurelib.hitbox;

import java.util.List;

import mod.azure.azurelib.platform.mc.Mc;

import net.minecraft.unmapped.C_42232651;

/**
 * The hitboxes an entity declares, in index order, with how they stand in for the entity's own box.
 *
 * @param hitboxes         the boxes, at most 64 (the enabled state is kept as one bit per box)
 * @param keepEntityBox    whether the entity's own box still counts for picking and projectiles where no hitbox is
 *                         struck
 * @param poseTimeoutTicks how many game ticks a committed pose stays live
 * @param maxReach         how far, in blocks, a box may stick out of the entity's own box; negative to take the
 *                         entity's larger dimension
 */
public record AzHitboxSet(List<AzHitbox> hitboxes, boolean keepEntityBox, int poseTimeoutTicks, double maxReach) {

    public AzHitboxSet {
        hitboxes = List.copyOf(hitboxes);
        if (hitboxes.size() > 64) {
            throw new IllegalArgumentException("At most 64 hitboxes, got " + hitboxes.size());
        }
    }

    public int size() {
        return this.hitboxes.size();
    }

    public boolean isEmpty() {
        return this.hitboxes.isEmpty();
    }

    public AzHitbox get(int index) {
        return this.hitboxes.get(index);
    }

    /**
     * @return the index of the box with this name, or -1
     */
    public int indexOf(String name) {
        for (int i = 0; i < this.hitboxes.size(); i++) {
            if (this.hitboxes.get(i).name().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * How far a box may reach past the entity's own box: {@link #maxReach} when set, else the larger of the entity's
     * width and height.
     */
    public double resolveMaxReach(C_42232651 entity) {
        return this.maxReach >= 0 ? this.maxReach : Math.max(Mc.width(entity), Mc.height(entity));
    }
}
