// Stand-in for the Ribetec printer SDK (not served by any registry): only the members this program calls.
package com.ribetec.sdk.printer.desktop;

import com.ribetec.sdk.printer.PrinterSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.standard.PrinterInfo;
import javax.print.attribute.standard.PrinterMakeAndModel;
import javax.print.attribute.standard.PrinterResolution;
import javax.print.attribute.standard.PrinterURI;

// A printer installed in the system (print service / CUPS queue); the job's bytes are sent raw on close().
public class DriverPrinter extends PrinterSocket {

    public enum PrintProcessor {
        // javax.print job with the bytes as they are.
        PRINT_RAW,
        // CUPS: lp -d destination -o raw.
        PRINT_ALT_CUPS
    }

    public PrintProcessor printProcessor = PrintProcessor.PRINT_RAW;
    private final String name;
    private ByteArrayOutputStream job;

    public DriverPrinter(String name) {
        this.name = name;
    }

    // The print service of that name, or null when it is not installed.
    private PrintService service() {
        for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null))
            if (ps.getName().equals(name))
                return ps;
        return null;
    }

    private String attribute(Class<? extends PrintServiceAttribute> category) {
        PrintService ps = service();
        Attribute a = ps == null ? null : ps.getAttribute(category);
        return a == null ? "" : a.toString();
    }

    public String getPrinterManufacturer() {
        return attribute(PrinterMakeAndModel.class);
    }

    public String getPrinterConnection() {
        return attribute(PrinterURI.class);
    }

    public String getPrinterInfo() {
        return attribute(PrinterInfo.class);
    }

    public PrinterResolution getPrinterResolution() {
        PrintService ps = service();
        if (ps == null || !ps.isAttributeCategorySupported(PrinterResolution.class))
            return null;
        Object r = ps.getDefaultAttributeValue(PrinterResolution.class);
        return r instanceof PrinterResolution ? (PrinterResolution) r : null;
    }

    // The CUPS queue name: queue names cannot hold spaces, '/' or '#'.
    public String destination() {
        return name.replaceAll("[\\s/#]", "_");
    }

    @Override
    public void open(long timeout) {
        job = new ByteArrayOutputStream();
    }

    @Override
    public boolean isConnected() {
        return job != null;
    }

    // Sends the bytes written since open() as one job; a failed job throws UncheckedIOException.
    @Override
    public void close() {
        if (job == null)
            return;
        byte[] data = job.toByteArray();
        job = null;
        if (data.length == 0)
            return;
        try {
            if (printProcessor == PrintProcessor.PRINT_ALT_CUPS)
                printWithLp(data);
            else
                printWithPrintService(data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void printWithLp(byte[] data) throws IOException {
        Process p = new ProcessBuilder("lp", "-d", destination(), "-o", "raw").redirectErrorStream(true).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write(data);
        }
        String output;
        try (InputStream out = p.getInputStream()) {
            output = new String(out.readAllBytes(), Charset.defaultCharset()).trim();
        }
        try {
            if (p.waitFor() != 0)
                throw new IOException("lp -d " + destination() + " failed: " + output);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("lp -d " + destination() + " interrupted", e);
        }
    }

    private void printWithPrintService(byte[] data) throws IOException {
        PrintService ps = service();
        if (ps == null)
            throw new IOException("Printer not found: " + name);
        DocPrintJob printJob = ps.createPrintJob();
        try {
            printJob.print(new SimpleDoc(data, DocFlavor.BYTE_ARRAY.AUTOSENSE, null), new HashPrintRequestAttributeSet());
        } catch (PrintException e) {
            throw new IOException("Printer " + name + ": " + e.getMessage(), e);
        }
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        return -1;
    }

    @Override
    public void writeByte(int b) throws IOException {
        opened().write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        opened().write(b, off, len);
    }

    private ByteArrayOutputStream opened() throws IOException {
        if (job == null)
            throw new IOException("Printer " + name + " is not open");
        return job;
    }

    @Override
    public String toString() {
        return "DRIVER:" + name;
    }
}
