package mod.azure.azurelib.core.molang.runtime;

import javax.annotation.Nullable;

/**
 * A reusable holder for one evaluated argument: either a string or a number. {@link #string()} is {@code null} while it
 * holds a number.
 */
public final class MolangSlot {

    @Nullable
    private String string;
    private double number;

    /** The held string, or {@code null} when the slot holds a number. */
    @Nullable
    public String string() {
        return this.string;
    }

    /** The held number; 0 when the slot holds a string. */
    public double number() {
        return this.number;
    }

    public void setString(String string) {
        this.string = string;
        this.number = 0;
    }

    public void setNumber(double number) {
        this.string = null;
        this.number = number;
    }

    public void clear() {
        this.string = null;
        this.number = 0;
    }
}
