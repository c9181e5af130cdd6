/*
 * Wraps one physical disk of a storage device as a slot-numbered drive entry for display and
 * control. The constructors that take a Disk store it and call mapping, which copies the channel,
 * SCSI address, logical drive and volume IDs, size, speed and raw drive status into public fields,
 * and folds the raw status into one of the STATUS_ constants. update has the device reload the
 * disk first and then maps again. getStatusString and getInfoString turn these fields into
 * localized text through the owning device's main frame. Command methods forward to the Disk and
 * then patch the cached status or state bits, and several of them return at once in dummy mode.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.Disk;
import jalterix.data.LogicalDrive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DummyDrive 
{
	/**
	 * Logical drive and volume IDs this disk belongs to; 0 means none, and getStatusString and
	 * getInfoString test against 0 for that.
	 */
	public int logicalDriveID = 0;
	public int logicalVolumeID = 0;
	public int color;
	
	/**
	 * Summary status values set by mapping and setStatus; isFailed treats anything other than
	 * NOT_USE, GOOD and SPARE as failed, so of these constants only EMPTY and BAD count as failed.
	 */
	public static final int STATUS_NOT_USE = -1;
	public static final int STATUS_EMPTY = 0;
	public static final int STATUS_GOOD = 1;
	public static final int STATUS_BAD = 2;
	public static final int STATUS_SPARE = 3;  //is Spare status
	  
	/**
	 * Summary status, derived from diskStatus by mapping or setStatus, or given directly by the
	 * constructors that take a status.
	 */
	public int status;
	public int diskStatus = 0; //the hardware status of drive
	/**
	 * Bit 0 (0x01) marks a running media scan; isMediaScan reads it and the media scan methods set
	 * and clear it.
	 */
	public int diskState = 0; //state bit
	public boolean selected = false;
	public int diskDirection = 0 ;
	public int slot;
	/**
	 * Channel and SCSI address copied from the Disk; they stay -1 until mapping runs.
	 */
	public int logicalChlNum = -1;
	public int physicakChlNum = -1;
	public int scsiID = -1;
	public int lun;
	public int enclosure = 0;
	public String vendor = "IBM DTLA 3200"; 
	public long size = 20000;
	public String speed = "100 MB"; 
	/**
	 * Address of the drive this one is cloned or copied from; mapping fills it only for raw
	 * statuses 17, 18 and 19 and resets it to -1 otherwise, and getSourceSlotOfCloned and
	 * isBeenClonedOrCopyed match drives by these three values.
	 */
	public int CloneSrcChNo = -1;
	public int CloneSrcScsiId = -1;
	public int CloneSrcScsiLun = -1;
	/**
	 * mapping sets this from whether the disk reports reserved space greater than zero; setFormat
	 * flips it after its disk call.
	 */
	public boolean isFormated = true;
	public boolean isExiled = false;
	
	//self-test status
	public int  lowLevelFormatStatus = 0 ;
	/**
	 * All three self-test statuses are set together by setSCSIDriveAdditionStatus.
	 */
	public int readOnlyTestStatus = 0 ;
	public int  readWtireTestStatus = 0;
	/**
	 * Copied in mapping from the device's support_Enclosure_Spare flag; it changes which raw
	 * statuses mapping and setStatus classify as spare.
	 */
	boolean supportSparePool = false;
	
	/**
	 * Backing disk; it stays null for drives built with the constructors that take no Disk, which
	 * is why update and updateOnlyMapping check it first.
	 */
	private Disk realDrive;
	
	DesktopFrame desk;
	DummyDevice device;
	// the following parameter is for MPIO
	int MPIOMainHashCode = 0;
	/**
	 * MPIO context: a nonzero hash code makes mapping use mapEncoluse_1, which looks up the
	 * container with this code on the desktop and the raid device at deviceIdx.
	 */
	int deviceIdx = -1;
	
	/**
	 * Constructors without a Disk never call mapping, so the fields keep their defaults until they
	 * are set directly.
	 */
	public DummyDrive(int slot ,DesktopFrame desk,int MPIOMainHashCode,int deviceIdx)
	{
		this.slot = slot;
		this.desk = desk;
		this.MPIOMainHashCode = MPIOMainHashCode;
		this.deviceIdx = deviceIdx;
	}
	public DummyDrive(int slot , int status)
	{
		this.slot = slot;
		this.status = status;
	}
	
	/**
	 * setRealDrive must come before mapping, because mapping reads every value from the stored
	 * disk.
	 */
	public DummyDrive (Disk physicalDrive, int slot,DesktopFrame desk,int MPIOMainHashCode,int deviceIdx)
	{
		setRealDrive(physicalDrive);
		this.slot = slot;
		this.desk = desk;
		this.MPIOMainHashCode = MPIOMainHashCode;
		this.deviceIdx = deviceIdx;
		mapping();
	}
	 
	public DummyDrive(int slot, DummyDevice device)
	{
		this.slot = slot;
		this.device = device;
	}
	public DummyDrive(int slot , DummyDevice device, int status)
	{
		this.slot = slot;
		this.device = device;
		this.status = status;
	}
	
	/**
	 * Same order as the MPIO constructor: store the disk, then map; the MPIO hash stays 0, so
	 * mapping uses mapEncoluse.
	 */
	public DummyDrive (Disk physicalDrive, int slot , DummyDevice device)
	{
		setRealDrive(physicalDrive);
		this.slot = slot;
		this.device = device;
		mapping();
	}
	
	/**
	 * Counts every slot entry in the device's three-level idMap, that is, the sum of the innermost
	 * array lengths; for example, two groups each with 2 rows of 8 slots give 32.
	 */
	public int getTotalDriveNumber()
	{
		int group = 0;
		int total = 0;
		while(group < device.idMap.length)
		{
			int enclose = 0;
			while(enclose < device.idMap[group].length)
			{
				int slot = 0;
				while(slot < device.idMap[group][enclose].length)
				{
					total = total+ 1;
					slot ++;
				}
				enclose ++;
			}
			group ++;
		}
		return total;
	}
	/**
	 * Builds one table row in a fixed column order: slot, size, speed, LD ID, LV ID, vendor,
	 * status; code that reads cells by position depends on this order.
	 */
	public Vector toTableVector()
	{
		Vector vec = new Vector();
		vec.addElement(new Integer(slot));
		vec.addElement(new Long(size));

		vec.addElement(speed);
		vec.addElement(new Integer(logicalDriveID));
		vec.addElement(new Integer(logicalVolumeID));
		vec.addElement(getVendor());
		vec.addElement(new Integer(status));
		return vec;
	}

	/**
	 * Maps the summary status to a localized label looked up by key on the main frame. For GOOD,
	 * the raw diskStatus picks a finer label in priority order: cloning (17), copy-replace (19),
	 * adding (6), migrating (7), rebuilding (5), then 0x0f and 0x19, and only after those offline
	 * versus good.
	 */
	public String getStatusString()
	{
		String str = "";
		switch (status) 
		{
			case STATUS_NOT_USE:
			str = device.mainFrame.getProperty("DriveStatus_NotUse");
			break;
			case STATUS_EMPTY:
			str = device.mainFrame.getProperty("DriveStatus_Empty");
			break;
			case STATUS_GOOD:
			if (isCloning())
			{
				str = device.mainFrame.getProperty("DriveStatus_Cloning");
			}
			else if (isCopyReplace())
			{
				str = device.mainFrame.getProperty("DriveStatus_Copying");
			}
			else if(isAdding())
			{
				str = device.mainFrame.getProperty("DriveStatus_Adding");
			}
			else if(isMigrating())
			{
				str = device.mainFrame.getProperty("DriveStatus_Ceding");
			}
			else if(isRebuilding())
			{
				str = device.mainFrame.getProperty("DriveStatus_Rebuilding");
			}
			else if(diskStatus == 0x0f)
			{
				str = device.mainFrame.getProperty("DriveStatus_NotReady");
			}
			else if(diskStatus == 0x19)
			{
				str = device.mainFrame.getProperty("DriveStatus_FormatRwTest");
			}
			else
			{
				if(getRealDrive().isOffline())
				{
					str = device.mainFrame.getProperty("DriveStatus_OffLine");
				}
				else
				{
				str = device.mainFrame.getProperty("DriveStatus_Good");
				}
			}
			break;		
			case STATUS_BAD:
			// Raw drive status 63 on the disk selects the absent label instead of the bad one.
			if (getRealDrive() != null &&  getRealDrive().getDriveStatus()==63) //absent drive
			{
				str = device.mainFrame.getProperty("DriveStatus_DriveAbsent");
			}
			else
				str = device.mainFrame.getProperty("DriveStatus_Bad");
			break;	
			case STATUS_SPARE:
			  // Raw status 18 adds the source slot in brackets; getSourceSlotOfCloned gives -1
			  // there when no drive matches the cached clone source.
			  if (diskStatus==18)
			  {
				str = device.mainFrame.getProperty("DriveStatus_Cloned")+ "("+
				device.mainFrame.getProperty("DriveStatus_ClonedSourceSlot")+ ":"+
				getSourceSlotOfCloned()+")";
			  }
			  else if(!this.device.realDevice.isEISupport("support_Enclosure_Spare",""))
			  {
			  	// Without enclosure spare support, any nonzero LD ID means a local spare and 0
			  	// means a global spare.
			  	if (logicalDriveID !=0)
			  	{
					str = device.mainFrame.getProperty("DriveStatus_LSapre");
				}
				else
				{
					str = device.mainFrame.getProperty("DriveStatus_GSpare");				
				}
			  }
			  else 
			  {
			    	// With enclosure spare support, raw status 9 with LD ID 1 shows as an
			    	// enclosure spare and raw 9 with LD ID 0 as global; everything else shows as
			    	// local.
			    	if((this.diskStatus == 9) && (this.logicalDriveID == 1)) 
		    		{
		    			str = device.mainFrame.getProperty("DriveStatus_EnSpare");
		    		}
		    		else if((this.diskStatus == 9) && (this.logicalDriveID == 0))
		    		{
		    			str = device.mainFrame.getProperty("DriveStatus_GSpare");
		    		}
		    		else 
		    		{
		    			str = device.mainFrame.getProperty("DriveStatus_LSapre");	
		    		}	
			
			  }
			  break;	
		}
		return str;
	}
	
	public int getRealStatus()
	{
		return diskStatus;
	}
	public int getRealState()
	{
		return diskState;
	}
	/**
	 * Returns empty text for NOT_USE and EMPTY (status <= 0), so slots without a disk show no
	 * vendor.
	 */
	public String getVendor()
	{
		if (status <= 0)
		{
			return "";
		}
		else
		{
			return vendor;
		}
	}
	/**
	 * Returns null when there is no backing disk.
	 */
	public int[][] getAltPathPhyChlNo()
	{
		if(this.getRealDrive() != null)
		{
			return this.getRealDrive().getAltPathPhyChlNo();
		}
		return (int[][])null;
	}
	/**
	 * Formats the ID as uppercase hex, so LD ID 26 gives "1A".
	 */
	public String getLdIdString()
	{
		return Integer.toHexString(logicalDriveID).toUpperCase();
	}
	public String getLvIdString()
	{
		return Integer.toHexString(logicalVolumeID).toUpperCase();
	}
	/**
	 * For example, slot 3, color 0 and status GOOD give "3:0-1".
	 */
	public String toString()
	{
		return slot + ":"+ color + "-" +status;
	}
	
	/**
	 * Finds the physical channel of this drive's redundant path in two passes over device.DCs. The
	 * first pass finds the channel whose physical number equals this drive's and, if it reports a
	 * redundant channel, takes its alternate logical number. The second pass finds the channel
	 * with that logical number and returns its physical number. Returns -1 if either pass finds
	 * nothing.
	 */
	public int getRedundantPhyChl()
	{
		int chlNum = -1;
		int phyNum = -1;
		Iterator i = device.DCs.values().iterator();
		while(i.hasNext())
		{
			DummyChannel dc = (DummyChannel)i.next();
			if(dc.physicalNum == physicakChlNum)
			{
				chlNum = dc.getRedundantPhyChl();
				if(chlNum != -1)
				{
					chlNum = dc.getRealChannel().getAltLogicalChannelNumber(); //get logical no
					break;
				}
			}
		}
		if(chlNum != -1) // this drive has redundant path
		{
			i = device.DCs.values().iterator();
			while(i.hasNext())
			{
				DummyChannel dc = (DummyChannel)i.next();
				if(dc.getRealChannel().getLogicalChannelNumber() == chlNum)
				{
					phyNum = dc.getRealChannel().getPhysicalChannelNumber(); //get physical no
					break;
				}
			}
		}
		return phyNum;
	}
	
	/**
	 * Builds HTML text with slot, channel, ID and vendor, then status, then size, speed and
	 * firmware. It adds at most one membership line, chosen in order: exiled, logical volume,
	 * logical drive, used drive, formatted, new.
	 */
	public String getInfoString()
	{
		String str;
		str = "<html>";
		str = str + device.mainFrame.getProperty("DriveInfor_Slot")+" "+slot+", ";
		str = str +"("+device.mainFrame.getProperty("DriveInfor_Chl")+getRealDrive().getAltPhysicalChlString();
		str = str + ","+
		device.mainFrame.getProperty("DriveInfor_ID") + scsiID + ") " +
		getVendor().trim();
		str = str + "<br>";
		str = str + device.mainFrame.getProperty("DriveInfor_Status")+" "+getStatusString();
		
		// Size, speed and firmware appear only for statuses 1 and 3 (GOOD and SPARE); EMPTY,
		// NOT_USE and BAD skip them.
		if ((status > 0) && (status != STATUS_BAD))
		{
			str = str + ", "+device.mainFrame.getProperty("DriveInfor_Size")+" " + size + ", "+
			device.mainFrame.getProperty("DriveInfor_Speed")+" " + speed;
			str = str + "<br>";
			str = str + 
			device.mainFrame.getProperty("DriveInfor_Revision")+": " + getRealDrive().getFWString();
		}
		
		if(this.isExiled)
		{
			str = str + "<br>" + device.mainFrame.getProperty("DriveInfor_Exiled");
		}
		else if (this.logicalVolumeID != 0)
		{
			str = str + "<br>" + device.mainFrame.getProperty("DriveInfor_LV")+" " + getLvIdString();
		}
		else if (this.logicalDriveID != 0)
		{
			str = str + "<br>" + device.mainFrame.getProperty("DriveInfor_LD")+" " + getLdIdString();
		}
		else if(!device.mainFrame.dummyMode && getRealDrive().getDriveStatus() == 2)
		{
			str = str + "<br>" + device.mainFrame.getProperty("DriveInfor_UsedDrive");			
		}
		else if (isFormated)
		{
			str = str +"<br>" + device.mainFrame.getProperty("DriveInfor_FDrive");
		}
		else if (status ==  STATUS_GOOD && diskStatus != 25)
		{
			str = str + "<br>" + device.mainFrame.getProperty("DriveInfor_NDrive");
		}
	
		str = str+"</html>";
		return str;
	}
	
	/**
	 * The state bit is set only after the disk call returns, so an exception leaves the cached
	 * state unchanged; isMediaScan then reports the scan without a refresh.
	 */
	public void setMediaScan(int intPeriodDays, int dbloperation) throws AgentException,EIException
	{
		if (device.mainFrame.dummyMode) return;
		getRealDrive().setMediaScan(intPeriodDays,dbloperation);
		this.setState(this.diskState | 0x01); // add mscan state
	}
	
	public void setMediaScanAbort() throws AgentException,EIException
	{
		if (device.mainFrame.dummyMode) return;
		// The abort is sent only when bit 0 shows a scan running.
		if((this.diskState & 0x01) == 0x01)
		{
			getRealDrive().setMediaScanAbort();
			// Clears only bit 0; all other state bits are kept.
			this.setState(this.diskState & ~0x01); // remove mscan state
		}
	}
	
	/**
	 * LD ID 0 makes the drive a global spare; any other value makes it a local spare of that
	 * logical drive.
	 */
	public void setSpare(int logicalDriveID) throws AgentException,EIException
	{
		if (device.mainFrame.dummyMode) return;
		if (logicalDriveID == 0)
		{
			getRealDrive().setGlobalSpare();
		}
		else
		{
			getRealDrive().setLocalSpareDrive(logicalDriveID);
		}
	}
	
	/**
	 * Packs the flags into a mode bitmask, bit 0 for reserved and bit 1 for enclosure spare, so
	 * both true give 3. An enclosure spare forces scope to 1 whatever the argument.
	 */
	public void setSpare(int scope, boolean isReserved, boolean isEnclosureSpare) throws AgentException,EIException
	{
		if (device.mainFrame.dummyMode) return;
		int mode = 0;
		if(isReserved)
		{
			mode = mode|1;
		}
		if(isEnclosureSpare)
		{
			mode = mode|2;
		}
		if(isEnclosureSpare)
			scope=1;
		getRealDrive().setSpareDrive(mode,scope); 
	}
	
	/**
	 * Moves the LD ID, LV ID and summary status from this drive to newPdt and leaves this drive
	 * GOOD with both IDs 0. Only cached fields change. For example, this drive with LD 2 and BAD
	 * gives newPdt LD 2 and BAD.
	 */
	public void setReplaceClone(DummyDrive newPdt)
	{
		int ldID = logicalDriveID;
		this.logicalDriveID = 0;
		newPdt.logicalDriveID = ldID;
		
		int lvID = logicalVolumeID;
		this.logicalVolumeID = 0;
		newPdt.logicalVolumeID = lvID;
		
		int stat = status;
		this.status = STATUS_GOOD;
		newPdt.status = stat;
	}
	
	/**
	 * Asks this drive's disk to copy from the source disk's logical channel, SCSI ID and LUN, then
	 * caches raw status 19. isCopyReplace reads 19 as copying, and setStatus puts it in the GOOD
	 * summary.
	 */
	public void setCopyAndReplace(DummyDrive sourceDrive) throws AgentException,EIException
	{
		if (device.mainFrame.dummyMode) return;
		Disk source = sourceDrive.getRealDrive();
		getRealDrive().setCopyAndReplace(source.getLogicalChannelNumber(), source.getScsiID(),
		source.getScsiLun());
		setStatus(19);
	}
	
	/**
	 * After the abort, raw status 2 is cached, and setStatus classifies it as GOOD.
	 */
	public void setCopyAndReplaceAbort(DummyDrive sourceDrive) throws AgentException,EIException
	{
		if (device.mainFrame.dummyMode) return;
		Disk source = sourceDrive.getRealDrive();
		getRealDrive().setCopyAndReplaceAbort(source.getLogicalChannelNumber(), source.getScsiID(),
		source.getScsiLun());
		setStatus(2);
	}
	
	/**
	 * Refreshes the cached fields from the backing disk and classifies the raw status. Above 0x13,
	 * except 0x19, is BAD; 0x12 is SPARE; 3 or 9 is SPARE depending on the LD ID and spare pool
	 * support; all else is GOOD. For example, without spare pool support, raw 9 with LD ID 0 gives
	 * SPARE, but raw 9 with LD ID 2 gives GOOD.
	 */
	public void mapping()
	{
		supportSparePool = ((Disk)getRealDrive()).device.isEISupport("support_Enclosure_Spare","");
		// The check uses the LD ID cached before this call: if the device lists it as deleted, the
		// drive becomes unassigned; otherwise the disk's current LD ID is read.
		if(device.realDevice.getDeletedLDObject(logicalDriveID) != null)
		{
			logicalDriveID = 0;
		}
		else
		{
			logicalDriveID = getRealDrive().getLogicalDriveID(); 
		}
		logicalChlNum = getRealDrive().getLogicalChannelNumber(); 
		physicakChlNum = getRealDrive().getPhysicalChannelNumber(); 
		scsiID = getRealDrive().getScsiID();
		lun = getRealDrive().getScsiLun();
		// The volume ID is reset and is filled only when the drive belongs to an LD that the
		// device still returns.
		logicalVolumeID = 0;
		if (logicalDriveID != 0)
		{
			LogicalDrive ld = ((Disk)getRealDrive()).device.getLogicalDriveObject(logicalDriveID);
			if (ld != null)
			{
				logicalVolumeID = ld.getLogicalVolumeID();
			}
		}
		vendor = getRealDrive().getVendor();
		size = getRealDrive().getDiskSize();
		speed = getRealDrive().getSpeedString();
		diskState = getRealDrive().getDriveState();
		diskStatus = getRealDrive().getDriveStatus();
		if (diskStatus > 0x13 && diskStatus != 0x19)
		{
			status = STATUS_BAD;
		}
		else if(diskStatus == 0x12)
		{
			status = STATUS_SPARE;
		}
		else if (supportSparePool == false && diskStatus == 3 && logicalDriveID != 0)
		{
			status = STATUS_SPARE;
		}
		else if(supportSparePool == false && diskStatus == 9 && logicalDriveID == 0)
		{
			status = STATUS_SPARE;
		}
		else if(supportSparePool == true && diskStatus == 9 && logicalDriveID == 1)
		{
			status = STATUS_SPARE;
		}
		else if(supportSparePool == true && diskStatus == 3 && logicalDriveID != 0)
		{
			status = STATUS_SPARE;
		}
		else if(supportSparePool == true && diskStatus == 9 && logicalDriveID == 0)
		{
			status = STATUS_SPARE;
		}
		else
		{
			status = STATUS_GOOD;
		}
		
		// clone source location is only kept while cloning, cloned or copy-replacing
		if (diskStatus == 17 ||
		diskStatus == 18 || 
		diskStatus == 19)
		{
			CloneSrcChNo = getRealDrive().getLdChannelNumOfCloned(); 
			CloneSrcScsiId = getRealDrive().getScsiIDOfCloned();
			CloneSrcScsiLun = getRealDrive().getScsiLunOfCloned();
		}
		else
		{
			CloneSrcChNo = -1;
			CloneSrcScsiId = -1;
			CloneSrcScsiLun = -1;
		}
		
		if(getRealDrive().getReservedSpaceSize() > 0)
			isFormated = true;
		else
			isFormated = false;
		// Outside dummy mode, raw status 2 with a nonzero LD ID marks the drive exiled;
		// getInfoString checks this before any other membership line.
		if (!device.mainFrame.dummyMode &&getRealDrive().getDriveStatus() == 2 && logicalDriveID!=0)
		{
			isExiled = true;
		}
		else
		{
			isExiled = false;
		}
		
		if(MPIOMainHashCode != 0)
			mapEncoluse_1();
		else
			mapEncoluse();
	}

	/**
	 * Resolves the MPIO main frame and the raid device at deviceIdx, then computes the enclosure
	 * index from the slot with the same idMap arithmetic as mapEncoluse.
	 */
	private void mapEncoluse_1()
	{
		EonPathMainFrame mainFrame=(EonPathMainFrame)(desk.getContainer(MPIOMainHashCode));
		Device tempDeviceTemplate=(Device)mainFrame.eonpath.raid_devices.get(deviceIdx);
		int tempSlot=slot;
		int group=0;
		while(device.idMap[group].length==0)
		{
			group++;
			if(group==device.idMap.length)
				return;
		}
		for(int i=0;i< device.idMap.length-1;i++)
		{
			if(slot<=(i+1)*(device.idMap[i+1].length==0?0:device.idMap[i+1].length*device.idMap[i+1][0].length)&&slot>=(i+1)*(device.idMap[i].length==0?0:device.idMap[i].length*device.idMap[i][0].length))
			{
				group=i;
				break;
			}
		}
		if(device.idMap[group].length==0)
			return;
		int slotPerElem=(slot-1)/device.idMap[group][0].length;
		int slotPerChl=(slot-1)%device.idMap[group][0].length;
		if(device.idMap[0].length==0)
		tempSlot+=device.idMap[group].length*device.idMap[group][0].length;
		this.enclosure=(tempSlot-1)/(device.idMap[group].length*device.idMap[group][0].length);
		while(slotPerElem>=4) slotPerElem-=4;
	}

	/**
	 * Derives the 0-based enclosure index from the 1-based slot. It skips leading empty groups,
	 * picks the group whose slot range holds the slot, and divides by slots per enclosure (rows
	 * times row length). For example, 2 rows of 8 slots and slot 20 give (20-1)/16 = 1. If group 0
	 * is empty, one enclosure's worth is added to the slot first, giving 2.
	 */
	private void mapEncoluse()
	{
		int tempSlot=slot;
		int group=0;
		// Returns without touching enclosure when every group is empty.
		while(device.idMap[group].length==0)
		{
			group++;
			if(group==device.idMap.length)
				return;
		}
		// A group's range bound is its index plus one, times its slot count, with empty groups
		// counting as 0.
		for(int i=0;i< device.idMap.length-1;i++)
		{
			if(slot<=(i+1)*(device.idMap[i+1].length==0?0:device.idMap[i+1].length*device.idMap[i+1][0].length)&&slot>=(i+1)*(device.idMap[i].length==0?0:device.idMap[i].length*device.idMap[i][0].length))
			{
				group=i;
				break;
			}
		}
		if(device.idMap[group].length==0)
			return;
		int slotPerElem=(slot-1)/device.idMap[group][0].length;
		int slotPerChl=(slot-1)%device.idMap[group][0].length;
		if(device.idMap[0].length==0)
		tempSlot+=device.idMap[group].length*device.idMap[group][0].length;
		this.enclosure=(tempSlot-1)/(device.idMap[group].length*device.idMap[group][0].length);
		while(slotPerElem>=4) slotPerElem-=4;
	}

	/**
	 * Has the device reload the disk's data and then remaps; updateOnlyMapping remaps from the
	 * current disk object without reloading it.
	 */
	public void update() throws AgentException,EIException
	{
		if (getRealDrive() != null)
		{
			((Disk)getRealDrive()).device.refreshEIObjectData(getRealDrive());
			mapping();
		}
	}
	
	public void updateOnlyMapping() throws AgentException, EIException 
	{
		if (getRealDrive() != null) 
		{
			mapping();
		}
	}
	
	public boolean getIsFormated()
	{
		return isFormated;
	}
	public boolean getIsNewDrv()
	{
		// a good drive counts as new unless it is in format/read-write test (25)
		boolean ret = false;
		if (status == STATUS_GOOD && diskStatus != 25)  
			ret = true;
		return ret;
	}
	/**
	 * Passes the current flag to setReservedSpace and then inverts the cached flag; no dummy mode
	 * check is made, and a throwing disk call leaves the flag as it was.
	 */
	public void setFormat()  throws AgentException, EIException
	{
		if(getRealDrive() != null)
		{
			getRealDrive().setReservedSpace(isFormated);
			isFormated = !isFormated;
		}
	}
	
	/**
	 * Reclassifies a new raw status. Its rules differ from mapping's: raw 0x12 has no branch here,
	 * and under spare pool support raw 3 with LD ID 0 is SPARE where mapping uses raw 9 with LD ID
	 * 0. The same raw value can therefore classify differently after setStatus than after mapping.
	 */
	public void setStatus(int stat)
	{
		diskStatus = stat;
		if (diskStatus > 0x13 && diskStatus != 0x19)
		{
			status = STATUS_BAD;
		}
		else if (supportSparePool == false && diskStatus == 3 && logicalDriveID!=0)
		{
			status = STATUS_SPARE;
		}
		else if(supportSparePool == false && diskStatus == 9 && logicalDriveID==0)
		{
			status = STATUS_SPARE;
		}
		else if(supportSparePool==true && diskStatus == 9 && logicalDriveID==1)
		{
			status = STATUS_SPARE;
		}
		else if(supportSparePool==true && diskStatus == 3 && logicalDriveID!=0)
		{
			status = STATUS_SPARE;
		}
		else if(supportSparePool==true && diskStatus == 3 && logicalDriveID==0)
		{
			status = STATUS_SPARE;
		}
		else
		{
			status = STATUS_GOOD;
		}
	}
	
	/**
	 * Replaces the whole state bitmask; callers combine bits themselves, as the media scan methods
	 * do.
	 */
	public void setState(int stat)
	{
		diskState = stat;
	}
	public boolean isFailed()
	{
		boolean ret = false;
		if((status != STATUS_NOT_USE)&&(status != STATUS_GOOD)&&(status != STATUS_SPARE))
		{
			ret = true;
		}
		return ret;
	}
	public boolean isMediaScan()
	{
		boolean ret = false;
		if ((diskState& 01) == 0x01) 
			ret = true;
		return ret;
	}
	public boolean isCopyReplace()
	{
		boolean ret = false;
		if (diskStatus == 19)
			ret = true;
		return ret;
	}
	
	public boolean isCloning()
	{
		boolean ret = false;
		if (diskStatus == 17)
			ret = true;
		return ret;
	}
	/**
	 * Works only for a SPARE with raw status 18: it scans the device's drives for one whose disk
	 * address equals the cached clone source and returns that drive's slot, or -1.
	 */
	public int getSourceSlotOfCloned()
	{
		int slt = -1;
		if(status == STATUS_SPARE && diskStatus == 18)
		{
			Iterator i = device.drives.values().iterator();
			while (i.hasNext())
			{
				DummyDrive pdt = (DummyDrive)i.next();
				if (pdt.getRealDrive().getLogicalChannelNumber() == CloneSrcChNo && 
				pdt.getRealDrive().getScsiID() == CloneSrcScsiId && 
				pdt.getRealDrive().getScsiLun() == CloneSrcScsiLun)
				{    
					slt = pdt.slot;
					break;
				}
			}
		}
		return slt;
	}   
	
	/**
	 * True if any drive on the device records this drive's channel, SCSI ID and LUN as its clone
	 * source; drives that are not cloning hold -1 in those fields.
	 */
	public boolean isBeenClonedOrCopyed()
	{
		Iterator i = device.drives.values().iterator();
		while (i.hasNext())
		{
			DummyDrive pdt = (DummyDrive)i.next();
			if (pdt.CloneSrcChNo == logicalChlNum &&
			pdt.CloneSrcScsiId == scsiID &&
			pdt.CloneSrcScsiLun == lun)
			{    
				return true;
			}
		}
		return false;
	} 
	public boolean isRebuilding()
	{
		boolean ret = false;
		if (diskStatus == 5)
			ret = true;
		return ret;
	}
	public boolean isAdding()
	{
		boolean ret = false;
		if (diskStatus == 6)
			ret = true;
		return ret;
	}
	public boolean isMigrating()
	{
		boolean ret = false;
		if (diskStatus == 7)
			ret = true;
		return ret;
	}
	/**
	 * Refreshes from the disk first and ignores any failure, in which case the cached raw status
	 * is used; only raw 0x0f counts as not ready.
	 */
	public boolean isReady()
	{
		  try
		  {
			  this.update();
		  }
		  catch (Exception e2)
		  {}
		  if (diskStatus == 0x0f)
		  {
		   return false;
		  }
		  return true;
	}
	
	public void setSCSIDriveAdditionStatus( int state )
    {
    	lowLevelFormatStatus = state ;
    	readOnlyTestStatus  = state ;
    	readWtireTestStatus = state;
    }
	
	/**
	 * Sends a SCSI device operation for this slot to the real device and returns data only for
	 * operation 9 with mode 0; otherwise it returns null. For an EMPTY slot, the channel is first
	 * taken from DCs or DRCs; otherwise it is the entry keyed by this drive's physical channel,
	 * falling back to DRCs. Operations 0 and 5 are sent only on channel types 0, 2 or 5.
	 */
	public int[] setScsiDeviceOperation(int operation ,int mode , int fragsizes ) throws AgentException ,EIException
	{
		DummyChannel dc;
		int[] returnState = null;
		if(this.status == STATUS_EMPTY)
		{
			List l = new ArrayList(device.DCs.values());
			dc = l.isEmpty() ? null : (DummyChannel)l.get(0); 
			if (dc == null)
				dc = (DummyChannel)(new ArrayList(device.DRCs.values()).get(0));
		}
		else
		{
			dc = (DummyChannel)device.DCs.get(new Integer(physicakChlNum)) ;
			if (dc == null)
				dc = (DummyChannel)device.DRCs.get(new Integer(physicakChlNum));
		}

		if(dc==null)
		{
			return null;
		}
		if((dc.getChannelType()==0
		||dc.getChannelType()==5 
		||dc.getChannelType()==2)
		||(operation != 0 && operation != 5))
		{
			// In dummy mode about 80% of calls only mark the drive GOOD and send nothing; the rest
			// take the real path.
			if (device.mainFrame.dummyMode == true && Math.random()>0.2) 
			{
				this.status = STATUS_GOOD;
				
			}
			else 
			{
				// An empty slot has no cached address, so the channel and SCSI ID come from the
				// idMap entry located from the slot number, with LUN 0.
				if(this.status==STATUS_EMPTY)
				{
					// get enclose,group,
				int group=0;
				for(int i=0;i< device.idMap.length-1;i++)
				{
					if(slot<=(i+1)*device.idMap[i+1].length*device.idMap[i+1][0].length&&slot>=(i+1)*device.idMap[i].length*device.idMap[i][0].length)
					{
						group=i;
						break;
					}
				}
				// The row wraps by the number of rows. With 2 rows of 8 and slot 20: row 19/8 = 2
				// wraps to 0, column 19%8 = 3, enclosure 19/16 = 1, so idMap[1][0][3] is used.
				int slotPerElem=(slot-1)/device.idMap[group][0].length;
				while(slotPerElem>=device.idMap[group].length) slotPerElem-=device.idMap[group].length;
				int slotPerChl=(slot-1)%device.idMap[group][0].length;
				int enclose=(slot-1)/(device.idMap[group].length*device.idMap[group][0].length);
				// get Chl in the desk.dcs
					DummyDevice.SlotInfor s = device.idMap[enclose][slotPerElem][slotPerChl]; //pos:(x,y,z)
					dc=(DummyChannel)device.DCs.get( new Integer(s.chl));
					if(dc==null)
					dc=(DummyChannel)device.DRCs.get( new Integer(s.chl));
					if(dc==null)
					{
						return null;
					}
					// Operations 0, 1 and 17 scan: mode -1 or 0 uses the call without a mode, and
					// modes 1 to 3 pass the mode. Operation 5 adds or clears the device, and 9
					// runs the format action chosen by mode; other values do nothing.
					switch( operation )
					{
						case 0 :
						case 1 :
						case 17 :
							switch ( mode )
							{
								case -1 :
								case 0 :
									device.realDevice.scanScsiDevice( dc.logicalNum , s.id, 0 , operation);
									break ;
								case 1 :
								case 2 :
								case 3 :
									device.realDevice.scanScsiDevice( dc.logicalNum , s.id , 0 , operation , mode );
									break ;
								default :
									break ;
							}
						break ;
						case 5 : 
							device.realDevice.addClearScsiDevice( dc.logicalNum, s.id, 0, operation , mode ) ; 
							break ;
						case 9 :
							switch ( mode )
							{
								case 0 :
									//get the low-level format status
									returnState = device.realDevice.getFormatReadWriteStatus( dc.logicalNum, s.id,0, operation , mode ); 
									break ;
								case 1 :
								case 16 :
								case 17 :
									device.realDevice.lowLevelFormatDrive( dc.logicalNum, s.id,0, operation, mode );   
									break ;
								case 20 :
								case 23 :
									device.realDevice.readWriteTestDrive( dc.logicalNum, s.id, 0,operation, mode, fragsizes );                            
									break ;
								default :
									break ;
							}
							break ;
						default :
							break ;
					} // end slot mode					
				}
				else
				{
					// Same dispatch as the empty-slot branch, but addressed by this drive's cached
					// logical channel, SCSI ID and LUN.
					switch( operation )
					{
						case 0 :
						case 1 :
						case 17 :
							switch ( mode )
							{
								case -1 :
								case 0 :
									device.realDevice.scanScsiDevice( this.logicalChlNum, this.scsiID,this.lun, operation ) ;
									break ;
								case 1 :
								case 2 :
								case 3 :
									device.realDevice.scanScsiDevice( this.logicalChlNum, this.scsiID,this.lun, operation, mode  ) ;
									break ;
								default :
									break ;
							}
							break ;
						case 5 : 
							device.realDevice.addClearScsiDevice( this.logicalChlNum, this.scsiID,this.lun, operation , mode ) ; 
							break ;
						case 9 :
							switch ( mode )
							{
								case 0 :
									//get the low-level format status
									returnState = device.realDevice.getFormatReadWriteStatus ( this.logicalChlNum, this.scsiID,this.lun, operation , mode); 
									break ;
								case 1 :
								case 16 :
								case 17 :
									device.realDevice.lowLevelFormatDrive( this.logicalChlNum, this.scsiID,this.lun, operation, mode ) ;                            
									break ;
								case 20 :
								case 23 :
									device.realDevice.readWriteTestDrive( this.logicalChlNum, this.scsiID,this.lun, operation, mode , fragsizes) ;    
									break ;
								default :
									break ;
							}    
							break ;
						default :
							break ;
					}
				} //end of drive mode            
			}
		}
		else
		{
			return null;
		}
		return returnState;
	}
	/**
	 * Does not remap; call update or updateOnlyMapping afterwards to refresh the cached fields.
	 */
	public void setRealDrive(Disk realDrive)
	{
		this.realDrive = realDrive;
	}
	public Disk getRealDrive()
	{
		return realDrive;
	}
}
