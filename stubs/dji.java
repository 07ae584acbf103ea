/** Minecraft stand-in (host, not rebuilt): a menu slot. */
public class dji {
    public final Container c;
    private final int slot;
    public final int x, y;
    /** The index in the menu. */
    public int d;

    public dji(Container container, int slot, int x, int y) {
        this.c = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    /** The index in the container. */
    public int i() { return slot; }

    /** The menu index the host clicks: a Slot keeps it in index. */
    int menuIndex() { return d; }
}
