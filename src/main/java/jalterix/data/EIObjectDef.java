package jalterix.data;

/**
 * A parsed .def layout as EIObject caches it per dataIndex: the field names and, for each, its
 * {start offset, length, set index}.
 */
public class EIObjectDef {
	public String[] keys;
	public int[][] values;

	public EIObjectDef(String[] keys, int[][] values) {
		this.keys = keys;
		this.values = values;
	}
}
