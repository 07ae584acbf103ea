/**
 * Minecraft stand-in (host, not rebuilt): what buttons and text fields have in common, so that a
 * screen adds, focuses, draws and clicks them alike.
 */
public abstract class Widget {
    private final int left, top, width, height;
    private yh message;
    private final float[] shown = new float[4];
    private boolean drawn;
    boolean hovered, focused;
    /** Active: only an active widget takes clicks and keys. */
    public boolean k = true;

    protected Widget(int x, int y, int width, int height, yh message) {
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int aT_() { return left; }

    public int aU_() { return top; }

    public int aS_() { return width; }

    public int aR_() { return height; }

    /** Hovered in the last frame. */
    public boolean D() { return hovered; }

    public boolean aP_() { return focused; }

    public yh getMessage() { return message; }

    public void setMessage(yh message) { this.message = message; }

    protected yw f() { return yh.b(message.getString()); }

    /** Draws the widget. */
    protected void b(gir graphics, int mouseX, int mouseY, float delta) { }

    boolean clickable() { return k; }

    boolean over(double x, double y) { return x >= left && y >= top && x < left + width && y < top + height; }

    final void render(gir graphics, int mouseX, int mouseY, float delta) {
        hovered = over(mouseX, mouseY);
        float[] corner = graphics.map(left, top), end = graphics.map(left + width, top + height);
        shown[0] = corner[0]; shown[1] = corner[1]; shown[2] = end[0] - corner[0]; shown[3] = end[1] - corner[1];
        drawn = true;
        b(graphics, mouseX, mouseY, delta);
    }

    /** Where the last frame showed the widget, in GUI units: x, y, width, height. */
    public float[] shown() { return drawn ? shown.clone() : new float[]{left, top, width, height}; }

    /** A mouse press; true when the widget took it. */
    public boolean a(gzc event, boolean doubleClick) {
        // Takes a press of any mouse button and plays no sound, unlike Minecraft's widgets, which
        // accept only their valid buttons and play a click sound.
        if (!clickable() || !over(event.u(), event.v())) return false;
        clicked(event);
        return true;
    }

    void clicked(gzc event) { }

    /** A key press; true when the widget took it. */
    public boolean a(gzb event) { return false; }

    public boolean charTyped(char character) { return false; }
}
