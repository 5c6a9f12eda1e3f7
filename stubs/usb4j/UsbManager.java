// Stand-in for the usb4j wrapper over usb4java (not served by any registry): only the members this program calls.
package usb4j;

import java.util.function.Predicate;

import org.usb4java.Context;
import org.usb4java.Device;
import org.usb4java.DeviceList;
import org.usb4java.LibUsb;

/** Finds USB devices through libusb; every finder returns null when none matches or libusb is unavailable. */
public class UsbManager {

    private static Context context;
    private static boolean unavailable;

    static synchronized Context context() {
        if (context == null && !unavailable) {
            try {
                Context c = new Context();
                if (LibUsb.init(c) == LibUsb.SUCCESS) context = c;
                else unavailable = true;
            } catch (RuntimeException | LinkageError e) { // LibUsbException, LoaderException, UnsatisfiedLinkError
                unavailable = true;
            }
        }
        return context;
    }

    public UsbDevice findByPort(int port) {
        return find(d -> d.portNumber == port);
    }

    public UsbDevice findBySerialNumber(String serialNumber) {
        return find(d -> serialNumber != null && serialNumber.equals(d.serialNumber));
    }

    public UsbDevice findByVendorAndProductId(int vendorId, int productId) {
        return find(d -> d.vendorId == vendorId && d.productId == productId);
    }

    private UsbDevice find(Predicate<UsbDevice> filter) {
        Context c = context();
        if (c == null) return null;
        DeviceList list = new DeviceList();
        if (LibUsb.getDeviceList(c, list) < 0) return null;
        try {
            for (Device device : list) {
                UsbDevice d = UsbDevice.of(device);
                if (d != null && filter.test(d)) {
                    LibUsb.refDevice(device); // kept alive after the list is freed
                    return d;
                }
            }
            return null;
        } finally {
            LibUsb.freeDeviceList(list, true);
        }
    }
}
