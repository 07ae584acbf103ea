import java.net.SocketAddress;

/** Minecraft stand-in (host, not rebuilt): the network connection. Nothing is dialled. */
public class wu {
    private final gfj client;
    private final SocketAddress address;
    private final boolean direct;

    wu(gfj client, SocketAddress address, boolean direct) {
        this.client = client;
        this.address = address;
        this.direct = direct;
    }

    /** The remote address. */
    public SocketAddress d() { return address; }

    /** True for a direct network connection, false for an in-memory one. */
    public boolean i() { return direct; }

    /** Disconnects with a reason. */
    public void a(yh reason) {
        // No channel is closed; only the client's current connection is left.
        if (client.R() != null && client.R().m() == this) client.leave(reason.getString());
    }
}
