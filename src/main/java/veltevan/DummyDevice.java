package veltevan;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.view.model.ParseDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.table.DefaultTableModel;

import ndmp.data.Schedule;

/** GUI-side model of one controller: Dummy* wrappers, their maps and Swing models (scaffold: members only). */
public class DummyDevice {

	// fields

	public MainFrame mainFrame;

	public Device realDevice;

	public CtlrParameter ctlrParameter;

	public String loginPassword;

	public boolean supportSnapshot;

	public boolean supportNewLicenseType;

	public boolean supportPowerSaving;

	public int[] SyncTxClockValueListFibre;

	public int[] SyncTxClockValueListATA;

	public int[] SyncTxClockValueListScsi;

	public SlotInfor[][][] idMap;

	public int[] rotate_angel;

	public int i2cTotal;

	public ParseDef[] modelDef;

	public Object LV_Lock_Object;

	public HashMap HCs;

	public HashMap DCs;

	public HashMap DRCs;

	public HashMap RCs;

	public HashMap LDs;

	public HashMap LVs;

	public HashMap DeletedLDs;

	public HashMap drives;

	public HashMap SMPs;

	public HashMap SMSs;

	public HashMap BATs;

	public HashMap BASs;

	public HashMap SASs;

	public HashMap SASMEs;

	public HashMap REMOTEDISKs;

	public HashMap REMOTEEXTENTIDs;

	public HashMap tasks;

	public HashMap globalAttributeMap;

	public Vector JBODs;

	public ArrayList IQNs;

	public ArrayList WNs;

	// device queries

	public boolean isRedundantEnabled() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getRedundantCfg() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isAssignByLocation() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getProductLevel() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean hasIscsiChl() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean hasFibreHostChl() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean hasSATADrvChl() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isHostFC4G() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isHostFC4GorHigher() {
		throw new UnsupportedOperationException("scaffold");
	}

	public byte[] getSupportRCC() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean showPortNameList() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean showNetProtocal() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean supportIscsiIQN() {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getPage31Mode() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isJBODIdConflict(int enclosure, int id) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setIOTimeout(int timeoutType) {
		throw new UnsupportedOperationException("scaffold");
	}

	public DummyLD getLd(int id) {
		throw new UnsupportedOperationException("scaffold");
	}

	public DummyLD getLd(String id) {
		throw new UnsupportedOperationException("scaffold");
	}

	public DummyLV getLv(int id) {
		throw new UnsupportedOperationException("scaffold");
	}

	public DummyDrive getDrive(int chl, int id, int lun) {
		throw new UnsupportedOperationException("scaffold");
	}

	public DummySMS getSMS(long smsUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public DummySMS getSMS(int ldLvId, int partIndex) {
		throw new UnsupportedOperationException("scaffold");
	}

	public DummySMS getSMSByBATUid(long batUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public DummyBAT getBAT(long batUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public DummySAS getSAS(long sasUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public DummyBAS getBASByLdLvIdPartIndex(int ldLvId, int partIndex) {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList getSrcSMSList(long smsUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public ArrayList getDestSMSList(long smsUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getDestSMSCnt(long smsUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public DummyScheduleDescriptor getScheduledTask(int id) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isDestSMSOfSMP(long smsUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isSrcSMSOfSMP(long smsUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public Schedule isSMPVolumeCopySchedule(long smpUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public Schedule isSMPVolumeMirrorSchedule(long smpUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isSASPartition(int ldLvId, int partIndex) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isBASSourcePartition(int ldLvId, int partIndex) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isSMSPart(int ldLvId, int partIndex) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isBASMapped(int ldLvId, int partIndex) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isDsLDLVBeShutdown(int ldLvId) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isVcLDLVBeShutdown(int ldLvId) {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean getCanBATMap(long basUid) {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getAvailableActivatedBATCnt() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMaxBATPerBAS() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMaxBATPerSys() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMaxBATcanMap() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getMaxBASPerSys() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isSnapshotSASExtendSupported() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isSnapshotSchedulingSupported() {
		throw new UnsupportedOperationException("scaffold");
	}

	public boolean isSplitMirrorSupported() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getDataServiceExpiredDay() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getVolCopyExpiredDay() {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setDataServiceExpiredDay(int days) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setMPIOExpiredDay(int days) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setVolCopyExpiredDay(int days) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setRemoteExpiredDay(int days) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setVVExpiredDay(int days) {
		throw new UnsupportedOperationException("scaffold");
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

	public DefaultListModel lstmodChannelList;

	public DefaultListModel lstmodfibreChannelList;

	public DefaultListModel lstmodLdAll;

	public DefaultListModel lstmodLdFreeForLv;

	public DefaultListModel lstmodLdLvAll;

	public DefaultListModel lstmodSASlList;

	public DefaultListModel lstmodSMSAll;

	public void initDummySMS() {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initDummyBAT() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initDummySAS_ME() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initTasks() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initLun() {
		throw new UnsupportedOperationException("scaffold");
	}

	public void initLun_1() {
		throw new UnsupportedOperationException("scaffold");
	}

	/** Channel and target id of one enclosure slot. */
	public static class SlotInfor {

		public int id;

		public int chl;
	}
}
