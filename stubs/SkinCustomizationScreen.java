/** Minecraft stand-in (host, not rebuilt): the skin page, a plain screen; Esc goes back. */
public class SkinCustomizationScreen extends Screen {
    private final gsb parent;

    public SkinCustomizationScreen(gsb parent, gfj.Options options) {
        super(Component.literal("Karakter Özelleştirme"));
        this.parent = parent;
    }

    @Override public void onClose() { minecraft.setScreen(parent); }
}
