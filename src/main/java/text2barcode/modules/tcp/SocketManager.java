package text2barcode.modules.tcp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ServerSocketFactory;

/**
 * Manages a server socket (plain or SSL) and dispatches accepted clients to an executor.
 */
public class SocketManager implements SocketListener.OnAccept {

    public static final ExecutorService EXECUTOR_SERVICE_POOL = Executors.newFixedThreadPool(4);
    public final CertificateIdentity identity;
    public final ExecutorService executorService;
    public String name = "SocketServerManager";

    private ServerSocketFactory serverSocketFactory;
    private SocketListener serverSocketListener;

    public SocketManager(CertificateIdentity identity, ExecutorService executorService) {
        this.identity = identity;
        this.executorService = executorService;
    }

    public SocketManager(CertificateIdentity identity) {
        this(identity, EXECUTOR_SERVICE_POOL);
    }

    public SocketManager() {
        this(null);
    }


    /**
     * Creates a new ServerSocketFactory.
     * Subclasses can override this method to provide a different ServerSocketFactory.
     */
    public ServerSocketFactory newServerSocketFactory() throws IOException {
        if (identity != null) {
            return identity.newSSLSocketFactory();
        }
        return new DefaultServerSocketFactory();
    }

    /**
     * Returns the ServerSocketFactory, creating it if necessary.
     */
    public ServerSocketFactory getServerSocketFactory() throws IOException {
        if (serverSocketFactory == null) {
            serverSocketFactory = newServerSocketFactory();
        }
        return serverSocketFactory;
    }

    public SocketListener getServerSocketListener() {
        return serverSocketListener;
    }

    /**
     * Starts the server with the given ServerSocket.
     */
    public void start(ServerSocket serverSocket) {
        stop();
        serverSocketListener = new SocketListener(serverSocket, this);
        serverSocketListener.setName(name + "_" + serverSocket.toString());
        serverSocketListener.start();
    }

    /**
     * Starts the server on the given port.
     */
    public void start(int port) throws IOException {
        try {
            start(getServerSocketFactory().createServerSocket(port, 50));
        } catch (IOException e) {
            throw new IOException("Could not open port " + port, e);
        }
    }

    /**
     * Starts the server on the given port and network interface specified by the InetAddress.
     */
    public void start(int port, InetAddress iface) throws IOException {
        try {
            start(getServerSocketFactory().createServerSocket(port, 50, iface));
        } catch (IOException e) {
            throw new IOException("Could not open port " + port, e);
        }
    }

    /**
     * Starts the server on the given port and network interface specified by its IP address as a string.
     */
    public void start(int port, String iface) throws IOException {
        start(port, InetAddress.getByName(iface));
    }

    /**
     * Stops the server.
     */
    public void stop() {
        if (serverSocketListener != null) {
            serverSocketListener.interrupt();
            serverSocketListener = null;
        }
    }

    public boolean isAlive() {
        if (serverSocketListener != null) {
            return serverSocketListener.isAlive();
        }
        return false;
    }

    /**
     * Handles an accepted client. Does nothing by default; subclasses override it.
     */
    public void handleRequest(Socket socket) {
    }

    @Override
    public void onAccept(final Socket socket) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                handleRequest(socket);
            }
        });
    }
}
