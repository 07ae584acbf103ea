/**
 * Transparent hotspot used for every market button. The constructor marks the two advert titles. b
 * draws nothing for those, when k is false, or when both D() and aP_() are false. Otherwise b
 * fills the box inset by one pixel with a translucent colour and outlines it with four one-pixel
 * edge strips.
 */
public final class HorizonMarketControl extends gje {

    private final boolean advert;

    public HorizonMarketControl(int x, int y, int width, int height, String title, gje.c action) {
        super(x, y, width, height, yh.b(title), action, r);
        // Hotspots over the advert artwork draw no highlight.
        advert = title.equals("İlandaki ürün sınıfını incele")
                || title.equals("Ekipmanları incele");
    }

    protected void b(gir graphics, int mx, int my, float delta) {
        if (advert || !k || !D() && !aP_()) {
            return;
        }
        int x = aT_(), y = aU_(), right = x + aS_(), bottom = y + aR_();
        graphics.a(x + 1, y + 1, right - 1, bottom - 1, 0x239f6be7);
        int edge = 0xffc898f1;
        graphics.a(x, y, right, y + 1, edge);
        graphics.a(x, bottom - 1, right, bottom, edge);
        graphics.a(x, y, x + 1, bottom, edge);
        graphics.a(right - 1, y, right, bottom, edge);
    }
}
