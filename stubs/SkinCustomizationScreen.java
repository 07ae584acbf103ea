/** Minecraft stand-in (host, not rebuilt): the skin page. */
public class SkinCustomizationScreen extends ChildScreen {
    /**
     * Ignores options and adds no buttons, unlike Minecraft's skin customization screen.
     */
    public SkinCustomizationScreen(gsb parent, gfj.Options options) { super("Karakter Özelleştirme", parent); }
}
