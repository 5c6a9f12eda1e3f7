package text2barcode.model;

import text2barcode.utils.Log;

/** An entry of the services' log: written to the log file. */
public final class T2bLog {

	public static final int LOG = 0;
	public static final int SUCCESS = 1;
	public static final int ERROR = 2;

	private static final String[] TYPES = {"LOG", "SUCCESS", "ERROR"};

	private T2bLog() {
	}

	public static void create(int type, String message) {
		String entry = TYPES[type] + ": " + message;
		if (type == ERROR)
			Log.e(entry);
		else
			Log.i(entry);
	}
}
