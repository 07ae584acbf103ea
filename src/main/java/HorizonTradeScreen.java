/*
 * Replaces the chest screen for a 6-row, 90-slot trade menu, opened in skyblock with a title
 * starting with the trade prefix, by a two-sided view: the player's offer on the left, the
 * partner's on the right, the inventory below. create first defers to the game selector, then
 * falls back to a plain ContainerScreen unless every check passes. init moves each slot to the
 * position given by coordinates and adds a gold field and three buttons. renderBg copies the
 * offered amount from slot 4 into the field until the user types, and reads the item names of
 * slots 13, 40 and 49 on every frame. The ready button only clicks once the typed amount equals
 * the amount in slot 4.
 */
import java.math.BigDecimal;

public final class HorizonTradeScreen extends ContainerScreen {
   private final String partner;
   private EditBox gold;
   private Button ready;
   private boolean edited;
   private boolean syncing;

   public static ContainerScreen create(ChestMenu menu, Inventory inventory, Component title) {
      ContainerScreen gameScreen = HorizonGameSelector.create(menu, inventory, title);
      if (gameScreen != null) {
         return gameScreen;
      } else if (!HorizonServerContext.skyblock()
         || menu.getRowCount() != 6
         || !title.getString().startsWith("Ticaret • ")
         || menu.slots.size() != 90) {
         return new ContainerScreen(menu, inventory, title);
      } else {
         // Any slot of a subclass makes the menu keep the plain screen, because init rebuilds
         // every slot as a base Slot.
         for(Slot slot : menu.slots) {
            if (slot.getClass() != Slot.class) {
               return new ContainerScreen(menu, inventory, title);
            }
         }

         return new HorizonTradeScreen(menu, inventory, title);
      }
   }

   private HorizonTradeScreen(ChestMenu menu, Inventory inventory, Component title) {
      super(menu, inventory, title);
      // The partner name is the title text after the prefix, which create has already required.
      this.partner = title.getString().substring("Ticaret • ".length());
      this.imageWidth = 256;
      this.imageHeight = 222;
   }

   /**
    * Maps a menu slot index to its pixel position inside the panel: 0..53 are the 6x9 chest,
    * 54..80 the three inventory rows, 81..89 the hotbar. Chest columns 0..3 and 5..8 each fold
    * into a 6-wide grid, four rows high: index 10 (row 1, column 1) gives pane 5, so x = 8 + 5*18
    * = 98 and y = 18 + 0 = 18.
    */
   public static int[] coordinates(int index) {
      if (index >= 0 && index < 90) {
         if (index < 54) {
            int column = index % 9;
            int row = index / 9;
            // The middle column separates both offers and is moved off screen.
            if (column == 4) {
               return new int[]{-10000, -10000};
            } else {
               int pane = row * 4 + (column < 4 ? column : column - 5);
               int x = (column < 4 ? 8 : 140) + pane % 6 * 18;
               int y = 18 + pane / 6 * 18;
               return new int[]{x, y};
            }
         } else if (index < 81) {
            // Inventory rows start at y 138; index 63 is row 1, column 0, giving (47, 156).
            return new int[]{47 + (index - 54) % 9 * 18, 138 + (index - 54) / 9 * 18};
         } else {
            // Hotbar slots run along y 196 from x 47 to x 191.
            return new int[]{47 + (index - 81) * 18, 196};
         }
      } else {
         // Indices outside 0..89 are rejected, matching the 90-slot check in create.
         throw new IllegalArgumentException("slot");
      }
   }

   protected void init() {
      super.init();

      // Each slot is rebuilt at its new position with the same container, container slot and menu
      // index, so clicks still address the same slot as before.
      for(int index = 0; index < this.menu.slots.size(); ++index) {
         Slot old = this.menu.slots.get(index);
         int[] position = coordinates(index);
         Slot slot = new Slot(old.container, old.getContainerSlot(), position[0], position[1]);
         slot.index = old.index;
         this.menu.slots.set(index, slot);
      }

      this.gold = new EditBox(this.font, this.leftPos + 8, this.topPos + 100, 57, 14, Component.literal("Altın teklifin"));
      this.gold.setMaxLength(16);
      this.gold.setValue("0");
      // Only user input marks the field as edited; renderBg sets syncing around its own setValue,
      // so copying the offered amount does not count as editing.
      this.gold.setResponder(value -> {
         if (!this.syncing) {
            this.edited = true;
         }
      });
      this.addRenderableWidget(this.gold);
      this.addRenderableWidget(Button.builder(Component.literal("✓"), button -> {
         String value = this.gold.getValue();
         // Accepts up to 13 digits with an optional one- or two-digit fraction after a dot or
         // comma, such as 1500,5; anything else sends nothing. The value goes into the command
         // exactly as typed.
         if (value.matches("[0-9]{1,13}([.,][0-9]{1,2})?")) {
            ClientPacketListener connection = this.minecraft.getConnection();
            if (connection != null) {
               connection.sendCommand("ticaret para " + value);
            }
         }
      }).bounds(this.leftPos + 68, this.topPos + 99, 17, 16).build());
      // Slot 13 and slot 22 are middle-column slots placed off screen, so these buttons click them
      // through control.
      this.ready = Button.builder(Component.literal("Hazır"), button -> this.control(13)).bounds(this.leftPos + 89, this.topPos + 99, 39, 16).build();
      this.addRenderableWidget(this.ready);
      this.addRenderableWidget(Button.builder(Component.literal("×"), button -> this.control(22)).bounds(this.leftPos + 132, this.topPos + 99, 17, 16).build());
   }

   private void control(int index) {
      // Slot 13 is clicked only once the typed amount matches slot 4, while other indices always
      // pass; outside skyblock the screen closes instead of clicking.
      if (index != 13 || this.amountApplied()) {
         if (HorizonServerContext.skyblock()) {
            this.slotClicked(this.menu.getSlot(index), index, 0, ClickType.PICKUP);
         } else {
            this.onClose();
         }
      }
   }

   private String label(int index) {
      ItemStack stack = this.menu.getSlot(index).getItem();
      return stack.isEmpty() ? "" : stack.getHoverName().getString();
   }

   /**
    * Returns the text after the first ": " in the item name, or "0 Altın" when there is none or
    * the slot is empty.
    */
   private String amount(int index) {
      String label = this.label(index);
      int separator = label.indexOf(": ");
      return separator < 0 ? "0 Altın" : label.substring(separator + 2);
   }

   private boolean amountApplied() {
      try {
         BigDecimal typed = new BigDecimal(this.gold.getValue().replace(',', '.'));
         // Slot 4's amount uses dots for thousands and a comma for decimals, so "1.500,5 Altın"
         // becomes 1500.5. compareTo ignores scale, so a typed 1500,50 still matches. Any parse
         // failure, including an empty field, gives false.
         BigDecimal offered = new BigDecimal(this.amount(4).replace(" Altın", "").replace(".", "").replace(',', '.'));
         return typed.compareTo(offered) == 0;
      } catch (Exception ignored) {
         return false;
      }
   }

   /**
    * Draws an inset frame around the given panel-relative area: a one-pixel outer border, a fill,
    * and separately coloured top/left and bottom/right edges.
    */
   private void box(GuiGraphics graphics, int x, int y, int width, int height) {
      graphics.fill(this.leftPos + x - 1, this.topPos + y - 1, this.leftPos + x + width + 1, this.topPos + y + height + 1, 0xFF373737);
      graphics.fill(this.leftPos + x, this.topPos + y, this.leftPos + x + width, this.topPos + y + height, 0xFF8B8B8B);
      graphics.fill(this.leftPos + x, this.topPos + y, this.leftPos + x + width, this.topPos + y + 1, 0xFF555555);
      graphics.fill(this.leftPos + x, this.topPos + y, this.leftPos + x + 1, this.topPos + y + height, 0xFF555555);
      graphics.fill(this.leftPos + x, this.topPos + y + height, this.leftPos + x + width + 1, this.topPos + y + height + 1, 0xFFEEEEEE);
      graphics.fill(this.leftPos + x + width, this.topPos + y, this.leftPos + x + width + 1, this.topPos + y + height, 0xFFEEEEEE);
   }

   protected void renderBg(GuiGraphics graphics, float delta, int mouseX, int mouseY) {
      // While the user has not typed, the field mirrors slot 4 on each frame, with the thousands
      // dots removed and the comma kept; gold stays null until init has run.
      if (this.gold != null && !this.edited && !this.label(4).isEmpty()) {
         this.syncing = true;

         try {
            this.gold.setValue(this.amount(4).replace(" Altın", "").replace(".", ""));
         } finally {
            this.syncing = false;
         }
      }

      graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, 0xFF151515);
      graphics.fill(this.leftPos + 1, this.topPos + 1, this.leftPos + this.imageWidth - 1, this.topPos + this.imageHeight - 1, 0xFFF5F5F5);
      graphics.fill(this.leftPos + 3, this.topPos + 3, this.leftPos + this.imageWidth - 3, this.topPos + this.imageHeight - 3, 0xFFC6C6C6);

      // Middle-column indices (4, 13, 22, 31, 40, 49) return -10000 and get no box; their items
      // are shown only through the field, the button labels and the indicator read from them.
      for(int index = 0; index < 90; ++index) {
         int[] position = coordinates(index);
         if (position[0] >= 0) {
            this.box(graphics, position[0] - 1, position[1] - 1, 18, 18);
         }
      }

      this.box(graphics, 184, 100, 63, 14);
      graphics.fill(this.leftPos + 185, this.topPos + 101, this.leftPos + 246, this.topPos + 113, 0xFF595446);
      graphics.drawString(this.font, this.amount(40), this.leftPos + 187, this.topPos + 103, 0xFFEEEEEE, false);
      String offerLabel = this.label(13);
      String offerState;
      // The ready label comes from slot 13's name: a countdown has its prefix and " sn" removed,
      // so "Kontrol et: 3 sn" shows "3". "Son onayın" is tested before the broader "Son", which
      // would also match it.
      if (offerLabel.contains("Kontrol et:")) {
         offerState = offerLabel.replace("Kontrol et:", "").replace(" sn", "").trim();
      } else if (offerLabel.contains("Son onayın")) {
         offerState = "Onay ✓";
      } else if (offerLabel.contains("Son")) {
         offerState = "Onay";
      } else if (offerLabel.contains("Hazırsın")) {
         offerState = "Hazır ✓";
      } else {
         offerState = "Hazır";
      }

      if (this.ready != null) {
         this.ready.setMessage(Component.literal(offerState));
         // Besides the amount check, the label must show one of three states; any other text,
         // including the countdown, leaves the button disabled.
         this.ready.active = this.amountApplied() && (offerLabel.contains("Hazır Ol") || offerLabel.contains("Hazırsın") || offerLabel.equals("Son Onay"));
      }

      // Slot 49's name containing "hazır" switches the colour of the 7-pixel square at (158, 104).
      boolean accepted = this.label(49).contains("hazır");
      graphics.fill(this.leftPos + 158, this.topPos + 104, this.leftPos + 165, this.topPos + 111, accepted ? 0xFF76BC36 : 0xFF686868);
      graphics.drawString(this.font, this.amount(4), this.leftPos + 8, this.topPos + 118, 0xFF4A3B18, false);
      graphics.drawString(this.font, this.amount(40), this.leftPos + 184, this.topPos + 118, 0xFF4A3B18, false);
   }

   /**
    * Labels use panel-relative coordinates, so they need no leftPos/topPos offsets.
    */
   protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
      graphics.drawString(this.font, "Sen", 8, 6, 0xFF404040, false);
      graphics.drawString(this.font, this.partner, 140, 6, 0xFF6C3CA3, false);
      graphics.drawString(this.font, "Envanter", 47, 128, 0xFF404040, false);
   }

   protected void containerTick() {
      super.containerTick();
      // This runs on every container tick, so leaving skyblock closes the trade view at once.
      if (!HorizonServerContext.skyblock()) {
         this.onClose();
      }
   }
}
