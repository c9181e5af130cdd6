package veltevan;

import java.awt.Color;
import java.util.HashMap;

/** Palette of distinct colours used to tell volume sets apart. */
public class MyColorTool {

	/**
	 * count colours of evenly spaced hues, keyed by their index 0 .. count-1. Called from a field
	 * initializer of DummySMS, so it needs nothing but the count.
	 */
	public static HashMap getColorList(int count) {
		HashMap colors = new HashMap();
		for (int i = 0; i < count; i++) {
			colors.put(new Integer(i), Color.getHSBColor((float) i / count, 0.7f, 0.9f));
		}
		return colors;
	}
}
