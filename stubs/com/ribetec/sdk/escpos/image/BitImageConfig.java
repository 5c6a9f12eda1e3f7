// Stand-in for the Ribetec printer SDK (not served by any registry): only the members this program calls.
package com.ribetec.sdk.escpos.image;

import com.ribetec.sdk.escpos.EscPos;

public class BitImageConfig {
    // A pixel whose gray level (0..255) is below this is printed black.
    public final int threshold;
    public EscPos.Justification justification = EscPos.Justification.Left_Default;

    public BitImageConfig(int threshold) {
        this.threshold = threshold;
    }

    public BitImageConfig setJustification(EscPos.Justification justification) {
        this.justification = justification;
        return this;
    }
}
