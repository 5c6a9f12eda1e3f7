/*
 * Collects the way a CSV service reads its files into a T2bTemplate. setModel() loads the template
 * into the fields, the user edits them, and accept() validates them and writes them back before
 * closing. The format combo box mixes saved T2bLabelCsv formats with "%column%" strings built from
 * the sample file's header. reloadFormats() rebuilds it whenever the file, delimiter or header
 * option changes, keeping the previous choice if it still exists. formatUidOf() turns either kind
 * of item into the string stored as formatUid. setModel() must run before OK is pressed, and
 * showDialog() returns whether OK was accepted.
 */
package text2barcode.components.template;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import juno.util.Convert;

import text2barcode.components.commons.ErrorProvider;
import text2barcode.lib.Lang;
import text2barcode.model.T2bLabelCsv;
import text2barcode.model.T2bTemplate;
import text2barcode.utils.CsvReader;
import text2barcode.utils.FileManager;
import text2barcode.utils.Log;

/**
 * How a CSV service reads its files: a sample file (its header gives the columns), the delimiter,
 * whether the first record is the header, and the label format: a saved one or "%column%"
 * (the column whose value names the format of each record).
 */
public class CsvLabelDialog extends JDialog {

    /**
     * Display name of the tab delimiter; getDelimiter() maps it to a tab character, and setModel()
     * maps a tab back to this name.
     */
    static final String TAB = "Tab";

    final ErrorProvider errorProvider = new ErrorProvider();
    final JTextField txtFile = new JTextField(30);
    final JButton btnBrowse = new JButton(Lang.get("csvLabel.browse"));
    final JComboBox<String> cbDelimiter = new JComboBox<>(new String[]{",", ";", TAB, "|"});
    final JCheckBox chckHeader = new JCheckBox(Lang.get("csvLabel.header"), true);
    /**
     * Holds both T2bLabelCsv objects and plain strings, hence its Object type.
     */
    final JComboBox<Object> cbFormat = new JComboBox<>();
    final JButton btnOk = new JButton(Lang.get("csvLabel.ok"));
    final JButton btnCancel = new JButton(Lang.get("csvLabel.cancel"));
    /**
     * Set by setModel(); accept() writes into this object directly, so the caller's template
     * changes only on OK.
     */
    T2bTemplate model;
    boolean resultOk;

    public CsvLabelDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        cbDelimiter.setEditable(true);
        // Not editable: the path changes only through the chooser, which opens on a click on the
        // field or on Browse.
        txtFile.setEditable(false);
        txtFile.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(14, 14, 14, 14));
        addRow(form, 0, Lang.get("csvLabel.file"), txtFile, btnBrowse);
        addRow(form, 1, Lang.get("csvLabel.delimiter"), cbDelimiter, null);
        addRow(form, 2, "", chckHeader, null);
        addRow(form, 3, Lang.get("csvLabel.format"), cbFormat, null);
        add(form, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnOk);
        buttons.add(btnCancel);
        add(buttons, BorderLayout.SOUTH);

        txtFile.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                chooseFile();
            }
        });
        btnBrowse.addActionListener(e -> chooseFile());
        // The columns offered as formats depend on the delimiter and the header option, so a
        // change to either rebuilds the list.
        cbDelimiter.addActionListener(e -> reloadFormats());
        chckHeader.addActionListener(e -> reloadFormats());
        btnOk.addActionListener(e -> accept());
        btnCancel.addActionListener(e -> dispose());
        getRootPane().setDefaultButton(btnOk);
        pack();
    }

    /**
     * gridx stays RELATIVE, so the label, the field and the optional extra line up left to right
     * in the given row; only the field stretches.
     */
    private static void addRow(JPanel panel, int row, String label, JComponent field, JComponent extra) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        panel.add(new JLabel(label), c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        panel.add(field, c);
        if (extra != null) {
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0;
            panel.add(extra, c);
        }
    }

    private void chooseFile() {
        File file = FileManager.chooserFile(this, txtFile.getText());
        // Null means the chooser was cancelled, and nothing changes.
        if (file != null) {
            txtFile.setText(file.toString());
            reloadFormats();
        }
    }

    String getDelimiter() {
        // Reads the editor text, so a typed delimiter counts without pressing Enter: "Tab" becomes
        // a tab character, while ";" stays ";".
        String d = Convert.toString(cbDelimiter.getEditor().getItem());
        return TAB.equals(d) ? "\t" : d;
    }

    /** The sample file's header columns; empty without a file or a header. */
    List<String> readColumns() {
        File file = new File(txtFile.getText());
        // There are no columns when the header option is off, the path is empty or not an existing
        // file, or no delimiter is given.
        if (!chckHeader.isSelected() || !file.isFile() || getDelimiter().isEmpty()) {
            return new ArrayList<>();
        }
        // The sample is read as UTF-8, only the header's column names are used, and
        // try-with-resources closes the reader.
        try (CsvReader reader = new CsvReader.Builder(file, "UTF-8").setSkipHeaderRecord(true)
                .setDelimiter(getDelimiter()).setIgnoreEmptyLines(true).build()) {
            List<String> columns = reader.getColumnNames();
            return columns == null ? new ArrayList<>() : columns;
        } catch (Exception e) {
            // A file that cannot be read is logged and offers no columns, rather than failing the
            // dialog.
            Log.e(e);
            return new ArrayList<>();
        }
    }

    /** Saved formats first, then one "%column%" per column of the sample's header. */
    void reloadFormats() {
        // The choice is remembered by uid or text because the items are recreated. For example,
        // with "%sku%" selected and a new delimiter that drops the sku column, nothing matches and
        // the selection ends up empty.
        String selected = formatUidOf(cbFormat.getSelectedItem());
        cbFormat.removeAllItems();
        try {
            for (T2bLabelCsv it : T2bLabelCsv.dao.all()) {
                cbFormat.addItem(it);
            }
        } catch (Exception e) {
            Log.e(e);
        }
        for (String column : readColumns()) {
            cbFormat.addItem("%" + column + "%");
        }
        selectFormat(selected);
    }

    private static String formatUidOf(Object item) {
        if (item instanceof T2bLabelCsv) {
            return ((T2bLabelCsv) item).uid;
        }
        // A "%column%" item is its own key and is stored verbatim as formatUid; null gives an
        // empty string.
        return item == null ? "" : item.toString();
    }

    private void selectFormat(String formatUid) {
        // Cleared first, so an unmatched key leaves nothing selected, which accept() then rejects;
        // if several items share a key, the last one wins.
        cbFormat.setSelectedItem(null);
        for (int i = 0; i < cbFormat.getItemCount(); i++) {
            if (formatUidOf(cbFormat.getItemAt(i)).equals(formatUid)) {
                cbFormat.setSelectedIndex(i);
            }
        }
    }

    public void setModel(T2bTemplate model) {
        this.model = model;
        txtFile.setText(model.fileConfigurator);
        cbDelimiter.setSelectedItem("\t".equals(model.fileDelimiter) ? TAB : model.fileDelimiter);
        // setSelected() fires no action event, so the explicit reloadFormats() below is what picks
        // up the model's header option.
        chckHeader.setSelected(model.firstRecordAsHeader);
        reloadFormats();
        // The saved format is selected only after the rebuild, because before it the combo held no
        // matching item.
        selectFormat(model.formatUid);
    }

    private void accept() {
        // Removes the marks from the previous attempt; the checks stop at the first failure, so
        // only one field is marked at a time.
        errorProvider.clear();
        if (txtFile.getText().isEmpty()) {
            errorProvider.setError(txtFile, Lang.get("validation.required"));
            return;
        }
        if (getDelimiter().isEmpty()) {
            errorProvider.setError(cbDelimiter, Lang.get("validation.required"));
            return;
        }
        if (cbFormat.getSelectedItem() == null) {
            errorProvider.setError(cbFormat, Lang.get("validation.required"));
            return;
        }
        // The model is written only after every check has passed.
        model.fileConfigurator = txtFile.getText();
        model.fileDelimiter = getDelimiter();
        model.firstRecordAsHeader = chckHeader.isSelected();
        model.formatUid = formatUidOf(cbFormat.getSelectedItem());
        resultOk = true;
        dispose();
    }

    public boolean showDialog(Component component) {
        // Reset so that a reused dialog does not repeat an earlier answer; a modal dialog blocks
        // here until accept() or Cancel closes it.
        resultOk = false;
        setLocationRelativeTo(component);
        setVisible(true);
        return resultOk;
    }
}
