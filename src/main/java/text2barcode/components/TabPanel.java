/*
 * Contract for content panels that refresh themselves when shown or updated.
 */
package text2barcode.components;

public interface TabPanel {
    void updateComponent();
}
