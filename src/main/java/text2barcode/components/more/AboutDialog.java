/*
 * Builds a dialog showing the app name and version, the current licence tier and a key field.
 * Activate passes the trimmed key to LicenseManager, and Buy opens the pay page. The tier text is
 * recomputed from LicenseManager.canTry() when the dialog is built and after each activation
 * attempt, so it shows whatever LicenseManager reports at that moment. The static
 * mostrarAcercaDe() is the entry point: it creates, centres and shows a fresh dialog over the
 * active window.
 */
package text2barcode.components.more;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import text2barcode.config.AppConfigs;
import text2barcode.lib.Img;
import text2barcode.lib.Lang;
import text2barcode.utils.LicenseManager;
import text2barcode.utils.Sys;

/** Version, licence state, licence key activation and the Buy link. */
public class AboutDialog extends JDialog {

    final JLabel lblState = new JLabel();
    final JLabel lblMessage = new JLabel(" ");
    final JTextField txtKey = new JTextField(24);

    AboutDialog(Window owner) {
        // APPLICATION_MODAL blocks input to every other window of the app until this dialog
        // closes.
        super(owner, Lang.get("about.title"), ModalityType.APPLICATION_MODAL);
        JLabel lblName = new JLabel(AppConfigs.APP_NAME + " v" + AppConfigs.APP_VERSION, Img.ICON_64.icon(), JLabel.LEFT);
        lblName.setFont(lblName.getFont().deriveFont(Font.BOLD, 16f));
        lblMessage.setForeground(Color.RED);
        lblMessage.setName("message");
        txtKey.setName("key");

        JButton btnActivate = new JButton(Lang.get("about.activate"));
        btnActivate.addActionListener(e -> activate());
        JButton btnBuy = new JButton(Lang.get("about.buy"));
        btnBuy.addActionListener(e -> Sys.openUrl(AppConfigs.URL_PAY));
        JButton btnClose = new JButton(Lang.get("dialog.close"));
        btnClose.addActionListener(e -> dispose());

        JPanel keyRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        keyRow.add(new JLabel(Lang.get("about.key") + " "));
        keyRow.add(txtKey);
        keyRow.add(btnActivate);

        JPanel body = new JPanel(new GridLayout(0, 1, 4, 4));
        body.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        body.add(lblName);
        body.add(lblState);
        body.add(keyRow);
        body.add(lblMessage);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnBuy);
        buttons.add(btnClose);
        getContentPane().add(body, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.PAGE_END);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        updateState();
        pack();
    }

    private void updateState() {
        // canTry() true is shown as the Pro tier, and false as the free one.
        boolean canTry = LicenseManager.get().canTry();
        lblState.setText(Lang.get("about.license", Lang.get(canTry ? "pro_subscription" : "free_subscription")));
    }

    private void activate() {
        try {
            LicenseManager.get().activate(txtKey.getText().trim());
            // A successful activation clears the previous error.
            lblMessage.setText(" ");
        } catch (Exception e) {
            // A failure shows the exception's message in red; the state label is refreshed in
            // either case.
            lblMessage.setText(e.getMessage());
        }
        updateState();
    }

    /** Shows the modal About dialog; openPay opens the pay page at once. */
    public static void mostrarAcercaDe(boolean openPay) {
        // The pay page is opened before setVisible(true), which blocks on this modal dialog until
        // it is closed.
        if (openPay) Sys.openUrl(AppConfigs.URL_PAY);
        // The active window may be null when none of the app's windows has focus; the dialog then
        // has no owner, and setLocationRelativeTo(null) centres it on the screen.
        AboutDialog dialog = new AboutDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow());
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }
}
