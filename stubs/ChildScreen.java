/** Minecraft stand-in (host, not rebuilt): a plain page with its title; Esc goes back to the parent. */
public class ChildScreen extends Screen {
    private final gsb parent;

    protected ChildScreen(String title, gsb parent) {
        super(Component.literal(title));
        this.parent = parent;
    }

    @Override public void onClose() { minecraft.setScreen(parent); }
}
