/*
 * Checks rules of the admin client and its helper classes that the screen tests don't reach
 * directly: which messages carry the session token, how chunked replies are put back together, the
 * password proof, and the market, auction and painter formatting. The tests run through the Host
 * helper and the setup in HorizonAdminTest, and they read or set private fields by reflection
 * where a rule has no other visible effect.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HorizonAdminRulesTest {
    private static JsonObject op(String name) {
        JsonObject message = new JsonObject();
        message.addProperty("op", name);
        return message;
    }

    /**
     * Before authentication only login and resume leave the client, without a token; the search is
     * dropped.
     */
    @Test
    void sendCarriesTheTokenOnlyOnceSignedIn() {
        Host host = Host.connected("skyblock");
        host.run("command admin", HorizonAdminTest.OPEN);
        assertEquals(List.of("> horizon:admin_v1 {\"op\":\"login\"}", "> horizon:admin_v1 {\"op\":\"resume\"}"), sent(host, () -> {
            HorizonAdminClient.send(op("search"));
            HorizonAdminClient.send(op("login"));
            HorizonAdminClient.send(op("resume"));
        }));
        // Once a token has arrived, every message carries it and a seq counting from 1; the search
        // with a 4100-character query is not sent at all.
        host.run("recv horizon:admin_v1 {\"type\":\"authenticated\",\"token\":\"t\"}");
        assertEquals(List.of("> horizon:admin_v1 {\"op\":\"search\",\"token\":\"t\",\"seq\":1}", "> horizon:admin_v1 {\"op\":\"market_read\",\"token\":\"t\",\"seq\":2}"),
                sent(host, () -> {
                    HorizonAdminClient.send(op("search"));
                    HorizonAdminClient.send(op("market_read"));
                    JsonObject big = op("search");
                    big.addProperty("query", "x".repeat(4100));
                    HorizonAdminClient.send(big);
                }));
    }

    /**
     * Returns only the lines printed while action ran, by slicing from the output size taken
     * beforehand.
     */
    private static List<String> sent(Host host, Runnable action) {
        int before = host.printed.size();
        action.run();
        return List.copyOf(host.printed.subList(before, host.printed.size()));
    }

    /**
     * Builds a recv line that carries one base64 part of a chunked reply.
     */
    private static String chunk(String id, int count, int index, byte[] part) {
        return "recv horizon:admin_v1 {\"type\":\"chunk\",\"id\":\"" + id + "\",\"count\":" + count + ",\"index\":" + index
                + ",\"data\":\"" + Base64.getEncoder().encodeToString(part) + "\"}";
    }

    /**
     * Cuts the UTF-8 bytes into parts of ceil(length / parts) bytes with a shorter last part, e.g.
     * 10 bytes in 3 parts give 4, 4 and 2; Math.min keeps parts past the end empty instead of out
     * of range.
     */
    private static byte[][] split(String message, int parts) {
        byte[] all = message.getBytes(StandardCharsets.UTF_8);
        byte[][] pieces = new byte[parts][];
        int size = (all.length + parts - 1) / parts;
        for (int i = 0; i < parts; i++) {
            int from = Math.min(all.length, i * size);
            pieces[i] = java.util.Arrays.copyOfRange(all, from, Math.min(all.length, from + size));
        }
        return pieces;
    }

    @Test
    void splitMessagesComeTogether() throws Exception {
        Host host = HorizonAdminTest.signedIn(false, false);
        String result = "{\"type\":\"result\",\"message\":\"Parçalı yanıt\"}";
        byte[][] parts = split(result, 3);
        String id = UUID.randomUUID().toString();
        // A count outside 2..32, an index out of range, and a repeated part are refused.
        host.run(chunk(id, 1, 0, parts[0]), chunk(id, 33, 0, parts[0]), chunk(id, 3, 3, parts[0]), chunk("not-a-uuid", 3, 0, parts[0]));
        // Parts come out of order, and the second index 0 carries parts[1]'s bytes; the status
        // stays from the snapshot until index 1 arrives, and the result then decodes correctly, so
        // the first copy of index 0 was kept.
        host.run(chunk(id, 3, 2, parts[2]), chunk(id, 3, 0, parts[0]), chunk(id, 3, 0, parts[1]));
        assertTrue(HorizonAdminTest.status(host).startsWith("Kayıtlar güncellendi"));
        host.run(chunk(id, 3, 1, parts[1]));
        assertEquals("Parçalı yanıt", HorizonAdminTest.status(host));
        // A new id starts over: the parts of the old one are dropped.
        String second = UUID.randomUUID().toString(), third = UUID.randomUUID().toString();
        byte[][] other = split("{\"type\":\"result\",\"message\":\"İkinci\"}", 2);
        // Starting third drops the part already held for second, so second's index 1 alone cannot
        // complete it.
        host.run(chunk(second, 2, 0, other[0]), chunk(third, 2, 0, other[0]), chunk(second, 2, 1, other[1]));
        assertEquals("Parçalı yanıt", HorizonAdminTest.status(host));
        // Third, sent again in full, completes and replaces the status.
        host.run(chunk(third, 2, 0, other[0]), chunk(third, 2, 1, other[1]));
        assertEquals("İkinci", HorizonAdminTest.status(host));
        // After 10 s a transfer starts over too.
        host.run(chunk(second, 2, 0, other[0]));
        // Setting the private deadline to just before now makes the pending transfer expire
        // without waiting, so second's index 1 after the result line completes nothing and the
        // status stays "-".
        java.lang.reflect.Field deadline = HorizonAdminClient.class.getDeclaredField("deadline");
        deadline.setAccessible(true);
        deadline.setLong(null, System.nanoTime() - 1);
        host.run("recv horizon:admin_v1 {\"type\":\"result\",\"message\":\"-\"}", chunk(second, 2, 1, other[1]));
        assertEquals("-", HorizonAdminTest.status(host));
        // 16 KiB a part: 32 full parts make the 512 KiB whole; one byte more in a part is refused.
        String big = "{\"type\":\"snapshot\",\"target\":\"t\",\"pad\":\"" + "x".repeat(32 * 16384 - 41) + "\"}";
        byte[][] full = split(big, 32);
        assertEquals(16384, full[0].length);
        String whole = UUID.randomUUID().toString();
        byte[] tooBig = new byte[16385];
        // The 16385-byte part is refused, so it does not occupy index 0 before the real parts
        // arrive.
        host.run(chunk(whole, 32, 0, tooBig));
        for (int i = 0; i < 32; i++) host.run(chunk(whole, 32, i, full[i]));
        // All 32 parts arrived and the whole snapshot reached the screen with every padding
        // character.
        assertEquals(32 * 16384 - 41, ((JsonObject) Host.field(host.screen(), "snapshot")).get("pad").getAsString().length());
    }

    @Test
    void proofChecksItsInputAndChangesWithEachOne() throws Exception {
        // Two different 24-byte salts, and a challenge of 64 lowercase hex digits.
        String salt = Base64.getEncoder().encodeToString(new byte[24]), other = Base64.getEncoder().encodeToString(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24});
        String challenge = "c3".repeat(32);
        // Refused inputs: a 23-byte salt, an 11-character password, a 129-character password and
        // an upper-case challenge.
        assertThrows(IllegalArgumentException.class, () -> HorizonAdminClient.proof("cok-gizli-parola".toCharArray(), Base64.getEncoder().encodeToString(new byte[23]), challenge, "34"));
        assertThrows(IllegalArgumentException.class, () -> HorizonAdminClient.proof("on-bir-harf".toCharArray(), salt, challenge, "34"));
        assertThrows(IllegalArgumentException.class, () -> HorizonAdminClient.proof("x".repeat(129).toCharArray(), salt, challenge, "34"));
        assertThrows(IllegalArgumentException.class, () -> HorizonAdminClient.proof("cok-gizli-parola".toCharArray(), salt, challenge.toUpperCase(), "34"));
        char[] password = "cok-gizli-parola".toCharArray();
        String proof = HorizonAdminClient.proof(password, salt, challenge, "34");
        // The proof is 64 lowercase hex digits, and afterwards the 16-character password array
        // holds only NULs.
        assertTrue(proof.matches("[0-9a-f]{64}"));
        assertEquals("\0".repeat(16), new String(password));
        Set<String> proofs = new HashSet<>(List.of(proof,
                HorizonAdminClient.proof("baska-gizli-parola".toCharArray(), salt, challenge, "34"),
                HorizonAdminClient.proof("cok-gizli-parola".toCharArray(), other, challenge, "34"),
                HorizonAdminClient.proof("cok-gizli-parola".toCharArray(), salt, "d4".repeat(32), "34"),
                HorizonAdminClient.proof("cok-gizli-parola".toCharArray(), salt, challenge, "35")));
        // Changing only the password, the salt, the challenge or the id each gives a different
        // proof, so all five differ.
        assertEquals(5, proofs.size());
    }

    @Test
    void marketAndAuctionFormats() {
        JsonObject data = new JsonObject();
        JsonArray products = new JsonArray();
        data.add("products", products);
        // Empty or null data still counts as one page, and 17 products give 3 pages.
        assertEquals(1, HorizonAdminMarket.pages(data));
        assertEquals(1, HorizonAdminMarket.pages(null));
        for (int i = 0; i < 17; i++) products.add(new JsonObject());
        assertEquals(3, HorizonAdminMarket.pages(data));
        JsonObject price = JsonParser.parseString("{\"a\":123456,\"b\":\"x\"}").getAsJsonObject();
        // 123456 prints as "1.234 HC": the last two digits are dropped and the rest gets dot
        // thousands separators; a non-number or a missing key prints a dash.
        assertEquals("1.234 HC", HorizonAdminMarket.price(price, "a"));
        assertEquals("—", HorizonAdminMarket.price(price, "b"));
        assertEquals("—", HorizonAdminMarket.price(price, "c"));
        JsonObject money = JsonParser.parseString("{\"a\":\"1234567.5\",\"b\":\"12,5\",\"c\":\"9999999999999999.999\"}").getAsJsonObject();
        // Money reads decimal strings and prints dot thousands and a comma decimal; an input that
        // uses a comma is refused, and 9999999999999999.999 rounds up to a whole
        // 10.000.000.000.000.000.
        assertEquals("1.234.567,5", HorizonAdminAuctions.money(money, "a"));
        assertEquals("—", HorizonAdminAuctions.money(money, "b"));
        assertEquals("10.000.000.000.000.000", HorizonAdminAuctions.money(money, "c"));
        assertEquals("—", HorizonAdminAuctions.money(money, "d"));
        // Event labels match exact upper-case names only; lower-case "bid" falls back to the
        // generic label.
        assertEquals("Teklif ödendi", HorizonAdminAuctions.eventLabel("BID"));
        assertEquals("Yetkili ilanı kaldırdı", HorizonAdminAuctions.eventLabel("ADMIN_REMOVED"));
        assertEquals("Önceki kayıt", HorizonAdminAuctions.eventLabel("bid"));
    }

    @Test
    void painterSlotsPagesAndDates() {
        // Slots 0–8 form one row at y 528 with steps of 66, so slot 8 sits at 320 + 8 × 66 = 848;
        // slots 9–35 fill three rows from y 330, so slot 35 is at 330 + 2 × 66 = 462, and slot 40
        // sits apart.
        assertEquals(new HorizonAdminPainter.Box(320, 528, 62, 62), HorizonAdminPainter.inventorySlot(0));
        assertEquals(new HorizonAdminPainter.Box(848, 528, 62, 62), HorizonAdminPainter.inventorySlot(8));
        assertEquals(new HorizonAdminPainter.Box(320, 330, 62, 62), HorizonAdminPainter.inventorySlot(9));
        assertEquals(new HorizonAdminPainter.Box(848, 462, 62, 62), HorizonAdminPainter.inventorySlot(35));
        assertEquals(new HorizonAdminPainter.Box(584, 626, 62, 62), HorizonAdminPainter.inventorySlot(40));
        JsonObject account = new JsonObject();
        JsonArray market = new JsonArray();
        for (int i = 0; i < 120; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("slot", i);
            market.add(item);
        }
        account.add("market", market);
        // Page -1 is the last page: 120 entries at 54 a page give 3 pages, the last holding slots
        // 108–119 and then empty objects up to 54 entries.
        JsonArray last = HorizonAdminPainter.marketPage(account, -1);
        assertEquals(54, last.size());
        assertEquals(108, last.get(0).getAsJsonObject().get("slot").getAsInt());
        assertEquals(119, last.get(11).getAsJsonObject().get("slot").getAsInt());
        assertEquals(0, last.get(12).getAsJsonObject().size());
        // Page 4 of 3 wraps to page 1 (4 mod 3), starting at slot 54; an account without a market
        // still gives 54 empty entries.
        assertEquals(54, HorizonAdminPainter.marketPage(account, 4).get(0).getAsJsonObject().get("slot").getAsInt());
        assertEquals(54, HorizonAdminPainter.marketPage(new JsonObject(), 0).size());
        // A time of 0, or a field that is missing, prints the no-record text.
        assertEquals("Kayıt yok", HorizonAdminPainter.date(0));
        assertEquals("01.01.2025 03:00", HorizonAdminPainter.date(1735689600000L));
        assertEquals("Kayıt yok", HorizonAdminPainter.date(account, "market"));
    }
}
