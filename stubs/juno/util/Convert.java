// Stand-in for the juno utility library (not served by any registry): only the members this program calls.
package juno.util;

public final class Convert {

    private Convert() {
    }

    /** The value as an int; 0 when it is not a number. */
    public static int toInt(Object value) {
        if (value instanceof Number) return ((Number) value).intValue();
        if (value == null) return 0;
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String toString(Object value) {
        return value == null ? "" : value.toString();
    }
}
