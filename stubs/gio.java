import java.awt.Font;
import java.awt.font.FontRenderContext;

/** Minecraft stand-in (host, not rebuilt): the GUI font, any installed sans-serif at 8 units. */
public class gio {
    static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 8);
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

    /** Width in GUI units. */
    public int b(String text) { return (int) Math.ceil(FONT.getStringBounds(text, CONTEXT).getWidth()); }

    public int width(String text) { return b(text); }

    public int width(Component text) { return b(text.getString()); }
}
