/** Minecraft stand-in (host, not rebuilt): readable spelling of a chest screen. */
public class ContainerScreen extends Screen {
    protected int leftPos, topPos, imageWidth = 176, imageHeight;
    protected final ChestMenu menu;

    public ContainerScreen(dhs menu, ddl inventory, yh title) {
        super(title);
        this.menu = (ChestMenu) menu;
        imageHeight = 114 + menu.m() * 18;
    }

    @Override protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        renderBg(graphics, delta, mouseX, mouseY);
        super.render(graphics, mouseX, mouseY, delta);
        dji hovered = null;
        for (dji slot : menu.k) {
            int x = leftPos + slot.x, y = topPos + slot.y;
            ItemStack item = slot.c.getItem(slot.i());
            if (!item.isEmpty()) {
                String name = item.getHoverName().getString();
                // Draws a filled square with the first two letters of the item's name, where
                // Minecraft's container screen draws the item's icon and count.
                graphics.fill(x + 1, y + 1, x + 15, y + 15, 0xFF8B6A3E);
                graphics.drawString(font, name.substring(0, Math.min(2, name.length())), x + 2, y + 4, -1);
            }
            if (mouseX >= x && mouseY >= y && mouseX < x + 16 && mouseY < y + 16) hovered = slot;
        }
        graphics.e().pushMatrix().translate(leftPos, topPos);
        try { renderLabels(graphics, mouseX, mouseY); } finally { graphics.e().popMatrix(); }
        if (hovered != null && !hovered.c.getItem(hovered.i()).isEmpty()) graphics.a(font, hovered.c.getItem(hovered.i()).getHoverName(), mouseX, mouseY);
    }

    /** The chest's panel and slot frames. */
    protected void renderBg(GuiGraphics graphics, float delta, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        for (dji slot : menu.k) {
            int x = leftPos + slot.x, y = topPos + slot.y;
            graphics.fill(x - 1, y - 1, x + 17, y + 17, 0xFF373737);
            graphics.fill(x, y, x + 17, y + 17, 0xFFFFFFFF);
            graphics.fill(x, y, x + 16, y + 16, 0xFF8B8B8B);
        }
    }

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, q().getString(), 8, 6, 0xFF404040, false);
        graphics.drawString(font, "Envanter", 8, imageHeight - 94, 0xFF404040, false);
    }

    /**
     * Always runs containerTick, whereas Minecraft's container screen first checks that the player
     * is alive and otherwise closes the container.
     */
    @Override public void tick() { containerTick(); }

    protected void containerTick() { }

    /** Widgets first, then the slot under the mouse. */
    @Override public boolean a(gzc event, boolean doubleClick) {
        if (super.a(event, doubleClick)) return true;
        for (dji slot : menu.k) {
            int x = leftPos + slot.x, y = topPos + slot.y;
            if (slot instanceof Slot readable && event.u() >= x && event.v() >= y && event.u() < x + 16 && event.v() < y + 16) {
                slotClicked(readable, slot.menuIndex(), event.t(), ClickType.PICKUP);
                return true;
            }
        }
        return false;
    }

    /** Tells the server about a click on a slot. */
    protected void slotClicked(Slot slot, int index, int button, ClickType type) { minecraft.click(index, button, type.name()); }
}
