/**
 * The Horizon menu backdrop, drawn behind menus when no world is loaded.
 */
public final class HorizonMenuTheme {

    private HorizonMenuTheme() {
    }

    /**
     * Fills the whole given area with one opaque colour, so nothing drawn earlier shows through.
     */
    public static void background(gir graphics, int width, int height) {
        // The market's dark outer colour over the whole screen.
        graphics.a(0, 0, width, height, 0xFF100804);
    }
}
