public final class HorizonSelectorPolicy {
   private HorizonSelectorPolicy() {
   }

   /**
    * True only for a 5-row menu of 81 slots (45 in the chest, 36 of the player) with exactly this
    * title, on the official server and outside skyblock.
    */
   public static boolean matches(int rows, int slots, String title, boolean official, boolean skyblock) {
      return official && !skyblock && rows == 5 && slots == 81
         && "HORIZON • Oyun Seçimi".equals(title);
   }
}
