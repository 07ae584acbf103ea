/*
 * Tests the lobby login flow. A challenge message opens HorizonLobbyLoginScreen, the typed
 * password goes to an external launcher process over the pipe named by HORIZON_LOGIN_PIPE, and the
 * three-part proof it returns is sent as horizon:lobby_proof_v1. The launcher is started once for
 * the class, and every login test relies on it running with PASSWORD as the right answer. The
 * remaining tests check byte framing in HorizonLobbyPipe, the per-account rules of
 * HorizonLobbySessionMemory, and the size limits of the HorizonLobbyMessage codecs.
 */
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HorizonLobbyLoginTest {
    private static final String PASSWORD = "gizli-parola-1";
    /**
     * Both are 64 lowercase hex characters, the exact challenge length the codec test accepts.
     * OTHER is used to trigger the "different challenge" paths.
     */
    private static final String CHALLENGE = "0f".repeat(32), OTHER = "a1".repeat(32);
    private static Process launcher;

    @BeforeAll
    static void startLauncher() throws IOException {
        launcher = new ProcessBuilder("python3", "stubs/horizon_launcher.py", PASSWORD, System.getenv("HORIZON_LOGIN_PIPE"))
                .redirectErrorStream(true).start();
        // Reading one line blocks until the stub prints. Because stderr is merged into stdout, a
        // startup error from the stub would show up here and fail the equality check.
        String first = new BufferedReader(new InputStreamReader(launcher.getInputStream())).readLine();
        assertEquals("HORIZON_LOGIN_PIPE=" + System.getenv("HORIZON_LOGIN_PIPE"), first);
    }

    @AfterAll
    static void stopLauncher() throws InterruptedException {
        // The process is destroyed, then waited on, so it has exited before the test JVM moves on.
        launcher.destroy();
        launcher.waitFor();
    }

    private static Host lobby() {
        Host host = Host.connected("lobby");
        // Every lobby() host has already received a challenge, so the login form is open when each
        // test starts.
        host.run("recv horizon:lobby_challenge_v1 " + CHALLENGE);
        return host;
    }

    private static List<String> proofs(List<String> printed) {
        // Keeps only the outgoing proof packets, which the harness prints with a leading "> ".
        return printed.stream().filter(line -> line.startsWith("> horizon:lobby_proof_v1")).toList();
    }

    @Test
    void signsInThroughTheLauncher() {
        Host host = lobby();
        assertInstanceOf(HorizonLobbyLoginScreen.class, host.screen());
        assertTrue(host.engine.texts().contains("Oyuncu"));
        // The proof line has the form "> horizon:lobby_proof_v1 <proof>", so split(" ")[2] is the
        // proof. It must have three dot-separated segments, and the middle one must
        // base64url-decode back to CHALLENGE.
        List<String> proof = proofs(host.until("> horizon:lobby_proof_v1", "type " + PASSWORD, "press Giriş yap"));
        assertEquals(1, proof.size());
        String[] segments = proof.get(0).split(" ")[2].split("\\.");
        assertEquals(3, segments.length);
        assertEquals(CHALLENGE, new String(java.util.Base64.getUrlDecoder().decode(segments[1]), StandardCharsets.US_ASCII));
        // Acceptance from the server closes the login screen.
        assertEquals(List.of("screen none"), host.run("recv horizon:lobby_accepted_v1"));
    }

    @Test
    void wrongPasswordKeepsTheFormAndTheNextTryWorks() {
        Host host = lobby();
        host.run("type yanlis-parola", "press Giriş yap");
        // Runs up to 100 "wait 100" steps until the failure text appears, since the launcher's
        // verdict does not arrive within the press itself.
        for (int i = 0; i < 100 && !host.engine.texts().contains("Giriş doğrulanamadı."); i++) host.run("wait 100");
        assertTrue(proofs(host.printed).isEmpty());
        assertInstanceOf(HorizonLobbyLoginScreen.class, host.screen());
        assertTrue(host.engine.texts().contains("Giriş doğrulanamadı."));
        // Enter in the field sends as well.
        assertEquals(1, proofs(host.until("> horizon:lobby_proof_v1", "type " + PASSWORD, "key 257")).size());
    }

    @Test
    void newChallengeDropsThePendingRequestAndTheSameOneShowsTheFormAgain() {
        Host host = lobby();
        gsb form = host.screen();
        // Receiving the same challenge again, even after pausing, keeps the very same form
        // instance.
        host.run("pause", "recv horizon:lobby_challenge_v1 " + CHALLENGE);
        assertSame(form, host.screen());
        // A different challenge arriving while a submission is pending drops that request: no
        // proof is sent even after waiting, and a new form replaces the old one.
        List<String> printed = host.run("type " + PASSWORD, "press Giriş yap", "recv horizon:lobby_challenge_v1 " + OTHER, "wait 400");
        assertTrue(proofs(printed).isEmpty());
        assertInstanceOf(HorizonLobbyLoginScreen.class, host.screen());
        assertNotSame(form, host.screen());
    }

    @Test
    void ignoresOtherConnectionsAndLeavesWhenTheContextChanges() {
        Host host = Host.connected("lobby");
        // Keeps the first connection handle so a challenge can be delivered on it after switching
        // servers. That challenge must be ignored.
        hig old = host.engine.client().R();
        host.run("connect 127.0.0.1:25570", "recv minecraft:register horizon:context_lobby_v1");
        HorizonLobbyLoginClient.receive(old, new HorizonLobbyMessage(HorizonLobbyMessage.CHALLENGE, CHALLENGE.getBytes(StandardCharsets.US_ASCII)));
        host.run("tick");
        assertNull(host.screen());
        host.run("recv horizon:lobby_challenge_v1 " + CHALLENGE);
        assertInstanceOf(HorizonLobbyLoginScreen.class, host.screen());
        // A skyblock context closes the form, and from then on challenges no longer reopen it.
        host.run("recv minecraft:register horizon:context_skyblock_v1");
        assertNull(host.screen());
        host.run("recv horizon:lobby_challenge_v1 " + OTHER);
        assertNull(host.screen());
    }

    @Test
    void escLeavesTheServer() {
        Host host = lobby();
        // Key 256 is the GLFW Escape key code. It disconnects with the shown reason and clears the
        // connection handle.
        List<String> printed = host.run("key 256");
        assertTrue(printed.contains("> disconnect Giriş lobisinden ayrıldın."), printed.toString());
        assertNull(host.engine.client().R());
    }

    @Test
    void requestAndProofFraming() throws IOException {
        String name = "ab".repeat(32);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        HorizonLobbyPipe.writeRequest(new DataOutputStream(bytes), name, new byte[512]);
        // A 64-character name with a 512-byte payload frames to 4 + 1 + 64 + 2 + 512 = 583 bytes.
        // An uppercase name, an empty payload and a 513-byte payload are all refused with
        // IOException.
        assertEquals(4 + 1 + 64 + 2 + 512, bytes.size());
        assertThrows(IOException.class, () -> HorizonLobbyPipe.writeRequest(new DataOutputStream(bytes), name.toUpperCase(), new byte[1]));
        assertThrows(IOException.class, () -> HorizonLobbyPipe.writeRequest(new DataOutputStream(bytes), name, new byte[0]));
        assertThrows(IOException.class, () -> HorizonLobbyPipe.writeRequest(new DataOutputStream(bytes), name, new byte[513]));
        // readProof returns the raw ASCII bytes when there are exactly three non-empty segments in
        // the base64url alphabet. An empty body yields zero bytes. Wrong segment counts, empty
        // segments and "=" padding are rejected.
        assertArrayEquals("ab.c-_.d".getBytes(), HorizonLobbyPipe.readProof(proof("ab.c-_.d")));
        assertEquals(0, HorizonLobbyPipe.readProof(proof("")).length);
        for (String bad : new String[]{"a.b", "a.b.c.d", ".a.b", "a..b", "a.b.", "a.b.c="}) {
            assertThrows(IOException.class, () -> HorizonLobbyPipe.readProof(proof(bad)), bad);
        }
        // A declared length of 4097 is refused from the length prefix alone, before any body bytes
        // exist.
        ByteArrayOutputStream huge = new ByteArrayOutputStream();
        new DataOutputStream(huge).writeInt(4097);
        assertThrows(IOException.class, () -> HorizonLobbyPipe.readProof(new DataInputStream(new java.io.ByteArrayInputStream(huge.toByteArray()))));
    }

    /**
     * Frames text as an int length followed by one byte per character, the shape readProof reads.
     * text.length() only equals the byte count because every caller passes ASCII.
     */
    private static DataInputStream proof(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(text.length());
        out.writeBytes(text);
        return new DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()));
    }

    @Test
    void sessionMemoryKeepsAnAcceptedPasswordForTheSameAccountOnly() {
        // Trace: submitting with true does not store the password until accepted(). The same
        // account and name keep it, while a different name clears it. A later submit with false
        // after acceptance also leaves no password.
        HorizonLobbySessionMemory memory = new HorizonLobbySessionMemory();
        UUID account = UUID.randomUUID();
        memory.selectAccount(account, "Oyuncu");
        memory.submitting("parola".getBytes(), true);
        assertFalse(memory.hasPassword());
        memory.accepted();
        assertEquals("parola", memory.fieldValue());
        memory.selectAccount(account, "Oyuncu");
        assertTrue(memory.hasPassword());
        memory.selectAccount(account, "Baska");
        assertFalse(memory.hasPassword());
        memory.submitting("parola".getBytes(), true);
        memory.accepted();
        memory.submitting("yeni".getBytes(), false);
        assertFalse(memory.hasPassword());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void codecsHoldTheirSizes() {
        ArrayList list = new ArrayList();
        // The test depends on incoming registering challenge then accepted, and outgoing then
        // adding proof, so indexes 0, 1 and 2 line up.
        HorizonLobbyMessage.incoming(list);
        HorizonLobbyMessage.outgoing(list);
        aao<wx, HorizonLobbyMessage> challenge = (aao) ((acd.c) list.get(0)).codec, accepted = (aao) ((acd.c) list.get(1)).codec,
                proof = (aao) ((acd.c) list.get(2)).codec;
        // Challenge must be exactly 64 bytes and accepted exactly 0. Proof must be 1 to 4096
        // bytes, the same upper bound readProof applies.
        assertEquals(64, challenge.decode(buffer(64)).data().length);
        assertThrows(IllegalArgumentException.class, () -> challenge.decode(buffer(63)));
        assertThrows(IllegalArgumentException.class, () -> challenge.decode(buffer(65)));
        assertEquals(0, accepted.decode(buffer(0)).data().length);
        assertThrows(IllegalArgumentException.class, () -> accepted.decode(buffer(1)));
        proof.encode(new wx(), new HorizonLobbyMessage(HorizonLobbyMessage.PROOF, new byte[4096]));
        assertThrows(IllegalArgumentException.class, () -> proof.encode(new wx(), new HorizonLobbyMessage(HorizonLobbyMessage.PROOF, new byte[0])));
        assertThrows(IllegalArgumentException.class, () -> proof.encode(new wx(), new HorizonLobbyMessage(HorizonLobbyMessage.PROOF, new byte[4097])));
    }

    /**
     * Returns a buffer holding size zero bytes, used to hit each codec's exact length limits.
     */
    private static wx buffer(int size) {
        wx buffer = new wx();
        buffer.writeBytes(new byte[size]);
        return buffer;
    }
}
