// Stand-in for the Ribetec printer SDK (not served by any registry): only the members this program calls.
package com.ribetec.sdk.graphics;

import java.util.Arrays;

// Error diffusion to pure black and white (Floyd-Steinberg: 7/16, 3/16, 5/16, 1/16).
public class FloydSteinbergDithering implements PixelFilter {
    private final GrayScale grayScale;

    public FloydSteinbergDithering(GrayScale grayScale) {
        this.grayScale = grayScale;
    }

    @Override
    public void apply(PixelImage image) {
        int w = image.getWidth(), h = image.getHeight();
        float[] cur = new float[w + 2], next = new float[w + 2];
        for (int x = 0; x < w; x++)
            cur[x + 1] = grayScale.toGray(image.getRGB(x, 0));
        for (int y = 0; y < h; y++) {
            Arrays.fill(next, 0);
            if (y + 1 < h)
                for (int x = 0; x < w; x++)
                    next[x + 1] = grayScale.toGray(image.getRGB(x, y + 1));
            for (int x = 0; x < w; x++) {
                float old = cur[x + 1];
                boolean white = old >= 128;
                image.setRGB(x, y, white ? PixelImage.WHITE : PixelImage.BLACK);
                float err = old - (white ? 255 : 0);
                cur[x + 2] += err * 7 / 16;
                next[x] += err * 3 / 16;
                next[x + 1] += err * 5 / 16;
                next[x + 2] += err / 16;
            }
            float[] t = cur;
            cur = next;
            next = t;
        }
    }
}
