/*
 * Lets the normal text field painting run, then draws the hint over it when the text is empty.
 */
package text2barcode.components.commons;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.text.JTextComponent;

/** A text field look that paints a gray hint while the field is empty. */
public class HintTextFieldUI extends BasicTextFieldUI {

    private final String hint;

    public HintTextFieldUI(String hint) {
        this.hint = hint;
    }

    @Override
    protected void paintSafely(Graphics g) {
        super.paintSafely(g);
        JTextComponent field = getComponent();
        if (field.getText().isEmpty() && hint != null) {
            Insets insets = field.getInsets();
            g.setColor(Color.GRAY);
            g.setFont(field.getFont());
            int textHeight = g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent();
            // This baseline centres the glyphs vertically: with height 24, ascent 12 and descent
            // 3, textHeight is 9 and y is (24+9)/2 = 16.
            int y = (field.getHeight() + textHeight) / 2;
            g.drawString(hint, insets.left + 2, y);
        }
    }
}
