package jalterix.view.model;

import java.awt.Graphics2D;

/** One LED of the front panel picture (scaffold). */
public class Led {
	// Fields.
	public String name;

	public int type;

	public int status;

	public int color;

	// Drawing.
	public void recalPos(int width, int height, boolean rotate) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void draw(Graphics2D g, int x, int y, int angle) {
		throw new UnsupportedOperationException("scaffold");
	}
}
