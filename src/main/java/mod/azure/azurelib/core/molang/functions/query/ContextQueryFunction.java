package mod.azure.azurelib.core.molang.functions.query;

import javax.annotation.Nullable;

import mod.azure.azurelib.core.math.IValue;
import mod.azure.azurelib.core.molang.MolangQueryContext;
import mod.azure.azurelib.core.molang.runtime.MolangSlot;
import mod.azure.azurelib.core.molang.runtime.MolangString;

/**
 * A Molang query function: each read evaluates it against the context in force ({@link MolangQueryContext#current()}).
 */
public abstract class ContextQueryFunction implements IValue {

    protected final IValue[] args;
    protected final String name;

    /**
     * @throws Exception when fewer than {@link #getRequiredArguments()} arguments are given
     */
    protected ContextQueryFunction(IValue[] values, String name) throws Exception {
        if (values.length < getRequiredArguments()) {
            throw new Exception("Function " + name + " requires at least " + getRequiredArguments()
                + " argument(s), got " + values.length);
        }
        this.args = values;
        this.name = name;
    }

    @Override
    public double get() {
        return evaluate(MolangQueryContext.current());
    }

    /** Evaluates against {@code context}, which is {@code null} when none is in force. */
    protected abstract double evaluate(@Nullable MolangQueryContext context);

    public int getRequiredArguments() {
        return 0;
    }

    /** The text of argument {@code index}, or {@code null} when it is not a string. */
    @Nullable
    protected String stringArg(int index) {
        return this.args[index] instanceof MolangString string ? string.value() : null;
    }

    /** Puts argument {@code index} into {@code slot}: its text when it is a string, else its value. */
    protected void argInto(int index, MolangSlot slot) {
        if (this.args[index] instanceof MolangString string) {
            slot.setString(string.value());
        } else {
            slot.setNumber(this.args[index].get());
        }
    }
}
