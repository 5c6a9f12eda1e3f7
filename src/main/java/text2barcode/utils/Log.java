/*
 * Appends timestamped, type-tagged lines to one log file per day inside the log directory. Class
 * initialization first prunes the directory down to five log files, then resolves the file named
 * by today's date. Every message is built by format, printed to the console only when isDebug is
 * true, and then appended as UTF-8. Failures while writing are swallowed. The d methods write only
 * in debug mode, while i and e always write.
 */
package text2barcode.utils;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import juno.io.Files;
import juno.util.Dates;

import text2barcode.config.AppConfigs;

public final class Log {

    enum Type {
        INFO("I"),
        DEBUG("D"),
        ERROR("E");

        public final String letra;

        Type(String letra) {
            this.letra = letra;
        }

        @Override
        public String toString() {
            return letra;
        }

    }

    /**
     * Static field initializers and the static block run in textual order, so path is already set
     * when the block below prunes it.
     */
    private static final File path = FileManager.dir(AppConfigs.PATH_LOG_DEBUG);

    private static final File file;

    static {
        // conservar solo 5 archivos de log, borrar el resto
        deleteOldestLogs(path, 5);
        // siempre se escribirá en modo append
        file = FileManager.file(path, Dates.format("yyyy-MM-dd") + ".log");
        // This must come after file is assigned, because write appends to file().
        d("Log.init file:'" + file + "' debug:" + isDebug());
    }

    private Log() {
    }

    public static boolean isDebug() {
        return false;
    }

    public static File path() {
        return path;
    }

    public static File file() {
        return file;
    }

    public static String ftime() {
        return Dates.format("HH:mm:ss.SSS");
    }

    /**
     * Produces "[T] [HH:mm:ss.SSS]  text", where T is the type's letter and there are two spaces
     * before the text. The caller adds the newline.
     */
    private static StringBuilder format(Type type, CharSequence message) {
        return new StringBuilder()
                .append("[")
                .append(type)
                .append("] [")
                .append(ftime())
                .append("]  ")
                .append(message);
    }

    /**
     * Any file whose name contains ".log" counts. The first count entries of the list, as ordered
     * by FileManager.orderByDate(files, false), are kept and all the others are deleted. When
     * there are count files or fewer, nothing is deleted.
     */
    public static void deleteOldestLogs(File path, int count) {
        List<File> files = FileManager.findByNameContaining(path, ".log");
        FileManager.orderByDate(files, false);

        List<File> list = new ArrayList<>(files.size());
        int len = Math.min(files.size(), count);
        for (int i = 0; i < len; i++)
            list.add(files.get(i));

        // After this, files holds only the entries beyond the first count, which are the ones to
        // delete.
        files.removeAll(list);
        FileManager.delete(files);
    }

    public static void write(CharSequence text) {
        try {
            // The true flag means append, so repeated runs on the same day add to one file.
            Files.write(file(), text, true, "UTF-8");
        } catch (Exception ignored) {
        }
    }

    public static void write(Type type, CharSequence message) {
        StringBuilder cs = format(type, message);
        if (isDebug())
            System.out.println(cs);

        write(cs.append("\n"));
    }

    public static void write(Type type, Throwable message) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stack trace is captured into memory so it can be prefixed and appended like any
        // other message.
        message.printStackTrace(new PrintStream(bytes));

        StringBuilder cs = format(type, bytes.toString());
        if (isDebug())
            System.err.println(cs);

        write(cs.append("\n"));
    }

    /**
     * The message is only formatted when debug is on, so disabled debug calls cost no formatting.
     */
    public static void d(String format, Object... vars) {
        if (isDebug())
            d(String.format(format, vars));
    }

    public static void d(String message) {
        if (isDebug())
            write(Type.DEBUG, message);
    }

    public static void d(String label, Icon icon) {
        // The icon's size is read before the debug check, so icon must not be null even when debug
        // is off.
        d(label + " : w=%s, h=%s", icon.getIconWidth(), icon.getIconHeight());
    }

    public static void d(String label, Rectangle2D rect) {
        d(label + " : x=%s, y=%s, w=%s, h=%s", rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public static void i(String format, Object... vars) {
        i(String.format(format, vars));
    }

    public static void i(String message) {
        write(Type.INFO, message);
    }

    public static void e(String message) {
        write(Type.ERROR, message);
    }

    public static void e(Exception message) {
        write(Type.ERROR, message);
    }

    public static void e(String format, Object... vars) {
        e(String.format(format, vars));
    }

}
