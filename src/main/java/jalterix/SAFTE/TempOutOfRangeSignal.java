package jalterix.SAFTE;

/**
 * Status view of a temperature out-of-range flag element (and of the middle plane element, which
 * SAFTEDevice.getDevice maps here). It carries no reading, only status bits: 0x80 not present,
 * 0x40 disabled, 0x01 malfunctioning, 0x02 temperature out of range. It extends TemperatureSensor
 * because the enclosure view reads type 7 elements as temperature sensors.
 */
public class TempOutOfRangeSignal
    extends TemperatureSensor
{
    public TempOutOfRangeSignal(SAFTEDevice device) {
        super(device);
    }

    public void parseStatus(byte[] data) {
        status = data[28] & 0xFF;
    }

    /**
     * False while an installed flag reports the temperature out of range.
     */
    public boolean isWithinSafeRange() {
        return (status & 0x80) == 0x80 || (status & 0x02) == 0;
    }

    public String getDeviceValueString() {
        return "";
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
            str = toString() + " temperature out of range";
        else
            str = toString() + " temperature within range";
        return str;
    }
}
