/*
 * Stand-in for the game's world (the host cannot be had): blocks in a map, a tick that ticks entities, a block ray
 * trace. It holds no block entities (every lookup answers null) and is fully lit everywhere (brightness 1).
 */
package net.minecraft.unmapped;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C_64041439 {
    public final boolean f_50876584;
    public long f_28907712;
    public List<C_42232651> f_97717459 = new ArrayList<>();
    public List<C_40996800> f_51003174 = new ArrayList<>();
    private final Map<Long, int[]> f_71028736 = new HashMap<>();

    public C_64041439(boolean isClient) {
        f_50876584 = isClient;
    }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
    }

    public long m_13949261() {
        return f_28907712;
    }

    /** Adds an entity (and a player to the player list). */
    public void m_48570341(C_42232651 entity) {
        entity.f_94306729 = this;
        f_97717459.add(entity);
        if (entity instanceof C_40996800 player) f_51003174.add(player);
    }

    /** One world tick: time moves on and every entity ticks. */
    public void m_38475261() {
        f_28907712++;
        for (C_42232651 entity : new ArrayList<>(f_97717459)) {
            entity.m_64430817();
            if (entity.f_42219270) f_97717459.remove(entity);
        }
    }

    public void m_20194675(int x, int y, int z, int id, int meta) {
        if (y >= 0 && y < 128) f_71028736.put(key(x, y, z), new int[] {id, meta});
    }

    public C_40735137 m_40611090(int x, int y, int z) {
        return null;
    }

    public float m_80119644(int x, int y, int z) {
        return 1.0F;
    }

    public int m_06541281(int x, int y, int z) {
        int[] block = f_71028736.get(key(x, y, z));
        return block == null ? 0 : block[1];
    }

    public int m_33234383(int x, int y, int z) {
        if (y < 0 || y >= 128) return 0;
        int[] block = f_71028736.get(key(x, y, z));
        return block == null ? 0 : block[0];
    }

    /** The entities other than {@code except} whose boxes overlap the area. */
    public List<C_42232651> m_71590824(C_42232651 except, C_82690114 area) {
        List<C_42232651> found = new ArrayList<>();
        for (C_42232651 entity : f_97717459) {
            if (entity != except && entity.f_00583773.m_40811237(area)) found.add(entity);
        }
        return found;
    }

    /** The nearest full block that the segment strikes, or null. */
    public C_24654288 m_40214598(C_94584382 from, C_94584382 to, boolean liquids) {
        C_24654288 best = null;
        for (int x = (int) Math.floor(Math.min(from.f_96140729, to.f_96140729)); x <= Math.floor(Math.max(from.f_96140729, to.f_96140729)); x++)
            for (int y = (int) Math.floor(Math.min(from.f_95060918, to.f_95060918)); y <= Math.floor(Math.max(from.f_95060918, to.f_95060918)); y++)
                for (int z = (int) Math.floor(Math.min(from.f_88390642, to.f_88390642)); z <= Math.floor(Math.max(from.f_88390642, to.f_88390642)); z++) {
                    if (m_33234383(x, y, z) == 0) continue;
                    C_24654288 hit = new C_82690114(x, y, z, x + 1, y + 1, z + 1).m_06512568(from, to);
                    if (hit != null && (best == null || hit.f_94083482.m_53167204(from) < best.f_94083482.m_53167204(from))) {
                        best = hit;
                    }
                }
        return best;
    }
}
