// Stand-in for the Ribetec printer SDK (not served by any registry): only the members this program calls.
package com.ribetec.sdk.graphics;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class PixelImageSwing extends PixelImage {
    private final BufferedImage image;

    public PixelImageSwing(BufferedImage image) {
        this.image = image;
    }

    @Override
    public int getWidth() {
        return image.getWidth();
    }

    @Override
    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public int getRGB(int x, int y) {
        return image.getRGB(x, y);
    }

    @Override
    public void setRGB(int x, int y, int argb) {
        image.setRGB(x, y, argb);
    }

    @Override
    public PixelImage rotate(int degrees) {
        double rad = Math.toRadians(degrees);
        double sin = Math.abs(Math.sin(rad)), cos = Math.abs(Math.cos(rad));
        int w = image.getWidth(), h = image.getHeight();
        int nw = (int) Math.round(w * cos + h * sin), nh = (int) Math.round(w * sin + h * cos);
        BufferedImage out = new BufferedImage(nw, nh, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        AffineTransform at = new AffineTransform();
        at.translate(nw / 2.0, nh / 2.0);
        if (degrees % 90 == 0)
            at.quadrantRotate(degrees / 90);
        else
            at.rotate(rad);
        at.translate(-w / 2.0, -h / 2.0);
        g.drawImage(image, at, null);
        g.dispose();
        return new PixelImageSwing(out);
    }

    @Override
    public PixelImage createResized(int width, int height) {
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return new PixelImageSwing(out);
    }
}
