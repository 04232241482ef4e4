package mod.azure.azurelib.util;

import javax.annotation.Nullable;

import net.minecraft.unmapped.C_88708284;

/**
 * Implemented by a library user's entity to report its equipment: slot 0 is the held item, slots 1 and up the armor
 * (feet first).
 */
public interface AzEquipmentHolder {

    @Nullable
    C_88708284 getAzEquipment(int slot);
}
