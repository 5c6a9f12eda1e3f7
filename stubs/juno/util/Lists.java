// Stand-in for the juno utility library (not served by any registry): only the members this program calls.
package juno.util;

import java.util.List;

public final class Lists {

    private Lists() {
    }

    public static <T> T getLast(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
