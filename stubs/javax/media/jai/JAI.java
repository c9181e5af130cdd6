/*
 * Replacement for Java Advanced Imaging's javax.media.jai.JAI, which no registry serves: only the
 * "Rotate" operation, with the parameters LcdViewPane passes (source image; x and y origin, angle
 * in radians, Interpolation). The result is placed so that it starts at (0,0), as a rotation by a
 * multiple of 90 degrees about the origin of the whole image leaves no part of it out.
 */
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;

public class JAI {

	public static PlanarImage create(String operation, ParameterBlock pb, RenderingHints hints) {
		if (!"Rotate".equalsIgnoreCase(operation))
			throw new IllegalArgumentException("Unsupported operation: " + operation);
		BufferedImage src = (BufferedImage) pb.getRenderedSource(0);
		float x = pb.getFloatParameter(0);
		float y = pb.getFloatParameter(1);
		float angle = pb.getFloatParameter(2);
		Interpolation interp = (Interpolation) pb.getObjectParameter(3);

		AffineTransform rotate = AffineTransform.getRotateInstance(angle, x, y);
		Rectangle2D bounds = rotate.createTransformedShape(
				new Rectangle2D.Float(0, 0, src.getWidth(), src.getHeight())).getBounds2D();
		AffineTransform at = new AffineTransform();
		at.translate(-bounds.getX(), -bounds.getY());
		at.concatenate(rotate);

		int w = (int) Math.round(bounds.getWidth());
		int h = (int) Math.round(bounds.getHeight());
		int type = src.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : src.getType();
		BufferedImage dst = new BufferedImage(w, h, type);
		new AffineTransformOp(at, interp.getAffineTransformType()).filter(src, dst);
		return new PlanarImage(dst);
	}
}
