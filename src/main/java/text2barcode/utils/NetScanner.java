/*
 * Probes a list of IP addresses in parallel and reports each host that answers a reachability
 * check to a discovery listener. When port is not -1, the host must also accept a TCP connection
 * on that port. start spawns a background thread that submits one task per address to a fixed
 * pool. Each task increments a shared counter and reports a completion percentage. After every
 * submitted task has joined, the pool is shut down and onStop fires. stop sets a shared flag that
 * halts further submission and makes queued tasks skip their work. isStopNotified lets the stop
 * listener run at most once, even though both stop and the scan thread call onStop. The discovery
 * and progress callbacks run on pool threads.
 */
package text2barcode.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetScanner {

    /**
     * The addresses to probe, as dotted strings, in scan order.
     */
    private final List<String> ipRange;
    private final int timeout;
    private final int port;
    private final int threads;

    /**
     * These listeners are read from the scan and pool threads when each event happens, so set them
     * before calling start.
     */
    private OnDiscoveryListener onDiscoveryListener;
    private OnProgressListener onProgressListener;
    private OnStopListener onStopListener;

    // Clase para almacenar la información del dispositivo
    public static class DeviceInfo {
        public final String ip;
        public final String hostname;
        public final String mac;
        public final String vendor;

        public DeviceInfo(String ip, String hostname, String mac, String vendor) {
            this.ip = ip;
            this.hostname = hostname;
            this.mac = mac;
            this.vendor = vendor;
        }

        @Override
        public String toString() {
            return "IP: " + ip + ", Hostname: " + hostname + ", MAC: " + mac + ", Vendor: " + vendor;
        }
    }

    // Callback para informar sobre dispositivos descubiertos
    public interface OnDiscoveryListener {
        void onDeviceDiscovered(DeviceInfo deviceInfo);
    }

    // Callback para informar sobre el progreso
    public interface OnProgressListener {
        void onProgressUpdate(int progress);
    }

    public interface OnStopListener {
        void onStop();
    }

    /**
     * Shared by the submitting loop and every task; once true it is never reset.
     */
    private final AtomicBoolean isStopped = new AtomicBoolean(false);
    private final AtomicBoolean isStopNotified = new AtomicBoolean(false);

    public NetScanner(List<String> ipRange, int timeout, int port, int threads) {
        this.ipRange = ipRange;
        this.timeout = timeout;
        this.port = port;
        this.threads = threads;
    }

    /**
     * The whole range is expanded into a list up front; see getIpRange for the bounds.
     */
    public NetScanner(String startIp, String endIp, int timeout, int port, int threads) {
        this(getIpRange(startIp, endIp), timeout, port, threads);
    }

    public void setOnDiscoveryListener(OnDiscoveryListener onDiscoveryListener) {
        this.onDiscoveryListener = onDiscoveryListener;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public void setOnStopListener(OnStopListener onStopListener) {
        this.onStopListener = onStopListener;
    }

    public void onProgressUpdate(int currentProgress) {
        if (onProgressListener != null)
            onProgressListener.onProgressUpdate(currentProgress);
    }

    public void onDeviceDiscovered(DeviceInfo deviceInfo) {
        if (onDiscoveryListener != null)
            onDiscoveryListener.onDeviceDiscovered(deviceInfo);
    }

    public void onStop() {
        Log.d("NetScanner.onStop");
        // The null check comes first so the once-only flag is not consumed while no listener is
        // set.
        if (onStopListener != null && !isStopNotified.getAndSet(true))
            onStopListener.onStop();
    }

    public void start() {
        Log.d("NetScanner.start %s", ipRange);
        // The scan runs on its own thread, so start returns at once.
        new Thread(() -> {
            ExecutorService executor = Executors.newFixedThreadPool(threads);
            List<CompletableFuture<Void>> futures = new ArrayList<>();
            AtomicInteger progress = new AtomicInteger(0);
            int totalHosts = ipRange.size();  // Total de hosts a analizar

            // Escanear los hosts en paralelo
            for (String host : ipRange) {
                // After stop, no further tasks are submitted. Tasks already queued still run but
                // exit early.
                if (isStopped.get()) break;
                CompletableFuture<Void> future = CompletableFuture.runAsync(() -> {
                    // This return happens before the try, so the finally block is skipped: skipped
                    // hosts never update progress, and after a stop the percentage stays below
                    // 100.
                    if (isStopped.get()) return;

                    try {
                        InetAddress inetAddress = InetAddress.getByName(host);
                        if (isReachable(inetAddress, timeout)) {
                            // A port of -1 disables the TCP check, so a successful reachability
                            // probe alone is enough.
                            if (port == -1 || isPortOpen(inetAddress, port, timeout)) {
                                String hostname = inetAddress.getHostName();
                                String mac = getMacAddress(inetAddress);
                                // The vendor is left null; no lookup is made here.
                                DeviceInfo device = new DeviceInfo(host, hostname, mac, null);
                                onDeviceDiscovered(device);
                            }
                        }
                    } catch (IOException e) {
                        System.err.println("Error scanning host: " + host + " - " + e.getMessage());
                    } finally {
                        // Actualizar la barra de progreso después de completar este host
                        int currentProgress = progress.incrementAndGet();
                        // Integer division: after 3 of 254 hosts, 300 / 254 gives 1. totalHosts
                        // cannot be zero here, because an empty list submits no tasks.
                        onProgressUpdate(currentProgress * 100 / totalHosts);
                    }
                }, executor);

                futures.add(future);
            }

            // Esperar a que todas las tareas terminen
            futures.forEach(CompletableFuture::join);
            // The join above blocks until every submitted task has ended, so after a stop this
            // still waits for probes already in progress.
            executor.shutdown();

            onStop();
        }).start();
    }

    public void stop() {
        Log.d("NetScanner.stop");
        isStopped.set(true);
        onStop();
    }

    public static List<String> getIpRange(String startIp, String endIp) {
        List<String> ipRange = new ArrayList<>();
        String[] startParts = startIp.split("\\.");
        String[] endParts = endIp.split("\\.");

        int[] start = new int[4];
        int[] end = new int[4];

        for (int i = 0; i < 4; i++) {
            start[i] = Integer.parseInt(startParts[i]);
            end[i] = Integer.parseInt(endParts[i]);
        }

        for (int a = start[0]; a <= end[0]; a++) {
            for (int b = (a == start[0]) ? start[1] : 0; b <= ((a == end[0]) ? end[1] : 255); b++) {
                for (int c = (a == start[0] && b == start[1]) ? start[2] : 0; c <= ((a == end[0] && b == end[1]) ? end[2] : 255); c++) {
                    for (int d = (a == start[0] && b == start[1] && c == start[2]) ? start[3] : 1; d <= ((a == end[0] && b == end[1] && c == end[2]) ? end[3] : 254); d++) {
                        ipRange.add(a + "." + b + "." + c + "." + d);
                    }
                }
            }
        }

        return ipRange;
    }

    private static boolean isReachable(InetAddress inetAddress, int timeout) {
        try {
            // An IOException during the probe is treated as unreachable.
            return inetAddress.isReachable(timeout);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean isPortOpen(InetAddress inetAddress, int port, int timeout) {
        // Try-with-resources closes the socket, so a successful connect is released at once. A
        // refusal or a timeout both return false.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(inetAddress, port), timeout);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * NetworkInterface.getByInetAddress matches only addresses bound to this machine, so remote
     * hosts fall through to the ARP cache. Each byte is printed as two uppercase hex digits
     * followed by a colon. Negative bytes print unsigned, so -1 becomes FF. The last colon is then
     * removed.
     */
    private static String getMacAddress(InetAddress inetAddress) {
        try {
            NetworkInterface network = NetworkInterface.getByInetAddress(inetAddress);
            if (network == null) return getMacFromArpCache(inetAddress.getHostAddress());
            byte[] macArray = network.getHardwareAddress();
            if (macArray == null) return "MAC address not available";
            StringBuilder sb = new StringBuilder();
            for (byte b : macArray) {
                sb.append(String.format("%02X:", b));
            }
            if (sb.length() > 0) sb.setLength(sb.length() - 1);  // Quitar el último ':'
            return sb.toString();
        } catch (IOException e) {
            return "Error: " + e.getMessage();
        }
    }

    // A remote host is on no local interface: its MAC is in the system's ARP cache
    // (/proc/net/arp on Linux, the output of "arp -a" on Windows and macOS)
    private static String getMacFromArpCache(String ip) {
        try {
            File proc = new File("/proc/net/arp");
            String table = proc.canRead() ? new String(Files.readAllBytes(proc.toPath())) : Sys.run("arp", "-a");
            Matcher m = Pattern.compile("(?m)^\\D*" + Pattern.quote(ip) + "\\b.*?((\\p{XDigit}{1,2}[:-]){5}\\p{XDigit}{1,2})").matcher(table);
            return m.find() ? m.group(1).toUpperCase().replace('-', ':') : "MAC address not available";
        } catch (Exception e) {
            return "Error: " + e.getMessage();
        }
    }

    /**
     * Sends a GET to the vendor lookup service with 3-second connect and read timeouts. A 200
     * response body, joined without line breaks, is returned as the vendor name. Any other status
     * gives "Vendor not found", and an IOException gives "Error retrieving vendor".
     */
    private static String getVendorFromMac(String macAddress) {
        try {
            // Build the API URL
            URL url = new URL("https://api.macvendors.com/" + macAddress);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            // Set request method and timeouts
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);

            // Check if response code is 200 (OK)
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                // Reading the response
                try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        response.append(line);
                    }
                    return response.toString();  // Return the vendor name
                }
            } else {
                // Handle cases like 404 (Vendor not found)
                return "Vendor not found";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "Error retrieving vendor";
        }
    }

    /**
     * Demo run: probes .1 to .254 of the local address's first three octets with no port check,
     * prints each discovery, and stops after ten seconds.
     */
    public static void main(String[] args) {
        // Definir rango de IPs de la subred local
        String myIp = NetUtil.getIpAddress();
        String subnet = NetUtil.getSubnetFromIp(myIp);
        String startIp = subnet + ".1";
        String endIp = subnet + ".254";

        // Obtener la lista de IPs dentro del rango
        List<String> ipRange = getIpRange(startIp, endIp);

        // Iniciar el NetScanner con la lista de IPs, un tiempo de espera de 1000 ms, y 16 hilos
        int timeout = 1000;
        int port = -1;
        int threads = 16;

        NetScanner scanner = new NetScanner(ipRange, timeout, port, threads);
        scanner.setOnDiscoveryListener(deviceInfo -> System.out.println(deviceInfo));
        scanner.start();

        // Detener el escaneo después de 10 segundos
        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        scanner.stop();
    }

}
