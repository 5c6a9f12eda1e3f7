/*
 * Builds the Tools tab as a bold title, a description, a button row and a status label stacked top
 * to bottom. The button opens a modal IP scanner, and the status label shows the chosen address
 * only when showDialog returns true.
 */
package text2barcode.components.tools;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import text2barcode.components.TabPanel;
import text2barcode.lib.Lang;

/** Tools tab: the IP scanner. */
public class ToolsPanel extends JPanel implements TabPanel {

    final JButton btnIpScanner = new JButton(Lang.get("tools.ipscanner"));
    /**
     * Starts as a space so the label keeps its line height before any address is shown.
     */
    final JLabel lblSelected = new JLabel(" ");

    public ToolsPanel() {
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setOpaque(false);
        JLabel lblTitle = new JLabel(Lang.get("tools.title"));
        lblTitle.setFont(lblTitle.getFont().deriveFont(Font.BOLD, 20f));
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 12));
        row.setOpaque(false);
        row.add(btnIpScanner);
        JLabel lblDesc = new JLabel(Lang.get("tools.ipscanner.desc"));
        for (javax.swing.JComponent it : new javax.swing.JComponent[]{lblTitle, lblDesc, row, lblSelected}) {
            // BoxLayout aligns children by alignmentX, so all of them must share LEFT_ALIGNMENT to
            // line up on the left.
            it.setAlignmentX(LEFT_ALIGNMENT);
            add(it);
        }

        btnIpScanner.addActionListener(e -> {
            IpScannerDialog dialog = new IpScannerDialog((Frame) SwingUtilities.getWindowAncestor(this), true);
            if (dialog.showDialog(this)) lblSelected.setText(Lang.get("tools.ipscanner.selected", dialog.getIpAddressSelected()));
        });
    }

    @Override
    public void updateComponent() {
    }
}
