package text2barcode.printer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import juno.util.Strings;

import text2barcode.UI;
import text2barcode.components.more.DynamicForm;
import text2barcode.utils.Log;

/**
 * <p>This class represents an Input with a @INPUT function of t2b.</p>
 */
public final class Input {

    /** Pattern to find all the inputs in the template. */
    private static final Pattern PATTERN = Pattern.compile("@INPUT\\('([A-z])+','(.)+?'\\)");

    public final Input.Type type;
    public final String name;
    public final String group;
    private OnValueHandler onValueHandler;
    public String value = "";

    public Input(Input.Type type, String name, String group) {
        this.type = type;
        this.name = name;
        this.group = group;
    }

    public OnValueHandler getOnValueHandler() {
        return onValueHandler;
    }

    public void setOnValueHandler(OnValueHandler onValueHandler) {
        this.onValueHandler = onValueHandler;
    }

    /**
     * <p>The type of component to use in input within the GUI.</p>
     */
    public enum Type {
        NONE,
        TEXT,
        MULTILINE,
        NUMBER,
        PHONE,
        DATE,
        TIME,
        LABEL;

        public static Type of(String type) {
            try {
                return valueOf(type.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                return NONE;
            }
        }
    }


    public interface OnValueHandler<V> {

        V getValue() throws Exception;

        void setValue(V value) throws Exception;

        String getFormattedValue() throws Exception;

    }


    @Override
    public String toString() {
        return "Input{" +
                "type=" + type +
                ", name=" + name +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Input input = (Input) o;
        return Objects.equals(name, input.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    /**
     * <p>Find in the content and return a list with the inputs.</p>
     *
     * @param q String where the inputs will be searched.
     * @return List with all the input found.
     */
    public static List<Input> query(String q) {
        Set<Input> inputSet = new LinkedHashSet<>();
        Matcher match = PATTERN.matcher(q);
        while (match.find()) {
            try {
                inputSet.add(Input.of(match.group()));
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        return new ArrayList<>(inputSet);
    }

    /**
     * <p>Creates a new input object.</p>
     *
     * @param input String that contains the query to import the input.
     * @return Input object with the data found in the query.
     */
    public static Input of(String input) {
        String query = input.substring(input.indexOf("@INPUT(") + "@INPUT(".length(), input.lastIndexOf(")"));
        String[] params = query.split(",", 2);
        String type = Strings.subStr(params[0], "'", "'");
        String name = Strings.subStr(params[1], "'", "'");

        return new Input(Input.Type.of(type), name, input);
    }

    /**
     * <p>Returns the content with the inputs replaced by its values.</p>
     *
     * @param content String with the query of all inputs.
     * @param list    List with all inputs of the content.
     * @return String with its inputs replaced.
     * @throws RuntimeException Thrown if the user cancels the input entry dialog.
     */
    public static String replaceInputsInContent(String content, List<Input> list) throws RuntimeException {
        if (!list.isEmpty()) {
            DynamicForm dialog = new DynamicForm(list);
            if (!dialog.showDialog()) {
                throw new RuntimeException("Operation canceled");
            }
            for (Input in : list) {
                Log.d("Input.replaceInputsInContent:\n" +
                        "\ttype:" + in.type + "\n" +
                        "\tname:" + in.name + "\n" +
                        "\tgroup:" + in.group + "\n" +
                        "\tvalue:" + in.value);
                content = content.replace(in.group, in.value);
            }
        }
        return content;
    }


    /**
     * <p>Returns the content with the inputs replaced by their values.<br>
     * It will find the inputs, and enter a dialog, to finally replace with the actual inputs.</p>
     *
     * @param content String that contains the label with the inputs to replace.
     * @return Content with the inputs replaced by their values.
     * @throws RuntimeException Launched if the user manually cancels the input entry dialog.
     */
    public static String processAndReplaceInputValuesInContent(String content) throws RuntimeException {
        List<Input> list = Input.query(content);
        return replaceInputsInContent(content, list);
    }


    /**
     * Inserts additional inputs into the content depending on its printer language:
     * ZPL (before the ^XZ of each label that has fields or graphics),
     * TSPL (before each PRINT 1,1 command), otherwise appended at the end.
     *
     * @param zpl    Content in any printer language.
     * @param inputs Inputs to insert in the content.
     * @return Label content with inputs inserted.
     */
    public static String insertInputsIntoData(String zpl, String inputs) {
        if (Strings.isEmpty(inputs)) {
            return zpl;
        }
        Log.d("Input.insertInputsIntoData: {\n" + inputs + "\n}");


        // ╔═══╦═══════════════╦═══╦═════════╗
        // ║###║#  ZPL mode  #║###║#########║
        // ║###║###############║###║#########║
        // ╚═══╩═══════════════╩═══╩═════════╝
        if (zpl.contains("^XA") && zpl.contains("^XZ")) {
            StringBuilder newZpl = new StringBuilder();
            List<String> zplSegments = Strings.splitNonRegex(zpl, "^XZ", false);
            for (String zplSegment : zplSegments) {
                if (Strings.isBlank(zplSegment)) {
                    continue;
                }
                newZpl.append(zplSegment);
                if (zplSegment.contains("^FD") || zplSegment.contains("^GF")) {
                    newZpl.append(inputs);
                }
                newZpl.append("^XZ\n");
            }
            return newZpl.toString();
        }

        // ╔═══════════════╦═══╦═════════╗
        // ║#  TSPL mode  #║###║#########║
        // ║###############║###║#########║
        // ╚═══════════════╩═══╩═════════╝
        if (zpl.contains("SIZE") && zpl.contains("PRINT")) {
            Pattern pattern = Pattern.compile("\\b(PRINT\\s+1,\\s*1)\\b");
            Matcher matcher = pattern.matcher(zpl);
            // Insert the inputs before every PRINT 1,1 command
            return matcher.replaceAll(Matcher.quoteReplacement(inputs) + "$1");
        }

        // Other
        return zpl + "\n" + inputs;
    }

    public static void main(String[] args) {
        UI.init();
        String content = "^XA \n" +
                "^CI28 \n" +
                "\n" +
                "@INPUT('label','Este es un formulario dinámico')\n" +
                "^CFA,30 \n" +
                "^FO10,0^FD@INPUT('text','Enter Text')^FS \n" +
                "\n" +
                "^CFA,30 \n" +
                "^FO10,30^FD@INPUT('number','Enter Number')^FS \n" +
                "\n" +
                "^CFA,30 \n" +
                "^FO10,60^FD@INPUT('date','Enter Date')^FS \n" +
                "\n" +
                "^CFA,30 \n" +
                "^FO10,90^FD@INPUT('time','Enter Time')^FS \n" +
                "\n" +
                "^CFA,30 \n" +
                "^FO10,120^FDCel: @INPUT('phone','Enter Phone')^FS \n" +
                "\n" +
                "^CFA,30 \n" +
                "^FO10,150^FB200,3,1,L,0^FD@INPUT('multiline','Enter Text Multiline')^FS \n" +
                "\n" +
                "^XZ";

        System.out.println(content);

        content = processAndReplaceInputValuesInContent(content);

        System.out.println("=============================================");
        System.out.println(content);
    }
}
