package jalterix.view.model;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * One LED of an enclosure's front panel picture, as its model definition (ParseDef) places it: a
 * type (104: the front panel's status LEDs), a name (SERVICE, PSU, FAN, SYSTEM, TEMP), its box on
 * the picture and the colour it shows when lit. The view sets status (1 lit, 0 off) and color
 * (1 green, 2 red, 3 blue) and draws it onto the picture, turned as the picture is.
 */
public class Led {
	// Fields.
	public String name;

	public int type;

	/** 1 lit, 0 off */
	public int status = 0;

	/** the colour when lit: an index of COLORS */
	public int color;

	/* the colours by index (0: an LED that is off) */
	static final Color[] COLORS = { Color.darkGray, Color.green, Color.red, Color.blue };

	/* the box as the definition gives it, in pixels of a picture of defWidth x defHeight */
	int x, y, width, height;

	int defWidth, defHeight;

	/* the box on the picture as it is drawn (recalPos), and that picture's size */
	int posX, posY, posWidth, posHeight;

	int picWidth, picHeight;

	public Led(int type, String name, int x, int y, int width, int height, int color, int defWidth, int defHeight) {
		this.type = type;
		this.name = name;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.color = color;
		this.defWidth = defWidth;
		this.defHeight = defHeight;
		recalPos(defWidth, defHeight, false);
	}

	// Drawing.

	/**
	 * Places the box on a picture of width x height pixels (scaled from the definition's size).
	 * With rotated the width and height are those of the picture turned by a quarter.
	 */
	public void recalPos(int width, int height, boolean rotated) {
		picWidth = rotated ? height : width;
		picHeight = rotated ? width : height;
		posX = this.x * picWidth / defWidth;
		posY = this.y * picHeight / defHeight;
		posWidth = Math.max(1, this.width * picWidth / defWidth);
		posHeight = Math.max(1, this.height * picHeight / defHeight);
	}

	/**
	 * Draws the LED (lit in its colour, else dark) onto the picture turned clockwise by angle
	 * quarter turns, shifted by offsetX and offsetY.
	 */
	public void draw(Graphics2D g, int angle, int offsetX, int offsetY) {
		int bx, by, bw = posWidth, bh = posHeight;
		switch (((angle % 4) + 4) % 4) {
			case 1:
				bx = picHeight - posY - posHeight;
				by = posX;
				bw = posHeight;
				bh = posWidth;
				break;
			case 2:
				bx = picWidth - posX - posWidth;
				by = picHeight - posY - posHeight;
				break;
			case 3:
				bx = posY;
				by = picWidth - posX - posWidth;
				bw = posHeight;
				bh = posWidth;
				break;
			default:
				bx = posX;
				by = posY;
		}
		g.setColor((status == 1) ? COLORS[color] : COLORS[0]);
		g.fillOval(bx + offsetX, by + offsetY, bw, bh);
		g.setColor(Color.black);
		g.drawOval(bx + offsetX, by + offsetY, bw - 1, bh - 1);
	}
}
