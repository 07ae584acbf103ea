/** Minecraft stand-in (host, not rebuilt): readable spelling of mutable text. */
public class MutableComponent extends Component {
    MutableComponent(String text) { super(text); }

    public MutableComponent withColor(int rgb) { color(rgb); return this; }
}
