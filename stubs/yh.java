/** Minecraft stand-in (host, not rebuilt): a piece of text. */
public class yh {
    private final String text;
    private int color = 0xFFFFFFFF;

    protected yh(String text) { this.text = text; }

    public static yw b(String text) { return new yw(text); }

    public static yh c(String text) { return new yh(text); }

    public String getString() { return text; }

    /** The colour the host draws this text in. */
    public int color() { return color; }

    protected void color(int rgb) { color = 0xFF000000 | rgb; }
}
