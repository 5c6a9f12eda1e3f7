/*
 * Tests template replacement rules and the template store. Replacements run in list order, each on
 * the previous rule's output. Saving, finding by uuid, JSON output and deleting keep each record's
 * fields and leave other records alone.
 */
package text2barcode.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import text2barcode.db.JsonMapper;

class T2bTemplateTest {

    @Test
    void replacementsApplyInOrder() {
        List<T2bReplacement> rules = List.of(new T2bReplacement("^PW400", "^PW800"),
                new T2bReplacement("Ltd", "S.A."), new T2bReplacement("S.A.", "SA"));
        // Order matters here: "Ltd" becomes "S.A.", and the third rule then turns that into "SA".
        // A rule that ran first on the original text would never see "S.A.".
        assertEquals("^XA^PW800^FDACME SA^FS^XZ", T2bReplacement.applyAllReplacements("^XA^PW400^FDACME Ltd^FS^XZ", rules));
    }

    @Test
    void daoKeepsEveryField() throws Exception {
        T2bTemplate a = new T2bTemplate();
        a.name = "Shipping";
        a.serviceType = T2bTemplate.ServiceType.lanShare;
        a.filePrintMode = T2bTemplate.FilePrintMode.CSV;
        a.printerType = 1;
        a.printerUid = "127.0.0.1:9100";
        a.replacements.add(new T2bReplacement("a", "b"));
        a.w = 58.5f;
        a.firstRecordAsHeader = false;
        a.pythonScript = "print(1)";
        T2bTemplate b = new T2bTemplate();
        b.name = "Second";
        // Two records are saved so that the delete below can show that only the matching uuid is
        // removed.
        T2bTemplate.dao.save(a);
        T2bTemplate.dao.save(b);

        T2bTemplate read = T2bTemplate.dao.find(a.uuid);
        assertEquals("Shipping", read.name);
        assertEquals(T2bTemplate.ServiceType.lanShare, read.serviceType);
        assertEquals(T2bTemplate.FilePrintMode.CSV, read.filePrintMode);
        // With printerType 1, printername() is expected to give the printerUid that was set.
        assertEquals("127.0.0.1:9100", read.printername());
        assertEquals("b", read.replacements.get(0).replace);
        assertEquals(58.5f, read.w);
        assertFalse(read.firstRecordAsHeader);
        assertEquals("print(1)", read.pythonScript);
        // printerDpi was never set, so 203 is the value a stored and reread record carries by
        // default.
        assertEquals(203, read.printerDpi);
        assertTrue(JsonMapper.getInstance().toString(read).contains("\"name\":\"Shipping\""));

        T2bTemplate.dao.delete(read);
        assertNull(T2bTemplate.dao.find(a.uuid));
        assertNotNull(T2bTemplate.dao.find(b.uuid));
        T2bTemplate.dao.delete(b);
    }
}
