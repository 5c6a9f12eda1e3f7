package text2barcode.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pdflabelcut.components.PDPanelView;
import pdflabelcut.model.PdfTemplate;
import pdflabelcut.utils.pdf.PdfFileDoc;

import text2barcode.model.T2bTemplate;

public class PdfLabelCutUtils {

    public static List<PdfTemplate> getTemplates() {
        try {
            return PdfTemplate.dao.all();
        } catch (Exception e) {
            Log.e(e);
        }
        return new ArrayList<>();
    }

    public static String extractUuid(String fullIdentifier) {
        // Encuentra la última ocurrencia de ' : '
        int separatorIndex = fullIdentifier.lastIndexOf(" : ");
        // Si la cadena encontrada es válida, devuelve la parte después de ' : '
        if (separatorIndex != -1 && separatorIndex + 3 < fullIdentifier.length())
            return fullIdentifier.substring(separatorIndex + 3);
        // Si no existe la cadena, devuelve la cadena completa
        return fullIdentifier;
    }

    public static boolean cutPdf(T2bTemplate template, File pdfFile) throws Exception {
        String uuid = template.name;
        // tipo de impresora 4: usar la plantilla pdf configurada
        if (template.printerType == 4)
            uuid = template.printerPdf;
        // filtrar uuid
        uuid = extractUuid(uuid);

        return cutPdfByUuid(uuid, pdfFile);
    }

    public static boolean cutPdfByUuid(String uuid, File pdfFile) throws Exception {
        Log.d("PdfLabelCut.cutPdfByUuid '%s' => '%s'", uuid, pdfFile);
        // Cargar la plantilla pdf
        PdfTemplate plantilla = PdfTemplate.dao.find(uuid);
        if (plantilla == null)
            return false;
        // cortar pdf
        try {
            // Leer el pdf
            plantilla.leerPdf(pdfFile);

            PDPanelView pdfPanel = new PDPanelView();
            plantilla.crearPaguinas(pdfPanel);

            PdfFileDoc doc = new PdfFileDoc(plantilla);
            doc.validVersionPrueba = !LicenseManager.get().canTry();
            // cortar y guardar pdf
            return doc.cutPagesAndSave(pdfPanel.pages());

        } finally {
            plantilla.cerrarPdf();
        }
    }

}
