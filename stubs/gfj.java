import com.mojang.authlib.GameProfile;

import java.awt.image.BufferedImage;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Minecraft stand-in (host, not rebuilt): the game client. The program driving it (the example
 * host) gets what the client sends and shows through {@link Events}.
 */
public class gfj {
    /** What the client hands to the program around it. */
    public interface Events {
        void sent(hig connection, aby packet);

        void command(String command);

        void click(int slot, int button, String type);

        /** The connection ended; reason is null when the server closed it. */
        void disconnected(hig connection, String reason);

        void screen(gsb screen);
    }

    private static volatile gfj instance;
    final Events events;
    private final GameProfile profile;
    private final Thread thread = Thread.currentThread();
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Window window = new Window();
    private final TextureManager textures = new TextureManager();
    final gio font = new gio();
    private ClientPacketListener connection;
    public ClientLevel r, level;
    public LocalPlayer s;
    public gsb x;
    public final Options options = new Options();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final ddl inventory = new Inventory();
    /**
     * The clipboard is a plain string field here, while the game reads and writes the system
     * clipboard through GLFW.
     */
    public String clipboard = "";

    public gfj(Events events, GameProfile profile) {
        this.events = events;
        this.profile = profile;
        instance = this;
    }

    public static gfj V() { return instance; }

    public hig R() { return connection; }

    public ClientPacketListener getConnection() { return connection; }

    public Window aR() { return window; }

    public GameProfile ad() { return profile; }

    public TextureManager getTextureManager() { return textures; }

    /**
     * Each call builds a new ReportingContext, while the game keeps a single one on the client and
     * returns that.
     */
    public ReportingContext getReportingContext() { return new ReportingContext(); }

    /** Runs at once on the client thread; from any other thread it waits for the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) task.run();
        else tasks.add(task);
    }

    /** One client tick: the queued work, then the screen's tick. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (x != null) x.e();
    }

    public void setScreen(gsb screen) { a(screen); }

    /** Sets the screen; null goes back to the game, or to the title screen without a world. */
    public void a(gsb screen) {
        if (screen == null && r == null) screen = TitleScreen.INSTANCE;
        // The title screen is outside any server: going there while connected leaves it.
        if (screen == TitleScreen.INSTANCE && connection != null) close("Bağlantı kesildi.");
        gsb old = x;
        if (old != null && old != screen) old.aZ_();
        x = screen;
        mouseHandler.grabbed = screen == null;
        if (old != screen) events.screen(screen);
        if (screen != null) screen.resize(this, window.width, window.height);
    }

    /** A click on a menu slot goes to the server. */
    public void click(int slot, int button, String type) { events.click(slot, button, type); }

    /** A new direct connection to a server, with a world and a player. */
    public void connect(SocketAddress address, boolean direct) {
        if (connection != null) close(null);
        connection = new ClientPacketListener(this, new wu(this, address, direct));
        r = level = new ClientLevel();
        s = new LocalPlayer();
        a(null);
    }

    /** The client leaves the server. */
    void leave(String reason) {
        close(reason);
        a(TitleScreen.INSTANCE);
    }

    /** The server closes the connection. */
    public void closed() {
        if (connection == null) return;
        close(null);
        a(TitleScreen.INSTANCE);
    }

    private void close(String reason) {
        hig old = connection;
        connection = null;
        r = level = null;
        s = null;
        events.disconnected(old, reason);
    }

    /** The window: its size in GUI units and its pixels per unit. */
    public static final class Window {
        int width = 640, height = 360, ratio = 2;

        /** Width in pixels. */
        public int k() { return width * ratio; }

        /** Width in GUI units. */
        public int o() { return width; }

        public int height() { return height; }

        public int ratio() { return ratio; }
    }

    /** Resizes the window; the screen is laid out again. */
    public void resize(int width, int height, int ratio) {
        window.width = width;
        window.height = height;
        window.ratio = ratio;
        if (x != null) x.resize(this, width, height);
    }

    /** Textures the host keeps by id. */
    public static final class TextureManager {
        private final Map<amo, BufferedImage> images = new HashMap<>();

        public void register(amo id, int width, int height, int[] argb) {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, width, height, argb, 0, width);
            images.put(id, image);
        }

        public void release(amo id) { images.remove(id); }

        public BufferedImage get(amo id) { return images.get(id); }

        public int count() { return images.size(); }
    }

    public static final class ClientLevel { }

    public static final class LocalPlayer { }

    public static final class Options { }

    public static final class MouseHandler {
        boolean grabbed;

        public void grabMouse() { grabbed = true; }
    }

    public static final class ReportingContext {
        /** No report draft is kept here, so the action runs at once. */
        public void draftReportHandled(gfj client, gsb screen, Runnable action, boolean quitting) { action.run(); }
    }
}
