/** Minecraft stand-in (host, not rebuilt): readable spelling of the game connection. */
public class ClientPacketListener extends hig {
    ClientPacketListener(gfj client, wu connection) { super(client, connection); }

    public void sendCommand(String command) { client.events.command(command); }
}
