/*
 * Runs the client side of the lobby sign-in on static state tied to one owner connection.
 * context() adopts a connection when the lobby id arrives and announces the lobby channels. A
 * 64-hex challenge from receive() sets the nonce and opens the form. submit() runs verification on
 * one background thread, finish() sends the proof, and an ACCEPTED packet ends the flow. Results
 * from packet, worker and timer threads are posted through gfj.V().execute before they touch the
 * fields. Each step compares owner, form and pending by identity, so stale callbacks do nothing,
 * and password and proof arrays are zeroed on every path.
 */
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Horizon lobisindeki giris formunu ve dogrulama akisini yonetir. */
public final class HorizonLobbyLoginClient {
    private static final String LOBBY = "horizon:context_lobby_v1";
    /**
     * Holds two channel names joined by a NUL byte. The array is cloned when sent, so the shared
     * copy is never handed out.
     */
    private static final byte[] CHANNELS = "horizon:lobby_challenge_v1\0horizon:lobby_accepted_v1"
            .getBytes(StandardCharsets.US_ASCII);
    /**
     * Zero core threads, at most one thread and a SynchronousQueue mean a second job is rejected
     * rather than queued while one runs. An idle thread ends after five seconds, and daemon
     * threads do not keep the JVM alive.
     */
    private static final ThreadPoolExecutor WORK = new ThreadPoolExecutor(0, 1, 5L, TimeUnit.SECONDS,
            new SynchronousQueue<>(), runnable -> {
        final Thread thread = new Thread(runnable, "Horizon lobby sign-in");
        thread.setDaemon(true);
        return thread;
    });

    private static hig owner;
    private static String nonce;
    private static HorizonLobbyLoginScreen form;
    private static HorizonLobbyPipe pending;
    /**
     * True only between sending a proof and either receiving ACCEPTED or timing out. accepted
     * stays true until clear().
     */
    private static boolean awaitingAck;
    private static boolean accepted;
    private static final HorizonLobbySessionMemory memory = new HorizonLobbySessionMemory();

    private HorizonLobbyLoginClient() { }

    public static void context(final hig connection, final String id) {
        // A different context id ends the flow only when it comes from the owner connection.
        if (!LOBBY.equals(id)) {
            if (connection == owner) clear();
            return;
        }
        if (gfj.V().R() != connection || !HorizonServerContext.network()) return;
        // Adopting a new connection first wipes any state left from the previous one, so channels
        // are announced once per owner.
        if (owner != connection) {
            clear();
            owner = connection;
            // Lobi paket kanallari sunucuya bildirilir.
            connection.b(new aby(new HorizonAdminRegister(CHANNELS.clone())));
        }
        showForm();
    }

    public static void reset(final Object connection) {
        gfj.V().execute(() -> { if (owner == connection) clear(); });
    }

    public static boolean receive(final Object sender, final Object packet) {
        if (!(packet instanceof HorizonLobbyMessage message)) return false;
        // Lobby packets are reported as handled even when the sender is not a hig, so they are
        // dropped rather than passed on.
        if (!(sender instanceof final hig connection)) return true;
        gfj.V().execute(() -> {
            if (connection != owner || !stillInLobby() || accepted) return;
            if (message.type() == HorizonLobbyMessage.CHALLENGE) {
                final String candidate = new String(message.data(), StandardCharsets.US_ASCII);
                // Only exactly 64 lowercase hex characters are accepted; anything else is silently
                // ignored.
                if (!candidate.matches("[0-9a-f]{64}")) return;
                // A new nonce voids any in-flight request and the open form, so the next
                // showForm() builds a fresh form. A repeated nonce only re-shows the current one.
                if (!candidate.equals(nonce)) {
                    abandonRequest();
                    dismiss();
                    nonce = candidate;
                }
                showForm();
            } else if (message.type() == HorizonLobbyMessage.ACCEPTED && awaitingAck) {
                awaitingAck = false;
                accepted = true;
                memory.accepted();
                dismiss();
            }
        });
        return true;
    }

    private static boolean stillInLobby() {
        return owner != null && gfj.V().R() == owner && HorizonServerContext.network();
    }

    private static void showForm() {
        final gfj client = gfj.V();
        if (nonce == null || accepted || !stillInLobby() || client.s == null) return;
        // One form is built per flow, and the account id and name are handed to memory before it
        // is built.
        if (form == null) {
            final GameProfile profile = client.ad();
            memory.selectAccount(profile.id(), profile.name());
            form = new HorizonLobbyLoginScreen(profile.name(), memory);
        }
        if (client.x != form) client.a(form);
    }

    private static void dismiss() {
        // The current screen is cleared only when it is this form, so another screen is never
        // closed here.
        if (form != null && gfj.V().x == form) gfj.V().a((gsb) null);
        form = null;
    }

    /** Bekleyen dogrulamayi iptal eder ve aday sifreyi bellekten siler. */
    private static void abandonRequest() {
        if (pending != null) pending.cancel();
        pending = null;
        awaitingAck = false;
        memory.discardCandidate();
    }

    private static void clear() {
        abandonRequest();
        owner = null;
        nonce = null;
        accepted = false;
        dismiss();
    }

    static void submit(final HorizonLobbyLoginScreen source, final byte[] password, final boolean keepInMemory) {
        // Any stale or duplicate submission is refused. The caller gives up the password array, so
        // it is zeroed on this path too.
        if (source != form || !stillInLobby() || nonce == null || accepted || pending != null || awaitingAck) {
            Arrays.fill(password, (byte) 0);
            source.retry("Oturum yenilenmeli. Tekrar bağlan.");
            return;
        }
        // Copied so that a later challenge cannot change what this request verifies.
        final String expectedNonce = nonce;
        final HorizonLobbyPipe request = new HorizonLobbyPipe();
        pending = request;
        memory.submitting(password, keepInMemory);
        try {
            WORK.execute(() -> {
                byte[] proof = new byte[0];
                try {
                    // An exception leaves proof empty, which finish() treats as a failed check.
                    proof = request.verify(expectedNonce, password);
                } catch (final IOException | RuntimeException ignored) {
                } finally {
                    Arrays.fill(password, (byte) 0);
                }
                final byte[] result = proof;
                gfj.V().execute(() -> finish(source, request, result));
            });
        } catch (final RejectedExecutionException e) {
            Arrays.fill(password, (byte) 0);
            pending = null;
            memory.discardCandidate();
            source.retry("Biraz bekleyip tekrar dene.");
            return;
        }
        // After 23 seconds the request is cancelled, unless pending has since moved on, which the
        // identity check detects.
        CompletableFuture.delayedExecutor(23L, TimeUnit.SECONDS).execute(() -> gfj.V().execute(() -> {
            if (pending != request) return;
            request.cancel();
            pending = null;
            memory.discardCandidate();
            if (source == form) source.retry("Doğrulamaya ulaşılamadı.");
        }));
    }

    private static void finish(final HorizonLobbyLoginScreen source, final HorizonLobbyPipe request,
                               final byte[] proof) {
        try {
            // A superseded result is ignored, but the finally block still zeroes the proof.
            if (request != pending || source != form) return;
            pending = null;
            if (!stillInLobby() || proof.length == 0) {
                memory.discardCandidate();
                source.retry("Giriş doğrulanamadı.");
                return;
            }
            awaitingAck = true;
            // Cloned because the original array is zeroed in the finally block below.
            owner.b(new aby(new HorizonLobbyMessage(HorizonLobbyMessage.PROOF, proof.clone())));
            // Without ACCEPTED within 12 seconds the form unlocks. An ACCEPTED that arrives later
            // is ignored, since awaitingAck is then false.
            CompletableFuture.delayedExecutor(12L, TimeUnit.SECONDS).execute(() -> gfj.V().execute(() -> {
                if (!awaitingAck || form != source) return;
                awaitingAck = false;
                memory.discardCandidate();
                source.retry("Onay alınamadı. Tekrar bağlan.");
            }));
        } finally {
            Arrays.fill(proof, (byte) 0);
        }
    }
}
