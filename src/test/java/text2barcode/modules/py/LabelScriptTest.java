/*
 * Runs print jobs through a template whose Python script defines a LabelScript class, and checks
 * that the transform's output is what reaches the file printer. A script that raises or floods
 * stderr must fail only its own job, and a script process that has exited must be started again.
 * service wraps a one-line transform body in that class; drop writes the input file into the temp
 * dir.
 */
package text2barcode.modules.py;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import text2barcode.model.T2bTemplate;
import text2barcode.printer.PrintContext;

/** Needs Python 3 with py4j. */
class LabelScriptTest {
    @TempDir
    File dir;

    /**
     * Builds a type 3 (file) template that writes to out.prn. The inner Java class lists the Java
     * interface, so the Python object can be returned as a LabelScript.
     */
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
        // No out.prn means the failed transform stopped the job before anything was written.
        assertFalse(new File(dir, "out.prn").exists());

        // A new job with a working script must still print, so the earlier failure leaves nothing
        // behind that blocks it.
        new PrintContext(service("return data + '!'")).printFile(drop("c.txt", "next"));
        assertEquals("next!", Files.readString(new File(dir, "out.prn").toPath()));
    }

    @Test
    void aScriptThatWritesMuchToStderrFailsTheJobInsteadOfHanging() throws Exception {
        T2bTemplate t = service("return data");
        // 20000 stderr lines run before the class is defined. The 30 s preemptive timeout turns a
        // stall into a test failure, and the error message must mention stderr.
        t.pythonScript = "import sys\nfor i in range(20000): print('warning', i, file=sys.stderr)\n" + t.pythonScript;
        File data = drop("d.txt", "x");
        Exception e = assertTimeoutPreemptively(Duration.ofSeconds(30),
                () -> assertThrows(Exception.class, () -> new PrintContext(t).printFile(data)));
        assertTrue(String.valueOf(e.getMessage()).contains("stderr"), e.getMessage());
        assertFalse(new File(dir, "out.prn").exists());
    }

    @Test
    void anEndedScriptIsStartedAgainWithoutItsOldError() throws Exception {
        // Backslashes become slashes so the path can sit inside a Python string literal without
        // escapes.
        String mark = new File(dir, "started").getPath().replace("\\", "/");
        try (PythonScript python = PythonPortManager.getInstance().create()) {
            // The marker file makes the first run exit with an error, while every later run gets
            // past the check and defines the class.
            python.setScriptFromCode("import os, sys\nif not os.path.exists('" + mark + "'):\n"
                    + "    open('" + mark + "', 'w').close()\n    sys.exit('first start fails')\n"
                    + service("return data + '!'").pythonScript);
            // The first call meets the exited script and must throw IllegalStateException.
            assertThrows(IllegalStateException.class, () -> python.getPythonEntryPoint(LabelScript.ENTRY_CLASS, LabelScript.class));
            // The test waits a second before the second call, which must start the script again
            // without carrying over the first error. Because the marker now exists, transform adds
            // "!".
            Thread.sleep(1000);
            LabelScript entry = python.getPythonEntryPoint(LabelScript.ENTRY_CLASS, LabelScript.class);
            assertEquals("next!", entry.transform("next"));
        }
    }
}
