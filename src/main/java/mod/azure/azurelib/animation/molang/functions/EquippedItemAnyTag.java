/*
 * Answers 1 as soon as any argument after the slot passes hasItemTag on the item in that slot. It
 * answers 0 for an empty or unrecognised slot, or when no tag passes.
 */
package mod.azure.azurelib.animation.molang.functions;

import mod.azure.azurelib.animation.molang.AzMolangQueryContext;
import mod.azure.azurelib.core.math.IValue;

import net.minecraft.unmapped.C_88708284;

/**
 * Where any of a set of tags must match: {@code q.equipped_item_any_tag('slot.weapon.mainhand',
 * 'minecraft:is_sword', 'tag.foo')}
 */
public class EquippedItemAnyTag extends AzQueryFunction {

    public EquippedItemAnyTag(IValue[] values, String name) throws Exception {
        super(values, name);
    }

    @Override
    public int getRequiredArguments() {
        return 2;
    }

    @Override
    protected double evaluate(AzMolangQueryContext context) {
        C_88708284 stack = itemIn(context, slotArg(0, null));
        if (isEmpty(stack)) {return 0;}
        for (int i = 1; i < args.length; i++) {
            // Short-circuits on the first match, so tag order only changes how many checks run.
            if (hasItemTag(stack, stringArg(i))) {
                return 1;
            }
        }
        return 0;
    }
}
