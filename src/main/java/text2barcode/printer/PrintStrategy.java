/*
 * Contract a printer language implements: print raw text or a pixel image for a template through
 * the given executor.
 */
package text2barcode.printer;

import com.ribetec.sdk.graphics.PixelImage;

import text2barcode.model.T2bTemplate;

public interface PrintStrategy {
	
	void printRaw(String data, T2bTemplate templ, PrintExecutor executor) throws Exception;
	
	void printGraphics(PixelImage image, T2bTemplate templ, PrintExecutor executor) throws Exception;
	
}
