// Stand-in for the juno utility library (not served by any registry): only the members this program calls.
package juno.concurrent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Named event channels: listeners are called in order of registration, on the sender's thread. */
public final class EventManager {

    private static final Map<String, EventManager> INSTANCES = new ConcurrentHashMap<>();

    private final Map<String, List<OnMessage<Object>>> listeners = new ConcurrentHashMap<>();

    private EventManager() {
    }

    public static EventManager get(String key) {
        return INSTANCES.computeIfAbsent(key, k -> new EventManager());
    }

    @SuppressWarnings("unchecked")
    public <V> void on(String event, OnMessage<V> listener) {
        listeners.computeIfAbsent(event, e -> new CopyOnWriteArrayList<>()).add((OnMessage<Object>) listener);
    }

    public void send(String event, Object value) {
        List<OnMessage<Object>> list = listeners.get(event);
        if (list != null)
            for (OnMessage<Object> listener : list)
                listener.onMessage(value);
    }
}
