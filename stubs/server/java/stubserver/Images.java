/*
 * Stand-in for the store's API server: the images it serves. Every product, coupon, event, ad
 * page and store image is a plain placeholder, one solid shape on white whose colour follows the
 * image name; a member's card image is a CODE_128 barcode of the member number drawn with zxing.
 */
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

final class Images {
    private static final Color[] COLOURS = {
            new Color(0x2E7D32), new Color(0x1565C0), new Color(0xC62828), new Color(0xEF6C00),
            new Color(0x6A1B9A), new Color(0x00838F), new Color(0x795548), new Color(0xAD1457)};

    private Images() {
    }

    /** A 160x160 PNG: white ground, one filled circle in a colour picked by the name. */
    static byte[] placeholder(String name) {
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 160);
        g.setColor(COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)]);
        g.fillOval(20, 20, 120, 120);
        g.dispose();
        return png(img);
    }

    /** The member's card: a CODE_128 barcode of the member number, black on white. */
    static byte[] barcode(String memberNumber) {
        try {
            BitMatrix m = new MultiFormatWriter().encode(memberNumber, BarcodeFormat.CODE_128, 480, 160);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return png(img);
        } catch (WriterException | IllegalArgumentException e) {
            return placeholder("barcode");
        }
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
