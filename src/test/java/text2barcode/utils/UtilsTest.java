/*
 * Checks Utils.extractStringFromLines on three lines of lpstat output, expecting the text between
 * a start string and an end string on the line that holds the given prefix, or null when no line
 * holds it.
 */
package text2barcode.utils;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UtilsTest {

    static final String LPSTAT = "device for Zebra: usb://Zebra%20Technologies/ZTC%20GK420d?serial=28J1234567&interface=0\n"
            + "device for Office: ipp://192.168.7.20/ipp/print\n"
            + "device for Raw: socket://127.0.0.1\n";

    @Test
    void extractsFromLpstatLines() {
        assertEquals("28J1234567", Utils.extractStringFromLines(LPSTAT, "Zebra: usb://", "?serial=", "&"));
        assertEquals("192.168.7.20", Utils.extractStringFromLines(LPSTAT, "Office: ipp://", "ipp://", "/"));
        // No '/' follows the address on this line, so the test expects the value to run to the end
        // of the line.
        assertEquals("127.0.0.1", Utils.extractStringFromLines(LPSTAT, "Raw: socket://", "socket://", "/"));
        assertNull(Utils.extractStringFromLines(LPSTAT, "Missing: usb://", "?serial=", "&"));
    }
}
