/*
 * Turns printer sockets into descriptions and builds sockets back from a property map or from a
 * template. getPrinterJson and getPrinterInfo describe a socket by its concrete class under a
 * "connection" kind. create(Map) switches on the same connection names to build a socket. The
 * template path switches on printerType. For driver printers with hardware acceleration on Unix,
 * it may swap in a USB or network socket found by parsing `lpstat -v`, and otherwise keeps the
 * driver socket.
 */
package text2barcode.printer;

import com.ribetec.sdk.printer.FilePrinter;
import com.ribetec.sdk.printer.NetPrinter;
import com.ribetec.sdk.printer.PrinterSocket;
import com.ribetec.sdk.printer.desktop.DriverPrinter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.print.attribute.standard.PrinterResolution;

import juno.util.Convert;

import org.apache.commons.lang3.SystemUtils;
import org.json.JSONObject;

import text2barcode.model.T2bTemplate;
import text2barcode.utils.FileManager;
import text2barcode.utils.Sys;
import text2barcode.utils.Utils;

public class PrinterSocketFactory {
	
	/**
	 * Builds a JSON device record: fixed provider, deviceType and version fields, plus details
	 * that depend on the socket's class. Both uid and name are socket.name(). A socket matching
	 * none of the four classes only gets connection "unknown".
	 */
	public static JSONObject getPrinterJson(PrinterSocket socket) throws Exception {
		JSONObject printer = new JSONObject();
		printer.put("uid", socket.name());
		printer.put("name", socket.name());
		printer.put("provider", "com.zebra.ds.webdriver.desktop.provider.DefaultDeviceProvider");
		printer.put("deviceType", "printer");
		printer.put("version", 4);
		
		if(socket instanceof DriverPrinter) {
			DriverPrinter driverPrinter = (DriverPrinter)socket;
			
			printer.put("connection", "driver");
			printer.put("manufacturer", driverPrinter.getPrinterManufacturer());
			printer.put("printerConnection", driverPrinter.getPrinterConnection());
			
			// The resolution field is added only when the driver reports one. It holds the
			// feed-direction resolution in dots per inch.
			PrinterResolution pr = driverPrinter.getPrinterResolution();
			if(pr != null)
				printer.put("resolution", pr.getFeedResolution(PrinterResolution.DPI));
			
			printer.put("printProcessor", driverPrinter.printProcessor);
			printer.put("info", driverPrinter.getPrinterInfo());
		}
		else if(socket instanceof NetPrinter) {
			NetPrinter netPrinter = (NetPrinter)socket;
			
			printer.put("connection", "network");
			printer.put("port", netPrinter.socketAddress.getPort());
		}
		else if(socket instanceof UsbPrinter) {
			UsbPrinter usbPrinter = (UsbPrinter)socket;
			
			printer.put("connection", "usb");
			printer.put("deviceAddress", usbPrinter.device.deviceAddress);
			printer.put("busNumber", usbPrinter.device.busNumber);
			printer.put("portNumber", usbPrinter.device.portNumber);
			printer.put("serialNumber", usbPrinter.device.serialNumber);
			printer.put("manufacturerName", usbPrinter.device.manufacturerName);
			printer.put("productId", usbPrinter.device.productId);
			printer.put("productName", usbPrinter.device.productName);
			printer.put("vendorId", usbPrinter.device.vendorId);
			printer.put("deviceSpeed", usbPrinter.device.deviceSpeed);
		}
		else if(socket instanceof FilePrinter) {
			FilePrinter filePrinter = (FilePrinter)socket;
			
			printer.put("connection", "file");
			printer.put("charset", filePrinter.getCharset());
		}
		else {
			printer.put("connection", "unknown");
		}
		
		return printer;
	}
	
	/**
	 * Describes the template itself as a device with connection "ttb" and deviceType "template",
	 * keyed by the template's uuid.
	 */
	public static JSONObject getPrinterJson(T2bTemplate t) throws Exception {
		JSONObject printer = new JSONObject();
		printer.put("connection", "ttb");
		printer.put("uid", t.uuid);
		printer.put("name", t.name);
		printer.put("manufacturer", "Label Dictate Technologies");
		printer.put("provider", "com.zebra.ds.webdriver.desktop.provider.DefaultDeviceProvider");
		printer.put("deviceType", "template");
		printer.put("version", 4);
		
		return printer;
	}
	
	/**
	 * Holds the same per-class details as getPrinterJson but without the fixed provider fields.
	 * LinkedHashMap keeps the keys in insertion order, so uid, name and connection come first.
	 */
	public static Map<String,Object> getPrinterInfo(PrinterSocket socket) {
		Map<String,Object> printer = new LinkedHashMap<>();
		printer.put("uid", socket.name());
		printer.put("name", socket.name());
		
		if(socket instanceof DriverPrinter) {
			DriverPrinter driverPrinter = (DriverPrinter)socket;
			
			printer.put("connection", "driver");
			printer.put("manufacturer", driverPrinter.getPrinterManufacturer());
			printer.put("printerConnection", driverPrinter.getPrinterConnection());
			
			PrinterResolution pr = driverPrinter.getPrinterResolution();
			if(pr != null)
				printer.put("resolution", pr.getFeedResolution(PrinterResolution.DPI));
			
			printer.put("printProcessor", driverPrinter.printProcessor);
			printer.put("info", driverPrinter.getPrinterInfo());
		}
		else if(socket instanceof NetPrinter) {
			NetPrinter netPrinter = (NetPrinter)socket;
			
			printer.put("connection", "network");
			printer.put("port", netPrinter.socketAddress.getPort());
		}
		else if(socket instanceof UsbPrinter) {
			UsbPrinter usbPrinter = (UsbPrinter)socket;
			
			printer.put("connection", "usb");
			printer.put("deviceAddress", usbPrinter.device.deviceAddress);
			printer.put("busNumber", usbPrinter.device.busNumber);
			printer.put("portNumber", usbPrinter.device.portNumber);
			printer.put("serialNumber", usbPrinter.device.serialNumber);
			printer.put("manufacturerName", usbPrinter.device.manufacturerName);
			printer.put("productId", usbPrinter.device.productId);
			printer.put("productName", usbPrinter.device.productName);
			printer.put("vendorId", usbPrinter.device.vendorId);
			printer.put("deviceSpeed", usbPrinter.device.deviceSpeed);
		}
		else if(socket instanceof FilePrinter) {
			FilePrinter filePrinter = (FilePrinter)socket;
			
			printer.put("connection", "file");
			printer.put("charset", filePrinter.getCharset());
		}
		else {
			printer.put("connection", "unknown");
		}
		
		return printer;
	}
	
	public static PrinterSocket create(Map<String,Object> properties) throws Exception {
		// A missing connection key throws NullPointerException with this message. An unknown
		// connection value reaches the default branch and throws RuntimeException.
		String connection = Objects.requireNonNull(properties.get("connection"), "The value for 'connection' must not be null").toString();
		
		switch(connection) {
		case "driver":
			return createDriverPrinterSocket(properties);
		case "network": {
			// The network address is read from the uid key and the port is converted with
			// Convert.toInt. This socket's disconnection timeout is set to 0, unlike the one
			// created from a template.
			String address = Objects.requireNonNull(properties.get("uid"), "The value for 'uuid' must not be null").toString();
			int port = Convert.toInt(Objects.requireNonNull(properties.get("port"), "The value for 'port' must not be null"));
			NetPrinter netPrinter = new NetPrinter(address, port);
			netPrinter.disconnectionTimeout = 0;
			return netPrinter;
		}
		case "usb": {
			int portNumber = Convert.toInt(Objects.requireNonNull(properties.get("portNumber"), "The value for 'portNumber' must not be null"));
			// Throws NullPointerException if no USB device sits on that port number.
			return new UsbPrinter(portNumber);
		}
		case "file": {
			// For file printers, uid holds the output file path. The file actually written is a
			// unique file derived from it.
			String uuid = Objects.requireNonNull(properties.get("uid"), "The value for 'uuid' must not be null").toString();
			String charset = Objects.requireNonNull(properties.get("charset"), "The value for 'charset' must not be null").toString();
			return createFilePrinterSocket(uuid, charset);
		}
		default:
			throw new RuntimeException("Printer Type: " + connection + " not support");
		}
	}
	
	public static PrinterSocket create(T2bTemplate templ) throws Exception {
		// printerType 1 builds a network socket from printerUid, 0 builds a driver socket
		// (possibly swapped for USB or network), and 3 builds a file socket. Any other value,
		// including 2, throws.
		switch(templ.printerType) {
		case 1:
			return new NetPrinter(templ.printerUid);
		case 0:
			return createSocketForDriverPrinter(templ.printerName, templ.isHardwareAcceleration);
		
		case 3:
			return createFilePrinterSocket(templ.printerPath, templ.codepage);
		default:
			throw new RuntimeException("Printer Type: " + templ.printerType + " not support");
		}
	}
	
	private static PrinterSocket createFilePrinterSocket(String path, String charset) throws Exception {
		final File file = new File(path);
		// The output file is made by FileManager.generateUniqueFile from the given path's parent
		// directory and file name. The configured path is therefore only the base name for it.
		final File derviedFile = FileManager.generateUniqueFile(file.getParent(), file.getName());
		FilePrinter filePrinter = new FilePrinter(derviedFile, charset);
		filePrinter.disconnectionTimeout = 0;
		return filePrinter;
	}
	
	private static DriverPrinter createDriverPrinterSocket(Map<String, Object> properties) throws Exception {
		String uid = Objects.requireNonNull(properties.get("uid"), "The value for 'uid' must not be null").toString();
		String printProcessor = Objects.requireNonNull(properties.get("printProcessor"), "The value for 'printProcessor' must not be null").toString();
		
		DriverPrinter driverPrinter = new DriverPrinter(uid);
		// valueOf throws IllegalArgumentException unless the string exactly matches a
		// PrintProcessor constant name.
		driverPrinter.printProcessor = DriverPrinter.PrintProcessor.valueOf(printProcessor);
		driverPrinter.disconnectionTimeout = 0;
		
		return driverPrinter;
	}
	
	private static DriverPrinter createDriverPrinter(String deviceName) {
		DriverPrinter driverPrinter = new DriverPrinter(deviceName);
		
		// Unix systems use the CUPS processor and all other systems use raw printing.
		if(SystemUtils.IS_OS_UNIX)
			driverPrinter.printProcessor = DriverPrinter.PrintProcessor.PRINT_ALT_CUPS;
		else
			driverPrinter.printProcessor = DriverPrinter.PrintProcessor.PRINT_RAW;
		
		driverPrinter.disconnectionTimeout = 0;
		
		return driverPrinter;
	}
	
	/**
	 * 创建打印机接口
	 * @param deviceName
	 * @param isHardwareAcceleration
	 * @return 如果允许硬件加速(仅限Unix), 将按 USB, NET, DRIVER的顺序 分别创建打印机, 直到成功返回
	 * 如果不允许硬件加速, 直接创建DRIVER类型并返回
	 */
	public static PrinterSocket createSocketForDriverPrinter(String deviceName, boolean isHardwareAcceleration) throws Exception {
		DriverPrinter driverPrinter = createDriverPrinter(deviceName);
		
		if(!isHardwareAcceleration)
			return driverPrinter;
		
		// On Windows the driver socket is returned even with hardware acceleration on.
		if(SystemUtils.IS_OS_WINDOWS)
			return driverPrinter;
		
		if(SystemUtils.IS_OS_UNIX) {
			String printername = driverPrinter.destination();
			String lpstat_v = getPrinterConnectionInfo();
			String serialNumber = extractUsbSerialNumber(lpstat_v, printername);
			
			// USB is tried first. If a serial number is found but no printer-class device has it,
			// the lookup falls through to the IP search.
			if(serialNumber != null) {
				UsbPrinter usbPrinter = UsbPrinter.findBySerialNumber(serialNumber);
				if(usbPrinter != null) {
					usbPrinter.disconnectionTimeout = 0;
					return usbPrinter;
				}
			}
			
			String ip = extractPrinterIpAddress(lpstat_v, printername);
			if(ip != null) {
				NetPrinter netPrinter = new NetPrinter(ip);
				netPrinter.disconnectionTimeout = 0;
				return netPrinter;
			}
		}
		
		// Reached when neither USB nor IP matched, or when the system is neither Windows nor Unix.
		return driverPrinter;
	}
	
	private static String getPrinterConnectionInfo() throws Exception {
		// Runs `lpstat -v`, whose lines have the form "device for NAME: URI". The method throws
		// whatever Sys.run throws if the command fails.
		return Sys.run("lpstat", "-v");
	}
	
	/*
	Reads the serial number from an `lpstat -v` line such as:
	device for printer: usb://Vendor/Model?serial=XXXX&interface=0
	*/
	private static String extractUsbSerialNumber(String input, String printername) {
		final String search = printername + ": usb://";
		return Utils.extractStringFromLines(input, search, "?serial=", "&");
	}

	// Looks for an ipp, lpd or socket device URI of the printer in `lpstat -v` output
	private static String extractPrinterIpAddress(String input, String printername) {
		String ip;
		
		// The schemes are tried in the order ipp, lpd, socket, and the first result that is a
		// dotted IPv4 address wins. A hostname such as "printer.local" never matches.
		ip = Utils.extractStringFromLines(input, printername + ": ipp://", "ipp://", "/");
		if(isValidIpAddress(ip)) return ip;
		
		ip = Utils.extractStringFromLines(input, printername + ": lpd://", "lpd://", "/");
		if(isValidIpAddress(ip)) return ip;
		
		ip = Utils.extractStringFromLines(input, printername + ": socket://", "socket://", "/");
		if(ip != null && isValidIpAddress(ip.replaceFirst(":\\d+$", ""))) return ip; // host:port is kept for the NetPrinter
		
		return null;
	}
	
	private static boolean isValidIpAddress(String ip) {
		if(ip==null)
			return false;
		
		final String PATTERN = "^((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$";
		return ip.matches(PATTERN);
	}
	
	/**
	 * Builds one getPrinterInfo map per socket, in list order.
	 */
	public static List<Map<String, Object>> createPrintersFromSockets(List<PrinterSocket> sockets) {
		List<Map<String,Object>> printers = new ArrayList<>();
		
		for(PrinterSocket socket : sockets) {
			printers.add(getPrinterInfo(socket));
		}
		
		return printers;
	}
	
	public static List<PrinterSocket> createSocketsFromPrinters(List<Map<String,Object>> printers) throws Exception {
		List<PrinterSocket> sockets = new ArrayList<>();
		
		for(Map<String,Object> printer : printers) {
			// The first map that create rejects throws and aborts the whole list.
			sockets.add(PrinterSocketFactory.create(printer));
		}
		
		return sockets;
	}
}
