// Stand-in for the Ribetec printer SDK (not served by any registry): only the members this program calls.
package com.ribetec.sdk.escpos;

import com.ribetec.sdk.escpos.image.BitImageConfig;
import com.ribetec.sdk.graphics.PixelImage;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class EscPos {
    public enum Justification {
        Left_Default(0), Center(1), Right(2);

        public final int value;

        Justification(int value) {
            this.value = value;
        }
    }

    private final OutputStream out;

    public EscPos(OutputStream out) {
        this.out = out;
    }

    // ESC @: initialize printer.
    public EscPos init() throws IOException {
        out.write(new byte[]{0x1B, 0x40});
        return this;
    }

    // ESC a n (justification), then GS v 0 m=0: the image as one raster bit image, 1 bit per pixel, MSB first.
    public EscPos write(PixelImage image, BitImageConfig config) throws IOException {
        int w = image.getWidth(), h = image.getHeight(), wb = (w + 7) / 8;
        out.write(new byte[]{0x1B, 0x61, (byte) config.justification.value});
        out.write(new byte[]{0x1D, 0x76, 0x30, 0x00, (byte) wb, (byte) (wb >> 8), (byte) h, (byte) (h >> 8)});
        byte[] row = new byte[wb];
        for (int y = 0; y < h; y++) {
            Arrays.fill(row, (byte) 0);
            for (int x = 0; x < w; x++)
                if (image.getGray(x, y) < config.threshold)
                    row[x >> 3] |= (byte) (0x80 >> (x & 7));
            out.write(row);
        }
        return this;
    }
}
