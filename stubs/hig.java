/** Minecraft stand-in (host, not rebuilt): the game side of the connection to a server. */
public class hig {
    final gfj client;
    private final wu connection;

    hig(gfj client, wu connection) {
        this.client = client;
        this.connection = connection;
    }

    public wu m() { return connection; }

    /** Sends a packet to the server. */
    public void b(aby packet) { client.events.sent(this, packet); }
}
