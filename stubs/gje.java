import java.util.function.Supplier;

/** Minecraft stand-in (host, not rebuilt): a button. */
public class gje extends Widget {
    /** What a press does. */
    public interface c { void onPress(gje button); }

    /** How the button's narration is made. */
    public interface Narration { yw create(Supplier<yw> message); }

    /** The default narration: the message itself. */
    public static final Narration r = Supplier::get;

    private final c press;

    /**
     * The narration argument is ignored here, while the game uses it to build what the button
     * narrates.
     */
    public gje(int x, int y, int width, int height, yh message, c press, Narration narration) {
        super(x, y, width, height, message);
        this.press = press;
    }

    public void onPress() { press.onPress(this); }

    @Override void clicked(gzc event) { if (event.t() == 0) onPress(); }

    @Override public boolean a(gzb event) {
        if (!clickable() || event.t() != 257 && event.t() != 32 && event.t() != 335) return false;
        onPress();
        return true;
    }

    @Override protected void b(gir graphics, int mouseX, int mouseY, float delta) {
        int x = aT_(), y = aU_(), right = x + aS_(), bottom = y + aR_();
        // Plain filled rectangles stand in for the game's button sprites.
        graphics.a(x, y, right, bottom, 0xFF000000);
        graphics.a(x + 1, y + 1, right - 1, bottom - 1, !clickable() ? 0xFF3A3A3A : D() || aP_() ? 0xFF7A7AA8 : 0xFF6F6F6F);
        String text = getMessage().getString();
        int color = clickable() ? getMessage().color() : 0xFFA0A0A0;
        graphics.b(gfj.V().font, text, x + (aS_() - gfj.V().font.b(text)) / 2, y + (aR_() - 8) / 2, color);
    }
}
