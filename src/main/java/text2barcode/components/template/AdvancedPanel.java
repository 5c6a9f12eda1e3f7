/*
 * Edits the template's codepage as one colleague of a DialogMediator, whose model must be a
 * T2bTemplate. reloadColleague() copies the model's value into an editable combo box, and
 * commitColleague() writes the editor's text back. The panel reports itself valid and visible in
 * every case.
 */
package text2barcode.components.template;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import juno.util.Convert;

import text2barcode.components.commons.DialogMediator;
import text2barcode.lib.Lang;
import text2barcode.model.T2bTemplate;

/** Service editor tab: the code page the data is sent to the printer in. */
public class AdvancedPanel extends JPanel implements DialogMediator.Colleague {

    /**
     * These are suggestions only: the combo is editable, so any name can be typed in.
     */
    static final String[] CODEPAGES = {"UTF-8", "ISO-8859-1", "windows-1252", "US-ASCII", "CP437", "CP850",
        "CP852", "CP858", "windows-1250", "windows-1251", "ISO-8859-15", "UTF-16", "Shift_JIS", "GB18030"};

    final DialogMediator mediator;
    final JComboBox<String> cbCodepage = new JComboBox<>(CODEPAGES);

    public AdvancedPanel(DialogMediator mediator) {
        super(new BorderLayout());
        this.mediator = mediator;
        cbCodepage.setEditable(true);
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
        row.add(new JLabel(Lang.get("advanced.codepage")));
        row.add(cbCodepage);
        JLabel desc = new JLabel(Lang.get("advanced.codepage.desc"));
        desc.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        JPanel top = new JPanel(new BorderLayout());
        top.add(desc, BorderLayout.NORTH);
        top.add(row, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);
    }

    @Override
    public JComponent reloadColleague() {
        // On an editable combo box, a value that is not in the list is still shown in the editor.
        cbCodepage.setSelectedItem(((T2bTemplate) mediator.getModel()).codepage);
        return this;
    }

    /**
     * Reads the editor's text rather than the selected item, so a typed name is kept even if Enter
     * was never pressed; the value is trimmed.
     */
    @Override
    public void commitColleague() {
        ((T2bTemplate) mediator.getModel()).codepage = Convert.toString(cbCodepage.getEditor().getItem()).trim();
    }

    @Override
    public boolean isValidateColleague() {
        return true;
    }

    @Override
    public boolean isColleagueVisible() {
        return true;
    }
}
