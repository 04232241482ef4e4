/*
 * Scans the source once, left to right, choosing each token's kind by its first character:
 * whitespace is skipped, a digit starts a number, a letter or underscore starts an identifier, a
 * quote starts a string, and anything else must match an operator. Identifiers may contain dots,
 * so "q.anim_time" is one token. Each token keeps its start index for error messages. Any
 * unreadable input throws IllegalArgumentException naming the text and its index.
 */
package mod.azure.azurelib.core.molang.compile;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a Molang expression into {@link MolangToken}s, ending with an {@link MolangToken.Type#END} token.
 */
final class MolangLexer {

    /** Two-character operators first, so that {@code <=} is not read as {@code <}. */
    private static final String[] OPERATORS = {"<=", ">=", "==", "!=", "&&", "||", "<", ">", "!", "+", "-", "*", "/",
        "(", ")", ",", "?", ":"};

    private MolangLexer() {}

    static List<MolangToken> tokenize(String source) {
        List<MolangToken> tokens = new ArrayList<>();
        int i = 0;
        // The label lets a matched operator resume scanning at once instead of falling through to
        // the unexpected-character error.
        next:
        while (i < source.length()) {
            char c = source.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
                i++;
            } else if (Character.isDigit(c)) {
                while (i < source.length() && (Character.isDigit(source.charAt(i)) || source.charAt(i) == '.')) i++;
                // Digits and dots are taken greedily, so "1.2.3" becomes one token and fails
                // parsing here; a leading "." does not start a number and falls to the operator
                // check.
                String text = source.substring(start, i);
                try {
                    tokens.add(new MolangToken(MolangToken.Type.NUMBER, text, Double.parseDouble(text), start));
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Malformed number '" + text + "' at " + start);
                }
            } else if (Character.isLetter(c) || c == '_') {
                while (i < source.length() && (Character.isLetterOrDigit(source.charAt(i)) || source.charAt(i) == '_'
                    || source.charAt(i) == '.')) i++;
                tokens.add(new MolangToken(MolangToken.Type.IDENTIFIER, source.substring(start, i), 0, start));
            } else if (c == '\'') {
                int end = source.indexOf('\'', start + 1);
                if (end < 0) {
                    throw new IllegalArgumentException("Unclosed string at " + start);
                }
                // The text excludes both quotes; the next quote always ends the string, so a
                // string cannot contain one.
                tokens.add(new MolangToken(MolangToken.Type.STRING, source.substring(start + 1, end), 0, start));
                i = end + 1;
            } else {
                for (String operator : OPERATORS) {
                    if (source.startsWith(operator, i)) {
                        tokens.add(new MolangToken(MolangToken.Type.OPERATOR, operator, 0, start));
                        i += operator.length();
                        continue next;
                    }
                }
                throw new IllegalArgumentException("Unexpected character '" + c + "' at " + start);
            }
        }
        // END sits at source.length(), so errors at the end of input report the index just past
        // the last character.
        tokens.add(new MolangToken(MolangToken.Type.END, "", 0, source.length()));
        return tokens;
    }
}
