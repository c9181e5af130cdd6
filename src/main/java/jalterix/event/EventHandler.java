package jalterix.event;

import jalterix.Device;
import jalterix.SAFTE.SAFTECode;
import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import tool.Tool;

/**
 * Composes the text of an event from its raw record. The texts come from a plain table,
 * events.properties next to this class, with placeholders filled from the record.
 * <p>
 * Record body, from headLen (offsets relative to the body start):
 * <pre>
 * [0]  type: 0x01 controller, 0x11 drive, 0x12 channel, 0x21 logical drive, 0x3F system
 *      (enclosure element), 0x7F extended
 * [3]  bit 7: for a logical drive event, the id is a logical volume id
 * controller  [4] code, [8] modifier
 * drive       [4-7] LD id, [8] channel, [9] SCSI id, [10] LUN, [12] code
 * channel     [8] channel, [12] code
 * LD          [4-7] LD/LV id, [8] code, [9] modifier, [12] channel, [13] SCSI id, [14] LUN
 * system      [4-7] unit descriptor, [8-11] element descriptor, [16-17] SAF-TE element type,
 *             [18] code
 * extended    [6-7] offset of the typed body (0: none), [8-9] text length, [10-11] text
 *             offset; the text is used when there is no typed body with a table entry
 * </pre>
 * Table keys are "type.code" with the type in hex and the code in decimal, e.g. "11.1"; system
 * events use "3F.elementType.code", e.g. "3F.1.1". Placeholders: {channel} {id} {lun} {ld}
 * {ldtype} {modifier} {device}. An unknown code gives a generic text naming type and code.
 */
public class EventHandler {
	public static final String DEFAULT_TABLE = "events.properties";

	Device device;
	Properties texts = new Properties();

	/**
	 * device names the enclosure elements of system events; it may be null.
	 */
	public EventHandler(Device device) {
		this.device = device;
	}

	/**
	 * Loads the text table: a resource name relative to this class, or the default table for
	 * null. A missing table leaves every event with its generic text.
	 */
	public void init(String table) {
		String name = (table == null) ? DEFAULT_TABLE : table;
		texts.clear();
		InputStream in = EventHandler.class.getResourceAsStream(name);
		if (in == null) {
			Tool.printDebugMsg("Event text table not found: " + name);
			return;
		}
		try {
			texts.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			Tool.printDebugMsg("Event text table not readable: " + name, e);
		}
	}

	/**
	 * Returns the text of the event whose body starts at headLen in raw. t is the record's
	 * already parsed header; the texts do not depend on it.
	 */
	public String EvtMsgCompose(byte[] raw, int headLen, EventTime t) {
		int body = headLen;
		int type = Tool.getInt(raw, body, 1);
		boolean extended = false;
		if (type == 0x7F) {
			extended = true;
			int offset = Tool.getInt(raw, headLen + 6, 2);
			if (offset > 0 && headLen + offset < raw.length) {
				body = headLen + offset;
				type = Tool.getInt(raw, body, 1);
			}
		}

		HashMap<String, String> values = new HashMap<String, String>();
		String key = null;
		String generic = null;
		int code;
		switch (type) {
		case Event.CONTROLLER_EVENT:
			code = Tool.getInt(raw, body + 4, 1);
			values.put("modifier", String.valueOf(Tool.getInt(raw, body + 8, 1)));
			key = "1." + code;
			generic = "Controller event, code " + code;
			break;
		case Event.DRIVE_EVENT:
			code = Tool.getInt(raw, body + 12, 1);
			values.put("ld", Integer.toHexString(Tool.getInt(raw, body + 4, 4)).toUpperCase());
			values.put("channel", String.valueOf(Tool.getInt(raw, body + 8, 1)));
			values.put("id", String.valueOf(Tool.getInt(raw, body + 9, 1)));
			values.put("lun", String.valueOf(Tool.getInt(raw, body + 10, 1)));
			key = "11." + code;
			generic = "Drive event, CH" + values.get("channel") + " ID" + values.get("id") + ", code " + code;
			break;
		case Event.CHANNEL_EVENT:
			code = Tool.getInt(raw, body + 12, 1);
			values.put("channel", String.valueOf(Tool.getInt(raw, body + 8, 1)));
			key = "12." + code;
			generic = "Channel event, CH" + values.get("channel") + ", code " + code;
			break;
		case Event.LOGICAL_DRIVE_EVENT:
			code = Tool.getInt(raw, body + 8, 1);
			values.put("ldtype", ((Tool.getInt(raw, body + 3, 1) >> 7) == 1) ? "LV" : "LD");
			values.put("ld", Integer.toHexString(Tool.getInt(raw, body + 4, 4)).toUpperCase());
			values.put("modifier", String.valueOf(Tool.getInt(raw, body + 9, 1)));
			values.put("channel", String.valueOf(Tool.getInt(raw, body + 12, 1)));
			values.put("id", String.valueOf(Tool.getInt(raw, body + 13, 1)));
			values.put("lun", String.valueOf(Tool.getInt(raw, body + 14, 1)));
			key = "21." + code;
			generic = values.get("ldtype") + " ID:" + values.get("ld") + " event, code " + code;
			break;
		case Event.SYSTEM_EVENT:
			code = Tool.getInt(raw, body + 18, 1);
			int elementType = Tool.getInt(raw, body + 16, 2);
			values.put("device", getElementName(Tool.getInt(raw, body + 4, 4),
					Tool.getInt(raw, body + 8, 4), elementType));
			key = "3F." + elementType + "." + code;
			generic = values.get("device") + " event, code " + code;
			break;
		default:
			generic = "Event type 0x" + Integer.toHexString(type).toUpperCase();
		}

		String text = (key == null) ? null : texts.getProperty(key);
		if (text == null) {
			if (extended) {
				String tag = getTag(raw, headLen);
				if (tag.length() > 0)
					return tag;
			}
			return generic;
		}
		for (Map.Entry<String, String> e : values.entrySet()) {
			text = text.replace("{" + e.getKey() + "}", e.getValue());
		}
		return text;
	}

	/**
	 * The text an extended record carries, or "" when it has none.
	 */
	String getTag(byte[] raw, int headLen) {
		int len = Tool.getInt(raw, headLen + 8, 2);
		int offset = Tool.getInt(raw, headLen + 10, 2);
		if (len <= 0 || offset <= 0 || headLen + offset >= raw.length)
			return "";
		if (headLen + offset + len > raw.length)
			len = raw.length - headLen - offset;
		return new String(raw, headLen + offset, len).trim();
	}

	/**
	 * The name of the enclosure element, looked up in the device's SAF-TE units; without a device
	 * or match, the element type name and descriptor.
	 */
	String getElementName(int unitDescriptor, int deviceDescriptor, int elementType) {
		if (device != null && device.SAFTEDevices != null) {
			Map units = device.SAFTEDevices;
			for (Iterator it = units.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (((SAFTEUnit) entry.getKey()).descriptor != unitDescriptor || entry.getValue() == null)
					continue;
				for (Iterator it2 = ((List) entry.getValue()).iterator(); it2.hasNext();) {
					SAFTEDevice dev = (SAFTEDevice) it2.next();
					if (dev.descriptor == deviceDescriptor && dev.deviceString != null)
						return dev.deviceString;
				}
			}
		}
		String name = "Element";
		if (elementType >= 0 && elementType < SAFTECode.SAFTESTRING.length
				&& SAFTECode.SAFTESTRING[elementType].length() > 0)
			name = SAFTECode.SAFTESTRING[elementType].replace('_', ' ');
		return name + " " + deviceDescriptor;
	}
}
