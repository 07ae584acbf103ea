/**
 * Screen with two centered lines of text and one button that returns to the parent screen passed
 * in. The title and message strings both go through Component.translatable, for the screen title
 * and for the StringWidget labels. init places these labels at y 42 and 72 and the button at y
 * 112, each centered on the current width.
 */
public final class HorizonPlaceholderScreen extends Screen {
   private final Screen parent;
   private final String rawTitle;
   private final String message;

   public HorizonPlaceholderScreen(Screen parent, String title, String message) {
      super(Component.translatable(title));
      this.parent = parent;
      this.rawTitle = title;
      this.message = message;
   }

   protected void init() {
      this.addCenteredText(this.rawTitle, 42);
      this.addCenteredText(this.message, 72);
      int width = 200;
      int height = 20;
      int x = this.width / 2 - width / 2;
      this.addRenderableWidget(Button.builder(Component.translatable("Geri Dön"), btn -> this.minecraft.setScreen(this.parent)).bounds(x, 112, width, height).build());
   }

   private void addCenteredText(String key, int y) {
      Component text = Component.translatable(key);
      int width = this.font.width(text);
      this.addRenderableWidget(new StringWidget(this.width / 2 - width / 2, y, width, 9, text, this.font));
   }
}
