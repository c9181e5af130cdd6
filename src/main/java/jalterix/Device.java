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
import jalterix.data.LogicalVolume;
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
import jalterix.dataService.BAS;
import jalterix.dataService.BAT;
import jalterix.dataService.BackupSchedule;
import jalterix.dataService.MediaExtentId;
import jalterix.dataService.SAS;
import jalterix.dataService.SASMediaExtent;
import jalterix.dataService.SMP;
import jalterix.dataService.SMS;
import jalterix.dataService.SpaceThresholdDes;
import jalterix.dataService.VirtualVolume_GetStatistics_OutputData;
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

	public static int createCode;

	public static int deleteCode;

	public static int extendCode;

	public SimpleDateFormat DATE_FMT;

	public DataManager dataManager = new DataManager();

	public ConcurrentHashMap<SAFTEUnit, CopyOnWriteArrayList<SAFTEDevice>> SAFTEDevices = new ConcurrentHashMap<SAFTEUnit, CopyOnWriteArrayList<SAFTEDevice>>();

	public AgentConfigInfor agentConfig;

	public SystemFunction systemFunction;

	public LdOpChecker chkLdOp;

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

	/* names of the data-service object interfaces whose identifier codes the commands carry */
	static final String DATA_SERVICE_INTERFACE = "DataService", MEDIA_EXTENT_ACCESS_INTERFACE = "MediaExtentAccess";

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
	 * Asks the controller for the identifier codes of its data-service object interfaces (by
	 * name: the data service and the media extent access interface), which the data-service
	 * commands carry at [8-9]. The request is the object interface command (fn 0x01, [6-7] = 1, 2)
	 * with identifier code 0, then CreateDataServiceCmd's identify structure; the reply data
	 * holds the code at [0-1]. A controller without the interface leaves the code 0.
	 */
	public void initObjInterfaceIdentifierCode() throws AgentException, EIException {
		objInterfaceIdCode = objInterfaceIdentifier(DATA_SERVICE_INTERFACE);
		if (supportMediaExtentAccess)
			objInterfaceIdCode_mediaExtentAccess = objInterfaceIdentifier(MEDIA_EXTENT_ACCESS_INTERFACE);
	}

	/* the identifier code of the object interface of that name */
	private int objInterfaceIdentifier(String name) throws AgentException, EIException {
		byte[] body = new CreateDataServiceCmd().getInitObjInterfaceIdentifier(name);
		byte[] cmd = new byte[8 + body.length];
		cmd[1] = 0x01;
		Tool.setValue(cmd, EI_PAGE, 2, 2);
		cmd[6] = 1;
		cmd[7] = 2;
		System.arraycopy(body, 0, cmd, 8, body.length);
		return Tool.getInt(ei(cmd), 0, 2);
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

	// (4) Loaders and refresh of the controller objects.
	/**
	 * Loads the controller's whole configuration into dataManager. Data update notifications are
	 * dropped while it runs, since everything is read anew.
	 */
	public void initAllData() throws AgentException, EIException {
		setRefresh(true);
		try {
			initControllerPagesData();
			initAllChannels();
			initPeripheralDevice();
			initAllSAFTEDevices();
			initAllDisks();
			initAllLogicalDrives();
			initAllLogicalVolumes();
			initAllHostLuns();
			initWWNs();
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
		throw new UnsupportedOperationException("scaffold");
	}

	public void initAllDisks() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initAllLogicalDrives() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initAllLogicalVolumes() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initAllHostLuns() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initWWNs() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initRemoteMediaExtents() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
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
		throw new EIException(EI_GET, "no EI object type for " + object.getClass().getName());
	}


	public void updatePartitionData(EIObject ldOrLv, int id) throws AgentException, EIException {
	}

	// (5) Lookups of drives, volumes and channels.
	public LogicalDrive getLDObject(int ldId) {
		throw new UnsupportedOperationException("scaffold");
	}

	public LogicalDrive getLogicalDriveObject(int ldId) {
		throw new UnsupportedOperationException("scaffold");
	}

	public LogicalDrive getDeletedLDObject(int ldId) {
		throw new UnsupportedOperationException("scaffold");
	}

	public LogicalVolume getLVObject(int lvId) {
		throw new UnsupportedOperationException("scaffold");
	}

	public LogicalVolume getLogicalVolumeObject(int lvId) {
		throw new UnsupportedOperationException("scaffold");
	}

	public Disk getDiskObject(int logicalChannel, int scsiId) {
		throw new UnsupportedOperationException("scaffold");
	}

	public Disk getAndSetNewDisk(int logicalChannel, int scsiId, int lun) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public Channel getChannelObject(int physicalChannelNumber) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public Channel[] getHostChannel() {
		throw new UnsupportedOperationException("scaffold");
	}

	public Channel[] getDriveChannel() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int transferLogicalChannelToPhysical(int logicalChannel) {
		throw new UnsupportedOperationException("scaffold");
	}

	public int[][] getSCSIDriveDeviceList(int channel, int scsiId, int ldId) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList getPartitionAllList(int ldLvId) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getPartitionTag(int ldLvId, int partitionIndex) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int[] getPartitionAttributeIdx(int ldLvId, int partitionCount) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getSizeByLdLvId(int ldLvId, int partitionIndex) {
		throw new UnsupportedOperationException("scaffold");
	}

	public RemoteMediaExtent getRemoteMe(int ldLvId, int partitionTag) {
		throw new UnsupportedOperationException("scaffold");
	}

	public RemoteMediaExtent getRemoteMeByAffId(long affLogicalMediaId) {
		throw new UnsupportedOperationException("scaffold");
	}

	// (6) Logical drive, logical volume and physical drive operations.
	public LogicalDrive createAndGetLogicalDrive342(int raidLevel, int stripeIndex, boolean lunOption, boolean withSpare, boolean flag, boolean online, int writePolicy, int assignController, long size, List drives, int spareCount, int option) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public LogicalDrive createAndGetLogicalDrive347(int raidLevel, int extA, int extB, int stripeIndex, boolean lunOption, boolean withSpare, boolean flag, boolean online, int writePolicy, int assignController, long size, List drives, int option1, int option2, int index) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void deleteLogicalDrive(LogicalDrive ld) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int undeleteLogicalDrive(LogicalDrive ld) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void abortLogicalDrive(LogicalDrive ld) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setLogicalDriveMigrate(LogicalDrive ld, int newRaidLevel, int stripeIndex, int cylinderIndex, int targetDriveCount, long size, ArrayList disks) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setLogicalDriveMigrateConti(LogicalDrive ld) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public LogicalVolume createAndGetLogicalVolume347(ArrayList lds, int writePolicy, int assignController, int option, int index) throws AgentException, EIException {
		return null;
	}

	public LogicalVolume createAndGetLogicalVolume349(int raidLevel, int extA, int extB, int stripeIndex, boolean lunOption, boolean withSpare, boolean flag, boolean online, int writePolicy, int assignController, int option, ArrayList lds, int option1, int option2, int option3) throws AgentException, EIException {
		return null;
	}

	public void deleteLogicalVolume(LogicalVolume lv) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void scanScsiDevice(int logicalChannel, int scsiId, int lun, int operation) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void scanScsiDevice(int logicalChannel, int scsiId, int lun, int operation, int mode) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void addClearScsiDevice(int logicalChannel, int scsiId, int lun, int operation, int mode) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void lowLevelFormatDrive(int logicalChannel, int scsiId, int lun, int operation, int mode) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void readWriteTestDrive(int logicalChannel, int scsiId, int lun, int operation, int mode, int fragSize) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int[] getFormatReadWriteStatus(int logicalChannel, int scsiId, int lun, int operation, int mode) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean IsLdLvMapped(int ldLvId, int partitionIndex) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isBASSourcePartition(int ldLvId, int partitionIndex) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isPoolPartition(int ldLvId, int partitionIndex) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isSASPartition(int ldLvId, int partitionIndex) {
		throw new UnsupportedOperationException("scaffold");
	}

	// (7) Channels, host LUN map, filters, WWN and iSCSI.
	public boolean supportRedundantIP() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean supportIPV6() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean supportNewIPStruc() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean supportIscsiGroup() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean supportISNS() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean hasPortNameList() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setChannelScsiIds(Channel channel, int[] primaryIds, int[] secondaryIds) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setChannelScsiIds(int physicalChannelNumber, int[] primaryIds, int[] secondaryIds) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setChannelScsiIdInMap(Channel channel, byte[] map) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setChannelParameter(Channel channel, int type, int speed, int parameter) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setChannelIscsiGroup(Channel channel, int authType, int newIndex, int oldIndex) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList getChsByGroupId(int groupIndex) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getSmallestChNumByGroupId(int groupIndex) {
		throw new UnsupportedOperationException("scaffold");
	}

	public String[][] getHostIdentifier(int logicalChannel, int type) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public Vector getHostLun(int logicalChannel, int scsiId, int lun) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setHostLun(int channel, int scsiId, int lun, int entryIndex, int option, int ldLvId, int partitionIndex) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void deleteHostLun(int channel, int scsiId, int lun) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void unMapAll() {
		throw new UnsupportedOperationException("scaffold");
	}

	public void unMapAllLD() {
		throw new UnsupportedOperationException("scaffold");
	}

	public void unMapLD(int ldLvId, int partitionIndex) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isDeviceMapped() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isBATMapped(long batUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void addHostLunFilter(int channel, int scsiId, int lun, int filterType, int accessMode, int ldLvId, int partitionIndex, String idMask, String hostId, String filterName) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void addHostLunFilterNew(int channel, int scsiId, int lun, int actualLun, int filterType, int accessMode, int ldLvId, int partitionIndex, String idMask, String hostId, String filterName) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void addSnapshotLunFilter(int channel, int scsiId, int lun, int filterType, int accessMode, long partitionId, String idMask, String hostId, String filterName) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void addSnapshotLunFilterNew(int channel, int scsiId, int lun, int actualLun, int filterType, int accessMode, long partitionId, String idMask, String hostId, String filterName) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void addSnapshotLunFilter_mask(int channel, int scsiId, int lun, int filterType, int accessMode, long partitionId, String idMask, String hostId, String filterName) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void addSnapshotLunFilter_maskNew(int channel, int scsiId, int lun, int actualLun, int filterType, int accessMode, long partitionId, String idMask, String hostId, String filterName) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void addWwn(String hostId, String name) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void deleteWwn(int entryIndex) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void deleteAllWWN() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public Properties getAliasGroupSet() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean setAliasGroupSet(Properties groupSet) {
		throw new UnsupportedOperationException("scaffold");
	}

	public byte[] createOrEditISCSIHostAttribute(int hostId, LinkedHashMap attributes) throws AgentException, EIException {
		return null;
	}

	public void getISCSIHostAttribute(int hostId, int index, byte[] retBuf) throws AgentException, EIException {
	}

	public void getAllISCSIHostAttribute() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void deleteIscsiIQN(IscsiIQN iqn) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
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

	public ArrayList getBackupSchedule(BAS bas) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setBackupSchedule(BAS bas) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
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
		return ints(ei(misc(MISC_LICENCE, new int[] { MISC_LICENCE_DAYS, MISC_LICENCE_DATA_SERVICE }, null)));
	}

	public Object miscGetMPIOLicenseRemainingDays() throws AgentException, EIException {
		return ints(ei(misc(MISC_LICENCE, new int[] { MISC_LICENCE_DAYS, MISC_LICENCE_MPIO }, null)));
	}

	public Object miscGetVolCopyLicenseRemainingDays() throws AgentException, EIException {
		return ints(ei(misc(MISC_LICENCE, new int[] { MISC_LICENCE_DAYS, MISC_LICENCE_VOLUME_COPY }, null)));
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
	public void initAllSASs() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initAllSASAndBASAndBAT() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initAllSMS() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initAllSMSAndSMP() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initAllMediaExtentId() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void refreshAllSASs() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void refreshAllBASs() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void refreshAllBATs() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void refreshBASs(long sasUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void refreshBATs(long sasUid, long basUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void refreshSMSAndSMP() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void refreshMediaExtents(long sasUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void refreahAllMediaExtents() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void updateSAS(SAS sas) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void updateSAS(SAS sas, boolean withChildren) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void updateBAS(BAS bas) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void updateBAS(BAS bas, boolean withChildren) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void updateBAT(BAT bat, boolean withChildren) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void updateSMS(SMS sms) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void updateSMP(SMP smp) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void updateSASMediaExtent(SASMediaExtent mediaExtent) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public SAS getSASObject(long sasUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public SAS getSASObject(int ldLvId, int partitionIndex) {
		throw new UnsupportedOperationException("scaffold");
	}

	public SASMediaExtent getSASMeObject(long meUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public BAS getBASObject(long basUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public BAT getBATObject(long batUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList getBATObjectsByBASUid(long basUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public SMS getSMSObject(long smsUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public SMS getSMSObject(int ldLvId, int partitionIndex) {
		throw new UnsupportedOperationException("scaffold");
	}

	public SMS getSMSByBATUid(long batUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public SMP getSMPObject(long smpUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList<SMP> getSMPsBySrcBATUid(long batUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList<SMP> getSMPsByDstBATUid(long batUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public BAT getVirtualVolObject(long vvUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public BAT getVirtualSnapshotObject(long vsUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList getVirtualSnapshotsByVVUid(long vvUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList getActVirtualSnapshotsByVVUid(long vvUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public BAS getBASForSnapshotByVVUid(long vvUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isVVAssignedRemote(long vvUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isLDRemote(int ldLvId, int partitionTag) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isLDAssignedRemote(int ldLvId, int partitionTag) {
		throw new UnsupportedOperationException("scaffold");
	}

	public SAS createAndGetSAS(long size, int maxMECount, int chunkSize, long dasSize, long baseLuId, long baseLbaOffset) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public SASMediaExtent setSASExtend(long sasUid, long size, int raidLevel, long baseLuId, long baseLbaOffset) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void deleteSAS(SAS sas) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void deleteSASMediaExtent(SASMediaExtent mediaExtent) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public BAS createAndGetBAS(long sasUid, int deviceType, int partitionNo, int sasMasterController, int basMasterController) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public BAS createAndGetBASForAsync(SMS sms, int option, int maxBATPerBAS, boolean flag1, boolean flag2) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public BAS createAndGetBASForAsyncTakeSI(SMS sms, int option, int maxBATPerBAS, boolean forTakeSIInit) throws AgentException, EIException, SnapshotException, IOException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void deleteBAS(BAS bas) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public long setBASActive(long sasUid, long basUid, long batUid, int purgeId) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean getBASPreallocate(BAS bas) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setBASPreallocate(BAS bas, boolean preallocate) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public BAT createAndGetBAT(long basUid, long size) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public BAT createAndGetBATForAsync(SMS sms, BAS bas, boolean flag) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void deleteBAT(BAT bat) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int deleteAllBATs(long sasUid, long basUid, long batUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void expandBAT(long sasUid, long basUid, long batUid, long size) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public SMS createAndGetSMS(long ldLvId, int partitionIndex, int flags, int extraInfoKey, int parameterKey, int policy) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public SMS createAndGetSMS(long ldLvId, long batUid, int partitionIndex, int flags, int extraInfoKey) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void deleteSMS(long sasUid, long smsUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public SMP createAndGetSMP(long sourceUid, long smsUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void deleteSMP(long sasUid, long smsUid, long smpUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void startSyncSMP(long sasUid, long smsUid, long smpUid, boolean asVirtualPair) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void startAsyncSMP(long sasUid, long smsUid, long smpUid, long batUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void startCopySMP(long sasUid, long smsUid, long smpUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void startCopySMP(long sasUid, long smsUid, long smpUid, boolean isReAsync) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void startMirrorThenSplitSMP(long sasUid, long smsUid, long smpUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void startMirrorThenSplitSMP(long sasUid, long smsUid, long smpUid, boolean enableInitCopy) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void startSyncSplitExistingSMP(long sasUid, long smsUid, long smpUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void syncExistingSMP(long sasUid, long smsUid, long smpUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void syncAndContinueExistingSMP(long sasUid, long smsUid, long smpUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void asyncExistingSMP(long sasUid, long smsUid, long smpUid, long batUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void asyncAndContinueExistingSMP(long sasUid, long smsUid, long smpUid, long batUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void splitOffSMP(long sasUid, long smsUid, long smpUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void pauseSyncSMP(long sasUid, long smsUid, long smpUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void continueSyncSMP(long sasUid, long smsUid, long smpUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void switchSMP(long sasUid, long smsUid, long smpUid, long dstSmsUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void delAllBasBatForAsync(SMP smp) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void deleteOldBasBatForAsync(SMP smp) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList getMediaExtendedHostInfo(MediaExtentId mediaExtent) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setMediaExtendedHostInfo(byte[] source, Integer hostId, byte[][] ipAddresses, String hostName) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void unSetMediaExtendedHostInfo(byte[] source) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public byte[] getMediaExtentParameter(byte[] source) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getDataServiceAttribute(SAS sas, String key) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getDataServiceAttribute(BAS bas, String key) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getDataServiceAttribute(BAT bat, String key) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public HashMap<String, String> getDataServiceAttribute(SAS sas, String[] keys) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public HashMap<String, String> getDataServiceAttribute(BAS bas, String[] keys) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public HashMap<String, String> getDataServiceAttribute(BAT bat, String[] keys) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public HashMap<String, String> getDataServiceAttrNew(SAS sas, String[] keys) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public HashMap<String, String> getDataServiceAttrNew(BAS bas, String[] keys) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public HashMap<String, String> getDataServiceAttrNew(BAT bat, String[] keys) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public HashMap<String, String> getDataServiceAttrNew(SMP smp, String[] keys, boolean isLabel) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getHashMapValue(HashMap map, String key, String defaultValue) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean setDataServiceAttrOneKeyMultiValue(SAS sas, String key, String[] values, int genNum, Integer[] ids) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean setDataServiceAttrOneKeyMultiValue(SAS sas, String key, String[] values, boolean flag, int genNum) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean setDataServiceAttrOneKeyMultiValue(BAS bas, String key, String[] values, int genNum, Integer[] ids) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setDataServiceObjectLabel(SAS sas, String key, String value) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setDataServiceObjectLabel(BAS bas, String key, String value) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setDataServiceObjectLabel(BAT bat, String key, String value) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setDataServiceObjectLabel(SMS sms, String key, String value) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getBASorBATLabel(BAS bas, boolean flag) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getBASorBATLabel(BAT bat, boolean flag) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setBASorBATLabel(BAS bas, boolean flag, String label) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setBASorBATLabel(BAT bat, boolean flag, String label) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getBATGroupLabel(BAT bat) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getSMPLabel(SMP smp, String key, boolean flag) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public HashMap<String, String> getSMPLabel(SMP smp, String[] keys, boolean flag) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setSMPLabel(SMP smp, String key, String value, boolean flag) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public SpaceThresholdDes getSpaceThreadHold(SAS sas) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public SpaceThresholdDes getSpaceThreadHold(BAS bas) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setSAS_Online_Recover_ClearSuspectData(SAS sas, int operation, int option1, int option2) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setSAS_Online_Recover_ClearSuspectData(BAS bas, int operation, int option1, int option2) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setSAS_Online_Recover_ClearSuspectData(SASMediaExtent mediaExtent, int operation, int option1, int option2) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public VirtualVolume_GetStatistics_OutputData getDataServObjectStatistics(BAT bat, int page, boolean flag1, boolean flag2, boolean flag3, byte[] dataQualifiers, long start, long end) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setDataServObjectStatistics(BAT bat, int page, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, int option1, int option2) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean getAndClearShouldResetFlag() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	// (13) Byte-level data-service operations used by the scheduled jobs.
	public byte[] getSASData_raw(long sasUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public byte[] getBASData_raw(long sasUid, long basUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public byte[] getBATData_raw(long sasUid, long basUid, long batUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void getSMSData(long sasUid, long smsUid, byte[] data) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void getSMPData(long sasUid, long smsUid, long smpUid, byte[] data) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public byte[] GatherBAS_raw(long sasUid, long basUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList GatherBATs_raw(long sasUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList GatherBATs_raw(long sasUid, long basUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList GatherMEs_raw(long sasUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public byte[] createAndGetBAT_raw(long basUid, long size) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void deleteBAT_raw(byte[] batData) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getBASPurgeID_raw(long sasUid, long basUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getBATLabel_raw(long sasUid, long basUid, long batUid, boolean flag) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setBATLabel_raw(long sasUid, long basUid, long batUid, boolean flag, String label) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getSMPLabel_raw(long sasUid, long smsUid, long smpUid, String key) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getObjectAttri_raw(int objectType, long sasUid, long basUid, long batUid, String key) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public Vector getTierValues_raw(int objectType, long sasUid, long basUid, long batUid, String key) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList getTierMediaExtentGroup_raw(long sasUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList getTireOptimalDistribution_raw(long sasUid, long basUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList getTireOptimalDistributionForMigrate_raw(long sasUid, long basUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean setTierOptimalDistributionForMigrate_raw(long sasUid, long basUid, ArrayList distribution) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList getsReserveRatio_raw(long sasUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean setReserveRatioForMigrate_raw(long sasUid, ArrayList reserveRatio) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isSASInMigrating_raw(long sasUid) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setSASMigratePriority_raw(long sasUid, int priority) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int updateCatacityDistriOverMe_raw(long sasUid, long basUid, long unitSize, int option) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setBackupSchedule_raw(long sasUid, long basUid, BackupSchedule schedule) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}
}
