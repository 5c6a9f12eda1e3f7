/*
 * Lists images bundled on the classpath under /text2barcode/img/. icon() loads a new ImageIcon on
 * each call, and image() takes its Image.
 */
package text2barcode.lib;

import java.awt.Image;

import javax.swing.ImageIcon;

public enum Img {
	ICON_64("icon_64.png");

	public final String fileName;

	Img(String fileName) {
		this.fileName = fileName;
	}

	public ImageIcon icon() {
		return new ImageIcon(Img.class.getResource("/text2barcode/img/" + fileName));
	}

	public Image image() {
		return icon().getImage();
	}
}
