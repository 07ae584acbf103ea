/** Minecraft stand-in (host, not rebuilt): a text style. */
public final class zf {
    /** No style. */
    public static final zf a = new zf();

    private zf() { }
}
