package veltevan;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.data.Channel;
import jalterix.data.DataManager;
import jalterix.data.Disk;
import jalterix.data.EIObject;
import jalterix.data.IscsiIQN;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;
import jalterix.data.LunPackage;
import jalterix.data.PAGE00;
import jalterix.data.PAGE110;
import jalterix.data.PAGE18;
import jalterix.data.PAGE31;
import jalterix.data.PAGE52;
import jalterix.data.PAGE61;
import jalterix.data.RemoteMediaExtent;
import jalterix.data.ScheduleDescriptor;
import jalterix.data.wwnObject;
import jalterix.dataService.BAS;
import jalterix.dataService.BAT;
import jalterix.dataService.MediaExtentId;
import jalterix.dataService.SAS;
import jalterix.dataService.SASMediaExtent;
import jalterix.dataService.SMP;
import jalterix.dataService.SMS;
import jalterix.dataService.dataServiceCode;
import jalterix.view.model.ParseDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.table.DefaultTableModel;

import ndmp.data.Schedule;

import tool.Tool;
import veltevan.tool.ToolLib;

/**
 * GUI-side model of one controller. MainFrame builds it from the connected Device (realDevice)
 * after Device.initAllData: every controller object of the device's data manager gets its Dummy*
 * wrapper, the wrappers are kept in the maps below (keyed as the wrappers look them up) and fill
 * the Swing table and list models the panes show. The queries answer the panes from the wrappers
 * and from realDevice.
 * In demo mode (MainFrame.dummyMode) there is no controller: realDevice is not connected and a
 * demo controller is built instead (channels, drives and controller parameters), without device
 * I/O.
 */
public class DummyDevice {

	// fields

	public MainFrame mainFrame;

	public Device realDevice;

	public CtlrParameter ctlrParameter;

	/** the password the user connected with */
	public String loginPassword = "";

	public boolean supportSnapshot;

	public boolean supportNewLicenseType;

	public boolean supportPowerSaving;

	/** transfer clocks offered for demo channels: fibre/SATA/SAS periods, ATA MB/s, SCSI MHz */
	public int[] SyncTxClockValueListFibre = { 0, 32, 16, 8 };

	public int[] SyncTxClockValueListATA = { 33, 44, 66, 100, 133 };

	public int[] SyncTxClockValueListScsi = { 20, 33, 40, 80, 160 };

	/** drive slots [enclosure][row][column]: channel and id of the drive in each slot */
	public SlotInfor[][][] idMap;

	/** rotation in degrees of the front panel picture of each enclosure (0 the controller's, n JBOD n) */
	public int[] rotate_angel;

	/** number of I2C enclosure units */
	public int i2cTotal;

	/** front panel layout of each enclosure */
	public ParseDef[] modelDef;

	/** held while a logical volume is deleted */
	public Object LV_Lock_Object = new Object();

	/* channels by physical number: host, drive, redundant-controller, drive-side redundant */
	public HashMap HCs = new HashMap();

	public HashMap DCs = new HashMap();

	public HashMap DRCs = new HashMap();

	public HashMap RCs = new HashMap();

	/* logical drives and volumes by upper-case hex id */
	public HashMap LDs = new HashMap();

	public HashMap LVs = new HashMap();

	public HashMap DeletedLDs = new HashMap();

	/* drives by slot */
	public HashMap drives = new HashMap();

	/* data service objects by hex uid */
	public HashMap SMPs = new HashMap();

	public HashMap SMSs = new HashMap();

	public HashMap BATs = new HashMap();

	public HashMap BASs = new HashMap();

	public HashMap SASs = new HashMap();

	public HashMap SASMEs = new HashMap();

	public HashMap REMOTEDISKs = new HashMap();

	public HashMap REMOTEEXTENTIDs = new HashMap();

	/* scheduled tasks by identifier */
	public HashMap tasks = new HashMap();

	/** the controller's data service global attributes */
	public HashMap globalAttributeMap;

	/** one Vector per JBOD enclosure: [0] channel, [1] id, ..., [4] enclosure id */
	public Vector JBODs = new Vector();

	public ArrayList IQNs = new ArrayList();

	public ArrayList WNs = new ArrayList();

	/* licence remaining days as the licence check stores them; 0xffff: no licence */
	int dataServiceExpiredDay = 0xffff;
	int mpioExpiredDay = 0xffff;
	int volCopyExpiredDay = 0xffff;
	int remoteExpiredDay = 0xffff;
	int vvExpiredDay = 0xffff;

	/** whether the controller reports port name lists of its host channels */
	private boolean portNameList = false;

	public DummyDevice(MainFrame mainFrame, Device realDevice) {
		this.mainFrame = mainFrame;
		this.realDevice = realDevice;
		initTableModels();
		if (mainFrame.dummyMode)
			initDemoData();
		else
			initRealData();
	}

	/** The table and list models, with their column titles. */
	private void initTableModels() {
		String[] ldColumns = { " ", mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_Index"),
				mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_ID"),
				mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_RaidLevel"),
				mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_Size"),
				mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_StripeSize"),
				mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_Status"),
				mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_Name") };
		tabmodLds = new DefaultTableModel(ldColumns, 0);
		tabmodDeletedLds = new DefaultTableModel(ldColumns, 0);
		tabmodLvs = new DefaultTableModel(new String[] { " ", ldColumns[1], ldColumns[2], ldColumns[3], ldColumns[4], ldColumns[6] }, 0);

		tmodTaskList = new DefaultTableModel(new String[] { mainFrame.getProperty("IdLabel"),
				mainFrame.getProperty("Schedule_Index"), mainFrame.getProperty("Schedule_Job"),
				mainFrame.getProperty("Schedule_StartTime"), mainFrame.getProperty("Schedule_Period"),
				mainFrame.getProperty("tableHeader_Description") }, 0);

		tabmodIscsiInit = new DefaultTableModel(new String[] { " ",
				mainFrame.getProperty("hostLunMapTableHeader_ISCSAliasName"),
				mainFrame.getProperty("hostLunMapTableHeader_ISCSIIQN"),
				mainFrame.getProperty("hostLunMapTableHeader_ISCSIUserName"),
				mainFrame.getProperty("hostLunMapTableHeader_ISCSIUserPwd"),
				mainFrame.getProperty("hostLunMapTableHeader_ISCSITargetName"),
				mainFrame.getProperty("hostLunMapTableHeader_ISCSITargetPwd"),
				mainFrame.getProperty("hostLunMapTableHeader_ISCSIIPAddr"),
				mainFrame.getProperty("hostLunMapTableHeader_ISCSINetMask") }, 0);

		tabmodSAS = new DefaultTableModel(new String[] { " ", " ",
				mainFrame.getProperty("configDSSAS_TableHeader_SASID"),
				mainFrame.getProperty("configDSSAS_TableHeader_SASStatus"),
				mainFrame.getProperty("configDSSAS_TableHeader_CurrentOverMaxMediaExtentNo"),
				mainFrame.getProperty("configDSSAS_TableHeader_DataAreaSecSize") }, 0);
		tabmodMediaExtent = new DefaultTableModel(new String[] { " ",
				mainFrame.getProperty("configDSSAS_TableHeader_SASID"),
				mainFrame.getProperty("configDSMediaExtent_TableHeader_MEUID"),
				mainFrame.getProperty("configDSMediaExtent_TableHeader_Index"),
				mainFrame.getProperty("configDSMediaExtent_TableHeader_LdLvID"),
				mainFrame.getProperty("configDSMediaExtent_TableHeader_PartTag"),
				mainFrame.getProperty("configDSMediaExtent_TableHeader_Size"),
				mainFrame.getProperty("configDSMediaExtent_TableHeader_Status"),
				mainFrame.getProperty("configDSMediaExtent_TableHeader_MountState") }, 0);

		String[] basColumns = { " ", " ", mainFrame.getProperty("configDS_SnapShot_TableHeader_BASID"),
				mainFrame.getProperty("configDSSAS_TableHeader_SASID"),
				mainFrame.getProperty("configDS_SnapShot_TableHeader_Name"),
				mainFrame.getProperty("configDS_SnapShot_TableHeader_BAS_LdLvID"),
				mainFrame.getProperty("hostLunMapPartitionIndex"),
				mainFrame.getProperty("configDS_SnapShot_TableHeader_BAS_BATCount"),
				mainFrame.getProperty("configDS_SnapShot_TableHeader_BAS_Active"),
				mainFrame.getProperty("configDS_SnapShot_TableHeader_BAT_MapTo"),
				mainFrame.getProperty("configDS_SnapShot_TableHeader_Comment"),
				mainFrame.getProperty("configDS_SnapShot_TableHeader_MountStatus") };
		tabmodBAS = new DefaultTableModel(basColumns, 0);
		tabmodBASForLocalUse = new DefaultTableModel(basColumns, 0);
		tabmodBasBelongSas = new DefaultTableModel(basColumns, 0);
		tabmodBAT = new DefaultTableModel(new String[] { " ", " ",
				mainFrame.getProperty("configDS_SnapShot_TableHeader_BATID"),
				mainFrame.getProperty("configDS_SnapShot_TableHeader_BAT_Attr_Name"),
				mainFrame.getProperty("configDS_SnapShot_TableHeader_BAT_CreateTime"),
				mainFrame.getProperty("configDS_SnapShot_TableHeader_BAT_ActualActTime"),
				mainFrame.getProperty("configDS_SnapShot_TableHeader_BAT_LastModifyTime"),
				mainFrame.getProperty("configDS_SnapShot_TableHeader_BAT_MapTo"),
				mainFrame.getProperty("configDS_SnapShot_TableHeader_BAT_Attr_Comment") }, 0);

		tabmodSMS = new DefaultTableModel(new String[] { " ", " ",
				mainFrame.getProperty("SplitMirror_SMSTable_SMS_Id"),
				mainFrame.getProperty("SplitMirror_SMSTable_LDLV_Id"),
				mainFrame.getProperty("SplitMirror_SMSTable_PartitionIdx"),
				mainFrame.getProperty("SplitMirror_SMSTable_SAS_Id") }, 0);
		tabmodCopySMS = new DefaultTableModel(new String[] { " ", " ",
				mainFrame.getProperty("volumeCopyMirrorPane_table_Name"),
				mainFrame.getProperty("SplitMirror_SMPTable_SrcSMSId"), " ",
				mainFrame.getProperty("SplitMirror_SMPTable_DestSMSId"),
				mainFrame.getProperty("SplitMirror_SMSTable_LDLV_Id"),
				mainFrame.getProperty("SplitMirror_SMSTable_PartitionIdx"),
				mainFrame.getProperty("volumeCopyMirrorPane_table_Status"),
				mainFrame.getProperty("volumeCopyMirrorPane_table_CreationTime"),
				mainFrame.getProperty("volumeCopyMirrorPane_table_CompleteTime") }, 0);
		String[] smpColumns = { " ", " ", " ", mainFrame.getProperty("SplitMirror_SMPTable_SMPId"),
				mainFrame.getProperty("SplitMirror_SMPTable_SrcSMSId"),
				mainFrame.getProperty("SplitMirror_SMPTable_DestSMSId"),
				mainFrame.getProperty("SplitMirror_SMPTable_CreationTime"),
				mainFrame.getProperty("SplitMirror_SMPTable_SplitTime"),
				mainFrame.getProperty("SplitMirror_SMPTable_SyncCommenceTime"),
				mainFrame.getProperty("SplitMirror_SMPTable_SyncCompleteTime") };
		tabmodSMP = new DefaultTableModel(smpColumns, 0);
		tabmodVolMirror = new DefaultTableModel(smpColumns, 0);

		tabmodRemoteDisk = new DefaultTableModel(ToolLib.getColRemoteDisk(mainFrame), 0);
		tabmodRemoteExtentID = new DefaultTableModel(ToolLib.getColRemoteMEID(mainFrame), 0);
	}

	/** Wraps the objects of the connected controller. A wrapper that fails is logged and left out. */
	private void initRealData() {
		DataManager dm = realDevice.dataManager;
		supportSnapshot = realDevice.supportSnapshot;
		supportNewLicenseType = realDevice.isSupportNewLicenseType();
		// power saving is supported when the controller gives its value list
		try {
			realDevice.getPowerSavingValueList(0xF, 2);
			supportPowerSaving = true;
		} catch (Exception e) {
			supportPowerSaving = false;
		}
		try {
			portNameList = realDevice.hasPortNameList();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
		}
		globalAttributeMap = dm.getEIObjectsInMap(DataManager.GLOBAL_ATTRIBUTE);
		if (globalAttributeMap == null)
			globalAttributeMap = new HashMap();

		// LUN numbers of a SCSI id: the LUNs per id the controller presents
		PAGE61 page61 = realDevice.getPage61();
		int luns = page61.getCurrentLuns();
		if (luns <= 0)
			luns = page61.getMaxLuns();
		DummySCSIID.lowlun = 0;
		DummySCSIID.maxlun = Math.min(Math.max(luns, 1), DummySCSIID.LUN_TABLE_SIZE) - 1;

		ctlrParameter = new CtlrParameter(this);

		// channels
		for (Iterator it = dm.getEIObjects(DataManager.CHANNELS).iterator(); it.hasNext();) {
			Channel chl = (Channel) it.next();
			// network ports that are not host ports are set on the communication panel only
			if ((chl.getChannelMode() & 0x201) == Channel.DRIVE && (chl.getChannelType() & 0x3f) == Channel.Network)
				continue;
			try {
				addChannel(new DummyChannel(chl, this));
			} catch (Exception e) {
				Tool.printDebugMsg(e);
				e.printStackTrace();
			}
		}

		// enclosures
		JBODs = new Vector(dm.getEIObjects(DataManager.JBOD));
		i2cTotal = 0;
		for (Iterator it = realDevice.SAFTEDevices.keySet().iterator(); it.hasNext();) {
			if (((SAFTEUnit) it.next()).typeCode == 3)
				i2cTotal++;
		}
		rotate_angel = new int[1 + JBODs.size()];
		modelDef = new ParseDef[1 + JBODs.size()];
		modelDef[0] = new ParseDef(realDevice.getModelName());
		for (int i = 0; i < JBODs.size(); i++)
			modelDef[i + 1] = new ParseDef(getJBODModelName((Vector) JBODs.get(i)));

		// drives, in slot order
		ArrayList disks = dm.getEIObjects(DataManager.DISKS);
		int[] slots = new int[disks.size()];
		int maxSlot = 0;
		for (int i = 0; i < disks.size(); i++) {
			slots[i] = ((Disk) disks.get(i)).getSlotNumber();
			maxSlot = Math.max(maxSlot, slots[i]);
		}
		// a drive the controller gives no slot gets the next free one
		for (int i = 0; i < disks.size(); i++) {
			if (slots[i] <= 0)
				slots[i] = ++maxSlot;
		}
		idMap = new SlotInfor[1][1][maxSlot];
		for (int s = 0; s < maxSlot; s++)
			idMap[0][0][s] = new SlotInfor(-1, -1);
		for (int i = 0; i < disks.size(); i++) {
			Disk disk = (Disk) disks.get(i);
			idMap[0][0][slots[i] - 1] = new SlotInfor(disk.getPhysicalChannelNumber(), disk.getScsiID());
		}
		for (int i = 0; i < disks.size(); i++) {
			try {
				drives.put(new Integer(slots[i]), new DummyDrive((Disk) disks.get(i), slots[i], this));
			} catch (Exception e) {
				Tool.printDebugMsg(e);
				e.printStackTrace();
			}
		}

		// logical drives (after the drives, which tell their members), then logical volumes
		for (Iterator it = dm.getEIObjects(DataManager.LOGICAL_DRIVES).iterator(); it.hasNext();) {
			try {
				DummyLD ld = new DummyLD((LogicalDrive) it.next(), this);
				LDs.put(ld.getIdString(), ld);
			} catch (Exception e) {
				Tool.printDebugMsg(e);
				e.printStackTrace();
			}
		}
		for (Iterator it = dm.getEIObjects(DataManager.DELETED_LOGICAL_DRIVES).iterator(); it.hasNext();) {
			try {
				DummyLD ld = new DummyLD((LogicalDrive) it.next(), this);
				DeletedLDs.put(ld.getIdString(), ld);
			} catch (Exception e) {
				Tool.printDebugMsg(e);
				e.printStackTrace();
			}
		}
		for (Iterator it = dm.getEIObjects(DataManager.LOGICAL_VOLUMES).iterator(); it.hasNext();) {
			try {
				new DummyLV((LogicalVolume) it.next(), this);		// registers itself in LVs
			} catch (Exception e) {
				Tool.printDebugMsg(e);
				e.printStackTrace();
			}
		}

		// host LUN map, host names, iSCSI initiators, scheduled tasks
		initLun_1();
		for (Iterator it = dm.getEIObjects(DataManager.WWN).iterator(); it.hasNext();) {
			wwnObject wwn = (wwnObject) it.next();
			WNs.add(new DummyWWName(wwn.getName(), wwn.getHostId()));
		}
		for (Iterator it = dm.getEIObjects(DataManager.ISCSI_IQN).iterator(); it.hasNext();) {
			try {
				IQNs.add(new DummyIscsiIQN(this, (IscsiIQN) it.next()));
			} catch (Exception e) {
				Tool.printDebugMsg(e);
				e.printStackTrace();
			}
		}
		try {
			initTasks();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}

		// data services: pools (with their media extents), images, sets, pairs, volume sets
		for (Iterator it = dm.getEIObjects(DataManager.SASs).iterator(); it.hasNext();) {
			try {
				new DummySAS(this, (SAS) it.next());		// registers itself in SASs
			} catch (Exception e) {
				Tool.printDebugMsg(e);
				e.printStackTrace();
			}
		}
		wrapBATs();
		for (Iterator it = dm.getEIObjects(DataManager.BASs).iterator(); it.hasNext();) {
			try {
				new DummyBAS(this, (BAS) it.next());		// registers itself in BASs
			} catch (Exception e) {
				Tool.printDebugMsg(e);
				e.printStackTrace();
			}
		}
		for (Iterator it = dm.getEIObjects(DataManager.SMPs).iterator(); it.hasNext();) {
			try {
				new DummySMP(this, (SMP) it.next());		// registers itself in SMPs
			} catch (Exception e) {
				Tool.printDebugMsg(e);
				e.printStackTrace();
			}
		}
		initDummySMS();

		// media extents of other controllers and the ids of this one's volumes they see
		for (Iterator it = dm.getEIObjects(DataManager.MEDIA_EXTENT).iterator(); it.hasNext();) {
			try {
				new DummyRemoteDisk(this, (RemoteMediaExtent) it.next());
			} catch (Exception e) {
				Tool.printDebugMsg(e);
				e.printStackTrace();
			}
		}
		for (Iterator it = dm.getEIObjects(DataManager.MEDIA_EXTENT_IDENTIFIER).iterator(); it.hasNext();) {
			try {
				new DummyRemoteMEID(this, (MediaExtentId) it.next());
			} catch (Exception e) {
				Tool.printDebugMsg(e);
				e.printStackTrace();
			}
		}

		initLicenceDays();
	}

	/** The model name of the enclosure unit of a JBOD, found by its channel and id. */
	private String getJBODModelName(Vector jbod) {
		for (Iterator it = realDevice.SAFTEDevices.keySet().iterator(); it.hasNext();) {
			SAFTEUnit unit = (SAFTEUnit) it.next();
			if (unit.channelNum == ((Integer) jbod.get(0)).intValue() && unit.deviceID == ((Integer) jbod.get(1)).intValue())
				return unit.logicalUnitIDString;
		}
		return "";
	}

	/** Puts a channel in the map of its mode. */
	private void addChannel(DummyChannel chl) {
		Integer key = new Integer(chl.getChannelPhysicalNum());
		switch (chl.getChannelMode()) {
			case DummyChannel.MODE_HOST:
				HCs.put(key, chl);
				break;
			case DummyChannel.MODE_RCC:
				RCs.put(key, chl);
				break;
			case DummyChannel.MODE_DriveRCC:
				DRCs.put(key, chl);
				break;
			default:
				DCs.put(key, chl);
				break;
		}
	}

	/** The licence remaining days, as the data service pane's licence check reads them. */
	private void initLicenceDays() {
		try {
			mpioExpiredDay = ((int[]) realDevice.miscGetMPIOLicenseRemainingDays())[1];
			if (!realDevice.isSupportNewLicenseType()) {
				dataServiceExpiredDay = ((int[]) realDevice.miscGetDataServiceLicenseRemainingDays())[1];
				volCopyExpiredDay = ((int[]) realDevice.miscGetVolCopyLicenseRemainingDays())[1];
			} else {
				dataServiceExpiredDay = realDevice.getDataServiceExpiredDayByLicenceType("DataServicesSupportLevel");
				volCopyExpiredDay = realDevice.getDataServiceExpiredDayByLicenceType("VolumeCopySplitMirrorSupportLevel");
				remoteExpiredDay = realDevice.getDataServiceExpiredDayByLicenceType("RemoteReplicationSupport");
				vvExpiredDay = realDevice.getDataServiceExpiredDayByLicenceType("VirtualVolumeSupportLevel");
			}
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	/**
	 * The demo controller: its configuration pages, a fibre and a SCSI host channel, two SCSI drive
	 * channels and one enclosure of 16 slots holding 12 drives. Each demo channel and drive
	 * carries a channel or drive record of its own, since the panes read them.
	 */
	private void initDemoData() {
		globalAttributeMap = new HashMap();
		DummySCSIID.lowlun = 0;
		DummySCSIID.maxlun = 31;
		addDemoPages();
		ctlrParameter = new CtlrParameter(this);

		// channels, in physical order
		addDemoChannel(0, DummyChannel.MODE_HOST, DummyChannel.TYPE_FIBRE, new int[] { 112 }, 16, 0,
				"200000D023B36301", "210000D023B36301");
		addDemoChannel(1, DummyChannel.MODE_HOST, DummyChannel.TYPE_SCSI, new int[] { 0 }, 8, 1, "", "");
		addDemoChannel(2, DummyChannel.MODE_DRIVE, DummyChannel.TYPE_SCSI, new int[] { 7 }, 8, 1, "", "");
		addDemoChannel(3, DummyChannel.MODE_DRIVE, DummyChannel.TYPE_SCSI, new int[] { 7 }, 8, 1, "", "");

		// one enclosure of 4 x 4 slots: rows 0-1 on channel 2, rows 2-3 on channel 3, ids 0-7
		JBODs = new Vector();
		rotate_angel = new int[1];
		modelDef = new ParseDef[1];
		modelDef[0] = new ParseDef("ES-U16U G2A2");
		idMap = new SlotInfor[1][4][4];
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				int slot = row * 4 + col + 1;
				int chl = (row < 2) ? 2 : 3;
				int id = (row % 2) * 4 + col;
				idMap[0][row][col] = new SlotInfor(chl, id);

				DummyDrive drive = new DummyDrive(slot, this, (slot <= 12) ? DummyDrive.STATUS_GOOD : DummyDrive.STATUS_EMPTY);
				drive.physicakChlNum = chl;
				drive.logicalChlNum = chl;
				drive.scsiID = id;
				drive.lun = 0;
				Disk disk = new Disk(new byte[DEMO_RECORD_SIZE], realDevice);
				disk.setValueOnSource("LogicalChannelNumber", chl);
				disk.setValueOnSource("PhysicalChannelNumber", chl);
				disk.setValueOnSource("SlotNumber", slot);
				disk.setValueOnSource("SCSIID", id);
				disk.setValueOnSource("SCSILUN", 0);
				drive.setRealDrive(disk);
				drives.put(new Integer(slot), drive);
			}
		}
	}

	/**
	 * The configuration pages of the demo controller, which the unconnected device keeps: its
	 * firmware 3.42H.01, names, write-back cache with sequential I/O, host ids by controller role,
	 * no licence installed (levels 0, days 65535 = not available).
	 */
	private void addDemoPages() {
		PAGE00 page00 = new PAGE00(new byte[96], realDevice);
		page00.setValueOnSource("FirmwareMajorVersion", 3);
		page00.setValueOnSource("FirmwareMinorVersion", 42);
		page00.setValueOnSource("FirmwareEngineeringVersion", 'H');
		page00.setValueOnSource("FirmwareBuildNumber", 1);
		realDevice.dataManager.addData(DataManager.PAGE00, page00);

		PAGE18 page18 = new PAGE18(new byte[108], realDevice);
		setText(page18, "ControllerName", "DemoCtlr");
		setText(page18, "ModelName", "ES-U16U G2A2");
		setText(page18, "VendorName", "Demo");
		setText(page18, "LogoName", "ES-U16U G2A2");
		realDevice.dataManager.addData(DataManager.PAGE18, page18);

		PAGE31 page31 = new PAGE31(new byte[8], realDevice);
		page31.setValueOnSource("CacheModeFlags", 0x101);
		realDevice.dataManager.addData(DataManager.PAGE31, page31);

		PAGE52 page52 = new PAGE52(new byte[16], realDevice);
		page52.setValueOnSource("RedundantModeFlags", 0x01);
		realDevice.dataManager.addData(DataManager.PAGE52, page52);

		PAGE110 page110 = new PAGE110(new byte[108], realDevice);
		page110.setValueOnSource("DataServicesExpireDay", 65535);
		page110.setValueOnSource("VolumeCopySplitMirrorExpireDay", 65535);
		page110.setValueOnSource("EonpathExpireDay", 65535);
		realDevice.dataManager.addData(DataManager.PAGE110, page110);
	}

	/** Writes a text into a text field of a record, NUL padded. */
	private static void setText(EIObject record, String field, String text) {
		byte[] b = new byte[record.getKeyValue(field, 1)];
		byte[] t = text.getBytes();
		System.arraycopy(t, 0, b, 0, Math.min(t.length, b.length));
		record.setValueOnSource(field, b);
	}

	/** size of the demo drive records, beyond the fixed part of a drive record */
	private static final int DEMO_RECORD_SIZE = 512;

	/** A demo channel (logical number = physical number) with a channel record of its own. */
	private void addDemoChannel(int chl, int mode, int type, int[] pIds, int clock, int width, String nodeName, String portName) {
		DummyChannel dc = new DummyChannel(chl, chl, mode, pIds, new int[0], type,
				(type == DummyChannel.TYPE_SCSI) ? DummyChannel.TERMINATION_ENABLE : DummyChannel.TERMINATION_NONE,
				clock, width, portName, nodeName, this);
		Channel real = new Channel(new byte[68], null);
		real.setValueOnSource("LogicalChannelNumber", chl);
		real.setValueOnSource("PhysicalChannelNumber", chl);
		real.setValueOnSource("ChannelType", type);
		real.setValueOnSource("ChannelModeFlags", mode);
		real.setValueOnSource("CurrentSync.TransferPeriod", clock);
		real.setValueOnSource("CurrentDataTransferWidthIndex", width);
		if (mode == DummyChannel.MODE_HOST) {
			// primary ids in bits 0-15, fibre ids counted from the channel's id base
			int base = (type == DummyChannel.TYPE_FIBRE) ? (pIds[0] / 16) * 16 : 0;
			long bitmap = 0;
			for (int i = 0; i < pIds.length; i++)
				bitmap |= 1L << (pIds[i] - base);
			real.setValueOnSource("FibreHostChannelIDBase", (base / 16) << 5);
			real.setValueOnSource("ChannelSCSIIDBitmap", bitmap);
		} else {
			real.setValueOnSource("PrimaryControllerDrive-sideChannelSCSIID", pIds[0]);
		}
		dc.setRealChannel(real);
		addChannel(dc);
	}

	// device queries

	public boolean isRedundantEnabled() {
		if (mainFrame.dummyMode)
			return false;
		return realDevice.isRedundantEnabled();
	}

	public int getRedundantCfg() {
		if (mainFrame.dummyMode)
			return 0;
		return realDevice.getRedundantCfg();
	}

	/** true when host ids are assigned to controller slots A and B rather than to controller roles */
	public boolean isAssignByLocation() {
		return !realDevice.getPage52().isAssignByCtlrRole();
	}

	/** The data service support level; 0 without data services. */
	public int getProductLevel() {
		return getGlobalAttribute(0);
	}

	public boolean hasIscsiChl() {
		return hasChannel(HCs, DummyChannel.TYPE_iSCSI);
	}

	public boolean hasFibreHostChl() {
		return hasChannel(HCs, DummyChannel.TYPE_FIBRE);
	}

	public boolean hasSATADrvChl() {
		return hasChannel(DCs, DummyChannel.TYPE_SATA);
	}

	/** A 4 Gbps fibre host channel (minimum transfer period 8). */
	public boolean isHostFC4G() {
		for (Iterator it = HCs.values().iterator(); it.hasNext();) {
			DummyChannel chl = (DummyChannel) it.next();
			if (chl.getChannelType() == DummyChannel.TYPE_FIBRE && chl.getRealChannel().getMinXferClock() == 8)
				return true;
		}
		return false;
	}

	/** A fibre host channel of 4 Gbps or faster (minimum transfer period 8 or less). */
	public boolean isHostFC4GorHigher() {
		for (Iterator it = HCs.values().iterator(); it.hasNext();) {
			DummyChannel chl = (DummyChannel) it.next();
			int clk = chl.getRealChannel().getMinXferClock();
			if (chl.getChannelType() == DummyChannel.TYPE_FIBRE && clk > 0 && clk <= 8)
				return true;
		}
		return false;
	}

	/** Bitmap of the physical channels that can be redundant-controller channels. */
	public byte[] getSupportRCC() {
		return realDevice.getPage52().getSupportRCC();
	}

	public boolean showPortNameList() {
		return portNameList;
	}

	/** The network protocol settings apply to a controller with network ports. */
	public boolean showNetProtocal() {
		if (mainFrame.dummyMode)
			return false;
		return realDevice.getNetworkChannel().length > 0;
	}

	/** iSCSI initiators are kept for iSCSI host channels. */
	public boolean supportIscsiIQN() {
		return hasIscsiChl();
	}

	public long getPage31Mode() {
		return realDevice.getPage31().getMode();
	}

	/** Another JBOD than enclosure (index in JBODs) has the enclosure id id. */
	public boolean isJBODIdConflict(int enclosure, int id) {
		for (int i = 0; i < JBODs.size(); i++) {
			if (i != enclosure && Integer.parseInt(((Vector) JBODs.get(i)).get(4).toString()) == id)
				return true;
		}
		return false;
	}

	/** Sets the I/O timeout type of the controller's agent connection. */
	public void setIOTimeout(int timeoutType) {
		if (mainFrame.dummyMode)
			return;
		realDevice.getAgent().setIOTimeout(timeoutType);
	}

	public DummyLD getLd(int id) {
		return (DummyLD) LDs.get(Integer.toHexString(id).toUpperCase());
	}

	/** id: the upper-case hex id. */
	public DummyLD getLd(String id) {
		return (DummyLD) LDs.get(id);
	}

	public DummyLV getLv(int id) {
		return (DummyLV) LVs.get(Integer.toHexString(id).toUpperCase());
	}

	/** The drive at a logical channel, id and LUN. */
	public DummyDrive getDrive(int chl, int id, int lun) {
		for (Iterator it = drives.values().iterator(); it.hasNext();) {
			DummyDrive drive = (DummyDrive) it.next();
			if (drive.logicalChlNum == chl && drive.scsiID == id && drive.lun == lun)
				return drive;
		}
		return null;
	}

	public DummySMS getSMS(long smsUid) {
		return (DummySMS) SMSs.get(Long.toHexString(smsUid));
	}

	/** The volume set on a partition of an LD or LV. */
	public DummySMS getSMS(int ldLvId, int partIndex) {
		for (Iterator it = SMSs.values().iterator(); it.hasNext();) {
			DummySMS sms = (DummySMS) it.next();
			if (sms.getRealSMS().getLdLvId() == ldLvId && sms.getRealSMS().getPartitionIndex() == partIndex)
				return sms;
		}
		return null;
	}

	/** The volume set whose volume is a snapshot image. */
	public DummySMS getSMSByBATUid(long batUid) {
		if (mainFrame.dummyMode)
			return null;
		SMS sms = realDevice.getSMSByBATUid(batUid);
		return (sms == null) ? null : getSMS(sms.getSMSUid());
	}

	public DummyBAT getBAT(long batUid) {
		return (DummyBAT) BATs.get(Long.toHexString(batUid));
	}

	public DummySAS getSAS(long sasUid) {
		return (DummySAS) SASs.get(Long.toHexString(sasUid));
	}

	/** The snapshot set of a partition of an LD or LV. */
	public DummyBAS getBASByLdLvIdPartIndex(int ldLvId, int partIndex) {
		for (Iterator it = BASs.values().iterator(); it.hasNext();) {
			DummyBAS bas = (DummyBAS) it.next();
			if (bas.getRealBAS().getLdLvId() == ldLvId && bas.getRealBAS().getPartitionIndex() == partIndex)
				return bas;
		}
		return null;
	}

	/** The sources of the mirror pairs whose destination is the volume set smsUid. */
	public ArrayList getSrcSMSList(long smsUid) {
		ArrayList list = new ArrayList();
		for (Iterator it = SMPs.values().iterator(); it.hasNext();) {
			SMP smp = ((DummySMP) it.next()).getRealSMP();
			if (smp.getDstSMSUid() == smsUid && getSMS(smp.getSrcSMSUid()) != null)
				list.add(getSMS(smp.getSrcSMSUid()));
		}
		return list;
	}

	/** The destinations of the mirror pairs whose source is the volume set smsUid. */
	public ArrayList getDestSMSList(long smsUid) {
		ArrayList list = new ArrayList();
		for (Iterator it = SMPs.values().iterator(); it.hasNext();) {
			SMP smp = ((DummySMP) it.next()).getRealSMP();
			if (smp.getSrcSMSUid() == smsUid && getSMS(smp.getDstSMSUid()) != null)
				list.add(getSMS(smp.getDstSMSUid()));
		}
		return list;
	}

	/** The number of mirror pairs with the source smsUid. */
	public int getDestSMSCnt(long smsUid) {
		int cnt = 0;
		for (Iterator it = SMPs.values().iterator(); it.hasNext();) {
			if (((DummySMP) it.next()).getRealSMP().getSrcSMSUid() == smsUid)
				cnt++;
		}
		return cnt;
	}

	public DummyScheduleDescriptor getScheduledTask(int id) {
		return (DummyScheduleDescriptor) tasks.get(new Integer(id));
	}

	public boolean isDestSMSOfSMP(long smsUid) {
		for (Iterator it = SMPs.values().iterator(); it.hasNext();) {
			if (((DummySMP) it.next()).getRealSMP().getDstSMSUid() == smsUid)
				return true;
		}
		return false;
	}

	public boolean isSrcSMSOfSMP(long smsUid) {
		for (Iterator it = SMPs.values().iterator(); it.hasNext();) {
			if (((DummySMP) it.next()).getRealSMP().getSrcSMSUid() == smsUid)
				return true;
		}
		return false;
	}

	/**
	 * The volume copy schedule of a mirror pair. Such schedules are kept by the data service
	 * scheduler, which this program does not reach, so no pair has one here.
	 */
	public Schedule isSMPVolumeCopySchedule(long smpUid) {
		return null;
	}

	/** The volume mirror schedule of a mirror pair; as for isSMPVolumeCopySchedule, none here. */
	public Schedule isSMPVolumeMirrorSchedule(long smpUid) {
		return null;
	}

	/** The partition is part of a snapshot pool. */
	public boolean isSASPartition(int ldLvId, int partIndex) {
		if (mainFrame.dummyMode)
			return false;
		return realDevice.isSASPartition(ldLvId, partIndex);
	}

	/** The partition is the source volume of a snapshot set. */
	public boolean isBASSourcePartition(int ldLvId, int partIndex) {
		if (mainFrame.dummyMode)
			return false;
		return realDevice.isBASSourcePartition(ldLvId, partIndex);
	}

	/** The partition is the volume of a volume set. */
	public boolean isSMSPart(int ldLvId, int partIndex) {
		if (mainFrame.dummyMode)
			return false;
		return realDevice.getSMSObject(ldLvId, partIndex) != null;
	}

	/** The partition is mapped to a host. */
	public boolean isBASMapped(int ldLvId, int partIndex) {
		if (mainFrame.dummyMode)
			return false;
		return realDevice.IsLdLvMapped(ldLvId, partIndex);
	}

	/** No snapshot set on the LD or LV is online, so it may be shut down. */
	public boolean isDsLDLVBeShutdown(int ldLvId) {
		for (Iterator it = BASs.values().iterator(); it.hasNext();) {
			BAS bas = ((DummyBAS) it.next()).getRealBAS();
			if (bas.getLdLvId() == ldLvId && bas.isOnline())
				return false;
		}
		return true;
	}

	/** No volume set on the LD or LV is online, so it may be shut down. */
	public boolean isVcLDLVBeShutdown(int ldLvId) {
		for (Iterator it = SMSs.values().iterator(); it.hasNext();) {
			SMS sms = ((DummySMS) it.next()).getRealSMS();
			if (sms.getLdLvId() == ldLvId && sms.isOnline())
				return false;
		}
		return true;
	}

	/** Another snapshot image may be mapped: fewer are mapped than the system allows. */
	public boolean getCanBATMap(long basUid) {
		int mapped = 0;
		for (Iterator it = BATs.values().iterator(); it.hasNext();) {
			if (((DummyBAT) it.next()).getRealBAT().isMapped())
				mapped++;
		}
		return mapped < getMaxBATcanMap();
	}

	/** How many more snapshot images the system can activate. */
	public int getAvailableActivatedBATCnt() {
		int activated = 0;
		for (Iterator it = BASs.values().iterator(); it.hasNext();)
			activated += ((DummyBAS) it.next()).getRealBAS().getCurrentActivatedAndValidBATCnt();
		return Math.max(getMaxBATPerSys() - activated, 0);
	}

	public int getMaxBATPerBAS() {
		if (mainFrame.dummyMode)
			return getGlobalAttribute(1);
		return realDevice.getMaxBATPerBAS();
	}

	public int getMaxBATPerSys() {
		return getGlobalAttribute(2);
	}

	public int getMaxBATcanMap() {
		return getGlobalAttribute(3);
	}

	public int getMaxBASPerSys() {
		return getGlobalAttribute(4);
	}

	public boolean isSnapshotSASExtendSupported() {
		return getGlobalAttribute(9) != 0;
	}

	public boolean isSnapshotSchedulingSupported() {
		return getGlobalAttribute(5) != 0;
	}

	public boolean isSplitMirrorSupported() {
		if (mainFrame.dummyMode)
			return false;
		return realDevice.isVolMirrorSupport();
	}

	/** A data service global attribute (dataServiceCode.GlobalAttribute[index]) as a number, 0 when absent. */
	private int getGlobalAttribute(int index) {
		HashMap map = realDevice.dataManager.getEIObjectsInMap(DataManager.GLOBAL_ATTRIBUTE);
		Object value = (map == null) ? null : map.get(dataServiceCode.GlobalAttribute[index]);
		if (value == null)
			return 0;
		try {
			return Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Any channel of the map of the type. */
	private static boolean hasChannel(HashMap channels, int type) {
		for (Iterator it = channels.values().iterator(); it.hasNext();) {
			if (((DummyChannel) it.next()).getChannelType() == type)
				return true;
		}
		return false;
	}

	/* licence remaining days: 0xffff no licence, 0xfffe expired, 0 never expires */

	public int getDataServiceExpiredDay() {
		return dataServiceExpiredDay;
	}

	public int getVolCopyExpiredDay() {
		return volCopyExpiredDay;
	}

	public void setDataServiceExpiredDay(int days) {
		dataServiceExpiredDay = days;
	}

	public void setMPIOExpiredDay(int days) {
		mpioExpiredDay = days;
	}

	public void setVolCopyExpiredDay(int days) {
		volCopyExpiredDay = days;
	}

	public void setRemoteExpiredDay(int days) {
		remoteExpiredDay = days;
	}

	public void setVVExpiredDay(int days) {
		vvExpiredDay = days;
	}

	// models and init* methods

	public DefaultTableModel tabmodLds;

	public DefaultTableModel tabmodDeletedLds;

	public DefaultTableModel tabmodLvs;

	public DefaultTableModel tmodTaskList;

	public DefaultTableModel tabmodIscsiInit;

	public DefaultTableModel tabmodSAS;

	public DefaultTableModel tabmodMediaExtent;

	public DefaultTableModel tabmodBasBelongSas;

	public DefaultTableModel tabmodBAS;

	public DefaultTableModel tabmodBASForLocalUse;

	public DefaultTableModel tabmodBAT;

	public DefaultTableModel tabmodSMS;

	public DefaultTableModel tabmodCopySMS;

	public DefaultTableModel tabmodSMP;

	public DefaultTableModel tabmodVolMirror;

	public DefaultTableModel tabmodRemoteDisk;

	public DefaultTableModel tabmodRemoteExtentID;

	public DefaultListModel lstmodChannelList = new DefaultListModel();

	public DefaultListModel lstmodfibreChannelList = new DefaultListModel();

	public DefaultListModel lstmodLdAll = new DefaultListModel();

	public DefaultListModel lstmodLdFreeForLv = new DefaultListModel();

	public DefaultListModel lstmodLdLvAll = new DefaultListModel();

	public DefaultListModel lstmodSASlList = new DefaultListModel();

	public DefaultListModel lstmodSMSAll = new DefaultListModel();

	/** Wraps the volume sets the device holds anew, with their table rows. */
	public void initDummySMS() {
		SMSs.clear();
		lstmodSMSAll.removeAllElements();
		tabmodSMS.setRowCount(0);
		tabmodCopySMS.setRowCount(0);
		for (Iterator it = realDevice.dataManager.getEIObjects(DataManager.SMSs).iterator(); it.hasNext();) {
			try {
				new DummySMS(this, (SMS) it.next(), true);		// registers itself in SMSs
			} catch (Exception e) {
				Tool.printDebugMsg(e);
				e.printStackTrace();
			}
		}
	}

	/** Reads the snapshot images anew from the controller and wraps them. */
	public void initDummyBAT() throws AgentException, EIException {
		if (mainFrame.dummyMode)
			return;
		realDevice.refreshAllBATs();
		wrapBATs();
	}

	private void wrapBATs() {
		BATs.clear();
		for (Iterator it = realDevice.dataManager.getEIObjects(DataManager.BATs).iterator(); it.hasNext();) {
			try {
				new DummyBAT(this, (BAT) it.next(), false);		// registers itself in BATs
			} catch (Exception e) {
				Tool.printDebugMsg(e);
				e.printStackTrace();
			}
		}
	}

	/** Reads the media extents of the snapshot pools anew from the controller and wraps them. */
	public void initDummySAS_ME() throws AgentException, EIException {
		if (mainFrame.dummyMode)
			return;
		realDevice.refreahAllMediaExtents();
		SASMEs.clear();
		for (Iterator it = realDevice.dataManager.getEIObjects(DataManager.SAS_MEs).iterator(); it.hasNext();)
			new DummySASMediaExtent(this, (SASMediaExtent) it.next());		// registers itself in SASMEs
	}

	/** Reads the scheduled tasks anew from the controller and wraps them, with their table rows. */
	public void initTasks() throws AgentException, EIException {
		if (mainFrame.dummyMode)
			return;
		Vector list = realDevice.getScheduledTaskList();
		tasks.clear();
		tmodTaskList.setRowCount(0);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof ScheduleDescriptor)
				new DummyScheduleDescriptor(mainFrame, this, (ScheduleDescriptor) list.get(i));		// registers itself in tasks
		}
	}

	/**
	 * Rebuilds the plain LUN mappings of the host channels' SCSI ids from the mappings the logical
	 * drives and volumes record (after a partition was added or removed); LUNs with host filters
	 * are kept.
	 */
	public void initLun() {
		ArrayList ids = getHostScsiIds();
		for (int i = 0; i < ids.size(); i++) {
			DummyLun[] luns = ((DummySCSIID) ids.get(i)).dummylun;
			for (int l = 0; l < luns.length; l++) {
				if (luns[l].mapped && !luns[l].extended)
					luns[l].clear();
			}
		}
		for (Iterator it = LDs.values().iterator(); it.hasNext();) {
			DummyLD ld = (DummyLD) it.next();
			for (int i = 0; i < ld.partitionMapped.size(); i++) {
				int[] map = (int[]) ld.partitionMapped.get(i);
				DummyLun lun = getHostLun(map[1], map[2], map[3]);
				if (lun != null && !lun.extended) {
					lun.mapped = true;
					lun.logicalDriveID = ld.getId();
					lun.partitionno = map[0];
					lun.size = DummySCSIID.partitionSize(ld.getPartition(), map[0]);
				}
			}
		}
		for (Iterator it = LVs.values().iterator(); it.hasNext();) {
			DummyLV lv = (DummyLV) it.next();
			for (int i = 0; i < lv.partitionMapped.size(); i++) {
				int[] map = (int[]) lv.partitionMapped.get(i);
				DummyLun lun = getHostLun(map[1], map[2], map[3]);
				if (lun != null && !lun.extended) {
					lun.mapped = true;
					lun.logicalVolumeID = lv.getId();
					lun.partitionno = map[0];
					lun.size = DummySCSIID.partitionSize(lv.getPartition(), map[0]);
				}
			}
		}
	}

	/**
	 * Reads the whole host LUN map anew from the controller: every LUN of every SCSI id of the
	 * host channels, plain mappings and host filters, into the SCSI ids and the mappings the
	 * logical drives and volumes record. In demo mode, where there is no controller, this is
	 * initLun.
	 */
	public void initLun_1() {
		if (mainFrame.dummyMode) {
			initLun();
			return;
		}
		for (Iterator it = LDs.values().iterator(); it.hasNext();) {
			DummyLD ld = (DummyLD) it.next();
			ld.partitionMapped.clear();
			ld.partitionMappedFilter.clear();
		}
		for (Iterator it = LVs.values().iterator(); it.hasNext();) {
			DummyLV lv = (DummyLV) it.next();
			lv.partitionMapped.clear();
			lv.partitionMappedFilter.clear();
		}
		for (Iterator it = HCs.values().iterator(); it.hasNext();) {
			DummyChannel hc = (DummyChannel) it.next();
			ArrayList ids = new ArrayList(hc.pscsiid.values());
			ids.addAll(hc.sscsiid.values());
			for (int i = 0; i < ids.size(); i++) {
				DummySCSIID id = (DummySCSIID) ids.get(i);
				for (int l = 0; l < id.dummylun.length; l++)
					id.dummylun[l].clear();
				for (int l = DummySCSIID.lowlun; l <= DummySCSIID.maxlun; l++) {
					try {
						Vector packages = realDevice.getHostLun(hc.getChannelLogicalNum(), id.scsiid, l);
						for (int p = 0; p < packages.size(); p++)
							addLunPackage(hc, id, l, (LunPackage) packages.get(p));
					} catch (Exception e) {
						Tool.printDebugMsg(e);
						e.printStackTrace();
					}
				}
			}
		}
	}

	/** Enters one LUN map entry of the controller in the model. */
	private void addLunPackage(DummyChannel hc, DummySCSIID id, int lun, LunPackage lp) {
		int chl = hc.getChannelLogicalNum();
		DummyLD ld = getLd(lp.getLogicalVolumeId());
		DummyLV lv = (ld == null) ? getLv(lp.getLogicalVolumeId()) : null;
		if (lp.getPackageType() == LunPackage.TYPE_LUN) {
			if (ld != null)
				id.addlun(lun, ld, chl, lp.getPartitionNo(), false);
			else if (lv != null)
				id.addlun(lun, lv, chl, lp.getPartitionNo(), false);
		} else if (lp.getPackageType() == LunPackage.TYPE_FILTER) {
			long size = 0;
			if (ld != null)
				size = DummySCSIID.partitionSize(ld.getPartition(), lp.getPartitionNo());
			else if (lv != null)
				size = DummySCSIID.partitionSize(lv.getPartition(), lp.getPartitionNo());
			else if (getBAT(lp.getSnapshotLVolId()) != null)
				size = getBAT(lp.getSnapshotLVolId()).getRealBAT().getSize();
			DummyFilter filter = new DummyFilter((ld != null) ? ld.getId() : 0, (lv != null) ? lv.getId() : 0,
					lp.getPartitionNo(), lp.getSnapshotLVolId(), new Long(size), lp.getName(), lp.getHostId(),
					lp.getIdMask(), (lp.getIncludeMode() == 1) ? 0 : 1, lp.getProtectMode(),
					lp.isWildcard() && lp.getProtectMode() == 1);
			if (realDevice.isSupportNewFilter)
				filter.setActualLun(lp.getActualLun());
			if (ld != null) {
				id.addFilter(lun, ld, chl, lp.getPartitionNo(), filter);
			} else if (lv != null) {
				id.addFilter(lun, lv, chl, lp.getPartitionNo(), filter);
			} else {
				// a snapshot image: no LD or LV records it
				DummyLun l = id.dummylun[lun];
				l.mapped = true;
				l.extended = true;
				l.partitionno = lp.getPartitionNo();
				l.Filters.add(filter);
			}
		}
	}

	/** The SCSI ids of the host channels. */
	private ArrayList getHostScsiIds() {
		ArrayList ids = new ArrayList();
		for (Iterator it = HCs.values().iterator(); it.hasNext();) {
			DummyChannel hc = (DummyChannel) it.next();
			ids.addAll(hc.pscsiid.values());
			ids.addAll(hc.sscsiid.values());
		}
		return ids;
	}

	/** The LUN at a logical host channel, SCSI id and LUN number, or null. */
	private DummyLun getHostLun(int chl, int scsiId, int lun) {
		ArrayList ids = getHostScsiIds();
		for (int i = 0; i < ids.size(); i++) {
			DummySCSIID id = (DummySCSIID) ids.get(i);
			if (id.channelId == chl && id.scsiid == scsiId && lun >= 0 && lun < id.dummylun.length)
				return id.dummylun[lun];
		}
		return null;
	}

	/** Channel and target id of one enclosure slot. */
	public static class SlotInfor {

		public int id;

		public int chl;

		public SlotInfor(int chl, int id) {
			this.chl = chl;
			this.id = id;
		}
	}
}
