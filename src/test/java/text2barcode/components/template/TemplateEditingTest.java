/*
 * Edits services through the template list panel and its edit dialog, reaching the dialog's
 * private fields by reflection. The tests cover a new service with the required-name check and
 * every section saved, a switch to a network printer followed by deletion, and a CSV service whose
 * label format is chosen from the columns of a sample file. Each test starts with no saved
 * services and a new panel; each click that opens or closes a dialog is posted with later and
 * awaited with showing or waitUntil.
 */
package text2barcode.components.template;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import text2barcode.lib.Lang;
import text2barcode.model.T2bLabelCsv;
import text2barcode.model.T2bTemplate;

import static org.junit.jupiter.api.Assertions.*;
import static text2barcode.GuiDriver.*;

@Timeout(120)
class TemplateEditingTest {

    @TempDir Path tmp;
    TemplateListPanel panel;

    @BeforeEach
    void clean() throws Exception {
        for (T2bTemplate t : T2bTemplate.dao.all()) T2bTemplate.dao.delete(t);
        panel = edt(TemplateListPanel::new);
    }

    EditTemplateDialog open(JButton button) throws Exception {
        later(button);
        return showing(EditTemplateDialog.class);
    }

    /**
     * The field is fetched by its private name and set on the event thread; select does the same
     * for a radio menu item.
     */
    void text(Object dialog, String field, String value) throws Exception {
        JTextField f = get(dialog, field);
        run(() -> f.setText(value));
    }

    void select(Object dialog, String item) throws Exception {
        AbstractButton b = get(dialog, item);
        run(() -> b.setSelected(true));
    }

    void save(EditTemplateDialog d) throws Exception {
        // Waits for the dialog to close, which is the sign that the save went through.
        later(get(d, "btnSave"));
        waitUntil(() -> !d.isShowing());
    }

    @Test
    void newServiceIsSavedAndListed_emptyNameIsRequired() throws Exception {
        EditTemplateDialog d = open(panel.btnNew);
        JTextField name = get(d, "txtName");
        later(get(d, "btnSave"));
        // A save with an empty name sets the required message as the name field's tooltip and
        // keeps the dialog open without storing anything.
        waitUntil(() -> Lang.get("validation.required").equals(name.getToolTipText()));
        assertTrue(d.isShowing());
        assertTrue(T2bTemplate.dao.all().isEmpty());

        text(d, "txtName", "Labels");
        select(d, "rbmiRaw");
        text(d, "txtPath", tmp.toString());
        text(d, "txtLookFileExt", ".txt,.zpl");
        // Print-to-file is saved as printerType 3 with the chosen path, which printername returns.
        select(d, "rbmiPrintToFile");
        text(d, "txtPrintPath", tmp.resolve("out.prn").toString());
        run(() -> {
            d.prefixSuffixPanel.txtPrefix.setText("^XA");
            d.prefixSuffixPanel.txtSuffix.setText("^XZ");
            d.replacementsPanel.tableModel.addRow(new Object[]{"A", "B"});
            d.textInyectionPanel.txtTextInyection.setText("^FO10,10^FDx^FS");
            d.advancedPanel.cbCodepage.setSelectedItem("ISO-8859-1");
        });
        save(d);

        // The list may update after the dialog is gone, so its size is awaited rather than read at
        // once.
        waitUntil(() -> panel.listModel.size() == 1);
        T2bTemplate t = T2bTemplate.dao.all().get(0);
        assertEquals("Labels", panel.listModel.get(0).name);
        assertEquals(T2bTemplate.FilePrintMode.RAW, t.filePrintMode);
        assertEquals(tmp.toString(), t.path);
        assertEquals(".txt,.zpl", t.lookFileExt);
        assertEquals(3, t.printerType);
        assertEquals(tmp.resolve("out.prn").toString(), t.printername());
        assertEquals("^XA", t.prefix);
        assertEquals("^XZ", t.suffix);
        assertEquals("A", t.replacements.get(0).find);
        assertEquals("B", t.replacements.get(0).replace);
        assertEquals("^FO10,10^FDx^FS", t.textInyection);
        assertEquals("ISO-8859-1", t.codepage);
    }

    @Test
    void editToIpPrinterThenDelete() throws Exception {
        T2bTemplate t = new T2bTemplate();
        t.name = "Shop";
        t.path = tmp.toString();
        t.lookFileExt = ".txt";
        t.printerType = 3;
        t.printerPath = tmp.resolve("out.prn").toString();
        T2bTemplate.dao.save(t);
        run(() -> {
            // The service was saved straight to the store, so the panel is reloaded before its
            // first row is selected for editing.
            panel.updateComponent();
            panel.list.setSelectedIndex(0);
        });

        EditTemplateDialog d = open(panel.btnEdit);
        select(d, "rbmiIpPrinter");
        text(d, "txtIpPrinter", "127.0.0.1");
        save(d);
        T2bTemplate saved = T2bTemplate.dao.find(t.uuid);
        // Switching to an IP printer stores printerType 1 and the address as printername, and
        // keeps the name.
        assertEquals(1, saved.printerType);
        assertEquals("127.0.0.1", saved.printername());
        assertEquals("Shop", saved.name);

        d = open(panel.btnEdit);
        // Delete is expected to remove the service without a further dialog, since only the
        // emptied list is awaited.
        later(get(d, "btnDelete"));
        waitUntil(() -> panel.listModel.isEmpty());
        assertNull(T2bTemplate.dao.find(t.uuid));
    }

    @Test
    void csvLabelFormatFromSampleColumns() throws Exception {
        File sample = tmp.resolve("sample.csv").toFile();
        Files.writeString(sample.toPath(), "name;qty;format\nA;1;Big\n");
        T2bLabelCsv big = new T2bLabelCsv();
        big.name = "Big";
        T2bLabelCsv.dao.save(big);

        EditTemplateDialog d = open(panel.btnNew);
        text(d, "txtName", "Csv");
        select(d, "rbmiCsv");
        text(d, "txtPath", tmp.toString());
        later(get(d, "btnCsvLabelFormat"));
        CsvLabelDialog c = showing(CsvLabelDialog.class);
        later(c.btnOk);
        // OK with no sample file marks the file field with the required message and keeps the CSV
        // dialog open.
        waitUntil(() -> Lang.get("validation.required").equals(c.txtFile.getToolTipText()));
        run(() -> {
            c.txtFile.setText(sample.toString());
            c.cbDelimiter.setSelectedItem(";");
            c.chckHeader.setSelected(true);
        });
        JComboBox<Object> formats = c.cbFormat;
        String items = edt(() -> {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < formats.getItemCount(); i++) sb.append(formats.getItemAt(i)).append(',');
            return sb.toString();
        });
        // The format combo offers saved formats such as "Big", followed by one placeholder per
        // header column of the sample file, in column order.
        assertTrue(items.contains("Big,") && items.endsWith(",%name%,%qty%,%format%,"), items);
        // Choosing "%format%" stores that placeholder as formatUid instead of a saved format.
        run(() -> formats.setSelectedItem("%format%"));
        later(c.btnOk);
        waitUntil(() -> !c.isShowing());
        select(d, "rbmiPrintToFile");
        text(d, "txtPrintPath", tmp.resolve("out.prn").toString());
        save(d);

        T2bTemplate t = T2bTemplate.dao.all().get(0);
        assertEquals(T2bTemplate.FilePrintMode.CSV, t.filePrintMode);
        assertEquals(sample.toString(), t.fileConfigurator);
        assertEquals(";", t.fileDelimiter);
        assertTrue(t.firstRecordAsHeader);
        assertEquals("%format%", t.formatUid);
    }
}
