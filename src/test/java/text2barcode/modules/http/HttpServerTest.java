package text2barcode.modules.http;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import text2barcode.modules.tcp.CertificateIdentity;
import text2barcode.modules.tcp.SocketListener;

class HttpServerTest {

    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    @TempDir
    static File dir;
    static HttpServer server;
    static String base;
    static final CompletableFuture<byte[]> raw = new CompletableFuture<>();

    static HttpRoutes routes() {
        return new HttpRoutes()
            .get("/echo", req -> new HttpResponseIO(200).text("hello " + req.params.get("name")))
            .post("/echo", req -> new HttpResponseIO(200).json(
                new JSONObject(req.body).put("type", req.headers.get("content-type"))))
            .get("/fail", req -> {
                throw new IllegalStateException("printer is off");
            });
    }

    /** Starts the server on a free loopback port; returns the port. */
    static int start(HttpServer s) throws Exception {
        ServerSocket socket = s.getServerSocketFactory().createServerSocket(0, 50, LOOPBACK);
        s.start(socket);
        return socket.getLocalPort();
    }

    @BeforeAll
    static void startServer() throws Exception {
        server = new HttpServer(routes());
        server.publicHtml = new File(dir, "www");
        Files.createDirectories(new File(server.publicHtml, "docs").toPath());
        Files.createDirectories(new File(server.publicHtml, "list").toPath());
        Files.writeString(new File(server.publicHtml, "a.txt").toPath(), "plain file");
        Files.writeString(new File(server.publicHtml, "docs/index.html").toPath(), "<p>index</p>");
        Files.writeString(new File(server.publicHtml, "list/x.txt").toPath(), "x");
        server.onRawRequestListener = (socket, data) -> raw.complete(data);
        base = "http://127.0.0.1:" + start(server);
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    /** Sends a request; returns "code|body" and keeps the connection for header checks. */
    static String call(HttpURLConnection c, String method, String body) throws Exception {
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            return code + "|" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    static HttpURLConnection open(String url) throws Exception {
        return (HttpURLConnection) new URL(url.startsWith("/") ? base + url : url).openConnection();
    }

    @Test
    void routesAnswerWithCorsHeadersAndErrors() throws Exception {
        HttpURLConnection get = open("/echo?name=Ana%20B&x=1");
        assertEquals("200|hello Ana B", call(get, "GET", null));
        assertEquals("*", get.getHeaderField("Access-Control-Allow-Origin"));
        assertEquals("true", get.getHeaderField("Access-Control-Allow-Credentials"));
        assertEquals("JavaServer", get.getHeaderField("Server"));

        HttpURLConnection post = open("/echo");
        String answer = call(post, "POST", "{\"data\":\"^XA^XZ\"}");
        assertTrue(answer.startsWith("200|"), answer);
        JSONObject json = new JSONObject(answer.substring(4));
        assertEquals("^XA^XZ", json.getString("data"));
        assertEquals("application/json", json.getString("type"));
        assertTrue(post.getContentType().startsWith("application/json"));
        assertEquals("*", post.getHeaderField("Access-Control-Allow-Origin"));

        HttpURLConnection options = open("/echo");
        assertEquals("200|", call(options, "OPTIONS", null));
        assertEquals("GET, POST", options.getHeaderField("Access-Control-Allow-Methods"));

        assertEquals("500|printer is off", call(open("/fail"), "GET", null));
    }

    @Test
    void unmatchedPathsAreServedFromPublicHtml() throws Exception {
        HttpURLConnection file = open("/a.txt");
        assertEquals("200|plain file", call(file, "GET", null));
        assertEquals("text/plain", file.getContentType());
        assertEquals("200|<p>index</p>", call(open("/docs"), "GET", null));
        assertEquals("200|<html><p><a href='/list/x.txt'>x.txt</a></p></html>", call(open("/list"), "GET", null));
        assertTrue(call(open("/missing.txt"), "GET", null).startsWith("404|"));
        Files.writeString(new File(dir, "outside.txt").toPath(), "outside");
        assertTrue(call(open("/%2E%2E/outside.txt"), "GET", null).startsWith("404|"));
    }

    @Test
    void rawBytesReachTheRawListenerWhole() throws Exception {
        byte[] label = "^XA^FO20,20^FDHello^FS^XZ\r\n^XA^FDá\u0000^XZ".getBytes(StandardCharsets.UTF_8);
        try (Socket s = new Socket(LOOPBACK, server.getServerSocketListener().serverSocket.getLocalPort())) {
            s.getOutputStream().write(label);
        }
        assertArrayEquals(label, raw.get(5, TimeUnit.SECONDS));
    }

    @Test
    void httpsAnswersWithAP12Identity() throws Exception {
        File p12 = new File(dir, "id.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
            "-alias", "t", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1",
            "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", p12.getPath(),
            "-storepass", "secret", "-keypass", "secret").inheritIO().start();
        assertEquals(0, keytool.waitFor());

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(p12)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null);
        trusted.setCertificateEntry("t", keys.getCertificate("t"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, tmf.getTrustManagers(), null);

        HttpServer https = new HttpServer(CertificateIdentity.fromP12File(p12, "secret"), routes());
        try {
            int port = start(https);
            HttpsURLConnection c = (HttpsURLConnection) open("https://127.0.0.1:" + port + "/echo?name=tls");
            c.setSSLSocketFactory(tls.getSocketFactory());
            assertEquals("200|hello tls", call(c, "GET", null));
        } finally {
            https.stop();
        }
    }

    @Test
    void stopEndsTheListenerAndFreesThePort() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0, 50, LOOPBACK)) {
            port = free.getLocalPort();
        }
        HttpServer s = new HttpServer(routes());
        s.start(port, "127.0.0.1");
        assertEquals("200|hello x", call(open("http://127.0.0.1:" + port + "/echo?name=x"), "GET", null));
        SocketListener listener = s.getServerSocketListener();
        s.stop();
        listener.join(5000);
        assertFalse(listener.isAlive());
        assertFalse(s.isAlive());
        new ServerSocket(port, 50, LOOPBACK).close();
    }
}
