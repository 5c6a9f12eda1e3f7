/*
 * Tests PrintContext for each file print mode: raw text to a file printer, printer and format
 * commands inside the file, images as ESC/POS raster or ZPL graphic fields, PDF pages as images or
 * cut by a PDF template, and CSV rows rendered through label formats. Most jobs go to a
 * RecordingPrinter on loopback, whose address template puts in printerUid with printerType 1; type
 * 3 file printers are used where bytes are read back from disk. escPosRaster parses a received
 * ESC/POS job so image tests can count its black dots.
 */
package text2barcode.printer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pdflabelcut.model.PdfTemplate;

import text2barcode.model.T2bLabelCsv;
import text2barcode.model.T2bReplacement;
import text2barcode.model.T2bTemplate;
import text2barcode.model.T2bTemplate.FilePrintMode;

class PrintContextTest {
    @TempDir
    File dir;
    /**
     * There is one listener per test instance, and it is closed after each test so its port is
     * freed.
     */
    final RecordingPrinter net = new RecordingPrinter();

    PrintContextTest() throws Exception {
    }

    @AfterEach
    void close() throws Exception {
        net.close();
    }

    /** A service printing to the 127.0.0.1 printer. */
    T2bTemplate template(FilePrintMode mode, int printerMode) {
        T2bTemplate t = new T2bTemplate();
        t.filePrintMode = mode;
        t.printerMode = printerMode;
        t.printerType = 1;
        t.printerUid = net.address();
        return t;
    }

    File file(String name, String content) throws Exception {
        File f = new File(dir, name);
        Files.writeString(f.toPath(), content);
        return f;
    }

    @Test
    void rawGoesToTheFilePrinterWithPrefixReplacementsInjectionSuffixInTheCodepage() throws Exception {
        T2bTemplate t = template(FilePrintMode.RAW, 0);
        t.printerType = 3;
        t.printerPath = new File(dir, "out/label.prn").getPath();
        new File(dir, "out").mkdir();
        t.prefix = "^XA";
        t.suffix = "^XZ";
        t.replacements.add(new T2bReplacement("foo", "bar"));
        t.textInyection = "^FDinj^FS";
        t.codepage = "ISO-8859-1";

        new PrintContext(t).printFile(file("a.txt", "^FDfoo ñ^FS"));
        // Expected order: prefix, then the content with replacements applied, a newline, the text
        // injection, and the suffix. Everything is encoded as ISO-8859-1, so ñ is one byte.
        assertArrayEquals("^XA^FDbar ñ^FS\n^FDinj^FS^XZ".getBytes(StandardCharsets.ISO_8859_1),
                Files.readAllBytes(new File(dir, "out/label.prn").toPath()));

        // xDivider: two jobs, the second one in a new file
        new PrintContext(t).printFile(file("b.txt", "one xDivider two"));
        // xDivider splits the content into two jobs and is itself dropped. Each job goes to the
        // base file name with " (1)" or " (2)" added, and keeps its spaces ("one " and " two").
        assertEquals("^XAone \n^FDinj^FS^XZ", Files.readString(new File(dir, "out/label (1).prn").toPath()));
        assertEquals("^XA two\n^FDinj^FS^XZ", Files.readString(new File(dir, "out/label (2).prn").toPath()));
    }

    @Test
    void printerCommandAddsAPrinterAndFormatCommandsAreDropped() throws Exception {
        T2bTemplate t = template(FilePrintMode.RAW, 0);
        t.printerType = 3;
        t.printerPath = new File(dir, "copy.prn").getPath();
        List<String> told = new ArrayList<>();
        PrintExecutorFactory factory = new PrintExecutorFactory();
        factory.setPrintListener((printer, data) -> told.add(printer.name() + " " + data.length));

        // @PRINTER adds the recording printer as a second target, and the @FORMAT('none') line is
        // removed, so both printers get the same 14 bytes.
        new PrintContext(t, factory).printFile(file("a.zpl", "@PRINTER('" + net.address() + "')\n@FORMAT('none')\n^XA^FDhi^FS^XZ"));
        assertEquals("^XA^FDhi^FS^XZ", new String(net.next(), StandardCharsets.UTF_8));
        assertEquals("^XA^FDhi^FS^XZ", Files.readString(new File(dir, "copy.prn").toPath()));
        // The listener reports the template's file printer first and the added printer second,
        // each with the 14 bytes of "^XA^FDhi^FS^XZ".
        assertEquals(List.of(t.printerPath + " 14", "127.0.0.1 14"), told);
    }

    @Test
    void aJobWithoutPrinterFails() throws Exception {
        T2bTemplate t = template(FilePrintMode.RAW, 0);
        // printerType 0 takes printerName, which is unset here, so the job has no target.
        t.printerType = 0;
        Exception e = assertThrows(Exception.class, () -> new PrintContext(t).printFile(file("a.zpl", "^XA^XZ")));
        assertTrue(e.getMessage().contains("No printer"), e.getMessage());
    }

    static BufferedImage image(Color left, Color right) {
        BufferedImage img = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(left);
        g.fillRect(0, 0, 50, 50);
        g.setColor(right);
        g.fillRect(50, 0, 50, 50);
        g.dispose();
        return img;
    }

    File png(BufferedImage img) throws Exception {
        File f = File.createTempFile("img", ".png", dir);
        ImageIO.write(img, "png", f);
        return f;
    }

    /** The raster of the GS v 0 command of an ESC/POS job: {width in bytes, height, black dots}. */
    static int[] escPosRaster(byte[] job) {
        // Every job must begin with ESC @, the ESC/POS initialize command.
        assertArrayEquals(new byte[] {0x1B, 0x40}, Arrays.copyOf(job, 2), "ESC @ first");
        for (int i = 0; i + 8 <= job.length; i++) {
            if (job[i] == 0x1D && job[i + 1] == 0x76 && job[i + 2] == 0x30) {
                // GS v 0 is bytes 1D 76 30, then a mode byte, then width in bytes and height in
                // dots, each as a little-endian 16-bit value. For example, bytes 30 00 C0 00 give
                // wb 48 and h 192.
                int wb = (job[i + 4] & 0xFF) | (job[i + 5] & 0xFF) << 8, h = (job[i + 6] & 0xFF) | (job[i + 7] & 0xFF) << 8;
                int black = 0;
                // Each set bit in the wb*h raster bytes is one black dot.
                for (int j = i + 8; j < i + 8 + wb * h; j++) black += Integer.bitCount(job[j] & 0xFF);
                return new int[] {wb, h, black};
            }
        }
        // fail always throws; its generic return type lets it stand as the return value.
        return fail("no GS v 0 raster");
    }

    @Test
    void imageAsEscPosRasterOfWidthWAtPrinterDpiDitheredWithFilter1() throws Exception {
        T2bTemplate t = template(FilePrintMode.IMAGE, 2);
        t.w = 48; // 48 mm at 203 dpi = 384 dots = 48 bytes
        File half = png(image(Color.BLACK, Color.WHITE));
        new PrintContext(t).printFile(half);
        // Scaled to 384 dots wide, the 100x50 image becomes 192 rows, and its black left half is
        // 192 dots wide, which gives 192*192 black dots.
        assertArrayEquals(new int[] {48, 192, 192 * 192}, escPosRaster(net.next()));

        File gray = png(image(Color.GRAY.brighter(), Color.GRAY.brighter()));
        new PrintContext(t).printFile(gray);
        assertEquals(0, escPosRaster(net.next())[2], "light gray is white without dithering");
        // Filter 1 dithers the light gray, so between a tenth and a half of the 384*192 dots must
        // come out black.
        t.imageFilterType = 1;
        new PrintContext(t).printFile(gray);
        int black = escPosRaster(net.next())[2];
        assertTrue(black > 384 * 192 / 10 && black < 384 * 192 / 2, "dithered: " + black);
    }

    @Test
    void imageAsZplGraphicFieldOrRefusedInGenericMode() throws Exception {
        // The 100x50 image becomes 575 x 287 dots. 287 rows of 72 bytes give 20664, the byte count
        // written twice in ^GFA, and the prefix goes before ^XA.
        T2bTemplate t = template(FilePrintMode.IMAGE, 1); // w 0 = 72 mm = 575 dots = 72 bytes a row
        t.prefix = "~JA";
        File half = png(image(Color.BLACK, Color.WHITE));
        new PrintContext(t).printFile(half);
        String zpl = new String(net.next(), StandardCharsets.US_ASCII);
        assertTrue(zpl.startsWith("~JA^XA^FO0,0^GFA,20664,20664,72,FFFF"), zpl.substring(0, 60));
        assertTrue(zpl.endsWith("0000^FS^XZ"));
        // ASCII hex uses two characters per byte, so the data after the header is 20664*2
        // characters long.
        assertEquals(20664 * 2, zpl.length() - "~JA^XA^FO0,0^GFA,20664,20664,72,^FS^XZ".length());

        t.imageRotate = 90; // 50 x 100: 1150 rows
        new PrintContext(t).printFile(half);
        // 1150 rows of 72 bytes each give 82800.
        assertTrue(new String(net.next(), StandardCharsets.US_ASCII).contains("^GFA,82800,82800,72,"));

        // printerMode 0 is generic mode, which refuses images with this exact message.
        t.printerMode = 0;
        Exception e = assertThrows(UnsupportedOperationException.class, () -> new PrintContext(t).printFile(half));
        assertEquals("Generic mode does not support images", e.getMessage());
    }

    File pdf(int pages) throws Exception {
        File f = new File(dir, "in.pdf");
        try (PDDocument doc = new PDDocument()) {
            // The pages are blank 100x100-point pages, since only the page count and size matter.
            for (int i = 0; i < pages; i++) doc.addPage(new PDPage(new PDRectangle(100, 100)));
            doc.save(f);
        }
        return f;
    }

    @Test
    void pdfPagesArePrintedAsImages() throws Exception {
        T2bTemplate t = template(FilePrintMode.PDF, 2);
        new PrintContext(t).printFile(pdf(2));
        // Each of the two pages arrives as its own ESC/POS job, 72 bytes wide because w is 0.
        // isIdle then confirms that no third job came.
        assertEquals(72, escPosRaster(net.next())[0]);
        assertEquals(72, escPosRaster(net.next())[0]);
        assertTrue(net.isIdle());
    }

    @Test
    void pdfLabelCutWritesTheCutPdfStampedAsTrial() throws Exception {
        PdfTemplate cut = new PdfTemplate();
        cut.nombre = "halves";
        // The two crops split each 100-point page into left and right halves, each 50 wide.
        cut.recortes.add(new PdfTemplate.Recorte(0, 0, 50, 100));
        cut.recortes.add(new PdfTemplate.Recorte(50, 0, 50, 100));
        cut.carpetaSalida = new File(dir, "cut").getPath();
        PdfTemplate.dao.save(cut);
        T2bTemplate t = template(FilePrintMode.PDF, 2);
        t.printerType = 4;
        // printerType 4, with printerPdf given as "name : uuid", selects the saved cut template
        // instead of a network printer.
        t.printerPdf = cut.nombre + " : " + cut.uuid;

        new PrintContext(t).printFile(pdf(2));
        try (PDDocument doc = PDDocument.load(new File(dir, "cut/in.pdf"))) {
            // 2 pages x 2 crops give 4 output pages, written under carpetaSalida with the input's
            // file name and stamped with TRIAL. Nothing reaches the network printer.
            assertEquals(4, doc.getNumberOfPages());
            assertEquals(50, doc.getPage(0).getMediaBox().getWidth(), 0.01);
            assertTrue(new PDFTextStripper().getText(doc).contains("TRIAL"));
        }
        assertTrue(net.isIdle());
    }

    static T2bLabelCsv format(String code) throws Exception {
        T2bLabelCsv f = new T2bLabelCsv();
        // Building the name from the generated uid keeps each call's format distinct in the store.
        f.name = "fmt-" + f.uid;
        f.code = code;
        T2bLabelCsv.dao.save(f);
        return f;
    }

    List<String> printCsv(String formatUid, String csv) throws Exception {
        T2bTemplate t = template(FilePrintMode.CSV, 0);
        t.formatUid = formatUid;
        new PrintContext(t).printFile(file("rows.csv", csv));
        List<String> jobs = new ArrayList<>();
        // Collects jobs until none arrives for 500 ms, since the test checks how many labels each
        // CSV yields.
        for (byte[] job; (job = net.poll(500)) != null; ) jobs.add(new String(job, StandardCharsets.UTF_8));
        return jobs;
    }

    @Test
    void csvRowsBecomeLabelsOfTheChosenFormats() throws Exception {
        T2bLabelCsv a = format("A:%name%"), b = format("B:%name%");
        // The header row names the columns and the blank line is skipped, so two rows give two
        // labels with %name% filled in.
        assertEquals(List.of("A:Bob", "A:Amy"), printCsv(a.uid, "name,qty\nBob,1\n\nAmy,2\n"));
        // A formatUid of "%fmt%" takes each row's format from its fmt column, matched by format
        // name.
        assertEquals(List.of("A:Bob", "B:Amy"), printCsv("%fmt%", "fmt,name\n" + a.name + ",Bob\n" + b.name + ",Amy\n"));
        // A @FORMAT command in a cell adds a label in the named format after the row's own label,
        // so the first row prints twice.
        assertEquals(List.of("A:Bob", "B:Bob", "A:Amy"),
                printCsv(a.uid, "name,cmd\nBob,@FORMAT('" + b.name + "')\nAmy,\n"));
    }
}
