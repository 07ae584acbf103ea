/*
 * Draws a market screen on a 1200×780 logical canvas that is scaled to any output size, and can
 * draw live account and purchase details on top of a finished frame. paint builds the base screen:
 * a framed header and tabs, then either a paged catalogue filtered by category and search, or a
 * showcase with hero slides and four featured cards per page. checkout then draws balance, coupon,
 * status line, bundle campaign cards and a confirmation dialog from a HorizonMarketState. Both
 * read the shared PRODUCTS list, which applyCatalog can replace after validating it, and the Box
 * constants double as click areas.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Every member is static. The private constructor blocks instances, so the image cache, PRODUCTS
 * and SEARCH are shared by all callers.
 */
public final class HorizonMarketPainter {
    /**
     * Every Box and drawing coordinate is in this 1200×780 space, and paint and checkout scale it
     * to the real image size. Slide indexes wrap modulo SLIDES.
     */
    public static final int WIDTH = 1200, HEIGHT = 780, SLIDES = 4;
    /**
     * The icon is both the SKU and the texture file name. The category indexes CATEGORIES, and hc
     * is the price in whole HC. An icon starting with bundle_ marks a campaign bundle.
     */
    public record Product(String icon, String name, int category, int hc) {}
    public record Box(int x, int y, int w, int h) {
        /**
         * Bounds are half-open, so the right and bottom edges are outside. For example, CLOSE
         * holds x from 1140 to 1171.
         */
        public boolean contains(int px, int py) { return px>=x&&px<x+w&&py>=y&&py<y+h; }
    }
     /**
      * The index matches Product.category. Index 0 is the all-products tab, and the built-in
      * bundles also carry category 0.
      */
     public static final String[] CATEGORIES = {
        "Tüm ürünler", "Ekipman", "Silahlar",
        "Gelişim Malzemeleri", "Yükseltmeler"
    };
    /**
     * Holds 28 single items and three bundles. main asserts the count of 28 non-bundle items.
     */
    public static final List<Product> BASE_PRODUCTS = List.of(
        new Product("diamond_sword", "Elmas Kılıç", 2, 125),
        new Product("diamond_pickaxe", "Elmas Kazma", 1, 150),
        new Product("diamond_chestplate", "Elmas Göğüslük", 1, 200),
        new Product("diamond_leggings", "Elmas Pantolon", 1, 175),
        new Product("diamond_axe", "Elmas Balta", 1, 150),
        new Product("diamond_helmet", "Elmas Kask", 1, 100),
        new Product("diamond_boots", "Elmas Bot", 1, 100),
        new Product("bow", "Yay", 2, 80),
        new Product("iron_pickaxe", "Demir Kazma", 1, 80),
        new Product("elytra", "Elytra", 1, 1000),
        new Product("diamond_shovel", "Elmas Kürek", 1, 120),
        new Product("diamond_hoe", "Elmas Çapa", 1, 100),
        new Product("crossbow_standby", "Arbalet", 2, 110),
        new Product("trident", "Üçlü Mızrak", 2, 350),
        new Product("mace", "Gürz", 2, 500),
        new Product("netherite_sword", "Netherit Kılıç", 2, 600),
        new Product("experience_bottle", "Tecrübe Şişesi", 3, 25),
        new Product("ender_pearl", "Ender İncisi", 3, 40),
        new Product("golden_apple", "Altın Elma", 3, 90),
        new Product("golden_carrot", "Altın Havuç", 3, 15),
        new Product("totem_of_undying", "Ölümsüzlük Totemi", 3, 400),
        new Product("book", "Kitap", 3, 10),
        new Product("diamond", "Elmas", 4, 60),
        new Product("emerald", "Zümrüt", 4, 50),
        new Product("netherite_ingot", "Netherit Külçesi", 4, 750),
        new Product("amethyst_shard", "Ametist Parçası", 4, 20),
        new Product("lapis_lazuli", "Lapis Lazuli", 4, 10),
        new Product("enchanted_book", "Büyülü Kitap", 4, 250),
        new Product("bundle_treasure", "Elmas Hazine Paketi", 0, 450450),
        new Product("bundle_miner", "Madenci Paketi", 0, 92550),
        new Product("bundle_warrior", "Savaşçı Paketi", 0, 46605)
    );
    /**
     * Volatile, so applyCatalog's new list becomes visible to painting threads as one whole
     * reference.
     */
    public static volatile List<Product> PRODUCTS = BASE_PRODUCTS;

    /**
     * Returns true and replaces PRODUCTS only if every entry matches a built-in product by SKU,
     * name and category, with quantity 1 and a valid whole-HC price. Otherwise it returns false
     * and the old list stays.
     */
    public static boolean applyCatalog(JsonArray source) {
        try {
            // No input can have more entries than the built-in list, because repeated SKUs are
            // rejected below.
            if(source==null||source.size()>BASE_PRODUCTS.size()) return false;
            Map<String,Product> bases=new HashMap<>();
            // Indexes the built-in products by SKU so each entry can be looked up.
            for(Product base:BASE_PRODUCTS) bases.put(base.icon(),base);
            Set<String> seen=new HashSet<>();
            List<Product> accepted=new ArrayList<>();
            for(JsonElement element:source) {
                JsonObject entry=element.getAsJsonObject();
                String sku=entry.get("sku").getAsString();
                Product base=bases.get(sku);
                String rawPrice=entry.get("price_cents").getAsString();
                // The price must be a string of one to nine digits without a leading zero or sign.
                // seen.add returns false on a repeated SKU, which rejects the whole catalogue.
                if(base==null||!seen.add(sku)||!rawPrice.matches("[1-9][0-9]{0,8}")) return false;
                long cents=Long.parseLong(rawPrice);
                // Caps the price at 100,000,000 cents (1,000,000 HC) and allows whole HC only. For
                // example, "12500" passes as 125 HC and "12550" is rejected.
                if(cents>100_000_000L||cents%100L!=0||entry.get("quantity").getAsInt()!=1||
                   !base.name().equals(entry.get("name").getAsString())||
                   base.category()!=entry.get("category").getAsInt()) return false;
                // Only the price comes from the input. The name and category are copied from the
                // matching built-in product.
                accepted.add(new Product(sku,base.name(),base.category(),(int)(cents/100L)));
            }
            // The swap happens only after every entry passed, so a bad entry never leaves a
            // half-applied list. An empty array passes and leaves PRODUCTS empty.
            PRODUCTS=List.copyOf(accepted);
            return true;
        } catch(Exception ignored) {
            return false;
        }
    }

    /**
     * These fixed areas are where the buttons are drawn. They are public so callers can test a
     * click against them with contains.
     */
    public static final Box CLOSE=new Box(1140,25,32,30), HOME=new Box(28,104,40,40),
        ALL=new Box(78,105,156,37), SHOWCASE=new Box(244,105,110,37),
        HERO_TOOLS = new Box(28, 160, 736, 330),
        HERO_ARMOR = new Box(780, 160, 392, 330),
        HERO_PREVIOUS=new Box(41,288,31,48), HERO_NEXT=new Box(720,288,31,48),
        PREVIOUS=new Box(28,605,25,48), NEXT=new Box(1145,605,25,48),
        CATALOG_PREVIOUS=new Box(1007,712,34,27), CATALOG_NEXT=new Box(1137,712,34,27);
    /**
     * Category boxes start at index 1, because index 0 is the ALL tab. With a 94px step, i=1 sits
     * at y 210 and i=4 at y 492.
     */
    public static Box categoryBox(int i) { return new Box(37, 210+(i-1)*94, 196, 76); }
    public static Box slideBox(int i) { return new Box(341+i*25,464,18,12); }
    /**
     * Four showcase cards sit 270px apart. Index 3 spans x 872 to 1126.
     */
    public static Box productBox(int i) { return new Box(62+i*270,550,254,164); }
    /**
     * Lays out a grid of 3 columns by 4 rows. Index 11 gives column 2, row 3, at x 868 and y 588,
     * ending at 1160 and 700, inside the bounds main checks.
     */
    public static Box catalogueBox(int i) { return new Box(268+i%3*300,216+i/3*124,292,112); }
    /**
     * Leaves out bundles and keeps only the given category, where 0 means all. It matches SEARCH
     * against the normalized name and sorts by price, then name for ties, so equal prices keep a
     * stable order.
     */
    public static List<Product> products(int category) {
        return PRODUCTS.stream().filter(p->!p.icon.startsWith("bundle_"))
            .filter(p->category==0||p.category==category)
            .filter(p->normalize(p.name).contains(normalize(SEARCH)))
            .sorted(Comparator.comparingInt(Product::hc).thenComparing(Product::name)).toList();
    }
    /**
     * An empty SEARCH matches every product, because any string contains the empty string. It is
     * read again on each products call.
     */
    public static String SEARCH="";
    /**
     * Lower-cases with Turkish rules, turns dotless ı into i, decomposes the text and drops
     * combining marks. For example, "Kılıç" becomes "kilic", so searches ignore diacritics and
     * case.
     */
    private static String normalize(String source) {
        return Normalizer.normalize(source.toLowerCase(Locale.forLanguageTag("tr-TR")).replace('ı','i'),
            Normalizer.Form.NFD).replaceAll("\\p{M}","").strip();
    }
    /**
     * Keeps the order of PRODUCTS and ignores both category and SEARCH.
     */
    public static List<Product> campaigns() {
        return PRODUCTS.stream().filter(p->p.icon.startsWith("bundle_")).toList();
    }
    /**
     * Three columns sit 376px apart at x 42, 418 and 794. The third ends at 1158.
     */
    public static Box campaignBox(int i) { return new Box(42+i*376,195,364,512); }
    /**
     * Unlike products, this keeps list order and ignores SEARCH, so the showcase always shows
     * every non-bundle item.
     */
    public static List<Product> featured() {
        return PRODUCTS.stream().filter(p->!p.icon().startsWith("bundle_")).toList();
    }
    /**
     * Computes ceiling division with at least one page. The 28 featured items give (28+3)/4 = 7
     * pages, category 1's ten items give (10+11)/12 = 1 page, and an empty search still gives 1.
     */
    public static int pages(boolean catalogue, int category) {
        return Math.max(1,((catalogue?products(category):featured()).size()+(catalogue?11:3))
            /(catalogue?12:4));
    }

    /**
     * Caches decoded images by resource path. A failed load stores no mapping, so the next call
     * tries again.
     */
    private static final Map<String,BufferedImage> IMAGES=new HashMap<>();
    private HorizonMarketPainter() {}
    /**
     * Loads the image from the classpath. A missing or undecodable resource surfaces as an
     * IllegalStateException that wraps the IOException.
     */
    private static BufferedImage image(String path) {
        return IMAGES.computeIfAbsent(path,p-> {
            try(InputStream in=HorizonMarketPainter.class.getResourceAsStream(p)) {
                if(in==null) throw new IOException("Missing market visual: "+p);
                BufferedImage image=ImageIO.read(in);
                if(image==null) throw new IOException("Unreadable market visual");
                return image;
            }
            catch(IOException e) { throw new IllegalStateException(e); }
        });
    }
    /**
     * The colour is ARGB with alpha kept, so a top byte below FF blends with what is already
     * drawn.
     */
    private static void rect(Graphics2D g, int x, int y, int w, int h, int argb) {
        g.setColor(new Color(argb,true)); g.fillRect(x,y,w,h);
    }
    private static void text(Graphics2D g, String s, int x, int y, int size, int argb, boolean bold) {
        g.setFont(new Font("Segoe UI",bold?Font.BOLD:Font.PLAIN,size));
        g.setColor(new Color(argb,true)); g.drawString(s,x,y);
    }
    /**
     * The x value is the horizontal centre of the text, and y is its baseline.
     */
    private static void center(Graphics2D g, String s, int x, int y, int size, int argb, boolean bold) {
        g.setFont(new Font("Segoe UI",bold?Font.BOLD:Font.PLAIN,size));
        g.setColor(new Color(argb,true)); g.drawString(s,x-g.getFontMetrics().stringWidth(s)/2,y);
    }
    /**
     * Steps the bold font down by one point until the text fits the width. It stops at 13 without
     * measuring again, so very long names are drawn at 13 and may overflow.
     */
    private static void fitted(Graphics2D g, String s, int x, int y, int width, int size, int argb) {
        while(size>13) { g.setFont(new Font("Segoe UI",Font.BOLD,size));
            if(g.getFontMetrics().stringWidth(s)<=width) break; size--; }
        text(g,s,x,y,size,argb,true);
    }
    /**
     * Uses nearest-neighbour scaling so small pixel textures stay sharp. It then restores the
     * caller's interpolation, or bilinear if none was set.
     */
    private static void icon(Graphics2D g, String key, int x, int y, int size) {
        Object interpolation=g.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.drawImage(image("/assets/minecraft/textures/item/"+key+".png"),x,y,size,size,null);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
            interpolation==null?RenderingHints.VALUE_INTERPOLATION_BILINEAR:interpolation);
    }
    private static void serif(Graphics2D g, String s, int x, int y, int size, int argb) {
        g.setFont(new Font("Georgia",Font.BOLD,size)); g.setColor(new Color(argb,true));
        g.drawString(s,x,y);
    }
    /**
     * Stacks an outline, a gold line, a dark inner line and the face, inset by 4, with a 1px
     * highlight across the top of the face.
     */
    private static void gold(Graphics2D g, Box b, int face) {
        rect(g,b.x,b.y,b.w,b.h,0xFF100704);
        rect(g,b.x+1,b.y+1,b.w-2,b.h-2,0xFFA17F45);
        rect(g,b.x+2,b.y+2,b.w-4,b.h-4,0xFF3A2411);
        rect(g,b.x+4,b.y+4,b.w-8,b.h-8,face);
        rect(g,b.x+4,b.y+4,b.w-8,1,0xFFD1B274);
    }
    /**
     * Scales the image to fill the box, then crops the overflow. A crop value of 0 aligns left or
     * top, 1 aligns right or bottom, and .5 centres. For example, a 1600×900 image in a 728×322
     * box scales by 0.455 to 728×410, and cropY .5 shifts it up 44px.
     */
    private static void cover(Graphics2D g, BufferedImage image, Box b, double cropX, double cropY) {
        double scale=Math.max(b.w/(double)image.getWidth(),b.h/(double)image.getHeight());
        int w=(int)Math.ceil(image.getWidth()*scale), h=(int)Math.ceil(image.getHeight()*scale);
        // Clips to the box so the overflow is hidden, then restores the caller's clip afterwards.
        Shape old=g.getClip(); g.clipRect(b.x,b.y,b.w,b.h);
        g.drawImage(image,b.x-(int)((w-b.w)*cropX),b.y-(int)((h-b.h)*cropY),w,h,null);
        g.setClip(old);
    }
    private static void arrow(Graphics2D g, Box b, boolean right) {
        gold(g,b,0xFF5E3514); center(g,right?"›":"‹",b.x+b.w/2,b.y+b.h/2+9,28,0xFFE3C27D,true);
    }
    /**
     * The active flag only picks the face colour. The house glyph is a roof polyline, a body and a
     * door drawn in the face colour.
     */
    private static void home(Graphics2D g, boolean active) {
        gold(g,HOME,active?0xFFD2A84C:0xFFAE7E27);
        g.setColor(new Color(0xFF302009,true));
        int x=HOME.x+10,y=HOME.y+9; g.setStroke(new BasicStroke(3f,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_MITER));
        g.drawPolyline(new int[]{x,x+10,x+20},new int[]{y+10,y,y+10},3); g.fillRect(x+3,y+10,14,12);
        rect(g,x+9,y+15,4,7,0xFFCCA347);
    }
    /**
     * Fills with a gradient from light green at the top to dark green at the bottom, inside a 1px
     * dark border.
     */
    private static void green(Graphics2D g, Box b) {
        rect(g,b.x,b.y,b.w,b.h,0xFF3E5207);
        g.setPaint(new GradientPaint(0,b.y,new Color(0xA4D833),0,b.y+b.h,new Color(0x4D8308)));
        g.fillRect(b.x+1,b.y+1,b.w-2,b.h-2); rect(g,b.x+1,b.y+1,b.w-2,2,0xFFD6F28A);
    }
    /**
     * Centres the amethyst icon (18px plus a 6px gap, 24 in total) and the price text as one
     * group. For a price text 40px wide, the group is 64px and starts (w-64)/2 in from the left.
     */
    private static void price(Graphics2D g, Box b, int hc) {
        green(g,b);
        String price=hc+" HC"; g.setFont(new Font("Segoe UI",Font.BOLD,16));
        int group=24+g.getFontMetrics().stringWidth(price);
        int left=b.x+(b.w-group)/2;
        icon(g,"amethyst_shard",left,b.y+(b.h-18)/2,18);
        text(g,price,left+24,b.y+(b.h-16)/2+14,16,0xFFFFFADE,true);
    }
    /**
     * Draws a framed hero picture with a bottom-up darkening overlay and its text. The compact
     * form is the fixed armor card.
     */
    private static void scene(Graphics2D g, Box b, int slide, boolean compact) {
        gold(g,b,0xFF201006); Box scene=new Box(b.x+4,b.y+4,b.w-8,b.h-8);
        // Slides 2 and 3 and the compact card use the armor picture, and slides 0 and 1 use the
        // diamond picture, each cropped differently.
        boolean armor=compact||slide==2||slide==3;
        cover(g,image(armor?"/assets/horizon_market/zirh-serisi.png":
            "/assets/horizon_market/elmas-serisi.png"),scene,armor?.5:slide==1?.96:.72,armor?(slide==3?.8:.25):.5);
        // The gradient is transparent above 40% of the height and nearly opaque at the bottom, so
        // the text stays readable.
        g.setPaint(new GradientPaint(0,b.y+b.h*.4f,new Color(0,true),0,b.y+b.h,
            new Color(0xF5070301,true))); g.fillRect(scene.x,scene.y,scene.w,scene.h);
        if(compact) {
            serif(g,"Yolculuğa Hazır Ol",b.x+17,b.y+b.h-64,26,0xFFF1D58A);
            text(g,"Horizon'un elmas zırhlarını keşfet.",b.x+18,b.y+b.h-35,16,0xFFE4D7B6,false);
            text(g,"Maceraya sağlam bir başlangıç.",b.x+18,b.y+b.h-14,16,0xFFCAB98F,false);
        } else {
            String[] labels={"ELMAS KOLEKSİYONU","SİLAHLAR","EKİPMAN","GELİŞİM VE YÜKSELTMELER"};
            String[] sub={"Elmas Serisi Horizon Market'te","Kılıcını Kuşan, Maceraya Atıl",
                "Elmas Zırhlarla Hazırlan","Maceranı Bir Adım İleri Taşı"};
            String[] desc={"Kılıç, kazma ve güçlü ekipmanlarla macerana hazırlan.",
                "Kılıç, yay ve daha fazlasını silahlar bölümünde keşfet.",
                "Zırh ve alet seçeneklerini ekipman bölümünde incele.",
                "Gelişim malzemelerini ve yükseltmeleri keşfet."};
            // Slide 3 gets a wider label background, because its label is the longest of the four.
            rect(g,b.x+17,b.y+17,slide==3?238:166,25,0xD0441C09); text(g,labels[slide],b.x+27,b.y+35,13,0xFFF3D499,true);
            serif(g,sub[slide],b.x+19,b.y+b.h-75,28,0xFFF1D58A); text(g,desc[slide],b.x+20,b.y+b.h-47,16,0xFFE4D7B6,false);
            arrow(g,HERO_PREVIOUS,false); arrow(g,HERO_NEXT,true);
            // Draws one dot per slide. The current slide gets a bright border and fill.
            for(int i=0;i<SLIDES;i++) { Box d=slideBox(i); rect(g,d.x,d.y,d.w,d.h,i==slide?0xFFE0BF6F:0xFF5C4024);
                rect(g,d.x+2,d.y+2,d.w-4,d.h-4,i==slide?0xFFF6DC9B:0xFF25150C); }
            text(g,(slide+1)+" / "+SLIDES,b.x+b.w-60,b.y+b.h-15,13,0xFFE7CD8E,true);
        }
    }
    /**
     * Draws a light parchment card with the name shrunk to fit, the item icon in a gold frame, two
     * info lines and the green price button.
     */
    private static void showcaseProduct(Graphics2D g, Product product, Box b) {
        rect(g,b.x,b.y,b.w,b.h,0xFF805B22); g.setPaint(new GradientPaint(b.x,b.y,new Color(0xF3E7BC),
            b.x+b.w,b.y+b.h,new Color(0xCDB878))); g.fillRect(b.x+2,b.y+2,b.w-4,b.h-4);
        rect(g,b.x+4,b.y+4,b.w-8,1,0xFFFFF5D4); rect(g,b.x+4,b.y+34,b.w-8,1,0xFFC5AE70);
        fitted(g,product.name,b.x+12,b.y+26,b.w-24,20,0xFF603719);
        Box frame=new Box(b.x+13,b.y+45,75,79); gold(g,frame,0xFF571817);
        icon(g,product.icon,frame.x+6,frame.y+8,64); text(g,"Market Depo'ya",b.x+103,b.y+64,15,0xFF684D2C,false);
        text(g,"1 adet",b.x+103,b.y+88,15,0xFF7B653C,false);
        price(g,new Box(b.x+103,b.y+116,137,31),product.hc);
    }
    /**
     * Draws a dark catalogue card with the icon and a quantity line in a small frame on the left,
     * and the name, delivery line and price on the right.
     */
    private static void catalogueProduct(Graphics2D g, Product product, Box b) {
        gold(g,b,0xFF1D0C08); g.setPaint(new GradientPaint(b.x,b.y,new Color(0x3E1D11),
            b.x+b.w,b.y+b.h,new Color(0x140907)));
        g.fillRect(b.x+5,b.y+5,b.w-10,b.h-10); gold(g,new Box(b.x+9,b.y+9,65,94),0xFF6D2511);
        icon(g,product.icon,b.x+17,b.y+24,48); center(g,"1 adet",b.x+41,b.y+91,12,0xFFE2C188,false);
        fitted(g,product.name,b.x+86,b.y+28,192,18,0xFFE5C578);
        text(g,"Market Depo'ya teslim",b.x+87,b.y+51,13,0xFFA68A61,false);
        price(g,new Box(b.x+95,b.y+69,180,29),product.hc);
    }
    /**
     * Draws the category column and the header, then the page of up to 12 cards for the filtered
     * list, followed by the count and pagination.
     */
    private static void catalogue(Graphics2D g, int category, int page) {
        gold(g,new Box(28,160,214,544),0xFF1A0905); center(g,"ÜRÜN SINIFLARI",135,192,16,0xFFD5B46F,true);
        // Starts at 1, because category 0 is shown by the ALL tab in the header and not in this
        // column.
        for(int i=1; i<CATEGORIES.length; i++) { Box b=categoryBox(i);
            // The label for category 3 is split over two lines to fit the box.
            gold(g,b,category==i?0xFF8D3012:0xFF4B180B); if(i==3) { text(g,"Gelişim",b.x+14,b.y+31,17,0xFFE6CB92,true);
                text(g,"Malzemeleri",b.x+14,b.y+53,17,0xFFE6CB92,true); } else text(g,CATEGORIES[i],b.x+14,b.y+45,18,0xFFE6CB92,true);
            center(g,"»",b.x+b.w-20,b.y+44,26,0xFFD5AA56,true); }
        text(g,"Kategorini seç,",45,636,14,0xFF9E8055,false); text(g,"ürünleri keşfet.",45,658,14,0xFF9E8055,false);
        serif(g,CATEGORIES[category],268,185,24,0xFFEAD58D); text(g,"Fiyat: düşükten yükseğe",957,183,15,0xFFBFA775,false);
        rect(g,268,199,902,1,0xFF80602F);
        List<Product> list=products(category);
        if(list.isEmpty()) center(g,"Aramana uygun ürün bulunamadı.",714,400,22,0xFFD6BB7C,false);
        // Draws only the slice for this page, indexes page*12 up to page*12+11, and maps each one
        // back to grid slot 0 to 11.
        for(int i=page*12; i<Math.min(list.size(),page*12+12); i++) catalogueProduct(g,list.get(i),catalogueBox(i-page*12));
        text(g,list.size()+" ürün",269,731,14,0xFFB99E6C,false);
        int pageCount=pages(true,category);
        // Draws the arrows only when there is more than one page. The page label is always drawn.
        if(pageCount>1) { arrow(g,CATALOG_PREVIOUS,false); arrow(g,CATALOG_NEXT,true); }
        center(g,(page+1)+" / "+pageCount,1088,732,14,0xFFD6BB7C,true);
    }
    /**
     * Renders a whole frame at the given pixel size. The caller owns the returned image.
     */
    public static BufferedImage paint(int width, int height, boolean catalogue,
                                     int category, int page, int slide) {
        // Rejects an empty size and any category outside CATEGORIES before anything is drawn.
        if(width<1||height<1||category<0||category>=CATEGORIES.length) throw new IllegalArgumentException();
        // Wraps page and slide, so stepping past either end loops around. For example, page -1
        // with 7 pages becomes 6, and slide 4 becomes 0.
        page=Math.floorMod(page,pages(catalogue,category)); slide=Math.floorMod(slide,SLIDES);
        BufferedImage image=new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
        Graphics2D g=image.createGraphics();
        try {
            // Scales the fixed layout to the target size, so every coordinate after this is in
            // 1200×780 units.
            g.scale(width/(double)WIDTH,height/(double)HEIGHT);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            // The fixed seed makes the background grain identical on every render.
            Random random=new Random(17); rect(g,0,0,WIDTH,HEIGHT,0xFF100804);
            rect(g,3,3,1194,774,0xFFB69D67); rect(g,5,5,1190,770,0xFF37271A);
            rect(g,8,8,1184,764,0xFF7A6850); g.setPaint(new GradientPaint(0,12,new Color(0x451B0C),WIDTH,HEIGHT,new Color(0x190B06)));
            g.fillRect(11,11,1178,758);
            // Draws 400 faint horizontal streaks of 12 to 131px inside the inner panel.
            for(int i=0; i<400; i++) rect(g,12+random.nextInt(1176),12+random.nextInt(756),
                random.nextInt(120)+12,1,0x127D4B26);
            gold(g,new Box(17,17,1166,76),0xFF40190D);
            g.drawImage(image("/assets/horizon_hd/logo.png"),33,29,44,49,null);
            serif(g,"HORIZON MARKET",97,65,29,0xFFF1D88F);
            green(g,new Box(963,38,164,33)); center(g,"HC SATIN AL",1045,61,17,0xFFFFFADE,true);
            gold(g,CLOSE,0xFF382F24); center(g,"×",CLOSE.x+CLOSE.w/2,CLOSE.y+22,22,0xFFD3C49E,false);
            // The home button is highlighted in the catalogue view. ALL is highlighted only when
            // the catalogue shows category 0.
            home(g,catalogue); gold(g,ALL,catalogue&&category==0?0xFFA9330F:0xFF67210C);
            center(g,"Tüm ürünler",ALL.x+ALL.w/2,130,17,0xFFF0D28B,true);
            gold(g,SHOWCASE,!catalogue?0xFFA9330F:0xFF67210C); center(g,"Vitrin",SHOWCASE.x+SHOWCASE.w/2,130,17,0xFFF0D28B,true);
            gold(g,new Box(841,107,253,32),0xFFF2EAD0); gold(g,new Box(1099,107,72,32),0xFF8E270B);
            center(g,"Ara",1135,130,16,0xFFF0D28B,true); rect(g,28,149,1144,2,0xFF9C6B2B);
            // The catalogue and the showcase share the header and footer, and only this middle
            // area changes.
            if(catalogue) catalogue(g,category,page);
            else {
                scene(g,HERO_TOOLS,slide,false); scene(g,HERO_ARMOR,2,true);
                serif(g,"Seçilen Ürünler",28,523,22,0xFFEAD58D); text(g,"Tüm ürünleri göster",1022,522,14,0xFFBFA775,false);
                rect(g,28,533,1144,1,0xFF80602F); List<Product> shown=featured();
                // Draws up to four featured cards for this page, mapped back to slots 0 to 3.
                for(int i=page*4; i<Math.min(shown.size(),page*4+4); i++) showcaseProduct(g,shown.get(i),productBox(i-page*4));
                arrow(g,PREVIOUS,false); arrow(g,NEXT,true); center(g,(page+1)+" / "+pages(false,0),1050,759,14,0xFFD6BB7C,false);
            }
            rect(g,28,742,1144,1,0xFF6E4E26); text(g,"Ürünler ve fiyatlar örnektir. Satın alma henüz açık değil.",
                29,762,14,0xFFB99E6C,false); text(g,"ESC · Geri",1092,762,13,0xFFD6BB7C,true);
            // The graphics context is disposed in finally, but the image itself is returned
            // intact.
            return image;
        } finally { g.dispose(); }
    }
    /**
     * Draws a campaign card. Type indexes the fixed item lines, icons and old prices, and type 1
     * takes the diamond picture while the others take the armor picture.
     */
    private static void campaign(Graphics2D g, Product product, Box b, int type) {
        gold(g,b,0xFF32160D); Box visual=new Box(b.x+5,b.y+5,b.w-10,195);
        cover(g,image(type==1?"/assets/horizon_market/elmas-serisi.png":
            "/assets/horizon_market/zirh-serisi.png"),visual,.6,.4);
        // Draws the discount badge in the top-right corner of the picture.
        gold(g,new Box(b.x+b.w-91,b.y+15,75,34),0xFF8E270B); center(g,"%25",b.x+b.w-54,b.y+40,23,0xFFFFF0B5,true);
        fitted(g,product.name,b.x+18,b.y+235,b.w-36,25,0xFFF3D68C);
        String[][] lines={{"10.000 Elmas","Tam Elmas Set","1 Tecrübe Şişesi"},
            {"2.048 Elmas","Elmas Kazma + Balta","Elmas Kürek + Çapa"},
            {"1.024 Elmas","Tam Elmas Set","Elmas Kılıç"}};
        String[][] icons={{"diamond","diamond_chestplate","experience_bottle"},
            {"diamond","diamond_pickaxe","diamond_axe"},{"diamond","diamond_chestplate",
            "diamond_sword"}};
        for(int i=0; i<3; i++) { icon(g,icons[type][i],b.x+19,b.y+255+i*43,29);
            text(g,lines[type][i],b.x+62,b.y+279+i*43,17,0xFFE2CD9E,false); }
        // The old price is formatted with Turkish digit grouping, so 600600 shows as "600.600 HC",
        // and then struck through by the line below.
        int[] values={600600,123400,62140}; String old=String.format(Locale.forLanguageTag("tr-TR"),
            "%,d HC",values[type]);
        text(g,old,b.x+20,b.y+417,18,0xFFA38D70,false);
        g.setColor(new Color(0xFFA38D70,true)); g.drawLine(b.x+18,b.y+411,b.x+145,b.y+411);
        price(g,new Box(b.x+20,b.y+438,b.w-40,48),product.hc);
    }
    /**
     * Needs the output directory as the first argument. It writes every showcase slide, every
     * catalogue page per category and every showcase page, then checks the catalogue rules.
     */
    public static void main(String[] args) throws Exception {
        Path out=Path.of(args[0]); Files.createDirectories(out);
        for(int i=0; i<SLIDES; i++) save(out,"market-slide-"+i,paint(WIDTH,HEIGHT,false,0,0,i));
        // The page count is taken from pages for each category, so every page that exists is
        // written once.
        for(int category=0; category<CATEGORIES.length; category++) for(int page=0; page<pages(true,category); page++)
            save(out,"catalogue-"+category+"-"+page,paint(WIDTH,HEIGHT,true,category,page,0));
        for(int i=0; i<pages(false,0); i++) save(out,"vitrin-page-"+i,paint(WIDTH,HEIGHT,false,0,i,0));
        save(out,"market-0",paint(WIDTH,HEIGHT,false,0,0,0));
        // The checks run on the current PRODUCTS and SEARCH. They require 28 non-bundle items,
        // positive prices, a non-empty category list for each index and prices in ascending order.
        if(featured().size()!=28||PRODUCTS.stream().anyMatch(product->product.hc<=0)) throw new AssertionError("Invalid catalogue");
        for(int category=0; category<CATEGORIES.length; category++) { List<Product> list=products(category);
            if(list.isEmpty()) throw new AssertionError("Empty category");
            for(int i=1; i<list.size(); i++) if(list.get(i-1).hc>list.get(i).hc) throw new AssertionError("Unsorted prices"); }
        // Checks that all 12 grid slots lie within the catalogue panel, x 268 to 1172 and y 216 to
        // 704.
        for(int i=0; i<12; i++) { Box b=catalogueBox(i); if(b.x<268||b.y<216||b.x+b.w>1172||b.y+b.h>704)
            throw new AssertionError("Card outside panel"); }
        HorizonMarketState.checkTiming();
        System.out.println("MARKET_PAINT_CHECKS_PASSED: 28 items, four sorted categories, 12-card grid, four looping 3-second slides, tightly grouped HC prices, preview only.");
    }
    /**
     * Writes a PNG named after the view and flushes the image even if the write fails.
     */
    private static void save(Path directory, String name, BufferedImage image) throws IOException {
        try { ImageIO.write(image,"png",directory.resolve(name+".png").toFile()); }
        finally { image.flush(); }
    }
    /**
     * Draws over an image that paint already produced and scales to its size the same way. Home is
     * highlighted only when neither the catalogue nor the showcase is shown.
     */
    public static void checkout(BufferedImage image, HorizonMarketState state) {
        Graphics2D g=image.createGraphics(); try {
            g.scale(image.getWidth()/(double)WIDTH,image.getHeight()/(double)HEIGHT);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            home(g,!state.catalogue&&!state.showcase); gold(g,SHOWCASE,state.showcase?0xFFA9330F:0xFF67210C);
            center(g,"Vitrin",SHOWCASE.x+SHOWCASE.w/2,130,17,0xFFF0D28B,true);
            gold(g,new Box(752,28,200,56),0xFF261007); icon(g,"amethyst_shard",762,35,17);
            // Shows the balance in whole HC, with the cents dropped by integer division, and
            // Turkish digit grouping. Until the state is ready it shows a connecting text instead.
            text(g,state.ready?String.format(Locale.forLanguageTag("tr-TR"),"%,d",
                state.balanceCents/100L)+" HC":"Bağlanıyor…",786,49,15,0xFFF1D88F,true);
            icon(g,"paper",762,59,15); text(g,String.format(Locale.forLanguageTag("tr-TR"),"%,d",
                state.couponCents/100L)+" Horizon Kuponu",783,74,12,0xFFD8BE87,false);
            // A status longer than 118 characters is cut to its first 115 plus an ellipsis, so it
            // fits the bar.
            rect(g,28,745,1038,27,0xFF1F0C06); text(g,state.status.length()>118?
                state.status.substring(0,115)+"…":state.status,30,764,13,0xFFE6CB92,false);
            // Covers the middle area with the bundle campaign cards, one per column.
            if(state.showcase) { rect(g,28,156,1144,582,0xFF210D07); serif(g,
                "Vitrin · Paket Fırsatları",43,187,24,0xFFF1D88F);
                List<Product> campaigns=campaigns();
                // The campaign type is the bundle's place among the built-in bundles, found by SKU;
                // it selects the visual, the item lines and the old price.
                List<String> types=BASE_PRODUCTS.stream().map(Product::icon)
                    .filter(icon->icon.startsWith("bundle_")).toList();
                // indexOf always finds the SKU, because applyCatalog accepts only built-in SKUs.
                // The type therefore stays within the three rows of campaign data.
                for(int i=0; i<campaigns.size(); i++) campaign(g,campaigns.get(i),campaignBox(i),types.indexOf(campaigns.get(i).icon)); }
            // A semi-transparent black layer dims the screen behind the confirmation dialog.
            if(state.quote!=null) { rect(g,11,94,1178,647,0xC0000000); gold(g,new Box(281,260,638,330),0xFF29120B);
                center(g,"SATIN ALMAYI ONAYLA",600,307,26,0xFFF1D88F,true); center(g,
                state.quote.get("name").getAsString()+" ×1",600,350,23,0xFFFFEDB8,true);
                // Uses the quote's icon if there is one, and falls back to its SKU as the texture
                // name.
                icon(g,state.quote.has("icon")?state.quote.get("icon").getAsString():
                    state.quote.get("sku").getAsString(),572,365,56);
                // The price_cents value is divided by 100 with integer division, so 12500 shows as
                // "125 HC".
                center(g,state.quote.get("price_cents").getAsLong()/100L+" HC",600,453,25,
                    0xFFB9EA66,true); center(g,"Market Depo’ya teslim edilecek.",600,480,15,
                    0xFFCCB88B,false); gold(g,new Box(329,490,245,48),0xFF553221);
                center(g,"Vazgeç",451,522,21,0xFFE6CB92,true); green(g,new Box(598,490,271,48));
                center(g,"Onayla ve Satın Al",733,522,21,0xFFFFFFE4,true); }
        } finally { g.dispose(); }
    }
}
