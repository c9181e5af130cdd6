package jalterix.SAFTE;

/**
 * Status view of a drive slot element. Status bits: 0x80 not present, 0x40 disabled, 0x01
 * malfunctioning, 0x02 drive inserted, 0x04 ready for insertion or removal, 0x08 identify LED on.
 */
public class Slot
    extends SAFTEDevice
{
    public Slot(SAFTEDevice device) {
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
        else {
            if ( (s & 0x02) == 0x02)
                str = toString() + " drive inserted";
            else
                str = toString() + " empty";
            if ( (s & 0x04) == 0x04)
                str += ", ready for insertion/removal";
            if ( (s & 0x08) == 0x08)
                str += ", identifying";
        }
        return str;
    }
}
