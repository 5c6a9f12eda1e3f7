/*
 * Static helpers for the program's files: a data folder under the home directory that is made when
 * the class loads, listing, date sorting and deleting of a folder's files, free-name generation,
 * and Swing choosers for a folder or a file. A list from findByNameContaining can go through
 * orderByDate and then delete, since both work on that same mutable list.
 */
package text2barcode.utils;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JFileChooser;

public final class FileManager {

	/** The program's data folder in the user's home. */
	public static final File userDataDir = dir(new File(userHome(), ".text2barcode").getPath());

	private FileManager() {
	}

	public static String userHome() {
		return System.getProperty("user.home");
	}

	/** The folder of the path, created when missing. */
	public static File dir(String path) {
		File dir = new File(path);
		// mkdirs returns false both when the folder already exists and when it cannot be made; the
		// result is not checked, so the File is returned either way.
		dir.mkdirs();
		return dir;
	}

	public static File file(File dir, String name) {
		return new File(dir, name);
	}

	public static List<File> findByNameContaining(File dir, String part) {
		List<File> list = new ArrayList<>();
		// listFiles gives null when dir is not a folder or cannot be read, which yields an empty
		// list; subfolders are skipped and the name test is a case-sensitive substring match.
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files)
				if (f.isFile() && f.getName().contains(part))
					list.add(f);
		return list;
	}

	public static void orderByDate(List<File> files, boolean ascending) {
		Comparator<File> byDate = Comparator.comparingLong(File::lastModified);
		// Sorts the given list in place by modification time; ascending puts the oldest file
		// first.
		files.sort(ascending ? byDate : byDate.reversed());
	}

	public static void delete(List<File> files) {
		for (File f : files)
			f.delete();
	}

	/** A file of the folder named like name that is not taken yet: "a.prn", "a (1).prn", ... */
	public static File generateUniqueFile(String dir, String name) {
		File file = new File(dir, name);
		// Splits at the last dot: for "a.tar.gz" the base is "a.tar" and ext ".gz", so the first
		// try after it is "a.tar (1).gz"; a name without a dot gets " (n)" at its end.
		int dot = name.lastIndexOf('.');
		String base = dot == -1 ? name : name.substring(0, dot);
		String ext = dot == -1 ? "" : name.substring(dot);
		for (int i = 1; file.exists(); i++)
			file = new File(dir, base + " (" + i + ")" + ext);
		return file;
	}

	public static File chooserDirectory(Component parent, String current) {
		return choose(parent, current, JFileChooser.DIRECTORIES_ONLY);
	}

	public static File chooserFile(Component parent, String current) {
		return choose(parent, current, JFileChooser.FILES_ONLY);
	}

	private static File choose(Component parent, String current, int mode) {
		JFileChooser chooser = new JFileChooser(current == null || current.isEmpty() ? null : new File(current));
		chooser.setFileSelectionMode(mode);
		return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}
}
