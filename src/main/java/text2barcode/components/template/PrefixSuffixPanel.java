/*
 * Provides a service-editor tab with two monospaced text areas that edit the prefix and suffix of
 * the T2bTemplate held by the mediator. reloadColleague copies the two model fields into the
 * areas, and commitColleague copies the area text back. Nothing reaches the model between those
 * two calls, so edits that are never committed are lost. The static helpers codeArea and titled
 * are also used by the other editor tabs. Validation and visibility both always return true.
 */
package text2barcode.components.template;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import text2barcode.components.commons.DialogMediator;
import text2barcode.lib.Lang;
import text2barcode.model.T2bTemplate;

/** Service editor tab: text sent before and after the data of each job. */
public class PrefixSuffixPanel extends JPanel implements DialogMediator.Colleague {

    final DialogMediator mediator;
    final JTextArea txtPrefix = codeArea();
    final JTextArea txtSuffix = codeArea();

    public PrefixSuffixPanel(DialogMediator mediator) {
        super(new BorderLayout());
        this.mediator = mediator;
        JLabel desc = new JLabel(Lang.get("prefixSuffix.desc"));
        desc.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(desc, BorderLayout.NORTH);
        // The one-column grid gives the prefix and suffix areas equal height, with a 10-pixel gap
        // between them.
        JPanel center = new JPanel(new GridLayout(2, 1, 0, 10));
        center.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        center.add(titled(txtPrefix, Lang.get("prefixSuffix.prefix")));
        center.add(titled(txtSuffix, Lang.get("prefixSuffix.suffix")));
        add(center, BorderLayout.CENTER);
    }

    /**
     * PythonScriptPanel and TextInyectionPanel also build their editors here, so every code area
     * uses the same 13-point monospaced font.
     */
    static JTextArea codeArea() {
        JTextArea area = new JTextArea();
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
        return area;
    }

    static JScrollPane titled(JComponent component, String title) {
        JScrollPane scroll = new JScrollPane(component);
        scroll.setBorder(BorderFactory.createTitledBorder(title));
        return scroll;
    }

    @Override
    public JComponent reloadColleague() {
        // The cast requires the mediator's model to be a T2bTemplate; any other type throws
        // ClassCastException.
        T2bTemplate model = (T2bTemplate) mediator.getModel();
        txtPrefix.setText(model.prefix);
        txtSuffix.setText(model.suffix);
        // The panel returns itself as the component to display.
        return this;
    }

    @Override
    public void commitColleague() {
        T2bTemplate model = (T2bTemplate) mediator.getModel();
        // The area text is stored exactly as typed, including empty text and line breaks.
        model.prefix = txtPrefix.getText();
        model.suffix = txtSuffix.getText();
    }

    @Override
    public boolean isValidateColleague() {
        // No rule limits the content, so empty text is accepted.
        return true;
    }

    @Override
    public boolean isColleagueVisible() {
        return true;
    }
}
