/*
 * Wraps one block association record held as raw bytes and read through EIObject field getters,
 * using data index 302 and the "dsBAS.def" layout. The three-argument constructors call mapping(),
 * which copies IDs and counts into fields, builds mount extra information, loads the string
 * attributes from the device when asked to, and links the owning SAS. The byte-array-only
 * constructor fills just the cached IDs and counts. BATs that belong to this BAS are never stored
 * here; each query rescans the device data manager's BAT list and keeps those whose BAS uid
 * matches getBASUid(). Most attribute reads and writes do nothing while any belonging BAT reports
 * an operation in progress. Tiering lists are cached and refreshed by the update methods, and the
 * set methods write them back along with the device generation number and the per-attribute id.
 */
package jalterix.dataService;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.DataManager;
import jalterix.data.EIObject;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;

import java.util.ArrayList;
import java.util.HashMap;

import tool.Tool;

/**
 * Block Association System (BAS) object
 *
 */
public class BAS extends EIObject {
    
    /**
     * Filled by mapSAS() during mapping(); when it is still null, getOwnSAS() looks the SAS up on
     * the device each time without storing the result.
     */
    public SAS ownSAS = null;
    /**
     * The fields below hold copies of record fields taken when a constructor or mapping() last
     * ran; the matching getters read the byte record directly, so the two can differ until
     * mapping() runs again.
     */
    String SASid = ""; //SAS
    String BASid = "";
    long SASFileUid = 0;
    String logicalMediaId = "";
    long dataBlockSize = 0;
	long activeBATUid = 0; // != 0 when a snapshot image is active
    int maxNumOfBat = 0; 
    int numOfBat = 0; 
    long totalBATAlloc = 0;
    public SpaceThresholdDes spaceThres = null;
    public ArrayList backups = new ArrayList();
    /**
     * Built by mapping() only when the extra-information offset is nonzero; the byte-array-only
     * constructor never sets it. The migration-status methods read it after checking that same
     * offset.
     */
    public MountStatusExtraInfor mountExtraInfor = null;
    
    
    /**
     * Name, comment and preallocate flag cached from the device; initAttribute(), the init methods
     * and the setters update them.
     */
    String basName = "";
    String basComment = "";
    boolean basPreallocate = false;
    /**
     * Derived in initAttribute() from a hex section count; getMinVirtualVolSize() may report a
     * smaller value once the VV sizes are taken into account.
     */
    private long minVirtualVolSize = 0L;
    
    
    /**
     * Each attribute string is "" when the device returned nothing for it; the public getters also
     * return "" whenever the device lacks 371 data-service support, whatever is cached here.
     */
    private String virtualVolumeAttribute  = "";
    private String vvForCreateSASAttribute = "";
    private String virtualSnapshotAttribute = "";
    private String volPairAsyncAttribute = "";
    private String asyncTakeSIAttribute = "";
    private String VVForSC = "";
    
    
    /**
     * Set by delMe() before the delete request and cleared again only if that request throws.
     */
    public boolean deleting = false;
  
    //when op is OP_TAKE_SNAPSHOT
    public static final int CODE_ALLOW = 1;
    /**
     * getCodeOfCanDoOp() returns CODE_ALLOW, CODE_ROLLBACK_IN_PROGRESS, CODE_SAS_OFFLINE,
     * CODE_LDLV_FATAL_FAIL or CODE_REACH_MAX_BAT_CNT; it returns none of the other codes.
     */
    public static final int CODE_MAPPED = 2;
    public static final int CODE_NO_BAT = 3;
    public static final int CODE_REACH_MAX_BAT_CNT = 4;
    public static final int CODE_LDLV_FATAL_FAIL = 5;
    public static final int CODE_HAS_ACTIVATED_BAT_MEMBER = 6;
    public static final int CODE_DEST_NOT_SYNC_SPLIT = 7;
    public static final int CODE_ROLLBACK_IN_PROGRESS = 8;
    public static final int CODE_SAS_OFFLINE = 9;
    public static final int CODE_DENY = 255;
    //input op
    public static final int OP_DELETE = 1;
    /**
     * getCodeOfCanDoOp() tests only for this value; any other op value gets CODE_ALLOW with no
     * checks.
     */
    public static final int OP_TAKE_SNAPSHOT = 2;
    
    /**
     * Copied from device.getUID() by the three-argument constructor; it stays 0 when the object is
     * built from bytes alone.
     */
    long DeviceID = 0;
    
    //below are used by fw 383Q3
    private static final String[] wellKnownAttrs = {
    	"BASName",
    	"BASComment",
    	"BASBackupSchedule",
    	"BASPreallocateBlocks",
    	"BASSpaceAllocThresholds",
    	"BASReservedSectionCount", //min reserved size
    	"ExtAplSpc",
    };
    
	/**
	 * Parsed from comma-separated attribute values by the update methods; the public getters hand
	 * out copies, so callers cannot change these lists.
	 */
	private ArrayList<dataServiceCode.TierValueEntry> tierOptimalDistributionLists = new ArrayList();
	private ArrayList<dataServiceCode.TierValueEntry> tierOptimalDistributionListsForMigrate = new ArrayList();
	private ArrayList<dataServiceCode.TierValueEntry> tierMaxSpaceLists = new ArrayList();
	private ArrayList<dataServiceCode.TierValueEntry> tierPriorityLists = new ArrayList();
	/**
	 * Copied from device.DSAttrGenNum on every tier update and sent with every tier write.
	 */
	private int tierAttrGenNum;
	/**
	 * Each id comes from the "<key>.idList" entry of its attribute and falls back to 0 when that
	 * entry is missing or is not an integer; the write for that attribute passes it back to the
	 * device.
	 */
	private int tierPriortyID;
	private int tierDistroForMigID;
	private int tierDistroID;
	private int tierMaxSpaceID;
 
    
   /**
    * Loads the record through the superclass and then maps it. When the record's SAS uid reads as
    * 0, Tool.setValue is applied to source at the given offset before mapping.
    */
   public BAS(byte[] source, long offset, Device device, boolean loadAttribute) throws AgentException, EIException {
        super(source, 302, "dsBAS.def", device);
        if (getSASUid() == 0) {
            Tool.setValue(source, offset, 0, 8);
        }
        DeviceID = device.getUID();
        mapping(loadAttribute);
    }
    
    /**
     * Builds the object straight from bytes with no device. It skips dataBlockSize, mount extra
     * information, attribute loading and SAS linking, so those fields keep their defaults.
     */
    public BAS(byte[] bas)  throws AgentException, EIException {
        source = bas;
        defFile = "dsBAS.def";
        dataIndex = 302;
        initKeys();
        SASid = getSASIdString();
        BASid = getBASIdString();
        SASFileUid = getSASFileUid();
        logicalMediaId = getAffLogicalMediaIdString();
        activeBATUid = getCurrentlyActiveBATUid();
        maxNumOfBat = getMaximumNumOfBAT();
        numOfBat = getActualNumOfBATs();
        totalBATAlloc = getTotalBATEntriesAllocatedCount();
    }
    
   public BAS(byte[] source, long offset, Device device) throws AgentException, EIException {
	   this(source, offset, device, true);
   }

    /**
     * Order matters: the cached IDs come first, then extra information, then attributes, and the
     * SAS link comes last. Because of this, the virtual-volume branch of initAttribute() reaches
     * the SAS through getOwnSAS()'s device lookup and not through the cached ownSAS.
     */
    public BAS mapping(boolean loadAttribute) throws AgentException, EIException {    	
       SASid = getSASIdString();
       BASid = getBASIdString();
       SASFileUid = getSASFileUid();
       logicalMediaId = getAffLogicalMediaIdString();
       dataBlockSize = getDataBlockSize();
       activeBATUid = getCurrentlyActiveBATUid();
       maxNumOfBat = getMaximumNumOfBAT();
       numOfBat = getActualNumOfBATs();
       totalBATAlloc = getTotalBATEntriesAllocatedCount();
       
       //get extra infor object when mount status > 0
       if (getBASMSEIO() != 0) {
           mountExtraInfor = new MountStatusExtraInfor(getBASMSEI(), device);
       }
       
       if (loadAttribute) {
    	   initAttribute();
       }
       mapSAS();
       return this;
    }

    public BAS mapping()  throws AgentException, EIException {
    	return mapping(true);
    }
    
    private void mapSAS() {
    	ownSAS = null;
    	ownSAS = device.getSASObject(getSASUid());
    }    
     
    public  long getDeviceID(){
    	return DeviceID;
    }
    
    public  byte[] getSource(){
    	return source;
    }
    
    /**
     * Returns null while a BAT operation is in progress, and also on any exception from the device
     * call or from an index outside the schedule list.
     */
    public BackupSchedule getBackupSchedule(int valueIndex) {
    	if (isBATOpInProgress()) return null;
    	try{
	    	return (BackupSchedule)device.getBackupSchedule(this).get(valueIndex);
    	}
    	catch(Exception e){
    		e.printStackTrace();
    		return null;
    	}
    }


	public void initNameAndComment()  throws AgentException, EIException {
		if (isBATOpInProgress()) return;
		initName();
		initComment();
	}
    
    /**
     * Chooses one of three loading paths. The first fetches many keys in one call through the
     * newer API (383Q3 firmware). The second fetches a fixed key list in one call. The third asks
     * for each attribute separately, and only with 371 data-service support. Every path leaves any
     * attribute it did not get as "".
     */
    public void initAttribute() throws  AgentException, EIException {
    	if (isBATOpInProgress()) return;
    	
    	String minSizeStr = "";
    	
    	if (device.supportMultipleAttributes()) {
    		HashMap values = null;
    		
    		if (device.support383Q3FW) {
    			// "*" is sent along with the well-known names; the same map is later passed to the
    			// tier updates so that they read from it and do not query again.
    			ArrayList keyList = new ArrayList();
    			keyList.add("*"); 
    			if (device.support383Q3FW) {		
    				for (int i = 0; i < wellKnownAttrs.length; i++) { 
    					keyList.add(wellKnownAttrs[i]);
    				}
    			}
    			
    			String[] keys = (String[])keyList.toArray(new String[0]);    			
    			values = device.getDataServiceAttrNew(this, keys);    			
    		}
    		else {
    			// Older multi-attribute firmware gets the fixed key list; every key fetched here
    			// is read back below, the min reserved size included.
    			String[] keys = new String[] {
    				dataServiceCode.preDefinedObjAttribute[1],
    				dataServiceCode.preDefinedObjAttribute[2],
    				dataServiceCode.preDefinedObjAttribute[12],
    				dataServiceCode.virtualObjAttribute[4], //attribute for VV
    				dataServiceCode.virtualObjAttribute[23], //attribute for VV used to create a SAS
    				dataServiceCode.virtualObjAttribute[5], //attribute for virtual snapshot
    				dataServiceCode.virtualObjAttribute[10], //pair, attribute for mirror or copy
    				dataServiceCode.virtualObjAttribute[14],  // Used to prevent volume pair source snapshot exported
    				dataServiceCode.preDefinedObjAttribute[8], //min reserved size
    				dataServiceCode.EonstorDSAttribute.VVForSC.getAttributeKey(),
    			};
    			values = device.getDataServiceAttribute(this, keys);
    		}
    		// The lookups below read the map with "" as the default, so a key the device did not
    		// return clears the cached value.
    		basName = device.getHashMapValue(values, dataServiceCode.preDefinedObjAttribute[1], "");    
    		basComment = device.getHashMapValue(values, dataServiceCode.preDefinedObjAttribute[2], "");
    		// Preallocation is true only when the value is "all", in any letter case; any other
    		// value, or none, gives false.
    		basPreallocate = device.getHashMapValue(values, dataServiceCode.preDefinedObjAttribute[12], "").equalsIgnoreCase("all") ? true : false;
    		virtualVolumeAttribute = device.getHashMapValue(values, dataServiceCode.virtualObjAttribute[4], "");
    		vvForCreateSASAttribute = device.getHashMapValue(values, dataServiceCode.virtualObjAttribute[23], "");
    		virtualSnapshotAttribute = device.getHashMapValue(values, dataServiceCode.virtualObjAttribute[5], "");
    		volPairAsyncAttribute = device.getHashMapValue(values, dataServiceCode.virtualObjAttribute[10], "");
    		asyncTakeSIAttribute = device.getHashMapValue(values, dataServiceCode.virtualObjAttribute[14], "");
    		VVForSC = device.getHashMapValue(values, dataServiceCode.EonstorDSAttribute.VVForSC.getAttributeKey(), "");
    		minSizeStr = device.getHashMapValue(values, dataServiceCode.preDefinedObjAttribute[8], "");
    		
    		// Does nothing without tiering support; otherwise each tier list is rebuilt from this
    		// map.
    		updateAllTieringAttribute(values);
    	}
    	else {
    		initNameAndComment();
    		initPreallocate(); 
    		
    		//check dataService Tech type 
    		if(device.support371DataService()){
    			virtualVolumeAttribute =  device.getDataServiceAttribute(this, dataServiceCode.virtualObjAttribute[4]);//attribute for VV
    			vvForCreateSASAttribute = device.getDataServiceAttribute(this, dataServiceCode.virtualObjAttribute[23]); //attribute for VV used to create a SAS
    			virtualSnapshotAttribute = device.getDataServiceAttribute(this, dataServiceCode.virtualObjAttribute[5]);//attribute for virtual snapshot
    			volPairAsyncAttribute = device.getDataServiceAttribute(this, dataServiceCode.virtualObjAttribute[10]);//pair, attribute for mirror or copy
    			asyncTakeSIAttribute = device.getDataServiceAttribute(this, dataServiceCode.virtualObjAttribute[14]);// Used to prevent volume pair source snapshot exported
    			VVForSC = device.getDataServiceAttribute(this, dataServiceCode.EonstorDSAttribute.VVForSC.getAttributeKey());
    			//get min size only when this bas is a VV
        		if (isBASForVirtualVolume()) {
        			minSizeStr = device.getDataServiceAttribute(this, dataServiceCode.preDefinedObjAttribute[8]);
        		}
    		}
    	}
    	
    	// Converts the hex section count into a size: count times the SAS DAS size, divided by
    	// 1024. For example, "10" (16) with a DAS size of 2048 gives 16*2048/1024 = 32. An empty
    	// or non-hex value gives 0, and a non-VV BAS keeps its previous value.
    	if (isBASForVirtualVolume()) {//to cal the value to a size
    		long dassize = getOwnSAS().getDASsize();
    		if (minSizeStr.equals("")) {
                minVirtualVolSize = 0L; 
            }
            else {
            	try {
            		minVirtualVolSize = (Long.parseLong(minSizeStr, 16)*dassize)/1024;
            	}
            	catch (NumberFormatException e) {
            		minVirtualVolSize = 0L;
            	}
            }
    	}    	
    }
    
    /**
     * Builds a display map from labels to values. Empty strings are left out, while Initialization
     * and the minimum reserved size are always present. Each tier block has its own try so that
     * one failing lookup does not drop the others, and every tier entry, the last one included, is
     * followed by ", ".
     */
    public HashMap<String, String> getAllAttributesToString() {
    	HashMap map = new HashMap();
    	
    	if ((getName()).equals("") == false) map.put("Name", getName());
    	if ((getComment()).equals("") == false) map.put("Comment", getComment());
	    
	    map.put("Initialization", String.valueOf(getPreallocate()));
	    if ((getVirtualVolumeAttribute()).equals("") == false) 
	    	map.put("For Virtual Volume", getVirtualVolumeAttribute());
	    if ((getVVForCreateSASAttribute()).equals("") == false) 
	    	map.put("For Container", getVVForCreateSASAttribute());
	    if ((getVirtualSnapshotAttribute()).equals("") == false) 
	    	map.put("For Virtual Snapshot", getVirtualSnapshotAttribute());
	    if ((getVolPairAsyncAttribute()).equals("") == false) 
	    	map.put("For Asynchronize Pair", getVolPairAsyncAttribute());
	    if ((getAsyncTakeSIAttribute()).equals("") == false) 
	    	map.put("For Asynchronize Pair's Snapshot Image", getAsyncTakeSIAttribute());
	    map.put("Minium Reserved Size (MB)", String.valueOf(getMinVirtualVolSize()));	    
	    if ((getVVCreateContainerAttribute().equals("") == false)) 
	    	map.put("For Virtual Volume Create Container", getVVCreateContainerAttribute());
	    
	    // getThreshold() gives null while a BAT operation is in progress or on error; in that case
	    // the thresholds entry is simply missing.
	    SpaceThresholdDes spaceDes = getThreshold();
	    if (spaceDes != null) {
	    	String space = spaceDes.getAttributeString();
	    	if (space.length() > 0) //check if thresholds exist
	    		map.put("Space allocation thresholds", space);
	    }	    
	    
	    if (device.supportTiering()) {
	    	try{
	    		StringBuffer buf = new StringBuffer();
	    		ArrayList list = getTierMaximumOccupiedSpace();
	    		for (int i = 0; i < list.size(); i++) {
	    			buf.append(((dataServiceCode.TierValueEntry)(list.get(i))).toTierRatioString() + ", ");
	    		}
	    		if (buf.length() > 0) map.put("Max space occupied on tier", buf.toString());
	    	}
	    	catch(Exception e){
	    	}
	    	
	    	try{
	    		StringBuffer buf = new StringBuffer();
	    		ArrayList list = getTierOptimalDistribution();
	    		for (int i = 0; i < list.size(); i++) {
	    			buf.append(((dataServiceCode.TierValueEntry)(list.get(i))).toTierRatioString() + ", ");
	    		}
	    		if (buf.length() > 0) map.put("Optimal data distribution on tier", buf.toString());
	    	}
	    	catch(Exception e){
	    	}
	    	
	    	try{
	    		StringBuffer buf = new StringBuffer();
	    		ArrayList list = getTierOptimalDistributionForMigrate();
	    		for (int i = 0; i < list.size(); i++) {
	    			buf.append(((dataServiceCode.TierValueEntry)(list.get(i))).toTierRatioString() + ", ");
	    		}
	    		if (buf.length() > 0) map.put("Optimal data distribution on tier for migration", buf.toString());
	    	}
	    	catch(Exception e){
	    	}
	    	
	    	try{
	    		StringBuffer buf = new StringBuffer();
	    		ArrayList list = getTierPriority();
	    		for (int i = 0; i < list.size(); i++) {
	    			buf.append(((dataServiceCode.TierValueEntry)(list.get(i))).toTierPriorityString() + ", ");
	    		}
	    		if (buf.length() > 0) map.put("Tier priority", buf.toString());
	    	}
	    	catch(Exception e){
	    	}
	    }
	    
    	return map;
    }
    
    /**
     * Copies the cached attributes from another BAS without contacting the device. The other
     * object's getters return "" when its device lacks 371 support. The VV test runs after
     * virtualVolumeAttribute has been replaced, so it looks at the copied value, and the min size
     * copied is the other object's VV-capped value, not its raw one.
     */
    public void replaceAttribute(BAS other) {
    	basName =  other.getName();
	    basComment = other.getComment();
	    basPreallocate = other.getPreallocate();
	    virtualVolumeAttribute = other.getVirtualVolumeAttribute();	 
	    vvForCreateSASAttribute = other.getVVForCreateSASAttribute();
	    virtualSnapshotAttribute = other.getVirtualSnapshotAttribute();
	    volPairAsyncAttribute = other.getVolPairAsyncAttribute();
	    asyncTakeSIAttribute = other.getAsyncTakeSIAttribute();
	    VVForSC = other.getVVCreateContainerAttribute();
	    if (isBASForVirtualVolume()) {
	    	minVirtualVolSize = other.getMinVirtualVolSize();
	    }
    }
    
    /**
     * This 371-support gate is shared by the getters below, so every isBASFor... check built on
     * them is false on devices without that support.
     */
    public String getVirtualVolumeAttribute() {    		
    	if (!device.support371DataService()) return "";
    	return virtualVolumeAttribute;
    }
    
    public String getVVForCreateSASAttribute() {    		
    	if (!device.support371DataService()) return "";
    	return vvForCreateSASAttribute;
    }
    
    
    public String getVirtualSnapshotAttribute() {    		
    	if (!device.support371DataService()) return "";
    	return virtualSnapshotAttribute;
    }
    
    
    public String getVolPairAsyncAttribute() {    		
    	if (!device.support371DataService()) return "";
    	return volPairAsyncAttribute;
    }
    
    
    public String getAsyncTakeSIAttribute() {    		
    	if (!device.support371DataService()) return "";
    	return asyncTakeSIAttribute;
    }
    
    
    public String getVVCreateContainerAttribute() {    		
    	if (!device.support371DataService()) return "";
    	return VVForSC;
    }

    /**
     * A null cache causes a fresh device lookup on each call, and that result may also be null.
     */
    public SAS getOwnSAS() {
        if (ownSAS == null) return device.getSASObject(getSASUid());
        else return ownSAS;
    }
    
    /**
     * Treats the affiliated logical media id as a BAT uid; isBASForVirtualSnapshot() counts any
     * non-null result as a snapshot owner.
     */
    public BAT getOwnVV() {
    	BAT bat = null;
    	bat = device.getBATObject(getAffLogicalMediaId());
        return bat;
    }
    
    /**
     * Searches only the virtual-volume list, works on a copy of it, and searches only when this
     * BAS is for a virtual snapshot; otherwise it returns null.
     */
    public BAT getOwnVirtualVolume() {
    	ArrayList list = new ArrayList(device.dataManager.getEIObjects(DataManager.VIRTUAL_VOLs));
		if (isBASForVirtualSnapshot()) {
			for (int i = 0; i < list.size(); i++) {
				BAT bat = (BAT)(list.get(i));
				if (bat.getBATUid() == getAffLogicalMediaId()) {
					return bat;
				}
			}
		}
		return null;	
    }
    
	/**
	 * The name comes through the generic attribute call, while the comment uses the label call
	 * with false; setName() writes through the label call with true.
	 */
	public void initName() throws AgentException, EIException {
		if (isBATOpInProgress()) return;
		String bName = device.getDataServiceAttribute(this, dataServiceCode.preDefinedObjAttribute[1]);
		basName = bName;
	}
    
	public void initComment() throws AgentException, EIException {
		if (isBATOpInProgress()) return;
		String comment = device.getBASorBATLabel(this, false);
		basComment = comment;
	}
    
	public void initPreallocate() throws AgentException, EIException {
		if (isBATOpInProgress()) return;
		boolean prealloc = device.getBASPreallocate(this);
		basPreallocate = prealloc;
	} 
	
	/**
	 * After the write, all attributes are reloaded so the cache matches the device; during a BAT
	 * operation nothing is written and nothing is reloaded.
	 */
	public void setAttribute(String name, String value) throws AgentException, EIException {
		if (isBATOpInProgress()) return;		
		device.setDataServiceObjectLabel(this, name, value);
		
		initAttribute();
	}
    
	/**
	 * The cache changes only after the device call returns, so an exception leaves the old name in
	 * place.
	 */
	public void setName(String name) throws AgentException, EIException {
		if (isBATOpInProgress()) return;		
		device.setBASorBATLabel(this, true, name);
		
		basName = name;
	}
    
	public void setComment(String comment) throws AgentException, EIException {
		if (isBATOpInProgress()) return;
		device.setBASorBATLabel(this, false, comment);
		basComment = comment;
	}
    
	public void setPreallocate(boolean prealloc) throws AgentException, EIException {
		if (isBATOpInProgress()) return;
		device.setBASPreallocate(this, prealloc);
		basPreallocate = prealloc;		
	}
	
	public String getName() {
		return basName;		
	}
    
	public String getComment() {
		return basComment;		
	}
    
	public boolean getPreallocate() {
		return basPreallocate;		
	}
	
	//in MB
	public long getMinVirtualVolSize() {
    	// isBASForVirtualVolume() is false whenever 371 support is missing, so this early 0 is
    	// taken exactly when that support is missing. Otherwise the size of the first belonging VV
    	// that is smaller than the cached minimum is returned. For example, a minimum of 100 with
    	// VV sizes 200 and 80 gives 80.
    	if (!device.support371DataService() && !isBASForVirtualVolume()) return 0;
    	ArrayList list = getBelongVV();
    	for (int i = 0; i < list.size(); i++) {
    		BAT bat = (BAT)list.get(i);
    		if (bat.getSize() < minVirtualVolSize) return bat.getSize();
    	}
    	return minVirtualVolSize;
    }
	
	//in MB
	public long getRealMinVirtualVolSize() {
    	// The cached value without the VV-size cap applied by getMinVirtualVolSize().
    	return minVirtualVolSize;
    }
	
	//in MB
	public void setMinVirtualVolumeSize(long newMinSize, BAT vv) throws AgentException, EIException {
		// Like the other setters, nothing is written or cached while a BAT operation is in progress.
		if (!device.support371DataService() || isBATOpInProgress()) return;
		// The SAS is refreshed before this record so that the pool's free space and the VV used
		// size below are current.
		getOwnSAS().refreshData(); //data may be not the latest.
		refreshData();
		long mb = 0;
		long sasSize = getOwnSAS().getDASsize();
		// The new minimum may be at most the free pool space plus whichever is larger, the current
		// minimum or the VV's used size; a larger request is clamped to that bound.
		long maxAvail = getOwnSAS().getPoolAvailableSize() + (getMinVirtualVolSize() > vv.getVVUsedSize() ? getMinVirtualVolSize() : vv.getVVUsedSize()); //avail + used
		if (newMinSize > maxAvail) {
			mb = maxAvail;
		}
		else mb = newMinSize;
		
		System.err.println("mb " + mb);
		// Converts MB to a whole number of sections and rounds up. For example, 33 MB with a
		// section size of 2048 gives 33792/2048 = 16 with remainder 1024, so 17 is written as
		// "0x11".
		long mod = (mb*1024)%sasSize;
		System.err.println("(mb*1024/dassize) " +  (mb*1024)/sasSize + ", mod " + mod);
		//number of sections, rounded up
		long tmp = (mb*1024)/sasSize + (mod > 0 ? 1 : 0);
        
		// Long.toHexString never produces a '.', so element 0 is always the whole hex string.
		String[] tmpStr = String.valueOf(Long.toHexString(tmp)).split("[.]");
		System.err.println("Min " + "0x" + tmpStr[0]);
		// setAttribute() reloads every attribute, which recomputes minVirtualVolSize from the
		// rounded-up count; the next line then overwrites it with the clamped MB value.
		setAttribute(dataServiceCode.preDefinedObjAttribute[8], "0x" + tmpStr[0]);
		minVirtualVolSize = mb;
	}
	
	public int getMinVirtualVolumePercentage() {		
		
		// A BAS with no BATs has no volume to compare with, so it gives 0.
		if (getBelongBAT().isEmpty()) return 0;
		// Uses the first belonging BAT of any kind as the reference volume; the zero-size check
		// keeps the percentage from dividing by zero.
		BAT vv = (BAT)getBelongBAT().get(0);
		if (!device.support371DataService() || vv.getSize() == 0) return 0;
		return Tool.getPercentage(getMinVirtualVolSize(), vv.getSize());
	}
  
    /**
     * Prints the 8-byte id from its last byte to its first, two uppercase hex digits per byte,
     * which always gives 16 characters. The result is also the suffix of the per-BAS tier
     * attribute key.
     */
    public String getBASIdString(){
		StringBuffer sb = new StringBuffer();
		byte[] tmp = getByteValue("BlockAssociationSystemUniqueID");
		for (int i = 7; i >= 0; i--) {
    		sb.append( Integer.toHexString((tmp[i]&0xF0)>>4) );
    		sb.append( Integer.toHexString((tmp[i]&0xF)) );
		}
		return sb.toString().toUpperCase();

    }
    
    public long getBASUid() {
    	// The same field read as a long; equals() and every belonging-BAT scan compare this value.
    	return getLongValue("BlockAssociationSystemUniqueID");
    }
    
    
	public String getSASIdString(){
		StringBuffer sb = new StringBuffer();
		byte[] tmp = getByteValue("SectionAllocationSystemUniqueID");
		for (int i = 7; i >= 0; i--) {
    		sb.append( Integer.toHexString((tmp[i]&0xF0)>>4) );
    		sb.append( Integer.toHexString((tmp[i]&0xF)) );
		}
		return sb.toString().toUpperCase();
    }
     
    public long getSASUid() {
    	return getLongValue("SectionAllocationSystemUniqueID");
    }
    
    public int getStatus(){
    	return getIntValue("BASStatusFlags") ;
    }
    
    /**
     * Bits 4 and 5 of the status word give a value from 0 to 3. For example, status 0x25 gives
     * 0x20 >> 4 = 2. getMountState() and getCreatDeletState() compute the same value.
     */
    public int getCreateDeletState() {
    	//individual object status & 0x30 >> 4
    	int creatDeletState = (getStatus() & 0x30) >> 4;
    	return creatDeletState;
    }
    
    /**
     * Reads a mount status from the extra-information bytes; only status 3 leads on to the
     * check-extra-information fields. A migration in progress means operation type 0, progress
     * status 1 and progress below 100.
     */
    public boolean isVVDataTieredMigrating() {
    	if (getBASMSEIO() == 0) return false;
    	
    	int mountStatus = Tool.getBitValue(Tool.getInt(((MountStatusExtraInfor)(mountExtraInfor)).source, 4, 1), 0, 3);
    	if (mountStatus == 3) {
    		int opType = Tool.getBitValue(Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 2, 4), 8, 15);
    		int progressStatus = Tool.getBitValue(Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 0, 2), 5, 7);
    		int progress = Tool.getBitValue(Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 2, 4), 0, 7);
    		
    		if (opType == 0 && progressStatus == 1 && progress < 100) return true;
    	}
    	return false;
    }
    
    
    /**
     * Uses the same decoding as isVVDataTieredMigrating() but requires progress to be exactly 100.
     */
    public boolean isVVDataTieredMigrationComplete() {
    	if (getBASMSEIO() == 0) return false;
    	
    	int mountStatus = Tool.getBitValue(Tool.getInt(((MountStatusExtraInfor)(mountExtraInfor)).source, 4, 1), 0, 3);
    	if (mountStatus == 3) {
    		int opType = Tool.getBitValue(Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 2, 4), 8, 15);
    		int progressStatus = Tool.getBitValue(Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 0, 2), 5, 7);
    		int progress = Tool.getBitValue(Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 2, 4), 0, 7);
    		
    		if (opType == 0 && progressStatus == 1 && progress == 100) return true;
    	}
    	return false;
    }
    
    /**
     * Type 1 counts as aborted whatever the progress fields hold.
     */
    public boolean isVVDataTieredMigrationAborted() {
    	if (getBASMSEIO() == 0) return false;
    	
    	int mountStatus = Tool.getBitValue(Tool.getInt(((MountStatusExtraInfor)(mountExtraInfor)).source, 4, 1), 0, 3);
    	if (mountStatus == 3) {
    		int opType = Tool.getBitValue(Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 2, 4), 8, 15);
    		
    		if (opType == 1) return true;
    	}
    	return false;
    }
    
    /**
     * Each text ends in ", " so that it can be joined to other status text; mount status 3 and
     * other values give "".
     */
    public String getMountCompletionStatusStr() {
    	String msgStr = "";
    	
    	if (getBASMSEIO() == 0) return msgStr;
    	
    	int mountStatus = Tool.getBitValue(Tool.getInt(((MountStatusExtraInfor)(mountExtraInfor)).source, 4, 1), 0, 3);
    	switch(mountStatus) {
	    	case 0:
	    		msgStr = "No Error, ";
	    		break;
	    	case 1:
	    		msgStr = "Creating in Progress, ";
	    		break;
	    	case 2:
	    		msgStr = "Deleting in Progress, ";
	    		break;
	    	default:
	    		msgStr = "";
	    		break;
    	}
    	return msgStr;
    }
    
    /**
     * Reads the same check-extra-information bytes as the migration checks: the first two bytes
     * shifted right by 5 give the operation, where 1 means creating and 2 means initializing, and
     * any other value gives "".
     */
    public String getOpString() {
    	int opType = Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 0, 2) >> 5;
    	String msgStr = "";
		switch(opType) {
			case 1:
				msgStr = "Creating, ";
				break;
			case 2:
				msgStr = "Initializing, ";
				break;
			default:
				break;
		}
		return msgStr;
    }
    
    /**
     * The completion percentage is the low byte of the value read at offset 2.
     */
    public int getCompletePercentage() {
    	return (Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 2, 4)) & 0xFF;
    }
    
    public String getBASLabel(){
    	return "";
    }
	public long getSASFileUid(){
		return getLongValue("SASFileUniqueID");		
	}
	
    public byte[] getAffiliatedLogicalMediaID(){
    	return getByteValue("AffiliatedLogicalMediaID");
	}
    
    /**
     * The LD/LV id in uppercase hex with no leading zeros.
     */
    public String getLdLvIdString() {
    	return Integer.toHexString(getLdLvId()).toUpperCase();
    }
    
    /**
     * The partition tag is read from the four bytes starting at index 4 of the affiliated id;
     * getLdLvId() reads the four bytes before them.
     */
    public int getPartitionTag() {
    	return Tool.getInt(getByteValue("AffiliatedLogicalMediaID") , 4, 4);
    }
    
    /**
     * Logical drives are searched before logical volumes, and the tag is converted to an index by
     * whichever object matches; -1 means neither list holds this id.
     */
    public int getPartitionIndex() {
    	ArrayList list = device.dataManager.getEIObjects(DataManager.LOGICAL_DRIVES);
    	
    	for (int i = 0; i < list.size(); i++) {
    		if (getLdLvId() == ((LogicalDrive)(list.get(i))).getId()) {
    			return ((LogicalDrive)(list.get(i))).partTag2partIdx(getPartitionTag());
    		}
    	}
    	
    	list = device.dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES);
    	for (int i = 0; i < list.size(); i++) {
    		if (getLdLvId() == ((LogicalVolume)(list.get(i))).getId()) {
    			return ((LogicalVolume)(list.get(i))).partTag2partIdx(getPartitionTag());
    		}
    	}
    	
    	return -1;
    }
    
    /*
     * 0:LD
     * 1:LV
     * -1:undefined
     */
    
    public int getPartitionType() {
    	// Uses the same search order as getPartitionIndex(), so an id found in both lists counts
    	// as an LD.
    	ArrayList list = device.dataManager.getEIObjects(DataManager.LOGICAL_DRIVES);
    	
    	for (int i = 0; i < list.size(); i++) {
    		if (getLdLvId() == ((LogicalDrive)(list.get(i))).getId()) {
    			return 0;
    		}
    	}
    	
    	list = device.dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES);
    	for (int i = 0; i < list.size(); i++) {
    		if (getLdLvId() == ((LogicalVolume)(list.get(i))).getId()) {
    			return 1;
    		}
    	}
    	return -1;
    }
    
    /**
     * Row getPartitionIndex() and column 1 of the LD's partition table, or of the LV's table when
     * no LD has this id.
     */
    public Long getSize() {
    	long tmp = 0;
    	if (this.getLDObject() == null) {
    		tmp = (this.getLVObject()).partitionData[getPartitionIndex()][1];
        	return new Long(tmp);
    	}
    	else {
    		tmp = ((LogicalDrive)this.getLDObject()).partitionData[getPartitionIndex()][1];
        	return new Long(tmp);
    	}
    }
    
    public LogicalVolume getLVObject() {
    	return device.getLVObject(getLdLvId());
    }
    
    
     public LogicalDrive getLDObject() {
    	return device.getLDObject(getLdLvId());
    }
    
    /**
     * Shares its bytes with getAffLogicalMediaId(), which reads all eight bytes as a single long.
     */
    public int getLdLvId() {
    	return Tool.getInt(getByteValue("AffiliatedLogicalMediaID") , 0, 4);
    }
    
    
    
	public long getAffLogicalMediaId(){
		return getLongValue("AffiliatedLogicalMediaID");
	}
	
	public String getAffLogicalMediaIdString(){
		StringBuffer sb = new StringBuffer();
		byte[] tmp = getByteValue("AffiliatedLogicalMediaID");
		for (int i = 7; i >= 0; i--) {
    		sb.append( Integer.toHexString((tmp[i]&0xF0)>>4) );
    		sb.append( Integer.toHexString((tmp[i]&0xF)) );
		}
		return sb.toString().toUpperCase();
	}
	
	//hex string of the upper four bytes of the affiliated logical media id
	public String getPartitionTagString() {
    	StringBuffer sb = new StringBuffer();
		byte[] tmp = getByteValue("AffiliatedLogicalMediaID");
		for (int i = 7; i >= 4; i--) {
    		sb.append( Integer.toHexString((tmp[i]&0xF0)>>4) );
    		sb.append( Integer.toHexString((tmp[i]&0xF)) );
		}
		return sb.toString().toUpperCase();
    }
    
    /**
     * The stored index is a power of two above 512: index 0 gives 1 << 9 = 512 and index 3 gives
     * 4096. The shift is done in int and then widened.
     */
    public long getDataBlockSize() {
    	long idx = getLongValue("DataBlockSize");
        Device dev = device;
        return (1<<(int)(idx+9));
    }
    
    public String getBlockSizeString() {
    	// 1 << index counts 512-byte units: index 0 gives 1 (512 bytes), index 3 gives 8 (4K).
    	int num = 1<<(int)getDataBlockSizeIndex();
    	String sz;
    	if (num == 1) {
    		sz = "bytes";
    		num = 1<<9;
    	}
    	else {
    		sz = "K";
    		num = num >> 1;
    	}
    	return "" + (num) + sz;
    }
    
    public long getDataBlockSizeIndex() {
    	return getLongValue("DataBlockSize");
    }
    
	public long getCurrentlyActiveBATUid(){
    	return getLongValue("CurrentlyActiveBlockAssociationTableUniqueID");
	}	
	
	/**
	 * A BAT matches only if it belongs to this BAS, is valid and active, and has the active uid; a
	 * uid of 0 or no match gives null.
	 */
	public BAT getCurrentlyActiveBAT() {
		long uid = getCurrentlyActiveBATUid();
		ArrayList tmp = getBelongBAT();
		for (int i = 0; i < tmp.size(); i++) {
			BAT bat = (BAT)(tmp.get(i));
			if (bat.isValidActive() && bat.getBATUid() == uid) {
				return bat;
			}
		}
		return null;
	}	
	
	/**
	 * BAT id of active snapshot
	 *
	 */
	public String getCurrentActiveBATIdString() {
		String IdString = "";
		if (getCurrentlyActiveBATUid() == 0) return IdString;//there is no active Snapshot
		StringBuffer sb = new StringBuffer();
		byte[] tmp = getByteValue("CurrentlyActiveBlockAssociationTableUniqueID");
		for (int i = 7; i >= 0; i--) {
    		sb.append( Integer.toHexString((tmp[i]&0xF0)>>4) );
    		sb.append( Integer.toHexString((tmp[i]&0xF)) );
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * Current defined maximum bat count, includes not activated bat.
	 */
	public int getMaximumNumOfBAT() {
		return getIntValue("MaximumNumberOfBlockAssociationTables");
	}
	
	/**
	 * Counts a BAT as activated when it is active now or has a positive actual activation time;
	 * getActivedBATCount() applies the same rule.
	 */
	public int getCurrentActivatedBATCnt() {
		int cnt = 0;
		ArrayList bats = getBelongBAT();
		for (int i = 0; i < bats.size(); i++) {
			BAT bat = (BAT)(bats.get(i));
			if (bat.isActive() || bat.getActActualTime() > 0) {
				cnt++;
			}
		}
		return cnt;
	}
	
	/**
	 * Also requires a positive create time, the same filter that getBelongSI() uses.
	 */
	public int getCurrentActivatedAndValidBATCnt() {
		int cnt = 0;
		ArrayList bats = getBelongBAT();
		for (int i = 0; i < bats.size(); i++) {
			BAT bat = (BAT)(bats.get(i));
			if ((bat.isActive() || bat.getActActualTime() > 0) && bat.getCreateTime() > 0) {
				cnt++;
			}
		}
		return cnt;
	}

    public int getActualNumOfBATs() {
		return  getIntValue("ActualNumberOfBATs");
	}
    
    /**
     * These counts are read as int and widened to long.
     */
    public long getTotalNumOfDataBlocksAllocated() {
		return  getIntValue("TotalNumberOfDataBlocksAllocated");
	}

	public long getTotalBATEntriesAllocatedCount() {
		return  getIntValue("TotalNumberOfBATEntriesAllocated");
	}

	/**
	 * Depends only on the record's active-BAT uid, not on any BAT object.
	 */
	public boolean isActive() {
		return getCurrentlyActiveBATUid() != 0;
	}
	
	/**
	 * True when at least one belonging BAT reports that it can do the given operation.
	 */
	public boolean canDoTakeSnapshot(int magId) {
		ArrayList currentbats = getBelongBAT();
		int cnt = 0;
		for (int i = 0; i < currentbats.size(); i++) {
			BAT currentbat = (BAT)(currentbats.get(i));
			if (currentbat.canDoActive(magId))
			{				
				cnt++;
			}
		}		
		return cnt > 0;
	}
	
	
	public SpaceThresholdDes getThreshold() {
		// Returns null both while a BAT operation is in progress and when the device call throws.
		if (isBATOpInProgress()) return null;
		try{
			return device.getSpaceThreadHold(this);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	

	public int getThresholdCount() {
		
		// Returns 0 in the same cases in which getThreshold() returns null.
		if (isBATOpInProgress()) return 0;
		try {
			return device.getSpaceThreadHold(this).getThresholdCount();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
    public String getStatusString() {
    	String s = "";
    	if (isOnline()) s+= "On-line, ";
    	else s += "Off-line, ";
		return s;
	}
    
    
    
    public boolean isOnline(){
    	// Bit 0 of the status is set when the BAS is offline, so a clear bit means online.
    	return ((getStatus() & (1)) != (1));
	}
    
    public boolean isInconsistencies(){
    	return ((getStatus() & (1<<8)) == (1<<8));
	}
    
    public boolean isRecoveredButDataSuspected(){
    	return ((getStatus() & (1<<9)) == (1<<9));
	}
    
    /**
     * in sas object
     */
    public boolean isInconsistenciesOwnedSAS(){
    	return ((getStatus() & (1<<12)) == (1<<12));
	}
    
    /**
     * in sas object
     */
    public boolean isRecoveredButDataSuspectedOwnedSAS(){
    	return ((getStatus() & (1<<13)) == (1<<13));
	}	
    
    public boolean isPreallocate() {
    	return basPreallocate;
    }
    
    public void bringOnline() throws AgentException, EIException { 
		// Each value sent matches a status bit tested above: 1 for bit 0 (offline), 256 for bit 8,
		// 512 for bit 9, 4096 for bit 12 and 8192 for bit 13.
		device.setSAS_Online_Recover_ClearSuspectData(this, 3, 1, 0);
	}
	
	
	public void recover() throws AgentException, EIException {
		device.setSAS_Online_Recover_ClearSuspectData(this, 3, 256, 0);
	}
    
	public void clearSuspectData() throws AgentException, EIException {
		device.setSAS_Online_Recover_ClearSuspectData(this, 3, 512, 0);
	}
    
	
	public void recoverOwnedSAS() throws AgentException, EIException {
		device.setSAS_Online_Recover_ClearSuspectData(this, 3, 4096, 0);
	}
    
    
	public void clearSuspectDataOwnedSAS() throws AgentException, EIException {
		device.setSAS_Online_Recover_ClearSuspectData(this, 3, 8192, 0);
	}
    
    
    /**
     * The flag is set before the request so that other code can see a delete is under way; it
     * stays true after a successful delete and goes back to false only when the request throws.
     */
    public void delMe() throws AgentException, EIException {
    	deleting = true;
    	try {
    		System.err.println("Del BAS: " + this);
    		device.deleteBAS(this);
    	}
    	catch (AgentException e) {
    		deleting = false;
    		throw e;
    	}
    	catch (EIException e) {
    		deleting = false;
    		throw e;
    	}
    }
    
    /**
     * Matches the LD/LV id first and then compares partition tags with the device's tag for that
     * partition index; any exception during the lookup gives false.
     */
    public boolean chkBASByLdLv(int ldLvId, int partIndex) {
    	int partitionTag = -1;
    	if (this.getLdLvId() == ldLvId) {
    		try {
				partitionTag = device.getPartitionTag(ldLvId, partIndex);
				if (getPartitionTag() != partitionTag) return false;
				else return true;
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
    	return false;
    }
    
	
	
	/**
	 * Only check the partition in this bat
	 * @return true, if partition shall be mounted.
	 */
	public boolean containsPartition(int LogicalUnitNumber, int part2Check){
		return isSourcePartition(LogicalUnitNumber, part2Check);
	}
	
	public boolean isSourcePartition(int LogicalUnitNumber, int part2Check){
		int partitionTag = -1;
		if (this.getLdLvId() == LogicalUnitNumber) {
			// A partition of -1 matches every partition of that unit. If the tag lookup fails,
			// partitionTag stays -1 and is still compared with this record's tag.
			if (part2Check == -1) return true;
			try {
				partitionTag = device.getPartitionTag(LogicalUnitNumber, part2Check);
			} catch (Exception e) {
				e.printStackTrace();
			}		
			if (partitionTag == this.getPartitionTag()) return true;
		}
		return false;
	}
	
	//check whether a previous operation of the bats is in progress
	public boolean isBATOpInProgress() {
		// Rebuilds the belonging-BAT list on every call, so each guarded getter or setter pays for
		// a full scan of the device's BATs.
		ArrayList bats = getBelongBAT();
		
		for (int i = 0; i < bats.size(); i++) {
			if (((BAT)bats.get(i)).isOpInProgress()) return true;
		}
		return false;
	}
	
	public int getMountState(){
		return (getStatus() & 0x0030) >> 4;
	}
	
	public int getCreatDeletState() {
		//individual object status & 0x30 >> 4
		return (getStatus() & 0x30) >> 4;
    }
	
	public String getMountStateString() {
		String s = "";
		
		// Two masked bits can only be 0 to 3, so the cases cover every value.
		switch(getMountState()) {
		case 0:
			s += "Unmounted or Operation-in-progress";
			break;
		case 1:
			s += "Mount succeeded";
			break;
		case 2:
			s += "Mount failed";
			break;
		case 3:
			s += "Mount succeeded but data may be suspect";
			break;
		}	
		return s;
	}
	
	public int getBASMSEIO() {
		return getIntValue("BASMountStatusExtraInformationOffset");
	}
	
	/**
	 * The two bytes at the extra-information offset are read as its length.
	 */
	public int getBASMSEIL() {
		return Tool.getInt(source, getBASMSEIO(), 2);
	}
	
	public byte[] getBASMSEI() {
		// Copies from the offset to the end of the record, not just the number of bytes given by
		// the length field.
		return Tool.getByte(source, getBASMSEIO(), source.length - getBASMSEIO());		
	}
	
	
	/**
	 * Returns the snapshot BATs of this BAS whose index is at least indexOfBAT. Each BAT is
	 * checked in its own try, so a failing BAT is skipped and the rest are still checked.
	 */
	public ArrayList getBelongSIFromIndex(int indexOfBAT) {
		ArrayList list = new ArrayList();
		ArrayList bats = new ArrayList(device.dataManager.getEIObjects(DataManager.BATs));
	
		for (int i = 0; i < bats.size(); i++) {
			BAT bat;
			try {
				bat = (BAT)(bats.get(i));
				if (bat.isVirtualSnapshot() && bat.getBASUid() == getBASUid() && 
						bat.getIndexOfBAT() >= indexOfBAT &&
						list.contains(bat) == false) {
					list.add(bat);
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Every scan below works on a copy of the device BAT list, filters by BAS uid and skips
	 * entries the list already contains.
	 */
	public ArrayList getBelongVV() {
		ArrayList list = new ArrayList();
		ArrayList bats = new ArrayList(device.dataManager.getEIObjects(DataManager.BATs));
		for (int i = 0; i < bats.size(); i++) {
			BAT bat;
			try {
				bat = (BAT)(bats.get(i));
				if (bat.getBASUid() == getBASUid() && bat.isVirtualVolume() 
						&& list.contains(bat) == false) list.add(bat);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Returns the created BATs that have never been activated: not active, no actual activation
	 * time and a positive create time.
	 */
	public ArrayList getNonActBAT() {
		ArrayList list = new ArrayList();
		ArrayList bats = new ArrayList(device.dataManager.getEIObjects(DataManager.BATs));
		
		for (int i = 0; i < bats.size(); i++) {
			BAT bat;
			try {
				bat = (BAT)(bats.get(i));
				if (bat.getBASUid() == getBASUid() && !bat.isActive() && 
						bat.getActActualTime() <= 0 && bat.getCreateTime() > 0 &&
						list.contains(bat) == false) {
					list.add(bat);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Returns the snapshot images, meaning BATs that are active or were activated and that have a
	 * positive create time.
	 */
	public ArrayList getBelongSI() {
		ArrayList list = new ArrayList();
		ArrayList bats = new ArrayList(device.dataManager.getEIObjects(DataManager.BATs));
		
		for (int i = 0; i < bats.size(); i++) {
			BAT bat;
			try {
				bat = (BAT)(bats.get(i));
				if ((bat.isActive() || bat.getActActualTime() > 0) && bat.getCreateTime() > 0 &&
						bat.getBASUid() == getBASUid() && list.contains(bat) == false) 
					list.add(bat);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	public ArrayList getBelongBAT() {
		ArrayList list = new ArrayList();
		ArrayList bats = new ArrayList(device.dataManager.getEIObjects(DataManager.BATs));
		
		for (int i = 0; i < bats.size(); i++) {
			BAT bat;
			try {
				bat = (BAT)(bats.get(i));
				if (bat.getBASUid() == getBASUid() && list.contains(bat) == false) list.add(bat);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Keeps BATs that are a virtual snapshot, a virtual volume or used for async.
	 */
	public ArrayList getBelongUsedBAT()
	{
		ArrayList list = new ArrayList();
		
		ArrayList bats = new ArrayList(device.dataManager.getEIObjects(DataManager.BATs));
		
		for (int i = 0; i < bats.size(); i++) 
		{
			BAT bat  = (BAT)(bats.get(i));
			if (bat.getBASUid() == getBASUid() && (bat.isVirtualSnapshot() || bat.isVirtualVolume() || bat.isBATForAsync()) &&
					 list.contains(bat) == false) list.add(bat);
		}
		
		return list;
	}
	
	public boolean isBASForVirtualVolume() {    		
    	if (!device.support371DataService()) return false;
    	// A BAS counts as a VV BAS when its virtual-volume attribute is non-empty.
    	if (getVirtualVolumeAttribute() != null && getVirtualVolumeAttribute().length() != 0) return true;
    	
    	return false;
    }
	
	public boolean isBASForVVCreateSAS() {    		
    	// Only a BAS with an affiliated id of 0 can qualify. It qualifies through its own
    	// container attribute, or through any belonging BAT that points to a container SAS.
    	if (!device.support371DataService() || getAffLogicalMediaId() != 0) return false;
    	if (getVVForCreateSASAttribute() != null && getVVForCreateSASAttribute().length() != 0) return true;
    	//maybe from migrate, data copy, etc operation, check if has bat which has vv for create sas attribute
    	ArrayList bats = getBelongBAT();
    	for (int i = 0; i < bats.size(); i++) {
    		BAT bat = (BAT)bats.get(i);
    		if (bat.getBelongSASOfBATForCreateSAS() != null) return true;
    	}
    	
    	return false;
    }
	
	/**
	 * True when any belonging BAT carries a source-BAS-for-VV attribute, or when the container
	 * attribute, parsed as a hex BAT uid, names a BAT the device no longer has.
	 */
	public boolean isRemoveBASForVVCreaateSAS() {    		    	
	    	//maybe from migrate, data copy, etc operation, check if has bat which has src bas of vv id attribute
	    	ArrayList bats = getBelongBAT();
	    	for (int i = 0; i < bats.size(); i++) {
	    		BAT bat = (BAT)bats.get(i);
	    		if (bat != null && bat.getSrcBASForVVAttribute() != null &&
	    				bat.getSrcBASForVVAttribute().length() != 0) return true;
	    	}
	    	//the referenced bat of the container no longer exists
	    	if (getVVForCreateSASAttribute() !=null && getVVForCreateSASAttribute().length() != 0) {
	    		long batId = Long.parseLong(getVVForCreateSASAttribute(), 16);
	    		BAT bat = device.getBATObject(batId);
	    		if (bat == null) {
	    			return true;
	    		}
	    	}
	    	
	    	return false;
    }
	
	
	public boolean isBASForVirtualSnapshot() {    		
    	if (!device.support371DataService()) return false;
    	// An owning VV is enough unless one of the two async attributes marks the BAS for a volume
    	// pair.
    	if (getOwnVV() != null && !isBASForAsyncTakeSI() && !isBASForVolPairAsync()) return true;
    	return false;
    }
	
	public boolean isBASForVolPairAsync() {    		
    	if (!device.support371DataService()) return false;
    	if (getVolPairAsyncAttribute() != null && getVolPairAsyncAttribute().length() != 0) return true;
    	return false;
    }
	
	
	public boolean isBASForAsyncTakeSI() {    		
    	if (!device.support371DataService()) return false;
    	if (getAsyncTakeSIAttribute() != null && getAsyncTakeSIAttribute().length() != 0) return true;
    	return false;
    }
	
	public boolean isBASForLocalUse() {
		// True only when none of the six role checks matches; each of them may scan the BATs or
		// query the device.
		return !isBASForVirtualVolume() && !isBASForVirtualSnapshot() && 
				!isBASForVolPairAsync() && !isBASForAsyncTakeSI() && !isBASForVVCreateSAS() && !isRemoveBASForVVCreaateSAS();
	}
	
	
	public BAT getOwnBATOfBASForVVCreateContainer() {
		if (!device.support371DataService()) return null;
		// Compares the attribute text directly with each BAT's id string, whereas
		// isRemoveBASForVVCreaateSAS() parses the same text as a hex uid.
		if (getVVForCreateSASAttribute() != null && getVVForCreateSASAttribute().length() > 0) {
			String batId = this.getVVForCreateSASAttribute();
			ArrayList vvs = new ArrayList(device.dataManager.getEIObjects(DataManager.BATs));
			for (int i = 0; i < vvs.size(); i++) {
				if (((BAT)vvs.get(i)).getBATIdString().equals(batId)) return (BAT)vvs.get(i);
			}
		}
		return null;
		
	}
	
	/**
	 * Returns the first pair whose destination lies on this BAS's LD/LV and partition and whose
	 * source's affiliated id equals the uid of one of this BAS's BATs; otherwise null.
	 */
	public SMP getVolPair() {
		ArrayList pairs = new ArrayList(device.dataManager.getEIObjects(DataManager.SMPs));
		for (int i = 0; i < pairs.size(); i++) {
			SMP volPair = (SMP)(pairs.get(i));
			SMS srcSMS = volPair.getSrcSMS();
			SMS destSMS = volPair.getDestSMS();
			if (destSMS != null && getLdLvId() == destSMS.getLdLvId() && 
					getPartitionIndex() == destSMS.getPartitionIndex()) {
				ArrayList bats = getBelongBAT();
				for (int j = 0; j < bats.size(); j++) {
					if (srcSMS != null && ((BAT)bats.get(j)).getBATUid() == srcSMS.getAffLogicalMediaId())
					{
						return volPair;
					}
				}
			}
		}
		return null;
	}
	
	public boolean rollbackInProgress() {
		SMP volPair = getVolPair();
		if (volPair != null) {
			// A rollback is reported only when the pair is split, update tracking is disabled and
			// a sync is running, all three together.
			if (volPair.isVolSplit() && volPair.disableUpdateTracking() && volPair.syncIsInProgress()) {
				return true;
			}
		}
		return false;
	}
	
	public int getActivedBATCount() {
		int cnt = 0;
		ArrayList bats = getBelongBAT();
		for (int i = 0; i < bats.size(); i++) {
			BAT bat = (BAT)(bats.get(i));
			if (bat.isActive() || bat.getActActualTime() > 0) {
				cnt++;
			}
		}
		return cnt;
	}
	
	/**
	 * For a snapshot request the checks run in a fixed order and the first failure is returned.
	 * That order is rollback, offline SAS, a fatally failed LD/LV under the SAS, then this BAS's
	 * own LD (or its LV when there is no LD), and finally the BAT count.
	 */
	public int getCodeOfCanDoOp(int magId) {
		int code = CODE_ALLOW;
		
		if (magId == OP_TAKE_SNAPSHOT) {
			if (rollbackInProgress()) {
				return CODE_ROLLBACK_IN_PROGRESS;
			}
			
			SAS sas = getOwnSAS();
			if (!sas.isOnline()) return CODE_SAS_OFFLINE; 
		
			ArrayList list = sas.getBelongLdLvs();
			for (int i = 0; i < list.size(); i++) {			
				if (list.get(i) instanceof LogicalDrive) {
					if (((LogicalDrive)(list.get(i))).isFatalFail())
						return CODE_LDLV_FATAL_FAIL;
				}
				else if (list.get(i) instanceof LogicalVolume) {
					if (((LogicalVolume)(list.get(i))).isFatalFail())
						return CODE_LDLV_FATAL_FAIL;
				}
			}
			
			LogicalDrive ld = device.getLDObject(getLdLvId());
			if (ld != null) {
				if (((LogicalDrive)(ld)).isFatalFail())
					return CODE_LDLV_FATAL_FAIL;
			}
			else {
				LogicalVolume lv = device.getLVObject(getLdLvId());
				if (lv != null) {
					if (((LogicalVolume)(lv)).isFatalFail())
						return CODE_LDLV_FATAL_FAIL;
				}
			}
			
			if (code == CODE_ALLOW) {
				// The activated-BAT count is compared with the record's maximum. For example, a
				// maximum of 4 with 4 activated BATs gives CODE_REACH_MAX_BAT_CNT.
				int max = getMaximumNumOfBAT();
				if (getActivedBATCount() >= max) 
					return CODE_REACH_MAX_BAT_CNT;
			}
		}
		
		return code;
	}
	
	public int getTierResidedCount() {
		
		// The getter always returns a list, so the count is the number of parsed
		// optimal-distribution entries.
		ArrayList values = getTierOptimalDistribution();
		int tierResidedCount = 0;
		
		if(values != null) {
			tierResidedCount = values.size();
		}
		
		return tierResidedCount;
	}
	
	public boolean HasAttriByTier(int type) {
		ArrayList migOptValues = getTierOptimalDistributionForMigrate();
		ArrayList optValues = getTierOptimalDistribution();

		// True when either the migration or the optimal distribution has an entry for this tier
		// with a nonzero value.
		if (hasTierEntry(migOptValues, type, false) || hasTierEntry(optValues, type, false)) return true;
		return false;
	}
	
	/**
	 * With equal set, matching the tier is enough; without it, the entry's value must also be
	 * nonzero.
	 */
	private boolean hasTierEntry(ArrayList list, int tierID, boolean equal) {
		for(dataServiceCode.TierValueEntry e : (ArrayList<dataServiceCode.TierValueEntry>) list) {
			if (equal) 
				{
					if (e.getTier() == tierID) return true;	
				}
				
			else {
				if (e.getTier() == tierID && e.getValue() != 0) {
					return true;	
					}
			}
		}
		return false;
	}
	

	/*** Tiering ***/

	public ArrayList<dataServiceCode.TierValueEntry> getTierOptimalDistribution() {			
		return new ArrayList<dataServiceCode.TierValueEntry>(tierOptimalDistributionLists);
	}
	
	public void updateTierOptimalDistribution(HashMap<String, String> map) throws AgentException, EIException {
		// The key is the optimal-distribution name plus "." plus the 16-digit BAS id. A null map
		// makes this method query the device for that key alone, and the list is cleared before
		// parsing, so a missing value leaves it empty.
		final String attributeKey = dataServiceCode.TieringAttribute.VV_OPTIMAL_DISTRIBUTION.TieringAttribute() + "." + getBASIdString();
		HashMap values = (map == null) ? device.getDataServiceAttrNew(this, new String[]{attributeKey}):map;
		 
			
		updateTierGenNum(values);	
		String ret = (String)values.get(attributeKey);
		try{
			tierDistroID = Integer.valueOf((String)values.get(attributeKey + ".idList"));
		}catch (Exception e){
			tierDistroID = 0;
		}
		
		tierOptimalDistributionLists.clear();
		if (ret == null || ret.equals("")) return;
		
		String[] tmp = ret.split("[,]");
		for (int i = 0; i < tmp.length; i++)
		{
			tierOptimalDistributionLists.add(new dataServiceCode.TierValueEntry(tmp[i]));
		}
	}

	public boolean setTierOptimalDistribution(ArrayList<dataServiceCode.TierValueEntry> tierRatio) {
		if (tierRatio.size() <= 0) return false;
		
		final String attributeKey = dataServiceCode.TieringAttribute.VV_OPTIMAL_DISTRIBUTION.TieringAttribute() + "." + getBASIdString();

		String attVal = tierRatio.get(0).toTierRatioString();
		for (int i = 1; i < tierRatio.size(); i++){
			attVal += ("," + tierRatio.get(i).toTierRatioString());
		}
		String values[] = {attVal};
		try {
			// Reloading first refreshes the generation number and tierDistroID that the write
			// below carries.
			updateTierOptimalDistribution();
			device.setDataServiceAttrOneKeyMultiValue(this, attributeKey, values, getTierAttrGenNum(), new Integer[]{tierDistroID});
			return true;
		} catch (AgentException e) {
			e.printStackTrace();
			return false;
		} catch (EIException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean setTierOptimalDistributionForMigrate() {
		return setTierOptimalDistributionForMigrate(null);
	}
	
	/**
	 * If tierRatio is null, the current optimal distribution is reloaded and used.
	 */
	public boolean setTierOptimalDistributionForMigrate(ArrayList<dataServiceCode.TierValueEntry> tierRatio) {
		// Unlike setTierOptimalDistribution(), this writes the key without the BAS-id suffix; the
		// migration attribute is reloaded just before the write so that its id and the generation
		// number are current.
		try {
			if (tierRatio == null){
				updateTierOptimalDistribution();
				tierRatio = getTierOptimalDistribution();
			}
			
		
			if (tierRatio.size() <= 0) return false;
			
			final String attributeKey = dataServiceCode.TieringAttribute.VV_OPTIMAL_DISTRIBUTION.TieringAttribute();
	
			String attVal = tierRatio.get(0).toTierRatioString();
			for (int i = 1; i < tierRatio.size(); i++){
				attVal += ("," + tierRatio.get(i).toTierRatioString());
			}
			String values[] = {attVal};
				
			updateTierOptimalDistributionForMigrate();
			
			Tool.printDebugMsg("tierAttrGenNum " + getTierAttrGenNum() + ", tierMaxSpaceID " + tierDistroForMigID);
			Tool.printDebugMsg("Device " + device.uid + ", bas " + getBASIdString() + ", ratio " + tierRatio);
			
			device.setDataServiceAttrOneKeyMultiValue(this, attributeKey, values, getTierAttrGenNum(), new Integer[]{tierDistroForMigID});
			return true;
		} catch (AgentException e) {
			e.printStackTrace();
			return false;
		} catch (EIException e) {
			e.printStackTrace();
			return false;
		}
	}

	public ArrayList<dataServiceCode.TierValueEntry> getTierOptimalDistributionForMigrate() {			
		return new ArrayList<dataServiceCode.TierValueEntry>(tierOptimalDistributionListsForMigrate);
	}
	
	/**
	 * Returns whether any entries were parsed, which clearTierOptimalDistributionForMigrate() uses
	 * to decide whether to write.
	 */
	public boolean updateTierOptimalDistributionForMigrate(HashMap<String, String> map) throws AgentException, EIException {
		final String attributeKey = dataServiceCode.TieringAttribute.VV_OPTIMAL_DISTRIBUTION.TieringAttribute();
		HashMap values = (map == null) ? device.getDataServiceAttrNew(this, new String[]{attributeKey}):map;
		updateTierGenNum(values);
		
		String ret = (String)values.get(attributeKey);
		try{
			tierDistroForMigID = Integer.valueOf((String)values.get(attributeKey + ".idList"));
		}catch (Exception e){
			tierDistroForMigID = 0;
		}
		
		tierOptimalDistributionListsForMigrate.clear();
		
		if (ret == null || ret.equals("")) return false;
		
		String[] tmp = ret.split("[,]");
		for (int i = 0; i < tmp.length; i++)
		{
			tierOptimalDistributionListsForMigrate.add(new dataServiceCode.TierValueEntry(tmp[i]));
		}
		
		return tierOptimalDistributionListsForMigrate.size() > 0;
	}
	
	/**
	 * Returns false only if clearing the migration attribute fails.
	 */
	
	public boolean clearTierOptimalDistributionForMigrate() {
	try {
		// An id of 0 from the last reload means no migration value is known, so nothing is
		// written; a value is cleared only when the reload just before the write finds entries.
		if (tierDistroForMigID == 0)  return true;
		
		if (updateTierOptimalDistributionForMigrate()) {
			String values[] = {""};
			device.setDataServiceAttrOneKeyMultiValue(this, dataServiceCode.TieringAttribute.VV_OPTIMAL_DISTRIBUTION.TieringAttribute(), values, 
					getTierAttrGenNum(), new Integer[]{tierDistroForMigID});
			
		}	
			return true;		
	    } catch (AgentException e) {
			e.printStackTrace();
		} catch (EIException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public ArrayList<dataServiceCode.TierValueEntry> getTierMaximumOccupiedSpace() {
		return new ArrayList<dataServiceCode.TierValueEntry>(tierMaxSpaceLists);
	}
	
	public boolean updateTierMaximumOccupiedSpace(HashMap<String, String> map) throws AgentException, EIException {
		// The max-space key has no BAS-id suffix, unlike the per-BAS optimal-distribution key.
		final String attributeKey = dataServiceCode.TieringAttribute.VV_MAX_TIER_SPACE.TieringAttribute();
		HashMap values = (map == null) ? device.getDataServiceAttrNew(this, new String[]{attributeKey}):map;
		updateTierGenNum(values);
			
		String ret = (String)values.get(attributeKey);
		try{
			tierMaxSpaceID = Integer.valueOf((String)values.get(attributeKey + ".idList"));
		}catch (Exception e){
			tierMaxSpaceID = 0;
		}
		
		
		tierMaxSpaceLists.clear();
		
		if (ret == null || ret.equals("")) return false;
		String[] tmp = ret.split("[,]");
		for (int i = 0; i < tmp.length; i++)
		{
			tierMaxSpaceLists.add(new dataServiceCode.TierValueEntry(tmp[i]));
		}
		return tierMaxSpaceLists.size() > 0;
	}
	
	/**
	 * Joins the entries with commas and reloads first so that tierMaxSpaceID and the generation
	 * number match the device; it returns false for an empty list or a device error.
	 */
	public boolean setTierMaximumOccupiedSpace(ArrayList<dataServiceCode.TierValueEntry> ratio) {
		if (ratio.size() <= 0) return false;
		Tool.printDebugMsg("Device " + device.uid + ", bas " + getBASIdString() + ", setMaxRatio " + ratio);
		
		final String attributeKey = dataServiceCode.TieringAttribute.VV_MAX_TIER_SPACE.TieringAttribute();
		String attVal = ratio.get(0).toTierRatioString();
		for (int i = 1; i < ratio.size(); i++){
			attVal += ("," + ratio.get(i).toTierRatioString());
		}
		String values[] = {attVal};
		try {
			updateTierMaximumOccupiedSpace();
			Tool.printDebugMsg("tierAttrGenNum " + getTierAttrGenNum() + ", tierMaxSpaceID " + tierMaxSpaceID);
			device.setDataServiceAttrOneKeyMultiValue(this, attributeKey, values, getTierAttrGenNum(), new Integer[]{tierMaxSpaceID});
			return true;
		} catch (AgentException e) {
			e.printStackTrace();
			return false;
		} catch (EIException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void updateTierGenNum(HashMap<String, String> map) {
		// The map is not read; the generation number always comes from the device's current
		// DSAttrGenNum.
		setTierAttrGenNum(device.DSAttrGenNum);		
	}
	
	public ArrayList<dataServiceCode.TierValueEntry> getTierPriority()  {			
		return new ArrayList<dataServiceCode.TierValueEntry>(tierPriorityLists);
	}
	
	/**
	 * Follows the same steps as the other tier updates, using the priority key and tierPriortyID.
	 */
	public void updateTierPriority(HashMap<String, String> map)  throws AgentException, EIException {
		final String attributeKey = dataServiceCode.TieringAttribute.VV_PRIORITY.TieringAttribute();
		HashMap values = (map == null) ? device.getDataServiceAttrNew(this, new String[]{attributeKey}):map;
		updateTierGenNum(values);	
		String ret = (String)values.get(attributeKey);
		try{
			tierPriortyID = Integer.valueOf((String)values.get(attributeKey + ".idList"));
		}catch (Exception e){
			tierPriortyID = 0;
		}
		
		tierPriorityLists.clear();
		if (ret == null || ret.equals("")) return;
		
		String[] tmp = ret.split("[,]");
		for (int i = 0; i < tmp.length; i++)
		{
			tierPriorityLists.add(new dataServiceCode.TierValueEntry(tmp[i]));
		}
		
	}
	
	public boolean setTierPriority(ArrayList<dataServiceCode.TierValueEntry> ratio) {
		// Follows the same steps as the max-space setter but builds each entry with
		// toTierPriorityString().
		if (ratio.size() <= 0) return false;
		Tool.printDebugMsg("Device " + device.uid + ", bas " + getBASIdString() + ", setTierPriority " + ratio);
		
		final String attributeKey = dataServiceCode.TieringAttribute.VV_PRIORITY.TieringAttribute();
		String attVal = ratio.get(0).toTierPriorityString();
		for (int i = 1; i < ratio.size(); i++){
			attVal += ("," + ratio.get(i).toTierPriorityString());
		}
		String values[] = {attVal};
		try {
			updateTierPriority();
			Tool.printDebugMsg("tierAttrGenNum " + getTierAttrGenNum() + ", tierPriortyID " + tierPriortyID);
			device.setDataServiceAttrOneKeyMultiValue(this, attributeKey, values, getTierAttrGenNum(), new Integer[]{tierPriortyID});
			return true;
		} catch (AgentException e) {
			e.printStackTrace();
			return false;
		} catch (EIException e) {
			e.printStackTrace();
			return false;
		}
	
		
	}
	
	public boolean updateTierMaximumOccupiedSpace() throws AgentException, EIException {
		// This overload and the others below pass null, which makes each update query the device
		// for its own key.
		return updateTierMaximumOccupiedSpace(null); 
	}
	
	public void updateTierOptimalDistribution() throws AgentException, EIException{
			updateTierOptimalDistribution(null);
	}

	public void updateTierPriority() throws AgentException, EIException {
			updateTierPriority(null);
	}

	public boolean updateTierOptimalDistributionForMigrate() throws AgentException, EIException {
			return updateTierOptimalDistributionForMigrate(null);
	}

	public void updateAllTieringAttribute() throws AgentException, EIException {
			updateAllTieringAttribute(null);
	}
	
	public void updateAllTieringAttribute(HashMap<String, String> map) throws AgentException, EIException {
		// Without tiering support the cached lists keep their current contents. Otherwise the four
		// lists are rebuilt in this order, and each update refreshes the generation number.
		if (!device.supportTiering()) return;
		updateTierMaximumOccupiedSpace(map);
		updateTierOptimalDistribution(map);
		updateTierPriority(map);
		updateTierOptimalDistributionForMigrate(map);
	}

	/**
	 * @param tierAttrGenNum the tierAttrGenNum to set
	 */
	public void setTierAttrGenNum(int tierAttrGenNum) {
		this.tierAttrGenNum = tierAttrGenNum;
	}

	/**
	 * @return the tierAttrGenNum
	 */
	public int getTierAttrGenNum() {
		return tierAttrGenNum;
	}
	
	public boolean equals(Object obj) {
		// Equality compares only the BAS uid; the device is not compared.
		if (obj instanceof BAS) {
			if (getBASUid() == ((BAS) obj).getBASUid()) {
				return true;
			}
		}
		return false;
	}

    public String toString(){
    	// Builds the text from live calls, several of which scan BATs or query the device, so it
    	// is costly; delMe() logs it.
    	return "BAS: " + getBASIdString() + 
		"(SAS:" + getSASIdString()+", Aff: " + getAffLogicalMediaIdString() + ", Mount Status: " + getMountStateString() + 
		", Mount Completion status: " + getMountCompletionStatusStr() + ", isBASForVirtualVolume: " + isBASForVirtualVolume() + (isBASForVirtualVolume() ? ", getVVCreateContainerAttribute() " + getVVCreateContainerAttribute(): "") + 
		", isBASForVirtualSnapshot: " + isBASForVirtualSnapshot() + 
		", isBASForVolPairAsync: " + isBASForVolPairAsync() + ", isBASForAsyncTakeSI: " + isBASForAsyncTakeSI() + 
		", isBASForVVCreateSAS: " + isBASForVVCreateSAS() + ", isRemoveBASForSC: " + isRemoveBASForVVCreaateSAS() + ")";
    }

	public int getGlobalMaxActBATCount() {
		// The limit comes from the device and is not read from this record.
		return device.maxSnapshotCountPerVolume();
	}
    
}
