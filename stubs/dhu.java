/** Minecraft stand-in (host, not rebuilt): a click type. */
public enum dhu {
    /** Pick up. */
    a;

    @Override public String toString() { return "PICKUP"; }
}
