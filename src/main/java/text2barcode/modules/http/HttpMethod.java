package text2barcode.modules.http;

/**
 * The handler of one HTTP method on a route.
 */
public class HttpMethod {

    public final String name;
    public final Handle handle;

    public HttpMethod(String name, Handle handle) {
        this.name = name.toUpperCase();
        this.handle = handle;
    }

    public interface Handle {
        HttpResponseIO call(HttpRequestIO req) throws Exception;
    }
}
