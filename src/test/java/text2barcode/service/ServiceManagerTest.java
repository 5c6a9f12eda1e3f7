/*
 * Runs ServiceManager end to end against saved templates: folder services that print dropped files
 * then delete or rename them, name queries, zip extraction, errors for an unreachable printer, a
 * raw LAN socket, the web-print HTTP(S) API, stop, and the services tab. Each test clears the
 * template store, makes in and out folders, picks a free web-print port and starts a loopback
 * printer that queues each connection as a job. service saves a template printing to that printer
 * or to a file under out.
 */
package text2barcode.service;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.SSLContext;
import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import text2barcode.GuiDriver;
import text2barcode.components.template.TemplateListPanel;
import text2barcode.events.Events;
import text2barcode.lib.Lang;
import text2barcode.model.T2bReplacement;
import text2barcode.model.T2bTemplate;
import text2barcode.storage.AppData;

class ServiceManagerTest {
    /**
     * These queues are static and registered in a static block, so the listeners are added once
     * for the class; setUp clears them before each test.
     */
    static final BlockingQueue<String> successes = new LinkedBlockingQueue<>();
    static final BlockingQueue<FileWatcherError> errors = new LinkedBlockingQueue<>();
    static {
        Events.registerSuccess(successes::add);
        Events.registerError(errors::add);
    }

    @TempDir
    File dir;
    File in, out;
    ServerSocket printer;
    final BlockingQueue<String> jobs = new LinkedBlockingQueue<>();
    int port;

    @BeforeEach
    void setUp() throws Exception {
        // Deleting the store file means start() sees only the templates this test saves.
        T2bTemplate.dao.file.delete();
        successes.clear();
        errors.clear();
        in = new File(dir, "in");
        out = new File(dir, "out");
        in.mkdir();
        out.mkdir();
        // The probe socket is closed right away, so the port is free for the web-print server to
        // bind.
        try (ServerSocket s = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        AppData.get().webPrintPort = port;
        // An empty certificate keeps the web API on plain HTTP; the HTTPS test sets one.
        AppData.get().httpsCertificate = "";
        // a network printer on 127.0.0.1: each connection's bytes are one job
        printer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = printer.accept(); InputStream is = s.getInputStream()) {
                    jobs.add(new String(is.readAllBytes(), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    // accept throws once tearDown closes the socket, which ends the thread.
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @AfterEach
    void tearDown() throws Exception {
        // ServiceManager is shared through get(), so it is stopped after every test.
        ServiceManager.get().stop();
        printer.close();
    }

    T2bTemplate service(T2bTemplate.ServiceType type, File path, String outFile) throws Exception {
        T2bTemplate t = new T2bTemplate();
        t.name = "S-" + path.getName();
        t.serviceType = type;
        t.path = path.getPath();
        // Only .txt and .prn files are picked up, and the match ignores case, as c.TXT below
        // shows.
        t.lookFileExt = ".txt,.prn";
        // A null outFile prints to the loopback printer (type 1); otherwise the template prints to
        // a file under out (type 3).
        if (outFile == null) {
            t.printerType = 1;
            t.printerUid = "127.0.0.1:" + printer.getLocalPort();
        } else {
            t.printerType = 3;
            t.printerPath = new File(out, outFile).getPath();
        }
        T2bTemplate.dao.save(t);
        return t;
    }

    File drop(File folder, String name, String content) throws Exception {
        File f = new File(folder, name);
        Files.writeString(f.toPath(), content);
        return f;
    }

    static void waitFor(String what, java.util.function.BooleanSupplier done) throws Exception {
        // Polls up to 100 times at 100 ms, about 10 s, then asserts once more so the message names
        // what never happened.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(done.getAsBoolean(), what);
    }

    String read(String outFile) throws Exception {
        File f = new File(out, outFile);
        waitFor(f + " printed", f::exists);
        // The short pause lets a write still in progress finish before the file is read.
        Thread.sleep(100);
        return Files.readString(f.toPath());
    }

    @Test
    void rawServicePrintsWithPrefixSuffixReplacementsThenDeletesOrRenames() throws Exception {
        T2bTemplate t = service(T2bTemplate.ServiceType.fileScan, in, null);
        t.prefix = "^XA";
        t.suffix = "^XZ";
        t.replacements.add(new T2bReplacement("NAME", "Bob"));
        // The template is saved again because service() saved it before prefix, suffix and
        // replacements were set.
        T2bTemplate.dao.save(t);
        File renameDir = new File(dir, "rename");
        renameDir.mkdir();
        T2bTemplate r = service(T2bTemplate.ServiceType.fileScan, renameDir, "r.prn");
        // postFileAction 1 renames the printed file to postChangeExt. With the default, the file
        // is deleted after printing, as a.txt shows.
        r.postFileAction = 1;
        r.postChangeExt = ".done";
        T2bTemplate.dao.save(r);
        ServiceManager.get().start();
        assertTrue(ServiceManager.get().isRunning());

        File a = drop(in, "a.txt", "^FDNAME^FS");
        // b.pdf is outside lookFileExt, so it is never printed and stays.
        File b = drop(in, "b.pdf", "%PDF");
        drop(renameDir, "c.TXT", "C");
        assertEquals("^XA^FDBob^FS^XZ", jobs.poll(10, TimeUnit.SECONDS));
        waitFor("a.txt deleted", () -> !a.exists());
        assertTrue(b.exists());
        assertEquals("C", read("r.prn"));
        waitFor("c.TXT renamed", () -> new File(renameDir, "c.done").exists());
        assertFalse(new File(renameDir, "c.TXT").exists());
        // The success message names both the file and the service.
        assertTrue(successes.stream().anyMatch(s -> s.contains("a.txt") && s.contains(t.name)));
    }

    @Test
    void nameQuery() throws Exception {
        T2bTemplate t = service(T2bTemplate.ServiceType.fileScan, in, null);
        t.isLookFileName = true;
        // The query needs the word "label" and excludes "Delivery". label-Delivery.txt is
        // excluded, other.txt lacks "label", and only label-1.txt prints.
        t.lookFileName = "label -Delivery";
        T2bTemplate.dao.save(t);
        File skipped = drop(in, "label-Delivery.txt", "no");
        File other = drop(in, "other.txt", "no");
        File taken = drop(in, "label-1.txt", "yes");
        ServiceManager.get().start();
        assertEquals("yes", jobs.poll(10, TimeUnit.SECONDS));
        waitFor("label-1.txt deleted", () -> !taken.exists());
        assertTrue(skipped.exists() && other.exists());
        // No further job within 1.5 s shows that the skipped files are not picked up later.
        assertNull(jobs.poll(1500, TimeUnit.MILLISECONDS));

        // A quoted phrase must appear as consecutive words, ignoring case, and a minus term
        // rejects any name that contains it.
        assertTrue(FolderWatcher.matchesQuery("My Big Label.txt", "\"big label\" -small"));
        assertFalse(FolderWatcher.matchesQuery("label big.txt", "\"big label\""));
        assertFalse(FolderWatcher.matchesQuery("a small big label", "\"big label\" -small"));
        // OR accepts either term, and a minus term still excludes: -2 rejects invoice-2.txt.
        assertTrue(FolderWatcher.matchesQuery("invoice-2.txt", "label OR invoice"));
        assertFalse(FolderWatcher.matchesQuery("invoice-2.txt", "label OR invoice -2"));
    }

    @Test
    void zipIsExtractedItsFilesPrintedResiduesAndZipRemoved() throws Exception {
        service(T2bTemplate.ServiceType.fileScan, in, "z.prn");
        File zip = new File(in, "pack.zip");
        try (ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
            // Each entry's content is its own name. readme.md has no watched extension, and the
            // sub/ entry tests a nested path.
            for (String name : new String[] {"one.txt", "sub/two.txt", "readme.md"}) {
                zos.putNextEntry(new ZipEntry(name));
                zos.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        ServiceManager.get().start();
        // The two jobs go to z.prn and z (1).prn in either order, so they are compared as a set.
        assertEquals(Set.of("one.txt", "sub/two.txt"), Set.of(read("z.prn"), read("z (1).prn")));
        // An empty folder means the zip, the unprinted readme.md and the extracted folder were all
        // removed.
        waitFor("zip and residues removed", () -> in.list().length == 0);
    }

    @Test
    void unreachablePrinterSendsAnErrorNamingTheFileAndTheWatcherGoesOn() throws Exception {
        T2bTemplate t = service(T2bTemplate.ServiceType.fileScan, in, null);
        // Binding and then closing a socket gives a port that nothing listens on.
        try (ServerSocket closed = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            t.printerUid = "127.0.0.1:" + closed.getLocalPort();
        }
        T2bTemplate.dao.save(t);
        ServiceManager.get().start();
        File bad = drop(in, "bad.txt", "x");
        FileWatcherError e = errors.poll(10, TimeUnit.SECONDS);
        assertNotNull(e);
        assertEquals(bad, e.file);
        assertTrue(e.getMessage().contains("bad.txt") && e.getMessage().contains(t.name));
        drop(in, "bad2.txt", "y");
        // A second bad file still gets its own error, so one failure does not stop the watcher.
        assertEquals("bad2.txt", errors.poll(10, TimeUnit.SECONDS).file.getName());
        assertNull(errors.poll(1500, TimeUnit.MILLISECONDS)); // bad.txt is not retried while unchanged
        // The failed file is left in place.
        assertTrue(bad.exists());
    }

    @Test
    void lanShareRawDataIsPrintedWithPrefixAndSuffix() throws Exception {
        T2bTemplate t = service(T2bTemplate.ServiceType.lanShare, in, null);
        t.prefix = "<";
        t.suffix = ">";
        T2bTemplate.dao.save(t);
        ServiceManager.get().start();
        // For a lanShare service the web-print port also takes raw bytes. shutdownOutput ends the
        // data so the job is complete.
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
            s.getOutputStream().write("^XA^FDhi^FS^XZ".getBytes(StandardCharsets.UTF_8));
            s.shutdownOutput();
            assertEquals("<^XA^FDhi^FS^XZ>", jobs.poll(10, TimeUnit.SECONDS));
        }
    }

    /** The whole response ("HTTP/1.1 200 OK\r\n...body") of one request to the web-print port. */
    String http(SSLContext ssl, String method, String path, String body) throws Exception {
        // With an SSLContext, the same hand-built request goes over TLS.
        try (Socket s = ssl == null ? new Socket(InetAddress.getLoopbackAddress(), port)
                : ssl.getSocketFactory().createSocket(InetAddress.getLoopbackAddress(), port)) {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            OutputStream os = s.getOutputStream();
            // Content-Length tells the server where the body ends. readAllBytes then returns only
            // after the server closes the connection.
            os.write((method + " " + path + " HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Length: " + b.length + "\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            os.write(b);
            os.flush();
            return new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void webApi() throws Exception {
        T2bTemplate t = service(T2bTemplate.ServiceType.lanShare, in, "ttb.prn");
        t.prefix = "P:";
        T2bTemplate.dao.save(t);
        ServiceManager.get().start();
        assertTrue(ServiceManager.get().isServerRunning());

        String available = http(null, "GET", "/available", "");
        assertTrue(available.startsWith("HTTP/1.1 200"), available);
        // The list must include the service's uuid and "ttb" as its connection.
        assertTrue(available.contains("\"printer\":[{") && available.contains(t.uuid) && available.contains("\"ttb\""), available);
        assertTrue(http(null, "GET", "/default", "").contains(t.uuid));

        // Connection "ttb" picks the saved service by uuid, so its prefix applies: "P:" + "D1"
        // gives "P:D1".
        String ttb = "{\"device\":{\"connection\":\"ttb\",\"uid\":\"" + t.uuid + "\"},\"data\":\"D1\"}";
        assertTrue(http(null, "POST", "/write", ttb).startsWith("HTTP/1.1 200"));
        assertEquals("P:D1", read("ttb.prn"));

        // Backslashes are doubled so a Windows path stays valid inside the JSON string.
        String file = new File(out, "direct.prn").getPath().replace("\\", "\\\\");
        // Connection "file" writes straight to the given path with no service, so no prefix is
        // added.
        String direct = "{\"device\":{\"connection\":\"file\",\"uid\":\"" + file + "\",\"charset\":\"UTF-8\"},\"data\":\"RAW\"}";
        assertTrue(http(null, "POST", "/write", direct).startsWith("HTTP/1.1 200"));
        assertEquals("RAW", read("direct.prn"));
        // the Web API has no web root: a file path is not served
        assertTrue(http(null, "GET", new File(out, "direct.prn").toURI().getRawPath(), "").startsWith("HTTP/1.1 404"));

        // An unknown uuid gets 404.
        assertTrue(http(null, "POST", "/write", ttb.replace(t.uuid, "nope")).startsWith("HTTP/1.1 404"));
        String options = http(null, "OPTIONS", "/write", "");
        assertTrue(options.startsWith("HTTP/1.1 200") && options.contains("Access-Control-Allow-Methods: POST")
                && options.contains("Access-Control-Allow-Origin: *"), options);
    }

    @Test
    void webApiOverHttpsWhenACertificateIsSet() throws Exception {
        File p12 = new File(dir, "web.p12");
        // keytool from the running JDK makes a self-signed PKCS12 identity valid for two days.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                "-alias", "web", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", p12.getPath(), "-storepass", "secret1", "-keypass", "secret1").inheritIO().start();
        assertEquals(0, p.waitFor());
        // Setting httpsCertificate before start() makes the web API answer over TLS.
        AppData.get().httpsCertificate = p12.getPath();
        AppData.get().httpsPassphrase = "secret1";
        T2bTemplate t = service(T2bTemplate.ServiceType.lanShare, in, null);
        ServiceManager.get().start();

        SSLContext ssl = SSLContext.getInstance("TLS");
        // This trust manager accepts any certificate, so the self-signed one is taken.
        ssl.init(null, new TrustManager[] {new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] c, String a) {}
            public void checkServerTrusted(X509Certificate[] c, String a) {}
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        String available = http(ssl, "GET", "/available", "");
        assertTrue(available.startsWith("HTTP/1.1 200") && available.contains(t.uuid), available);
    }

    @Test
    void stopEndsWatchersAndFreesThePort() throws Exception {
        service(T2bTemplate.ServiceType.fileScan, in, null);
        BlockingQueue<Boolean> stopped = new LinkedBlockingQueue<>();
        // This listener is registered per test. poll() without a timeout means the event must
        // already have arrived when stop returns.
        Events.registerServicesStoped(stopped::add);
        ServiceManager.get().start();
        ServiceManager.get().stop();
        assertFalse(ServiceManager.get().isRunning());
        assertEquals(Boolean.TRUE, stopped.poll());
        // Binding the web-print port succeeds only if stop released it.
        new ServerSocket(port).close();
        File f = drop(in, "late.txt", "late");
        // No job within 2.5 s and the file left in place show that the watcher no longer runs.
        assertNull(jobs.poll(2500, TimeUnit.MILLISECONDS));
        assertTrue(f.exists());
    }

    @Test
    void servicesTabStartsStopsAndLogs() throws Exception {
        service(T2bTemplate.ServiceType.fileScan, in, null);
        // GuiDriver.edt builds the panel on the Swing event thread, and the clicks run there as
        // well.
        TemplateListPanel tab = GuiDriver.edt(TemplateListPanel::new);
        // The toggle is found by its localized start label; after the second click it must show
        // that label again.
        JButton toggle = GuiDriver.find(tab, JButton.class, Lang.get("services.start"));
        GuiDriver.run(toggle::doClick);
        assertTrue(ServiceManager.get().isRunning());
        drop(in, "tab.txt", "T");
        assertEquals("T", jobs.poll(10, TimeUnit.SECONDS));
        JTextArea log = GuiDriver.find(tab, JTextArea.class, null);
        // The tab's log area must show the printed file's name.
        GuiDriver.waitUntil(() -> log.getText().contains("tab.txt"));
        GuiDriver.run(toggle::doClick);
        assertFalse(ServiceManager.get().isRunning());
        assertEquals(Lang.get("services.start"), toggle.getText());
    }
}
