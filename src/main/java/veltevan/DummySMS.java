/*
 * Wraps a device-side SMS object and keeps the owning DummyDevice's SMS list and its two table
 * models, tabmodSMS and tabmodCopySMS, in step with it. The constructor polls until the device
 * finishes creating the SMS, shows progress in the freeze dialog, and then registers the wrapper
 * in dummyDevice.SMSs under its hex UID. initModels scans the device's SMP, BAT and BAS maps to
 * decide whether the SMS appears as a plain row, a paired row or a mirror-pair row, and it
 * updates, removes or inserts rows to match. The relationship queries scan the same maps, and
 * getRealSMS asks the device for the current object by UID on every call.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.dataService.SMS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import ndmp.data.Schedule;

public class DummySMS {
	DummyDevice dummyDevice;
	/**
	 * When true, update returns at once without refreshing from the device or touching the tables.
	 */
	boolean dummyMode;
	private SMS realSMS;
	/**
	 * Set before the device delete is attempted and reset only if that delete throws, so after a
	 * successful delete it stays true.
	 */
	public boolean deleting = false;
	public boolean srcCreatingSMP= false;
	ArrayList colors=new ArrayList(MyColorTool.getColorList(32).values());
	/**
	 * Result codes returned by canDoOp.
	 */
	public static final int STATUS_OK=0;
	public static final int STATUS_IS_SYNCING=1;
	public static final int STATUS_SMP_SYSTEM_LIMIT=2;
	public static final int STATUS_SRC_TO_DEST_LIMIT=3;
	public static final int STATUS_DEST_NOT_SPLIT=4;

	/**
	 * Has the device create the SMS, then wraps it with muchtime set so the table rows are built
	 * as well.
	 */
	public static DummySMS create(long UID,int partIndex,int flags,int SMSEI_KEY,int SMSPI_KEY,int Policy,DummyDevice dummy)throws AgentException,EIException,Exception{
		return new DummySMS(dummy,dummy.realDevice.createAndGetSMS(UID, partIndex, flags, SMSEI_KEY, SMSPI_KEY, Policy),true);
	}
	public static DummySMS create(long ldordId,long batUid,int partIndex,int flags,int SMSEI_KEY,DummyDevice dummy)throws AgentException,EIException,Exception{
		return new DummySMS(dummy,dummy.realDevice.createAndGetSMS(ldordId,batUid, partIndex, flags, SMSEI_KEY),true);
	}
	/**
	 * muchtime controls only whether initModels runs; registration in SMSs happens either way.
	 */
	public DummySMS(DummyDevice dummyDevice,SMS smsObj,boolean muchtime) throws AgentException,EIException,Exception{
		this.dummyDevice=dummyDevice;
		setRealSMS(smsObj);
		int i=0;
		//polling while the SMS is still being created
		while(getRealSMS().getCreateDeletState()==0){
			i=getRealSMS().getCompletePercentage();
			dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingSMS")+" ("+i+"%)");
			System.out.println("polling sms creation ..."+i);
			try{
				Thread.sleep(500);
			}catch(InterruptedException ee){
				ee.printStackTrace();
			}
			getRealSMS().device.refreshEIObjectData(smsObj);
		}

		// i holds the last percentage read, so if the loop never ran, or last read 0, the 100%
		// message is not shown.
		if (i!=0){//create success
			dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingSMS")+" (100%)");
		}

		if(muchtime){
			initModels();
		}

		//put to model
		dummyDevice.SMSs.put(Long.toHexString(getRealSMS().getSMSUid()),this);
	}
	/**
	 * True only when this SMS belongs to an SMP and the device reports a volume copy schedule for
	 * that SMP's UID.
	 */
	public boolean isSMPScheduled(){
		DummySMP smp=null;
		Schedule sch=null;
		if((smp=getSMP())!=null)
			if((sch=dummyDevice.isSMPVolumeCopySchedule(smp.getRealSMP().getSMPUid()))!=null)
				return true;
		return false;
	}
	public boolean isLDLVShutdown(){
		Object sobj=getLdLv(getRealSMS().getLdLvId());
		if(sobj!=null){
			if(sobj instanceof DummyLD){
				if(((DummyLD)sobj).isShutdown())
					return true;
			}else if(sobj instanceof DummyLV){
				if(((DummyLV)sobj).getRealLV().isShutdown())
					return true;
			}
		}
		return false;
	}
	/**
	 * Scans LDs before LVs, so when an LD and an LV share an id the LD is returned; null when
	 * neither matches.
	 */
	public Object getLdLv(int ldlvId){
		Object temp=null;
		Iterator itor=dummyDevice.LDs.values().iterator();
		while(itor.hasNext()){
			DummyLD ld=(DummyLD)itor.next();
			if(ld.getId()==ldlvId){
				temp=ld;
				break;
			}
		}
		if(temp==null){
			itor=dummyDevice.LVs.values().iterator();
			while(itor.hasNext()){
				DummyLV lv=(DummyLV)itor.next();
				if(lv.getId()==ldlvId){
					temp=lv;
					break;
				}
			}
		}
		return temp;
	}
	/**
	 * Runs in four phases: update or remove the tabmodSMS row, insert a missing one, then do the
	 * same for the mirror row in tabmodCopySMS, and finally fall back to a plain row.
	 */
	public void initModels(){
		boolean found=false;
		if(!dummyDevice.lstmodSMSAll.contains(this))
			dummyDevice.lstmodSMSAll.addElement(this);

		int i=0;
		//1.no sms obj,must insert in SMS table if it is not invalid
		//2.update
		for(i=0;i<dummyDevice.tabmodSMS.getRowCount();++i){
			String ss=(String)dummyDevice.tabmodSMS.getValueAt(i,2);
			if(ss.equals(getRealSMS().getSMSIdString())){//found it
				if((!dummyDevice.isSrcSMSOfSMP(getRealSMS().getSMSUid()) && !(getSMP()!=null && dummyDevice.isDestSMSOfSMP(getRealSMS().getSMSUid()) && dummyDevice.getSMS(getSMP().getRealSMP().getSrcSMSUid())==null) ) || getSrcBAT()!=null){
					dummyDevice.tabmodSMS.removeRow(i);
					break;
				}

				dummyDevice.tabmodSMS.setValueAt(getRealSMS().getLdLvIdString(),i,3);
				dummyDevice.tabmodSMS.setValueAt(getRealSMS().getPartitionIndex()!=-1?String.valueOf(getRealSMS().getPartitionIndex()):"N/A",i,4);
				dummyDevice.tabmodSMS.setValueAt(getRealSMS().getSASIdString(),i,5);
				found=true;
				break;
			}
		}
		//insert
		if(i==dummyDevice.tabmodSMS.getRowCount() && (dummyDevice.isSrcSMSOfSMP(getRealSMS().getSMSUid()) || ( getSMP()!=null && dummyDevice.isDestSMSOfSMP(getRealSMS().getSMSUid()) && dummyDevice.getSMS(getSMP().getRealSMP().getSrcSMSUid())==null) ) ){
			if(getSrcBAT()==null){
				Vector vec=new Vector();
				// Column 0 holds the wrapper itself, which delMe compares against.
				vec.addElement(this);
				vec.addElement(" ");
				vec.addElement(getRealSMS().getSMSIdString());
				vec.addElement(getRealSMS().getLdLvIdString());
				vec.addElement(getRealSMS().getPartitionIndex()!=-1?String.valueOf(getRealSMS().getPartitionIndex()):"N/A");
				vec.addElement(getRealSMS().getSASIdString());
				dummyDevice.tabmodSMS.insertRow(i,vec);
				found=true;
			}
		}
		
		//Mirror
		for(i=0;i<dummyDevice.tabmodCopySMS.getRowCount();++i){
			try{
			if((((String)dummyDevice.tabmodCopySMS.getValueAt(i,5)).equals(getRealSMS().getSMSIdString()))){
				if(dummyDevice.isDestSMSOfSMP(getRealSMS().getSMSUid()) && getSMP()!=null && getSMP().getSrcSMS()!=null && (getSMP().getRealSMP().disableUpdateTracking() || isSMPScheduled()  ) && getBAS()==null && getSrcBAT()==null){
						dummyDevice.tabmodCopySMS.setValueAt(getSMP().getRealSMP().getName(),i,2);
					dummyDevice.tabmodCopySMS.setValueAt(Long.toHexString(getSMP().getSrcSMS().getRealSMS().getSMSUid()).toUpperCase(),i,3);
					dummyDevice.tabmodCopySMS.setValueAt(" ",i,4);
					dummyDevice.tabmodCopySMS.setValueAt(getRealSMS().getLdLvIdString(),i,6);
					dummyDevice.tabmodCopySMS.setValueAt(getRealSMS().getPartitionIndex()!=-1?String.valueOf(getRealSMS().getPartitionIndex()):"N/A",i,7);
					dummyDevice.tabmodCopySMS.setValueAt(" ",i,8);
					dummyDevice.tabmodCopySMS.setValueAt(" ",i,9);
					dummyDevice.tabmodCopySMS.setValueAt(" ",i,10);
					found=true;

				}else{
					dummyDevice.tabmodCopySMS.removeRow(i);
				}
				break;
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		//insert mirror pair
		if(i==dummyDevice.tabmodCopySMS.getRowCount() && dummyDevice.isDestSMSOfSMP(getRealSMS().getSMSUid()) && getSMP()!=null && getSMP().getSrcSMS()!=null && (getSMP().getRealSMP().disableUpdateTracking() || isSMPScheduled()) && getBAS()==null && getSrcBAT()==null){
			Vector vec=new Vector();
			vec.addElement(this);
			vec.addElement(" ");
			vec.addElement(getSMP().getRealSMP().getName());
			vec.addElement(Long.toHexString(getSMP().getSrcSMS().getRealSMS().getSMSUid()).toUpperCase());
			// Columns 4 and 5 both get this SMS's id; the scan above matches on column 5.
			vec.addElement(getRealSMS().getSMSIdString());
			vec.addElement(getRealSMS().getSMSIdString());
			vec.addElement(getRealSMS().getLdLvIdString());
			vec.addElement(getRealSMS().getPartitionIndex()!=-1?String.valueOf(getRealSMS().getPartitionIndex()):"N/A");
			vec.addElement(" ");
			vec.addElement(" ");
			vec.addElement(" ");
			dummyDevice.tabmodCopySMS.insertRow(i,vec);
			found=true;
		}

		// Reached only for an SMS with no pair and no source BAT that no earlier phase placed; its
		// row is appended at the end.
		if(!found && getSMP()==null && getSrcBAT()==null){
			Vector vec=new Vector();
			vec.addElement(this);
			vec.addElement(" ");
			vec.addElement(getRealSMS().getSMSIdString());
			vec.addElement(getRealSMS().getLdLvIdString());
			vec.addElement(getRealSMS().getPartitionIndex()!=-1?new Integer(getRealSMS().getPartitionIndex()):new String("N/A"));
			vec.addElement(getRealSMS().getSASIdString());
			dummyDevice.tabmodSMS.insertRow(dummyDevice.tabmodSMS.getRowCount(),vec);
			found=true;
		}
		// Both tables are notified once, after all row edits.
		try{
			dummyDevice.tabmodSMS.fireTableDataChanged();
			dummyDevice.tabmodCopySMS.fireTableDataChanged();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Refreshes the device data first, so initModels reads current pair and mapping state.
	 */
	public DummySMS update()throws AgentException,EIException,Exception{
		if(dummyMode) return this;
		getRealSMS().device.refreshEIObjectData(getRealSMS());
		initModels();
		return this;
	}
	/**
	 * The device delete runs first; if it throws, the flag is reset, the exception is rethrown and
	 * no list or table is changed. On success the wrapper is removed from lstmodSMSAll and from
	 * the first tabmodSMS row whose column 0 equals it.
	 */
	public void delMe()throws AgentException,EIException{
		deleting=true;
		try{
			getRealSMS().delMe();
		}catch(AgentException e){
			deleting=false;
			throw e;
		}catch(EIException e){
			deleting=false;
			throw e;
		}

		//remove SMS Object From List
		dummyDevice.lstmodSMSAll.removeElement(this);
			int i=0;
			for(i=0;i<dummyDevice.tabmodSMS.getRowCount();++i){
				if((((DummySMS)dummyDevice.tabmodSMS.getValueAt(i,0)).equals(this))){
					dummyDevice.tabmodSMS.removeRow(i);
					break;
				}
			}
	}
	/**
	 * Compares this SMS's UID with the destination side of every SMP in the device.
	 */
	public boolean isDestSMS(){
		Iterator itor=dummyDevice.SMPs.values().iterator();
		while(itor.hasNext()){
			if(((DummySMP)itor.next()).getRealSMP().getDstSMSUid()==getRealSMS().getSMSUid()){
				return true;
			}
		}
		return false;
	}
	public boolean isSrcSMS(){
		Iterator itor=dummyDevice.SMPs.values().iterator();
		while(itor.hasNext()){
			if(((DummySMP)itor.next()).getRealSMP().getSrcSMSUid()==getRealSMS().getSMSUid()){
				return true;
			}
		}
		return false;
	}
	/**
	 * For a destination, returns the BAS at its own LD/LV and partition. Otherwise it returns the
	 * BAS of the paired SMS's destination, but only when this SMS's affiliated media id resolves
	 * to a BAT that this BAS lists as belonging to it.
	 */
	public DummyBAS getBAS(){
		DummyBAS bas=null;
		DummyBAT bat=null;
		if(isDestSMS())
			bas=getDestBAS();
		else{
			DummySMP smp=null;
			DummySMS sms=null;
			DummyBAS des=null;
			if((smp=getSMP())!=null && (sms=smp.getDestSMS())!=null && (des=sms.getDestBAS())!=null && (bat=dummyDevice.getBAT(getRealSMS().getAffLogicalMediaId()))!=null && des.getBelongBAT().contains(bat))
				bas=sms.getDestBAS();
		}
		return bas;
	}
	public DummyBAS getDestBAS(){
		DummyBAS bas=null;
		if(isDestSMS()){
			DummyBAS ba=null;
			if((ba=dummyDevice.getBASByLdLvIdPartIndex(getRealSMS().getLdLvId(),getRealSMS().getPartitionIndex()))!=null)
				bas=ba;
		}
		return bas;
	}
	/**
	 * Returns the first BAT whose UID equals this SMS's affiliated logical media id, or null.
	 */
	public DummyBAT getSrcBAT(){
		DummyBAT bat=null;
		Iterator itor=dummyDevice.BATs.values().iterator();
		while(itor.hasNext()){
			DummyBAT bt=(DummyBAT)itor.next();
			if(bt.getRealBAT().getBATUid()==getRealSMS().getAffLogicalMediaId()){
				bat=bt;
				break;
			}
		}
		return bat;
	}
	/**
	 * For createPairAndSync, a source already in 8 pairs gets STATUS_SRC_TO_DEST_LIMIT before the
	 * system limit of 16 pairs is checked. For map, the destination of an unsplit pair is refused.
	 * Any other op returns STATUS_OK.
	 */
	public int canDoOp(String op,int smpnum){
		if(op.equalsIgnoreCase("createPairAndSync")){
			if(srcGetSMPs().size()>=8)
				return STATUS_SRC_TO_DEST_LIMIT;
			if(dummyDevice.SMPs.size()>=16)
				return STATUS_SMP_SYSTEM_LIMIT;
		}else if(op.equalsIgnoreCase("map")){
			DummySMP smp=null;
			if((smp=getSMP())!=null && isDestSMS() && !smp.getRealSMP().isVolSplit())
				return STATUS_DEST_NOT_SPLIT;
		}
		return STATUS_OK;
	}
	/**
	 * Looks up through the device's getLd and getLv, trying LD first, instead of scanning the maps
	 * as getLdLv(int) does.
	 */
	public Object getLdLv(){
		Object ob=dummyDevice.getLd(getRealSMS().getLdLvId());
		if(ob==null)
			ob=dummyDevice.getLv(getRealSMS().getLdLvId());
		return ob;
	}

	public ArrayList srcGetSMPs(){
		ArrayList lst=new ArrayList();
		if(!isSrcSMS())
			return lst;
		DummySMP dsmp=null;
		Iterator itor=dummyDevice.SMPs.values().iterator();
		while(itor.hasNext()){
			dsmp=(DummySMP)itor.next();
			if(dsmp.getRealSMP().getSrcSMSUid()==getRealSMS().getSMSUid()){
				lst.add(dsmp);
			}
		}
		return lst;
	}
	/**
	 * Returns the first SMP, in the map's iteration order, where this SMS is either source or
	 * destination, so only one pair is returned even when there are several.
	 */
	public DummySMP getSMP(){
		DummySMP smp=null;
		DummySMP temp=null;
		Iterator itor=dummyDevice.SMPs.values().iterator();
		while(itor.hasNext()){
			temp=(DummySMP)itor.next();
			if(temp.getRealSMP().getSrcSMSUid()==getRealSMS().getSMSUid() || temp.getRealSMP().getDstSMSUid()==getRealSMS().getSMSUid()){
				smp=temp;
				break;
			}

		}
		return smp;
	}

	public ArrayList getSrcSMSs(){
		return dummyDevice.getSrcSMSList(getRealSMS().getSMSUid());
	}

	public ArrayList getDestSMSs(){
		return dummyDevice.getDestSMSList(getRealSMS().getSMSUid());
	}

	public DummySAS getSAS(){
		return dummyDevice.getSAS(getRealSMS().getSASUid());
	}

	/**
	 * Each part ends with ", ", so the result carries a trailing separator; a mount state outside
	 * 0 to 3 adds nothing.
	 */
	public String getStatusString(){
		String status="";
		if(getRealSMS().isOnline()){
			status+=(dummyDevice.mainFrame.getProperty("configSnapshot_smsStatusOnline")+", ");
		}else{
			status+=(dummyDevice.mainFrame.getProperty("configSnapshot_smsStatusOffline")+", ");
		}
		if(getRealSMS().getMountState()==0){
			status+=(dummyDevice.mainFrame.getProperty("configSnapshot_smsStatusCreating")+", ");
		}else if(getRealSMS().getMountState()==1){
			status+=(dummyDevice.mainFrame.getProperty("configSnapshot_smsStatusSucceded")+", ");
		}else if(getRealSMS().getMountState()==2){
			status+=(dummyDevice.mainFrame.getProperty("configSnapshot_smsStatusFailed")+", ");
		}else if(getRealSMS().getMountState()==3){
			status+=(dummyDevice.mainFrame.getProperty("configSnapshot_smsStatusDataMaybeSuspect")+", ");
		}
		if(getRealSMS().isInconsistencies()){
			status+=(dummyDevice.mainFrame.getProperty("configSnapshot_smsStatusInconsistencies")+", ");
		}
		if(getRealSMS().isRecoveredButDataSuspected()){
			status+=(dummyDevice.mainFrame.getProperty("configSnapshot_smsStatusInconsistenciesRecovered")+", ");
		}

		return status;
	}

	/**
	 * Each entry is an int[4] of channel physical number, SCSI id, LUN number and filter index,
	 * with -1 for an unfiltered LUN. Every channel is scanned over its primary and then secondary
	 * SCSI ids, with LUNs from lowlun to maxlun inclusive.
	 */
	public Vector getLunMap(){
		Vector lunMap = new Vector();
		Iterator itorHC=dummyDevice.HCs.entrySet().iterator();
		DummySCSIID scsiid=null;

		while(itorHC.hasNext()){//for all the host bus
			DummyChannel hc=(DummyChannel)((Map.Entry)itorHC.next()).getValue();
			if(hc.pscsiid.isEmpty() && hc.sscsiid.isEmpty())
				continue;
			DummySCSIID[] scsiIDArray=new DummySCSIID[hc.pscsiid.size()];
			DummySCSIID[] scsiIDArray2=new DummySCSIID[hc.sscsiid.size()];
			hc.pscsiid.values().toArray(scsiIDArray);//add primary scsiid
			hc.sscsiid.values().toArray(scsiIDArray2);//add secondary scsiid

			// The index covers both arrays: with 2 primary and 1 secondary ids, i=2 picks
			// scsiIDArray2[0].
			for(int i=0;i<hc.pscsiid.size()+hc.sscsiid.size();++i){
				if(i<hc.pscsiid.size())
					scsiid=scsiIDArray[i];
				else
					scsiid=scsiIDArray2[i-hc.pscsiid.size()];

				int lun=DummySCSIID.lowlun;
				while(lun<=DummySCSIID.maxlun){
					DummyLun dummylun=scsiid.dummylun[lun];
					if(dummylun.mapped){
						if(dummylun.extended){
							int cnt=0;
							// cnt advances for every filter, matching or not, so the recorded
							// index is the filter's position in Filters.
							for(Iterator itor=dummylun.Filters.iterator();itor.hasNext();cnt++){
									DummyFilter filter=(DummyFilter)itor.next();
									// A whole-media SMS (partition -1) matches filters by snapshot
									// volume id; a partition SMS matches by LD/LV id and
									// partition, skipping filters whose snapshot volume is a BAT
									// of the current device.
									if(getRealSMS().getPartitionIndex()==-1){
										if(getRealSMS().getAffLogicalMediaId()==filter.snapshotLVolId){
											int[] path = new int[4];
											path[0]=hc.getChannelPhysicalNum();
											path[1]=scsiid.scsiid;
											path[2]=dummylun.lunno;
											path[3]=cnt;
											lunMap.add(path);
										}
									}else{
										if((filter.logicalDriveId==getRealSMS().getLdLvId() || filter.logicalVolumeId==getRealSMS().getLdLvId()) && filter.partitionNo==getRealSMS().getPartitionIndex() && dummyDevice.mainFrame.getCurrentDevice().getBAT(filter.snapshotLVolId)==null){
											int[] path = new int[4];
											path[0]=hc.getChannelPhysicalNum();
											path[1]=scsiid.scsiid;
											path[2]=dummylun.lunno;
											path[3]=cnt;
											lunMap.add(path);
										}
									}
							}
						}else{
								if((dummylun.logicalDriveID==getRealSMS().getLdLvId() || dummylun.logicalVolumeID==getRealSMS().getLdLvId()) && dummylun.partitionno==getRealSMS().getPartitionIndex()){
										//Channel,ID,LUN,Filter(-1 for no filter)
										int[] path = new int[4];
										path[0]=hc.getChannelPhysicalNum();
										path[1]=scsiid.scsiid;
										path[2]=dummylun.lunno;
										path[3]=-1;
										lunMap.add(path);

								}
						}
					}
					++lun;
				}
			}
		}
		return lunMap;
	}
	public void setRealSMS(SMS realSMS) {
		this.realSMS = realSMS;
	}
	/**
	 * Asks the device for the current SMS object by UID on every call; if that lookup throws or
	 * returns null, the stored reference is returned.
	 */
	public SMS getRealSMS() {
		SMS sms=null;
		try{
			sms=((SMS)realSMS).device.getSMSObject(realSMS.getSMSUid());
		}catch(Exception ex){
		}
		return sms!=null ? sms : realSMS;
	}
}
