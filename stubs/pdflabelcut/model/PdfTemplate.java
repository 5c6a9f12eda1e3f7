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

import text2barcode.db.JsonMapper;

// A cut template: every page of a PDF is cut into the regions "recortes"; the cut PDF goes to "carpetaSalida".
public class PdfTemplate {
    @JsonProperty public String uuid = UUID.randomUUID().toString();
    @JsonProperty public String nombre = "";
    @JsonProperty public List<Recorte> recortes = new ArrayList<>();
    // Output folder of the cut PDFs ("" = the folder of the source PDF).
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

    public static final Dao dao = new Dao();

    // The templates, kept as a JSON list in ~/PdfLabelCut/plantillas.json.
    public static class Dao {
        private File file() {
            return new File(System.getProperty("user.home"), "PdfLabelCut/plantillas.json");
        }

        public List<PdfTemplate> all() throws Exception {
            File f = file();
            return f.isFile() ? JsonMapper.getInstance().readList(f, PdfTemplate.class) : new ArrayList<>();
        }

        public PdfTemplate find(String uuid) throws Exception {
            for (PdfTemplate t : all())
                if (t.uuid != null && t.uuid.equals(uuid))
                    return t;
            return null;
        }

        public void save(PdfTemplate t) throws Exception {
            List<PdfTemplate> list = all();
            list.removeIf(it -> it.uuid != null && it.uuid.equals(t.uuid));
            list.add(t);
            File f = file();
            f.getParentFile().mkdirs();
            JsonMapper.getInstance().writeObject(f, list);
        }
    }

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
