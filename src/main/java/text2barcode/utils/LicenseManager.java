package text2barcode.utils;

import licenseserver.LicenseServer;

import text2barcode.config.AppConfigs;

/** The licence state: Pro only while a licence or trial confirmed by the licence server is held. */
public final class LicenseManager {

	private static final LicenseManager instance = new LicenseManager();

	private boolean confirmed;

	private LicenseManager() {
	}

	public static LicenseManager get() {
		return instance;
	}

	public boolean canTry() {
		return confirmed;
	}

	public void activate(String key) throws Exception {
		LicenseServer.activate(AppConfigs.APP_UUID, key);
		confirmed = true;
	}

	public void startTrial() throws Exception {
		LicenseServer.startTrial(AppConfigs.APP_UUID);
		confirmed = true;
	}
}
