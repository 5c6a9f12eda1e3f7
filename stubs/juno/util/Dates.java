// Stand-in for the juno utility library (not served by any registry): only the members this program calls.
package juno.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Dates {

    private Dates() {
    }

    public static String format(String pattern) {
        return format(pattern, new Date());
    }

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
