// Stand-in for the maker's "PDF Label Cut" program (not served by any registry): only the members this program calls.
package pdflabelcut.utils.pdf;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.util.Matrix;

import pdflabelcut.components.PDPanelView;
import pdflabelcut.model.PdfTemplate;

// Writes the cut pages of a template as one PDF.
public class PdfFileDoc {
    private static final String TRIAL = "TRIAL";

    // Trial version: each page is stamped "TRIAL".
    public boolean validVersionPrueba;
    private final PdfTemplate plantilla;

    public PdfFileDoc(PdfTemplate plantilla) {
        this.plantilla = plantilla;
    }

    // Writes the pages, each one region of a source page, into the template's output folder; false when there is none.
    public boolean cutPagesAndSave(List<PDPanelView.Pagina> pages) throws IOException {
        if (plantilla.carpetaSalida == null || plantilla.carpetaSalida.isEmpty())
            throw new IOException("The PDF template " + plantilla.nombre + " has no output folder");
        if (pages.isEmpty())
            return false;
        try (PDDocument out = new PDDocument()) {
            LayerUtility layers = new LayerUtility(out);
            Map<COSDictionary, PDFormXObject> forms = new HashMap<>();
            for (PDPanelView.Pagina p : pages) {
                PDFormXObject form = forms.get(p.pagina.getCOSObject());
                if (form == null) {
                    form = layers.importPageAsForm(p.documento, p.pagina);
                    forms.put(p.pagina.getCOSObject(), form);
                }
                PdfTemplate.Recorte r = p.recorte;
                float pageHeight = p.pagina.getCropBox().getHeight();
                PDPage page = new PDPage(new PDRectangle(r.w, r.h));
                out.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(out, page)) {
                    cs.saveGraphicsState();
                    cs.transform(Matrix.getTranslateInstance(-r.x, r.y + r.h - pageHeight));
                    cs.drawForm(form);
                    cs.restoreGraphicsState();
                    if (validVersionPrueba)
                        stamp(cs, r.w, r.h);
                }
            }
            out.save(outputFile());
        }
        return true;
    }

    private static void stamp(PDPageContentStream cs, float w, float h) throws IOException {
        PDFont font = PDType1Font.HELVETICA_BOLD;
        float unitWidth = font.getStringWidth(TRIAL) / 1000;
        float size = Math.max(1, Math.min(w * 0.8f / unitWidth, h * 0.5f));
        cs.beginText();
        cs.setNonStrokingColor(Color.RED);
        cs.setFont(font, size);
        cs.newLineAtOffset((w - unitWidth * size) / 2, (h - size * 0.7f) / 2);
        cs.showText(TRIAL);
        cs.endText();
    }

    // "<source name>.pdf" in the output folder, or "<source name> (n).pdf" when taken.
    private File outputFile() {
        File source = plantilla.getArchivo();
        File dir = new File(plantilla.carpetaSalida);
        dir.mkdirs();
        String base = source.getName().replaceFirst("(?i)\\.pdf$", "");
        File f = new File(dir, base + ".pdf");
        for (int n = 1; f.exists(); n++)
            f = new File(dir, base + " (" + n + ").pdf");
        return f;
    }
}
