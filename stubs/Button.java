/** Minecraft stand-in (host, not rebuilt): readable spelling of a button. */
public class Button extends gje {
    public interface OnPress { void onPress(Button button); }

    /** Kept with k: a Button takes clicks only while both are true. */
    public boolean active = true;

    private Button(int x, int y, int width, int height, Component message, OnPress press) {
        super(x, y, width, height, message, button -> press.onPress((Button) button), r);
    }

    @Override boolean clickable() { return k && active; }

    public static Builder builder(Component message, OnPress press) { return new Builder(message, press); }

    /**
     * Unlike Minecraft's Button.Builder, this one has no tooltip or narration setter, so a built
     * Button never gets a tooltip or custom narration.
     */
    public static final class Builder {
        private final Component message;
        private final OnPress press;
        private int x, y, width = 150, height = 20;

        private Builder(Component message, OnPress press) {
            this.message = message;
            this.press = press;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() { return new Button(x, y, width, height, message, press); }
    }
}
