package jalterix.SAFTE;

/**
 * Status view of a power supply element. Status bits: 0x80 not present, 0x40 disabled, 0x01
 * malfunctioning, 0x02 switched off.
 */
public class PowerSupply
    extends SAFTEDevice
{
    public PowerSupply(SAFTEDevice device) {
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
            str = toString() + " operational and OFF";
        else
            str = toString() + " operational and ON";
        return str;
    }
}
