/** Minecraft stand-in (host, not rebuilt): a custom payload. */
public interface acd {
    acd.b<? extends acd> a();

    /** A payload type. */
    record b<T extends acd>(amo id) { }

    /** A payload type with its codec. */
    final class c<B> {
        public final acd.b<?> type;
        public final aao<B, ? extends acd> codec;

        public <T extends acd> c(acd.b<T> type, aao<B, T> codec) {
            this.type = type;
            this.codec = codec;
        }
    }
}
