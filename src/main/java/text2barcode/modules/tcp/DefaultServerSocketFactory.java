/*
 * Supplies unencrypted ServerSocket instances through the standard javax.net factory interface, so
 * code that takes a ServerSocketFactory can be given plain sockets; each overload passes its port,
 * backlog and bind address straight to the matching ServerSocket constructor.
 */
package text2barcode.modules.tcp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.net.ServerSocketFactory;

/**
 * Creates plain (not SSL) server sockets.
 */
public class DefaultServerSocketFactory extends ServerSocketFactory {

    @Override
    public ServerSocket createServerSocket(int port) throws IOException {
        return new ServerSocket(port);
    }

    @Override
    public ServerSocket createServerSocket(int port, int backlog) throws IOException {
        return new ServerSocket(port, backlog);
    }

    @Override
    public ServerSocket createServerSocket(int port, int backlog, InetAddress iface) throws IOException {
        return new ServerSocket(port, backlog, iface);
    }
}
