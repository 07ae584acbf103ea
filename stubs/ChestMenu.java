import java.util.List;

/** Minecraft stand-in (host, not rebuilt): readable spelling of a chest menu: ROWS×9 chest slots, then 36 of the player. */
public class ChestMenu extends dhs {
    /** The same list as k. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final List<Slot> slots = (List) k;

    public ChestMenu(int rows, Container chest, Inventory inventory) {
        super(rows);
        for (int i = 0; i < rows * 9; i++) add(new Slot(chest, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        for (int i = 0; i < 27; i++) add(new Slot(inventory, 9 + i, 8 + i % 9 * 18, rows * 18 + 31 + i / 9 * 18));
        for (int i = 0; i < 9; i++) add(new Slot(inventory, i, 8 + i * 18, rows * 18 + 89));
    }

    private void add(Slot slot) {
        slot.index = slot.d = k.size();
        k.add(slot);
    }

    public int getRowCount() { return m(); }

    public Slot getSlot(int index) { return slots.get(index); }
}
