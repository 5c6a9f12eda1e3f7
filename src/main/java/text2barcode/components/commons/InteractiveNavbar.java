/*
 * A Builder collects the colours and labels. Construction paints every label in the normal colour
 * and gives it a hand cursor and a press listener that calls setSelectedItem(). That method
 * repaints the pressed label in the selected colour and all others in the normal colour. Only
 * colours change; the navbar keeps no selection state of its own.
 */
package text2barcode.components.commons;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** A group of labels acting as tabs: the pressed one is painted in the selected colour. */
public class InteractiveNavbar {

    private final Color foreground;
    private final Color selectedForeground;
    /**
     * The same array that was passed to Builder.items(), not a copy.
     */
    private final JLabel[] items;

    private InteractiveNavbar(Builder builder) {
        foreground = builder.foreground;
        selectedForeground = builder.selectedForeground;
        items = builder.items;
        for (JLabel item : items) {
            item.setForeground(foreground);
            item.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            item.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    setSelectedItem(item);
                }
            });
        }
    }

    /**
     * Compares by identity; a component that is not one of the items leaves every label in the
     * normal colour.
     */
    public void setSelectedItem(JComponent selected) {
        for (JLabel item : items) {
            item.setForeground(item == selected ? selectedForeground : foreground);
        }
    }

    public static class Builder {
        private Color foreground = Color.LIGHT_GRAY;
        private Color selectedForeground = Color.WHITE;
        /**
         * Defaults to no items, so build() without items() gives a navbar that does nothing.
         */
        private JLabel[] items = new JLabel[0];

        public Builder foreground(Color color) {
            foreground = color;
            return this;
        }

        public Builder selectedForeground(Color color) {
            selectedForeground = color;
            return this;
        }

        public Builder items(JLabel... labels) {
            items = labels;
            return this;
        }

        public InteractiveNavbar build() {
            return new InteractiveNavbar(this);
        }
    }
}
