/*
 * Persists named CSV label formats in labels_csv.json under the user data folder, keyed by uid
 * through the shared dao. Both finders turn storage errors into a logged null.
 */
package text2barcode.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.util.Objects;
import java.util.UUID;

import text2barcode.db.JsonListDao;
import text2barcode.utils.FileManager;
import text2barcode.utils.Log;

/** A label format for CSV files: its code holds %column% fields. */
public class T2bLabelCsv {

	public static final JsonListDao<T2bLabelCsv> dao = new JsonListDao<>(
			new File(FileManager.userDataDir, "labels_csv.json"), T2bLabelCsv.class, it -> it.uid);

	/**
	 * The uid is the dao key, so each new format gets a fresh random one.
	 */
	@JsonProperty
	public String uid = UUID.randomUUID().toString();
	@JsonProperty
	public String name = "";
	@JsonProperty
	public String code = "";

	public static T2bLabelCsv findByUid(String uid) {
		try {
			return dao.find(uid);
		} catch (Exception e) {
			Log.e(e);
			return null;
		}
	}

	public static T2bLabelCsv findByName(String name) {
		try {
			// Returns the first format with exactly that name, since nothing here makes names
			// unique.
			for (T2bLabelCsv it : dao.all())
				if (Objects.equals(it.name, name))
					return it;
		} catch (Exception e) {
			Log.e(e);
		}
		return null;
	}

	@Override
	public String toString() {
		return name;
	}
}
