/*
 * Edits five printer settings of a T2bTemplate. setModel copies the model's values into the
 * controls, and OK runs commit, which validates the inputs and writes them back into that same
 * model. showDialog reports whether commit succeeded, while Cancel or closing the window only
 * disposes the dialog. setModel must come before the dialog is shown, because commit writes into
 * the stored model without checking it.
 */
package text2barcode.components.tools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import text2barcode.lib.Lang;
import text2barcode.model.T2bTemplate;
import text2barcode.utils.SwingUtil;

/** Printer mode, resolution, label width and image options of a service; OK writes them into the model. */
public class PrinterPreferencesDialog extends JDialog {

    /**
     * Item positions are the model's printerMode codes 0 to 2.
     */
    final JComboBox<String> cbPrinterMode = new JComboBox<>(new String[]{"Generic", "ZPL", "ESC/POS"});
    final JComboBox<String> cbPrinterDpi = new JComboBox<>(new String[]{"203", "300", "600"});
    final JTextField txtWidth = new JTextField(6);
    final JComboBox<String> cbImageRotate = new JComboBox<>(new String[]{"0", "90", "180", "270"});
    final JComboBox<String> cbImageFilterType = new JComboBox<>(new String[]{
            Lang.get("printerprefs.threshold"), Lang.get("printerprefs.dithering")});
    private T2bTemplate model;
    private boolean resultOk;

    public PrinterPreferencesDialog(Frame parent, boolean modal) {
        super(parent, Lang.get("printerprefs.title"), modal);
        // Editable so that a DPI outside the list can be typed; commit parses the editor's text.
        cbPrinterDpi.setEditable(true);
        cbPrinterMode.setName("printerMode");
        cbPrinterDpi.setName("printerDpi");
        txtWidth.setName("w");
        cbImageRotate.setName("imageRotate");
        cbImageFilterType.setName("imageFilterType");

        JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        fields.add(new JLabel(Lang.get("printerprefs.mode")));
        fields.add(cbPrinterMode);
        fields.add(new JLabel(Lang.get("printerprefs.dpi")));
        fields.add(cbPrinterDpi);
        fields.add(new JLabel(Lang.get("printerprefs.width")));
        fields.add(txtWidth);
        fields.add(new JLabel(Lang.get("printerprefs.rotate")));
        fields.add(cbImageRotate);
        fields.add(new JLabel(Lang.get("printerprefs.filter")));
        fields.add(cbImageFilterType);

        JButton btnOk = new JButton(Lang.get("dialog.ok"));
        btnOk.addActionListener(e -> commit());
        JButton btnCancel = new JButton(Lang.get("dialog.cancel"));
        btnCancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnOk);
        buttons.add(btnCancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.PAGE_END);
        getRootPane().setDefaultButton(btnOk);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
    }

    public void setModel(T2bTemplate model) {
        this.model = model;
        // setSelectedIndex throws IllegalArgumentException for an index outside the list, so
        // printerMode must be 0 to 2 and imageFilterType 0 or 1.
        cbPrinterMode.setSelectedIndex(model.printerMode);
        // An unlisted value such as 400 still shows in this editable combo. On the fixed rotate
        // combo, an unlisted value keeps the old selection.
        cbPrinterDpi.setSelectedItem(String.valueOf(model.printerDpi));
        // Whole widths drop the decimal part: 50.0 shows as 50, while 50.5 stays 50.5.
        txtWidth.setText(model.w == (int) model.w ? String.valueOf((int) model.w) : String.valueOf(model.w));
        cbImageRotate.setSelectedItem(String.valueOf(model.imageRotate));
        cbImageFilterType.setSelectedIndex(model.imageFilterType);
    }

    private void commit() {
        // Both numbers are parsed and checked before any field is written, so a bad entry leaves
        // the model untouched. Text like "abc" raises NumberFormatException, which is shown as the
        // printerprefs.invalid message. A DPI of 0 or a negative width shows the same message.
        try {
            int dpi = Integer.parseInt(String.valueOf(cbPrinterDpi.getSelectedItem()).trim());
            float w = Float.parseFloat(txtWidth.getText().trim());
            if (dpi <= 0 || w < 0) throw new IllegalArgumentException(Lang.get("printerprefs.invalid"));
            model.printerMode = cbPrinterMode.getSelectedIndex();
            model.printerDpi = dpi;
            model.w = w;
            model.imageRotate = Integer.parseInt((String) cbImageRotate.getSelectedItem());
            model.imageFilterType = cbImageFilterType.getSelectedIndex();
        } catch (Exception e) {
            SwingUtil.showError(this, e instanceof NumberFormatException ? new Exception(Lang.get("printerprefs.invalid")) : e);
            return;
        }
        // Reached only after every field was written; on error the dialog stays open for
        // correction.
        resultOk = true;
        dispose();
    }

    /** True when OK wrote the preferences into the model. */
    public boolean showDialog(Component component) {
        resultOk = false;
        setLocationRelativeTo(component);
        // Blocks until the dialog is disposed only when it was built modal.
        setVisible(true);
        return resultOk;
    }
}
