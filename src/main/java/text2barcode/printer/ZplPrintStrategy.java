/*
 * Prints an image on a ZPL printer by rotating and scaling it to the label width, encoding it as a
 * one-bit ^GFA graphic field in hex and wrapping that in a ^XA...^XZ label between the template's
 * prefix and suffix. The finished text goes through the executor like any other label, so it is
 * compiled and encoded in the template's code page before it reaches the printers.
 */
package text2barcode.printer;

import com.ribetec.sdk.Unit;
import com.ribetec.sdk.graphics.FloydSteinbergDithering;
import com.ribetec.sdk.graphics.GrayScale;
import com.ribetec.sdk.graphics.PixelImage;

import text2barcode.model.T2bTemplate;
import text2barcode.utils.Log;

/**
 * ZPL print strategy: raw data as the generic strategy, images as a ^GFA graphic field.
 */
public class ZplPrintStrategy extends GenericPrintStrategy {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    @Override
    public void printGraphics(PixelImage image, T2bTemplate template, PrintExecutor executor) throws Exception {
        Log.d("ZplPrintStrategy.printGraphics: w:" + image.getWidth() + " h:" + image.getHeight());

        StringBuilder contentBuilder = new StringBuilder();
        appendIfNotEmpty(contentBuilder, template.prefix);
        contentBuilder.append("^XA^FO0,0").append(toGraphicField(prepareLabelImage(image, template))).append("^FS^XZ");
        appendIfNotEmpty(contentBuilder, template.suffix);

        executor.execute(contentBuilder.toString(), template.codepage);
    }

    /**
     * Rotates, resizes (w in mm at printerDpi, 72mm when w is 0) and dithers the image as the template says.
     */
    private PixelImage prepareLabelImage(PixelImage image, T2bTemplate template) {
        if (template.imageRotate != 0) {
            image = image.rotate(template.imageRotate);
        }

        // Example: w 50 mm at 203 dpi is about 400 dots; the height keeps the aspect ratio, so an
        // 800x600 image becomes 400x300.
        int maxWidth = Unit.MM.toDots(template.w == 0.0f ? 72f : template.w, template.printerDpi);
        int maxHeight = (image.getHeight() * maxWidth) / image.getWidth();
        PixelImage newImage = image.createResized(maxWidth, maxHeight);

        if (template.imageFilterType == 1) {
            newImage.transform(new FloydSteinbergDithering(GrayScale.DEFAULT));
        }
        return newImage;
    }

    /**
     * ^GFA,total,total,bytesPerRow,data: one bit per pixel (1 = black), rows padded to whole bytes, in hex.
     */
    static String toGraphicField(PixelImage image) {
        // Example: a 10-pixel-wide row needs 2 bytes, the last 6 bits being padding, so a 10x3
        // image gives total 6 and 12 hex digits.
        int w = image.getWidth(), h = image.getHeight(), bytesPerRow = (w + 7) / 8, total = bytesPerRow * h;
        StringBuilder sb = new StringBuilder(total * 2 + 32);
        sb.append("^GFA,").append(total).append(',').append(total).append(',').append(bytesPerRow).append(',');
        for (int y = 0; y < h; y++) {
            for (int b = 0; b < bytesPerRow; b++) {
                int bits = 0;
                for (int x = b * 8; x < b * 8 + 8; x++) {
                    bits <<= 1;
                    // Padding bits past the width stay 0 (white); a gray value below 127 counts as
                    // black.
                    if (x < w && image.getGray(x, y) < 127) {
                        bits |= 1;
                    }
                }
                sb.append(HEX[bits >> 4]).append(HEX[bits & 0xF]);
            }
        }
        return sb.toString();
    }

}
