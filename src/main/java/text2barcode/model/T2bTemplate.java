/*
 * Describes one service as a flat JSON record kept in templates.json through the shared dao. It
 * holds the service type, the file print mode, folder-scan rules, the printer target, content
 * options, printer preferences and CSV settings. Several int fields are codes whose meanings are
 * noted beside them.
 */
package text2barcode.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import text2barcode.db.JsonListDao;
import text2barcode.utils.FileManager;

/** A service: where its data comes from, how it is transformed and where it is printed. */
public class T2bTemplate {

	/**
	 * Keyed by uuid, so each new template gets a fresh random key, and renaming it keeps the same
	 * record.
	 */
	public static final JsonListDao<T2bTemplate> dao = new JsonListDao<>(
			new File(FileManager.userDataDir, "templates.json"), T2bTemplate.class, it -> it.uuid);

	public enum ServiceType {
		fileScan, lanShare
	}

	public enum FilePrintMode {
		/**
		 * Each mode carries its extensions in lower case with the leading dot.
		 */
		RAW(".txt", ".prn", ".zpl", ".tspl", ".epl", ".dpl", ".esc"),
		PDF(".pdf"),
		IMAGE(".png", ".jpg", ".jpeg", ".bmp", ".gif"),
		CSV(".csv");

		public final String[] extensions;

		FilePrintMode(String... extensions) {
			this.extensions = extensions;
		}

		/**
		 * Joined with commas and no spaces: PDF gives ".pdf", and RAW gives
		 * ".txt,.prn,.zpl,.tspl,.epl,.dpl,.esc".
		 */
		public String joinExtensions() {
			return String.join(",", extensions);
		}
	}

	@JsonProperty public String uuid = UUID.randomUUID().toString();
	@JsonProperty public String name = "";
	@JsonProperty public ServiceType serviceType = ServiceType.fileScan;
	@JsonProperty public FilePrintMode filePrintMode = FilePrintMode.RAW;
	@JsonProperty public int listenPort;

	// folder scan
	@JsonProperty public String path = "";
	@JsonProperty public String lookFileExt = "";
	@JsonProperty public boolean isLookFileName;
	@JsonProperty public String lookFileName = "";
	@JsonProperty public boolean isUnzip = true;
	@JsonProperty public boolean removeResiduesTheZip = true;
	@JsonProperty public String postChangeExt = "";
	/** 0 = delete, 1 = change extension */
	@JsonProperty public int postFileAction = 0;

	// printer: 0 = driver, 1 = IP, 3 = file, 4 = PDF label cut
	@JsonProperty public int printerType;
	@JsonProperty public String printerName = "";
	@JsonProperty public String printerUid = "";
	@JsonProperty public String printerPath = "";
	@JsonProperty public String printerPdf = "";
	@JsonProperty public boolean isHardwareAcceleration = true;

	// content
	@JsonProperty public String prefix = "";
	@JsonProperty public String suffix = "";
	@JsonProperty public List<T2bReplacement> replacements = new ArrayList<>();
	@JsonProperty public String textInyection = "";
	@JsonProperty public String codepage = "UTF-8";
	@JsonProperty public String pythonScript = "";

	// printer preferences: printerMode 0 = Generic, 1 = ZPL, 2 = ESC/POS
	@JsonProperty public int printerMode;
	/**
	 * 203 matches the first entry of the DPI list in PrinterPreferencesDialog.
	 */
	@JsonProperty public int printerDpi = 203;
	/**
	 * Stays 0 until set; PrinterPreferencesDialog accepts any width of 0 or more.
	 */
	@JsonProperty public float w;
	@JsonProperty public int imageRotate;
	@JsonProperty public int imageFilterType;

	// csv
	@JsonProperty public String fileConfigurator = "";
	@JsonProperty public String formatUid = "";
	@JsonProperty public String fileDelimiter = ",";
	@JsonProperty public boolean firstRecordAsHeader = true;

	/** The id of the printer for the printer type; empty when the type has no printer of its own. */
	public String printername() {
		// Types 2 and 4, and any unknown code, fall to the default branch and return an empty
		// string.
		switch (printerType) {
		case 0:
			return printerName;
		case 1:
			return printerUid;
		case 3:
			return printerPath;
		default:
			return "";
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
