package text2barcode.components.template;

import java.io.File;

import pdflabelcut.model.PdfTemplate;

import text2barcode.model.T2bTemplate;

/** One importable entry: a service, a PDF Label Cut template, or a service paired with its PDF template. */
public class ImportTemplateItem {

    public final T2bTemplate t2bTemplate;
    public final PdfTemplate pdfTemplate;

    public ImportTemplateItem(T2bTemplate t2bTemplate, PdfTemplate pdfTemplate) {
        this.t2bTemplate = t2bTemplate;
        this.pdfTemplate = pdfTemplate;
    }

    /** The type a file holds a list of: `.t2bt` services, `.pdft` PDF templates; other files are read as plain JSON lists and skipped. */
    public static Class<?> getClassForExtension(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".t2bt")) {
            return T2bTemplate.class;
        }
        if (name.endsWith(".pdft")) {
            return PdfTemplate.class;
        }
        return Object.class;
    }

    public static boolean isT2bTemplate(Class<?> classOf) {
        return classOf == T2bTemplate.class;
    }

    public static boolean isPdfTemplate(Class<?> classOf) {
        return classOf == PdfTemplate.class;
    }

    @Override
    public String toString() {
        if (t2bTemplate == null) {
            return pdfTemplate == null ? "" : pdfTemplate.nombre;
        }
        return pdfTemplate == null ? t2bTemplate.name : t2bTemplate.name + "  (PDF: " + pdfTemplate.nombre + ")";
    }
}
