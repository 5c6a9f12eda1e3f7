// Stand-in for the vendor's licence server (not served by any registry): it refuses every request.
package licenseserver;

/** The licence server as LicenseManager sees it. No server is reachable in this build, so every request is refused. */
public final class LicenseServer {

    public static final String REFUSED = "The licence server refused: no licence server is available in this build";

    private LicenseServer() {
    }

    /** Asks the server to activate the licence key for the application; always refused. */
    public static void activate(String appUuid, String key) throws Exception {
        throw new Exception(REFUSED);
    }

    /** Asks the server to start a trial for the application; always refused. */
    public static void startTrial(String appUuid) throws Exception {
        throw new Exception(REFUSED);
    }
}
