/** Minecraft stand-in (host, not rebuilt): a namespaced id. */
public record amo(String namespace, String path) {
    public static amo a(String namespace, String path) { return new amo(namespace, path); }

    @Override public String toString() { return namespace + ":" + path; }
}
