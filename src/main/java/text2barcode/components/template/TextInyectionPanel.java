/*
 * Provides a service-editor tab in which the textInyection field of the mediator's T2bTemplate is
 * edited in one monospaced area. reloadColleague copies the field into the area and
 * commitColleague copies the text back. The tab always reports itself valid and visible.
 */
package text2barcode.components.template;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import text2barcode.components.commons.DialogMediator;
import text2barcode.lib.Lang;
import text2barcode.model.T2bTemplate;

/** Service editor tab: commands injected into each label (e.g. @INPUT fields asked before printing). */
public class TextInyectionPanel extends JPanel implements DialogMediator.Colleague {

    final DialogMediator mediator;
    /**
     * The area uses the shared code font from PrefixSuffixPanel.
     */
    final JTextArea txtTextInyection = PrefixSuffixPanel.codeArea();

    public TextInyectionPanel(DialogMediator mediator) {
        super(new BorderLayout());
        this.mediator = mediator;
        JLabel desc = new JLabel(Lang.get("textInyection.desc"));
        desc.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(desc, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(txtTextInyection);
        JPanel center = new JPanel(new BorderLayout());
        center.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        center.add(scroll);
        add(center, BorderLayout.CENTER);
    }

    @Override
    public JComponent reloadColleague() {
        // The cast requires the mediator's model to be a T2bTemplate.
        txtTextInyection.setText(((T2bTemplate) mediator.getModel()).textInyection);
        return this;
    }

    @Override
    public void commitColleague() {
        ((T2bTemplate) mediator.getModel()).textInyection = txtTextInyection.getText();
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
