package mod.azure.azurelib.mixins.client;

import mod.azure.azurelib.platform.mc.Mc;
import mod.azure.azurelib.render.item.AzItemRendererAdapter;
import mod.azure.azurelib.render.item.AzItemRendererRegistry;
import mod.azure.azurelib.render.vertex.GlStateManager;

import net.minecraft.unmapped.C_83651072;
import net.minecraft.unmapped.C_88708284;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Routes items in GUI slots ({@code INVENTORY}) through their registered {@link AzItemRendererAdapter} instead of
 * vanilla rendering, when the adapter handles the context. The depth around the slot is reset first, so the model is
 * not hidden by depth left there earlier in the frame.
 */
@Mixin(C_83651072.class)
public abstract class GuiItemRendererMixin_AzItems {

	@Inject(method = "m_14908236(Lnet/minecraft/unmapped/C_88708284;II)V", at = @At("HEAD"), cancellable = true)
	private void azurelib$renderAzItem(C_88708284 stack, int x, int y, CallbackInfo ci) {
		var adapter = AzItemRendererRegistry.adapterOrNull(Mc.item(stack));
		if (adapter == null || !adapter.handles(AzItemRendererAdapter.ItemRenderType.INVENTORY))
			return;

		AzItemRendererAdapter.resetGuiDepth(x, y);
		GlStateManager.pushMatrix();
		try {
			// The slot's corner; the renderer's base transform takes it on to the slot's center.
			GlStateManager.translate(x, y, 0.0F);
			adapter.renderItem(AzItemRendererAdapter.ItemRenderType.INVENTORY, stack);
		} finally {
			GlStateManager.popMatrix();
		}
		ci.cancel();
	}
}
