import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Sends the challenge nonce and login bytes over a Windows named pipe and reads a proof back;
 * cancel may run on another thread to close the open pipe.
 */
final class HorizonLobbyPipe {

    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicReference<RandomAccessFile> handle = new AtomicReference<>();

    byte[] verify(String nonce, byte[] login) throws IOException {
        String name = System.getenv("HORIZON_LOGIN_PIPE");
        // An empty array means no pipe was opened. cancelled is never reset, so once cancel has
        // run, this instance always returns an empty array.
        if (name == null || !name.matches("horizon-login-[0-9a-f]{32}") || cancelled.get()) {
            return new byte[0];
        }
        try (RandomAccessFile channel = new RandomAccessFile(
                "\\\\.\\pipe\\" + name, "rw")) {
            handle.set(channel);
            // Checked again after publishing the handle: a cancel that ran before handle.set found
            // no channel to close, and this check catches it.
            if (cancelled.get()) {
                return new byte[0];
            }
            try {
                // The caller's login array is zeroed in the finally even when writeRequest throws,
                // so callers cannot reuse it.
                writeRequest(channel, nonce, login);
            } finally {
                // The login bytes are wiped once they have been sent.
                Arrays.fill(login, (byte) 0);
            }
            return readProof(channel);
        } finally {
            handle.set(null);
        }
    }

    void cancel() {
        cancelled.set(true);
        // getAndSet hands the channel to only one closer. The verify thread then fails on its next
        // read or write.
        RandomAccessFile channel = handle.getAndSet(null);
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException ignored) {
            }
        }
    }

    static void writeRequest(DataOutput output, String nonce, byte[] login)
            throws IOException {
        // A 64-character lowercase hex nonce always encodes to exactly 64 ASCII bytes, so it needs
        // no length prefix. A login of 1 to 512 bytes fits the short prefix.
        if (nonce == null || !nonce.matches("[0-9a-f]{64}")
                || login.length < 1 || login.length > 512) {
            throw new IOException("Invalid lobby login request");
        }
        // Header "HLG1", then the request version.
        output.writeInt(0x484C4731);
        output.writeByte(3);
        output.write(nonce.getBytes(StandardCharsets.US_ASCII));
        output.writeShort(login.length);
        output.write(login);
    }

    static byte[] readProof(DataInput input) throws IOException {
        int length = input.readInt();
        // Rejects negative lengths and caps the allocation at 4096 bytes.
        if (length < 0 || length > 4096) {
            throw new IOException("Invalid lobby proof length");
        }
        byte[] proof = new byte[length];
        input.readFully(proof);
        // A non-empty proof must be three non-empty URL-safe segments separated by dots.
        int separators = 0;
        int segment = 0;
        for (byte value : proof) {
            // A dot counts as a separator only after a non-empty segment. A leading or doubled dot
            // falls to the else branch and throws.
            if (value == '.' && segment > 0) {
                separators++;
                segment = 0;
            } else if ((value >= 'A' && value <= 'Z') || (value >= 'a' && value <= 'z')
                    || (value >= '0' && value <= '9') || value == '-' || value == '_') {
                segment++;
            } else {
                throw new IOException("Invalid lobby proof encoding");
            }
        }
        // A zero-length proof is returned as is. "ab.c.d" passes with 2 separators and a final
        // segment of 1.
        if (length != 0 && (separators != 2 || segment == 0)) {
            throw new IOException("Invalid lobby proof encoding");
        }
        return proof;
    }
}
