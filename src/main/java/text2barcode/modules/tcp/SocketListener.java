/*
 * Runs an accept loop on its own thread and calls OnAccept for each client on that same thread, so
 * the next accept waits until the callback returns. interrupt() also closes the socket because
 * closing is what wakes a thread blocked in accept(); the call then throws and the loop condition
 * ends the loop.
 */
package text2barcode.modules.tcp;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import juno.io.IOUtils;

/**
 * Accepts clients on a server socket until interrupted; interrupt() also closes the socket.
 */
public class SocketListener extends Thread {

    public final ServerSocket serverSocket;
    public final OnAccept onAccept;

    public SocketListener(ServerSocket serverSocket, OnAccept onAccept) {
        this.serverSocket = serverSocket;
        this.onAccept = onAccept;
    }

    @Override
    public void run() {
        while (!isInterrupted() && !serverSocket.isClosed()) {
            try {
                onAccept.onAccept(serverSocket.accept());
            } catch (IOException e) {
                // A close during shutdown makes accept() throw, so only failures on a still open
                // socket are reported.
                if (!serverSocket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
        IOUtils.closeQuietly(serverSocket);
    }

    @Override
    public void interrupt() {
        super.interrupt();
        IOUtils.closeQuietly(serverSocket);
    }

    public interface OnAccept {
        void onAccept(Socket socket);
    }
}
