package mod.azure.azurelib.mixins.client;

import mod.azure.azurelib.platform.mc.Mc;
import mod.azure.azurelib.render.item.AzItemRendererAdapter;
import mod.azure.azurelib.render.item.AzItemRendererRegistry;
import mod.azure.azurelib.render.vertex.GlStateManager;
import mod.azure.azurelib.util.client.AzRenderTick;

import net.minecraft.unmapped.C_06774341;
import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_70143925;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Routes dropped items ({@code ENTITY}) through their registered {@link AzItemRendererAdapter}, with the game's bob
 * and spin, instead of vanilla rendering, when the adapter handles the context.
 */
@Mixin(C_70143925.class)
public abstract class ItemEntityRendererMixin_AzItems {

	@Inject(method = "m_61728390(Lnet/minecraft/unmapped/C_42232651;DDDFF)V", at = @At("HEAD"), cancellable = true)
	private void azurelib$renderAzItem(C_42232651 entity, double x, double y, double z, float yaw, float partialTick,
			CallbackInfo ci) {
		C_06774341 itemEntity = (C_06774341) entity;
		var stack = Mc.itemEntityStack(itemEntity);
		var adapter = AzItemRendererRegistry.adapterOrNull(Mc.item(stack));
		// Without an adapter, or with one that declines dropped items, vanilla renders the stack.
		if (adapter == null || !adapter.handles(AzItemRendererAdapter.ItemRenderType.ENTITY))
			return;

		AzRenderTick.set(partialTick);
		float age = Mc.age(entity) + partialTick;
		float hoverStart = Mc.itemEntityHoverStart(itemEntity);
		GlStateManager.pushMatrix();
		try {
			GlStateManager.translate((float) x, (float) y + (float) Math.sin(age / 10.0F + hoverStart) * 0.1F + 0.1F,
					(float) z);
			GlStateManager.rotate((age / 20.0F + hoverStart) * 57.29578F, 0.0F, 1.0F, 0.0F);
			adapter.renderItem(AzItemRendererAdapter.ItemRenderType.ENTITY, stack);
		} finally {
			GlStateManager.popMatrix();
		}
		ci.cancel();
	}
}
