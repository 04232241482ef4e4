package mod.azure.azurelib.network;

import mod.azure.azurelib.util.ResourceLocation;

/**
 * A packet of the library: written to bytes by {@link #encode}, sent under {@link #getPacketID}, and run by
 * {@link #handle} where it is received.
 */
public abstract class AbstractPacket {

    public abstract void encode(AzByteBuf buf);

    public abstract ResourceLocation getPacketID();

    public abstract void handle();
}
