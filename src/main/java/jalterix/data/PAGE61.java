/*
 * Reads one fixed-layout settings page through the page61.def field definitions, starting at byte
 * 8. It turns the raw fields into usable numbers: host queue depth limits, LUN-per-ID counts
 * stored as exponents, mode flag bits, and index positions for power-of-two values.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE61 extends EIObject{
	
	public PAGE61(byte[] source,Device device){
		super(source,8,"page61.def",device);
	}
	public PAGE61(){
		defFile = "page61.def";
		dataIndex=8;
		initKeys();
	}
	public long getMode(){
		return getLongValue("ModeFlags");
	}
	public boolean isVirtualLunNonPagedMode() {
		// Reports false without checking the flag when the device lacks support383FW; otherwise it
		// tests bit 11 (0x800) of ModeFlags.
		if(device.support383FW==false) return false;
		return ((getMode()&0x800L)!=0);
	}
	public int getMaxHostQueCount(){
		return getIntValue("MaximumSupportedMaximumHostQueuedIOCount");
	}
	public int getMinHostQueCount(){
		return getIntValue("MinimumSupportedMaximumHostQueuedIOCount");
	}
	public int getDefaultHostQueCount(){
		return getIntValue("DefaultMaximumHostQueuedIOCount");
	}
	public int getCurrentHostQueCount(){
		return getIntValue("CurrentMaximumHostQueuedIOCount");
	}
	public int getMaxLuns(){
		int i = getIntValue("MaximumLUNsperHostSCSIID");
		// Stored as exponent plus one: 0 means 0, and 4 gives 1<<3 = 8 LUNs.
		return (i==0?0:1<<(i-1));
	}
	public int getMinLuns(){
		int i = getIntValue("MinimumLUNsperHostSCSIID");
		return (i==0?0:1<<(i-1));
	}
	public int getDefaultLuns(){
		int i = getIntValue("DefaultLUNsperHostSCSIID");
		return (i==0?0:1<<(i-1));
	}
	public int getCurrentLuns(){
		int i = getIntValue("CurrentLUNsperHostSCSIID");
		return (i==0?0:1<<(i-1));
	}
	public int getFibreConnOpt() {
		// Takes bits 4 and 5 of ModeFlags, giving 0 to 3; for example, 0x25 yields 2.
		return (getIntValue("ModeFlags")&0x30)>>4;
	}
	public int getPeripheralDeviceModesFlags(){
		return getIntValue("PeripheralDeviceModesFlags");
	}
	public int getPeripheralDeviceType(){
		return getIntValue("PeripheralDeviceType");
	}
	public int getCylinderHeadSectorMappingIndex(){
		return getIntValue("CylinderHeadSectorMappingIndex");
	}
	public int getMaximumConcurrentHostLUNConnections(){
		return getIntValue("MaximumConcurrentHostLUNConnections");
	}
	public int getNumberOfReservedIOResourcesperHostLUNConnection(){
		return getIntValue("NumberOfReservedIOResourcesperHostLUNConnection");
	}
	public int getMaxConcurrentHostLUNConnectIndex(){
		int i = getIntValue("MaximumConcurrentHostLUNConnections");
		int mapping = 0;
		// Finds j with 2^j equal to the stored count, so 16 gives 4. Zero, one, or a count that is
		// not a power of two gives 0.
		for(int j=0;j<i;j++){
			if((1<<j)==i){
				mapping=j;
				break;
			}
		}
		return mapping;
	}
	public int getReservedIOResourcesperHostLUNConnectIndex(){
		int i = getIntValue("NumberOfReservedIOResourcesperHostLUNConnection");
		int mapping = 0;
		for(int j=0;j<i;j++){
			if((1<<j)==i){
				mapping=j;
				break;
			}
		}
		return mapping;
	}
}
