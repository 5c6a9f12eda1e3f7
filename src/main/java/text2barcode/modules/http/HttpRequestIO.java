package text2barcode.modules.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import juno.util.Convert;

/**
 * An HTTP request read from a socket: request line, headers, query parameters and body.
 */
public class HttpRequestIO {

    private static final Pattern REQUEST_LINE = Pattern.compile("([A-Z]+) (\\S+) HTTP/\\d(\\.\\d)?");

    public String remoteAddress;
    public String requestLine;
    public String method;
    /** The request target as sent, query string included. */
    public String uri;
    public String path;
    public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final Map<String, String> params = new LinkedHashMap<>();
    public String body = "";

    public void setSocketInfo(Socket socket) {
        remoteAddress = socket.getInetAddress().getHostAddress();
    }

    /** Reads the request; false (having read only the first line) when that line is not an HTTP request line. */
    public boolean parseRequest(InputStream in) throws IOException {
        String line = readLine(in);
        Matcher m = REQUEST_LINE.matcher(line == null ? "" : line);
        if (!m.matches()) {
            return false;
        }
        requestLine = line;
        method = m.group(1);
        uri = m.group(2);
        int q = uri.indexOf('?');
        path = q < 0 ? uri : uri.substring(0, q);
        if (q >= 0) {
            for (String pair : uri.substring(q + 1).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        byte[] data = in.readNBytes(Convert.toInt(headers.get("Content-Length")));
        body = new String(data, StandardCharsets.UTF_8);
        return true;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** One line up to '\n' (without "\r\n"), or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            line.write(b);
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        String s = line.toString(StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }
}
