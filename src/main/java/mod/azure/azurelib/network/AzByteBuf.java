/*
 * Writes packet fields into an in-memory byte array and reads them back in the same order, using
 * java.io's Data streams. A buffer is either for writing (no-arg constructor) or for reading
 * (byte-array constructor), and the read methods need the second kind. Each IOException, such as
 * EOFException when reading past the end, is rethrown as UncheckedIOException, so callers see no
 * checked exceptions.
 */
package mod.azure.azurelib.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

/**
 * A byte buffer that packets are written to and read from, in big-endian order.
 */
public final class AzByteBuf {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private final DataInputStream in;

    /** An empty buffer to write to. */
    public AzByteBuf() {
        // A write buffer has no input, so calling any read method on it throws
        // NullPointerException.
        this.in = null;
    }

    /** A buffer to read the given bytes from. */
    public AzByteBuf(byte[] data) {
        this.in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    private interface Write {
        void run() throws IOException;
    }

    private interface Read<R> {
        R run() throws IOException;
    }

    private AzByteBuf write(Write write) {
        try {
            write.run();
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private <R> R read(Read<R> read) {
        try {
            return read.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public AzByteBuf writeInt(int value) {
        return write(() -> out.writeInt(value));
    }

    public int readInt() {
        return read(in::readInt);
    }

    public AzByteBuf writeBoolean(boolean value) {
        return write(() -> out.writeBoolean(value));
    }

    public boolean readBoolean() {
        return read(in::readBoolean);
    }

    public AzByteBuf writeUtf(String value) {
        // writeUTF puts a two-byte length first, so a string longer than 65535 bytes in modified
        // UTF-8 fails.
        return write(() -> out.writeUTF(value));
    }

    public String readUtf() {
        return read(in::readUTF);
    }

    public AzByteBuf writeUniqueId(UUID value) {
        return write(() -> {
            out.writeLong(value.getMostSignificantBits());
            out.writeLong(value.getLeastSignificantBits());
        });
    }

    public UUID readUniqueId() {
        // Java evaluates arguments left to right, so the first long read becomes the most
        // significant half, as writeUniqueId wrote it.
        return read(() -> new UUID(in.readLong(), in.readLong()));
    }
}
