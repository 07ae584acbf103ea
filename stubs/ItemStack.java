/** Minecraft stand-in (host, not rebuilt): an item, known by its name. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("");
    private final String name;

    public ItemStack(String name) { this.name = name; }

    public boolean isEmpty() { return name.isEmpty(); }

    public Component getHoverName() { return Component.literal(name); }
}
