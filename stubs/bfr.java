/** Minecraft stand-in (host, not rebuilt): formatted text, as a text field displays it. */
public final class bfr {
    private final String text;

    private bfr(String text) { this.text = text; }

    public static bfr forward(String text, zf style) { return new bfr(text); }

    public String text() { return text; }
}
