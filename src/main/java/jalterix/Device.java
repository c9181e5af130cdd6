package jalterix;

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
import jalterix.data.ValidValueList;
import jalterix.data.filterObject;
import jalterix.data.lunObject;
import jalterix.data.wwnObject;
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
import jalterix.message.SetPageData;
import jalterix.message.SystemFunction;
import jalterix.snapshot.SnapshotException;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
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
	public static int[][] CFG_PAGES;

	public static int createCode;

	public static int deleteCode;

	public static int extendCode;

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

	public int powerSavingGlobalIdleIdentifier;

	public int powerSavingGlobalIdleTimeIndex;

	public int powerSavingGlobalSleepIdentifier;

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


	public String getModelName() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getControllerName() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getVendorName() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getFWVersion() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getBRVersion() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getLogoName() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getSerialNum() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getBoardID() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getCachesize() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMemoryType() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getControllerSlot() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getRedundantCfg() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getRedundantStatus() {
		throw new UnsupportedOperationException("scaffold");
	}

	public StringBuffer getRedundantStatusString() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isRedundantEnabled() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isDS() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isISCSI() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isRefresh() {
		return refresh;
	}


	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}


	public void initObjInterfaceIdentifierCode() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void forceLockOnPrimaryAgent(String password, int userLevel) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void authenticatePrimaryControllerByPwd(String password) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean support371DataService() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isEISupport(String fn, String version) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isFwSupport(String id, String version) {
		throw new UnsupportedOperationException("scaffold");
	}

	// (3) Controller pages and parameters: pages, SNMP/SNTP, network, RS-232, trunk groups, date and time, password.
	public PAGE00 getPage00() {
		throw new UnsupportedOperationException("scaffold");
	}

	public PAGE18 getPage18() {
		throw new UnsupportedOperationException("scaffold");
	}

	public PAGE19 getPage19() {
		throw new UnsupportedOperationException("scaffold");
	}

	public PAGE21 getPage21() {
		throw new UnsupportedOperationException("scaffold");
	}

	public PAGE24 getPage24() {
		throw new UnsupportedOperationException("scaffold");
	}

	public PAGE31 getPage31() {
		throw new UnsupportedOperationException("scaffold");
	}

	public PAGE41 getPage41() {
		throw new UnsupportedOperationException("scaffold");
	}

	public PAGE51 getPage51() {
		throw new UnsupportedOperationException("scaffold");
	}

	public PAGE52 getPage52() {
		throw new UnsupportedOperationException("scaffold");
	}

	public PAGE61 getPage61() {
		throw new UnsupportedOperationException("scaffold");
	}

	public PAGE62 getPage62() {
		throw new UnsupportedOperationException("scaffold");
	}

	public PAGE69 getPage69() {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setPageData(SetPageData setPageData) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public ValidValueList getPageDataValueList(int page, int subPage, int field) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public HostSideValidValueList getHostSideValidValueList(int page, int subPage, int field) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public ValidValueList[] getLogicalDriveStripeValueList() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public AvOptDescriptor getAvOptDescriptor(int page, int subPage, int field) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setResetStatistics(int controller, int statistics) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setResetStatistics(int controller, int statistics, byte option) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initSNMPConfig() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean setSNMPCfg(String community) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initSNTPConfig() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean setSNTPCfg(String[] sntpIPList, int pollTime) {
		throw new UnsupportedOperationException("scaffold");
	}

	public Channel[] getNetworkChannel() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean setNetworkChannel(String ipAddr, String subMask, String gateway, String ipAddrV6, String subMaskV6, String gatewayV6, String redundantIpAddr, String redundantSubMask, String redundantGateway, String redundantIpAddrV6, String redundantSubMaskV6, String redundantGatewayV6, int channel, int netType, int netTypeV6) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setRs232Baudrate(int port, int baudRateIndex) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setRs232Termination(int port, int emulationIndex) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isSupportTrunkGroup() {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList getTrunkGroupByChNum(int physicalChannelNumber) {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getAvailableTrunkGroupId() {
		throw new UnsupportedOperationException("scaffold");
	}

	public Vector getTime() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initDateFmt() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setDateTime(byte[] time) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setPassword(int index, String password) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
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


	public void initControllerPagesData() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initControllerPagesData(int[][] pages) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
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

	public void initPeripheralDevice() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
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
	public void initAllSAFTEDevices() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void refreshAllSAFTEDevices() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void getDeviceStatus(SAFTEDevice device) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public SAFTEDevice getCBMDevice(boolean onRedundant) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isCBMDeviceExist() {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setPollSafteDevicesStatus(long magicNo, boolean poll) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setDeviceConfiguration(int type, int descriptor, int index, int value) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setDeviceConfigurationModeValue(int type, int descriptor, int index, int mask, int value) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public byte[] getDevicePlaneID(int descriptor) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public PeripheralDevice getPeripheralDeviceStatus() {
		throw new UnsupportedOperationException("scaffold");
	}

	// (9) Schedules and power saving.
	public Vector getScheduledTaskList() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getScheduledTaskSeqNumber() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void clearScheduledTask(int identifier) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean clearInvalidPowerSavingScheduledTask() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initPowerSavingTaskParameter() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int[] getPowerSavingValueList(int page, int field) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setPowerSaving(int type, int level, int idleTime, int sleepTime, int[] drives) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList getBackupSchedule(BAS bas) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setBackupSchedule(BAS bas) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	// (10) Miscellaneous system functions.
	public void miscMuteBeeper() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void miscFlushCache(int flags) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int miscResetShutdownController(int ctrlID) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void miscRestoreFactoryDefault(int flags) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int miscGetControllerRawDataLength(int ctrlID) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public byte[] miscGetControllerRawData(int ctrlID) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int[] miscDownloadFirmwareFirstRecord(int addr, int len, int numSects) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int[] miscDownloadFirmwareSubsequentRecord(byte[] data, int seqNum, int numSects) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void miscInitDownloadCfgData(int sectionLength) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int[] miscDownloadCfgDataRecord(byte[] data, int seqNum, int numSects) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int miscInitUploadCfgData() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public byte[] miscGetUploadCfgDataRecord(int recNum, int sectIndex) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int[] miscSaveRestoreCfgData(int totalSectLen, boolean isRestore, int numSects) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public Object miscGetDataServiceLicenseRemainingDays() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public Object miscGetMPIOLicenseRemainingDays() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public Object miscGetVolCopyLicenseRemainingDays() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	// (11) Licences and capability queries.
	public boolean isSupportNewLicenseType() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getDataServiceExpiredDayByLicenceType(String licenceType) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getDataServiceSupportLevelByLicenceType(String licenceType) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isSnapshotSupport() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getSnapshotExpireDay() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isVolCopySupport() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isVolCopySupported_EI() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isVolMirrorSupport() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getVolCopyMirrorExpireDay() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isRemoteSyncSupport() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isRemoteAsyncSupport() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isAsyncCompressionSupport() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getRemoteReplicationExpireDay() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isThinProvisionSupport() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getThinProvisionExpireDay() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isStorageTieringSupport() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getStorageTieringExpireDay() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isMultiSystemVirtualVolumeSupport() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getVirtualVolumeExpireDay() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isDataDeduplicationSupport() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getDataDeduplicationExpireDay() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isEonpathSupport() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getEonpathExpireDay() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isJBODSupport() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getJBODExpireDay() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isSupportDataServStatistics() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean supportLGHostOnlining() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean supportMultipleAttributes() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean supportPartitionName() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean supportRemoteAsyncCompress() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean supportTiering() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int maxJBODCount() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int maxScaleOutCount() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int maxSnapshotCountPerPool() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int maxSnapshotCountPerVolume() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int maxVolCopyCountPerPool() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int maxVolCopyCountPerVolume() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int maxVolMirrorCountPerPool() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int maxVolMirrorCountPerVolume() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int maxRemoteSyncPairCountPerPool() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int maxRemoteSyncPairCountPerVolume() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int maxRemoteAsyncPairCountPerPool() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int maxRemoteAsyncPairCountPerVolume() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMaxBATPerBAS() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMaxConcurrentPairOfAPool() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMaxSnapshotImagesInAPool() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMaxSourceVolumeInAPoolForReplication() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMaxVolumeInAPool() {
		throw new UnsupportedOperationException("scaffold");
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
