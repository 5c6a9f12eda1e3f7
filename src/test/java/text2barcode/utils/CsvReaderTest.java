/*
 * Tests CsvReader on small files: the read helper writes the given text as data.csv in a temporary
 * folder and builds a reader that ignores empty lines, and each test steps through the records
 * with next(), reading values by column name or by index.
 */
package text2barcode.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvReaderTest {

    /**
     * JUnit fills this with a new temporary directory for each test and deletes it afterwards, so
     * the fixed file name data.csv cannot clash between tests.
     */
    @TempDir
    File dir;

    private CsvReader read(String csv, boolean header, String delimiter) throws Exception {
        File file = new File(dir, "data.csv");
        Files.writeString(file.toPath(), csv);
        return new CsvReader.Builder(file, "UTF-8").setSkipHeaderRecord(header).setDelimiter(delimiter)
                .setIgnoreEmptyLines(true).build();
    }

    @Test
    void headerGivesColumnsAndValuesByName() throws Exception {
        // The test expects the blank lines to be skipped, so only the two data rows count as
        // records after the header: next() is true twice and then false.
        try (CsvReader reader = read("sku;name\n\n1;Pen\n\n2;Box\n", true, ";")) {
            assertEquals(List.of("sku", "name"), reader.getColumnNames());
            assertTrue(reader.next());
            assertEquals("Pen", reader.getValue("name"));
            assertTrue(reader.next());
            assertEquals("2", reader.getValue(0));
            assertEquals(2, reader.getValueCount());
            assertFalse(reader.next());
        }
    }

    @Test
    void withoutHeaderTheFirstLineIsARecord() throws Exception {
        // With the header not skipped, the test expects getColumnNames() to give null and the line
        // sku,name to be read as the first of two records.
        try (CsvReader reader = read("sku,name\n1,Pen\n", false, ",")) {
            assertNull(reader.getColumnNames());
            assertTrue(reader.next());
            assertEquals("name", reader.getValue(1));
            assertTrue(reader.next());
            assertFalse(reader.next());
        }
    }
}
