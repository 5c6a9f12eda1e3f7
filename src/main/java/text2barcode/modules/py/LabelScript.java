package text2barcode.modules.py;

import juno.util.Strings;

/**
 * What a service's Python script implements: a class named LabelScript with a method
 * transform(data) that returns the data to print, and {@code class Java: implements = [...]}
 * naming this interface.
 */
public interface LabelScript {

    String ENTRY_CLASS = "LabelScript";

    String transform(String data);

    /** Runs the script over the label data; the data as it is when there is no script. */
    static String apply(String script, String data) throws Exception {
        if (Strings.isBlank(script))
            return data;
        try (PythonScript python = PythonPortManager.getInstance().create()) {
            python.setScriptFromCode(script);
            LabelScript entry = python.getPythonEntryPoint(ENTRY_CLASS, LabelScript.class);
            return entry.transform(data);
        }
    }
}
