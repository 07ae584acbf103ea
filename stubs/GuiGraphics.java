import java.awt.image.BufferedImage;

/** Minecraft stand-in (host, not rebuilt): readable spelling of the draw calls; the host only creates this one. */
public class GuiGraphics extends gir {
    public GuiGraphics(BufferedImage target, int ratio) { super(target, ratio); }

    public void fill(int x1, int y1, int x2, int y2, int argb) { a(x1, y1, x2, y2, argb); }

    public void drawString(gio font, String text, int x, int y, int argb) { b(font, text, x, y, argb); }

    public void drawString(gio font, String text, int x, int y, int argb, boolean shadow) { a(font, text, x, y, argb, shadow); }
}
