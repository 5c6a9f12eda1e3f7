/*
 * Lists the saved CSV label formats and edits them in a modal form that edit() builds on each
 * call. New, Edit, double-click and Delete all act on T2bLabelCsv objects and persist them through
 * T2bLabelCsv.dao. After each save or delete, and whenever the tab container calls
 * updateComponent(), the list is rebuilt from dao.all(), so it mirrors storage after each change
 * rather than the objects edited in place.
 */
package text2barcode.components.csv;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import text2barcode.components.TabPanel;
import text2barcode.config.AppConfigs;
import text2barcode.lib.Lang;
import text2barcode.model.T2bLabelCsv;
import text2barcode.utils.Sys;
import text2barcode.utils.SwingUtil;

/** Label for CSV tab: the label formats (code with %column% fields) that CSV services print. */
public class LabelForCsvPanel extends JPanel implements TabPanel {

    /**
     * Filled only by updateComponent(); the JList's default renderer shows each entry by its
     * toString().
     */
    final DefaultListModel<T2bLabelCsv> formats = new DefaultListModel<>();
    final JList<T2bLabelCsv> listFormats = new JList<>(formats);
    final JButton btnNew = new JButton(Lang.get("labelcsv.new"));
    final JButton btnEdit = new JButton(Lang.get("labelcsv.edit"));
    final JButton btnDelete = new JButton(Lang.get("labelcsv.delete"));

    public LabelForCsvPanel() {
        super(new BorderLayout(8, 8));
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setOpaque(false);
        JLabel lblTitle = new JLabel(Lang.get("labelcsv.title"));
        lblTitle.setFont(lblTitle.getFont().deriveFont(Font.BOLD, 20f));
        JLabel lblHelp = new JLabel(Lang.get("labelcsv.help"));
        lblHelp.setForeground(Color.BLUE);
        lblHelp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        lblHelp.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                Sys.openUrl(AppConfigs.URL_HELP_FORMAT_DESIGN);
            }
        });
        listFormats.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double-click with no row selected passes null, which edit() ignores.
                if (e.getClickCount() == 2) edit(listFormats.getSelectedValue());
            }
        });
        // A new format reaches the list only once it is saved and the list reloaded.
        btnNew.addActionListener(e -> edit(new T2bLabelCsv()));
        btnEdit.addActionListener(e -> edit(listFormats.getSelectedValue()));
        btnDelete.addActionListener(e -> delete(listFormats.getSelectedValue()));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        buttons.setOpaque(false);
        buttons.add(btnNew);
        buttons.add(btnEdit);
        buttons.add(btnDelete);
        buttons.add(lblHelp);
        add(lblTitle, BorderLayout.PAGE_START);
        add(new JScrollPane(listFormats), BorderLayout.CENTER);
        add(buttons, BorderLayout.PAGE_END);
    }

    private void edit(T2bLabelCsv format) {
        // Null means no row is selected.
        if (format == null) return;
        JTextField txtName = new JTextField(format.name, 30);
        JTextArea txtCode = new JTextArea(format.code, 14, 50);
        txtName.setName("name");
        txtCode.setName("code");
        JPanel form = new JPanel(new BorderLayout(4, 4));
        JPanel nameRow = new JPanel(new BorderLayout(4, 4));
        nameRow.add(new JLabel(Lang.get("labelcsv.name")), BorderLayout.LINE_START);
        nameRow.add(txtName, BorderLayout.CENTER);
        form.add(nameRow, BorderLayout.PAGE_START);
        form.add(new JScrollPane(txtCode), BorderLayout.CENTER);
        form.add(new JLabel(Lang.get("labelcsv.code_hint")), BorderLayout.PAGE_END);

        int option = JOptionPane.showConfirmDialog(this, form, Lang.get("labelcsv.format"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Cancel or closing the dialog leaves the format untouched.
        if (option != JOptionPane.OK_OPTION) return;
        // A blank name stops here before any field of the format changes, so nothing is saved and
        // the text typed in the form is dropped.
        if (txtName.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, Lang.get("labelcsv.name_required"));
            return;
        }
        // The object is updated in place before saving; the name is trimmed, but the code is kept
        // exactly as typed.
        format.name = txtName.getText().trim();
        format.code = txtCode.getText();
        try {
            T2bLabelCsv.dao.save(format);
        } catch (Exception e) {
            SwingUtil.showError(this, e);
        }
        // The list is reloaded even after a failed save, so it shows what storage holds.
        updateComponent();
    }

    private void delete(T2bLabelCsv format) {
        if (format == null) return;
        try {
            T2bLabelCsv.dao.delete(format);
        } catch (Exception e) {
            SwingUtil.showError(this, e);
        }
        updateComponent();
    }

    @Override
    public void updateComponent() {
        // Cleared first, so if dao.all() fails the list keeps only the rows added before the
        // failure (possibly none), and the error is shown.
        formats.clear();
        try {
            for (T2bLabelCsv it : T2bLabelCsv.dao.all()) formats.addElement(it);
        } catch (Exception e) {
            SwingUtil.showError(this, e);
        }
    }
}
