/*
 * Turns label text into printer jobs: compile strips the @PRINTER and @FORMAT commands and fills
 * in input values, then the text is encoded in the job's charset and written to each printer in
 * turn. The printer list is shared state: @PRINTER commands append to it, so it must be mutable,
 * and printers added by one execute stay in it for the next call.
 */
package text2barcode.printer;

import com.ribetec.sdk.printer.PrinterSocket;

import java.util.ArrayList;
import java.util.List;

import text2barcode.utils.Log;

/**
 * Prints label content on a list of printers, resolving its special commands first.
 */
public class LabelPrintExecutor implements PrintExecutor {
    private static final long OPEN_TIMEOUT = 10000;

    public final List<PrinterSocket> printers;
    private final PrintListener listener;

    public LabelPrintExecutor(List<PrinterSocket> printers, PrintListener listener) {
        this.printers = printers;
        this.listener = listener;
    }

    @Override
    public void execute(String content, String charset) throws Exception {
        String labelContent = compile(content, charset);
        print(LabelContent.getBytes(labelContent, charset));
    }

    @Override
    public String compile(String content, String charset) throws Exception {
        content = LabelContent.extractPrinterNames(content, printers);
        content = LabelContent.extractLabelFormats(content, new ArrayList<>());
        return Input.processAndReplaceInputValuesInContent(content);
    }

    @Override
    public void print(byte[] data) throws Exception {
        if (printers.isEmpty()) {
            throw new IllegalStateException("No printer to print to: set the service's printer or add @PRINTER('name')");
        }
        for (PrinterSocket printer : printers) {
            Log.d("LabelPrintExecutor.print: %s bytes to %s", data.length, printer.name());
            // Each printer is opened, written and closed before the next; a failure ends the loop,
            // so later printers get nothing and the listener has only heard of the printers
            // already done.
            printer.open(OPEN_TIMEOUT);
            try {
                printer.write(data);
            } finally {
                printer.close();
            }
            if (listener != null) {
                listener.onPrint(printer, data);
            }
        }
    }

}
