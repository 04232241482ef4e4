/*
 * Hands only Azure contexts to subclasses: the final evaluate(MolangQueryContext) checks the
 * context type and returns 0 for anything else. Subclasses then chain slotArg, which turns an
 * argument into an equipment slot, and itemIn, which fetches the living entity's non-empty item in
 * that slot. They test the result with isItemNamed or hasItemTag. The scratch slot is instance
 * state reused by every slotArg call and is cleared after each read, so no value carries over into
 * the next call.
 */
package mod.azure.azurelib.animation.molang.functions;

import java.util.Locale;

import mod.azure.azurelib.animation.molang.AzMolangQueryContext;
import mod.azure.azurelib.core.math.IValue;
import mod.azure.azurelib.core.molang.MolangQueryContext;
import mod.azure.azurelib.core.molang.functions.query.ContextQueryFunction;
import mod.azure.azurelib.core.molang.runtime.MolangSlot;
import mod.azure.azurelib.platform.mc.Mc;
import mod.azure.azurelib.util.AzEquipmentSlot;

import net.minecraft.unmapped.C_74425583;
import net.minecraft.unmapped.C_88708284;

/**
 * Base for the Azure query-function family: a {@link ContextQueryFunction} that resolves the
 * live {@link AzMolangQueryContext} and exposes small helpers every query shares - reading
 * argument slots, resolving equipment slots, and item inspection through {@link Mc}.
 *
 * <p>
 * Slot arguments are either a string slot id (e.g. {@code 'slot.weapon.mainhand'}, {@code 'head'})
 * or a legacy integer ({@code 1} = offhand, any other number = mainhand).
 */
public abstract class AzQueryFunction extends ContextQueryFunction {

    /** Reused by every {@link #slotArg} call. */
    private final MolangSlot scratch = new MolangSlot();

    protected AzQueryFunction(IValue[] values, String name) throws Exception {
        super(values, name);
    }

    /**
     * A query evaluated outside an Azure animation reads as 0 (false) instead of failing.
     */
    @Override
    protected final double evaluate(MolangQueryContext context) {
        return context instanceof AzMolangQueryContext ? evaluate((AzMolangQueryContext) context) : 0;
    }

    protected abstract double evaluate(AzMolangQueryContext context);

    /** The current query context, or {@code null} if it is not an Azure one. */
    protected static AzMolangQueryContext currentContext() {
        // Reads the ambient MolangQueryContext.current() instead of taking a parameter, so static
        // helpers with no context in hand can still reach the Azure one.
        MolangQueryContext context = MolangQueryContext.current();
        return context instanceof AzMolangQueryContext ? (AzMolangQueryContext) context : null;
    }

    /**
     * Resolves argument {@code index} to a slot. A string argument is a slot id; a numeric argument is the legacy
     * 1 = offhand convention, with any other number meaning mainhand. A missing argument yields {@code fallback}.
     *
     * @return the slot, or {@code null} when the named slot is unrecognised
     */
    protected AzEquipmentSlot slotArg(int index, AzEquipmentSlot fallback) {
        // Arguments are zero-based, so index 0 with an empty args array yields fallback.
        if (index >= args.length) {
            return fallback;
        }
        // argInto fills scratch with either a string or a number; a null string marks the argument
        // as numeric.
        argInto(index, scratch);
        String id = scratch.string();
        double number = scratch.number();
        // Both values are copied out first, because clearing wipes the shared scratch before the
        // next call reuses it.
        scratch.clear();
        if (id == null) {
            // The cast truncates toward zero, so 1.7 becomes 1 and picks OFFHAND, while 0, 2 or -1
            // pick MAINHAND.
            return (((int) number) == 1) ? AzEquipmentSlot.OFFHAND : AzEquipmentSlot.MAINHAND;
        }
        // Lowercasing with Locale.ROOT makes ids case-insensitive whatever the default locale, so
        // 'HEAD' and 'Slot.Armor.Head' both resolve to HEAD.
        switch (id.toLowerCase(Locale.ROOT)) {
            case "slot.weapon.mainhand":
            case "mainhand":
            case "main_hand":
                return AzEquipmentSlot.MAINHAND;
            case "slot.weapon.offhand":
            case "offhand":
            case "off_hand":
                return AzEquipmentSlot.OFFHAND;
            case "slot.armor.head":
            case "head":
                return AzEquipmentSlot.HEAD;
            case "slot.armor.chest":
            case "chest":
                return AzEquipmentSlot.CHEST;
            case "slot.armor.legs":
            case "legs":
                return AzEquipmentSlot.LEGS;
            case "slot.armor.feet":
            case "feet":
                return AzEquipmentSlot.FEET;
            // itemIn turns a null slot into a null stack, so an unrecognised id behaves like an
            // empty slot.
            default:
                return null;
        }
    }

    protected static boolean isEmpty(C_88708284 stack) {
        // A stack is empty if it is null, has no item, or has a count of zero or less.
        return stack == null || Mc.item(stack) == null || Mc.count(stack) <= 0;
    }

    protected static C_88708284 itemIn(AzMolangQueryContext context, AzEquipmentSlot slot) {
        // A missing living entity or an unresolved slot both yield null before any stack is read.
        C_74425583 entity = context.livingEntity();
        if (entity == null || slot == null) {
            return null;
        }
        C_88708284 stack = slot.getStack(entity);
        // Empty stacks are normalised to null, so callers need only one check.
        return isEmpty(stack) ? null : stack;
    }

    /** The {@code minecraft:}-namespaced id of {@code stack}'s item, or {@code null} for an empty stack. */
    protected static String itemId(C_88708284 stack) {
        if (isEmpty(stack)) {
            return null;
        }
        String key = Mc.itemKey(Mc.item(stack));
        // The prefix is always "minecraft:" whatever namespace the item really has; key "carrot"
        // becomes "minecraft:carrot".
        return key == null ? null : "minecraft:" + key;
    }

    /**
     * Whether {@code stack} is the item named by {@code requested} (namespaced or bare). Any namespace is ignored and
     * only the item's key is compared, case-insensitively.
     */
    protected static boolean isItemNamed(C_88708284 stack, String requested) {
        if (isEmpty(stack) || requested == null || requested.isEmpty()) {
            return false;
        }
        String key = Mc.itemKey(Mc.item(stack));
        if (key == null) {
            return false;
        }
        // Only text after the first colon is compared: "minecraft:Carrot" becomes "Carrot" and
        // matches key "carrot", while "carrot" is compared whole. A value ending in a colon, such
        // as "minecraft:", compares an empty string.
        int colon = requested.indexOf(':');
        return key.equalsIgnoreCase(colon < 0 ? requested : requested.substring(colon + 1));
    }

    /**
     * Whether {@code stack} belongs to the item tag {@code tagId} ({@code namespace:path}).
     * <p>
     * No tags are resolved here, so this always returns {@code false}.
     */
    protected boolean hasItemTag(C_88708284 stack, String tagId) {
        return false;
    }
}
