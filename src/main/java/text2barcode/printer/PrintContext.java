/*
 * Routes a template's print jobs to a PrintStrategy picked for the template, using executors built
 * by a PrintExecutorFactory. The job can be raw text, one image, an image sequence, CSV rows or a
 * whole file. Raw text first passes through the template's script. It is then split on a marker,
 * and each piece is printed with its own fresh executor. Images are wrapped in PixelImageSwing and
 * sent to printGraphics. CSV rows become label code by filling %column% placeholders and then go
 * through printRaw. printFile picks one of these paths from the template's file print mode.
 */
package text2barcode.printer;

import com.ribetec.sdk.graphics.PixelImageSwing;
import com.ribetec.sdk.printer.PrinterSocket;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import juno.io.IOUtils;
import juno.util.Lists;
import juno.util.Strings;

import text2barcode.events.Events;
import text2barcode.lib.Lang;
import text2barcode.model.T2bLabelCsv;
import text2barcode.model.T2bTemplate;
import text2barcode.modules.graphics.ImageSequence;
import text2barcode.modules.graphics.PdfImage;
import text2barcode.modules.py.LabelScript;
import text2barcode.utils.CsvReader;
import text2barcode.utils.Log;
import text2barcode.utils.PdfLabelCutUtils;

public class PrintContext {
	public final T2bTemplate template;
	public final PrintStrategy printStrategy;
	public final PrintExecutorFactory executorFactory;

	
	public PrintContext(T2bTemplate templ, PrintStrategy strategy, PrintExecutorFactory executorFactory) {
		this.template = templ;
		this.printStrategy = strategy;
		this.executorFactory = executorFactory;
	}
	
	public PrintContext(T2bTemplate templ, PrintExecutorFactory executorFactory) {
		// The strategy comes from the template's printerMode, through the shared instances in
		// PrintStrategyFactory.
		this(templ, PrintStrategyFactory.createStrategy(templ), executorFactory);
	}
	
	public PrintContext(T2bTemplate templ, PrintStrategy strategy) {
		// A new factory has no PrintListener until setPrintListener is called on it.
		this(templ, strategy, new PrintExecutorFactory());
	}
	
	public PrintContext(T2bTemplate templ) {
		this(templ, PrintStrategyFactory.createStrategy(templ), new PrintExecutorFactory());
	}
	
	public void printRaw(String data, List<PrinterSocket> printers) throws Exception {
		// The template's script runs before the split, so the script itself can insert the
		// "xDivider" markers.
		data = LabelScript.apply(template.pythonScript, data);
		if(data.contains("xDivider")) {
			// String.split keeps a leading empty piece but drops trailing ones. For example,
			// "xDividerAxDividerB" gives "", "A", "B", while "AxDividerBxDivider" gives only "A",
			// "B".
			String[] array = data.split("xDivider");
			for(String elem : array) {
				// Each piece gets its own executor, so the template's printer socket is created
				// again for every piece.
				PrintExecutor exec = executorFactory.create(template, printers);
				printStrategy.printRaw(elem, template, exec);
			}
		}
		else {
			PrintExecutor exec = executorFactory.create(template, printers);
			printStrategy.printRaw(data, template, exec);
		}
	}
	
	public void printRaw(String data) throws Exception {
		// With an empty list, the executor holds only the socket the factory adds when the
		// template names a printer.
		printRaw(data, Collections.emptyList());
	}
	
	public void printRaw(InputStream input, List<PrinterSocket> printers) throws Exception {
		// The try-with-resources closes the caller's stream after reading it, so callers must not
		// reuse it.
		try(InputStream in = input) {
			String data = IOUtils.readString(in);
			printRaw(data, printers);
		}
	}
	
	public void printRaw(InputStream input) throws Exception {
		printRaw(input, Collections.emptyList());
	}
	
	public void printImage(BufferedImage image, List<PrinterSocket> printers) throws Exception {
		PrintExecutor exec = executorFactory.create(template, printers);
		PixelImageSwing ps = new PixelImageSwing(image);
		printStrategy.printGraphics(ps, template, exec);
	}
	
	public void printImage(BufferedImage image) throws Exception {
		printImage(image, Collections.emptyList());
	}
	
	public void printImage(InputStream input, List<PrinterSocket> printers) throws Exception {
		try(InputStream in = input) {
			// ImageIO.read returns null when no installed reader recognizes the data, and that
			// value is passed on unchanged.
			BufferedImage image = ImageIO.read(in);
			printImage(image, printers);
		}
	}
	
	public void printImage(InputStream input) throws Exception {
		printImage(input, Collections.emptyList());
	}
	
	public void printImageSequence(ImageSequence imageSeq, List<PrinterSocket> printers) throws Exception {
		// The sequence is closed after the last image or as soon as any image fails to print. Each
		// image goes through printImage and so gets its own executor.
		try(ImageSequence images = imageSeq) {
			while(images.hasMoreElements()) {
				BufferedImage image = images.nextElement();
				printImage(image, printers);
			}
		}
	}
	
	public void printImageSequence(ImageSequence imageSeq) throws Exception {
		printImageSequence(imageSeq, Collections.emptyList());
	}
	
	public void printCsv(File csv) throws Exception {
		// Used when formatUid names a stored format: every row is printed with that single format.
		T2bLabelCsv mappingFormat = T2bLabelCsv.findByUid(template.formatUid);
		// Used only when formatUid names no stored format: each row's value in this column then
		// names the format to look up.
		String mappingFormatColumnNmae  = Strings.subStr(template.formatUid, "%", "%");
		
		try(CsvReader reader = new CsvReader.Builder(csv, "UTF-8")
				.setSkipHeaderRecord(template.firstRecordAsHeader)
				.setDelimiter(template.fileDelimiter)
				.setIgnoreEmptyLines(true)
				.build()) {
			
			Log.d("PrintContext.printCsv:"
				+"\n\tfile:" + csv 
				+"\n\tcolumns:" + reader.getColumnNames()
				+"\n\tformatUid:" + template.formatUid
				+"\n\tfirstRecordAsHeader:" + template.firstRecordAsHeader
				+"\n\tfileDelimiter:" + template.fileDelimiter);
			
			while(reader.next()) {
				// The list is built again for each row, so a printer named in one row does not
				// carry over to later rows.
				List<PrinterSocket> printers = new ArrayList<>();
				
				// Cells are joined one per line so that LabelContent can scan the whole row as
				// text for printer and format names.
				String values = joinValues(reader);
				PrinterSocket extractedPrinter = extractPrinter(values);
				T2bLabelCsv extractedFormat = extractLabelFormat(values);
				
				if(extractedPrinter != null)
					printers.add(extractedPrinter);
				
				// A row can print twice. It prints once with the template's format (or the format
				// named in its column), and once more if the row's text also names a format. Rows
				// whose format name matches nothing are skipped by this branch.
				if(mappingFormat != null) {
					String formatCode = formatLabelCode(reader, mappingFormat);
					printRaw(formatCode, printers);
				}
				else {
					String formatName = reader.getValue(mappingFormatColumnNmae);
					T2bLabelCsv format = T2bLabelCsv.findByName(formatName);
					if(format != null) {
						String formatCode = formatLabelCode(reader, format);
						printRaw(formatCode, printers);
					}
				}
				
				if(extractedFormat != null) {
					String formatCode = formatLabelCode(reader, extractedFormat);
					printRaw(formatCode, printers);
				}
			}
		}
	}
	
	/**
	 * Joins all cells of the current row with newlines. For example, cells "a", "b", "c" give
	 * "a\nb\nc".
	 */
	private static String joinValues(CsvReader reader) {
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<reader.getValueCount(); i++) {
			if(i>0)
				sb.append("\n");
			sb.append(reader.getValue(i));
		}
		return sb.toString();
	}
	
	private static PrinterSocket extractPrinter(String values) {
		List<PrinterSocket> oneOnly = new ArrayList<>();
		LabelContent.extractPrinterNames(values, oneOnly);
		// If the row names several printers, only the last one found is kept. printCsv treats a
		// null result as "no printer named".
		return Lists.getLast(oneOnly);
	}
	
	private static T2bLabelCsv extractLabelFormat(String values) {
		List<T2bLabelCsv> oneOnly = new ArrayList<>();
		LabelContent.extractLabelFormats(values, oneOnly);
		return Lists.getLast(oneOnly);
	}
	
	/**
	 * Replaces each %name% in the format's code with the current row's cell. Without a header, the
	 * names are the column indexes "0", "1" and so on. Example: columns sku, qty, row A1, 3 and
	 * code "^FD%sku% x%qty%" give "^FDA1 x3". Replacement runs column by column, so a cell value
	 * that contains a later column's placeholder gets replaced too.
	 */
	private static String formatLabelCode(CsvReader reader, T2bLabelCsv format) {
		String labelCode = format.code;
		List<String> columns = reader.getColumnNames();
		for(int c=0; c<reader.getValueCount(); c++) {
			String name = columns==null ? Integer.toString(c) : columns.get(c);
			String data = reader.getValue(c);
			labelCode = labelCode.replace("%"+name+"%", data);
		}
		return labelCode;
	}
	
	public void printFile(File file) throws Exception {
		switch(template.filePrintMode) {
		case RAW:
			// The FileInputStream is closed by the try-with-resources in the stream overload it is
			// passed to.
			printRaw(new FileInputStream(file));
			break;
		case PDF:
			// When cutPdf returns true, only a log message is sent. Otherwise each PDF page is
			// rendered as an image and printed.
			if(PdfLabelCutUtils.cutPdf(template, file))
				Events.notifyLog(Lang.get("file.cutted", file.getName()));
			else
				printImageSequence(new PdfImage(file));
			break;
		case IMAGE:
			printImage(new FileInputStream(file));
			break;
		case CSV:
			printCsv(file);
			break;
		// Any other mode prints nothing.
		default:
			break;
		}
	}
	
}
