/*
 * Presents a SAFTE record as a flash CBM, decoding the disabled (0x40), not-present (0x80) and
 * malfunction (0x01) status bits in that priority order; when none of them is set the status text
 * is just the device name.
 */
package jalterix.SAFTE;

public class FlashCBM
    extends SAFTEDevice
{
    public FlashCBM(SAFTEDevice device) {
        super(device.device, device.rawData, device.descriptor, device.safteUnit);
        parseFields();
    }

    public boolean isEnable() {
        return (status & 0x40) == 0x40 ? false : true;
    }

    public boolean isNotPresent() {
        return (status & 0x80) == 0x80 ? true : false;
    }

    public boolean isMalFunctioning() {
        return (status & 0x01) == 0x01 ? true : false;
    }

    public String getStatusString() {
        String str = "";
        int s = status & 0xff;
        // This plain name is the result when no fault bit is set, for example for status 0x00.
        str = toString();
        if ( (s & 0x40) == 0x40)
            str = toString() + " is disabled";
        else if ( (s & 0x80) == 0x80)
            str = toString() + " is NOT Present";
        else if ( (s & 0x01) == 0x01)
            str = toString() + " malfunctioning";
        return str;
    }

    public String toString() {
        return deviceString;
    }
}
