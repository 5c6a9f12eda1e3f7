/*
 * Opens an IP service's edit dialog, sets printer preferences, and runs the IP scanner against a
 * local server socket that listens on a port, then checks that the saved service holds the
 * preferences and the scanned address with its port.
 */
package text2barcode.components.tools;

import java.net.InetAddress;
import java.net.ServerSocket;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import text2barcode.components.MainFrame;
import text2barcode.components.template.EditTemplateDialog;
import text2barcode.lib.Lang;
import text2barcode.model.T2bTemplate;

import static org.junit.jupiter.api.Assertions.*;
import static text2barcode.GuiDriver.*;

@Timeout(90)
class ToolsTest {

    @Test
    void printerPreferencesAndScannedIpAreSavedOnTheService() throws Exception {
        try (ServerSocket printer = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            T2bTemplate t = new T2bTemplate();
            t.name = "Receipts";
            t.path = System.getProperty("java.io.tmpdir");
            t.lookFileExt = ".txt";
            t.printerType = 1;
            EditTemplateDialog d = edt(() -> new EditTemplateDialog(MainFrame.getInstance()));
            // edit and showDialog are posted with invokeLater because the modal dialog would keep
            // a synchronous call from returning.
            SwingUtilities.invokeLater(() -> {
                d.edit(t);
                d.showDialog(null);
            });
            showing(EditTemplateDialog.class);

            later(get(d, "btnPrintPrefs"));
            PrinterPreferencesDialog p = showing(PrinterPreferencesDialog.class);
            run(() -> {
                p.cbPrinterMode.setSelectedItem("ESC/POS");
                p.cbPrinterDpi.setSelectedItem("300");
                p.txtWidth.setText("58");
            });
            later(find(p, JButton.class, Lang.get("dialog.ok")));
            waitUntil(() -> !p.isShowing());

            later(get(d, "btnIpScanner"));
            IpScannerDialog s = showing(IpScannerDialog.class);
            run(() -> {
                s.txtStartIp.setText("127.0.0.1"); // never scan outside 127.0.0.0/8
                s.txtEndIp.setText("127.0.0.3");
                // 99999 is above 65535, the highest TCP port.
                s.txtPort.setText("99999");
            });
            later(s.btnScan); // a port out of range is refused before any scan
            JDialog error = errorDialog();
            assertEquals(Lang.get("webapi.invalid_port"), find(error, JOptionPane.class, null).getMessage());
            run(error::dispose);
            assertEquals(Lang.get("ipscanner.scan"), s.btnScan.getText());
            run(() -> s.txtPort.setText(String.valueOf(printer.getLocalPort())));
            later(s.btnScan);
            waitUntil(() -> s.btnScan.getText().equals(Lang.get("ipscanner.scan"))); // the scan has ended
            assertEquals("[127.0.0.1]", s.results.toString());
            run(() -> s.listResults.setSelectedIndex(0));
            later(s.btnOk);
            waitUntil(() -> !s.isShowing());
            later(get(d, "btnSave"));
            waitUntil(() -> !d.isShowing());

            T2bTemplate saved = T2bTemplate.dao.find(t.uuid);
            assertEquals("127.0.0.1:" + printer.getLocalPort(), saved.printerUid);
            // The ESC/POS mode is expected to be stored as printerMode 2, and the width of 58 as
            // w.
            assertEquals(2, saved.printerMode);
            assertEquals(300, saved.printerDpi);
            assertEquals(58f, saved.w);
        }
    }
}
