/*
 * Renders the pages of a PDF file into images through PDFBox and exposes them as an image sequence
 * with per-page access, a page count and a close. The document is loaded once in the constructor
 * and stays open for every later render, so callers must close the instance, as main does with
 * try-with-resources. main takes the images from list() and writes each one as a numbered PNG into
 * the PDF's folder.
 */
package text2barcode.modules.graphics;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfImage extends ImageSequence {

    public final File        pdf;
    public final PDDocument  document;
    public final PDFRenderer pdfRenderer;

    public PdfImage(File pdf) throws IOException {
        this.pdf         = pdf;
        this.document    = PDDocument.load(pdf);
        this.pdfRenderer = new PDFRenderer(document);
    }

    public PdfImage(String pdf) throws IOException {
        this(new File(pdf));
    }

    @Override
    public BufferedImage getImage(int pageIndex) throws IOException {
        // The scale factor 4 renders at four times PDFBox's 72 DPI base, which is 288 DPI, so a
        // 612 by 792 point letter page becomes a 2448 by 3168 pixel image.
        return pdfRenderer.renderImage(pageIndex, 4f);
    }

    @Override
    public int getPageCount() {
        return document.getNumberOfPages();
    }

    @Override
    public void close() throws IOException {
        document.close();
    }

    public static void main(String[] args) {
        try (PdfImage pdfImage = new PdfImage(
            "C:\\Users\\exampleuser\\Downloads\\imges\\F00468-5.pdf"
        )) {
            List<BufferedImage> images = pdfImage.list();
            for (int i = 0; i < images.size(); i++) {
                BufferedImage img = images.get(i);
                // save each page next to the pdf
                File output = new File(pdfImage.pdf.getParent(), "\\"+i+".png");
                ImageIO.write(img, "png", output);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
