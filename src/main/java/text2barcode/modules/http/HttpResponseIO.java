/*
 * Builds an HTTP/1.1 response through chained calls that set a status, headers and a byte body,
 * and writeTo then serializes it onto a stream. The body helpers encode text as UTF-8 and set
 * Content-Type, and writeTo adds Content-Length from the body just before writing.
 */
package text2barcode.modules.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import juno.io.IOUtils;

/**
 * An HTTP response: status, headers and a body written with its Content-Length.
 */
public class HttpResponseIO {

    public int code;
    public String status;
    /**
     * Insertion order is the write order. Putting a name again replaces its value but keeps its
     * first position.
     */
    public final Map<String, String> headers = new LinkedHashMap<>();
    public byte[] body = new byte[0];

    public HttpResponseIO(int code) {
        this.code = code;
        // Codes missing from statusText get an empty reason; for example, 302 writes "HTTP/1.1 302
        // ".
        this.status = statusText(code);
    }

    public HttpResponseIO header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** A header given as "Name: value". */
    public HttpResponseIO header(String line) {
        // The line must contain a colon. Without one, indexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        int colon = line.indexOf(':');
        return header(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
    }

    public HttpResponseIO body(byte[] data, String type) {
        body = data;
        return header("Content-Type", type);
    }

    public HttpResponseIO html(String html) {
        return body(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** A JSON text, or an object whose toString() is JSON (org.json JSONObject, JSONArray). */
    public HttpResponseIO json(Object json) {
        return body(String.valueOf(json).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    public HttpResponseIO text(String text) {
        return body(text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    /** Reads the whole stream as the body. */
    public HttpResponseIO stream(InputStream in, String type) throws IOException {
        // The whole stream is read into memory before anything is written.
        return body(IOUtils.readByteArray(in), type);
    }

    public static HttpResponseIO notFound() {
        return new HttpResponseIO(404).text("Not Found");
    }

    public static HttpResponseIO notFound(String what) {
        return new HttpResponseIO(404).text("Not Found: " + what);
    }

    public static HttpResponseIO internalError(String msg) {
        return new HttpResponseIO(500).text(msg == null ? "Internal Server Error" : msg);
    }

    public void writeTo(OutputStream out) throws IOException {
        // Set here so it always matches the final body, overriding any earlier value. For example,
        // notFound() writes Content-Length 9 for "Not Found".
        header("Content-Length", String.valueOf(body.length));
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(code).append(' ').append(status).append("\r\n");
        for (Map.Entry<String, String> h : headers.entrySet()) {
            sb.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        sb.append("\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        out.write(body);
        // Flushes but leaves the stream open; closing it is left to the caller.
        out.flush();
    }

    static String statusText(int code) {
        switch (code) {
            case 200: return "OK";
            case 201: return "Created";
            case 204: return "No Content";
            case 400: return "Bad Request";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 500: return "Internal Server Error";
            default: return "";
        }
    }
}
