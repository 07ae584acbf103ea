/*
 * Registers an image as a texture under an id by passing the texture manager its width, height and
 * an ARGB array read with getRGB; release frees that id again.
 */
import java.awt.image.BufferedImage;

/**
 * Painted screens as host textures. The pixels are copied, so the caller may flush the image
 * right after registering it.
 */
public final class HorizonHDTexture {

    private HorizonHDTexture() {
    }

    public static void register(amo id, String label, BufferedImage image) {
        int width = image.getWidth(), height = image.getHeight();
        gfj.V().getTextureManager().register(id, width, height,
                image.getRGB(0, 0, width, height, null, 0, width));
    }

    public static void release(amo id) {
        gfj.V().getTextureManager().release(id);
    }
}
