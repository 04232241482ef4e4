package mod.azure.azurelib.core.molang.runtime;

import mod.azure.azurelib.core.math.IValue;

/**
 * A string literal of a Molang expression. Functions read its text as an argument; as a number it reads 0.
 */
public record MolangString(String value) implements IValue {

    @Override
    public double get() {
        return 0;
    }
}
