/*
 * Tests two shared widgets on the event thread: the extension popup that edits a comma-separated
 * extension field, and the checkable list model together with the navbar's selection colours.
 */
package text2barcode.components.commons;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CommonsTest {

    static void press(java.awt.Component c, int x, int y) {
        // Unlike the GuiDriver helper, this calls the listeners at once at the given point, since
        // the tests already run inside invokeAndWait.
        MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1);
        for (java.awt.event.MouseListener l : c.getMouseListeners()) l.mousePressed(e);
    }

    static JCheckBoxMenuItem item(PopupMenuExtension popup, String ext) {
        // Every popup child is cast to JCheckBoxMenuItem; an extension with no item fails the test
        // with its text.
        for (java.awt.Component c : popup.popup.getComponents())
            if (((JCheckBoxMenuItem) c).getText().equals(ext)) return (JCheckBoxMenuItem) c;
        throw new AssertionError(ext);
    }

    @Test
    void extensionPopupAddsAndRemovesTheClickedExtension() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = new JTextField(".txt,.prn");
            PopupMenuExtension popup = new PopupMenuExtension(field);
            // The menu is built from the field's current text, so it is rebuilt after each click;
            // ".pdf" is appended at the end and ".txt" is removed without reordering the rest.
            popup.fillMenu();
            assertTrue(item(popup, ".txt").isSelected());
            assertFalse(item(popup, ".pdf").isSelected()); // offered by the PDF print mode
            item(popup, ".pdf").doClick();
            assertEquals(".txt,.prn,.pdf", field.getText());
            popup.fillMenu();
            item(popup, ".txt").doClick();
            assertEquals(".prn,.pdf", field.getText());
        });
    }

    @Test
    void clickTogglesCheckedItemsAndNavbarMarksThePressedItem() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CheckableListModel<String> model = new CheckableListModel<>();
            JList<String> list = new JList<>();
            model.addElement("a");
            model.addElement("b");
            model.configureList(list);
            list.setSize(100, 100);
            // Both rows start checked; the point lies 2 pixels inside the second row's cell, so
            // the press unchecks "b" and leaves only "a".
            press(list, 5, list.getCellBounds(1, 1).y + 2);
            assertEquals(java.util.List.of("a"), model.getCheckedItems());

            JLabel one = new JLabel("1"), two = new JLabel("2");
            InteractiveNavbar navbar = new InteractiveNavbar.Builder().foreground(Color.GRAY)
                    .selectedForeground(Color.GREEN).items(one, two).build();
            navbar.setSelectedItem(one);
            press(two, 1, 1);
            assertEquals(Color.GRAY, one.getForeground());
            assertEquals(Color.GREEN, two.getForeground());
        });
    }
}
