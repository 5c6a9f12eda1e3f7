/*
 * Listens on an ephemeral loopback port and queues each accepted connection's full byte stream as
 * one job. Tests read jobs with poll, next or isIdle. A daemon thread accepts connections until
 * close shuts the server socket.
 */
package text2barcode.printer;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A network printer on 127.0.0.1: every connection's bytes, read to its end, are one job. */
final class RecordingPrinter implements AutoCloseable {
    final ServerSocket server;
    private final BlockingQueue<byte[]> jobs = new LinkedBlockingQueue<>();

    RecordingPrinter() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            // Once close() makes accept throw, this check sees the closed socket and ends the
            // thread.
            while (!server.isClosed()) {
                // readAllBytes returns only when the sender closes, so each job ends with its
                // connection.
                try (Socket s = server.accept(); InputStream in = s.getInputStream()) {
                    jobs.add(in.readAllBytes());
                } catch (IOException e) {
                    // closed
                }
            }
        });
        // The thread is a daemon so that a blocked accept never keeps the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    /** "127.0.0.1:PORT", as a NetPrinter takes it. */
    String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** The next job, or null when none comes within ms. */
    byte[] poll(long ms) throws InterruptedException {
        return jobs.poll(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Waits up to 10 s and fails the test instead of returning null.
     */
    byte[] next() throws InterruptedException {
        byte[] job = poll(10000);
        assertNotNull(job, "no job received");
        return job;
    }

    /**
     * 300 ms with no job counts as idle; a job that arrives later is not seen here.
     */
    boolean isIdle() throws InterruptedException {
        return poll(300) == null;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
