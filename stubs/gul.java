/** Minecraft stand-in (host, not rebuilt): the player preview, a plain figure in its box (no renderer here). */
public final class gul {
    private gul() { }

    public static void a(gir graphics, int x1, int y1, int x2, int y2, int size, float offset, int mouseX, int mouseY, gfj.LocalPlayer player) {
        // The player, offset and mouse position are ignored here, while the game draws the player
        // model turned toward the mouse.
        int centre = (x1 + x2) / 2, unit = Math.max(1, size / 8);
        graphics.fillOnScreen(centre - 2 * unit, y2 - 16 * unit, centre + 2 * unit, y2 - 12 * unit, 0xFFC69C7B);
        graphics.fillOnScreen(centre - 2 * unit, y2 - 12 * unit, centre + 2 * unit, y2 - 6 * unit, 0xFF2F8F9D);
        graphics.fillOnScreen(centre - 2 * unit, y2 - 6 * unit, centre + 2 * unit, y2, 0xFF3B3F8F);
    }
}
