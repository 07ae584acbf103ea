/** Minecraft stand-in (host, not rebuilt): a line of text; it takes no clicks. */
public class StringWidget extends Widget {
    private final gio font;

    public StringWidget(int x, int y, int width, int height, Component text, gio font) {
        super(x, y, width, height, text);
        this.font = font;
        k = false;
    }

    @Override protected void b(gir graphics, int mouseX, int mouseY, float delta) {
        graphics.b(font, getMessage().getString(), aT_(), aU_(), getMessage().color());
    }
}
