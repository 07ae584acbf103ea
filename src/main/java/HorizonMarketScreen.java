/*
 * Shows the market as one painted texture with HorizonMarketControl hotspots laid over it, all at
 * the same scale. bg_ lays out the controls from a HorizonMarketState. Navigation builds a new
 * screen around that same state object, so the view, page, slide and query carry over. receive
 * applies checkout messages to the state and rebuilds the controls. A purchase goes from prepare
 * to a quote and then to confirm through HorizonCheckoutClient, while ensure repaints the texture
 * lazily whenever release has dropped it.
 */
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class HorizonMarketScreen extends gsb {

    /**
     * Counter shared by all screens, so each painted texture gets a new key (checkout_1,
     * checkout_2, …) and never reuses the key of one just released.
     */
    private static final AtomicLong KEYS = new AtomicLong();
    private final HorizonMarketState state;
    private final gsb parent;
    private amo texture;
    private gjn searchField;
    private int left;
    private int top;
    private int width;
    private int height;
    /**
     * Factor from the painter's design coordinates to screen pixels. It is set in bg_ and used by
     * add and by the search field, so the hotspots line up with the artwork.
     */
    private double scale;
    private final List<HorizonMarketControl> controls = new ArrayList<>();

    public HorizonMarketScreen(gsb parent) {
        this(parent, new HorizonMarketState());
    }

    private HorizonMarketScreen(gsb parent, HorizonMarketState state) {
        super(yh.b("Horizon Market"));
        this.parent = parent;
        this.state = state;
    }

    /**
     * Rebuilds everything from state. It drops the texture so it is repainted at the new size and
     * clears the control list before adding controls again. The order matters: the quote overlay
     * near the end disables every control added before it.
     */
    protected void bg_() {
        release();
        controls.clear();
        // The smaller of the two ratios wins, so the art fits o and p, each less 16, in both
        // directions while keeping its aspect ratio. Math.max(1, …) keeps the ratio positive when
        // o or p is 16 or less.
        scale = Math.min(Math.max(1, o - 16) / (double) HorizonMarketPainter.WIDTH,
                Math.max(1, p - 16) / (double) HorizonMarketPainter.HEIGHT);
        width = Math.max(1, (int) Math.floor(HorizonMarketPainter.WIDTH * scale));
        height = Math.max(1, (int) Math.floor(HorizonMarketPainter.HEIGHT * scale));
        // Centres the scaled art: the unused space is split evenly on both sides.
        left = (o - width) / 2;
        top = (p - height) / 2;
        add(HorizonMarketPainter.CLOSE, "ESC menüsüne dön", c -> aX_());
        // Home clears both the painter's static SEARCH and the stored query, so the catalogue is
        // no longer filtered by an earlier search.
        add(HorizonMarketPainter.HOME, "Ana sayfa", c -> {
            state.showcase = false;
            HorizonMarketPainter.SEARCH = "";
            state.query = "";
            navigate(false, 0, 0);
        });
        add(HorizonMarketPainter.ALL, "Tüm ürünler", c -> navigate(true, 0, 0));
        add(HorizonMarketPainter.SHOWCASE, "Vitrin", c -> {
            state.showcase = true;
            navigate(false, 0, 0);
        });
        if (state.catalogue) {
            // Category buttons start at index 1. Category 0 is reached through the all-products
            // button, which navigates to category 0.
            for (int i = 1; i < HorizonMarketPainter.CATEGORIES.length; i++) {
                final int c = i;
                add(HorizonMarketPainter.categoryBox(i), HorizonMarketPainter.CATEGORIES[i],
                        control -> navigate(true, c, 0));
            }
            // Page arrows are added only when the current category fills more than one page. Both
            // wrap through state.navigate.
            if (HorizonMarketPainter.pages(true, state.category) > 1) {
                add(HorizonMarketPainter.CATALOG_PREVIOUS, "Önceki ürünler",
                        control -> navigate(true, state.category, state.page - 1));
                add(HorizonMarketPainter.CATALOG_NEXT, "Sonraki ürünler",
                        control -> navigate(true, state.category, state.page + 1));
            }
        } else if (!state.showcase) {
            add(HorizonMarketPainter.HERO_PREVIOUS, "Önceki ilan", control -> slide(state.slide - 1));
            add(HorizonMarketPainter.HERO_NEXT, "Sonraki ilan", control -> slide(state.slide + 1));
            for (int i = 0; i < HorizonMarketPainter.SLIDES; i++) {
                final int s = i;
                add(HorizonMarketPainter.slideBox(i), (i + 1) + ". ilan", control -> slide(s));
            }
            // Each advert slide leads to the category of the product it shows.
            add(new HorizonMarketPainter.Box(85, 190, 610, 265), "İlandaki ürün sınıfını incele",
                    control -> navigate(true, switch (state.slide) {
                        // state.slide is read when the hotspot is clicked, not when bg_ runs.
                        // slide() and advance only drop the texture, so this lambda follows the
                        // carousel. Slide 0 and any other value fall back to category 1.
                        case 1 -> 2;
                        case 2 -> 1;
                        case 3 -> 3;
                        default -> 1;
                    }, 0));
            add(HorizonMarketPainter.HERO_ARMOR, "Ekipmanları incele",
                    control -> navigate(true, 1, 0));
            add(new HorizonMarketPainter.Box(1006, 500, 164, 31), "Tüm ürünleri göster",
                    c -> navigate(true, 0, 0));
            add(HorizonMarketPainter.PREVIOUS, "Önceki ürünler",
                    control -> navigate(false, 0, state.page - 1));
            add(HorizonMarketPainter.NEXT, "Sonraki ürünler",
                    control -> navigate(false, 0, state.page + 1));
        }
        // The field is placed from design coordinates with the same offset, scale and rounding as
        // add, so it sits on the painted search box.
        searchField = new gjn(q, left + (int) Math.round(851 * scale),
                top + (int) Math.round(113 * scale),
                Math.max(1, (int) Math.round(232 * scale)),
                Math.max(1, (int) Math.round(22 * scale)), yh.b("Ürün ara"));
        searchField.d(false);
        searchField.k(64);
        searchField.a(state.query);
        searchField.c(yh.b("Ürün ara…"));
        // Each value passed to this lambda is copied into state.query. That lets the typed text
        // survive when navigate replaces the screen, and lets search read it.
        searchField.b(value -> state.query = value);
        c(searchField);
        add(new HorizonMarketPainter.Box(1099, 107, 72, 32), "Ara", control -> search());
        // Rows are the campaigns in the showcase, the chosen category in the catalogue, and
        // otherwise every product whose icon does not start with bundle_.
        var rows = state.showcase ? HorizonMarketPainter.campaigns()
                : state.catalogue ? HorizonMarketPainter.products(state.category)
                : HorizonMarketPainter.PRODUCTS.stream()
                .filter(product -> !product.icon().startsWith("bundle_")).toList();
        // Cards per page match the three layouts. For example, catalogue page 2 covers rows 24 to
        // 35, or fewer on the last page, and i - first picks the card slot from 0 to 11.
        int per = state.showcase ? 3 : state.catalogue ? 12 : 4;
        int first = state.page * per;
        for (int i = first; i < Math.min(rows.size(), first + per); i++) {
            var product = rows.get(i);
            var card = state.showcase ? HorizonMarketPainter.campaignBox(i - first) : state.catalogue
                    ? HorizonMarketPainter.catalogueBox(i - first) : HorizonMarketPainter.productBox(i - first);
            // The buy hotspot sits at a fixed offset inside each card. Its k field is set from
            // ready, busy and pending, the same flags prepare checks again, so a click while these
            // forbid a purchase sends nothing.
            add(state.showcase ? new HorizonMarketPainter.Box(card.x() + 20, card.y() + 438, card.w() - 40, 48)
                    : state.catalogue ? new HorizonMarketPainter.Box(card.x() + 95, card.y() + 69, 180, 29)
                    : new HorizonMarketPainter.Box(card.x() + 103, card.y() + 116, 137, 31),
                    product.name() + " satın al", control -> prepare(product)).k =
                    state.ready && !state.busy && !state.pending;
        }
        if (state.quote != null) {
            // While a quote awaits confirmation only its two buttons stay usable.
            for (HorizonMarketControl control : controls) {
                control.k = false;
            }
            searchField.k = false;
            // Cancelling only clears the local quote and busy flag; nothing is sent to the
            // checkout server.
            add(new HorizonMarketPainter.Box(329, 490, 245, 48), "Vazgeç", control -> {
                state.quote = null;
                state.busy = false;
                state.status = "Satın alma iptal edildi. HC düşülmedi.";
                rebuild();
            });
            add(new HorizonMarketPainter.Box(598, 490, 271, 48), "Onayla ve satın al", control -> {
                JsonObject message = new JsonObject();
                message.addProperty("op", "confirm");
                // The quote id is read before state.quote is cleared. busy stays true until
                // receive gets an order or error message.
                message.addProperty("quote", state.quote.get("quote").getAsString());
                state.quote = null;
                state.busy = true;
                state.status = "Sipariş işleniyor…";
                HorizonCheckoutClient.send(message);
                rebuild();
            });
        }
        // The flag lives in the shared state, so HorizonCheckoutClient.open runs once per state
        // object and not once per rebuilt screen. openedAt starts the ten-second catalogue wait
        // checked in e.
        if (!state.commerceOpened) {
            state.commerceOpened = true;
            state.openedAt = System.nanoTime();
            HorizonCheckoutClient.open();
        }
    }

    /**
     * Switching to the catalogue always clears the showcase. state.navigate rejects a bad category
     * and wraps the page. A new screen around the same state is then passed to n.a.
     */
    private void navigate(boolean catalogue, int category, int page) {
        if (catalogue) {
            state.showcase = false;
        }
        state.navigate(catalogue, category, page);
        n.a(new HorizonMarketScreen(parent, state));
    }

    private void search() {
        // The painter's static SEARCH takes the current query, and the catalogue opens at category
        // 0, page 0.
        HorizonMarketPainter.SEARCH = state.query;
        state.showcase = false;
        navigate(true, 0, 0);
    }

    @Override
    public boolean a(gzb input) {
        // Enter or keypad Enter starts a search.
        if (state.quote == null && (input.t() == 257 || input.t() == 335)) {
            search();
            return true;
        }
        // While a quote is shown the key goes straight to super, so Enter cannot start a search
        // under the confirmation overlay.
        return super.a(input);
    }

    private void slide(int value) {
        // A manual pick restarts the three-second timer in state. Only the texture is dropped for
        // a repaint, so the controls, including the advert hotspot, stay in place.
        state.selectSlide(value, System.nanoTime());
        release();
    }

    /**
     * Maps a design box to screen pixels with the current left, top and scale, and keeps width and
     * height at least 1. For example, with scale 0.5 and left 20, a box at x 100 and width 3
     * becomes x 70 and width 2, since round(1.5) is 2.
     */
    private HorizonMarketControl add(HorizonMarketPainter.Box box, String title, gje.c action) {
        int x = left + (int) Math.round(box.x() * scale);
        int y = top + (int) Math.round(box.y() * scale);
        int w = Math.max(1, (int) Math.round(box.w() * scale));
        int h = Math.max(1, (int) Math.round(box.h() * scale));
        HorizonMarketControl control = new HorizonMarketControl(x, y, w, h, title, action);
        controls.add(control);
        c(control);
        return control;
    }

    /**
     * Calls t and then bg_, so the controls reflect the state that has just changed.
     */
    private void rebuild() {
        t();
        bg_();
    }

    private void prepare(HorizonMarketPainter.Product product) {
        // Repeats the hotspot gate. Setting busy makes the rebuilt buy hotspots disabled until a
        // quote or error message clears it.
        if (!state.ready || state.busy || state.pending) {
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("op", "prepare");
        message.addProperty("sku", product.icon());
        state.busy = true;
        state.status = "Ürün ve depo kontrol ediliyor…";
        HorizonCheckoutClient.send(message);
        rebuild();
    }

    /**
     * Dispatches on type and runs rebuild once at the end for every type, unknown ones included.
     * Each field is read with get(...).getAsX. Only coupon_cents has a default, 0, when it is
     * absent from a catalog message.
     */
    public void receive(JsonObject value) {
        String type = value.get("type").getAsString();
        if (type.equals("catalog")) {
            // ready holds whatever applyCatalog returns. When it is false the status asks for a
            // launcher update and the buy hotspots stay disabled.
            state.ready = HorizonMarketPainter.applyCatalog(value.getAsJsonArray("products"));
            state.busy = false;
            state.balanceCents = value.get("balance_cents").getAsLong();
            state.couponCents = value.has("coupon_cents") ? value.get("coupon_cents").getAsLong() : 0;
            state.free = value.get("free").getAsInt();
            state.pending = value.get("pending").getAsBoolean();
            state.status = state.ready
                    ? state.pending ? "Önceki siparişin teslimi kontrol ediliyor…"
                    : "Ürün seç · Onayla · Market Depo'dan teslim al"
                    : "Katalog değişti. Launcher güncellemesi gerekiyor.";
        } else if (type.equals("quote")) {
            state.quote = value;
            state.busy = false;
            state.status = "Satın alma için onayını bekliyor.";
        } else if (type.equals("error")) {
            state.busy = false;
            state.quote = null;
            state.status = value.get("message").getAsString();
        } else if (type.equals("order")) {
            // busy follows pending, so a PENDING order keeps purchases blocked until a later order
            // message. A receipt updates the balance, and the coupon only when the receipt has
            // one.
            String orderState = value.get("state").getAsString();
            state.free = value.get("free").getAsInt();
            state.pending = orderState.equals("PENDING");
            state.busy = state.pending;
            state.quote = null;
            if (value.has("receipt")) {
                JsonObject receipt = value.getAsJsonObject("receipt");
                state.balanceCents = receipt.get("balance_cents").getAsLong();
                if (receipt.has("coupon_cents")) {
                    state.couponCents = receipt.get("coupon_cents").getAsLong();
                }
            }
            state.status = switch (orderState) {
                case "DELIVERED" -> "Satın alma tamamlandı. Eşyan Market Depo'da.";
                // A REJECTED order reads receipt.reason. insufficient_balance and
                // product_unavailable get their own messages, and any other reason gets the
                // price-changed message.
                case "REJECTED" -> value.getAsJsonObject("receipt").get("reason").getAsString()
                        .equals("insufficient_balance") ? "Yetersiz HC. Bakiyenden ücret alınmadı."
                        : value.getAsJsonObject("receipt").get("reason").getAsString()
                        .equals("product_unavailable") ? "Bu ürünün satışı kapatıldı. HC düşülmedi."
                        : "Fiyat güncellendi. HC düşülmedi; marketi yeniden aç.";
                // Any other state, PENDING included, gets the still-checking message.
                default -> "Sipariş kontrol ediliyor. Bağlantı kopsa da aynı işlem ikinci kez ücretlendirilmez.";
            };
        }
        rebuild();
    }

    @Override
    public void e() {
        // The access check runs again after super.e. If it fails, the checkout client is reset and
        // aX_ runs.
        super.e();
        if (!HorizonMarketAccess.allowed()) {
            HorizonCheckoutClient.reset();
            aX_();
            return;
        }
        // Give up waiting for the catalogue after ten seconds.
        if (!state.ready && System.nanoTime() - state.openedAt > 10_000_000_000L
                && state.status.equals("HC bağlantısı kontrol ediliyor…")) {
            // The wait ends only while the status still holds its initial text. This assignment
            // changes that text, so the timeout fires at most once, and any message that set a
            // status earlier prevents it.
            state.status = "HC bağlantısı kurulamadı. Marketi yeniden açıp dene.";
            release();
        }
    }

    private void ensure() {
        // On the home and showcase views a changed slide drops the texture so it is repainted. In
        // the catalogue the slide still advances but the texture is kept.
        if (state.advance(System.nanoTime()) && !state.catalogue) {
            release();
        }
        if (texture != null) {
            return;
        }
        // The market is painted at window resolution, capped at 2560 pixels wide.
        double aspect = (double) n.aR().k() / Math.max(1, n.aR().o());
        int w = Math.min(2560, Math.max(1, (int) Math.ceil(width * aspect)));
        // Height keeps the on-screen ratio, rounded up. For example, width 640, height 360 and w
        // 1280 give a height of 720.
        BufferedImage image = HorizonMarketPainter.paint(w, Math.max(1, (int) Math.ceil((double) (w * height) / width)),
                state.catalogue, state.category, state.page, state.slide);
        HorizonMarketPainter.checkout(image, state);
        amo key = amo.a("horizon", "market/checkout_" + KEYS.incrementAndGet());
        // image.flush runs even when register throws, and texture is set only after register
        // returns, so a failed registration is tried again on the next frame.
        try {
            HorizonHDTexture.register(key, "Horizon Market preview", image);
            texture = key;
        } finally {
            image.flush();
        }
    }

    public void b(gir graphics, int mx, int my, float delta) {
        if (n.r == null) {
            HorizonMenuTheme.background(graphics, o, p);
        }
        // The translucent fill covers the whole o by p area, drawn over
        // HorizonMenuTheme.background when n.r is null.
        graphics.a(0, 0, o, p, 0xa508060d);
    }

    @Override
    public void a(gir graphics, int mx, int my, float delta) {
        // ensure runs first so texture is set before the blit, and super.a runs after it, so
        // whatever it draws lands above the artwork.
        ensure();
        graphics.a(texture, left, top, left + width, top + height, 0.0F, 1.0F, 0.0F, 1.0F);
        super.a(graphics, mx, my, delta);
    }

    public void aX_() {
        // With a quote open, the first call only dismisses the quote and keeps the screen. A later
        // call passes parent to n.a.
        if (state.quote != null) {
            state.quote = null;
            state.busy = false;
            rebuild();
            return;
        }
        n.a(parent);
    }

    /**
     * Freeing the registered texture and clearing the field makes ensure paint a new one on the
     * next frame.
     */
    private void release() {
        if (texture != null) {
            HorizonHDTexture.release(texture);
            texture = null;
        }
    }

    @Override
    public void aZ_() {
        // The texture is released before super.aZ_, so leaving the screen does not keep it
        // registered.
        release();
        super.aZ_();
    }
}
