package mod.azure.azurelib.core.molang.compile;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import mod.azure.azurelib.core.math.IValue;

/**
 * Compiles Molang expression strings to {@link IValue} trees, and keeps the query functions they may call by name.
 * A query registered as {@code q.x} is also reached as {@code query.x}, and the other way round.
 */
public final class MolangCompiler {

    /** Makes a query function from its arguments and the name it was called by. */
    @FunctionalInterface
    public interface QueryFactory {

        IValue create(IValue[] args, String name) throws Exception;
    }

    private static final Map<String, QueryFactory> QUERIES = new HashMap<>();

    private MolangCompiler() {}

    /**
     * @param name {@code q.} or {@code query.} and the function's name
     */
    public static void registerQuery(String name, QueryFactory factory) {
        String key = key(name);
        if (key == null) {
            throw new IllegalArgumentException("Not a query name: " + name);
        }
        QUERIES.put(key, factory);
    }

    /**
     * @throws IllegalArgumentException when the expression is malformed or calls an unknown function; the message
     *                                  names the offending token and its position
     */
    public static IValue compile(String expression) {
        return MolangParser.parse(MolangLexer.tokenize(expression));
    }

    @Nullable
    static QueryFactory factory(String name) {
        String key = key(name);
        return key == null ? null : QUERIES.get(key);
    }

    /** The name without its {@code q.} / {@code query.} prefix, or {@code null} when it has neither. */
    @Nullable
    private static String key(String name) {
        if (name.startsWith("query.")) return name.substring(6);
        if (name.startsWith("q.")) return name.substring(2);
        return null;
    }
}
