/*
 * Paints a game-selector panel with Java2D into an ARGB image: a framed window with a header, a
 * close box, four cards side by side and footer text. All drawing uses a fixed 1080 by 394 design
 * space that paint scales to the requested output width. The close box and the card boxes are
 * public, so callers can hit-test in the same design coordinates. Card 0 gets its own colours, a
 * drawn block scene and the connect label, while cards 1 to 3 share one locked look.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public final class HorizonSelectorPainter {
   public static final int W = 1080;
   public static final int H = 394;
   public static final Box CLOSE = new Box(1030, 12, 34, 30);

   public static BufferedImage paint(int outputWidth) {
      // Height keeps the 1080:394 ratio and is truncated by integer division; a 540-wide output
      // gives 540*394/1080 = 197.
      int outputHeight = outputWidth * H / W;
      BufferedImage image = new BufferedImage(outputWidth, outputHeight, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = image.createGraphics();

      try {
         // Scaling once here lets every coordinate below stay in design units; at 540 wide both
         // factors are 0.5.
         g.scale(outputWidth / (double) W, outputHeight / (double) H);
         g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
         g.setColor(new Color(0xFF070609, true));
         g.fillRect(0, 0, W, H);
         g.setColor(new Color(0xFFECECEC, true));
         g.fillRect(3, 3, 1074, 388);
         g.setColor(new Color(0xFFBCBCBC, true));
         g.fillRect(8, 8, 1064, 378);
         g.setColor(new Color(0xFF17151D, true));
         g.fillRect(13, 49, 1054, 332);
         text(g, "HORIZON · OYUN MENÜSÜ", 25, 34, 22, 0xFF363139);
         g.setColor(new Color(0xFF58515E, true));
         g.fillRect(CLOSE.x, CLOSE.y, CLOSE.w, CLOSE.h);
         text(g, "×", 1039, 35, 24, 0xFFEEEEEE);

         // Card i starts at x = 20 + 263*i, so card 3 spans 809..1059 and stays inside the dark
         // body, which ends at 1067.
         for(int i = 0; i < 4; ++i) {
            Box card = card(i);
            g.setColor(new Color(i == 0 ? 0xFF8C55D9 : 0xFF45404F, true));
            g.fillRect(card.x, card.y, card.w, card.h);
            // The gradient runs diagonally from the card's top-left corner to a point 190 pixels
            // down at its right edge, covering the 192-high picture area drawn next.
            g.setPaint(new GradientPaint(card.x, card.y, new Color(i == 0 ? 0xFF263F74 : 0xFF242532, true), card.x + card.w, card.y + 190, new Color(i == 0 ? 0xFF8E50A7 : 0xFF39323F, true)));
            g.fillRect(card.x + 3, card.y + 3, card.w - 6, 192);
            if (i == 0) {
               g.setColor(new Color(0xAAFFFFFF, true));
               g.fillRect(card.x + 18, card.y + 32, 60, 9);
               g.fillRect(card.x + 126, card.y + 48, 84, 9);
               g.fillRect(card.x + 145, card.y + 18, 31, 8);
               cube(g, card.x + 123, card.y + 115, 55, 0x6AB942, 0x78523B, 0x523623);
               cube(g, card.x + 123, card.y + 161, 22, 0x7B5745, 0x634332, 0x423028);
               g.setColor(new Color(0xFF69503C, true));
               g.fillRect(card.x + 117, card.y + 61, 12, 52);
               cube(g, card.x + 123, card.y + 45, 32, 0x64AC48, 0x3C7938, 0x285E36);
               text(g, "SKYBLOCK", card.x + 58, card.y + 181, 22, 0xFFFFFFFF);
            } else {
               g.setColor(new Color(0xFF55505E, true));
               g.fillRect(card.x + 93, card.y + 62, 64, 66);
               text(g, "?", card.x + 113, card.y + 109, 38, 0xFFA8A2B0);
               text(g, "YAKINDA", card.x + 73, card.y + 181, 22, 0xFFAAA4B1);
            }

            g.setColor(new Color(0xFF0C0A10, true));
            g.fillRect(card.x + 3, card.y + 195, card.w - 6, 56);
            text(g, i == 0 ? "Horizon Skyblock" : "Yeni Oyun", card.x + 12, card.y + 220, 19, i == 0 ? 0xFFFFFFFF : 0xFFAAA4B1);
            text(g, i == 0 ? "BAĞLAN  →" : "Henüz açılmadı", card.x + 12, card.y + 242, 14, i == 0 ? 0xFF9CE587 : 0xFF827B8E);
         }

         text(g, "Macera kendi adanda başlar.", 23, 352, 16, 0xFFBDB5CD);
         text(g, "Kapat: ESC", 900, 352, 14, 0xFFBDB5CD);
         text(g, "HORIZON NETWORK", 23, 376, 13, 0xFF8F7AAA);
         return image;
      } finally {
         // Disposing in finally frees the graphics context even when a draw call throws; the
         // return in try hands back the image after this runs.
         g.dispose();
      }
   }

   /**
    * Draws an isometric block as three filled quads: a top diamond centred on (x, y) reaching size
    * sideways and size/2 up and down, then two side faces dropping size below it. With size 22 the
    * top spans x±22 and y±11, and the side faces reach y+33 at the middle edge. These colours are
    * built without alpha, so every face is opaque.
    */
   private static void cube(Graphics2D g, int x, int y, int size, int top, int left, int right) {
      g.setColor(new Color(top));
      g.fillPolygon(new int[]{x, x + size, x, x - size}, new int[]{y - size / 2, y, y + size / 2, y}, 4);
      g.setColor(new Color(left));
      g.fillPolygon(new int[]{x - size, x, x, x - size}, new int[]{y, y + size / 2, y + size * 3 / 2, y + size}, 4);
      g.setColor(new Color(right));
      g.fillPolygon(new int[]{x, x + size, x + size, x}, new int[]{y + size / 2, y, y + size, y + size * 3 / 2}, 4);
   }

   /**
    * A new bold monospaced Font of the given point size is set on every call, so each label's size
    * does not depend on the one drawn before it.
    */
   private static void text(Graphics2D g, String value, int x, int y, int size, int argb) {
      g.setColor(new Color(argb, true));
      // y is the text baseline.
      g.setFont(new Font("Monospaced", Font.BOLD, size));
      g.drawString(value, x, y);
   }

   /**
    * Each call builds a fresh box in design units, 250 wide with a 13-pixel gutter before the next
    * card.
    */
   public static Box card(int index) {
      return new Box(20 + index * 263, 67, 250, 254);
   }

   public record Box(int x, int y, int w, int h) {
   }
}
