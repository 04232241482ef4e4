/*
 * Adds a per-entity animator field and implements AzAnimatorAccessor over it, so animation code
 * reaches the animator through that interface.
 */
package mod.azure.azurelib.mixins;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.AzAnimatorAccessor;

import net.minecraft.unmapped.C_42232651;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Gives every entity a slot for its animator.
 */
@Mixin(C_42232651.class)
public abstract class EntityMixin_AzAnimator implements AzAnimatorAccessor {

	/**
	 * Null until the setter is first called, so the getter returns null until then.
	 */
	@Unique
	private AzAnimator<?, ?> azurelib$animator;

	@Override
	public AzAnimator<?, ?> azurelib$getAnimator() {
		return azurelib$animator;
	}

	@Override
	public void azurelib$setAnimator(AzAnimator<?, ?> animator) {
		azurelib$animator = animator;
	}
}
