package mod.azure.azurelib.render;

import mod.azure.azurelib.render.vertex.GlStateManager;

import org.lwjgl.opengl.GL11;

/**
 * The fixed-function lighting the game sets up for drawing items.
 */
public final class AzLighting {

    private AzLighting() {}

    /**
     * Turns on the two item lights, lit from the upper front as the game lights items in slots: the light directions
     * are turned by -30 degrees about y and 165 about x first.
     */
    public static void enableGUIStandardItemLighting() {
        GlStateManager.pushMatrix();
        GlStateManager.rotate(-30.0F, 0.0F, 1.0F, 0.0F);
        GlStateManager.rotate(165.0F, 1.0F, 0.0F, 0.0F);
        GL11.glEnable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_LIGHT0);
        GL11.glEnable(GL11.GL_LIGHT1);
        GL11.glEnable(GL11.GL_COLOR_MATERIAL);
        GL11.glColorMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT_AND_DIFFUSE);
        float[] diffuse = {0.6F, 0.6F, 0.6F, 1.0F};
        float[] none = {0.0F, 0.0F, 0.0F, 1.0F};
        GL11.glLightfv(GL11.GL_LIGHT0, GL11.GL_POSITION, new float[] {0.2F, 1.0F, -0.7F, 0.0F});
        GL11.glLightfv(GL11.GL_LIGHT0, GL11.GL_DIFFUSE, diffuse);
        GL11.glLightfv(GL11.GL_LIGHT0, GL11.GL_AMBIENT, none);
        GL11.glLightfv(GL11.GL_LIGHT0, GL11.GL_SPECULAR, none);
        GL11.glLightfv(GL11.GL_LIGHT1, GL11.GL_POSITION, new float[] {-0.2F, 1.0F, 0.7F, 0.0F});
        GL11.glLightfv(GL11.GL_LIGHT1, GL11.GL_DIFFUSE, diffuse);
        GL11.glLightfv(GL11.GL_LIGHT1, GL11.GL_AMBIENT, none);
        GL11.glLightfv(GL11.GL_LIGHT1, GL11.GL_SPECULAR, none);
        GL11.glShadeModel(GL11.GL_FLAT);
        GL11.glLightModelfv(GL11.GL_LIGHT_MODEL_AMBIENT, new float[] {0.4F, 0.4F, 0.4F, 1.0F});
        GlStateManager.popMatrix();
    }
}
