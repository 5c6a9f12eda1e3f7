// Stand-in for the maker's "PDF Label Cut" program (not served by any registry): only the members this program calls.
package pdflabelcut.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

import pdflabelcut.components.PDPanelView;

import text2barcode.db.JsonListDao;

// A cut template: every page of a PDF is cut into the regions "recortes"; the cut PDF goes to "carpetaSalida".
public class PdfTemplate {
    @JsonProperty public String uuid = UUID.randomUUID().toString();
    @JsonProperty public String nombre = "";
    @JsonProperty public List<Recorte> recortes = new ArrayList<>();
    // Output folder of the cut PDFs ("" = none: cutting fails).
    @JsonProperty public String carpetaSalida = "";

    private File archivo;
    private PDDocument documento;

    // A cut region in PDF points, x and y measured from the top-left corner of the page.
    public static class Recorte {
        @JsonProperty public float x, y, w, h;

        public Recorte() {
        }

        public Recorte(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }
    }

    // The templates, kept as a JSON list in ~/PdfLabelCut/plantillas.json.
    public static final JsonListDao<PdfTemplate> dao = new JsonListDao<>(
            new File(System.getProperty("user.home"), "PdfLabelCut/plantillas.json"), PdfTemplate.class, t -> t.uuid);

    public void leerPdf(File file) throws IOException {
        cerrarPdf();
        documento = PDDocument.load(file);
        archivo = file;
    }

    // Adds to the view one page per region of each page of the PDF read.
    public void crearPaguinas(PDPanelView view) {
        for (PDPage page : documento.getPages())
            for (Recorte r : recortes)
                view.pages().add(new PDPanelView.Pagina(documento, page, r));
    }

    public void cerrarPdf() throws IOException {
        if (documento != null) {
            documento.close();
            documento = null;
        }
    }

    // The PDF last read.
    public File getArchivo() {
        return archivo;
    }
}
