/*
 * Loads the settings once per process from appdata.json in the user data folder and keeps that
 * object as the shared instance; save writes it back to the same file.
 */
package text2barcode.storage;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.io.Reader;

import text2barcode.db.JsonMapper;
import text2barcode.utils.FileManager;
import text2barcode.utils.Log;

/** Settings of the application kept in the user's data folder. */
public class AppData {

	private static AppData instance;

	@JsonProperty
	public int webPrintPort = 9100;
	/** PKCS12 certificate of the Web API; empty: plain HTTP. */
	@JsonProperty
	public String httpsCertificate = "";
	@JsonProperty
	public String httpsPassphrase = "";

	private static File file() {
		return new File(FileManager.userDataDir, "appdata.json");
	}

	public static synchronized AppData get() {
		if (instance == null) {
			// The defaults stand when the file is missing or cannot be read: the error is logged
			// and the new default object is kept.
			instance = new AppData();
			if (file().exists()) {
				try (Reader reader = JsonMapper.getInstance().openReader(file())) {
					instance = JsonMapper.getInstance().readObject(reader, AppData.class);
				} catch (Exception e) {
					Log.e(e);
				}
			}
		}
		return instance;
	}

	public void save() throws Exception {
		JsonMapper.getInstance().writeObject(file(), this);
	}
}
