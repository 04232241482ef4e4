/*
 * Routes host item-render calls to the AzItemRenderer registered for one item, looking it up on
 * every call, and offers a static helper that resets GUI depth. renderItem pushes the holder onto
 * the molang query context and a GL matrix, sets GL state for the render type, applies the base
 * and display transforms, then renders. A finally block undoes those pushes in reverse order, so a
 * throwing renderer still leaves the stacks balanced.
 */
package mod.azure.azurelib.render.item;

import javax.annotation.Nullable;

import mod.azure.azurelib.animation.molang.AzMolangQueryContext;
import mod.azure.azurelib.render.AzLighting;
import mod.azure.azurelib.render.vertex.GlStateManager;

import net.minecraft.unmapped.C_74425583;
import net.minecraft.unmapped.C_88708284;
import net.minecraft.unmapped.C_98888256;

import org.lwjgl.opengl.GL11;

/**
 * Thin adapter that bridges an AzLib {@link AzItemRenderer} into the host renderer's item dispatch hooks. Implement the
 * host's item-renderer interface and delegate to {@link #renderItem} / {@link #handles}.
 */
public class AzItemRendererAdapter {

	public enum ItemRenderType {
		ENTITY, EQUIPPED, EQUIPPED_FIRST_PERSON, INVENTORY
	}

	private final C_98888256 item;

	public AzItemRendererAdapter(C_98888256 item) {
		this.item = item;
	}

	/**
	 * @return {@code true} if the registered item renderer declares support for the given host render type.
	 */
	public boolean handles(ItemRenderType type) {
		// The registry is queried on each call, so a missing renderer just makes the type
		// unhandled.
		AzItemRenderer renderer = AzItemRendererRegistry.getOrNull(item);
		return renderer != null && renderer.config().rendersInContext(AzItemDisplayContext.from(type));
	}

	/**
	 * Render the item for the given host render type. No-op if no renderer is registered for the item.
	 */
	public void renderItem(ItemRenderType type, C_88708284 stack) {
		renderItem(type, stack, null);
	}

	public void renderItem(ItemRenderType type, C_88708284 stack, @Nullable C_74425583 holder) {
		AzItemRenderer renderer = AzItemRendererRegistry.getOrNull(item);
		// Returning here, before anything is pushed, means no matching pop is needed.
		if (renderer == null || stack == null) {
			return;
		}
		AzItemDisplayContext context = AzItemDisplayContext.from(type);
		final boolean inventory = type == ItemRenderType.INVENTORY;

		AzMolangQueryContext.INSTANCE.pushItemHolder(holder);
		GlStateManager.pushMatrix();
		if (inventory) {
			// Only the inventory path changes depth and lighting, so only it saves the enable and
			// lighting attributes that the pop in the finally block restores.
			GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_LIGHTING_BIT);
			GlStateManager.enableDepth();
			GlStateManager.enableRescaleNormal();
			AzLighting.enableGUIStandardItemLighting();
		} else if (type == ItemRenderType.EQUIPPED || type == ItemRenderType.EQUIPPED_FIRST_PERSON) {
			// This offset comes before the base and display transforms, unlike the one after them,
			// so equipped renders get both.
			GlStateManager.translate(-0.5F, -0.5F, -0.5F);
		}
		try {
			AzItemDisplayTransforms transforms = AzItemDisplayTransforms.forItem(item);
			renderer.applyBaseTransform(context, transforms, stack);
			transforms.apply(context);
			GlStateManager.translate(-0.5F, -0.5F, -0.5F);
			GlStateManager.enableRescaleNormal();
			renderer.render(stack, context);
		} finally {
			// Unwinds in reverse push order: attributes, then matrix, then the molang item holder.
			if (inventory) {
				GL11.glPopAttrib();
			}
			GlStateManager.popMatrix();
			AzMolangQueryContext.INSTANCE.popItemHolder();
		}
	}

	/**
	 * Writes a depth-only quad covering the area around the given GUI position, overwriting whatever depth values were
	 * stored there earlier in the frame.
	 */
	public static void resetGuiDepth(int x, int y) {
		// Save the current GL_TEXTURE_2D / GL_DEPTH_FUNC state so it can be restored afterwards.
		boolean texture = GL11.glIsEnabled(GL11.GL_TEXTURE_2D);
		int depthFunc = GL11.glGetInteger(GL11.GL_DEPTH_FUNC);
		// Disable color + enable depth-write — writes ignore colour and only draw the fill quad
		// at the desired depth.
		GL11.glColorMask(false, false, false, false);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDepthMask(true);
		// GL_ALWAYS so the fill won't be rejected even by pixels already at a closer depth.
		GL11.glDepthFunc(GL11.GL_ALWAYS);
		final float z = -999f;
		GL11.glBegin(GL11.GL_QUADS);
		// For x=10, y=20 the corners run from (2,12) to (34,44), a 32-unit square: the 16-unit
		// slot at (x,y) plus 8 units of margin on every side.
		GL11.glVertex3f(x - 8, y - 8, z);
		GL11.glVertex3f(x - 8, y + 8 + 16, z);
		GL11.glVertex3f(x + 8 + 16, y + 8 + 16, z);
		GL11.glVertex3f(x + 8 + 16, y - 8, z);
		GL11.glEnd();
		// Restore prior depth function + texture + colour-mask state.
		GL11.glDepthFunc(depthFunc);
		if (texture) GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glColorMask(true, true, true, true);
	}
}
