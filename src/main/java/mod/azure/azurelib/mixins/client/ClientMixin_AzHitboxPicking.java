/*
 * Wraps the pick method in a PICK query on AzHitboxCollision, begun at its head and ended at its
 * return, so the redirected calls between them run inside that query. The entity search area goes
 * through widenSearch. Each read of a candidate's bounding box goes through captureCandidate. The
 * segment-clip and point-containment calls on a box go to AzHitboxCollision, each with the vanilla
 * call as a supplier.
 */
package mod.azure.azurelib.mixins.client;

import mod.azure.azurelib.hitbox.AzHitboxCollision;

import net.minecraft.unmapped.C_24654288;
import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_58204761;
import net.minecraft.unmapped.C_82690114;
import net.minecraft.unmapped.C_94584382;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The client's crosshair picking as a pick hitbox query: the search area is widened by the hitbox overhang, and
 * each candidate's segment and eye-inside tests go through its pickable boxes.
 */
@Mixin(C_58204761.class)
public abstract class ClientMixin_AzHitboxPicking {

	private static final String PICK = "m_84172056()V";

	@Inject(method = PICK, at = @At("HEAD"))
	private void azurelib$beginQuery(CallbackInfo ci) {
		// Passes no source entity, unlike the arrow flight, which passes itself.
		AzHitboxCollision.begin(AzHitboxCollision.Query.PICK, null);
	}

	@Inject(method = PICK, at = @At("RETURN"))
	private void azurelib$endQuery(CallbackInfo ci) {
		// Pairs with the HEAD begin; a RETURN injection does not run if the method throws.
		AzHitboxCollision.endQuery();
	}

	@ModifyArg(
			method = PICK,
			at = @At(value = "INVOKE", target = "Lnet/minecraft/unmapped/C_64041439;m_71590824(Lnet/minecraft/unmapped/C_42232651;Lnet/minecraft/unmapped/C_82690114;)Ljava/util/List;"),
			index = 1)
	private C_82690114 azurelib$widenSearch(C_82690114 area) {
		// Only the area argument of the entity lookup is replaced; the rest of the call stays
		// unchanged.
		return AzHitboxCollision.widenSearch(area);
	}

	@Redirect(
			method = PICK,
			at = @At(value = "FIELD", target = "Lnet/minecraft/unmapped/C_42232651;f_00583773:Lnet/minecraft/unmapped/C_82690114;"))
	private C_82690114 azurelib$captureCandidate(C_42232651 candidate) {
		return AzHitboxCollision.captureCandidate(candidate);
	}

	@Redirect(
			method = PICK,
			at = @At(value = "INVOKE", target = "Lnet/minecraft/unmapped/C_82690114;m_06512568(Lnet/minecraft/unmapped/C_94584382;Lnet/minecraft/unmapped/C_94584382;)Lnet/minecraft/unmapped/C_24654288;"))
	private C_24654288 azurelib$clip(C_82690114 box, C_94584382 from, C_94584382 to) {
		// The lambda performs the vanilla segment clip on the same box, for AzHitboxCollision to
		// use as its fallback.
		return AzHitboxCollision.clip(box, from, to, () -> box.m_06512568(from, to));
	}

	@Redirect(
			method = PICK,
			at = @At(value = "INVOKE", target = "Lnet/minecraft/unmapped/C_82690114;m_95858943(Lnet/minecraft/unmapped/C_94584382;)Z"))
	private boolean azurelib$contains(C_82690114 box, C_94584382 point) {
		// Likewise hands over the vanilla point test, so a candidate's own box can still decide
		// the eye-inside case.
		return AzHitboxCollision.contains(box, point, () -> box.m_95858943(point));
	}
}
