/*
 * Carries raw lobby bytes tagged with one of three packet types. Each codec writes the bytes with
 * no length prefix and reads back every readable byte. Sizes outside the type's range are rejected
 * in both directions: challenge exactly 64, accepted 0, and proof 1 to 4096. incoming() registers
 * the two server packets, and outgoing() registers the proof.
 */
import java.util.ArrayList;

/** Horizon lobi girisi icin ham bayt tasiyan ozel paket. */
public record HorizonLobbyMessage(acd.b<HorizonLobbyMessage> type,
                                  byte[] data) implements acd {
    static final acd.b<HorizonLobbyMessage> CHALLENGE = channel("lobby_challenge_v1");
    static final acd.b<HorizonLobbyMessage> ACCEPTED = channel("lobby_accepted_v1");
    static final acd.b<HorizonLobbyMessage> PROOF = channel("lobby_proof_v1");

    private static acd.b<HorizonLobbyMessage> channel(final String key) {
        return new acd.b<>(amo.a("horizon", key));
    }

    /**
     * Returns the type given at construction, so the one record class serves all three channels.
     */
    public acd.b<HorizonLobbyMessage> a() { return type; }

    private static aao<wx, HorizonLobbyMessage> codec(
            final acd.b<HorizonLobbyMessage> type, final int min, final int max) {
        return new aao<>() {
            private void check(final int size) {
                // Throwing stops a malformed packet on both send and receive.
                if (size < min || size > max) throw new IllegalArgumentException("Invalid Horizon lobby packet");
            }
            @Override
            public void encode(final wx buffer, final HorizonLobbyMessage value) {
                check(value.data.length);
                buffer.writeBytes(value.data);
            }
            @Override
            public HorizonLobbyMessage decode(final wx buffer) {
                // The payload is all remaining bytes, so it must be the last thing in the buffer.
                final int size = buffer.readableBytes();
                check(size);
                final byte[] data = new byte[size];
                buffer.readBytes(data);
                return new HorizonLobbyMessage(type, data);
            }
        };
    }

    /** Sunucudan gelen lobi paketlerini kaydeder. */
    public static void incoming(final ArrayList<acd.c<? super wx>> entries) {
        entries.add(new acd.c<>(CHALLENGE, codec(CHALLENGE, 64, 64)));
        entries.add(new acd.c<>(ACCEPTED, codec(ACCEPTED, 0, 0)));
    }

    /** Istemciden giden kanit paketini kaydeder. */
    public static void outgoing(final ArrayList<acd.c<? super wx>> entries) {
        entries.add(new acd.c<>(PROOF, codec(PROOF, 1, 4096)));
    }
}
