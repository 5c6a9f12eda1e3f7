// Stand-in for the Ribetec printer SDK (not served by any registry): only the members this program calls.
package com.ribetec.sdk.printer;

import java.io.Closeable;
import java.io.IOException;

// A connection to a printer: open, write the job, close.
public abstract class PrinterSocket implements Closeable {
    // Idle time before the SDK would drop the connection (ms, 0 = never); this stand-in keeps it open until close().
    public long disconnectionTimeout;

    // Connects, waiting at most timeout ms (0 = no limit).
    public abstract void open(long timeout) throws IOException;

    public abstract boolean isConnected() throws IOException;

    @Override
    public abstract void close();

    public abstract String name();

    public abstract int read(byte[] buffer, int offset, int length) throws IOException;

    public abstract void writeByte(int b) throws IOException;

    public abstract void write(byte[] b, int off, int len) throws IOException;

    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }
}
