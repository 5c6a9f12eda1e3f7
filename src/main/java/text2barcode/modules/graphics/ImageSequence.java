/*
 * Subclasses supply page images by index through getImage and getPageCount. list loads every page
 * at once. The Enumeration methods walk the pages with a private cursor that only moves forward.
 */
package text2barcode.modules.graphics;

import java.awt.image.BufferedImage;
import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A sequence of images (e.g. the pages of a document), read one page at a time.
 */
public abstract class ImageSequence implements Enumeration<BufferedImage>, Closeable {

    /**
     * list ignores this cursor and does not reset it, and once past the end the enumeration stays
     * finished.
     */
    private int index;

    public abstract BufferedImage getImage(int index) throws IOException;

    public abstract int getPageCount();

    public List<BufferedImage> list() throws IOException {
        List<BufferedImage> images = new ArrayList<>();
        for (int i = 0; i < getPageCount(); i++) {
            images.add(getImage(i));
        }
        return images;
    }

    @Override
    public boolean hasMoreElements() {
        return index < getPageCount();
    }

    @Override
    public BufferedImage nextElement() {
        if (!hasMoreElements()) {
            throw new NoSuchElementException();
        }
        try {
            return getImage(index++);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}
