/*
 * Checks the item in the slot from argument 0 against each name from argument 2 onward with
 * isItemNamed, answering 1 on the first match and 0 otherwise.
 */
package mod.azure.azurelib.animation.molang.functions;

import mod.azure.azurelib.animation.molang.AzMolangQueryContext;
import mod.azure.azurelib.core.math.IValue;

import net.minecraft.unmapped.C_88708284;

/** Any-of variant of {@code q.is_item_name}: {@code q.is_item_name_any('slot.weapon.mainhand', 'minecraft:', 'carrot')}. */
public class IsItemNameAny extends AzQueryFunction {

    public IsItemNameAny(IValue[] values, String name) throws Exception {
        super(values, name);
    }

    @Override
    public int getRequiredArguments() {
        return 3;
    }

    @Override
    protected double evaluate(AzMolangQueryContext context) {
        C_88708284 stack = itemIn(context, slotArg(0, null));
        if (isEmpty(stack)) {return 0;}
        // Starting at 2 means argument 1 is never read. In the class example, 'minecraft:' is
        // skipped and only 'carrot' is compared with the item's key.
        for (int i = 2; i < args.length; i++) {
            if (isItemNamed(stack, stringArg(i))) {
                return 1;
            }
        }
        return 0;
    }
}
