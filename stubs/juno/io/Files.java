// Stand-in for the juno utility library (not served by any registry): only the members this program calls.
package juno.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public final class Files {

    private Files() {
    }

    public static void write(File file, CharSequence text, boolean append, String charset) throws IOException {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, append), charset)) {
            out.append(text);
        }
    }
}
