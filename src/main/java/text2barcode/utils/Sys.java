/*
 * Opens web pages and runs external commands: openUrl logs each address before trying the desktop
 * browser or xdg-open and only logs a failure, while run returns all a command printed.
 */
package text2barcode.utils;

import java.awt.Desktop;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;

public final class Sys {

	private Sys() {
	}

	/** Opens the page in the browser: the desktop's, else xdg-open. */
	public static void openUrl(String url) {
		Log.i("Sys.openUrl: " + url);
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(url));
			else
				new ProcessBuilder("xdg-open", url).start();
		} catch (Exception e) {
			Log.e(e);
		}
	}

	/** Runs the command and returns its output. */
	public static String run(String... command) throws Exception {
		// Errors are merged into the output, which is read to its end before waitFor so the
		// process is not held up on an unread stream.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = process.getInputStream()) {
			in.transferTo(out);
		}
		process.waitFor();
		return out.toString();
	}
}
