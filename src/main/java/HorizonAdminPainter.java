/*
 * Renders an admin panel as ARGB images with Java2D, using a fixed 1440x900 logical canvas that
 * each entry point scales to the image's real size. The paint overloads build the base frame. That
 * frame holds the sidebar tabs, then either the login form or the selected tab's content read from
 * a Gson account object, then the status line and an optional punishment confirmation. remember,
 * tools and tradeOverlay draw onto an image that already exists, so they run after paint has
 * produced it. The Box constants and the slot and row helpers hold the same rectangles the drawing
 * code uses. Item textures loaded from the classpath are cached in one static map shared by every
 * call.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * All methods are static, and the icon cache is the only state kept between calls. Every
 * coordinate is in the 1440x900 logical space, not in image pixels.
 */
public final class HorizonAdminPainter {
    /**
     * Logical canvas size. Each drawing entry point scales by the image size divided by these, so
     * a 720x450 image draws everything at half size.
     */
    public static final int W = 1440, H = 900;
    /**
     * Sidebar labels, indexed by the same tab number that paint and tools switch on. paint draws
     * only the first eight unless network is true, so index 8, which tools renders as server
     * health, appears only in network mode.
     */
    public static final String[] TABS = {"Oyuncu Ara", "Envanter", "Ticaret Geçmişi", "Depolar", "Cezalar", "HC ve Altın", "VIP ve Yetkiler", "İşlem Kayıtları", "Sunucu Sağlığı"};
    /**
     * Rectangle in logical units, with x and y at the top-left corner.
     */
    public record Box(int x, int y, int w, int h) {}
    /**
     * Fixed control rectangles. paint draws CLOSE, LOGIN, SEARCH and SEARCH_BUTTON. REMEMBER
     * covers the checkbox row that remember() draws, and FORGET surrounds the sign-out text
     * remember() draws at 43,865 for signed-in users.
     */
    public static final Box CLOSE = new Box(1356, 36, 44, 44);
    public static final Box LOGIN = new Box(510, 604, 420, 52);
    public static final Box SEARCH = new Box(570, 140, 525, 48);
    public static final Box SEARCH_BUTTON = new Box(1107, 140, 235, 48);
    public static final Box REMEMBER = new Box(510, 549, 420, 38);
    public static final Box FORGET = new Box(38, 844, 214, 28);
    /**
     * Inventory editing controls used by inventory(). INV_MATERIAL and INV_COUNT sit inside the
     * input frames drawn at 950,435 and 1240,435. INV_ADD and INV_REMOVE overlap vertically, which
     * works because inventory() draws only one of them for a given slot.
     */
    static final Box INV_REMOVE = new Box(950, 532, 378, 44);
    static final Box INV_CLEAR = new Box(950, 628, 378, 44);
    static final Box INV_MATERIAL = new Box(960, 443, 270, 33);
    static final Box INV_COUNT = new Box(1250, 443, 68, 33);
    static final Box INV_ADD = new Box(950, 501, 378, 44);

    /**
     * Wallet controls drawn by wallet(). WALLET_AMOUNT and WALLET_REASON lie inside the input
     * frames drawn at 328,604 and 572,604.
     */
    static final Box WALLET_GOLD = new Box(328, 480, 218, 43), WALLET_HC = new Box(560, 480, 218, 43),
            WALLET_ADD = new Box(846, 480, 218, 43), WALLET_TAKE = new Box(1078, 480, 218, 43),
            WALLET_AMOUNT = new Box(340, 615, 200, 32), WALLET_REASON = new Box(585, 615, 696, 32),
            WALLET_SUBMIT = new Box(985, 683, 311, 48);
    /**
     * EDIT_CANCEL and EDIT_CONFIRM are the buttons of editConfirmation. HEALTH_REFRESH is the
     * button in the server health header.
     */
    static final Box EDIT_CANCEL = new Box(496, 553, 292, 50), EDIT_CONFIRM = new Box(810, 553, 326, 50), HEALTH_REFRESH = new Box(1086, 142, 244, 44);
    /**
     * Parallel arrays indexed by depot number 0 to 2. The key names the account's JSON array, and
     * with the suffixes "_revision" and "_error" it also names that depot's companion fields.
     */
    static final String[] DEPOT_KEYS = {"normal", "market", "ender"}, DEPOT_NAMES = {"Kişisel Depo", "Nesne Deposu", "Ender Sandığı"};
    /**
     * DEPOT_MATERIAL and DEPOT_AMOUNT fall inside the input frames depots() draws at 856,477 and
     * 1206,477. DEPOT_REMOVE overlaps them, but depots() draws it only for an occupied slot, when
     * those inputs are absent.
     */
    static final Box DEPOT_PREV = new Box(302, 706, 145, 42), DEPOT_NEXT = new Box(643, 706, 145, 42),
            DEPOT_REFRESH = new Box(1128, 284, 214, 43), DEPOT_REMOVE = new Box(856, 472, 486, 48), DEPOT_MATERIAL = new Box(870, 489, 320, 32),
            DEPOT_AMOUNT = new Box(1220, 489, 106, 32), DEPOT_ADD = new Box(856, 544, 486, 48), DEPOT_COPY = new Box(856, 605, 486, 48);
    /**
     * Three tabs laid out 218 units apart, so index 2 starts at x=738.
     */
    static Box depotTab(int index) { return new Box(302 + index * 218, 284, 204, 43); }
    /**
     * Nine columns on a 54-unit pitch with 50-unit squares, matching the grid depots() draws at
     * 302,366. For example, slot 10 is column 1, row 1, which gives a box at (356,420).
     */
    static Box depotSlot(int slot) { return new Box(302 + slot % 9 * 54, 366 + slot / 9 * 54, 50, 50); }
    /**
     * Only the market depot (index 1) pages, with 3 pages of 54 slots, or 162 in total, the same
     * window size marketPage uses.
     */
    static int depotPages(int depot) { return depot == 1 ? 3 : 1; }
    /**
     * The ender chest (index 2) shows 27 slots, and the other depots show 54.
     */
    static int depotSlots(int depot) { return depot == 2 ? 27 : 54; }
    /**
     * For example, depot 1 yields "market_revision". depots() shows editing controls only when the
     * account has this key.
     */
    static String depotRevision(int depot) { return DEPOT_KEYS[depot] + "_revision"; }
    /**
     * The market depot goes through marketPage, which pads its result and never returns null. The
     * other depots return their whole array, ignore page, and give null when the array is missing.
     */
    static JsonArray depotItems(JsonObject o, int depot, int page) { return depot == 1 ? marketPage(o, page) : array(o, DEPOT_KEYS[depot]); }
    /**
     * A null array or an out-of-range index returns an empty object, so callers can simply test
     * has("material").
     */
    static JsonObject depotItem(JsonObject o, int depot, int page, int index) { JsonArray a = depotItems(o, depot, page); return a != null && index >= 0 && index < a.size() ? a.get(index).getAsJsonObject() : new JsonObject(); }
    /**
     * Rows are 108 units apart, the same pitch as the cards in health(). Row 0 gives y=285, which
     * falls inside its card spanning y 237 to 334.
     */
    static Box healthAction(int row) { return new Box(1032, 285 + row * 108, 270, 35); }
    /**
     * Rows are 31 units tall and start just below SEARCH, whose bottom edge is at 188.
     */
    static Box suggestionRow(int row) { return new Box(570, 193 + row * 31, 525, 31); }

    /**
     * Maps a raw inventory slot to its box in the tab 1 grid drawn at 320,330 with a 66-unit
     * pitch. Slots 36 and above go to the separate equipment row at y=626; slot 40, for example,
     * is at x=584. Lower slots shift by 27 modulo 36. Slot 9 becomes index 0 at (320,330), and
     * slot 0 becomes index 27, which is row 3 at (320,528). This is the same order
     * displayInventory produces.
     */
    static Box inventorySlot(int slot) {
        if (slot >= 36) return new Box(320 + (slot - 36) * 66, 626, 62, 62);
        // 0-8 kısayol çubuğu en alt satıra, 9-35 üstteki üç satıra yerleşir.
        int index = (slot + 27) % 36;
        return new Box(320 + index % 9 * 66, 330 + index / 9 * 66, 62, 62);
    }
    /**
     * Uses the raw slot numbering, not the reordered display order. A missing array or an
     * out-of-range slot yields an empty object.
     */
    static JsonObject inventoryItem(JsonObject account, int slot) {
        JsonArray inventory = array(account, "inventory");
        return inventory != null && slot >= 0 && slot < inventory.size() ? inventory.get(slot).getAsJsonObject() : new JsonObject();
    }
    /**
     * Draws onto an image that paint already produced. It draws the remember-me checkbox when
     * signed out, or the forget-device link when signed in.
     */
    public static void remember(BufferedImage image, boolean signedIn, boolean remembered) {
        Graphics2D g = image.createGraphics();
        try {
            // Uses the same logical-to-pixel scale as paint, so these coordinates line up with the
            // frame already drawn.
            g.scale(image.getWidth() / (double)W, image.getHeight() / (double)H);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            if (!signedIn) {
                // Repaints the row background first, so toggling the checkbox covers a tick drawn
                // by an earlier call.
                rect(g, new Box(501, 542, 439, 49), 0xff171822, 0, 0);
                rect(g, new Box(514, 554, 24, 24), remembered ? 0xff7046bd : 0xff0d0e16, 0xff9e75ef, 5);
                // The tick is two line segments inside the 24-unit box at 514,554.
                if (remembered) { g.setColor(new Color(FG, true)); g.setStroke(new BasicStroke(2.5f)); g.drawLine(519, 566, 524, 572); g.drawLine(524, 572, 533, 560); }
                text(g, "Beni hatırla · 7 gün", 551, 574, 18, FG, false);
            } else text(g, "Bu cihazı unut ve çıkış yap", 43, 865, 13, PURPLE, false);
        } finally { g.dispose(); }
    }
    /**
     * Keyed by material string. The map also stores null for materials with no texture, so a miss
     * is looked up only once.
     */
    private static final Map<String, BufferedImage> ICONS = new HashMap<>();
    /**
     * ARGB values with an opaque alpha byte, passed to Color with hasAlpha set to true.
     */
    private static final int FG=0xffeeeaf6, MUTED=0xffa8a4b8, PURPLE=0xffaa81ff, GREEN=0xff78d9ae, RED=0xffff9ca6;

    /**
     * Sidebar rows are 67 units apart, so tab 8 starts at y=722.
     */
    public static Box tab(int index) { return new Box(38, 186 + index * 67, 214, 54); }
    /**
     * Buttons in the right column of the overview tab, 62 units apart starting at y=388. Index 4
     * gives y=636.
     */
    public static Box action(int index) { return new Box(996, 388 + index * 62, 346, 48); }

    /**
     * Fills first, then draws a 1-unit outline only when line is non-zero. Passing fill 0, which
     * is fully transparent, gives an outline-only box, as used for slot highlights.
     */
    private static void rect(Graphics2D g, Box b, int fill, int line, int radius) {
        g.setColor(new Color(fill, true)); g.fillRoundRect(b.x, b.y, b.w, b.h, radius, radius);
        if (line != 0) { g.setColor(new Color(line, true)); g.setStroke(new BasicStroke(1)); g.drawRoundRect(b.x, b.y, b.w, b.h, radius, radius); }
    }
    /**
     * y is the text baseline. A null value is drawn as a dash.
     */
    private static void text(Graphics2D g, String value, int x, int y, int size, int color, boolean bold) {
        g.setFont(new Font("Segoe UI", bold ? Font.BOLD : Font.PLAIN, size)); g.setColor(new Color(color, true)); g.drawString(value == null ? "—" : value, x, y);
    }
    /**
     * Shortens the text one character at a time until the text plus "…" fits within width. The
     * loop stops at one character even if that is still too wide. It sets the font as a side
     * effect, so size must match the size the caller later draws with.
     */
    private static String fit(Graphics2D g, String value, int width, int size) {
        g.setFont(new Font("Segoe UI", Font.PLAIN, size));
        if (value == null) return "—";
        if (g.getFontMetrics().stringWidth(value) <= width) return value;
        while (value.length() > 1 && g.getFontMetrics().stringWidth(value + "…") > width) value = value.substring(0, value.length() - 1);
        return value + "…";
    }
    /**
     * Measures the width in the requested font, then starts drawing half that width left of cx.
     */
    private static void center(Graphics2D g, String value, int cx, int y, int size, int color) {
        g.setFont(new Font("Segoe UI", Font.PLAIN, size)); text(g, value, cx - g.getFontMetrics().stringWidth(value) / 2, y, size, color, false);
    }
    /**
     * Puts the label baseline 7 units below the vertical middle, which roughly centres a 21-unit
     * font.
     */
    public static void button(Graphics2D g, Box b, String label, boolean primary) {
        rect(g, b, primary ? 0xff7046bd : 0xff22232e, primary ? 0xff9e75ef : 0xff41404f, 10);
        center(g, label, b.x + b.w / 2, b.y + b.h / 2 + 7, 21, FG);
    }
    /**
     * A missing key, a JSON null, or any conversion exception all produce "—" instead of failing.
     */
    public static String str(JsonObject o, String key) { try { return o.get(key).isJsonNull() ? "—" : o.get(key).getAsString(); } catch (Exception e) { return "—"; } }
    /**
     * Any missing or non-boolean value reads as false.
     */
    public static boolean bool(JsonObject o, String key) { try { return o.get(key).getAsBoolean(); } catch (Exception e) { return false; } }
    /**
     * Zero or negative millis give the "no record" placeholder. Other values are formatted as
     * day.month.year hour:minute in the Europe/Istanbul zone.
     */
    public static String date(long millis) { return millis <= 0 ? "Kayıt yok" : DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").withZone(ZoneId.of("Europe/Istanbul")).format(Instant.ofEpochMilli(millis)); }
    /**
     * Reads epoch milliseconds. A missing or non-numeric value gives the same placeholder as zero.
     */
    public static String date(JsonObject o, String key) { try { return date(o.get(key).getAsLong()); } catch (Exception e) { return "Kayıt yok"; } }
    /**
     * Returns null when the key is missing or is not an array. Callers treat null as "no data" and
     * show a fallback.
     */
    public static JsonArray array(JsonObject o, String key) { try { return o.getAsJsonArray(key); } catch (Exception e) { return null; } }
    /**
     * Accepts only ids of the form minecraft: followed by lowercase letters, digits or
     * underscores. substring(10) strips the 10-character prefix, so "minecraft:stone" is looked up
     * first as item/stone.png and then as block/stone.png on the classpath.
     */
    private static BufferedImage icon(String material) {
        if (ICONS.containsKey(material)) return ICONS.get(material);
        BufferedImage image = null;
        if (material.matches("minecraft:[a-z0-9_]+")) for (String folder : new String[]{"item", "block"}) {
            try (InputStream stream = HorizonAdminPainter.class.getResourceAsStream("/assets/minecraft/textures/" + folder + "/" + material.substring(10) + ".png")) {
                // Finding a stream ends the search even if ImageIO.read returns null. A read
                // exception is caught, and the next folder is tried.
                if (stream != null) { image = ImageIO.read(stream); break; }
            } catch (Exception ignored) {}
        }
        // Caches the result, including null, so later calls skip the regex and the resource
        // lookup.
        ICONS.put(material, image); return image;
    }
    /**
     * Draws count cells in row-major order: columns per row, a pitch of size units, and cells of
     * size minus 4. Cells past the end of values, non-object entries, and objects without
     * "material" stay as empty frames. An item is drawn as its texture inset by 5, or as its
     * fitted name when no texture exists.
     */
    public static void grid(Graphics2D g, JsonArray values, int x, int y, int columns, int count, int size) {
        for (int i = 0; i < count; i++) {
            int cx = x + i % columns * size, cy = y + i / columns * size;
            rect(g, new Box(cx, cy, size - 4, size - 4), 0xff25252e, 0xff41404c, 5);
            if (values == null || i >= values.size() || !values.get(i).isJsonObject()) continue;
            JsonObject item = values.get(i).getAsJsonObject(); if (!item.has("material")) continue;
            BufferedImage texture = icon(str(item, "material"));
            if (texture != null) g.drawImage(texture, cx + 5, cy + 5, size - 14, size - 14, null);
            else center(g, fit(g, str(item, "name"), size - 8, 10), cx + (size - 4) / 2, cy + size / 2 + 3, 10, MUTED);
            int stackSize = item.get("count").getAsInt();
            // The same number is drawn twice. The dark copy, offset by one unit right and down,
            // acts as a shadow behind the light copy.
            if (stackSize > 1) { g.setFont(new Font("Segoe UI", Font.BOLD, 14)); String n = Integer.toString(stackSize); int nx = cx + size - 8 - g.getFontMetrics().stringWidth(n); text(g, n, nx + 1, cy + size - 8, 14, 0xff07070a, true); text(g, n, nx, cy + size - 9, 14, FG, true); }
        }
    }
    /**
     * Reorders the raw slots so storage slots 9 to 35 come first and hotbar slots 0 to 8 come
     * last. A 9-column grid then shows the hotbar on the fourth row, matching inventorySlot. Short
     * arrays are padded to 36 entries, and a missing inventory returns null.
     */
    public static JsonArray displayInventory(JsonObject account) {
        JsonArray all = array(account, "inventory"); JsonArray ordered = new JsonArray();
        if (all == null) return null;
        for (int i = 9; i < 36; i++) ordered.add(i < all.size() ? all.get(i) : new JsonObject());
        for (int i = 0; i < 9; i++) ordered.add(i < all.size() ? all.get(i) : new JsonObject());
        return ordered;
    }
    /**
     * Returns a 54-entry window of the market array, with page wrapped by floorMod. Page -1 maps
     * to page 2 (indices 108 to 161), and page 4 maps to page 1 (indices 54 to 107). Missing
     * entries are padded with empty objects, so the result is never null.
     */
    public static JsonArray marketPage(JsonObject account, int page) {
        JsonArray all = array(account, "market"), result = new JsonArray();
        for (int i = 0; i < 54; i++) {
            int index = Math.floorMod(page, 3) * 54 + i;
            result.add(all != null && index < all.size() ? all.get(index) : new JsonObject());
        }
        return result;
    }
    /**
     * Title and subtitle at the fixed header position shared by the content tabs.
     */
    private static void heading(Graphics2D g, String title, String subtitle) { text(g, title, 298, 252, 28, FG, true); text(g, subtitle, 298, 284, 17, MUTED, false); }
    /**
     * Label above its value. The value is truncated to width at the same 22-unit size it is drawn
     * in.
     */
    private static void line(Graphics2D g, String label, String value, int x, int y, int width) { text(g, label, x, y, 17, MUTED, false); text(g, fit(g, value, width, 22), x, y + 31, 22, FG, true); }
    /**
     * Keeps the older signature and defaults network to false.
     */
    public static BufferedImage paint(int width, int height, int tab, boolean signedIn, JsonObject account, JsonObject confirmation, String status, String duration, String actionSelection, int tradePage, boolean demo) {
        return paint(width, height, tab, signedIn, account, confirmation, status, duration, actionSelection, tradePage, demo, false);
    }
    /**
     * Passes -1 for depot and depotSlot, which makes tab 3 draw the read-only overview of all
     * depots instead of depots().
     */
    public static BufferedImage paint(int width, int height, int tab, boolean signedIn, JsonObject account, JsonObject confirmation, String status, String duration, String actionSelection, int page, boolean demo, boolean network) {
        return paint(width, height, tab, signedIn, account, confirmation, status, duration, actionSelection, page, demo, network, -1, -1);
    }
    /**
     * Creates a new ARGB image, then draws the frame, sidebar and header. Signed-out users get the
     * login form and an early return. Tab 8 returns after its status line, leaving that tab's
     * content to tools(). Otherwise it draws the search bar, the tab content when account holds an
     * "account" object, and the status line. The confirmation overlay comes last so it covers
     * everything beneath it.
     */
    static BufferedImage paint(int width, int height, int tab, boolean signedIn, JsonObject account, JsonObject confirmation, String status, String duration, String actionSelection, int page, boolean demo, boolean network, int depot, int depotSlot) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB); Graphics2D g = image.createGraphics();
        try {
            g.scale(width / (double)W, height / (double)H); g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            rect(g, new Box(2, 2, 1436, 896), 0xf20c0d14, 0xff4e405f, 24);
            rect(g, new Box(19, 20, 249, 860), 0xff12131d, 0, 16);
            text(g, "H", 48, 91, 52, PURPLE, true); text(g, "HORIZON", 103, 68, 25, FG, true); text(g, "YÖNETİM", 105, 94, 15, MUTED, false);
            g.setColor(new Color(0xff30303f, true)); g.drawLine(39, 126, 248, 126); text(g, "KONTROL MERKEZİ", 39, 159, 13, MUTED, true);
            // Draws 8 tabs, or 9 in network mode, numbered 01 onward with %02d. The selected tab
            // is highlighted only when signed in.
            for (int i = 0; i < (network ? TABS.length : 8); i++) { Box r=tab(i); if (signedIn && tab==i) { rect(g,r,0xff302245,0xff664b91,10); rect(g,new Box(r.x,r.y+10,3,34),PURPLE,0,2); }
                text(g,String.format("%02d",i+1),r.x+14,r.y+34,15,tab==i&&signedIn?PURPLE:MUTED,true); text(g,TABS[i],r.x+46,r.y+34,17,tab==i&&signedIn?FG:MUTED,false); }
            text(g,"YONETICI",44,807,16,FG,true); text(g,"Yönetici oturumu",44,834,14,MUTED,false); button(g,CLOSE,"×",false);
            text(g, "Horizon Admin", 298, 70, 28, FG, true);
            text(g, demo ? "TASARIM ÖNİZLEMESİ · ÖRNEK VERİ" : "Skyblock • Yetkili erişimi", 298, 101, 15, demo ? 0xffffd181 : MUTED, false);
            // The login form ends painting early. The status turns red when it contains
            // "kurulmadı".
            if(!signedIn){ rect(g,new Box(424,230,592,465),0xff171822,0xff55406f,18); center(g,"Yönetici Girişi",720,292,32,FG); center(g,"Devam etmek için ID ve panel şifreni gir.",720,328,18,MUTED);
                text(g,"Yönetici ID",510,379,17,MUTED,false); rect(g,new Box(510,392,420,48),0xff0d0e16,0xff494251,9); text(g,"Panel şifresi",510,478,17,MUTED,false); rect(g,new Box(510,491,420,48),0xff0d0e16,0xff494251,9); center(g,"Şifre sohbetten gönderilmez.",720,571,16,MUTED); button(g,LOGIN,"Giriş Yap",true); center(g,fit(g,status,600,17),845,744,17,status.contains("kurulmadı")?RED:MUTED); return image; }
            // For the server health tab, paint only prints the status line, and tools() draws the
            // body through health().
            if(tab==8) { text(g,fit(g,status,1024,16),298,871,16,MUTED,false); return image; }
            text(g,"OYUNCU BUL",298,171,17,MUTED,true); rect(g,SEARCH,0xff181923,0xff4e455e,10); button(g,SEARCH_BUTTON,"Oyuncuyu Ara",true);
            // For tab 0, a read-only 36-slot grid uses displayInventory at a 58-unit pitch. Slots
            // 36 to 40 are copied into a separate 5-cell row. The banned state takes precedence
            // over muted in the account status line. Of the five buttons, only index 2 is drawn as
            // primary. The later branches cover tabs 1 to 7 in order, and tab 3 switches to
            // depots() whenever a depot index is given.
            if(account!=null && account.has("account")){ JsonObject a=account.getAsJsonObject("account"); String name=str(a,"name"), id=str(a,"id"); if(tab==0){ heading(g,name+"  #"+id,networkSummary(account)); text(g,"ENVANTER",298,340,16,MUTED,true); text(g,"Salt okunur",750,340,15,PURPLE,false); grid(g,displayInventory(account),298,358,9,36,58); JsonArray all=array(account,"inventory"); JsonArray armor=new JsonArray(); for(int i=36;i<41;i++) armor.add(all!=null&&i<all.size()?all.get(i):new JsonObject()); grid(g,armor,298,611,5,5,58); text(g,"Zırh ve ikinci el",612,644,16,MUTED,false); text(g,fit(g,account.has("inventory_error")?str(account,"inventory_error"):str(account,"inventory_source"),650,16),298,703,16,account.has("inventory_error")?RED:MUTED,false); text(g,date(account,"inventory_time"),298,732,16,MUTED,false); line(g,"Son giriş / görülme",date(account,"last_seen"),996,247,346); line(g,"Hesap durumu",bool(account,"banned")?"Yasaklı":bool(account,"muted")?"Susturulmuş":"Aktif",996,322,346); for(int i=0;i<5;i++) button(g,action(i),new String[]{"Ticaret Geçmişi  →","Depolar  →","Ban / Susturma  →","Envanter Ayrıntıları  →","Bilgileri Yenile"}[i],i==2); }
                else if(tab==1){ heading(g,"Envanter · "+name,account.has("inventory_revision")?"Düzenlemek için bir yuva seç.":"36 çanta yuvası, 4 zırh yuvası ve ikinci el"); grid(g,displayInventory(account),320,330,9,36,66); JsonArray all=array(account,"inventory"); JsonArray armor=new JsonArray(); for(int i=36;i<41;i++) armor.add(all!=null&&i<all.size()?all.get(i):new JsonObject()); grid(g,armor,320,626,5,5,66); text(g,account.has("inventory_error")?str(account,"inventory_error"):str(account,"inventory_source")+" · "+date(account,"inventory_time"),320,756,17,MUTED,false); }
                else if(tab==2){ text(g,"Ticaret geçmişi · "+name,298,296,28,FG,true); text(g,"Gerçek işlem günlüğü • Altın ve eşya aktarımı",298,326,17,MUTED,false); JsonArray arr=array(account,"trades"); text(g,"Tarih",302,365,15,MUTED,true); text(g,"Karşı oyuncu",536,365,15,MUTED,true); text(g,"Altın: önce → sonra",818,365,15,MUTED,true); if(arr!=null) for(int i=0;i<arr.size();i++){ JsonObject t=arr.get(i).getAsJsonObject(); int y=409+i*48; text(g,date(t,"time"),302,y,17,FG,false); text(g,fit(g,str(t,"other"),250,17),536,y,17,FG,false); text(g,fit(g,str(t,"before_gold")+" → "+str(t,"after_gold"),250,16),818,y,16,FG,false); button(g,new Box(1118,y-29,224,36),str(t,"state").equals("COMPLETED")?"Ayrıntı  →":"Bekliyor  →",false);} if(arr==null||arr.isEmpty())text(g,account.has("trades_error")?str(account,"trades_error"):"Bu oyuncunun ticaret kaydı yok.",302,393,20,MUTED,false); button(g,new Box(1032,797,140,42),"← Önceki",false); button(g,new Box(1202,797,140,42),"Sonraki →",false); text(g,"Sayfa "+(page+1),302,825,17,MUTED,false); }
                else if(tab==3 && depot>=0){ text(g,"Depolar · "+name,298,252,28,FG,true); depots(g,account,depot,page,depotSlot); }
                else if(tab==3){ heading(g,"Depolar · "+name,"Depodaki eşyalar görüntülenir; buradan alınamaz veya taşınamaz."); text(g,"Ender Sandığı · 27 yuva",302,337,21,FG,true); grid(g,array(account,"ender"),302,356,9,27,44); text(g,"Market Depo · 162 yuva",826,337,21,FG,true); grid(g,marketPage(account,page),826,363,9,54,54); button(g,new Box(826,709,140,42),"← Önceki",false); button(g,new Box(1202,709,140,42),"Sonraki →",false); center(g,(Math.floorMod(page,3)+1)+" / 3",1080,736,18,PURPLE); text(g,"Normal Depo · 54 yuva",302,526,21,FG,true); if(array(account,"normal")!=null) grid(g,array(account,"normal"),302,548,9,54,44); else text(g,str(account,"normal_depot_status"),302,568,16,MUTED,false); if(account.has("market_error")) text(g,str(account,"market_error"),826,781,16,RED,false); }
                else if(tab==4){ heading(g,"Ceza yönetimi · "+name,"İşlem, süre ve gerekçeyi belirle. Uygulamadan önce tekrar onaylanır."); for(int i=0;i<5;i++) button(g,new Box(302+i*210,331,194,48),new String[]{network?"Ağ Yasağı":"Ban","Sustur","Banı Kaldır","Susturmayı Kaldır","Oyundan At"}[i],new String[]{"ban","mute","unban","unmute","kick"}[i].equals(actionSelection)); text(g,"Süre",302,431,18,MUTED,false); rect(g,new Box(302,449,190,48),0xff181923,0xff4e455e,10); button(g,new Box(510,449,190,48),duration,false); button(g,new Box(722,449,212,48),"Süresiz",false); text(g,"Gerekçe",302,558,18,MUTED,false); rect(g,new Box(302,576,1040,54),0xff181923,0xff4e455e,10); button(g,new Box(1005,681,337,52),"İşlemi Kontrol Et",true); JsonObject moderation=account.has("moderation")?account.getAsJsonObject("moderation"):null; String banState=bool(account,"banned")?"Aktif":"Yok"; if(moderation!=null&&!bool(moderation,"available")) banState="Ağ durumu okunamadı"; text(g,"Ban: "+banState+"    •    Susturma: "+(bool(account,"muted")?"Aktif":"Yok"),302,774,18,MUTED,false); }
                else if(tab==5){ heading(g,"Cüzdanlar · "+name,"Horizon Coin ve normal Skyblock Altın bakiyesi ayrı tutulur."); line(g,"HORIZON COIN (HC)",balance(a),328,383,440); line(g,"SKYBLOCK ALTIN",str(account,"gold"),846,383,440); if(!network) text(g,"Bakiyeler görüntülenebilir.",328,532,21,MUTED,false); }
                else if(tab==6){ heading(g,"VIP ve yetkiler · "+name,"Hesabın mevcut VIP bilgileri"); line(g,"VIP paketi",str(a,"rank"),328,383,440); long exp=0; try{exp=a.get("expires_at").getAsLong()*1000L;}catch(Exception ignored){} line(g,"Bitiş tarihi",exp>0?date(exp):"Aktif VIP yok",846,383,440); text(g,"Yetki verme ve OP işlemleri bu panelden yapılmaz.",328,555,20,MUTED,false); }
                else{ heading(g,"Yönetici işlem kayıtları · "+name,"Panelden uygulanan cezalar ve sonuçları"); JsonArray arr=array(account,"audit"); if(arr!=null)for(int i=0;i<arr.size();i++){JsonObject t=arr.get(i).getAsJsonObject();int y=359+i*55;text(g,date(t,"time"),302,y,17,MUTED,false);text(g,str(t,"action"),536,y,17,FG,true);text(g,fit(g,str(t,"reason"),470,17),677,y,17,FG,false);text(g,str(t,"status"),1200,y,15,PURPLE,false);}
                    // When the audit list is missing or empty, a placeholder replaces the rows.
                    // Paging buttons are always drawn, and the page is shown 1-based.
                    if(arr==null||arr.isEmpty())text(g,"Bu oyuncu için panel işlem kaydı yok.",302,386,20,MUTED,false); button(g,new Box(1032,797,140,42),"← Önceki",false); button(g,new Box(1202,797,140,42),"Sonraki →",false); text(g,"Sayfa "+(page+1),302,825,17,MUTED,false); }
            } else { heading(g,"Oyuncu yönetimi","Hesap ID’sini veya nickini yazıp arayabilirsin."); center(g,"Oyuncu seçildiğinde envanteri ve kayıtları burada görünür.",824,462,22,MUTED); }
            // Status line shared by every signed-in tab except 8, which printed its own before
            // returning.
            text(g,fit(g,status,1024,16),298,871,16,MUTED,false);
            // Dims the content area, then shows the player, the upper-cased action and the reason.
            // For ban and mute it also shows the expiry, where 0 means indefinite and any other
            // value is an epoch-millisecond date. It reads the name and id from the account's
            // "account" object.
            if(confirmation!=null){ g.setColor(new Color(0xbb000000,true)); g.fillRoundRect(270,20,1150,860,20,20); rect(g,new Box(446,262,740,386),0xff171822,0xff956aab,18); center(g,"İşlemi Onayla",816,322,30,FG); JsonObject a=account.getAsJsonObject("account"); center(g,str(a,"name")+"  #"+str(a,"id"),816,368,23,PURPLE); center(g,str(confirmation,"action").toUpperCase(Locale.ROOT),816,409,22,RED); center(g,fit(g,str(confirmation,"reason"),640,19),816,451,19,FG); String type=str(confirmation,"action"); if(type.equals("ban")||type.equals("mute")){long exp=confirmation.get("expires").getAsLong(); center(g,exp==0?"Süresiz":"Bitiş "+date(exp),816,493,18,MUTED);} button(g,new Box(496,558,292,50),"Vazgeç",false); button(g,new Box(810,558,326,50),"Onayla ve Uygula",true); }
            // The finally block disposes the Graphics2D on every path, including the early returns
            // above.
            return image; } finally { g.dispose(); }
    }
    /**
     * Draws the three depot tabs with the selected one as primary. If the depot's array is
     * missing, it shows the key plus "_error" text, or a default message, and stops. The market
     * page controls and the editing section follow only when data is present.
     */
    private static void depots(Graphics2D g, JsonObject account, int depot, int page, int slot) {
        for (int i = 0; i < DEPOT_KEYS.length; i++) button(g, depotTab(i), DEPOT_NAMES[i], depot == i);
        button(g, DEPOT_REFRESH, "Yenile", false);
        String key = DEPOT_KEYS[depot];
        if (array(account, key) == null) {
            String error = key + "_error";
            text(g, account.has(error) ? str(account, error) : DEPOT_NAMES[depot] + " şu anda okunamıyor.", 302, 385, 18, MUTED, false);
            return;
        }
        // Uses a 54-unit pitch and a 9-column layout so the cells match depotSlot's boxes.
        grid(g, depotItems(account, depot, page), 302, 366, 9, depotSlots(depot), 54);
        if (depotPages(depot) > 1) {
            // The previous button is hidden on the first page and the next button on the last,
            // with pages counted from 0.
            if (page > 0) button(g, DEPOT_PREV, "← Önceki", false);
            if (page + 1 < depotPages(depot)) button(g, DEPOT_NEXT, "Sonraki →", false);
            center(g, page + 1 + " / " + depotPages(depot), 545, 735, 18, MUTED);
        }
        // Without the revision key the depot is view-only, so no slot editing is offered.
        if (!account.has(depotRevision(depot))) { text(g, "Bu depo görüntülenebilir.", 856, 391, 18, MUTED, false); return; }
        if (slot < 0) { text(g, "Düzenlemek için bir yuva seç.", 856, 391, 18, MUTED, false); return; }
        // Fill 0 leaves only a purple outline around the selected cell.
        rect(g, depotSlot(slot), 0, PURPLE, 6);
        JsonObject item = depotItem(account, depot, page, slot);
        // Shows the absolute slot number. For example, page 2, slot 0 appears as slot 109.
        text(g, "Yuva " + (page * 54 + slot + 1), 856, 391, 17, MUTED, false);
        // An occupied slot offers removal. An empty slot shows the material and amount inputs, an
        // add button and a copy-held-item button.
        if (item.has("material")) {
            text(g, fit(g, str(item, "name") + " ×" + str(item, "count"), 486, 22), 856, 429, 22, FG, true);
            button(g, DEPOT_REMOVE, "Eşyayı kaldır", true);
        } else {
            text(g, "Minecraft eşya kimliği", 856, 460, 17, MUTED, false);
            text(g, "Adet", 1206, 460, 17, MUTED, false);
            rect(g, new Box(856, 477, 346, 52), 0xff181923, 0xff4e455e, 8); rect(g, new Box(1206, 477, 136, 52), 0xff181923, 0xff4e455e, 8);
            button(g, DEPOT_ADD, "Eşya ekle", true);
            button(g, DEPOT_COPY, "Elimdeki eşyayı kopyala", false);
        }
    }
    /**
     * A second pass over an image from paint. It adds the health body, the inventory editing panel
     * and the wallet controls. Search suggestions are shown only when no confirmation is open. The
     * edit confirmation is drawn last so it covers the others.
     */
    static void tools(BufferedImage image, int tab, JsonObject account, int slot, String walletCurrency, String walletAction, boolean wallet, JsonObject health, JsonObject confirmation, JsonArray suggestions) {
        Graphics2D g = image.createGraphics();
        try {
            g.scale(image.getWidth() / (double) W, image.getHeight() / (double) H);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            if (tab == 8) health(g, health);
            if (account != null && tab == 1) inventory(g, account, slot);
            if (account != null && tab == 5) wallet(g, walletCurrency, walletAction, wallet);
            // Each suggestion element is read as a string and drawn in its own 31-unit row below
            // the search field.
            if (suggestions != null && confirmation == null) for (int i = 0; i < suggestions.size(); i++) {
                Box r = suggestionRow(i); rect(g, r, 0xff20202d, 0xff4e455e, 5); text(g, suggestions.get(i).getAsString(), r.x + 14, r.y + 21, 17, FG, false);
            }
            if (confirmation != null && account != null) editConfirmation(g, account, confirmation);
        } finally { g.dispose(); }
    }
    /**
     * Editing requires "inventory_revision", and without it only a notice is shown. The clear-all
     * button appears as soon as editing is possible, even with no slot chosen. The slot outline
     * uses inventorySlot, which matches the tab 1 grid.
     */
    private static void inventory(Graphics2D g, JsonObject account, int slot) {
        if (!account.has("inventory_revision")) { text(g, "Düzenleme için oyuncu SkyBlock’ta oyunda olmalı.", 950, 357, 16, MUTED, false); return; }
        text(g, "Envanter işlemleri", 950, 355, 22, FG, true);
        button(g, INV_CLEAR, "Tüm envanteri temizle", false);
        if (slot < 0) { text(g, "İşlem yapmak için bir yuva seç.", 950, 397, 17, MUTED, false); return; }
        rect(g, inventorySlot(slot), 0, PURPLE, 6);
        JsonObject item = inventoryItem(account, slot);
        if (item.has("material")) {
            text(g, fit(g, str(item, "name") + " ×" + str(item, "count"), 370, 18), 950, 397, 18, FG, false);
            button(g, INV_REMOVE, "Seçili eşyayı kaldır", true);
        } else if (slot < 36) {
            text(g, "Minecraft eşya kimliği", 950, 427, 16, MUTED, false);
            text(g, "Adet", 1240, 427, 16, MUTED, false);
            rect(g, new Box(950, 435, 288, 49), 0xff181923, 0xff4e455e, 8);
            rect(g, new Box(1240, 435, 88, 49), 0xff181923, 0xff4e455e, 8);
            button(g, INV_ADD, "Seçili yuvaya ekle", true);
        } else text(g, "Bu ekipman yuvası boş.", 950, 397, 17, MUTED, false);
    }
    /**
     * currency and action pick which toggle is drawn as primary. The HC toggle appears only when
     * wallet is true; otherwise a notice takes its place.
     */
    private static void wallet(Graphics2D g, String currency, String action, boolean wallet) {
        button(g, WALLET_GOLD, "Altın", currency.equals("gold")); if (wallet) button(g, WALLET_HC, "HC", currency.equals("hc")); else text(g, "HC bağlantısı etkin değil.", 560, 508, 17, MUTED, false);
        button(g, WALLET_ADD, "Ekle", action.equals("add")); button(g, WALLET_TAKE, "Al", action.equals("take"));
        text(g, "Tutar", 328, 586, 17, MUTED, false); text(g, "Gerekçe", 572, 586, 17, MUTED, false);
        rect(g, new Box(328, 604, 225, 52), 0xff181923, 0xff4e455e, 9); rect(g, new Box(572, 604, 724, 52), 0xff181923, 0xff4e455e, 9);
        button(g, WALLET_SUBMIT, "İşlemi kontrol et", true);
    }
    /**
     * Without a "rows" array it shows a waiting message. Each row becomes a card 108 units apart,
     * coloured by status. "unknown" and unrecognised statuses both use the muted colour, but only
     * "unknown" gets a label. A button, labelled from "button", is drawn only for rows that have
     * "action".
     */
    private static void health(Graphics2D g, JsonObject health) {
        text(g, "Sunucu Sağlığı", 298, 218, 28, FG, true); button(g, HEALTH_REFRESH, "Yeniden ölç", true);
        JsonArray rows = array(health, "rows"); if (rows == null) { text(g, "SkyBlock ölçümleri bekleniyor.", 298, 247, 18, MUTED, false); return; }
        for (int i = 0; i < rows.size(); i++) { JsonObject row = rows.get(i).getAsJsonObject(); int y = 237 + i * 108; rect(g, new Box(296, y, 1038, 97), 0xff171822, 0xff373345, 10); int color = switch (str(row, "status")) { case "ok" -> GREEN; case "warning" -> 0xffffd181; case "critical" -> RED; default -> MUTED; }; text(g, str(row, "label"), 320, y + 28, 20, FG, true); text(g, str(row, "value"), 830, y + 29, 22, color, true); String status = switch (str(row, "status")) { case "ok" -> "Normal"; case "warning" -> "Uyarı"; case "critical" -> "Kritik"; case "unknown" -> "Belirsiz"; default -> ""; }; if (!status.isEmpty()) text(g, status, 1135, y + 29, 16, color, true); text(g, fit(g, str(row, "detail"), 681, 15), 320, y + 64, 15, MUTED, false); if (row.has("action")) button(g, healthAction(i), str(row, "button"), false); }
        // Shows when the measurement was taken, or the placeholder if captured_at is missing.
        text(g, "Ölçüm · " + date(health, "captured_at"), 298, 803, 16, MUTED, false);
    }
    /**
     * Shares the dimmed layout of paint's confirmation but shows a free-form description and an
     * optional reason. Its buttons use EDIT_CANCEL and EDIT_CONFIRM at y=553.
     */
    private static void editConfirmation(Graphics2D g, JsonObject account, JsonObject change) {
        g.setColor(new Color(0xbb000000, true)); g.fillRoundRect(270, 20, 1150, 860, 20, 20); rect(g, new Box(446, 262, 740, 386), 0xff171822, 0xff956aab, 18);
        center(g, "İşlemi Onayla", 816, 326, 30, FG); JsonObject player = account.getAsJsonObject("account"); center(g, str(player, "name") + "  #" + str(player, "id"), 816, 376, 23, PURPLE);
        center(g, fit(g, str(change, "description"), 650, 21), 816, 444, 21, FG); if (change.has("reason")) center(g, fit(g, str(change, "reason"), 650, 17), 816, 495, 17, MUTED);
        button(g, EDIT_CANCEL, "Vazgeç", false); button(g, EDIT_CONFIRM, "Onayla ve Uygula", true);
    }
    /**
     * Prefers the labels from the "network" object. Otherwise it falls back to a message chosen by
     * the local online flag.
     */
    private static String networkSummary(JsonObject account) {
        if (account.has("network")) { JsonObject n = account.getAsJsonObject("network"); return str(n, "status_label") + "  •  Oyun süresi: " + str(n, "playtime_label"); }
        return bool(account, "online") ? "Skyblock’ta çevrimiçi · ağ bilgisi alınamadı" : "Ağ durumu alınamadı";
    }
    /**
     * Converts cents to units with Turkish grouping and two decimals. For example, 123456 becomes
     * "1.234,56 HC". A missing or non-numeric value shows the unreadable text.
     */
    private static String balance(JsonObject player) { try { return String.format(Locale.forLanguageTag("tr-TR"), "%,.2f HC", player.get("balance_cents").getAsLong() / 100.0); } catch (Exception e) { return "Okunamadı"; } }
    /**
     * Dims the content area and draws the "before" and "after" arrays as two 36-cell grids side by
     * side at a 53-unit pitch. The grids use raw array order, not displayInventory's reordering.
     */
    public static void tradeOverlay(BufferedImage image, JsonObject trade) {
        Graphics2D g = image.createGraphics();
        try {
            g.scale(image.getWidth() / (double) W, image.getHeight() / (double) H); g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(new Color(0xdd080910, true)); g.fillRoundRect(270, 20, 1150, 860, 20, 20);
            text(g, "Ticaret envanter kaydı", 306, 252, 28, FG, true);
            text(g, "Ticaretten önce", 306, 303, 21, PURPLE, true);
            text(g, "Ticaretten sonra", 842, 303, 21, PURPLE, true);
            grid(g, array(trade, "before"), 306, 331, 9, 36, 53);
            grid(g, array(trade, "after"), 842, 331, 9, 36, 53);
            text(g, "Gerçek işlem günlüğünden okunur • eşyalar taşınmaz", 306, 631, 18, MUTED, false);
            button(g, new Box(1090, 743, 234, 44), "Kapat", true);
        } finally { g.dispose(); }
    }
}
