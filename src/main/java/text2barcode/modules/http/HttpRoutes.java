package text2barcode.modules.http;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Routes: one Resource per path, one handler per method of that path.
 */
public class HttpRoutes {

    public final Map<String, Resource> resources = new LinkedHashMap<>();

    public HttpRoutes add(String method, String path, HttpMethod.Handle handle) {
        HttpMethod m = new HttpMethod(method, handle);
        resources.computeIfAbsent(path, Resource::new).handlers.put(m.name, m);
        return this;
    }

    public HttpRoutes get(String path, HttpMethod.Handle handle) {
        return add("GET", path, handle);
    }

    public HttpRoutes post(String path, HttpMethod.Handle handle) {
        return add("POST", path, handle);
    }

    /** The resource of the uri's path (the query string is ignored), or null. */
    public Resource getResource(String uri) {
        int q = uri.indexOf('?');
        return resources.get(q < 0 ? uri : uri.substring(0, q));
    }

    public static class Resource {
        public final String path;
        private final Map<String, HttpMethod> handlers = new LinkedHashMap<>();
        /** The names of the methods handled, in the order they were added. */
        public final Set<String> methods = handlers.keySet();

        public Resource(String path) {
            this.path = path;
        }

        public HttpMethod getMethod(String name) {
            return handlers.get(name.toUpperCase());
        }
    }
}
