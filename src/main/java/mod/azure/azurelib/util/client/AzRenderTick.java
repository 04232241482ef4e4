package mod.azure.azurelib.util.client;

/**
 * The partial tick of the frame being drawn, for renders the host calls without one (item renders).
 */
public final class AzRenderTick {

    private static float partialTick;

    private AzRenderTick() {}

    /** Records the partial tick of the frame being drawn. */
    public static void set(float tick) {
        partialTick = tick;
    }

    /** The partial tick of the frame being drawn (the last one recorded). */
    public static float get() {
        return partialTick;
    }
}
