/*
 * Checks that MolangCompiler evaluates arithmetic, comparison, logical and ternary expressions
 * with the expected precedence and grouping. It also checks that malformed input throws
 * IllegalArgumentException with a message naming the offending token and its zero-based character
 * offset.
 */
package mod.azure.azurelib.core.molang.compile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mod.azure.azurelib.AzureLib;
import mod.azure.azurelib.animation.molang.AzMolangQueryContext;

import net.minecraft.unmapped.C_40996800;
import net.minecraft.unmapped.C_64041439;

import org.junit.jupiter.api.Test;

class MolangCompilerTest {

    private static double eval(String expression) {
        return MolangCompiler.compile(expression).get();
    }

    @Test
    void compilesAndEvaluatesExpressions() {
        new AzureLib().onInitialize();
        AzMolangQueryContext.INSTANCE.setAnimatable(new C_40996800(new C_64041439(false), "Bob"));
        // Bob matches, so the query gives 1 and the result is 1 * 2 + 1 = 3.
        assertEquals(3, eval("query.is_name_any('Al', 'Bob') * 2 + 1"));
        assertEquals(-5, eval("1 + 2 * -3"));
        assertEquals(9, eval("(1 + 2) * 3"));
        // Operators of equal rank group from the left: (2 - 3) - 4 = -5 and (8 / 2) / 2 = 2.
        assertEquals(-5, eval("2 - 3 - 4"));
        assertEquals(2, eval("8 / 2 / 2"));
        assertEquals(1, eval("1 < 2 && 2 <= 2 && !(3 > 4) && 3 >= 3 && 1 == 1 && 1 != 2"));
        // Comparison binds tighter than equality: 2 < 3 gives 1, and 3 == 1 gives 0.
        assertEquals(0, eval("3 == 2 < 3"));
        // Logical operators give 1 for a true result, not the operand 0.5.
        assertEquals(1, eval("0 || 0.5"));
        // Ternaries nest to the right: 0 ? 5 : (1 ? 7 : 9) = 7.
        assertEquals(7, eval("0 ? 5 : 1 ? 7 : 9"));
    }

    @Test
    void malformedExpressionsNameTheTokenAndPosition() {
        new AzureLib().onInitialize();
        // Offset 19 is the end of the 19-character input; numbers are reported as doubles, such as
        // 2.0 at 885.
        fails("q.is_name_any('Bob'", "'q.is_name_any' at 0: found end of expression at 19");
        fails("1 + q.nope(1)", "Unknown function 'q.nope' at 4");
        fails("v.x", "Unknown function 'v.x' at 0");
        fails("1 + * 2", "Unexpected '*' at 4");
        fails("1 2", "Unexpected 2.0 at 2");
        fails("(1 + 2", "Unexpected end of expression at 6");
        fails("1 ? 2", "Unexpected end of expression at 5");
        fails("1 # 2", "'#' at 2");
    }

    private static void fails(String expression, String message) {
        String actual = assertThrows(IllegalArgumentException.class, () -> MolangCompiler.compile(expression)).getMessage();
        assertTrue(actual.contains(message), actual);
    }
}
