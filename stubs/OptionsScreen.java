/** Minecraft stand-in (host, not rebuilt): the options page, a plain screen; Esc goes back. */
public class OptionsScreen extends Screen {
    private final gsb parent;

    public OptionsScreen(gsb parent, gfj.Options options) {
        super(Component.literal("Ayarlar"));
        this.parent = parent;
    }

    @Override public void onClose() { minecraft.setScreen(parent); }
}
