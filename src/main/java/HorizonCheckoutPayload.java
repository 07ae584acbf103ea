/*
 * Carries raw bytes on the horizon:market_v1 channel, with a codec that copies every readable byte
 * and rejects messages over 30000 bytes both when reading and when writing. register adds just
 * this one type to the given list.
 */
import java.util.ArrayList;

public record HorizonCheckoutPayload(byte[] bytes) implements acd {
    public static final acd.b<HorizonCheckoutPayload> TYPE = new acd.b<>(amo.a("horizon", "market_v1"));
    public static final aao<wx, HorizonCheckoutPayload> CODEC = new aao<>() {
        public HorizonCheckoutPayload decode(wx buffer) {
            int size = buffer.readableBytes();
            if (size > 30000) throw new IllegalArgumentException("Market message too large");
            byte[] data = new byte[size]; buffer.readBytes(data); return new HorizonCheckoutPayload(data);
        }
        public void encode(wx buffer, HorizonCheckoutPayload packet) {
            if (packet.bytes.length > 30000) throw new IllegalArgumentException("Market message too large");
            buffer.writeBytes(packet.bytes);
        }
    };
    @Override public acd.b<HorizonCheckoutPayload> a() { return TYPE; }
    public static void register(ArrayList<acd.c<? super wx>> output) { output.add(new acd.c<>(TYPE, CODEC)); }
}
