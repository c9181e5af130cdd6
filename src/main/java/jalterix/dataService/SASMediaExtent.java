/*
 * Wraps the raw bytes of one media extent record in a section allocation system and exposes its
 * fields as numbers, hex strings and state flags. The constructor hands the buffer to EIObject and
 * then calls mapping, which builds mountExtraInfor only when the record holds a nonzero
 * mount-status extra-info offset. Each operation and progress query first checks that offset,
 * because mountExtraInfor stays null without it. Size, tier and partition queries look up the
 * owning SAS, its virtual volumes or the device's logical drives and volumes through the shared
 * device.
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

import jalterix.dataService.dataServiceCode.TierMEListEntry;
import tool.Tool;

public class SASMediaExtent extends EIObject {
  /**
   * Stays null when getSASMEMSEIO() is 0, so any access must sit behind that check.
   */
  public MountStatusExtraInfor mountExtraInfor;

  /**
   * Compared with the value Tool.getBitValue takes from bits 0 to 3 of the mount completion
   * status.
   */
  public static final int MOUNT_NO_ERROR = 0;
  public static final int MOUNT_STATUS_CREATING = 1;
  public static final int MOUNT_STATUS_DELETING = 2;
  
  /**
   * Compared with getCurrentOp().
   */
  public final static int DELETING = 0x01;
  public final static int MIGRAING_DATA_OUT = 0x02;
  
  /**
   * Compared with getOpStatus().
   */
  public final static int OP_IN_PROGRESS = 0;
  public final static int OP_FAILED = 1;

  
  public SASMediaExtent (byte[] mediaExtendSegSource, Device _device) throws AgentException, EIException  {
    super(mediaExtendSegSource, 301, "dsSASMediaExtent.def", _device);
    mapping();
  }
  
  /**
   * Rebuilds the extra-info view from the bytes that start at the stored offset and run to the end
   * of source, and returns this for chaining.
   */
  public SASMediaExtent mapping() throws AgentException, EIException  {
    if (getSASMEMSEIO() != 0) {
      mountExtraInfor = new MountStatusExtraInfor(getSASMEMountStatusExtraInfor(), device);
    }
    return this;
  }
  
  public byte[] getSource() {
    return source;
  }

  public long getSASUid() {
    return getLongValue("SectionAllocationSystemUniqueID");
  }

  /**
   * Walks the eight ID bytes from index 7 down to 0, so the highest-index byte prints first, with
   * two hex digits per byte. For example, the byte 0x0A gives "0" and "a", which becomes "0A"
   * after uppercasing.
   */
  public String getSASIdString() {
    StringBuffer sb = new StringBuffer();
    byte[] SAS_ID = getByteValue("SectionAllocationSystemUniqueID");
    for (int i=7; i>=0; i--){
      sb.append(Integer.toHexString((SAS_ID[i] & 0xF0)>> 4));
      sb.append(Integer.toHexString((SAS_ID[i] & 0xF)));
    }
    return sb.toString().toUpperCase();
  }

  public long getMediaExtentUid () {
    return getLongValue("MediaExtentUniqueID");
  }

  public String getMediaExtendIdString() {
    StringBuffer sb = new StringBuffer();
    byte[] mediaExtendId = getByteValue("MediaExtentUniqueID");
    for (int i=7; i>=0; i--){
      sb.append(Integer.toHexString((mediaExtendId[i] & 0xF0)>> 4));
      sb.append(Integer.toHexString((mediaExtendId[i] & 0xF)));
    }
    return sb.toString().toUpperCase();    
  }
  
  /**
   * Holds only when bits 4 and 5 of the status flags are 0 and the completion status code is
   * MOUNT_STATUS_CREATING.
   */
  public boolean isCreating() {
    if (getCreateDeleteState() == 0 && getSASMEMSEIO() != 0 && Tool.getBitValue(mountExtraInfor.getMountCompletionStatus(), 0, 3) == MOUNT_STATUS_CREATING)
      return true;
    else
      return false;
  }

  /**
   * Unlike isCreating, this also needs the operation status to be OP_IN_PROGRESS.
   */
  public boolean isDeleting() {
    if (getCreateDeleteState() == 0 && getSASMEMSEIO() != 0 && Tool.getBitValue(mountExtraInfor.getMountCompletionStatus(), 0, 3) == MOUNT_STATUS_DELETING && getOpStatus()==OP_IN_PROGRESS)
      return true;
    else
      return false;
  }


  /**
   * The state test repeats one that both helpers already make, so the result is just isCreating()
   * or isDeleting().
   */
  public boolean isMigrating() {
    if (getCreateDeleteState() == 0 && (isCreating() || isDeleting()))
      return true;
    else
      return false;
  }

  /**
   * Returns "" when there is no extra info or the code is neither creating nor deleting. A
   * creating extent whose current op is MIGRAING_DATA_OUT is reported as "Migrating, " instead.
   */
  public String getOpString() {
    String op = "";
    if (getSASMEMSEIO() != 0)
      switch (Tool.getBitValue(mountExtraInfor.getMountCompletionStatus(), 0, 3))
      {
          case MOUNT_STATUS_CREATING:
            op = "Creating, ";
            if (getCurrentOp() == MIGRAING_DATA_OUT)
              op = "Migrating, ";
            break;
          case MOUNT_STATUS_DELETING:
            op = "Deleting, ";
            break;
      }
    return op;
  }
  
  /**
   * Reads the two-byte value at offset 0 of the check extra info and takes the field
   * Tool.getBitValue gives for bits 5 to 7.
   */
  public int getCurrentOp() {
    if (getSASMEMSEIO() != 0)
      return Tool.getBitValue(Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 0, 2), 5, 7);
    else
      return -1; // not in progress;
  }

  /**
   * Reads the two-byte value at offset 2 and takes bits 8 to 15. getCompletePercentage masks the
   * low byte of that same value.
   */
  public int getOpStatus() {
    if (getSASMEMSEIO() != 0)
      return Tool.getBitValue(Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 2, 4), 8, 15);
    else
      return -1; // not in progress;    
  }
  
  /**
   * The debug lines call the getters only for logging. The result needs a delete or migrate-out op
   * that is still in progress while the completion code says deleting.
   */
  public boolean isInProgress()
  {
    if (getSASMEMSEIO() != 0) {
      Tool.printDebugMsg("getCurrentOp() "+getCurrentOp());
      Tool.printDebugMsg("getOpStatus() "+getOpStatus());
      Tool.printDebugMsg("mountExtraInfor.getMountCompletionStatus() "+ mountExtraInfor.getMountCompletionStatus());
    return ((getCurrentOp() == DELETING || getCurrentOp() == MIGRAING_DATA_OUT) && getOpStatus() == OP_IN_PROGRESS && Tool.getBitValue(mountExtraInfor.getMountCompletionStatus(), 0, 3) == MOUNT_STATUS_DELETING);
    } else return false;
  }

  /**
   * This is the narrower form of isInProgress: it needs migrate-out only, and also a create/delete
   * state of 0.
   */
  public boolean isMETieredMigrationInProgress()
  {
    if (getSASMEMSEIO() != 0) {
      return getCreateDeleteState() == 0 && getCurrentOp() == MIGRAING_DATA_OUT && getOpStatus() == OP_IN_PROGRESS && Tool.getBitValue(mountExtraInfor.getMountCompletionStatus(), 0, 3) == MOUNT_STATUS_DELETING;
    } else return false;
  }

  public int getCompletePercentage() {
    if (getSASMEMSEIO() != 0)
      return Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 2, 4) & 0xff;
    else
      return 0;
        
  }
  
  public int getStatus () {
    return getIntValue("MediaExtentStatusFlags");
  }

  /**
   * A set bit 0 means off-line. For example, flags 0x11 give false and 0x10 give true.
   */
  public boolean isOnline () {
    return ((getStatus() & 1) != 1);
  }
  
  /**
   * A mount state of 0 covers both the unmounted and operation-in-progress cases, as
   * getMountStateString shows.
   */
  public boolean isUnMountedOrOpIsInProgress () {
    return (getMountState() == 0);
  }
  
  public String getStatusString() {
    String s="";

    if (isOnline())
      s += "On line";
    else
      s += "Off-line";
    
    return s;
  }

  /**
   * Takes bits 4 and 5 of the status flags, so 0x30 gives 3 and 0x10 gives 1. getCreateDeleteState
   * reads the very same bits.
   */
  public int getMountState() {
    return ((getStatus() & 0x30) >> 4);
  }
  
  public int getCreateDeleteState() {
    return ((getStatus() & 0x30) >> 4);
  }
  
  public String getMountStateString() {
    String s="";
    switch (getMountState()) {
      case 0:
        s = "Unmounted or Operation-in-progress.";
        break;
      case 1:
        s = "Mount succeeded.";
        break;
      case 2:
        s = "Mount failed.";
        break;
      case 3:
        s = "Mount succeeded but data mby be suspect.";
        break;
    }

    return s;
  }

  public int getMediaExtentIndexInSAS() {
    return getIntValue("MediaExtentIndexInSAS");
  }

  public int getSASMEMSEIO() {
    return getIntValue("MediaExtentMountStatusExtraInforOffset");
  }
   
  /**
   * Reads the two bytes found at the extra-info offset in source.
   */
  public int getSASMEMSEIL() {
    return Tool.getInt(source, getSASMEMSEIO(), 2);
  }

  /**
   * Converts a sector count to MB: multiplying by 512 happens before the 20-bit shift, so 2048
   * sectors give 1 and any remainder is dropped.
   */
  public long getLogicalOffsetOfBaseOfMediaExtent() {
    return getLongValue("LogicalOffsetOfBaseOfMediaExtent") * 512 >> 20; // in MB
  }
  
  public long getLogicalMediaID() {
    return getLongValue("LogicalMediaID");
  }
  
  public String getLogicalMediaIDString() {
    StringBuffer sb = new StringBuffer();
    byte[] LogicalMediaID = getByteValue("LogicalMediaID");
    for (int i=7; i>=0; i--){
      sb.append(Integer.toHexString((LogicalMediaID[i] & 0xF0)>> 4));
      sb.append(Integer.toHexString((LogicalMediaID[i] & 0xF)));
    }
    return sb.toString().toUpperCase();
  }

  /**
   * The partition tag is bytes 4 to 7 of the logical media ID, and getLdLvId is bytes 0 to 3.
   */
  public int getPartitionTag(){
    return Tool.getInt((getByteValue("LogicalMediaID")), 4, 4);
    
  }
  /**
   * Logical drives are searched before logical volumes, so a drive wins if both share the ID.
   * Returns -1 when neither list has a match.
   */
  public int getPartitionIndex(){

    ArrayList<LogicalDrive> ld = device.dataManager.getEIObjects(DataManager.LOGICAL_DRIVES);
    for(int i=0; i<ld.size(); i++){
      if(getLdLvId()==ld.get(i).getId()){
        return ld.get(i).partTag2partIdx(getPartitionTag());
      }
    }
    ArrayList<LogicalVolume> lv = device.dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES);
    for(int i=0; i<lv.size(); i++){
      if(getLdLvId()==lv.get(i).getId()){
        return lv.get(i).partTag2partIdx(getPartitionTag());
      }
    }
    return -1;
  }

  // 0 = logical drive partition, 1 = logical volume partition
  public int getPartitionType(){
      ArrayList<LogicalDrive> ld = device.dataManager.getEIObjects(DataManager.LOGICAL_DRIVES);
      for(int i=0; i<ld.size(); i++){
        if(getLdLvId()==ld.get(i).getId())
          return 0;
      }
      ArrayList<LogicalVolume> lv = device.dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES);
      for(int i=0; i<lv.size(); i++){
        if(getLdLvId()==lv.get(i).getId()){
          return 1;
        }
      }
      return -1;
    
  }
  public int getLdLvId(){
    return Tool.getInt((getByteValue("LogicalMediaID")), 0, 4);
  }
  
  public String getLdLvIdString() {
    return Integer.toHexString(getLdLvId()).toUpperCase();
  }

  public long getMediaExtendBaseOffset() {
    return getLongValue("MediaExtendBaseOffset") * 512 >> 20; // in MB
  }
  
  public long getMediaExtentSize () {
    long mesize =  getLongValue("MediaExtentSize") * 512 >> 20; // in MB
    return mesize;
  }
  
  /**
   * Multiplies the allocated section count by the owning SAS's section size, then divides by 1024
   * with truncation. getOwnSAS must not return null here.
   */
  public long getAllocSize() {
      long r = getDataAreaSectionsAlreadyAllocatedCount() * getOwnSAS().getDASsize() >> 10;
      return r;
  }
  
  /**
   * Clamps at 0 when the allocated amount exceeds the extent size.
   */
  public long getAvailableSize() {
    long r = getMediaExtentSize() - getAllocSize();
    return r<0 ? 0 : r;
  }

  /**
   * Adds this extent's entry from each virtual volume's capacity map, parsing it from text and
   * skipping volumes with no entry. The total is capped at the extent size.
   */
  public long getAllocSizeForVV() {
    long size = 0;
    for (BAT bat_i : (ArrayList<BAT>) getOwnSAS().getBelongVirtualVol()) {
      Object bigI = (Object) bat_i.getCapaDistriOverMes().get(getMediaExtentUid());
      if (bigI != null)
        size += Long.parseLong(bigI.toString());
    }
    
    if (size > getMediaExtentSize())
      size = getMediaExtentSize();
    
    return size;
  }
  
  /**
   * The contains check keeps each volume in the list only once.
   */
  public ArrayList getVVResidingIn() {
    ArrayList vvl = new ArrayList();
    
    for (BAT bat_i : (ArrayList<BAT>) getOwnSAS().getBelongVirtualVol()) {
      Object bigI = (Object) bat_i.getCapaDistriOverMes().get(getMediaExtentUid());
      if (bigI != null && !vvl.contains(bat_i))
        vvl.add(bat_i);
    }

    return vvl;
  }
  
  /**
   * Checks every virtual volume of the owning SAS, not only those that reside in this extent.
   */
  public boolean isVVTieredMigrationInProgress()
  {
    for (BAT bat_i : (ArrayList<BAT>) getOwnSAS().getBelongVirtualVol())
      if (bat_i.isDataTieredMigrationInProgress())
        return true;
    
    return false;
  }
  
  /**
   * Computes 2 to the power of (stored size minus 1), so a stored 4 gives 8. The int cast limits
   * the range.
   */
  public long getDASsize() {
    return (int) Math.pow ((double) 2, (double) (getDataAreaSectionSize() - 1));
  }
     
  /**
   * Unlike getDASsize, there is no minus one here: a stored 4 gives 16.
   */
  public long getInodeTableSize() {
    return (int) Math.pow((double) 2, (double) getInodeTableEntrySize());
  }
  
  public int getDataAreaSectionSize() {
    return getIntValue("DataAreaSectionSize");
  }

  public int getInodeTableEntrySize() {
    return getIntValue("InodeTableEntrySize");
  }

  public int getTotalNumberofInodesinMediaExtent () {
    return getIntValue("TotalNumberofInodesinMediaExtent");
  }

  public int getNumberOfInodesAlreadyAllocated() {
    return getIntValue("NumberOfInodesAlreadyAllocated");
  }

  public long getTotalNumberOfDataAreaSectionsInMediaExtent() {
    return getLongValue("TotalNumberOfDataAreaSectionsInMediaExtent");
  }

  public long getDataAreaSectionsAlreadyAllocatedCount() {
    return getLongValue("NumberOfDataAreaSectionsAlreadyAllocated");
  }
  
  /**
   * Copies from the extra-info offset to the end of source, and this is the input mapping gives to
   * MountStatusExtraInfor.
   */
  public byte[] getSASMEMountStatusExtraInfor() {
    return Tool.getByte(source, getSASMEMSEIO(), source.length - getSASMEMSEIO());
  }

  public void bringOnline() throws AgentException, EIException {
    device.setSAS_Online_Recover_ClearSuspectData(this, 6, 1, 0);
  }
  
  public SAS getOwnSAS() {
    return device.getSASObject(getSASUid());
  }
  
  public void delMe() throws AgentException, EIException {
    System.err.println("Del SASMediaExtent: " + this);
    device.deleteSASMediaExtent(this);
  }
  
  /**
   * Compares each unboxed Long with this extent's UID. Returns -1 when the SAS is missing or no
   * tier group lists this extent.
   */
  public int getTier() {
    SAS sas = getOwnSAS();
    
    if (sas != null)
      for (TierMEListEntry te_i : sas.getTierMediaExtentGroup())
        for (Long uid_j : te_i.getUidList())
          if (uid_j == this.getMediaExtentUid()) {
            return te_i.getTier();
          }
    return -1;
  }
  
  @Override
  public boolean equals (Object sasme) {
    if (sasme instanceof SASMediaExtent) {
      if (this.getMediaExtentUid() == ((SASMediaExtent) sasme).getMediaExtentUid())
        return true;
    }
    
    return false;
  }
  
  @Override
  public String toString() {
    // The status map part is added only when the offset is nonzero and both extra-info objects
    // exist, which keeps toString from throwing on an extent without extra info.
    return "SASMe: index " + getMediaExtentIndexInSAS() + " " + getMediaExtendIdString() + "(SAS: " + getSASIdString() +
      ", MediaID : " + getLogicalMediaIDString() + ", online: " + isOnline() + 
        (getSASMEMSEIO() != 0 && mountExtraInfor != null && mountExtraInfor.checkExtraInfor != null ? ", status map:" + Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 0, 4): "" ) + ")";
  }
}
