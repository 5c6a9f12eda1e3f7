package text2barcode.printer;

import com.ribetec.sdk.printer.NetPrinter;
import com.ribetec.sdk.printer.PrinterSocket;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import juno.util.Strings;

import text2barcode.model.T2bLabelCsv;

/**
 * Special commands of a label content: @PRINTER('name') and @FORMAT('name').
 */
public final class LabelContent {

    private static final Pattern PRINTER = Pattern.compile("@PRINTER\\('([^']*)'\\)\\R?");
    private static final Pattern FORMAT = Pattern.compile("@FORMAT\\('([^']*)'\\)\\R?");
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}(:\\d{1,5})?");

    private LabelContent() {
    }

    public static byte[] getBytes(String content, String charset) {
        return content.getBytes(Strings.isEmpty(charset) ? StandardCharsets.UTF_8 : Charset.forName(charset));
    }

    /**
     * Adds a printer for each @PRINTER('name') command: an IPv4 "host[:port]" is a network printer,
     * any other name a driver printer.
     *
     * @return The content without the commands.
     */
    public static String extractPrinterNames(String content, List<PrinterSocket> out) {
        return extract(content, PRINTER, name -> out.add(createPrinter(name.trim())));
    }

    /**
     * Adds the saved CSV label format named by each @FORMAT('name') command (unknown names are skipped).
     *
     * @return The content without the commands.
     */
    public static String extractLabelFormats(String content, List<T2bLabelCsv> out) {
        return extract(content, FORMAT, name -> {
            T2bLabelCsv format = T2bLabelCsv.findByName(name);
            if (format != null) {
                out.add(format);
            }
        });
    }

    private static String extract(String content, Pattern pattern, Consumer<String> onName) {
        Matcher matcher = pattern.matcher(content);
        StringBuilder sb = new StringBuilder();
        while (matcher.find()) {
            onName.accept(matcher.group(1));
            matcher.appendReplacement(sb, "");
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    private static PrinterSocket createPrinter(String name) {
        if (IPV4.matcher(name).matches()) {
            NetPrinter printer = new NetPrinter(name);
            printer.disconnectionTimeout = 0;
            return printer;
        }
        try {
            return PrinterSocketFactory.createSocketForDriverPrinter(name, false);
        } catch (Exception e) {
            throw new IllegalArgumentException("Printer '" + name + "': " + e.getMessage(), e);
        }
    }

}
