/*
 * Represents one directory offered for template import and turns its files into a checkable list
 * of importable items. `updateTemplateList` reads each regular file as a list of templates, using
 * the class chosen from the file extension. It sorts them into `T2bTemplate` and `PdfTemplate`
 * lists, pairs them by uuid through `join`, and fills `templateCheckListModel`. `configureList`
 * binds that model to a `JList`, and `toString` gives the directory name for display.
 */
package text2barcode.components.template;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

import pdflabelcut.model.PdfTemplate;

import text2barcode.components.commons.CheckableListModel;
import text2barcode.db.JsonMapper;
import text2barcode.model.T2bTemplate;
import text2barcode.utils.PdfLabelCutUtils;

public class ImportDirectoryItem {
    public final File directory;
    /**
     * Shared with any `JList` passed to `configureList`, so refilling it updates the bound list.
     */
    public final CheckableListModel<ImportTemplateItem> templateCheckListModel = new CheckableListModel<>();
    
    public ImportDirectoryItem(File directory) {
        this.directory = directory;
    }
    
    /**
     * The model is cleared first so repeated calls don't duplicate entries. A read error
     * propagates after the clear, leaving the list empty. `directory` must be a readable
     * directory, because the result of `listFiles` is iterated without a null check.
     */
    public void updateTemplateList() throws Exception {
        templateCheckListModel.clear();
        
        JsonMapper jsonMapper = JsonMapper.getInstance();
        List<T2bTemplate> t2bTemplateList = new ArrayList<>();
        List<PdfTemplate> pdfTemplateList = new ArrayList<>();
        
        //Lee las plantillas de cada fichero del directorio
        for (File file : directory.listFiles()) {
            if (file.isFile()) {                
                Class<?> classOf = ImportTemplateItem.getClassForExtension(file);
                // The raw list is added unchecked; its element type depends on `classOf`. Files
                // whose class is neither template type are read and then ignored.
                List plantillas = jsonMapper.readList(file, classOf);
                if (ImportTemplateItem.isT2bTemplate(classOf)) {
                    t2bTemplateList.addAll(plantillas);
                }
                else if (ImportTemplateItem.isPdfTemplate(classOf)) {
                    pdfTemplateList.addAll(plantillas);
                }
            }
        }        
        List<ImportTemplateItem> list = join(t2bTemplateList, pdfTemplateList);
        for (ImportTemplateItem it : list) {
            templateCheckListModel.addElement(it);
        }
    }
    
    public void configureList(JList jList) {
        templateCheckListModel.configureList(jList);
    }
    
    @Override
    public String toString() {
        return directory.getName();
    }

    /**
     * Linear search that returns the index of the first `PdfTemplate` whose uuid equals the given
     * one, or -1 if none matches.
     */
    public static int indexOf(List<PdfTemplate> pdfTemplateList, String uuid) {
        for(int i = 0; i < pdfTemplateList.size(); i++) {
            PdfTemplate pdfTemplate = pdfTemplateList.get(i);
            if (pdfTemplate.uuid.equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Pairs each `T2bTemplate` with the first PDF template whose uuid matches the one extracted
     * from its name. Matched PDF templates are removed from the passed list, so each is used once,
     * and the caller's list is modified. For example, T2b [A(u1), B(u2)] with PDF [P(u2), Q(u3)]
     * gives (A, null), (B, P), (null, Q).
     */
    public static List<ImportTemplateItem> join(List<T2bTemplate> t2bTemplateList, List<PdfTemplate> pdfTemplateList) {
        List<ImportTemplateItem> result = new ArrayList<>();
        for (T2bTemplate t2bTemplate : t2bTemplateList) {
            String uuid = PdfLabelCutUtils.extractUuid(t2bTemplate.name);
            int index = indexOf(pdfTemplateList, uuid);
            if (index != -1) {
                PdfTemplate pdfTemplate = pdfTemplateList.remove(index);
                result.add(new ImportTemplateItem(t2bTemplate, pdfTemplate));
            }
            else {
                result.add(new ImportTemplateItem(t2bTemplate, null));
            }            
        }
        for (PdfTemplate pdfTemplate : pdfTemplateList) {
            result.add(new ImportTemplateItem(null, pdfTemplate));
        }
        return result;
    }
}
