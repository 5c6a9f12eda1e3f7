// Stand-in for the Ribetec printer SDK (not served by any registry): only the members this program calls.
package com.ribetec.sdk.graphics;

public interface PixelFilter {
    void apply(PixelImage image);
}
