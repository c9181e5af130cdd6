/*
 * Wraps one BAT record that a device returns as a byte buffer. It answers questions about that
 * record by combining its raw fields with the other objects held in device.dataManager, such as
 * BASs, SMSs, SMPs, LUN filters and SAS media extents. The constructors that take a Device run
 * mapping. mapping decodes the ids, can load the label-style attributes from the device, and links
 * the owning BAS and virtual volume. Setters write to the device and then re-read, and they return
 * without effect while isOpInProgress is true. getCodeOfCanDoOp turns pair, mapping and pool-limit
 * state into a permission code. The tier statistics getters read counters that refreshStatistics
 * must load first.
 */
package jalterix.dataService;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.DataManager;
import jalterix.data.EIObject;
import jalterix.data.filterObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import tool.Tool;

/**
 * Equality is decided by getBATUid alone, so two instances parsed from different buffers with the
 * same uid compare equal.
 */
public class BAT extends EIObject {
	/**
	 * Cached link to the virtual volume BAT, filled by mapOwnVol; getOwnVirtualVol falls back to a
	 * fresh device lookup while this is null.
	 */
	public BAT ownVV;
	/**
	 * Cached owning BAS, filled by mapOwnBAS; getOwnBAS falls back to a lookup by getBASUid while
	 * this is null, without storing the result.
	 */
	public BAS ownBAS;
	
	/**
	 * Upper-case hex forms of the three uids, copied by the constructors and mapping from
	 * getSASIdString, getBASIdString and getBATIdString.
	 */
	String SASid = "";
	String BASid = "";
	String BATid = "";
	int IndexOfBAT;
	public ArrayList backups = new ArrayList();
	String batName = "";
	String batComment = "";
	String groupLabel = "";
	private String virtualVolumeAttribute = "";
	private String volPairAsyncAttribute = "";
	private String virtualLVPartitionIndexAttribute = "";
	private String flushInformation = "";
	private String srcBASForVV = "";
	/**
	 * parsePlatform maps a name to its position here, so inserting or reordering entries changes
	 * the numbers it returns.
	 */
	public final static String[] platform = {"Windows", "Solaris", "Linux"};
	
	/**
	 * Result codes of getCodeOfCanDoOp and other permission checks; CODE_ALLOW (1) is the value
	 * getCodeOfCanDoOp starts from and returns when no check objects.
	 */
	public final static int CODE_ALLOW = 1;
	public final static int CODE_MAPPED = 2;
	public final static int CODE_ACTIVATED = 3;
	public final static int CODE_REACH_MAX_BAT_CNT = 4;
	public final static int CODE_HAS_ACTIVATED_BAT_MEMBER = 5;
	public final static int CODE_ROLLBACK_IN_PROGRESS = 6;
	public final static int CODE_ROLLBACK_TARGET_MAPPED = 7;
	public final static int CODE_ROLLBACK_BATS_UNMAP = 8;
	public final static int CODE_ROLLBACK_BAS_SRC_SMS = 9;
	public final static int CODE_ROLLBACK_BAS_TARGET_SMS = 16;
	public final static int CODE_SRC_VOL_OF_VIRTUAL_PAIR = 17;
	public final static int CODE_SRC_VOL_OF_SMP = 18;
	public final static int CODE_VIRTUAL_VOL_DEST_SMS_NOT_SPLIT = 19;
	public final static int CODE_VIRTUAL_VOL_ASSIGN_REMOTE = 20;
	public final static int CODE_POOL_LDLV_FATAL_FAIL = 21;
	public static final int CODE_SAS_OFFLINE = 22;
	public static final int CODE_VV_ASSIGNED_REMOTE = 23;
	public static final int CODE_REACHED_MAX_BAT_CNT_IN_A_POOL = 24;
	
	/**
	 * Further results of getCodeOfCanDoOp, returned alongside the CODE_ values from the same
	 * method.
	 */
	public static final int STATUS_REACHED_MAX_SRC_VOL_LIMIT_IN_A_POOL = 25;
	public static final int STATUS_REACHED_MAX_PAIR_LIMIT_IN_A_POOL = 32;
	public static final int STATUS_SRC_TO_DEST_LIMIT = 33;
	public static final int STATUS_VOL_PAIR_NEED_DEL = 34;
	
	public static final int CODE_DENY = 255;
	/**
	 * Operation selectors accepted by getCodeOfCanDoOp; any other value leaves its result at 1.
	 */
	public final static int OP_DELETE_VIRTUAL_VOL = 1;
	public final static int OP_DELETE_VIRTUAL_SNAPSHOT = 2;
	public final static int OP_SI_ROLLBACK = 3;
	public final static int OP_VV_ROLLBACK = 4;
	public final static int OP_VV_MAP = 5;
	public final static int OP_VV_TAKE_SI = 6;
	
	
	/**
	 * Compared with getOperationIdentifier, the first bit field of the OperationStatus word.
	 */
	public static final int OP_TYPE_NOOPERATION = 0;
	public static final int OP_TYPE_CREATE = 1;
	public static final int OP_TYPE_DELETE = 2;
	public static final int OP_TYPE_EXTEND = 3;
	
	/**
	 * Compared with getOperationStatus; isOpInProgress needs both a nonzero identifier and status
	 * 0.
	 */
	public static final int OP_STATUS_INPROGRESS = 0;
	public static final int OP_STATUS_COMPLETED = 1;
	public static final int OP_STATUS_FAILED = 2;
	
	/**
	 * Compared with getOperationCodeCurrentPerformed; getStatus and getOpString treat value 2 as
	 * initializing or merging.
	 */
	public static final int OP_CODE_CURRENT_CREATE_DELETE = 1;
	public static final int OP_CODE_CURRENT_INIT_MERGE = 2;
	
	
	/**用于判断是否reclaiming*/
	boolean isReclaiming = false;
	/**
	 * Reclaim progress set through setReclaimInfo; getReclaimPercentage parses element 0 as the
	 * full size and element 1 as the free amount.
	 */
	Vector val;
	
	/**
	 * Counts the BATs that the device lists for this uid as active virtual snapshots and keeps
	 * only those whose own isVirtualSnapshot check agrees; a non-empty list with none passing
	 * gives false.
	 */
	public boolean hasSI(){
		ArrayList erlist = this.device.getActVirtualSnapshotsByVVUid(getBATUid());
		int n = 0;
		for(int i=0; i<erlist.size(); i++){
			BAT bat = (BAT)erlist.get(i);
			if(bat.isVirtualSnapshot()){
				n++;
			}
		}
		return n>0;
	}
	
	/**
	 * Written by vvRollbackInProgress when this is a virtual volume: the pair's sync percentage
	 * during a rollback copy, 0 when a matching pair is not syncing.
	 */
	int syncPercentage = 0;
	public void setSyncPercentage(int syncPercentage) {
		this.syncPercentage = syncPercentage;
	}

	public int getSyncPercentage() {
		return syncPercentage;
	}

	/**
	 * Passes the buffer up to EIObject together with the data index and definition file, then
	 * records the device uid and runs mapping, so ids, attributes and owner links are ready after
	 * construction.
	 */
	public BAT(byte[] source, Device device, boolean initAttr)
			throws AgentException, EIException {
		super(source, 303, "dsBAT.def", device);
		this.DeviceID = device.getUID();
		mapping(initAttr);
	}

	public BAT(byte[] source, Device device) throws AgentException,
			EIException {
		this(source,device,true);
	}
	
	/**
	 * Parses only the keys and ids from the buffer. It sets no device, DeviceID or attributes and
	 * runs no mapping, so methods that look things up through device or read ownBAS depend on the
	 * caller setting those up.
	 */
	public BAT(byte[] source) throws AgentException,
			EIException {
		this.source = source;
		this.defFile = "dsBAT.def";
		this.dataIndex = 303;
		initKeys();
		this.SASid = getSASIdString();
		this.BASid = getBASIdString();
		this.BATid = getBATIdString();
		this.IndexOfBAT = getIndexOfBAT();
	}
	
	public BAT mapping() throws AgentException,
	                                      EIException {
		return mapping(true);
	}

	/**
	 * Order matters. The ids come first because attribute loading and lookups key on them.
	 * initAttribute then sets the attributes. mapOwnBAS runs before mapOwnVol because mapOwnVol
	 * reads the BAS through getOwnBAS. Returns this so callers can chain.
	 */
	public BAT mapping(boolean initAttr) throws AgentException, EIException {
		this.SASid = getSASIdString();
		this.BASid = getBASIdString();
		this.BATid = getBATIdString();
		this.IndexOfBAT = getIndexOfBAT();
		if(initAttr){
			initAttribute();
		}
		mapOwnBAS();
		mapOwnVol();
		return this;
	}

	/**
	 * Overwrites the cache with whatever the device returns for the current BAS uid, which may be
	 * null.
	 */
	private void mapOwnBAS() {
		this.ownBAS = null;
		this.ownBAS = device.getBASObject(getBASUid());
	}

	/**
	 * The virtual volume is the BAT whose uid is the owning BAS's AffLogicalMediaId; with no BAS
	 * the link stays null.
	 */
	private void mapOwnVol() {
		this.ownVV = null;
		BAS bas = getOwnBAS();
		if(bas != null){
			this.ownVV = device.getBATObject(bas.getAffLogicalMediaId());
		}
	}

	long DeviceID;

	public long getDeviceID() {
		return DeviceID;
	}

	/**
	 * True when the two counters differ: 10 BAT entries against 8 filled data block entries gives
	 * true, 8 against 8 gives false.
	 */
	public boolean isBATBadBlock() {
		return getNumOfBATFilled() - getNumOfDataBlockFilled() != 0;
	}

	/**
	 * Walks the objects the data manager holds under index 23, treating each as a BAT. Returns
	 * true as soon as one shares this BAS uid and reports isBATBadBlock, so one bad member marks
	 * the whole BAS.
	 */
	public boolean showBADonGUI() {
		int idx = 23;
		DataManager dm = device.dataManager;
		EIObject tempBAT;
		ArrayList batList = new ArrayList(dm.getEIObjects(idx));
		for (int i = 0; i < batList.size(); i++) {
			tempBAT = (EIObject) batList.get(i);
			if (((BAT) tempBAT).getBASUid() == this.getBASUid()
					&& ((BAT) tempBAT).isBATBadBlock()) {
				return true;
			}

		}
		return false;
	}

	public byte[] getSource() {
		return source;
	}
	
	/**
	 * Reads the label from the device each call rather than the cached groupLabel; while an
	 * operation is in progress it returns an empty string without asking.
	 */
	public String getGroupLabel()throws AgentException,EIException{
		if (isOpInProgress())
			return "";
		else		
		    return device.getBATGroupLabel(this);
	}
	
	/**
	 * Fills name and comment with two separate device reads; skipped while an operation is in
	 * progress, leaving the previous values in place.
	 */
	private void initNameAndComment()throws AgentException, EIException {
		if (isOpInProgress())
			return;
		else {
	    	batName = device.getBASorBATLabel(this,true);
	    	batComment = device.getBASorBATLabel(this,false);
		}
	}
	
    /**
     * Loads all cached string attributes and the virtual volume and snapshot flags. Devices that
     * support multiple attributes get one batched request. Other devices get one request per
     * attribute. Nothing changes while an operation is in progress.
     */
    public void initAttribute() throws AgentException, EIException {
		if (isOpInProgress())
			return;
		else {
			if (device.supportMultipleAttributes()) {
				HashMap hs = null;
				// On this firmware the request asks for "*" plus the names in wellKnownAttrs
				// rather than an explicit key list.
				if (device.support383Q3FW) {
					ArrayList keysList = new ArrayList();
					keysList.add("*");
					if (device.support383Q3FW) {
						for (int i = 0; i < wellKnownAttrs.length; i++) {
							keysList.add(wellKnownAttrs[i]);
						}
					}
					// Converts the key list to the String[] that getDataServiceAttrNew takes.
					String [] key = (String[])keysList.toArray(new String[] {});
					
					hs = device.getDataServiceAttrNew(this, key);
				} else {
					// Explicit key list for the batched call; the lookups below use the same keys,
					// so a key added here also needs a matching assignment.
					String[] key = { dataServiceCode.preDefinedObjAttribute[0],
							dataServiceCode.preDefinedObjAttribute[3],
							dataServiceCode.preDefinedObjAttribute[4],
							dataServiceCode.virtualObjAttribute[6],
							dataServiceCode.virtualObjAttribute[17],
							dataServiceCode.EonstorDSAttribute.VLvPartitionIndex.getAttributeKey(),
							dataServiceCode.EonstorDSAttribute.flushInformation.getAttributeKey(),
							dataServiceCode.EonstorDSAttribute.SrcBASForVV.getAttributeKey()};
					hs = device.getDataServiceAttribute(this, key);

				}
				
				// Each attribute falls back to "" when the key is absent from the returned map, so
				// later checks only have to test for an empty string.
				groupLabel = device.getHashMapValue(hs,dataServiceCode.preDefinedObjAttribute[0],"");
				batName = device.getHashMapValue(hs,dataServiceCode.preDefinedObjAttribute[3],"");
				batComment = device.getHashMapValue(hs,dataServiceCode.preDefinedObjAttribute[4],""); 
				virtualVolumeAttribute = device.getHashMapValue(hs,dataServiceCode.virtualObjAttribute[6],"");
				volPairAsyncAttribute  = device.getHashMapValue(hs,dataServiceCode.virtualObjAttribute[17],"");				
				virtualLVPartitionIndexAttribute = device.getHashMapValue(hs,dataServiceCode.EonstorDSAttribute.VLvPartitionIndex.getAttributeKey(),"");
				flushInformation = device.getHashMapValue(hs,dataServiceCode.EonstorDSAttribute.flushInformation.getAttributeKey(),"");
				srcBASForVV = device.getHashMapValue(hs,dataServiceCode.EonstorDSAttribute.SrcBASForVV.getAttributeKey(),"");
				
				// Must follow the assignments: chkVirtualVolume reads virtualVolumeAttribute, and
				// these cached flags are what isVirtualVolume and isVirtualSnapshot return from
				// now on.
				isVirtualVolume = chkVirtualVolume() ? 1 : 0;
				isVirtualSnapshot = chkVirtualSnapshot() ? 1 : 0;
			} else {
				// Per-attribute path: each value is a separate device call.
				groupLabel = getGroupLabel();
		    	initNameAndComment();
		    	// The virtual volume attribute is fetched only when the current check (cached flag
		    	// or chkVirtualVolume) says this is not yet a virtual volume; otherwise the
		    	// earlier value is kept.
		    	if (!isVirtualVolume()){
		    		virtualVolumeAttribute = device.getDataServiceAttribute(this,dataServiceCode.virtualObjAttribute[6]);
		    	}
		    	volPairAsyncAttribute = device.getDataServiceAttribute(this,dataServiceCode.virtualObjAttribute[17]);
				virtualLVPartitionIndexAttribute = device.getDataServiceAttribute(this,dataServiceCode.EonstorDSAttribute.VLvPartitionIndex.getAttributeKey());
				flushInformation = device.getDataServiceAttribute(this,dataServiceCode.EonstorDSAttribute.flushInformation.getAttributeKey());
				srcBASForVV = device.getDataServiceAttribute(this,dataServiceCode.EonstorDSAttribute.SrcBASForVV.getAttributeKey());
				isVirtualVolume = chkVirtualVolume() ? 1 : 0;
				isVirtualSnapshot = chkVirtualSnapshot() ? 1 : 0;
			}
			
		}
	}
    
    /**
     * Builds a display map from the cached values only, with no device calls. Empty strings and
     * false flags are left out, so a plain BAT with no labels gives an empty map and a virtual
     * volume adds "Virtual Volume" -> "true".
     */
    public HashMap<String, String> getAllAttributesToString() {
		HashMap<String, String> valuePairMap = new HashMap<String, String>();
		if (!getName().equals(""))
		{
			valuePairMap.put("Name",	getName());
		}
		if (!getComment().equals(""))
		{
			valuePairMap.put("Comment", getComment());
		}
		if (!getGroupLabelAttribute().equals("")) 
		{
			valuePairMap.put("Group",	getGroupLabelAttribute());
		}
		if (isVirtualVolume())
		{
			valuePairMap.put("Virtual Volume", isVirtualVolume() + "");
		}
		if (isVirtualSnapshot()) 
		{
			valuePairMap.put("Virtual Snapshot", isVirtualSnapshot() + "");
		}
		if (!getVirtualVolumeAttribute().equals(""))
		{
			valuePairMap.put("Virtual Volume Attribute", getVirtualVolumeAttribute());
		}
		if (!getVolPairAsyncAttribute().equals(""))
		{
			valuePairMap.put("For Asynchronize Pair", getVolPairAsyncAttribute());
		}
		if (!getVirtualLVPartitionIndexAttribute().equals("")) 
		{
			valuePairMap.put("Meta-Partition Index", getVirtualLVPartitionIndexAttribute());
		}
		if (!getFlushInformationAttribute().equals(""))
		{
			valuePairMap.put("Flush Information", getFlushInformationAttribute());
		}
		if (!getSrcBASForVVAttribute().equals(""))
		{
			valuePairMap.put("For Container", getSrcBASForVVAttribute());
		}
		
		
		return valuePairMap;
	}
    
    
    /**
     * Copies the eight cached attribute strings from tmp without writing to the device. The cached
     * isVirtualVolume and isVirtualSnapshot flags are not recomputed.
     */
    public void replaceAttribute(BAT tmp)
    {
    	this.groupLabel = tmp.getGroupLabelAttribute();
    	this.batName = tmp.getName();
    	this.batComment = tmp.getComment();
    	this.virtualVolumeAttribute  =tmp.getVirtualVolumeAttribute();
    	this.volPairAsyncAttribute = tmp.getVolPairAsyncAttribute();
    	this.virtualLVPartitionIndexAttribute  =tmp.getVirtualLVPartitionIndexAttribute();
    	this.flushInformation = tmp.getFlushInformationAttribute();
    	this.srcBASForVV = tmp.getSrcBASForVVAttribute();
    }
    
    /**
     * Re-reads only the name from the device; initComment does the same for the comment.
     */
    public void initName()throws AgentException, EIException {
		if (isOpInProgress())
			return;
		else {
	    	batName = device.getBASorBATLabel(this,true);
		}
	}
	
    public void initComment()throws AgentException, EIException {
		if (isOpInProgress())
			return;
		else {
	    	batComment = device.getBASorBATLabel(this,false);
		}
	}
    
    /**
     * Writes one attribute to the device, then reloads every attribute and re-links the BAS and
     * virtual volume, because a changed attribute can change this BAT's role.
     */
    public void setAttribute(String key ,String value) throws AgentException, EIException{
        if (isOpInProgress())
			return;
		else {
			device.setDataServiceObjectLabel(this, key, value);
			initAttribute();
			mapOwnBAS();
			mapOwnVol();
		}
	}

	/**
	 * Writes the label and then reads it back, so the cached name is whatever the device reports
	 * after the write.
	 */
	public void setName(String label) throws AgentException, EIException {
		if (isOpInProgress())
			return;
		device.setBASorBATLabel(this, true, label);
		initName();
	}
    
    /**
     * Never throws. On success the cache is forced to the requested text even if setName skipped
     * the write because an operation was in progress. Any failure clears the cached name to "".
     */
    public void setNameWhatEver(String batName){    	
    	try {
			setName(batName);	
			this.batName = batName;
		} catch (Exception e) {
			this.batName = "";
		}
    }

    /**
     * Same write-then-read pattern as setName, but for the comment label.
     */
    public void setComment(String comment)throws AgentException, EIException{
		if (isOpInProgress())
			return;
		device.setBASorBATLabel(this,false,comment);
		initComment();
	}
    
    /**
     * Same behaviour as setNameWhatEver, for the comment: the requested text on success, "" on any
     * exception.
     */
    public void setCommentWhatEver(String batComment){    	
    	try {
			setComment(batComment);
			this.batComment = batComment;
		} catch (Exception e) {
			this.batComment = "";
		}
    }
    
	public String getGroupLabelAttribute(){
		return groupLabel;
	}

	public String getVirtualVolumeAttribute() {
		return virtualVolumeAttribute;
	}
	
	public String getVolPairAsyncAttribute(){
		return volPairAsyncAttribute;
	}
	
	public String getVirtualLVPartitionIndexAttribute(){
		return virtualLVPartitionIndexAttribute;
	}

	public String getFlushInformationAttribute(){
		return flushInformation;
	}
	
	public String getSrcBASForVVAttribute() {
		return srcBASForVV;
	}

	/**
	 * Any parse failure, including the default empty attribute, yields 0.
	 */
	public int getVirtualLVPartitionIndexValue(){
		try{
			return Integer.parseInt(virtualLVPartitionIndexAttribute);
		}catch(Exception e){
			return 0;
		}
	}
	
	/**
	 * Splits on semicolons; "Windows;Linux" gives two entries, while an empty attribute gives one
	 * empty entry rather than none.
	 */
	public String[] getFlushInformation(){
		return getFlushInformationAttribute().split("[;]");
	}
	
	/**
	 * Returns the index of an exact, case-sensitive match in platform, e.g. "Linux" -> 2, and -1
	 * for anything else.
	 */
	public static int parsePlatform(String fi){
		for (int i = 0; i < platform.length; i++){
			if(fi.equals(platform[i]))
				return i;
		}
        return -1;
	}
	
	/**
	 * Joins the entries with ";", so {"Windows","Linux"} becomes "Windows;Linux". It writes
	 * through setAttribute only when the result differs from the cached value, which avoids a
	 * device write and a full attribute reload for an unchanged list.
	 */
	public void setFlushInformation(String[] fis) throws AgentException, EIException{
		String newFis = "";
		for (int i = 0; i < fis.length; i++){
			newFis += fis[i];
			if(i != fis.length-1)
				newFis += ";";
		}
		if(!newFis.equals(getFlushInformationAttribute()))
		setAttribute(dataServiceCode.EonstorDSAttribute.flushInformation.getAttributeKey(), newFis);
	}

	public String getName() {
		return batName;
	}

	public String getComment() {
		return batComment;
	}

	/**
	 * Reads the 8-byte id from the last byte to the first, two hex digits per byte. Bytes 0x0A at
	 * index 7 and 0xFF at index 0 give a 16-character string starting "0A" and ending "FF".
	 * getBASIdString and getBATIdString use the same scheme.
	 */
	public String getSASIdString() {
		StringBuffer sb = new StringBuffer();
		byte[] id = getByteValue("SectionAllocationSystemUniqueID");
		for (int i = 7; i >= 0; i--) {
			sb.append(Integer.toHexString((id[i] & 0xf0) >> 4));
			sb.append(Integer.toHexString(id[i] & 0xf));
		}
		return sb.toString().toUpperCase();
	}

	public long getSASUid() {
		return getLongValue("SectionAllocationSystemUniqueID");
	}

	public String getBATLabel() {
		return "bat";
	}

	public String getBASIdString() {
		StringBuffer sb = new StringBuffer();
		byte[] id = getByteValue("BlockAssociationSystemUniqueID");
		for (int i = 7; i >= 0; i--) {
			sb.append(Integer.toHexString((id[i] & 0xf0) >> 4));
			sb.append(Integer.toHexString(id[i] & 0xf));
		}
		return sb.toString().toUpperCase();
	}
	
	public long getBASUid(){
		return getLongValue("BlockAssociationSystemUniqueID");
	}
	
	public String getBATIdString() {
		StringBuffer sb = new StringBuffer();
		byte[] id = getByteValue("BlockAssociationTableUniqueID");
		for (int i = 7; i >= 0; i--) {
			sb.append(Integer.toHexString((id[i] & 0xf0) >> 4));
			sb.append(Integer.toHexString(id[i] & 0xf));
		}
		return sb.toString().toUpperCase();
	}
	
	public long getBATUid() {
		return getLongValue("BlockAssociationTableUniqueID");
	}
	
	public int getIndexOfBAT(){
		return getIntValue("IndexOfBATInSetOfBATs");
	}

	public long getTotalDataBlockEntrySize() {
		return getLongValue("TotalNumberOfDataBlockEntries");
	}

	public long getNumOfDataBlockFilled() {
		return getLongValue("NumberOfDataBlockEntries");
	}

	public long getNumOfBATFilled() {
		return getLongValue("NumberOfBATEntries");
	}

	public long getTotalVolumeCapacity() {
		return getLongValue("TotalVolumeCapacity");
	}
	
	/**
	 * Buffers longer than 88 bytes carry the OperationStatus word; the status and progress getters
	 * switch between that word and the older time-field encoding on this test.
	 */
	public boolean isSupportNewDataStructure(){
		if(source.length >88){
			return true;
		}
		return false;
	}
	
	/**
	 * Reclaim is refused when the virtual volume is already at the BAS minimum size or when no LUN
	 * filter maps this BAT.
	 */
	public boolean supportReclaim(){
		if((getOwnBAS()!= null && getVVSize() == getOwnBAS().getMinVirtualVolSize())|| !isMapped())
			return false;
			return true;
	}
	
	public void setReclaiming(boolean isReclaiming){
		this.isReclaiming = isReclaiming;
	}
	
	public boolean isReclaiming(){
		return isReclaiming;
	}
	
	/**
	 * Gives 0 unless reclaiming is flagged and reclaim info has been supplied. Otherwise it passes
	 * the free amount and the full size, parsed from the vector's text, to Tool.getPercentage.
	 */
	public int getReclaimPercentage(){
		int percent = 0;
		if(isReclaiming && val != null && val.size()>0){
			long fullSize = Long.parseLong(val.elementAt(0).toString());
			long free = Long.parseLong(val.elementAt(1).toString());
			percent = Tool.getPercentage(free,fullSize);
		}
		return percent;
	}
	
	public void setReclaimInfo(Vector vector){
		val = vector;
	}
	
	public long getTotalVolumeCapacityAfterOP() {
		return getLongValue("TotalVolumeCapacityAfterOP");
	}

	public int getOperationStatusMap() {
		return getIntValue("OperationStatus");
	}

	/**
	 * An identifier of 0 means no operation, so a status of 0 alone does not count as in progress.
	 */
	public boolean isOpInProgress(){
		return (getOperationIdentifier()!=0&&getOperationStatus()==OP_STATUS_INPROGRESS);
	}
	
	public boolean isOpCompleted(){
		return (getOperationStatus()==OP_STATUS_COMPLETED);
	}
	
	public boolean isOpFailed(){
		return (getOperationStatus()==OP_STATUS_FAILED);
	}
	
	/**
	 * The OperationStatus word is split into fields by Tool.getBitValue with bounds 0-1 here, 4-7
	 * for the status, 8-15 for the percentage, 16-20 for the sub code and 21-23 for the current
	 * code.
	 */
	public int getOperationIdentifier() {
		return Tool.getBitValue(getOperationStatusMap(), 0, 1);
	}

	public int getOperationStatus() {
		return Tool.getBitValue(getOperationStatusMap(), 4, 7);
	}

	public int getOperationCompletionPercentage() {
		return Tool.getBitValue(getOperationStatusMap(), 8, 15);
	}

	public int getOperationSubCode() {
		return Tool.getBitValue(getOperationStatusMap(), 16, 20);
	}

	public int getOperationCodeCurrentPerformed() {
		return Tool.getBitValue(getOperationStatusMap(), 21, 23);
	}

	/**
	 * Filled data blocks times the BAS block size, shifted right 20 (divided by 1048576). 2048
	 * blocks with dataBlockSize 524288 give 1024. Returns 0 unless the device supports it and this
	 * is a virtual volume.
	 */
	public long getVVUsedSize(){
		if(device.support371DataService() && isVirtualVolume()){ 	
			long blockSize = getOwnBAS().dataBlockSize;
			return ((getNumOfDataBlockFilled()* blockSize) >> 20); 
		}
		return 0;
	}
	
	/**
	 * Same calculation as getVVUsedSize without the device and virtual volume checks; it needs a
	 * BAS to be found.
	 */
	public long getBATUsedSize(){
		long blockSize = getOwnBAS().dataBlockSize;
		return ((getNumOfDataBlockFilled()* blockSize) >> 20); 
	}
	 
	/**
	 * Capacity is counted in 512-byte units, so 2097152 units * 512 = 1073741824, and shifting
	 * right 20 gives 1024. The VV variants return 0 unless the device supports them and this is a
	 * virtual volume.
	 */
	public long getVVSize(){
		if(device.support371DataService() && isVirtualVolume())
			return (getTotalVolumeCapacity()*512) >> 20;  
		return 0;
	}
	
	public long getSize(){
		return (getTotalVolumeCapacity()*512) >> 20;  
	}
	
	public long getVVSizeAfterOP(){
		if(device.support371DataService() && isVirtualVolume())
			return (getTotalVolumeCapacityAfterOP()*512) >> 20;  
		return 0;
	}
	
	public long getSizeAfterOP(){
		return (getTotalVolumeCapacityAfterOP()*512) >> 20;  
	}
	
	/**
	 * Silently does nothing on devices without the required support; otherwise it passes the three
	 * uids and the size straight to the device.
	 */
	public void setVirtualVolumeSize(long size)throws AgentException,EIException{
		if(!device.support371DataService())
			return;
		device.expandBAT(getSASUid(),getBASUid(),getBATUid(),size);
	}
	
	public int getActSeqNum() {
		return getIntValue("ActivationSequenceNumber");
	}

	/**
	 * The raw value is a count of seconds added to Device.BASETIME and scaled to milliseconds
	 * before formatting. A raw 0 or negative value reports "Not Created".
	 */
	public String getCreateTimeString() {
		long createTime = 0;
		String temp = String.valueOf(getCreateTime());
		boolean isNull = false;
		if (temp.indexOf("+") > 0) {
			isNull = true;
			temp = temp.substring(0, temp.length() - 1);
			createTime = Long.parseLong(temp);
		} else {
			createTime = Long.parseLong(temp);
		}
		String timeStr = "";
		if (createTime > 0) {
			createTime = (createTime + Device.BASETIME) * 1000;

			Date date = new Date(createTime);

			if (isNull) {
				timeStr = device.DATE_FMT.format(date);
			} else {
				timeStr = device.DATE_FMT.format(date);
			}
		} else {
			timeStr = "Not Created";
		}

		return timeStr;
	}

	public long getCreateTime() {
		return getLongValue("BATCreationTime");

	}

	/**
	 * New-format codes: 1 create in progress, 3 delete in progress, 2 current code init/merge, 4
	 * extend in progress, 0 otherwise, checked in that order. Old-format buffers derive the status
	 * from the time fields below.
	 */
	public int getStatus() {
		if(isSupportNewDataStructure()){
			if(isCreateInProgress())
				return 1;
			else if(isDeleteInProgress())
				return 3;
			else if(getOperationCodeCurrentPerformed() == OP_CODE_CURRENT_INIT_MERGE)
				return 2;
			else if(getOperationIdentifier() == OP_TYPE_EXTEND && getOperationStatus() == OP_STATUS_INPROGRESS)
				return 4;
			return 0;
		}else{
			// With no creation time, bits 5-7 of the last modification time hold the status: 0x20
			// gives 1, 0x40 gives 2. A creation time of -1 with status bits 1 reports 3.
			if (getCreateTime() == 0) {
				return (int) ((getLastModifyTime() & 0xE0) >> 5);
			}else if (getCreateTime() == -1 && (((int) ((getLastModifyTime() & 0xE0) >> 5)) == 1)) {
				return 3;
			}
		}
		return 0;
	}

	/**
	 * Always uses the old time-field encoding, whatever the buffer length.
	 */
	public int getStatus_364() {
		if (getCreateTime() == 0) {
			return (int) ((getLastModifyTime() & 0xE0) >> 5);
		}else if (getCreateTime() == -1 && (((int) ((getLastModifyTime() & 0xE0) >> 5)) == 1)) {
			return 3;
		}
		return 0;
	}
	
	/**
	 * Returns a prefix such as "Creating, " for display, or "" when nothing is running. isStart
	 * picks between the paired words for the init/merge state and for old-format status 1.
	 */
	public String getOpString(boolean isStart) {
		String op = "";
		long createTime = getCreateTime();
		if(isSupportNewDataStructure()){
			if(isCreateInProgress())
				op = "Creating, ";
			else if(isDeleteInProgress())
				op = "Deleting, ";
			else if(getOperationCodeCurrentPerformed() == OP_CODE_CURRENT_INIT_MERGE){
				op = isStart ? "Initializing, "	: "Merging, ";
			}else if(getOperationIdentifier() == OP_TYPE_EXTEND && getOperationStatus() == OP_STATUS_INPROGRESS)
				op = "Extending, ";
		} else if (createTime == 0) {
			switch ((int) ((getLastModifyTime() & 0xE0) >> 5)) {
			case 1:
				op = isStart ? "Creating, " : "Deleting, ";
				break;
			case 2:
				op = isStart ? "Initializing, " : "Merging, ";
				break;
			}
		}
		return op;
	}

	/**
	 * Also true when only the current code says create/delete, even if the identifier and status
	 * fields do not show a create or delete in progress.
	 */
	public boolean isCreatingOrDeleting() {
		return ((getOperationCodeCurrentPerformed() == OP_CODE_CURRENT_CREATE_DELETE)||isCreateInProgress()||isDeleteInProgress());
	}
	
	public boolean isCreateInProgress(){
		return (getOperationIdentifier() == OP_TYPE_CREATE && getOperationStatus() == OP_STATUS_INPROGRESS);
	}
	
	public boolean isCreateComplete(){
		return (getOperationIdentifier() == OP_TYPE_CREATE && getOperationStatus() == OP_STATUS_COMPLETED);
	}
	
	public boolean isDeleteInProgress(){
		return (getOperationIdentifier() == OP_TYPE_DELETE && getOperationStatus() == OP_STATUS_INPROGRESS);
	}
	
	public boolean isDeleteComplete(){
		return (getOperationIdentifier() == OP_TYPE_DELETE && getOperationStatus() == OP_STATUS_COMPLETED);
	}
	
	public boolean isExpandComplete(){
		return (getOperationIdentifier() == OP_TYPE_EXTEND && getOperationStatus() == OP_STATUS_COMPLETED);
	}
	
	/**
	 * New format reports the percentage only while an operation is in progress. Old format reads
	 * bits 16-23 of the last modification time when the creation time is 0 or -1, so 0x320000
	 * gives 50.
	 */
	public int getCompletePercentage() {
		int percentage = 0;
		long createTime = getCreateTime();
		if(isSupportNewDataStructure()){
			if(isOpInProgress())
				return getOperationCompletionPercentage();
		} else if ((createTime == 0) || (createTime == -1)) {
			percentage = (int) ((getLastModifyTime() & 0xFF0000) >> 16);
		}
		return percentage;
	}
	
	/**
	 * Same conversion as getCreateTimeString; a non-positive raw value reports "Not Actived".
	 */
	public String getActActualTimeString() {
		long createTime = getActActualTime();
		String timeStr = "";
		if (createTime > 0) {
			createTime = (createTime + Device.BASETIME) * 1000;
			Date date = new Date(createTime);
			timeStr = device.DATE_FMT.format(date);
		} else {
			timeStr = "Not Actived";
		}
		return timeStr;
	}

	/**
	 * 获取激活BAT的时间
	 */
	public long getActActualTime() {
		return getLongValue("BATActivationActualTime");
	}
	
	public String getActScheduleTimeString() {
		long createTime = getActScheduleTime();
		String timeStr = "";
		if (createTime > 0) {
			createTime = (createTime + Device.BASETIME) * 1000;
			Date date = new Date(createTime);
			timeStr =  device.DATE_FMT.format(date) +" (Scheduled)";
		} else {
			timeStr = "Not Actived";
		}
		return timeStr;
	}

	/**
	 * 获取激活BAT的计划时间
	 */
	public long getActScheduleTime() {
		return getLongValue("BATActivationScheduleTime");
	}
	
	/**
	 * Same conversion; a non-positive raw value reports "No Modified".
	 */
	public String getLastModifyTimeString() {
		long createTime = getLastModifyTime();
		String timeStr = "";
		if (createTime > 0) {
			createTime = (createTime + Device.BASETIME) * 1000;
			Date date = new Date(createTime);
			timeStr = device.DATE_FMT.format(date);
		} else {
			timeStr = "No Modified";
		}
		return timeStr;
	}

	public long getLastModifyTime() {
		return getLongValue("BATLastModificationTime");
	}
		
	/**
	 * Only the member with the lowest IndexOfBAT among the owning BAS's BATs that are inactive and
	 * never activated qualifies. The search starts from 28, so members with index 28 or above
	 * never lower the minimum. With candidates at indexes 3 and 5, only the one at 3 returns true.
	 */
	public boolean canDoActive(int maxCount){
		boolean flag = false;
		BAS bas = getOwnBAS();
		ArrayList array = bas.getBelongBAT();
		int minIndex =  28;
		BAT temp;
		for (int i  = 0; i<array.size(); i++ ){
			temp = (BAT)array.get(i);
			if(!(temp.isActive()) && (temp.getActActualTime()==0))
				if(temp.getIndexOfBAT() < minIndex){
					minIndex = temp.getIndexOfBAT();
				}
		}
		if(!isActive() && (getActActualTime()==0)&& getIndexOfBAT() == minIndex)
			flag = true;
		if(flag && array.size() < maxCount)
			flag = true;
	    return flag;
	}
		
	public int getLdLvId() {
		BAS bas = getOwnBAS();
		return bas.getLdLvId();
	}

	public int getPartitionTag() {
		return getOwnBAS().getPartitionTag();
	}

	public int getPartitionIndex() {
		return getOwnBAS().getPartitionIndex();
	}

	public SAS getOwnSAS() {
		return device.getSASObject(getSASUid());
	}
	
	/**
	 * Finds the BAT whose BAS is marked as the create-SAS BAS and whose create-SAS attribute names
	 * this BAT's hex id; null when none does.
	 */
	public BAT getBelongBATForCreateSAS(){
		ArrayList erlist = new ArrayList(device.dataManager
				.getEIObjects(DataManager.BATs));
		for(int i=0; i<erlist.size(); i++){
			BAT bat = (BAT)erlist.get(i);
			BAS bas = null;
			if(bat.isBATForVVCreateSAS()&&(bas = bat.getOwnBAS())!=null&&(bas.getVVForCreateSASAttribute().equals(this.getBATIdString()))){
				return bat;
			}
		}
		return null;
	}
	
	/**
	 * Like getBelongBATForCreateSAS but matches any BAS whose create-SAS attribute names this
	 * BAT's hex id, without the AffLogicalMediaId test.
	 */
	public BAS getBelongBASForCreateSAS(){
		ArrayList erlist = new ArrayList( device.dataManager
				.getEIObjects(DataManager.BASs));
		for(int i=0; i<erlist.size(); i++){
			BAS bas = (BAS)erlist.get(i);
			if(bas.getVVForCreateSASAttribute().equals(this.getBATIdString())){
				return bas;
			}
		}
		return null;
	}
	
	/**
	 * Returns the BAS of the async-pair BAT that belongs to this volume, or null when there is
	 * none.
	 */
	public BAS getBelongBASForVolPairAsync(){
		BAT bat = null;
		BAS bas = null;
		if((bat=getBelongBATForVolPairAsync())!= null){
			bas = bat.getOwnBAS();
		}
		return bas;
	}
	
	/**
	 * First BAT that carries the async-pair attribute and whose virtual volume has this BAT's uid.
	 */
	public BAT getBelongBATForVolPairAsync(){
		ArrayList erlist = new ArrayList(device.dataManager
				.getEIObjects(DataManager.BATs));
		for(int i=0; i<erlist.size(); i++){
			BAT bat = (BAT)erlist.get(i);
			if(bat.isBATForAsync()&&bat.getOwnVirtualVol().getBATUid()==this.getBATUid()){
				return bat;
			}
		}
		return null;
	}
	
	/**
	 * Chooses the lookup by role in this order: virtual volume, create-SAS BAT or BAS, then
	 * virtual snapshot. A snapshot resolves through its virtual volume; any other BAT gets null.
	 */
	public SAS getBelongSAS(){
		if(isVirtualVolume()){
			return getBelongSASOfVV();
		}
		if(isBATForVVCreateSAS() || (getOwnBAS()!=null&&getOwnBAS().isRemoveBASForVVCreaateSAS())){
			return getBelongSASOfBATForCreateSAS();
		}
		if(isVirtualSnapshot()){
			return getOwnVirtualVol().getBelongSASOfVV();
		}
		return null;
	}
	/**
	 * 查找SAS辅助方法
	 * @return
	 */
	public SAS getBelongSASOfBATForCreateSAS(){
		// Matches a SAS media extent whose logical media id is this BAT's uid and returns that
		// extent's SAS.
		ArrayList list = new ArrayList(device.dataManager.getEIObjects(DataManager.SAS_MEs));
		for(int i=0;i<list.size();i++){
			SASMediaExtent temp = (SASMediaExtent)list.get(i);
			if(temp.getLogicalMediaID()==this.getBATUid()){
				return (SAS) temp.getOwnSAS();
			}
		}
		return null;
	}
	
	/**
	 * Two steps: find the create-SAS BAT that points back at this volume, then find the media
	 * extent whose logical media id is that BAT's uid and look its SAS up by uid.
	 */
	private SAS getBelongSASOfVV(){
		BAT createVV = getBelongBATForCreateSAS();
		if(createVV == null) return null;
		ArrayList list = new ArrayList(device.dataManager.getEIObjects(DataManager.SAS_MEs));
		for(int i=0;i<list.size();i++){
			SASMediaExtent temp = (SASMediaExtent)list.get(i);
			if(temp.getLogicalMediaID()==createVV.getBATUid()){
				return device.getSASObject(temp.getSASUid());
			}
		}
		return null;
	}
	

	/**
	 * Delegates to the owning BAS; it needs a BAS to be found.
	 */
	public boolean isPreallocate(){
		BAS bas = getOwnBAS();
		return bas.isPreallocate();
	}
	
	/**
	 * Returns the cached link or a fresh lookup; the lookup result is not stored, so repeated
	 * calls before mapping repeat the lookup.
	 */
	public BAS getOwnBAS() {
		if(ownBAS == null){
			return device.getBASObject(getBASUid());	
		}
		return ownBAS;
	}

	/**
	 * Searches only the data manager's BAS list for virtual snapshots, matching by uid.
	 */
	public BAS getOwnBASForVirtualSnapshot() {
		ArrayList arrayList = device.dataManager
				.getEIObjects(DataManager.BASs_FOR_VIRTUAL_SNAPSHOTs);
		BAS temp;
		for (int i = 0; i < arrayList.size(); i++) {
			temp = (BAS) arrayList.get(i);
			if (temp.getBASUid() == getBASUid()) {
				return temp;
			}
		}
		return null;
	}

	/**
	 * Within the BAS list for virtual volumes, returns the first entry whose uid matches either
	 * this BAT's BAS or the BAS of this BAT's virtual volume.
	 */
	public BAS getOwnBASForVirtualVol() {
		ArrayList arrayList = device.dataManager
				.getEIObjects(DataManager.BASs_FOR_VIRTUAL_VOLs);
		BAS temp;
		for (int i = 0; i < arrayList.size(); i++) {
			temp = (BAS) arrayList.get(i);
			if (temp.getBASUid() == getBASUid()) {
				return temp;
			}
			if (temp.getBASUid() == getOwnVirtualVol().getOwnBAS().getBASUid()) {
				return temp;
			}
		}
		return null;
	}
	/**
	 * Uses the cached link when set; otherwise it asks the device for the BAT named by the owning
	 * BAS's AffLogicalMediaId.
	 */
	public BAT getOwnVirtualVol() {
		if(ownVV == null)
		    return device.getBATObject(getOwnBAS().getAffLogicalMediaId());
		return ownVV;
	}
	
	/**
	 * Active means the owning BAS currently names this BAT as active. Any exception during the
	 * lookup, for example a missing BAS, is reported as inactive.
	 */
	public boolean isActive() {
         try{
        	 return getOwnBAS().getCurrentlyActiveBATUid() == getBATUid();
         }catch(Exception e){
               return false;
         }
	    
	}
	/**
	 * Variant that searches a caller-supplied BAS list instead of going through the device.
	 */
	public boolean isActive(ArrayList basList) {
		for(int i=0; i<basList.size(); i++){
			BAS bas = (BAS)basList.get(i);
			if(bas.getBASUid() == getBASUid() && bas.getCurrentlyActiveBATUid() == getBATUid()){
				return true;
			}
		}
		return false;


	}

	/**
	 * True only when both the activation time and the creation time are positive.
	 */
	public boolean isValidActive(){
		if(getActActualTime()>0 && getCreateTime()>0){
			return true;
		}
		return false;
	}
	
	/**
	 * Logs the BAT through toString, which itself performs several lookups, before asking the
	 * device to delete it.
	 */
	public void delMe() throws AgentException,EIException {
		System.err.println("Del BAT: "+this);
		device.deleteBAT(this);
	}
	
	/**
	 * Compares only getBATUid, so any two BAT objects with the same uid are equal.
	 */
	public boolean equals(Object obj){
		if(obj instanceof BAT){			
			if(getBATUid() == ((BAT)obj).getBATUid())
				return true;
		}
		return false;
	}

	// --------------BAT Mapping
	// functions---------------------------------------------------
	/** 获取当前BAT的映射关系，注意，FilterTable必须进初始化过的 */
	public boolean isMapped() {		
		// Any LUN filter whose snapshot logical volume id equals this uid counts as a mapping.
		ArrayList arrayList = device.dataManager.getEIObjects(DataManager.LUN_FILTER);
		for (int i = 0; i < arrayList.size(); i++) {
			if (((filterObject) arrayList.get(i)).getSnapshotLVolId() == getBATUid()){
				return true;
			}
		}
		return false;
	}
	/**
	 * Collects every matching LUN filter, giving one entry per host LUN that maps this BAT; the
	 * list is empty when it is unmapped.
	 */
	public ArrayList getMapInfo(){
		ArrayList arrayList = new ArrayList();
		ArrayList erlist = device.dataManager.getEIObjects(DataManager.LUN_FILTER);
		for (int i = 0; i < erlist.size(); i++) {
			filterObject filter = (filterObject) erlist.get(i);
			if (filter.getSnapshotLVolId() == getBATUid()){
				arrayList.add(filter);
			}
		}
		return arrayList;
	}
	
	/**
	 * Non-virtual volumes are never reported as assigned remotely; otherwise the device decides.
	 */
	public boolean isVVAssignedRemote(){
		if(!isVirtualVolume()){
			return false;
		}
		return device.isVVAssignedRemote(getBATUid());
	}
	
	/** 不使用安全策略，取消本BAT以下的所有的映射关系 */
	public void setAllUnmap() {
		ArrayList arr = device.dataManager.getEIObjects(DataManager.LUN_FILTER);
		for (int i = 0; i < arr.size(); i++) {
			filterObject filter = (filterObject) arr.get(i);
			if (filter.getSnapshotLVolId() == getBATUid()){
				// Each host LUN is deleted separately and failures are ignored, so one failed
				// deletion does not stop the others.
				try {
					device.deleteHostLun(filter.getChannelNum(), filter.getScsiID(), filter.getLunNum());
				} catch (Exception e) {
					
				}
			}
		}
	}
	
	/**
	 * An AffLogicalMediaId of 0 on the owning BAS marks a volume; a missing BAS gives false.
	 */
	public boolean isVirtualVolumeByBASMediaId() {
		BAS bas = getOwnBAS();
		if(bas!=null){
			if (bas.getAffLogicalMediaId() == 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Tri-state caches: -1 not yet computed, 0 false, 1 true. Only initAttribute sets them; until
	 * then each query recomputes.
	 */
	private int isVirtualVolume = -1;
	private int isVirtualSnapshot = -1;
	
	/**
	 * Computing the answer here does not store it, so the cache stays -1 until initAttribute runs.
	 */
	public boolean isVirtualVolume() {
		if (isVirtualVolume == -1){
			return chkVirtualVolume();
		}else{
			return isVirtualVolume == 1;
		}
	}

	/**
	 * A BAT counts as a virtual volume when it is active or has been activated, has been created,
	 * and has a non-empty virtual volume attribute. Failing the attribute test, it still counts if
	 * its BAS exists with AffLogicalMediaId 0 and a non-empty virtual volume attribute.
	 */
	public boolean chkVirtualVolume(){
		if(!((isActive()) || (getActActualTime()>0)) || getCreateTime()<=0 || (getVirtualVolumeAttribute()== null || getVirtualVolumeAttribute().length() == 0)){
			if(!((isActive()) || (getActActualTime()>0)) || getCreateTime()<=0 || getOwnBAS()== null ||
					getOwnBAS().getAffLogicalMediaId() != 0 || getOwnBAS().getVirtualVolumeAttribute()== null || getOwnBAS().getVirtualVolumeAttribute().length() == 0)
			return false;
		}
		
		return true;
	}
	
	/**
	 * True when the owning BAS is a volume BAS (AffLogicalMediaId 0) that also carries a non-empty
	 * create-SAS attribute.
	 */
	public boolean isBATForVVCreateSAS(){
		BAS bas = getOwnBAS();
		if(bas!=null){
			if (bas.getAffLogicalMediaId() == 0 && bas.getVVForCreateSASAttribute()!= null && bas.getVVForCreateSASAttribute().length() != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Decides activity from the supplied BAS list and has no BAS-attribute fallback, so it can
	 * return false where chkVirtualVolume returns true.
	 */
	public boolean isVirtualVolume(ArrayList basList) {		
		if(!isActive(basList) && (getActActualTime()<=0) || getCreateTime()<=0 || (getVirtualVolumeAttribute()== null || getVirtualVolumeAttribute().length() == 0)){
			return false;
		}
		return true;		
	}

	/**
	 * The only criterion is a non-empty async-pair attribute on this BAT.
	 */
	public boolean isBATForAsync(){
		if(getVolPairAsyncAttribute()==null||getVolPairAsyncAttribute().length()== 0){
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the cached flag when initAttribute has set it, otherwise evaluates
	 * chkVirtualSnapshot without caching.
	 */
	public boolean isVirtualSnapshot() {
		if (isVirtualSnapshot == -1){
			return chkVirtualSnapshot();
		}else{
			return isVirtualSnapshot == 1;
		}
	}
	/**
	 * A BAT counts as a virtual snapshot when it is active or activated, created, and its BAS is a
	 * snapshot or async-pair BAS. A BAT whose BAS id is named as the async source of any pair is
	 * excluded.
	 */
	public boolean chkVirtualSnapshot(){
		ArrayList volPairs  = new ArrayList(device.dataManager.getEIObjects(DataManager.SMPs));
		SMP tmpPair = null;
		boolean isSrcInPairAsync  = false;
		for(Iterator iter = volPairs.iterator();iter.hasNext();){
			tmpPair = (SMP)iter.next();
			// Compares against the hex BAS id string, so the pair attribute must hold the same
			// upper-case 16-digit form.
			if(tmpPair.getSourceBASForAsyncAttribute().equals(this.getBASIdString())){
				isSrcInPairAsync = true;
				break;
			}
		}
		
		if ((isActive()||(getActActualTime()>0)) && getCreateTime()>0 && device!= null ){
			BAS bas = getOwnBAS();
			if(bas != null && (bas.isBASForVirtualSnapshot() || bas.isBASForVolPairAsync()) && !isSrcInPairAsync){
				return true;
			}
		}
		
		return false;
	}

	
	/**
	 * Printing a BAT runs the role checks and getBelongSAS, which scan the data manager lists, so
	 * the text reflects current relationships rather than cached ones.
	 */
	public String toString() {
		return "BAT: " + getBATIdString() + ", code " + hashCode() + "(SAS: "
				+ getSASIdString() + ", BAS: " + getBASIdString() + ", isVV: "
				+ isVirtualVolume() + ", isVirtualSI: " + isVirtualSnapshot()
				+ ", isBATForVVCreateSAS: " + isBATForVVCreateSAS()
				+ ", isBATForAsync: " + isBATForAsync()
				+ ", OpStatus: " + getOperationStatusMap()
				+ ", size: " + getSize()
				+ ", Act: " + (isActive() || getActActualTime() > 0)
				+ ", belongSASObj: " + getBelongSAS()
				+ ((isVirtualVolume() && getBelongBATForCreateSAS() != null) ? ", belongBAT: "
						+ getBelongBATForCreateSAS().getBATIdString()
						: "") + ")";
	}

	/**
	 * Updates only the local cache; nothing is written to the device.
	 */
	public void setGroupLableWhatEver(String groupLable) {
		this.groupLabel = groupLable;
	}

	/**
	 * Writes through setAttribute, which reloads all attributes, then forces the cache to the
	 * requested value; does nothing while an operation is in progress.
	 */
	public void setVirtualVolumeAttributeWhatEver(String virtualVolumeAttribute) throws AgentException, EIException {
		if (!isOpInProgress()){
			setAttribute(dataServiceCode.virtualObjAttribute[6], virtualVolumeAttribute);
			this.virtualVolumeAttribute  = virtualVolumeAttribute;
		}
	}

	/**
	 * True when any pair's source SMS refers to this uid; unlike isSrcVolumeOfVirtualPair it
	 * checks every pair and does not test the SMS for null.
	 */
	public boolean isSrcVolumeOfVP(){
		ArrayList list = new ArrayList(device.dataManager.getEIObjects(DataManager.SMPs));
		for(int i=0;i<list.size();i++){
			SMP smp = (SMP)list.get(i);
			SMS sms = smp.getSrcSMS();
			if(sms.getAffLogicalMediaId() == getBATUid()){
				return true;
			}
		}
		return false;
	}
	/**
	 * 是否为虚拟卷对的源端
	 * 
	 * @return
	 */
	public boolean isSrcVolumeOfVirtualPair() {
		// Only pairs reporting isVirtualSMP are considered, and a missing source SMS is skipped.
		ArrayList smpList  = new ArrayList(device.dataManager.getEIObjects(DataManager.SMPs));
		for(Iterator iter = smpList.iterator();iter.hasNext();){
			SMP tempSMP = (SMP)iter.next();
			if(tempSMP.isVirtualSMP()){
				SMS src = tempSMP.getSrcSMS();
				if(src!=null&&src.getAffLogicalMediaId() == getBATUid()){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * 是否为SMP的目标端
	 * @return
	 */
	public boolean isTargetVolumeOfVP(){
		// Scans a copy of the pair list and skips pairs without a destination SMS.
		Iterator iter = new ArrayList(device.dataManager.getEIObjects(DataManager.SMPs)).iterator();
		while(iter.hasNext()){
		    SMP smp  = (SMP)iter.next();
			SMS sms = smp.getDestSMS();
			if(sms!= null && sms.getAffLogicalMediaId() == getBATUid()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Collects the SMSs whose logical media id is this uid; the contains check drops duplicates.
	 */
	public ArrayList getBelongSMSs(){
		ArrayList arr = new ArrayList();
		ArrayList list = null;
		SMS sms;
		if((list = new ArrayList(device.dataManager.getEIObjects(DataManager.SMSs)))!=null&&list.size()!=0)
			for(int i=0;i<list.size();i++){
				sms = (SMS)list.get(i);
				if(sms.getAffLogicalMediaId() == getBATUid()&&!arr.contains(sms)){
					arr.add(sms);
				}
			}
		return arr;
	}
	
	/**
	 * Same as getBelongSMSs but empty for anything that is not a virtual volume.
	 */
	public ArrayList getBelongSMSsForVV(){
		ArrayList arr = new ArrayList();
		if(!isVirtualVolume()) return arr;
		ArrayList list = null;
		SMS sms;
		if((list = new ArrayList(device.dataManager.getEIObjects(DataManager.SMSs)))!=null&&list.size()!=0)
			for(int i=0;i<list.size();i++){
				sms = (SMS)list.get(i);
				if(sms.getAffLogicalMediaId() == getBATUid()&&!arr.contains(sms)){
					arr.add(sms);
				}
			}
		return arr;
	}
	
	/**
	 * Collects the BASs hanging off this BAT, i.e. those whose AffLogicalMediaId is this uid,
	 * without duplicates.
	 */
	public ArrayList getBelongBASs(){
		ArrayList arr = new ArrayList();
		ArrayList list = null;
		BAS bas;
		if((list = new ArrayList(device.dataManager.getEIObjects(DataManager.BASs)))!=null&&list.size()!=0)
			for(int i=0;i<list.size();i++){
				bas = (BAS)list.get(i);
				if(bas.getAffLogicalMediaId() == getBATUid()&&!arr.contains(bas)){
					arr.add(bas);
				}
			}
		return arr;
	}
	
	/**
	 * Same as getBelongBASs but empty unless this is a virtual volume.
	 */
	public ArrayList getBelongBASsForVV(){
		ArrayList arr = new ArrayList();
		if(!isVirtualVolume()) return arr;
		ArrayList list = null;
		BAS bas;
		if((list = new ArrayList(device.dataManager.getEIObjects(DataManager.BASs)))!=null&&list.size()!=0)
			for(int i=0;i<list.size();i++){
				bas = (BAS)list.get(i);
				if(bas.getAffLogicalMediaId() == getBATUid()&&!arr.contains(bas)){
					arr.add(bas);
				}
			}
		return arr;
	}
	
	/**
	 * First BAS under this virtual volume flagged as the async take-SI BAS; null when none or when
	 * this is not a virtual volume.
	 */
	public BAS getBelongBASForAsyncTakeSI(){
		if(!isVirtualVolume()) return null;
		ArrayList list = new ArrayList(device.dataManager.getEIObjects(DataManager.BASs));
		BAS temp;
		for(int i=0;i<list.size();i++){
			temp = (BAS)list.get(i);
			if(temp.getAffLogicalMediaId() == getBATUid()&&temp.isBASForAsyncTakeSI()){
				return temp;
			}
		}
		return null;
	}
	
	/**
	 * Returns the hex id of the first virtual volume whose snapshot list contains this uid, or "0"
	 * when none does.
	 */
	public String getOwnVirtualVolumeUID(){
		ArrayList list = new ArrayList(device.dataManager.getEIObjects(DataManager.VIRTUAL_VOLs));
		BAT vv;
		for(int i=0;i<list.size();i++){
			vv = (BAT)list.get(i);
			for(int j=0;j<vv.getBelongVirtualSnapshot().size();j++){
			    if(((BAT)vv.getBelongVirtualSnapshot().get(j)).getBATUid() ==this.getBATUid()){
					return vv.getBATIdString();
			     }
			}
		}
		return "0";
	}
	
	/**
	 * Only BASs under this virtual volume that are flagged for virtual snapshots; empty when this
	 * is not a virtual volume.
	 */
	public ArrayList getBelongBASForVirtualSnapshot(){
		ArrayList arr = new ArrayList();
		if(!isVirtualVolume()) return arr;
		ArrayList list = null;
		BAS bas;
		if(((list = new ArrayList(device.dataManager.getEIObjects(DataManager.BASs)))!=null)&&list.size()!=0){
			for(int i=0;i<list.size();i++){
				bas = (BAS)list.get(i);
				if(bas.isBASForVirtualSnapshot() && bas.getAffLogicalMediaId() == getBATUid()&&!arr.contains(bas)){
					arr.add(bas);
				}
			}
		}
		return arr;
	}
	
	/**
	 * Collects the BATs whose owning BAS points at this uid, skipping BATs with no BAS.
	 */
	public ArrayList getBelongBATs(){
		ArrayList arr = new ArrayList();
		ArrayList list = null;
		BAT bat;
		if((list = new ArrayList(device.dataManager.getEIObjects(DataManager.BATs)))!=null&&list.size()!=0)
			for(int i=0;i<list.size();i++){
				bat = (BAT)list.get(i);
				BAS bas = null;
				if((bas = bat.getOwnBAS())!=null&&bas.getAffLogicalMediaId() == getBATUid()&&!arr.contains(bat)){
					arr.add(bat);
				}
			}
		return arr;
	}
	
	/**
	 * Same as getBelongBATs, gated on this being a virtual volume.
	 */
	public ArrayList getBelongBATsForVV(){
		ArrayList arr = new ArrayList();
		if(!isVirtualVolume()) return arr;
		ArrayList list = null;
		BAT bat;
		if((list = new ArrayList(device.dataManager.getEIObjects(DataManager.BATs)))!=null&&list.size()!=0)
			for(int i=0;i<list.size();i++){
				bat = (BAT)list.get(i);
				BAS bas = null;
				if((bas = bat.getOwnBAS())!=null&&bas.getAffLogicalMediaId() == getBATUid()&&!arr.contains(bat)){
					arr.add(bat);
				}
			}
		return arr;
	}
	
	/**
	 * Same selection as getBelongSMSs without the virtual volume check.
	 */
	public ArrayList getSMSList(){
		ArrayList arr = new ArrayList();
		SMS sms;
		ArrayList smss = null;
		if((smss = new ArrayList(device.dataManager.getEIObjects(DataManager.SMSs)))!=null&&smss.size()!=0)
			for(int i=0;i<smss.size();i++){
				sms = (SMS)smss.get(i);
				if(sms.getAffLogicalMediaId() == getBATUid()&&!arr.contains(sms)){
					arr.add(sms);
				}
			}
		return arr;
	}
	
	/**
	 * Always a list; empty when this is not a virtual volume.
	 */
	public ArrayList getBelongVirtualSnapshot(){
		if(!isVirtualVolume()) return new ArrayList();
		return device.getVirtualSnapshotsByVVUid(getBATUid());
	}
	
	/**
	 * Counts this volume's snapshots that are active now or have been activated before.
	 */
	public int getActivedBATCount(){
		int count = 0;
		ArrayList belongVSList = getBelongVirtualSnapshot();
		BAT siBAT = null;
		for(int i=0;i<belongVSList.size();i++){
			siBAT = (BAT)belongVSList.get(i);
			if(siBAT.isActive()||(siBAT.getActActualTime()>0)){
				count++;
			}
		}
		return count;
	}
	
	/**
	 * A pair is added when its source SMS refers to this uid, or when its destination does and the
	 * pair is not already listed.
	 */
	public ArrayList getVolPairs(){
		ArrayList arr = new ArrayList();
		ArrayList list = new ArrayList(device.dataManager.getEIObjects(DataManager.SMPs));
		for(int i=0;i<list.size();i++){
			SMP vp = (SMP)list.get(i);
			SMS sms = vp.getSrcSMS();
			if((sms!=null&&sms.getAffLogicalMediaId() == getBATUid())||((sms = vp.getDestSMS())!=null&&sms.getAffLogicalMediaId() == getBATUid()&&!arr.contains(vp))){
				arr.add(vp);
			}
		}
		return arr;
	}
	/**
	 * VV的回滚或覆制中的判定标准
	 * 是否是sms的目标端，并且源端的BAT属于本VV，那个显然在回滚
	 * @return
	 */
	public boolean vvRollbackInProgress(){
		SMS destSMS = null;
		SMS srcSMS = null;
		boolean flag =false;
		SMP _vp =null;
		ArrayList list = new ArrayList(device.dataManager.getEIObjects(DataManager.SMPs));
		
		// For a virtual volume, a rollback is a pair whose destination is this volume and whose
		// source is a BAT under this volume's BAS tree. It is in progress only while that pair is
		// split, a volume copy and syncing.
		if(isVirtualVolume()){
			// Leaving with break keeps _vp on the matching pair; every other pass nulls it, so
			// after the loop _vp is null unless a match was found.
			for(Iterator iter = list.iterator();iter.hasNext();){
				 _vp = (SMP)iter.next();
				 destSMS = _vp.destinationSMS;
				 srcSMS = _vp.sourceSMS;
				if(destSMS!= null && destSMS.getAffLogicalMediaId() == getBATUid()){
					if(srcSMS!= null){
						BAT bat = device.getBATObject(srcSMS.getAffLogicalMediaId());
						if(bat != null && bat.getOwnBAS().getAffLogicalMediaId() == getBATUid()){
							break;
						}
					}
				}
				_vp = null;
			}
			// no matching pair: the sync percentage is left as it is
			if(_vp == null){
				return flag;
			}
			// Records the pair's sync percentage when copying and resets it to 0 otherwise, so
			// getSyncPercentage reflects the last call.
			if(_vp!= null && _vp.isVolSplit() && _vp.isVolumeCopy() && _vp.syncIsInProgress()){
				flag = true;
				setSyncPercentage(_vp.getSyncCompletePercentage());
			}else{
				flag = false;
				setSyncPercentage(0);
			}
		}else if(isVirtualSnapshot()){
			// For a snapshot, a rollback is a pair whose source is this BAT and that reports
			// isRollBack. The same split, copy and sync test applies, and the percentage is not
			// updated.
			for(Iterator iter = list.iterator();iter.hasNext();){
				 _vp = (SMP)iter.next();
				 srcSMS = _vp.getSrcSMS();
				if(srcSMS!= null && srcSMS.getAffLogicalMediaId() == getBATUid()){
					if(_vp.isRollBack()){
						break;
					}
				}
				_vp = null;
			}
			if(_vp!= null && _vp.isVolSplit() && _vp.isVolumeCopy() && _vp.syncIsInProgress()){
				flag = true;
			}
		}
		
		return flag;
	}
	
	/**
	 * Starts from 1 (allow). Some branches return as soon as a check fails; others only overwrite
	 * code and keep checking, so a later result can replace an earlier one.
	 */
	public int getCodeOfCanDoOp(int op){
		int code = 1;
		// Snapshot deletion is blocked first by mapping, then by a rollback on its virtual volume,
		// then by any remaining pair.
		if (op == OP_DELETE_VIRTUAL_SNAPSHOT) {
			if (isMapped()) {
				code = CODE_MAPPED;
			} else if (getOwnVirtualVol().vvRollbackInProgress()) {
				code = CODE_ROLLBACK_IN_PROGRESS;
			} else if (getVolPairs().size() > 0) {			
				code = STATUS_VOL_PAIR_NEED_DEL;
			}
		} else if (op == OP_DELETE_VIRTUAL_VOL) {		
			
			// Volume deletion checks run in order: remote assignment of the volume or its logical
			// drive, mapping, rollback, activated snapshots, source of a virtual pair, then mapped
			// snapshots.
			if(device.isVVAssignedRemote(this.getBATUid()) || device.isLDAssignedRemote(this.getLdLvId(),this.getPartitionTag())){
				return CODE_VV_ASSIGNED_REMOTE;
			}
			
			if (isMapped()) {				
				return CODE_MAPPED;
			} else if (vvRollbackInProgress()) {
				return CODE_ROLLBACK_IN_PROGRESS;
			} else if (getBelongVirtualSnapshot().size() != 0) {
				// Snapshots whose BAS serves an async pair are not counted, so only ordinary
				// activated snapshots block deletion.
				int count = 0;
				BAT bat = null;
				for(Iterator iter = getBelongVirtualSnapshot().iterator();iter.hasNext();){					
					bat = (BAT)iter.next();
					if ((bat.getOwnBAS().isBASForVolPairAsync()))
						continue;
					if ((bat.isActive()) || (bat.getActActualTime() != 0)) {
						count++;
					}
				}

				if(count>0){
					return CODE_HAS_ACTIVATED_BAT_MEMBER;
				}
			}
			if(isSrcVolumeOfVirtualPair()){
				return CODE_SRC_VOL_OF_VIRTUAL_PAIR;
			}
			
			// Asks each snapshot whether it could itself be deleted and reports CODE_MAPPED if one
			// is mapped. When the last snapshot has been activated, the loop stops before checking
			// it.
			for (int i = 0; i < getBelongVirtualSnapshot()
					.size(); i++) {
				BAT snapshot = (BAT) getBelongVirtualSnapshot()
						.get(i);
				int lastIndex = -1;
				if (i == getBelongVirtualSnapshot()
						.size() - 1)
					if (snapshot.getActActualTime() != 0)
						break;
						
				if (snapshot.getCodeOfCanDoOp(OP_DELETE_VIRTUAL_SNAPSHOT) == CODE_MAPPED) {
					code = CODE_MAPPED;
					break;
				}
			}		
		} else if (op == OP_VV_ROLLBACK) {
			// For a rollback, a mapped target volume blocks at once.
			BAT vVol = null;
			if ((vVol = this.getOwnVirtualVol()) != null) {
				if (vVol.isMapped()) {
					return CODE_ROLLBACK_TARGET_MAPPED;
				}
			}

			// A mapped BAT later in the same BAS sets code 8, but the checks below can still
			// return or overwrite a different code.
			ArrayList bats = device.getBATObjectsByBASUid(this
					.getBASUid());
			for (int i = 0; i < bats.size(); i++) {
				BAT temp = (BAT) bats.get(i);
				if (temp.getIndexOfBAT() > this.getIndexOfBAT() && temp.isMapped()) {
					code = CODE_ROLLBACK_BATS_UNMAP;
					break;
				}
			}

			SMS vvSMS = null;
			// vVol is dereferenced here only when getOwnVirtualVol returned a volume above.
			if (vVol != null && (vvSMS = device.getSMSByBATUid(vVol.getBATUid())) != null) {
				if (vvSMS.isSrcSMS())
					return CODE_ROLLBACK_BAS_SRC_SMS;
				else if (vvSMS.isDestSMS())
					return CODE_ROLLBACK_BAS_TARGET_SMS;
			}

			// A snapshot whose volume is assigned remotely gets the same code as a volume that is
			// a pair destination.
			BAT bat = null;
			if(this.isVirtualSnapshot()&&(bat = this.getOwnVirtualVol())!=null){
				if(device.isVVAssignedRemote(bat.getBATUid())){
					return CODE_ROLLBACK_BAS_TARGET_SMS;
				}
			}
			
			if (vVol != null && vVol.vvRollbackInProgress()) {
				return CODE_ROLLBACK_IN_PROGRESS;
			}

			ArrayList pairs = new ArrayList();
			ArrayList pairArray = new ArrayList(device.dataManager.getEIObjects(DataManager.SMPs));
			SMS sms = device.getSMSByBATUid(getBATUid());
			for(int i=0;i<pairArray.size();i++){
				SMP vp = (SMP)pairArray.get(i);	
				if(sms != null && vp.getSrcSMSUid()==sms.getSMSUid()){
					pairs.add(vp);
				}
			}	

			// Counts the pairs and source SMSs in this BAT's pool. The source-volume limit is
			// tested before the pair limit, so when both are reached the result is 25.
			int smpCount = 0;
			Iterator iter = pairArray.iterator();
			while(iter.hasNext()){
				SMP smp = (SMP)iter.next();
				if(smp.getSASUid() == getSASUid()){
					smpCount++;
				}
			}
			
			iter = new ArrayList(device.dataManager.getEIObjects(DataManager.SMSs)).iterator();
			int smsCount = 0;
			while(iter.hasNext()){
				sms = (SMS)iter.next();
				if(sms.isSrcSMS()&&sms.getSASUid() == getSASUid()){
					smsCount++;
				}
			}
			
			if(smsCount>=device.getMaxSourceVolumeInAPoolForReplication()){
				code = STATUS_REACHED_MAX_SRC_VOL_LIMIT_IN_A_POOL;
			}else if(smpCount>=device.getMaxConcurrentPairOfAPool()){
				code = STATUS_REACHED_MAX_PAIR_LIMIT_IN_A_POOL;
			}
		} else if (op == OP_VV_MAP) {
			// Only virtual volumes are checked for mapping; any other BAT gets 1.
			code = 1;
			if(this.isVirtualVolume()){
				if (device.isBATMapped(this.getBATUid()))
					return CODE_MAPPED;

				SMS targetSMS = device.getSMSByBATUid(this.getBATUid());
				if (targetSMS != null && targetSMS.canDoOp(OP_TYPE_CREATE) == CODE_REACH_MAX_BAT_CNT) {
					return CODE_VIRTUAL_VOL_DEST_SMS_NOT_SPLIT;
				}

				if (device.isVVAssignedRemote(getBATUid())) {
					return CODE_VIRTUAL_VOL_ASSIGN_REMOTE;
				}
			}
		} else if (op == OP_VV_TAKE_SI) {
			// Taking a snapshot is checked against, in order, rollback, a failed pool logical
			// drive, the BAS's active-BAT limit and the pool-wide snapshot limit.
			if (vvRollbackInProgress()) {
				return CODE_ROLLBACK_IN_PROGRESS;
			}
			SAS sas = device.getSASObject(getSASUid());
			if (sas.isLDLVFail()) {
				return CODE_POOL_LDLV_FATAL_FAIL;
			}
			// The limit comes from the owning BAS and is compared with getActivedBATCount, which
			// counts active or previously activated snapshots.
			int limit = getOwnBAS().getGlobalMaxActBATCount();
			if (getActivedBATCount() >= limit) {
				return CODE_REACH_MAX_BAT_CNT;
			}
		
			if(sas.getBelongBASforVirtualSnapshot().size()>=device.getMaxSnapshotImagesInAPool()){
				return CODE_REACHED_MAX_BAT_CNT_IN_A_POOL;
			}
			
		}

		return code;
	}
	
	/**
	 * Reports the owning BAS's tiered-migration flag; false when no BAS is found.
	 */
	public boolean isDataTieredMigrationInProgress() {
		BAS bas = getOwnBAS();
		if(bas != null && bas.isVVDataTieredMigrating())
			return true;
		else
			return false;
	}
	
	public int getMigrationScheduleCalendarTime() throws AgentException ,EIException{
		return getMigrationScheduleTime(0);
	}
	
	public int getMigrationScheduleDurationTime() throws AgentException,EIException{
		return getMigrationScheduleTime(1);
	}
	
	public int getMigrationSchedulePeriodTime() throws AgentException,EIException{
		return getMigrationScheduleTime(2);
	}
	
	private String migrationScheduleTime = "";
	private String migrationScheduleAttribute = "";
	
	/**
	 * The attribute key is the tiering key plus "." plus this BAT's hex id. The value must split
	 * on "/" into exactly three parts, otherwise 0. Each part loses its first and last character
	 * before parsing, and a part that is not a number after that makes parseInt throw.
	 */
	private int getMigrationScheduleTime(int index) throws AgentException ,EIException{
		String key = dataServiceCode.TieringAttribute.VV_MIGRATION_SCHEDULE_TIME.TieringAttribute() + "." + getBATIdString();
		migrationScheduleTime = device.getDataServiceAttribute(this, key);
		String[] times = migrationScheduleTime.split("/");
		
		if(times.length != 3) return 0;
		
		return Integer.parseInt(times[index].substring(1, times[index].length()-1));
	}
	
	/**
	 * With is true it writes "<id>:OnceImmediately" to the schedule attribute. Otherwise it writes
	 * "calendar/duration/period" to the time attribute, e.g. 10/20/30 gives "10/20/30". Returns
	 * false after a device failure and caches the time string only on success.
	 */
	public boolean setMigrationSchedule(boolean is,int calendarTime,int durationTime,int periodTime){
		String key = dataServiceCode.TieringAttribute.VV_MIGRATION_SCHEDULE_ATTRIBUTE.TieringAttribute() + "." + getBATIdString();
		String value = getBATIdString() + ":OnceImmediately";
		
		if(!is){
			key = dataServiceCode.TieringAttribute.VV_MIGRATION_SCHEDULE_TIME.TieringAttribute() + "." + getBATIdString();
			value = calendarTime+"/"+durationTime+"/"+periodTime;
		}
		
		try {
			setAttribute(key,value);
		} catch (AgentException e) {

			e.printStackTrace();
			return false;
		} catch (EIException e) {

			e.printStackTrace();
			return false;
		}	
		
		if(!is)
			migrationScheduleTime = value;
		
		return true;
	}
	
	/**
	 * Re-reads the schedule attribute on every call. A failed read or empty value means not
	 * paused; otherwise paused means the text contains ":SuppressImmediately".
	 */
	public boolean isTieredMigrationPaused(){
		try {
			migrationScheduleAttribute = device.getDataServiceAttribute(this, dataServiceCode.TieringAttribute.VV_MIGRATION_SCHEDULE_ATTRIBUTE.TieringAttribute() + "." + getBATIdString());
		} catch (Exception e) {
			migrationScheduleAttribute = "";
		}
		if(migrationScheduleAttribute == null || migrationScheduleAttribute.equals(""))
			return false;
		String value = migrationScheduleAttribute;
		return value.indexOf(":SuppressImmediately") != -1;
	}
	
	
	/**
	 * Copies into the existing map instead of replacing it, so maps returned earlier by
	 * getCapaDistriOverMes see the new values.
	 */
	public void setCapaDistriOverMes(HashMap<Long, Long> capaDistriOverMes) {
		this.CapaDistriOverMes.clear();
		this.CapaDistriOverMes.putAll(capaDistriOverMes);
	}

	/**
	 * 存放该BAT中各个MES占用的空间(MB),->Map<eonstordevice.mesinfo.getmediaextentuid,usage(MB)
	 */
	private HashMap<Long, Long> CapaDistriOverMes=new HashMap<Long, Long>();
	
	
	/**
	 * When empty, it is filled with every media extent of the owning SAS at 0.
	 * @return
	 */
	public HashMap<Long, Long> getCapaDistriOverMes() {
		if (CapaDistriOverMes.size() == 0) {
			for (SASMediaExtent sme : getOwnSAS().getBelongMediaExtent()) {
				CapaDistriOverMes.put(sme.getMediaExtentUid(), 0l);
			}
		}
		return CapaDistriOverMes;
	}
	
	/**
	 * The owning BAS's completion percentage while it reports tiered migration, otherwise 0.
	 */
	public int getTieredMigrationPercentage(){
		BAS bas = getOwnBAS();
		if(bas != null && bas.isVVDataTieredMigrating())
			return bas.getCompletePercentage();
		else
			return 0;
	}
	
	/**
	 * Statistics for BAT below.
	 * @category Statistics
	 * Type 1: VirVol_GenericPage; type 2: VirVol_MigrationPage.
	 */
	HashMap<Long, VirtualVolume_GetStatistics_OutputData> statGeneric = new HashMap<Long, VirtualVolume_GetStatistics_OutputData>();
	/**
	 * Entries are Object[3]: source media extent uid, destination media extent uid and the
	 * statistics record for moves between them.
	 */
	ArrayList statMigration = new ArrayList();
	
	/**
	 * Resets both statistics types on the device. Each local cache is cleared only when its own
	 * reset call succeeds, and failures are printed rather than thrown.
	 */
	public void resetStatistics(){
		if(!device.isSupportDataServStatistics())
			return;

    	try {
			device.setDataServObjectStatistics(this,1,false,
							true, false, true, true, true, 0, 0);
			statGeneric.clear();
		} catch (AgentException e) {
				e.printStackTrace();
		} catch (EIException e) {
				e.printStackTrace();
		}
    	
    	try {
			device.setDataServObjectStatistics(this,2,false,
							true, false, true, true, true, 0, 0);
			statMigration.clear();
		} catch (AgentException e) {
				e.printStackTrace();
		} catch (EIException e) {
				e.printStackTrace();
		}
	}
	
	/**
	 * Loads counters for every media extent of the owning SAS. The generic counters are kept per
	 * extent, and the migration counters per extent pair.
	 */
	public void refreshStatistics(){
		if(!device.isSupportDataServStatistics())
			return;
		
		ArrayList extList = getOwnSAS().getBelongMediaExtent();
		long[] extUidArr = new long[extList.size()];
		int idx = 0;
		for(Iterator iter = extList.iterator();iter.hasNext();){
			SASMediaExtent ext = (SASMediaExtent)iter.next();
			extUidArr[idx++] = ext.getMediaExtentUid();
		}
		
		try {
			// One try covers the whole loop, so a failure stops loading the remaining extents
			// while keeping those already stored.
			for(int i=0;i<extUidArr.length;i++){
				long extUid = extUidArr[i];
				VirtualVolume_GetStatistics_OutputData tmpRec = 
					device.getDataServObjectStatistics(this, 1,
								true, false, false, DataServiceStatistics.VirVol_GenericPage.getDataQualifiers(),
								extUid, 0);
				
				statGeneric.put(new Long(extUid), tmpRec);
			}
		} catch (AgentException e) {
					e.printStackTrace();
		} catch (EIException e) {
					e.printStackTrace();
		}

		// Each unordered pair is queried once with the earlier extent as source, e.g. extents A, B
		// and C give A-B, A-C and B-C. A failed pair is skipped and the rest continue.
		ArrayList allStatMigration = new ArrayList();
		for(int i=0;i<extUidArr.length-1;i++)
			for(int j=i+1;j<extUidArr.length;j++){
					long s = extUidArr[i];
					long d = extUidArr[j];
				
				try {
						VirtualVolume_GetStatistics_OutputData tmpRec = 
							device.getDataServObjectStatistics(this, 2,
										true, false, false, DataServiceStatistics.VirVol_MigrationPage.getDataQualifiers(),
										s, d);

						Object[] rec = new Object[3];
						rec[0] = new Long(s);
						rec[1] = new Long(d);
						rec[2] = tmpRec;
						allStatMigration.add(rec);
				} catch (AgentException e) {
							e.printStackTrace();
				} catch (EIException e) {
							e.printStackTrace();
				}
			}

		// The new list replaces the old one only after all pairs were tried, so readers never see
		// a half-built list.
		statMigration.clear();
		statMigration = allStatMigration;
	}
	
	/**
	 * Sums getPromotedSizeMBByTier(tier, t) for every pool tier number t lower than tier; with
	 * tiers {0,1,2} and tier 2 that is (2,0) plus (2,1).
	 */
	public long getPromotedSizeMBByTier(int tier){
		if(!device.isSupportDataServStatistics())
			return 0;
		if(!device.isStorageTieringSupport())
			return 0;

    	long promotedSize = 0;
    	int[] tiers = getOwnSAS().getTierIntValArray();
		for(int i=0;i<tiers.length;i++){
			if(tier > tiers[i])
				promotedSize += getPromotedSizeMBByTier(tier,tiers[i]);
		}
    	
		return promotedSize;
	}
	
	/**
	 * Returns 0 unless highTier is greater than lowTier and both tiers have media extents. Each
	 * pair of one extent from each tier is matched against the stored migration records.
	 */
	public long getPromotedSizeMBByTier(int highTier,int lowTier){
		if(!device.isSupportDataServStatistics())
			return 0;
		if(!device.isStorageTieringSupport())
			return 0;

		if(highTier <= lowTier) return 0;
		long size = 0;
		long promotedSize = 0;
		
		SAS sas = getOwnSAS();
		HashMap highTierGroup = sas.getTierMediaExtentGroupByTier(highTier);
		HashMap lowTierGroup = sas.getTierMediaExtentGroupByTier(lowTier);
		if(highTierGroup.size() == 0 || lowTierGroup.size() == 0) return promotedSize;
		
		ArrayList highTierList = new ArrayList(highTierGroup.keySet());
		ArrayList lowTierList = new ArrayList(lowTierGroup.keySet());
		for(int i=0;i<highTierList.size();i++)//Tier
			for(int j=0;j<lowTierList.size();j++){//Tier
				// Records from a high-tier extent to a low-tier extent add counter 7; records in
				// the reverse direction add counter 8. This is needed because refreshStatistics
				// stores each pair in one direction only.
				for(Iterator iter = statMigration.iterator();iter.hasNext();){
					Object[] rec = (Object[])iter.next();
					long s = ((Long)rec[0]).longValue();
					long d = ((Long)rec[1]).longValue();
					VirtualVolume_GetStatistics_OutputData val = (VirtualVolume_GetStatistics_OutputData)rec[2];
					if(s == ((Long)highTierList.get(i)).longValue()
							&&d == ((Long)lowTierList.get(j)).longValue()){
						size += val.getStatisticsLongValueByIndex(7);
					}else if(s == ((Long)lowTierList.get(j)).longValue()
							&&d == ((Long)highTierList.get(i)).longValue()){
						size += val.getStatisticsLongValueByIndex(8);
					}
				}
			}
		// The sum is in 512-byte units and becomes MB after dividing by 1024 twice: 4096 units
		// give 2.
		promotedSize = size*512/1024/1024;
		
		return promotedSize;
	}
	
	/**
	 * Sums getDemotedSizeMBByTier(tier, t) for every pool tier number t greater than tier.
	 */
	public long getDemotedSizeMBByTier(int tier){
		if(!device.isSupportDataServStatistics())
			return 0;
		if(!device.isStorageTieringSupport())
			return 0;

		long size = 0;
		int[] tiers = getOwnSAS().getTierIntValArray();
		for(int i=0;i<tiers.length;i++){
			if(tier < tiers[i])
				size += getDemotedSizeMBByTier(tier,tiers[i]);
		}
		return size;
	}
	
	/**
	 * Returns 0 unless highTier is less than lowTier, the reverse of the promoted test.
	 */
	public long getDemotedSizeMBByTier(int highTier,int lowTier){
		if(!device.isSupportDataServStatistics())
			return 0;
		if(!device.isStorageTieringSupport())
			return 0;

		if(highTier >= lowTier) return 0;
		long size = 0;
		long demotedSize = 0;
		
		SAS sas = getOwnSAS();
		// Here highTierGroup holds the extents of lowTier and lowTierGroup those of highTier. The
		// match below therefore adds counter 7 when the source is in highTier's group, the same
		// direction rule as the promoted method.
		HashMap highTierGroup = sas.getTierMediaExtentGroupByTier(lowTier);
		HashMap lowTierGroup = sas.getTierMediaExtentGroupByTier(highTier);
		if(highTierGroup.size() == 0 || lowTierGroup.size() == 0) return demotedSize;
		
		ArrayList highTierList = new ArrayList(highTierGroup.keySet());
		ArrayList lowTierList = new ArrayList(lowTierGroup.keySet());
		for(int i=0;i<highTierList.size();i++)//Tier
			for(int j=0;j<lowTierList.size();j++){//Tier
				for(Iterator iter = statMigration.iterator();iter.hasNext();){
					Object[] rec = (Object[])iter.next();
					long s = ((Long)rec[0]).longValue();
					long d = ((Long)rec[1]).longValue();
					VirtualVolume_GetStatistics_OutputData val = (VirtualVolume_GetStatistics_OutputData)rec[2];
					if(s == ((Long)lowTierList.get(j)).longValue()
							&&d == ((Long)highTierList.get(i)).longValue()){
						size += val.getStatisticsLongValueByIndex(7);
					}else if(s == ((Long)highTierList.get(i)).longValue()
							&&d == ((Long)lowTierList.get(j)).longValue()){
						size += val.getStatisticsLongValueByIndex(8);
					}
				}
			}
		demotedSize = size*512/1024/1024;

		return demotedSize;
	}
	
	/**
	 * Adds promotions into this tier from every higher-numbered tier and demotions into it from
	 * every lower-numbered one, each through the two-argument methods above.
	 */
	public long getMigrationInSizeMBByTier(int tier){
		if(!device.isSupportDataServStatistics())
			return 0;
		if(!device.isStorageTieringSupport())
			return 0;
		
		long inSize = 0;
		int[] tiers = getOwnSAS().getTierIntValArray();
		for(int i=0;i<tiers.length;i++){
			if(tier < tiers[i]){
				inSize += getPromotedSizeMBByTier(tiers[i], tier);
			}else if(tier > tiers[i])
				inSize += getDemotedSizeMBByTier(tiers[i], tier);
		}
		
		return inSize;
	}
	
	/**
	 * Adds counter 17 of every extent in the tier that has cached generic statistics, then
	 * converts 512-byte units to MB. It returns 0 until refreshStatistics has run.
	 */
	public long getReadSizeMBByTier(int tier){
		if(!device.isSupportDataServStatistics())
			return 0;
		
		long read = 0;
		HashMap group = getOwnSAS().getTierMediaExtentGroupByTier(tier);
		for(Iterator iter = group.keySet().iterator();iter.hasNext();){
			long extUid = ((Long)iter.next()).longValue();
			VirtualVolume_GetStatistics_OutputData val = statGeneric.get(new Long(extUid));
			if(val != null)
				read += val.getStatisticsLongValueByIndex(17);
		}
		
		read = read*512/1024/1024;
		return read;
	}
	
	/**
	 * Same pattern with counter 19.
	 */
	public long getWriteNewSizeMBByTier(int tier){
		if(!device.isSupportDataServStatistics())
			return 0;
		
		long writeNew = 0;
		HashMap group = getOwnSAS().getTierMediaExtentGroupByTier(tier);
		for(Iterator iter = group.keySet().iterator();iter.hasNext();){
			long extUid = ((Long)iter.next()).longValue();
			VirtualVolume_GetStatistics_OutputData val = statGeneric.get(new Long(extUid));
			if(val != null)
				writeNew += val.getStatisticsLongValueByIndex(19);
		}
		
		writeNew = writeNew*512/1024/1024;
		return writeNew;
	}
	
	/**
	 * Uses counter 18 minus counter 19 per extent, so it reports what remains after taking away
	 * the amount getWriteNewSizeMBByTier counts.
	 */
	public long getWriteUpdateSizeMBByTier(int tier){
		if(!device.isSupportDataServStatistics())
			return 0;
		
		long writeUpdate = 0;
		HashMap group = getOwnSAS().getTierMediaExtentGroupByTier(tier);
		for(Iterator iter = group.keySet().iterator();iter.hasNext();){
			long extUid = ((Long)iter.next()).longValue();
			VirtualVolume_GetStatistics_OutputData val = statGeneric.get(new Long(extUid));
			if(val != null){
				writeUpdate += (val.getStatisticsLongValueByIndex(18)
						- val.getStatisticsLongValueByIndex(19));
			}
		}
		
		writeUpdate = writeUpdate*512/1024/1024;
		return writeUpdate;
	}
	
	/**
	 * Attribute names added after "*" to the batched request in initAttribute on devices flagged
	 * with support383Q3FW.
	 */
	private static final String[] wellKnownAttrs = new String[] { 
		"BATName",
		"BATComment",
		"BATPruneGroup",
		"ExtAplSpc"
		};
}
