/**
 * Pause menu that stacks five rows of buttons in a centered column: resume, two accented entries
 * that open other screens, a settings row and disconnect. init fits the column to the window, with
 * button height clamped to 12..20 and a 4-pixel gap, and moves the stack up when the last row
 * would come within 8 pixels of the bottom; at 120 pixels high the rows are 12 tall with a spacing
 * of 16, y starts at 38, the bottom would reach 114 > 112, so y becomes 36 and the title sits at
 * 8. The settings row splits into two halves with a 4-pixel gap only while
 * HorizonMarketAccess.allowed() is true, and tick clears and rebuilds every widget whenever that
 * answer differs from the one cached at the last init. The disconnect button disables itself
 * before handing the title-screen switch to the reporting context, so a second click cannot repeat
 * it.
 */
public final class HorizonPauseScreen extends Screen {
   private int titleY;
   private boolean marketVisible;

   public HorizonPauseScreen(boolean showPauseMenu) {
      super(Component.literal("Oyun Menüsü"));
   }

   private void button(int x, int y, int width, int height, String text, boolean accent, Button.OnPress onPress) {
      MutableComponent message = Component.literal(text);
      if (accent) {
         message.withColor(0x8B5CF6);
      }

      this.addRenderableWidget(Button.builder(message, onPress).bounds(x, y, width, height).build());
   }

   protected void init() {
      this.marketVisible = HorizonMarketAccess.allowed();
      int width = Math.min(204, this.width - 24);
      int height = Math.min(20, Math.max(12, (this.height - 60) / 6));
      int spacing = height + 4;
      int x = (this.width - width) / 2;
      int y = Math.max(28, this.height / 4 + 8);
      int last = y + spacing * 4;
      if (last + height > this.height - 8) {
         y = Math.max(28, this.height - 8 - (spacing * 4 + height));
      }

      this.titleY = Math.max(8, y - 28);
      this.button(x, y, width, height, "Oyuna Dön", false, btn -> {
         this.minecraft.setScreen(null);
         this.minecraft.mouseHandler.grabMouse();
      });
      y += spacing;
      this.button(x, y, width, height, "Mod Yönetimi", true, btn -> this.minecraft.setScreen(new HorizonPlaceholderScreen(this, "Mod Yönetimi", "Bu sayfa henüz açık değil.")));
      y += spacing;
      this.button(x, y, width, height, "Karakter Özelleştirme", true, btn -> this.minecraft.setScreen(new SkinCustomizationScreen(this, this.minecraft.options)));
      y += spacing;
      if (this.marketVisible) {
         int half = (width - 4) / 2;
         this.button(x, y, half, height, "Ayarlar...", false, btn -> this.minecraft.setScreen(new OptionsScreen(this, this.minecraft.options)));
         this.button(x + width - half, y, half, height, "Market", true, btn -> HorizonMarketAccess.open(this));
      } else {
         this.button(x, y, width, height, "Ayarlar...", false, btn -> this.minecraft.setScreen(new OptionsScreen(this, this.minecraft.options)));
      }
      y += spacing;
      this.button(x, y, width, height, "Bağlantıyı Kes", false, btn -> {
         btn.active = false;
         this.minecraft.getReportingContext().draftReportHandled(this.minecraft, this, () -> this.minecraft.setScreen(TitleScreen.INSTANCE), true);
      });
   }

   public void tick() {
      if (this.marketVisible != HorizonMarketAccess.allowed()) {
         this.clearWidgets();
         this.init();
      }
   }

   public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      if (this.minecraft.level == null) {
         this.renderPanorama(graphics, partialTick);
      }

      graphics.fill(0, 0, this.width, this.height, 0x9806080C);
   }

   @Override
   public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      graphics.drawString(this.font, "Oyun Menüsü", this.width / 2 - this.font.width("Oyun Menüsü") / 2, this.titleY, 0xFFFFFFFF);
      super.render(graphics, mouseX, mouseY, partialTick);
   }
}
