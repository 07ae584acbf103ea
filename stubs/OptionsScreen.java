/** Minecraft stand-in (host, not rebuilt): the options page. */
public class OptionsScreen extends ChildScreen {
    /**
     * Ignores options and adds no buttons, unlike Minecraft's options screen.
     */
    public OptionsScreen(gsb parent, gfj.Options options) { super("Ayarlar", parent); }
}
