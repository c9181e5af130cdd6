package jalterix.SAFTE;

/**
 * Status view of an enclosure door element. Status bits: 0x80 not present, 0x40 disabled, 0x01
 * malfunctioning, 0x02 door open.
 */
public class Door
    extends SAFTEDevice
{
    public Door(SAFTEDevice device) {
        super(device.device, device.rawData, device.descriptor, device.safteUnit);
        parseFields();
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
        else if ( (s & 0x02) == 0x02)
            str = toString() + " is open";
        else
            str = toString() + " is closed";
        return str;
    }
}
