package text2barcode.service;

import java.io.File;

/** A file that a service could not print. */
public class FileWatcherError extends Exception {

	public final String service;
	public final File file;

	public FileWatcherError(String service, File file, Throwable cause) {
		super(service + ": " + (file == null ? "" : file.getName() + ": ") + cause.getMessage(), cause);
		this.service = service;
		this.file = file;
	}
}
