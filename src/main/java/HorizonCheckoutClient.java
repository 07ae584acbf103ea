/*
 * Client side of the market channel: it announces the channel, sends JSON requests, and routes
 * replies. A catalog reply supplies a 64-hex session token. Every later request other than open
 * and depot_page carries that token plus a sequence number counting up from 1. Depot page replies
 * go to HorizonDepotPages, and other replies go to HorizonMarketScreen when it is the current
 * client.x.
 */
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

public final class HorizonCheckoutClient {
    private static String token = ""; private static long sequence;
    private HorizonCheckoutClient() { }
    public static void reset() { token = ""; sequence = 0L; HorizonDepotPages.reset(); }
    /**
     * Only the first word of the command is compared, so arguments after the depot commands do not
     * matter.
     */
    public static void beforeCommand(String command) { String root = command.split(" ", 2)[0]; if (root.equals("marketdepo") || root.equals("marketdepot") || root.equals("horizonmarketdepot:marketdepo")) register(); }
    private static void register() { if (HorizonMarketAccess.allowed() && gfj.V().R() != null) gfj.V().R().b(new aby(new HorizonAdminRegister("horizon:market_v1".getBytes(StandardCharsets.US_ASCII)))); }
    public static void open() { reset(); if (!HorizonMarketAccess.allowed() || gfj.V().R() == null) return; register(); JsonObject value = new JsonObject(); value.addProperty("op", "open"); send(value); }
    /**
     * Returns true for any market payload so the caller treats it as handled. The work runs later
     * on the client thread, and it is dropped if the connection has changed or access is no longer
     * allowed. Malformed JSON or a catalog token that is not 64 hex characters is ignored without
     * changing state.
     */
    public static boolean receive(Object connectionObject, Object payloadObject) { if (!(payloadObject instanceof HorizonCheckoutPayload payload)) return false; gfj client = gfj.V(); client.execute(() -> { if (client.R() != connectionObject || !HorizonMarketAccess.allowed()) return; try { JsonObject value = JsonParser.parseString(new String(payload.bytes(), StandardCharsets.UTF_8)).getAsJsonObject(); if (value.get("type").getAsString().equals("depot_page")) HorizonDepotPages.page(value.get("page").getAsInt()); else { if (value.get("type").getAsString().equals("catalog")) { String nextToken = value.get("token").getAsString(); if (!nextToken.matches("[a-f0-9]{64}")) return; token = nextToken; sequence = 0L; } if (client.x instanceof HorizonMarketScreen screen) screen.receive(value); } } catch (Exception ignored) {} }); return true; }
    /**
     * With no access or no connection, the session state is cleared instead. Requests that need a
     * token are dropped until a catalog has supplied one. The sequence is pre-incremented, so the
     * first request after a catalog sends seq 1. Messages over 4096 bytes are not sent.
     */
    public static void send(JsonObject value) { if (!HorizonMarketAccess.allowed() || gfj.V().R() == null) { reset(); return; } if (!value.get("op").getAsString().equals("open") && !value.get("op").getAsString().equals("depot_page")) { if (token.isEmpty()) return; value.addProperty("token", token); value.addProperty("seq", ++sequence); } byte[] data = value.toString().getBytes(StandardCharsets.UTF_8); if (data.length <= 4096) gfj.V().R().b(new aby(new HorizonCheckoutPayload(data))); }
    public static void request(String operation) { JsonObject value = new JsonObject(); value.addProperty("op", operation); send(value); }
}
