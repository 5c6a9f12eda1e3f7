/*
 * Prints through a CUPS raw queue, added with lpadmin, whose socket URI points at a loopback
 * listener on port 9100. The first job goes through the queue. With hardware acceleration on, the
 * factory must return a NetPrinter and the bytes go straight to that socket. The queue is removed
 * in a finally block even if an assertion fails.
 */
package text2barcode.printer;

import static org.junit.jupiter.api.Assertions.*;

import com.ribetec.sdk.printer.NetPrinter;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import text2barcode.model.T2bTemplate;

/** Needs CUPS (cupsd running): a raw queue sends to a printer on 127.0.0.1:9100. */
class DriverPrinterCupsTest {
    static final String QUEUE = "T2B_TEST";

    /**
     * Merges stderr into stdout, so a non-zero exit fails with the full command and its output.
     */
    static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), String.join(" ", command) + ": " + out);
    }

    static String receive(ServerSocket server) throws Exception {
        // accept waits at most 30 s. Reading to end of stream relies on the sender closing its
        // connection after the job.
        server.setSoTimeout(30000);
        try (Socket s = server.accept(); InputStream in = s.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void printsThroughTheQueueAndStraightToItsSocketWithHardwareAcceleration() throws Exception {
        // A socket URI with no port uses 9100, so the listener is bound before the queue exists
        // and both jobs have somewhere to connect.
        try (ServerSocket printer = new ServerSocket(9100, 50, InetAddress.getLoopbackAddress())) {
            run("lpadmin", "-p", QUEUE, "-E", "-v", "socket://127.0.0.1", "-m", "raw");
            try {
                T2bTemplate t = new T2bTemplate();
                t.printerType = 0;
                t.printerName = QUEUE;
                t.isHardwareAcceleration = false;
                new PrintContext(t).printRaw("^XA^FDcups^FS^XZ");
                assertEquals("^XA^FDcups^FS^XZ", receive(printer));

                t.isHardwareAcceleration = true;
                // With acceleration on, the queue's socket URI is used directly instead of the
                // driver path.
                assertInstanceOf(NetPrinter.class, PrinterSocketFactory.create(t));
                new PrintContext(t).printRaw("^XA^FDdirect^FS^XZ");
                assertEquals("^XA^FDdirect^FS^XZ", receive(printer));
            } finally {
                run("lpadmin", "-x", QUEUE);
            }
        }
    }
}
