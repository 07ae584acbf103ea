/*
 * Carries raw bytes on the horizon:admin_v1 channel, with a codec that copies every readable byte
 * in or out and rejects anything over 30000 bytes in either direction. register adds this payload
 * and the channel-registration payload together to the given list.
 */
import java.util.ArrayList;

public record HorizonAdminPayload(byte[] bytes) implements acd {
    public static final acd.b<HorizonAdminPayload> TYPE = new acd.b<>(amo.a("horizon", "admin_v1"));
    public static final aao<wx, HorizonAdminPayload> CODEC = new aao<>() {
        public HorizonAdminPayload decode(wx buffer) {
            int size = buffer.readableBytes();
            // The size is checked before allocating, so an oversized message never gets a buffer.
            if (size > 30000) throw new IllegalArgumentException("Admin message too large");
            byte[] data = new byte[size]; buffer.readBytes(data); return new HorizonAdminPayload(data);
        }
        public void encode(wx buffer, HorizonAdminPayload packet) {
            if (packet.bytes.length > 30000) throw new IllegalArgumentException("Admin message too large");
            buffer.writeBytes(packet.bytes);
        }
    };

    @Override public acd.b<HorizonAdminPayload> a() { return TYPE; }
    /**
     * Both types are added together so the registration message can be sent whenever the admin
     * payload is available.
     */
    public static void register(ArrayList<acd.c<? super wx>> output) {
        output.add(new acd.c<>(TYPE, CODEC));
        output.add(new acd.c<>(HorizonAdminRegister.TYPE, HorizonAdminRegister.CODEC));
    }
}
