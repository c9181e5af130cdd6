/*
 * Abstract base for a RAID logical drive that belongs to a Device and is built from a byte buffer,
 * an offset, a name and a parent through EIObject. Subclasses supply the drive's identity, status
 * flags and controller operations. This class works out member-disk lists, partition and mapping
 * queries, and capacity figures from the Device's data manager and from fields read through
 * getIntValue. Device.updatePartitionData fills partitionData, first from the constructor and
 * again on demand from getPartitionList; the other partition queries read the array as it stands.
 * Static helpers give minimum member counts and the largest size a set of disks can give at a RAID
 * level.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import tool.Tool;

public abstract class LogicalDrive extends EIObject 
{
	public HashMap drvList = new HashMap();
	/**
	 * One row per partition with at least three columns; getPartitionList copies columns 0 to 2,
	 * and the partition tag/index conversions use column 2.
	 */
	public long[][] partitionData;
	/**
	 * Its length is the partition count, so getPartitionCount needs this array to be set.
	 */
	public String[] partitionName;
	private int powerSavingIdleTimeIndex = 0;
	private int powerSavingSleepTimeIndex = 0;
	/**
	 * The identifiers start at -1 and the time indexes at 0; this class only stores and returns
	 * them.
	 */
	private int powerSavingIdleIdentifier = -1;
	private int powerSavingSleepIdentifier = -1;

	/**
	 * RAID level codes, compared with getRaidLevel and used as the keys of the size and
	 * member-count switches below.
	 */
	public final static int SINGLE_DRIVE = 0;
    public final static int NON_RAID = 1;
    public final static int RAID0 = 2;
    public final static int RAID1 = 3;
    public final static int RAID3 = 4;
    public final static int RAID4 = 5;
    public final static int RAID5 = 6;
    public final static int RAIDN = 7;
    public final static int RAID_UNKNOW = 15;
    
    public static final int WRITE_POLICY_DEFAULT = 0; //default
    public static final int WRITE_THROUGH = 2;
    public static final int WRITE_BACK = 3;
    public static final int ASSIGN_PRIMARY = 0; //to primary 
    public static final int ASSIGN_SECONDARY = 1; //to secondary
    /**
     * Status codes for the logical drive as a whole.
     */
    public final static int GOOD = 0;
    public final static int REBUILDING = 1;
    public final static int INITIALIZING = 2;
    public final static int DEGRADED  = 3;
    public final static int DEAD  = 4;
    public final static int INVALID  = 5;
    public final static int INCOMPLETE  = 6;
    public final static int DRIVE_MISSING  = 7;

   /**
    * Single-bit flags, so several of them can be combined in one state word and tested with a
    * mask.
    */
   public final static int IN_REBUILDING =  0x00000001;
   public final static int IN_EXPANDING  = 0x00000002;
   public final static int IN_ADDING     = 0x00000004;
   public final static int PAUSE_ADDING  = 0x00000040;
   /**
    * Selectors for the migration-aware getters; each getter tests for only one of the two values,
    * so any other value takes its other branch.
    */
   public final static int BEFORE_MIGRATION = 0; 
   public final static int AFTER_MIGRATION = 1; 
   
    public LogicalDrive(byte[] b, int offset, String name, Device parent)
    {
        super(b, offset, name, parent);
        // Partition data is requested as soon as the object exists; a failure is printed and
        // construction still completes with partitionData left as the update left it.
        try
        {
        	if(parent != null)
        		parent.updatePartitionData(this, getLogicalDriveID());
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
    public abstract void printAll();
    public abstract int getLogicalDriveID();
    public abstract int getId();
    public abstract String getIdString(); 
    public abstract int getLogicalVolumeID();
    public abstract String getLogicalDriveName();
    public abstract void setLogicalDriveName(String name) throws AgentException, EIException;
    public abstract int getLogicalDriveMode();
    public abstract int getLogicalDriveStatus();
    public abstract int getLogicalDriveState();
    public abstract int getIndex();
    public abstract int getOnlineDriveCount();
    public abstract int getFailedDriveCount();
    public abstract int getSpareDriveCount();
    public abstract int getMaxLogicalDriveName();
    public abstract int getStatus();
    public abstract int getFullStatus();
    public abstract long getState();
    public abstract int getWritePolicy();
    public abstract void setWritePolicy(int mode) throws AgentException, EIException;
    public abstract int getAssignController();
    public abstract void setAssignController(int mode) throws AgentException, EIException;
    public abstract int shutdownLogicalDrive() throws AgentException, EIException;
    public abstract int restartMe() throws AgentException, EIException;
    public abstract void clearState() throws AgentException, EIException;
    
    public abstract long getExpandableSize();
    public abstract void setLogicalDriveExpand(long size, boolean online) throws AgentException, EIException;
    public abstract void setLogicalDriveExpandAbort() throws AgentException, EIException;
    
    public abstract void setLogicalDriveRebuildAbort() throws AgentException, EIException;
    
    public abstract void setRebuildAddConti() throws AgentException, EIException;
    
    public abstract int getStateConditions();
    public abstract boolean isOffLine();
    public abstract boolean isDeleted();
    public abstract boolean isIncomplete();
    
    public ArrayList getMemberDisk()
    {
        ArrayList result = new ArrayList();
        try {
            // Each returned row holds channel, SCSI ID, LUN and drive status, in that order, as
            // the fallback below reads them.
            int[][] arr = device.getSCSIDriveDeviceList(255, 0, getLogicalDriveID());
            for(int i = 0; i < arr.length; i++)
            {
                Disk d = device.getDiskObject(arr[i][0], arr[i][1]);
                // A disk the device holds no object for is rebuilt from a zeroed 44-byte buffer,
                // with the four row values written into it, so the caller still gets one entry per
                // row.
                if(d == null)
                {
                    d = new Disk(new byte[44], device);
                    d.setValueOnSource("LogicalChannelNumber", arr[i][0]);
                    d.setValueOnSource("SCSIID", arr[i][1]);
                    d.setValueOnSource("SCSILUN", arr[i][2]);
                    d.setValueOnSource("DriveStatus", arr[i][3]);
                }
                result.add(d);
            }
        }
        catch(Exception e)
        {
        	// Any failure ends the scan, and the disks collected up to that point are still
        	// returned.
        	Tool.printDebugMsg("LogicalDrive getMemberDisk fail");
        	e.printStackTrace();
        }
        return result;
    }

    public Disk getDiskMember(int channel, int id)
    {
        Disk result = null;
        ArrayList members = getDiskList();
        Iterator it = members.iterator();
        for(Disk disk; it.hasNext(); )
        {
            disk = (Disk)it.next();
            // Matches on the logical channel number, while containsDisk matches on the physical
            // one, so the two can disagree for the same channel and ID.
            if(disk.getLogicalChannelNumber() == channel
            		&& disk.getScsiID() == id)
            {
            	result = disk;
            	break;
            }
        }
        return result;
    }
    public boolean containsDisk(int channel, int id)
    {
    	boolean contained = false;
    	ArrayList members = getDiskList();
    	for(int i = 0; i < members.size(); i++)
    	{
    		Disk d = (Disk)members.get(i);
    		if(d.getPhysicalChannelNumber() == channel && d.getScsiID() == id)
    		{
    			contained = true;
    			break;
    		}
    	}
    	return contained;
    }
    
    public ArrayList getDiskList()
    {
        ArrayList result = new ArrayList();
        // Membership is decided by each cached disk's own logical drive ID, not by asking the
        // controller as getMemberDisk does.
        ArrayList list = device.dataManager.getEIObjects(DataManager.DISKS);
        for(int i = 0; i < list.size(); i++)
        {
            Disk disk = (Disk)list.get(i);
            if(disk.getLogicalDriveID() == getLogicalDriveID())
            	result.add(disk);
        }
        return result;
    }
    public ArrayList getDiskListNoSpare()
    {
        ArrayList result = new ArrayList();
        for(Iterator it = device.dataManager.getEIObjects(DataManager.DISKS).iterator(); it.hasNext();)
        {
            Disk disk = (Disk)it.next();
            // Drops members whose drive status is 3.
            if(disk.getLogicalDriveID() == getLogicalDriveID() && disk.getDriveStatus() != 3)
            	result.add(disk);
        }
        return result;
    }
    public ArrayList getFreeDiskList()
    {
        ArrayList result = new ArrayList();
        for(Iterator it = device.dataManager.getEIObjects(DataManager.DISKS).iterator(); it.hasNext();)
        {
            Disk disk = (Disk)it.next();
            // Keeps only disks with logical drive ID 0 and drive status 0, whatever this drive's
            // own ID is.
            if(disk.getLogicalDriveID() == 0 && disk.getDriveStatus() == 0)
            	result.add(disk);
        }
        return result;
    }
    
    public int getPartitionCount()
    {	
    	return partitionName.length;
    }
    public ArrayList getPartitionList()
    {
    	ArrayList result = new ArrayList();
    	// Partition data is fetched on first use; if the update fails or leaves it null, an empty
    	// list is returned.
    	if(partitionData == null)
    	{
    		try
    		{
    			// Uses getId() here, while the constructor passes getLogicalDriveID().
    			device.updatePartitionData(this, this.getId());
    		}catch(Exception e)
    		{
    			Tool.printDebugMsg("LogicalDrive getPartitionList update fail");
    			e.printStackTrace();
    		}
    		if(partitionData == null)
    			return result;
    	}
    	for(int i = 0; i < partitionData.length; i++)
    	{
    		Vector one = new Vector();
    		// Each partition becomes a three-element Vector of Longs taken from columns 0, 1 and 2
    		// of its row.
    		one.add(new Long(partitionData[i][0]));
    		one.add(new Long(partitionData[i][1]));
    		one.add(new Long(partitionData[i][2]));
			result.add(one);
    	}
    	
    	return result;
    }
    
    public abstract int getRaidLevel();
    public abstract long getLogicalDriveSize();
    public long getSize()
    {
    	long size= 0;
    	// A reported size of 0 makes the size be worked out from the per-drive used size, through
    	// getUsedSize and the member counts.
    	if(getLogicalDriveSize() == 0)
    		return calcLdSizefromDriveUsedSize(getRaidLevel(), getUsedSize());
    	else
    		return getLogicalDriveSize();
    	
    }
    /**
     * Computes the logical drive size from the size used on each member drive.
     * */
	private long calcLdSizefromDriveUsedSize(int raidLv, long usedSize) 
	{
		long size = 0;
		switch(raidLv){
		case NON_RAID:
			// NON_RAID ignores usedSize and sums the full sizes of all member disks.
			for(int i = 0; i < getDiskList().size(); i++)
				size += ((Disk)getDiskList().get(i)).getDiskSize();
			break;
		case RAID0:
			size = usedSize * getDiskList().size();
			break;
		case RAID1:
			// For example, 5 member disks with 1 spare and 100 used per drive gives (4 / 2) * 100
			// = 200; integer division drops an odd leftover drive.
			size = usedSize * ((getDiskList().size() - getSpareDriveCount()) / 2);
			break;
		case RAID5:
		case RAID3:
			// For example, 5 disks with 1 spare and 100 used per drive gives (5 - 2) * 100 = 300.
			size = (getDiskList().size() - (1 + getSpareDriveCount())) * usedSize; //(n-1)*usedSize
			break;
		case RAIDN:
			size = (getDiskList().size() - (2 + getSpareDriveCount())) * usedSize;
			break;
		
		// SINGLE_DRIVE, RAID4 and any other level give 0.
		default: size = 0;
		}
		return size;
	}
	public long getUsedSize()
	{
		long usedSize = 0;
		
		// With no on-line drives (count 0 or less) the result stays 0.
		int onLineCnt = this.getIntValue("On-LineSCSIDriveCount");
		if(onLineCnt > 0)
		{
			switch(this.getRaidLevel()){
			case NON_RAID:
			// These levels leave usedSize at 0.
			case SINGLE_DRIVE: break;//not handled
			
			case RAID0: usedSize = (onLineCnt != 0) ? 
								   getLogicalDriveSize() / onLineCnt
								   : 0; break;
			//RAID1 usedSize = size*2
			case RAID1: usedSize = (onLineCnt != 0) ? 
								   getLogicalDriveSize()*2 / onLineCnt
								   : 0; break;
			case RAID3:										   
			// One drive's worth holds parity; a size of 300 on 4 on-line drives gives 300 / 3 =
			// 100. With exactly 1 on-line drive the guard returns 0 instead of dividing by zero.
			case RAID5: usedSize = (onLineCnt - 1 != 0) ? 
								   getLogicalDriveSize() / (onLineCnt - 1)
								   : 0; break;
			// Two drives' worth are excluded, and exactly 2 on-line drives returns 0 instead of
			// dividing by zero.
			case RAIDN: usedSize = (onLineCnt - 2 != 0) ? 
								   getLogicalDriveSize() / (onLineCnt - 2)
								   : 0; break;
			}
		}
		return usedSize;
	}
    
    public int getRaidLevel(int afterMigratino)
    {
        if(afterMigratino == AFTER_MIGRATION)
        	return getRaidLevel();
        else
        	return this.getIntValue("LogicalDriveRAIDLevelBeforeMigration") & 0x0F;
    }
    public int getTolMemberDriveCount(int afterMigration)
    {
    	if(afterMigration == BEFORE_MIGRATION)
    		return this.getIntValue("TotalMemberDriveCountBeforeMigration");
    	else
    		return this.getIntValue("TotalMemberDriveCountAfterMigration");
    }
    public int getRAIDLvVariation(int afterMigration)
    {
    	if(afterMigration == BEFORE_MIGRATION)
    		return this.getIntValue("RAIDLevelVariationBeforeMigration");
    	else
    		return this.getIntValue("RAIDLevelVariationAfterMigration");
    }
    public int getRAIDNLevel(int afterMigration)
    {
    	if(afterMigration == BEFORE_MIGRATION)
    		return this.getIntValue("RAIDNLevelBeforeMigration");
    	else
    		return this.getIntValue("RAIDNLevelAfterMigration");
    }
    
    public abstract long getBlockSize();
    public abstract long getNumberOfBlock();
    public abstract long getSizeToBeSize();
    public boolean isMediaScan()
	{
		for(int i=0; i<getDiskList().size(); i++)
		{
			// True as soon as any member disk has bit 0 of its drive state set.
			if(((((Disk)getDiskList().get(i)).getDriveState())&0x01) == 1)
				return true;
		}
		return false;
	}
    
    public boolean isInit() //online or offline init
    {
    	if(isInitOnline() || isInitOffline())
    		return true;
    	return false;
    }
    public abstract boolean isAddingDrive();
    public abstract boolean isMigrateDrive();
    public abstract boolean isAddDrivePause();
    public abstract boolean isMigrateDrivePause();
    public abstract boolean isInitOnline();
    public abstract boolean isInitOffline();
    public abstract boolean isGood();
    public abstract boolean isRebuild();
    public abstract boolean isSpareDrive();
    public abstract boolean isParity();
    public abstract boolean isExpand();
    public abstract boolean isExpandOnline();
    public abstract boolean isExpandOffline();
    public abstract boolean isShutdown();
    public abstract boolean isDrvDegraded();
    public abstract boolean isDrvMissing();
    public abstract boolean isAddDrive();
    public abstract boolean isPseudoFatal();
    public abstract boolean isFatalFail();
    public abstract boolean isAssignedRemote();
    
    public boolean  canMap()
    {
    	boolean result = false;
    	// A shut-down drive can never be mapped, whatever other state flags are set.
    	if(isShutdown())
    		return result;
    	if(isDrvDegraded() || isGood() || isInitOnline() || isDrvMissing()
    			 || isAddDrive() || isMigrateDrive() || isParity())
    		result = true;
    	
    	return result;
    } 
    
    public abstract void AddDisks(ArrayList disks) throws AgentException, EIException;
    public void MigrateLD(int newRaidLv, int stripBlockSzIndex, int cylinderSzIndex, int targetDrvCnt, long size, ArrayList disks) 
    throws AgentException, EIException
    {
    	// An empty disk list returns without sending anything to the device.
    	if(disks.size() <= 0)
    		return;
    	device.setLogicalDriveMigrate(this, newRaidLv, stripBlockSzIndex, cylinderSzIndex, targetDrvCnt, size, disks);
    }
    public abstract boolean canDoOp(String op);
    public abstract boolean canAbortOp(String op);
    
    public void MigrateLDConti() throws AgentException, EIException
    {
    	device.setLogicalDriveMigrateConti(this);
    }
    public abstract void AddSpareDisks(ArrayList disks) throws AgentException, EIException;
    public abstract void setRegenerateParity (int mode) throws AgentException, EIException;
    public abstract void setLogicalDriveRebuild() throws AgentException, EIException;
    public abstract void abortRegenerateParity()  throws AgentException, EIException;
    public abstract int[] getMapCfg();
    public abstract void setPartition(ArrayList part)  throws AgentException, EIException;
    public abstract int getStripeIndex();
    public int getStripeSize()
    { 
    	// The index is a power-of-two exponent; index 16 gives 2^(16 - 10) = 64. Indexes below 10
    	// give a fraction, which the int cast turns into 0.
    	return (int)Math.pow(2, getStripeIndex() - 10); 
    }
    public int getStripeIndex(int afterMigration)
    {
    	if(afterMigration == AFTER_MIGRATION)
    		return getStripeIndex();
    	else
    		return this.getIntValue("StripeBlockSizeIndexBeforeMigration");
    }
    public int partIdx2partTag(int startingSector)
    {
    	// Returns column 2 of the row at the given position; the position has to be inside
    	// partitionData.
    	return (int)(partitionData[startingSector][2]);
    }
    public int partTag2partIdx(int startingSector)
    {
    	// Linear search of column 2; -1 when no row holds the value.
    	for(int i = 0; i < partitionData.length; i++)
    	{
    		if((int)(partitionData[i][2]) == startingSector)
    			return i;
    	}
    	return -1;
    }
    
    public boolean isMapped()
    {
    	// This method and the other per-partition scans need partitionData to be set already;
    	// unlike getPartitionList they do not fetch it.
    	for(int i = 0; i < partitionData.length; i++)
    	{
    		if(isMapped(i))
    			return true;
    	}
    	return false;
    }
    public boolean isMapped(int smsIdx)
    {
    	boolean result = false;
		ArrayList list = device.dataManager.getEIObjects(DataManager.HOST_LUN_MAP);
		for(Iterator it = list.iterator(); it.hasNext();)
		{
			lunObject lun = (lunObject)it.next(); 
		    // A partition counts as mapped when a host LUN map entry names this drive's ID and
		    // that partition number.
		    if(lun.getLogicalVolumeId() == getId()
		    		&& (lun.getPartitionNo() == smsIdx))
			{
				result = true;
				break;
			}
		}
		if(!result)
		{
			// Reached only when no host LUN map entry matched; a LUN filter entry for the same
			// drive and partition also counts as mapped.
			list = device.dataManager.getEIObjects(DataManager.LUN_FILTER);
			for(Iterator it = list.iterator(); it.hasNext();)
			{
				filterObject f = (filterObject)it.next();
				if(f.getLogicalVolumeId() == getId()
			    	&& (f.getPartitionNo() == smsIdx) )
				{
					result = true;
					break;
				}
			}
		}
    	
    	return result;
    }
    
    public boolean isPartitionSMS()
    {
    	for(int i = 0; i < partitionData.length; i++)
    	{
    		if(isPartitionSMS(i))
    			return true;
    	}
    	return false;
    }
    public boolean isPartitionSMS(int smsIdx /*partition index*/)
    {
    	// A partition has SMS when the device returns an SMS object for this drive ID and
    	// partition index.
    	return device.getSMSObject(getId(), smsIdx) != null;
    }
    
    public boolean isPartitionSAS()
    {
    	for(int i = 0; i < partitionData.length; i++)
    	{
    		if(isPartitionSAS(i))
    			return true;
    	}
    	return false;
    }
    public boolean isPartitionSAS(int partitionIdx)
    {
        return device.isSASPartition(getId(), partitionIdx);
    }
    
    public boolean isPartitionPool(int partitionIdx)
    {
    	return  device.isPoolPartition(getId(), partitionIdx);
    }
    
    public boolean isPartitionBAS()
    {
        for(int i = 0; i < partitionData.length; ++i) {
        	if(isPartitionBAS(i)) {
        		return true;
        	}
        }
        return false;
    }
    
    public boolean isPartitionBAS(int partitionIdx)
    {
        return device.isBASSourcePartition(getId(), partitionIdx);
    }
    
    
    
    public void setPowerSavingIdleTimeIndex(int idx)
    {
    	powerSavingIdleTimeIndex = idx;
    }
    public void setPowerSavingSleepTimeIndex(int idx)
    {
    	powerSavingSleepTimeIndex = idx;
    }
    public void setPowerSavingIdleIdentifier(int iden)
    {
        powerSavingIdleIdentifier = iden;
    }
    public void setPowerSavingSleepIdentifier(int iden)
    {
        powerSavingSleepIdentifier = iden;
    }
    public int getPowerSavingIdleTimeIndex()
    {
    	return powerSavingIdleTimeIndex;
    }
    public int getPowerSavingSleepTimeIndex()
    {
    	return powerSavingSleepTimeIndex;
    }
    public int getPowerSavingIdleIdentifier()
    {
    	return powerSavingIdleIdentifier;
    }
    public int getPowerSavingSleepIdentifier()
    {
    	return powerSavingSleepIdentifier;
    }
    @Override
    public abstract String toString();
    
    public static int getMinMemberCntByRaidLv(int RaidLv)
    {
    	// Levels not listed, such as SINGLE_DRIVE and RAID4, give 0, which any member count
    	// passes; the size switch in getLdMaxSizeByMemberDisks then still returns 0 for them.
    	switch (RaidLv)
		{
			case RAID0:
			case RAID1:return 2;
			case RAID5:
			case RAID3:return 3;
			case NON_RAID:return 1;
			case RAIDN:return 4;
			default: return 0;
		}
    }
    
    //the drvs : 待組成LD的Disk, 以array index排序!
    //drvsUseAsSprCnt : 將為spare drive的Disk數
    public static long getLdMaxSizeByMemberDisks(int raidLv, ArrayList<Disk> drvs, int drvsUseAsSprCnt)
	{
    	if(raidLv == RAID0)//忽略驅動器使用作為 spare 的可能性
    		drvsUseAsSprCnt = 0;
    	
		// For example, 5 RAID1 disks with no spares give 5 members, which the odd-count step
		// lowers to 4.
		int memberCnt = drvs.size() - drvsUseAsSprCnt;
		if(raidLv == RAID1 && memberCnt%2 != 0) //raid1 最小為偶數顆![ memberCnt = (memberCnt/2)*2 ]
	    	memberCnt--;//若為奇數, 將減去一顆
		
		if(memberCnt < getMinMemberCntByRaidLv(raidLv))//不夠組成此Raid!
	    	return 0;
		
		long minSz = 0, tolSz = 0;
    	// The smallest size is taken over every non-null entry, spares included, while the total
    	// only adds the first memberCnt entries; a null entry is skipped but still counts in
    	// drvs.size().
    	for(int i=0 ; i<drvs.size() ; i++)
    	{
    		if(drvs.get(i) == null)
    		{
        		continue;
    		}
    		Disk drvTemp = drvs.get(i);
    		if(minSz == 0 || minSz > drvTemp.getDiskSize())
    			minSz = drvTemp.getDiskSize();
    		if(i < memberCnt)
    			tolSz += drvTemp.getDiskSize();
    	}
    	
		// For example, RAID5 over disks of sizes 100, 200, 200 and 300 with 1 spare gives 3
		// members and a smallest size of 100, so the result is (3 - 1) * 100 = 200.
		switch (raidLv)
		{
			case NON_RAID: return tolSz;
			case RAID0: return memberCnt * minSz;
			case RAID1: return (memberCnt/2) * minSz;
			case RAID5:
			case RAID3: return (memberCnt - 1) * minSz;
			case RAIDN: return (memberCnt - 2) * minSz;
			
			default: return 0;
		}
	}
}
