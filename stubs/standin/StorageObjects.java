/*
 * Part of the controller stand-in (a stand-in for the storage controller). Registers the object
 * types and EI handlers for the physical drives, logical drives and volumes with their partitions, channels, host LUN map and filters, WWNs and iSCSI initiators.
 */
package standin;

public class StorageObjects {

	static void register() {
	}
}
