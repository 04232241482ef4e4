/*
 * Runs the Mc helpers against game objects built by hand and checks the results. The objects
 * include worlds holding a player and a mob, ids registered with keys, inventory arrays filled
 * directly and a holder class with its own slots. Loader.runEntrypoints runs once before any test,
 * and each test builds its own world.
 */
package mod.azure.azurelib.platform.mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mod.azure.azurelib.util.AzEquipmentHolder;
import net.minecraft.unmapped.C_40996800;
import net.minecraft.unmapped.C_64041439;
import net.minecraft.unmapped.C_74425583;
import net.minecraft.unmapped.C_81592558;
import net.minecraft.unmapped.C_88708284;
import net.minecraft.unmapped.C_98888256;
import stubs.loader.Loader;

class McTest {

    /**
     * Has no body of its own; the test expects entityTypeName to give null for it, while a plain
     * C_74425583 gives "Mob".
     */
    static class Unregistered extends C_74425583 {}

    /**
     * Supplies equipment through getAzEquipment instead of an inventory; the assertions expect
     * slot 0 from heldItem and slot 1 from armor(knight, 0), so armor index i reads holder slot i
     * + 1.
     */
    static class Knight extends C_74425583 implements AzEquipmentHolder {
        final C_88708284[] slots = new C_88708284[5];

        @Override
        public C_88708284 getAzEquipment(int slot) {
            // Slot 5 or higher gives null rather than indexing past the five-element array.
            return slot < slots.length ? slots[slot] : null;
        }
    }

    @BeforeAll
    static void start() throws Exception {
        Loader.runEntrypoints();
    }

    @Test
    void readsGameStateThroughMc() {
        C_64041439 world = new C_64041439(false);
        C_40996800 player = new C_40996800(world, "Steve");
        C_74425583 mob = new C_74425583();
        world.m_48570341(player);
        world.m_48570341(mob);
        // Registers id 4001 under "item.swordIron"; itemKey is expected to return "swordIron", yet
        // "block.stone" comes back whole, so only the "item." prefix is dropped.
        new C_98888256(4001, "item.swordIron");
        player.f_29439708.f_70418925[0] = new C_88708284(4001, 1, 0);
        // With a block set at y 63 in column (3, 4), topBlockY is expected to return 64.
        world.m_20194675(3, 63, 4, 1, 0);

        assertEquals("player", Mc.entityTypeName(player));
        assertEquals("Mob", Mc.entityTypeName(mob));
        assertEquals("swordIron", Mc.itemKey(Mc.item(Mc.heldItem(player))));
        assertEquals(64, Mc.topBlockY(world, 3, 4));
        assertSame(mob, Mc.entityById(world, Mc.entityId(mob)));
    }

    @Test
    void equipmentComesFromHoldersAndInventories() {
        C_40996800 player = new C_40996800(new C_64041439(false), "Alex");
        C_88708284 helmet = new C_88708284(1, 1, 0);
        player.f_29439708.f_52412003[3] = helmet;
        assertSame(helmet, Mc.armor(player, 3));
        // Indexes 4 and -1 lie outside the armor slots used here and are expected to give null
        // rather than throw.
        assertNull(Mc.armor(player, 4));
        assertNull(Mc.armor(player, -1));

        Knight knight = new Knight();
        knight.slots[0] = new C_88708284(2, 1, 0);
        knight.slots[1] = new C_88708284(3, 1, 0);
        assertSame(knight.slots[0], Mc.heldItem(knight));
        assertSame(knight.slots[1], Mc.armor(knight, 0));
        // A plain C_74425583 is neither a holder nor a player, so it has no armor to return.
        assertNull(Mc.armor(new C_74425583(), 0));
    }

    @Test
    void namesKeysDataAndColumns() {
        assertNull(Mc.entityTypeName(new Unregistered()));
        new C_81592558(45, "brick");
        // Id 45 was registered through C_81592558 as "brick", and the key read back from a stack
        // of id 45 matches it.
        assertEquals("brick", Mc.itemKey(new C_88708284(45, 1, 0).m_23235460()));
        assertEquals("block.stone", Mc.itemKey(new C_98888256(4002, "block.stone")));
        assertNull(Mc.itemKey(new C_98888256(4003, null)));

        C_88708284 stack = new C_88708284(45, 1, 0);
        assertNull(Mc.stackNbtOrNull(stack));

        C_64041439 world = new C_64041439(false);
        world.m_20194675(0, 0, 0, 1, 0);
        // A block at y 0 in column (0, 0) is expected to give 0.
        assertEquals(0, Mc.topBlockY(world, 0, 0));
        // An id that no entity has gives null.
        assertNull(Mc.entityById(world, -5));
    }
}
