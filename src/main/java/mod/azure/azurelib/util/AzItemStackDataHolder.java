package mod.azure.azurelib.util;

import javax.annotation.Nullable;

import net.minecraft.unmapped.C_74087615;

/**
 * The data compound that the library keeps on an item stack; implemented on the stack by a mixin.
 */
public interface AzItemStackDataHolder {

    C_74087615 azurelib$getOrCreateData();

    @Nullable
    C_74087615 azurelib$getDataOrNull();
}
