/** Minecraft stand-in (host, not rebuilt): mutable text. */
public class yw extends yh {
    protected yw(String text) { super(text); }
}
