/*
 * Adjusts damage on mobs that implement AzHitboxHolder by wrapping the hurt method. At its head,
 * the int amount argument is replaced by the result of AzHitboxDamageTracker.applyHurt. At each
 * return, the tracker is told the method's boolean result. For one call, the two hooks always run
 * in that order.
 */
package mod.azure.azurelib.mixins;

import mod.azure.azurelib.hitbox.AzHitboxDamageTracker;
import mod.azure.azurelib.hitbox.AzHitboxHolder;

import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_74425583;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hitbox damage application, two hooks:
 * <ul>
 *   <li>the incoming {@code amount} is passed through
 *       {@link AzHitboxDamageTracker#applyHurt} before the hurt method runs;</li>
 *   <li>the hurt method's result is reported to
 *       {@link AzHitboxDamageTracker#fireDamaged} when it returns.</li>
 * </ul>
 * Entities without hitboxes are left untouched.
 */
@Mixin(C_74425583.class)
public abstract class MobEntityMixin_AzHitboxDamage {

	@ModifyVariable(
			method = "m_40469716(Lnet/minecraft/unmapped/C_42232651;I)Z",
			at = @At(
				"HEAD"),
			argsOnly = true,
			name = "amount")
	private int azurelib$applyHitboxes(int amount) {
		// Non-holders keep the incoming amount unchanged, so the cast below is only reached for
		// holders.
		if (!((Object) this instanceof AzHitboxHolder)) {
			return amount;
		}
		return AzHitboxDamageTracker.applyHurt((C_74425583) (Object) this, amount);
	}

	@Inject(method = "m_40469716(Lnet/minecraft/unmapped/C_42232651;I)Z", at = @At("RETURN"))
	private void azurelib$fireHitboxDamaged(C_42232651 attacker, int amount, CallbackInfoReturnable<Boolean> cir) {
		// Runs at every return point of the hurt method, after the body has used the adjusted
		// amount; attacker and amount go unused here.
		if ((Object) this instanceof AzHitboxHolder) {
			// Passes on whether the hurt call reported success.
			AzHitboxDamageTracker.fireDamaged((C_74425583) (Object) this, cir.getReturnValueZ());
		}
	}
}
