package jalterix.data;

/** Parsed .def layout: the field names and their set index, start and length (scaffold). */
public class EIObjectDef {
	// Fields and constructor.
	public String[] keys;

	public int[][] values;

	public EIObjectDef(String[] keys, int[][] values) {
	}
}
