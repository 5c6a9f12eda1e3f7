/*
 * Pairs a DefaultListModel with a separate set of checked elements, and configureList() wires a
 * JList to it with a check-box renderer and a click handler. Adding and clearing go through the
 * overrides so the set follows the list. isChecked() looks an element up by index, setChecked()
 * changes the set and repaints that row, and getCheckedItems() walks the list in order, collecting
 * the checked ones.
 */
package text2barcode.components.commons;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JList;

/** A list model whose items carry a check box; new items start checked. */
public class CheckableListModel<E> extends javax.swing.DefaultListModel<E> {

    /**
     * Keyed by identity, not equals(), so two equal but distinct elements are checked and
     * unchecked independently.
     */
    private final Set<E> checked = Collections.newSetFromMap(new IdentityHashMap<>());

    @Override
    public void clear() {
        checked.clear();
        super.clear();
    }

    @Override
    public void addElement(E element) {
        checked.add(element);
        super.addElement(element);
    }

    public boolean isChecked(int index) {
        return checked.contains(get(index));
    }

    public void setChecked(int index, boolean value) {
        E element = get(index);
        if (value) {
            checked.add(element);
        } else {
            checked.remove(element);
        }
        // Without this event the JList would not repaint the row, and the box would keep showing
        // its old state.
        fireContentsChanged(this, index, index);
    }

    public List<E> getCheckedItems() {
        List<E> list = new ArrayList<>();
        for (int i = 0; i < size(); i++) {
            if (isChecked(i)) {
                list.add(get(i));
            }
        }
        return list;
    }

    /** Shows this model in the list with a check box per item; a click toggles it. */
    public void configureList(JList<E> list) {
        list.setModel(this);
        if (list.getClientProperty(CheckableListModel.class) != null) {
            return; // renderer and click already installed: they act on the list's current model
        }
        list.putClientProperty(CheckableListModel.class, Boolean.TRUE);
        // One check box is reused as the stamp for every cell; each call resets all its
        // properties, so nothing carries over from the row painted before.
        JCheckBox box = new JCheckBox();
        list.setCellRenderer((l, value, index, isSelected, hasFocus) -> {
            box.setText(String.valueOf(value));
            box.setSelected(((CheckableListModel<?>) l.getModel()).isChecked(index));
            box.setBackground(isSelected ? l.getSelectionBackground() : l.getBackground());
            box.setForeground(isSelected ? l.getSelectionForeground() : l.getForeground());
            box.setFont(l.getFont());
            return box;
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int index = list.locationToIndex(e.getPoint());
                // locationToIndex gives the nearest row even for a click in the empty area below
                // the last item, and the bounds test keeps such a click from toggling it. For
                // example, with 3 items a click below them yields index 2, but the point lies
                // outside that row's bounds.
                if (index >= 0 && list.getCellBounds(index, index).contains(e.getPoint())) {
                    CheckableListModel<?> model = (CheckableListModel<?>) list.getModel();
                    model.setChecked(index, !model.isChecked(index));
                }
            }
        });
    }
}
