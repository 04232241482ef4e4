/* Stand-in for the game's GUI item renderer (the host cannot be had): a stack in a slot is a 16 by 16 quad. */
package net.minecraft.unmapped;

import org.lwjgl.opengl.GL11;

public class C_83651072 {
    /** Draws the stack in the slot whose top left corner is at (x, y). */
    public void m_14908236(C_88708284 stack, int x, int y) {
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex3f(x, y, 0.0F);
        GL11.glVertex3f(x, y + 16, 0.0F);
        GL11.glVertex3f(x + 16, y + 16, 0.0F);
        GL11.glVertex3f(x + 16, y, 0.0F);
        GL11.glEnd();
    }
}
