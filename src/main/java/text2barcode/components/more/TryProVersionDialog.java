/*
 * Offers three actions: start a trial through LicenseManager, open the pay page, or close.
 * startTrial() closes the dialog once LicenseManager reports canTry(), and shows any failure
 * message in red inside the dialog, so the user can retry or buy. showDialog() reads canTry()
 * after the dialog is closed.
 */
package text2barcode.components.more;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import text2barcode.config.AppConfigs;
import text2barcode.lib.Lang;
import text2barcode.utils.LicenseManager;
import text2barcode.utils.Sys;

/** Invites the user to start a Pro trial or to buy. */
public class TryProVersionDialog extends JDialog {

    /**
     * Starts as a single space rather than empty text, which gives the label a text line's height
     * when the dialog is packed.
     */
    final JLabel lblMessage = new JLabel(" ");

    public TryProVersionDialog(Frame parent, boolean modal) {
        super(parent, Lang.get("trypro.title"), modal);
        JLabel lblPitch = new JLabel(Lang.get("trypro.text"));
        lblPitch.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        lblMessage.setForeground(Color.RED);
        lblMessage.setName("message");
        lblMessage.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 12));

        JButton btnTrial = new JButton(Lang.get("trypro.start"));
        btnTrial.addActionListener(e -> startTrial());
        JButton btnBuy = new JButton(Lang.get("about.buy"));
        btnBuy.addActionListener(e -> Sys.openUrl(AppConfigs.URL_PAY));
        JButton btnClose = new JButton(Lang.get("dialog.close"));
        btnClose.addActionListener(e -> dispose());

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnTrial);
        buttons.add(btnBuy);
        buttons.add(btnClose);
        getContentPane().add(lblPitch, BorderLayout.PAGE_START);
        getContentPane().add(lblMessage, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.PAGE_END);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
    }

    private void startTrial() {
        try {
            LicenseManager.get().startTrial();
            // If startTrial() returns without error but canTry() is still false, the dialog stays
            // open and shows no new message.
            if (LicenseManager.get().canTry()) dispose();
        } catch (Exception e) {
            // The message appears in the message row, and the dialog stays open.
            lblMessage.setText(e.getMessage());
        }
    }

    /** True only when the trial was granted. */
    public boolean showDialog(Component component) {
        setLocationRelativeTo(component);
        setVisible(true);
        // Evaluated after setVisible returns, so it reflects the licence state at closing time,
        // whichever button closed the dialog.
        return LicenseManager.get().canTry();
    }
}
