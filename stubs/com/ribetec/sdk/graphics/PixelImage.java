// Stand-in for the Ribetec printer SDK (not served by any registry): only the members this program calls.
package com.ribetec.sdk.graphics;

public abstract class PixelImage {
    public static final int BLACK = 0xFF000000, WHITE = 0xFFFFFFFF;

    public abstract int getWidth();

    public abstract int getHeight();

    // ARGB value of a pixel.
    public abstract int getRGB(int x, int y);

    public abstract void setRGB(int x, int y, int argb);

    // A new image turned clockwise by the given degrees.
    public abstract PixelImage rotate(int degrees);

    // A new image scaled to the given size.
    public abstract PixelImage createResized(int width, int height);

    // Gray level of a pixel, 0 (black) .. 255 (white), by GrayScale.DEFAULT.
    public int getGray(int x, int y) {
        return GrayScale.DEFAULT.toGray(getRGB(x, y));
    }

    // Changes this image in place; returns it.
    public PixelImage transform(PixelFilter filter) {
        filter.apply(this);
        return this;
    }
}
