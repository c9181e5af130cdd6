/*
 * Holds one host-mapping entry in one of three shapes, chosen by the constructor. The first shape
 * is a LUN mapping by channel, SCSI ID and LUN. The second is a host-ID name entry. The third is a
 * filter that joins both with an ID mask and mode bits. The type field decides which getters
 * return real values and which return -1 or null, and isSameSetting compares entries only by the
 * fields that matter for their type. Host IDs and masks are upper-cased and left-padded with zeros
 * to 16 characters in the constructors and in setHostID.
 */
package jalterix.data;

public class LunPackage{
	public static final int TYPE_LUN=0;
	public static final int TYPE_WWN=1;
	public static final int TYPE_FILTER=2;

	/**
	 * Set to one of the TYPE_ constants by the constructors; setType can change it later, which
	 * changes what the type-gated getters return.
	 */
	int type = -1;
	
	int chlNum=-1;
	int scsiid=-1;
	int lunNo=-1;
	int partitionNo = -1;

	int lvId = -1;
	long snapshotLVolId = -1;
	int mode = -1;
	
	int actualLun = -1;
	int priority = -1;
	
	String hostId = null;
	String idMask = null;
	String name = null;
	int entryIndex = -1;
	boolean isDataServiceAlloc=false;
	
	public LunPackage(int lvid,int partitionNum,int chlnum,int scsiid,int lunNo,int entryIndex){
		type = TYPE_LUN;
		this.lvId = lvid;
		this.partitionNo = partitionNum;
		this.lunNo = lunNo;
		this.chlNum= chlnum;
		this.scsiid= scsiid;
		this.entryIndex = entryIndex;
		// A plain LUN entry takes its actual LUN from lunNo; filter entries keep -1 unless the
		// longer constructor sets it.
		this.actualLun = lunNo;
	}
	public LunPackage(String hostId,StringBuffer sbName,int entryIndex){
		type = TYPE_WWN;
		this.hostId = hostId.toUpperCase();
		this.entryIndex = entryIndex;
		// Left-pads short IDs to 16 characters: "ABC" makes a 19-character string after the
		// prefix, and substring(3,19) yields thirteen zeros then ABC. IDs of 16 or more characters
		// are kept as given.
		if(this.hostId.length()<16){
			this.hostId = ("0000000000000000"+this.hostId).substring(this.hostId.length(),this.hostId.length()+16);
		}
		this.name = sbName.toString().trim();
	}
	public LunPackage(int lvid,int partitionNum,long snapshotLVolId,int chlnum,int scsiid,int lunNo,int mode,
										String hostId,String idMask,StringBuffer sbName,int entryIndex,boolean isDataServiceAlloc){
		type = TYPE_FILTER;
		this.lvId = lvid;
		this.partitionNo = partitionNum;
		this.snapshotLVolId = snapshotLVolId;
		this.mode = mode;
		this.hostId = hostId.toUpperCase();
		this.lunNo = lunNo;
		this.chlNum= chlnum;
		this.scsiid= scsiid;	
		this.entryIndex = entryIndex;
		if(this.hostId.length()<16)
			this.hostId = ("0000000000000000"+this.hostId).substring(this.hostId.length(),this.hostId.length()+16);
		// A null or "0" mask leaves idMask null, which getIdMask reports as the all-F mask.
		if(idMask!=null && !idMask.equals("0")){
			this.idMask = idMask.toUpperCase();
			if(this.idMask.length()<16)
				this.idMask = ("0000000000000000"+this.idMask).substring(this.idMask.length(),this.idMask.length()+16);
		}
		if(sbName!=null){
			this.name = sbName.toString().trim();
		}	
		this.isDataServiceAlloc = isDataServiceAlloc;
	}
	public LunPackage(int lvid,int partitionNum,long snapshotLVolId,int chlnum,int scsiid,int lunNo,int mode,
			String hostId,String idMask,StringBuffer sbName,int entryIndex,int actualLun,boolean isDataServiceAlloc,int priority){
		this(lvid,partitionNum,snapshotLVolId,chlnum,scsiid,lunNo,mode,hostId,idMask,sbName,entryIndex,isDataServiceAlloc);
		// Priority and actual LUN stay -1 through the shorter filter constructor and are only set
		// here.
		this.actualLun = actualLun;
		this.priority = priority;
	}
	public int getPackageType(){
		return type;
	}
	public int getEntryIndex(){
		return entryIndex;
	}
	public int getLogicalVolumeId(){
		if(type==TYPE_WWN) return -1;
		return lvId;
	}
	public boolean isDataServiceAlloc(){
		return isDataServiceAlloc;
	}
	public int getPartitionNo(){
		if(type==TYPE_WWN) return -1;
		return partitionNo;
	}
	public int getLunNo(){
		return lunNo;
	}
	public int getLogicalChlNum(){
		return chlNum;
	}
	public int getScsiID(){
		return scsiid;
	}
	public String getHostId(){
		if(type==TYPE_LUN) return null;
		return hostId;
	}
	public String getName(){
		if(type==TYPE_LUN) return null;
		return name;
	}
	/**
	 * Returns the text after the first slash in the name, so "srv/a/b" gives "a/b". No slash, or a
	 * null name such as every LUN entry has, gives an empty string.
	 */
	public String getGroup(){
		try{
			String s = getName();
			if(s.indexOf("/")<0){
				return("");
			}
			return(s.substring(s.indexOf("/")+1,s.length()));
		}catch(Exception ex){
		}
		return "";
	}
	public String getAliasName(){
		try{
			String s = getName();
			if(s.indexOf("/")<0){
				return(s);
			}
			return(s.substring(0,s.indexOf("/")));
		}catch(Exception ex){
		}
		return "";
	}
	public long getSnapshotLVolId(){
		if(type!=TYPE_FILTER) return -1;
		return snapshotLVolId;
	}
	public int getIncludeMode(){
		if(type!=TYPE_FILTER) return -1;
		// Mode bit 1 is the include flag and bit 2 the protect flag: mode 6 gives 1 for both, and
		// mode 2 gives include 1 and protect 0.
		return (mode&2)>>1;
	}
	public int getProtectMode(){
		if(type!=TYPE_FILTER) return -1;
		return (mode&4)>>2;
	}
	public String getIdMask(){
		return(this.idMask==null?"FFFFFFFFFFFFFFFF":this.idMask);
	}
	public int getActualLun() {
		return actualLun;
	}
	public Boolean isBootable() {
		// True only for actual LUNs 0 through 31; the unset -1 is not bootable.
		return (actualLun>=0 && actualLun<32);
	}
	public int getPriority() {
		return priority;
	}
	public String getPriorityString() {
		String s = "";
		switch(getPriority()) {
		case 0:s = "Default"; break;
		case 1:s = "Highest"; break;
		case 2:s = "Lowest"; break;
		case 3:s = "Medium"; break;
		default: s = "Default";
		}
		return s;
	}
	public void setHostID(String hostId){
		this.hostId = hostId.toUpperCase();
		if(this.hostId.length()<16){
			this.hostId = ("0000000000000000"+this.hostId).substring(this.hostId.length(),this.hostId.length()+16);
		}
	}
	public void setType(int type){
		this.type = type;
	}
	public void setMode(int includeMode,int protectMode) {
		// 0xf9 clears bits 1 and 2, and anything above bit 7, before the new flags are ORed in.
		// For example, mode 7 with setMode(0,1) becomes 1 and then 5.
		mode = (mode & 0xf9);
		if(includeMode==1) {
			mode = (mode|2);
		}
		if(protectMode==1) {
			mode = (mode|4);
		}
	}
    public boolean isSameSetting(LunPackage pck) {
    	// Filter entries match on volume, partition, channel, SCSI ID, LUN, host ID and both mode
    	// flags, ignoring mask, snapshot and name. LUN entries match on volume, partition and
    	// location only. Host-ID entries, or entries of different types, never match.
    	if(pck.type==this.type && pck.type==TYPE_FILTER){
    		if(pck.lvId==this.lvId && pck.chlNum==this.chlNum && pck.scsiid==this.scsiid && pck.lunNo==this.lunNo && pck.partitionNo==this.partitionNo
    				&& pck.hostId.equals(this.hostId) && pck.getProtectMode()==this.getProtectMode() && pck.getIncludeMode()==this.getIncludeMode())
    			return true;
    	}else if(pck.type==this.type && pck.type==TYPE_LUN){
    		if(pck.lvId==this.lvId && pck.chlNum==this.chlNum && pck.scsiid==this.scsiid && pck.lunNo==this.lunNo && pck.partitionNo==this.partitionNo)
    			return true;
    	}
    	return false;
    }
    public boolean isWildcard(){
    	try{
    		// A host ID that parses as hex zero, or that fails to parse at all (null included),
    		// counts as a wildcard.
    		long l = Long.parseLong(this.hostId,16);
    		if(l!=0) return false;
    	}catch(Exception ex){
    		
    	}
    	return true;
    }
}
