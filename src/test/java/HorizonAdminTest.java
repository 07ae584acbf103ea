/*
 * Exercises the admin panel end to end through the Host helper. Each test connects with the
 * skyblock context, opens the panel with the admin command and an open message, then drives it by
 * pressing widget labels, typing keys and receiving server replies, and checks the exact payloads
 * printed and private fields of the screen. SignedIn is the shared setup: it authenticates, lets
 * the default account search go out and answers it with a snapshot, so later messages carry the
 * token "tok" and their seq continues from 2. Its two flags grant expanded admin and network
 * moderation, which decide which tabs and actions appear.
 */
import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;

import java.util.Base64;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HorizonAdminTest {
    /**
     * A 24-byte salt and a 64-hex-digit lowercase challenge, both lengths the proof accepts.
     */
    static final String SALT = Base64.getEncoder().encodeToString(new byte[24]), CHALLENGE = "c3".repeat(32);
    /**
     * The account that the snapshot and every targeted reply name; a reply naming another target
     * is ignored, as the audit check in looksUpAPlayerThroughItsTabs shows.
     */
    static final String TARGET = "9f1c2b3a-0000-4000-8000-000000000001";
    static final String OPEN = "recv horizon:admin_v1 {\"type\":\"open\",\"salt\":\"" + SALT + "\",\"challenge\":\"" + CHALLENGE + "\"}";

    /**
     * 41 inventory entries with the sword in slot 0, and 162 market depot entries with the emerald
     * at index 60, which is button 61 on the second page of 54; revisions 7 and 4 come back in the
     * prepare messages.
     */
    static String snapshot() {
        StringBuilder inventory = new StringBuilder("{\"material\":\"minecraft:diamond_sword\",\"name\":\"Elmas Kılıç\",\"count\":1,\"lore\":[\"Keskinlik V\"]}");
        for (int i = 1; i < 41; i++) inventory.append(",{}");
        StringBuilder market = new StringBuilder("{}");
        for (int i = 1; i < 162; i++) market.append(i == 60 ? ",{\"material\":\"minecraft:emerald\",\"name\":\"Zümrüt\",\"count\":5}" : ",{}");
        return "recv horizon:admin_v1 {\"type\":\"snapshot\",\"target\":\"" + TARGET + "\",\"captured_at\":1765800000000,"
                + "\"account\":{\"id\":\"34\",\"name\":\"AliVeli\",\"balance_cents\":123456},\"inventory\":[" + inventory + "],\"inventory_revision\":7,"
                + "\"trades\":[{\"id\":\"t1\",\"time\":1765700000000,\"other\":\"Ayşe\",\"state\":\"COMPLETED\"}],\"normal\":[],\"normal_revision\":3,"
                + "\"market\":[" + market + "],\"market_revision\":4,\"ender\":[],\"gold\":\"2.500\"}";
    }

    /** The panel, signed in (the server's word is enough), with the default account searched and its snapshot. */
    static Host signedIn(boolean expanded, boolean network) {
        Host host = Host.connected("skyblock");
        // The wait lets the default account search go out as seq 1, which the snapshot then
        // answers.
        host.run("command admin", OPEN, "recv horizon:admin_v1 {\"type\":\"authenticated\",\"token\":\"tok\",\"expanded_admin\":" + expanded
                + ",\"hc_wallet\":true,\"network_moderation\":" + network + "}", "wait 300", snapshot());
        return host;
    }

    /**
     * Reads the screen's private status field.
     */
    static String status(Host host) { return (String) Host.field(host.screen(), "status"); }

    static String sent(String json) { return "> horizon:admin_v1 " + json; }

    @Test
    void signsInWithTheProofAndSearchesTheDefaultAccount() {
        Host host = Host.connected("skyblock");
        // Opening the panel first registers the admin channel, printed before the command line
        // itself.
        assertEquals(List.of("> minecraft:register horizon:admin_v1", "> command admin"), host.run("command admin"));
        assertEquals(List.of("screen HorizonAdminScreen Horizon Yönetim"), host.run(OPEN));
        // The too-short password is never sent; the status is polled for up to 100 waits of 100 ms
        // because it changes some time after the press, not at once.
        host.run("press Panel şifresi", "type kisa", "press Yönetici girişi");
        for (int i = 0; i < 100 && !status(host).startsWith("ID ve"); i++) host.run("wait 100");
        assertEquals("ID ve şifreyi kontrol et. Şifre en az 12 karakter olmalı.", status(host));
        // A long enough password leaves as a single login with id 34 and a 64-hex proof but no
        // token.
        List<String> login = host.until("> horizon:admin_v1", "press Panel şifresi", "type cok-gizli-parola-12", "key 257");
        assertEquals(1, login.size(), login.toString());
        JsonObject message = com.google.gson.JsonParser.parseString(login.get(0).substring(login.get(0).indexOf('{'))).getAsJsonObject();
        assertEquals("34", message.get("id").getAsString());
        assertTrue(message.get("proof").getAsString().matches("[0-9a-f]{64}"));
        assertFalse(message.has("token"));
        // The reply with a remember token still signs in, and the status reports that remembering
        // could not be kept.
        host.run("recv horizon:admin_v1 {\"type\":\"authenticated\",\"token\":\"tok\",\"remember_token\":\"" + "e".repeat(64)
                + "\",\"salt\":\"" + SALT + "\",\"remember_expires\":" + (System.currentTimeMillis() + 3_600_000) + "}");
        assertEquals("Giriş yapıldı; cihazda hatırlama kaydedilemedi.", status(host));
        // The default account search goes out only after the wait, with seq 1.
        assertEquals(List.of(sent("{\"op\":\"search\",\"query\":\"34\",\"token\":\"tok\",\"seq\":1}")), host.run("wait 400"));
        // An ordinary error only sets the status and keeps the session.
        host.run("recv horizon:admin_v1 {\"type\":\"error\",\"error\":\"Hesap bulunamadı.\"}");
        assertEquals("Hesap bulunamadı.", status(host));
        assertTrue(HorizonAdminClient.authenticated());
        // This error text signs the client out.
        host.run("recv horizon:admin_v1 {\"type\":\"error\",\"error\":\"Oturum süresi doldu.\"}");
        assertFalse(HorizonAdminClient.authenticated());
        // Signed out, the login form is back: Enter runs it, and a new login goes out without a token.
        assertTrue(host.widgets().stream().map(w -> w.split(" ", 6)[5]).toList().containsAll(List.of("Yönetici ID", "Panel şifresi", "Yönetici girişi")));
        assertTrue(host.run("key 257").stream().noneMatch(line -> line.startsWith("error")));
        for (int i = 0; i < 100 && !status(host).startsWith("ID ve"); i++) host.run("wait 100");
        login = host.until("> horizon:admin_v1", "press Panel şifresi", "type cok-gizli-parola-12", "press Yönetici girişi");
        assertTrue(login.size() == 1 && login.get(0).contains("{\"op\":\"login\"") && !login.get(0).contains("token"), login.toString());
    }

    @Test
    void closingSendsLogoutAndForgetSignsOut() {
        Host host = signedIn(false, false);
        // Closing sends logout with seq 2 as the first printed line and leaves no screen.
        List<String> printed = host.run("press Kapat");
        assertEquals(sent("{\"op\":\"logout\",\"token\":\"tok\",\"seq\":2}"), printed.get(0));
        assertNull(host.screen());
        // A fresh sign-in, because the first host's panel is closed.
        host = signedIn(false, false);
        host.run("press Bu cihazı unut ve çıkış yap");
        assertNull(host.screen());
        assertFalse(HorizonAdminClient.authenticated());
    }

    @Test
    void looksUpAPlayerThroughItsTabs() {
        Host host = signedIn(true, true);
        assertTrue(status(host).startsWith("Kayıtlar güncellendi · "));
        // Tooltips name the item under the mouse: the hotbar's first slot in the overview.
        host.run("click 168 222");
        assertTrue(host.engine.texts().contains("Elmas Kılıç ×1 | Keskinlik V"), host.engine.texts().toString());
        // Each request takes the next seq; paging forward at 614 asks for page 1.
        assertEquals(List.of(sent("{\"op\":\"trades\",\"page\":0,\"token\":\"tok\",\"seq\":2}")), host.run("press Ticaret Geçmişi"));
        assertEquals(List.of(sent("{\"op\":\"trade_detail\",\"trade\":\"t1\",\"token\":\"tok\",\"seq\":3}")), host.run("press Ticaret ayrıntısı"));
        host.run("recv horizon:admin_v1 {\"type\":\"trade_detail\",\"target\":\"" + TARGET + "\",\"detail\":{\"before\":[],\"after\":[]}}");
        assertNotNull(Host.field(host.screen(), "detail"));
        host.run("press Ayrıntıyı kapat");
        assertEquals(List.of(sent("{\"op\":\"trades\",\"page\":1,\"token\":\"tok\",\"seq\":4}")), host.run("press Sonraki sayfa"));
        // An audit reply for another target is ignored, so the page field stays 1.
        host.run("recv horizon:admin_v1 {\"type\":\"audit\",\"target\":\"other\",\"page\":5,\"rows\":[]}");
        assertEquals(1, Host.field(host.screen(), "page"));
        assertEquals(List.of(sent("{\"op\":\"audit\",\"page\":0,\"token\":\"tok\",\"seq\":5}")), host.run("press İşlem Kayıtları"));
        host.run("recv horizon:admin_v1 {\"type\":\"audit\",\"target\":\"" + TARGET + "\",\"page\":0,\"rows\":[{\"time\":1,\"action\":\"mute\",\"reason\":\"x\",\"status\":\"ok\"}]}");
        assertEquals("İşlem kayıtları güncellendi.", status(host));
        // Suggestions while typing a nick, then a click on one searches it.
        host.run("press Oyuncu Ara", "press Oyuncu ID veya nick", "key 259", "key 259", "type Al");
        // The suggest request goes out only after the wait, not while typing.
        assertEquals(List.of(sent("{\"op\":\"suggest\",\"query\":\"Al\",\"token\":\"tok\",\"seq\":6}")), host.run("wait 400"));
        host.run("recv horizon:admin_v1 {\"type\":\"suggestions\",\"query\":\"Al\",\"names\":[\"AliVeli\",\"Alper\"]}");
        // The click point comes from the screen's own left, top and scale, so panel point (700,
        // 240) is hit at any window size; there the second suggested name is searched.
        double scale = (double) Host.field(host.screen(), "scale");
        int left = (int) Host.field(host.screen(), "left"), top = (int) Host.field(host.screen(), "top");
        assertEquals(List.of(sent("{\"op\":\"search\",\"query\":\"Alper\",\"token\":\"tok\",\"seq\":7}")),
                host.run("click " + (left + 700 * scale) + " " + (top + 240 * scale)));
    }

    @Test
    void penaltiesAreCheckedThenConfirmed() {
        Host host = signedIn(false, false);
        host.run("press Cezalar", "press ban", "press Ceza süresi", "type 0");
        // Without a reason the check sends nothing and only sets the status.
        assertEquals(List.of(), host.run("press İşlemi Kontrol Et"));
        assertEquals("İşlem için bir gerekçe yaz.", status(host));
        host.run("press Ceza gerekçesi", "type Hile");
        // The prepared ban carries 300 minutes after 0 was typed into the duration field; the
        // confirmation reply then lets the confirm button send its id back.
        assertEquals(List.of(sent("{\"op\":\"prepare\",\"action\":\"ban\",\"reason\":\"Hile\",\"minutes\":300,\"token\":\"tok\",\"seq\":2}")),
                host.run("press İşlemi Kontrol Et"));
        host.run("recv horizon:admin_v1 {\"type\":\"confirmation\",\"target\":\"" + TARGET + "\",\"confirmation\":\"c-1\",\"action\":\"ban\",\"reason\":\"Hile\",\"expires\":0}");
        assertEquals(List.of(sent("{\"op\":\"confirm\",\"confirmation\":\"c-1\",\"token\":\"tok\",\"seq\":3}")), host.run("press Onayla ve Uygula"));
        host.run("press kick");
        // Kick reuses the typed reason and always sends 0 minutes.
        assertTrue(host.run("press İşlemi Kontrol Et").get(0).contains("\"action\":\"kick\",\"reason\":\"Hile\",\"minutes\":0"));
        // After the Süresiz press, mute also sends 0 minutes.
        host.run("press Süresiz", "press mute");
        assertTrue(host.run("press İşlemi Kontrol Et").get(0).contains("\"minutes\":0"));
    }

    @Test
    void durationLimitAndNetworkBan() {
        Host host = signedIn(true, false);
        // Pressing the unit button twice and entering 3650 gives 5256000 minutes, which is 3650 ×
        // 1440.
        host.run("press Cezalar", "press Ceza gerekçesi", "type Küfür", "press Süre birimi", "press Süre birimi", "press Ceza süresi", "key 259", "key 259", "type 3650");
        assertTrue(host.run("press İşlemi Kontrol Et").get(0).contains("\"minutes\":5256000"));
        // Typing 1 onto 3650 gives 36501, beyond the limit, so nothing is sent.
        host.run("press Ceza süresi", "type 1");
        assertEquals(List.of(), host.run("press İşlemi Kontrol Et"));
        assertEquals("Süreyi kontrol et. 0 süresiz anlamına gelir.", status(host));
        // With network moderation off in this setup, a ban is refused before anything is sent.
        host.run("press Ceza süresi", "key 259", "press ban");
        assertEquals(List.of(), host.run("press İşlemi Kontrol Et"));
        assertEquals("Ağ yasağı bağlantısı etkin değil.", status(host));
    }

    @Test
    void editsInventoryDepotAndWallet() {
        Host host = signedIn(true, true);
        host.run("press Envanter", "press Envanter yuvası");
        // Prepare messages echo the snapshot's revisions: 7 for the inventory here, 4 for the
        // market depot below.
        assertEquals(List.of(sent("{\"op\":\"inventory_prepare\",\"action\":\"remove\",\"slot\":0,\"revision\":7,\"token\":\"tok\",\"seq\":2}")),
                host.run("press Eşyayı kaldır"));
        host.run("recv horizon:admin_v1 {\"type\":\"inventory_confirmation\",\"target\":\"" + TARGET + "\",\"confirmation\":\"ic-1\",\"description\":\"Kaldır\"}");
        assertEquals(List.of(sent("{\"op\":\"inventory_confirm\",\"confirmation\":\"ic-1\",\"token\":\"tok\",\"seq\":3}")), host.run("press Onayla ve Uygula"));
        host.run("recv horizon:admin_v1 {\"type\":\"result\",\"message\":\"Envanter güncellendi.\"}", "press Depolar", "press Nesne Deposu",
                "press Sonraki depo sayfası", "press Depo yuvası 61");
        assertEquals(List.of(sent("{\"op\":\"depot_prepare\",\"depot\":\"market\",\"slot\":60,\"action\":\"remove\",\"revision\":4,\"token\":\"tok\",\"seq\":4}")),
                host.run("press Eşyayı kaldır"));
        host.run("recv horizon:admin_v1 {\"type\":\"depot_confirmation\",\"target\":\"" + TARGET + "\",\"confirmation\":\"dc-1\",\"description\":\"Kaldır\"}");
        assertEquals(List.of(sent("{\"op\":\"depot_confirm\",\"confirmation\":\"dc-1\",\"token\":\"tok\",\"seq\":5}")), host.run("press Onayla ve Uygula"));
        // The amount "x" is refused before sending; the material typed as "minecraft:Stone" later
        // goes out in lower case.
        host.run("recv horizon:admin_v1 {\"type\":\"result\",\"message\":\"Depo güncellendi.\"}", "press Depo yuvası 62", "press Minecraft eşya kimliği",
                "type minecraft:Stone", "press Adet", "key 259", "type x");
        assertEquals(List.of(), host.run("press Eşya ekle"));
        assertEquals("Geçerli bir adet yaz.", status(host));
        host.run("press Adet", "key 259", "type 16");
        assertTrue(host.run("press Eşya ekle").get(0).contains("\"slot\":61,\"action\":\"add\",\"revision\":4,\"amount\":16,\"material\":\"minecraft:stone\""));
        // The depot error uses no seq of its own; the add took seq 6, so the wallet prepare gets
        // 7.
        host.run("recv horizon:admin_v1 {\"type\":\"error\",\"error\":\"Depo değişti.\"}", "press HC ve Altın");
        assertEquals(List.of(), host.run("press İşlemi Kontrol Et"));
        assertEquals("Tutarı ve işlem gerekçesini yaz.", status(host));
        // The amount typed as "25,50" is sent with a dot as "25.50".
        host.run("press Horizon Coin", "press Bakiyeden al", "press Tutar", "type 25,50", "press Gerekçe", "type İade");
        assertEquals(List.of(sent("{\"op\":\"wallet_prepare\",\"currency\":\"hc\",\"direction\":\"take\",\"amount\":\"25.50\",\"reason\":\"İade\",\"token\":\"tok\",\"seq\":7}")),
                host.run("press İşlemi Kontrol Et"));
        host.run("recv horizon:admin_v1 {\"type\":\"wallet_confirmation\",\"target\":\"" + TARGET + "\",\"confirmation\":\"wc-1\",\"description\":\"Al\"}");
        assertEquals(List.of(sent("{\"op\":\"wallet_confirm\",\"confirmation\":\"wc-1\",\"token\":\"tok\",\"seq\":8}")), host.run("press Onayla ve Uygula"));
    }

    /**
     * Builds an auctions reply to the given request number for page request − 1, with one row
     * whose id ends in that number.
     */
    private static String auctions(int request, boolean next) {
        return "recv horizon:admin_v1 {\"type\":\"auctions\",\"request\":" + request + ",\"data\":{\"page\":" + (request - 1) + ",\"has_next\":" + next
                + ",\"rows\":[{\"id\":\"a" + request + "\",\"created\":1765700000000,\"item\":{\"material\":\"minecraft:diamond\",\"name\":\"Elmas\",\"count\":3},"
                + "\"seller\":\"AliVeli\",\"buyer\":\"\",\"price\":\"1500.5\"}]}}";
    }

    @Test
    void auctionsListPagesAndDetail() {
        Host host = signedIn(false, false);
        host.run("press Ticaret Geçmişi");
        // Seq 3, because opening the trade history tab above already sent seq 2.
        assertEquals(List.of(sent("{\"op\":\"auctions\",\"query\":\"\",\"page\":0,\"request\":1,\"token\":\"tok\",\"seq\":3}")), host.run("press Açık Artırma Geçmişi"));
        host.run(auctions(1, true), "press Satıcı, alıcı veya teklif sahibinin tam nicki", "type AliVeli");
        assertEquals(List.of(sent("{\"op\":\"auctions\",\"query\":\"AliVeli\",\"page\":0,\"request\":2,\"token\":\"tok\",\"seq\":4}")), host.run("press Nick ile filtrele"));
        host.run(auctions(2, true));
        // Next asks for page 2 because the reply to request 2 set the page to 1.
        assertEquals(List.of(sent("{\"op\":\"auctions\",\"query\":\"AliVeli\",\"page\":2,\"request\":3,\"token\":\"tok\",\"seq\":5}")), host.run("press Sonraki açık artırmalar"));
        // Only the answer to the latest request applies.
        host.run(auctions(2, true));
        assertEquals(1, ((JsonObject) Host.field(host.screen(), "auctionData")).get("page").getAsInt());
        host.run(auctions(3, false));
        // With has_next false the next button sends nothing.
        assertEquals(List.of(), host.run("press Sonraki açık artırmalar"));
        // The detail request carries the next request number, 4, and the listed row's id a3.
        assertTrue(host.run("press İlan ayrıntısı").get(0).contains("\"request\":4,\"auction\":\"a3\""));
        host.run("recv horizon:admin_v1 {\"type\":\"auction_detail\",\"request\":4,\"detail\":{\"id\":\"a3\",\"item\":{\"material\":\"minecraft:diamond\",\"name\":\"Elmas\",\"count\":3},"
                + "\"bin\":false,\"price\":\"1500.5\",\"seller\":\"AliVeli\",\"buyer\":\"Ayşe\",\"events\":[{\"time\":1,\"kind\":\"BID\",\"actor\":\"Ayşe\",\"amount\":\"5\"}],"
                + "\"bids\":[{\"name\":\"Ayşe\",\"amount\":\"5\"}],\"imported\":true}}");
        assertEquals("İlan ayrıntısı okundu.", status(host));
        host.run("press Ayrıntıyı kapat");
        assertNull(Host.field(host.screen(), "auctionDetail"));
    }

    @Test
    void marketProductsArePricedThenConfirmed() {
        Host host = signedIn(false, false);
        // Opening the market panel sends market_read; pressing a product's name selects it for
        // editing.
        assertEquals(List.of(sent("{\"op\":\"market_read\",\"token\":\"tok\",\"seq\":2}")), host.run("press Market / Oyuncu paneli"));
        host.run("recv horizon:admin_v1 {\"type\":\"market\",\"message\":\"Okundu.\",\"products\":[{\"sku\":\"bow\",\"name\":\"Yay\",\"material\":\"bow\",\"price_cents\":8000,\"enabled\":true,\"revision\":1},"
                + "{\"sku\":\"diamond_sword\",\"name\":\"Elmas Kılıç\",\"material\":\"diamond_sword\",\"price_cents\":12500,\"enabled\":true,\"revision\":3}],"
                + "\"history\":[{\"sku\":\"bow\",\"created_at\":1765700000,\"before_price\":7000,\"after_price\":8000,\"after_enabled\":1,\"reason\":\"Sezon\"}]}",
                "press Elmas Kılıç");
        // 0 and 1000001 both fall outside 1 to 1.000.000 and are refused with the same status.
        for (String price : new String[]{"0", "1000001"}) {
            host.run("press HC fiyatı", "key 259", "key 259", "key 259", "key 259", "key 259", "key 259", "key 259", "type " + price);
            assertEquals(List.of(), host.run("press Market değişikliğini kontrol et"));
            assertEquals("HC fiyatı 1–1.000.000 arasında tam sayı olmalı.", status(host));
        }
        host.run("press HC fiyatı", "key 259", "key 259", "key 259", "key 259", "key 259", "key 259", "key 259", "type 1000000");
        assertEquals(List.of(), host.run("press Market değişikliğini kontrol et"));
        assertEquals("Değişiklik için bir gerekçe yaz.", status(host));
        host.run("press Değişiklik gerekçesi", "type Kampanya", "press Satış durumu");
        // 1000000 HC goes out as 100000000 price_cents, i.e. × 100; the sale state press turns
        // enabled from true to false, and revision 3 is the selected product's.
        assertEquals(List.of(sent("{\"op\":\"market_prepare\",\"sku\":\"diamond_sword\",\"price_cents\":100000000,\"enabled\":false,\"revision\":3,\"reason\":\"Kampanya\",\"token\":\"tok\",\"seq\":3}")),
                host.run("press Market değişikliğini kontrol et"));
        host.run("recv horizon:admin_v1 {\"type\":\"market_confirmation\",\"confirmation\":\"mc-1\",\"name\":\"Elmas Kılıç\",\"before_price_cents\":12500,\"price_cents\":100000000,\"before_enabled\":true,\"enabled\":false,\"reason\":\"Kampanya\"}");
        assertEquals(List.of(sent("{\"op\":\"market_confirm\",\"confirmation\":\"mc-1\",\"token\":\"tok\",\"seq\":4}")), host.run("press Market ayarını kaydet"));
        host.run("recv horizon:admin_v1 {\"type\":\"market\",\"message\":\"Kaydedildi.\",\"products\":[]}", "press Market işlem geçmişi");
        assertTrue((boolean) Host.field(host.screen(), "marketHistory"));
    }

    @Test
    void serverHealthAndItsRepairs() {
        Host host = signedIn(true, true);
        assertEquals(List.of(sent("{\"op\":\"health_read\",\"page\":0,\"token\":\"tok\",\"seq\":2}")), host.run("press Sunucu Sağlığı"));
        host.run("recv horizon:admin_v1 {\"type\":\"health\",\"captured_at\":1765800000000,\"rows\":[{\"label\":\"TPS\",\"value\":\"19.9\",\"status\":\"ok\"},"
                + "{\"label\":\"Bellek\",\"value\":\"%92\",\"status\":\"critical\",\"action\":\"gc\",\"button\":\"Belleği boşalt\"}]}");
        assertEquals("Sunucu sağlığı ölçüldü.", status(host));
        // A health row with an action gets a button with that row's label, and pressing it sends
        // the action.
        assertEquals(List.of(sent("{\"op\":\"health_repair\",\"action\":\"gc\",\"token\":\"tok\",\"seq\":3}")), host.run("press Belleği boşalt"));
        // With both flags off, the health tab is not offered at all.
        assertFalse(signedIn(false, false).screen().widgets().stream().anyMatch(w -> w.getMessage().getString().equals("Sunucu Sağlığı")));
    }
}
