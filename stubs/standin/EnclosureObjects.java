/*
 * Part of the controller stand-in (a stand-in for the storage controller). Registers the object
 * types and EI handlers for the peripheral device status, the SAF-TE enclosure devices and the scheduled tasks.
 */
package standin;

public class EnclosureObjects {

	static void register() {
	}
}
