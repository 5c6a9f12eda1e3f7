/*
 * The offered extensions are gathered once from the field's text and from the print modes, and a
 * press on the field opens the popup. Each opening rebuilds the menu from those extensions plus
 * whatever the field holds now, and each item's action toggles its extension in the field text.
 * The field text is the only record of what is chosen; split() normalises it on every read.
 */
package text2barcode.components.commons;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import text2barcode.model.T2bTemplate;

/** A popup on a text field of comma-separated extensions: checking an extension adds it to the field, unchecking removes it. */
public class PopupMenuExtension {

    private final JTextField field;
    final JPopupMenu popup = new JPopupMenu();
    /**
     * Insertion order becomes the menu order, and duplicates collapse.
     */
    private final Set<String> chips = new LinkedHashSet<>();

    public PopupMenuExtension(JTextField field) {
        this.field = field;
        setChips(field.getText());
        field.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                show();
            }
        });
    }

    /** The extensions offered: those given plus every known one of the print modes. */
    public void setChips(String exts) {
        chips.clear();
        chips.addAll(split(exts));
        for (T2bTemplate.FilePrintMode mode : T2bTemplate.FilePrintMode.values()) {
            chips.addAll(split(mode.joinExtensions()));
        }
    }

    public void show() {
        // A disabled field gets no popup.
        if (field.isEnabled()) {
            fillMenu();
            popup.show(field, 0, field.getHeight());
        }
    }

    /** One check item per offered extension, checked when the field holds it. */
    void fillMenu() {
        List<String> current = split(field.getText());
        Set<String> all = new LinkedHashSet<>(chips);
        // Extensions typed by hand that are not among the chips still appear, and they appear
        // checked.
        all.addAll(current);
        popup.removeAll();
        for (String ext : all) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(ext, current.contains(ext));
            item.addActionListener(e -> toggle(ext));
            popup.add(item);
        }
    }

    void toggle(String ext) {
        List<String> list = split(field.getText());
        if (!list.remove(ext)) {
            list.add(ext);
        }
        // The field is rewritten from the normalised list. For example, "pdf, txt,,pdf" toggled
        // with "csv" becomes "pdf,txt,csv", and the same text toggled with "txt" becomes "pdf".
        field.setText(String.join(",", list));
    }

    private static List<String> split(String exts) {
        List<String> list = new ArrayList<>();
        if (exts != null) {
            for (String it : exts.split(",")) {
                // Trims each piece and drops blanks and repeats; null or empty input gives an
                // empty list.
                if (!it.trim().isEmpty() && !list.contains(it.trim())) {
                    list.add(it.trim());
                }
            }
        }
        return list;
    }
}
