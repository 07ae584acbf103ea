/*
 * Tests the in-game market. Opening it from the pause menu sends an "open" request, and a
 * catalogue message on horizon:market_v1 fills HorizonMarketState and replaces the static
 * HorizonMarketPainter.PRODUCTS. A purchase then runs through prepare, quote, confirm and an order
 * state. Because PRODUCTS and SEARCH are static and tests change them, they are restored after
 * each test. The helpers build a catalogue from BASE_PRODUCTS that the painter accepts, and tests
 * break one field of it at a time. Later tests cover the depot pager, send limits, the preview
 * tool, carousel timing and the address rule in HorizonMarketAccess.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HorizonMarketTest {
    /**
     * A well-formed token of 64 lowercase hex characters. The "XYZ" token in
     * catalogueTheMarketCannotUseAndNoCatalogue is ignored instead.
     */
    private static final String TOKEN = "ab".repeat(32);

    @AfterEach
    void restoreCatalogue() {
        HorizonMarketPainter.PRODUCTS = HorizonMarketPainter.BASE_PRODUCTS;
        HorizonMarketPainter.SEARCH = "";
    }

    private static JsonArray products() {
        JsonArray products = new JsonArray();
        for (HorizonMarketPainter.Product base : HorizonMarketPainter.BASE_PRODUCTS) {
            JsonObject product = new JsonObject();
            product.addProperty("sku", base.icon());
            product.addProperty("name", base.name());
            product.addProperty("category", base.category());
            // The price is sent as a decimal string of cents, at base HC times 200. Since the
            // painter reads cents as hundredths of HC, each product shows twice its base price
            // after the catalogue is applied.
            product.addProperty("price_cents", Integer.toString(base.hc() * 200));
            product.addProperty("quantity", 1);
            products.add(product);
        }
        return products;
    }

    private static String catalog(JsonArray products, String token) {
        JsonObject catalog = new JsonObject();
        catalog.addProperty("type", "catalog");
        catalog.addProperty("token", token);
        catalog.add("products", products);
        // These balance and coupon values are the ones asserted after opening, and a later receipt
        // must overwrite them.
        catalog.addProperty("balance_cents", 150000);
        catalog.addProperty("coupon_cents", 2500);
        catalog.addProperty("free", 10);
        catalog.addProperty("pending", false);
        return "recv horizon:market_v1 " + catalog;
    }

    private static Host market() {
        Host host = Host.connected("skyblock");
        // The market is reached only through the pause menu's "Market" button.
        host.run("pause", "press Market");
        return host;
    }

    private static HorizonMarketState state(Host host) {
        // Reads the screen's private "state" field, so tests observe the same object the screen
        // mutates.
        return (HorizonMarketState) Host.field(host.screen(), "state");
    }

    @Test
    void browsesTheCatalogueAndGoesBackToThePauseMenu() {
        Host host = Host.connected("skyblock");
        assertTrue(host.run("pause", "press Market").contains("> horizon:market_v1 {\"op\":\"open\"}"));
        host.run(catalog(products(), TOKEN));
        HorizonMarketState state = state(host);
        assertEquals("Ürün seç · Onayla · Market Depo'dan teslim al", state.status);
        assertEquals(150000, state.balanceCents);
        assertEquals(2500, state.couponCents);
        // 250 HC is the doubled price of the first product; the catalogue's cents divided by 100
        // give this value.
        assertEquals(250, HorizonMarketPainter.PRODUCTS.get(0).hc());
        // The advert of the first slide opens its category.
        host.run("press İlandaki ürün sınıfını incele");
        assertTrue(state.catalogue);
        assertEquals(1, state.category);
        // An uppercase ASCII query finds "Elmas Kılıç", so the search folds both case and these
        // Turkish letters.
        host.run("press Ürün ara", "type ELMAS KILIC", "key 257");
        assertEquals(List.of("Elmas Kılıç"), HorizonMarketPainter.products(0).stream().map(HorizonMarketPainter.Product::name).toList());
        host.run("press Vitrin");
        assertTrue(state.showcase);
        // Escape leaves the market for the pause menu rather than closing everything.
        assertEquals(List.of("screen HorizonPauseScreen Oyun Menüsü"), host.run("key 256"));
    }

    @Test
    void buysThroughToDelivery() {
        Host host = market();
        host.run(catalog(products(), TOKEN));
        // seq counts requests carrying the token. The first prepare is 1, the second prepare after
        // cancelling is 2, and the confirm is 3.
        assertEquals(List.of("> horizon:market_v1 {\"op\":\"prepare\",\"sku\":\"diamond_sword\",\"token\":\"" + TOKEN + "\",\"seq\":1}"),
                host.run("press Elmas Kılıç satın al"));
        host.run("recv horizon:market_v1 {\"type\":\"quote\",\"quote\":\"q-7\",\"name\":\"Elmas Kılıç\",\"sku\":\"diamond_sword\",\"price_cents\":25000}");
        assertEquals("Satın alma için onayını bekliyor.", state(host).status);
        host.run("press Vazgeç");
        assertEquals("Satın alma iptal edildi. HC düşülmedi.", state(host).status);
        host.run("press Elmas Kılıç satın al",
                "recv horizon:market_v1 {\"type\":\"quote\",\"quote\":\"q-8\",\"name\":\"Elmas Kılıç\",\"sku\":\"diamond_sword\",\"price_cents\":25000}");
        assertEquals(List.of("> horizon:market_v1 {\"op\":\"confirm\",\"quote\":\"q-8\",\"token\":\"" + TOKEN + "\",\"seq\":3}"),
                host.run("press Onayla ve satın al"));
        // The receipt overwrites local money: 150000 minus the 25000 quote leaves 125000, and the
        // coupon drops to 0.
        host.run("recv horizon:market_v1 {\"type\":\"order\",\"state\":\"DELIVERED\",\"free\":9,\"receipt\":{\"balance_cents\":125000,\"coupon_cents\":0}}");
        HorizonMarketState state = state(host);
        assertEquals("Satın alma tamamlandı. Eşyan Market Depo'da.", state.status);
        assertEquals(125000, state.balanceCents);
        assertEquals(0, state.couponCents);
        // Losing access closes the market.
        host.run("recv minecraft:register horizon:context_lobby_v1", "tick");
        assertInstanceOf(HorizonPauseScreen.class, host.screen());
    }

    @Test
    void orderStatesAndRejections() {
        Host host = market();
        host.run(catalog(products(), TOKEN));
        HorizonMarketState state = state(host);
        // A PENDING order sets both pending and busy, and the buy widget for the product changes
        // state while it lasts.
        host.run("recv horizon:market_v1 {\"type\":\"order\",\"state\":\"PENDING\",\"free\":9}");
        assertTrue(state.pending && state.busy);
        assertFalse(host.widget("Elmas Kılıç satın al").k);
        String[][] cases = {{"insufficient_balance", "Yetersiz HC. Bakiyenden ücret alınmadı."},
                {"product_unavailable", "Bu ürünün satışı kapatıldı. HC düşülmedi."},
                {"price_changed", "Fiyat güncellendi. HC düşülmedi; marketi yeniden aç."}};
        // Each rejection reason maps to its own status text, and every one clears pending.
        for (String[] rejection : cases) {
            host.run("recv horizon:market_v1 {\"type\":\"order\",\"state\":\"REJECTED\",\"free\":9,\"receipt\":{\"balance_cents\":1,\"reason\":\"" + rejection[0] + "\"}}");
            assertEquals(rejection[1], state.status);
            assertFalse(state.pending);
        }
    }

    @Test
    void catalogueTheMarketCannotUseAndNoCatalogue() {
        Host host = market();
        HorizonMarketState state = state(host);
        // Moving openedAt back by 11_000_000_000 ns (11 s) makes a single tick report the failed
        // connection, so the allowed wait is under 11 s.
        state.openedAt -= 11_000_000_000L;
        host.run("tick");
        assertEquals("HC bağlantısı kurulamadı. Marketi yeniden açıp dene.", state.status);
        // A malformed token is ignored whole; a catalogue the painter rejects leaves buying off.
        host.run(catalog(products(), "XYZ"));
        assertFalse(state.ready);
        assertEquals("HC bağlantısı kurulamadı. Marketi yeniden açıp dene.", state.status);
        JsonArray unknown = products();
        // An unknown SKU makes the painter reject the catalogue, so the status asks for a launcher
        // update and buying stays off.
        unknown.get(0).getAsJsonObject().addProperty("sku", "stone");
        host.run(catalog(unknown, TOKEN));
        assertEquals("Katalog değişti. Launcher güncellemesi gerekiyor.", state.status);
        assertFalse(host.widget("Elmas Kılıç satın al").k);
    }

    @Test
    void applyCatalogRejections() {
        // Each break is applied to a fresh catalogue with its last product removed. The cases are
        // an unknown SKU, a duplicate, a leading zero, a non-digit, a price above "100000000", a
        // price not in whole hundreds ("12550"), quantity 2, a renamed product, a numeric
        // category, and a missing quantity.
        assertTrue(HorizonMarketPainter.applyCatalog(products()));
        List<Consumer<JsonArray>> breaks = List.of(
                list -> list.get(0).getAsJsonObject().addProperty("sku", "stone"),
                list -> list.add(list.get(0).deepCopy()),
                list -> list.get(0).getAsJsonObject().addProperty("price_cents", "012500"),
                list -> list.get(0).getAsJsonObject().addProperty("price_cents", "12a00"),
                list -> list.get(0).getAsJsonObject().addProperty("price_cents", "100000100"),
                list -> list.get(0).getAsJsonObject().addProperty("price_cents", "12550"),
                list -> list.get(0).getAsJsonObject().addProperty("quantity", 2),
                list -> list.get(0).getAsJsonObject().addProperty("name", "Kılıç"),
                list -> list.get(0).getAsJsonObject().addProperty("category", 1),
                list -> list.get(0).getAsJsonObject().remove("quantity"));
        for (Consumer<JsonArray> change : breaks) {
            JsonArray list = products();
            list.remove(list.size() - 1);
            change.accept(list);
            assertFalse(HorizonMarketPainter.applyCatalog(list), list.get(0).toString());
        }
        // An extra duplicate entry is also rejected when the list is longer than the base.
        JsonArray longer = products();
        longer.add(longer.get(0).deepCopy());
        assertFalse(HorizonMarketPainter.applyCatalog(longer));
        // The highest price passes, and a rejected list leaves the last good one in place.
        JsonArray top = products();
        top.get(0).getAsJsonObject().addProperty("price_cents", "100000000");
        assertTrue(HorizonMarketPainter.applyCatalog(top));
        // 100000000 cents / 100 = 1_000_000 HC, the largest accepted price. The rejected lists
        // before it left PRODUCTS unchanged.
        assertEquals(1_000_000, HorizonMarketPainter.PRODUCTS.get(0).hc());
    }

    @Test
    void showcaseCardsKeepTheirBundleWhenTheCatalogueReordersThem() {
        HorizonMarketState state = new HorizonMarketState();
        state.showcase = true;
        assertTrue(HorizonMarketPainter.applyCatalog(products()));
        BufferedImage base = new BufferedImage(HorizonMarketPainter.WIDTH, HorizonMarketPainter.HEIGHT, BufferedImage.TYPE_INT_ARGB);
        HorizonMarketPainter.checkout(base, state);
        JsonArray reversed = products();
        // Swaps the third-from-last and last products. Afterwards the first campaign is
        // bundle_warrior, and the treasure card's pixels must reappear unchanged in box 2.
        JsonElement treasure = reversed.set(reversed.size() - 3, reversed.get(reversed.size() - 1));
        reversed.set(reversed.size() - 1, treasure);
        assertTrue(HorizonMarketPainter.applyCatalog(reversed));
        assertEquals("bundle_warrior", HorizonMarketPainter.campaigns().get(0).icon());
        BufferedImage moved = new BufferedImage(HorizonMarketPainter.WIDTH, HorizonMarketPainter.HEIGHT, BufferedImage.TYPE_INT_ARGB);
        HorizonMarketPainter.checkout(moved, state);
        // The treasure bundle's card moves from the first box to the third, contents and all.
        HorizonMarketPainter.Box from = HorizonMarketPainter.campaignBox(0), to = HorizonMarketPainter.campaignBox(2);
        assertArrayEquals(base.getRGB(from.x(), from.y(), from.w(), from.h(), null, 0, from.w()),
                moved.getRGB(to.x(), to.y(), to.w(), to.h(), null, 0, to.w()));
    }

    @Test
    void sendNeedsACatalogueTokenAndStaysSmall() {
        Host host = Host.connected("skyblock");
        // Running the marketdepo command first registers the market channel.
        assertEquals("> minecraft:register horizon:market_v1", host.run("command marketdepo").get(0));
        // After reset there is no catalogue token, so "prepare" is dropped while "depot_page"
        // still goes out. The open request padded past 4100 characters is also never sent.
        HorizonCheckoutClient.reset();
        int before = host.printed.size();
        HorizonCheckoutClient.request("prepare");
        HorizonCheckoutClient.request("depot_page");
        JsonObject big = new JsonObject();
        big.addProperty("op", "open");
        big.addProperty("pad", "x".repeat(4100));
        HorizonCheckoutClient.send(big);
        assertEquals(List.of("> horizon:market_v1 {\"op\":\"depot_page\"}"), host.printed.subList(before, host.printed.size()));
    }

    @Test
    void depotPagerAsksAndMovesWhenTheServerAnswers() {
        Host host = Host.connected("skyblock");
        host.run("command marketdepo", "menu 6 Market Depo");
        assertTrue(host.engine.texts().contains("1/3"));
        // A 176x222 chest centred in 640x360 gives left 232 and top 69. On page 1 the button at
        // +115 sends nothing, while the one at +163 asks for page 1 and leaves "1/3" shown until
        // the server answers.
        int left = (640 - 176) / 2, top = (360 - 222) / 2;
        assertEquals(List.of(), host.run("click " + (left + 115) + " " + (top + 9)));
        assertEquals(List.of("> horizon:market_v1 {\"op\":\"depot_page\",\"page\":1}"), host.run("click " + (left + 163) + " " + (top + 9)));
        assertTrue(host.engine.texts().contains("1/3"));
        host.run("recv horizon:market_v1 {\"type\":\"depot_page\",\"page\":1}");
        assertTrue(host.engine.texts().contains("2/3"));
        // Page 3 is out of range for three pages, so the label stays "2/3". A menu with another
        // title removes the pager.
        host.run("recv horizon:market_v1 {\"type\":\"depot_page\",\"page\":3}");
        assertTrue(host.engine.texts().contains("2/3"));
        host.run("menu 6 Sandık");
        assertFalse(host.engine.texts().contains("2/3"));
    }

    @Test
    void previewToolPaintsAndPassesItsChecks(@TempDir Path folder) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Stdout is captured to read the tool's verdict and restored in finally even if main
        // throws.
        System.setOut(new PrintStream(printed, true));
        try {
            HorizonMarketPainter.main(new String[]{folder.toString()});
        } finally {
            System.setOut(old);
        }
        assertTrue(printed.toString().startsWith("MARKET_PAINT_CHECKS_PASSED"));
        assertTrue(Files.exists(folder.resolve("catalogue-1-0.png")));
        // A passing run prints the pass marker first and writes exactly 19 images into the folder.
        assertEquals(19, Files.list(folder).count());
    }

    @Test
    void carouselTiming() {
        // The test passes exactly when checkTiming returns without throwing.
        HorizonMarketState.checkTiming();
    }

    @Test
    void permitsOnlyProductionOrTheLocalTunnel() throws Exception {
        // Only two cases pass. The first is a non-loopback address on port 25565 with the flag
        // true and no tunnel name. The second is loopback on port 25570 with the flag true and the
        // "private-tunnel" name. A false flag, a missing name, loopback on 25565, a non-loopback
        // host on 25570 or an unresolved host are each refused.
        InetSocketAddress tunnel = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 25570);
        assertTrue(HorizonMarketAccess.permits(new InetSocketAddress(InetAddress.getByName("203.0.113.10"), 25565), true, null));
        assertTrue(HorizonMarketAccess.permits(tunnel, true, "private-tunnel"));
        assertFalse(HorizonMarketAccess.permits(tunnel, false, "private-tunnel"));
        assertFalse(HorizonMarketAccess.permits(tunnel, true, null));
        assertFalse(HorizonMarketAccess.permits(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 25565), true, "private-tunnel"));
        assertFalse(HorizonMarketAccess.permits(new InetSocketAddress(InetAddress.getByName("192.0.2.7"), 25570), true, "private-tunnel"));
        assertFalse(HorizonMarketAccess.permits(InetSocketAddress.createUnresolved("localhost", 25570), true, "private-tunnel"));
    }
}
