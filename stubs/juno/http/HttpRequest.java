// Stand-in for the juno utility library (not served by any registry): only the members this program calls.
package juno.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {

    private final String method;
    private final String url;

    public HttpRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public HttpResponse execute() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.connect();
        return new HttpResponse(conn);
    }
}
