/*
 * Part of the controller stand-in (a stand-in for the storage controller). Registers the object
 * types and EI handlers for the configuration pages' companions: the system functions (fn 0x08) and the agent configuration (SNMP, SNTP, network).
 */
package standin;

public class SystemFunctions {

	static void register() {
	}
}
