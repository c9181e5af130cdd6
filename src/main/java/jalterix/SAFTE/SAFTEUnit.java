package jalterix.SAFTE;

import jalterix.Device;

import tool.Tool;

/**
 * One enclosure management unit (SAF-TE, SES, I2C or the controller's own peripheral unit). It is
 * the key of Device.SAFTEDevices, whose value lists the elements the unit reports; two units are
 * equal when device uid and descriptor match (see Target).
 * <p>
 * Unit descriptor layout, little-endian, offsets in rawData (8-byte header first, as in
 * SAFTEDevice):
 * <pre>
 * [22-23] return type code (SAFTECode: 1 SAF-TE, 2 controller peripheral, 3 I2C, 4 SES)
 * [24-25] controller state (bit 1 set: unit seen through the redundant controller)
 * [26]    physical channel    [27]    SCSI ID of the enclosure processor
 * [28-29] I2C index           [30-31] SES index        [32-33] enclosure ID
 * [40-41] vendor string offset
 * [42-43] logical unit ID (model) string offset
 * [44-45] serial number string offset
 * </pre>
 * A string offset is relative to the 8-byte header and points at a 2-byte length followed by the
 * text; offset 0 means the unit has no such string.
 */
public class SAFTEUnit
    extends Target
{
    public int typeCode;
    public int controllerState;
    public int channelNum;
    public int deviceID;
    public int I2CIndex;
    public int SESIndex;
    public int enclosureID;
    public String vendor = "";
    public String logicalUnitIDString = "";
    public String SN = "";

    public SAFTEUnit(Device device, byte[] data, int descriptor) {
        super(device, data, descriptor);
        parseFields();
    }

    public void parseFields() {
        typeCode = Tool.getInt(rawData, 22, 2);
        controllerState = Tool.getInt(rawData, 24, 2);
        channelNum = Tool.getInt(rawData, 26, 1);
        deviceID = Tool.getInt(rawData, 27, 1);
        I2CIndex = Tool.getInt(rawData, 28, 2);
        SESIndex = Tool.getInt(rawData, 30, 2);
        enclosureID = Tool.getInt(rawData, 32, 2);
        vendor = getString(40);
        logicalUnitIDString = getString(42);
        SN = getString(44);
    }

    public void parseStatus(byte[] data) {
        // A unit's status reply carries its controller state where an element reply carries the
        // element status.
        controllerState = data[28] & 0xFF;
    }

    /**
     * Reads the string whose offset is stored at pos; a missing or out-of-range string gives "".
     */
    private String getString(int pos) {
        int offs = Tool.getInt(rawData, pos, 2);
        if (offs == 0 || offs + 10 > rawData.length)
            return "";
        int len = Tool.getInt(rawData, offs + 8, 2);
        if (offs + 10 + len > rawData.length)
            len = rawData.length - offs - 10;
        return new String(rawData, offs + 10, len).trim();
    }
}
