/** Minecraft stand-in (host, not rebuilt): a chest screen, bridged to ContainerScreen. */
public class gtw extends ContainerScreen {
    /** Image size. */
    protected int d, e;
    /** Left and top. */
    protected int z, A;
    public final dhs w;

    public gtw(dhs menu, ddl inventory, yh title) {
        super(menu, inventory, title);
        w = menu;
        d = imageWidth;
        e = imageHeight;
    }

    @Override protected void bg_() {
        imageWidth = d;
        imageHeight = e;
        super.bg_();
        z = leftPos;
        A = topPos;
    }

    @Override protected void renderBg(GuiGraphics graphics, float delta, int mouseX, int mouseY) { a(graphics, delta, mouseX, mouseY); }

    /** Background. */
    protected void a(gir graphics, float delta, int mouseX, int mouseY) { super.renderBg((GuiGraphics) graphics, delta, mouseX, mouseY); }

    @Override protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) { d(graphics, mouseX, mouseY); }

    /** Labels. */
    protected void d(gir graphics, int mouseX, int mouseY) { super.renderLabels((GuiGraphics) graphics, mouseX, mouseY); }

    @Override protected void containerTick() { p(); }

    /** Container tick. */
    protected void p() { }

    /**
     * The received click type is ignored and the fixed dhu.a is passed on, while the game forwards
     * the actual click type.
     */
    @Override protected void slotClicked(Slot slot, int index, int button, ClickType type) { a(slot, index, button, dhu.a); }

    /** Clicks a slot. */
    protected void a(dji slot, int index, int button, dhu type) { n.click(index, button, type.toString()); }
}
