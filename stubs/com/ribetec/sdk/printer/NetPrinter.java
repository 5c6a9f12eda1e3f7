// Stand-in for the Ribetec printer SDK (not served by any registry): only the members this program calls.
package com.ribetec.sdk.printer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

// A network printer on a raw TCP port (9100 by default).
public class NetPrinter extends PrinterSocket {
    public static final int DEFAULT_PORT = 9100;

    public final InetSocketAddress socketAddress;
    private Socket socket;

    // host is "host" or "host:port".
    public NetPrinter(String host) {
        this(hostOf(host), portOf(host));
    }

    public NetPrinter(String host, int port) {
        this.socketAddress = InetSocketAddress.createUnresolved(host, port);
    }

    private static String hostOf(String host) {
        int i = host.lastIndexOf(':');
        return i < 0 ? host : host.substring(0, i);
    }

    private static int portOf(String host) {
        int i = host.lastIndexOf(':');
        return i < 0 ? DEFAULT_PORT : Integer.parseInt(host.substring(i + 1).trim());
    }

    @Override
    public void open(long timeout) throws IOException {
        close();
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(socketAddress.getHostString(), socketAddress.getPort()), (int) timeout);
        } catch (IOException e) {
            s.close();
            throw e;
        }
        socket = s;
    }

    @Override
    public boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    @Override
    public void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }

    @Override
    public String name() {
        return socketAddress.getHostString();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return connected().getInputStream().read(buffer, offset, length);
    }

    @Override
    public void writeByte(int b) throws IOException {
        connected().getOutputStream().write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        connected().getOutputStream().write(b, off, len);
    }

    private Socket connected() throws IOException {
        if (!isConnected())
            throw new IOException("Printer " + name() + " is not open");
        return socket;
    }

    @Override
    public String toString() {
        return "NET:" + name() + ":" + socketAddress.getPort();
    }
}
