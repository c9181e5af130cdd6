/*
 * Mirrors one real LogicalDrive for the device view. It caches the id, RAID level index, sizes,
 * write policy, controller assignment and status bits; `mapping` refreshes them and `initModels`
 * pushes them into the device's list and table models. Two bit sets coexist: `fullStatus` and
 * `state` when `support347Firmware` is false, and `status347`, `stateCondition347` and `state347`
 * when it is true. The predicates (`isGood`, `isRebuild`, `isExpand` and so on) decode whichever
 * set applies. Operations call the real drive unless `device.mainFrame.dummyMode` is set, then
 * patch the cached bits, the partition sizes and the mapping tuples locally.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.DataManager;
import jalterix.data.Disk;
import jalterix.data.LogicalDrive;
import jalterix.dataService.MediaExtentId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import tool.Tool;

public class DummyLD {
	/**
	 * Logical drive id. `getIdString` renders it as uppercase hex, which is also the key in
	 * `device.LDs` and column 2 of the table models; members are found by matching
	 * `DummyDrive.logicalDriveID` against it.
	 */
	int id;
	/**
	 * Zero means the drive belongs to no logical volume. Partition merging, controller assignment,
	 * the free-for-LV list and `delMe` all branch on a non-zero value.
	 */
	public int logicalVolumeId;
    int raidLv;
    /**
     * Per-drive used size. `calcLdSizefromDriveUsedSize` multiplies it out to a logical size.
     */
    long usedSize;
    /**
     * Unused per-drive space left for expansion. `getExpandableSize` clamps a negative value to 0.
     */
    long expandableSize;
    long ldSize;
    /**
     * Target size while an expansion runs; `isExpandOffline` on the older firmware needs
     * `getSize()` below this value.
     */
    long ldSizeToBe;
    /**
     * Kept zero-based: the real drive's value is this plus one, except that 0 stays 0. For
     * example, real 3 maps to local 2, and local 2 is written back as real 3.
     */
    int writePolicy=0;
    public int assignCtlr=0;
    /**
     * Low three bits hold the status code read by `getStatus`; bit 0x80 marks the drive offline.
     */
    int fullStatus=0;
    long state=0;
    /**
     * On 347 firmware, bits 0x4 and 0x8 encode expand or init (for example, 4 is offline expand,
     * 12 is online expand, 8 is online init). Bit 0 means rebuild or parity, 0x10 add drive, 0x20
     * migrate, and 0x100000 pause.
     */
    long state347=0;
    /**
     * The low byte is the status code on 347 firmware; `setStatus` replaces only that byte.
     */
    int status347=0;
    /**
     * Bit 2 marks the drive offline on 347 firmware.
     */
    int stateCondition347=0;    
    int stripeIdx=0;
    int index;
    public int spareCount=0;
    String name="";

    /**
     * Member drives, including local spares (status 3). Loops lock on this list, so `mapping`
     * refills it in place rather than replacing the object.
     */
    public List drives=Collections.synchronizedList(new ArrayList()); //member of DummyDrvs
    /**
     * Partition sizes as Long, in on-disk order; offsets are rebuilt as running sums in
     * `setRealPartition`.
     */
    public ArrayList partition=new ArrayList();

    /**
     * Filled only when the real device reports `supportPartitionName`, so its indexes can lag
     * behind `partition`.
     */
    public ArrayList partitionName=new ArrayList();
    public ArrayList partitionMapped=new ArrayList();	// O : int[4] partitionIdx,lgchannel,tgid,lun
    public ArrayList partitionMappedFilter=new ArrayList();	// O : int[4] partitionIdx,lgchannel,tgid,lun
    
    /**
     * Both arrays come from the same `getPartitionAttributeIdx` call in `mapPartition`, and only
     * when `device.supportSnapshot` is set.
     */
    public int allocForSAS[] = null;
    public int allocForBASOrBAT[] = null;

    DummyDevice device;
    /**
     * Member with the smallest size seen so far; `getUsedSize` subtracts `expandableSize` from its
     * size.
     */
    DummyDrive smallestDisk;

    private boolean offLine=false;
	/**
	 * True for RAID index 0, or for index 1 when `mapping` finds a single SCSI entry whose fourth
	 * column is 0xfe.
	 */
	private boolean isJbodLd=false;
	/**
	 * Set once `mapping` has run, or on the dummyMode creation path. `canDoOp("delete")` asks the
	 * real drive only when this is true.
	 */
	public boolean canUse=false;
	private boolean mapLun=false;
	
	boolean support347Firmware = false;
	boolean support349Firmware = false;
	
	/**
	 * Result codes returned by `getCodeOfCanDoOp`; `CODE_ALLOW` means the operation may proceed.
	 */
	public static final int CODE_ALLOW = 1;
	public static final int CODE_SIZE_TOO_SMALL = 2;
	public static final int CODE_STATE_ONLINE_INIT = 3;
	public static final int CODE_STATE_OFFLINE_INIT = 4;
	public static final int CODE_SAS_PARTITION = 5;
	public static final int CODE_BAS_PARTITION = 6;
	public static final int CODE_BELONG_BAS_NOT_SHUTDOWN = 7;
	public static final int CODE_BELONG_SMS_NOT_SHUTDOWN = 8;
	public static final int CODE_NOT_COPY_NOT_SYNC_COMPLETE = 9;	
	public static final int CODE_NOT_MIRROR_NOT_SPLIT = 16;
	public static final int CODE_NOT_MIRROR_NOT_SYNC_COMPLETE = 17;
	public static final int CODE_STATE_SHUTDOWN = 18;
	public static final int CODE_STATE_ALREADY_ASSIGNED_REMOTE = 19;
	public static final int CODE_DENY = 255;
	/**
	 * Tag from column 2 of each `partitionData` row, indexed by partition number, so at most 256
	 * partitions fit.
	 */
	private long partTags[] = new long[256];
	
	/**
	 * Cached text built by `ComposeStatusString`, read by `getStatusString` and the table models.
	 */
	private String CurrentStatusString = "";
	
    /**
     * Wraps an existing real drive. `setRealLD` must run first because `mapping` reads
     * `getRealLD`, and `device` must be set before the firmware flags are read. `mapping` runs
     * before `initModels` so the table row shows fresh values. Only this constructor sets
     * `support349Firmware`.
     */
    public DummyLD(LogicalDrive ld,DummyDevice dummyDevice){
    	setRealLD(ld);
		device=dummyDevice;
		
    	support347Firmware = device.realDevice.support347FW;
    	support349Firmware = device.realDevice.support349FW;
    	
    	mapping(false);
    	
		initModels(false);
    }

    /**
     * Uses defaults: no spares, stripe index 0, online initialisation, write policy 0 and no LUN
     * option.
     */
    public DummyLD(int _id,int _raidLv,int extA,int extB,int totalSize,long usedSize, String name, int _assignCtlr,List alist,DummyDevice dummyDevice,int index) throws Exception {
    	newDummyLD(_id,_raidLv,extA,extB,totalSize,usedSize, name, _assignCtlr,alist,0,0,1,0,dummyDevice,false,index);
    }

    public DummyLD(int _id,int _raidLv,int extA,int extB,int totalSize,long usedSize, String name, int _assignCtlr,List alist,int spareNum,int _stripeIdx,int _fOnline,int _wp,DummyDevice dummyDevice,int index) throws Exception {
    	newDummyLD(_id,_raidLv,extA,extB,totalSize,usedSize, name, _assignCtlr,alist, spareNum, _stripeIdx, _fOnline, _wp,dummyDevice,false,index);
    }
    
    public DummyLD(int _id,int _raidLv,int extA,int extB,int totalSize,long usedSize, String name, int _assignCtlr,List alist,int spareNum,int _stripeIdx,int _fOnline,int _wp,DummyDevice dummyDevice,boolean lunoption) throws Exception {
    	newDummyLD(_id,_raidLv, extA,extB, totalSize,usedSize, name, _assignCtlr,alist, spareNum, _stripeIdx, _fOnline, _wp,dummyDevice,lunoption,index);
    }

    /**
     * Creates a new logical drive from the chosen member DummyDrives. It sets the local fields,
     * creates the real drive (unless dummyMode) through the 342 or 347 call, and takes the id the
     * device assigns. It then computes the size and registers itself in `device.LDs`.
     */
    private void newDummyLD(int _id,int _raidLv,int extA,int extB,int totalSize,long usedSize, String name, int _assignCtlr,List alist,int spareNum,int _stripeIdx,int _fOnline,int _wp,DummyDevice dummyDevice,boolean lunoption,int index) throws Exception {
		device=dummyDevice;
	    id=_id;
	    raidLv=_raidLv;
	    this.name=name;
	    assignCtlr=_assignCtlr;
	    drives.addAll(alist);
	    spareCount = spareNum;
	    // Free space per drive, for example total 1000 minus used 400 leaves 600 expandable.
	    expandableSize = totalSize - usedSize;
	    writePolicy=_wp;
	    this.usedSize=usedSize;
	    this.stripeIdx = _stripeIdx;
	    this.ldSize=0;
	    mapLun=lunoption;
	    this.index = index;
	    support347Firmware = device.realDevice.support347FW;
	  
	    // Offline initialisation (`_fOnline` 0) is recorded as status code 2, which
	    // `isInitOffline` reads. The customization flag chooses the field: `fullStatus` without
	    // Support_RAID6, `status347` with it.
	    if(!device.mainFrame.isCustomizedActive("Support_RAID6")){
		    if(_fOnline==0)
		    	fullStatus|=2;	    	
	    	}else{
		    if(_fOnline==0)
		    	status347|=2;	    	
		    }
		    
	    if (!device.mainFrame.dummyMode){
	    	// The real create call takes the library's drive objects, so each DummyDrive is
	    	// unwrapped in order.
	    	List ldrives=new ArrayList(alist.size());
			for(int i=0;i<alist.size();i++){
			    ldrives.add(((DummyDrive)alist.get(i)).getRealDrive());
			}
			// This branch reads `mainFrame.support347FW`, not this object's `support347Firmware`.
			// The write policy is converted to the real scale (0 stays 0, n becomes n+1).
			if(!device.mainFrame.support347FW){
				setRealLD(device.realDevice.createAndGetLogicalDrive342(_raidLv, _stripeIdx,lunoption, spareNum>0, false, (_fOnline==1), _wp==0?0:_wp+1,_assignCtlr,usedSize,ldrives,spareNum,0));
		    	// State bit 1 marks initialisation in progress until the next `mapping` reads the
		    	// real state.
		    	state = 2;
		    }
		    else{
				setRealLD(device.realDevice.createAndGetLogicalDrive347(_raidLv, extA,extB ,_stripeIdx,lunoption, spareNum>0, false, (_fOnline==1), _wp==0?0:_wp+1,_assignCtlr,usedSize,ldrives,0,0,index));
				// 8 sets bits 2-3 to 10, which `isInitOnline` reads as online init: (8 & 0xc) >> 2
				// == 2.
				state347 = 8;
		    }
		    // The device assigns the real id, so it overwrites `_id` and is stamped on every
		    // member before `smallestDisk` is picked.
		    id=getRealLD().getLogicalDriveID();
			for(int i=0;i<alist.size();i++){
				DummyDrive dd=((DummyDrive)alist.get(i));
				dd.logicalDriveID=id;
				if(smallestDisk==null||smallestDisk.size>dd.size)
				    smallestDisk=dd;
			}
		}
		else{
			canUse=true;
		}
		
		// Offline-initialising drives keep `ldSize` 0 here; `getSize` then computes the size from
		// the members whenever it is asked.
		if(_fOnline==1)
		    ldSize=calcLdSizefromDriveUsedSize(_raidLv,usedSize);
		ldSizeToBe = ldSize;
		if (!device.mainFrame.dummyMode)
			mapping(false);
		initModels(false);
		// The key uses the same uppercase-hex form that `initModels`, `delMe` and `forceDelMe` use
		// to find or remove this entry.
		device.LDs.put(Integer.toHexString(id).toUpperCase(),this);
	}


    /**
     * Refreshes the fields from the real logical drive.
     * @param UpdateData whether the member drives are updated first
     */
	
    public void mapping(boolean UpdateData){
			// Every cached field is overwritten from the real drive, so local edits made by the
			// setters last only until the next refresh.
			id = getRealLD().getId();
			canUse = true;
	    	raidLv=getRealLD().getRaidLevel();
	    	ldSize=getRealLD().getLogicalDriveSize();
	    	ldSizeToBe = getRealLD().getSizeToBeSize();
	    	name=getRealLD().getLogicalDriveName();
	    	// Real write policy 0 and 1 both become local 0; real 3 becomes local 2.
	    	writePolicy = getRealLD().getWritePolicy()==0?0:getRealLD().getWritePolicy()-1;
	    	assignCtlr = getRealLD().getAssignController();	    	
	    	spareCount = getRealLD().getSpareDriveCount(); 
	    	stripeIdx = getRealLD().getStripeIndex();
	    	// Index 0 (Single Drive) and 1 (NRAID) never report expandable space.
	    	if (raidLv <= 1)
	    		expandableSize = 0;
	    	else
    			expandableSize = getRealLD().getExpandableSize();
	    	// The offline flag comes from bit 0x80 of the full status on older firmware, or from
	    	// bit 2 of the state conditions on 347 firmware.
	    	if (!support347Firmware){
	    		fullStatus=getRealLD().getFullStatus();
		    	offLine=(getRealLD().getFullStatus() & 0x80)>0;
		    	state = getRealLD().getState();
	    	}else{
	    		status347 = getRealLD().getStatus();
	    		stateCondition347 = getRealLD().getStateConditions();
		    	offLine=(stateCondition347 & 2)>0;
		    	state347= getRealLD().getState();
	    		
	    	}
	    	// Members are rebuilt by scanning every drive of the device for a matching
	    	// `logicalDriveID`. When `UpdateData` is set, each drive is refreshed first. A failing
	    	// refresh is logged and that drive is still matched on its old data.
	    	List dlist=new ArrayList(); //member of dDrvs
	    	dlist.clear();
	    	Iterator dit=device.drives.values().iterator();
	    	while(dit.hasNext()){
	    		DummyDrive dd=(DummyDrive)dit.next();
	    		try {
	    			if (UpdateData)
	    				dd.update();
				} catch (Exception e) {
					Tool.printDebugMsg(e);
					e.printStackTrace();
				} 
	    		if(dd.logicalDriveID==id)
	    		    dlist.add(dd);
	    	}
	    	// Clearing and refilling keeps the same synchronized list object that other code locks
	    	// on.
	    	drives.clear();
	    	drives.addAll(dlist);
	    	
	    	// A drive still initialising may report size 0, so the target size is shown instead.
	    	if(ldSize==0){
				ldSize=ldSizeToBe;
	    	}
	    	if(raidLv==0){
	    		
	    		isJbodLd = true;
	    	}else if(raidLv==1){
	    		try {
					// Any exception here leaves `isJbodLd` at its previous value.
					int[][]  tmpchPid = device.realDevice.getSCSIDriveDeviceList(0xff,0x00,id);
					if(tmpchPid.length == 1&&tmpchPid[0][3] == 0xfe)
						isJbodLd = true;
				} catch (Exception e) {				
				}
	    	}
	    	// Partitions are read after the members so that `getPartition`, called inside, can
	    	// fall back to `getSize`, which depends on the member count.
	    	mapPartition();
	    	
	    	// `smallestDisk` is kept across calls and only replaced by a smaller drive.
	    	synchronized (drives) {
		    	 for (int i=0; i < drives.size(); i++)
				  {
					DummyDrive ddrv=(DummyDrive)drives.get(i);
					if(smallestDisk==null||smallestDisk.size>ddrv.size)
					    smallestDisk=ddrv;
				  }
			}
	    // Built last so the text reflects the bits just read.
	    ComposeStatusString ();
	}
    
    /**
     * Rebuilds the partition sizes, tags and names from the real drive's `partitionData` rows
     * (column 1 size, column 2 tag). When `pool` is null, both lists stay empty.
     */
    private void mapPartition(){
    	partition.clear();
    	partitionName.clear();
 			
		long pool[][] = getRealLD().partitionData;
		String name[] = getRealLD().partitionName;
		if(pool!=null){
		    for(int  i=0;i<pool.length;i++){
	               partition.add(new Long(pool[i][1]));
	               partTags[i] = pool[i][2];
	               if(device.realDevice.supportPartitionName())
	               	partitionName.add(name[i]);
		    }
		    if(device.supportSnapshot){
	    		try{
			    	// A failure keeps the previous arrays. `getPartition().size()` is the
			    	// partition count just loaded.
			    	allocForSAS = device.realDevice.getPartitionAttributeIdx(getId(),getPartition().size());
			    	allocForBASOrBAT = device.realDevice.getPartitionAttributeIdx(getId(),getPartition().size());
		    	}catch(Exception e){}
		    	}
		}
	}
    
    /**
     * A local spare is a member with status 3; the loop holds the list lock while scanning.
     */
    public boolean hasLocalSpareDrive(){
    	boolean spareDriveExists=false;
    	synchronized (drives) {
	      for (int i=0; i < drives.size(); i++)
		  {
		      if(((DummyDrive)drives.get(i)).status==3){
		          spareDriveExists=true;
		          break;
		      }
		  }
		}
	    return spareDriveExists;
    }
    
    
    /**
     * Refreshes the library object from the device, then remaps with member refresh and updates
     * the models. In dummyMode it does nothing.
     */
    public void update() throws AgentException, EIException{
		if (device.mainFrame.dummyMode)
			return;
		((LogicalDrive)getRealLD()).device.refreshEIObjectData(getRealLD());
		
		mapping(true);
		initModels(true);
    }
    public String getJListModelKey(){
    	return getIdString();
    }
    public int getId(){
    	return id;
    }
    public LogicalDrive getRealLogicalDrive(){
    	return getRealLD();
    }
    /**
     * Returns -1 when the drive is not on 347 firmware, so the table column, which shows
     * `getIndex()-1`, displays -2.
     */
    public int getIndex(){
    	if(support347Firmware)
    		return getRealLD().getIndex();
    	return -1;
    }
    public String getIdString(){
    	return Integer.toHexString(id).toUpperCase();
    }
    public int getRaidLv(){
    	return raidLv;
    }
    public int getLocalSpareCount(){
    	return spareCount;
    }
    public String getRaidLvString(){
    	return getRaidLvString(raidLv);
    }
	/**
	 * Maps RAID level indexes 0 to 7 to display names; any other value gives an empty string.
	 */
	public static String getRaidLvString(int rlv){
		String rlvstr="";
		switch(rlv){
		    case 0: rlvstr="Single Drive"; break;
		    case 1: rlvstr="NRAID"; break;
		    case 2: rlvstr="RAID 0"; break;
		    case 3: rlvstr="RAID 1"; break;
		    case 4: rlvstr="RAID 3"; break;
		    case 5: rlvstr="RAID 4"; break;
		    case 6: rlvstr="RAID 5"; break;
		    case 7: rlvstr="RAID 6"; break;
		}
		return rlvstr;
    }

	/**
	 * Inverse of `getRaidLvString`; an unknown name gives -1, and a null name throws
	 * NullPointerException.
	 */
	public static int getRaidLvIdx(String rlvstr){
		int idx = -1;
		if(rlvstr.equals("Single Drive"))
			idx = 0;
		else if(rlvstr.equals("NRAID"))
			idx = 1;
		else if(rlvstr.equals("RAID 0"))
			idx = 2;
		else if(rlvstr.equals("RAID 1"))
			idx = 3;
		else if(rlvstr.equals("RAID 3"))
			idx = 4;
		else if(rlvstr.equals("RAID 4"))
			idx = 5;
		else if(rlvstr.equals("RAID 5"))
			idx = 6;
		else if(rlvstr.equals("RAID 6"))
			idx = 7;
		
		return idx;
    }    
    public int getLvId(){
    	return logicalVolumeId;
    }
    public String getLvIdString(){
    	return Integer.toHexString(logicalVolumeId).toUpperCase();
    }
    /**
     * Requires `smallestDisk` to be set, which happens in `mapping` and on the non-dummy creation
     * path.
     */
    public long getUsedSize(){
    	return smallestDisk.size-expandableSize;	
    }
    /**
     * Indexes 3, 4, 6 and 7 halve the used size, for example 800 becomes 400; all other levels
     * return it unchanged.
     */
    public long getUsedSizeForOneDrv(){
    	long usedSizeForOneDrv;
    	long usedSize = getUsedSize();
    	int raidlv = getRaidLv();
    	switch(raidlv){
		 case 3:
	     case 4:     	    	
	     case 6:
	     case 7:
	    	 usedSizeForOneDrv = usedSize / 2;
	    	 break;
	     default:
	    	 usedSizeForOneDrv = usedSize;
	    	 break;
    	}
		return usedSizeForOneDrv;
    }
    public String getName(){
    	return name;
    }
/**
 * On older firmware only the low three status bits count, so `fullStatus` 0x83 gives 3; on 347
 * firmware the whole `status347` is returned.
 */
public int getStatus(){
	
	if(!support347Firmware)
		return fullStatus&7;
	else
		return getStatus347();
}	
    /**
     * Chooses the field by the Support_RAID6 customization, not by `support347Firmware`. Example:
     * `fullStatus` 0x83 with status 2 gives 0x80 | 2 = 0x82, keeping the offline bit.
     */
    public void setStatus( int status){
    	if(!device.mainFrame.isCustomizedActive("Support_RAID6")){
    		fullStatus=fullStatus&0xF8|status;
    	}else{
    		// The 347 status is the low byte of status347, so only that byte is replaced.
    		status347=status347&~0xff|status;
    	}
    }
/**
 * Like `setStatus`, it writes `state` or `state347` according to the Support_RAID6 customization.
 */
public void setState(long state){

	if(!device.mainFrame.isCustomizedActive("Support_RAID6")){
		this.state =state;
	}else{
		this.state347=state;
	}
}
public void setState347(long state347){
	this.state347=state347;
}

public int getFullStatus(){
	return fullStatus;
}	
public int getStatus347(){
	return status347;
}
public int getStateCondition347(){
	return stateCondition347;
}
public long getState347(){
	return state347;
}
public long getState(){
	return state;
}

    public boolean isDeleted (){
    	return getRealLD().isDeleted();
    }
    
/**
 * On 347 firmware, bits 2-3 equal to 01 (value 4, offline) or 11 (value 12, online) mean
 * expanding. Older firmware uses the offline test or status and state both 255.
 */
public boolean isExpand(){
	int status = getStatus();
	
	if (isExpandOffline())
		return true;
	else if ((!support347Firmware) && (status == 255) && (state == 255))
		return true;
	else if (support347Firmware && ( ((state347&0xc)==4 ) || ((state347&0xc)==12)) )
		return true;
	return false;
}

/**
 * A paused add-drive counts here only while a rebuild is also flagged: status 1 on older firmware,
 * state bit 0 on 347 firmware.
 */
public boolean isAddDrivePauseandRebuild(){
	int status = getStatus();
	
	if ( (!support347Firmware) && (status ==  1) && isAddDrivePause())
		return true;
	else if (support347Firmware &&  ((state347 &1)>0) && isAddDrivePause())
		return true;
	
	return false;
}
/**
 * Reads only the 347 bits, whatever `support347Firmware` holds.
 */
public boolean isMigrateDrivePauseandRebuild(){
	if  (((state347 &1)>0) && isMigrateDrivePause())
		return true;
	
	return false;
}

/**
 * Always false in dummyMode or on older firmware.
 */
public boolean isExpandOnline(){
	if (support347Firmware && ((state347&0xc)==12 ) && !device.mainFrame.dummyMode)
		return true;
	else
		return false;
	 
}
/**
 * Older firmware: the status is not offline-init, state bit 1 is set, and the current size is
 * still below the target. 347 firmware: bits 2-3 equal 01.
 */
public boolean isExpandOffline(){
	int status = getStatus();
	
	if ((!support347Firmware)  && (status != 2) && ((state & 2)>0) && !device.mainFrame.dummyMode && (getSize()<getSizeToBe()))
		return true;
	else if ( support347Firmware  && ((state347&0xc)==4 ) && !device.mainFrame.dummyMode)
		return true;
	else
		return false;
	 
}
/**
 * Older firmware: status 1 is a plain rebuild, and status 3 with state bit 0 is a rebuild of a
 * degraded drive. 347 firmware accepts only the degraded form.
 */
public boolean isRebuild(){
	    int status = getStatus();
	    if((!support347Firmware)  && ((status&7)==1))
	    	return true;
	    else if ( (!support347Firmware)   && ((status&7)==3) && (state & 1) == 1)
		return true;
	    else if (  support347Firmware && ((status347&0xff)==3) && (state347 & 1) == 1)
		return true;
	    	return false;
}

/**
 * True as soon as any member has bit 0 of `diskState` set.
 */
public boolean isMediaScan(){
	  synchronized (drives) {
	    	Iterator dit = drives.iterator();
		    while(dit.hasNext()){
		    	DummyDrive dd=(DummyDrive)dit.next();
		    	if((dd.diskState & 1)==1)
			    	    return true;
		    }
		}
    	return false;
    }

public boolean isInit(){
	return ( (isInitOnline()) || (isInitOffline()) );
}

/**
 * On older firmware, status 2 is ruled out first because it means offline init; state bit 1 alone
 * then means online init. On 347 firmware, bits 2-3 must equal 10 with status 0 or 2.
 */
public boolean isInitOnline(){
	boolean isInit = false;
	
	if ((!support347Firmware)  && ((getStatus() & 7) == 2))
		isInit = false;
	else if ((!support347Firmware)  && ((state & 2) > 0))
		isInit = true;
	else if ((support347Firmware) && ((status347&0xff)==2 || (status347&0xff)==0) && (((state347&0xc)>>2) == 2))
		isInit = true;
	else
		isInit = false;
	return isInit;
}

/**
 * Status code 2 on older firmware; on 347 firmware status 2 with bits 2-3 clear.
 */
public boolean isInitOffline(){
	
	
	int status = getStatus();
	boolean isInit = false;
	
	if ((!support347Firmware) && ((status & 7) == 2))
		isInit = true;
	else if( (support347Firmware) && (status347 & 0xff)==2 && ((state347&0xc)>>2) == 0)
		isInit = true;
	else
		isInit = false;
	return isInit;
}
    
/**
 * Older firmware: `status & 0x87` can only test the three status bits, so status must be 0 with
 * state bits 0x47 clear. The offline bit 0x80 in `fullStatus` also returns true on its own.
 */
public boolean isGood (){
	int status = getStatus();

	if(!support347Firmware){
		if ((((status & 0x87) == 0) && (state & 0x47) == 0) || (((fullStatus & 0x80)) == 0x80))
			return true;
	}	
	
    // This check applies only to 347 firmware.
    if(support347Firmware && ((status347&0xff) == 0) && (((state347&0xc)>>2)==0))//support 347 FW
	    return true;

	return false;
}

/**
 * Status 0 with state bit 0 set means a parity job runs on a healthy drive.
 */
public boolean isParity(){
	int status = getStatus();
	
	if ((!support347Firmware) && ((status & 7) == 0) && (state & 1) == 1)
		return true;
	else if ( (support347Firmware) && ((status347&0xff) == 0) && (state347&1) == 1)
		return true;
	return false;
}

/**
 * On older firmware add-drive and migrate share one test (state bit 2 or the pause bit 0x40); on
 * 347 firmware they use bits 0x10 and 0x20.
 */
public boolean isAddDrive(){
	if ((!support347Firmware) && ((state & 4) > 0 || ((state & 0x40) > 0 )) )
		return true;
	else if (support347Firmware && ((state347 & 0x10) > 0) )
		return true;
	return false;
}

public boolean isMigrateDrive(){
	if ((!support347Firmware) && ((state & 4) > 0 || ((state & 0x40) > 0 )) )
		return true;
	else if (support347Firmware && ((state347 & 0x20) > 0) )
		return true;
	return false;
}

/**
 * On 347 firmware the pause bit 0x100000 counts only together with the matching operation bit.
 */
public boolean isAddDrivePause(){
	if ((!support347Firmware) && (state & 0x40) > 0)
		return true;
	else if (support347Firmware && (state347 & 0x100000) > 0 && (state347 & 0x10) > 0)
		return true;
	return false;
}
public boolean isMigrateDrivePause(){
	if ((!support347Firmware) && (state & 0x40) > 0)
		return true;
	else if (support347Firmware && (state347 & 0x100000) > 0 && (state347 & 0x20) > 0)
		return true;
	return false;
}
/**
 * With 349 firmware and volume membership, the shutdown flag comes from the owning LV. An empty LV
 * map or an unknown LV id gives false.
 */
public boolean isShutdown(){
	boolean isShutdown=false;
	if(support349Firmware && logicalVolumeId!= 0){
		if(device.LVs.size() == 0)
			return isShutdown;
		DummyLV  dlv = device.getLv(logicalVolumeId);
		if(dlv == null)
			return isShutdown;
		if(getLvId() == dlv.getId())
			isShutdown = dlv.getRealLV().isShutdown();
	}
	else
		isShutdown = getRealLD().isShutdown();
	return isShutdown;
}
/**
 * True when any media extent with host information refers to this drive's id. Any exception is
 * printed and gives false.
 */
public boolean isAssignedRemote(){
	boolean assignedRemote = false;
	Device device = this.device.realDevice;	
	try {
		long ldId = device.getLogicalDriveObject(getId()).getLogicalDriveID();
		Iterator i = device.dataManager.getEIObjects(DataManager.MEDIA_EXTENT_IDENTIFIER).iterator();	
		while(i.hasNext()){	    	   
			MediaExtentId mext = (MediaExtentId)i.next();
	    
			if(device.getMediaExtendedHostInfo(mext).size() > 0){
				if(mext.getLdLvId() == ldId){
					assignedRemote = true;
					break;
				}		 
			}	
		}
	} catch (Exception e) {
			e.printStackTrace();
	}
	return assignedRemote;
}

/**
 * Same scan as `isAssignedRemote()`, but the extent's partition tag must also equal `partTag`.
 */
public boolean isAssignedRemote(int partTag){
	boolean assignedRemote = false;
	Device device = this.device.realDevice;	
	try {
		long ldId = device.getLogicalDriveObject(getId()).getLogicalDriveID();
		Iterator i = device.dataManager.getEIObjects(DataManager.MEDIA_EXTENT_IDENTIFIER).iterator();	
		while(i.hasNext()){	    	   
			MediaExtentId mext = (MediaExtentId)i.next();	    
			if(device.getMediaExtendedHostInfo(mext).size() > 0){
				if(mext.getLdLvId() == ldId && mext.getPartitionTag() == partTag){
					assignedRemote = true;
					break;
				}		 
			}	
		}
	} catch (Exception e) {
			e.printStackTrace();
	}
	return assignedRemote;
}

public boolean isInitDegraded(){
	if ((!support347Firmware) && (getStatus() & 7) == 3 && (state & 2) > 1)
		return true;
	else if (support347Firmware && (getStatus() & 0xff) == 3  && (state347 & 8) > 1 )
		return true;
	
	return false;
}
/**
 * Older firmware needs status 3 without the rebuild bit; on 347 firmware status 3 alone is enough.
 */
public boolean isDrvDegraded(){
	if ((!support347Firmware) && (fullStatus & 7) == 3 && (state & 1) == 0 )
		return true;
	else if (support347Firmware && (status347 & 0xff) == 3)
		return true;
	
	return false;
}
public boolean isInComplete(){
	
	if ((!support347Firmware) && (fullStatus & 7) == 6)
		return true;
	else if (support347Firmware && (status347 & 0xff) == 6) 
		return true;
	
	return false;
}

/**
 * In dummyMode there is no real state, so it is always false.
 */
public boolean isPseudoFatal(){
	if(device.mainFrame.dummyMode)
		return false;
	return getRealLD().isPseudoFatal();
}
public boolean isFatalFail(){
	
	if ((!support347Firmware) && (fullStatus & 7) == 4)
		return true;
	else if (support347Firmware && (status347 & 0xff) == 4) 
		return true;
	
	return false;
}

public boolean isDrvMissing(){
	int status = getStatus();
	   
	    if ((!support347Firmware) && ((status&7)==7))
	    	return true;
	    else if (support347Firmware && ((status&0xff)==7))
		return true;
	        return false;
}

/**
 * `&&` binds tighter than `||`, so each test reads as (older firmware and code) or (347 firmware
 * and code); codes 4 to 7 count as bad.
 */
public boolean isBad () {
	int status = getStatus();
	
	if ( (!support347Firmware) && (status & 7) == 4 || ( (support347Firmware) && (status&0xff) == 4))
			return true;
	
	if ( (!support347Firmware) && (status & 7) == 5 || ( (support347Firmware) && (status&0xff) == 5))
		return true;
	
	if ( (!support347Firmware) && (status & 7) == 6 || ( (support347Firmware) && (status&0xff) == 6))
		return true;
	
	if ( (!support347Firmware) && (status & 7) == 7 || ( (support347Firmware) && (status&0xff) == 7))
		return true;
	 
	return false;
}

/**
 * Allowed unless the drive is offline-initialising, deleted or shut down.
 */
public boolean canOperate(){
	if(!(isInitOffline()||isDeleted()||isShutdown())){
		return true;
	}
	return false;
}

/**
 * Incomplete drives are rejected before any of the accepting states is checked.
 */
public boolean canMap(){
	boolean rt=false;
	if(isInComplete())
		return rt;
	if(isDrvDegraded()||isGood()||isInitOnline()||isDrvMissing()||isAddDrive()||isMigrateDrive()||isParity()||isExpandOffline()||isExpandOnline())
		rt=true;
	return rt;
}

/**
 * Order matters: "add" is refused before the parity and expand checks. "scan" is always abortable,
 * and "create" only while the status is 2 (offline init).
 */
public boolean canAbortOp(String op){
	
	if(isRebuild() && op.equalsIgnoreCase("rebuild"))
		return true;
	if(op.equalsIgnoreCase("add"))
		return false;
	if(isParity() && op.equalsIgnoreCase("parity"))
		return true;
	if(isExpandOffline() && op.equalsIgnoreCase("expand"))
		return true;
	if(support347Firmware && isExpandOnline() && op.equalsIgnoreCase("expand"))
		return false;
	if(op.equalsIgnoreCase("scan"))
		return true;
	if(op.equalsIgnoreCase("create")){
		if(getStatus()==2)
			return true;
		else
			return false;
	}
	return false;
}

/**
 * For "delete" the first failing check wins, and -1 asks about all partitions. For "shutdown" a
 * copy or mirror pair that involves this drive and is unsynced, uninitialised or unsplit returns
 * at once. Otherwise the SMS check runs after the BAS check and overrides it. Unknown operations
 * return -1.
 */
public int getCodeOfCanDoOp(String op){
	int code = -1;
	if(op.equalsIgnoreCase("delete")){
		code  = CODE_ALLOW;
		if(getSize()<=0){
			code = CODE_SIZE_TOO_SMALL;
		}
		else if(isPartitionSAS(-1))
			code = CODE_SAS_PARTITION;
		else if(isPartitionBAS(-1))
			code = CODE_BAS_PARTITION;
		else if(isShutdown())
			code = CODE_STATE_SHUTDOWN;
		else if(isAssignedRemote())    		   
			code = CODE_STATE_ALREADY_ASSIGNED_REMOTE;	    		
	}
	else if(op.equalsIgnoreCase("abortInit")){		
		// Asks the real drive directly rather than the cached `isInitOffline`.
		if(getRealLD().isInitOffline())
			code = CODE_STATE_OFFLINE_INIT;
		else	
			code = CODE_ALLOW;
	}
	else if(op.equalsIgnoreCase("shutdown")){
		// The copy-support test reads the main frame's current device, not `this.device`.
		if(device.mainFrame.getCurrentDevice().realDevice.isVolCopySupported_EI()){
			Iterator it = device.SMPs.values().iterator();
			while(it.hasNext()){
				DummySMP dsmp = (DummySMP)it.next();
				if(dsmp.getRealSMP().getSrcSMS() == null || dsmp.getRealSMP().getDestSMS() == null)
					continue;
				if(dsmp.getRealSMP().disableUpdateTracking()){
					if(((dsmp.getRealSMP().getSrcSMSLdLvUid() == this.getId() || dsmp.getRealSMP().getDestSMSLdLvUid() == this.getId()) && 
							!dsmp.getRealSMP().syncComplete()) || 
							((dsmp.getRealSMP().getSrcSMSLdLvUid() == this.getId() || dsmp.getRealSMP().getDestSMSLdLvUid() == this.getId()) && 
									dsmp.notInit())){
						return CODE_NOT_COPY_NOT_SYNC_COMPLETE;
					}
				}//splitMirror
				else{
					if((dsmp.getRealSMP().getSrcSMSLdLvUid() == this.getId() || dsmp.getRealSMP().getDestSMSLdLvUid() == this.getId()) && 
							!dsmp.getRealSMP().isVolSplit())
						return CODE_NOT_MIRROR_NOT_SPLIT;
					if(((dsmp.getRealSMP().getSrcSMSLdLvUid() == this.getId() || dsmp.getRealSMP().getDestSMSLdLvUid() == this.getId()) &&
									!dsmp.getRealSMP().syncComplete())||
									((dsmp.getRealSMP().getSrcSMSLdLvUid() == this.getId() || dsmp.getRealSMP().getDestSMSLdLvUid() == this.getId()) && 
											dsmp.notInit())){
						return CODE_NOT_MIRROR_NOT_SYNC_COMPLETE;
					}
				}
			}
		}
		
		// Both checks run, so when both fail the result is `CODE_BELONG_SMS_NOT_SHUTDOWN`.
		int shutdown_code = CODE_ALLOW;
		if (!device.isDsLDLVBeShutdown(getRealLD().getId()))
			shutdown_code=CODE_BELONG_BAS_NOT_SHUTDOWN;
		if (!device.isVcLDLVBeShutdown(getRealLD().getId()))
			shutdown_code=CODE_BELONG_SMS_NOT_SHUTDOWN;	
		return shutdown_code;	
	}	
	return code;
}

/**
 * Answers whether an operation named by `op` (case-insensitive) is offered for this drive. Most
 * branches refuse offline-init or shut-down drives first, then let `chkLdOp.notPermit` veto.
 * Rebuild and expand also return true when the running job can be aborted. An unknown name returns
 * false.
 */
public boolean canDoOp(String op){
	if(op.equalsIgnoreCase("rebuild")){
  		if(isInitOffline()||isShutdown())
  			return false;
  		// Indexes below 3 (Single Drive, NRAID, RAID 0) have no redundancy to rebuild.
  		if(isInitOffline()||getRaidLv()<3)
  			return false;
  		if(isGood()||isRebuild())
  			return false;
      	
      	boolean canDo=false;
      	// Rebuild needs either a failed member or a member with status 2, and after that a global
      	// spare or a drive with status 1 or 3. The second loop clears canDo and sets it again only
      	// when any drive has status 1 or 3.
      	if(getRealLD().getFailedDriveCount()!=0)
      		canDo=true;
	    synchronized (drives) {
		    Iterator dit = drives.iterator();
		    while(dit.hasNext()){
		    	DummyDrive dd=(DummyDrive)dit.next();
		    	if(dd.status == 2)
		    		canDo=true;
		    }
		}

      	if(canDo){
		  canDo=false;
		  Iterator dit = device.drives.values().iterator();
		  while(dit.hasNext()){
		    DummyDrive dd=(DummyDrive)dit.next();
		    if(dd.status==0x3 && (dd.logicalDriveID==id||dd.logicalDriveID==0))
		      canDo=true;
		    if(dd.status==0x1 || dd.status==0x3)
		      canDo=true;
		  }
      	}

      	if(canDo)
      		canDo=!device.mainFrame.desk.chkLdOp.notPermit("rebuild",this);

      	// While a rebuild runs, `canAbortOp` keeps the entry enabled so the job can be stopped.
      	return canDo||canAbortOp("rebuild");
	}
	
	if(op.equalsIgnoreCase("add")){
  		if(isInitOffline()||isShutdown())
  			return false;
		return !device.mainFrame.desk.chkLdOp.notPermit("add",this);
	}
	// On 347 firmware the real device's check decides; otherwise only an offline expand blocks
	// cloning.
	if(op.equalsIgnoreCase("clone")){
  		if(isInitOffline()||isShutdown())
  			return false;
  		else if(device.mainFrame.support347FW)
  			return !device.realDevice.chkLdOp.notPermit("clone",getRealLD());
		return !isExpandOffline();
	}
    // Without the Support_LDMigration customization, "migrate" falls through every branch and ends
    // as false.
    if(device.mainFrame.isCustomizedActive("Support_LDMigration")){
		if(op.equalsIgnoreCase("migrate")){
			if(isInitOffline())
				return false;
			else if(isInit() || isRebuild() || isShutdown())
				return false;
			return !device.realDevice.chkLdOp.notPermit("migrate",getRealLD());
			}
    }
	
	if(op.equalsIgnoreCase("parity")){
  		if(isInitOffline()||isShutdown())
  			return false;
		return !device.mainFrame.desk.chkLdOp.notPermit("parity",this);
	}
	
	if(op.equalsIgnoreCase("expand")){
  		if(isInitOffline()||isShutdown())
  			return false;
  		boolean canDo=true;
  		if(device.supportSnapshot){
  			// With snapshot support, the drive must be online and striped (index 2 or above).
  			if(isOffLine() || raidLv < 2 )
  				canDo=false;
  			else if(((1 << getStatus()) & 0x89)==0)
  			{
  		      	canDo=false;
  			}
  			else if(isInit()||isExpand()||isAddDrive()||isAddDrivePause()||isMigrateDrive() ||isMigrateDrivePause() || isAssignedRemote())
  				canDo=false;
  			else if(getExpandableSize()==0)
  				//There is no free space to expand.
  				canDo=false;
  			else{
  				// A member that is cloning or copy-replacing blocks the expansion.
  				Iterator dit = device.drives.values().iterator();
  				while(dit.hasNext()){
  					DummyDrive dd=(DummyDrive)dit.next();
  					if(dd.logicalDriveID==id&&(dd.isCloning()||dd.isCopyReplace())){
  						canDo=false;
  						break;
  					}
  				}
  			}
			  		
  		}else if(!isInitOffline()){
	  		//Check if any member drive is in a failed state.
		  	Iterator dit = device.drives.values().iterator();
		  	while(dit.hasNext()){
			    DummyDrive dd=(DummyDrive)dit.next();
			    if(dd.logicalDriveID==id){
				    try {
				    	// Members are refreshed first so real status 17, 18 or 19 is current; a
				    	// refresh failure is ignored and that member does not block.
				    	dd.update();
					if(dd.getRealStatus()==17||dd.getRealStatus()==18||dd.getRealStatus()==19){
						    canDo=false;
						    break;
					    }
				} catch (Exception e) {
				    //cannot update
				}
			    }
		  	}  		  
  		}
  		else
  			canDo=false;

  		if(canDo)
  			canDo=!device.mainFrame.desk.chkLdOp.notPermit("expand",this);
  		
  		return canDo||canAbortOp("expand");
	}
	
	if(op.equalsIgnoreCase("scan")){
  		if(isInitOffline()||isShutdown())
  			return false;
  		// A running scan keeps the entry enabled regardless of the permission check.
  		if(isMediaScan())
			  return true;
		return !device.mainFrame.desk.chkLdOp.notPermit("scan",this);
	}
	
	if(op.equalsIgnoreCase("spare")){
  		if(isInitOffline()||isShutdown())
  			return false;
		return !device.mainFrame.desk.chkLdOp.notPermit("spare",this);
	}
	if(op.equalsIgnoreCase("shutdown")) {		
		return getRealLD().canDoOp("shutdown");
	}
	if(op.equalsIgnoreCase("restart")) {		
		return getRealLD().canDoOp("restart");
	}

	if(op.equalsIgnoreCase("partition")){
  		if(isInitOffline())
  			return false;
  		if(isShutdown())
			return false;
		
  		// Partitioning needs status below 4, a level above Single Drive and no volume membership.
  		if((getStatus()<4) && (getRaidLv()> 0) && (logicalVolumeId==0) && !isInitOffline())
  			return true;
  		return false;
	}
	
	if(op.equalsIgnoreCase("delete")){
		// Before `mapping` has set `canUse`, delete is offered without asking the real drive.
		if (canUse && !getRealLD().canDoOp("delete"))
			return false;
		return true;
	}
	
	if(op.equalsIgnoreCase("copy")){
  		if(isInitOffline()||isShutdown())
  			return false;
	 	// Fatal status (code 4) blocks copying on either firmware.
	 	if(isExpandOffline()||((!support347Firmware) && (fullStatus&7)==4)|| ( (support347Firmware) && (status347&0xff) == 4))
  			return false;
	 	
	 	return !device.realDevice.chkLdOp.notPermit("copy",getRealLD());
	}
	
  	if(op.equalsIgnoreCase("clearState")) {		
  		return getRealLD().canDoOp("clearState");
  	}
  	if(op.equalsIgnoreCase("createLV")) {		
  		return getRealLD().canDoOp("createLV");
  	}
  	
  		return false;
	
}

/**
 * True when any filter tuple names the partition; the tuple layout matches `partitionMapped`.
 */
public boolean isPartitionMappedFilter(int partidx){
	if(partitionMappedFilter.size()==0)
		return false;
	boolean rt=false;
	int tmew[];
	for(int x=0;x<partitionMappedFilter.size();x++){
		tmew=(int[])partitionMappedFilter.get(x);
		if(tmew[0]==partidx){
			rt=true;
			break;
		}
	}
	return rt;
}

public boolean isPartitionMapped(int partidx){
	boolean rt=false;
	int tmew[];
	for(int x=0;x<partitionMapped.size();x++){
		tmew=(int[])partitionMapped.get(x);
		if(tmew[0]==partidx){
			rt=true;
			break;
		}
	}
	return rt;
}

/**
 * Uses the first mapping of the partition whose host channel exists, and compares its target id
 * with the channel's primary ids. A mapping whose channel is not in `device.HCs` ends the search
 * with false.
 */
public boolean isMappedToPrimary(int partidx){
	boolean rt=false;
	int tmew[];
	for(int x=0;x<partitionMapped.size();x++){
		tmew=(int[])partitionMapped.get(x);
		if(tmew[0]==partidx){
			DummyChannel dc = (DummyChannel)device.HCs.get(new Integer(device.realDevice.transferLogicalChannelToPhysical(tmew[1])));
			if(dc==null)
				return false;
			int cpid[] = dc.getPID();
			for(int a=0;cpid!=null&&a<cpid.length;a++){
				if(cpid[a]==tmew[2])
					return true;
			}
		}
	}
	return rt;
}

/**
 * Same as `isMappedToPrimary`, but compares against the channel's secondary ids.
 */
public boolean isMappedToSecondary(int partidx){
	boolean rt=false;
	int tmew[];
	for(int x=0;x<partitionMapped.size();x++){
		tmew=(int[])partitionMapped.get(x);
		if(tmew[0]==partidx){
			DummyChannel dc = (DummyChannel)device.HCs.get(new Integer(device.realDevice.transferLogicalChannelToPhysical(tmew[1])));
			if(dc==null)
				return false;
			int csid[] = dc.getSID();
			for(int a=0;csid!=null&&a<csid.length;a++){
				if(csid[a]==tmew[2])
					return true;
			}
		}
	}
	return rt;
}
public boolean isPartSMS(int partIdx){
	if(device.isSMSPart(getId(), partIdx))
		return true;
	return false;
}
public boolean isPartitionSASorBAS(int partidx){
	if(device.isSASPartition(getId(), partidx) || device.isBASSourcePartition(getId(), partidx))
		return true;
	return false;
}

public boolean isPartitionSAS(int partidx){
	if(device.isSASPartition(getId(), partidx))
		return true;
	return false;
}

public boolean isPartitionBAS(int partidx){
	if(device.isBASSourcePartition(getId(), partidx))
		return true;
	return false;
}

/**
 * The deleted-drives list is fetched before the lookup. True only when a real drive exists, the
 * device has a deleted object with its id, and it reports itself deleted.
 */
public boolean forUndel(){
	device.realDevice.dataManager.getEIObjects(DataManager.DELETED_LOGICAL_DRIVES);
	
	if(getRealLD()!=null&&device.realDevice.getDeletedLDObject(getRealLD().getId())!=null&&isDeleted())
		return true;
		
	return false;
}

/**
 * Joins the member slot numbers, for example slots 3 and 5 give "Slot 3,5". With no disks the
 * trailing space is dropped instead, giving "Slot".
 */
public String getLDMemberString(){
	ArrayList list = getRealLD().getDiskList();
	StringBuffer sb = new StringBuffer("Slot ");
	for (int i =0 ; i<list.size(); i++){
		Disk disk = (Disk)list.get(i);
		sb.append(String.valueOf(disk.getSlotNumber()));
		sb.append(",");		
	}
	sb.deleteCharAt(sb.length()-1);
	return sb.toString();
}

public String getStatusString(){	
	return CurrentStatusString;
}	

/**
 * Deleted (with host onlining), dead, offline, incomplete and shut-down each replace the whole
 * text. Otherwise labels are appended, each ending in ", ". For example, on 347 firmware,
 * status347 3 with state347 bit 0 set yields the degraded label followed by the rebuild label.
 */
public void ComposeStatusString (){
	String statString="";
	if(device.realDevice.supportLGHostOnlining() && isDeleted())
		statString = device.mainFrame.getProperty("LogicalDriveStatus_Deleted");
	else if (getRealLD().isFatalFail())
		statString = device.mainFrame.getProperty("LogicalDriveStatus_Dead");
	else if (getRealLD().isOffLine())
		statString = device.mainFrame.getProperty("LogicalDriveStatus_OffLine");
	else if (getRealLD().isIncomplete())
		statString = device.mainFrame.getProperty("LogicalDriveStatus_Incomplete");
	else if(getRealLD().isShutdown())
		statString = device.mainFrame.getProperty("LogicalDriveStatus_Shutdown");
		else{	
		// On 347 firmware the degraded label comes first; on older firmware the
		// degraded-with-rebuild label is added further down.
		if(support347Firmware && isDrvDegraded())
			statString += device.mainFrame.getProperty("LogicalDriveStatus_Degrad") + ", ";
		if (!support347Firmware && isExpand())
			statString += device.mainFrame.getProperty("LogicalDriveStatus_Expand") + ", ";
		else if (support347Firmware && ( ((state347&0xc)==12 ) ))
			statString += device.mainFrame.getProperty("LogicalDriveStatus_OnLineExpand") + ", ";
		else if (support347Firmware && ( ((state347&0xc)==4 ) ))
			statString += device.mainFrame.getProperty("LogicalDriveStatus_OffLineExpand") + ", ";
		else if (isInitOnline())
			statString += device.mainFrame.getProperty("LogicalDriveStatus_OnLineInit") + ", ";
		else if (isInitOffline())
			statString += device.mainFrame.getProperty("LogicalDriveStatus_OffLineInit") + ", ";
		else if (isGood())
		    statString += device.mainFrame.getProperty("LogicalDriveStatus_Good")+ ", ";
		
		if( (!support347Firmware) && ((fullStatus & 7) == 1))
			statString += device.mainFrame.getProperty("LogicalDriveStatus_Rebuild")+ ", ";
		else if(support347Firmware&& isRebuild())
			statString += device.mainFrame.getProperty("LogicalDriveStatus_Rebuild")+ ", ";
		  
		  
		if( (!support347Firmware) &&((fullStatus&7)==3) &&
				(state&1)==0 )
			statString += device.mainFrame.getProperty("LogicalDriveStatus_DriveFail")+ ", ";
		else if(support347Firmware&&((status347&0xff)==3) && (state347&1)==0)
			statString += device.mainFrame.getProperty("LogicalDriveStatus_DriveFail")+ ", ";
		  
		if((!support347Firmware) &&((fullStatus&7)==5) )
			statString += device.mainFrame.getProperty("LogicalDriveStatus_Invalid")+ ", ";
		else if(support347Firmware&&((status347&0xff)==5))
			statString += device.mainFrame.getProperty("LogicalDriveStatus_Invalid")+ ", ";

		if((!support347Firmware) && ((fullStatus&7)==7) )
			statString += device.mainFrame.getProperty("LogicalDriveStatus_DriveAbsent")+ ", ";
		else if(support347Firmware&&((status347&0xff)==7))
			statString += device.mainFrame.getProperty("LogicalDriveStatus_DriveAbsent")+ ", ";

		
		if((!support347Firmware) &&((fullStatus & 7) == 3) &&
			(state&1)==1)
			statString += device.mainFrame.getProperty("LogicalDriveStatus_DegradRebuild")+ ", ";
		if((!support347Firmware) &&((fullStatus & 7) == 0) &&
			(state&1)==1)
			statString += device.mainFrame.getProperty("LogicalDriveStatus_Parity")+ ", ";
		else if((support347Firmware) &&((status347 & 0xff) == 0) &&
				(state347&1)==1)
				statString += device.mainFrame.getProperty("LogicalDriveStatus_Parity")+ ", ";
		if( (!support347Firmware) && ((state&4)==4))
			statString += device.mainFrame.getProperty("LogicalDriveStatus_AddDrive")+ ", ";
		else if(support347Firmware&& isAddDrive() && isAddDrive())
			statString += device.mainFrame.getProperty("LogicalDriveStatus_AddDrive")+ ", ";
		if( (!support347Firmware) &&((state&0x40) == 0x40))
			statString += device.mainFrame.getProperty("LogicalDriveStatus_AddDrivePause")+ ", ";
		else if(support347Firmware&&isAddDrivePause())
			statString += device.mainFrame.getProperty("LogicalDriveStatus_AddDrivePause")+ ", ";
		if(support347Firmware&&isMigrateDrive() && !isMigrateDrivePause())
			statString += device.mainFrame.getProperty("LogicalDriveStatus_MigrateLD")+ ", ";
		if(support347Firmware&&isMigrateDrivePause())
			statString += device.mainFrame.getProperty("LogicalDriveStatus_MigrateLDPause")+ ", ";
	}
	
	CurrentStatusString = statString; 
}

/**
 * An empty list gets one entry of the whole size, so callers always see at least one partition.
 * The live list is returned and changed in place.
 */
public ArrayList getPartition(){
	if(partition.size()==0)
		partition.add(new Long(getSize()));
	return partition;
}

public int getPolicy(){
  	return writePolicy;
}
  public int getAssign(){
  	return assignCtlr;
}
/**
 * True only for an exact match of partition, logical channel, target id and LUN.
 */
public boolean getIsMap(int channel,int targetID,int lun,int parIdx){
    boolean rt = false;
    int tmpipm[] ;
    for(int x=0;x<partitionMapped.size();x++){
        tmpipm=(int[])partitionMapped.get(x);    
        if(tmpipm[0]==parIdx&&tmpipm[1]==channel&&tmpipm[2]==targetID&&tmpipm[3]==lun){
            rt=true;
            break;
        }
    }
    return rt;
}

public int getMapCount(){
	return partitionMapped.size();
}

/**
 * dummyMode reports a fixed 5000. Otherwise a zero `ldSize` is recomputed from the level and the
 * per-drive used size.
 */
public long getSize(){
  	long ls=0;
	if (device.mainFrame.dummyMode)
		ls=5000;
	else{
		ls=this.ldSize==0?calcLdSizefromDriveUsedSize(this.raidLv,this.usedSize):this.ldSize;
	}
		
	return ls;
}
public long getSizeToBe(){
	return ldSizeToBe;
}
public long getExpandableSize(){
	return expandableSize < 0 ? 0 : expandableSize;
}
public boolean isOffLine(){
	return offLine;
}
//  =============== set/del function 

public void setName(String ln) throws AgentException, EIException{
	// The real drive is renamed only when the name changes; the models are refreshed either way.
	if (!device.mainFrame.dummyMode && !name.equals(ln))
    	getRealLD().setLogicalDriveName(ln);
    name=ln;
    initModels(true);
}


/**
 * Appends a partition and re-initialises the device's LUN models.
 */
private void addPartition(long size){
	addPartition(true,partition.size(),size,true);
}
/**
 * Inserts a size at `parIdx` and shifts every mapping whose partition index is at or after it. For
 * example, mappings on partitions 1 and 2 become 2 and 3 after an insert at 1. `flag2` refreshes
 * the models; `flag` rebuilds the LUNs, choosing `initLun_1` when the "newLun" setting is "true".
 */
private void addPartition(boolean flag,int parIdx,long size,boolean flag2){
    partition.add(parIdx,new Long(size));
    {
	  int tmpipm[] ;							 
	  for(int x=0;x<partitionMapped.size();x++){
		tmpipm=(int[])partitionMapped.get(x);
		if(tmpipm[0]>=parIdx)
		  tmpipm[0]++;
	  }
	}
    if(flag2)
    	initModels(true);
    if(flag){
	    if(device.mainFrame.getSets("newLun").equals("true"))
	        device.initLun_1();
		else
	    	device.initLun();
    }
}
private void delPartition(int parIdx,boolean flag2){
    // An out-of-range index changes nothing; otherwise every mapping at or after `parIdx` is
    // decremented, so a mapping on the removed slot moves to the one before it.
    if(parIdx<partition.size()){
	partition.remove(parIdx);
	{
	  int tmpipm[] ;							 
	  for(int x=0;x<partitionMapped.size();x++){
		tmpipm=(int[])partitionMapped.get(x);
		if(tmpipm[0]>=parIdx)
		  tmpipm[0]--;
	  }
	}
    }
    if(flag2)
    	initModels(true);
}
/**
 * Splits partition `parIdx` into `size` and the rest, then writes the layout to the device. The
 * partition list and mapping indexes are snapshotted first so a device failure can restore them.
 * `size` must be smaller than the original, else an exception is thrown; an out-of-range index
 * does nothing.
 */
public synchronized void splitPartition(int parIdx,long size)throws Exception{
	ArrayList tmap=(ArrayList)partition.clone();
	int tmapIdx[]=new int[partitionMapped.size()];
	for(int x=0;x<tmapIdx.length;x++)
		tmapIdx[x]=((int[])partitionMapped.get(x))[0];
    if(parIdx<partition.size()){
	// The original size is read as a long, so partitions above the int range keep their full size.
	long orsize= ((Long)partition.get(parIdx)).longValue();
	if((orsize-size)>0){
	    // Example [1000] split at 0 with 300: insert gives [300,1000], delete gives [300], insert
	    // gives [300,700]. A mapping on partition 0 goes 0→1→0 and stays 0, so it follows the
	    // first piece.
	    addPartition(false,parIdx,size,false);
	    delPartition(parIdx+1,false);
	    addPartition(false,parIdx+1,orsize-size,true);
	    
	}
	else{
		throw new Exception("SplitPartition Error");
	}    
  if(!device.mainFrame.dummyMode){
	  try {
		  setRealPartition();
	  } catch (Exception e) {
		  Tool.printDebugMsg(e);
		  e.printStackTrace();
		  // If the device rejects the layout, the local list and the mapping indexes go back to
		  // the snapshot and the error is passed on.
		  partition=tmap;
		  for(int x=0;x<tmapIdx.length;x++)
			  ((int[])partitionMapped.get(x))[0]=tmapIdx[x];
		  throw e;
	  } 
  }
     
    }
  
    
}

/**
 * Sends each partition as [offset, size], with offsets as running sums; sizes 300 and 700 become
 * [0,300] and [300,700].
 */
public void setRealPartition() throws AgentException, EIException {
	long tmp=0;
	ArrayList pdata=new ArrayList();
	Vector dd=null;
	Long ls=null;
	Iterator i=partition.iterator();
	while(i.hasNext()){
	    dd=new Vector();
	    ls=(Long)i.next();
	    dd.add(new Long(tmp));
	    dd.add(ls);
	    pdata.add(dd);
	    tmp+=ls;
	}
    getRealLD().setPartition(pdata);
}

/**
 * Merges partition `parIdx` into the one before it; index 0 is treated as 1 and a single partition
 * is left alone. Example [300,700,200] merging 1: delete gives [300,200], insert of 1000 at 0
 * gives [1000,300,200], delete at 1 gives [1000,200]. The device is written only outside a volume;
 * a failure restores the snapshot and rethrows as RuntimeException.
 */
public synchronized void mergePartition(int parIdx){
	ArrayList tmap=(ArrayList)partition.clone();
	int tmapIdx[]=new int[partitionMapped.size()];
	for(int x=0;x<tmapIdx.length;x++)
		tmapIdx[x]=((int[])partitionMapped.get(x))[0];
    if(partition.size()>1){
    	if(parIdx==0)
    		parIdx=1;
    	// The two sizes are read with `intValue` before they are added.
    	int tmp=((Long)partition.get(parIdx)).intValue()+((Long)partition.get(parIdx-1)).intValue();
	    delPartition(parIdx,false);
	    addPartition(false,parIdx-1,tmp,false);
	    delPartition(parIdx,true);
	 if(!device.mainFrame.dummyMode && logicalVolumeId==0){
		 try {
			 setRealPartition();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
			partition=tmap;
			for(int x=0;x<tmapIdx.length;x++)
				((int[])partitionMapped.get(x))[0]=tmapIdx[x];
			throw new RuntimeException(e);
		} 
	 	}
    }
}
  
  
public void setPolicy(int argPolicy) throws AgentException, EIException{
	// The real drive is written only on a change, converted as in `mapping`: 0 stays 0, n becomes
	// n+1.
	if (!device.mainFrame.dummyMode && (writePolicy != argPolicy))
	 getRealLD().setWritePolicy(argPolicy==0?0:argPolicy+1);
	writePolicy=argPolicy;
}
public void setAssign(int argAssign) throws AgentException, EIException{
	// Volume members keep their controller on the device, but the local value is still updated.
	if (!device.mainFrame.dummyMode && logicalVolumeId==0 && (assignCtlr != argAssign))
		getRealLD().setAssignController(argAssign);
	assignCtlr=argAssign;
}
	
/**
 * Starts a migration on the real drive, marks it in the state bits, then adds the new drives as
 * members locally. The growth is appended as a partition, and for a volume member the first two
 * partitions are folded into one.
 */
public void migrateLD(int migrateRaidLevelIndex,int stripeSizeIndex, int spareCount, int writePolicyIndex, long migrateSize, ArrayList nDrive) throws AgentException, EIException{
	if (!device.mainFrame.dummyMode){
    	ArrayList ldrives = new ArrayList();
		DummyDrive dd;
		
    	for(Iterator it = nDrive.iterator();it.hasNext();){
    		dd = (DummyDrive)it.next();
    		ldrives.add(dd.getRealDrive());
    	}  

		getRealLD().MigrateLD(migrateRaidLevelIndex,stripeSizeIndex, spareCount, writePolicyIndex, migrateSize, ldrives);
	    update();
	    // `setState` writes `state347` or `state` according to the customization flag, so without
	    // Support_RAID6 the value derived from `state347` lands in `state`.
	    setState(state347 | 0x20);
	}
	for(Iterator it = nDrive.iterator();it.hasNext();){
		DummyDrive dd = (DummyDrive)it.next();
		dd.logicalDriveID = id;
		drives.add(dd);
		if(smallestDisk.size>dd.size)
		    smallestDisk=dd;
	}	
    long s=calcLdSizefromDriveUsedSize(raidLv,usedSize);
     
    // The new space becomes its own trailing partition, sized as the new total minus the old
    // `ldSize`.
    addPartition(s-ldSize);
    // Example [1000,500]: inserting 1500 at 0 gives [1500,1000,500], and two deletes at 1 give
    // [1500], so a volume member keeps one partition.
    if(logicalVolumeId!=0){
    	int pi=1;
    	int ls=((Long)partition.get(pi)).intValue()+((Long)partition.get(pi-1)).intValue();
		addPartition(true,pi-1,ls,false);
		delPartition(pi,false);
		delPartition(pi,true);
	}	
	ldSize=s;
    update();
}
/**
 * Adds members on the real drive, then sets the add-drive bit: 4 in `state`, or 0x10 in `state347`
 * after a refresh. Locally the new drives join, the size is recomputed from the real used size,
 * and the growth becomes a partition.
 */
public void addDisk(ArrayList nDrive) throws AgentException, EIException{
	if (!device.mainFrame.dummyMode){
    	ArrayList ldrives = new ArrayList();
		DummyDrive dd;
		
    	for(Iterator it = nDrive.iterator();it.hasNext();){
    		dd = (DummyDrive)it.next();
    		ldrives.add(dd.getRealDrive());
    	}  

		getRealLD().AddDisks(ldrives);
		if(!device.mainFrame.isCustomizedActive("Support_RAID6")){
		    setState(state | 4);
		}
		else if(device.mainFrame.isCustomizedActive("Support_RAID6")){
	    	update();
	    	setState(state | 0x10);
		}
	}
	
	for(Iterator it = nDrive.iterator();it.hasNext();){
		DummyDrive dd = (DummyDrive)it.next();
		dd.logicalDriveID = id;
		drives.add(dd);
		if(smallestDisk.size>dd.size)
		    smallestDisk=dd;
	}	
    long s=calcLdSizefromDriveUsedSize(raidLv,getRealLD().getUsedSize());
    
    addPartition(s-ldSize);
    if(logicalVolumeId!=0){
    	int pi=1;
    	int ls=((Long)partition.get(pi)).intValue()+((Long)partition.get(pi-1)).intValue();
		addPartition(true,pi-1,ls,false);
		delPartition(pi,false);
		delPartition(pi,true);
	}
	
    ldSize=s;
    initModels(true);
}

/**
 * New spares take the colour of the first member, so `drives` must not be empty. Each gets status
 * 3 and raises `spareCount`.
 */
public void addSpareDisk(ArrayList nDrive) throws AgentException, EIException{
	if (!device.mainFrame.dummyMode){
		ArrayList ldrives = new ArrayList();
		DummyDrive dd;
		
    	for(Iterator it = nDrive.iterator();it.hasNext();){
    		dd = (DummyDrive)it.next();
    		ldrives.add(dd.getRealDrive());
    	}  
	
		getRealLD().AddSpareDisks(ldrives);

	}

	for(Iterator it = nDrive.iterator();it.hasNext();){
    	spareCount++;
    	DummyDrive dd = (DummyDrive)it.next();
		dd.color=((DummyDrive)drives.get(0)).color;
		dd.status=3;
		dd.logicalDriveID = id;		
		drives.add(dd);
		if(smallestDisk.size>dd.size)
		    smallestDisk=dd;
	}	
    initModels(true);
}
/**
 * Volume membership is stamped on every member drive too.
 */
public void setLvId(int lvid){
	logicalVolumeId=lvid;
	DummyDrive dd = null;
	for(int x=0;x<drives.size();x++){
		dd = (DummyDrive)drives.get(x);
		dd.logicalVolumeID = lvid;
	}
	initModels(true);
}
  
/**
 * Adds the tuple only if absent and reports whether it was added; unlike `setMap`, it does not
 * refresh the models.
 */
public boolean setMapFilter(int parIdx,int lgChannel,int tgid,int lun){
	boolean rt=true;
	int tmpipm[] ;							 
	for(int x=0;x<partitionMappedFilter.size();x++){
		tmpipm=(int[])partitionMappedFilter.get(x);
		if((tmpipm[0]==parIdx)&&(tmpipm[1]==lgChannel)&&(tmpipm[2]==tgid)&&(tmpipm[3]==lun)){
			rt=false;
			break;
		}
	}
    if(rt){
    	int mval[]= new int[4];
    	mval[0]=parIdx;mval[1]=lgChannel;mval[2]=tgid;mval[3]=lun;
		partitionMappedFilter.add(mval);
    }
	return rt;
}
  
public boolean setMap(int parIdx,int lgChannel,int tgid,int lun){
	boolean rt=true;
	int tmpipm[] ;							 
	for(int x=0;x<partitionMapped.size();x++){
		tmpipm=(int[])partitionMapped.get(x);
		if((tmpipm[0]==parIdx)&&(tmpipm[1]==lgChannel)&&(tmpipm[2]==tgid)&&(tmpipm[3]==lun)){
			rt=false;
			break;
		}
	}
    if(rt){
    	int mval[]= new int[4];
    	mval[0]=parIdx;mval[1]=lgChannel;mval[2]=tgid;mval[3]=lun;
		partitionMapped.add(mval);
		initModels(true);
    }
	return rt;
}

  /**
   * A negative `parIdx` matches any partition on that channel, target and LUN. Only the first
   * match is removed.
   */
  public void delMapFilter(int parIdx,int lgChannel,int tgid,int lun){
	int tmpipm[] ;							 
	for(int x=0;x<partitionMappedFilter.size();x++){
	    tmpipm=(int[])partitionMappedFilter.get(x);			
	    if(parIdx>=0){   // -1 for all    
			if((tmpipm[0]==parIdx)&&(tmpipm[1]==lgChannel)&&(tmpipm[2]==tgid)&&(tmpipm[3]==lun)){
				partitionMappedFilter.remove(x);
				break;
		    }
		}else if((tmpipm[1]==lgChannel)&&(tmpipm[2]==tgid)&&(tmpipm[3]==lun)){
			partitionMappedFilter.remove(x);
			break;
		}
	}
	}

  /**
   * Same matching as `delMapFilter` on the live mappings, followed by a model refresh.
   */
  public void delMap(int parIdx,int lgChannel,int tgid,int lun){
  int tmpipm[] ;							 
		for(int x=0;x<partitionMapped.size();x++){
	    tmpipm=(int[])partitionMapped.get(x);			
	    if(parIdx>=0){   // -1 for all    
			if((tmpipm[0]==parIdx)&&(tmpipm[1]==lgChannel)&&(tmpipm[2]==tgid)&&(tmpipm[3]==lun)){
				partitionMapped.remove(x);
				break;
		    }
		}else if((tmpipm[1]==lgChannel)&&(tmpipm[2]==tgid)&&(tmpipm[3]==lun)){
			partitionMapped.remove(x);
			break;
		    }
		}
		initModels(true);
  }



/**
 * Starts an expansion on the real drive and sets the expand bits: state bit 1, or `state347` 12
 * for online and 4 for offline. A device failure is logged and leaves the sizes unchanged. Online
 * expansion updates `ldSize` at once; offline keeps the old size below `ldSizeToBe`.
 */
public void setExpand(int argSizeToExpand, boolean argIsOnLineExpand){
	if(!device.mainFrame.dummyMode)
		{
			try {
				getRealLD().setLogicalDriveExpand(argSizeToExpand,argIsOnLineExpand);
				if(!device.mainFrame.isCustomizedActive("Support_RAID6")){
					setState(state |= 2);
				}
				else if(device.mainFrame.isCustomizedActive("Support_RAID6") &&  argIsOnLineExpand){
					setState(state347 |=  0xc);
				}
				else if(device.mainFrame.isCustomizedActive("Support_RAID6") &&  argIsOnLineExpand == false){
					setState(state347 |=  4);
				}
							
			} catch (Exception e) {
				Tool.printDebugMsg(e);
				e.printStackTrace();
				return;
			}
		}

	setSizeAfterExpand(argSizeToExpand,argIsOnLineExpand);
}

/**
 * The older-firmware branch masks `state` with 0xfd, clearing bit 1 and every bit above the low
 * byte; the 347 branch clears bits 2-3.
 */
public void setExpandAbort() throws AgentException, EIException{
	if(device.mainFrame.dummyMode)
		return;
	getRealLD().setLogicalDriveExpandAbort();
	if(!device.mainFrame.isCustomizedActive("Support_RAID6")){
		setState(state &= 0xfd);
	}
	else{
		setState(state347 &= ~0xcL);
	}

}

/**
 * Converts the per-drive growth to logical size and appends it as a partition. For example, RAID 5
 * (index 6) with 4 drives, no spare and 100 per drive gives (4-1)*100 = 300; `ldSizeToBe` becomes
 * `ldSize` + 300.
 */
public void setSizeAfterExpand(int argSizeToExpand, boolean fUpdateSize){
	long s = calcLdSizefromDriveUsedSize(getRaidLv(),argSizeToExpand);
	expandableSize=expandableSize-argSizeToExpand;
	usedSize += argSizeToExpand;
	
	addPartition(s);
	ldSizeToBe = ldSize + s;
	if(fUpdateSize)
		ldSize = ldSizeToBe;
	  

	// A volume member folds partitions 0 and 1 into one; the model refresh waits for the final
	// `initModels`.
	if(logicalVolumeId!=0){
    	int pi=1;
    	int ls=((Long)partition.get(pi)).intValue()+((Long)partition.get(pi-1)).intValue();
    	addPartition(true,pi-1,ls,false);
    	delPartition(pi,false);
    	delPartition(pi,false);
    	}    

  initModels(true);
}

/**
 * The clone target replaces the source in the member list; both are looked up by channel, target
 * and LUN.
 */
public void setReplaceClone(int chid, int tgid, int lun, int dchid, int dtgid, int dlun){
	DummyDrive source = device.getDrive(chid,tgid,lun);
	DummyDrive dest = device.getDrive(dchid,dtgid,dlun);

	  source.setReplaceClone(dest);
	  
	  drives.remove(source);
	  drives.add(dest);
}

public void setGenerateParityCheck(int type,int option) throws AgentException, EIException{
	if(device.mainFrame.dummyMode)
		return;	
	// Option is packed above the three type bits, so type 1 with option 1 sends 1 | 8 = 9.
	getRealLD().setRegenerateParity(type|option<<3);
	if(!device.mainFrame.isCustomizedActive("Support_RAID6"))
	    setState(state | 1);
	else if(device.mainFrame.isCustomizedActive("Support_RAID6"))
		setState(state347 | 1);
}

/**
 * A degraded drive (status 3) keeps its status and gains the rebuild bit; any other status is set
 * to 1.
 */
public void setRebuild() throws AgentException, EIException{
	if(device.mainFrame.dummyMode)
		return;
	getRealLD().setLogicalDriveRebuild();
	
	if(!device.mainFrame.isCustomizedActive("Support_RAID6") && getStatus() == 3)
		setState(state | 1);
	else if(!device.mainFrame.isCustomizedActive("Support_RAID6") && getStatus() != 3 )
		setStatus(1);
	else if(device.mainFrame.isCustomizedActive("Support_RAID6") && (getStatus()&0xff) == 3)		
		setState(state347 | 1);
	else if(device.mainFrame.isCustomizedActive("Support_RAID6") && (getStatus()&0xff) != 3)
		setStatus(1);
	
}

public void setRebuildAddConti() throws AgentException, EIException{
	if(device.mainFrame.dummyMode)
		return;	
	getRealLD().setRebuildAddConti();
	// 5 sets the rebuild bit 1 with the add-drive bit 4; 0x11 sets bit 0 with add-drive bit 0x10
	// on 347 firmware.
	if(!device.mainFrame.isCustomizedActive("Support_RAID6"))
	    setState(state | 5);
	else
		setState(state347 | 0x11);
}

public void setMigrateConti() throws AgentException, EIException{
	if(device.mainFrame.dummyMode)
		return;	
	getRealLD().MigrateLDConti();
	
	setState(state347 | 0x11);
}

public void setGenerateParityCheckAbort() throws AgentException, EIException{
	if(device.mainFrame.dummyMode)
		return;	
	getRealLD().abortRegenerateParity();
	if(!device.mainFrame.isCustomizedActive("Support_RAID6"))
	    setState(state & 0xfe);
	else
	    setState(state347 & ~1L);
}

/**
 * Undoes the local rebuild marking. A degraded rebuild returns to status 3 (or 8) with bit 0
 * cleared; otherwise the status becomes 7 (or 128). The values are written through `setStatus`
 * into the field chosen by the customization flag.
 */
public void setRebuildAbort() throws AgentException, EIException{
	if(device.mainFrame.dummyMode)
		return;	
	getRealLD().setLogicalDriveRebuildAbort();
	if(!device.mainFrame.isCustomizedActive("Support_RAID6") && ((state&1) == 1)){
		setStatus(3);
		setState(state & 0xfe);
	}
	else if(!device.mainFrame.isCustomizedActive("Support_RAID6") && ((state&1) != 1))
		setStatus(7);	
	else if(device.mainFrame.isCustomizedActive("Support_RAID6") && ((state347&1) == 1)){
		setStatus(8);
		setState(state347 & ~1L);
	}
	else if(device.mainFrame.isCustomizedActive("Support_RAID6") && ((state347&1) != 1))
		setStatus(128);	
}

/**
 * Syncs this drive into the device's list models and into the live or deleted table. With `fresh`,
 * a drive that is not deleted but is gone from `device.LDs` is skipped, so refreshes after
 * deletion do not re-add it. Rows are matched by the id string in column 2; a new row is appended
 * with the id again at column 8.
 */
public void initModels(boolean fresh) {	
	  List rldList=device.realDevice.dataManager.getEIObjects(DataManager.DELETED_LOGICAL_DRIVES);
	  if(!rldList.contains(getRealLD())&&fresh&&device.LDs.get(Integer.toHexString(id).toUpperCase())==null)
		  return;
	  if((!rldList.contains(getRealLD()))&&(!device.lstmodLdAll.contains(this)))
		  device.lstmodLdAll.addElement(this);
	  // Free for a volume only with no volume, one partition and no mappings.
	  if(logicalVolumeId==0){
		  if(partition.size()>1||partitionMapped.size()>0){
			  device.lstmodLdFreeForLv.removeElement(this);
		  }
		  else{
			  if((!device.lstmodLdFreeForLv.contains(this))&&(!rldList.contains(getRealLD()))){
				  device.lstmodLdFreeForLv.addElement(this);
		    }
		  }
	  }
	  else
		  device.lstmodLdFreeForLv.removeElement(this);
	  // Entries are added here but never removed, even if the drive later goes bad.
	  if((!device.lstmodLdLvAll.contains(this))&&(!rldList.contains(getRealLD()))&&(!isBad()||((getRaidLv()==0)))&&canOperate()){
		  	device.lstmodLdLvAll.addElement(this);
	  }
	  boolean exists=false;
	  if(device.realDevice.supportLGHostOnlining()&&rldList.contains(getRealLD())){
		  int tr=0;
		  for(tr=0;tr<device.tabmodDeletedLds.getRowCount();tr++){
			  if(((String)device.tabmodDeletedLds.getValueAt(tr,2)).equals(getIdString())){
				  device.tabmodDeletedLds.setValueAt(this,tr,0);
				  device.tabmodDeletedLds.setValueAt(String.valueOf(getIndex() -1),tr,1);
				  device.tabmodDeletedLds.setValueAt(getIdString(),tr,2);
				  device.tabmodDeletedLds.setValueAt(getRaidLvString(),tr,3);
				  device.tabmodDeletedLds.setValueAt(String.valueOf(getSize()),tr,4);
				  device.tabmodDeletedLds.setValueAt(String.valueOf(getStripeSize()),tr,5);
				  device.tabmodDeletedLds.setValueAt(getStatusString(),tr,6);
				  device.tabmodDeletedLds.setValueAt(getName(),tr,7);
				  
				  exists = true;
				  break;
			  }
		  }
		  if(!exists){
			  Vector av=new Vector();
			  av.addElement(this);
			  av.addElement(String.valueOf(getIndex() -1));
			  av.addElement(getIdString());
			  av.addElement(getRaidLvString());
			  av.addElement(String.valueOf(getSize()));
			  av.addElement(String.valueOf(getStripeSize()));
			  av.addElement(getStatusString());
			  av.addElement(getName());
			  av.addElement(getIdString());
			  device.tabmodDeletedLds.insertRow(tr,av);
		  }
	  }
	  else{
		  int tr=0;
		  for(tr=0;tr<device.tabmodLds.getRowCount();tr++){
			  if(((String)device.tabmodLds.getValueAt(tr,2)).equals(getIdString())){
				  device.tabmodLds.setValueAt(this,tr,0);
				  device.tabmodLds.setValueAt(String.valueOf(getIndex() - 1),tr,1);
				  device.tabmodLds.setValueAt(getIdString(),tr,2);
				  device.tabmodLds.setValueAt(getRaidLvString(),tr,3);
				  device.tabmodLds.setValueAt(String.valueOf(getSize()),tr,4);
				  device.tabmodLds.setValueAt(String.valueOf(getStripeSize()),tr,5);
				  device.tabmodLds.setValueAt(getStatusString(),tr,6);
				  device.tabmodLds.setValueAt(getName(),tr,7);
				  
				  exists=true;
				  break;
			  }
		  }
		  if(!exists){
			  Vector av=new Vector();
			  av.addElement(this);
			  av.addElement(String.valueOf(getIndex() - 1));
			  av.addElement(getIdString());
			  av.addElement(getRaidLvString());
			  av.addElement(String.valueOf(getSize()));
			  av.addElement(String.valueOf(getStripeSize()));
			  av.addElement(getStatusString());
			  av.addElement(getName());
			  av.addElement(getIdString());
			  device.tabmodLds.insertRow(tr,av);
		  }
	  }
  }


  /**
   * With `real`, only the device call runs and its result is returned. Otherwise the deleted-table
   * rows for this id are removed, scanning backwards so removals do not skip rows, and the entry
   * leaves `DeletedLDs`.
   */
  public int undeleteMe(boolean real) throws  AgentException, EIException{
  if(getRealLD()!=null&&real){
    return device.realDevice.undeleteLogicalDrive(getRealLD());
  }
  int tr=0;
  for(tr=device.tabmodDeletedLds.getRowCount()-1;tr>=0;tr--){
    if(device.tabmodDeletedLds.getValueAt(tr,2).equals(getIdString())){
      device.tabmodDeletedLds.removeRow(tr);
    }
  }
  device.DeletedLDs.remove(Integer.toHexString(getId()).toUpperCase());
  return 0;
}


/**
 * Refuses volume members and mapped drives with a message; an empty string means success. With
 * `real`, the real drive is deleted unless dummyMode, and MediaScan schedules for this id are
 * dropped. Local state, lists and the table row are then cleared. A device failure returns its
 * text before any local cleanup.
 */
public String delMe(boolean real){
  if(logicalVolumeId!=0)
    return "LD("+getIdString()+") is a member of LV("+getLvIdString()+"), so it cannot be deleted.";
  if(getMapCount()>0)
    return "LD("+getIdString()+") has been mapped, so it cannot be deleted.";
  try{
    if(real){
    	if (!device.mainFrame.dummyMode){
			try{
				device.realDevice.deleteLogicalDrive(getRealLD());
				
				ArrayList alstD = new ArrayList(device.tasks.values());
				// Iterates a copy, backwards, because `dsd.delMe` can change `device.tasks`.
				for(int a=alstD.size()-1;a>=0;a--){
				  try{
					  DummyScheduleDescriptor dsd=(DummyScheduleDescriptor)alstD.get(a); 
					  
					  if(dsd.getIdentifierString().equals("MediaScan")){
					    if(((DummyScheduleMediaScan)dsd.getParameter()).getLdId()==getId()){
						  dsd.delMe(true);
					    }
					  }
				  }catch(Exception e){
					  Tool.printDebugMsg(e);
					  e.printStackTrace();
				  }
				}
			}catch(Exception e){
			  Tool.printDebugMsg(e);
			  e.printStackTrace();
			  return e.toString();
			}
	    }
		
		device.LDs.remove(Integer.toHexString(getId()).toUpperCase());
		Iterator it=device.drives.values().iterator();
		while(it.hasNext()){
		    DummyDrive dd=(DummyDrive)it.next();
		    if(dd.logicalDriveID==getId())
			dd.logicalDriveID=0;
		}
		device.lstmodLdAll.removeElement(this);
		device.lstmodLdFreeForLv.removeElement(this);
		device.lstmodLdLvAll.removeElement(this);
	  	
	  	for(int x=0;x<device.tabmodLds.getRowCount();x++){
		    if(((String)device.tabmodLds.getValueAt(x,2)).equals(getIdString())){
			    device.tabmodLds.removeRow(x);
			    device.tabmodLds.fireTableDataChanged();
			    break;
		    }
		}
      }
    }
    catch(Exception e){
    	Tool.printDebugMsg(e);
    	Tool.printDebugMsg("DummyLD delMe()");
    }
  return "";
}

/**
 * Allowed only while `getCodeOfCanDoOp("abortInit")` reports offline init. Otherwise it mirrors
 * `delMe`, except that members are refreshed before they are released.
 */
public String abortInitExpandMe(boolean real){
	if(getCodeOfCanDoOp("abortInit")!=CODE_STATE_OFFLINE_INIT)
		return "LD("+getIdString()+") cannot be aborted.";
	  try{
	    if(real){
	    	if (!device.mainFrame.dummyMode){
				try{
					device.realDevice.abortLogicalDrive(getRealLD());
					
					ArrayList alstD = new ArrayList(device.tasks.values());
					for(int a=alstD.size()-1;a>=0;a--){
					  try{
						  DummyScheduleDescriptor dsd=(DummyScheduleDescriptor)alstD.get(a); 
						  
						  if(dsd.getIdentifierString().equals("MediaScan")){
						    if(((DummyScheduleMediaScan)dsd.getParameter()).getLdId()==getId()){
							  dsd.delMe(true);
						    }
						  }
					  }catch(Exception e){
						  Tool.printDebugMsg(e);
						  e.printStackTrace();
					  }
					}
				}catch(Exception e){
				  Tool.printDebugMsg(e);
				  e.printStackTrace();
				  return e.toString();
				}
		    }
	    	
			device.LDs.remove(Integer.toHexString(getId()).toUpperCase());
			synchronized (drives) {
		    	for (int i=0; i < drives.size(); i++)
			    {
					DummyDrive drv=(DummyDrive)drives.get(i);
					try {
						drv.update();
					} catch (Exception e) {
						Tool.printDebugMsg(e);
						e.printStackTrace();
					}
				    drv.logicalDriveID=0;
			    }
			}
			device.lstmodLdAll.removeElement(this);
			device.lstmodLdFreeForLv.removeElement(this);
			device.lstmodLdLvAll.removeElement(this);
		  	for(int x=0;x<device.tabmodLds.getRowCount();x++){
			    if(((String)device.tabmodLds.getValueAt(x,2)).equals(getIdString())){
				    device.tabmodLds.removeRow(x);
				    device.tabmodLds.fireTableDataChanged();
				    break;
			    }
			}
	      }
	    }
	    catch(Exception e){
	    	Tool.printDebugMsg(e);
	    	Tool.printDebugMsg("DummyLD abortInitExpandMe()");
	    }
	  return "";
}

/**
 * Removes this drive without a device call. It drops the real object from the data manager's list
 * by id, frees members with status 1, removes MediaScan schedules and clears the models.
 */
public void forceDelMe(){
  	device.LDs.remove(Integer.toHexString(getId()).toUpperCase());
  	Iterator rit=((LogicalDrive)getRealLD()).device.dataManager.getEIObjects(DataManager.LOGICAL_DRIVES).iterator();
	while(rit.hasNext()){
		LogicalDrive rld=(LogicalDrive)rit.next();
		if(rld.getId()==getRealLD().getId()){
			rit.remove();
			break;
	}
	}
	synchronized (drives) {
	  for(int dli=0;dli<drives.size();dli++){
		DummyDrive dd=(DummyDrive)drives.get(dli);
		dd.logicalDriveID=0;
		dd.status=1;
      }
	}
	ArrayList alstD = new ArrayList(device.tasks.values());
	for(int a=alstD.size()-1;a>=0;a--){
	  try{
		  DummyScheduleDescriptor dsd=(DummyScheduleDescriptor)alstD.get(a); 
		  
		  if(dsd.getIdentifierString().equals("MediaScan")){
		    if(((DummyScheduleMediaScan)dsd.getParameter()).getLdId()==getId()){
			  dsd.delMe(true);
		    }
		  }
	  }catch(Exception e){
		  Tool.printDebugMsg(e);
		  e.printStackTrace();
	  }
	}
	device.lstmodLdAll.removeElement(this);
	device.lstmodLdFreeForLv.removeElement(this);
	device.lstmodLdLvAll.removeElement(this);
  	for(int x=0;x<device.tabmodLds.getRowCount();x++){
	    if(((String)device.tabmodLds.getValueAt(x,2)).equals(getIdString())){
		    device.tabmodLds.removeRow(x);
		    device.tabmodLds.fireTableDataChanged();
		    break;
	    }
	  }
}


/**
 * Logical size per RAID index. 1 sums member sizes and ignores `size`; 2 multiplies by the member
 * count; 3 uses half the non-spare members; 4 and 6 leave out one drive plus spares; 7 leaves out
 * two plus spares. Any other index gives 0. Example for index 3: 5 drives, 1 spare, size 100 gives
 * (4/2)*100 = 200.
 */
private long calcLdSizefromDriveUsedSize(int rlv,long size){
    	long nsize=0;
    	switch(rlv){
    		case 1:
    			synchronized (drives) {
			    	for (int i=0; i < drives.size(); i++)
				  	{
				    	nsize=nsize+((DummyDrive)drives.get(i)).size;
				  	}
    	    	}
    		break;
    		case 2:
    			nsize=size*drives.size();
    		break;
    		case 3:
    		    nsize=size*((drives.size()-(spareCount))/2);
    		break;
    		case 4:
    		case 6:
    		    nsize=(drives.size()-(1 + spareCount)) * (size);
    		break;
            case 7:
                    nsize=(drives.size()-(2 + spareCount)) * (size);
            // Prints the counts used for the RAID 6 formula to standard error.
            System.err.println( "drivesize=" + drives.size()
            +"  spareCnt=" + spareCount);
            break;
    	}
	    return nsize;
}

public boolean getIsJbodLd() {
	return isJbodLd;
}

public void clearState() throws AgentException, EIException {
	if (getRealLD() != null)
		getRealLD().clearState();		
}

/**
 * Without a real drive it only sets the local shutdown bit and returns 3.
 */
public int setShutdown() throws AgentException, EIException {
	if (getRealLD() != null)
		return getRealLD().shutdownLogicalDrive();
	else
		if(!device.mainFrame.isCustomizedActive("Support_RAID6"))
			fullStatus |= 0x80;
		else
			stateCondition347 |= 2;
	return 3;
}

public int restartMe() throws AgentException, EIException {
	if (getRealLD() != null)
		return getRealLD().restartMe();
	return 0;
}

public int getStripeIdx(){
	return stripeIdx;
}
/**
 * Stripe index 16 gives 2^6 = 64; indexes below 10 give a fraction, which the cast turns into 0.
 */
public int getStripeSize(){
	return (int)Math.pow(2,stripeIdx-10);
}

/**
 * True when any mapping's target id is among its channel's primary ids (`isS`) or secondary ids.
 * The channel is looked up first in `device.HCs`, then in `device.RCs`, and mappings with no
 * channel are skipped.
 */
public boolean hasMapToSlot(boolean isS){
    boolean rt=false;
    int[] tdm;
    int tlci;
    int ttid;
    DummyChannel dc;
    cc:for(int x=0;x<partitionMapped.size();x++){
        tdm=(int[])partitionMapped.get(x);
        tlci=device.realDevice.transferLogicalChannelToPhysical(tdm[1]);
        ttid=tdm[2];
        dc = (DummyChannel)device.HCs.get(new Integer(tlci));
        if(dc==null){
            dc = (DummyChannel)device.RCs.get(new Integer(tlci));
        }
        if(dc==null)
            continue cc;
        if(isS){
            int[] cpid=dc.getPID();
            for(int a=0;cpid!=null&&a<cpid.length;a++){
                if(cpid[a]==ttid){
                    rt=true;
                    continue cc;
                }
            }
        }else{
            int[] csid=dc.getSID();
            for(int a=0;csid!=null&&a<csid.length;a++){
                if(csid[a]==ttid){
                    rt=true;
                    break;
                }
            }
        }
    }
    return rt;
}

/**
 * Equality by id string lets `contains` and `removeElement` on the device list models find this
 * drive.
 */
public boolean equals(Object obj){
	if(obj instanceof DummyLD)
		if(((DummyLD)obj).getIdString().equals(this.getIdString()))
			return true;
		else
			return false;
	else	
		return false;
}

public void setRealLD( LogicalDrive realLD ) 
{
	this.realLD = realLD;
}

/**
 * Prefers the device's current object for this id so callers see refreshed data; a lookup failure
 * or null falls back to the stored reference.
 */
public LogicalDrive getRealLD() {
	LogicalDrive rld = null;
	try {
		rld = ((LogicalDrive) realLD).device.getLDObject(realLD.getId());
	} catch ( Exception ex ) {}
    return rld!=null?rld:realLD;
}
/**
 * Reference given at construction or creation; read through `getRealLD`, not directly.
 */
private LogicalDrive realLD;
}
