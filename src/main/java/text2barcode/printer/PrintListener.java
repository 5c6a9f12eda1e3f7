package text2barcode.printer;

import com.ribetec.sdk.printer.PrinterSocket;

/**
 * Told of each job sent to a printer.
 */
public interface PrintListener {

    void onPrint(PrinterSocket printer, byte[] data);

}
