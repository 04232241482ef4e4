/*
 * Adds one field per entity and implements AzHitboxStateAccessor's getter and setter over it, so
 * hitbox code stores and fetches state through that interface.
 */
package mod.azure.azurelib.mixins;

import mod.azure.azurelib.hitbox.AzHitboxState;
import mod.azure.azurelib.hitbox.AzHitboxStateAccessor;

import net.minecraft.unmapped.C_42232651;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Gives every entity a slot for its hitbox state.
 */
@Mixin(C_42232651.class)
public abstract class EntityMixin_AzHitboxState implements AzHitboxStateAccessor {

	@Unique
	private AzHitboxState azurelib$hitboxState;

	@Override
	public AzHitboxState azurelib$getHitboxState() {
		return azurelib$hitboxState;
	}

	/**
	 * Accepts null, which clears the slot.
	 */
	@Override
	public void azurelib$setHitboxState(AzHitboxState state) {
		azurelib$hitboxState = state;
	}
}
