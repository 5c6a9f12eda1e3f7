/*
 * Holds the one set of running services for the process: start reads the saved services, starts a
 * FolderWatcher for each fileScan one and opens the web-print server on the configured port, and
 * stop undoes both. Both methods are synchronized on the singleton, and the running flag makes a
 * repeated start or stop do nothing.
 */
package text2barcode.service;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import juno.util.Strings;

import text2barcode.events.Events;
import text2barcode.lib.Lang;
import text2barcode.model.T2bTemplate;
import text2barcode.modules.tcp.CertificateIdentity;
import text2barcode.modules.tcp.SocketListener;
import text2barcode.storage.AppData;
import text2barcode.utils.Log;

/** Starts and stops all services: a folder watcher per fileScan service and the web-print server. */
public class ServiceManager {
    private static ServiceManager instance;

    private final List<FolderWatcher> watchers = new ArrayList<>();
    private WebPrintServer server;
    private boolean running;

    public static synchronized ServiceManager get() {
        if (instance == null)
            instance = new ServiceManager();
        return instance;
    }

    /** Starts every saved service; a web-print port that cannot be opened is reported and the watchers run anyway. */
    public synchronized void start() throws Exception {
        if (running)
            return;
        // The full list, not only the fileScan services, goes to the server, which uses it for
        // /available, uid lookup and raw lanShare printing.
        List<T2bTemplate> services = T2bTemplate.dao.all();
        for (T2bTemplate t : services) {
            if (t.serviceType == T2bTemplate.ServiceType.fileScan) {
                FolderWatcher watcher = new FolderWatcher(t);
                watcher.start();
                watchers.add(watcher);
            }
        }
        AppData data = AppData.get();
        try {
            // A blank certificate path gives a null identity; a P12 file that cannot be read ends
            // in the catch just like a port that cannot be opened.
            CertificateIdentity identity = Strings.isEmpty(data.httpsCertificate) ? null
                    : CertificateIdentity.fromP12File(new File(data.httpsCertificate), data.httpsPassphrase);
            server = new WebPrintServer(identity, services);
            server.start(data.webPrintPort);
        } catch (Exception e) {
            Log.e(e);
            server = null;
            Events.notifyError(new FileWatcherError(Lang.get("MainFrame.lblWebApi.text"), null, e));
        }
        // Set even when the server failed, so stop still stops the watchers.
        running = true;
        Events.notifyServicesStarted(true);
    }

    public synchronized void stop() {
        if (!running)
            return;
        for (FolderWatcher watcher : watchers)
            watcher.stop();
        watchers.clear();
        if (server != null) {
            // Taken before stop so the listener thread can still be joined afterwards.
            SocketListener listener = server.getServerSocketListener();
            server.stop();
            try {
                // the port is free again once the listener thread has left accept()
                if (listener != null)
                    listener.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        server = null;
        running = false;
        Events.notifyServicesStoped(true);
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /** True while the web-print server listens on AppData.webPrintPort. */
    public synchronized boolean isServerRunning() {
        return server != null && server.isAlive();
    }
}
