/** Minecraft stand-in (host, not rebuilt): the title screen, outside any server. */
public class TitleScreen extends Screen {
    public static final TitleScreen INSTANCE = new TitleScreen();

    private TitleScreen() { super(Component.literal("Minecraft")); }

    @Override public boolean aY_() { return false; }

    @Override public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float delta) { renderPanorama(graphics, delta); }

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // Plain text where Minecraft shows its logo, splash text and buttons.
        graphics.drawString(font, "Minecraft", (width - font.width("Minecraft")) / 2, height / 4, -1);
        super.render(graphics, mouseX, mouseY, delta);
    }
}
