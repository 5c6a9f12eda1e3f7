// Stand-in for the usb4j wrapper over usb4java (not served by any registry): only the members this program calls.
package usb4j;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.usb4java.BufferUtils;
import org.usb4java.DeviceHandle;
import org.usb4java.LibUsb;

/** Bulk transfers to and from a claimed USB interface. */
public class UsbPipe {

    private static final long TIMEOUT = 5000;

    private final DeviceHandle handle;
    private final int iface;
    private final byte out, in;

    UsbPipe(DeviceHandle handle, int iface, byte out, byte in) {
        this.handle = handle;
        this.iface = iface;
        this.out = out;
        this.in = in;
    }

    /** Reads what the device sends within the timeout: the number of bytes read (0 on timeout). */
    public int read(byte[] b, int off, int len) throws IOException {
        if (in == 0) throw new IOException("The USB device has no bulk IN endpoint");
        ByteBuffer buffer = BufferUtils.allocateByteBuffer(len);
        IntBuffer transferred = BufferUtils.allocateIntBuffer();
        int result = LibUsb.bulkTransfer(handle, in, buffer, transferred, TIMEOUT);
        if (result != LibUsb.ERROR_TIMEOUT) UsbDevice.check(result, "read");
        int n = transferred.get(0);
        buffer.get(b, off, n);
        return n;
    }

    /** Writes the buffer's remaining bytes; the buffer must be direct (BufferUtils.allocateByteBuffer). */
    public void write(ByteBuffer buffer) throws IOException {
        IntBuffer transferred = BufferUtils.allocateIntBuffer();
        while (buffer.hasRemaining()) {
            ByteBuffer chunk = buffer.slice();
            UsbDevice.check(LibUsb.bulkTransfer(handle, out, chunk, transferred, TIMEOUT), "write");
            buffer.position(buffer.position() + transferred.get(0));
        }
    }

    public void write(byte[] b, int off, int len) throws IOException {
        ByteBuffer buffer = BufferUtils.allocateByteBuffer(len);
        buffer.put(b, off, len);
        buffer.flip();
        write(buffer);
    }

    public void close() {
        LibUsb.releaseInterface(handle, iface);
        LibUsb.close(handle);
    }
}
