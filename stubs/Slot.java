/** Minecraft stand-in (host, not rebuilt): readable spelling of a slot; the host only creates this one. */
public class Slot extends dji {
    public final Container container;
    public int index;

    public Slot(Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.container = container;
    }

    public int getContainerSlot() { return i(); }

    public ItemStack getItem() { return container.getItem(i()); }

    @Override int menuIndex() { return index; }
}
