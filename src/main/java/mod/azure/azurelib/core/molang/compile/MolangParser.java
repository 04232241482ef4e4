/*
 * Walks a token list that must end in END with one cursor, index, and turns each rule into a
 * lambda that recomputes its value on every get(). binary(level) serves all six binary levels by
 * recursing through LEVELS, so each is left-associative: "8 - 2 - 1" gives (8 - 2) - 1 = 5.
 * ternary recurses into its branches, so it nests to the right. Query names are resolved to
 * factories while parsing, so an unknown name fails at compile time, not at evaluation.
 */
package mod.azure.azurelib.core.molang.compile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mod.azure.azurelib.core.math.IValue;
import mod.azure.azurelib.core.molang.runtime.MolangString;

/**
 * Builds an {@link IValue} tree from tokens by recursive descent. Loosest first: {@code ?:}, {@code ||}, {@code &&},
 * {@code == !=}, {@code < <= > >=}, {@code + -}, {@code * /}, then unary {@code - !} and the primaries (numbers,
 * strings, parentheses, queries). Truth is any value other than 0; logic and comparisons give 1 or 0.
 */
final class MolangParser {

    /**
     * Array order is precedence: a lower index binds more loosely, and binary(0) starts at "||".
     */
    private static final String[][] LEVELS = {{"||"}, {"&&"}, {"==", "!="}, {"<", "<=", ">", ">="}, {"+", "-"},
        {"*", "/"}};

    private final List<MolangToken> tokens;
    private int index;

    private MolangParser(List<MolangToken> tokens) {
        this.tokens = tokens;
    }

    static IValue parse(List<MolangToken> tokens) {
        MolangParser parser = new MolangParser(tokens);
        IValue value = parser.ternary();
        // Demanding END after the whole expression rejects trailing tokens, as in "1 2".
        parser.expect(MolangToken.Type.END, null);
        return value;
    }

    private MolangToken peek() {
        return this.tokens.get(this.index);
    }

    private boolean accept(String operator) {
        if (peek().is(operator)) {
            this.index++;
            return true;
        }
        return false;
    }

    private void expect(MolangToken.Type type, String operator) {
        MolangToken token = peek();
        // With a null operator only the type is checked; otherwise the text must match too.
        if (token.type() != type || operator != null && !token.is(operator)) {
            throw unexpected(token);
        }
        this.index++;
    }

    private static IllegalArgumentException unexpected(MolangToken token) {
        return new IllegalArgumentException("Unexpected " + token + " at " + token.position());
    }

    private IValue ternary() {
        IValue condition = binary(0);
        if (!accept("?")) {
            return condition;
        }
        // Both branches are full ternaries, so "a ? b : c ? d : e" groups as "a ? b : (c ? d :
        // e)".
        IValue then = ternary();
        expect(MolangToken.Type.OPERATOR, ":");
        IValue otherwise = ternary();
        // Only the chosen branch is evaluated on each read.
        return () -> condition.get() != 0 ? then.get() : otherwise.get();
    }

    private IValue binary(int level) {
        if (level == LEVELS.length) {
            return unary();
        }
        IValue left = binary(level + 1);
        String operator;
        // Each round folds the next operand onto left, which is what makes the grouping
        // left-associative.
        while ((operator = operatorAt(level)) != null) {
            this.index++;
            left = operation(operator, left, binary(level + 1));
        }
        return left;
    }

    private String operatorAt(int level) {
        // peek() is evaluated once when the method reference is made, so every operator of the
        // level is tested against the same token.
        return Arrays.stream(LEVELS[level]).filter(peek()::is).findFirst().orElse(null);
    }

    private static IValue operation(String operator, IValue a, IValue b) {
        return switch (operator) {
            // Java's || and && short-circuit, so the right operand is not read when the left one
            // already decides.
            case "||" -> () -> a.get() != 0 || b.get() != 0 ? 1 : 0;
            case "&&" -> () -> a.get() != 0 && b.get() != 0 ? 1 : 0;
            case "==" -> () -> a.get() == b.get() ? 1 : 0;
            case "!=" -> () -> a.get() != b.get() ? 1 : 0;
            case "<" -> () -> a.get() < b.get() ? 1 : 0;
            case "<=" -> () -> a.get() <= b.get() ? 1 : 0;
            case ">" -> () -> a.get() > b.get() ? 1 : 0;
            case ">=" -> () -> a.get() >= b.get() ? 1 : 0;
            case "+" -> () -> a.get() + b.get();
            case "-" -> () -> a.get() - b.get();
            case "*" -> () -> a.get() * b.get();
            // Only "/" can reach the default, since operatorAt yields only LEVELS entries; double
            // division gives infinity or NaN for a zero divisor instead of throwing.
            default -> () -> a.get() / b.get();
        };
    }

    private IValue unary() {
        if (accept("-")) {
            // Recursing lets unary operators stack: "--1" is 1 and "!!2" is 1.
            IValue value = unary();
            return () -> -value.get();
        }
        if (accept("!")) {
            IValue value = unary();
            return () -> value.get() == 0 ? 1 : 0;
        }
        return primary();
    }

    private IValue primary() {
        MolangToken token = peek();
        // The cursor moves before the switch, so the token counts as consumed on every branch, the
        // error included.
        this.index++;
        switch (token.type()) {
            case NUMBER:
                double number = token.number();
                return () -> number;
            case STRING:
                return new MolangString(token.text());
            case IDENTIFIER:
                return call(token);
            default:
                if (token.is("(")) {
                    IValue value = ternary();
                    expect(MolangToken.Type.OPERATOR, ")");
                    return value;
                }
                throw unexpected(token);
        }
    }

    /** A query by name, with or without an argument list. */
    private IValue call(MolangToken token) {
        MolangCompiler.QueryFactory factory = MolangCompiler.factory(token.text());
        if (factory == null) {
            throw new IllegalArgumentException("Unknown function " + token + " at " + token.position());
        }
        List<IValue> args = new ArrayList<>();
        // "q.x" and "q.x()" both give an empty argument list; the "(" of an empty call is followed
        // at once by ")".
        if (accept("(") && !accept(")")) {
            do {
                args.add(ternary());
            } while (accept(","));
            if (!accept(")")) {
                MolangToken found = peek();
                throw new IllegalArgumentException("Unclosed call to " + token + " at " + token.position()
                    + ": found " + found + " at " + found.position());
            }
        }
        try {
            // A failure inside the factory, such as too few arguments, is rethrown with the call's
            // token and position appended.
            return factory.create(args.toArray(new IValue[0]), token.text());
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage() + " (" + token + " at " + token.position() + ")", e);
        }
    }
}
