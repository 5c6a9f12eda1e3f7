/*
 * Lays a list of Input objects out as labelled rows in a modal dialog. On OK, it writes each
 * edited text back into the matching Input's value, and the caller reads the values from its own
 * list. showDialog() may be called from any thread and returns only after the dialog closes. LABEL
 * inputs become full-width captions with no field.
 */
package text2barcode.components.more;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import text2barcode.lib.Lang;
import text2barcode.printer.Input;

/** The @INPUT form: one row per input; OK fills each input's value. */
public class DynamicForm {

    private final List<Input> inputs;
    /**
     * Written by the OK handler on the event thread, and read by showDialog() after the dialog has
     * closed.
     */
    private boolean resultOk;

    public DynamicForm(List<Input> inputs) {
        this.inputs = inputs;
    }

    /** Shows the modal form (on the event thread, waiting for it from any other thread); true on OK. */
    public boolean showDialog() {
        if (SwingUtilities.isEventDispatchThread()) {
            show();
        } else {
            try {
                // invokeAndWait returns only after show() does, and show() blocks in the modal
                // setVisible until the dialog closes, so resultOk is settled by then.
                // Interruption, or an exception thrown inside show(), arrives here and is rethrown
                // unchecked.
                SwingUtilities.invokeAndWait(this::show);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return resultOk;
    }

    private void show() {
        // Reset so that a second showDialog() on the same form cannot report the previous OK.
        resultOk = false;
        final JDialog dialog = new JDialog((java.awt.Frame) null, Lang.get("dynamicform.title"), true);
        final JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        final List<JTextComponent> fields = new ArrayList<>();
        final GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 0;

        for (Input in : inputs) {
            c.gridx = 0;
            if (in.type == Input.Type.LABEL) {
                c.gridwidth = 2;
                form.add(new JLabel(in.name), c);
                c.gridwidth = 1;
                // The null placeholder keeps fields aligned with inputs by index, so the OK loop
                // pairs field i with input i.
                fields.add(null);
            } else {
                // The label column takes no extra width; the field column gets weight 1 and
                // stretches.
                c.weightx = 0;
                form.add(new JLabel(in.name), c);
                JTextComponent field = in.type == Input.Type.MULTILINE ? new JTextArea(4, 24) : new JTextField(24);
                field.setName(in.name);
                field.setText(in.value);
                fields.add(field);
                c.gridx = 1;
                c.weightx = 1;
                form.add(in.type == Input.Type.MULTILINE ? new JScrollPane(field) : field, c);
            }
            c.gridy++;
        }

        final JButton btnOk = new JButton(Lang.get("dialog.ok"));
        btnOk.addActionListener(e -> {
            for (int i = 0; i < inputs.size(); i++) {
                // Values are copied only on OK; Cancel or the close box leaves every Input as it
                // was.
                if (fields.get(i) != null) inputs.get(i).value = fields.get(i).getText();
            }
            resultOk = true;
            dialog.dispose();
        });
        final JButton btnCancel = new JButton(Lang.get("dialog.cancel"));
        btnCancel.addActionListener(e -> dialog.dispose());

        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnOk);
        buttons.add(btnCancel);
        dialog.getContentPane().add(form, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.PAGE_END);
        dialog.getRootPane().setDefaultButton(btnOk);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }
}
