/*
 * Replacement for Java Advanced Imaging's javax.media.jai.Interpolation, which no registry serves:
 * only the nearest-neighbour kind that LcdViewPane asks for, mapped onto java.awt.geom's types.
 */
package javax.media.jai;

import java.awt.image.AffineTransformOp;

public class Interpolation {

	public static final int INTERP_NEAREST = 0;

	private final int type;

	private Interpolation(int type) {
		this.type = type;
	}

	public static Interpolation getInstance(int type) {
		return new Interpolation(type);
	}

	int getAffineTransformType() {
		return type == INTERP_NEAREST ? AffineTransformOp.TYPE_NEAREST_NEIGHBOR : AffineTransformOp.TYPE_BILINEAR;
	}
}
