package mod.azure.azurelib.render.vertex;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * Thin static wrappers over the fixed-function GL calls the renderers make.
 */
public final class GlStateManager {

    private GlStateManager() {}

    public static void pushMatrix() {
        GL11.glPushMatrix();
    }

    public static void popMatrix() {
        GL11.glPopMatrix();
    }

    public static void translate(float x, float y, float z) {
        GL11.glTranslatef(x, y, z);
    }

    /** Rotates by {@code angle} degrees about the axis {@code (x, y, z)}. */
    public static void rotate(float angle, float x, float y, float z) {
        GL11.glRotatef(angle, x, y, z);
    }

    public static void scale(float x, float y, float z) {
        GL11.glScalef(x, y, z);
    }

    public static void color(float red, float green, float blue, float alpha) {
        GL11.glColor4f(red, green, blue, alpha);
    }

    public static void enableDepth() {
        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }

    public static void enableRescaleNormal() {
        GL11.glEnable(GL12.GL_RESCALE_NORMAL);
    }
}
