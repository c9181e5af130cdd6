package jalterix.view.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import tool.Tool;

/**
 * Front panel layout of one enclosure model, read from its model definition file
 * jalterix/view/model/def/&lt;model name&gt;.def on the classpath. One line per item, a keyword
 * and its values separated by blanks; lines starting with "//" are comments:
 * <pre>
 * PICTURE name        the front panel picture (an image name, see MainFrame.getImageIcon)
 * SIZE width height   the picture's size in pixels, in which the LED boxes are given
 * SLOTS columns rows  the drive slots of the enclosure, in columns and rows
 * LED type name x y width height color
 *                     an LED: its type (104 the front panel's status LEDs), name, box on the
 *                     picture and the colour it shows when lit (Led: 1 green, 2 red, 3 blue)
 * </pre>
 * A model without a definition file has no picture and no LEDs.
 */
public class ParseDef {
	// Fields.
	public String file;

	/** the LEDs by type (Integer): each an ArrayList of Led */
	public Hashtable leds = new Hashtable();

	String lcdPicture;

	int width = 1, height = 1;

	int numOfCol, numOfRow;

	/**
	 * Reads the model definition of the model named file.
	 */
	public ParseDef(String file) {
		this.file = file;
		try {
			load();
		} catch (IOException e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	void load() throws IOException {
		InputStream in = ParseDef.class.getResourceAsStream("def/" + file + ".def");
		if (in == null)
			return;
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line);
				if (!st.hasMoreTokens())
					continue;
				String key = st.nextToken();
				if (key.startsWith("//"))
					continue;
				if (key.equals("PICTURE")) {
					lcdPicture = st.nextToken();
				} else if (key.equals("SIZE")) {
					width = Integer.parseInt(st.nextToken());
					height = Integer.parseInt(st.nextToken());
				} else if (key.equals("SLOTS")) {
					numOfCol = Integer.parseInt(st.nextToken());
					numOfRow = Integer.parseInt(st.nextToken());
				} else if (key.equals("LED")) {
					int type = Integer.parseInt(st.nextToken());
					String name = st.nextToken();
					int x = Integer.parseInt(st.nextToken());
					int y = Integer.parseInt(st.nextToken());
					int w = Integer.parseInt(st.nextToken());
					int h = Integer.parseInt(st.nextToken());
					int color = Integer.parseInt(st.nextToken());
					ArrayList list = (ArrayList) leds.get(Integer.valueOf(type));
					if (list == null) {
						list = new ArrayList();
						leds.put(Integer.valueOf(type), list);
					}
					list.add(new Led(type, name, x, y, w, h, color, width, height));
				}
			}
		} finally {
			reader.close();
		}
	}

	// Layout.

	/** The name of the front panel picture, or null when the model has no definition. */
	public String getLcdPicture() {
		return lcdPicture;
	}

	/** The LEDs of a type, or null when there is none. */
	public ArrayList getLed(int index) {
		return (ArrayList) leds.get(Integer.valueOf(index));
	}

	public int getNumOfCol() {
		return numOfCol;
	}

	public int getNumOfRow() {
		return numOfRow;
	}
}
