/*
 * Shares one process-wide pool of local ports from 25000 to 26000 and records each port it hands
 * out until that port is released. It builds PythonScript instances on two such ports, and those
 * instances return both ports when they are closed. A port counts as free if a ServerSocket can
 * briefly bind to it.
 */
package text2barcode.modules.py;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Set;

public class PythonPortManager {

    private static final PythonPortManager instance  = new PythonPortManager();
    private static final int               MIN_PORT  = 25000;
    private static final int               MAX_PORT  = 26000;
    private final        Set<Integer>      usedPorts = new HashSet<>();

    private PythonPortManager() {

    }

    public static PythonPortManager getInstance() {
        return instance;
    }

    /**
     * Scans upward and returns the first port that is neither reserved nor failing to bind. It is
     * synchronized, so two callers cannot receive the same port. It throws once all 1001 ports are
     * reserved or busy.
     */
    public synchronized int getAvailablePort() {
        for (int port = MIN_PORT; port <= MAX_PORT; port++) {
            if (!usedPorts.contains(port) && isPortAvailable(port)) {
                usedPorts.add(port);
                return port;
            }
        }
        throw new RuntimeException("No hay puertos disponibles en el rango especificado.");
    }

    public synchronized void releasePort(int port) {
        usedPorts.remove(port);
    }

    private boolean isPortAvailable(int port) {
        try {
            new ServerSocket(port).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public PythonScript create() {
        // Arguments are evaluated left to right, so with both ports free on a fresh manager the
        // callback port gets 25000 and the gateway port gets 25001.
        return new PythonScript(getAvailablePort(), getAvailablePort()) {
            @Override
            public void close() {
                super.close();
                // The ports are released only after super.close has shut down the gateway, so they
                // are not handed out again while still bound.
                releasePort(callbackPort);
                releasePort(gatewayPort);
            }
        };
    }

}
