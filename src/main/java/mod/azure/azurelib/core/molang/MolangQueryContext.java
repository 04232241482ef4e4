package mod.azure.azurelib.core.molang;

/**
 * The base of the contexts that Molang queries are evaluated against. Whoever evaluates expressions makes its context
 * current first; queries read it through {@link #current()}.
 */
public class MolangQueryContext {

    private static MolangQueryContext current;

    /** The context in force now, or {@code null} when none was set. */
    public static MolangQueryContext current() {
        return current;
    }

    public static void setCurrent(MolangQueryContext context) {
        current = context;
    }
}
