// Course-server stand-in: draws its PNGs (captcha words and solid placeholder pictures) without fonts.
package courseserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;
import javax.imageio.ImageIO;

/**
 * A 5x7 dot font is drawn by hand, so the pictures need no installed fonts on a headless machine.
 */
public final class Images {
    /** The captcha alphabet: letters and digits that are hard to confuse (no 0/O, 1/I/L). */
    public static final String ALPHABET = "ABCDEFGHJKMNPQRSTUVWXYZ23456789";

    /** Seven rows of five dots per glyph, two hex digits a row, in ALPHABET's order. */
    private static final String[] GLYPHS = {
        "0E11111F111111", "1E11111E11111E", "0E11101010110E", "1E11111111111E", "1F10101E10101F",
        "1F10101E101010", "0E11101711110F", "1111111F111111", "0702020202120C", "11121418141211",
        "111B1515111111", "11111915131111", "1E11111E101010", "0E11111115120D", "1E11111E141211",
        "0F10100E01011E", "1F040404040404", "1111111111110E", "11111111110A04", "1111111515150A",
        "11110A040A1111", "11110A04040404", "1F01020408101F", "0E11010204081F", "1F02040201110E",
        "02060A121F0202", "1F101E0101110E", "0608101E11110E", "1F010204080808", "0E11110E11110E",
        "0E11110F01020C"
    };

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Images() {
    }

    /** A random captcha word of the given length from ALPHABET. */
    public static String randomWord(Random random, int length) {
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < length; i++) {
            word.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return word.toString();
    }

    /** The word in dark dots on a light ground, each letter nudged, with a few noise lines. */
    public static byte[] captcha(String word, Random random) {
        int scale = 4;
        int width = 20 + word.length() * 7 * scale;
        int height = 7 * scale + 24;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F0E6));
        g.fillRect(0, 0, width, height);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(150 + random.nextInt(80), 150 + random.nextInt(80), 150 + random.nextInt(80)));
            g.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height));
        }
        for (int i = 0; i < word.length(); i++) {
            String glyph = GLYPHS[ALPHABET.indexOf(Character.toUpperCase(word.charAt(i)))];
            g.setColor(new Color(random.nextInt(90), random.nextInt(90), 60 + random.nextInt(100)));
            int x0 = 10 + i * 7 * scale + random.nextInt(5);
            int y0 = 8 + random.nextInt(9);
            for (int row = 0; row < 7; row++) {
                int bits = Integer.parseInt(glyph.substring(row * 2, row * 2 + 2), 16);
                for (int col = 0; col < 5; col++) {
                    if ((bits & (0x10 >> col)) != 0) {
                        g.fillRect(x0 + col * scale, y0 + row * scale, scale, scale);
                    }
                }
            }
        }
        g.dispose();
        return png(image);
    }

    /** A solid square or rectangle of one colour, e.g. "#3D5A80". */
    public static byte[] solid(String color, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, width, height);
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
