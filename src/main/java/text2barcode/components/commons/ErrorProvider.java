/*
 * Each setError() records a component's original border and tooltip only the first time it is
 * marked. clear() restores every recorded pair in marking order and then empties the record.
 */
package text2barcode.components.commons;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/** Marks invalid fields with a red border and the message as tooltip; clear() restores them. */
public class ErrorProvider {

    private static final Color ERROR_COLOR = new Color(204, 0, 0);

    private static class Saved {
        final Border border;
        final String toolTip;

        Saved(JComponent c) {
            border = c.getBorder();
            toolTip = c.getToolTipText();
        }
    }

    private final Map<JComponent, Saved> marked = new LinkedHashMap<>();

    public void setError(JComponent component, String message) {
        // computeIfAbsent keeps the first saved state, so marking a field twice wraps the red
        // frame around the original border again rather than around the previous red one.
        Saved saved = marked.computeIfAbsent(component, Saved::new);
        Border line = BorderFactory.createLineBorder(ERROR_COLOR, 2);
        component.setBorder(saved.border == null ? line : BorderFactory.createCompoundBorder(line, saved.border));
        component.setToolTipText(message);
        // The field marked last ends up with the focus.
        component.requestFocusInWindow();
    }

    public void clear() {
        marked.forEach((component, saved) -> {
            component.setBorder(saved.border);
            component.setToolTipText(saved.toolTip);
        });
        marked.clear();
    }
}
