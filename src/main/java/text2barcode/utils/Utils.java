package text2barcode.utils;

public final class Utils {

	private Utils() {
	}

	/**
	 * On the first line containing lineContains, the text after start up to end (or the line's end);
	 * null when there is no such line.
	 */
	public static String extractStringFromLines(String input, String lineContains, String start, String end) {
		if (input == null)
			return null;
		for (String line : input.split("\\R")) {
			if (!line.contains(lineContains))
				continue;
			int from = line.indexOf(start);
			if (from == -1)
				return null;
			from += start.length();
			int to = line.indexOf(end, from);
			return line.substring(from, to == -1 ? line.length() : to);
		}
		return null;
	}
}
