package mod.azure.azurelib.util.client;

import javax.annotation.Nullable;

import net.minecraft.unmapped.C_58204761;
import net.minecraft.unmapped.C_64041439;

/**
 * Reads from the client instance.
 */
public final class ClientUtils {

    private ClientUtils() {}

    /** The client's loaded world, or {@code null} when none is loaded. */
    @Nullable
    public static C_64041439 getLevel() {
        return C_58204761.f_65920374.f_13402845;
    }
}
