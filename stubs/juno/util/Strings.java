// Stand-in for the juno utility library (not served by any registry): only the members this program calls.
package juno.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Strings {

    private Strings() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    /** The text between the first {@code start} and the next {@code end}; "" when either is absent. */
    public static String subStr(String s, String start, String end) {
        if (s == null) return "";
        int i = s.indexOf(start);
        if (i < 0) return "";
        i += start.length();
        int j = s.indexOf(end, i);
        return j < 0 ? "" : s.substring(i, j);
    }

    /** Splits on the literal delimiter; with keepDelimiter each piece but the last keeps its delimiter. */
    public static List<String> splitNonRegex(String s, String delimiter, boolean keepDelimiter) {
        List<String> list = new ArrayList<>();
        int from = 0, i;
        while ((i = s.indexOf(delimiter, from)) >= 0) {
            list.add(s.substring(from, keepDelimiter ? i + delimiter.length() : i));
            from = i + delimiter.length();
        }
        list.add(s.substring(from));
        return list;
    }

    public static String join(Collection<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(item);
        }
        return sb.toString();
    }
}
