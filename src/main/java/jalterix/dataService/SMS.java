/*
 * Wraps one SMS record parsed from a device's raw data buffer by the EIObject base, and exposes
 * its identifiers, status flags, sizes and related pool, pair and block objects. The constructor
 * calls mapping, which stores the main identifiers in package-private fields and builds mount
 * extra information when its offset is nonzero. The getters read the record's attributes through
 * the base-class value readers rather than those cached fields. Related objects are found by
 * scanning the device's DataManager lists (SMPs, SASs, BATs, logical drives and volumes) and
 * matching unique IDs. canDoOp combines these lookups to check pool limits and pair state before
 * pair creation or mapping.
 */
package jalterix.dataService;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.DataManager;
import jalterix.data.EIObject;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;
import jalterix.data.RemoteMediaExtent;

import java.util.ArrayList;
import java.util.Iterator;

import tool.Tool;

//Split Mirror Set
public class SMS extends EIObject {

    /**
     * These fields are filled only by mapping; the getters of the same names never read them, so
     * they change only when mapping runs again.
     */
    String SASid = "";
    String SMSid = "";
    long SASFileUid;
    String logicalMediaId = "";
    long dataBlockSize;
    long totalDataBlock;
    int maxNumOfVLT;

    /**
     * Stays null when SMSMountStatusExtraInformationOffset is zero; getOpString and
     * getCompletePercentage dereference it and so need it set.
     */
    public MountStatusExtraInfor mountExtraInfor;
    
    /**
     * Attribute names for this object type; the trailing comma is legal in a Java array
     * initializer, so the array holds four entries.
     */
    private final static String[] wellKnownAttrs = {
        "SMSName",
        "SMSComment",
        "SplitMirrorSetDefaultVolumeSyncPriority",
        "ExtAplSpc", 
        
    };

    public SMS(byte[] data, long offset, Device eiPassDevice) throws AgentException, EIException {
        super(data, 0x132, "dsSMS.def", eiPassDevice);

        // When the SAS UID reads as zero, the constructor writes eight zero bytes into the
        // caller's buffer at offset before mapping runs.
        if (getSASUid() == 0)
            Tool.setValue(data, offset, 0, 8); 
            
        mapping();
    }


    public SMS mapping() throws AgentException, EIException {
        SASid = getSASIdString();
        SMSid = getSMSIdString();
        SASFileUid = getSASFileUid();
        logicalMediaId = getAffLogicalMediaIdString();
        dataBlockSize = getDataBlockSize();
        totalDataBlock = getTotalNumOfDataBlocks();
        maxNumOfVLT = getMaxNumOfVLT();
        // Extra information is parsed only when its offset attribute is nonzero, from the bytes
        // returned by getSMSMSEI.
        if (getSMSMSEIO() != 0)
            mountExtraInfor = new MountStatusExtraInfor(getSMSMSEI(), device);
        return this;
    }
   
    public byte[] getSource() {
        return source;
    }

    public boolean isCopyComplete() {
        ArrayList<SMP> smps = device.dataManager.getEIObjects(DataManager.SMPs);
        // The first pair whose destination is this SMS decides the result; with no such pair the
        // copy counts as complete.
        for (SMP smp : smps) {
            if (smp.getDstSMSUid() == getSMSUid()) {
                if (smp.syncComplete()) {
                    return true;
                } else
                    return false;
            }
        }
        return true;
    }

    public String getSMSIdString() {
            StringBuffer tmp = new StringBuffer();
            byte[] smsId = getByteValue("SMSUniqueID");
            // Walks bytes 7 down to 0, two hex digits per byte, high nibble first, giving 16
            // uppercase characters; e.g. byte 0 = 0x2F, byte 7 = 0x01 and the rest zero gives
            // 010000000000002F.
            for (int i = 7; i >= 0; i--) {
                tmp.append(Integer.toHexString((smsId[i]&0xf0)>>4));
                tmp.append(Integer.toHexString((smsId[i]&0x0f)));
            }
            return tmp.toString().toUpperCase();
    }

    public long getSMSUid() {
        return getLongValue("SMSUniqueID");

    }

    public String getSASIdString() {
            StringBuffer tmp = new StringBuffer();
            byte[] sid = getByteValue("SectionAllocationSystemUniqueID");
            // Same byte-reversed, 16-digit hex layout as getSMSIdString.
            for (int i = 7; i >= 0; i--) {
                tmp.append(Integer.toHexString((sid[i]&0xf0)>>4));
                tmp.append(Integer.toHexString((sid[i]&0x0f)));
            }
            return tmp.toString().toUpperCase();
    }


    public long getSASUid() {
        return getLongValue("SectionAllocationSystemUniqueID");
    }

    public ArrayList getSASLDLVInfo() {
        // Returns the LD/LV info of the first SAS with the same UID, or null when no SAS in the
        // list matches.
        ArrayList<SAS> sases = device.dataManager.getEIObjects(DataManager.SASs);
        for (SAS sas : sases) {
            if(sas.getSASUid() == getSASUid())
                return sas.getLdLvInfo();
        }
        return null;
        
    }


    public int getStatus() {
        return getIntValue("SMSStatusFlags");
    }


    public String getOpString() {
        // Reads a 2-byte int from the start of the check extra information and keeps the bits from
        // 5 up; e.g. 0x40 gives 2, "Initializing, ", while 0x60 gives 3 and an empty string.
        int op = Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 0, 2);
        op = 0 | op ;
        op = op>>5;
        String ret = "";
        switch (op) {
            case 1:
                ret = "Creating, ";
                break;

            case 2:
                ret = "Initializing, ";
                break;
        }

        return ret;
    }


   public int getCompletePercentage() {
	   // Prints the four bytes at offset 2 as a side effect, then returns only the low 8 bits of
	   // the int read there; e.g. 0x0000015A gives 0x5A = 90.
	   Tool.printHexBytes(Tool.getByte(mountExtraInfor.checkExtraInfor.getSCEI(), 2, 4), "SMS getCompletePercentage ");
      return Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 2, 4) & 0xFF;
   }

    public long getSASFileUid() {
        return getLongValue("SASFileUniqueID");
    }


    public byte[] getAffiliatedLogicalMediaID() {
        return getByteValue("AffiliatedLogicalMediaID");
    }

    public String getLdLvIdString() {
        return Integer.toHexString(getLdLvId()).toUpperCase();
    }

    public int getPartitionTag() {
        // The AffiliatedLogicalMediaID holds the LD/LV id in bytes 0 to 3 (see getLdLvId) and the
        // partition tag in bytes 4 to 7.
        byte[] aff = getByteValue("AffiliatedLogicalMediaID");
        return Tool.getInt(aff, 4, 4);
    }

    public int getPartitionIndex() {
        ArrayList lds = device.dataManager.getEIObjects(DataManager.LOGICAL_DRIVES);
        // Logical drives are searched before logical volumes; the first matching id converts the
        // partition tag to an index, and -1 means neither list has the id.
        for (int i = 0; i < lds.size() ; i++) {
            if (getLdLvId() == ((LogicalDrive)lds.get(i)).getId()) {
                return ((LogicalDrive)lds.get(i)).partTag2partIdx(getPartitionTag());
            }
        }

        ArrayList lvs = device.dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES);
        for (int i = 0; i < lvs.size() ; i++) {
            if (getLdLvId() == ((LogicalVolume)lvs.get(i)).getId()) {
                return ((LogicalVolume)lvs.get(i)).partTag2partIdx(getPartitionTag());
            }
        }
        return -1;
    }


    public long getSASSize() {
        SAS sas = device.getSASObject(getSASUid());
        // Returns 0 when the device has no SAS with this UID.
        return sas != null ? sas.getPoolSize():0;
    }


    public long getSize() {
        // Tries, in order, a logical drive partition, a logical volume partition, a remote media
        // extent, then a BAT; column 1 of partitionData is the value returned, and 0 means nothing
        // matched.
        int ldlvId = getLdLvId();
        int partTag = getPartitionTag();
        LogicalDrive ld = device.getLDObject(ldlvId);
        if(ld != null)
            return ld.partitionData[ld.partTag2partIdx(partTag)][1];
        LogicalVolume lv = device.getLVObject(ldlvId);
        if(lv != null)
            return lv.partitionData[lv.partTag2partIdx(partTag)][1];

        RemoteMediaExtent rm = device.getRemoteMe(ldlvId, partTag);
        if(rm != null)
            return rm.getCapacity();
        
        BAT bat = device.getBATObject(getAffLogicalMediaId());
        if(bat != null){
            // A virtual volume reports its own size; otherwise the size comes from the LD/LV
            // behind the BAT's BAS.
            if(bat.isVirtualVolume())
                return bat.getSize();
            BAS bas = device.getBASObject(bat.getBASUid());
            ldlvId = bas.getLdLvId();
            partTag = bas.getPartitionTag();
            ld = device.getLDObject(ldlvId);
            // Here the BAS partition tag is used directly as the partitionData row index, without
            // partTag2partIdx.
            if(ld != null)
                return ld.partitionData[partTag][1];
            lv = device.getLVObject(ldlvId);
            if(lv != null)
                return lv.partitionData[partTag][1];            
        }
        return 0;       
    }


    public int getLdLvId() {
        byte[] aff = getByteValue("AffiliatedLogicalMediaID");
        return Tool.getInt(aff, 0, 4);
    }


    public long getAffLogicalMediaId() {
        return getLongValue("AffiliatedLogicalMediaID");
    }

    public String getAffLogicalMediaIdString() {
        StringBuffer tmp = new StringBuffer();
        byte[] aff = getByteValue("AffiliatedLogicalMediaID");
        for (int i = 7; i >= 0; i--) {
            tmp.append(Integer.toHexString((aff[i]&0xf0)>>4));
            tmp.append(Integer.toHexString((aff[i]&0x0f)));
        }

        return tmp.toString().toUpperCase();
    }

    public String getPartitionTagString() {
        StringBuffer tmp = new StringBuffer();
        byte[] aff = getByteValue("AffiliatedLogicalMediaID");
        // Only bytes 7 down to 4, the partition tag half, so the result has 8 hex digits.
        for (int i = 7; i >= 4; i--) {
            tmp.append(Integer.toHexString((aff[i]&0xf0)>>4));
            tmp.append(Integer.toHexString((aff[i]&0x0f)));
        }

        return tmp.toString().toUpperCase();
    }

    public long getDataBlockSize() {
        // The raw value is multiplied by 512 and shifted right by 20 in long arithmetic; e.g. raw
        // 4096 gives 2097152 >> 20 = 2, and any raw value below 2048 gives 0.
        long ret = getLongValue("DataBlockSize")*(1<<9) >> 20;
        return ret;
    }


    public long getDataBlockSizeIndex() {
        long ret = getLongValue("DataBlockSize");
        return ret;
    }


    public int getMaxNumOfVLT() {
        return getIntValue("MaximumnumberofVLT");
    }


    public int getBlocksContainingInvalidData() {
        return getIntValue("BlocksContainingInvalidData");
    }


    public long getTotalNumOfDataBlocks() {
        // The attribute is read as an int and widened to long.
        return getIntValue("Totalnumberofdatablocks");
    }


    public String getStatusString() {
        String ret = "";
        if(isOnline()) {
            ret += "On-line, ";
        } else {
            ret += "Off-line, ";
        }
        return ret;
    }


    public boolean isOnline() {
        // Bit 0 set means off-line; online is reported when that bit is clear.
        return ((getStatus()&0x01) == 0x01) ? false:true;
    }


    public boolean isInconsistencies() {
        // Bits 0x100, 0x200, 0x1000 and 0x2000 each map to one of these flag checks.
        return ((getStatus()&0x100) == 0x100) ? true:false;
    }

    public boolean isRecoveredButDataSuspected() {
        return ((getStatus()&0x200) == 0x200) ? true:false;
    }

    public boolean isInconsistenciesOwnedSAS() {
        return ((getStatus()&0x1000) == 0x1000) ? true:false;
    }

    public boolean isRecoveredButDataSuspectedOwnedSAS() {
        return ((getStatus()&0x2000) == 0x2000) ? true:false;
    }
    
    public boolean isRemote() {
        return device.isLDRemote(getLdLvId(), getPartitionTag());
    }
    
    public void delMe() throws AgentException, EIException {
        System.err.println("Del SMS " + this);
        device.deleteSMS(getSASUid(), getSMSUid());
    }

    public boolean chkSMSByLdLv(int ldlv, int partIdx) {
        // Unlike isSMSPartition, an exception while resolving the partition tag yields false, and
        // partIdx -1 gets no special case.
        if (getLdLvId() == ldlv) {
            try {
                int partTag =   device.getPartitionTag(ldlv, partIdx);
                if (getPartitionTag() != partTag) {
                    return false;
                } else {
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
    
    
    public boolean containsPartition(int ldlv, int partIdx) {
        return isSMSPartition(ldlv, partIdx);
    }


    public boolean isSMSPartition(int ldlv, int partIdx) {
        if (getLdLvId() == ldlv) {
            // A partIdx of -1 matches any partition of the given LD/LV.
            if (partIdx == -1) // at ld/lv level, return true here;
                return true;
            else {
                // If getPartitionTag throws, partTag stays -1, so the match succeeds only when
                // this record's tag is also -1.
                int partTag = -1;
                try {
                    partTag =   device.getPartitionTag(ldlv, partIdx);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                if (partTag != getPartitionTag()) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }


    public int getMountState() {
        // Bits 4 and 5 of the status give a state from 0 to 3; e.g. status 0x21 gives 0x20 >> 4 =
        // 2, mount failed.
        return (getStatus()&0x30)>>4;
    }

    public boolean isMountFailed() {
        return getMountState() == 2;
    }


    public int getCreateDeletState() {
        // Reads the same two status bits as getMountState.
        return (getStatus()&0x30)>>4;
    }

    public SMP getSMP() {
        // Returns the first pair in which this SMS is either source or destination, or null.
        ArrayList<SMP> smps = device.dataManager.getEIObjects(DataManager.SMPs);
        for (SMP smp : smps) {
            if (smp.getSrcSMSUid() == getSMSUid() || 
                    smp.getDstSMSUid() == getSMSUid()) {
                return smp;
            }
        }
        return null;
    }

    public String getMountStateString() {
        String ret = "";
        switch (getMountState()) {
           case 0: {
               ret += "Unmounted or Operation-in-progress, ";
               break;
               }
           case 1: {
               ret += "Mount succeeded, ";
               break;
               }
           case 2: {
               ret += "Mount failed, ";
               break;
               }
           case 3: {
               ret += "Mount succeeded but data may be suspect, ";
               break;
               }
           default: {
               break;
               }
       }
       return ret;

    }


    public int getSMSMSEIO() {
        return getIntValue("SMSMountStatusExtraInformationOffset");
    }


    public int getSMSMSEIL() {
        // Reads a 2-byte length stored at the extra information offset in source.
        return Tool.getInt(source, getSMSMSEIO(), 2);
    }


    public byte[] getSMSMSEI() {
        // Copies from the extra information offset to the end of source, so it needs that offset
        // to lie within source.
        return Tool.getByte(source, getSMSMSEIO(), source.length - getSMSMSEIO());
    }

    public boolean isDestSMS() {
        ArrayList<SMP> smps = device.dataManager.getEIObjects(DataManager.SMPs);
        for (SMP smp : smps) {
            if (smp.getDstSMSUid() == getSMSUid()) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isSrcSMS() {
        ArrayList<SMP> smps = device.dataManager.getEIObjects(DataManager.SMPs);
        for (SMP smp : smps) {
            if (smp.getSrcSMSUid() == getSMSUid()) {
                return true;
            }
        }
        return false;
    }

    public BAT getSrcBAT() {
        BAT bat = null;

        ArrayList<BAT> bats = device.dataManager.getEIObjects(DataManager.BATs);
        // Locks the list returned by the first lookup, then looks the list up again and iterates
        // that result; null when no BAT UID equals the affiliated media ID.
        synchronized (bats) {
            bats = device.dataManager.getEIObjects(DataManager.BATs);
            for (BAT bat2: bats) {
                if (bat2.getBATUid() == getAffLogicalMediaId())
                    return bat2;
            }
        }

       return bat;
    }

    public boolean isSrcMapped() {
        // Lookup order is virtual volume, then virtual snapshot, then a BAT whose id string
        // matches; the first non-null one is used.
        BAT bat = getVirtualVolumeOfSMS();
        if (bat == null)
            bat = getVirtualSnapshotOfSMS();
        if (bat == null)
            bat = getSnapshotOfSMS();
        
        if (bat != null && bat.isMapped()) {
            return true;
        }
        // The LD/LV check runs only when no BAT was found, so a found but unmapped BAT gives
        // false.
        if (bat == null) {
            //no BAT found: check the LD/LV partition mapping
            if (device.IsLdLvMapped(getLdLvId(), getPartitionIndex())) {
                return true;
            }
        }
        return false;
    }



    public void setSrcUnmap() {
       // Uses the same three-step BAT lookup as isSrcMapped; only a mapped BAT is unmapped.
       BAT bat = getVirtualVolumeOfSMS();
        if (bat == null)
            bat = getVirtualSnapshotOfSMS();
        if (bat == null)
            bat = getSnapshotOfSMS();
        if (bat != null && bat.isMapped()) {
            bat.setAllUnmap();
        }
        // Without a BAT, the LD/LV partition is unmapped only if the device reports it mapped.
        if (bat == null) {
            //no BAT found: unmap the LD/LV partition
            if (device.IsLdLvMapped(getLdLvId(), getPartitionIndex())) {
                device.unMapLD(getLdLvId(), getPartitionIndex());
            }
        }


    }


    public ArrayList getDestSMSList(long srcSMSUid) {
        // Depends only on srcSMSUid, not on this instance; pairs whose destinationSMS is null are
        // skipped.
        ArrayList smsList = new ArrayList();
        ArrayList<SMP> smps = device.dataManager.getEIObjects(DataManager.SMPs);
        for (SMP smp : smps) {
            if (smp.getSrcSMSUid() == srcSMSUid && smp.destinationSMS != null)
                smsList.add(smp.destinationSMS);
        }
        return smsList;
    }



    public boolean equals(Object obj) {
        if(obj instanceof SMS) {
            SMS o = (SMS)obj;
            // Two SMS objects are equal when their SMS UIDs match, regardless of other fields.
            if(getSMSUid() == o.getSMSUid()) {

                return true;
            }
        }
        return false;
    }


    public void setLabel(String attrId, String attrValue) throws AgentException, EIException {
        device.setDataServiceObjectLabel(this, attrId, attrValue);
    }


    public BAT getSnapshotOfSMS() {
        ArrayList<BAT> bats = device.dataManager.getEIObjects(DataManager.BATs);
        synchronized (bats) {
            for (BAT bat: bats) {
                // Matches by comparing the 16-digit hex id strings rather than the numeric UIDs.
                if(bat.getBATIdString().equals(getAffLogicalMediaIdString()))
                    return bat;
            }
        }
        return null;
    }


    public BAT getVirtualVolumeOfSMS() {
        BAT vv = device.getVirtualVolObject(getAffLogicalMediaId());
        return vv;
    }

    public BAT getVirtualSnapshotOfSMS() {
        BAT vs = device.getVirtualSnapshotObject(getAffLogicalMediaId());
        return vs;
    }


    public SAS getOwnPoolByVVUid() {
        SAS sas = null;
        // Prefers the SAS owning the BAT with this affiliated media ID, and falls back to the SAS
        // with this record's SAS UID.
        BAT bat = device.getBATObject(getAffLogicalMediaId());
        if( bat != null)
            return bat.getOwnSAS();

        sas = device.getSASObject(getSASUid());
        return sas;
    }

    public BAT getOwnVV() {
        BAT bat = device.getBATObject(getAffLogicalMediaId());
        return bat;
    }


    public SAS getOwnSAS() {
        return device.getSASObject(getSASUid());
    }

    /**
     * For pair creation, checks the pool's source-volume limit before its pair limit. totalCount
     * counts pairs in this pool whether or not this SMS is already a source.
     */
    public int canDoOp(int op) {
        if (op == OP_CRATE_PAIR_AND_SYNC) {
            ArrayList selectedSMPs = new ArrayList();
            ArrayList<SMP> smps = new ArrayList(device.dataManager.getEIObjects(DataManager.SMPs));
            int totalCount = 0;
            //collect pairs of this source SMS and count pairs in the same pool
            if (isSrcSMS()) {
                for (SMP smp: smps) {
                    // Pairs from this source are gathered in selectedSMPs while totalCount counts
                    // pairs of the whole pool; the else branch counts the pool the same way.
                    if (smp.getSrcSMSUid() == getSMSUid())
                        selectedSMPs.add(smp);
                    if (smp.getSASUid() == getSASUid()) {
                        totalCount++;
                    }
                }

            } else {
                for (SMP smp: smps) {
                    if (smp.getSASUid() == getSASUid())
                        totalCount++;
                }
            }
            
            //how many source SMSes in same pool
            ArrayList<SMS> smses = new ArrayList(device.dataManager.getEIObjects(DataManager.SMSs));
            int srcCount = 0;
            
            // This SMS is included in srcCount when it is already a source in the pool.
            for (SMS sms : smses) {
                if(sms.isSrcSMS() && sms.getSASUid() == getSASUid())srcCount++;
            }
            
            // The source limit is checked first and reached when the count equals or exceeds the
            // device maximum; e.g. maximum 2 with two sources returns
            // STATUS_REACHED_MAX_SRC_VOL_LIMIT_IN_A_POOL whatever the pair count.
            if (srcCount >= device.getMaxSourceVolumeInAPoolForReplication())
                return STATUS_REACHED_MAX_SRC_VOL_LIMIT_IN_A_POOL;
            else if (totalCount >= device.getMaxConcurrentPairOfAPool())
                return STATUS_REACHED_MAX_PAIR_LIMIT_IN_A_POOL;

        } else if (op == OP_MAP) {
            SMP smp2 = null;
            // Only a destination SMS is checked for mapping: no pair gives OK, an unsplit pair
            // with a known source gives STATUS_DEST_NOT_SPLIT, and a nonzero destination subsystem
            // UID gives STATUS_DEST_FROM_REMOTE.
            if (isDestSMS()) {
               SMP smp = getSMP();
              if (smp == null)
                  return STATUS_OK;
               if (!smp.isVolSplit() && smp.sourceSMS != null)
                    return STATUS_DEST_NOT_SPLIT;
               if (isDestSMS() && smp.getDstSMSSubsytemUid() != 0) {
                    return STATUS_DEST_FROM_REMOTE;
                }
            }       
        }
        return STATUS_OK;
    }

    /**
     * Operation codes for canDoOp; any other value falls through to STATUS_OK.
     */
    public final static int OP_CRATE_PAIR_AND_SYNC = 0; 
    public final static int OP_MAP = 1; 
    
    //return status from canDoOp
    public final static int STATUS_OK = 0;
    public final static int STATUS_REACHED_MAX_SRC_VOL_LIMIT_IN_A_POOL = 1;
    public final static int STATUS_REACHED_MAX_PAIR_LIMIT_IN_A_POOL = 2;

    public final static int STATUS_DEST_NOT_SPLIT = 4;
    public final static int STATUS_DEST_FROM_REMOTE = 5;  
    
    public String toString(){
        // Builds the text from the getters, so it reads the current record attributes rather than
        // the fields cached by mapping.
        return "SMS: " + getSMSIdString() + "(SAS: " + getSASIdString() + ", " + "AffId: " + getAffLogicalMediaIdString() + ", " + "Mount Status: " + getMountStateString() + ")";
    }

}
