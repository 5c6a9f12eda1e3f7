/*
 * Scans a range of IP addresses for hosts answering on a port, and lets the user pick one of them.
 * The range fields are prefilled with .1 to .254 of the local subnet. Scan validates the port and
 * starts a NetScanner whose discovery, progress and stop callbacks are passed to the event thread.
 * Each callback is ignored unless it comes from the scanner currently stored in the scanner field.
 * Choosing a result stores the address, with ":port" added when the port is not the default, and
 * closes the dialog; showDialog then reports whether an address was chosen.
 */
package text2barcode.components.tools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import juno.util.Convert;

import text2barcode.lib.Lang;
import text2barcode.utils.NetScanner;
import text2barcode.utils.NetUtil;
import text2barcode.utils.SwingUtil;

/** Scans an IP range for hosts with a port open (printers listen on 9100). */
public class IpScannerDialog extends JDialog {

    /**
     * Addresses found on this port are returned without a port suffix.
     */
    static final int DEFAULT_PORT = 9100;

    final JTextField txtStartIp = new JTextField(12);
    final JTextField txtEndIp = new JTextField(12);
    final JTextField txtPort = new JTextField(String.valueOf(DEFAULT_PORT), 5);
    final JButton btnScan = new JButton(Lang.get("ipscanner.scan"));
    final JProgressBar progressBar = new JProgressBar(0, 100);
    final DefaultListModel<String> results = new DefaultListModel<>();
    final JList<String> listResults = new JList<>(results);
    final JButton btnOk = new JButton(Lang.get("dialog.ok"));
    /**
     * Non-null while a scan is running, which turns the Scan button into Stop. The scan's own stop
     * callback clears it.
     */
    private NetScanner scanner;
    /**
     * This is the port of the latest scan that started, so editing the port field afterwards does
     * not change the suffix of a chosen address.
     */
    private int scannedPort;
    private String ipAddressSelected;

    public IpScannerDialog(Frame parent, boolean modal) {
        super(parent, Lang.get("ipscanner.title"), modal);
        String ip = NetUtil.getIpAddress();
        String subnet = NetUtil.getSubnetFromIp(ip == null ? "127.0.0.1" : ip);
        txtStartIp.setText(subnet + ".1");
        txtEndIp.setText(subnet + ".254");
        txtStartIp.setName("startIp");
        txtEndIp.setName("endIp");
        txtPort.setName("port");
        progressBar.setStringPainted(true);

        JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
        fields.add(new JLabel(Lang.get("ipscanner.start_ip")));
        fields.add(txtStartIp);
        fields.add(new JLabel(Lang.get("ipscanner.end_ip")));
        fields.add(txtEndIp);
        fields.add(new JLabel(Lang.get("ipscanner.port")));
        fields.add(txtPort);
        fields.add(btnScan);
        fields.add(progressBar);

        btnScan.addActionListener(e -> scanOrStop());
        // OK is enabled only while a result is selected.
        listResults.addListSelectionListener(e -> btnOk.setEnabled(listResults.getSelectedValue() != null));
        listResults.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && listResults.getSelectedValue() != null) choose();
            }
        });
        btnOk.setEnabled(false);
        btnOk.addActionListener(e -> choose());
        JButton btnCancel = new JButton(Lang.get("dialog.cancel"));
        btnCancel.addActionListener(e -> dispose());

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnOk);
        buttons.add(btnCancel);
        JPanel content = new JPanel(new BorderLayout(6, 6));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        content.add(fields, BorderLayout.PAGE_START);
        content.add(new JScrollPane(listResults), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.PAGE_END);
        setContentPane(content);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(420, 420);
    }

    private void scanOrStop() {
        // A click during a scan only requests a stop. The label returns to Scan when the stop
        // callback runs.
        if (scanner != null) {
            scanner.stop();
            return;
        }
        final NetScanner s;
        try {
            int port = Convert.toInt(txtPort.getText());
            // Ports outside 1 to 65535 are rejected, such as 0 or 70000, and no scan starts.
            if (port < 1 || port > 65535) throw new Exception(Lang.get("webapi.invalid_port"));
            // The addresses are trimmed so that spaces around pasted text do not reach NetScanner.
            s = new NetScanner(txtStartIp.getText().trim(), txtEndIp.getText().trim(), 1000, port, 16);
            scannedPort = port;
        } catch (Exception e) {
            SwingUtil.showError(this, e);
            return;
        }
        // The old results are cleared only after the input is accepted, so a rejected start keeps
        // them.
        results.clear();
        progressBar.setValue(0);
        // events of a stopped scan are dropped; progress arrives from several threads, not always in order
        s.setOnDiscoveryListener(d -> SwingUtilities.invokeLater(() -> {
            if (scanner == s) results.addElement(d.ip);
        }));
        s.setOnProgressListener(p -> SwingUtilities.invokeLater(() -> {
            // Math.max keeps the bar from moving backwards when updates arrive out of order. For
            // example, 40 arriving after 45 leaves 45.
            if (scanner == s) progressBar.setValue(Math.max(p, progressBar.getValue()));
        }));
        s.setOnStopListener(() -> SwingUtilities.invokeLater(() -> {
            // A stop from a scan that has been replaced does not clear the newer scanner or reset
            // the button.
            if (scanner != s) return;
            scanner = null;
            btnScan.setText(Lang.get("ipscanner.scan"));
        }));
        // The field is set before start, so the first callbacks from this scanner already pass the
        // scanner == s check.
        scanner = s;
        btnScan.setText(Lang.get("ipscanner.stop"));
        s.start();
    }

    private void choose() {
        String ip = listResults.getSelectedValue();
        // A printer on another port than the default one is addressed as host:port
        ipAddressSelected = scannedPort == DEFAULT_PORT ? ip : ip + ":" + scannedPort;
        dispose();
    }

    @Override
    public void dispose() {
        // Closing by OK, Cancel or the window's close box all pass through dispose, so a running
        // scan is stopped in every case.
        if (scanner != null) scanner.stop();
        super.dispose();
    }

    /** True when an address was chosen (double-click or OK). */
    public boolean showDialog(Component component) {
        // The choice is reset so that a reused dialog does not report a previous pick. Reading the
        // result right after setVisible relies on the dialog being modal.
        ipAddressSelected = null;
        setLocationRelativeTo(component);
        setVisible(true);
        return ipAddressSelected != null;
    }

    /**
     * Null unless the user chose a result in the last showDialog.
     */
    public String getIpAddressSelected() {
        return ipAddressSelected;
    }
}
