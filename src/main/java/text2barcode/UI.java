package text2barcode;

import java.awt.Color;

import javax.swing.UIManager;

import text2barcode.utils.Log;

public final class UI {

    public static final Color PRO_COLOR = Color.decode("#18C69C");
    public static final Color FREE_COLOR = new Color(204, 204, 204);

    private UI() {
    }

    /** The system look and feel; Nimbus where the system one is the plain cross-platform look. */
    public static void init() {
        try {
            String laf = UIManager.getSystemLookAndFeelClassName();
            if (laf.equals(UIManager.getCrossPlatformLookAndFeelClassName()))
                laf = "javax.swing.plaf.nimbus.NimbusLookAndFeel";
            UIManager.setLookAndFeel(laf);
        } catch (Exception e) {
            Log.e(e);
        }
    }
}
