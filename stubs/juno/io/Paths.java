// Stand-in for the juno utility library (not served by any registry): only the members this program calls.
package juno.io;

import java.io.File;

public final class Paths {

    private Paths() {
    }

    /** Joins the parts (Strings or Files) with the platform's separator. */
    public static String join(Object... parts) {
        File file = null;
        for (Object part : parts)
            file = file == null ? new File(String.valueOf(part)) : new File(file, String.valueOf(part));
        return file == null ? "" : file.getPath();
    }
}
