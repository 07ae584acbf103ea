/*
 * Checks that the Horizon context follows the horizon:context_*_v1 channel in the current
 * connection's minecraft:register list. A fresh connect leaves network() false, and a later
 * registration replaces skyblock with lobby. A lobby context makes the client answer with a
 * registration of its own.
 */
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HorizonServerContextTest {
    @Test
    void registrationSetsTheContextOfThatConnectionOnly() {
        Host host = Host.connected("skyblock");
        assertTrue(HorizonServerContext.skyblock());
        host.run("connect 127.0.0.1:25570");
        assertFalse(HorizonServerContext.network());
        // Other channels in the same registration are passed over.
        host.run("recv minecraft:register horizon:admin_v1\\0horizon:context_lobby_v1");
        assertTrue(HorizonServerContext.network());
        assertFalse(HorizonServerContext.skyblock());
    }

    @Test
    void lobbyRegistrationReachesTheLobbySignIn() {
        Host host = Host.connected(null);
        // The reply is the only line printed, and it names the two lobby sign-in channels.
        assertEquals(List.of("> minecraft:register horizon:lobby_challenge_v1\\0horizon:lobby_accepted_v1"),
                host.run("recv minecraft:register horizon:context_lobby_v1"));
    }
}
