/*
 * Network helpers that pick this machine's local address, format interface MAC addresses and
 * derive a subnet prefix, which NetScanner.main uses to build its scan range. Candidate interfaces
 * come from getNetworkInterfaces, which filters by MTU and name. getIpAddress and
 * getAnyNetworkInterface then take the first candidate holding a non-loopback site-local address,
 * and fall back to the local host. Most lookups return null or "N/A" rather than throwing when
 * nothing suitable exists.
 */
package text2barcode.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import juno.util.Strings;

import org.apache.commons.lang3.SystemUtils;

public final class NetUtil {

    /**
     * Returns "N/A" for a null interface, an interface without a hardware address, or any
     * exception. Otherwise the bytes are given as colon-separated uppercase hex pairs, such as
     * 00:1A:2B:3C:4D:5E.
     */
    public static String getMacAddress(NetworkInterface network) {
        try {
            if (network == null) return "N/A";
            byte[] macArray = network.getHardwareAddress();
            if (macArray == null) return "N/A";

            StringBuilder sb = new StringBuilder();
            for (byte b : macArray)
                sb.append(String.format("%02X:", b));
            if (sb.length() > 0)
                sb.setLength(sb.length() - 1);  // Quitar el último ':'

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "N/A";
        }
    }

    /**
     * This only finds interfaces on this machine; for other addresses the lookup yields null, and
     * the result is "N/A".
     */
    public static String getMacAddress(InetAddress addr) throws Exception {
        return getMacAddress(NetworkInterface.getByInetAddress(addr));
    }

    public static void d(String tag, NetworkInterface iface) throws Exception {
        // Prints only in debug mode and ignores a null interface.
        if (Log.isDebug() && iface != null) {
            System.out.printf("%s# index: %s\nname: %s\nmac: %s\nip: %s\ndesc: %s\nup: %s\nvirtual: %s\npointToPoint: %s\n\n",
                    tag,
                    iface.getIndex(),
                    iface.getName(),
                    getMacAddress(iface),
                    getIpAddress(iface),
                    iface.getDisplayName(),
                    iface.isUp(),
                    iface.isVirtual(),
                    iface.isPointToPoint()
            );
        }
    }

    public static String getIpAddress(InetAddress addr) {
        return addr.getHostAddress();
    }

    /**
     * Returns the first address that is site-local and not loopback. An interface carrying only
     * public or link-local addresses yields null.
     */
    public static String getIpAddress(NetworkInterface iface) {
        Enumeration<InetAddress> addrs = iface.getInetAddresses();
        while (addrs.hasMoreElements()) {
            InetAddress addr = addrs.nextElement();
            if (!addr.isLoopbackAddress() && addr.isSiteLocalAddress())
                return getIpAddress(addr);
        }
        return null;
    }

    /**
     * Skips down and virtual interfaces and any whose display name contains "VirtualBox", then
     * returns the first site-local address found. If none qualifies, it returns the local host's
     * address. Any exception yields null.
     */
    public static String getIpAddress() {
        Log.d("NetUtil.getIpAddress");
        try {
            final List<NetworkInterface> ifaces = NetUtil.getNetworkInterfaces();
            for (NetworkInterface iface : ifaces) {
                if (iface.getDisplayName().contains("VirtualBox") ||
                        iface.isVirtual() ||
                        !iface.isUp())
                    continue;
                String ip = getIpAddress(iface);
                if (ip != null)
                    return ip;
            }
            return getIpAddress(InetAddress.getLocalHost());

        } catch (Exception error) {
            return null;
        }
    }

    public static NetworkInterface getNetworkInterfaceByName(String name) throws Exception {
        // A null or empty name returns null without a lookup.
        return Strings.isNotEmpty(name) ? NetworkInterface.getByName(name) : null;
    }

    /**
     * Unlike getIpAddress, this does not check isUp, and it skips any display name containing
     * "Virtual". If no candidate has a site-local address, it returns the local host's interface.
     */
    public static NetworkInterface getAnyNetworkInterface() throws Exception {
        final List<NetworkInterface> ifaces = getNetworkInterfaces();

        for (NetworkInterface iface : ifaces) {
            String desc = iface.getDisplayName();
            if (desc.contains("Virtual") || iface.isVirtual())
                continue;

            String ip = getIpAddress(iface);
            if (ip != null) {
                if (SystemUtils.IS_OS_WINDOWS) {
                    return iface;
                } else {
                    return iface;
                }
            }
        }

        return getDefaultNetworkInterface();
    }

    public static NetworkInterface getDefaultNetworkInterface() throws Exception {
        return NetworkInterface.getByInetAddress(InetAddress.getLocalHost());
    }

    public static ArrayList<NetworkInterface> getNetworkInterfaces() throws Exception {
        ArrayList<NetworkInterface> r = new ArrayList<>();
        NetworkInterface iface;
        String name;

        Enumeration<NetworkInterface> enume = NetworkInterface.getNetworkInterfaces();
        while (enume.hasMoreElements()) {
            iface = enume.nextElement();
            // Interfaces reporting a negative MTU are dropped before the name check.
            if (iface.getMTU() < 0)
                continue;
            // filtrar
            name = iface.getName();
            // Plain substring matches: a name containing "en" anywhere is kept. Names matching
            // none of the three are dropped.
            if (name.contains("eth") || name.contains("wlan") || name.contains("en"))
                r.add(iface);
        }

        return r;
    }


    public static String getSubnetFromIpAndMask(String ipAddress, String subnetMask) throws UnknownHostException {
        // Convertir la IP y la máscara de subred en objetos InetAddress
        InetAddress ip = InetAddress.getByName(ipAddress);
        InetAddress mask = InetAddress.getByName(subnetMask);

        // Obtener los bytes de la IP y la máscara
        byte[] ipBytes = ip.getAddress();
        byte[] maskBytes = mask.getAddress();

        // Aplicar operación AND bit a bit entre la IP y la máscara
        byte[] subnetBytes = new byte[ipBytes.length];
        for (int i = 0; i < ipBytes.length; i++) {
            subnetBytes[i] = (byte) (ipBytes[i] & maskBytes[i]);
        }

        // Convertir los bytes de subred nuevamente a una dirección IP
        InetAddress subnet = InetAddress.getByAddress(subnetBytes);

        return subnet.getHostAddress();
    }

    public static String getSubnetFromIp(String ipAddress) {
        // Dividir la dirección IP en octetos
        String[] parts = ipAddress.split("\\.");

        // Asegurarse de que la dirección IP tiene al menos 3 octetos
        if (parts.length < 3) {
            throw new IllegalArgumentException("Dirección IP no válida: " + ipAddress);
        }

        // Construir la subred tomando los primeros tres octetos
        String subnet = parts[0] + "." + parts[1] + "." + parts[2];

        return subnet;
    }

    public static void main(String[] args) {

        System.out.println(getIpAddress());
    }

}
