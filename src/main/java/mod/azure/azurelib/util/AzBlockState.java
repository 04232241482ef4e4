package mod.azure.azurelib.util;

import net.minecraft.unmapped.C_81592558;

/**
 * A block with its metadata, this game's form of a block state.
 */
public final class AzBlockState {

    private final C_81592558 block;
    private final int meta;

    public AzBlockState(C_81592558 block, int meta) {
        this.block = block;
        this.meta = meta;
    }

    public C_81592558 getBlock() {
        return block;
    }

    public int getMeta() {
        return meta;
    }
}
