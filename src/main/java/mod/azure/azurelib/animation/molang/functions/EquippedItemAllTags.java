/*
 * Answers 1 only when the item in the slot named by argument 0 passes hasItemTag for every later
 * argument. An empty slot, an unknown slot id or the first failing tag all give 0.
 */
package mod.azure.azurelib.animation.molang.functions;

import mod.azure.azurelib.animation.molang.AzMolangQueryContext;
import mod.azure.azurelib.core.math.IValue;

import net.minecraft.unmapped.C_88708284;

/**
 * Where a set of tags must ALL match:
 * {@code q.equipped_item_all_tags('slot.weapon.mainhand', 'tag.type.sword', 'minecraft:leather')}
 */
public class EquippedItemAllTags extends AzQueryFunction {

    public EquippedItemAllTags(IValue[] values, String name) throws Exception {
        super(values, name);
    }

    @Override
    public int getRequiredArguments() {
        // At least a slot and one tag are required.
        return 2;
    }

    @Override
    protected double evaluate(AzMolangQueryContext context) {
        C_88708284 stack = itemIn(context, slotArg(0, null));
        if (isEmpty(stack)) {return 0;}
        // The loop returns at the first tag that fails, so later tags are never checked.
        for (int i = 1; i < args.length; i++) {
            if (!hasItemTag(stack, stringArg(i))) {
                return 0;
            }
        }
        return 1;
    }
}
