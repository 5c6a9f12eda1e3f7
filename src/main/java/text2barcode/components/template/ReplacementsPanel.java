/*
 * Provides a service-editor tab in which the T2bTemplate's replacement rules are edited as a
 * two-column table of find and replace text. reloadColleague rebuilds the rows from the model's
 * replacements list. commitColleague builds a new list from the rows in top-to-bottom order and
 * drops rows whose find text is empty. Add appends a blank row and starts editing its find cell,
 * and Remove deletes the selected rows. Both reload and commit first end any cell edit in
 * progress, so typed text is neither lost nor left behind in an editor.
 */
package text2barcode.components.template;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import juno.util.Convert;

import text2barcode.components.commons.DialogMediator;
import text2barcode.lib.Lang;
import text2barcode.model.T2bReplacement;
import text2barcode.model.T2bTemplate;

/** Service editor tab: a table of find / replace rules applied to the data before printing. */
public class ReplacementsPanel extends JPanel implements DialogMediator.Colleague {

    final DialogMediator mediator;
    /**
     * The table starts with zero rows, and DefaultTableModel cells are editable by default.
     */
    final DefaultTableModel tableModel = new DefaultTableModel(
            new Object[]{Lang.get("replacements.find"), Lang.get("replacements.replace")}, 0);
    final JTable table = new JTable(tableModel);
    final JButton btnAdd = new JButton(Lang.get("replacements.add"));
    final JButton btnRemove = new JButton(Lang.get("replacements.remove"));

    public ReplacementsPanel(DialogMediator mediator) {
        super(new BorderLayout());
        this.mediator = mediator;
        // This JTable client property ends a cell edit when focus leaves the table, so text typed
        // before clicking a button is kept.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        JLabel desc = new JLabel(Lang.get("replacements.desc"));
        desc.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(desc, BorderLayout.NORTH);
        JPanel center = new JPanel(new BorderLayout());
        center.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        center.add(new JScrollPane(table));
        add(center, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(btnAdd);
        buttons.add(btnRemove);
        add(buttons, BorderLayout.SOUTH);

        btnAdd.addActionListener(e -> {
            tableModel.addRow(new Object[]{"", ""});
            // The new row is the last model row, and without a sorter its view index is the same.
            int row = tableModel.getRowCount() - 1;
            table.setRowSelectionInterval(row, row);
            table.editCellAt(row, 0);
        });
        btnRemove.addActionListener(e -> {
            // Editing stops first so that a cell editor is not left open on a row being removed.
            stopEditing();
            int[] rows = table.getSelectedRows();
            // Rows are removed from the highest index down, so earlier removals do not shift the
            // rows still to be deleted. With rows [1, 3] selected, 3 goes first and then 1;
            // ascending order would delete 1 and then the former row 4.
            for (int i = rows.length - 1; i >= 0; i--) {
                // Each view index is mapped to a model index, which is the same value while no
                // sorter is installed.
                tableModel.removeRow(table.convertRowIndexToModel(rows[i]));
            }
        });
    }

    private void stopEditing() {
        if (table.isEditing()) {
            // stopCellEditing writes the editor's current value into the table model.
            table.getCellEditor().stopCellEditing();
        }
    }

    @Override
    public JComponent reloadColleague() {
        stopEditing();
        // Old rows are cleared before the model's rules are added, so a reload never mixes in
        // earlier rows.
        tableModel.setRowCount(0);
        for (T2bReplacement it : ((T2bTemplate) mediator.getModel()).replacements) {
            tableModel.addRow(new Object[]{it.find, it.replace});
        }
        return this;
    }

    @Override
    public void commitColleague() {
        stopEditing();
        List<T2bReplacement> list = new ArrayList<>();
        // Row order becomes list order, so the rules keep the order shown in the table.
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            String find = Convert.toString(tableModel.getValueAt(row, 0));
            // A row with empty find text is dropped, while an empty replacement is kept. For
            // example, ("", "x") is dropped and ("a", "") stays.
            if (!find.isEmpty()) {
                list.add(new T2bReplacement(find, Convert.toString(tableModel.getValueAt(row, 1))));
            }
        }
        ((T2bTemplate) mediator.getModel()).replacements = list;
    }

    @Override
    public boolean isValidateColleague() {
        // Nothing is rejected here, because empty rules are already filtered out on commit.
        return true;
    }

    @Override
    public boolean isColleagueVisible() {
        return true;
    }
}
