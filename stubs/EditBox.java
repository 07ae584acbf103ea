import java.util.function.Consumer;

/** Minecraft stand-in (host, not rebuilt): readable spelling of a text field. */
public class EditBox extends gjn {
    public EditBox(gio font, int x, int y, int width, int height, Component message) { super(font, x, y, width, height, message); }

    public void setMaxLength(int limit) { k(limit); }

    public void setValue(String text) { a(text); }

    public String getValue() { return a(); }

    public void setResponder(Consumer<String> responder) { b(responder); }
}
