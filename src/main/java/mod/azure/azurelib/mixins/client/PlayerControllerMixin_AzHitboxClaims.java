package mod.azure.azurelib.mixins.client;

import mod.azure.azurelib.hitbox.AzHitboxMath;
import mod.azure.azurelib.hitbox.AzHitboxes;
import mod.azure.azurelib.hitbox.AzOrientedBox;
import mod.azure.azurelib.network.packet.AzHitboxClaimPacket;
import mod.azure.azurelib.platform.mc.Mc;
import mod.azure.azurelib.platform.services.AzureLibNetwork;

import net.minecraft.unmapped.C_19384720;
import net.minecraft.unmapped.C_40996800;
import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_94584382;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Before the client's attack or use request goes out, the box the player's look strikes first (within attack reach)
 * is claimed on the server, so the request's hurt or use can be attributed to it.
 */
@Mixin(C_19384720.class)
public abstract class PlayerControllerMixin_AzHitboxClaims {

	@Inject(method = "m_50913427(Lnet/minecraft/unmapped/C_40996800;Lnet/minecraft/unmapped/C_42232651;)V", at = @At("HEAD"))
	private void azurelib$claimMelee(C_40996800 player, C_42232651 target, CallbackInfo ci) {
		azurelib$sendClaim(player, target, false);
	}

	@Inject(method = "m_73350126(Lnet/minecraft/unmapped/C_40996800;Lnet/minecraft/unmapped/C_42232651;)Z", at = @At("HEAD"))
	private void azurelib$claimInteract(C_40996800 player, C_42232651 target, CallbackInfoReturnable<Boolean> cir) {
		azurelib$sendClaim(player, target, true);
	}

	@Unique
	private static void azurelib$sendClaim(C_40996800 player, C_42232651 target, boolean interact) {
		C_94584382 eye = AzHitboxMath.eyePosition(player);
		C_94584382 end = AzHitboxMath.along(eye, AzHitboxMath.look(player), AzHitboxes.attackReach(player));
		// The server checks the box's role, so the nearest box is claimed whatever its role; as in picking, an entity
		// box that the set keeps and that the look enters first takes the swing from the boxes.
		double hullT = AzOrientedBox.of(Mc.boundingBox(target)).clipFraction(eye, end, false);
		AzHitboxes.raycast(target, eye, end).filter(hit -> hullT < 0.0 || !AzHitboxes.getState(target).set().keepEntityBox()
				|| AzHitboxMath.distanceSqr(eye, AzHitboxMath.lerp(eye, end, hullT)) >= AzHitboxMath.distanceSqr(eye, hit.location()))
				.ifPresent(hit -> AzureLibNetwork.sendToServer(
				new AzHitboxClaimPacket(Mc.entityId(target), hit.index(), interact)));
	}
}
