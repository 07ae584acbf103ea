/*
 * Payload for the minecraft:register channel, whose body lists channel names. The no-argument form
 * announces horizon:admin_v1 as ASCII bytes.
 */
import java.nio.charset.StandardCharsets;

public record HorizonAdminRegister(byte[] bytes) implements acd {
    public HorizonAdminRegister() { this("horizon:admin_v1".getBytes(StandardCharsets.US_ASCII)); }
    public static final acd.b<HorizonAdminRegister> TYPE = new acd.b<>(amo.a("minecraft", "register"));
    public static final aao<wx, HorizonAdminRegister> CODEC = new aao<>() {
        public HorizonAdminRegister decode(wx buffer) {
            int size = buffer.readableBytes();
            // Decoding caps the body at 4096 bytes. Encoding has no cap.
            if (size > 4096) throw new IllegalArgumentException("Channel registration too large");
            byte[] data = new byte[size]; buffer.readBytes(data); return new HorizonAdminRegister(data);
        }
        public void encode(wx buffer, HorizonAdminRegister packet) { buffer.writeBytes(packet.bytes); }
    };
    @Override public acd.b<HorizonAdminRegister> a() { return TYPE; }
}
