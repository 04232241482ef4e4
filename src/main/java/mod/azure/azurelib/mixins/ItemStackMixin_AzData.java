/*
 * Adds a lazily created compound to each item stack behind AzItemStackDataHolder's two getters.
 */
package mod.azure.azurelib.mixins;

import mod.azure.azurelib.util.AzItemStackDataHolder;

import net.minecraft.unmapped.C_74087615;
import net.minecraft.unmapped.C_88708284;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Gives every item stack a data compound, created on first write.
 */
@Mixin(C_88708284.class)
public abstract class ItemStackMixin_AzData implements AzItemStackDataHolder {

	@Unique
	private C_74087615 azurelib$data;

	@Override
	public C_74087615 azurelib$getOrCreateData() {
		// Creates the compound on the first call only; later calls return the same instance.
		if (azurelib$data == null) {
			azurelib$data = new C_74087615();
		}
		return azurelib$data;
	}

	/**
	 * Returns null until the first getOrCreate call, without allocating.
	 */
	@Override
	public C_74087615 azurelib$getDataOrNull() {
		return azurelib$data;
	}
}
