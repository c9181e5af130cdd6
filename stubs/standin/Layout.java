/*
 * Part of the controller stand-in (a stand-in for the storage controller, which is a device and is
 * not rebuilt here). A record layout read from the same jalterix/data/def/*.def files that the
 * program's EIObject reads, so both sides place every field at the same bytes.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Layout {

	/** One field: its offset, length and the page-set field number (0 when none). */
	public static class Field {
		public final String name;
		public final int start, length, set;

		Field(String name, int start, int length, int set) {
			this.name = name;
			this.start = start;
			this.length = length;
			this.set = set;
		}
	}

	private static final Map cache = new HashMap();

	public final String name;
	/** Fields by lower-case name, in file order. */
	public final LinkedHashMap fields = new LinkedHashMap();
	public int size;

	private Layout(String name) {
		this.name = name;
	}

	/** The layout in jalterix/data/def/<name>.def, read once. */
	public static synchronized Layout get(String name) {
		Layout l = (Layout) cache.get(name);
		if (l == null) {
			l = new Layout(name);
			l.read();
			cache.put(name, l);
		}
		return l;
	}

	private void read() {
		InputStream in = Layout.class.getResourceAsStream("/jalterix/data/def/" + name + ".def");
		if (in == null)
			throw new IllegalArgumentException("no layout " + name);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("//"))
					continue;
				StreamTokenizer t = new StreamTokenizer(new StringReader(line));
				t.ordinaryChar('*');
				int set = 0;
				if (t.nextToken() == StreamTokenizer.TT_EOF)
					continue;
				if (t.ttype == '*') {
					t.nextToken();
					set = (int) t.nval;
				} else
					t.pushBack();
				if (t.nextToken() == StreamTokenizer.TT_EOF)
					continue;
				int start = (int) t.nval;
				t.nextToken();
				int length = (int) t.nval;
				t.nextToken();
				Field f = new Field(t.sval.trim(), start, length, set);
				fields.put(f.name.toLowerCase(), f);
				size = Math.max(size, start + length);
			}
			reader.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public Field field(String name) {
		Field f = (Field) fields.get(name.toLowerCase());
		if (f == null)
			throw new IllegalArgumentException(this.name + ".def has no field " + name);
		return f;
	}

	public boolean has(String name) {
		return fields.containsKey(name.toLowerCase());
	}

	/** The field that page-set block number n writes, or null. */
	public Field fieldBySet(int n) {
		for (Object o : fields.values()) {
			Field f = (Field) o;
			if (f.set == n)
				return f;
		}
		return null;
	}
}
