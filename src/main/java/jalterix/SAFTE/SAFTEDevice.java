/*
 * Parses a SAFTE device record from its raw descriptor bytes and turns it into a type-specific
 * subclass. getDevice reads the type code and builds a subclass that copies this object's device,
 * rawData, descriptor and unit and reparses the fields. Status arrives separately through
 * parseStatus from another buffer. FRU ID data is assembled in chunks: getFruIdTotalLength or its
 * OEM variant must run first to allocate FruId, then each parseFruId call copies one chunk to its
 * start position.
 */
package jalterix.SAFTE;

import jalterix.Device;
import jalterix.data.SafteFruId;

import tool.Tool;

public class SAFTEDevice
    extends Target {
    public byte dataFormatRevMaj = 0x0;
    public byte dataFormatRevMin = 0x0;
    /**
     * The unit's typeCode and controllerState decide isPrimary in parseFields.
     */
    public SAFTEUnit safteUnit;
    public int typeCode;
    public String typeString;

    public int capabilities;
    public int attributes;
    public int index;

    public String deviceString;
    public byte[] DDCIO;
    /**
     * Holds 0..255 once parseStatus has run; subclasses decode its bits, and isFail treats 0x80,
     * 0x40 or 0x01 as failure.
     */
    public int status;
    public int FruIdTotalLength = 0;
    public byte[] FruId;
    public SafteFruId safteFruId;
    /**
     * Holds the object returned by the latest getDevice call.
     */
    SAFTEDevice rc = null;
    public boolean isPrimary;

    public SAFTEDevice(Device device, byte[] data, int descriptor, SAFTEUnit unit) {
        super(device, data, descriptor);
        safteUnit = unit;
    }

    public void parseFields() {
        typeCode = Tool.getInt(rawData, 22, 2);
        capabilities = Tool.getInt(rawData, 28, 2);
        attributes = Tool.getInt(rawData, 30, 2);
        index = Tool.getInt(rawData, 32, 2);
        // Offset 42 holds a pointer to a length-prefixed string: the two-byte length sits 8 bytes
        // past it and the text follows. Example: offs = 100 gives the length at 108 and the text
        // from 110.
        int offs = Tool.getInt(rawData, 42, 2);
        int len = Tool.getInt(rawData, offs + 8, 2);
        // Uses the platform default charset; bounds outside rawData throw
        // StringIndexOutOfBoundsException, which getDevice's default branch catches.
        deviceString = new String(rawData, offs + 8 + 2, len);

        // redundant
        isPrimary = true;
        // A type-2 unit with bit 1 of controllerState set marks this record as the non-primary
        // one.
        if (safteUnit.typeCode == 2 && ( (safteUnit.controllerState >> 1) & 0x01) == 0x01)
            isPrimary = false;

        // DDCIO
        offs = Tool.getInt(rawData, 40, 2);
        len = Tool.getInt(rawData, offs + 8, 2);
        DDCIO = new byte[len];
        System.arraycopy(rawData, offs + 8 + 2, DDCIO, 0, len);
    }

    public boolean isFail() {
        return
            (status & 0x80) == 0x80
            || (status & 0x40) == 0x40
            || (status & 0x01) == 0x01;
    }

    public String getStatusString() {
        return "define in object";
    }

    public String getDeviceValueString() {
        return "";
    }

    public String toString() {
        return deviceString;
    }

    public SAFTEDevice getDevice() {
        // The type is read again here because parseFields may not yet have run on this base
        // object.
        typeCode = Tool.getInt(rawData, 22, 2);
        switch (typeCode) {
            case SAFTECode.POWER_SUPPLY:
                rc = new PowerSupply(this);
                rc.typeString = "POWER_SUPPLY";
                break;
            case SAFTECode.FAN:
                rc = new Fan(this);
                rc.typeString = "FAN";
                break;
            case SAFTECode.TEMPERATURE_SENSOR:
                rc = new TemperatureSensor(this);
                rc.typeString = "TEMPERATURE_SENSOR";
                break;
            case SAFTECode.UPS:
                rc = new UPS(this);
                rc.typeString = "UPS";
                break;
            case SAFTECode.VOLTAGE_SENSOR:
                rc = new VoltageSensor(this);
                rc.typeString = "VOLTAGE_SENSOR";
                break;
            case SAFTECode.CURRENT_SENSOR:
                rc = new CurrentSensor(this);
                rc.typeString = "CURRENT_SENSOR";
                break;
            case SAFTECode.TEMPERATURE_OUT_OF_RANGE_FLAG:
                rc = new TempOutOfRangeSignal(this);
                rc.typeString = "TEMPERATURE_OUT_OF_RANGE_FLAG";
                break;
            case SAFTECode.DOOR:
                rc = new jalterix.SAFTE.Door(this);
                rc.typeString = "DOOR";
                break;
            case SAFTECode.SPEAKER:
                rc = new Speaker(this);
                rc.typeString = "SPEAKER";
                break;
            case SAFTECode.BB_BATTERY:
            case SAFTECode.CBM:
            case SAFTECode.BB_BATTERY_LINK:
            case SAFTECode.BB_BATTERY_STATUS:
                rc = new Battery(this);
                rc.typeString = "BB_BATTERY";
                break;
            case SAFTECode.LED:
                rc = new Fan(this);
                rc.typeString = "LED";
                break;
            case SAFTECode.Middle_Plane:
                rc = new TempOutOfRangeSignal(this);
                rc.typeString = "MIDDLE PLANE";
                break;
            case SAFTECode.SLOT:
                rc = new Slot(this);
                rc.typeString = "SLOT";
                break;

            // Unmapped codes return this object itself; if the name string runs out of bounds, the
            // break skips the "UNKNOWN" label, so typeString keeps its earlier value.
            default:
                rc = this;
                try {
                    parseFields();
                }
                catch (StringIndexOutOfBoundsException sioobe) {
                    break;
                }
                rc.typeString = "UNKNOWN";
        }
        return rc;
    }

    public void parseStatus(byte[] data) {
        // The status is byte 28 of the status buffer, masked to 0..255.
        status = data[28] & 0xFF;
    }

    public void parseFruId(byte[] data, int startPos) {
        // Reads a four-byte chunk length at 20 and copies that many bytes from offset 28 into
        // FruId at startPos. FruId must already be allocated and large enough, or arraycopy
        // throws.
        int fruIdLength = Tool.getInt(data, 20, 4);
        System.arraycopy(data, 28, FruId, startPos, fruIdLength);
    }

    public void parseFruId_OEM(byte[] data, int startPos) {
        // Same as parseFruId except that the chunk length is a two-byte field.
        int fruIdLength = Tool.getInt(data, 20, 2);
        System.arraycopy(data, 28, FruId, startPos, fruIdLength);
    }

    public int getFruIdTotalLength(byte[] data) {
        int temp = Tool.getInt(data, 16, 4);
        // Allocates a new buffer each call and drops any FRU ID gathered before.
        FruId = new byte[temp];
        return temp;
    }

    public int getFruIdTotalLength_OEM(byte[] data) {
        int temp = Tool.getInt(data, 16, 2);
        FruId = new byte[temp];
        return temp;
    }

    public byte[] getFruIdByteArray() {
        return FruId;
    }

    public String getFruIdString() {
        String str = "";
        if (FruId != null) {
            // Decoded with the default charset; gives "" until a total-length call has allocated
            // FruId.
            str = new String(FruId);
        }
        return str;
    }
}
