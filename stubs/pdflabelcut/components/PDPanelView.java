// Stand-in for the maker's "PDF Label Cut" program (not served by any registry): only the members this program calls.
package pdflabelcut.components;

import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

import pdflabelcut.model.PdfTemplate;

// The pages to cut (the real program shows them in a panel).
public class PDPanelView {

    // One output page: a region of a source page.
    public static class Pagina {
        public final PDDocument documento;
        public final PDPage pagina;
        public final PdfTemplate.Recorte recorte;

        public Pagina(PDDocument documento, PDPage pagina, PdfTemplate.Recorte recorte) {
            this.documento = documento;
            this.pagina = pagina;
            this.recorte = recorte;
        }
    }

    private final List<Pagina> pages = new ArrayList<>();

    public List<Pagina> pages() {
        return pages;
    }
}
