/*
 * Compile-time settings for the application: its name and identity, help and portal addresses,
 * free-version limits, ad and license timing, and the folders used for logs, caches and label
 * formats.
 */
package text2barcode.config;

import juno.io.Paths;

import text2barcode.utils.FileManager;

/**
 * Package-private, so other packages reach these constants only through AppConfigs, which
 * implements this interface.
 */
interface AppConfigsConst {

	boolean APP_DEBUG = false;
	
	String APP_VERSION = "5.1.17";
	String APP_NAME = "Text2 Barcode LD";
	
	int APP_ID = 1;
	String APP_UUID = "YOUR_APP_UUID";
	String APP_KEY = "YOUR_APP_KEY";
	
	String URL_PAY = "https://portal.vendor.example";
	String URL_PORTAL = "https://portal.vendor.example/";
	
	String URL_HELP_CENTER = "https://help.vendor.example/category/text2-barcode/";
	
	String URL_HELP_MANAGER_LICENSES = "https://help.vendor.example/2023/11/27/procedimiento-para-migrar-cambiar-o-desactivar-la-suscripcion/";
	String URL_HELP_ACTIVATE = "https://help.vendor.example/2024/04/22/activacion-de-suscripcion-de-text2barcode/";
	String URL_HELP_DOWNLOAD_SERVICES = "https://help.vendor.example/2024/04/11/como-descargar-servicios-del-repositorio/";
	String URL_HELP_CREATE_SERVICE = "https://help.vendor.example/2024/04/11/crear-servicio-para-imprimir-etiquetas-txt-zpl-tspl-y-otros/";
	String URL_HELP_PREFIX_SUFFIX = "https://help.vendor.example/2024/04/22/agregar-prefijos-y-sufijos/";
	String URL_HELP_FORMAT_DESIGN = "https://help.vendor.example/2024/04/22/diseno-de-formatos-de-etiquetas-para-la-impresion-de-archivos-csv/";
	String URL_ESPECIAL_COMMANDS = "https://help.vendor.example/2023/08/24/text2-barcode-comandos-especiales";
	
	String URL_WEB_API_DOCS = "https://help.vendor.example/2023/08/24/text2-barcode-web-print-api/";
	
	/**
	 * AppConfigs uses these same numbers as the fallbacks for its getters.
	 */
	int PRINT_LIMIT_FOR_FREE_VERSION = 5;
	int TEMPLATES_LIMIT_FOR_FREE_VERSION = 3;
	
	int SECS_WAITING_HIDE_ADS = 10;
	
	/**
	 * (60 * 5) * 1000 = 300,000 milliseconds, that is five minutes.
	 */
	long PERIOD_FOR_ADS = (60 * 5) * 1000;
	
	/**
	 * Reuses the ad period, so both checks run on the same five-minute cycle.
	 */
	long PERIOD_FOR_LICENSE = PERIOD_FOR_ADS; 
	
	/**
	 * These paths are computed when the interface is first initialized, so FileManager.userDataDir
	 * must already hold its final value by then.
	 */
	String PATH_LOG_DEBUG = Paths.join(FileManager.userDataDir, "log");
	String PATH_TEMPLATES_WEB = Paths.join(FileManager.userDataDir, "cache", "templates web");
	String PATH_ADVERTISING = Paths.join(FileManager.userDataDir, "cache", "advertising");
	
	/**
	 * Unlike the cache paths, formats go under the user's Documents folder, in a folder named
	 * after APP_NAME.
	 */
	String PATH_FORMATS = Paths.join(FileManager.userHome(), "Documents", "Vendor", APP_NAME, "Formats");
	
}
