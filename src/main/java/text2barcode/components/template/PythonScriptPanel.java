/*
 * Provides a service-editor tab in which the pythonScript field of the mediator's T2bTemplate is
 * edited in one monospaced area. reloadColleague loads the field into the area and commitColleague
 * writes the area text back. A hint label under the area is shown only while the area is empty,
 * and a document listener keeps it in step with every insert and removal. The tab always reports
 * itself valid and visible.
 */
package text2barcode.components.template;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import text2barcode.components.commons.DialogMediator;
import text2barcode.lib.Lang;
import text2barcode.model.T2bTemplate;

/** Service editor tab: the Python script that transforms the raw data before printing. */
public class PythonScriptPanel extends JPanel implements DialogMediator.Colleague {

    final DialogMediator mediator;
    /**
     * The area uses the same code font as the other editor tabs.
     */
    final JTextArea txtScript = PrefixSuffixPanel.codeArea();
    final JLabel lblHint = new JLabel(Lang.get("pythonScript.hint"));

    public PythonScriptPanel(DialogMediator mediator) {
        super(new BorderLayout());
        this.mediator = mediator;
        // A tab character advances four columns.
        txtScript.setTabSize(4);
        JLabel desc = new JLabel(Lang.get("pythonScript.desc"));
        desc.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(desc, BorderLayout.NORTH);
        JPanel center = new JPanel(new BorderLayout());
        center.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        center.add(new JScrollPane(txtScript));
        center.add(lblHint, BorderLayout.SOUTH);
        // Insert, remove and attribute changes all go to one handler, which shows the hint exactly
        // when the text is empty.
        txtScript.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { changedUpdate(e); }
            public void removeUpdate(DocumentEvent e) { changedUpdate(e); }
            public void changedUpdate(DocumentEvent e) { lblHint.setVisible(txtScript.getText().isEmpty()); }
        });
        add(center, BorderLayout.CENTER);
    }

    @Override
    public JComponent reloadColleague() {
        // setText replaces the document content and fires the listener, so loading a script also
        // hides or shows the hint.
        txtScript.setText(((T2bTemplate) mediator.getModel()).pythonScript);
        return this;
    }

    /**
     * The text is stored as typed; nothing here checks the script.
     */
    @Override
    public void commitColleague() {
        ((T2bTemplate) mediator.getModel()).pythonScript = txtScript.getText();
    }

    @Override
    public boolean isValidateColleague() {
        // Any content is accepted, including an empty script.
        return true;
    }

    @Override
    public boolean isColleagueVisible() {
        return true;
    }
}
