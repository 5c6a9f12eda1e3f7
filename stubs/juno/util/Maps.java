// Stand-in for the juno utility library (not served by any registry): only the members this program calls.
package juno.util;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Maps {

    private Maps() {
    }

    /** An ordered map from the pairs key1, value1, key2, value2, ... */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> of(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) throw new IllegalArgumentException("Maps.of needs key/value pairs");
        Map<K, V> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((K) keysAndValues[i], (V) keysAndValues[i + 1]);
        return map;
    }
}
