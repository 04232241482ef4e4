package mod.azure.azurelib.mixins;

import mod.azure.azurelib.hitbox.AzHitboxCollision;

import net.minecraft.unmapped.C_24654288;
import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_82690114;
import net.minecraft.unmapped.C_86253190;
import net.minecraft.unmapped.C_94584382;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * An arrow's flight as a projectile hitbox query: the search area is widened by the hitbox overhang, each candidate
 * is clipped against its projectile-blocking boxes, and the hurt of the mob struck (inside the query) is attributed
 * to the box the flight hit.
 */
@Mixin(C_86253190.class)
public abstract class ArrowEntityMixin_AzHitboxCollision {

	private static final String FLIGHT = "m_29548011()V";

	@Inject(method = FLIGHT, at = @At("HEAD"))
	private void azurelib$beginQuery(CallbackInfo ci) {
		AzHitboxCollision.begin(AzHitboxCollision.Query.PROJECTILE, (C_42232651) (Object) this);
	}

	@Inject(method = FLIGHT, at = @At("RETURN"))
	private void azurelib$endQuery(CallbackInfo ci) {
		AzHitboxCollision.endQuery();
	}

	@ModifyArg(
			method = FLIGHT,
			at = @At(value = "INVOKE", target = "Lnet/minecraft/unmapped/C_64041439;m_71590824(Lnet/minecraft/unmapped/C_42232651;Lnet/minecraft/unmapped/C_82690114;)Ljava/util/List;"),
			index = 1)
	private C_82690114 azurelib$widenSearch(C_82690114 area) {
		return AzHitboxCollision.widenSearch(area);
	}

	@Redirect(
			method = FLIGHT,
			at = @At(value = "FIELD", target = "Lnet/minecraft/unmapped/C_42232651;f_00583773:Lnet/minecraft/unmapped/C_82690114;"))
	private C_82690114 azurelib$captureCandidate(C_42232651 candidate) {
		return AzHitboxCollision.captureCandidate(candidate);
	}

	@Redirect(
			method = FLIGHT,
			at = @At(value = "INVOKE", target = "Lnet/minecraft/unmapped/C_82690114;m_06512568(Lnet/minecraft/unmapped/C_94584382;Lnet/minecraft/unmapped/C_94584382;)Lnet/minecraft/unmapped/C_24654288;"))
	private C_24654288 azurelib$clip(C_82690114 box, C_94584382 from, C_94584382 to) {
		return AzHitboxCollision.clip(box, from, to, () -> box.m_06512568(from, to));
	}
}
