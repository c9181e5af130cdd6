package jalterix.view.model;

import java.util.ArrayList;
import java.util.Hashtable;

/** Front panel layout read from a model definition file (scaffold). */
public class ParseDef {
	// Fields.
	public String file;

	public Hashtable leds;

	// Layout.
	public String getLcdPicture() {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList getLed(int index) {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getNumOfCol() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getNumOfRow() {
		throw new UnsupportedOperationException("scaffold");
	}
}
