/*
 * Part of the controller stand-in (a stand-in for the storage controller). One kind of object the
 * controller keeps: the EI object type code the program asks for, the .def layout of its records,
 * the fields that identify one (matched against EI key1 and key2) and the field an EI list may be
 * filtered by.
 */
package standin;

import java.util.HashMap;
import java.util.Map;

public class ObjectType {

	private static final Map byCode = new HashMap();
	private static final Map byName = new HashMap();

	public final int code;
	public final String name;
	public final String[] keys;
	public final String parent;

	private ObjectType(int code, String name, String[] keys, String parent) {
		this.code = code;
		this.name = name;
		this.keys = keys;
		this.parent = parent;
	}

	/**
	 * Registers a type; name is its .def file (and its name in the seed file).
	 */
	public static synchronized ObjectType define(int code, String name, String parent, String... keys) {
		ObjectType t = new ObjectType(code, name, keys, parent);
		byCode.put(Integer.valueOf(code), t);
		byName.put(name.toLowerCase(), t);
		return t;
	}

	public static synchronized ObjectType get(int code) {
		return (ObjectType) byCode.get(Integer.valueOf(code));
	}

	public static synchronized ObjectType get(String name) {
		return (ObjectType) byName.get(name.toLowerCase());
	}

	public Layout layout() {
		return Layout.get(name);
	}

	/** True when r is the object that key1 and key2 name (a key without a field must be 0). */
	public boolean matches(Record r, long key1, long key2) {
		long[] k = { key1, key2 };
		for (int i = 0; i < 2; i++) {
			if (i < keys.length) {
				if (r.get(keys[i]) != k[i])
					return false;
			}
		}
		return true;
	}
}
