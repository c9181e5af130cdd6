/*
 * Defines the integer codes for SAFTE return types and device types, plus SAFTESTRING, a name
 * table indexed directly by device type code. SAFTEDevice.getDevice switches on these device type
 * codes to pick the wrapper class for each record.
 */
package jalterix.SAFTE;

public interface SAFTECode {
    //-------------------------------------------------------------------------------------------------------------
    //   Return type codes
    //-------------------------------------------------------------------------------------------------------------
    public static final int SAFTE_MANAGEMENT_DEVICE = 0x01;
    public static final int CONTROLLER_PERIPHERAL_DEVICE = 0x02;
    public static final int CUSTOMABLE_I2C_PERIPHERAL_DEVICE = 0x03;
    public static final int SES_MANAGEMENT_DEVICE = 0x04;

    //-------------------------------------------------------------------------------------------------------------
    //   SAFTE device type codes
    //-------------------------------------------------------------------------------------------------------------
    public static final int CONTROLLER = 0x00;
    /**
     * Device type codes double as indexes into SAFTESTRING, which has 22 entries (0 through 0x15);
     * codes 0x09, 0x0D, 0x0E, 0x0F and 0x10 map to empty strings there.
     */
    public static final int POWER_SUPPLY = 0x01;
    public static final int FAN = 0x02;
    public static final int TEMPERATURE_SENSOR = 0x03;
    public static final int UPS = 0x04;
    public static final int VOLTAGE_SENSOR = 0x05;
    public static final int CURRENT_SENSOR = 0x06;
    public static final int TEMPERATURE_OUT_OF_RANGE_FLAG = 0x07;
    public static final int DOOR = 0x08;
    public static final int SPEAKER = 0x0A;
    /**
     * SAFTEDevice.getDevice wraps BB_BATTERY, CBM, BB_BATTERY_LINK and BB_BATTERY_STATUS records
     * all as Battery, labelled "BB_BATTERY".
     */
    public static final int BB_BATTERY = 0x0B;
    public static final int LED = 0x0C;
    public static final int CBM = 0x0D;
    public static final int Middle_Plane = 0x0F;
    public static final int SLOT = 0x11;
    /**
     * EMPTY and REDUNDANT_CONTROLLER have no case in getDevice, so such records come back as the
     * base object with typeString "UNKNOWN".
     */
    public static final int EMPTY = 0x12;
    public static final int REDUNDANT_CONTROLLER = 0x13;
    public static final int BB_BATTERY_LINK = 0x14;
    public static final int BB_BATTERY_STATUS = 0x15;

    // names indexed by device type code
    public static final String[] SAFTESTRING = {
        "CONTROLLER",
        "POWER_SUPPLY",
        "FAN",
        "TEMPERATURE_SENSOR",
        "UPS",
        "VOLTAGE_SENSOR",
        "CURRENT_SENSOR",
        "TEMPERATURE_OUT_OF_RANGE_FLAG",
        "DOOR",
        "",
        "SPEAKER",
        "BB_BATTERY",
        "LED",
        "",
        "",
        "",
        "",
        "SLOT",
        "EMPTY",
        "REDUNDANT_CONTROLLER",
        "BB_BATTERY_LINK",
        "BB_BATTERY_STATUS"
    };
}
