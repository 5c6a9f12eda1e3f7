// Stand-in for the Ribetec printer SDK (not served by any registry): only the members this program calls.
package com.ribetec.sdk.printer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// A "printer" that appends every job's bytes to a file.
public class FilePrinter extends PrinterSocket {
    private final File file;
    private final String charset;
    private OutputStream out;

    public FilePrinter(File file, String charset) {
        this.file = file;
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }

    @Override
    public void open(long timeout) throws IOException {
        close();
        out = new FileOutputStream(file, true);
    }

    @Override
    public boolean isConnected() {
        return out != null;
    }

    @Override
    public void close() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }

    @Override
    public String name() {
        return file.getPath();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        return -1;
    }

    @Override
    public void writeByte(int b) throws IOException {
        opened().write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        opened().write(b, off, len);
    }

    private OutputStream opened() throws IOException {
        if (out == null)
            throw new IOException("Printer " + name() + " is not open");
        return out;
    }

    @Override
    public String toString() {
        return "FILE:" + name();
    }
}
