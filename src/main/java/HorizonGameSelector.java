/*
 * Replaces a qualifying menu screen with one that draws a single painted image and routes clicks
 * through invisible regions laid over it. create() filters menus through HorizonSelectorPolicy and
 * a slot-class check. bg_() sizes the screen, parks every real slot off screen and adds the
 * regions. The first draw after each bg_() paints and registers a fresh texture at a width matched
 * to the window, and release() frees it on re-init and in aZ_(). p() closes the screen once the
 * captured connection or the eligibility checks stop holding.
 */
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicLong;

/** Resmi Horizon sunucusundaki oyun secim menusunu ozel bir arka planla cizer. */
public final class HorizonGameSelector extends gtw {
    /**
     * Incremented for each registered texture, so every texture gets a distinct selector/N id even
     * when a resize re-creates it.
     */
    private static final AtomicLong KEYS = new AtomicLong();

    /** Baglantinin resmi Horizon sunucusuna ya da yerel ozel tunele gidip gitmedigini denetler. */
    private static boolean official() {
        // A null connection makes the check false. Otherwise two values from connection.m() and
        // the HORIZON_LOGIN_TARGET variable go to HorizonMarketAccess.permits; System.getenv
        // returns null when that variable is unset.
        final hig connection = gfj.V().R();
        return connection != null && HorizonMarketAccess.permits(connection.m().d(), connection.m().i(),
                System.getenv("HORIZON_LOGIN_TARGET"));
    }

    /** Uygun secim menuleri icin ozel ekrani dondurur; aksi halde null. */
    public static gtw create(final dhs menu, final ddl inventory, final yh title) {
        // Returning null means no replacement applies. The policy sees the menu's m() value, the
        // slot count, the title text, the official() result and the skyblock flag.
        if (!HorizonSelectorPolicy.matches(menu.m(), menu.k.size(), title.getString(),
                official(), HorizonServerContext.skyblock())) {
            return null;
        }
        // Yalnizca sade slot siniflari kabul edilir.
        for (final dji slot : menu.k) if (slot.getClass() != Slot.class) return null;
        return new HorizonGameSelector(menu, inventory, title);
    }

    /**
     * Captured once, so p() and the card action can tell when n.R() no longer returns the same
     * object.
     */
    private final hig connection = gfj.V().R();
    private amo texture;

    private HorizonGameSelector(final dhs menu, final ddl inventory, final yh title) {
        super(menu, inventory, title);
    }

    @Override
    protected void bg_() {
        // Dropping the old texture makes the next frame repaint it at the new size.
        release();
        // Arka plan 1080x394 oranini koruyarak ekrana sigdirilir.
        final double scale = Math.min(o * 0.76D / HorizonSelectorPainter.W, (p - 24.0D) / HorizonSelectorPainter.H);
        // Math.max keeps both sizes at least 1 in a tiny window, which also keeps the add()
        // regions non-empty.
        this.d = Math.max(1, (int) (HorizonSelectorPainter.W * scale));
        this.e = Math.max(1, (int) (HorizonSelectorPainter.H * scale));
        super.bg_();
        // Gercek slotlar ekran disina tasinir; tiklamalar asagidaki alanlardan gecer.
        for (int i = 0; i < w.k.size(); i++) {
            final dji source = w.k.get(i);
            // The copy keeps source.c, source.i() and d and changes only the position. The menu's
            // slot list therefore keeps its length and order, while nothing is drawn or clicked at
            // the real spot.
            final dji slot = new dji(source.c, source.i(), -10_000, -10_000);
            slot.d = source.d;
            w.k.set(i, slot);
        }
        add(HorizonSelectorPainter.CLOSE, "Kapat", this::aX_);
        // The action re-checks the connection and eligibility at click time, since they can change
        // after the screen opens. It then acts on index 22 through a(...).
        add(HorizonSelectorPainter.card(0), "Horizon Skyblock'a bağlan", () -> {
            if (n.R() != connection || !official() || HorizonServerContext.skyblock()) return;
            a(w.b(22), 22, 0, dhu.a);
        });
    }

    /**
     * Maps a box from painter coordinates to the screen using the ratios d/W and e/H plus the
     * offset z, A. For example, a box starting at half of W starts at z plus d/2.
     */
    private void add(final HorizonSelectorPainter.Box box, final String label, final Runnable action) {
        final int x = z + (int) (box.x() * d / (double) HorizonSelectorPainter.W);
        final int y = A + (int) (box.y() * e / (double) HorizonSelectorPainter.H);
        final int w = Math.max(1, (int) (box.w() * d / (double) HorizonSelectorPainter.W));
        final int h = Math.max(1, (int) (box.h() * e / (double) HorizonSelectorPainter.H));
        c(new Hit(x, y, w, h, label, ignored -> action.run()));
    }

    protected void a(final gir graphics, final float delta, final int mouseX, final int mouseY) {
        if (texture == null) {
            // The render width is d scaled by n.aR().k() over n.aR().o(), clamped to 540..2160.
            // For d 760, k 2000 and o 1000 this gives 1520.
            final int renderWidth = Math.min(2160, Math.max(540,
                    (int) ((double) (d * n.aR().k()) / Math.max(1, n.aR().o()))));
            final BufferedImage image = HorizonSelectorPainter.paint(renderWidth);
            final amo id = amo.a("horizon", "selector/" + KEYS.incrementAndGet());
            try {
                HorizonHDTexture.register(id, "Horizon Oyun Menüsü", image);
                texture = id;
            } finally {
                image.flush();
            }
        }
        graphics.a(texture, z, A, z + d, A + e, 0.0F, 1.0F, 0.0F, 1.0F);
    }

    protected void d(final gir graphics, final int mouseX, final int mouseY) { }

    @Override
    protected void p() {
        super.p();
        // Uses the same three conditions as the card action, and any one failing closes the screen
        // through aX_().
        if (n.R() != connection || !official() || HorizonServerContext.skyblock()) aX_();
    }

    private void release() {
        if (texture != null) {
            HorizonHDTexture.release(texture);
            texture = null;
        }
    }

    @Override public void aZ_() {
        release();
        super.aZ_();
    }

    /** Gorunmez tiklama alani; uzerine gelindiginde hafifce vurgulanir. */
    private final class Hit extends gje {
        private final int x, y, width, height;

        Hit(final int x, final int y, final int width, final int height, final String label, final gje.c press) {
            super(x, y, width, height, yh.b(label), press, r);
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        protected void b(final gir graphics, final int mouseX, final int mouseY, final float delta) {
            // Highlights only while k is true and the mouse is inside the half-open box [x,
            // x+width) by [y, y+height).
            if (k && mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height) graphics.a(x, y, x + width, y + height, 0x227A43C4);
        }
    }
}
