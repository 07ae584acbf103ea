/*
 * Records which Horizon context the current connection announced. Receive claims every channel
 * registration payload and, on the client thread, stores the last horizon:context_ name in it
 * together with the connection, passing both to the lobby login client. Network and skyblock
 * answer true only while that same connection is still current, so a value left over from an
 * earlier connection reads as no context.
 */
import java.nio.charset.StandardCharsets;

/**
 * The Horizon context of the current connection. The server announces it by registering a
 * horizon:context_ channel; a new connection starts with none.
 */
public final class HorizonServerContext {
    private static final String PREFIX = "horizon:context_";
    private static final String SKYBLOCK = "horizon:context_skyblock_v1";

    /**
     * Set together by receive and never cleared here; network compares owner with the current
     * connection, so a new connection counts as having no context.
     */
    private static hig owner;
    private static String context;

    private HorizonServerContext() {
    }

    /**
     * Claims every channel registration. The work runs on the client thread and only while that
     * connection is the current one.
     */
    public static boolean receive(Object connection, Object packet) {
        if (!(packet instanceof HorizonAdminRegister register)) {
            return false;
        }
        gfj client = gfj.V();
        client.execute(() -> {
            // A registration whose connection has been replaced by the time this runs changes
            // nothing.
            if (client.R() != connection) {
                return;
            }
            // The registration lists channel names separated by NUL bytes.
            for (String name : new String(register.bytes(), StandardCharsets.US_ASCII).split("\0")) {
                if (name.startsWith(PREFIX)) {
                    owner = client.R();
                    context = name;
                    HorizonLobbyLoginClient.context(owner, name);
                }
            }
        });
        return true;
    }

    public static boolean skyblock() {
        return network() && SKYBLOCK.equals(context);
    }

    public static boolean network() {
        hig current = gfj.V().R();
        return current != null && current == owner && context != null;
    }
}
