package jalterix.SAFTE;

/**
 * Status view of a cooling fan element; SAFTEDevice.getDevice also builds LED elements as this
 * class. Fan status bits: 0x80 not present, 0x40 disabled, 0x01 malfunctioning, 0x02 stopped. An
 * LED is lit while its 0x40 bit is clear, as the enclosure view reads it.
 */
public class Fan
    extends SAFTEDevice
{
    public Fan(SAFTEDevice device) {
        super(device.device, device.rawData, device.descriptor, device.safteUnit);
        parseFields();
    }

    public String getStatusString() {
        String str = "";
        int s = status & 0xff;
        if (typeCode == SAFTECode.LED) {
            if ( (s & 0x80) == 0x80)
                str = toString() + " is NOT Present";
            else if ( (s & 0x01) == 0x01)
                str = toString() + " malfunctioning";
            else if ( (s & 0x40) == 0x40)
                str = toString() + " is OFF";
            else
                str = toString() + " is ON";
        }
        else if ( (s & 0x40) == 0x40)
            str = toString() + " is disabled";
        else if ( (s & 0x80) == 0x80)
            str = toString() + " is NOT Present";
        else if ( (s & 0x01) == 0x01)
            str = toString() + " malfunctioning";
        else if ( (s & 0x02) == 0x02)
            str = toString() + " stopped";
        else
            str = toString() + " operational";
        return str;
    }
}
