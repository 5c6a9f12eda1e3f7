// Stand-in for the Ribetec printer SDK (not served by any registry): only the members this program calls.
package com.ribetec.sdk.graphics;

// Turns an ARGB pixel into a gray level 0 (black) .. 255 (white).
public interface GrayScale {

    // Luminance (ITU-R BT.601); transparent pixels count as white paper.
    GrayScale DEFAULT = argb -> {
        int a = (argb >>> 24) & 0xFF, r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
        int lum = (299 * r + 587 * g + 114 * b) / 1000;
        return (lum * a + 255 * (255 - a)) / 255;
    };

    int toGray(int argb);
}
