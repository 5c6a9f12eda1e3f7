package text2barcode.printer;

import com.ribetec.sdk.Unit;
import com.ribetec.sdk.escpos.EscPos;
import com.ribetec.sdk.escpos.image.BitImageConfig;
import com.ribetec.sdk.graphics.FloydSteinbergDithering;
import com.ribetec.sdk.graphics.GrayScale;
import com.ribetec.sdk.graphics.PixelImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import juno.util.Strings;

import text2barcode.model.T2bReplacement;
import text2barcode.model.T2bTemplate;
import text2barcode.utils.Log;

public class EscPosPrintStrategy implements PrintStrategy {


    @Override
    public void printRaw(String data, T2bTemplate template, PrintExecutor executor) throws Exception {
        Log.d("EscPosPrintStrategy.printRaw: len:%s", data.length());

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
        Log.d("EscPosPrintStrategy.printGraphics: w:" + image.getWidth() + " h:" + image.getHeight());

        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {

            writeToOutputStream(baos, template.prefix, template.codepage, executor);
            prepareLabelImage(baos, image, template);
            writeToOutputStream(baos, template.suffix, template.codepage, executor);

            executor.print(baos.toByteArray());
        }
    }

    private static void writeToOutputStream(ByteArrayOutputStream baos, String content, String charset, PrintExecutor executor) throws Exception {
        if (Strings.isNotEmpty(content)) {
            String labelContent = executor.compile(content, charset);
            byte[] bytes = LabelContent.getBytes(labelContent, charset);
            baos.write(bytes);
        }
    }

    /**
     * Prepares the label image by adjusting size and applying dithering based on the template settings.
     *
     * @param template The T2bTemplate model.
     */
    private void prepareLabelImage(OutputStream out, PixelImage image, T2bTemplate template) throws IOException {
        if (template.imageRotate != 0) {
            image = image.rotate(template.imageRotate);
        }

        // Resize the image based on DPI and desired width
        int maxWidth = template.w == 0.0f ?
                Unit.MM.toDots(72f, template.printerDpi) :
                Unit.MM.toDots(template.w, template.printerDpi);

        int maxHeight = (image.getHeight() * maxWidth) / image.getWidth();
        PixelImage newImage = image.createResized(maxWidth, maxHeight);

        // Apply dithering if required
        if (template.imageFilterType == 1) {
            newImage.transform(new FloydSteinbergDithering(GrayScale.DEFAULT));
        }

        // Create EscPos object
        EscPos esc = new EscPos(out);
        esc.init();
        esc.write(newImage,
                new BitImageConfig(127)
                        .setJustification(EscPos.Justification.Left_Default));

    }
}
