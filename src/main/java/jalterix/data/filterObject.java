/*
 * Holds one LUN filter entry: a logical volume partition mapped to a channel, SCSI ID and LUN for
 * a host ID and ID mask, with mode bits, priority and an actual LUN. The constructors normalise
 * the host ID and mask to 16 upper-case hex characters and derive the wildcard and data-service
 * flags; setParams adds size and role details later. delMe removes the mapping on the device, then
 * drops this object from the DataManager filter list.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

public class filterObject extends EIObject{
	int lvId = -1;
	int partitionNo = -1;
	long snapshotLVolId = -1;
	
	int chlNum=-1;
	int scsiid=-1;
	int mode = -1;
	int lunNo=-1;
	protected int actualLun = -1;
	String hostId = null;
	String idMask = null;
	String name = null;
	int entryIndex = -1;
	/**
	 * Zero by default, but the constructors without a priority argument pass -1.
	 */
	int priority = 0;
	/**
	 * Stays -1 until setParams supplies a size.
	 */
	long size = -1;
	
	boolean isPrimary = false;
	boolean isLd = false;
	
	boolean isDataServiceAlloc=false;
	private boolean isWildCard=false;
	public filterObject(byte[] source,int lvid,int partitionNum,long snapshotLVolId,int chlnum,int scsiid,int lunNo,int mode,
										String hostId,String aliasName,StringBuffer sbName,int entryIndex,Device device,int priority){
		super(source,26,"lunMap.def",device);
		this.lvId = lvid;
		this.partitionNo = partitionNum;
		this.snapshotLVolId = snapshotLVolId;
		this.mode = mode;
		this.hostId = hostId.toUpperCase();
		this.lunNo = lunNo;
		this.chlNum= chlnum;
		this.scsiid= scsiid;	
		this.entryIndex = entryIndex;
		this.priority = priority;
		try {
			// Wildcard needs both mask and host ID to parse as hex zero; a null or non-hex value
			// throws here and leaves the flag false. The check runs before padding, which does not
			// change the parsed value.
			long l1=Long.parseLong(aliasName,16);
			long l2=Long.parseLong(this.hostId,16);
			if(l1==0 && l2==0) {
				isWildCard=true;
			}
		}catch(Exception ex) {}
		if(this.hostId.length()<16)
			this.hostId = ("0000000000000000"+this.hostId).substring(this.hostId.length(),this.hostId.length()+16);
		if(aliasName!=null && !aliasName.equals("0")){
			this.idMask = aliasName.toUpperCase();
			if(this.idMask.length()<16)
				this.idMask = ("0000000000000000"+this.idMask).substring(this.idMask.length(),this.idMask.length()+16);
		}else if(aliasName!=null && aliasName.equals("0")){
			this.idMask = "0000000000000000";
		}
		if(sbName!=null){
			this.name = sbName.toString().trim();
		}
		// Any snapshot volume ID other than 0 or the unset -1 marks the entry as data-service
		// allocated.
		if(snapshotLVolId!=0 && snapshotLVolId!=-1)
			isDataServiceAlloc = true;
	}
	public filterObject(byte[] source,int lvid,int partitionNum,long snapshotLVolId,int chlnum,int scsiid,int lunNo,int mode,
										String hostId,String aliasName,StringBuffer sbName,int entryIndex,Device device){
		// Passes -1 as priority, which getPriorityString shows as "Default".
		this(source,lvid,partitionNum,snapshotLVolId,chlnum,scsiid,lunNo,mode,hostId,aliasName,sbName,entryIndex,device,-1);
	}
	public filterObject(byte[] source,int lvid,int partitionNum,long snapshotLVolId,int chlnum,int scsiid,int lunNo,int mode,
			String hostId,String aliasName,StringBuffer sbName,int entryIndex,int actualLun,Device device,int priority){
		this(source,lvid,partitionNum,snapshotLVolId,chlnum,scsiid,lunNo,mode,hostId,aliasName,sbName,entryIndex,device,priority);
		this.actualLun = actualLun;
	}
	public filterObject(byte[] source,int lvid,int partitionNum,long snapshotLVolId,int chlnum,int scsiid,int lunNo,int mode,
			String hostId,String aliasName,StringBuffer sbName,int entryIndex,int actualLun,Device device){
		this(source,lvid,partitionNum,snapshotLVolId,chlnum,scsiid,lunNo,mode,hostId,aliasName,sbName,entryIndex,device);
		this.actualLun = actualLun;
	}
	public boolean isDataServiceAlloc(){
		return isDataServiceAlloc;
	}
	public int getLogicalVolumeId(){
		return lvId;
	}
	public String getLogicalVolumeString(){
		// An unset -1 volume ID shows as FFFFFFFF.
		return Integer.toHexString(getLogicalVolumeId()).toUpperCase();
	}
	public int getChannelNum(){
		return chlNum;
	}
	public int getScsiID(){
		return scsiid;
	}
	public int getLunNum(){
		return lunNo;
	}
	public String getHostId(){
		return hostId;
	}
	public int getPartitionNo(){
		return partitionNo;
	}
	public boolean isPrimary() {
		return isPrimary;
	}
	public boolean isLd() {
		return isLd;
	}
	public boolean isWildCard(){
		return isWildCard;
	}
	public long getSize(){
		return size;
	}
	public int getEntryIndex(){
		return entryIndex;
	}
	public void setParams(boolean isPrimary,boolean isLd,long size) {
		this.isPrimary = isPrimary;
		this.isLd = isLd;
		this.size = size;
	}
	public long getSnapshotLVolId(){
		return snapshotLVolId;
	}
	public int getIncludeMode(){
		return (mode&2)>>1;
	}
	public int getProtectMode(){
		return (mode&4)>>2;
	}
	public String getIdMask(){
		return(this.idMask==null?"FFFFFFFFFFFFFFFF":this.idMask);
	}
	public String getName(){
		return this.name;
	}
	public int getPriority() {
		return priority;
	}
	public String getPriorityString() {
		String s = "Default";
		switch(getPriority()) {
		case 0:s = "Default"; break;
		case 1:s = "Highest"; break;
		case 2:s = "Lowest"; break;
		case 3:s = "Medium"; break;
		default: s = "Default";
		}
		return s;
	}
	public int getActualLun() {
		return(actualLun);
	}
	public void delMe() throws AgentException,EIException{
		// The device call runs first; if it throws, the object stays in the filter list, so the
		// list only loses entries whose device update returned normally.
		device.setHostLun(this.chlNum, this.scsiid, 
				this.lunNo, this.entryIndex, -1, this.lvId, 
				partitionNo);
		this.device.dataManager.getEIObjects(DataManager.LUN_FILTER).remove(this);
	}	
}
