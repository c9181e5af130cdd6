/*
 * Pairs a key string with an integer id; equality requires both to match.
 */
package jalterix.dataService;

public class KeyInfo {
	public String key;
	public int id;
	
	public KeyInfo(String key, int id) {
		this.key = key;
		this.id = id;
	}
	
	public boolean equals(Object o) {
		if ( o instanceof KeyInfo ) {
			if ( key.equals( ((KeyInfo) o).key ) && id == ((KeyInfo) o).id )
				return true;
		}
		return false;
	}
}
