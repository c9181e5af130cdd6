/*
 * Wraps a peripheral-device record read via peripheralDevice.def from byte 14, exposing
 * redundant-controller fields and deriving the controller slot and a status label from them.
 */
package jalterix.data;

import jalterix.Device;

public class PeripheralDevice extends EIObject{
	public PeripheralDevice(byte[] source,Device device){
		super(source,14,"peripheralDevice.def",device);
	}
	public int getControllerSlot(){
		// Bit 7 of the redundant configuration selects slot 1; otherwise the slot is 0.
		if((getRedundantConfig()&0x80)==0x80) return 1;
		return 0;
	}
	public int getRedundantStatus(){
		return getIntValue("RedundantControllerStatus");
	}
	public String getRedundantStatusString() {
		String s = null;
		// Only the low six bits are matched, so 0x52 gives "Failback complete"; unlisted codes
		// return null.
		switch(getRedundantStatus() & 0x3f) {
		case 0:s = "Inactive";break;
		case 1:s = "Scanning";break;
		case 0x11:s = "Detected";break;
		case 0x12:s = "Failback complete";break;
		case 0x3f:s = "Failed";break;
		}
		return(s);
	}
	public int getDeviceStatusMask(){
		return getIntValue("DeviceStatusMask");
	}
	public int getDeviceStatusFlags(){
		return getIntValue("DeviceStatusFlags");
	}
	public int getRedundantConfig(){
		return getIntValue("CurrentRedundantControllerConfiguration");
	}
	public long getSecondaryCtlrSN() {
		return getLongValue("SecondaryControllerSerialNumber");
	}
}
