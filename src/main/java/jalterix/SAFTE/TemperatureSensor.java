package jalterix.SAFTE;

import java.util.Locale;

import tool.Tool;

/**
 * Status view of a temperature sensor element, holding its reading and thresholds in degrees
 * Celsius. TempOutOfRangeSignal extends it, because the enclosure view reads type 7 elements as
 * temperature sensors too.
 * <p>
 * Sensor status data (the buffer given to parseStatus; signed 32-bit little-endian values in raw
 * device units, -1 for a threshold means disabled):
 * <pre>
 * [28]    element status (0x80 not present, 0x40 disabled, 0x01 malfunctioning)
 * [32-35] reading              [36-39] unit: milli-kelvin per raw step (0 keeps the default 100)
 * [40-43] current low limit    [44-47] current high limit
 * [48-51] default low limit    [52-55] default high limit
 * [56-59] lowest allowed low limit    [60-63] highest allowed low limit
 * [64-67] lowest allowed high limit   [68-71] highest allowed high limit
 * </pre>
 * A raw value r is r * unit / 1000 - 273 degrees Celsius, the inverse of the conversion the
 * threshold writers use. A reply shorter than 72 bytes carries no reading.
 */
public class TemperatureSensor
    extends SAFTEDevice
{
    /**
     * Length of the status data that carries a reading.
     */
    public static final int READING_LEN = 72;

    public int tempUnit = 100;
    boolean hasReading = false;
    float temperature;
    /**
     * Thresholds in degrees Celsius: [0] highest and [1] lowest allowed low limit, [2] default
     * and [3] current low limit, [4] highest and [5] lowest allowed high limit, [6] default and
     * [7] current high limit.
     */
    float[] threshold = {-1, -1, -1, -1, -1, -1, -1, -1};

    public TemperatureSensor(SAFTEDevice device) {
        super(device.device, device.rawData, device.descriptor, device.safteUnit);
        parseFields();
    }

    public void parseStatus(byte[] data) {
        status = data[28] & 0xFF;
        if (data.length < READING_LEN) {
            hasReading = false;
            return;
        }
        int unit = Tool.getInt(data, 36, 4);
        if (unit > 0)
            tempUnit = unit;
        temperature = toCelsius(Tool.getInt(data, 32, 4));
        threshold[3] = toCelsius(Tool.getInt(data, 40, 4));
        threshold[7] = toCelsius(Tool.getInt(data, 44, 4));
        threshold[2] = toCelsius(Tool.getInt(data, 48, 4));
        threshold[6] = toCelsius(Tool.getInt(data, 52, 4));
        threshold[1] = toCelsius(Tool.getInt(data, 56, 4));
        threshold[0] = toCelsius(Tool.getInt(data, 60, 4));
        threshold[5] = toCelsius(Tool.getInt(data, 64, 4));
        threshold[4] = toCelsius(Tool.getInt(data, 68, 4));
        hasReading = true;
    }

    /**
     * Converts a raw value to degrees Celsius; -1 (disabled) is kept as -1.
     */
    float toCelsius(int raw) {
        if (raw == -1)
            return -1;
        return (float) raw * tempUnit / 1000 - 273;
    }

    /**
     * True unless an installed, enabled sensor reads below its low or above its high limit;
     * a disabled limit is not checked.
     */
    public boolean isWithinSafeRange() {
        if (!hasReading || (status & 0x80) == 0x80 || (status & 0x40) == 0x40)
            return true;
        if (threshold[3] != -1 && temperature < threshold[3])
            return false;
        if (threshold[7] != -1 && temperature > threshold[7])
            return false;
        return true;
    }

    public float[] getTemperatureThreshold() {
        return threshold;
    }

    public float getMinLowTemperatureThreshold() {
        return threshold[1];
    }

    public float getDefLowTemperatureThreshold() {
        return threshold[2];
    }

    public float getDefHighTemperatureThreshold() {
        return threshold[6];
    }

    public float getCurLowTemperatureThreshold() {
        return threshold[3];
    }

    public float getCurHighTemperatureThreshold() {
        return threshold[7];
    }

    /**
     * Records a low limit the caller has written to the controller.
     */
    public void setMinTemperatureThreshold(float value) {
        threshold[3] = value;
    }

    /**
     * Records a high limit the caller has written to the controller.
     */
    public void setMaxTemperatureThreshold(float value) {
        threshold[7] = value;
    }

    /**
     * The reading such as "45.5 C", or "" when there is none to show.
     */
    public String getDeviceValueString() {
        if (!hasReading || (status & 0x80) == 0x80 || (status & 0x40) == 0x40)
            return "";
        return String.format(Locale.US, "%.1f C", temperature);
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
        else if (!hasReading)
            str = toString() + " operational";
        else if (isWithinSafeRange())
            str = toString() + " " + getDeviceValueString() + " (within safe range)";
        else
            str = toString() + " " + getDeviceValueString() + " (out of safe range)";
        return str;
    }
}
