/*
 * Holds key/value preferences in memory, loaded once from pref.properties in the user data folder
 * by the lazily created user() instance. put only changes memory, and commit writes every entry
 * back to the file.
 */
package text2barcode.db;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import text2barcode.utils.FileManager;
import text2barcode.utils.Log;

/** User preferences, kept in a properties file of the user's data folder. */
public final class Pref {

	private static Pref user;

	private final File file;
	private final Properties props = new Properties();

	private Pref(File file) {
		this.file = file;
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				props.load(in);
			} catch (Exception e) {
				Log.e(e);
			}
		}
	}

	public static synchronized Pref user() {
		if (user == null)
			user = new Pref(new File(FileManager.userDataDir, "pref.properties"));
		return user;
	}

	public boolean getBool(String key, boolean def) {
		String value = props.getProperty(key);
		// Any stored value other than "true", ignoring case, reads as false.
		return value == null ? def : Boolean.parseBoolean(value);
	}

	public String getString(String key, String def) {
		return props.getProperty(key, def);
	}

	public void put(String key, Object value) {
		// Stored as text, so a null value becomes "null".
		props.setProperty(key, String.valueOf(value));
	}

	public void commit() {
		try (OutputStream out = new FileOutputStream(file)) {
			props.store(out, null);
		} catch (Exception e) {
			Log.e(e);
		}
	}
}
