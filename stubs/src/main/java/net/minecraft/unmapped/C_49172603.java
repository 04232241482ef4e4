/* Stand-in for the game's entity render dispatcher (the host cannot be had): renderers by entity class. */
package net.minecraft.unmapped;

import java.util.HashMap;
import java.util.Map;

public class C_49172603 {
    public Map<Class<?>, C_27504816> f_36610482 = new HashMap<>();

    public C_49172603() {
        f_36610482.put(C_06774341.class, new C_70143925());
    }

    /** Renders the entity with the renderer of its class (or nearest superclass), at its interpolated place and yaw. */
    public void m_90851347(C_42232651 entity, float partialTick) {
        C_27504816 renderer = null;
        for (Class<?> type = entity.getClass(); renderer == null && type != null; type = type.getSuperclass()) {
            renderer = f_36610482.get(type);
        }
        if (renderer == null) return;
        double x = entity.f_59999765 + (entity.f_78826675 - entity.f_59999765) * partialTick;
        double y = entity.f_90348373 + (entity.f_31030949 - entity.f_90348373) * partialTick;
        double z = entity.f_88346412 + (entity.f_97691941 - entity.f_88346412) * partialTick;
        float yaw = entity.f_74900774 + (entity.f_80130373 - entity.f_74900774) * partialTick;
        renderer.m_61728390(entity, x, y, z, yaw, partialTick);
    }
}
