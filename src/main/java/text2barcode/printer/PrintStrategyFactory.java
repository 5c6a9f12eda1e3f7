/*
 * Maps a template's printerMode to a strategy: 0 to generic, 1 to ZPL, 2 to ESC/POS, and any other
 * value to the generic one. Each instance is static and shared by every caller.
 */
package text2barcode.printer;

import java.util.HashMap;
import java.util.Map;

import text2barcode.model.T2bTemplate;

public class PrintStrategyFactory {
	private static final Map<Integer, PrintStrategy> strategyMap = new HashMap<>();
	private static final PrintStrategy defaultStrategy = new GenericPrintStrategy();
	
	static {
		strategyMap.put(2, new EscPosPrintStrategy());
		strategyMap.put(1, new ZplPrintStrategy());
		strategyMap.put(0, defaultStrategy);
	}
	
	public static PrintStrategy createStrategy(T2bTemplate templ) {
		return strategyMap.getOrDefault(templ.printerMode, defaultStrategy);
	}
	
}
