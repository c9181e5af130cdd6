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
import jalterix.data.LogicalVolume;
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
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JFrame;

/** One storage controller: identity, capability flags, configuration pages and the EI operations on its objects (scaffold). */
public class Device {
	// (1) Constants, fields and constructors.
	public static long BASETIME;

	public static int[][] CFG_PAGES;

	public static int createCode;

	public static int deleteCode;

	public static int extendCode;

	public SimpleDateFormat DATE_FMT;

	public DataManager dataManager;

	public ConcurrentHashMap<SAFTEUnit, CopyOnWriteArrayList<SAFTEDevice>> SAFTEDevices;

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

	public int powerSavingGlobalIdleIdentifier;

	public int powerSavingGlobalIdleTimeIndex;

	public int powerSavingGlobalSleepIdentifier;

	public int powerSavingGlobalSleepTimeIndex;

	public Device(int deviceID, int uid, Agent agent) {
	}

	public Device(JFrame creater, String ip, int port, byte clientType, boolean firstRefresh) throws AgentException, EIException {
	}

	public Device(JFrame creater, String ip, int port, int uid, int modelId, byte clientType, boolean firstRefresh) throws AgentException, EIException {
	}

	public Device(String ip, int port, int uid, int modelId, byte clientType, boolean useSSL, boolean firstRefresh) throws AgentException, EIException {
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
		throw new UnsupportedOperationException("scaffold");
	}

	public int getUID() {
		return 0;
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
		throw new UnsupportedOperationException("scaffold");
	}

	public void setRefresh(boolean refresh) {
		throw new UnsupportedOperationException("scaffold");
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
	public void initAllData() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initControllerPagesData() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initControllerPagesData(int[][] pages) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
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

	public void initPeripheralDevice() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public EIObject refreshEIObjectData(EIObject object) throws AgentException, EIException {
		return null;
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
