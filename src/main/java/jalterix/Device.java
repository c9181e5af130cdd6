package jalterix;

import jalterix.SAFTE.SAFTECode;
import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.concurrent.ConcurrentHashMap;
import jalterix.concurrent.CopyOnWriteArrayList;
import jalterix.data.AvOptDescriptor;
import jalterix.data.Channel;
import jalterix.data.DataManager;
import jalterix.data.Disk;
import jalterix.data.EIObject;
import jalterix.data.HostSideValidValueList;
import jalterix.data.IscsiIQN;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalDrive342;
import jalterix.data.LogicalDrive347;
import jalterix.data.LogicalVolume;
import jalterix.data.LogicalVolume349;
import jalterix.data.LunPackage;
import jalterix.data.PAGE00;
import jalterix.data.PAGE18;
import jalterix.data.PAGE19;
import jalterix.data.PAGE110;
import jalterix.data.PAGE21;
import jalterix.data.PAGE24;
import jalterix.data.PAGE31;
import jalterix.data.PAGE41;
import jalterix.data.PAGE51;
import jalterix.data.PAGE52;
import jalterix.data.PAGE61;
import jalterix.data.PAGE62;
import jalterix.data.PAGE69;
import jalterix.data.PeripheralDevice;
import jalterix.data.RemoteMediaExtent;
import jalterix.data.ScheduleDescriptor;
import jalterix.data.ValidValueList;
import jalterix.data.filterObject;
import jalterix.data.lunObject;
import jalterix.data.wwnObject;
import jalterix.dataService.BAS;
import jalterix.dataService.BAT;
import jalterix.dataService.BackupSchedule;
import jalterix.dataService.ExtendedHostInfo;
import jalterix.dataService.MediaExtentId;
import jalterix.dataService.SAS;
import jalterix.dataService.SASMediaExtent;
import jalterix.dataService.SMP;
import jalterix.dataService.SMS;
import jalterix.dataService.SpaceThresholdDes;
import jalterix.dataService.VirtualVolume_GetStatistics_InputParameters;
import jalterix.dataService.VirtualVolume_GetStatistics_OutputData;
import jalterix.dataService.VirtualVolume_SetStatistics_InputParameters;
import jalterix.dataService.dataServiceCode;
import jalterix.message.CreateDataServiceCmd;
import jalterix.message.SetPageData;
import jalterix.message.SystemFunction;
import jalterix.snapshot.SnapshotException;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import javax.swing.JFrame;

import tool.Tool;

/** One storage controller: identity, capability flags, configuration pages and the EI operations on its objects (scaffold). */
public class Device {
	// (1) Constants, fields and constructors.

	/* EI function codes of the commands this class builds; the controller answers the same */
	public static final int EI_PAGE = 0x01;

	public static final int EI_PAGE_SET = 0x02;

	public static final int EI_LIST = 0x10;

	public static final int EI_GET = 0x11;

	public static final int EI_OP = 0x12;

	/* EI_OP operations common to every object type; the others are defined next to their members */
	public static final int OP_CREATE = 1;

	public static final int OP_DELETE = 2;

	public static final int OP_UPDATE = 3;

	/* size of the reply buffer offered for an EI command */
	static final int EI_REPLY_SIZE = 0x40000;

	/* controller times are seconds since 2000-01-01 00:00:00 GMT */
	public static long BASETIME = 946684800L;

	/* the configuration pages {page, sub page, length} that initControllerPagesData reads */
	public static int[][] CFG_PAGES = { { 0, 0, 96 }, { 1, 8, 108 }, { 1, 9, 48 }, { 1, 10, 108 }, { 2, 1, 12 },
			{ 2, 4, 56 }, { 3, 1, 8 }, { 4, 1, 12 }, { 5, 1, 8 }, { 5, 2, 16 }, { 6, 1, 24 }, { 6, 2, 28 },
			{ 6, 9, 164 } };

	/* data-service object interface sub-operations of the create, delete and extend commands */
	public static int createCode = dataServiceCode.CREATE_OBJECT;

	public static int deleteCode = dataServiceCode.DELETE_OBJECT;

	public static int extendCode = dataServiceCode.EXTEND_OBJECT;

	public SimpleDateFormat DATE_FMT;

	public DataManager dataManager = new DataManager();

	public ConcurrentHashMap<SAFTEUnit, CopyOnWriteArrayList<SAFTEDevice>> SAFTEDevices = new ConcurrentHashMap<SAFTEUnit, CopyOnWriteArrayList<SAFTEDevice>>();

	public AgentConfigInfor agentConfig;

	public SystemFunction systemFunction;

	public LdOpChecker chkLdOp = new LdOpChecker(this);

	public Component creater;

	public int deviceID;

	public int uid;

	public byte path;

	public byte type;

	public int objInterfaceIdCode;

	public int objInterfaceIdCode_mediaExtentAccess;

	public int DSAttrGenNum;

	public int dummyKeyType;

	public boolean isSupportNewFilter;

	public boolean isTestSupportNewFilter;

	public int powerSavingGlobalIdleIdentifier = -1;

	public int powerSavingGlobalIdleTimeIndex;

	public int powerSavingGlobalSleepIdentifier = -1;

	public int powerSavingGlobalSleepTimeIndex;

	Agent agent;

	/* true while initAllData runs; notifications are dropped meanwhile */
	boolean refresh = false;

	/**
	 * A controller listed by an agent (Agent.getAllComm); it uses that agent's connection.
	 */
	public Device(int deviceID, int uid, Agent agent) {
		this.deviceID = deviceID;
		this.uid = uid;
		this.agent = agent;
	}

	/**
	 * Connects to the agent at ip:port and manages the first controller it lists; with
	 * firstRefresh the whole configuration is loaded at once. creater is the window that asks
	 * for the controller's password when a write needs the lock.
	 */
	public Device(JFrame creater, String ip, int port, byte clientType, boolean firstRefresh) throws AgentException, EIException {
		this(creater, ip, port, -1, -1, clientType, firstRefresh);
	}

	/**
	 * As above, for the controller with this uid; modelId names its model and is not checked.
	 */
	public Device(JFrame creater, String ip, int port, int uid, int modelId, byte clientType, boolean firstRefresh) throws AgentException, EIException {
		this.creater = creater;
		connect(ip, port, uid, clientType, false);
		if (firstRefresh)
			initAllData();
	}

	public Device(String ip, int port, int uid, int modelId, byte clientType, boolean useSSL, boolean firstRefresh) throws AgentException, EIException {
		connect(ip, port, uid, clientType, useSSL);
		if (firstRefresh)
			initAllData();
	}

	/**
	 * Logs in to the agent (with its notifications), picks the controller (by uid, or the first
	 * one listed), registers for its events and reads its configuration pages, which give the
	 * firmware capability flags.
	 */
	void connect(String ip, int port, int uid, byte clientType, boolean useSSL) throws AgentException, EIException {
		try {
			agent = new Agent(ip, port, clientType, useSSL, this, true, true);
		} catch (IOException e) {
			throw new AgentException(Code.agent_connect_down, 0);
		}
		agent.login();
		agent.getAllComm();
		Device found = null;
		for (int i = 0; i < agent.devices.size() && found == null; i++) {
			Device d = (Device) agent.devices.get(i);
			if (uid <= 0 || d.uid == uid)
				found = d;
		}
		if (found == null)
			throw new AgentException(Code.invalid_device_id, 5);
		deviceID = found.deviceID;
		this.uid = found.uid;
		path = found.path;
		type = found.type;
		agent.register(deviceID);
		initControllerPagesData();
	}

	/**
	 * Builds an EI command: the 8-byte header (function code, operation, object type or page),
	 * key1 and key2, then the arguments.
	 */
	static byte[] eiCommand(int fn, int op, int objType, long key1, long key2, byte[] args) {
		byte[] cmd = new byte[24 + (args == null ? 0 : args.length)];
		cmd[1] = 0x01;
		Tool.setValue(cmd, fn, 2, 2);
		Tool.setValue(cmd, op, 4, 2);
		Tool.setValue(cmd, objType, 6, 2);
		Tool.setValue(cmd, key1, 8, 8);
		Tool.setValue(cmd, key2, 16, 8);
		if (args != null)
			System.arraycopy(args, 0, cmd, 24, args.length);
		return cmd;
	}

	/**
	 * Sends an EI command to this controller and returns the data of its reply. A nonzero EI
	 * status throws EIException.
	 */
	byte[] ei(byte[] cmd) throws AgentException, EIException {
		byte[] reply = new byte[EI_REPLY_SIZE];
		agent.ndPassThrough(cmd, reply, deviceID);
		int status = Tool.getInt(reply, 4, 2);
		if (status != 0)
			throw new EIException(status, Tool.getInt(reply, 6, 2), Tool.getInt(cmd, 2, 2));
		return Tool.getByte(reply, 12, Tool.getInt(reply, 8, 4));
	}

	/**
	 * Splits the data of an EI_LIST, EI_GET or EI_OP reply into records: a count, then each record
	 * as its length and its bytes.
	 */
	static ArrayList records(byte[] data) {
		ArrayList list = new ArrayList();
		int count = Tool.getInt(data, 0, 4);
		int at = 4;
		for (int i = 0; i < count; i++) {
			int len = Tool.getInt(data, at, 4);
			list.add(Tool.getByte(data, at + 4, len));
			at += 4 + len;
		}
		return list;
	}

	/** The records of the objects of objType; key1, when not 0, filters them. */
	ArrayList eiList(int objType, long key1) throws AgentException, EIException {
		return records(ei(eiCommand(EI_LIST, 0, objType, key1, 0, null)));
	}

	/** The record of one object, or null when the controller has none with these keys. */
	byte[] eiGet(int objType, long key1, long key2) throws AgentException, EIException {
		ArrayList l = records(ei(eiCommand(EI_GET, 0, objType, key1, key2, null)));
		return l.isEmpty() ? null : (byte[]) l.get(0);
	}

	/** Runs an operation on an object; returns the records of what it created or changed. */
	ArrayList eiOp(int op, int objType, long key1, long key2, byte[] args) throws AgentException, EIException {
		return records(ei(eiCommand(EI_OP, op, objType, key1, key2, args)));
	}

	// (2) Connection, identity and capability flags.
	public boolean support347FW;

	public boolean support348FW;

	public boolean support349FW;

	public boolean support361FW;

	public boolean support383FW;

	public boolean support383Q3FW;

	public boolean supportSnapshot;

	public boolean supportMediaExtentAccess;

	public Agent getAgent() {
		return agent;
	}


	public int getUID() {
		return uid;
	}


	/* bits of page (0,0) FirmwareFeatureFlags */
	static final long FEATURE_DATA_SERVICE = 0x01, FEATURE_MEDIA_EXTENT_ACCESS = 0x02, FEATURE_NEW_FILTER = 0x04,
			FEATURE_383Q3 = 0x08, FEATURE_TRUNK_GROUP = 0x10, FEATURE_DS_STATISTICS = 0x20, FEATURE_TIERING = 0x40,
			FEATURE_MULTIPLE_ATTRIBUTES = 0x80, FEATURE_PARTITION_NAME = 0x100, FEATURE_LG_HOST_ONLINING = 0x200,
			FEATURE_ASYNC_COMPRESS = 0x400, FEATURE_VOLUME_COPY_EI = 0x800, FEATURE_DS_LINE = 0x80000,
			FEATURE_371_DATA_SERVICE = 0x100000;

	/* the firmware features asked for by name (isFwSupport, isEISupport) and their feature bits */
	static final String[] FEATURE_NAMES = { "support_Enclosure_Spare", "Threshold_Setting", "SATA_support_SMART",
			"SMART_support_SATA", "SAS_support_DrvMotorSpinUp", "Drv_Side_BadBlockReassignThreshold",
			"Maximum_Drive_Response_Timeout", "AV_Optimization_Setting" };

	static final long[] FEATURE_BITS = { 0x1000, 0x2000, 0x4000, 0x4000, 0x8000, 0x10000, 0x20000, 0x40000 };

	public String getModelName() {
		return getPage18().getModelName();
	}

	public String getControllerName() {
		return getPage18().getControllerName();
	}

	public String getVendorName() {
		return getPage18().getVendorName();
	}

	/** Firmware version, e.g. "3.86J.10". */
	public String getFWVersion() {
		return getPage00().getFWVersion();
	}

	/** Boot record version, e.g. "1.31H.02". */
	public String getBRVersion() {
		return getPage00().getBRVersion();
	}

	public String getLogoName() {
		return getPage18().getLogoName();
	}

	public int getSerialNum() {
		return getPage00().getSerialNum();
	}

	/** The board id in hex, e.g. "0x73". */
	public String getBoardID() {
		return "0x" + Integer.toHexString(getPage00().getBoardID());
	}

	/** Cache size in MB. */
	public int getCachesize() {
		return getPage00().getCacheSize();
	}

	/** 0x01 ECC, 0x02 SDRAM, 0x04 DDR. */
	public int getMemoryType() {
		return getPage00().getMemoryType();
	}

	/** 0 slot A, 1 slot B. */
	public int getControllerSlot() {
		return getPeripheralDeviceStatus().getControllerSlot();
	}

	/** The current redundant configuration; the low 3 bits are 0 (none) to 7. */
	public int getRedundantCfg() {
		return getPeripheralDeviceStatus().getRedundantConfig();
	}

	public int getRedundantStatus() {
		return getPeripheralDeviceStatus().getRedundantStatus();
	}

	public StringBuffer getRedundantStatusString() {
		String s = getPeripheralDeviceStatus().getRedundantStatusString();
		return new StringBuffer(s == null ? "" : s);
	}

	/** True when a redundant configuration is set (its low 3 bits are neither 0 nor 7). */
	public boolean isRedundantEnabled() {
		int cfg = getRedundantCfg() & 0x07;
		return cfg != 0 && cfg != 7;
	}

	/** True for a controller of the DS product line. */
	public boolean isDS() {
		return getPage00().hasFeature(FEATURE_DS_LINE);
	}

	/** True when the controller has an iSCSI host channel (a network channel in host mode). */
	public boolean isISCSI() {
		ArrayList chls = dataManager.getEIObjects(DataManager.CHANNELS);
		for (int i = 0; i < chls.size(); i++)
			if (((Channel) chls.get(i)).isNetHost())
				return true;
		return false;
	}

	public boolean isRefresh() {
		return refresh;
	}


	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}


	/**
	 * Asks the controller for the codes of its data-service object interface and of its media
	 * extent access service, registering them by name; a code is the first two bytes of every
	 * command to that interface.
	 */
	public void initObjInterfaceIdentifierCode() throws AgentException, EIException {
		objInterfaceIdCode = Tool.getInt(objectInterface(dsCmd.getInitObjInterfaceIdentifier(dataServiceCode.DataService_Object_Interface_Identifier)), 0, 2);
		objInterfaceIdCode_mediaExtentAccess = Tool.getInt(objectInterface(dsCmd.getInitObjInterfaceIdentifier(dataServiceCode.MediaExtentService_Access_Identifier)), 0, 2);
	}


	/** Takes the lock of the controller through the primary agent. */
	public void forceLockOnPrimaryAgent(String password, int userLevel) throws AgentException, EIException {
		agent.forceLockOnPrimaryAgent(password, userLevel, deviceID);
	}

	public void authenticatePrimaryControllerByPwd(String password) throws AgentException, EIException {
		agent.authenticateOnPrimaryAgent(password, deviceID);
	}

	/** True for firmware 3.71 and later with the data services of that release. */
	public boolean support371DataService() {
		return getPage00().getFWVersionNumber() >= 371 && getPage00().hasFeature(FEATURE_371_DATA_SERVICE);
	}

	/**
	 * True when the controller's EI supports the named function; with a version ("3.86J.10"
	 * style) the firmware must also be that version or later.
	 */
	public boolean isEISupport(String fn, String version) {
		int i = featureIndex(fn);
		if (i < 0 || !getPage00().hasFeature(FEATURE_BITS[i]))
			return false;
		return version == null || version.length() == 0 || getFWVersion().compareToIgnoreCase(version) >= 0;
	}

	/**
	 * True when the firmware supports the named feature. version is the firmware version the
	 * caller shows; the controller's own feature bits answer, and a feature they do not name is
	 * supported.
	 */
	public boolean isFwSupport(String id, String version) {
		int i = featureIndex(id);
		return i < 0 || getPage00().hasFeature(FEATURE_BITS[i]);
	}

	private static int featureIndex(String name) {
		for (int i = 0; i < FEATURE_NAMES.length; i++)
			if (FEATURE_NAMES[i].equalsIgnoreCase(name))
				return i;
		return -1;
	}

	// (3) Controller pages and parameters: pages, SNMP/SNTP, network, RS-232, trunk groups, date and time, password.
	public PAGE00 getPage00() {
		return (PAGE00) page(DataManager.PAGE00);
	}

	public PAGE18 getPage18() {
		return (PAGE18) page(DataManager.PAGE18);
	}

	public PAGE19 getPage19() {
		return (PAGE19) page(DataManager.PAGE19);
	}

	public PAGE21 getPage21() {
		return (PAGE21) page(DataManager.PAGE21);
	}

	public PAGE24 getPage24() {
		return (PAGE24) page(DataManager.PAGE24);
	}

	public PAGE31 getPage31() {
		return (PAGE31) page(DataManager.PAGE31);
	}

	public PAGE41 getPage41() {
		return (PAGE41) page(DataManager.PAGE41);
	}

	public PAGE51 getPage51() {
		return (PAGE51) page(DataManager.PAGE51);
	}

	public PAGE52 getPage52() {
		return (PAGE52) page(DataManager.PAGE52);
	}

	public PAGE61 getPage61() {
		return (PAGE61) page(DataManager.PAGE61);
	}

	public PAGE62 getPage62() {
		return (PAGE62) page(DataManager.PAGE62);
	}

	public PAGE69 getPage69() {
		return (PAGE69) page(DataManager.PAGE69);
	}

	/* page (1,10), licences and limits; section (11) reads it */
	PAGE110 getPage110() {
		return (PAGE110) page(DataManager.PAGE110);
	}

	/**
	 * The stored page of a DataManager page code; a page not read yet is read now. Null when the
	 * controller cannot be read.
	 */
	EIObject page(int code) {
		EIObject p = dataManager.getEIObject(code);
		if (p == null) {
			int[] ps = pageOf(code);
			try {
				initControllerPagesData(new int[][] { { ps[0], ps[1], pageLength(ps[0], ps[1]) } });
			} catch (Exception e) {
				Tool.printDebugMsg(e);
			}
			p = dataManager.getEIObject(code);
		}
		return p;
	}

	/** The DataManager code of a page, or -1. */
	static int pageCode(int page, int sub) {
		for (int i = 0; i < PAGE_CODES.length; i++)
			if (PAGE_CODES[i][1] == page && PAGE_CODES[i][2] == sub)
				return PAGE_CODES[i][0];
		return -1;
	}

	/**
	 * Sends the page set built in setPageData (EI_PAGE_SET), then reads the page anew into its
	 * page object.
	 */
	public void setPageData(SetPageData setPageData) throws AgentException, EIException {
		ei(setPageData.getCommand());
		int p = setPageData.getPage(), s = setPageData.getSubPage();
		EIObject page = dataManager.getEIObject(pageCode(p, s));
		if (page != null)
			refreshEIObjectData(page);
		else
			initControllerPagesData(new int[][] { { p, s, pageLength(p, s) } });
	}

	/*
	 * Valid value lists and the AV optimization descriptor are read with EI_GET: key1 = page<<8 |
	 * sub page, key2 = the field number. The stripe size lists have no page (NO_PAGE) and are
	 * numbered by RAID level position.
	 */
	static final int NO_PAGE = 0xFFFF;

	public ValidValueList getPageDataValueList(int page, int subPage, int field) throws AgentException, EIException {
		return new ValidValueList(valueList(EIObject.VALID_VALUE_LIST, page, subPage, field), this);
	}

	public HostSideValidValueList getHostSideValidValueList(int page, int subPage, int field) throws AgentException, EIException {
		return new HostSideValidValueList(valueList(EIObject.HOST_SIDE_VALID_VALUE_LIST, page, subPage, field), this);
	}

	/**
	 * The stripe sizes of each RAID level, in the order 0 RAID0, 1 RAID1, 2 RAID3, 3 NRAID,
	 * 4 RAID5, 5 RAID6.
	 */
	public ValidValueList[] getLogicalDriveStripeValueList() throws AgentException, EIException {
		ArrayList recs = eiList(EIObject.VALID_VALUE_LIST, NO_PAGE);
		ValidValueList[] lists = new ValidValueList[recs.size()];
		for (int i = 0; i < lists.length; i++)
			lists[i] = new ValidValueList((byte[]) recs.get(i), this);
		Arrays.sort(lists, new Comparator() {
			public int compare(Object a, Object b) {
				return ((ValidValueList) a).getIntValue("FieldNumber") - ((ValidValueList) b).getIntValue("FieldNumber");
			}
		});
		return lists;
	}

	public AvOptDescriptor getAvOptDescriptor(int page, int subPage, int field) throws AgentException, EIException {
		return new AvOptDescriptor(valueList(EIObject.AV_OPTIMIZATION_DESCRIPTOR, page, subPage, field), this);
	}

	private byte[] valueList(int type, int page, int subPage, int field) throws AgentException, EIException {
		byte[] data = eiGet(type, page << 8 | subPage, field & 0xFFFFFFFFL);
		if (data == null)
			throw new EIException(EI_GET, "no valid values of field " + field + " on page " + page + "/" + subPage);
		return data;
	}

	/* misc (fn 0x08) sub-operation resetting statistics: [8-11] controller, [12-15] statistics */
	static final int MISC_RESET_STATISTICS = 0x40;

	/** Resets the controller's statistics (a bitmap of the kinds, e.g. 0xc2). */
	public void setResetStatistics(int controller, int statistics) throws AgentException, EIException {
		ei(misc(MISC_RESET_STATISTICS, new int[] { controller, statistics }, null));
	}

	/** As above; option is the pass-through attribute (2: the secondary controller only). */
	public void setResetStatistics(int controller, int statistics, byte option) throws AgentException, EIException {
		ei(misc(MISC_RESET_STATISTICS, new int[] { controller, statistics }, null), option);
	}

	/** Sends an EI command with a pass-through attribute and returns the data of its reply. */
	byte[] ei(byte[] cmd, byte attribute) throws AgentException, EIException {
		byte[] reply = new byte[EI_REPLY_SIZE];
		agent.ndPassThrough(cmd, reply, deviceID, attribute);
		int status = Tool.getInt(reply, 4, 2);
		if (status != 0)
			throw new EIException(status, Tool.getInt(reply, 6, 2), Tool.getInt(cmd, 2, 2));
		return Tool.getByte(reply, 12, Tool.getInt(reply, 8, 4));
	}

	/**
	 * A misc (fn 0x08) command: the sub-operation at [4], then each int of ints as 4 bytes from
	 * [8], then data.
	 */
	static byte[] misc(int subOp, int[] ints, byte[] data) {
		int n = ints == null ? 0 : ints.length;
		byte[] cmd = new byte[8 + 4 * n + (data == null ? 0 : data.length)];
		cmd[1] = 0x01;
		Tool.setValue(cmd, EI_MISC, 2, 2);
		cmd[4] = (byte) subOp;
		for (int i = 0; i < n; i++)
			Tool.setValue(cmd, ints[i], 8 + 4 * i, 4);
		if (data != null)
			System.arraycopy(data, 0, cmd, 8 + 4 * n, data.length);
		return cmd;
	}

	/** Reads the SNMP community (page 2/4) into agentConfig. */
	public void initSNMPConfig() {
		PAGE24 p = readNetworkServices();
		if (p != null)
			agentConfig.snmpCommunity = p.getSNMPCommunity();
	}

	/** Sets the SNMP community (page 2/4); true when the controller took it. */
	public boolean setSNMPCfg(String community) throws AgentException, EIException {
		SetPageData set = new SetPageData();
		set.setPageNumber(2, 4);
		set.addDataBlock(PAGE24.SNMP_FIELD, 0, community);
		setPageData(set);
		agentConfig().snmpCommunity = getPage24().getSNMPCommunity();
		return community.equals(agentConfig.snmpCommunity);
	}

	/** Reads the SNTP servers and polling period (page 2/4) into agentConfig. */
	public void initSNTPConfig() {
		PAGE24 p = readNetworkServices();
		if (p != null) {
			agentConfig.sntpIP = p.getSNTPIP();
			agentConfig.sntpPollTime = p.getSNTPPollTime();
		}
	}

	/**
	 * Sets the SNTP servers (IPv4, up to PAGE24.SNTP_SLOTS; the other slots are cleared) and the
	 * polling period (-1: not set) on page 2/4. False when the controller refused it.
	 */
	public boolean setSNTPCfg(String[] sntpIPList, int pollTime) {
		try {
			SetPageData set = new SetPageData();
			set.setPageNumber(2, 4);
			for (int i = 0; i < PAGE24.SNTP_SLOTS; i++) {
				long v = 0;
				if (i < sntpIPList.length) {
					byte[] a = InetAddress.getByName(sntpIPList[i]).getAddress();
					v = Tool.getLong(a, 0, 4);
				}
				set.addDataBlock(PAGE24.SNTP_FIELD + i, 0, v);
			}
			set.addDataBlock(PAGE24.SNTP_POLL_FIELD, 0, pollTime & 0xFFFFFFFFL);
			setPageData(set);
			initSNTPConfig();
			return true;
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			return false;
		}
	}

	/* agentConfig, made when the agent has none yet */
	private AgentConfigInfor agentConfig() {
		if (agentConfig == null)
			agentConfig = agent.configInfor != null ? agent.configInfor : new AgentConfigInfor(false, 0, new byte[4], 0, 0);
		return agentConfig;
	}

	/* page 2/4 read anew; null when the read fails */
	private PAGE24 readNetworkServices() {
		agentConfig();
		try {
			PAGE24 p = getPage24();
			if (p != null)
				refreshEIObjectData(p);
			return p;
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			return null;
		}
	}

	/** The network channels (management and iSCSI ports), in channel list order. */
	public Channel[] getNetworkChannel() {
		ArrayList chls = dataManager.getEIObjects(DataManager.CHANNELS);
		ArrayList net = new ArrayList();
		for (int i = 0; i < chls.size(); i++)
			if (((Channel) chls.get(i)).isNetwork())
				net.add(chls.get(i));
		return (Channel[]) net.toArray(new Channel[net.size()]);
	}

	/*
	 * misc (fn 0x08) sub-operation setting the addresses of a network channel: [8] physical
	 * channel, [9] IPv4 type (0 static, 1 DHCP, 2 BOOTP, 3 RARP), [10] IPv6 type (0 static,
	 * 1 auto, 2 none), [12-13] length of the static address list, then the list as the channel
	 * keeps it. With the new IP structure (supportNewIPStruc) it is address descriptors as Channel
	 * reads them: u16 0, u16 qualifier (low 4 bits the length in 4-byte words, 0x100 IPv6,
	 * 0x8000 the secondary controller's), address, mask, gateway; else the IPv4 address, mask and
	 * gateway (12 bytes). The reply holds the channel record.
	 */
	static final int MISC_SET_NETWORK_CHANNEL = 0x30;

	/**
	 * Sets the addresses of the network channel with that physical number; null addresses are
	 * not set (a dynamic type or no IPv6). Refreshes the channel. True when the controller took
	 * them.
	 */
	public boolean setNetworkChannel(String ipAddr, String subMask, String gateway, String ipAddrV6, String subMaskV6, String gatewayV6, String redundantIpAddr, String redundantSubMask, String redundantGateway, String redundantIpAddrV6, String redundantSubMaskV6, String redundantGatewayV6, int channel, int netType, int netTypeV6) throws AgentException, EIException {
		ByteArrayOutputStream list = new ByteArrayOutputStream();
		try {
			if (supportNewIPStruc()) {
				ipDescriptor(list, false, false, ipAddr, subMask, gateway);
				ipDescriptor(list, true, false, ipAddrV6, subMaskV6, gatewayV6);
				ipDescriptor(list, false, true, redundantIpAddr, redundantSubMask, redundantGateway);
				ipDescriptor(list, true, true, redundantIpAddrV6, redundantSubMaskV6, redundantGatewayV6);
			} else if (ipAddr != null && ipAddr.length() != 0) {
				String[] a = { ipAddr, subMask, gateway };
				for (int i = 0; i < a.length; i++)
					list.write(a[i] == null || a[i].length() == 0 ? new byte[4] : InetAddress.getByName(a[i]).getAddress(), 0, 4);
			}
		} catch (UnknownHostException e) {
			return false;
		}
		byte[] d = list.toByteArray();
		byte[] args = new byte[8 + d.length];
		args[0] = (byte) channel;
		args[1] = (byte) netType;
		args[2] = (byte) netTypeV6;
		Tool.setValue(args, d.length, 4, 2);
		System.arraycopy(d, 0, args, 8, d.length);
		ArrayList recs = records(ei(misc(MISC_SET_NETWORK_CHANNEL, null, args)));
		if (recs.isEmpty())
			return false;
		byte[] rec = (byte[]) recs.get(0);
		ArrayList chls = dataManager.getEIObjects(DataManager.CHANNELS);
		for (int i = 0; i < chls.size(); i++) {
			Channel c = (Channel) chls.get(i);
			if (c.isNetwork() && c.getPhysicalChannelNumber() == channel)
				c.source = rec;
		}
		return true;
	}

	/* one address descriptor; nothing when ip is null or "" */
	private static void ipDescriptor(ByteArrayOutputStream out, boolean v6, boolean secondary, String ip, String mask, String gateway) throws UnknownHostException {
		if (ip == null || ip.length() == 0)
			return;
		int len = v6 ? 16 : 4;
		byte[] d = new byte[4 + 3 * len];
		Tool.setValue(d, (3 * len / 4) | (v6 ? 0x100 : 0) | (secondary ? 0x8000 : 0), 2, 2);
		System.arraycopy(InetAddress.getByName(ip).getAddress(), 0, d, 4, len);
		if (mask != null && mask.length() != 0) {
			if (v6 && mask.indexOf(':') < 0) {
				int bits = Integer.parseInt(mask.trim());
				for (int i = 0; i < 16; i++)
					d[4 + len + i] = (byte) (bits >= 8 * (i + 1) ? 0xFF : bits <= 8 * i ? 0 : (0xFF << (8 - bits % 8)));
			} else
				System.arraycopy(InetAddress.getByName(mask).getAddress(), 0, d, 4 + len, len);
		}
		if (gateway != null && gateway.length() != 0)
			System.arraycopy(InetAddress.getByName(gateway).getAddress(), 0, d, 4 + 2 * len, len);
		out.write(d, 0, d.length);
	}

	/** Baud rate index i = 300 * 2^i baud; ports count from 0. */
	public void setRs232Baudrate(int port, int baudRateIndex) throws AgentException, EIException {
		SetPageData set = new SetPageData();
		set.setPageNumber(2, 1);
		set.addDataBlock(PAGE21.getModeField(port) + 1, 0, baudRateIndex);
		setPageData(set);
	}

	/** Terminal emulation of a port: 1 on, 0 off. */
	public void setRs232Termination(int port, int emulationIndex) throws AgentException, EIException {
		SetPageData set = new SetPageData();
		set.setPageNumber(2, 1);
		set.addDataBlock(PAGE21.getModeField(port), 0x01, emulationIndex & 0x01);
		setPageData(set);
	}

	public boolean isSupportTrunkGroup() {
		return getPage00().hasFeature(FEATURE_TRUNK_GROUP);
	}

	/**
	 * The network channels of the trunk group of the network channel with that physical number,
	 * or null when it is in none. A trunk group is named by the address 255.255.255.n that its
	 * members hold instead of their own.
	 */
	public ArrayList getTrunkGroupByChNum(int physicalChannelNumber) {
		Channel[] net = getNetworkChannel();
		String id = null;
		for (int i = 0; i < net.length && id == null; i++)
			if (net[i].getPhysicalChannelNumber() == physicalChannelNumber)
				id = trunkGroupId(net[i]);
		if (id == null)
			return null;
		ArrayList group = new ArrayList();
		for (int i = 0; i < net.length; i++)
			if (id.equals(trunkGroupId(net[i])))
				group.add(net[i]);
		return group;
	}

	/** The first trunk group id (255.255.255.n) no channel uses, or null when all are used. */
	public String getAvailableTrunkGroupId() {
		Channel[] net = getNetworkChannel();
		for (int n = 0; n < 0x80; n++) {
			String id = "255.255.255." + n;
			boolean used = false;
			for (int i = 0; i < net.length && !used; i++)
				used = id.equals(trunkGroupId(net[i]));
			if (!used)
				return id;
		}
		return null;
	}

	/* the trunk group id a network channel holds as its static address, or null */
	private String trunkGroupId(Channel c) {
		if (supportNewIPStruc())
			return c.getTrunkGroupId(c.getV6IPEntry(new ArrayList())[1]);
		byte[] a = c.getIPEntry(new ArrayList());
		if (a[0] == -1 && a[1] == -1 && a[2] == -1 && (a[3] & 0xFF) < 0x80)
			return "255.255.255." + (a[3] & 0xFF);
		return null;
	}

	/*
	 * misc (fn 0x08) sub-operation of the controller clock: [8] what: 0 read (reply [0-3] seconds
	 * since BASETIME (GMT), [4-7] time zone in quarter hours), 4 set the date ([16-19] seconds
	 * since BASETIME in the controller's time zone), 5 set the time zone ([16-19] quarter hours).
	 */
	static final int MISC_DATE_TIME = 0x14;

	/**
	 * The controller clock: element 0 the time (Long, seconds since 1970 GMT), element 1 the time
	 * zone (Integer, quarter hours from GMT).
	 */
	public Vector getTime() throws AgentException, EIException {
		byte[] d = ei(misc(MISC_DATE_TIME, new int[] { 0, 0, 0 }, null));
		Vector v = new Vector();
		v.add(Long.valueOf(Tool.getLong(d, 0, 4) + BASETIME));
		v.add(Integer.valueOf(Tool.getInt(d, 4, 4)));
		return v;
	}

	/** Makes DATE_FMT show times in the controller's time zone. */
	public void initDateFmt() throws AgentException, EIException {
		int tz = ((Integer) getTime().get(1)).intValue();
		int m = Math.abs(tz) * 15;
		SimpleDateFormat f = new SimpleDateFormat("EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
		f.setTimeZone(TimeZone.getTimeZone("GMT" + (tz < 0 ? "-" : "+") + (m / 60 < 10 ? "0" : "") + m / 60 + ":" + (m % 60 < 10 ? "0" : "") + m % 60));
		DATE_FMT = f;
	}

	/**
	 * Sets the date or the time zone: time is the 12-byte request {command (4 date, 5 time
	 * zone), 0, value}, sent as the clock sub-operation.
	 */
	public void setDateTime(byte[] time) throws AgentException, EIException {
		byte[] cmd = misc(MISC_DATE_TIME, null, time);
		ei(cmd);
		PAGE00 p = (PAGE00) dataManager.getEIObject(DataManager.PAGE00);
		if (p != null)
			refreshEIObjectData(p);
	}

	/* misc (fn 0x08) sub-operation setting a password: [8-11] index, [12-15] length, the text */
	static final int MISC_SET_PASSWORD = 0x22;

	/** Sets the controller password (index 0); the agent locks with the new one from now on. */
	public void setPassword(int index, String password) throws AgentException, EIException {
		byte[] b = password.getBytes();
		ei(misc(MISC_SET_PASSWORD, new int[] { index, b.length }, b));
		if (index == 0 && agent.lockPWD != null)
			agent.lockPWD = password;
	}

	/*
	 * The network services (EI type NETWORK_PROTOCAL, networkProtocal.def): read with EI_LIST,
	 * set with EI_OP UPDATE (key1 the ProtocolID, args the whole record).
	 */
	static final String NETWORK_PROTOCAL_DEF = "networkProtocal.def";

	/** The network services of the controller, in the controller's order. */
	public ArrayList getNetworkProtocols() throws AgentException, EIException {
		ArrayList recs = eiList(EIObject.NETWORK_PROTOCAL, 0);
		ArrayList list = new ArrayList();
		for (int i = 0; i < recs.size(); i++)
			list.add(new EIObject((byte[]) recs.get(i), EIObject.NETWORK_PROTOCAL, NETWORK_PROTOCAL_DEF, this));
		return list;
	}

	/**
	 * Turns a network service (an object of getNetworkProtocols) on or off and sets its port;
	 * the object takes the record the controller returns.
	 */
	public void setNetworkProtocol(EIObject protocol, boolean enabled, int port) throws AgentException, EIException {
		EIObject rec = new EIObject(protocol.source.clone(), EIObject.NETWORK_PROTOCAL, NETWORK_PROTOCAL_DEF, this);
		rec.setValueOnSource("Enabled", enabled ? 1 : 0);
		rec.setValueOnSource("Port", port);
		ArrayList changed = eiOp(OP_UPDATE, EIObject.NETWORK_PROTOCAL, protocol.getIntValue("ProtocolID") & 0xFFFFFFFFL, 0,
				rec.source);
		if (!changed.isEmpty())
			protocol.source = (byte[]) changed.get(0);
	}

	// (4) Loaders and refresh of the controller objects.
	/**
	 * Loads the controller's whole configuration into dataManager. Data update notifications are
	 * dropped while it runs, since everything is read anew.
	 */
	public void initAllData() throws AgentException, EIException {
		setRefresh(true);
		try {
			initControllerPagesData();
			initDateFmt();
			initAllChannels();
			initPeripheralDevice();
			initAllSAFTEDevices();
			initAllDisks();
			initAllLogicalDrives();
			initAllLogicalVolumes();
			initAllHostLuns();
			initWWNs();
			getAllISCSIHostAttribute();
			initAllMediaExtentId();
			initRemoteMediaExtents();
			if (support371DataService()) {
				initObjInterfaceIdentifierCode();
				initAllSASAndBASAndBAT();
				initAllSMSAndSMP();
			}
		} finally {
			setRefresh(false);
		}
	}


	/**
	 * Reads every configuration page (CFG_PAGES), then sets the firmware capability flags from
	 * the firmware version and feature bits of page (0,0).
	 */
	public void initControllerPagesData() throws AgentException, EIException {
		initControllerPagesData(CFG_PAGES);
		if (systemFunction == null)
			systemFunction = new SystemFunction(this);
	}

	/**
	 * Reads the pages {page, sub page, length} into dataManager; a page already held gets the new
	 * data in place. Reading page (0,0) or (1,10) sets the flags that come from it.
	 */
	public void initControllerPagesData(int[][] pages) throws AgentException, EIException {
		for (int i = 0; i < pages.length; i++) {
			EIObject obj = agent.getPageData(deviceID, pages[i][0], pages[i][1], pages[i][2]);
			obj.setDevice(this);
			EIObject held = dataManager.getEIObject(obj.dataIndex);
			if (held != null)
				held.source = obj.source;
			else
				dataManager.addData(obj.dataIndex, obj);
			if (obj.dataIndex == DataManager.PAGE00)
				initCapabilityFlags();
			if (obj.dataIndex == DataManager.PAGE110)
				dummyKeyType = getPage110().getIntValue("LicenseKeyType");
		}
	}

	/* the firmware capability flags, from the version and feature bits of page (0,0) */
	private void initCapabilityFlags() {
		PAGE00 p = (PAGE00) dataManager.getEIObject(DataManager.PAGE00);
		int v = p.getFWVersionNumber();
		support347FW = v >= 347;
		support348FW = v >= 348;
		support349FW = v >= 349;
		support361FW = v >= 361;
		support383FW = v >= 383;
		support383Q3FW = v > 383 || (v == 383 && p.hasFeature(FEATURE_383Q3));
		supportSnapshot = p.hasFeature(FEATURE_DATA_SERVICE);
		supportMediaExtentAccess = p.hasFeature(FEATURE_MEDIA_EXTENT_ACCESS);
		isSupportNewFilter = p.hasFeature(FEATURE_NEW_FILTER);
	}

	public void initAllChannels() throws AgentException, EIException {
		ArrayList list = new ArrayList();
		ArrayList recs = eiList(EIObject.CHANNEL, 0);
		for (int i = 0; i < recs.size(); i++)
			list.add(new Channel((byte[]) recs.get(i), this));
		replaceObjects(DataManager.CHANNELS, list);
		for (int i = 0; i < list.size(); i++)
			if (((Channel) list.get(i)).isHost())
				((Channel) list.get(i)).initChannelIdentifier();
	}

	public void initAllDisks() throws AgentException, EIException {
		ArrayList list = new ArrayList();
		ArrayList recs = eiList(EIObject.DISK, 0);
		for (int i = 0; i < recs.size(); i++)
			list.add(new Disk((byte[]) recs.get(i), this));
		replaceObjects(DataManager.DISKS, list);
	}

	public void initAllLogicalDrives() throws AgentException, EIException {
		ArrayList lds = new ArrayList();
		ArrayList deleted = new ArrayList();
		ArrayList recs = eiList(support347FW ? EIObject.LOGICAL_DRIVE_347 : EIObject.LOGICAL_DRIVE_342, 0);
		for (int i = 0; i < recs.size(); i++) {
			byte[] rec = (byte[]) recs.get(i);
			LogicalDrive ld = support347FW ? new LogicalDrive347(rec, this) : new LogicalDrive342(rec, this);
			if (ld.isDeleted())
				deleted.add(ld);
			else
				lds.add(ld);
		}
		replaceObjects(DataManager.LOGICAL_DRIVES, lds);
		replaceObjects(DataManager.DELETED_LOGICAL_DRIVES, deleted);
	}

	public void initAllLogicalVolumes() throws AgentException, EIException {
		ArrayList list = new ArrayList();
		ArrayList recs = eiList(support349FW ? EIObject.LOGICAL_VOLUME_349 : EIObject.LOGICAL_VOLUME_347, 0);
		for (int i = 0; i < recs.size(); i++) {
			byte[] rec = (byte[]) recs.get(i);
			list.add(support349FW ? new LogicalVolume349(rec, this) : new LogicalVolume(rec, this));
		}
		replaceObjects(DataManager.LOGICAL_VOLUMES, list);
	}

	public void initAllHostLuns() throws AgentException, EIException {
		ArrayList maps = new ArrayList();
		ArrayList recs = eiList(EIObject.HOST_LUN_MAP, 0);
		for (int i = 0; i < recs.size(); i++)
			maps.add(new lunObject((byte[]) recs.get(i), this));
		replaceObjects(DataManager.HOST_LUN_MAP, maps);
		ArrayList filters = new ArrayList();
		recs = eiList(EIObject.LUN_FILTER, 0);
		for (int i = 0; i < recs.size(); i++)
			filters.add(filterOf((byte[]) recs.get(i)));
		replaceObjects(DataManager.LUN_FILTER, filters);
	}

	public void initWWNs() throws AgentException, EIException {
		ArrayList list = new ArrayList();
		Properties groups = getAliasGroupSet();
		ArrayList recs = eiList(EIObject.WWN, 0);
		for (int i = 0; i < recs.size(); i++) {
			byte[] rec = (byte[]) recs.get(i);
			EIObject r = new EIObject(rec, EIObject.WWN, "wwnlab.def", this);
			wwnObject wwn = new wwnObject(rec, hex16(r.getLongValue("byteID-Template")),
					new StringBuffer(r.getStringValue("NameLabel")), r.getIntValue("EntryIndex"), this);
			wwn.setGroupSet(groups.getProperty(wwn.getAliasName(), ""));
			list.add(wwn);
		}
		replaceObjects(DataManager.WWN, list);
	}

	public void initRemoteMediaExtents() throws AgentException, EIException {
		ArrayList list = new ArrayList();
		ArrayList recs = eiList(EIObject.MEDIA_EXTENT, 0);
		for (int i = 0; i < recs.size(); i++)
			list.add(new RemoteMediaExtent((byte[]) recs.get(i), this));
		replaceObjects(DataManager.MEDIA_EXTENT, list);
	}

	/**
	 * Makes list the DataManager list of code; one going through the former list meanwhile
	 * finishes with it.
	 */
	void replaceObjects(int code, ArrayList list) {
		dataManager.addData(code, list);
	}

	/**
	 * A filter entry of the host LUN map (lunMap.def). The host ID and its mask are 64-bit values,
	 * given to filterObject as hex; ActualLUN 0xFFFF means none was given.
	 */
	filterObject filterOf(byte[] rec) {
		EIObject r = new EIObject(rec, EIObject.LUN_FILTER, "lunMap.def", this);
		int actualLun = r.getIntValue("ActualLUN");
		filterObject f = new filterObject(rec, r.getIntValue("LogicalVolumeID"), r.getIntValue("PartitionNumber"),
				r.getLongValue("DataServiceLogicalVolumeID"), r.getIntValue("LogicalChannelNumber"), r.getIntValue("SCSIID"),
				r.getIntValue("SCSILUN"), r.getIntValue("FilterMode"), hex16(r.getLongValue("HostID")),
				hex16(r.getLongValue("HostIDMask")), new StringBuffer(r.getStringValue("NameLabel")),
				r.getIntValue("EntryIndex"), actualLun == 0xFFFF ? -1 : actualLun, this, r.getIntValue("Priority"));
		f.setParams(isPrimaryId(f.getChannelNum(), f.getScsiID()), getLDObject(f.getLogicalVolumeId()) != null,
				getSizeByLdLvId(f.getLogicalVolumeId(), f.getPartitionNo()));
		return f;
	}

	/* whether scsiId is one of the primary controller's IDs on the host channel */
	boolean isPrimaryId(int logicalChannel, int scsiId) {
		Channel[] hosts = getHostChannel();
		for (int i = 0; i < hosts.length; i++)
			if (hosts[i].getLogicalChannelNumber() == logicalChannel)
				return hosts[i].isAID(scsiId);
		return false;
	}

	static String hex16(long value) {
		String s = Long.toHexString(value).toUpperCase();
		return "0000000000000000".substring(s.length()) + s;
	}

	/**
	 * Reads the peripheral device status (redundancy state and device status flags) into
	 * dataManager.
	 */
	public void initPeripheralDevice() throws AgentException, EIException {
		byte[] data = eiGet(EIObject.PERIPHERAL_DEVICE_STATUS, 0, 0);
		if (data != null)
			dataManager.addData(DataManager.PERIPHERAL_DEVICE_STATUS, new PeripheralDevice(data, this));
	}

	/**
	 * Reads an object anew from the controller and puts the data into the object itself, which it
	 * returns. An object the controller no longer holds is returned unchanged.
	 */
	public EIObject refreshEIObjectData(EIObject object) throws AgentException, EIException {
		byte[] data;
		int[] page = pageOf(object.dataIndex);
		if (page != null)
			data = agent.getPageData(deviceID, page[0], page[1], pageLength(page[0], page[1])).source;
		else {
			long[] k = eiKeys(object);
			data = eiGet((int) k[0], k[1], k[2]);
		}
		if (data != null)
			object.source = data;
		return object;
	}

	/* DataManager page code, page and sub page of each configuration page */
	static final int[][] PAGE_CODES = { { DataManager.PAGE00, 0, 0 }, { DataManager.PAGE18, 1, 8 },
			{ DataManager.PAGE19, 1, 9 }, { DataManager.PAGE110, 1, 10 }, { DataManager.PAGE21, 2, 1 },
			{ DataManager.PAGE24, 2, 4 }, { DataManager.PAGE31, 3, 1 }, { DataManager.PAGE41, 4, 1 },
			{ DataManager.PAGE51, 5, 1 }, { DataManager.PAGE52, 5, 2 }, { DataManager.PAGE61, 6, 1 },
			{ DataManager.PAGE62, 6, 2 }, { DataManager.PAGE69, 6, 9 } };

	/** {page, sub page} of the page whose DataManager code is code, or null. */
	static int[] pageOf(int code) {
		for (int i = 0; i < PAGE_CODES.length; i++)
			if (PAGE_CODES[i][0] == code)
				return new int[] { PAGE_CODES[i][1], PAGE_CODES[i][2] };
		return null;
	}

	/** The length of a configuration page, from CFG_PAGES. */
	static int pageLength(int page, int sub) {
		for (int i = 0; i < CFG_PAGES.length; i++)
			if (CFG_PAGES[i][0] == page && CFG_PAGES[i][1] == sub)
				return CFG_PAGES[i][2];
		return 0;
	}

	/**
	 * The EI object type and the two keys that name an object on the controller, for EI_GET.
	 */
	long[] eiKeys(EIObject object) throws EIException {
		if (object instanceof Channel)
			return new long[] { EIObject.CHANNEL, ((Channel) object).getLogicalChannelNumber(), 0 };
		if (object instanceof PeripheralDevice)
			return new long[] { EIObject.PERIPHERAL_DEVICE_STATUS, 0, 0 };
		if (object instanceof SAS)
			return new long[] { EIObject.DATA_SERVICE_SAS, ((SAS) object).getSASUid(), 0 };
		if (object instanceof BAS)
			return new long[] { EIObject.DATA_SERVICE_BAS, ((BAS) object).getBASUid(), 0 };
		if (object instanceof BAT)
			return new long[] { EIObject.DATA_SERVICE_BAT, ((BAT) object).getBATUid(), 0 };
		if (object instanceof SMS)
			return new long[] { EIObject.DATA_SERVICE_SMS, ((SMS) object).getSMSUid(), 0 };
		if (object instanceof SMP)
			return new long[] { EIObject.DATA_SERVICE_SMP, ((SMP) object).getSMPUid(), 0 };
		if (object instanceof SASMediaExtent)
			return new long[] { EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT, ((SASMediaExtent) object).getMediaExtentUid(), 0 };
		if (object instanceof MediaExtentId)
			return new long[] { EIObject.MEDIA_EXTENT_ID, Tool.getLong(object.source, 8, 8), 0 };
		if (object instanceof Disk)
			return new long[] { EIObject.DISK, ((Disk) object).getLogicalChannelNumber(), ((Disk) object).getScsiID() };
		if (object instanceof LogicalDrive)
			return new long[] { object instanceof LogicalDrive347 ? EIObject.LOGICAL_DRIVE_347 : EIObject.LOGICAL_DRIVE_342,
					((LogicalDrive) object).getId() & 0xFFFFFFFFL, 0 };
		if (object instanceof LogicalVolume)
			return new long[] { object instanceof LogicalVolume349 ? EIObject.LOGICAL_VOLUME_349 : EIObject.LOGICAL_VOLUME_347,
					((LogicalVolume) object).getId() & 0xFFFFFFFFL, 0 };
		if (object instanceof IscsiIQN)
			return new long[] { EIObject.ISCSI_IQN, ((IscsiIQN) object).getId() & 0xFFFFFFFFL, 0 };
		if (object instanceof RemoteMediaExtent)
			return new long[] { EIObject.MEDIA_EXTENT, ((RemoteMediaExtent) object).getPhysicalChannelNumber(),
					((RemoteMediaExtent) object).getSCSIID() };
		if (object instanceof lunObject || object instanceof wwnObject)
			return new long[] { object instanceof lunObject ? EIObject.HOST_LUN_MAP : EIObject.WWN, object.getIntValue("EntryIndex"), 0 };
		if (object instanceof filterObject)
			return new long[] { EIObject.LUN_FILTER, ((filterObject) object).getEntryIndex(), 0 };
		throw new EIException(EI_GET, "no EI object type for " + object.getClass().getName());
	}


	/**
	 * Reads the partitions of the logical drive or volume id into its partitionData rows {start,
	 * size (MB), tag} and partitionName.
	 */
	public void updatePartitionData(EIObject ldOrLv, int id) throws AgentException, EIException {
		ArrayList parts = partitions(id);
		long[][] data = new long[parts.size()][3];
		String[] names = new String[parts.size()];
		for (int i = 0; i < data.length; i++) {
			EIObject p = (EIObject) parts.get(i);
			data[i][0] = p.getLongValue("StartingBlock") >> 11;
			data[i][1] = p.getLongValue("PartitionSize") >> 11;
			data[i][2] = p.getLongValue("PartitionTag");
			names[i] = p.getStringValue("PartitionName");
		}
		if (ldOrLv instanceof LogicalDrive) {
			((LogicalDrive) ldOrLv).partitionData = data;
			((LogicalDrive) ldOrLv).partitionName = names;
		} else if (ldOrLv instanceof LogicalVolume) {
			((LogicalVolume) ldOrLv).partitionData = data;
			((LogicalVolume) ldOrLv).partitionName = names;
		}
	}

	/* EI object type of the partitions of logical drives and volumes (partition.def) */
	public static final int PARTITION = 0x21;

	/** The partition records (partition.def) of a logical drive or volume, in index order. */
	ArrayList partitions(int ldLvId) throws AgentException, EIException {
		ArrayList recs = eiList(PARTITION, ldLvId & 0xFFFFFFFFL);
		EIObject[] parts = new EIObject[recs.size()];
		for (int i = 0; i < parts.length; i++)
			parts[i] = new EIObject((byte[]) recs.get(i), PARTITION, "partition.def", this);
		Arrays.sort(parts, new Comparator() {
			public int compare(Object a, Object b) {
				return ((EIObject) a).getIntValue("PartitionIndex") - ((EIObject) b).getIntValue("PartitionIndex");
			}
		});
		return new ArrayList(Arrays.asList(parts));
	}

	// (5) Lookups of drives, volumes and channels.
	public LogicalDrive getLDObject(int ldId) {
		ArrayList list = dataManager.getEIObjects(DataManager.LOGICAL_DRIVES);
		for (int i = 0; i < list.size(); i++)
			if (((LogicalDrive) list.get(i)).getId() == ldId)
				return (LogicalDrive) list.get(i);
		return null;
	}

	public LogicalDrive getLogicalDriveObject(int ldId) {
		return getLDObject(ldId);
	}

	public LogicalDrive getDeletedLDObject(int ldId) {
		ArrayList list = dataManager.getEIObjects(DataManager.DELETED_LOGICAL_DRIVES);
		for (int i = 0; i < list.size(); i++)
			if (((LogicalDrive) list.get(i)).getId() == ldId)
				return (LogicalDrive) list.get(i);
		return null;
	}

	public LogicalVolume getLVObject(int lvId) {
		ArrayList list = dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES);
		for (int i = 0; i < list.size(); i++)
			if (((LogicalVolume) list.get(i)).getId() == lvId)
				return (LogicalVolume) list.get(i);
		return null;
	}

	public LogicalVolume getLogicalVolumeObject(int lvId) {
		return getLVObject(lvId);
	}

	public Disk getDiskObject(int logicalChannel, int scsiId) {
		ArrayList list = dataManager.getEIObjects(DataManager.DISKS);
		for (int i = 0; i < list.size(); i++) {
			Disk d = (Disk) list.get(i);
			if (d.getLogicalChannelNumber() == logicalChannel && d.getScsiID() == scsiId)
				return d;
		}
		return null;
	}

	/** Reads a drive the device does not hold yet and adds it to the drive list; null when there is none. */
	public Disk getAndSetNewDisk(int logicalChannel, int scsiId, int lun) throws AgentException, EIException {
		byte[] rec = eiGet(EIObject.DISK, logicalChannel, scsiId);
		if (rec == null)
			return null;
		Disk d = new Disk(rec, this);
		dataManager.getEIObjects(DataManager.DISKS).add(d);
		return d;
	}

	public Channel getChannelObject(int physicalChannelNumber) throws AgentException, EIException {
		ArrayList list = dataManager.getEIObjects(DataManager.CHANNELS);
		for (int i = 0; i < list.size(); i++)
			if (((Channel) list.get(i)).getPhysicalChannelNumber() == physicalChannelNumber)
				return (Channel) list.get(i);
		return null;
	}

	public Channel[] getHostChannel() {
		ArrayList hosts = new ArrayList();
		ArrayList list = dataManager.getEIObjects(DataManager.CHANNELS);
		for (int i = 0; i < list.size(); i++)
			if (((Channel) list.get(i)).isHost())
				hosts.add(list.get(i));
		return (Channel[]) hosts.toArray(new Channel[hosts.size()]);
	}

	public Channel[] getDriveChannel() {
		ArrayList drives = new ArrayList();
		ArrayList list = dataManager.getEIObjects(DataManager.CHANNELS);
		for (int i = 0; i < list.size(); i++)
			if (((Channel) list.get(i)).isDrive())
				drives.add(list.get(i));
		return (Channel[]) drives.toArray(new Channel[drives.size()]);
	}

	public int transferLogicalChannelToPhysical(int logicalChannel) {
		ArrayList list = dataManager.getEIObjects(DataManager.CHANNELS);
		for (int i = 0; i < list.size(); i++)
			if (((Channel) list.get(i)).getLogicalChannelNumber() == logicalChannel)
				return ((Channel) list.get(i)).getPhysicalChannelNumber();
		return -1;
	}

	/**
	 * The drives as the controller lists them now, one row {logical channel, SCSI ID, LUN, drive
	 * status} each: with channel 255 the members of logical drive ldId, else the drives on that
	 * channel with that SCSI ID (255 any).
	 */
	public int[][] getSCSIDriveDeviceList(int channel, int scsiId, int ldId) throws AgentException, EIException {
		ArrayList rows = new ArrayList();
		ArrayList recs = eiList(EIObject.DISK, 0);
		for (int i = 0; i < recs.size(); i++) {
			Disk d = new Disk((byte[]) recs.get(i), this);
			boolean match = channel == 255 ? d.getLogicalDriveID() == ldId
					: d.getLogicalChannelNumber() == channel && (scsiId == 255 || d.getScsiID() == scsiId);
			if (match)
				rows.add(new int[] { d.getLogicalChannelNumber(), d.getScsiID(), d.getScsiLun(), d.getDriveStatus() });
		}
		return (int[][]) rows.toArray(new int[rows.size()][]);
	}

	/** The partitions the controller holds for a logical drive or volume: Vectors {start, size (MB), tag} of Longs. */
	public ArrayList getPartitionAllList(int ldLvId) throws AgentException, EIException {
		ArrayList list = new ArrayList();
		ArrayList parts = partitions(ldLvId);
		for (int i = 0; i < parts.size(); i++) {
			EIObject p = (EIObject) parts.get(i);
			Vector one = new Vector();
			one.add(new Long(p.getLongValue("StartingBlock") >> 11));
			one.add(new Long(p.getLongValue("PartitionSize") >> 11));
			one.add(new Long(p.getLongValue("PartitionTag")));
			list.add(one);
		}
		return list;
	}

	/** The tag of a partition as the controller holds it, or -1 when it has no such partition. */
	public int getPartitionTag(int ldLvId, int partitionIndex) throws AgentException, EIException {
		ArrayList parts = partitions(ldLvId);
		if (partitionIndex < 0 || partitionIndex >= parts.size())
			return -1;
		return ((EIObject) parts.get(partitionIndex)).getIntValue("PartitionTag");
	}

	/**
	 * What the data services use each partition for: 1 a media extent of a pool, 2 the source
	 * of a snapshot set, 0 nothing.
	 */
	public int[] getPartitionAttributeIdx(int ldLvId, int partitionCount) throws AgentException, EIException {
		int[] attr = new int[partitionCount];
		ArrayList parts = partitions(ldLvId);
		for (int i = 0; i < partitionCount && i < parts.size(); i++) {
			int tag = ((EIObject) parts.get(i)).getIntValue("PartitionTag");
			if (sasMediaExtentOf(ldLvId, tag) != null)
				attr[i] = 1;
			else if (basOf(ldLvId, tag) != null)
				attr[i] = 2;
		}
		return attr;
	}

	/** The size in MB of a partition of a logical drive or volume, or -1. */
	public long getSizeByLdLvId(int ldLvId, int partitionIndex) {
		long[][] data = null;
		LogicalDrive ld = getLDObject(ldLvId);
		if (ld != null)
			data = ld.partitionData;
		else if (getLVObject(ldLvId) != null)
			data = getLVObject(ldLvId).partitionData;
		if (data == null || partitionIndex < 0 || partitionIndex >= data.length)
			return -1;
		return data[partitionIndex][1];
	}

	/** The remote media extent of another subsystem's partition, by its LD/LV ID and partition tag. */
	public RemoteMediaExtent getRemoteMe(int ldLvId, int partitionTag) {
		ArrayList list = dataManager.getEIObjects(DataManager.MEDIA_EXTENT);
		for (int i = 0; i < list.size(); i++) {
			RemoteMediaExtent me = (RemoteMediaExtent) list.get(i);
			try {
				if (me.getLogicalVolumeID() == (ldLvId & 0xFFFFFFFFL) && me.getPartIdx() == partitionTag)
					return me;
			} catch (NumberFormatException e) {
				// not an extent of a subsystem of this kind
			}
		}
		return null;
	}

	/** The remote media extent whose VPD names this affiliated logical media ID (partition tag and LD/LV ID). */
	public RemoteMediaExtent getRemoteMeByAffId(long affLogicalMediaId) {
		ArrayList list = dataManager.getEIObjects(DataManager.MEDIA_EXTENT);
		for (int i = 0; i < list.size(); i++) {
			RemoteMediaExtent me = (RemoteMediaExtent) list.get(i);
			try {
				if (me.getDataServiceVolumeID() == affLogicalMediaId)
					return me;
			} catch (NumberFormatException e) {
				// not an extent of a subsystem of this kind
			}
		}
		return null;
	}

	// (6) Logical drive, logical volume and physical drive operations.
	/* sizes of the fixed logical drive and volume records (ld342.def, ld347.def, lv347.def, lv349.def) */
	static final int LD342_SIZE = 96, LD347_SIZE = 108, LV347_SIZE = 28, LV349_SIZE = 36;

	/**
	 * Creates a logical drive of the free drives (Disk objects; the last spareCount become its
	 * local spares), each giving size MB (0 all it has). online starts an on-line init, lunOption
	 * maps it to the first free LUN of a host channel; flag and option are not used. Returns the
	 * new drive.
	 */
	public LogicalDrive createAndGetLogicalDrive342(int raidLevel, int stripeIndex, boolean lunOption, boolean withSpare, boolean flag, boolean online, int writePolicy, int assignController, long size, List drives, int spareCount, int option) throws AgentException, EIException {
		return createLogicalDrive(false, raidLevel, 0, 0, stripeIndex, lunOption, online, writePolicy, assignController, size,
				drives, withSpare ? spareCount : 0, 0);
	}

	/**
	 * As createAndGetLogicalDrive342 in the 3.47 layout: extA and extB are the RAID level variation
	 * and RAID N level, index the drive's index (from 0), and with withSpare the last drive
	 * becomes its local spare. option1 and option2 are not used.
	 */
	public LogicalDrive createAndGetLogicalDrive347(int raidLevel, int extA, int extB, int stripeIndex, boolean lunOption, boolean withSpare, boolean flag, boolean online, int writePolicy, int assignController, long size, List drives, int option1, int option2, int index) throws AgentException, EIException {
		return createLogicalDrive(true, raidLevel, extA, extB, stripeIndex, lunOption, online, writePolicy, assignController, size,
				drives, withSpare ? 1 : 0, index);
	}

	LogicalDrive createLogicalDrive(boolean layout347, int raidLevel, int extA, int extB, int stripeIndex, boolean lunOption,
			boolean online, int writePolicy, int assignController, long size, List drives, int spareCount, int index)
			throws AgentException, EIException {
		int type = layout347 ? EIObject.LOGICAL_DRIVE_347 : EIObject.LOGICAL_DRIVE_342;
		EIObject rec = new EIObject(new byte[layout347 ? LD347_SIZE : LD342_SIZE], type, layout347 ? "ld347.def" : "ld342.def", this);
		rec.setValueOnSource("LogicalDriveRAIDLevel", raidLevel);
		rec.setValueOnSource("StripeBlockSizeIndex", stripeIndex);
		rec.setValueOnSource("WritePolicy", writePolicy);
		rec.setValueOnSource("AssignedController", assignController);
		rec.setValueOnSource("CreateOptions", (online ? 1 : 0) | (lunOption ? 2 : 0));
		rec.setValueOnSource("BlockSize", 512);
		rec.setValueOnSource("UsedSizePerDrive", size << 11);
		if (layout347) {
			rec.setValueOnSource("LogicalDriveIndex", index + 1);
			rec.setValueOnSource("RAIDLevelVariation", extA);
			rec.setValueOnSource("RAIDNLevel", extB);
		}
		ArrayList created = eiOp(OP_CREATE, type, 0, 0, concat(rec.source, memberList(drives, spareCount)));
		int id = Tool.getInt((byte[]) created.get(0), 0, 4);
		initAllDisks();
		initAllLogicalDrives();
		if (lunOption)
			initAllHostLuns();
		return getLDObject(id);
	}

	/**
	 * The drives of a create, add or migrate command: {logical channel, SCSI ID, LUN, 0 member or
	 * 1 spare} each; the last spares of the Disk objects in disks are spares.
	 */
	public static byte[] memberList(List disks, int spares) {
		byte[] b = new byte[4 * disks.size()];
		for (int i = 0; i < disks.size(); i++) {
			Disk d = (Disk) disks.get(i);
			b[4 * i] = (byte) d.getLogicalChannelNumber();
			b[4 * i + 1] = (byte) d.getScsiID();
			b[4 * i + 2] = (byte) d.getScsiLun();
			b[4 * i + 3] = (byte) (i >= disks.size() - spares ? 1 : 0);
		}
		return b;
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	/* EI_OP operations on logical drives; those without "LD" are also sent for logical volumes */
	public static final int OP_LD_ABORT_INIT = 4, OP_LD_UNDELETE = 5, OP_LD_CLEAR_STATE = 6, OP_SHUTDOWN = 7,
			OP_RESTART = 8, OP_EXPAND = 9, OP_LD_EXPAND_ABORT = 10, OP_LD_REBUILD = 11, OP_LD_REBUILD_ABORT = 12,
			OP_LD_RESUME = 13, OP_LD_ADD_DISKS = 14, OP_PARITY = 15, OP_PARITY_ABORT = 16, OP_MIGRATE = 17;

	/**
	 * Runs an operation (OP_UPDATE with the changed record, or one of the OP_ constants above) on
	 * a LogicalDrive or LogicalVolume and reads the drives and volumes anew. The object takes the
	 * record the controller returns.
	 */
	public void logicalDriveOperation(EIObject ldOrLv, int op, byte[] args) throws AgentException, EIException {
		long[] k = eiKeys(ldOrLv);
		ArrayList changed = eiOp(op, (int) k[0], k[1], 0, args);
		if (!changed.isEmpty())
			ldOrLv.source = (byte[]) changed.get(0);
		initAllDisks();
		initAllLogicalDrives();
		initAllLogicalVolumes();
	}

	/**
	 * Sets the partitions of a logical drive or volume: a list of {start, size} Vectors of Longs
	 * in MB. Partitions keep their tags, and mappings their partitions, where the starts stay.
	 */
	public void setPartitionData(EIObject ldOrLv, ArrayList partitions) throws AgentException, EIException {
		int id = ldOrLv instanceof LogicalDrive ? ((LogicalDrive) ldOrLv).getId() : ((LogicalVolume) ldOrLv).getId();
		byte[] args = new byte[4 + 16 * partitions.size()];
		Tool.setValue(args, partitions.size(), 0, 2);
		for (int i = 0; i < partitions.size(); i++) {
			Vector part = (Vector) partitions.get(i);
			Tool.setValue(args, ((Long) part.get(0)).longValue() << 11, 4 + 16 * i, 8);
			Tool.setValue(args, ((Long) part.get(1)).longValue() << 11, 12 + 16 * i, 8);
		}
		eiOp(OP_PARTITION_SET, PARTITION, id & 0xFFFFFFFFL, 0, args);
		updatePartitionData(ldOrLv, id);
		EIObject held = getLDObject(id) != null ? (EIObject) getLDObject(id) : getLVObject(id);
		if (held != null && held != ldOrLv)
			updatePartitionData(held, id);
		initAllHostLuns();
	}

	/* EI_OP of PARTITION: args a u16 count, then {u64 start, u64 size} in blocks from byte 4 */
	static final int OP_PARTITION_SET = 4;

	/* EI_OP operations on drives (key1 logical channel, key2 SCSI ID) */
	public static final int OP_DISK_SCSI = 4, OP_DISK_SPARE = 5, OP_DISK_MEDIA_SCAN = 6, OP_DISK_RESERVED_SPACE = 7,
			OP_DISK_COPY_REPLACE = 8;

	/**
	 * Runs an operation (OP_DISK_ constants) on a drive and reads the drives and logical drives
	 * anew. The Disk takes the record the controller returns.
	 */
	public void diskOperation(Disk disk, int op, byte[] args) throws AgentException, EIException {
		ArrayList changed = eiOp(op, EIObject.DISK, disk.getLogicalChannelNumber(), disk.getScsiID(), args);
		if (!changed.isEmpty())
			disk.source = (byte[]) changed.get(0);
		initAllDisks();
		initAllLogicalDrives();
	}

	/**
	 * Deletes a logical drive: its members become free drives and its mappings go; the controller
	 * keeps it among the deleted drives for undeleteLogicalDrive.
	 */
	public void deleteLogicalDrive(LogicalDrive ld) throws AgentException, EIException {
		logicalDriveOperation(ld, OP_DELETE, null);
		initAllHostLuns();
	}

	/** Brings a deleted drive back while its drives are still free; returns the EI status (0 done). */
	public int undeleteLogicalDrive(LogicalDrive ld) throws AgentException, EIException {
		try {
			logicalDriveOperation(ld, OP_LD_UNDELETE, null);
			return 0;
		} catch (EIException e) {
			return e.status;
		}
	}

	/** Aborts the initialisation of a new drive, which is removed and frees its drives. */
	public void abortLogicalDrive(LogicalDrive ld) throws AgentException, EIException {
		logicalDriveOperation(ld, OP_LD_ABORT_INIT, null);
		initAllHostLuns();
	}

	/**
	 * Migrates a drive to another RAID level with the drives added (Disk objects); size is the MB
	 * each member then gives (0 as now).
	 */
	public void setLogicalDriveMigrate(LogicalDrive ld, int newRaidLevel, int stripeIndex, int cylinderIndex, int targetDriveCount, long size, ArrayList disks) throws AgentException, EIException {
		byte[] args = new byte[12];
		args[0] = (byte) newRaidLevel;
		args[1] = (byte) stripeIndex;
		args[2] = (byte) cylinderIndex;
		args[3] = (byte) targetDriveCount;
		Tool.setValue(args, size << 11, 4, 8);
		logicalDriveOperation(ld, OP_MIGRATE, concat(args, memberList(disks, 0)));
	}

	/** Goes on with a paused migration. */
	public void setLogicalDriveMigrateConti(LogicalDrive ld) throws AgentException, EIException {
		logicalDriveOperation(ld, OP_LD_RESUME, null);
	}

	/**
	 * Creates a logical volume of the logical drives lds, each free of volumes and mappings and
	 * with one partition; option is its RAID level (0 or 2 striped, 1 concatenated, 3 mirrored).
	 * Returns the new volume.
	 */
	public LogicalVolume createAndGetLogicalVolume347(ArrayList lds, int writePolicy, int assignController, int option, int index) throws AgentException, EIException {
		return createLogicalVolume(false, option, 0, writePolicy, assignController, lds, index);
	}

	/**
	 * As createAndGetLogicalVolume347 in the 3.49 layout, of RAID level raidLevel and stripe
	 * index stripeIndex; the other arguments are not used by volumes.
	 */
	public LogicalVolume createAndGetLogicalVolume349(int raidLevel, int extA, int extB, int stripeIndex, boolean lunOption, boolean withSpare, boolean flag, boolean online, int writePolicy, int assignController, int option, ArrayList lds, int option1, int option2, int option3) throws AgentException, EIException {
		return createLogicalVolume(true, raidLevel, stripeIndex, writePolicy, assignController, lds, -1);
	}

	LogicalVolume createLogicalVolume(boolean layout349, int raidLevel, int stripeIndex, int writePolicy, int assignController,
			ArrayList lds, int index) throws AgentException, EIException {
		int type = layout349 ? EIObject.LOGICAL_VOLUME_349 : EIObject.LOGICAL_VOLUME_347;
		int size = layout349 ? LV349_SIZE : LV347_SIZE;
		EIObject rec = new EIObject(new byte[size + 4 * lds.size()], type, layout349 ? "lv349.def" : "lv347.def", this);
		rec.setValueOnSource("LogicalVolumeRAIDLevel", raidLevel);
		rec.setValueOnSource("WritePolicy", writePolicy);
		rec.setValueOnSource("AssignedController", assignController);
		rec.setValueOnSource("StripeBlockSizeIndex", stripeIndex);
		rec.setValueOnSource("MemberLogicalDriveCount", lds.size());
		rec.setValueOnSource("MemberListOffset", size);
		if (layout349)
			rec.setValueOnSource("LogicalVolumeIndex", index + 1);
		for (int i = 0; i < lds.size(); i++)
			Tool.setValue(rec.source, ((LogicalDrive) lds.get(i)).getId(), size + 4 * i, 4);
		ArrayList created = eiOp(OP_CREATE, type, 0, 0, rec.source);
		int id = Tool.getInt((byte[]) created.get(0), 0, 4);
		initAllLogicalDrives();
		initAllLogicalVolumes();
		return getLVObject(id);
	}

	/** Deletes a logical volume; its drives leave it and its mappings go. */
	public void deleteLogicalVolume(LogicalVolume lv) throws AgentException, EIException {
		logicalDriveOperation(lv, OP_DELETE, null);
		initAllHostLuns();
	}

	/*
	 * The SCSI device operations on a drive channel's target (SCSI ID 255 every target):
	 * operation 0 scan, 1 scan with a loop initialisation (Fibre), 17 rescan, 5 add or clear a
	 * failed drive's entry, 9 low-level format (mode 1, 16, 17) or read/write test (mode 20, 23).
	 */
	void scsiDeviceOperation(int logicalChannel, int scsiId, int lun, int operation, int mode, int fragSize)
			throws AgentException, EIException {
		byte[] args = new byte[8];
		args[0] = (byte) operation;
		args[1] = (byte) mode;
		args[2] = (byte) lun;
		Tool.setValue(args, fragSize, 4, 2);
		eiOp(OP_DISK_SCSI, EIObject.DISK, logicalChannel, scsiId, args);
		initAllDisks();
	}

	public void scanScsiDevice(int logicalChannel, int scsiId, int lun, int operation) throws AgentException, EIException {
		scanScsiDevice(logicalChannel, scsiId, lun, operation, 0);
	}

	public void scanScsiDevice(int logicalChannel, int scsiId, int lun, int operation, int mode) throws AgentException, EIException {
		scsiDeviceOperation(logicalChannel, scsiId, lun, operation, mode, 0);
	}

	public void addClearScsiDevice(int logicalChannel, int scsiId, int lun, int operation, int mode) throws AgentException, EIException {
		scsiDeviceOperation(logicalChannel, scsiId, lun, operation, mode, 0);
	}

	public void lowLevelFormatDrive(int logicalChannel, int scsiId, int lun, int operation, int mode) throws AgentException, EIException {
		scsiDeviceOperation(logicalChannel, scsiId, lun, operation, mode, 0);
	}

	public void readWriteTestDrive(int logicalChannel, int scsiId, int lun, int operation, int mode, int fragSize) throws AgentException, EIException {
		scsiDeviceOperation(logicalChannel, scsiId, lun, operation, mode, fragSize);
	}

	/** The format or read/write test running on a drive: {its mode (0 none), percent done}. */
	public int[] getFormatReadWriteStatus(int logicalChannel, int scsiId, int lun, int operation, int mode) throws AgentException, EIException {
		byte[] rec = eiGet(EIObject.DISK, logicalChannel, scsiId);
		if (rec == null)
			throw new EIException(EI_GET, "no drive at channel " + logicalChannel + " ID " + scsiId);
		Disk d = new Disk(rec, this);
		return new int[] { d.getDriveStatus() == 0x19 ? d.getIntValue("OperationMode") : 0, d.getIntValue("OperationProgress") };
	}

	/** Whether a host LUN mapping or filter presents the partition (-1 any partition). */
	public boolean IsLdLvMapped(int ldLvId, int partitionIndex) {
		ArrayList maps = dataManager.getEIObjects(DataManager.HOST_LUN_MAP);
		for (int i = 0; i < maps.size(); i++) {
			lunObject lun = (lunObject) maps.get(i);
			if (lun.getLogicalVolumeId() == ldLvId && (partitionIndex == -1 || lun.getPartitionNo() == partitionIndex))
				return true;
		}
		ArrayList filters = dataManager.getEIObjects(DataManager.LUN_FILTER);
		for (int i = 0; i < filters.size(); i++) {
			filterObject f = (filterObject) filters.get(i);
			if (f.getLogicalVolumeId() == ldLvId && (partitionIndex == -1 || f.getPartitionNo() == partitionIndex))
				return true;
		}
		return false;
	}

	/** Whether the partition (-1 any) is the source of a snapshot set. */
	public boolean isBASSourcePartition(int ldLvId, int partitionIndex) {
		long[] tags = partitionTags(ldLvId, partitionIndex);
		for (int i = 0; i < tags.length; i++)
			if (basOf(ldLvId, (int) tags[i]) != null)
				return true;
		return false;
	}

	/** Whether the partition (-1 any) is a media extent of a pool. */
	public boolean isPoolPartition(int ldLvId, int partitionIndex) {
		long[] tags = partitionTags(ldLvId, partitionIndex);
		for (int i = 0; i < tags.length; i++) {
			SASMediaExtent me = sasMediaExtentOf(ldLvId, (int) tags[i]);
			if (me == null)
				continue;
			ArrayList sass = dataManager.getEIObjects(DataManager.SASs);
			for (int j = 0; j < sass.size(); j++)
				if (((SAS) sass.get(j)).getSASUid() == me.getSASUid() && ((SAS) sass.get(j)).isPool())
					return true;
		}
		return false;
	}

	/** Whether the partition (-1 any) is a media extent of a data-service allocation. */
	public boolean isSASPartition(int ldLvId, int partitionIndex) {
		long[] tags = partitionTags(ldLvId, partitionIndex);
		for (int i = 0; i < tags.length; i++)
			if (sasMediaExtentOf(ldLvId, (int) tags[i]) != null)
				return true;
		return false;
	}

	/* the tags of a partition (-1 every partition) of a logical drive or volume the device holds */
	long[] partitionTags(int ldLvId, int partitionIndex) {
		long[][] data = null;
		if (getLDObject(ldLvId) != null)
			data = getLDObject(ldLvId).partitionData;
		else if (getLVObject(ldLvId) != null)
			data = getLVObject(ldLvId).partitionData;
		if (data == null)
			return new long[0];
		if (partitionIndex == -1) {
			long[] tags = new long[data.length];
			for (int i = 0; i < data.length; i++)
				tags[i] = data[i][2];
			return tags;
		}
		if (partitionIndex < 0 || partitionIndex >= data.length)
			return new long[0];
		return new long[] { data[partitionIndex][2] };
	}

	/* the media extent of a data-service allocation on a partition, or null */
	SASMediaExtent sasMediaExtentOf(int ldLvId, int partitionTag) {
		ArrayList list = dataManager.getEIObjects(DataManager.SAS_MEs);
		for (int i = 0; i < list.size(); i++) {
			SASMediaExtent me = (SASMediaExtent) list.get(i);
			if (me.getLdLvId() == ldLvId && me.getPartitionTag() == partitionTag)
				return me;
		}
		return null;
	}

	/* the snapshot set whose source is a partition, or null */
	BAS basOf(int ldLvId, int partitionTag) {
		ArrayList list = dataManager.getEIObjects(DataManager.BASs);
		for (int i = 0; i < list.size(); i++) {
			BAS bas = (BAS) list.get(i);
			if (bas.getLdLvId() == ldLvId && bas.getPartitionTag() == partitionTag)
				return bas;
		}
		return null;
	}

	// (7) Channels, host LUN map, filters, WWN and iSCSI.
	/** Whether network channels list the addresses of both controller slots (firmware 3.83). */
	public boolean supportRedundantIP() {
		return support383FW;
	}

	/** Whether network channels take IPv6 addresses (firmware 3.61). */
	public boolean supportIPV6() {
		return support361FW;
	}

	/** Whether the IP descriptors carry the qualifier word of firmware 3.61. */
	public boolean supportNewIPStruc() {
		return support361FW;
	}

	/** Whether iSCSI host channels form groups (firmware 3.61). */
	public boolean supportIscsiGroup() {
		return support361FW;
	}

	/** Whether the controller registers with an iSNS server (firmware 3.83). */
	public boolean supportISNS() {
		return support383FW;
	}

	/* EI object type of the world wide names of the Fibre host channels (portName.def) */
	public static final int PORT_NAME = 0x22;

	/** Whether the controller lists the host ports it sees on its Fibre channels. */
	public boolean hasPortNameList() throws AgentException, EIException {
		ArrayList recs = eiList(PORT_NAME, 0);
		for (int i = 0; i < recs.size(); i++)
			if (Tool.getInt((byte[]) recs.get(i), 1, 1) == 0)
				return true;
		return false;
	}

	/* EI_OP operations on channels (key1 logical channel) */
	static final int OP_CH_SET_IDS = 4, OP_CH_SET_PARAMETER = 5;

	/**
	 * Sets the SCSI IDs of the controllers on a channel: on a host channel the IDs it presents
	 * (bitmap bytes 0-1 slot A, 2-3 slot B, from the Fibre ID base), on a drive channel the one
	 * ID of each controller.
	 */
	public void setChannelScsiIds(Channel channel, int[] primaryIds, int[] secondaryIds) throws AgentException, EIException {
		// a restored configuration gives null for a slot it holds no IDs of: the slot keeps its IDs
		if (primaryIds == null)
			primaryIds = channel.getHostIdList(true);
		if (secondaryIds == null)
			secondaryIds = channel.getHostIdList(false);
		byte[] map = channel.getIDBitmapInBytes();
		int pid = channel.getDriveId(true);
		int sid = channel.getDriveId(false);
		if (channel.isHost()) {
			int base = (channel.getChannelType() & 0x3f) == Channel.FIBER ? channel.getFiberHostIDBase() : 0;
			for (int i = 0; i < 4; i++)
				map[i] = 0;
			for (int i = 0; i < primaryIds.length; i++)
				map[(primaryIds[i] - base) / 8] |= 1 << ((primaryIds[i] - base) % 8);
			for (int i = 0; i < secondaryIds.length; i++)
				map[2 + (secondaryIds[i] - base) / 8] |= 1 << ((secondaryIds[i] - base) % 8);
		} else {
			if (primaryIds.length > 0)
				pid = primaryIds[0];
			if (secondaryIds.length > 0)
				sid = secondaryIds[0];
		}
		setChannelIds(channel, map, pid, sid);
	}

	public void setChannelScsiIds(int physicalChannelNumber, int[] primaryIds, int[] secondaryIds) throws AgentException, EIException {
		setChannelScsiIds(getChannelObject(physicalChannelNumber), primaryIds, secondaryIds);
	}

	/** Sets the ID bitmap of a channel as it is (8 bytes, see setChannelScsiIds). */
	public void setChannelScsiIdInMap(Channel channel, byte[] map) throws AgentException, EIException {
		byte[] bitmap = new byte[8];
		System.arraycopy(map, 0, bitmap, 0, Math.min(map.length, 8));
		setChannelIds(channel, bitmap, channel.getDriveId(true), channel.getDriveId(false));
	}

	/* args of OP_CH_SET_IDS: the 8-byte ID bitmap, the drive-side IDs of slot A and B */
	void setChannelIds(Channel channel, byte[] bitmap, int primaryId, int secondaryId) throws AgentException, EIException {
		byte[] args = new byte[12];
		System.arraycopy(bitmap, 0, args, 0, 8);
		args[8] = (byte) primaryId;
		args[9] = (byte) secondaryId;
		changeChannel(channel, OP_CH_SET_IDS, args);
	}

	/* runs a channel operation; the channel takes the new record and the channels are read anew */
	void changeChannel(Channel channel, int op, byte[] args) throws AgentException, EIException {
		ArrayList changed = eiOp(op, EIObject.CHANNEL, channel.getLogicalChannelNumber(), 0, args);
		if (!changed.isEmpty()) {
			channel.source = (byte[]) changed.get(0);
			if (channel.isHost()) {
				channel.setPID(channel.getHostIdList(true));
				channel.setSID(channel.getHostIdList(false));
			}
		}
		initAllChannels();
	}

	/**
	 * Sets a channel parameter. type 1: the mode flags, under the mask speed (0x201 drive/host/RCC,
	 * 0x02 terminator, 0x04 parity); 3: the Fibre ID base / iSCSI group byte under the mask;
	 * 0x0F: the sync transfer period; 0x11: the data transfer width index. parameter is the
	 * value.
	 */
	public void setChannelParameter(Channel channel, int type, int speed, int parameter) throws AgentException, EIException {
		byte[] args = new byte[12];
		args[0] = (byte) type;
		Tool.setValue(args, speed, 4, 4);
		Tool.setValue(args, parameter, 8, 4);
		changeChannel(channel, OP_CH_SET_PARAMETER, args);
	}

	/**
	 * Moves an iSCSI host channel to a group: the callers give the parameter type (3), the mask of
	 * the group bits (0xE0) and the new bits (group << 5), as setChannelParameter takes them.
	 */
	public void setChannelIscsiGroup(Channel channel, int authType, int newIndex, int oldIndex) throws AgentException, EIException {
		setChannelParameter(channel, authType, newIndex, oldIndex);
	}

	/** The network host channels of an iSCSI group. */
	public ArrayList getChsByGroupId(int groupIndex) throws AgentException, EIException {
		ArrayList list = new ArrayList();
		ArrayList chls = dataManager.getEIObjects(DataManager.CHANNELS);
		for (int i = 0; i < chls.size(); i++) {
			Channel ch = (Channel) chls.get(i);
			if (ch.isNetHost() && ch.getIscsiGroupIdx() == groupIndex)
				list.add(ch);
		}
		return list;
	}

	/** The smallest physical channel number in an iSCSI group, or -1. */
	public int getSmallestChNumByGroupId(int groupIndex) {
		int smallest = -1;
		ArrayList chls = dataManager.getEIObjects(DataManager.CHANNELS);
		for (int i = 0; i < chls.size(); i++) {
			Channel ch = (Channel) chls.get(i);
			if (ch.isNetHost() && ch.getIscsiGroupIdx() == groupIndex
					&& (smallest == -1 || ch.getPhysicalChannelNumber() < smallest))
				smallest = ch.getPhysicalChannelNumber();
		}
		return smallest;
	}

	/**
	 * The world wide names on a Fibre host channel, type 0 of the host ports seen there, 1 of the
	 * controllers' own ports: rows {SCSI ID, WWNN, WWPN, "A" or "B" slot}, slot A first, by ID.
	 * null when there are none.
	 */
	public String[][] getHostIdentifier(int logicalChannel, int type) throws AgentException, EIException {
		ArrayList rows = new ArrayList();
		ArrayList recs = eiList(PORT_NAME, 0);
		for (int slot = 0; slot < 2; slot++)
			for (int id = 0; id < 256; id++)
				for (int i = 0; i < recs.size(); i++) {
					EIObject r = new EIObject((byte[]) recs.get(i), PORT_NAME, "portName.def", this);
					if (r.getIntValue("LogicalChannelNumber") == logicalChannel && r.getIntValue("IdentifierType") == type
							&& r.getIntValue("ControllerSlot") == slot && r.getIntValue("SCSIID") == id)
						rows.add(new String[] { String.valueOf(id), hex16(r.getLongValue("NodeName")),
								hex16(r.getLongValue("PortName")), slot == 0 ? "A" : "B" });
				}
		if (rows.isEmpty())
			return null;
		return (String[][]) rows.toArray(new String[rows.size()][]);
	}

	/**
	 * What the controller presents at a host channel's SCSI ID and LUN, as LunPackages: the
	 * mapping, or the filter entries. Channel 255 gives the host WWN name labels instead.
	 */
	public Vector getHostLun(int logicalChannel, int scsiId, int lun) throws AgentException, EIException {
		Vector packs = new Vector();
		if (logicalChannel == 255) {
			ArrayList recs = eiList(EIObject.WWN, 0);
			for (int i = 0; i < recs.size(); i++) {
				EIObject r = new EIObject((byte[]) recs.get(i), EIObject.WWN, "wwnlab.def", this);
				packs.add(new LunPackage(hex16(r.getLongValue("byteID-Template")), new StringBuffer(r.getStringValue("NameLabel")),
						r.getIntValue("EntryIndex")));
			}
			return packs;
		}
		ArrayList recs = eiList(EIObject.HOST_LUN_MAP, 0);
		for (int i = 0; i < recs.size(); i++) {
			lunObject m = new lunObject((byte[]) recs.get(i), this);
			if (m.getChannelNum() == logicalChannel && m.getIntValue("SCSIID") == scsiId && m.getIntValue("SCSILUN") == lun)
				packs.add(new LunPackage(m.getLogicalVolumeId(), m.getPartitionNo(), logicalChannel, scsiId, lun, m.getIntValue("EntryIndex")));
		}
		recs = eiList(EIObject.LUN_FILTER, 0);
		for (int i = 0; i < recs.size(); i++) {
			filterObject f = filterOf((byte[]) recs.get(i));
			if (f.getChannelNum() == logicalChannel && f.getScsiID() == scsiId && f.getLunNum() == lun)
				packs.add(new LunPackage(f.getLogicalVolumeId(), f.getPartitionNo(), f.getSnapshotLVolId(), logicalChannel, scsiId,
						lun, f.getIntValue("FilterMode"), f.getHostId(), f.getIdMask(), new StringBuffer(f.getName()),
						f.getEntryIndex(), f.getActualLun(), f.isDataServiceAlloc(), f.getPriority()));
		}
		return packs;
	}

	/**
	 * Maps a partition of a logical drive or volume to a host channel's SCSI ID and LUN; with an
	 * entryIndex and option -1 it removes that filter entry instead.
	 */
	public void setHostLun(int channel, int scsiId, int lun, int entryIndex, int option, int ldLvId, int partitionIndex) throws AgentException, EIException {
		if (entryIndex >= 0 && option == -1)
			eiOp(OP_DELETE, EIObject.LUN_FILTER, entryIndex, 0, null);
		else {
			EIObject rec = new EIObject(new byte[16], EIObject.HOST_LUN_MAP, "hostLunMap.def", this);
			rec.setValueOnSource("LogicalChannelNumber", channel);
			rec.setValueOnSource("SCSIID", scsiId);
			rec.setValueOnSource("SCSILUN", lun);
			rec.setValueOnSource("LogicalVolumeID", ldLvId);
			rec.setValueOnSource("PartitionNumber", partitionIndex);
			eiOp(OP_CREATE, EIObject.HOST_LUN_MAP, 0, 0, rec.source);
		}
		initAllHostLuns();
	}

	/* EI_OP of HOST_LUN_MAP: key1 the channel, key2 SCSI ID << 16 | LUN */
	static final int OP_LUN_DELETE = 4;

	/** Removes the mapping and the filter entries at a host channel's SCSI ID and LUN. */
	public void deleteHostLun(int channel, int scsiId, int lun) throws AgentException, EIException {
		eiOp(OP_LUN_DELETE, EIObject.HOST_LUN_MAP, channel, (scsiId << 16) | lun, null);
		initAllHostLuns();
	}

	/** Removes every mapping and filter entry, data-service volumes' included. */
	public void unMapAll() {
		unMap(true, 0, -1);
	}

	/** Removes the mappings and filter entries of logical drives and volumes. */
	public void unMapAllLD() {
		unMap(false, 0, -1);
	}

	/** Removes the mappings and filter entries of a partition. */
	public void unMapLD(int ldLvId, int partitionIndex) {
		unMap(false, ldLvId, partitionIndex);
	}

	/*
	 * Removes the mappings and filters of one logical drive or volume (0 all) and partition (-1
	 * all), with dataService those of data-service volumes too. Failures are printed.
	 */
	void unMap(boolean dataService, int ldLvId, int partitionIndex) {
		ArrayList maps = new ArrayList(dataManager.getEIObjects(DataManager.HOST_LUN_MAP));
		ArrayList filters = new ArrayList(dataManager.getEIObjects(DataManager.LUN_FILTER));
		try {
			for (int i = 0; i < maps.size(); i++) {
				lunObject m = (lunObject) maps.get(i);
				if ((ldLvId == 0 || m.getLogicalVolumeId() == ldLvId) && (partitionIndex == -1 || m.getPartitionNo() == partitionIndex))
					eiOp(OP_DELETE, EIObject.HOST_LUN_MAP, m.getIntValue("EntryIndex"), 0, null);
			}
			for (int i = 0; i < filters.size(); i++) {
				filterObject f = (filterObject) filters.get(i);
				if (f.isDataServiceAlloc() ? dataService && ldLvId == 0
						: (ldLvId == 0 || f.getLogicalVolumeId() == ldLvId) && (partitionIndex == -1 || f.getPartitionNo() == partitionIndex))
					eiOp(OP_DELETE, EIObject.LUN_FILTER, f.getEntryIndex(), 0, null);
			}
			initAllHostLuns();
		} catch (Exception e) {
			Tool.printDebugMsg("unmap failed", e);
		}
	}

	/** Whether anything is mapped to a host. */
	public boolean isDeviceMapped() {
		return !dataManager.getEIObjects(DataManager.HOST_LUN_MAP).isEmpty()
				|| !dataManager.getEIObjects(DataManager.LUN_FILTER).isEmpty();
	}

	/** Whether a filter entry presents the data-service volume. */
	public boolean isBATMapped(long batUid) {
		ArrayList filters = dataManager.getEIObjects(DataManager.LUN_FILTER);
		for (int i = 0; i < filters.size(); i++)
			if (((filterObject) filters.get(i)).getSnapshotLVolId() == batUid)
				return true;
		return false;
	}

	/**
	 * Adds a filter entry presenting a partition at a host channel's SCSI ID and LUN to the hosts
	 * whose ID matches hostId under idMask (hex). filterType 0 include, 1 exclude; accessMode 0
	 * read/write, 1 read only.
	 */
	public void addHostLunFilter(int channel, int scsiId, int lun, int filterType, int accessMode, int ldLvId, int partitionIndex, String idMask, String hostId, String filterName) throws AgentException, EIException {
		addFilter(channel, scsiId, lun, -1, filterType, accessMode, ldLvId, partitionIndex, -1, idMask, hostId, filterName);
	}

	/** As addHostLunFilter, with the LUN the hosts see (actualLun). */
	public void addHostLunFilterNew(int channel, int scsiId, int lun, int actualLun, int filterType, int accessMode, int ldLvId, int partitionIndex, String idMask, String hostId, String filterName) throws AgentException, EIException {
		addFilter(channel, scsiId, lun, actualLun, filterType, accessMode, ldLvId, partitionIndex, -1, idMask, hostId, filterName);
	}

	/** As addHostLunFilter for a data-service volume (its uid partitionId). */
	public void addSnapshotLunFilter(int channel, int scsiId, int lun, int filterType, int accessMode, long partitionId, String idMask, String hostId, String filterName) throws AgentException, EIException {
		addFilter(channel, scsiId, lun, -1, filterType, accessMode, 0, -1, partitionId, idMask, hostId, filterName);
	}

	public void addSnapshotLunFilterNew(int channel, int scsiId, int lun, int actualLun, int filterType, int accessMode, long partitionId, String idMask, String hostId, String filterName) throws AgentException, EIException {
		addFilter(channel, scsiId, lun, actualLun, filterType, accessMode, 0, -1, partitionId, idMask, hostId, filterName);
	}

	public void addSnapshotLunFilter_mask(int channel, int scsiId, int lun, int filterType, int accessMode, long partitionId, String idMask, String hostId, String filterName) throws AgentException, EIException {
		addFilter(channel, scsiId, lun, -1, filterType, accessMode, 0, -1, partitionId, idMask, hostId, filterName);
	}

	public void addSnapshotLunFilter_maskNew(int channel, int scsiId, int lun, int actualLun, int filterType, int accessMode, long partitionId, String idMask, String hostId, String filterName) throws AgentException, EIException {
		addFilter(channel, scsiId, lun, actualLun, filterType, accessMode, 0, -1, partitionId, idMask, hostId, filterName);
	}

	/* a filter entry (lunMap.def) of a partition, or of a data-service volume (dsVolume not -1) */
	void addFilter(int channel, int scsiId, int lun, int actualLun, int filterType, int accessMode, int ldLvId,
			int partitionIndex, long dsVolume, String idMask, String hostId, String filterName) throws AgentException, EIException {
		EIObject rec = new EIObject(new byte[76], EIObject.LUN_FILTER, "lunMap.def", this);
		rec.setValueOnSource("LogicalVolumeID", ldLvId);
		rec.setValueOnSource("PartitionNumber", partitionIndex);
		rec.setValueOnSource("DataServiceLogicalVolumeID", dsVolume);
		rec.setValueOnSource("LogicalChannelNumber", channel);
		rec.setValueOnSource("SCSIID", scsiId);
		rec.setValueOnSource("SCSILUN", lun);
		rec.setValueOnSource("FilterMode", ((filterType & 1) << 1) | ((accessMode & 1) << 2));
		rec.setValueOnSource("ActualLUN", actualLun < 0 ? 0xFFFF : actualLun);
		rec.setValueOnSource("HostID", hexValue(hostId));
		rec.setValueOnSource("HostIDMask", hexValue(idMask));
		rec.setValueOnSource("NameLabel", nameBytes(filterName, 32));
		eiOp(OP_CREATE, EIObject.LUN_FILTER, 0, 0, rec.source);
		initAllHostLuns();
	}

	static long hexValue(String hex) {
		return hex == null || hex.length() == 0 ? 0 : Long.parseUnsignedLong(hex, 16);
	}

	static byte[] nameBytes(String name, int length) {
		byte[] b = new byte[length];
		if (name != null) {
			byte[] n = name.getBytes();
			System.arraycopy(n, 0, b, 0, Math.min(n.length, length));
		}
		return b;
	}

	/** Names a host by its WWN (up to 16 hex digits, a 64-bit value). */
	public void addWwn(String hostId, String name) throws AgentException, EIException {
		EIObject rec = new EIObject(new byte[44], EIObject.WWN, "wwnlab.def", this);
		rec.setValueOnSource("byteID-Template", hexValue(hostId));
		rec.setValueOnSource("NameLabel", nameBytes(name, 32));
		eiOp(OP_CREATE, EIObject.WWN, 0, 0, rec.source);
		initWWNs();
	}

	public void deleteWwn(int entryIndex) throws AgentException, EIException {
		eiOp(OP_DELETE, EIObject.WWN, entryIndex, 0, null);
		initWWNs();
	}

	public void deleteAllWWN() throws AgentException, EIException {
		ArrayList recs = eiList(EIObject.WWN, 0);
		for (int i = 0; i < recs.size(); i++)
			eiOp(OP_DELETE, EIObject.WWN, Tool.getInt((byte[]) recs.get(i), 2, 2), 0, null);
		initWWNs();
	}

	/* EI object type of the host alias groups (aliasGroup.def) and its EI_OP that replaces them all */
	public static final int ALIAS_GROUP = 0x23;

	static final int OP_ALIAS_GROUP_SET = 4;

	/** The groups of each host alias name, alias = "group/group/..."; empty when not read. */
	public Properties getAliasGroupSet() {
		Properties p = new Properties();
		try {
			ArrayList recs = eiList(ALIAS_GROUP, 0);
			for (int i = 0; i < recs.size(); i++) {
				EIObject r = new EIObject((byte[]) recs.get(i), ALIAS_GROUP, "aliasGroup.def", this);
				p.setProperty(r.getStringValue("AliasName"), r.getStringValue("GroupSet"));
			}
		} catch (Exception e) {
			Tool.printDebugMsg("alias groups not read", e);
		}
		return p;
	}

	/** Stores the groups of every alias name; false when the controller refused them. */
	public boolean setAliasGroupSet(Properties groupSet) {
		byte[] args = new byte[128 * groupSet.size()];
		int at = 0;
		for (Iterator it = groupSet.keySet().iterator(); it.hasNext(); at += 128) {
			String alias = (String) it.next();
			System.arraycopy(nameBytes(alias, 32), 0, args, at, 32);
			System.arraycopy(nameBytes(groupSet.getProperty(alias), 96), 0, args, at + 32, 96);
		}
		try {
			eiOp(OP_ALIAS_GROUP_SET, ALIAS_GROUP, 0, 0, args);
			return true;
		} catch (Exception e) {
			Tool.printDebugMsg("alias groups not set", e);
			return false;
		}
	}

	/* EI_OP of ISCSI_IQN: key1 the entry, args its attribute records; creates it when there is none */
	static final int OP_ISCSI_SET = 4;

	/**
	 * Sets the attributes of the iSCSI initiator entry hostId, or creates an entry when the
	 * controller has none with that ID. attributes: the attribute type (Integer: 0x02 IQN, 0x03
	 * IP, 0x04 net mask, 0x05 alias, 0x11 target name, 0x12 target secret, 0x13 user name, 0x14
	 * user secret) to its value (a String, dotted for the addresses, or bytes). Returns the
	 * entry's 4-byte ID.
	 */
	public byte[] createOrEditISCSIHostAttribute(int hostId, LinkedHashMap attributes) throws AgentException, EIException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			int type = ((Number) e.getKey()).intValue();
			byte[] value;
			if (e.getValue() instanceof byte[])
				value = (byte[]) e.getValue();
			else if (type == 0x03 || type == 0x04)
				value = Tool.getIpByte((String) e.getValue());
			else
				value = ((String) e.getValue()).getBytes();
			byte[] head = new byte[4];
			head[0] = (byte) type;
			Tool.setValue(head, value.length, 2, 2);
			out.write(head, 0, 4);
			out.write(value, 0, value.length);
		}
		ArrayList changed = eiOp(OP_ISCSI_SET, EIObject.ISCSI_IQN, hostId & 0xFFFFFFFFL, 0, out.toByteArray());
		return Tool.getByte((byte[]) changed.get(0), 4, 4);
	}

	/**
	 * Reads the attributes of an iSCSI initiator entry into retBuf: a 28-byte header ([0-3] the
	 * entry ID, [4-7] index, [8-11] the number of attributes, [12-15] their length in bytes) and
	 * then the attribute records. index names the attribute set (1 all).
	 */
	public void getISCSIHostAttribute(int hostId, int index, byte[] retBuf) throws AgentException, EIException {
		byte[] rec = eiGet(EIObject.ISCSI_IQN, hostId & 0xFFFFFFFFL, index);
		if (rec == null)
			throw new EIException(EI_GET, "no iSCSI initiator " + Integer.toHexString(hostId));
		Tool.setValue(retBuf, hostId, 0, 4);
		Tool.setValue(retBuf, index, 4, 4);
		Tool.setValue(retBuf, attributeCount(rec), 8, 4);
		Tool.setValue(retBuf, rec.length, 12, 4);
		System.arraycopy(rec, 0, retBuf, 28, Math.min(rec.length, retBuf.length - 28));
	}

	/* the number of attribute records {type, 0, u16 length, value} in an iSCSI initiator record */
	static int attributeCount(byte[] rec) {
		int count = 0;
		for (int at = 0; at + 4 <= rec.length; at += 4 + Tool.getInt(rec, at + 2, 2))
			count++;
		return count;
	}

	/** Loads the iSCSI initiator entries. */
	public void getAllISCSIHostAttribute() throws AgentException, EIException {
		ArrayList list = new ArrayList();
		ArrayList recs = eiList(EIObject.ISCSI_IQN, 0);
		for (int i = 0; i < recs.size(); i++) {
			byte[] rec = (byte[]) recs.get(i);
			list.add(new IscsiIQN(rec, this, attributeCount(rec)));
		}
		replaceObjects(DataManager.ISCSI_IQN, list);
	}

	public void deleteIscsiIQN(IscsiIQN iqn) throws AgentException, EIException {
		eiOp(OP_DELETE, EIObject.ISCSI_IQN, iqn.getId() & 0xFFFFFFFFL, 0, null);
	}

	// (8) SAF-TE and peripheral devices.

	/* EI object types of the enclosure units, their elements and the elements' status */
	static final int SAFTE_UNIT = 0x191;

	static final int SAFTE_DEVICE = 0x192;

	static final int SAFTE_DEVICE_STATUS = 0x193;

	/**
	 * Reads the enclosure units, their elements and the elements' status anew into SAFTEDevices,
	 * which then holds the units the controller reports, each with its elements.
	 */
	public void initAllSAFTEDevices() throws AgentException, EIException {
		HashMap units = new HashMap();
		LinkedHashMap<SAFTEUnit, CopyOnWriteArrayList<SAFTEDevice>> devices = new LinkedHashMap<SAFTEUnit, CopyOnWriteArrayList<SAFTEDevice>>();
		ArrayList list = eiList(SAFTE_UNIT, 0);
		for (int i = 0; i < list.size(); i++) {
			byte[] rec = (byte[]) list.get(i);
			SAFTEUnit unit = new SAFTEUnit(this, rec, safteField(rec, SAFTE_UNIT, "safteUnit.def", "Descriptor"));
			units.put(Integer.valueOf(unit.descriptor), unit);
			devices.put(unit, new CopyOnWriteArrayList<SAFTEDevice>());
		}
		list = eiList(SAFTE_DEVICE, 0);
		for (int i = 0; i < list.size(); i++) {
			byte[] rec = (byte[]) list.get(i);
			SAFTEUnit unit = (SAFTEUnit) units.get(Integer.valueOf(safteField(rec, SAFTE_DEVICE, "safteDevice.def", "UnitDescriptor")));
			SAFTEDevice dev = new SAFTEDevice(this, rec, safteField(rec, SAFTE_DEVICE, "safteDevice.def", "Descriptor"), unit).getDevice();
			getDeviceStatus(dev);
			devices.get(unit).add(dev);
		}
		SAFTEDevices.clear();
		SAFTEDevices.putAll(devices);
	}

	/** A field of an enclosure record, read with the record's .def layout. */
	int safteField(byte[] rec, int type, String defFile, String field) {
		return new EIObject(rec, type, defFile, this).getIntValue(field);
	}

	/** Reads the status of every loaded enclosure element anew. */
	public void refreshAllSAFTEDevices() throws AgentException, EIException {
		for (CopyOnWriteArrayList<SAFTEDevice> devices : SAFTEDevices.values())
			for (SAFTEDevice dev : devices)
				getDeviceStatus(dev);
	}

	/**
	 * Reads the status of an enclosure element into it: its status bits and, for a sensor, the
	 * reading and the limits.
	 */
	public void getDeviceStatus(SAFTEDevice device) throws AgentException, EIException {
		byte[] data = eiGet(SAFTE_DEVICE_STATUS, device.safteUnit.descriptor, device.descriptor);
		if (data != null)
			device.parseStatus(data);
	}

	/**
	 * The cache backup module element of this controller or, with onRedundant, of the redundant
	 * one (a controller peripheral unit whose controller state has bit 1 set); null when none.
	 */
	public SAFTEDevice getCBMDevice(boolean onRedundant) {
		for (Map.Entry<SAFTEUnit, CopyOnWriteArrayList<SAFTEDevice>> e : SAFTEDevices.entrySet()) {
			SAFTEUnit unit = e.getKey();
			boolean redundant = unit.typeCode == SAFTECode.CONTROLLER_PERIPHERAL_DEVICE && ((unit.controllerState >> 1) & 0x01) == 0x01;
			if (redundant != onRedundant)
				continue;
			for (SAFTEDevice dev : e.getValue())
				if (dev.typeCode == SAFTECode.CBM)
					return dev;
		}
		return null;
	}

	public boolean isCBMDeviceExist() {
		return getCBMDevice(false) != null || getCBMDevice(true) != null;
	}

	/* how often the elements' status is read while someone asks for it (ms) */
	static final long SAFTE_POLL_PERIOD = 10000;

	/* the callers asking for the polling, by their numbers, and the thread that polls */
	final HashSet safteStatusPollers = new HashSet();

	Thread safteStatusPoller;

	/**
	 * Starts (poll true) or ends the request of one caller, known by magicNo, to keep the status
	 * of the enclosure elements current: while any request stands, a thread reads them all every
	 * SAFTE_POLL_PERIOD ms.
	 */
	public void setPollSafteDevicesStatus(long magicNo, boolean poll) {
		synchronized (safteStatusPollers) {
			if (poll)
				safteStatusPollers.add(Long.valueOf(magicNo));
			else
				safteStatusPollers.remove(Long.valueOf(magicNo));
			if (safteStatusPollers.isEmpty() || safteStatusPoller != null)
				return;
			safteStatusPoller = new Thread("SAF-TE status poll") {
				public void run() {
					pollSafteDevicesStatus();
				}
			};
			safteStatusPoller.setDaemon(true);
			safteStatusPoller.start();
		}
	}

	/** The polling thread: reads the elements' status until no request is left. */
	void pollSafteDevicesStatus() {
		while (true) {
			synchronized (safteStatusPollers) {
				if (safteStatusPollers.isEmpty()) {
					safteStatusPoller = null;
					return;
				}
			}
			try {
				refreshAllSAFTEDevices();
			} catch (Exception e) {
				Tool.printDebugMsg(e);
			}
			try {
				Thread.sleep(SAFTE_POLL_PERIOD);
			} catch (InterruptedException e) {
			}
		}
	}

	/*
	 * EI_OP operations on an element's status, which name the element by its descriptor (unique
	 * on the controller) in key1: set a configuration value; set bits of a mode value
	 */
	static final int OP_SAFTE_CONFIGURE = 4;

	static final int OP_SAFTE_CONFIGURE_MODE = 5;

	/**
	 * Sets a configuration value of the enclosure element descriptor. Type 1 is the element's own
	 * configuration, where index 1 is a sensor's low limit and 2 its high limit, in raw units;
	 * -1 disables the limit and -2 restores the default one. The element's status follows.
	 */
	public void setDeviceConfiguration(int type, int descriptor, int index, int value) throws AgentException, EIException {
		byte[] args = new byte[12];
		Tool.setValue(args, type, 0, 4);
		Tool.setValue(args, index, 4, 4);
		Tool.setValue(args, value, 8, 4);
		setSafteDeviceStatus(descriptor, eiOp(OP_SAFTE_CONFIGURE, SAFTE_DEVICE_STATUS, descriptor, 0, args));
	}

	/**
	 * Sets the bits of mask in a mode value of the enclosure element descriptor to those of value.
	 * Type 1 is the element's own configuration, where mode value 1 holds the control bits that
	 * its status shows (0x40: an LED off). The element's status follows.
	 */
	public void setDeviceConfigurationModeValue(int type, int descriptor, int index, int mask, int value) throws AgentException, EIException {
		byte[] args = new byte[16];
		Tool.setValue(args, type, 0, 4);
		Tool.setValue(args, index, 4, 4);
		Tool.setValue(args, mask, 8, 4);
		Tool.setValue(args, value, 12, 4);
		setSafteDeviceStatus(descriptor, eiOp(OP_SAFTE_CONFIGURE_MODE, SAFTE_DEVICE_STATUS, descriptor, 0, args));
	}

	/** Puts the status the controller returned after a configuration into the loaded element. */
	void setSafteDeviceStatus(int descriptor, ArrayList changed) {
		SAFTEDevice dev = findSafteDevice(descriptor);
		if (dev != null && !changed.isEmpty())
			dev.parseStatus((byte[]) changed.get(0));
	}

	/** The loaded enclosure element with this descriptor, or null. */
	SAFTEDevice findSafteDevice(int descriptor) {
		for (CopyOnWriteArrayList<SAFTEDevice> devices : SAFTEDevices.values())
			for (SAFTEDevice dev : devices)
				if (dev.descriptor == descriptor)
					return dev;
		return null;
	}

	/**
	 * The plane ID of the loaded middle plane element descriptor, which its status carries, up to
	 * the first NUL.
	 */
	public byte[] getDevicePlaneID(int descriptor) throws AgentException, EIException {
		byte[] data = eiGet(SAFTE_DEVICE_STATUS, findSafteDevice(descriptor).safteUnit.descriptor, descriptor);
		if (data == null)
			throw new EIException(EI_GET, "no status of enclosure element " + descriptor);
		byte[] id = new EIObject(data, SAFTE_DEVICE_STATUS, "safteDeviceStatus.def", this).getByteValue("PlaneID");
		int n = 0;
		while (n < id.length && id[n] != 0)
			n++;
		return Tool.getByte(id, 0, n);
	}

	/** The peripheral device status initPeripheralDevice read, or null before it ran. */
	public PeripheralDevice getPeripheralDeviceStatus() {
		return (PeripheralDevice) dataManager.getEIObject(DataManager.PERIPHERAL_DEVICE_STATUS);
	}

	// (9) Schedules and power saving.

	/* EI object types of the task table (its sequence number) and of the power saving value lists */
	static final int SCHEDULE_TABLE = 0x35;

	static final int POWER_SAVING_VALUE_LIST = 0x36;

	/* a power saving task's levels and destination types */
	static final int POWER_SAVING_IDLE = 3;

	static final int POWER_SAVING_SLEEP = 2;

	static final int DESTINATION_LOGICAL_DRIVES = 17;

	static final int DESTINATION_ALL_DRIVES = 18;

	/**
	 * The controller's scheduled tasks: element 0 is the task table's sequence number (an Integer,
	 * as getScheduledTaskSeqNumber gives it), the ScheduleDescriptors follow from element 1 on.
	 */
	public Vector getScheduledTaskList() throws AgentException, EIException {
		Vector tasks = new Vector();
		tasks.add(Integer.valueOf(getScheduledTaskSeqNumber()));
		ArrayList list = eiList(EIObject.SCHEDULE_DESCRIPTOR, 0);
		for (int i = 0; i < list.size(); i++)
			tasks.add(new ScheduleDescriptor((byte[]) list.get(i), this));
		return tasks;
	}

	/** The identifier the next task created gets; -1 when the controller can add none. */
	public int getScheduledTaskSeqNumber() throws AgentException, EIException {
		byte[] data = eiGet(SCHEDULE_TABLE, 0, 0);
		if (data == null)
			return -1;
		return new EIObject(data, SCHEDULE_TABLE, "scheduleTable.def", this).getIntValue("SequenceNumber");
	}

	/** Deletes a scheduled task, then reads the power saving settings anew. */
	public void clearScheduledTask(int identifier) throws AgentException, EIException {
		eiOp(OP_DELETE, EIObject.SCHEDULE_DESCRIPTOR, identifier, 0, null);
		initPowerSavingTaskParameter();
	}

	/**
	 * Creates a scheduled task from its record (task.source as scheduleDescriptor.def, or for a
	 * media scan mediaScanScheduleDescriptor.def, holds it). The controller gives the task its
	 * identifier, which is returned.
	 */
	public int addScheduledTask(ScheduleDescriptor task) throws AgentException, EIException {
		ArrayList created = eiOp(OP_CREATE, EIObject.SCHEDULE_DESCRIPTOR, 0, 0, task.source);
		return new ScheduleDescriptor((byte[]) created.get(0), this).getIdentifier();
	}

	/**
	 * Deletes one power saving task with a logical drive that is gone. Returns true when there was
	 * none left to delete, so a caller repeats it until it returns true.
	 */
	public boolean clearInvalidPowerSavingScheduledTask() throws AgentException, EIException {
		Vector tasks = getScheduledTaskList();
		for (int i = 1; i < tasks.size(); i++) {
			ScheduleDescriptor task = (ScheduleDescriptor) tasks.get(i);
			if (!ScheduleDescriptor.POWER_SAVING.equalsIgnoreCase(task.getIdentifierString())
					|| task.getIntValue("DestinationIdentifierType") != DESTINATION_LOGICAL_DRIVES)
				continue;
			int[] lds = powerSavingDestinations(task);
			for (int j = 0; j < lds.length; j++)
				if (getLDObject(lds[j]) == null) {
					clearScheduledTask(task.getIdentifier());
					return false;
				}
		}
		return true;
	}

	/**
	 * Reads the power saving tasks into the settings they make: the idle and sleep tasks of all
	 * drives into the powerSavingGlobal* fields, those of logical drives into their LogicalDrive
	 * objects. Without a task the identifier is -1 and the time index 0.
	 */
	public void initPowerSavingTaskParameter() throws AgentException, EIException {
		Vector tasks = getScheduledTaskList();
		powerSavingGlobalIdleIdentifier = -1;
		powerSavingGlobalIdleTimeIndex = 0;
		powerSavingGlobalSleepIdentifier = -1;
		powerSavingGlobalSleepTimeIndex = 0;
		ArrayList lds = dataManager.getEIObjects(DataManager.LOGICAL_DRIVES);
		for (int i = 0; i < lds.size(); i++) {
			LogicalDrive ld = (LogicalDrive) lds.get(i);
			ld.setPowerSavingIdleIdentifier(-1);
			ld.setPowerSavingIdleTimeIndex(0);
			ld.setPowerSavingSleepIdentifier(-1);
			ld.setPowerSavingSleepTimeIndex(0);
		}
		for (int i = 1; i < tasks.size(); i++) {
			ScheduleDescriptor task = (ScheduleDescriptor) tasks.get(i);
			if (!ScheduleDescriptor.POWER_SAVING.equalsIgnoreCase(task.getIdentifierString()))
				continue;
			int level = task.getIntValue("PowerSavingLevel");
			int index = task.getIntValue("PowerSavingTimeIndex");
			int destination = task.getIntValue("DestinationIdentifierType");
			if (destination == DESTINATION_ALL_DRIVES) {
				if (level == POWER_SAVING_IDLE) {
					powerSavingGlobalIdleIdentifier = task.getIdentifier();
					powerSavingGlobalIdleTimeIndex = index;
				} else if (level == POWER_SAVING_SLEEP) {
					powerSavingGlobalSleepIdentifier = task.getIdentifier();
					powerSavingGlobalSleepTimeIndex = index;
				}
			} else if (destination == DESTINATION_LOGICAL_DRIVES) {
				int[] ids = powerSavingDestinations(task);
				for (int j = 0; j < ids.length; j++) {
					LogicalDrive ld = getLDObject(ids[j]);
					if (ld == null)
						continue;
					if (level == POWER_SAVING_IDLE) {
						ld.setPowerSavingIdleIdentifier(task.getIdentifier());
						ld.setPowerSavingIdleTimeIndex(index);
					} else if (level == POWER_SAVING_SLEEP) {
						ld.setPowerSavingSleepIdentifier(task.getIdentifier());
						ld.setPowerSavingSleepTimeIndex(index);
					}
				}
			}
		}
	}

	/** The destination ids a power saving task lists. */
	static int[] powerSavingDestinations(ScheduleDescriptor task) {
		int[] ids = new int[task.getIntValue("NumberOfDestinations")];
		for (int i = 0; i < ids.length; i++)
			ids[i] = task.getIntValue("Destination", 4 * i);
		return ids;
	}

	/**
	 * The valid times of a power saving level (page 0x0F, field 2 idle or 3 sleep): the base
	 * index, the default index, the number of times, then the times in seconds (0: disabled). A
	 * controller without power saving has no such list: EIException.
	 */
	public int[] getPowerSavingValueList(int page, int field) throws AgentException, EIException {
		byte[] data = eiGet(POWER_SAVING_VALUE_LIST, page, field);
		if (data == null)
			throw new EIException(EI_GET, "no power saving value list " + page + "," + field);
		EIObject list = new EIObject(data, POWER_SAVING_VALUE_LIST, "powerSavingValueList.def", this);
		int[] values = new int[3 + list.getIntValue("NumberOfValue")];
		values[0] = list.getIntValue("BaseIndex");
		values[1] = list.getIntValue("DefaultIndex");
		values[2] = values.length - 3;
		for (int i = 3; i < values.length; i++)
			values[i] = list.getIntValue("Value0", 4 * (i - 3));
		return values;
	}

	/**
	 * Creates a power saving task: the drives of destinationType (18 all drives, 17 the logical
	 * drives listed in destinations) go to level (3 idle, 2 sleep) after the time at timeIndex in
	 * that level's value list; mode is the task's mode. The controller gives the task its
	 * identifier. Then the power saving settings are read anew.
	 */
	public void setPowerSaving(int mode, int level, int timeIndex, int destinationType, int[] destinations) throws AgentException, EIException {
		ScheduleDescriptor task = new ScheduleDescriptor(null, this);
		int at = task.getKeyValue("Destination", 0);
		task.source = new byte[at + 4 * Math.max(1, destinations.length)];
		task.setValueOnSource("Mode", mode);
		task.setValueOnSource("IdentifierString", Arrays.copyOf(ScheduleDescriptor.POWER_SAVING.getBytes(), task.getKeyValue("IdentifierString", 1)));
		task.setValueOnSource("DestinationIdentifierType", destinationType);
		task.setValueOnSource("PowerSavingLevel", level);
		task.setValueOnSource("PowerSavingTimeIndex", timeIndex);
		task.setValueOnSource("NumberOfDestinations", destinations.length);
		for (int i = 0; i < destinations.length; i++)
			Tool.setValue(task.source, destinations[i], at + 4 * i, 4);
		eiOp(OP_CREATE, EIObject.SCHEDULE_DESCRIPTOR, 0, 0, task.source);
		initPowerSavingTaskParameter();
	}

	/** The backup schedules of a BAS (BackupSchedule), from its backup schedule attribute. */
	public ArrayList getBackupSchedule(BAS bas) throws AgentException, EIException {
		return decodeBackupSchedules(getDataServiceAttribute(bas, dataServiceCode.DataService_Key_BAS_Backup_Schedule));
	}

	/**
	 * Writes the backup schedules of a BAS (bas.backups); the controller gives a new schedule
	 * its uid, so bas.backups is read back afterwards.
	 */
	public void setBackupSchedule(BAS bas) throws AgentException, EIException {
		setDataServiceObjectLabel(bas, dataServiceCode.DataService_Key_BAS_Backup_Schedule, encodeBackupSchedules(bas.backups));
		ArrayList l = getBackupSchedule(bas);
		bas.backups.clear();
		bas.backups.addAll(l);
	}

	/*
	 * The backup schedule attribute: schedules separated by ';', each "uid:type/threshold,..."
	 * (uid 0 for a new one; type 0 purges images older than threshold seconds, 1 keeps the
	 * threshold newest).
	 */
	static String encodeBackupSchedules(List schedules) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < schedules.size(); i++) {
			BackupSchedule s = (BackupSchedule) schedules.get(i);
			if (i > 0)
				sb.append(';');
			sb.append(s.uid).append(':');
			for (int k = 0; s.purgeType != null && k < s.purgeType.length; k++)
				sb.append(k > 0 ? "," : "").append(s.purgeType[k]).append('/').append(s.purgeThres[k]);
		}
		return sb.toString();
	}

	static ArrayList decodeBackupSchedules(String value) {
		ArrayList l = new ArrayList();
		if (value == null || value.length() == 0)
			return l;
		String[] schedules = value.split("[;]");
		for (int i = 0; i < schedules.length; i++) {
			String[] parts = schedules[i].split("[:]", 2);
			BackupSchedule s = BackupSchedule.createEmpty();
			s.uid = Integer.parseInt(parts[0].trim());
			String[] rules = parts.length > 1 && parts[1].length() > 0 ? parts[1].split("[,]") : new String[0];
			s.purgeType = new int[rules.length];
			s.purgeThres = new int[rules.length];
			for (int k = 0; k < rules.length; k++) {
				String[] r = rules[k].split("[/]");
				s.purgeType[k] = Integer.parseInt(r[0].trim());
				s.purgeThres[k] = Integer.parseInt(r[1].trim());
			}
			l.add(s);
		}
		return l;
	}

	// (10) Miscellaneous system functions.
	/*
	 * The misc function (EI fn 0x08): the sub-operation at [4], its parameters from [8]. Agent
	 * sends sub-operations 0x02, 0x03, 0x13, 0x21, 0x14 (with [8] 0 or 2) and 0x84 (with [8]
	 * 0x21) as reads; the others need the lock.
	 */
	public static final int EI_MISC = 0x08;

	/* system control: [8-11] what (MISC_SYSTEM_*), [12-15] its parameter */
	static final int MISC_SYSTEM = 0x01;

	static final int MISC_SYSTEM_MUTE_BEEPER = 1, MISC_SYSTEM_FLUSH_CACHE = 2, MISC_SYSTEM_RESET_SHUTDOWN = 3,
			MISC_SYSTEM_FACTORY_DEFAULT = 5;

	public void miscMuteBeeper() throws AgentException, EIException {
		ei(misc(MISC_SYSTEM, new int[] { MISC_SYSTEM_MUTE_BEEPER, 0 }, null));
	}

	/** flags: the cache pools to flush (see SystemFunction.FlushCache). */
	public void miscFlushCache(int flags) throws AgentException, EIException {
		ei(misc(MISC_SYSTEM, new int[] { MISC_SYSTEM_FLUSH_CACHE, flags }, null));
	}

	/*
	 * what miscResetShutdownController does: reset the controller, shut it down, or read the
	 * shutdown state (0 no shutdown issued, 1 busy with another, 2 in progress, 3 complete)
	 */
	public static final int CONTROLLER_RESET = 1, CONTROLLER_SHUTDOWN = 2, CONTROLLER_SHUTDOWN_STATE = 4;

	/** Resets, shuts down or engages the controller ctrlID names; returns the controller's result. */
	public int miscResetShutdownController(int ctrlID) throws AgentException, EIException {
		return Tool.getInt(ei(misc(MISC_SYSTEM, new int[] { MISC_SYSTEM_RESET_SHUTDOWN, ctrlID }, null)), 0, 4);
	}

	/** flags: what to reset (see SystemFunction.RestoreFactoryDefault). */
	public void miscRestoreFactoryDefault(int flags) throws AgentException, EIException {
		ei(misc(MISC_SYSTEM, new int[] { MISC_SYSTEM_FACTORY_DEFAULT, flags }, null));
	}

	/* the controller raw data (a short core dump): its length ([0-3]), and the data */
	static final int MISC_RAW_DATA_LENGTH = 0x02, MISC_RAW_DATA = 0x03;

	public int miscGetControllerRawDataLength(int ctrlID) throws AgentException, EIException {
		return Tool.getInt(ei(misc(MISC_RAW_DATA_LENGTH, new int[] { ctrlID }, null)), 0, 4);
	}

	public byte[] miscGetControllerRawData(int ctrlID) throws AgentException, EIException {
		return ei(misc(MISC_RAW_DATA, new int[] { ctrlID }, null));
	}

	/*
	 * Firmware download: the first record ([8-11] address, [12-15] length, [16-19] sections),
	 * then the data records ([8-11] sequence number, [12-15] sections, [16-19] data length, the
	 * data). Each reply: [0-3] the next sequence number, [4-7] the bytes received so far.
	 */
	static final int MISC_FIRMWARE_FIRST = 0x10, MISC_FIRMWARE_RECORD = 0x11;

	public int[] miscDownloadFirmwareFirstRecord(int addr, int len, int numSects) throws AgentException, EIException {
		return ints(ei(misc(MISC_FIRMWARE_FIRST, new int[] { addr, len, numSects }, null)));
	}

	public int[] miscDownloadFirmwareSubsequentRecord(byte[] data, int seqNum, int numSects) throws AgentException, EIException {
		return ints(ei(misc(MISC_FIRMWARE_RECORD, new int[] { seqNum, numSects, data.length }, data)));
	}

	/*
	 * Configuration download (into the controller): start ([8-11] the length), then records as
	 * for the firmware; save/restore ([8-11] total length, [12-15] 1 restore the configuration
	 * downloaded / 0 save the current one, [16-19] sections), reply [0-3] status, [4-7] length.
	 * Upload (from the controller, reads): start (reply [0-3] the length), then record recNum of
	 * section sectIndex ([8-11], [12-15]).
	 */
	static final int MISC_CFG_DOWNLOAD_INIT = 0x18, MISC_CFG_DOWNLOAD_RECORD = 0x19, MISC_CFG_SAVE_RESTORE = 0x1A,
			MISC_CFG_UPLOAD_INIT = 0x13, MISC_CFG_UPLOAD_RECORD = 0x21;

	public void miscInitDownloadCfgData(int sectionLength) throws AgentException, EIException {
		ei(misc(MISC_CFG_DOWNLOAD_INIT, new int[] { sectionLength }, null));
	}

	public int[] miscDownloadCfgDataRecord(byte[] data, int seqNum, int numSects) throws AgentException, EIException {
		return ints(ei(misc(MISC_CFG_DOWNLOAD_RECORD, new int[] { seqNum, numSects, data.length }, data)));
	}

	public int miscInitUploadCfgData() throws AgentException, EIException {
		return Tool.getInt(ei(misc(MISC_CFG_UPLOAD_INIT, new int[] { 0 }, null)), 0, 4);
	}

	public byte[] miscGetUploadCfgDataRecord(int recNum, int sectIndex) throws AgentException, EIException {
		return ei(misc(MISC_CFG_UPLOAD_RECORD, new int[] { recNum, sectIndex }, null));
	}

	public int[] miscSaveRestoreCfgData(int totalSectLen, boolean isRestore, int numSects) throws AgentException, EIException {
		return ints(ei(misc(MISC_CFG_SAVE_RESTORE, new int[] { totalSectLen, isRestore ? 1 : 0, numSects }, null)));
	}

	/*
	 * Days left of a licence (a read): [8-11] 0x21, [12-15] the licence (MISC_LICENCE_*); reply
	 * [0-3] 1 when installed, [4-7] the days as PAGE110 gives them (65535 none).
	 */
	static final int MISC_LICENCE = 0x84, MISC_LICENCE_DAYS = 0x21;

	static final int MISC_LICENCE_DATA_SERVICE = 1, MISC_LICENCE_MPIO = 2, MISC_LICENCE_VOLUME_COPY = 3;

	/** int[] {1 installed / 0 not, days left}. */
	public Object miscGetDataServiceLicenseRemainingDays() throws AgentException, EIException {
		return licenceDays(MISC_LICENCE_DATA_SERVICE, "DataServicesSupportLevel");
	}

	public Object miscGetMPIOLicenseRemainingDays() throws AgentException, EIException {
		return licenceDays(MISC_LICENCE_MPIO, "EonpathSupportLevel");
	}

	public Object miscGetVolCopyLicenseRemainingDays() throws AgentException, EIException {
		return licenceDays(MISC_LICENCE_VOLUME_COPY, "VolumeCopySplitMirrorSupportLevel");
	}

	/*
	 * A licence's days as the controller answers them; the demo's unconnected device answers
	 * from its page (1,10), as a controller does.
	 */
	private Object licenceDays(int licence, String licenceType) throws AgentException, EIException {
		if (agent == null)
			return new int[] { licensed(licenceType) ? 1 : 0, expireDay(licenceType) };
		return ints(ei(misc(MISC_LICENCE, new int[] { MISC_LICENCE_DAYS, licence }, null)));
	}

	/* reply data as 4-byte ints */
	static int[] ints(byte[] d) {
		int[] v = new int[d.length / 4];
		for (int i = 0; i < v.length; i++)
			v[i] = Tool.getInt(d, 4 * i, 4);
		return v;
	}

	// (11) Licences and capability queries.
	/*
	 * Licences and limits come from page (1,10) (PAGE110); a support level of 0 is "not
	 * licensed", and the expire days read 65535 ("not available") then. The firmware
	 * capabilities come from the feature bits of page (0,0).
	 */
	public boolean isSupportNewLicenseType() {
		return getPage110().isNewLicenseType();
	}

	/** Days left of a licence type ("DataServicesSupportLevel", "RemoteReplicationSupport", ...), read anew. */
	public int getDataServiceExpiredDayByLicenceType(String licenceType) throws AgentException, EIException {
		return ((PAGE110) refreshEIObjectData(getPage110())).getExpireDay(licenceType);
	}

	/** Support level of a licence type; 0 = not licensed. */
	public int getDataServiceSupportLevelByLicenceType(String licenceType) {
		return getPage110().getSupportLevel(licenceType);
	}

	private boolean licensed(String licenceType) {
		return getPage110().getSupportLevel(licenceType) > 0;
	}

	private int expireDay(String licenceType) {
		return getPage110().getExpireDay(licenceType);
	}

	private boolean remoteMode(int mode) {
		return licensed("RemoteReplicationSupport") && (getPage110().getIntValue("RemoteReplicationModes") & mode) != 0;
	}

	public boolean isSnapshotSupport() {
		return licensed("DataServicesSupportLevel");
	}

	public int getSnapshotExpireDay() {
		return expireDay("DataServicesSupportLevel");
	}

	public boolean isVolCopySupport() {
		return (getPage110().getSupportLevel("VolumeCopySplitMirrorSupportLevel") & 0x01) != 0;
	}

	/** True when the firmware's EI has the volume copy functions (licensed or not). */
	public boolean isVolCopySupported_EI() {
		return getPage00().hasFeature(FEATURE_VOLUME_COPY_EI);
	}

	public boolean isVolMirrorSupport() {
		return (getPage110().getSupportLevel("VolumeCopySplitMirrorSupportLevel") & 0x02) != 0;
	}

	public int getVolCopyMirrorExpireDay() {
		return expireDay("VolumeCopySplitMirrorSupportLevel");
	}

	public boolean isRemoteSyncSupport() {
		return remoteMode(0x01);
	}

	public boolean isRemoteAsyncSupport() {
		return remoteMode(0x02);
	}

	public boolean isAsyncCompressionSupport() {
		return remoteMode(0x04);
	}

	public int getRemoteReplicationExpireDay() {
		return expireDay("RemoteReplicationSupport");
	}

	public boolean isThinProvisionSupport() {
		return licensed("ThinProvisionSupportLevel");
	}

	public int getThinProvisionExpireDay() {
		return expireDay("ThinProvisionSupportLevel");
	}

	public boolean isStorageTieringSupport() {
		return licensed("StorageTieringSupportLevel");
	}

	public int getStorageTieringExpireDay() {
		return expireDay("StorageTieringSupportLevel");
	}

	/** Virtual volumes over several systems: virtual volume support level 2. */
	public boolean isMultiSystemVirtualVolumeSupport() {
		return getPage110().getSupportLevel("VirtualVolumeSupportLevel") >= 2;
	}

	public int getVirtualVolumeExpireDay() {
		return expireDay("VirtualVolumeSupportLevel");
	}

	public boolean isDataDeduplicationSupport() {
		return licensed("DataDeduplicationSupportLevel");
	}

	public int getDataDeduplicationExpireDay() {
		return expireDay("DataDeduplicationSupportLevel");
	}

	/** The multipath (MPIO) licence. */
	public boolean isEonpathSupport() {
		return licensed("EonpathSupportLevel");
	}

	public int getEonpathExpireDay() {
		return expireDay("EonpathSupportLevel");
	}

	public boolean isJBODSupport() {
		return licensed("JBODSupportLevel");
	}

	public int getJBODExpireDay() {
		return expireDay("JBODSupportLevel");
	}

	public boolean isSupportDataServStatistics() {
		return getPage00().hasFeature(FEATURE_DS_STATISTICS);
	}

	public boolean supportLGHostOnlining() {
		return getPage00().hasFeature(FEATURE_LG_HOST_ONLINING);
	}

	public boolean supportMultipleAttributes() {
		return getPage00().hasFeature(FEATURE_MULTIPLE_ATTRIBUTES);
	}

	public boolean supportPartitionName() {
		return getPage00().hasFeature(FEATURE_PARTITION_NAME);
	}

	public boolean supportRemoteAsyncCompress() {
		return getPage00().hasFeature(FEATURE_ASYNC_COMPRESS);
	}

	public boolean supportTiering() {
		return getPage00().hasFeature(FEATURE_TIERING);
	}

	public int maxJBODCount() {
		return getPage110().getLimit("MaxJBODCount");
	}

	public int maxScaleOutCount() {
		return getPage110().getLimit("MaxScaleOutCount");
	}

	public int maxSnapshotCountPerPool() {
		return getPage110().getLimit("MaxSnapshotCountPerPool");
	}

	public int maxSnapshotCountPerVolume() {
		return getPage110().getLimit("MaxSnapshotCountPerVolume");
	}

	public int maxVolCopyCountPerPool() {
		return getPage110().getLimit("MaxVolCopyCountPerPool");
	}

	public int maxVolCopyCountPerVolume() {
		return getPage110().getLimit("MaxVolCopyCountPerVolume");
	}

	public int maxVolMirrorCountPerPool() {
		return getPage110().getLimit("MaxVolMirrorCountPerPool");
	}

	public int maxVolMirrorCountPerVolume() {
		return getPage110().getLimit("MaxVolMirrorCountPerVolume");
	}

	public int maxRemoteSyncPairCountPerPool() {
		return getPage110().getLimit("MaxRemoteSyncPairCountPerPool");
	}

	public int maxRemoteSyncPairCountPerVolume() {
		return getPage110().getLimit("MaxRemoteSyncPairCountPerVolume");
	}

	public int maxRemoteAsyncPairCountPerPool() {
		return getPage110().getLimit("MaxRemoteAsyncPairCountPerPool");
	}

	public int maxRemoteAsyncPairCountPerVolume() {
		return getPage110().getLimit("MaxRemoteAsyncPairCountPerVolume");
	}

	public int getMaxBATPerBAS() {
		return getPage110().getLimit("MaxBATPerBAS");
	}

	public int getMaxConcurrentPairOfAPool() {
		return getPage110().getLimit("MaxConcurrentPairOfAPool");
	}

	public int getMaxSnapshotImagesInAPool() {
		return getPage110().getLimit("MaxSnapshotImagesInAPool");
	}

	public int getMaxSourceVolumeInAPoolForReplication() {
		return getPage110().getLimit("MaxSourceVolumeInAPoolForReplication");
	}

	public int getMaxVolumeInAPool() {
		return getPage110().getLimit("MaxVolumeInAPool");
	}

	// (12) Data service: SAS, BAS, BAT, SMS, SMP and media extents.

	/*
	 * The data-service operations go through the controller's data-service object interface: an
	 * EI command of function EI_PAGE with [6-7] = (1, 2) whose parameters are a CreateDataServiceCmd
	 * payload. The payload starts with the interface's code (getObjIdentifierKnow), then a list
	 * header whose byte 4 is the sub-operation (dataServiceCode: 0x11 get object, 0x12 set
	 * parameters, 0x13/0x14 get/set attributes, 0x15/0x16 get/set statistics, 0x21/0x22/0x23
	 * create/delete/extend, 0x25 activate, 0xA1/0xA2 create/delete pair, 0xAA delete several) and
	 * byte 5 the object type (dataServiceCode.OBJ_*). Agent.needLock sends the changing ones as
	 * writes. Replies (from the reply data): create, extend, activate, delete and set-parameter
	 * give the records of the objects made or changed (count, then length and bytes of each, as
	 * records() reads), in the order each member below names; get object gives the identifier
	 * it was asked with, then the record; get attributes gives u32 generation number, u16 count,
	 * then per value u16 name length, name, u16 value length, value, u16 value id; set attributes
	 * gives the new generation number; get statistics gives the output parameters
	 * (VirtualVolume_GetStatistics_OutputData); delete several gives u32 percent complete.
	 * The media extent access service (objInterfaceIdCode_mediaExtentAccess) answers list 1 with
	 * the records of the media extent ids, list 2 with the parameter record of one id and list 3
	 * with the records of the extended host information of one id (after a set or unset too).
	 */

	/* builder of the data-service payloads */
	CreateDataServiceCmd dsCmd = new CreateDataServiceCmd();

	/* set by a page write whose change needs a controller reset; read by getAndClearShouldResetFlag */
	boolean shouldResetFlag = false;

	/* operations of a mirror pair, sent as set-parameter (0x12) on an SMP: u32 operation, u32 flags, u64 uid */
	static final int SMP_OP_START_SYNC = 1;

	static final int SMP_OP_START_ASYNC = 2;

	static final int SMP_OP_START_COPY = 3;

	static final int SMP_OP_MIRROR_THEN_SPLIT = 4;

	static final int SMP_OP_SYNC_SPLIT_EXISTING = 5;

	static final int SMP_OP_SYNC_EXISTING = 6;

	static final int SMP_OP_SYNC_CONTINUE_EXISTING = 7;

	static final int SMP_OP_ASYNC_EXISTING = 8;

	static final int SMP_OP_ASYNC_CONTINUE_EXISTING = 9;

	static final int SMP_OP_SPLIT = 10;

	static final int SMP_OP_PAUSE = 11;

	static final int SMP_OP_CONTINUE = 12;

	static final int SMP_OP_SWITCH = 13;

	/* flag of SMP_OP_START_SYNC, SMP_OP_START_COPY and SMP_OP_MIRROR_THEN_SPLIT */
	static final int SMP_FLAG_OPTION = 1;

	/* the list a value of DataManager keeps, by EI object type */
	static int listCodeOf(int eiType) {
		switch (eiType) {
		case EIObject.DATA_SERVICE_SAS:
			return DataManager.SASs;
		case EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT:
			return DataManager.SAS_MEs;
		case EIObject.DATA_SERVICE_BAS:
			return DataManager.BASs;
		case EIObject.DATA_SERVICE_BAT:
			return DataManager.BATs;
		case EIObject.DATA_SERVICE_SMS:
			return DataManager.SMSs;
		}
		return DataManager.SMPs;
	}

	/* offset of an object's own uid in its record */
	static int uidOffset(int eiType) {
		switch (eiType) {
		case EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT:
			return 8;
		case EIObject.DATA_SERVICE_BAS:
		case EIObject.DATA_SERVICE_SMS:
			return 20;
		case EIObject.DATA_SERVICE_BAT:
			return 16;
		case EIObject.DATA_SERVICE_SMP:
			return 24;
		}
		return 0;
	}

	/* the uid of the object an object hangs under (the BAS of a BAT, else the SAS) */
	static long parentOf(EIObject o) {
		if (o instanceof BAT)
			return ((BAT) o).getBASUid();
		if (o instanceof BAS)
			return ((BAS) o).getSASUid();
		if (o instanceof SASMediaExtent)
			return ((SASMediaExtent) o).getSASUid();
		if (o instanceof SMS)
			return ((SMS) o).getSASUid();
		if (o instanceof SMP)
			return ((SMP) o).getSASUid();
		return 0;
	}

	/** The object of type eiType with this uid in dataManager, or null. */
	EIObject findObject(int eiType, long uid) {
		ArrayList list = dataManager.getEIObjects(listCodeOf(eiType));
		Object[] all;
		synchronized (list) {
			all = list.toArray();
		}
		for (int i = 0; i < all.length; i++) {
			EIObject o = (EIObject) all[i];
			if (Tool.getLong(o.source, uidOffset(eiType), 8) == uid)
				return o;
		}
		return null;
	}

	/** A new object of type eiType from its record; parent is the SAS uid when known. */
	EIObject buildObject(int eiType, byte[] rec, long parent) throws AgentException, EIException {
		if (parent == 0)
			parent = Tool.getLong(rec, 0, 8);
		switch (eiType) {
		case EIObject.DATA_SERVICE_SAS:
			return new SAS(rec, this);
		case EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT:
			return new SASMediaExtent(rec, this);
		case EIObject.DATA_SERVICE_BAS:
			return new BAS(rec, parent, this);
		case EIObject.DATA_SERVICE_BAT:
			return new BAT(rec, this);
		case EIObject.DATA_SERVICE_SMS:
			return new SMS(rec, parent, this);
		}
		return new SMP(rec, this);
	}

	/** Puts a new record into an object and maps it again (with its attributes when asked). */
	void remapObject(EIObject o, byte[] rec, boolean withAttributes) throws AgentException, EIException {
		o.source = rec;
		if (o instanceof SAS)
			((SAS) o).mapping(withAttributes);
		else if (o instanceof SASMediaExtent)
			((SASMediaExtent) o).mapping();
		else if (o instanceof BAS)
			((BAS) o).mapping(withAttributes);
		else if (o instanceof BAT)
			((BAT) o).mapping(withAttributes);
		else if (o instanceof SMS)
			((SMS) o).mapping();
		else if (o instanceof SMP)
			((SMP) o).mapping(withAttributes);
	}

	/** Adds an object to its list, in place of the one with the same uid if there is one. */
	void putObject(int eiType, EIObject o) {
		ArrayList list = dataManager.getEIObjects(listCodeOf(eiType));
		long uid = Tool.getLong(o.source, uidOffset(eiType), 8);
		synchronized (list) {
			for (int i = 0; i < list.size(); i++)
				if (Tool.getLong(((EIObject) list.get(i)).source, uidOffset(eiType), 8) == uid) {
					list.set(i, o);
					return;
				}
			list.add(o);
		}
	}

	/** Drops the object of type eiType with this uid from its list. */
	void dropObject(int eiType, long uid) {
		ArrayList list = dataManager.getEIObjects(listCodeOf(eiType));
		synchronized (list) {
			for (Iterator it = list.iterator(); it.hasNext();)
				if (Tool.getLong(((EIObject) it.next()).source, uidOffset(eiType), 8) == uid)
					it.remove();
		}
	}

	/** Updates an object known by uid from a record, or builds and adds it; returns it. */
	EIObject absorb(int eiType, byte[] rec, boolean withAttributes) throws AgentException, EIException {
		EIObject o = findObject(eiType, Tool.getLong(rec, uidOffset(eiType), 8));
		if (o != null)
			remapObject(o, rec, withAttributes);
		else {
			o = buildObject(eiType, rec, 0);
			putObject(eiType, o);
		}
		return o;
	}

	/**
	 * Brings the list of eiType in line with the records the controller listed under parent (all
	 * when parent is 0): known objects take their new record, new ones are built, and those of the
	 * same parent the controller no longer has are dropped.
	 */
	void mergeObjects(int eiType, long parent, ArrayList recs, boolean withAttributes) throws AgentException, EIException {
		LinkedHashMap fresh = new LinkedHashMap();
		for (int i = 0; i < recs.size(); i++) {
			byte[] rec = (byte[]) recs.get(i);
			long uid = Tool.getLong(rec, uidOffset(eiType), 8);
			EIObject o = findObject(eiType, uid);
			if (o != null)
				remapObject(o, rec, withAttributes);
			else
				o = buildObject(eiType, rec, eiType == EIObject.DATA_SERVICE_BAT ? 0 : parent);
			fresh.put(Long.valueOf(uid), o);
		}
		ArrayList list = dataManager.getEIObjects(listCodeOf(eiType));
		synchronized (list) {
			for (int i = list.size() - 1; i >= 0; i--) {
				EIObject o = (EIObject) list.get(i);
				Long uid = Long.valueOf(Tool.getLong(o.source, uidOffset(eiType), 8));
				if (fresh.containsKey(uid))
					list.set(i, fresh.remove(uid));
				else if (parent == 0 || parentOf(o) == parent)
					list.remove(i);
			}
			list.addAll(fresh.values());
		}
	}

	/** The objects of dataManager list listCode, copied. */
	ArrayList objects(int listCode) {
		ArrayList list = dataManager.getEIObjects(listCode);
		synchronized (list) {
			return new ArrayList(list);
		}
	}

	/** The first 4 bytes of a data-service command; registers the interface when not yet done. */
	byte[] dsPrefix() throws AgentException, EIException {
		if (objInterfaceIdCode == 0)
			initObjInterfaceIdentifierCode();
		return dsCmd.getObjIdentifierKnow(objInterfaceIdCode);
	}

	/** The first 4 bytes of a media extent access command. */
	byte[] mePrefix() throws AgentException, EIException {
		if (objInterfaceIdCode_mediaExtentAccess == 0)
			initObjInterfaceIdentifierCode();
		return dsCmd.getObjIdentifierKnow(objInterfaceIdCode_mediaExtentAccess);
	}

	/** Sends a data-service object interface command; returns the data of its reply. */
	byte[] objectInterface(byte[] payload) throws AgentException, EIException {
		byte[] cmd = new byte[8 + payload.length];
		cmd[1] = 0x01;
		Tool.setValue(cmd, EI_PAGE, 2, 2);
		cmd[6] = 1;
		cmd[7] = 2;
		System.arraycopy(payload, 0, cmd, 8, payload.length);
		return ei(cmd);
	}

	/** Sends a data-service command whose reply is a list of records. */
	ArrayList dsRecords(byte[] payload) throws AgentException, EIException {
		return records(objectInterface(payload));
	}

	/** The record of a data-service object, read with EI_GET; an unknown one is an EI error. */
	byte[] dsRecord(int eiType, long uid) throws AgentException, EIException {
		byte[] rec = eiGet(eiType, uid, 0);
		if (rec == null)
			throw new EIException(EI_GET, "no object 0x" + Long.toHexString(uid) + " of type 0x" + Integer.toHexString(eiType));
		return rec;
	}

	/**
	 * The identifier of an object for the builders: {object type, SAS uid, ME uid, BAS/SMS uid,
	 * BAT/SMP uid}. An SMP is named by its source SMS (source true) or its destination SMS.
	 */
	static long[] dsId(EIObject o, boolean source) {
		if (o instanceof SAS)
			return new long[] { dataServiceCode.OBJ_SAS, ((SAS) o).getSASUid(), 0, 0, 0 };
		if (o instanceof SASMediaExtent)
			return new long[] { dataServiceCode.OBJ_ME, ((SASMediaExtent) o).getSASUid(), ((SASMediaExtent) o).getMediaExtentUid(), 0, 0 };
		if (o instanceof BAS)
			return new long[] { dataServiceCode.OBJ_BAS, ((BAS) o).getSASUid(), 0, ((BAS) o).getBASUid(), 0 };
		if (o instanceof BAT)
			return new long[] { dataServiceCode.OBJ_BAT, ((BAT) o).getSASUid(), 0, ((BAT) o).getBASUid(), ((BAT) o).getBATUid() };
		if (o instanceof SMS)
			return new long[] { dataServiceCode.OBJ_SMS, ((SMS) o).getSASUid(), 0, ((SMS) o).getSMSUid(), 0 };
		SMP smp = (SMP) o;
		return new long[] { dataServiceCode.OBJ_SMP, smp.getSASUid(), 0, source ? smp.getSrcSMSUid() : smp.getDstSMSUid(), smp.getSMPUid() };
	}

	/** The values of a get-attributes reply: {name, value bytes, Integer id}; keeps the generation number. */
	ArrayList attrEntries(byte[] data) {
		ArrayList l = new ArrayList();
		DSAttrGenNum = Tool.getInt(data, 0, 4);
		int count = Tool.getInt(data, 4, 2);
		int at = 6;
		for (int i = 0; i < count; i++) {
			int n = Tool.getInt(data, at, 2);
			String name = new String(Tool.getByte(data, at + 2, n));
			at += 2 + n;
			n = Tool.getInt(data, at, 2);
			byte[] value = Tool.getByte(data, at + 2, n);
			at += 2 + n;
			l.add(new Object[] { name, value, Integer.valueOf(Tool.getInt(data, at, 2)) });
			at += 2;
		}
		return l;
	}

	/** An attribute value as text, up to its first NUL. */
	static String attrText(byte[] value) {
		int n = 0;
		while (n < value.length && value[n] != 0)
			n++;
		return new String(value, 0, n);
	}

	/** The values of one attribute of an object (one get-attribute command). */
	ArrayList attrValues(long[] id, String key) throws AgentException, EIException {
		ArrayList entries = attrEntries(objectInterface(dsCmd.getObjAttribute(dsPrefix(), (int) id[0], id[1], id[2], id[3], id[4], key)));
		ArrayList values = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			Object[] e = (Object[]) entries.get(i);
			if (key.equals(e[0]))
				values.add(e[1]);
		}
		return values;
	}

	/** One attribute as text ("" when the object has none; several values joined by ';'). */
	String attrString(long[] id, String key) throws AgentException, EIException {
		ArrayList values = attrValues(id, key);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values.size(); i++) {
			if (i > 0)
				sb.append(';');
			sb.append(attrText((byte[]) values.get(i)));
		}
		return sb.toString();
	}

	/**
	 * Name to value of the attributes asked for (several values of a name joined by ';'); with
	 * ids, also name + ".idList" to their value ids joined by '/'.
	 */
	static HashMap<String, String> attrMap(ArrayList entries, boolean ids) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < entries.size(); i++) {
			Object[] e = (Object[]) entries.get(i);
			String name = (String) e[0];
			String value = attrText((byte[]) e[1]);
			String id = e[2].toString();
			if (map.containsKey(name)) {
				value = map.get(name) + ";" + value;
				id = map.get(name + ".idList") + "/" + id;
			}
			map.put(name, value);
			if (ids)
				map.put(name + ".idList", id);
		}
		return map;
	}

	/** Several attributes by one get-multiple-attributes command. */
	HashMap<String, String> attrGetMultiple(long[] id, String[] keys) throws AgentException, EIException {
		return attrMap(attrEntries(objectInterface(dsCmd.getMultipleObjAttribute(dsPrefix(), (int) id[0], id[1], id[2], id[3], id[4], keys))), false);
	}

	/** Several attributes with their value ids and the generation number (the newer command). */
	HashMap<String, String> attrGetNew(long[] id, String[] keys) throws AgentException, EIException {
		int total = 0;
		for (int i = 0; i < keys.length; i++)
			total += keys[i].length() + 2;
		return attrMap(attrEntries(objectInterface(dsCmd.getMultipleObjAttribute(dsPrefix(), (int) id[0], id[1], id[2], id[3], id[4], total, dataServiceCode.MAX_ATTRIBUTE_LEN, keys))), true);
	}

	/** Sets one attribute of an object to one value (an empty value removes it). */
	void attrSet(long[] id, String key, byte[] value) throws AgentException, EIException {
		DSAttrGenNum = Tool.getInt(objectInterface(dsCmd.setObjAttribute(dsPrefix(), (int) id[0], id[1], id[2], id[3], id[4], key, value)), 0, 4);
	}

	/** Sets values of one attribute by value id (0 adds a value, an empty value removes that id). */
	void attrSetById(long[] id, String key, String[] values, int genNum, Integer[] ids) throws AgentException, EIException {
		String[] names = new String[values.length];
		int[] idArray = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			names[i] = key;
			idArray[i] = ids != null && i < ids.length && ids[i] != null ? ids[i].intValue() : 0;
		}
		DSAttrGenNum = Tool.getInt(objectInterface(dsCmd.setMultipleObjAttribute(dsPrefix(), (int) id[0], id[1], id[2], id[3], id[4], genNum, names, values, idArray)), 0, 4);
	}

	public void initAllSASs() throws AgentException, EIException {
		mergeObjects(EIObject.DATA_SERVICE_SAS, 0, eiList(EIObject.DATA_SERVICE_SAS, 0), true);
		mergeObjects(EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT, 0, eiList(EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT, 0), true);
	}

	public void initAllSASAndBASAndBAT() throws AgentException, EIException {
		dataManager.addData(DataManager.GLOBAL_ATTRIBUTE, attrGetMultiple(new long[] { 0, 0, 0, 0, 0 }, dataServiceCode.GlobalAttribute));
		initAllSASs();
		mergeObjects(EIObject.DATA_SERVICE_BAS, 0, eiList(EIObject.DATA_SERVICE_BAS, 0), true);
		mergeObjects(EIObject.DATA_SERVICE_BAT, 0, eiList(EIObject.DATA_SERVICE_BAT, 0), true);
	}

	public void initAllSMS() throws AgentException, EIException {
		mergeObjects(EIObject.DATA_SERVICE_SMS, 0, eiList(EIObject.DATA_SERVICE_SMS, 0), true);
	}

	public void initAllSMSAndSMP() throws AgentException, EIException {
		initAllSMS();
		mergeObjects(EIObject.DATA_SERVICE_SMP, 0, eiList(EIObject.DATA_SERVICE_SMP, 0), true);
	}

	/**
	 * Reads the media extent ids this controller exports, each with its parameters and extended
	 * host information, into MEDIA_EXTENT_IDENTIFIER and MEDIA_EXTENT_HOST_INFO.
	 */
	public void initAllMediaExtentId() throws AgentException, EIException {
		ArrayList recs = dsRecords(dsCmd.getMediaExtentIdList(mePrefix(), 0, 0, 0));
		ArrayList ids = new ArrayList();
		for (int i = 0; i < recs.size(); i++) {
			MediaExtentId me = new MediaExtentId((byte[]) recs.get(i), this);
			me.setMeHostInfo(getMediaExtendedHostInfo(me));
			ids.add(me);
		}
		ArrayList list = dataManager.getEIObjects(DataManager.MEDIA_EXTENT_IDENTIFIER);
		synchronized (list) {
			list.clear();
			list.addAll(ids);
		}
		collectHostInfo();
	}

	/** Fills MEDIA_EXTENT_HOST_INFO from the host information of the media extent ids. */
	void collectHostInfo() {
		ArrayList infos = new ArrayList();
		ArrayList ids = objects(DataManager.MEDIA_EXTENT_IDENTIFIER);
		for (int i = 0; i < ids.size(); i++) {
			ArrayList l = ((MediaExtentId) ids.get(i)).getMeHostInfo();
			if (l != null)
				infos.addAll(l);
		}
		ArrayList list = dataManager.getEIObjects(DataManager.MEDIA_EXTENT_HOST_INFO);
		synchronized (list) {
			list.clear();
			list.addAll(infos);
		}
	}

	public void refreshAllSASs() throws AgentException, EIException {
		mergeObjects(EIObject.DATA_SERVICE_SAS, 0, eiList(EIObject.DATA_SERVICE_SAS, 0), false);
	}

	public void refreshAllBASs() throws AgentException, EIException {
		mergeObjects(EIObject.DATA_SERVICE_BAS, 0, eiList(EIObject.DATA_SERVICE_BAS, 0), false);
	}

	public void refreshAllBATs() throws AgentException, EIException {
		mergeObjects(EIObject.DATA_SERVICE_BAT, 0, eiList(EIObject.DATA_SERVICE_BAT, 0), false);
	}

	/** Reads the BASs of one SAS again. */
	public void refreshBASs(long sasUid) throws AgentException, EIException {
		mergeObjects(EIObject.DATA_SERVICE_BAS, sasUid, eiList(EIObject.DATA_SERVICE_BAS, sasUid), false);
	}

	/** Reads the BATs of one BAS again. */
	public void refreshBATs(long sasUid, long basUid) throws AgentException, EIException {
		mergeObjects(EIObject.DATA_SERVICE_BAT, basUid, eiList(EIObject.DATA_SERVICE_BAT, basUid), false);
	}

	public void refreshSMSAndSMP() throws AgentException, EIException {
		mergeObjects(EIObject.DATA_SERVICE_SMS, 0, eiList(EIObject.DATA_SERVICE_SMS, 0), false);
		mergeObjects(EIObject.DATA_SERVICE_SMP, 0, eiList(EIObject.DATA_SERVICE_SMP, 0), false);
	}

	/** Reads the media extents of one SAS again. */
	public void refreshMediaExtents(long sasUid) throws AgentException, EIException {
		mergeObjects(EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT, sasUid, eiList(EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT, sasUid), false);
	}

	public void refreahAllMediaExtents() throws AgentException, EIException {
		mergeObjects(EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT, 0, eiList(EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT, 0), false);
	}

	public void updateSAS(SAS sas) throws AgentException, EIException {
		updateSAS(sas, true);
	}

	/**
	 * Reads the SAS again; with withChildren also its attributes and its media extents. A SAS the
	 * controller no longer has leaves the list with its media extents.
	 */
	public void updateSAS(SAS sas, boolean withChildren) throws AgentException, EIException {
		byte[] rec = eiGet(EIObject.DATA_SERVICE_SAS, sas.getSASUid(), 0);
		if (rec == null) {
			dropObject(EIObject.DATA_SERVICE_SAS, sas.getSASUid());
			mergeObjects(EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT, sas.getSASUid(), new ArrayList(), false);
			return;
		}
		remapObject(sas, rec, withChildren);
		if (withChildren)
			refreshMediaExtents(sas.getSASUid());
	}

	public void updateBAS(BAS bas) throws AgentException, EIException {
		updateBAS(bas, true);
	}

	/**
	 * Reads the BAS again; with withChildren also its attributes and its BATs. A BAS the
	 * controller no longer has leaves the list with its BATs.
	 */
	public void updateBAS(BAS bas, boolean withChildren) throws AgentException, EIException {
		byte[] rec = eiGet(EIObject.DATA_SERVICE_BAS, bas.getBASUid(), 0);
		if (rec == null) {
			dropObject(EIObject.DATA_SERVICE_BAS, bas.getBASUid());
			mergeObjects(EIObject.DATA_SERVICE_BAT, bas.getBASUid(), new ArrayList(), false);
			return;
		}
		remapObject(bas, rec, withChildren);
		if (withChildren)
			refreshBATs(bas.getSASUid(), bas.getBASUid());
	}

	/** Reads the BAT again; with withChildren also its attributes. */
	public void updateBAT(BAT bat, boolean withChildren) throws AgentException, EIException {
		byte[] rec = eiGet(EIObject.DATA_SERVICE_BAT, bat.getBATUid(), 0);
		if (rec == null)
			dropObject(EIObject.DATA_SERVICE_BAT, bat.getBATUid());
		else
			remapObject(bat, rec, withChildren);
	}

	public void updateSMS(SMS sms) throws AgentException, EIException {
		byte[] rec = eiGet(EIObject.DATA_SERVICE_SMS, sms.getSMSUid(), 0);
		if (rec == null)
			dropObject(EIObject.DATA_SERVICE_SMS, sms.getSMSUid());
		else
			remapObject(sms, rec, false);
	}

	public void updateSMP(SMP smp) throws AgentException, EIException {
		byte[] rec = eiGet(EIObject.DATA_SERVICE_SMP, smp.getSMPUid(), 0);
		if (rec == null)
			dropObject(EIObject.DATA_SERVICE_SMP, smp.getSMPUid());
		else
			remapObject(smp, rec, false);
	}

	public void updateSASMediaExtent(SASMediaExtent mediaExtent) throws AgentException, EIException {
		byte[] rec = eiGet(EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT, mediaExtent.getMediaExtentUid(), 0);
		if (rec == null)
			dropObject(EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT, mediaExtent.getMediaExtentUid());
		else
			remapObject(mediaExtent, rec, false);
	}

	public SAS getSASObject(long sasUid) {
		return (SAS) findObject(EIObject.DATA_SERVICE_SAS, sasUid);
	}

	/** The SAS one of whose media extents lies on this LD/LV partition. */
	public SAS getSASObject(int ldLvId, int partitionIndex) {
		ArrayList mes = objects(DataManager.SAS_MEs);
		for (int i = 0; i < mes.size(); i++) {
			SASMediaExtent me = (SASMediaExtent) mes.get(i);
			if (me.getLdLvId() == ldLvId && me.getPartitionIndex() == partitionIndex)
				return getSASObject(me.getSASUid());
		}
		return null;
	}

	public SASMediaExtent getSASMeObject(long meUid) {
		return (SASMediaExtent) findObject(EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT, meUid);
	}

	public BAS getBASObject(long basUid) {
		return (BAS) findObject(EIObject.DATA_SERVICE_BAS, basUid);
	}

	public BAT getBATObject(long batUid) {
		return (BAT) findObject(EIObject.DATA_SERVICE_BAT, batUid);
	}

	public ArrayList getBATObjectsByBASUid(long basUid) {
		ArrayList ret = new ArrayList();
		ArrayList bats = objects(DataManager.BATs);
		for (int i = 0; i < bats.size(); i++)
			if (((BAT) bats.get(i)).getBASUid() == basUid)
				ret.add(bats.get(i));
		return ret;
	}

	public SMS getSMSObject(long smsUid) {
		return (SMS) findObject(EIObject.DATA_SERVICE_SMS, smsUid);
	}

	/** The SMS on this LD/LV partition. */
	public SMS getSMSObject(int ldLvId, int partitionIndex) {
		ArrayList smss = objects(DataManager.SMSs);
		for (int i = 0; i < smss.size(); i++) {
			SMS sms = (SMS) smss.get(i);
			if (sms.getLdLvId() == ldLvId && sms.getPartitionIndex() == partitionIndex)
				return sms;
		}
		return null;
	}

	/** The SMS whose volume is this BAT. */
	public SMS getSMSByBATUid(long batUid) {
		ArrayList smss = objects(DataManager.SMSs);
		for (int i = 0; i < smss.size(); i++)
			if (((SMS) smss.get(i)).getAffLogicalMediaId() == batUid)
				return (SMS) smss.get(i);
		return null;
	}

	public SMP getSMPObject(long smpUid) {
		return (SMP) findObject(EIObject.DATA_SERVICE_SMP, smpUid);
	}

	/** The pairs whose source volume is this BAT. */
	public ArrayList<SMP> getSMPsBySrcBATUid(long batUid) {
		ArrayList<SMP> ret = new ArrayList<SMP>();
		ArrayList smps = objects(DataManager.SMPs);
		for (int i = 0; i < smps.size(); i++) {
			SMP smp = (SMP) smps.get(i);
			SMS sms = getSMSObject(smp.getSrcSMSUid());
			if (sms != null && sms.getAffLogicalMediaId() == batUid)
				ret.add(smp);
		}
		return ret;
	}

	/** The pairs whose destination volume is this BAT. */
	public ArrayList<SMP> getSMPsByDstBATUid(long batUid) {
		ArrayList<SMP> ret = new ArrayList<SMP>();
		ArrayList smps = objects(DataManager.SMPs);
		for (int i = 0; i < smps.size(); i++) {
			SMP smp = (SMP) smps.get(i);
			SMS sms = getSMSObject(smp.getDstSMSUid());
			if (sms != null && sms.getAffLogicalMediaId() == batUid)
				ret.add(smp);
		}
		return ret;
	}

	public BAT getVirtualVolObject(long vvUid) {
		ArrayList vvs = dataManager.getEIObjects(DataManager.VIRTUAL_VOLs);
		for (int i = 0; i < vvs.size(); i++)
			if (((BAT) vvs.get(i)).getBATUid() == vvUid)
				return (BAT) vvs.get(i);
		return null;
	}

	public BAT getVirtualSnapshotObject(long vsUid) {
		ArrayList vss = dataManager.getEIObjects(DataManager.VIRTUAL_SNAPSHOTs);
		for (int i = 0; i < vss.size(); i++)
			if (((BAT) vss.get(i)).getBATUid() == vsUid)
				return (BAT) vss.get(i);
		return null;
	}

	/** The virtual snapshots taken of this virtual volume (their BAS is affiliated to it). */
	public ArrayList getVirtualSnapshotsByVVUid(long vvUid) {
		ArrayList ret = new ArrayList();
		ArrayList vss = dataManager.getEIObjects(DataManager.VIRTUAL_SNAPSHOTs);
		for (int i = 0; i < vss.size(); i++) {
			BAT bat = (BAT) vss.get(i);
			BAS bas = bat.getOwnBAS();
			if (bas != null && bas.getAffLogicalMediaId() == vvUid)
				ret.add(bat);
		}
		return ret;
	}

	/** As getVirtualSnapshotsByVVUid, only those activated. */
	public ArrayList getActVirtualSnapshotsByVVUid(long vvUid) {
		ArrayList ret = new ArrayList();
		ArrayList vss = getVirtualSnapshotsByVVUid(vvUid);
		for (int i = 0; i < vss.size(); i++) {
			BAT bat = (BAT) vss.get(i);
			if (bat.isActive() || bat.getActActualTime() > 0)
				ret.add(bat);
		}
		return ret;
	}

	/** The snapshot BAS of a virtual volume (the BAS affiliated to it for its snapshots). */
	public BAS getBASForSnapshotByVVUid(long vvUid) throws AgentException, EIException {
		ArrayList bass = objects(DataManager.BASs);
		for (int i = 0; i < bass.size(); i++) {
			BAS bas = (BAS) bass.get(i);
			if (bas.getAffLogicalMediaId() == vvUid && bas.isBASForVirtualSnapshot())
				return bas;
		}
		return null;
	}

	/** True when a media extent id of this virtual volume has extended host information. */
	public boolean isVVAssignedRemote(long vvUid) {
		ArrayList ids = objects(DataManager.MEDIA_EXTENT_IDENTIFIER);
		for (int i = 0; i < ids.size(); i++) {
			MediaExtentId me = (MediaExtentId) ids.get(i);
			if (me.getMediaExtentVolumeId() == vvUid && me.getMeHostInfo() != null && me.getMeHostInfo().size() > 0)
				return true;
		}
		return false;
	}

	/** True when this LD/LV partition is a media extent of another subsystem. */
	public boolean isLDRemote(int ldLvId, int partitionTag) {
		return getRemoteMe(ldLvId, partitionTag) != null;
	}

	/** True when the media extent id of this LD/LV partition has extended host information. */
	public boolean isLDAssignedRemote(int ldLvId, int partitionTag) {
		ArrayList ids = objects(DataManager.MEDIA_EXTENT_IDENTIFIER);
		for (int i = 0; i < ids.size(); i++) {
			MediaExtentId me = (MediaExtentId) ids.get(i);
			if (me.getLdLvId() == ldLvId && me.getPartitionTag() == partitionTag && me.getMeHostInfo() != null
					&& me.getMeHostInfo().size() > 0)
				return true;
		}
		return false;
	}

	/** The section size exponent (512-byte units) of a section of sizeKB kilobytes. */
	static int sectionExponent(long sizeKB) {
		int e = 1;
		while ((1L << (e - 1)) < sizeKB)
			e++;
		return e;
	}

	/**
	 * Creates a SAS (pool) of size MB over one LD/LV partition: baseLuId is its logical media id
	 * (LD/LV id, partition tag in the high half), baseLbaOffset the first block used; dasSize is
	 * the section size in KB, maxMECount the media extents it may grow to, chunkSize the inode
	 * table entry size exponent. Reply: the SAS, its media extent.
	 */
	public SAS createAndGetSAS(long size, int maxMECount, int chunkSize, long dasSize, long baseLuId, long baseLbaOffset) throws AgentException, EIException {
		ArrayList recs = dsRecords(dsCmd.create_extend_SASMEByMode(dsPrefix(), createCode, 0, size, baseLbaOffset, maxMECount,
				chunkSize, 0, 0, baseLuId, 0, 0, 0, sectionExponent(dasSize), 0, ""));
		SAS sas = (SAS) absorb(EIObject.DATA_SERVICE_SAS, (byte[]) recs.get(0), true);
		for (int i = 1; i < recs.size(); i++)
			absorb(EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT, (byte[]) recs.get(i), true);
		return sas;
	}

	/**
	 * Adds a media extent of size MB (on the LD/LV partition baseLuId, from block baseLbaOffset)
	 * to a SAS. Reply: the media extent, the SAS.
	 */
	public SASMediaExtent setSASExtend(long sasUid, long size, int raidLevel, long baseLuId, long baseLbaOffset) throws AgentException, EIException {
		ArrayList recs = dsRecords(dsCmd.create_extend_SASMEByMode(dsPrefix(), extendCode, 0, size, baseLbaOffset, 0, raidLevel,
				0, 0, baseLuId, sasUid, 0, 0, 0, 0, ""));
		SASMediaExtent me = (SASMediaExtent) absorb(EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT, (byte[]) recs.get(0), true);
		absorb(EIObject.DATA_SERVICE_SAS, (byte[]) recs.get(1), false);
		return me;
	}

	/** Deletes a SAS (with its media extents). */
	public void deleteSAS(SAS sas) throws AgentException, EIException {
		objectInterface(dsCmd.get_or_delObj(dsPrefix(), deleteCode, dataServiceCode.OBJ_SAS, sas.getSASUid(), 0, 0, 0));
		dropObject(EIObject.DATA_SERVICE_SAS, sas.getSASUid());
		mergeObjects(EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT, sas.getSASUid(), new ArrayList(), false);
	}

	/** Takes a media extent out of its SAS. Reply: the SAS. */
	public void deleteSASMediaExtent(SASMediaExtent mediaExtent) throws AgentException, EIException {
		ArrayList recs = dsRecords(dsCmd.get_or_delObj(dsPrefix(), deleteCode, dataServiceCode.OBJ_ME, mediaExtent.getSASUid(),
				mediaExtent.getMediaExtentUid(), 0, 0));
		dropObject(EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT, mediaExtent.getMediaExtentUid());
		absorb(EIObject.DATA_SERVICE_SAS, (byte[]) recs.get(0), false);
	}

	/** Sends a create-BAS command; the reply's records are the BAS and its SAS. */
	BAS createBAS(long sasUid, long affLogicalMediaId, int maxBATs, int dataBlockSize, int bitmapIndexLevel, int interfaceChannelNumber) throws AgentException, EIException {
		ArrayList recs = dsRecords(dsCmd.createBAS(dsPrefix(), sasUid, affLogicalMediaId, maxBATs, dataBlockSize, bitmapIndexLevel,
				interfaceChannelNumber));
		BAS bas = (BAS) absorb(EIObject.DATA_SERVICE_BAS, (byte[]) recs.get(0), true);
		if (recs.size() > 1 && getSASObject(sasUid) != null)
			absorb(EIObject.DATA_SERVICE_SAS, (byte[]) recs.get(1), false);
		return bas;
	}

	/**
	 * Creates a BAS (a set of block association tables, a snapshot set) in a SAS, with no
	 * affiliated media (a pool's volume set). chunkSize is the data block size exponent
	 * (512 << chunkSize bytes), batCapacity the most BATs it holds.
	 */
	public BAS createAndGetBAS(long sasUid, int chunkSize, int bitmapIndexLevel, int batCapacity, int interfaceChannelNumber) throws AgentException, EIException {
		return createBAS(sasUid, 0, batCapacity, chunkSize, bitmapIndexLevel, interfaceChannelNumber);
	}

	/**
	 * Creates the BAS of an asynchronous pair on the volume of an SMS (option: data block size
	 * exponent) and marks it for the pair.
	 */
	public BAS createAndGetBASForAsync(SMS sms, int option, int maxBATPerBAS, boolean flag1, boolean flag2) throws AgentException, EIException {
		BAS bas = createBAS(sms.getSASUid(), sms.getAffLogicalMediaId(), maxBATPerBAS, option, 0, 0);
		setDataServiceObjectLabel(bas, dataServiceCode.virtualObjAttribute[10], sms.getSMSIdString());
		bas.initAttribute();
		return bas;
	}

	/**
	 * Creates the BAS that keeps the snapshot images taken of an asynchronous pair's destination
	 * volume; forTakeSIInit also creates its first (empty) image.
	 */
	public BAS createAndGetBASForAsyncTakeSI(SMS sms, int option, int maxBATPerBAS, boolean forTakeSIInit) throws AgentException, EIException, SnapshotException, IOException {
		BAS bas = createBAS(sms.getSASUid(), sms.getAffLogicalMediaId(), maxBATPerBAS, option, 0, 0);
		setDataServiceObjectLabel(bas, dataServiceCode.virtualObjAttribute[14], sms.getSMSIdString());
		bas.initAttribute();
		if (forTakeSIInit)
			createAndGetBAT(bas.getBASUid(), 0);
		return bas;
	}

	/** Deletes a BAS with its BATs. Reply: the SAS. */
	public void deleteBAS(BAS bas) throws AgentException, EIException {
		ArrayList recs = dsRecords(dsCmd.get_or_delObj(dsPrefix(), deleteCode, dataServiceCode.OBJ_BAS, bas.getSASUid(), 0, bas.getBASUid(), 0));
		dropObject(EIObject.DATA_SERVICE_BAS, bas.getBASUid());
		mergeObjects(EIObject.DATA_SERVICE_BAT, bas.getBASUid(), new ArrayList(), false);
		if (recs.size() > 0 && getSASObject(bas.getSASUid()) != null)
			absorb(EIObject.DATA_SERVICE_SAS, (byte[]) recs.get(0), false);
	}

	/**
	 * Activates a BAT of a BAS (takes the snapshot image): batUid, or when 0 the next empty BAT
	 * of the BAS. purgeId names the BAS backup schedule whose purge rules apply afterwards.
	 * Returns the uid of the BAT activated. Reply: the BAT, the BAS.
	 */
	public long setBASActive(long sasUid, long basUid, long batUid, int purgeId) throws AgentException, EIException {
		ArrayList recs = dsRecords(dsCmd.setBATActive(dsPrefix(), basUid, batUid, purgeId));
		BAS bas = getBASObject(basUid);
		if (bas != null) {
			updateBAS(bas, false);
			refreshBATs(bas.getSASUid(), basUid);
			refreshOwnSAS(bas.getSASUid());
		}
		return Tool.getLong((byte[]) recs.get(0), uidOffset(EIObject.DATA_SERVICE_BAT), 8);
	}

	/** Reads a SAS again (its record only) when dataManager holds it. */
	void refreshOwnSAS(long sasUid) throws AgentException, EIException {
		SAS sas = getSASObject(sasUid);
		if (sas != null)
			updateSAS(sas, false);
	}

	public boolean getBASPreallocate(BAS bas) throws AgentException, EIException {
		return attrString(dsId(bas, true), dataServiceCode.preDefinedObjAttribute[12]).equalsIgnoreCase("all");
	}

	public void setBASPreallocate(BAS bas, boolean preallocate) throws AgentException, EIException {
		attrSet(dsId(bas, true), dataServiceCode.preDefinedObjAttribute[12], (preallocate ? "all" : "none").getBytes());
	}

	/** Sends a create-BAT command; the reply's records are the BAT and its BAS. */
	ArrayList createBATRecords(long basUid, long size) throws AgentException, EIException {
		BAS bas = getBASObject(basUid);
		ArrayList recs = dsRecords(dsCmd.createBAT(dsPrefix(), basUid, bas != null ? bas.getSASUid() : 0, size, ""));
		if (bas != null)
			remapObject(bas, (byte[]) recs.get(1), false);
		return recs;
	}

	/**
	 * Creates a BAT (an empty snapshot image) in a BAS; size is its capacity in MB (0: the
	 * capacity of the BAS's volume).
	 */
	public BAT createAndGetBAT(long basUid, long size) throws AgentException, EIException {
		ArrayList recs = createBATRecords(basUid, size);
		return (BAT) absorb(EIObject.DATA_SERVICE_BAT, (byte[]) recs.get(0), true);
	}

	/** Creates a BAT of an asynchronous pair in its BAS and marks it for the pair. */
	public BAT createAndGetBATForAsync(SMS sms, BAS bas, boolean flag) throws AgentException, EIException {
		BAT bat = createAndGetBAT(bas.getBASUid(), 0);
		setDataServiceObjectLabel(bat, dataServiceCode.virtualObjAttribute[17], sms.getSMSIdString());
		bat.initAttribute();
		return bat;
	}

	/** Deletes a BAT. Reply: its BAS. */
	public void deleteBAT(BAT bat) throws AgentException, EIException {
		ArrayList recs = dsRecords(dsCmd.get_or_delObj(dsPrefix(), deleteCode, dataServiceCode.OBJ_BAT, bat.getSASUid(), 0,
				bat.getBASUid(), bat.getBATUid()));
		dropObject(EIObject.DATA_SERVICE_BAT, bat.getBATUid());
		BAS bas = getBASObject(bat.getBASUid());
		if (bas != null)
			remapObject(bas, (byte[]) recs.get(0), false);
		refreshOwnSAS(bat.getSASUid());
	}

	/**
	 * Deletes the other BATs of the BAS of batUid (before a rollback to it); returns the percent
	 * of the deletion done.
	 */
	public int deleteAllBATs(long sasUid, long basUid, long batUid) throws AgentException, EIException {
		int complete = Tool.getInt(objectInterface(dsCmd.delMultipleObj(dsPrefix(), 1, 0, dataServiceCode.OBJ_BAT, sasUid, 0, basUid, batUid)), 0, 4);
		BAS bas = getBASObject(basUid);
		if (bas != null) {
			updateBAS(bas, true);
			refreshOwnSAS(bas.getSASUid());
		}
		return complete;
	}

	/** Sets the capacity of a BAT (a virtual volume) to size MB. Reply: the BAT. */
	public void expandBAT(long sasUid, long basUid, long batUid, long size) throws AgentException, EIException {
		ArrayList recs = dsRecords(dsCmd.extendBAT(dsPrefix(), extendCode, basUid, batUid, size));
		BAT bat = getBATObject(batUid);
		if (bat != null)
			remapObject(bat, (byte[]) recs.get(0), false);
	}

	/** Sends a create-SMS command; the reply's records are the SMS and its SAS. */
	SMS createSMS(long sasUid, long affLogicalMediaId, int flags, int extraInfoKey, int parameterKey, int policy) throws AgentException, EIException {
		ArrayList recs = dsRecords(dsCmd.createSMS(dsPrefix(), sasUid, affLogicalMediaId, flags, extraInfoKey, parameterKey, policy, 0));
		SMS sms = (SMS) absorb(EIObject.DATA_SERVICE_SMS, (byte[]) recs.get(0), true);
		if (recs.size() > 1 && getSASObject(sasUid) != null)
			absorb(EIObject.DATA_SERVICE_SAS, (byte[]) recs.get(1), false);
		return sms;
	}

	/** Creates an SMS (a volume set) in a SAS over an LD/LV partition. */
	public SMS createAndGetSMS(long sasUid, int ldLvId, int partitionIndex, int extraInfoKey, int parameterKey, int policy) throws AgentException, EIException {
		long aff = (ldLvId & 0xFFFFFFFFL) | ((long) getPartitionTag(ldLvId, partitionIndex) << 32);
		return createSMS(sasUid, aff, 0, extraInfoKey, parameterKey, policy);
	}

	/** Creates an SMS in a SAS over a BAT (a virtual volume or snapshot image). */
	public SMS createAndGetSMS(long sasUid, long batUid, int partitionIndex, int flags, int extraInfoKey) throws AgentException, EIException {
		return createSMS(sasUid, batUid, flags, extraInfoKey, 0, 0);
	}

	/** Deletes an SMS. Reply: its SAS. */
	public void deleteSMS(long sasUid, long smsUid) throws AgentException, EIException {
		ArrayList recs = dsRecords(dsCmd.get_or_delObj(dsPrefix(), deleteCode, dataServiceCode.OBJ_SMS, sasUid, 0, smsUid, 0));
		SMS sms = getSMSObject(smsUid);
		dropObject(EIObject.DATA_SERVICE_SMS, smsUid);
		long owner = sms != null ? sms.getSASUid() : sasUid;
		if (recs.size() > 0 && getSASObject(owner) != null)
			absorb(EIObject.DATA_SERVICE_SAS, (byte[]) recs.get(0), false);
	}

	/**
	 * Creates an SMP (a mirror/copy pair) from a source (an SMS, or a BAT whose SMS becomes the
	 * source) to a destination SMS. Reply: the SMP.
	 */
	public SMP createAndGetSMP(long sourceUid, long smsUid) throws AgentException, EIException {
		ArrayList recs = dsRecords(dsCmd.createSMP(dsPrefix(), sourceUid, smsUid, ""));
		return (SMP) absorb(EIObject.DATA_SERVICE_SMP, (byte[]) recs.get(0), true);
	}

	public void deleteSMP(long sasUid, long smsUid, long smpUid) throws AgentException, EIException {
		objectInterface(dsCmd.get_or_delObj(dsPrefix(), dataServiceCode.IR_DELETE_OBJECT, dataServiceCode.OBJ_SMP, sasUid, 0, smsUid, smpUid));
		dropObject(EIObject.DATA_SERVICE_SMP, smpUid);
	}

	/** Runs an operation on an SMP (set-parameter: operation, flags, a uid); the reply is the SMP. */
	void smpOperation(long sasUid, long smsUid, long smpUid, int op, int flags, long uid) throws AgentException, EIException {
		byte[] params = new byte[16];
		Tool.setValue(params, op, 0, 4);
		Tool.setValue(params, flags, 4, 4);
		Tool.setValue(params, uid, 8, 8);
		ArrayList recs = dsRecords(dsCmd.setObjParams(dsPrefix(), dataServiceCode.OBJ_SMP, sasUid, 0, smsUid, smpUid, params));
		SMP smp = getSMPObject(smpUid);
		if (smp != null)
			remapObject(smp, (byte[]) recs.get(0), false);
	}

	/** Starts mirroring: the pair syncs and then keeps the destination in step. */
	public void startSyncSMP(long sasUid, long smsUid, long smpUid, boolean asVirtualPair) throws AgentException, EIException {
		smpOperation(sasUid, smsUid, smpUid, SMP_OP_START_SYNC, asVirtualPair ? SMP_FLAG_OPTION : 0, 0);
	}

	/** Starts an asynchronous pair: the destination is synced from the snapshot image batUid. */
	public void startAsyncSMP(long sasUid, long smsUid, long smpUid, long batUid) throws AgentException, EIException {
		smpOperation(sasUid, smsUid, smpUid, SMP_OP_START_ASYNC, 0, batUid);
	}

	/** Starts a volume copy: the pair syncs once and splits. */
	public void startCopySMP(long sasUid, long smsUid, long smpUid) throws AgentException, EIException {
		startCopySMP(sasUid, smsUid, smpUid, false);
	}

	public void startCopySMP(long sasUid, long smsUid, long smpUid, boolean isReAsync) throws AgentException, EIException {
		smpOperation(sasUid, smsUid, smpUid, SMP_OP_START_COPY, isReAsync ? SMP_FLAG_OPTION : 0, 0);
	}

	/** Starts mirroring that splits when the sync completes (with the initial copy). */
	public void startMirrorThenSplitSMP(long sasUid, long smsUid, long smpUid) throws AgentException, EIException {
		startMirrorThenSplitSMP(sasUid, smsUid, smpUid, true);
	}

	public void startMirrorThenSplitSMP(long sasUid, long smsUid, long smpUid, boolean enableInitCopy) throws AgentException, EIException {
		smpOperation(sasUid, smsUid, smpUid, SMP_OP_MIRROR_THEN_SPLIT, enableInitCopy ? SMP_FLAG_OPTION : 0, 0);
	}

	/** Syncs an existing (split) pair again and splits it when done. */
	public void startSyncSplitExistingSMP(long sasUid, long smsUid, long smpUid) throws AgentException, EIException {
		smpOperation(sasUid, smsUid, smpUid, SMP_OP_SYNC_SPLIT_EXISTING, 0, 0);
	}

	/** Syncs an existing (split) pair again and keeps mirroring. */
	public void syncExistingSMP(long sasUid, long smsUid, long smpUid) throws AgentException, EIException {
		smpOperation(sasUid, smsUid, smpUid, SMP_OP_SYNC_EXISTING, 0, 0);
	}

	/** Resyncs an existing pair from where it stopped and keeps mirroring. */
	public void syncAndContinueExistingSMP(long sasUid, long smsUid, long smpUid) throws AgentException, EIException {
		smpOperation(sasUid, smsUid, smpUid, SMP_OP_SYNC_CONTINUE_EXISTING, 0, 0);
	}

	/** Syncs an existing asynchronous pair from the snapshot image batUid. */
	public void asyncExistingSMP(long sasUid, long smsUid, long smpUid, long batUid) throws AgentException, EIException {
		smpOperation(sasUid, smsUid, smpUid, SMP_OP_ASYNC_EXISTING, 0, batUid);
	}

	/** As asyncExistingSMP, going on from where the last sync stopped. */
	public void asyncAndContinueExistingSMP(long sasUid, long smsUid, long smpUid, long batUid) throws AgentException, EIException {
		smpOperation(sasUid, smsUid, smpUid, SMP_OP_ASYNC_CONTINUE_EXISTING, 0, batUid);
	}

	public void splitOffSMP(long sasUid, long smsUid, long smpUid) throws AgentException, EIException {
		smpOperation(sasUid, smsUid, smpUid, SMP_OP_SPLIT, 0, 0);
	}

	public void pauseSyncSMP(long sasUid, long smsUid, long smpUid) throws AgentException, EIException {
		smpOperation(sasUid, smsUid, smpUid, SMP_OP_PAUSE, 0, 0);
	}

	public void continueSyncSMP(long sasUid, long smsUid, long smpUid) throws AgentException, EIException {
		smpOperation(sasUid, smsUid, smpUid, SMP_OP_CONTINUE, 0, 0);
	}

	/** Swaps source and destination of a pair; dstSmsUid is its destination SMS. */
	public void switchSMP(long sasUid, long smsUid, long smpUid, long dstSmsUid) throws AgentException, EIException {
		smpOperation(sasUid, smsUid, smpUid, SMP_OP_SWITCH, 0, dstSmsUid);
		refreshSMSAndSMP();
	}

	/**
	 * Deletes the BASs (with their BATs) an asynchronous pair uses on its source and destination
	 * volumes, and clears the pair's labels that named them.
	 */
	public void delAllBasBatForAsync(SMP smp) throws AgentException, EIException {
		BAS src = smp.getSrcBASForAsync();
		BAS dst = smp.getTargetBASForAsync();
		if (src != null)
			deleteBAS(src);
		if (dst != null && dst != src)
			deleteBAS(dst);
		int[] labels = { 11, 18, 15, 19 };
		for (int i = 0; i < labels.length; i++) {
			setSMPLabel(smp, dataServiceCode.virtualObjAttribute[labels[i]], "", true);
			setSMPLabel(smp, dataServiceCode.virtualObjAttribute[labels[i]], "", false);
		}
		smp.initAttribute();
	}

	/**
	 * Deletes the BASs an asynchronous pair used before on its source volume: those of the
	 * volume marked for a pair, other than the one the pair's label names now.
	 */
	public void deleteOldBasBatForAsync(SMP smp) throws AgentException, EIException {
		SMS src = smp.getSrcSMS();
		BAS current = smp.getSrcBASForAsync();
		if (src == null)
			return;
		ArrayList bass = objects(DataManager.BASs);
		for (int i = 0; i < bass.size(); i++) {
			BAS bas = (BAS) bass.get(i);
			if (bas.isBASForVolPairAsync() && bas.getAffLogicalMediaId() == src.getAffLogicalMediaId()
					&& (current == null || bas.getBASUid() != current.getBASUid()))
				deleteBAS(bas);
		}
	}

	/** The extended host information (ExtendedHostInfo) of one exported media extent. */
	public ArrayList getMediaExtendedHostInfo(MediaExtentId mediaExtent) throws AgentException, EIException {
		ArrayList recs = dsRecords(dsCmd.mediaExtentAccessibilityManipulation(mePrefix(), 1, 0, 0, 1, 0, mediaExtent.source,
				mediaExtent.source.length, null));
		ArrayList ret = new ArrayList();
		for (int i = 0; i < recs.size(); i++)
			ret.add(new ExtendedHostInfo((byte[]) recs.get(i), this, mediaExtent));
		return ret;
	}

	/**
	 * Assigns an exported media extent (the id in source) to a host subsystem: its id, its IP
	 * addresses (4 or 16 bytes each) and its name, each left out when null.
	 */
	public void setMediaExtendedHostInfo(byte[] source, Integer hostId, byte[][] ipAddresses, String hostName) throws AgentException, EIException {
		byte[] req = dsCmd.setExtendedHostInfo(MediaExtentId.OP_SET_EXTENDED_HOST_INFO, 0, false, hostId == null ? -1 : hostId.intValue(),
				ipAddresses, hostName == null ? null : new String[] { hostName });
		changeHostInfo(source, req);
	}

	/** Takes back the assignment of an exported media extent. */
	public void unSetMediaExtendedHostInfo(byte[] source) throws AgentException, EIException {
		changeHostInfo(source, dsCmd.unSetExtendedHostInfo(MediaExtentId.OP_UNSET_EXTENDED_HOST_INFO, 0));
	}

	/** Sends a host information change for one media extent id; keeps the new information. */
	void changeHostInfo(byte[] source, byte[] req) throws AgentException, EIException {
		ArrayList recs = dsRecords(dsCmd.mediaExtentAccessibilityManipulation(mePrefix(), 2, 0, 0, 1, 0, source, source.length, req));
		ArrayList ids = objects(DataManager.MEDIA_EXTENT_IDENTIFIER);
		for (int i = 0; i < ids.size(); i++) {
			MediaExtentId me = (MediaExtentId) ids.get(i);
			if (Tool.compareData(me.source, source) == -1 && me.source.length == source.length) {
				ArrayList infos = new ArrayList();
				for (int k = 0; k < recs.size(); k++)
					infos.add(new ExtendedHostInfo((byte[]) recs.get(k), this, me));
				me.setMeHostInfo(infos);
			}
		}
		collectHostInfo();
	}

	/** The parameter record of an exported media extent (the id in source). */
	public byte[] getMediaExtentParameter(byte[] source) throws AgentException, EIException {
		return objectInterface(dsCmd.getMediaExtentParameters(mePrefix(), 1, 0, source));
	}

	public String getDataServiceAttribute(SAS sas, String key) throws AgentException, EIException {
		return attrString(dsId(sas, true), key);
	}

	public String getDataServiceAttribute(BAS bas, String key) throws AgentException, EIException {
		return attrString(dsId(bas, true), key);
	}

	public String getDataServiceAttribute(BAT bat, String key) throws AgentException, EIException {
		return attrString(dsId(bat, true), key);
	}

	public HashMap<String, String> getDataServiceAttribute(SAS sas, String[] keys) throws AgentException, EIException {
		return attrGetMultiple(dsId(sas, true), keys);
	}

	public HashMap<String, String> getDataServiceAttribute(BAS bas, String[] keys) throws AgentException, EIException {
		return attrGetMultiple(dsId(bas, true), keys);
	}

	public HashMap<String, String> getDataServiceAttribute(BAT bat, String[] keys) throws AgentException, EIException {
		return attrGetMultiple(dsId(bat, true), keys);
	}

	/** Attributes with value ids ("*" asks for all); keeps the generation number in DSAttrGenNum. */
	public HashMap<String, String> getDataServiceAttrNew(SAS sas, String[] keys) throws AgentException, EIException {
		return attrGetNew(dsId(sas, true), keys);
	}

	public HashMap<String, String> getDataServiceAttrNew(BAS bas, String[] keys) throws AgentException, EIException {
		return attrGetNew(dsId(bas, true), keys);
	}

	public HashMap<String, String> getDataServiceAttrNew(BAT bat, String[] keys) throws AgentException, EIException {
		return attrGetNew(dsId(bat, true), keys);
	}

	/** As above for a pair's labels on its source side (isLabel) or its destination side. */
	public HashMap<String, String> getDataServiceAttrNew(SMP smp, String[] keys, boolean isLabel) throws AgentException, EIException {
		return attrGetNew(dsId(smp, isLabel), keys);
	}

	/** The value of key in map, or defaultValue when the map or the key is missing. */
	public String getHashMapValue(HashMap map, String key, String defaultValue) throws AgentException, EIException {
		if (map == null || map.get(key) == null)
			return defaultValue;
		return (String) map.get(key);
	}

	/** Sets values of one attribute by value id; genNum is the generation number last read. */
	public boolean setDataServiceAttrOneKeyMultiValue(SAS sas, String key, String[] values, int genNum, Integer[] ids) throws AgentException, EIException {
		attrSetById(dsId(sas, true), key, values, genNum, ids);
		return true;
	}

	/** Sets the values of one attribute: added to its values with add, else in their place. */
	public boolean setDataServiceAttrOneKeyMultiValue(SAS sas, String key, String[] values, boolean add, int genNum) throws AgentException, EIException {
		long[] id = dsId(sas, true);
		if (add)
			attrSetById(id, key, values, genNum, null);
		else {
			String[] names = new String[values.length];
			for (int i = 0; i < values.length; i++)
				names[i] = key;
			DSAttrGenNum = Tool.getInt(objectInterface(dsCmd.setMultipleObjAttribute(dsPrefix(), (int) id[0], id[1], id[2], id[3], id[4], names, values)), 0, 4);
		}
		return true;
	}

	public boolean setDataServiceAttrOneKeyMultiValue(BAS bas, String key, String[] values, int genNum, Integer[] ids) throws AgentException, EIException {
		attrSetById(dsId(bas, true), key, values, genNum, ids);
		return true;
	}

	public void setDataServiceObjectLabel(SAS sas, String key, String value) throws AgentException, EIException {
		attrSet(dsId(sas, true), key, value.getBytes());
	}

	public void setDataServiceObjectLabel(BAS bas, String key, String value) throws AgentException, EIException {
		attrSet(dsId(bas, true), key, value.getBytes());
	}

	public void setDataServiceObjectLabel(BAT bat, String key, String value) throws AgentException, EIException {
		attrSet(dsId(bat, true), key, value.getBytes());
	}

	public void setDataServiceObjectLabel(SMS sms, String key, String value) throws AgentException, EIException {
		attrSet(dsId(sms, true), key, value.getBytes());
	}

	/** The name (flag) or the comment of a BAS. */
	public String getBASorBATLabel(BAS bas, boolean flag) throws AgentException, EIException {
		return attrString(dsId(bas, true), dataServiceCode.preDefinedObjAttribute[flag ? 1 : 2]);
	}

	/** The name (flag) or the comment of a BAT. */
	public String getBASorBATLabel(BAT bat, boolean flag) throws AgentException, EIException {
		return attrString(dsId(bat, true), dataServiceCode.preDefinedObjAttribute[flag ? 3 : 4]);
	}

	public void setBASorBATLabel(BAS bas, boolean flag, String label) throws AgentException, EIException {
		attrSet(dsId(bas, true), dataServiceCode.preDefinedObjAttribute[flag ? 1 : 2], label.getBytes());
	}

	public void setBASorBATLabel(BAT bat, boolean flag, String label) throws AgentException, EIException {
		attrSet(dsId(bat, true), dataServiceCode.preDefinedObjAttribute[flag ? 3 : 4], label.getBytes());
	}

	/** The group label of a BAT (the schedule group that took it). */
	public String getBATGroupLabel(BAT bat) throws AgentException, EIException {
		return attrString(dsId(bat, true), dataServiceCode.preDefinedObjAttribute[0]);
	}

	/** A label of a pair, on its source side (flag) or its destination side. */
	public String getSMPLabel(SMP smp, String key, boolean flag) throws AgentException, EIException {
		return attrString(dsId(smp, flag), key);
	}

	public HashMap<String, String> getSMPLabel(SMP smp, String[] keys, boolean flag) throws AgentException, EIException {
		return attrGetMultiple(dsId(smp, flag), keys);
	}

	public void setSMPLabel(SMP smp, String key, String value, boolean flag) throws AgentException, EIException {
		attrSet(dsId(smp, flag), key, value.getBytes());
	}

	/** The space utilization thresholds of a SAS (none set: an empty descriptor). */
	public SpaceThresholdDes getSpaceThreadHold(SAS sas) throws AgentException, EIException {
		ArrayList values = attrValues(dsId(sas, true), dataServiceCode.DataService_Key_SAS_Space_Util_Thresholds);
		if (values.size() > 0 && ((byte[]) values.get(0)).length >= 12)
			return new SpaceThresholdDes((byte[]) values.get(0));
		return new SpaceThresholdDes(sas.getDataAreaSectionSize());
	}

	/** The space allocation thresholds of a BAS (none set: an empty descriptor). */
	public SpaceThresholdDes getSpaceThreadHold(BAS bas) throws AgentException, EIException {
		ArrayList values = attrValues(dsId(bas, true), dataServiceCode.DataService_Key_BAS_Space_Alloc_Thresholds);
		if (values.size() > 0 && ((byte[]) values.get(0)).length >= 12)
			return new SpaceThresholdDes((byte[]) values.get(0));
		return new SpaceThresholdDes((int) bas.getDataBlockSizeIndex());
	}

	/**
	 * Brings a SAS on line, recovers its inconsistencies or clears its data-suspect state
	 * (operation 8; option1 the status bit acted on). Reply: the SAS.
	 */
	public void setSAS_Online_Recover_ClearSuspectData(SAS sas, int operation, int option1, int option2) throws AgentException, EIException {
		ArrayList recs = dsRecords(dsCmd.setObjParameter(dsPrefix(), dataServiceCode.OBJ_SAS, sas.getSASUid(), 0, 0, 0, operation, option1, option2));
		remapObject(sas, (byte[]) recs.get(0), false);
	}

	/** As above for a BAS (operation 3; 4096/8192 act on its SAS). Reply: the BAS, its SAS. */
	public void setSAS_Online_Recover_ClearSuspectData(BAS bas, int operation, int option1, int option2) throws AgentException, EIException {
		ArrayList recs = dsRecords(dsCmd.setObjParameter(dsPrefix(), dataServiceCode.OBJ_BAS, bas.getSASUid(), 0, bas.getBASUid(), 0, operation, option1, option2));
		remapObject(bas, (byte[]) recs.get(0), false);
		SAS sas = getSASObject(bas.getSASUid());
		if (sas != null && recs.size() > 1)
			remapObject(sas, (byte[]) recs.get(1), false);
	}

	/** As above for a media extent (operation 6). Reply: the media extent. */
	public void setSAS_Online_Recover_ClearSuspectData(SASMediaExtent mediaExtent, int operation, int option1, int option2) throws AgentException, EIException {
		ArrayList recs = dsRecords(dsCmd.setObjParameter(dsPrefix(), dataServiceCode.OBJ_ME, mediaExtent.getSASUid(),
				mediaExtent.getMediaExtentUid(), 0, 0, operation, option1, option2));
		remapObject(mediaExtent, (byte[]) recs.get(0), false);
	}

	/**
	 * Reads a statistics page (1 generic, 2 migration) of a virtual volume: accumulated totals
	 * (flag1), totals for all targets (flag2), sector counts (flag3), the entries dataQualifiers
	 * selects, for the media extent start (and, on page 2, the other media extent end).
	 */
	public VirtualVolume_GetStatistics_OutputData getDataServObjectStatistics(BAT bat, int page, boolean flag1, boolean flag2, boolean flag3, byte[] dataQualifiers, long start, long end) throws AgentException, EIException {
		VirtualVolume_GetStatistics_InputParameters in = new VirtualVolume_GetStatistics_InputParameters(0, page);
		in.set_ModeFlags(flag1, flag2);
		in.set_StatisticsPageQualifier(flag3);
		in.set_MEIdentification(uid, start, end);
		in.set_DataQualifiers(dataQualifiers);
		byte[] data = objectInterface(dsCmd.getObjectStatistics(dsPrefix(), dataServiceCode.OBJ_BAT, bat.getSASUid(), bat.getBASUid(),
				bat.getBATUid(), page, in.getSource()));
		return new VirtualVolume_GetStatistics_OutputData(data, this, page, 0);
	}

	/**
	 * Sets the statistics gathering of a virtual volume for a page: start running totals (flag1),
	 * save them (flag2), totals for all targets (flag3), reset the totals (flag4), enable
	 * gathering (flag5), sector counts (flag6), for the media extents option1 and option2.
	 */
	public void setDataServObjectStatistics(BAT bat, int page, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, int option1, int option2) throws AgentException, EIException {
		VirtualVolume_SetStatistics_InputParameters in = new VirtualVolume_SetStatistics_InputParameters(0, page);
		in.set_ModeFlags(flag1, flag2, flag3, flag4, flag5);
		in.set_StatisticsPageQualifier(flag6);
		in.set_MEIdentification(uid, option1, option2);
		objectInterface(dsCmd.setObjectStatistics(dsPrefix(), dataServiceCode.OBJ_BAT, bat.getSASUid(), bat.getBASUid(), bat.getBATUid(),
				page, in.getSource()));
	}

	/** True once after a page write that needs a controller reset. */
	public boolean getAndClearShouldResetFlag() throws AgentException, EIException {
		boolean flag = shouldResetFlag;
		shouldResetFlag = false;
		return flag;
	}

	// (13) Byte-level data-service operations used by the scheduled jobs.
	public byte[] getSASData_raw(long sasUid) throws AgentException, EIException {
		return dsRecord(EIObject.DATA_SERVICE_SAS, sasUid);
	}

	public byte[] getBASData_raw(long sasUid, long basUid) throws AgentException, EIException {
		return dsRecord(EIObject.DATA_SERVICE_BAS, basUid);
	}

	public byte[] getBATData_raw(long sasUid, long basUid, long batUid) throws AgentException, EIException {
		return dsRecord(EIObject.DATA_SERVICE_BAT, batUid);
	}

	/** Copies the record of an SMS into data (as much as fits). */
	public void getSMSData(long sasUid, long smsUid, byte[] data) throws AgentException, EIException {
		byte[] rec = dsRecord(EIObject.DATA_SERVICE_SMS, smsUid);
		System.arraycopy(rec, 0, data, 0, Math.min(rec.length, data.length));
	}

	/**
	 * Copies the get-object reply of an SMP into data: the 24-byte identifier (SAS, SMS, SMP)
	 * followed by the SMP record.
	 */
	public void getSMPData(long sasUid, long smsUid, long smpUid, byte[] data) throws AgentException, EIException {
		byte[] reply = objectInterface(dsCmd.get_or_delObj(dsPrefix(), dataServiceCode.GET_OBJECT_PARM, dataServiceCode.OBJ_SMP, sasUid, 0, smsUid, smpUid));
		System.arraycopy(reply, 0, data, 0, Math.min(reply.length, data.length));
	}

	public byte[] GatherBAS_raw(long sasUid, long basUid) throws AgentException, EIException {
		return dsRecord(EIObject.DATA_SERVICE_BAS, basUid);
	}

	/** The records of the BATs of a SAS. */
	public ArrayList GatherBATs_raw(long sasUid) throws AgentException, EIException {
		ArrayList all = eiList(EIObject.DATA_SERVICE_BAT, 0);
		ArrayList ret = new ArrayList();
		for (int i = 0; i < all.size(); i++)
			if (Tool.getLong((byte[]) all.get(i), 0, 8) == sasUid)
				ret.add(all.get(i));
		return ret;
	}

	/** The records of the BATs of a BAS. */
	public ArrayList GatherBATs_raw(long sasUid, long basUid) throws AgentException, EIException {
		return eiList(EIObject.DATA_SERVICE_BAT, basUid);
	}

	/** The records of the media extents of a SAS. */
	public ArrayList GatherMEs_raw(long sasUid) throws AgentException, EIException {
		return eiList(EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT, sasUid);
	}

	/** Creates an empty BAT in a BAS; returns its record. */
	public byte[] createAndGetBAT_raw(long basUid, long size) throws AgentException, EIException {
		ArrayList recs = createBATRecords(basUid, size);
		if (getBASObject(basUid) != null)
			absorb(EIObject.DATA_SERVICE_BAT, (byte[]) recs.get(0), true);
		return (byte[]) recs.get(0);
	}

	/** Deletes the BAT whose record is batData (named by its first 24 bytes: SAS, BAS, BAT). */
	public void deleteBAT_raw(byte[] batData) throws AgentException, EIException {
		ArrayList recs = dsRecords(dsCmd.get_or_deleteObjById(dsPrefix(), deleteCode, dataServiceCode.OBJ_BAT, Tool.getByte(batData, 0, 24)));
		dropObject(EIObject.DATA_SERVICE_BAT, Tool.getLong(batData, uidOffset(EIObject.DATA_SERVICE_BAT), 8));
		BAS bas = getBASObject(Tool.getLong(batData, 8, 8));
		if (bas != null)
			remapObject(bas, (byte[]) recs.get(0), false);
		refreshOwnSAS(Tool.getLong(batData, 0, 8));
	}

	/** The uid of the first backup schedule of a BAS (its purge id), or -1 when it has none. */
	public int getBASPurgeID_raw(long sasUid, long basUid) throws AgentException, EIException {
		ArrayList l = decodeBackupSchedules(attrString(new long[] { dataServiceCode.OBJ_BAS, sasUid, 0, basUid, 0 },
				dataServiceCode.DataService_Key_BAS_Backup_Schedule));
		return l.size() > 0 ? ((BackupSchedule) l.get(0)).uid : -1;
	}

	/** The group label (flag) or the name of a BAT. */
	public String getBATLabel_raw(long sasUid, long basUid, long batUid, boolean flag) throws AgentException, EIException {
		return attrString(new long[] { dataServiceCode.OBJ_BAT, sasUid, 0, basUid, batUid }, dataServiceCode.preDefinedObjAttribute[flag ? 0 : 3]);
	}

	public void setBATLabel_raw(long sasUid, long basUid, long batUid, boolean flag, String label) throws AgentException, EIException {
		attrSet(new long[] { dataServiceCode.OBJ_BAT, sasUid, 0, basUid, batUid }, dataServiceCode.preDefinedObjAttribute[flag ? 0 : 3], label.getBytes());
	}

	/** A label of a pair, on the side of smsUid. */
	public String getSMPLabel_raw(long sasUid, long smpUid, long smsUid, String key) throws AgentException, EIException {
		return attrString(new long[] { dataServiceCode.OBJ_SMP, sasUid, 0, smsUid, smpUid }, key);
	}

	/** An attribute of a SAS (objectType 1), BAS (17) or BAT (18). */
	public String getObjectAttri_raw(int objectType, long sasUid, long basUid, long batUid, String key) throws AgentException, EIException {
		return attrString(new long[] { objectType, sasUid, 0, basUid, batUid }, key);
	}

	/**
	 * A tier attribute of a SAS, BAS or BAT: element 0 the TierValueEntry list of its value
	 * (entries split by ','), element 1 the value id.
	 */
	public Vector getTierValues_raw(int objectType, long sasUid, long basUid, long batUid, String key) throws AgentException, EIException {
		HashMap<String, String> map = attrGetNew(new long[] { objectType, sasUid, 0, basUid, batUid }, new String[] { key });
		Vector v = new Vector();
		v.add(tierValues(map.get(key)));
		v.add(Integer.valueOf(map.get(key + ".idList") == null ? 0 : Integer.parseInt(map.get(key + ".idList").split("/")[0])));
		return v;
	}

	/** The TierValueEntry list of a tier attribute value (entries split by ','). */
	static ArrayList tierValues(String value) {
		ArrayList l = new ArrayList();
		if (value == null || value.length() == 0)
			return l;
		String[] s = value.split("[,]");
		for (int i = 0; i < s.length; i++)
			l.add(new dataServiceCode.TierValueEntry(s[i]));
		return l;
	}

	/** The media extents of a SAS by tier (TierMEListEntry, one per tier). */
	public ArrayList getTierMediaExtentGroup_raw(long sasUid) throws AgentException, EIException {
		String key = dataServiceCode.TieringAttribute.POOL_MELIST_FOR_TIER.TieringAttribute();
		ArrayList values = attrValues(new long[] { dataServiceCode.OBJ_SAS, sasUid, 0, 0, 0 }, key);
		ArrayList ret = new ArrayList();
		for (int i = 0; i < values.size(); i++) {
			String[] entries = attrText((byte[]) values.get(i)).split("[;]");
			for (int k = 0; k < entries.length; k++) {
				dataServiceCode.TierMEListEntry e = new dataServiceCode.TierMEListEntry(entries[k]);
				if (e.getTier() == -1)
					continue;
				dataServiceCode.TierMEListEntry same = null;
				for (int j = 0; j < ret.size() && same == null; j++)
					if (((dataServiceCode.TierMEListEntry) ret.get(j)).getTier() == e.getTier())
						same = (dataServiceCode.TierMEListEntry) ret.get(j);
				if (same != null)
					same.getUidList().addAll(e.getUidList());
				else
					ret.add(e);
			}
		}
		return ret;
	}

	/** The optimal data distribution over the tiers of the virtual volume of a BAS. */
	public ArrayList getTireOptimalDistribution_raw(long sasUid, long basUid) throws AgentException, EIException {
		String key = dataServiceCode.TieringAttribute.VV_OPTIMAL_DISTRIBUTION.TieringAttribute() + "." + Tool.getObjectIdString(basUid, 8);
		return tierValues(attrString(new long[] { dataServiceCode.OBJ_BAS, sasUid, 0, basUid, 0 }, key));
	}

	/** The distribution a BAS's tier migration is to reach. */
	public ArrayList getTireOptimalDistributionForMigrate_raw(long sasUid, long basUid) throws AgentException, EIException {
		String key = dataServiceCode.TieringAttribute.VV_OPTIMAL_DISTRIBUTION.TieringAttribute();
		return tierValues(attrString(new long[] { dataServiceCode.OBJ_BAS, sasUid, 0, basUid, 0 }, key));
	}

	/** Sets (an empty list clears) the distribution a BAS's tier migration is to reach. */
	public boolean setTierOptimalDistributionForMigrate_raw(long sasUid, long basUid, ArrayList distribution) throws AgentException, EIException {
		return setTierValues(new long[] { dataServiceCode.OBJ_BAS, sasUid, 0, basUid, 0 },
				dataServiceCode.TieringAttribute.VV_OPTIMAL_DISTRIBUTION.TieringAttribute(), distribution);
	}

	/** Writes a tier attribute (entries as ratios joined by ','), in place of its value. */
	boolean setTierValues(long[] id, String key, ArrayList entries) throws AgentException, EIException {
		HashMap<String, String> map = attrGetNew(id, new String[] { key });
		String value = "";
		for (int i = 0; i < entries.size(); i++)
			value += (i > 0 ? "," : "") + ((dataServiceCode.TierValueEntry) entries.get(i)).toTierRatioString();
		String ids = map.get(key + ".idList");
		Integer[] idArray = { Integer.valueOf(ids == null ? 0 : Integer.parseInt(ids.split("/")[0])) };
		if (value.length() == 0 && idArray[0].intValue() == 0)
			return true;
		attrSetById(id, key, new String[] { value }, DSAttrGenNum, idArray);
		return true;
	}

	/** The space to keep free on each tier after a migration of a SAS. */
	public ArrayList getsReserveRatio_raw(long sasUid) throws AgentException, EIException {
		String key = dataServiceCode.TieringAttribute.POOL_MIGRATION_RESERVE_RATIO.TieringAttribute() + "." + Tool.getObjectIdString(sasUid, 8);
		return tierValues(attrString(new long[] { dataServiceCode.OBJ_SAS, sasUid, 0, 0, 0 }, key));
	}

	public boolean setReserveRatioForMigrate_raw(long sasUid, ArrayList reserveRatio) throws AgentException, EIException {
		return setTierValues(new long[] { dataServiceCode.OBJ_SAS, sasUid, 0, 0, 0 },
				dataServiceCode.TieringAttribute.POOL_MIGRATION_RESERVE_RATIO.TieringAttribute(), reserveRatio);
	}

	/** True while a media extent of the SAS is being created, deleted or migrated. */
	public boolean isSASInMigrating_raw(long sasUid) throws AgentException, EIException {
		ArrayList mes = GatherMEs_raw(sasUid);
		for (int i = 0; i < mes.size(); i++) {
			SASMediaExtent me = new SASMediaExtent((byte[]) mes.get(i), this);
			if (me.isMigrating() || me.isInProgress())
				return true;
		}
		return false;
	}

	/** Sets the media extent migration priority of a SAS (a schedule rule's 3, 5 or 6). */
	public void setSASMigratePriority_raw(long sasUid, int priority) throws AgentException, EIException {
		int index = priority == 3 ? 1 : priority == 5 ? 3 : priority == 6 ? 5 : priority;
		attrSet(new long[] { dataServiceCode.OBJ_SAS, sasUid, 0, 0, 0 },
				dataServiceCode.EonstorDSAttribute.SectionAllocationSystemMediaExtentMigrationPriority.getAttributeKey(),
				dataServiceCode.priority[index].getBytes());
	}

	/**
	 * How the data of the virtual volume of a BAS lies over the media extents of its SAS: media
	 * extent uid to MB (Long), from the blocks the controller reports per media extent in
	 * sections of unitSize KB; meCount is the most media extents asked for.
	 */
	public HashMap updateCatacityDistriOverMe_raw(long sasUid, long basUid, long unitSize, int meCount) throws AgentException, EIException {
		byte[] data = objectInterface(dsCmd.queryBATAssignedBlks(dsPrefix(), basUid, sasUid, 0, 0, meCount, 0, 0));
		HashMap ret = new HashMap();
		int count = Tool.getInt(data, 0, 4);
		for (int i = 0; i < count; i++)
			ret.put(Long.valueOf(Tool.getLong(data, 4 + 16 * i, 8)), Long.valueOf(Tool.getLong(data, 12 + 16 * i, 8) * unitSize / 1024));
		return ret;
	}

	/** Replaces the backup schedules of a BAS by this one. */
	public void setBackupSchedule_raw(long sasUid, long basUid, BackupSchedule schedule) throws AgentException, EIException {
		ArrayList l = new ArrayList();
		l.add(schedule);
		attrSet(new long[] { dataServiceCode.OBJ_BAS, sasUid, 0, basUid, 0 }, dataServiceCode.DataService_Key_BAS_Backup_Schedule,
				encodeBackupSchedules(l).getBytes());
	}
}
