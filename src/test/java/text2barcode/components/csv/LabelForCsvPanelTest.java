/*
 * Checks the CSV label format panel through its dialogs: two formats are created, the second one's
 * code is edited, and the first is deleted, with the stored records checked after each step.
 */
package text2barcode.components.csv;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import text2barcode.model.T2bLabelCsv;

import static org.junit.jupiter.api.Assertions.*;
import static text2barcode.GuiDriver.*;

@Timeout(60)
class LabelForCsvPanelTest {

    static void fill(JButton button, String name, String code) throws Exception {
        later(button);
        JDialog d = showing(JDialog.class);
        run(() -> {
            if (name != null) find(d, JTextField.class, "name").setText(name);
            find(d, JTextArea.class, "code").setText(code);
            // Setting the option pane's value to OK closes the dialog as its OK button would; a
            // null name leaves the name field as it is, which the edit step relies on.
            find(d, JOptionPane.class, null).setValue(JOptionPane.OK_OPTION);
        });
        waitUntil(() -> !d.isShowing());
    }

    @Test
    void createTwoEditOneDeleteOne() throws Exception {
        for (T2bLabelCsv it : T2bLabelCsv.dao.all()) T2bLabelCsv.dao.delete(it);
        LabelForCsvPanel panel = edt(LabelForCsvPanel::new);
        fill(panel.btnNew, "Small", "^XA^FD%name%^FS^XZ");
        fill(panel.btnNew, "Big", "^XA^FD%qty%^FS^XZ");
        assertEquals(2, panel.formats.size());

        run(() -> panel.listFormats.setSelectedIndex(1));
        fill(panel.btnEdit, null, "^XA^FO50,50^FD%qty%^FS^XZ");
        assertEquals("^XA^FO50,50^FD%qty%^FS^XZ", T2bLabelCsv.findByName("Big").code);

        run(() -> {
            panel.listFormats.setSelectedIndex(0);
            // The delete click runs inside run, so it must finish without a modal dialog or the
            // test would hang until the timeout.
            panel.btnDelete.doClick();
        });
        assertNull(T2bLabelCsv.findByName("Small"));
        assertEquals("[Big]", panel.formats.toString());
    }
}
