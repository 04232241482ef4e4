package mod.azure.azurelib.util;

import javax.annotation.Nullable;

import mod.azure.azurelib.platform.mc.Mc;

import net.minecraft.unmapped.C_74425583;
import net.minecraft.unmapped.C_88708284;

/**
 * Equipment slots as Molang names them. This era has no offhand, so {@link #OFFHAND} is always empty.
 */
public enum AzEquipmentSlot {
    MAINHAND(-1),
    OFFHAND(-1),
    HEAD(3),
    CHEST(2),
    LEGS(1),
    FEET(0);

    private final int armorIndex;

    AzEquipmentSlot(int armorIndex) {
        this.armorIndex = armorIndex;
    }

    @Nullable
    public C_88708284 getStack(C_74425583 mob) {
        return switch (this) {
            case MAINHAND -> Mc.heldItem(mob);
            case OFFHAND -> null;
            default -> Mc.armor(mob, armorIndex);
        };
    }
}
