package mod.azure.azurelib.platform.mc;

import javax.annotation.Nullable;

import net.minecraft.unmapped.C_58204761;
import net.minecraft.unmapped.C_74425583;
import net.minecraft.unmapped.C_81592558;
import net.minecraft.unmapped.C_88708284;

/**
 * Client-only calls into the game, kept apart from {@link Mc} so that server code never loads client classes.
 */
public final class McClient {

    private McClient() {}

    /** Draws the stack as the game draws a held stack, at GL's current matrix; {@code mob} may be null. */
    public static void renderVanillaItem(@Nullable C_74425583 mob, C_88708284 stack) {
        C_58204761.f_65920374.f_71926340.m_36303312(mob, stack);
    }

    /**
     * Whether the game draws the stack as a 3D block: a block item whose block's render type is a full cube (0),
     * stairs (10), a fence (11) or a cactus (13).
     */
    public static boolean isBlockItem3D(C_88708284 stack) {
        int id = Mc.itemId(Mc.item(stack));
        C_81592558 block = id < C_81592558.f_29163760.length ? C_81592558.f_29163760[id] : null;
        if (block == null) {
            return false;
        }
        int renderType = block.f_45827710;
        return renderType == 0 || renderType == 10 || renderType == 11 || renderType == 13;
    }
}
