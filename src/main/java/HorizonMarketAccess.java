/*
 * Decides whether the market may open, and opens it. allowed reads the connection through the
 * accessors on gfj, hig and wu, and returns true only when permits accepts that address and
 * HorizonServerContext.skyblock() is also true. open builds a HorizonMarketScreen only after
 * allowed returns true.
 */
import java.net.InetSocketAddress;
import java.net.SocketAddress;

public final class HorizonMarketAccess {

    private HorizonMarketAccess() {
    }

    public static boolean allowed() {
        gfj game = gfj.V();
        hig session = game.R();
        if (game.r == null || session == null) {
            return false;
        }
        wu connection = session.m();
        return connection != null && permits(connection.d(), connection.i(),
                System.getenv("HORIZON_LOGIN_TARGET")) && HorizonServerContext.skyblock();
    }

    // Only the production server or a local private tunnel may open the market.
    static boolean permits(SocketAddress address, boolean direct, String route) {
        // Only a connection flagged direct with a resolved InetSocketAddress is checked further.
        // The production case compares the literal host string and port. The tunnel case also
        // needs the HORIZON_LOGIN_TARGET value, passed in as route, to equal private-tunnel, plus
        // a loopback address on its own port.
        if (!direct || !(address instanceof InetSocketAddress inet)
                || inet.getAddress() == null) {
            return false;
        }
        boolean production = inet.getPort() == 25565
                && inet.getAddress().getHostAddress().equals("203.0.113.10");
        boolean demo = "private-tunnel".equals(route) && inet.getPort() == 25570
                && inet.getAddress().isLoopbackAddress();
        return production || demo;
    }

    public static void open(gsb parent) {
        if (allowed()) {
            gfj.V().a(new HorizonMarketScreen(parent));
        }
    }
}
