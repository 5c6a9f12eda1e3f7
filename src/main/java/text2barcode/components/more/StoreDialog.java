/*
 * Shows a short message with one button that opens the store page and one that closes;
 * showDialog() reports which way the dialog ended.
 */
package text2barcode.components.more;

import java.awt.BorderLayout;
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
import text2barcode.utils.Sys;

/** Consumables (labels, ribbons): opens the store page. */
public class StoreDialog extends JDialog {

    private boolean resultOk;

    public StoreDialog(Frame parent, boolean modal) {
        super(parent, Lang.get("store.title"), modal);
        JLabel lblText = new JLabel(Lang.get("store.text"));
        lblText.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

        JButton btnStore = new JButton(Lang.get("store.open"));
        btnStore.addActionListener(e -> {
            Sys.openUrl(AppConfigs.URL_PORTAL);
            // This is the only place where resultOk becomes true; Close and the window's close box
            // leave it false.
            resultOk = true;
            dispose();
        });
        JButton btnClose = new JButton(Lang.get("dialog.close"));
        btnClose.addActionListener(e -> dispose());

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnStore);
        buttons.add(btnClose);
        getContentPane().add(lblText, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.PAGE_END);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
    }

    /** True when the store page was opened. */
    public boolean showDialog(Component component) {
        // Reset on each call so that a reused dialog does not repeat an earlier answer.
        resultOk = false;
        setLocationRelativeTo(component);
        // Blocks only when the dialog was built modal; a non-modal one returns false at once.
        setVisible(true);
        return resultOk;
    }
}
