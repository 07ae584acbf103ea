import org.joml.Matrix3x2fStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Minecraft stand-in (host, not rebuilt): draw calls. It draws with Java2D onto the window's
 * image, in GUI units times the pixel ratio, through the pose that every call applies.
 */
public class gir {
    private final Graphics2D graphics;
    private final int ratio;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    /** The texts drawn so far, in order. */
    public final List<String> texts = new ArrayList<>();

    gir(BufferedImage target, int ratio) {
        this.graphics = target.createGraphics();
        this.ratio = ratio;
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.setFont(gio.FONT);
    }

    public Matrix3x2fStack e() { return pose; }

    private Graphics2D posed() {
        graphics.setTransform(new AffineTransform(ratio * pose.m00, ratio * pose.m01, ratio * pose.m10,
                ratio * pose.m11, ratio * pose.m20, ratio * pose.m21));
        return graphics;
    }

    /** A point in GUI units after the pose. */
    float[] map(float x, float y) {
        return new float[]{pose.m00 * x + pose.m10 * y + pose.m20, pose.m01 * x + pose.m11 * y + pose.m21};
    }

    /** Fills a rectangle. */
    public void a(int x1, int y1, int x2, int y2, int argb) {
        Graphics2D g = posed();
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Text, its top left at x, y. */
    public void a(gio font, String text, int x, int y, int argb, boolean shadow) {
        texts.add(text);
        Graphics2D g = posed();
        int baseline = y + 7;
        if (shadow) {
            g.setColor(new Color((argb & 0xFCFCFC) >> 2 | argb & 0xFF000000, true));
            g.drawString(text, x + 1, baseline + 1);
        }
        g.setColor(new Color(argb, true));
        g.drawString(text, x, baseline);
    }

    /** Text with a shadow. */
    public void b(gio font, String text, int x, int y, int argb) { a(font, text, x, y, argb, true); }

    /** A registered texture, its u and v range drawn into the rectangle. */
    public void a(amo texture, int x1, int y1, int x2, int y2, float u0, float u1, float v0, float v1) {
        BufferedImage image = texture == null ? null : gfj.V().getTextureManager().get(texture);
        if (image == null) return;
        int w = image.getWidth(), h = image.getHeight();
        posed().drawImage(image, x1, y1, x2, y2, Math.round(u0 * w), Math.round(v0 * h), Math.round(u1 * w), Math.round(v1 * h), null);
    }

    /** A tooltip beside the mouse. */
    public void a(gio font, yh text, int x, int y) {
        pose.pushMatrix().identity();
        try {
            // Draws a single line on a flat box with no frame and no shifting to stay on screen,
            // while the game's tooltip has a border and moves to fit the window.
            int width = font.b(text.getString()) + 6;
            a(x + 10, y - 14, x + 10 + width, y - 1, 0xF0100010);
            a(font, text.getString(), x + 13, y - 11, 0xFFFFFFFF, false);
        } finally { pose.popMatrix(); }
    }

    /** Fills in GUI units, outside the pose. */
    void fillOnScreen(int x1, int y1, int x2, int y2, int argb) {
        pose.pushMatrix().identity();
        try { a(x1, y1, x2, y2, argb); } finally { pose.popMatrix(); }
    }

    public void dispose() { graphics.dispose(); }
}
