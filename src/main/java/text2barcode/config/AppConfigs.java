/*
 * Keeps the free-version print and template limits and the ad-hiding wait in one static JSON
 * object; each getter returns the stored value, or a fixed default until its setter runs.
 */
package text2barcode.config;

import org.json.JSONObject;

public final class AppConfigs implements AppConfigsConst{

	/**
	 * Starts empty and is shared by all callers, so values set here last for the life of the
	 * class.
	 */
	private static final JSONObject map = new JSONObject();
	
	public static int getPrintLimitForFreeVersion() {
		// optInt also falls back to the default when the stored value can't be read as an int.
		return map.optInt("_PRINT_LIMIT_FOR_FREE_VERSION", 5);
	}
	
	public static void setPrintLimitForFreeVersion(int val) {
		map.put("_PRINT_LIMIT_FOR_FREE_VERSION", val);
	}
	
	public static int getTemplatesLimitForFreeVersion() {
		return map.optInt("_TEMPLATES_LIMIT_FOR_FREE_VERSION", 3);
	}
	
	public static void setTemplatesLimitForFreeVersion(int val) {
		map.put("_TEMPLATES_LIMIT_FOR_FREE_VERSION", val);
	}
	
	public static int getSecsWaitingHideAds() {
		return map.optInt("_SECS_WAITING_HIDE_ADS", 10);
	}
	
	public static void setSecsWaitingHideAds(int val) {
		map.put("_SECS_WAITING_HIDE_ADS", val);
	}
}
