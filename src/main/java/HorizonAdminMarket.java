/*
 * Draws the admin market panel onto a BufferedImage, working in a fixed 1440×900 layout that is
 * scaled to the image size. The public boxes are the rectangles its buttons are drawn into, and
 * row gives the rectangle for each product line. decorate draws in layers: the mode button, then,
 * only when the panel is open, either the history list or the paged product list with its editor,
 * then the status bar, and last the pending-change confirmation dialog over everything. products,
 * product, pages and price read the JSON data the caller passes in, and decorate uses them for
 * every lookup.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Locale;

public final class HorizonAdminMarket {
    private static final int FG = 0xFFEEEAF6, MUTED = 0xFFA8A4B8, PURPLE = 0xFFAA81FF;
    /**
     * Button rectangles in the 1440×900 layout, used as the exact draw positions by decorate.
     */
    public static final HorizonAdminPainter.Box MODE = new HorizonAdminPainter.Box(298, 140, 250, 48), REFRESH = new HorizonAdminPainter.Box(1107, 140, 235, 48), HISTORY = new HorizonAdminPainter.Box(1146, 216, 196, 42), PRICE = new HorizonAdminPainter.Box(992, 413, 306, 28), REASON = new HorizonAdminPainter.Box(992, 585, 306, 26), ENABLED = new HorizonAdminPainter.Box(976, 470, 338, 48), SAVE = new HorizonAdminPainter.Box(976, 650, 338, 48), PREVIOUS = new HorizonAdminPainter.Box(302, 755, 140, 42), NEXT = new HorizonAdminPainter.Box(768, 755, 140, 42), CANCEL = new HorizonAdminPainter.Box(470, 585, 294, 50), CONFIRM = new HorizonAdminPainter.Box(792, 585, 350, 50);
    private HorizonAdminMarket() { }

    /**
     * Rows are 46 high at a 52 pitch, leaving a 6-pixel gap. Row 7, the last of a page of 8,
     * starts at 320 + 7·52 = 684 and ends at 730, above the PREVIOUS and NEXT buttons at 755.
     */
    public static HorizonAdminPainter.Box row(int row) { return new HorizonAdminPainter.Box(302, 320 + row * 52, 606, 46); }

    /**
     * Every panel shares the same 12-pixel corner rounding. The colour is ARGB, so the alpha byte
     * is kept.
     */
    private static void fill(Graphics2D g, int x, int y, int w, int h, int color) { g.setColor(new Color(color, true)); g.fillRoundRect(x, y, w, h, 12, 12); }
    private static void text(Graphics2D g, String value, int x, int y, int size, int color, boolean bold) { g.setFont(new Font("Segoe UI", bold ? Font.BOLD : Font.PLAIN, size)); g.setColor(new Color(color, true)); g.drawString(value == null ? "—" : value, x, y); }
    /**
     * Removes one trailing character at a time until the text fits, with no ellipsis, and always
     * keeps at least one character. Width is measured with the plain font at the given size, even
     * when the caller then draws the text bold.
     */
    private static String fit(Graphics2D g, String raw, int width, int size) { g.setFont(new Font("Segoe UI", Font.PLAIN, size)); String value = raw == null ? "—" : raw; while (value.length() > 1 && g.getFontMetrics().stringWidth(value) > width) value = value.substring(0, value.length() - 1); return value; }
    private static String str(JsonObject object, String key) { return HorizonAdminPainter.str(object, key); }
    /**
     * Values are stored in cents, and integer division drops the remainder: 1234599 becomes 12345,
     * formatted with Turkish grouping as "12.345 HC". A missing key or a non-numeric value throws
     * inside the try and shows "—".
     */
    public static String price(JsonObject object, String key) { try { return String.format(Locale.forLanguageTag("tr-TR"), "%,d HC", object.get(key).getAsLong() / 100L); } catch (Exception ignored) { return "—"; } }
    /**
     * Never returns null. Null data or a missing "products" array gives an empty array, so callers
     * can iterate without checks.
     */
    public static JsonArray products(JsonObject data) { JsonArray values = data == null ? null : HorizonAdminPainter.array(data, "products"); return values == null ? new JsonArray() : values; }
    /**
     * Linear search returning the first product whose sku matches. Returns null when nothing
     * matches.
     */
    public static JsonObject product(JsonObject data, String sku) { for (var item : products(data)) { JsonObject product = item.getAsJsonObject(); if (str(product, "sku").equals(sku)) return product; } return null; }
    /**
     * Ceiling of size/8 with a floor of 1, so an empty list still has one page. For example, 17
     * products give (17+7)/8 = 3 pages.
     */
    public static int pages(JsonObject data) { return Math.max(1, (products(data).size() + 7) / 8); }

    public static void decorate(BufferedImage image, boolean open, JsonObject data, String sku, int page, boolean enabled, boolean history, JsonObject pending, String status) {
        Graphics2D g = image.createGraphics();
        // Scaling once here lets every coordinate below stay in the 1440×900 layout whatever the
        // image size.
        try { g.scale(image.getWidth() / 1440.0, image.getHeight() / 900.0); g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            // With the panel closed, only the mode toggle is drawn. The finally block still
            // disposes the graphics.
            HorizonAdminPainter.button(g, MODE, open ? "← Oyuncu Paneli" : "Market Yönetimi", open); if (!open) return;
            fill(g, 560, 122, 805, 82, 0xFF0C0D14); text(g, "ÜRÜN VE FİYAT YÖNETİMİ", 578, 170, 18, MUTED, true); HorizonAdminPainter.button(g, REFRESH, "Yenile", false);
            fill(g, 282, 210, 1082, 640, 0xFF0C0D14); text(g, history ? "Market işlem kayıtları" : "Market ürünleri", 302, 246, 28, FG, true); HorizonAdminPainter.button(g, HISTORY, history ? "Ürünlere Dön" : "İşlem Geçmişi", false);
            if (history) {
                text(g, "Son 10 kayıt · Fiyat, satış durumu ve gerekçe", 302, 286, 17, MUTED, false);
                JsonArray records = data == null ? null : HorizonAdminPainter.array(data, "history");
                if (records == null || records.isEmpty()) text(g, "Henüz market düzenleme kaydı yok.", 302, 359, 21, MUTED, false);
                else for (int index = 0; index < Math.min(10, records.size()); index++) {
                    // Shows at most the first 10 records, spaced 46 apart from y = 333.
                    JsonObject record = records.get(index).getAsJsonObject(); int y = 333 + index * 46;
                    JsonObject product = product(data, str(record, "sku"));
                    // created_at is in seconds and is multiplied by 1000 for milliseconds. When
                    // the product is no longer in the catalogue, the raw sku is shown instead of
                    // its name.
                    text(g, HorizonAdminPainter.date(record.get("created_at").getAsLong() * 1000), 302, y, 15, MUTED, false); text(g, product == null ? str(record, "sku") : str(product, "name"), 491, y, 17, FG, true); text(g, price(record, "before_price") + " → " + price(record, "after_price"), 805, y, 17, PURPLE, false); text(g, record.get("after_enabled").getAsInt() == 1 ? "Satış açık" : "Satış kapalı", 1194, y, 15, FG, false); text(g, fit(g, "OrnekYonetici · " + str(record, "reason"), 1024, 14), 302, y + 20, 14, MUTED, false); }
            } else {
                text(g, "Ürün seç, HC fiyatını ve satış durumunu düzenle.", 302, 286, 17, MUTED, false);
                // floorMod wraps any page index into range. With 3 pages, page −1 shows page index
                // 2 and page 3 shows index 0, so start is always a multiple of 8 within the list.
                JsonArray items = products(data); int start = Math.floorMod(page, pages(data)) * 8;
                for (int i = start; i < Math.min(items.size(), start + 8); i++) {
                    JsonObject item = items.get(i).getAsJsonObject(); var box = row(i - start); boolean selected = str(item, "sku").equals(sku); fill(g, box.x(), box.y(), box.w(), box.h(), selected ? 0xFF302245 : 0xFF181923);
                    // A one-item JSON array is built so the shared grid painter can draw the
                    // product's material icon in a 42-pixel cell.
                    JsonObject display = new JsonObject(); display.addProperty("material", "minecraft:" + str(item, "material")); display.addProperty("name", str(item, "name")); display.addProperty("count", 1); JsonArray rowItem = new JsonArray(); rowItem.add(display); HorizonAdminPainter.grid(g, rowItem, box.x() + 3, box.y() + 3, 1, 1, 42);
                    // The price column reads price_cents from the item. The enabled flag picks
                    // both the label and its green or red colour.
                    text(g, fit(g, str(item, "name"), 278, 18), box.x() + 55, box.y() + 29, 18, FG, selected); text(g, price(item, "price_cents"), box.x() + 354, box.y() + 29, 17, FG, true); text(g, item.get("enabled").getAsBoolean() ? "Açık" : "Kapalı", box.x() + 527, box.y() + 29, 16, item.get("enabled").getAsBoolean() ? 0xFF78D9AE : 0xFFFF9CA6, false);
                }
                // The page label uses the same floorMod wrap as the rows, so it matches the page
                // actually drawn.
                HorizonAdminPainter.button(g, PREVIOUS, "← Önceki", false); HorizonAdminPainter.button(g, NEXT, "Sonraki →", false); text(g, (Math.floorMod(page, pages(data)) + 1) + " / " + pages(data) + "   ·   " + items.size() + " ürün", 489, 784, 17, MUTED, false);
                fill(g, 948, 272, 394, 530, 0xFF171822); JsonObject selected = product(data, sku);
                // The editor is drawn only when the selected sku resolves to a product. The price
                // and reason fields are only empty boxes here, matching the PRICE and REASON
                // rectangles.
                if (selected == null) text(g, "Düzenlemek için ürün seç.", 976, 326, 20, MUTED, false);
                else { text(g, fit(g, str(selected, "name"), 338, 24), 976, 317, 24, FG, true); text(g, "Mevcut fiyat: " + price(selected, "price_cents"), 976, 352, 17, MUTED, false); text(g, "Yeni fiyat (HC)", 976, 390, 17, MUTED, false); fill(g, 976, 400, 338, 48, 0xFF0D0E16); HorizonAdminPainter.button(g, ENABLED, enabled ? "Satış: Açık" : "Satış: Kapalı", enabled); text(g, "Değişiklik gerekçesi", 976, 558, 17, MUTED, false); fill(g, 976, 571, 338, 48, 0xFF0D0E16); HorizonAdminPainter.button(g, SAVE, "Değişikliği Kontrol Et", true); text(g, "Kaydedilen fiyat yeni açılan", 976, 742, 16, MUTED, false); text(g, "marketlerde görünür.", 976, 766, 16, MUTED, false); }
            }
            fill(g, 290, 848, 1060, 35, 0xFF0C0D14); text(g, fit(g, status, 1030, 16), 298, 871, 16, MUTED, false);
            // Drawn last so the translucent backdrop covers the panel behind the dialog. It shows
            // before and after values for both price and enabled state.
            if (pending != null) { g.setColor(new Color(0xCC05060B, true)); g.fillRoundRect(270, 120, 1150, 730, 20, 20); fill(g, 432, 250, 770, 430, 0xFF171822); text(g, "Market Değişikliğini Onayla", 470, 304, 28, FG, true); text(g, fit(g, str(pending, "name"), 650, 23), 470, 348, 23, PURPLE, true); text(g, "Fiyat: " + price(pending, "before_price_cents") + " → " + price(pending, "price_cents"), 470, 395, 22, FG, true); text(g, "Satış: " + (pending.get("before_enabled").getAsBoolean() ? "Açık" : "Kapalı") + " → " + (pending.get("enabled").getAsBoolean() ? "Açık" : "Kapalı"), 470, 438, 20, FG, false); text(g, fit(g, str(pending, "reason"), 650, 18), 470, 490, 18, MUTED, false); HorizonAdminPainter.button(g, CANCEL, "Vazgeç", false); HorizonAdminPainter.button(g, CONFIRM, "Onayla ve Kaydet", true); }
        } finally { g.dispose(); }
    }
}
