/*
 * Prints a label with input markers to a file and answers the form those markers raise, once with
 * OK and once with Cancel. OK must put the typed values in place and leave the label marker's line
 * empty, while Cancel must fail the print job with the "Operation canceled" message.
 */
package text2barcode.components.more;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import text2barcode.lib.Lang;
import text2barcode.model.T2bTemplate;
import text2barcode.printer.PrintContext;

import static org.junit.jupiter.api.Assertions.*;
import static text2barcode.GuiDriver.*;

@Timeout(60)
class DynamicFormTest {

    @TempDir Path tmp;

    @Test
    void inputsAreAskedAndPrinted_cancelStopsTheJob() throws Exception {
        T2bTemplate t = new T2bTemplate();
        // printerType 3 with printerPath sends the output to this file, as the print-to-file
        // option saves it in TemplateEditingTest.
        t.printerType = 3;
        t.printerPath = tmp.resolve("out.prn").toString();
        String label = "^XA\n@INPUT('label','Data')\n^FD@INPUT('text','Name')^FS\n^FD@INPUT('number','Qty')^FS\n^XZ";
        for (String button : new String[]{"dialog.ok", "dialog.cancel"}) {
            // The print runs off the test thread because printRaw waits until the form dialog is
            // answered.
            CompletableFuture<Void> job = CompletableFuture.runAsync(() -> {
                try {
                    new PrintContext(t).printRaw(label);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            JDialog d = showing(JDialog.class);
            run(() -> {
                find(d, JTextField.class, "Name").setText("Ada");
                find(d, JTextField.class, "Qty").setText("12");
            });
            later(find(d, JButton.class, Lang.get(button)));
            if (button.equals("dialog.ok")) {
                job.get();
                assertEquals("^XA\n\n^FDAda^FS\n^FD12^FS\n^XZ", Files.readString(tmp.resolve("out.prn")).trim());
            } else {
                Throwable e = assertThrows(Exception.class, job::join);
                while (e.getCause() != null) e = e.getCause();
                assertEquals("Operation canceled", e.getMessage());
            }
        }
    }
}
