/*
 * Compares the entity's display name from Mc.displayName with each string argument and answers 1
 * on an exact match. It answers 0 when there is no entity, no name or no match.
 */
package mod.azure.azurelib.animation.molang.functions;

import mod.azure.azurelib.animation.molang.AzMolangQueryContext;
import mod.azure.azurelib.core.math.IValue;
import mod.azure.azurelib.platform.mc.Mc;

import net.minecraft.unmapped.C_42232651;

/** Any-of variant of {@code q.is_name}: {@code q.is_name_any('Bob', 't_rex')}. */
public class IsNameAny extends AzQueryFunction {

    public IsNameAny(IValue[] values, String name) throws Exception {
        super(values, name);
    }

    @Override
    public int getRequiredArguments() {
        return 1;
    }

    @Override
    protected double evaluate(AzMolangQueryContext context) {
        C_42232651 entity = context.entity();
        if (entity == null) {
            return 0;
        }
        String name = Mc.displayName(entity);
        if (name == null) {
            return 0;
        }
        for (int i = 0; i < args.length; i++) {
            // equals is case-sensitive, unlike isItemNamed, so 'bob' does not match 'Bob'; name is
            // non-null here, so a null argument just fails the test.
            if (name.equals(stringArg(i))) {
                return 1;
            }
        }
        return 0;
    }
}
