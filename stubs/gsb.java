import java.util.ArrayList;
import java.util.List;

/** Minecraft stand-in (host, not rebuilt): a screen. */
public class gsb {
    private final yh title;
    private final List<Widget> widgets = new ArrayList<>();
    private Widget focused;
    /** Width and height in GUI units. */
    public int o, p;
    public gio q;
    public gfj n;

    public gsb(yh title) { this.title = title; }

    /** The host lays the screen out for a window size. */
    final void resize(gfj client, int width, int height) {
        n = client;
        o = width;
        p = height;
        q = client.font;
        t();
        bg_();
    }

    /** Init: adds the widgets. */
    protected void bg_() { }

    public <T extends Widget> T c(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** Removes all widgets. */
    public void t() {
        widgets.clear();
        a((Widget) null);
    }

    /** Focuses a widget. */
    public void a(Widget widget) {
        if (focused != null) focused.focused = false;
        focused = widget;
        if (widget != null) widget.focused = true;
    }

    /** The initial focus. */
    public void b(Widget widget) { a(widget); }

    public Widget aO_() { return focused; }

    public List<Widget> widgets() { return List.copyOf(widgets); }

    /** Esc: back to the game. */
    public void aX_() { n.a(null); }

    /** The screen was removed. */
    public void aZ_() { }

    /** A tick. */
    public void e() { }

    /** Renders the widgets. */
    public void a(gir graphics, int mouseX, int mouseY, float delta) {
        for (Widget widget : List.copyOf(widgets)) widget.render(graphics, mouseX, mouseY, delta);
    }

    /** The background. */
    public void b(gir graphics, int mouseX, int mouseY, float delta) { graphics.a(0, 0, o, p, 0xA0101010); }

    /**
     * Tab and arrow keys do not move focus here, unlike the game's screen, which uses them to
     * navigate between widgets.
     */
    public boolean a(gzb event) {
        if (event.t() == 256 && aY_()) {
            aX_();
            return true;
        }
        return focused != null && focused.a(event);
    }

    public boolean charTyped(char character) { return focused != null && focused.charTyped(character); }

    /** A mouse press: the first widget that takes it gets the focus. */
    public boolean a(gzc event, boolean doubleClick) {
        for (Widget widget : List.copyOf(widgets)) {
            if (widget.clickable() && widget.over(event.u(), event.v())) {
                // Focus moves before the widget handles the press and stays even if it declines,
                // while the game focuses a child only after it accepts the click.
                a(widget);
                return widget.a(event, doubleClick);
            }
        }
        return false;
    }

    /** A mouse release. */
    public boolean b(gzc event) { return false; }

    /** A mouse drag. */
    public boolean a(gzc event, double deltaX, double deltaY) { return false; }

    /** Closes on Esc. */
    public boolean aY_() { return true; }

    /** Pauses the game while open. */
    public boolean ba_() { return true; }

    public yh q() { return title; }

    public gio C() { return q; }
}
