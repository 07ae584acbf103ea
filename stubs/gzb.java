/** Minecraft stand-in (host, not rebuilt): a key event. */
public record gzb(int key, boolean control) {
    /** The key code: 256 Esc, 257 Enter, 335 keypad Enter. */
    public int t() { return key; }

    /** The copy shortcut. */
    public boolean q() { return control && key == 67; }

    /** The cut shortcut. */
    public boolean s() { return control && key == 88; }
}
