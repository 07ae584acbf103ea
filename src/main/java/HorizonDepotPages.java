/*
 * Draws and handles a three-page selector on the container screen titled "Market Depo". Its
 * position is computed by centring a 176×222 area within screen.o and screen.p. A click sends a
 * depot_page request rather than changing the page directly. The shown page changes only when the
 * reply reaches page through HorizonCheckoutClient.receive, and reset puts it back to the first
 * page.
 */
import com.google.gson.JsonObject;

public final class HorizonDepotPages {
    private static int page; private static long lastClick;
    private HorizonDepotPages() { }
    public static void reset() { page = 0; lastClick = 0L; }
    /**
     * Only 0, 1 and 2 are accepted, and any other value leaves the page unchanged.
     */
    public static void page(int value) { if (value >= 0 && value < 3) page = value; }
    private static boolean depot(gsb screen) { return HorizonMarketAccess.allowed() && screen.q().getString().equals("Market Depo"); }
    /**
     * The arrows are drawn greyed out at the ends: "<" on page 0 and ">" on page 2.
     */
    public static void render(gsb screen, gir graphics, int mouseX, int mouseY) { if (!depot(screen)) return; int left = (screen.o - 176) / 2, top = (screen.p - 222) / 2; graphics.a(left + 112, top + 3, left + 173, top + 16, 0xFFC6C6C6); button(graphics, screen, left + 113, top + 4, "<", page > 0); button(graphics, screen, left + 159, top + 4, ">", page < 2); graphics.a(screen.C(), (page + 1) + "/3", left + 132, top + 6, 0xFF352B8C, false); }
    private static void button(gir graphics, gsb screen, int left, int top, String label, boolean enabled) { graphics.a(left, top, left + 12, top + 12, 0xFF333333); graphics.a(left + 1, top + 1, left + 11, top + 11, enabled ? 0xFF868686 : 0xFFB0B0B0); graphics.a(screen.C(), label, left + 3, top + 2, enabled ? 0xFFFFFFFF : 0xFF777777, false); }
    /**
     * The strip covers x 112–172 and y 3–16 relative to the centred area. x below 127 means
     * previous and x from 157 means next, while the middle only consumes the click. A request is
     * sent only for an in-range, different page, and at most once per 200 ms measured with
     * nanoTime. Any click inside the strip returns true, even when nothing is sent.
     */
    public static boolean click(gsb screen, gzc event) { if (!depot(screen) || event.t() != 0) return false; double x = event.u() - (screen.o - 176) / 2, y = event.v() - (screen.p - 222) / 2; if (y < 3.0 || y >= 17.0 || x < 112.0 || x >= 173.0) return false; int next = x < 127.0 ? page - 1 : (x >= 157.0 ? page + 1 : page); long now = System.nanoTime(); if (next >= 0 && next < 3 && next != page && now - lastClick > 200_000_000L) { lastClick = now; JsonObject value = new JsonObject(); value.addProperty("op", "depot_page"); value.addProperty("page", next); HorizonCheckoutClient.send(value); } return true; }
}
