/*
 * Drives the Horizon client classes from a line-based script and prints what they do. Each line
 * names a command and its arguments, and run dispatches it. A fresh frame is drawn after every
 * line, so widget boxes, tooltips and screenshots always follow the latest state. Received
 * payloads are decoded with the incoming codec map and offered to the receivers in order until one
 * claims them. Payloads the client sends come back through sent, are encoded with the outgoing map
 * and printed as "> channel text". The event callbacks print commands, slot clicks, screen changes
 * and disconnects, and a disconnect clears the lobby login, checkout and admin client state.
 */
import com.mojang.authlib.GameProfile;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiPredicate;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/**
 * Example host (not Minecraft): does the game client's part around the Horizon classes, on the
 * stand-in client in stubs/, driven by one line a event (see the README). It registers the Horizon
 * codecs, hands received payloads to the Horizon receivers, runs the command hooks, opens the pause
 * menu and the chest screens, draws the depot pager over chest screens and runs the reset hooks on
 * disconnect. Script lines in, printed lines out: main reads standard input, tests call line().
 */
public final class HorizonExample implements gfj.Events {
    /**
     * Order matters: receive stops at the first receiver that returns true, and
     * HorizonServerContext.receive claims every HorizonAdminRegister, so registrations never reach
     * the later receivers.
     */
    private static final List<BiPredicate<Object, Object>> RECEIVERS = List.of(HorizonServerContext::receive,
            HorizonAdminClient::receive, HorizonCheckoutClient::receive, HorizonLobbyLoginClient::receive);
    /**
     * Two maps because only the lobby messages differ by direction; both are keyed by the payload
     * type id as text, the same string a script line gives as its channel.
     */
    private final Map<String, acd.c<? super wx>> incoming = codecs(true), outgoing = codecs(false);
    private final Consumer<String> out;
    private final gfj client;
    /**
     * Set by the last "menu" line; an "item" line before any menu line throws a
     * NullPointerException, which line prints as an error.
     */
    private ChestMenu menu;
    /**
     * Position of the last click, reused by every later frame as the mouse point, so hover drawing
     * such as tooltips stays at that point.
     */
    private int mouseX, mouseY;
    private BufferedImage frame;
    /**
     * Replaced by each frame; it starts as an empty list so texts() never returns null.
     */
    private List<String> texts = List.of();

    public HorizonExample(Consumer<String> out) {
        this.out = out;
        // A fixed profile keeps the printed output the same from run to run.
        client = new gfj(this, new GameProfile(UUID.fromString("5f8a1d2e-3b4c-4d5e-8f90-123456789abc"), "Oyuncu"));
        client.a(null);
    }

    public static void main(String[] args) throws IOException {
        HorizonExample host = new HorizonExample(System.out::println);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Each line is run as soon as it is read, until standard input ends.
        for (String line; (line = input.readLine()) != null; ) host.line(line);
        System.exit(0);
    }

    /**
     * Collects what the payload classes register into a plain list, then indexes the entries by
     * their type id text. The admin and checkout registrations are the same for both directions;
     * only the lobby message list changes. An entry whose id repeats replaces the earlier one.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Map<String, acd.c<? super wx>> codecs(boolean fromServer) {
        ArrayList list = new ArrayList<>();
        HorizonAdminPayload.register(list);
        HorizonCheckoutPayload.register(list);
        if (fromServer) HorizonLobbyMessage.incoming(list);
        else HorizonLobbyMessage.outgoing(list);
        Map<String, acd.c<? super wx>> codecs = new HashMap<>();
        for (Object entry : list) codecs.put(((acd.c<?>) entry).type.id().toString(), (acd.c<? super wx>) entry);
        return codecs;
    }

    public gfj client() { return client; }

    /** Runs one script line and draws the frame that follows it. */
    public void line(String raw) {
        // Blank lines and lines starting with # do nothing, and no frame is drawn for them.
        String line = raw.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        // Only the first space splits, so the rest keeps its own spaces: "menu 3 My chest" gives
        // command "menu" and rest "3 My chest".
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        // A failing line prints one error line and the script goes on; the frame below is still
        // drawn.
        try {
            run(words[0], rest);
        } catch (RuntimeException | IOException | InterruptedException e) {
            out.accept("error " + words[0] + ": " + e);
        }
        frame();
    }

    private void run(String command, String rest) throws IOException, InterruptedException {
        // args splits on every space; commands that take free text read rest instead.
        String[] args = rest.isEmpty() ? new String[0] : rest.split(" ");
        switch (command) {
            case "connect" -> {
                // Splitting at the last colon lets the host part contain colons, so "::1:25565"
                // gives host "::1" and port 25565; without a colon substring throws and the line
                // prints as an error.
                int colon = rest.lastIndexOf(':');
                client.connect(new InetSocketAddress(InetAddress.getByName(rest.substring(0, colon)),
                        Integer.parseInt(rest.substring(colon + 1))), true);
            }
            // The first word is the channel and everything after the first space is the payload
            // text, spaces included; a bare channel sends an empty payload.
            case "recv" -> receive(args[0], rest.contains(" ") ? rest.substring(rest.indexOf(' ') + 1) : "");
            case "menu" -> {
                // The container gets rows × 9 slots, e.g. 3 rows give 27, and the screen title is
                // the text after the row count.
                int rows = Integer.parseInt(args[0]);
                menu = new ChestMenu(rows, new Container(rows * 9), (Inventory) client.inventory);
                client.a(HorizonTradeScreen.create(menu, (Inventory) client.inventory,
                        Component.literal(rest.substring(rest.indexOf(' ') + 1))));
            }
            case "item" -> {
                // The slot is looked up by index in menu.k; a missing name after the index puts
                // ItemStack.EMPTY there.
                dji slot = menu.k.get(Integer.parseInt(args[0]));
                String name = rest.contains(" ") ? rest.substring(rest.indexOf(' ') + 1) : "";
                slot.c.setItem(slot.i(), name.isEmpty() ? ItemStack.EMPTY : new ItemStack(name));
            }
            // A leading slash is dropped, so "command /admin" and "command admin" send the same
            // text.
            case "command" -> client.getConnection().sendCommand(rest.startsWith("/") ? rest.substring(1) : rest);
            case "pause" -> client.a(new HorizonPauseScreen(true));
            case "press" -> press(rest);
            case "click" -> click(Double.parseDouble(args[0]), Double.parseDouble(args[1]));
            case "type" -> {
                for (char character : rest.toCharArray()) client.x.charTyped(character);
            }
            // The second constructor argument is true only when the second word is exactly "ctrl".
            case "key" -> client.x.a(new gzb(Integer.parseInt(args[0]), args.length > 1 && args[1].equals("ctrl")));
            case "tick" -> {
                // Runs the given number of ticks, one when no number is given; zero or a negative
                // count runs none.
                for (int i = args.length > 0 ? Integer.parseInt(args[0]) : 1; i > 0; i--) tick();
            }
            case "wait" -> {
                // Milliseconds are turned into nanoseconds, and a tick runs after every 50 ms
                // sleep until that time has passed, so "wait 300" gives about six ticks and lets
                // work the client puts off to a later tick happen.
                long end = System.nanoTime() + Long.parseLong(args[0]) * 1_000_000L;
                while (System.nanoTime() < end) {
                    Thread.sleep(50);
                    tick();
                }
            }
            // Without a third number the window keeps its current ratio.
            case "size" -> client.resize(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
                    args.length > 2 ? Integer.parseInt(args[2]) : client.aR().ratio());
            case "widgets" -> {
                // Prints the screen line first, then one line per widget: rounded x, y, width and
                // height, a flag that is true when widget.k is set and the widget is not an
                // inactive Button, and the label last, so a label with spaces stays whole.
                screen(client.x);
                if (client.x != null) for (Widget widget : client.x.widgets()) {
                    float[] box = widget.shown();
                    out.accept(Math.round(box[0]) + " " + Math.round(box[1]) + " " + Math.round(box[2]) + " "
                            + Math.round(box[3]) + " " + (widget.k && (!(widget instanceof Button button) || button.active))
                            + " " + widget.getMessage().getString());
                }
            }
            case "shot" -> {
                File file = new File(rest);
                // Creates any missing parent folders, then redraws so the file shows the state
                // after every earlier line.
                if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
                frame();
                ImageIO.write(frame, "png", file);
            }
            case "disconnect" -> client.closed();
            default -> out.accept("error unknown line: " + command);
        }
    }

    /**
     * An unknown channel or a decode failure prints an error and drops the payload, so none of the
     * receivers sees it.
     */
    private void receive(String channel, String text) {
        acd.c<? super wx> codec = incoming.get(channel);
        if (codec == null) {
            out.accept("error no codec for " + channel);
            return;
        }
        wx buffer = new wx();
        // The text is unescaped and written as UTF-8 bytes, so a script can give the newlines and
        // NUL separators that payloads such as channel registrations need.
        buffer.writeBytes(unescape(text).getBytes(StandardCharsets.UTF_8));
        Object payload;
        try {
            payload = codec.codec.decode(buffer);
        } catch (RuntimeException e) {
            out.accept("error " + channel + ": " + e.getMessage());
            return;
        }
        Object connection = client.R();
        // The first receiver that returns true claims the payload; if none does, it is dropped
        // without output.
        for (BiPredicate<Object, Object> receiver : RECEIVERS) if (receiver.test(connection, payload)) return;
    }

    /**
     * Undoes only the two escapes that sent produces, so a printed payload can be fed back as a
     * recv line; other backslashes pass through unchanged.
     */
    private static String unescape(String text) {
        return text.replace("\\n", "\n").replace("\\0", "\0");
    }

    /**
     * Clicks the centre of the first widget whose label equals the text exactly, e.g. a box at x
     * 10, y 20, width 100, height 20 is clicked at (60, 30).
     */
    private void press(String label) {
        for (Widget widget : client.x == null ? List.<Widget>of() : client.x.widgets()) {
            if (widget.getMessage().getString().equals(label)) {
                float[] box = widget.shown();
                click(box[0] + box[2] / 2, box[1] + box[3] / 2);
                return;
            }
        }
        out.accept("error no widget " + label);
    }

    /** A left click: chest screens offer it to the depot pager first. */
    private void click(double x, double y) {
        mouseX = (int) x;
        mouseY = (int) y;
        gsb screen = client.x;
        if (screen == null) return;
        gzc event = new gzc(x, y, new gzc.Info(0, 0));
        // On container screens the depot pager gets the click first; when it handles it, the
        // screen never sees the event.
        if (screen instanceof ContainerScreen && HorizonDepotPages.click(screen, event)) return;
        screen.a(event, false);
        // The second call runs only if the same screen is still current, so a click that closed or
        // replaced it is not passed on to a screen that is gone.
        if (client.x == screen) screen.b(event);
    }

    private void tick() {
        // Every tick redraws, so texts() and later screenshots follow the ticked state.
        client.tick();
        frame();
    }

    /** Draws the current screen onto the window's image. */
    private BufferedImage frame() {
        gfj.Window window = client.aR();
        // A new image each time, so nothing from an earlier screen remains in it.
        frame = new BufferedImage(window.k(), window.height() * window.ratio(), BufferedImage.TYPE_INT_RGB);
        GuiGraphics graphics = new GuiGraphics(frame, window.ratio());
        try {
            graphics.fill(0, 0, window.o(), window.height(), client.r != null ? 0xFF6A8F4E : 0xFF000000);
            gsb screen = client.x;
            if (screen != null) {
                screen.b(graphics, mouseX, mouseY, 0.0F);
                screen.a(graphics, mouseX, mouseY, 0.0F);
                // The pager is drawn after both screen passes, so it lies on top of the chest
                // screen.
                if (screen instanceof ContainerScreen) HorizonDepotPages.render(screen, graphics, mouseX, mouseY);
            }
        } finally {
            // Dispose runs even when drawing throws; texts is then left from the previous frame
            // because the assignment below is skipped.
            graphics.dispose();
        }
        texts = graphics.texts;
        return frame;
    }

    /** The texts that the last frame drew through the host. */
    public List<String> texts() { return texts; }

    /**
     * Encodes each outgoing payload with the outgoing map and prints it in the escaped form a recv
     * line takes; encode failures and unknown channels print an error instead.
     */
    @Override public void sent(hig connection, aby packet) {
        acd payload = packet.payload();
        String channel = payload.a().id().toString();
        @SuppressWarnings("unchecked") aao<wx, acd> codec = outgoing.containsKey(channel) ? (aao<wx, acd>) outgoing.get(channel).codec : null;
        if (codec == null) {
            out.accept("error no codec for " + channel);
            return;
        }
        wx buffer = new wx();
        try {
            codec.encode(buffer, payload);
        } catch (RuntimeException e) {
            out.accept("error " + channel + ": " + e.getMessage());
            return;
        }
        // Copies exactly the readable bytes the encoder wrote.
        byte[] bytes = new byte[buffer.readableBytes()];
        buffer.readBytes(bytes);
        // NUL and newline are escaped so each payload stays on one printed line.
        out.accept("> " + channel + " " + new String(bytes, StandardCharsets.UTF_8).replace("\0", "\\0").replace("\n", "\\n"));
    }

    /**
     * The admin and checkout hooks run before the line is printed, so anything they send appears
     * first, as the admin tests expect with the channel registration line.
     */
    @Override public void command(String command) {
        HorizonAdminClient.beforeCommand(command);
        HorizonCheckoutClient.beforeCommand(command);
        out.accept("> command " + command);
    }

    @Override public void click(int slot, int button, String type) { out.accept("> click " + slot + " " + button + " " + type); }

    /**
     * A null reason prints nothing, but the three reset hooks run either way.
     */
    @Override public void disconnected(hig connection, String reason) {
        if (reason != null) out.accept("> disconnect " + reason);
        HorizonLobbyLoginClient.reset(connection);
        HorizonCheckoutClient.reset();
        HorizonAdminClient.reset();
    }

    /**
     * Prints the screen's simple class name followed by the string of screen.q(), or "screen none"
     * when there is no screen.
     */
    @Override public void screen(gsb screen) {
        out.accept(screen == null ? "screen none" : "screen " + screen.getClass().getSimpleName() + " " + screen.q().getString());
    }
}
