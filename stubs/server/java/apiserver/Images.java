package apiserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Pictures for the seed's image links (/img/...): a plain 64x64 square whose colour follows the
 * name, so avatars, topic icons and photos load without any outside address. Uploaded pictures
 * are served as they were sent (Store.uploads).
 */
final class Images {

    private static final Map<String, byte[]> cache = new HashMap<>();

    private Images() {
    }

    /** The file type a picture's first bytes name: jpg, gif or webp, else png. */
    static String extension(byte[] bytes) {
        String head = new String(bytes, 0, Math.min(12, bytes.length), StandardCharsets.ISO_8859_1);
        return head.startsWith("\u00ff\u00d8") ? "jpg" : head.startsWith("GIF8") ? "gif"
                : head.startsWith("RIFF") && head.endsWith("WEBP") ? "webp" : "png";
    }

    /** The width and height of a generated picture. */
    static final int[] SEED_SIZE = {64, 64};

    /** An uploaded picture's width and height, read from its bytes; the seed size for one unread. */
    static int[] size(byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image != null) {
                return new int[]{image.getWidth(), image.getHeight()};
            }
        } catch (IOException e) {
            // not a picture ImageIO reads: the seed size
        }
        return SEED_SIZE;
    }

    static synchronized byte[] png(String path) throws IOException {
        byte[] png = cache.get(path);
        if (png == null) {
            int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            cache.put(path, png);
        }
        return png;
    }
}
