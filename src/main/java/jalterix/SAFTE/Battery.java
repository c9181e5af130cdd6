/*
 * Wraps a generic SAFTE record as a battery and decodes its one-byte status: 0x40 disabled, 0x80
 * not present, 0x01 malfunctioning, 0x02 charging, and bits 2-3 the charge level. getStatusString
 * tests these in priority order and also updates the isCharging field. toString prefers a CBM
 * device name from the owning Device when one exists, picking the redundant or the primary entry
 * by the unit's controller state.
 */
package jalterix.SAFTE;

public class Battery
    extends SAFTEDevice
{
    /**
     * Updated only by getStatusString, and only when none of the disabled, not-present or
     * malfunction bits is set; otherwise it keeps its last value.
     */
    public boolean isCharging;

    public Battery(SAFTEDevice device) {
        super(device.device, device.rawData, device.descriptor, device.safteUnit);
        // The superclass constructor only copies references, so typeCode, deviceString and DDCIO
        // are filled here from the shared rawData.
        parseFields();
    }

    public boolean isEnable() {
        // The 0x40 bit has inverted meaning: set means disabled.
        return (status & 0x40) == 0x40 ? false : true;
    }

    public boolean isNotPresent() {
        return (status & 0x80) == 0x80 ? true : false;
    }

    public boolean isMalFunctioning() {
        return (status & 0x01) == 0x01 ? true : false;
    }

    public boolean isCharging() {
        return (status & 0x02) == 0x02 ? true : false;
    }

    public String getStatusString() {
        String str = "";
        int s = status & 0xff;
        if ( (s & 0x40) == 0x40)
            str = toString() + " is disabled";
        else if ( (s & 0x80) == 0x80)
            str = toString() + " is NOT Present";
        else if ( (s & 0x01) == 0x01)
            str = toString() + " malfunctioning";
        else {
            if ( (s & 0x02) == 0x02) {
                str = toString() + " charging ON";
                isCharging = true;
            }
            else {
                str = toString() + " charging OFF";
                isCharging = false;
            }
            // bits 2-3 hold the charge level
            switch ( (s >> 2) & 0x03) {
                case 0:
                    str += " (battery fully charged)";
                    break;
                case 1:
                    str += " (battery not fully charged)";
                    break;
                case 2:
                    str += " (battery charge critically low)";
                    break;
                case 3:
                    str += " (battery completely drained)";
                    break;
            }
        }
        return str;
    }

    public String toString() {
        if (device.isCBMDeviceExist(  )) {
            if (isOnRedundant()) {
                if (device.getCBMDevice(true) != null)
                    return device.getCBMDevice(true).deviceString;
            }
            else {
                if (device.getCBMDevice(false) != null)
                    return device.getCBMDevice(false).deviceString;
            }
        }
        return deviceString;
    }

    public boolean isOnRedundant() {
        // The same test that makes SAFTEDevice.parseFields set isPrimary to false: unit type 2
        // with bit 1 of controllerState set.
        return (safteUnit.typeCode == 0x02 && ( (safteUnit.controllerState >> 1) & 0x01) == 0x01) ? true : false;
    }
}
