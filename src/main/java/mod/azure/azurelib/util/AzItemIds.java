package mod.azure.azurelib.util;

import java.util.UUID;

import javax.annotation.Nullable;

import mod.azure.azurelib.platform.mc.Mc;

import net.minecraft.unmapped.C_74087615;
import net.minecraft.unmapped.C_88708284;

/**
 * Reads and writes the id that identifies one item stack, kept in the stack's data compound, so that a command sent
 * for the stack on the server reaches the animator of the same stack on the client.
 */
public final class AzItemIds {

    private static final String KEY = "azurelib";
    private static final String MOST = "id_most";
    private static final String LEAST = "id_least";

    private AzItemIds() {}

    /** The stack's id, or {@code null} when it has none; a stack without data is not given a compound. */
    @Nullable
    public static UUID getOrNull(C_88708284 stack) {
        C_74087615 nbt = Mc.stackNbtOrNull(stack);
        if (nbt == null || !Mc.nbtHas(nbt, KEY)) {
            return null;
        }
        C_74087615 data = Mc.nbtGetCompound(nbt, KEY);
        return new UUID(Mc.nbtGetLong(data, MOST), Mc.nbtGetLong(data, LEAST));
    }

    /** Stamps {@code id} on the stack, replacing the id it had. */
    public static void set(C_88708284 stack, UUID id) {
        C_74087615 nbt = Mc.stackNbt(stack);
        C_74087615 data = Mc.nbtGetCompound(nbt, KEY);
        Mc.nbtPutLong(data, MOST, id.getMostSignificantBits());
        Mc.nbtPutLong(data, LEAST, id.getLeastSignificantBits());
        Mc.nbtPutCompound(nbt, KEY, data);
    }
}
