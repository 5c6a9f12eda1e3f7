/*
 * Builds one LabelPrintExecutor per print job. The executor holds a copy of the caller's printers
 * plus, when the template names a printer, a socket created from the template. The listener is
 * handed to each executor created after it is set.
 */
package text2barcode.printer;

import com.ribetec.sdk.printer.PrinterSocket;

import java.util.ArrayList;
import java.util.List;

import juno.util.Strings;

import text2barcode.model.T2bTemplate;

public class PrintExecutorFactory {
	private PrintListener printListener;
	
	public PrintExecutorFactory() {}
	
	public void setPrintListener(PrintListener listener) {
		this.printListener = listener;
	}
	
	public PrintExecutor create(T2bTemplate templ, List<PrinterSocket> printers) throws Exception {
		// The caller's list is copied so the template's socket is not added to it; callers may
		// pass the immutable Collections.emptyList().
		LabelPrintExecutor printExecutor = new LabelPrintExecutor(new ArrayList<>(printers), printListener);
		
		if(Strings.isNotEmpty(templ.printername())) {
			PrinterSocket socket = PrinterSocketFactory.create(templ);
			printExecutor.printers.add(socket);
		}
		
		return printExecutor;
	}
}
