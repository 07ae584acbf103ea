/** Minecraft stand-in (host, not rebuilt): a codec. */
public interface aao<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);
}
