/*
 * Replacement for Java Advanced Imaging's javax.media.jai.PlanarImage, which no registry serves:
 * holds the result of a JAI operation and hands it out as a BufferedImage.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

public class PlanarImage {

	private final BufferedImage image;

	PlanarImage(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage getAsBufferedImage() {
		return image;
	}
}
