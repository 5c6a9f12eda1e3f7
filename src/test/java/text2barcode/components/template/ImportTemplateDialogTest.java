/*
 * Checks the template import dialog on a folder of exported files: services from .t2bt files are
 * paired with PDF templates from .pdft files, and only checked entries are imported. Each test
 * starts with no saved services and a new list panel whose import button opens the dialog; a
 * malformed file must show an error while other folders still load.
 */
package text2barcode.components.template;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import pdflabelcut.model.PdfTemplate;

import text2barcode.db.JsonMapper;
import text2barcode.model.T2bTemplate;

import static org.junit.jupiter.api.Assertions.*;
import static text2barcode.GuiDriver.*;

@Timeout(120)
class ImportTemplateDialogTest {

    @TempDir Path tmp;
    TemplateListPanel panel;

    @BeforeEach
    void clean() throws Exception {
        for (T2bTemplate t : T2bTemplate.dao.all()) T2bTemplate.dao.delete(t);
        // The JSON file at this path under the home folder is removed too, so each test starts
        // without it.
        new File(System.getProperty("user.home"), "PdfLabelCut/plantillas.json").delete();
        panel = edt(TemplateListPanel::new);
    }

    static T2bTemplate service(String name) {
        T2bTemplate t = new T2bTemplate();
        t.name = name;
        return t;
    }

    static PdfTemplate pdf(String uuid) {
        PdfTemplate p = new PdfTemplate();
        p.uuid = uuid;
        p.nombre = "Label " + uuid;
        return p;
    }

    ImportTemplateDialog open() throws Exception {
        later(panel.btnImport);
        return showing(ImportTemplateDialog.class);
    }

    @Test
    void servicesPairedWithTheirPdfTemplatesAreImported() throws Exception {
        JsonMapper json = JsonMapper.getInstance();
        json.writeObject(tmp.resolve("a.t2bt").toFile(), List.of(service("Cut : U1"), service("Plain")));
        json.writeObject(tmp.resolve("b.pdft").toFile(), List.of(pdf("U1"), pdf("U2")));

        ImportTemplateDialog d = open();
        run(() -> {
            d.txtFolder.setText(tmp.toString());
            // postActionEvent runs inside run, so the folder has been scanned when the assertions
            // below read the models.
            d.txtFolder.postActionEvent();
        });
        assertEquals(1, d.directoryListModel.size());
        ImportDirectoryItem dir = d.directoryListModel.get(0);
        assertSame(dir.templateCheckListModel, edt(() -> d.templateJList.getModel()));
        List<ImportTemplateItem> items = dir.templateCheckListModel.getCheckedItems();
        // Three entries, all checked: the "Cut : U1" service with PDF template U1, "Plain" with no
        // PDF template, and U2 with no service.
        assertEquals(3, items.size());
        assertEquals("U1", items.get(0).pdfTemplate.uuid);
        assertTrue(items.get(0).toString().contains("Cut : U1") && items.get(0).toString().contains("Label U1"));
        assertNull(items.get(1).pdfTemplate);
        assertNull(items.get(2).t2bTemplate);

        // Unchecking "Plain" leaves one service to import, while both PDF templates U1 and U2 must
        // still be stored.
        run(() -> dir.templateCheckListModel.setChecked(1, false));
        later(d.btnImport);
        waitUntil(() -> !d.isShowing() && panel.listModel.size() == 1);
        assertEquals("Cut : U1", panel.listModel.get(0).name);
        assertEquals(1, T2bTemplate.dao.all().size());
        assertNotNull(PdfTemplate.dao.find("U1"));
        assertNotNull(PdfTemplate.dao.find("U2"));
    }

    @Test
    void aFileThatIsNotATemplateListShowsTheErrorAndOtherFoldersLoad() throws Exception {
        Files.createDirectories(tmp.resolve("bad"));
        Files.writeString(tmp.resolve("bad/notes.t2bt"), "not a list");
        Files.createDirectories(tmp.resolve("good"));
        JsonMapper.getInstance().writeObject(tmp.resolve("good/a.t2bt").toFile(), List.of(service("Good")));

        ImportTemplateDialog d = open();
        // invokeLater rather than run: run uses invokeAndWait, which would not return while the
        // modal error dialog is open.
        SwingUtilities.invokeLater(() -> {
            d.txtFolder.setText(tmp.toString());
            d.txtFolder.postActionEvent(); // selects "bad" first: the error dialog blocks here
        });
        JDialog error = errorDialog();
        run(error::dispose);
        // Once the error is closed, both folders are listed and "bad" stays selected with an empty
        // template list.
        waitUntil(() -> d.directoryListModel.size() == 2 && d.templateJList.getModel().getSize() == 0);

        run(() -> d.directoryJList.setSelectedIndex(1));
        assertEquals("Good", edt(() -> d.templateJList.getModel().getElementAt(0).toString()));
        later(d.btnCancel);
        waitUntil(() -> !d.isShowing());
        assertTrue(T2bTemplate.dao.all().isEmpty());
    }
}
