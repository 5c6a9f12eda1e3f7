// Stand-in for the juno utility library (not served by any registry): only the members this program calls.
package juno.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import juno.io.IOUtils;

public class HttpResponse implements AutoCloseable {

    private final HttpURLConnection conn;

    HttpResponse(HttpURLConnection conn) {
        this.conn = conn;
    }

    /** The response body; an IOException when the server answered with an error code. */
    public byte[] readBytes() throws IOException {
        try (InputStream in = conn.getInputStream()) {
            return IOUtils.readByteArray(in);
        }
    }

    @Override
    public void close() {
        conn.disconnect();
    }
}
