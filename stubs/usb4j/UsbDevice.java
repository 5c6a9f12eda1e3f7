// Stand-in for the usb4j wrapper over usb4java (not served by any registry): only the members this program calls.
package usb4j;

import java.io.IOException;

import org.usb4java.ConfigDescriptor;
import org.usb4java.Device;
import org.usb4java.DeviceDescriptor;
import org.usb4java.DeviceHandle;
import org.usb4java.EndpointDescriptor;
import org.usb4java.InterfaceDescriptor;
import org.usb4java.LibUsb;

public class UsbDevice {

    final Device device;
    public final DeviceDescriptor deviceDescriptor = new DeviceDescriptor();
    public int deviceAddress, busNumber, portNumber, vendorId, productId, deviceSpeed;
    public String serialNumber, manufacturerName, productName;

    private UsbDevice(Device device) {
        this.device = device;
    }

    /** Reads the device's descriptor; null when libusb cannot. The strings stay null when the device cannot be opened. */
    static UsbDevice of(Device device) {
        UsbDevice d = new UsbDevice(device);
        if (LibUsb.getDeviceDescriptor(device, d.deviceDescriptor) != LibUsb.SUCCESS) return null;
        d.deviceAddress = LibUsb.getDeviceAddress(device);
        d.busNumber = LibUsb.getBusNumber(device);
        d.portNumber = LibUsb.getPortNumber(device);
        d.deviceSpeed = LibUsb.getDeviceSpeed(device);
        d.vendorId = d.deviceDescriptor.idVendor() & 0xffff;
        d.productId = d.deviceDescriptor.idProduct() & 0xffff;
        DeviceHandle handle = new DeviceHandle();
        if (LibUsb.open(device, handle) == LibUsb.SUCCESS) {
            try {
                d.serialNumber = string(handle, d.deviceDescriptor.iSerialNumber());
                d.manufacturerName = string(handle, d.deviceDescriptor.iManufacturer());
                d.productName = string(handle, d.deviceDescriptor.iProduct());
            } finally {
                LibUsb.close(handle);
            }
        }
        return d;
    }

    private static String string(DeviceHandle handle, byte index) {
        return index == 0 ? null : LibUsb.getStringDescriptor(handle, index);
    }

    /** The class of the interface (first alternate setting) of the active configuration; -1 when unknown. */
    public int getInterfaceClass(int iface) {
        ConfigDescriptor config = new ConfigDescriptor();
        if (LibUsb.getActiveConfigDescriptor(device, config) != LibUsb.SUCCESS) return -1;
        try {
            if (iface >= config.bNumInterfaces()) return -1;
            return config.iface()[iface].altsetting()[0].bInterfaceClass() & 0xff;
        } finally {
            LibUsb.freeConfigDescriptor(config);
        }
    }

    /** Claims interface 0 and opens a pipe over its first bulk OUT and IN endpoints. */
    public UsbPipe open() throws IOException {
        ConfigDescriptor config = new ConfigDescriptor();
        check(LibUsb.getActiveConfigDescriptor(device, config), "read the configuration");
        byte out = 0, in = 0;
        try {
            InterfaceDescriptor setting = config.iface()[0].altsetting()[0];
            for (EndpointDescriptor ep : setting.endpoint()) {
                if ((ep.bmAttributes() & LibUsb.TRANSFER_TYPE_MASK) != LibUsb.TRANSFER_TYPE_BULK) continue;
                byte address = ep.bEndpointAddress();
                if ((address & LibUsb.ENDPOINT_IN) != 0) {
                    if (in == 0) in = address;
                } else if (out == 0) {
                    out = address;
                }
            }
        } finally {
            LibUsb.freeConfigDescriptor(config);
        }
        if (out == 0) throw new IOException("The USB device on port " + portNumber + " has no bulk OUT endpoint");
        DeviceHandle handle = new DeviceHandle();
        check(LibUsb.open(device, handle), "open the device");
        LibUsb.setAutoDetachKernelDriver(handle, true);
        int result = LibUsb.claimInterface(handle, 0);
        if (result != LibUsb.SUCCESS) {
            LibUsb.close(handle);
            check(result, "claim interface 0");
        }
        return new UsbPipe(handle, 0, out, in);
    }

    static void check(int result, String what) throws IOException {
        if (result < 0) throw new IOException("USB: unable to " + what + ": " + LibUsb.strError(result));
    }
}
