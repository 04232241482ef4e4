/*
 * Checks the Molang name and item queries against whatever AzMolangQueryContext currently holds: a
 * C_40996800 named Bob, a Rex that reports equipment through AzEquipmentHolder, a plain string, or
 * a holder given to pushItemHolder. It also checks that calls with too few arguments fail at
 * compile time with a message naming the function.
 */
package mod.azure.azurelib.animation.molang.functions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.azure.azurelib.AzureLib;
import mod.azure.azurelib.animation.molang.AzMolangQueryContext;
import mod.azure.azurelib.core.molang.MolangQueryContext;
import mod.azure.azurelib.core.molang.compile.MolangCompiler;
import mod.azure.azurelib.util.AzEquipmentHolder;

import net.minecraft.unmapped.C_40996800;
import net.minecraft.unmapped.C_61840277;
import net.minecraft.unmapped.C_64041439;
import net.minecraft.unmapped.C_74425583;
import net.minecraft.unmapped.C_88708284;
import net.minecraft.unmapped.C_98888256;

import org.junit.jupiter.api.Test;

class AzQueryFunctionTest {

    /**
     * Each test registers this class under t_rex with C_61840277.m_52891044, and that is the name
     * is_name_any matches for it.
     */
    static class Rex extends C_74425583 implements AzEquipmentHolder {
        final C_88708284[] slots = new C_88708284[5];

        @Override
        public C_88708284 getAzEquipment(int slot) {
            return slots[slot];
        }
    }

    private static final AzMolangQueryContext CONTEXT = AzMolangQueryContext.INSTANCE;
    private static final String NAMES = "q.is_name_any('Bob', 't_rex')";

    private static double eval(String expression) {
        return MolangCompiler.compile(expression).get();
    }

    /**
     * The slot is spliced into the source as written, so it may be a quoted name or a bare number.
     */
    private static double item(Object slot) {
        return eval("q.is_item_name_any(" + slot + ", 'minecraft:', 'carrot')");
    }

    @Test
    void queriesAnswerForTheContextInForce() {
        new AzureLib().onInitialize();
        C_61840277.m_52891044(Rex.class, "t_rex");
        new C_98888256(391, "item.carrot");
        C_88708284 carrot = new C_88708284(391, 1, 0);
        C_40996800 bob = new C_40996800(new C_64041439(false), "Bob");
        Rex rex = new Rex();

        CONTEXT.setAnimatable(bob);
        assertEquals(1, eval(NAMES));
        // Name matching is case-sensitive: 'bob' misses Bob.
        assertEquals(0, eval("q.is_name_any('bob')"));
        bob.f_29439708.f_70418925[0] = carrot;
        bob.f_29439708.f_52412003[3] = carrot;
        // Bob's hand and his slot 3 (head) hold the carrot while chest is empty: 1 + 1 - 0 = 2.
        assertEquals(2, item("'slot.weapon.mainhand'") + item("'slot.armor.head'") - item("'chest'"));

        CONTEXT.setAnimatable(rex);
        assertEquals(1, eval(NAMES));
        assertEquals(0, item("'slot.weapon.mainhand'"));
        rex.slots[0] = carrot;
        assertEquals(1, item("'slot.weapon.mainhand'"));
        // Slot names ignore case. Number 0 is the holder's slot 0 and 1 is its still-empty slot 1,
        // and an unknown slot answers 0 instead of failing.
        assertEquals(1, item("'SLOT.Weapon.MainHand'"));
        assertEquals(1, item(0));
        assertEquals(0, item(1));
        assertEquals(0, item("'slot.tail'"));
        // 'carrot' with 'minecraft:apple' does not match the carrot that the pair 'minecraft:',
        // 'carrot' matched.
        assertEquals(0, eval("q.is_item_name_any('mainhand', 'carrot', 'minecraft:apple')"));
        rex.slots[1] = carrot;
        // Holder slot 1 answers to feet, following AzEquipmentHolder's feet-first order.
        assertEquals(1, item("'feet'"));
        assertEquals(0, item("'legs'"));
        assertEquals(0, eval("q.equipped_item_any_tag('mainhand', 'minecraft:carrots')"));
        assertEquals(0, eval("q.equipped_item_all_tags('mainhand', 'minecraft:carrots')"));
    }

    @Test
    void pushedHolderOtherContextsAndArgumentCounts() {
        new AzureLib().onInitialize();
        C_61840277.m_52891044(Rex.class, "t_rex");
        new C_98888256(391, "item.carrot");
        Rex rex = new Rex();
        rex.slots[0] = new C_88708284(391, 1, 0);

        // A string animatable has no name and no equipment. Pushing rex answers both queries for
        // it (1 + 1 = 2), and popping returns to the string.
        CONTEXT.setAnimatable("an item's animatable");
        assertEquals(0, eval(NAMES) + item("'mainhand'"));
        CONTEXT.pushItemHolder(rex);
        assertEquals(2, eval(NAMES) + item("'mainhand'"));
        CONTEXT.popItemHolder();
        assertEquals(0, item("'mainhand'"));

        CONTEXT.setAnimatable(rex);
        // Once a fresh MolangQueryContext is current, the rex held by AzMolangQueryContext no
        // longer answers.
        MolangQueryContext.setCurrent(new MolangQueryContext());
        assertEquals(0, eval(NAMES) + item("'mainhand'"));

        // Each call has too few arguments. The expected message uses the text before the first
        // parenthesis, which for q.is_name_any is the whole call.
        for (String call : new String[] {"q.is_name_any", "q.is_item_name_any('mainhand', 'a')",
            "query.equipped_item_any_tag('mainhand')", "q.equipped_item_all_tags()"}) {
            String message = assertThrows(IllegalArgumentException.class, () -> MolangCompiler.compile(call)).getMessage();
            assertTrue(message.contains("Function " + call.split("\\(")[0] + " requires"), message);
        }
    }
}
