/*
 * Describes one fixed-layout record held in a byte array and reads or writes its fields by name. A
 * field map (name to byte offset, length and set index) is parsed once per dataIndex from a text
 * resource under def/ and kept in a static cache, so later objects of the same kind skip the file.
 * Constructors store the buffer, the map file name, the dataIndex and one owner (a Device,
 * VdsSystem, VdsHostSystem or Agent) before calling initKeys, because initKeys needs dataIndex and
 * defFile. Getters then take bytes from source at the mapped offset, and setters write back into
 * the same array.
 */
package jalterix.data;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.vds.VdsHostSystem;
import jalterix.vds.VdsSystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Vector;

import tool.Tool;

public class EIObject {
	public static final int PAGE00 = 0x01;
	public static final int PAGE18 = 0x02;
	public static final int PAGE19 = 0x12;
	public static final int PAGE110 = 0xdc;
	public static final int PAGE21 = 0x03;
	public static final int PAGE24 = 0x11;	
	public static final int PAGE31 = 0x04;
	public static final int PAGE41 = 0x05;
	public static final int PAGE51 = 0x06;
	public static final int PAGE52 = 0x07;
	public static final int PAGE61 = 0x08;
	public static final int PAGE62 = 0x09;	
	public static final int PAGE69 = 0x13;	
	public static final int CHANNEL = 0x0A;
	public static final int DISK = 0x0B;
	public static final int MEDIA_EXTENT = 0x1E;
	public static final int SCSI_DEVICE = 0x1F;
	public static final int LOGICAL_DRIVE_342 = 0x0C;
	public static final int LOGICAL_VOLUME_347 = 0x0D;
	public static final int PERIPHERAL_DEVICE_STATUS = 0x0E;
	public static final int LOGICAL_DRIVE_347 = 0x0F;
	public static final int RS232= 0x10;
	public static final int LOGICAL_VOLUME_349 = 0x1C;
	
	public static final int DISK381 = 0x20;
	
	public static final int EXTENDED_LUN_MAP_DESCRIPTOR = 0x14;
	public static final int HOST_WWN_NAME_LABEL_DESCRIPTOR = 0x15;
	public static final int VALID_VALUE_LIST = 0x16;
	public static final int AV_OPTIMIZATION_DESCRIPTOR = 0x17;
	public static final int HOST_SIDE_VALID_VALUE_LIST = 0x18;
	public static final int HOST_LUN_MAP = 0x19;
	public static final int LUN_FILTER = 0x1A;
	public static final int WWN = 0x1B;
	public static final int CHIP_ATTRIBUTE_LIST = 0x1D;
	
	public static final int SCHEDULE_DESCRIPTOR = 0x33;
	public static final int SCHEDULE_DESCRIPTOR_MEDIA_SCAN = 0x34;
	
	public static final int STATISTICS_CACHE = 0x3D;
	public static final int STATISTICS_HOST_BLOCK_IO_REQUEST_SECTOR_COUNT = 0x3E;
	public static final int STATISTICS_DRIVE_REQUEST_SECTOR_COUNT = 0x3F;	
	
	public static final int NETWORK_PROTOCAL = 0x51;	
	
	public static final int VDS_PROVIDER = 0x5b;
	public static final int VDS_SUB_SYSTEM = 0x5c;
	public static final int VDS_DRIVE = 0x5d;
	public static final int VDS_LUN = 0x5e;
	public static final int VDS_EXTENT = 0x5f;		
	public static final int VDS_LUN_PLEX = 0x60;
	public static final int VDS_CONTROLLER = 0x61;
	public static final int VDS_HINT = 0x62;	
	public static final int VDS_PACK = 0x63;
	public static final int VDS_DISK = 0x64;
	public static final int VDS_PARTITION = 0x65;
	public static final int VDS_VOLUME = 0x66;
	public static final int VDS_VOLUME_PLEX = 0x67;
	public static final int VDS_DISK_EXTENT = 0x68;
	public static final int VDS_ISCSI_TARGET = 0x69;
	public static final int VDS_ISCSI_PORTAL = 0x6a;
	public static final int VDS_ISCSI_PORTAL_GROUP = 0x6b;	
	public static final int VDS_CONTROLLER_PORT = 0x6c;
	public static final int VDS_HBA_PORT = 0x6d;
	
	public static final int SNAP_VOL = 0x96;
	public static final int SNAP_PART = 0x97;
	public static final int SNAP_SNAP = 0x98;

	public static final int PROXY_ERR_INFO = 0xc8;
	public static final int PROXY_CHANNEL = 0xc9;
	public static final int PROXY_DISK = 0xca;
	public static final int PROXY_LD = 0xcb;
	public static final int PROXY_FAN = 0xcc;
	public static final int PROXY_POWER = 0xcd;
	public static final int PROXY_TEMPERATURE_SENSOR = 0xce;
	public static final int PROXY_VOLTAGE_SENSOR = 0xcf;
	public static final int PROXY_REDUNDANT = 0xd0;
	public static final int PROXY_NEW_EVENT = 0xd1;
	public static final int PROXY_BBU = 0xd2;	
	public static final int PROXY_LUN = 0xd3;	
	public static final int PROXY_CURRENT_EVENT_INDEX = 0xd4;
	public static final int PROXY_FIRST_EVENT_INDEX = 0xd5;
	public static final int PROXY_FIRST_EVENT_CHANGED_INDEX = 0xd6;	
	public static final int PROXY_DISK_TOTAL_CAPACITY = 0xd7;
	public static final int PROXY_DISK_TOTAL_USED_CAPACITY = 0xd8;
	public static final int PROXY_ENCLOSURE_COUNT = 0xd9;
	public static final int PROXY_LICENSE_STATUS = 0xda;	
	public static final int PROXY_PARTITION = 0xdb;
	public static final int PROXY_JOB = 0xdc;	
	public static final int PROXY_BINARY_APPEND_FILE_ID = 0xdd;
	public static final int PROXY_LV = 0xde;
	public static final int PROXY_NETWORK = 0xdf;
	public static final int PROXY_PAGE = 0xe0;
	public static final int PROXY_WWN = 0xe1;
	public static final int PROXY_IQN = 0xe2;
	public static final int PROXY_SC = 0xe3;
	public static final int PROXY_ME = 0xe4;
	public static final int PROXY_SS = 0xe5;	
	public static final int PROXY_SI = 0xe6;	
	public static final int PROXY_POOL = 0xe7;	
	public static final int PROXY_VIRTUAL_VOLUME = 0xe8;	
	public static final int PROXY_VIRTUAL_SNAPSHOT = 0xe9;	
	public static final int PROXY_MEDIA_EXTENT_ID_AND_HOST_INFO = 0xea;	
	public static final int PROXY_POOL_ATTR = 0xeb;
	public static final int PROXY_VIRTUAL_VOLUME_ATTR = 0xec;
	public static final int PROXY_CHANNEL_GEMINI = 0xed;
	public static final int PROXY_SAFTE_DEVICE = 0xee;	
		// destAttr
		public static final int PROXY_POOL_ATTR_TOTAL_SIZE = 0x01;
		public static final int PROXY_POOL_ATTR_AVAILABLE_SIZE = 0x02;
		
		public static final int PROXY_VIRTUAL_VOLUME_ATTR_TOTAL_SIZE = 0x01;
		public static final int PROXY_VIRTUAL_VOLUME_ATTR_USED_SIZE = 0x02;
		public static final int PROXY_VIRTUAL_VOLUME_ATTR_NAME = 0x03;
		public static final int PROXY_VIRTUAL_VOLUME_ATTR_DESCRIPTION = 0x04;
		public static final int PROXY_VIRTUAL_VOLUME_ATTR_ALLOC_SIZE = 0x05;
		public static final int PROXY_VIRTUAL_VOLUME_ATTR_SNAPSHOT_COUNT = 0x06;

	public static final int DATA_SERVICE_SAS = 0x12c;
	public static final int DATA_SERVICE_SAS_MEDIA_EXTENT = 0x12d;
	public static final int DATA_SERVICE_BAS = 0x12e;
	public static final int DATA_SERVICE_BAT = 0x12f;
	public static final int DATA_SERVICE_MOUNT_STATUS_EXTRA_INFORMATION = 0x0130;
	public static final int DATA_SERVICE_CONSISTENCY_CHECK_EXTRA_INFORMATION = 0x0131;
	public static final int DATA_SERVICE_SMS = 0x0132;
	public static final int DATA_SERVICE_SMP = 0x0133;
	public static final int DATA_SERVICE_STATISTICS_GENERIC = 0x02bc;
	
	public static final int MEDIA_EXTENT_ID = 0x0258;
	public static final int MEDIA_EXTENT_HOSTINFO = 0x0259;
	public static final int MEDIA_EXTENT_PARAMETER = 0x025a;	
	
	public static final int SAFTE_FRU_ID = 0x0190;
	
	public static final int ISCSI_IQN = 0x019a;
	
	public static final int CONFIG_AGENT = 0x1f4;
	public static final int CONFIG_EMAIL = 0x1f5;
	public static final int CONFIG_SNMP = 0x1f6;
	public static final int CONFIG_RWALL = 0x1f7;	
	public static final int CONFIG_MSN_NOTIFY = 0x1f8;
	
	public static final int EONPATH_LUN = 0x226;
	public static final int EONPATH_MD = 0x227;
	public static final int EONPATH_DEV_STATS = 0x228;
	public static final int EONPATH_MEMBER_DEV_STATS = 0x229;	
	
	/**
	 * Static cache shared by every instance, from Integer dataIndex to the parsed EIObjectDef.
	 * Entries are keyed by dataIndex alone, so a second object with the same index reuses the
	 * first map whatever defFile it names.
	 */
	static HashMap dataDef = new HashMap();
	public String defFile;
	public byte[] source;
	public int dataIndex;
	public Device device;
	public VdsSystem vds;
	public VdsHostSystem hostSys;
	public Agent proxyAgent;
	/**
	 * Parallel arrays from the def file: keys[i] is a field name, and values[i] holds {start
	 * offset, byte length, set index} for it.
	 */
	String[] keys;
	int[][] values;

	public EIObject() {
	}

	public EIObject(byte[] source, int dataIndex, String defFile, Device device) {
		this.source = source;
		this.defFile = defFile;
		this.dataIndex = dataIndex;
		this.device = device;
		initKeys();
	}

	public EIObject(byte[] source, int dataIndex, String defFile, VdsSystem vds) {
		this.source = source;
		this.defFile = defFile;
		this.dataIndex = dataIndex;
		this.vds = vds;
		initKeys();
	}

	public EIObject(byte[] source, int dataIndex, String defFile, VdsHostSystem hostSys) {
		this.source = source;
		this.defFile = defFile;
		this.dataIndex = dataIndex;
		this.hostSys = hostSys;
		initKeys();
	}	

	public EIObject(byte[] source, int dataIndex, String defFile, Agent proxyAgent) {
		this.source = source;
		this.dataIndex = dataIndex;
		this.defFile = defFile;
		this.proxyAgent = proxyAgent;
		initKeys();
	}

	/**
	 * Fills keys and values from the cache when it can. Otherwise it parses def/defFile line by
	 * line and adds the result to the cache.
	 */
	public void initKeys() {
		EIObjectDef def = (EIObjectDef) dataDef.get(new Integer(dataIndex));
		if (def != null) {
			keys = def.keys;
			values = def.values;
			return;
		}

		int i = 0;
		int setIndex = 0;
		// Scratch arrays hold up to 100 field entries; they are trimmed to the real count i after
		// parsing.
		String[] key = new String[100];
		int[][] value = new int[100][3];
		try {
			StreamTokenizer tokenizer;
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					EIObject.class.getResource("def/" + defFile).openStream()));
			String line;

			while ((line = reader.readLine()) != null) {
				// Lines starting with // are comments; blank or incomplete lines are skipped by
				// the TT_EOF checks below.
				if (line.startsWith("//"))
					continue;
				tokenizer = new StreamTokenizer(new StringReader(line));
				// Makes '*' its own token so an optional "* n" prefix can give the entry a set
				// index. For example, "* 2 10 4 Name" gives key Name, start 10, length 4, set
				// index 2.
				tokenizer.ordinaryChar('*');
				if (tokenizer.nextToken() == StreamTokenizer.TT_EOF)
					continue;
				if (tokenizer.ttype == '*') {
					if (tokenizer.nextToken() == StreamTokenizer.TT_EOF)
						continue;
					setIndex = (int) tokenizer.nval;
				} else
					tokenizer.pushBack();
				if (tokenizer.nextToken() == StreamTokenizer.TT_EOF)
					continue;
				int start = (int) tokenizer.nval;
				if (tokenizer.nextToken() == StreamTokenizer.TT_EOF)
					continue;
				int len = (int) tokenizer.nval;
				if (tokenizer.nextToken() == StreamTokenizer.TT_EOF)
					continue;
				// The name is the fourth token, read as a word or quoted string through sval.
				key[i] = tokenizer.sval.trim();
				value[i][0] = start;
				value[i][1] = len;
				value[i][2] = setIndex;
				i++;
				// Resets the set index so a '*' prefix applies only to the entry on its own line.
				// A '*' line that is skipped before reaching a name leaves its index in place for
				// the next entry.
				setIndex = 0;
			}

			keys = new String[i];
			values = new int[i][3];
			System.arraycopy(key, 0, keys, 0, i);
			System.arraycopy(value, 0, values, 0, i);
			dataDef.put(new Integer(dataIndex), new EIObjectDef(keys, values));
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return;
	}

	public int getIntValue(String key) {
		return getIntValue(key, 0);
	}

	public int getSetIndex(String key) {
		return values[getKeyIndex(key)][2];
	}

	/**
	 * Looks up the field's offset and length, then reads len bytes at start + add through
	 * Tool.getInt. add lets one field map walk repeated records: with start 8 and add 32, the read
	 * begins at byte 40. An unknown key gives index -1, so values[-1] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getIntValue(String key, int add) {
		int ret = 0;

		int index = getKeyIndex(key);
		int start = values[index][0];
		int len = values[index][1];
		return Tool.getInt(source, start + add, len);
	}

	/**
	 * Reads by explicit offset and length, without the field map.
	 */
	public int getIntValue(int startIndex, int len) {
		int ret = 0;
		return Tool.getInt(source, startIndex, len);
	}

	public long getLongValue(String key) {
		return getLongValue(key, 0);
	}

	public long getDataServiceLogicalVolumeID() {
		return getLongValue("DataServiceLogicalVolumeID");
	}

	/**
	 * Same lookup as getIntValue, but decodes through Tool.getIntInBig; getLongValueInBig does the
	 * same with Tool.getLongInBig.
	 */
	public int getIntValueInBig(String key, int add) {
		int ret = 0;

		int index = getKeyIndex(key);
		int start = values[index][0];
		int len = values[index][1];
		ret = Tool.getIntInBig(source, start + add, len);
		return ret;
	}

	public long getLongValueInBig(String key, int add) {
		long ret = 0;

		int index = getKeyIndex(key);
		int start = values[index][0];
		int len = values[index][1];
		ret = Tool.getLongInBig(source, start + add, len);
		return ret;
	}

	public long getLongValue(String key, int add) {
		long ret = 0;

		int index = getKeyIndex(key);
		int start = values[index][0];
		int len = values[index][1];
		return Tool.getLong(source, start + add, len);
	}

	public byte[] getByteValue(String key) {
		return getByteValue(key, 0);
	}

	public byte[] getByteValue(String key, int add) {
		byte[] ret = null;

		int index = getKeyIndex(key);
		int start = values[index][0];
		int len = values[index][1];
		return Tool.getByte(source, start + add, len);
	}

	public byte[] getByteValue(int startIndex, int len) {
		byte[] ret = new byte[len];
		return Tool.getByte(source, startIndex, len);
	}

	public String getStringValue(String key) {
		return getStringValue(key, 0);
	}

	/**
	 * Converts the field's bytes with the platform default charset and trims surrounding
	 * whitespace, so space-padded fields come back without padding.
	 */
	public String getStringValue(String key, int add) {
		String ret = null;
		int index = getKeyIndex(key);
		int start = values[index][0];
		int len = values[index][1];
		ret = new String(Tool.getByte(source, start + add, len)).trim();
		return ret;
	}

	/**
	 * A zero length returns "" at once, without reading source.
	 */
	public String getStringValue(int Begin, int strLength) {
		String ret = null;
		
		if (strLength == 0)
			return "";
			
		ret = new String(Tool.getByte(source, Begin, strLength)).trim();
		return ret;	
	}

	/**
	 * index picks a column of the field's entry: 0 for start offset, 1 for length, 2 for set
	 * index.
	 */
	public int getKeyValue(String key, int index) {
		int idx = getKeyIndex(key);
		return values[idx][index];
	}

	/**
	 * Linear, case-insensitive search that returns the first matching name, or -1 when none
	 * matches.
	 */
	public int getKeyIndex(String key) {
		int idx = -1;
		for (int i = 0; i < keys.length; i++) {
			if (keys[i].equalsIgnoreCase(key)) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	/**
	 * Unlike the getters, the setters ignore an unknown key and leave source unchanged. Otherwise
	 * value is written over the field's mapped bytes in place.
	 */
	public void setValueOnSource(String key, int value) {
		int index = getKeyIndex(key);

		if (index == -1)
			return;

		Tool.setValue(source, value, values[index][0], values[index][1]);
	}

	public void setValueOnSource(String key, long value) {
		int index = getKeyIndex(key);

		if (index == -1)
			return;

		Tool.setValue(source, value, values[index][0], values[index][1]);
	}	
	
	public void setValueOnSource(String key, byte[] value) {
		int index = getKeyIndex(key);

		if (index == -1)
			return;

		Tool.setValue(source, value, values[index][0], values[index][1]);
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	/**
	 * Asks the owning Device to reload this object. device must be set, either by the Device
	 * constructor or by setDevice.
	 */
	public EIObject refreshData() throws AgentException, EIException {
		return device.refreshEIObjectData(this);
	}

	/**
	 * Returns null here.
	 */
	public Vector toTableVector() {
		return null;
	}

}
