import java.util.function.Consumer;
import java.util.function.Predicate;

/** Minecraft stand-in (host, not rebuilt): a one-line text field; typing adds at the end. */
public class gjn extends Widget {
    /** Turns the value (and cursor) into what the field shows. */
    public interface a { bfr format(String value, int cursor); }

    private final gio font;
    private String value = "";
    private int limit = 32;
    private Consumer<String> responder;
    private Predicate<String> filter = text -> true;
    private a formatter = (text, cursor) -> bfr.forward(text, zf.a);
    private yh hint;
    private boolean bordered = true;

    public gjn(gio font, int x, int y, int width, int height, yh message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String a() { return value; }

    /** Sets the value if the filter takes it, cut to the maximum length; the responder hears it. */
    public void a(String text) {
        if (!filter.test(text)) return;
        value = text.length() > limit ? text.substring(0, limit) : text;
        if (responder != null) responder.accept(value);
    }

    public void b(Consumer<String> responder) { this.responder = responder; }

    public void c(yh hint) { this.hint = hint; }

    public void d(boolean bordered) { this.bordered = bordered; }

    public void k(int limit) {
        this.limit = limit;
        if (value.length() > limit) a(value.substring(0, limit));
    }

    public void a(Predicate<String> filter) { this.filter = filter; }

    public void a(a formatter) { this.formatter = formatter; }

    /**
     * Only copy, cut and Backspace are handled, with no paste, select-all or cursor keys as in the
     * game's edit box.
     */
    @Override public boolean a(gzb event) {
        if (!k) return false;
        if (event.q() || event.s()) {
            gfj.V().clipboard = value;
            if (event.s()) a("");
            return true;
        }
        if (event.t() == 259 && !value.isEmpty()) {
            a(value.substring(0, value.length() - 1));
            return true;
        }
        return false;
    }

    @Override public boolean charTyped(char character) {
        // Characters are always appended at the end with no check for allowed characters, while
        // the game inserts at the cursor and drops characters that chat does not allow.
        if (!k || value.length() >= limit) return false;
        a(value + character);
        return true;
    }

    @Override protected void b(gir graphics, int mouseX, int mouseY, float delta) {
        int x = aT_(), y = aU_();
        if (bordered) {
            graphics.a(x - 1, y - 1, x + aS_() + 1, y + aR_() + 1, aP_() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.a(x, y, x + aS_(), y + aR_(), 0xFF000000);
        }
        String shown = formatter.format(value, value.length()).text();
        int textY = y + (aR_() - 8) / 2;
        if (shown.isEmpty() && hint != null && !aP_()) graphics.a(font, hint.getString(), x + 4, textY, 0xFF808080, false);
        else graphics.a(font, shown + (aP_() ? "_" : ""), x + 4, textY, k ? 0xFFE0E0E0 : 0xFF707070, false);
    }
}
