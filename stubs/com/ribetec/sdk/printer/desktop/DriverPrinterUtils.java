// Stand-in for the Ribetec printer SDK (not served by any registry): only the members this program calls.
package com.ribetec.sdk.printer.desktop;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JComboBox;

public class DriverPrinterUtils {

    // Adds the names of the installed printers (print services) to the combo.
    public static void fill(JComboBox<String> combo) {
        for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null))
            combo.addItem(ps.getName());
    }
}
