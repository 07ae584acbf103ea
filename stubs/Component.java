/** Minecraft stand-in (host, not rebuilt): readable spelling of text. There are no translations here. */
public class Component extends yh {
    protected Component(String text) { super(text); }

    public static MutableComponent literal(String text) { return new MutableComponent(text); }

    /** Without a translation a key shows as written. */
    public static MutableComponent translatable(String key) { return new MutableComponent(key); }
}
