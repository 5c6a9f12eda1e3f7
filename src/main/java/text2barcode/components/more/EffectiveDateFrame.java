package text2barcode.components.more;

import java.awt.Frame;

import text2barcode.utils.LicenseManager;
import text2barcode.utils.Log;

/**
 * Notice that a held licence is about to end. Only a licence confirmed by the licence server has an end date;
 * LicenseManager never holds one with an end date here, so there is nothing to show.
 */
public class EffectiveDateFrame {

    public void showFrameIfNesesary(Frame owner) {
        if (!LicenseManager.get().canTry()) return;
        Log.d("EffectiveDateFrame: the licence has no end date to announce");
    }
}
