// Stand-in for the juno utility library (not served by any registry): only the members this program calls.
package juno.concurrent;

public interface OnMessage<V> {
    void onMessage(V value);
}
