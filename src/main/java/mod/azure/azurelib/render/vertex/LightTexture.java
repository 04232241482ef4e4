package mod.azure.azurelib.render.vertex;

/**
 * Packs and unpacks light levels: the block level in bits 4 to 7, the sky level in bits 20 to 23.
 */
public final class LightTexture {

    private LightTexture() {}

    /** A packed light from block and sky levels, each 0 to 15. */
    public static int pack(int block, int sky) {
        return block << 4 | sky << 20;
    }

    public static int block(int packedLight) {
        return packedLight >> 4 & 0xF;
    }

    public static int sky(int packedLight) {
        return packedLight >> 20 & 0xF;
    }
}
