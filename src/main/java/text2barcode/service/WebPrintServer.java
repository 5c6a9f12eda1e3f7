/*
 * Serves the web-print port for the given services: HTTP requests go to the route handlers that
 * list printers and write data, and the bytes of anything the base server treats as not HTTP reach
 * printRaw. A job goes through a service's PrintContext when the device is one of the services,
 * and otherwise straight to a printer built from the request's device description.
 */
package text2barcode.service;

import com.ribetec.sdk.printer.PrinterSocket;
import com.ribetec.sdk.printer.desktop.DriverPrinter;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import juno.util.Strings;

import org.json.JSONArray;
import org.json.JSONObject;

import text2barcode.events.Events;
import text2barcode.lib.Lang;
import text2barcode.model.T2bTemplate;
import text2barcode.modules.http.HttpRequestIO;
import text2barcode.modules.http.HttpResponseIO;
import text2barcode.modules.http.HttpServer;
import text2barcode.modules.tcp.CertificateIdentity;
import text2barcode.printer.PrintContext;
import text2barcode.printer.PrinterSocketFactory;

/**
 * The web-print port: raw (non-HTTP) data is printed with every lanShare service;
 * HTTP answers the Web API (/available, /default, /write).
 */
public class WebPrintServer extends HttpServer {
    private static final long OPEN_TIMEOUT = 10000;

    private final List<T2bTemplate> services;

    public WebPrintServer(CertificateIdentity identity, List<T2bTemplate> services) {
        super(identity, EXECUTOR_SERVICE_POOL);
        this.services = services;
        name = "WebPrintServer";
        routes.get("/available", req -> new HttpResponseIO(200).json(new JSONObject().put("printer", available())));
        routes.get("/default", req -> {
            JSONArray printers = available();
            // With nothing available /default answers 200 with no body; otherwise it answers with
            // the first entry, which is a service whenever any exist.
            return printers.isEmpty() ? new HttpResponseIO(200) : new HttpResponseIO(200).json(printers.get(0));
        });
        routes.post("/write", this::write);
        onRawRequestListener = this::printRaw;
    }

    /** The services, then the printers installed in the system. */
    JSONArray available() throws Exception {
        JSONArray printers = new JSONArray();
        for (T2bTemplate t : services)
            printers.put(PrinterSocketFactory.getPrinterJson(t));
        // Null flavor and attributes list every print service the system knows.
        for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null))
            printers.put(PrinterSocketFactory.getPrinterJson(new DriverPrinter(ps.getName())));
        return printers;
    }

    HttpResponseIO write(HttpRequestIO req) throws Exception {
        // Expected body: {"device": {...}, "data": "..."}; a missing device object makes
        // getJSONObject throw, and missing data prints an empty string.
        JSONObject body = new JSONObject(req.body);
        Map<String, Object> device = body.getJSONObject("device").toMap();
        String data = body.optString("data");
        // The connection "ttb" marks a device that is one of the services, found by matching its
        // uid against the services' uuid.
        if ("ttb".equals(device.get("connection"))) {
            T2bTemplate service = find(String.valueOf(device.get("uid")));
            if (service == null)
                return HttpResponseIO.notFound(String.valueOf(device.get("uid")));
            new PrintContext(service).printRaw(data);
            Events.notifySuccess(Lang.get("service.webapi.printed", service.name));
        } else {
            // Any other device is opened directly and gets the data as UTF-8, without going
            // through a service.
            PrinterSocket printer = PrinterSocketFactory.create(device);
            printer.open(OPEN_TIMEOUT);
            try {
                printer.write(data.getBytes(StandardCharsets.UTF_8));
            } finally {
                printer.close();
            }
            Events.notifySuccess(Lang.get("service.webapi.printed", printer.name()));
        }
        return new HttpResponseIO(200);
    }

    private T2bTemplate find(String uid) {
        for (T2bTemplate t : services)
            if (t.uuid.equals(uid))
                return t;
        return null;
    }

    void printRaw(Socket socket, byte[] data) {
        // An empty payload, such as a connection closed before sending anything, prints nothing.
        if (data.length == 0)
            return;
        for (T2bTemplate t : services) {
            if (t.serviceType != T2bTemplate.ServiceType.lanShare)
                continue;
            try {
                // Each lanShare service decodes the bytes in its own code page, so one payload can
                // give different text per service.
                String charset = Strings.isEmpty(t.codepage) ? "UTF-8" : t.codepage;
                new PrintContext(t).printRaw(new String(data, charset));
                Events.notifySuccess(Lang.get("service.lanShare.printed", t.name, data.length, socket.getInetAddress().getHostAddress()));
            } catch (Throwable e) {
                Events.notifyError(new FileWatcherError(t.name, null, e));
            }
        }
    }
}
