package jalterix.SAFTE;

/**
 * Status view of a UPS element. Status bits: 0x80 not present, 0x40 disabled, 0x01
 * malfunctioning, 0x02 AC power lost (running on battery), 0x04 battery low.
 */
public class UPS
    extends SAFTEDevice
{
    public UPS(SAFTEDevice device) {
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
                str = toString() + " AC power lost";
            else
                str = toString() + " AC power present";
            if ( (s & 0x04) == 0x04)
                str += " (battery low)";
        }
        return str;
    }
}
