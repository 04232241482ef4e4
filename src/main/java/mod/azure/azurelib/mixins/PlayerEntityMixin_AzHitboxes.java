package mod.azure.azurelib.mixins;

import mod.azure.azurelib.hitbox.AzHitboxDamageTracker;
import mod.azure.azurelib.hitbox.AzHitboxHit;
import mod.azure.azurelib.hitbox.AzHitboxHolder;

import net.minecraft.unmapped.C_40996800;
import net.minecraft.unmapped.C_42232651;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The player's attack and use of an entity, on the server: the attack runs inside the melee attribution window, so
 * the hurt it causes can take the player's melee claim; a use first offers the player's interact claim to the
 * holder, and a holder that takes it ends the use.
 */
@Mixin(C_40996800.class)
public abstract class PlayerEntityMixin_AzHitboxes {

	@Inject(method = "m_62275304(Lnet/minecraft/unmapped/C_42232651;)V", at = @At("HEAD"))
	private void azurelib$beginMelee(C_42232651 target, CallbackInfo ci) {
		AzHitboxDamageTracker.beginMelee((C_40996800) (Object) this, target);
	}

	@Inject(method = "m_62275304(Lnet/minecraft/unmapped/C_42232651;)V", at = @At("RETURN"))
	private void azurelib$endMelee(C_42232651 target, CallbackInfo ci) {
		AzHitboxDamageTracker.endMelee();
	}

	@Inject(method = "m_16644809(Lnet/minecraft/unmapped/C_42232651;)Z", at = @At("HEAD"), cancellable = true)
	private void azurelib$interactHitbox(C_42232651 target, CallbackInfoReturnable<Boolean> cir) {
		if (!(target instanceof AzHitboxHolder holder)) {
			return;
		}
		C_40996800 player = (C_40996800) (Object) this;
		AzHitboxHit hit = AzHitboxDamageTracker.takeInteract(player, target);
		if (hit != null && holder.onHitboxInteract(hit, player)) {
			cir.setReturnValue(true);
		}
	}
}
