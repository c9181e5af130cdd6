/*
 * Part of the controller stand-in (a stand-in for the storage controller). One object or page of
 * the controller: its bytes in the layout of its .def file, read and written by field name.
 */
package standin;

public class Record {

	public final Layout layout;
	public byte[] data;

	public Record(Layout layout) {
		this.layout = layout;
		this.data = new byte[layout.size];
	}

	/** A record from bytes; bytes beyond the layout (variable parts) are kept. */
	public Record(Layout layout, byte[] bytes) {
		this.layout = layout;
		this.data = new byte[Math.max(layout.size, bytes.length)];
		System.arraycopy(bytes, 0, data, 0, bytes.length);
	}

	public long get(String name) {
		Layout.Field f = layout.field(name);
		long v = 0;
		for (int i = Math.min(f.length, 8) - 1; i >= 0; i--)
			v = (v << 8) | (data[f.start + i] & 0xFF);
		return v;
	}

	public int getInt(String name) {
		return (int) get(name);
	}

	public String getString(String name) {
		Layout.Field f = layout.field(name);
		int n = 0;
		while (n < f.length && data[f.start + n] != 0)
			n++;
		return new String(data, f.start, n).trim();
	}

	public Record set(String name, long value) {
		Layout.Field f = layout.field(name);
		for (int i = 0; i < f.length; i++) {
			data[f.start + i] = (byte) (i < 8 ? value & 0xFF : 0);
			value >>= 8;
		}
		return this;
	}

	public Record set(String name, String value) {
		Layout.Field f = layout.field(name);
		byte[] b = value.getBytes();
		for (int i = 0; i < f.length; i++)
			data[f.start + i] = i < b.length ? b[i] : 0;
		return this;
	}

	/**
	 * Sets a field from seed-file text: a number (decimal, or hex with 0x), else a string; a field
	 * longer than 8 bytes always takes the text.
	 */
	public Record setText(String name, String text) {
		if (layout.field(name).length > 8)
			return set(name, text);
		try {
			if (text.startsWith("0x") || text.startsWith("0X"))
				return set(name, Long.parseUnsignedLong(text.substring(2), 16));
			return set(name, Long.parseLong(text));
		} catch (NumberFormatException e) {
			return set(name, text);
		}
	}

	public Record copy() {
		return new Record(layout, data);
	}
}
