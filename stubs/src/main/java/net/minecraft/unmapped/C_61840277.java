/* Stand-in for the game's entity registry (the host cannot be had): the class-to-name map filled by addMapping. */
package net.minecraft.unmapped;

import java.util.HashMap;
import java.util.Map;

public class C_61840277 {
    private static final Map<Class<?>, String> f_33701958 = new HashMap<>();

    static {
        m_52891044(C_74425583.class, "Mob");
        m_52891044(C_06774341.class, "Item");
        m_52891044(C_86253190.class, "Arrow");
    }

    public static void m_52891044(Class<?> type, String name) {
        f_33701958.put(type, name);
    }
}
