/** Minecraft stand-in (host, not rebuilt): a mouse button event. */
public record gzc(double x, double y, Info info) {
    /** Which button, and the modifier keys held. */
    public record Info(int button, int modifiers) { }

    public int t() { return info.button(); }

    public double u() { return x; }

    public double v() { return y; }

    public Info w() { return info; }
}
