/*
 * Logs an exception, then shows its message in a modal dialog titled Error over the parent.
 */
package text2barcode.utils;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class SwingUtil {

	private SwingUtil() {
	}

	public static void showError(Component parent, Exception e) {
		Log.e(e);
		JOptionPane.showMessageDialog(parent, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	}
}
