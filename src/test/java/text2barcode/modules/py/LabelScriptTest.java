package text2barcode.modules.py;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import text2barcode.model.T2bTemplate;
import text2barcode.printer.PrintContext;

/** Needs Python 3 with py4j. */
class LabelScriptTest {
    @TempDir
    File dir;

    T2bTemplate service(String transform) {
        T2bTemplate t = new T2bTemplate();
        t.printerType = 3;
        t.printerPath = new File(dir, "out.prn").getPath();
        t.pythonScript = "class LabelScript:\n"
                + "    def transform(self, data):\n"
                + "        " + transform + "\n"
                + "    class Java:\n"
                + "        implements = ['text2barcode.modules.py.LabelScript']\n";
        return t;
    }

    File drop(String name, String content) throws Exception {
        File f = new File(dir, name);
        Files.writeString(f.toPath(), content);
        return f;
    }

    @Test
    void theScriptTransformsTheDataBeforePrinting() throws Exception {
        new PrintContext(service("return data.upper()")).printFile(drop("a.txt", "^xa^fdhello^fs^xz"));
        assertEquals("^XA^FDHELLO^FS^XZ", Files.readString(new File(dir, "out.prn").toPath()));
    }

    @Test
    void aScriptErrorFailsTheJobAndTheNextJobRuns() throws Exception {
        Exception e = assertThrows(Exception.class,
                () -> new PrintContext(service("raise ValueError('no label here')")).printFile(drop("b.txt", "x")));
        assertTrue(String.valueOf(e.getMessage()).contains("no label here"), e.getMessage());
        assertFalse(new File(dir, "out.prn").exists());

        new PrintContext(service("return data + '!'")).printFile(drop("c.txt", "next"));
        assertEquals("next!", Files.readString(new File(dir, "out.prn").toPath()));
    }
}
