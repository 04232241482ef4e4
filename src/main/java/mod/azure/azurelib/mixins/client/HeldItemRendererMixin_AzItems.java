/*
 * Lets registered item renderers replace vanilla drawing of a mob's held item. A static flag is
 * raised at the head of the first-person render method and lowered when it returns. A held-item
 * render made during that window is tagged EQUIPPED_FIRST_PERSON, and any other is tagged
 * EQUIPPED. The item hook looks up an adapter by item and cancels the vanilla path only after the
 * adapter has drawn the stack.
 */
package mod.azure.azurelib.mixins.client;

import mod.azure.azurelib.platform.mc.Mc;
import mod.azure.azurelib.render.item.AzItemRendererAdapter;
import mod.azure.azurelib.render.item.AzItemRendererRegistry;
import mod.azure.azurelib.util.client.AzRenderTick;

import net.minecraft.unmapped.C_35412243;
import net.minecraft.unmapped.C_74425583;
import net.minecraft.unmapped.C_88708284;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Routes held items through their registered {@link AzItemRendererAdapter} instead
 * of vanilla rendering, when the adapter handles the context.
 *
 * <p>Coverage:
 * <ul>
 *   <li>{@code EQUIPPED} — third-person hand;</li>
 *   <li>{@code EQUIPPED_FIRST_PERSON} — first-person hand.</li>
 * </ul>
 */
@Mixin(C_35412243.class)
public abstract class HeldItemRendererMixin_AzItems {

	/**
	 * Static, so a single flag is shared by every instance of the renderer class.
	 */
	@Unique
	private static boolean azurelib$firstPerson;

	@Inject(method = "m_31780143(F)V", at = @At("HEAD"))
	private void azurelib$beginFirstPerson(float tickDelta, CallbackInfo ci) {
		// Set first, so any held-item render nested in this first-person pass reads it as true.
		azurelib$firstPerson = true;
		// Records the partial tick for item animations rendered this frame.
		AzRenderTick.set(tickDelta);

	}

	@Inject(method = "m_31780143(F)V", at = @At("RETURN"))
	private void azurelib$endFirstPerson(float tickDelta, CallbackInfo ci) {
		// Cleared on return, so held-item renders outside the pass are tagged EQUIPPED.
		azurelib$firstPerson = false;
	}

	@Inject(
			method = "m_36303312(Lnet/minecraft/unmapped/C_74425583;Lnet/minecraft/unmapped/C_88708284;)V",
			at = @At("HEAD"),
			cancellable = true)
	private void azurelib$renderAzItem(C_74425583 mob, C_88708284 itemInHand, CallbackInfo ci) {
		var adapter = AzItemRendererRegistry.adapterOrNull(Mc.item(itemInHand));
		var type = azurelib$firstPerson
				? AzItemRendererAdapter.ItemRenderType.EQUIPPED_FIRST_PERSON
				: AzItemRendererAdapter.ItemRenderType.EQUIPPED;
		// Without an adapter, or with one that declines this render type, the method returns
		// without cancelling and vanilla renders the stack.
		if (adapter == null || !adapter.handles(type))
			return;

		adapter.renderItem(type, itemInHand, mob);
		// Cancelling skips the vanilla body so the item is not drawn twice.
		ci.cancel();

	}
}
