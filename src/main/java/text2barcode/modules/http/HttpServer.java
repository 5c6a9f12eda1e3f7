/*
 * Serves HTTP on sockets accepted by the SocketManager base class, handling one request per
 * connection and then closing the socket. A parsed request goes first to a handler registered in
 * routes for its path and method. For an OPTIONS request on a known resource with no OPTIONS
 * handler, it gets a CORS preflight answer. Anything else is served as a file or directory listing
 * under publicHtml. Shared headers are added to each response before it is written. Input the
 * parser rejects is passed as raw bytes to onRawRequestListener, so the caller can handle non-HTTP
 * traffic on the same socket.
 */
package text2barcode.modules.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Date;
import java.util.concurrent.ExecutorService;

import juno.io.IOUtils;
import juno.util.Dates;
import juno.util.Strings;

import text2barcode.modules.tcp.CertificateIdentity;
import text2barcode.modules.tcp.SocketManager;

public class HttpServer extends SocketManager {

    public final HttpRoutes routes;
    /**
     * Web root for static files; while it is null, source returns null and every unrouted path
     * answers 404.
     */
    public       File       publicHtml;

    /**
     * Receives the bytes of input that did not parse as an HTTP request; when null, such input is
     * dropped.
     */
    public OnRawRequestListener onRawRequestListener;

    public HttpServer(
        CertificateIdentity identity,
        HttpRoutes httpRoutes,
        ExecutorService executorService
    ) {
        super(identity, executorService);
        this.routes = httpRoutes;
    }

    public HttpServer(
        CertificateIdentity identity,
        ExecutorService executorService
    ) {
        super(identity, executorService);
        this.routes = new HttpRoutes();
    }

    public HttpServer(
        CertificateIdentity identity,
        HttpRoutes httpRoutes
    ) {
        super(identity, EXECUTOR_SERVICE_POOL);
        this.routes = httpRoutes;
    }

    /**
     * Constructors without an identity rely on SocketManager's no-argument constructor for the
     * rest of the setup.
     */
    public HttpServer(
        HttpRoutes httpRoutes
    ) {
        this.routes = httpRoutes;
    }

    public HttpServer(
    ) {
        this.routes = new HttpRoutes();
    }

    @Override
    public void handleRequest(Socket socket) {
        // Closing a socket's stream also closes the socket, so the connection ends when this block
        // exits.
        try (
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream()
        ) {
            HttpRequestIO req = new HttpRequestIO();
            req.setSocketInfo(socket);

            // The wrapper records every byte the parser reads, so a failed parse can still hand
            // the original input to the raw listener.
            InputStreamWithCapture capture = new InputStreamWithCapture(in);
            if (req.parseRequest(capture)) {
                System.out.println(req.requestLine);

                HttpResponseIO response = processHttpRequest(req);
                // Nothing is written when no response was produced or when the socket was already
                // closed, for example by a handler.
                if (response != null && !socket.isClosed()) {
                    // Headers are applied after the handler runs, so routed, preflight and static
                    // responses all get them.
                    applyResponseHeaders(req, response);

                    System.out.println(
                        "HTTP/1.1 " + response.code + " " + response.status + ": " + req.method + " " + req.uri
                    );

                    response.writeTo(out);
                }
            } else {
                ByteArrayOutputStream content = capture.consume();
                if (onRawRequestListener != null) {
                    onRawRequestListener.onRawRequest(
                        socket,
                        content.toByteArray()
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block even when an exception was printed, so the socket is released
        // on every path.
        IOUtils.closeQuietly(socket);
    }

    public HttpResponseIO processHttpRequest(
        HttpRequestIO req
    ) throws Exception {
        // A request line missing its method or URI gets a 404 instead of reaching route lookup.
        if (req.method == null || req.uri == null) {
            return HttpResponseIO.notFound();
        }
        try {
            HttpRoutes.Resource resource = routes.getResource(req.uri);
            if (resource != null) {
                // An explicit handler for the method wins, and the preflight reply is used only
                // when no OPTIONS handler exists. Any other method on a known resource falls
                // through to the static-file lookup below.
                HttpMethod method = resource.getMethod(req.method);
                if (method != null) {
                    return method.handle.call(req);
                }
                if ("OPTIONS".equalsIgnoreCase(req.method)) {
                    return handleCorsPreflightRequest(req, resource);
                }
            }
            String path = req.uri.replace('/', File.separatorChar);
            // A literal "+" is turned into %2B before decoding, because URLDecoder turns "+" into
            // a space: "/a+b.txt" stays "a+b.txt" instead of becoming "a b.txt".
            File src = source(new File(URLDecoder.decode(path.replace("+", "%2B"))));
            return src == null ? HttpResponseIO.notFound(req.uri) : renderFile(src, req.uri);
        } catch (Exception e) {
            // When the thrown exception wraps another, the inner exception's message becomes the
            // 500 body.
            Throwable cause = e.getCause();
            if (cause != null) {
                cause.printStackTrace();
                return HttpResponseIO.internalError(cause.getMessage());
            }
            e.printStackTrace();
            return HttpResponseIO.internalError(e.getMessage());
        }
    }

    public HttpResponseIO handleCorsPreflightRequest(
        HttpRequestIO req,
        HttpRoutes.Resource resource
    ) {
        // Handle preflight requests
        HttpResponseIO response = new HttpResponseIO(200);
        // The allowed methods are the resource's registered methods, so a resource with GET and
        // POST sends "GET, POST".
        response.header(
            "Access-Control-Allow-Methods",
            Strings.join(resource.methods, ", ")
        );
        response.header(
            "Access-Control-Allow-Headers",
            "Content-Type, Authorization"
        );
        return response;
    }

    public void applyResponseHeaders(
        HttpRequestIO req,
        HttpResponseIO response
    ) {
        // This single-argument header form takes a whole "Name: value" line, unlike the
        // two-argument calls in the preflight handler.
        response.header("Server: JavaServer");
        response.header(
            "Date: " + Dates.format(
                "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
                new Date()
            )
        );
        response.header("Access-Control-Allow-Origin: *");
        response.header("Access-Control-Allow-Credentials: true");
        response.header("Connection: keep-alive");
    }

    /** The file under the web root; null when there is no web root or the path leaves it. */
    public File source(File file) {
        File html = publicHtml;
        if (html != null) {
            File src = new File(html, file.toString());
            if (src.toPath().toAbsolutePath().normalize().startsWith(html.toPath().toAbsolutePath().normalize())) {
                return src;
            }
        }
        return null;
    }

    public HttpResponseIO renderFile(File src, String url) throws Exception {
        if (!src.exists()) {
            return HttpResponseIO.notFound(src.toString());
        }
        if (src.isDirectory()) {
            return renderDirectory(src, url);
        }
        // The type is guessed from the file name first, then from the stream, and text/html is
        // used when neither gives a result.
        String type = URLConnection.guessContentTypeFromName(src.getName());
        try (
            FileInputStream in = new FileInputStream(src)
        ) {
            if (type == null) {
                type = URLConnection.guessContentTypeFromStream(in);
                if (type == null) {
                    type = "text/html";
                }
            }
            return new HttpResponseIO(200).stream(
                in,
                type
            );
        }
    }

    public HttpResponseIO renderDirectory(File src, String url) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        File[] entries = src.listFiles();
        // listFiles returns null when the directory cannot be read or an I/O error occurs, and
        // that case answers 403.
        if (entries == null) {
            return new HttpResponseIO(403).text("Forbidden: " + url);
        }
        for (File entry : entries) {
            // The first index.* file in listing order is served in place of the listing, and any
            // links already built are discarded.
            if (entry.isFile() && entry.getName().startsWith("index.")) {
                return renderFile(entry, url);
            }
            String name = entry.getName() + (entry.isDirectory() ? "/" : "");
            String href;
            // The root URL is handled separately so links don't start with "//": "/" plus "a"
            // gives "/a", while "/docs" plus "a" gives "/docs/a".
            if (url.equals("/")) {
                href = "/" + entry.getName();
            } else {
                href = url + "/" + entry.getName();
            }
            sb.append("<p><a href='").append(href).append("'>");
            sb.append(name);
            sb.append("</a></p>");
        }
        sb.append("</html>");
        return new HttpResponseIO(200).html(sb.toString());
    }

    public interface OnRawRequestListener {
        public void onRawRequest(
            Socket socket,
            byte[] rawData
        ) throws Exception;
    }

}
