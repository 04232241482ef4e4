/*
 * Immutable value for one lexed Molang token: its kind, source text, numeric value and character
 * position. The is and isIdentifier helpers match on kind and text together, so a parser can test
 * for an operator or a name in one call. Equality and hashing cover all four fields, including
 * position, so two otherwise identical tokens at different offsets are unequal.
 */
package mod.azure.azurelib.core.molang.compile;

import java.util.Objects;

/**
 * A single lexical token of a Molang expression.
 */
final class MolangToken {

    private final Type type;
    private final String text;
    private final double number;
    private final int position;

    MolangToken(final Type type, final String text, final double number, final int position) {
        this.type = type;
        this.text = text;
        this.number = number;
        this.position = position;
    }

    Type type() {
        return this.type;
    }

    String text() {
        return this.text;
    }

    double number() {
        return this.number;
    }

    int position() {
        return this.position;
    }

    /**
     * Whether this token is the given operator.
     */
    boolean is(final String operator) {
        // The type is checked first, so a STRING or IDENTIFIER token whose text equals the
        // operator is not taken for that operator.
        return this.type == Type.OPERATOR && this.text.equals(operator);
    }

    /**
     * Whether this token is the given identifier.
     */
    boolean isIdentifier(final String name) {
        return this.type == Type.IDENTIFIER && this.text.equals(name);
    }

    @Override
    public String toString() {
        return switch (this.type) {
            // NUMBER tokens print their parsed value rather than their text, so a literal written
            // as 2 prints as 2.0.
            case NUMBER -> Double.toString(this.number);
            case STRING -> "'" + this.text + "'";
            case END -> "end of expression";
            default -> "'" + this.text + "'";
        };
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MolangToken token)) return false;
        // Double.compare makes NaN equal NaN and keeps 0.0 apart from -0.0, which matches how the
        // boxed number is hashed in hashCode.
        return Double.compare(this.number, token.number) == 0
            && this.position == token.position
            && Objects.equals(this.type, token.type)
            && Objects.equals(this.text, token.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.type, this.text, this.number, this.position);
    }

    enum Type {
        /**
         * A numeric literal.
         */
        NUMBER,
        /**
         * A query, variable, context, array, or keyword name.
         */
        IDENTIFIER,
        /**
         * A quoted string literal.
         */
        STRING,
        /**
         * An operator or punctuation symbol.
         */
        OPERATOR,
        /**
         * The end of the expression.
         */
        END
    }
}
