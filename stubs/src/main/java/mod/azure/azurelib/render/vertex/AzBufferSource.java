/*
 * Stand-in buffer source: model geometry is not drawn in this port, so nothing is ever buffered
 * and endBatch() flushes nothing. Kept out of the library's jar.
 */
package mod.azure.azurelib.render.vertex;

/**
 * Where a renderer would batch model geometry; here it holds none.
 */
public class AzBufferSource {
    /** Flushes the batch; there is never one, so this does nothing. */
    public void endBatch() {
    }
}
