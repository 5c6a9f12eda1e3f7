/*
 * Provides a PrinterSocket over a USB device through usb4j. A shared static UsbManager finds
 * devices by port, serial number or vendor and product id. The lookups return a socket only when
 * the device's first interface has the printer class. open stores a pipe, reads and writes go
 * through it, and close releases and clears it.
 */
package text2barcode.printer;

import com.ribetec.sdk.printer.PrinterSocket;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;

import org.usb4java.BufferUtils;
import org.usb4java.LibUsb;

import usb4j.UsbDevice;
import usb4j.UsbManager;
import usb4j.UsbPipe;

public class UsbPrinter extends PrinterSocket {
	/**
	 * A single static manager is shared by every UsbPrinter and every lookup.
	 */
	private static final UsbManager USB4 = new UsbManager();
	
	public final UsbDevice device;
	UsbPipe pipe;

	public UsbPrinter(UsbDevice device) {
		this.device = device;
	}
	
	public UsbPrinter(int port) {
		// Unlike findByPort, this constructor throws NullPointerException when no device is on the
		// port, and it does not check the interface class.
		this(Objects.requireNonNull(USB4.findByPort(port), "No USB device on port " + port));
	}
	
	public static UsbPrinter findBySerialNumber(String sn) {
		UsbDevice device = USB4.findBySerialNumber(sn);
		if(device == null)
			return null;
		else
			return device.getInterfaceClass(0)==LibUsb.CLASS_PRINTER ? new UsbPrinter(device) : null;
	}
	
	public static UsbPrinter findByPort(int port) {
		UsbDevice device = USB4.findByPort(port);
		if(device == null)
			return null;
		else
			return device.getInterfaceClass(0)==LibUsb.CLASS_PRINTER ? new UsbPrinter(device) : null;
	}
	
	public UsbPrinter findByVendorAndProductId(int vid, int pid) {
		UsbDevice device = USB4.findByVendorAndProductId(vid, pid);
		if(device == null)
			return null;
		else
			return device.getInterfaceClass(0)==LibUsb.CLASS_PRINTER ? new UsbPrinter(device) : null;
	}
	
	@Override
	public void open(long timeount) throws IOException {
		pipe = device.open();
	}

	@Override
	public boolean isConnected() throws IOException {
		// This reports only whether open has been called since the last close, not whether the
		// device is still attached.
		return pipe!=null;
	}

	@Override
	public void close() {
		if(pipe!=null) {
			pipe.close();
			pipe = null;
		}
	}

	@Override
	public String name() {
		// The name is the port number, matching the portNumber key that create(Map) reads for USB
		// sockets.
		return "" + device.portNumber;
	}
	
	@Override
	public String toString() {
		return "USB:" + device.portNumber + ", " + device.deviceDescriptor.dump();
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		// open must be called first; until then pipe is null.
		return pipe.read(buffer, offset, length);
	}
	
	@Override
	public void writeByte(int b) throws IOException {
		// A one-byte buffer from BufferUtils is filled and flipped, setting position 0 and limit
		// 1, so the pipe writes exactly that byte.
		ByteBuffer buffer = BufferUtils.allocateByteBuffer(1);
		buffer.put((byte)b);
		buffer.flip();
		pipe.write(buffer);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		pipe.write(b, off, len);
	}

}
