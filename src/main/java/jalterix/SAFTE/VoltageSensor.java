package jalterix.SAFTE;

import java.util.Locale;

import tool.Tool;

/**
 * Status view of a voltage sensor element, holding its reading and thresholds in volts.
 * <p>
 * Sensor status data (the buffer given to parseStatus; signed 32-bit little-endian values in raw
 * device units, -1 for a threshold means disabled):
 * <pre>
 * [28]    element status (0x80 not present, 0x40 disabled, 0x01 malfunctioning)
 * [32-35] reading              [36-39] unit: millivolts per raw step (0 keeps the default 10)
 * [40-43] current low limit    [44-47] current high limit
 * [48-51] default low limit    [52-55] default high limit
 * [56-59] lowest allowed low limit    [60-63] highest allowed low limit
 * [64-67] lowest allowed high limit   [68-71] highest allowed high limit
 * </pre>
 * A raw value r is r * unit / 1000 volts, the inverse of the conversion the threshold writers
 * use. A reply shorter than 72 bytes carries no reading. The layout is the one of
 * TemperatureSensor.
 */
public class VoltageSensor
    extends SAFTEDevice
{
    public int voltageUnit = 10;
    boolean hasReading = false;
    float voltage;
    /**
     * Thresholds in volts: [0] highest and [1] lowest allowed low limit, [2] default and [3]
     * current low limit, [4] highest and [5] lowest allowed high limit, [6] default and [7]
     * current high limit.
     */
    float[] threshold = {-1, -1, -1, -1, -1, -1, -1, -1};

    public VoltageSensor(SAFTEDevice device) {
        super(device.device, device.rawData, device.descriptor, device.safteUnit);
        parseFields();
    }

    public void parseStatus(byte[] data) {
        status = data[28] & 0xFF;
        if (data.length < TemperatureSensor.READING_LEN) {
            hasReading = false;
            return;
        }
        int unit = Tool.getInt(data, 36, 4);
        if (unit > 0)
            voltageUnit = unit;
        voltage = toVolts(Tool.getInt(data, 32, 4));
        threshold[3] = toVolts(Tool.getInt(data, 40, 4));
        threshold[7] = toVolts(Tool.getInt(data, 44, 4));
        threshold[2] = toVolts(Tool.getInt(data, 48, 4));
        threshold[6] = toVolts(Tool.getInt(data, 52, 4));
        threshold[1] = toVolts(Tool.getInt(data, 56, 4));
        threshold[0] = toVolts(Tool.getInt(data, 60, 4));
        threshold[5] = toVolts(Tool.getInt(data, 64, 4));
        threshold[4] = toVolts(Tool.getInt(data, 68, 4));
        hasReading = true;
    }

    /**
     * Converts a raw value to volts; -1 (disabled) is kept as -1.
     */
    float toVolts(int raw) {
        if (raw == -1)
            return -1;
        return (float) raw * voltageUnit / 1000;
    }

    /**
     * True unless an installed, enabled sensor reads below its low or above its high limit;
     * a disabled limit is not checked.
     */
    public boolean isWithinSafeRange() {
        if (!hasReading || (status & 0x80) == 0x80 || (status & 0x40) == 0x40)
            return true;
        if (threshold[3] != -1 && voltage < threshold[3])
            return false;
        if (threshold[7] != -1 && voltage > threshold[7])
            return false;
        return true;
    }

    public float[] getVoltageThreshold() {
        return threshold;
    }

    public float getDefLowVoltageThreshold() {
        return threshold[2];
    }

    public float getDefHighVoltageThreshold() {
        return threshold[6];
    }

    public float getCurLowVoltageThreshold() {
        return threshold[3];
    }

    public float getCurHighVoltageThreshold() {
        return threshold[7];
    }

    /**
     * Records a low limit the caller has written to the controller.
     */
    public void setMinVoltageThreshold(float value) {
        threshold[3] = value;
    }

    /**
     * Records a high limit the caller has written to the controller.
     */
    public void setMaxVoltageThreshold(float value) {
        threshold[7] = value;
    }

    /**
     * The reading such as "3.31 V", or "" when there is none to show.
     */
    public String getDeviceValueString() {
        if (!hasReading || (status & 0x80) == 0x80 || (status & 0x40) == 0x40)
            return "";
        return String.format(Locale.US, "%.2f V", voltage);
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
