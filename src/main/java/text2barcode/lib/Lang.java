/*
 * Returns UI texts from the text2barcode/lang/string bundle. With arguments, the text is a
 * String.format pattern, so "%s found" with 3 gives "3 found".
 */
package text2barcode.lib;

import java.util.ResourceBundle;

public final class Lang {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("text2barcode/lang/string");

	private Lang() {
	}

	public static String get(String key, Object... args) {
		String text = bundle.getString(key);
		return args.length == 0 ? text : String.format(text, args);
	}
}
