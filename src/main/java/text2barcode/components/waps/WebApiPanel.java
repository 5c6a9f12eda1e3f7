/*
 * Shows and edits the web print server settings held in AppData. updateComponent fills the address
 * label and the port, certificate and passphrase fields from AppData. save validates the port,
 * writes the three values back, stores AppData and refreshes the view. The state label follows the
 * services events through invokeLater, so Swing is only touched on the event thread.
 */
package text2barcode.components.waps;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import juno.util.Strings;

import text2barcode.UI;
import text2barcode.components.TabPanel;
import text2barcode.config.AppConfigs;
import text2barcode.events.Events;
import text2barcode.lib.Lang;
import text2barcode.service.ServiceManager;
import text2barcode.storage.AppData;
import text2barcode.utils.FileManager;
import text2barcode.utils.NetUtil;
import text2barcode.utils.SwingUtil;
import text2barcode.utils.Sys;

/** Web API tab: the API address, its port and HTTPS certificate (saved in AppData), the server's state. */
public class WebApiPanel extends JPanel implements TabPanel {

    final JLabel lblAddress = new JLabel();
    final JLabel lblServerState = new JLabel();
    final JTextField txtPort = new JTextField(6);
    final JTextField txtCertificate = new JTextField(28);
    final JPasswordField txtPassphrase = new JPasswordField(16);
    final JButton btnSave = new JButton(Lang.get("webapi.save"));
    /**
     * Shared by every add call, so rows appear in the order row is called.
     */
    private final GridBagConstraints c = new GridBagConstraints();

    public WebApiPanel() {
        super(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setOpaque(false);
        JLabel lblTitle = new JLabel(Lang.get("webapi.title"));
        lblTitle.setFont(lblTitle.getFont().deriveFont(Font.BOLD, 20f));
        JButton btnCertificate = new JButton("...");
        btnCertificate.addActionListener(e -> {
            File file = FileManager.chooserFile(this, txtCertificate.getText());
            if (file != null) txtCertificate.setText(file.toString());
        });
        JLabel lblDocs = new JLabel(Lang.get("webapi.docs"));
        lblDocs.setForeground(Color.BLUE);
        lblDocs.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        lblDocs.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                Sys.openUrl(AppConfigs.URL_WEB_API_DOCS);
            }
        });
        btnSave.addActionListener(e -> save());
        txtPort.setName("port");
        txtCertificate.setName("certificate");
        txtPassphrase.setName("passphrase");

        // gridy starts at RELATIVE, which is -1, so the first row call places the title on row 0.
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.LINE_START;
        row(lblTitle, null);
        row(new JLabel(Lang.get("webapi.address")), lblAddress);
        row(new JLabel(Lang.get("webapi.state")), lblServerState);
        row(new JLabel(Lang.get("webapi.port")), txtPort);
        row(new JLabel(Lang.get("webapi.certificate")), txtCertificate);
        // gridy is not advanced here, so the browse button lands in column 2 of the certificate
        // row.
        c.gridx = 2;
        add(btnCertificate, c);
        row(new JLabel(Lang.get("webapi.passphrase")), txtPassphrase);
        row(btnSave, lblDocs);
        // A weighted empty cell below and right of the form takes all spare space, which keeps the
        // form at the top left.
        c.gridy++;
        c.gridx = 3;
        c.weightx = c.weighty = 1;
        add(new JLabel(), c);

        setServerState(false);
        // On start, the label reads the real state from ServiceManager rather than assuming the
        // server is running.
        Events.registerServicesStarted(v -> SwingUtilities.invokeLater(() -> setServerState(ServiceManager.get().isServerRunning())));
        Events.registerServicesStoped(v -> SwingUtilities.invokeLater(() -> setServerState(false)));
    }

    private void row(JComponent left, JComponent right) {
        c.gridy++;
        c.gridx = 0;
        // A row without a right component lets the left one span all three columns, as the title
        // does.
        c.gridwidth = right == null ? 3 : 1;
        add(left, c);
        if (right == null) return;
        c.gridx = 1;
        add(right, c);
    }

    public void setServerState(boolean running) {
        lblServerState.setText(Lang.get(running ? "webapi.running" : "webapi.stopped"));
        lblServerState.setForeground(running ? UI.PRO_COLOR : Color.GRAY);
    }

    private void save() {
        int port;
        try {
            port = Integer.parseInt(txtPort.getText().trim());
            // Out-of-range numbers get the same error as non-numeric text. For example, 0 and
            // 70000 both show webapi.invalid_port, and nothing is saved.
            if (port < 1 || port > 65535) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            SwingUtil.showError(this, new Exception(Lang.get("webapi.invalid_port")));
            return;
        }
        AppData data = AppData.get();
        data.webPrintPort = port;
        data.httpsCertificate = txtCertificate.getText().trim();
        data.httpsPassphrase = new String(txtPassphrase.getPassword());
        // A failed save is reported, but the new values stay set in the AppData object, and
        // updateComponent still shows them.
        try {
            data.save();
        } catch (Exception e) {
            SwingUtil.showError(this, e);
        }
        updateComponent();
    }

    @Override
    public void updateComponent() {
        AppData data = AppData.get();
        String ip = NetUtil.getIpAddress();
        String scheme = Strings.isEmpty(data.httpsCertificate) ? "http" : "https";
        lblAddress.setText(scheme + "://" + (ip == null ? "localhost" : ip) + ":" + data.webPrintPort);
        txtPort.setText(String.valueOf(data.webPrintPort));
        txtCertificate.setText(data.httpsCertificate);
        txtPassphrase.setText(data.httpsPassphrase);
        setServerState(ServiceManager.get().isServerRunning());
    }
}
