/* Stand-in for the game's dropped-item renderer (the host cannot be had): a bobbing, spinning flat quad. */
package net.minecraft.unmapped;

import org.lwjgl.opengl.GL11;

/**
 * Draws a bare, untextured 0.5 by 0.5 quad, where the game's renderer draws the item's own texture
 * or block.
 */
public class C_70143925 extends C_27504816 {
    @Override
    public void m_61728390(C_42232651 entity, double x, double y, double z, float yaw, float partialTick) {
        C_06774341 item = (C_06774341) entity;
        float age = item.f_41909716 + partialTick;
        GL11.glPushMatrix();
        GL11.glTranslatef((float) x, (float) y + (float) Math.sin(age / 10.0F + item.f_66400805) * 0.1F + 0.1F, (float) z);
        GL11.glRotatef((age / 20.0F + item.f_66400805) * 57.29578F, 0.0F, 1.0F, 0.0F);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex3f(-0.25F, 0.0F, 0.0F);
        GL11.glVertex3f(0.25F, 0.0F, 0.0F);
        GL11.glVertex3f(0.25F, 0.5F, 0.0F);
        GL11.glVertex3f(-0.25F, 0.5F, 0.0F);
        GL11.glEnd();
        GL11.glPopMatrix();
    }
}
