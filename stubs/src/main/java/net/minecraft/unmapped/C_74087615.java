/* Stand-in for the game's data compound (the host cannot be had): a plain map. */
package net.minecraft.unmapped;

import java.util.HashMap;
import java.util.Map;

/**
 * Raw values sit in a map, without the game's typed tags or any stream serialization.
 */
public class C_74087615 {
    private final Map<String, Object> f_61227090 = new HashMap<>();

    public boolean m_97612750(String key) {
        return f_61227090.containsKey(key);
    }

    public long m_76179339(String key) {
        return f_61227090.get(key) instanceof Long value ? value : 0L;
    }

    public void m_94086206(String key, long value) {
        f_61227090.put(key, value);
    }

    public C_74087615 m_81819352(String key) {
        return f_61227090.get(key) instanceof C_74087615 value ? value : new C_74087615();
    }

    public void m_21770494(String key, C_74087615 value) {
        f_61227090.put(key, value);
    }
}
