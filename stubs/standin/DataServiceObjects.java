/*
 * Part of the controller stand-in (a stand-in for the storage controller). Registers the object
 * types and EI handlers for the data-service objects (pools, snapshot sets and images, volume sets, mirror pairs, media extents) and their operations.
 */
package standin;

public class DataServiceObjects {

	static void register() {
	}
}
