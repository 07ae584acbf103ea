/** Minecraft stand-in (host, not rebuilt): readable spelling of a screen, bridged to gsb. */
public class Screen extends gsb {
    protected int width, height;
    protected gio font;
    protected gfj minecraft;

    protected Screen(yh title) { super(title); }

    @Override protected void bg_() {
        width = o;
        height = p;
        font = q;
        minecraft = n;
        init();
    }

    protected void init() { }

    public <T extends Widget> T addRenderableWidget(T widget) { return c(widget); }

    protected void clearWidgets() { t(); }

    @Override public void e() { tick(); }

    public void tick() { }

    @Override public void a(gir graphics, int mouseX, int mouseY, float delta) { render((GuiGraphics) graphics, mouseX, mouseY, delta); }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) { super.a(graphics, mouseX, mouseY, delta); }

    @Override public void b(gir graphics, int mouseX, int mouseY, float delta) { renderBackground((GuiGraphics) graphics, mouseX, mouseY, delta); }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float delta) { super.b(graphics, mouseX, mouseY, delta); }

    /**
     * Fills one flat color where Minecraft's screens draw the rotating panorama.
     */
    protected void renderPanorama(GuiGraphics graphics, float delta) { graphics.fill(0, 0, width, height, 0xFF35607F); }

    @Override public void aX_() { onClose(); }

    public void onClose() { super.aX_(); }
}
