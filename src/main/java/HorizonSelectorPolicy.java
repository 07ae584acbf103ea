public final class HorizonSelectorPolicy {
   private HorizonSelectorPolicy() {
   }

   /**
    * True only for a first press, not a repeat, of this exact key and scan code while the screen
    * title matches exactly.
    */
   public static boolean matches(int keyCode, int scanCode, String screenTitle, boolean pressed, boolean repeat) {
      return pressed && !repeat && keyCode == 5 && scanCode == 81
         && "HORIZON • Oyun Seçimi".equals(screenTitle);
   }
}
