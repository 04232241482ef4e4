/* Stand-in for the game's held-item renderer (the host cannot be had): plain GL, a held stack is one flat quad. */
package net.minecraft.unmapped;

import org.lwjgl.opengl.GL11;

public class C_35412243 {
    /** The first-person pass: draws the client player's held stack in front of the view. */
    public void m_31780143(float partialTick) {
        C_40996800 player = C_58204761.f_65920374.f_80625371;
        C_88708284 stack = player == null ? null : player.f_29439708.m_27760697();
        if (stack == null) return;
        GL11.glPushMatrix();
        GL11.glTranslatef(0.56F, -0.52F, -0.72F);
        m_36303312(player, stack);
        GL11.glPopMatrix();
    }

    /** Draws a held stack: a unit quad from the hand's origin. */
    public void m_36303312(C_74425583 mob, C_88708284 stack) {
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex3f(0.0F, 0.0F, 0.0F);
        GL11.glVertex3f(1.0F, 0.0F, 0.0F);
        GL11.glVertex3f(1.0F, 1.0F, 0.0F);
        GL11.glVertex3f(0.0F, 1.0F, 0.0F);
        GL11.glEnd();
    }
}
