package text2barcode.printer;

import com.ribetec.sdk.graphics.PixelImage;

import juno.util.Strings;

import text2barcode.model.T2bReplacement;
import text2barcode.model.T2bTemplate;
import text2barcode.utils.Log;

/**
 * Generic print strategy for text-based printer languages such as:
 * - ZPL
 * - TSPL
 */
public class GenericPrintStrategy implements PrintStrategy {

    @Override
    public void printRaw(String data, T2bTemplate template, PrintExecutor executor) throws Exception {
        Log.d("GenericPrintStrategy.printRaw: len:%s", data.length());

        // Concatenate Prefix, Data, Suffix as-is
        StringBuilder contentBuilder = new StringBuilder();
        appendIfNotEmpty(contentBuilder, template.prefix);
        contentBuilder.append(prepareLabelData(data, template));
        appendIfNotEmpty(contentBuilder, template.suffix);

        executor.execute(contentBuilder.toString(), template.codepage);
    }


    /**
     * Prepares the label data by applying replacements and Input injection.
     *
     * @param data The raw label content.
     * @param t2bt The T2bTemplate model.
     * @return The processed label data.
     */
    protected String prepareLabelData(String data, T2bTemplate t2bt) {
        data = T2bReplacement.applyAllReplacements(data, t2bt.replacements);
        return Input.insertInputsIntoData(data, t2bt.textInyection);
    }

    /**
     * Appends the value to the contentBuilder if it's not null or empty.
     *
     * @param contentBuilder The StringBuilder to append to.
     * @param value          The value to append.
     */
    public static void appendIfNotEmpty(StringBuilder contentBuilder, String value) {
        if (Strings.isNotEmpty(value)) {
            contentBuilder.append(value);
        }
    }


    @Override
    public void printGraphics(PixelImage image, T2bTemplate template, PrintExecutor executor) throws Exception {
        Log.d("GenericPrintStrategy.printGraphics: w:" + image.getWidth() + " h:" + image.getHeight());
        //not supported here for ZPL/TSPL
        throw new UnsupportedOperationException("Generic mode does not support images");
    }


}
