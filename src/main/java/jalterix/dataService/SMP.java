/*
 * Wraps one split-mirror pair record read from the device as a byte buffer. It exposes the
 * record's unique ids, timestamps, state flags and operation-dependent progress word, plus string
 * attributes (name, comment, async BAS/BAT uids, schedule type and others) kept as labels on the
 * device. Construction decodes the ids, then mapping loads the label attributes through
 * initAttribute and resolves the source and destination SMS objects from the device. Every
 * attribute write goes to the device twice, once per boolean copy flag, and setAttribute then
 * reloads all attributes and remaps the SMS objects. setOp drives a pair operation: optional async
 * BAS/BAT preparation, host LUN locking on in-band agents, the device command, unlocking and
 * deferred error reporting, while canDoOp reports which status code blocks an operation.
 */
package jalterix.dataService;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.EIObject;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;
import jalterix.data.RemoteMediaExtent;
import jalterix.snapshot.DBFlushException;
import jalterix.snapshot.SnapshotCmd;
import jalterix.snapshot.SnapshotException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import tool.Tool;

/**
 * Most device calls below identify the pair by the triple of SAS uid, source SMS uid and SMP uid
 * read from the record.
 */
public class SMP extends EIObject
{
    /**
     * Local SMS objects looked up by mapSMS from the source and destination uids; null when the
     * device has no SMS with that uid.
     */
    public SMS sourceSMS;
    public SMS destinationSMS;
    /**
     * Remote counterparts of the local SMS fields; this class only reads them, and getSrcSMS and
     * getDestSMS fall back to them when the local field is null.
     */
    public SMS remoteSrcSMS;
    public SMS remoteDstSMS;

    /**
     * Hex id strings cached by the constructor from the record; mapping does not refresh them.
     */
    String sourceSMSUid;
    String destinationSMSUid;
    String SMPUid;

    // Attributes
    int priority = -1;
    /**
     * Index into dataServiceCode.adaptiveSplitTimeout, and priority above is an index into
     * dataServiceCode.priority; both stay -1 until a stored label matches an entry exactly.
     */
    int adaptiveSplitTimeout = -1;
    String name = "";
    String comment = "";
    /**
     * Raw type label; getSMPType turns a null here into an empty string.
     */
    String SMPType="";

    /**
     * Cached label values filled by initAttribute; the async BAS/BAT fields hold hexadecimal uids
     * that the get...ForAsync methods parse with radix 16, and an empty string means none is
     * recorded.
     */
    private String virtualPairAttribute = "";
    private String sourceBASUidForAsync = "";
    private String sourceBATUidForAsync = "";
    private String targetBASUidForAsync = "";
    private String targetBATUidForAsync = "";
    private String targetBASUidForTakeSI = "";
    private String scheduleType = "";
    /**
     * Decimal subsystem uid of the destination as text, read back by getDstSMSSubsytemUid;
     * defaults to "0".
     */
    private String dstSMSSubsystemUid = "0";
    /**
     * Decimal count stored as text; getRoleSwitchSyncTimes yields -1 when it doesn't parse.
     */
    private String roleSwitchSyncTimes = "";

    // Status
    public static final int STATUS_OK = 0;
    /**
     * Result codes of canDoOp; STATUS_OK (0) means no check blocked the operation.
     */
    public static final int STATUS_VOL_SPLIT = 1;
    public static final int STATUS_SYNC_IN_PROGRESS = 2;
    public static final int STATUS_SYNC_NOT_PAUSED = 3;
    public static final int STATUS_SRC_SHUTDOWN = 4;
    public static final int STATUS_DEST_SHUTDOWN = 5;
    public static final int STATUS_SRC_LARGER_DEST = 6;
    public static final int STATUS_VOL_COPY = 7;
    public static final int STATUS_DEST_MAPPED = 8;
    public static final int STATUS_SYNC_NOT_COMPLETE = 9;
    public static final int STATUS_SRC_MAPPED = 10;
    public static final int STATUS_NOT_VOL_SPLIT = 11;
    public static final int STATUS_SCHEDULED_SYNC = 12;
    public static final int STATUS_SCHEDULED_ASYNC = 13;
    public static final int STATUS_SIZE_DIFFERENT = 14;
    public static final int STATUS_VOL_NOT_SPLIT = 15;
    public static final int STATUS_ROLLBACK_IN_PROGRESS = 16;
    public static final int STATUS_NOT_INCREMENTAL_RECOVERY = 17;
    public static final int STATUS_ROLESWITCH_SYNC_ONCE = 18;

    /**
     * Operation types accepted by setOp; for types 1, 2, 7 and 8 a lock or unlock failure is
     * fatal, while for 4 and 5 it is deferred until the operation has run.
     */
    public static final int TYPE_OP_SPLIT_OFF = 1;
    public static final int TYPE_OP_SYNC_SPLIT_OFF = 2;
    public static final int TYPE_OP_START_ASYNC = 4;
    public static final int TYPE_OP_RE_ASYNC = 5;
    public static final int TYPE_OP_RE_SYNC = 6;
    public static final int TYPE_OP_SYNC_SPLIT_OFF_ENABLED_INITCOPY = 7;
    public static final int TYPE_OP_SYNC_SPLIT_OFF_DISABLED_INITCOPY = 8;

    /**
     * Values of the schedule type and SMP type labels; canDoOp compares the schedule label against
     * the synchronous-mirror value.
     */
    public static final String TYPE_SCHEDULE_VOL_COPY = "VolCopy";
    public static final String TYPE_SCHEDULE_VOL_MIRROR_SYNC = "VolMirror_Sync";
    public static final String TYPE_SCHEDULE_VOL_MIRROR_ASYNC = "VolMirror_Async";
    public static final String TYPE_SMP_LOCAL = "Volume_Pair_Local";
    public static final String TYPE_SMP_REMOTE = "Volume_Pair_Remote";

    /**
     * Codes compared with fields of the operation-dependent word: getOpStatus against the
     * OP_STATUS values, getIdentifierOfOP against the OP_CODE values.
     */
    public static final int OP_STATUS_INPROGRESS =0x00000000;
    public static final int OP_STATUS_COMPLETED = 0x00000001;
    public static final int OP_STATUS_FAILED = 0x00000002;
    public static final int OP_CODE_NONE = 0x00000000;
    public static final int OP_CODE_TYPE_CREATE = 0x00000001;
    public static final int OP_CODE_TYPE_DELETE = 0x00000002;

    /**
     * Attribute names requested explicitly, after the "*" wildcard, when the device has
     * support383Q3FW set.
     */
    private static final String[] wellKnownAttrs = {
        "SMPName", "SMPComment","SplitMirrorPairVolumeSyncPriority","SplitMirrorPairSyncMirrorDestinationResponseTimeout","SMPRemoteDataExchAttr.DataComp","ExtAplSpc"
    };

    /**
     * Lock command override for the next setOp call; when null, setOp builds one SnapshotCmd
     * itself, and setOp resets this field on every exit.
     */
    SnapshotCmd[] snapCmd = null;

    /**
     * Copy of device.DSAttrGenNum taken by updateTierGenNum.
     */
    private int tierAttrGenNum = 0;
    /**
     * DATACOMP_NONE or DATACOMP_MAX, parsed by initAttribute from the compression label only when
     * the device supports remote async compression.
     */
    private int dataCompType = 0;
    public final static int DATACOMP_NONE = 0;
    public final static int DATACOMP_MAX = 1;
    
    /**
     * Decodes the record through the superclass, caches the three id strings and then runs
     * mapping; init false skips the attribute reload but still resolves the SMS objects.
     */
    public SMP(byte[] data, Device device, boolean init) throws AgentException, EIException
    {
        super(data, 307, "dsSMP.def", device);

        // The id strings are read after super has stored the bytes, since each getter decodes from
        // the record buffer.
        this.SMPUid = getSMPIdString();
        this.sourceSMSUid  = getSrcSMSIdString();
        this.destinationSMSUid = getDstSMSIdString();

        mapping(init);
    }

    /**
     * Same as passing init true, so label attributes are loaded from the device at construction.
     */
    public SMP(byte[] data, Device device) throws AgentException, EIException
    {
        this(data, device, true);
    }

    /**
     * Prepares the BAS/BAT objects an async pair needs and stores their hex uids as pair labels.
     * createInfo needs at least six entries: entry 0 creates the source BAS, 1 the source BAT, 4
     * the destination BAS used for taking snapshot images, and 5 is passed through to that
     * creation. Returns the new source BAT uid, or -1 when no source BAT was created; setOp calls
     * it with {true, true, false, false, false, false} before a re-async.
     */
    public long createBasBatForAsync(boolean[] createInfo) throws AgentException, EIException 
    {
    	boolean createSrcBas = createInfo[0];
        boolean createSrcBat = createInfo[1];
        boolean createDstBat = false;
        boolean createDstBasForTakeSI = createInfo[4];
        boolean createForTakeSIInit = createInfo[5];
        
    	BAS srcBasObj = null;
    	BAS dstBasForSIObj = null;
        BAS dest = null;
        BAT dstBatObj = null;
        String basUidStr = null;
        String basUidStrForSrcBasAsync = null;
        String basUidStrForSI = null;
        String batUidStrForSrcBatAsync = null;
        String batUidStrForAsync = null;
        long retSrcBatUid = -1;
        SMS sourceObj = this.getSrcSMS();
        SMS destObj = this.getDestSMS();
        BAT retSrcBatObj = null;

        if (createSrcBas)
        {
        	srcBasObj = device.createAndGetBASForAsync(sourceObj, 9, device.getMaxBATPerBAS(), false, false);
        	basUidStrForSrcBasAsync = srcBasObj.getBASIdString();
        	Tool.printDebugMsg("srcBAS_Async complete " + basUidStrForSrcBasAsync);
        } 
        
        // When no BAS was created here, the one named by the stored source BAS label is used, so a
        // new BAT can be added to an existing BAS; this is still null when the label is empty.
        if (srcBasObj == null) 
        {
        	srcBasObj = getSrcBASForAsync();
        }
        
        if (createSrcBat)
        {
            retSrcBatObj = device.createAndGetBATForAsync(sourceObj, srcBasObj, false);
            batUidStrForSrcBatAsync = retSrcBatObj.getBATIdString();
            Tool.printDebugMsg("srcBAT_Async complete " + batUidStrForSrcBatAsync);
        }
        
        if (createDstBat)
        {
            if (dest == null) {
                dest = getTargetBASForAsync();
            }
            dstBatObj = device.createAndGetBATForAsync(destObj, dest, true);
            basUidStr = dstBatObj.getBATIdString();
            Tool.printDebugMsg("dstBAT_Async complete " + basUidStr);
        }

        // The take-SI BAS is only prepared when the destination subsystem uid parses as 0 and a
        // local destination SMS exists; an existing snapshot BAS for the destination's affiliated
        // logical media is reused before a new one is created.
        if (createDstBasForTakeSI && getDstSMSSubsytemUid() == 0 && destinationSMS != null)
        {
        	try {
        		dstBasForSIObj = device.getBASForSnapshotByVVUid(destinationSMS.getAffLogicalMediaId());
        		if (dstBasForSIObj == null) {
        			dstBasForSIObj = device.createAndGetBASForAsyncTakeSI(getDestSMS(), 9, device.getMaxBATPerBAS(), createForTakeSIInit);
        		}
			} catch (SnapshotException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

        	if (dstBasForSIObj != null) {
        		basUidStrForSI = dstBasForSIObj.getBASIdString();
        		Tool.printDebugMsg("dstBAS_TakeSI complete " + basUidStrForSI);
        	}
        }

        // Each non-empty uid is written under the attribute key initAttribute reads back: index 11
        // is the source BAS, 18 the source BAT and 16 the take-SI BAS. Every setAttribute call
        // writes both label copies and reloads all attributes.
        if (basUidStrForSrcBasAsync != null && basUidStrForSrcBasAsync.length() != 0) {
            this.setAttribute(dataServiceCode.virtualObjAttribute[11], basUidStrForSrcBasAsync);
        }
        if (batUidStrForSrcBatAsync != null && batUidStrForSrcBatAsync.length() != 0) {
            this.setAttribute(dataServiceCode.virtualObjAttribute[18], batUidStrForSrcBatAsync);
        }
        if (batUidStrForAsync != null && batUidStrForAsync.length() != 0) {
            this.setAttribute(dataServiceCode.virtualObjAttribute[15], batUidStrForAsync);
        }
        if (basUidStr != null && basUidStr.length() != 0) {
            this.setAttribute(dataServiceCode.virtualObjAttribute[19], basUidStr);
        }
        if (basUidStrForSI != null && basUidStrForSI.length() != 0) {
            this.setAttribute(dataServiceCode.virtualObjAttribute[16], basUidStrForSI);
        }

        // A final reload so the cached fields reflect every label written above, and still runs
        // when nothing was written.
        this.initAttribute();
        
        if (retSrcBatObj != null) retSrcBatUid = retSrcBatObj.getBATUid();
        return retSrcBatUid;
    }

    /**
     * Deletes the old BAS and BAT used for async.
     * 
     * @throws AgentException
     * @throws EIException
     */
    public void delOldBasBatForAsync() throws AgentException, EIException
    {
    	device.deleteOldBasBatForAsync(this);
    }
    
    /**
     * Deletes all BAS and BAT used for async.
     * 
     * @throws AgentException
     * @throws EIException
     */
    public void delAllBasBatForAsync() throws AgentException, EIException
    {
        device.delAllBasBatForAsync(this);
    }

    /**
     * Reloads label attributes only when reloadAttr is set and the record's creation time is not
     * -1, then always re-resolves the local SMS objects; returns this for chaining.
     */
    public SMP mapping(boolean reloadAttr) throws AgentException, EIException
    {
        if (getCreateTime() != -1 && reloadAttr) {
            initAttribute();
        }

        mapSMS();

        return this;
    }

    public SMP mapping() throws AgentException, EIException
    {
        return mapping(true);
    }

    public byte[] getSource() {
        return source;
    }

    /**
     * Formats the 8-byte SourceSMSUniqueID as 16 upper-case hex digits, taking bytes from index 7
     * down to index 0. For bytes {0x0A,0,0,0,0,0,0,0x01} the result is "010000000000000A".
     */
    public String getSrcSMSIdString()
    {
        StringBuffer buffer = new StringBuffer();
        byte[] b = getByteValue("SourceSMSUniqueID");
        for (int i=7; i>=0; i--)
        {
            buffer.append(Integer.toHexString((b[i] & 0xF0) >> 4));
            buffer.append(Integer.toHexString(b[i] & 0xF));
        }

        return buffer.toString().toUpperCase();
    }

    /**
     * Same reversed hex formatting as getSrcSMSIdString, applied to DestinationSMSUniqueID.
     */
    public String getDstSMSIdString()
    {
        StringBuffer buffer = new StringBuffer();
        byte[] b = getByteValue("DestinationSMSUniqueID");
        for (int i=7; i>=0; i--)
        {
            buffer.append(Integer.toHexString((b[i] & 0xF0) >> 4));
            buffer.append(Integer.toHexString(b[i] & 0xF));
        }

        return buffer.toString().toUpperCase();
    }

    public long getSrcSMSUid()
    {
        return getLongValue("SourceSMSUniqueID");
    }

    /**
     * canDoOp treats a 0 here as a pair with no local destination and consults remoteDstSMS
     * instead; isAsyncVolPair treats a 0 source uid the same way.
     */
    public long getDstSMSUid()
    {
        return getLongValue("DestinationSMSUniqueID");
    }

    /**
     * Same reversed hex formatting, applied to the pair's own unique id.
     */
    public String getSMPIdString()
    {
        StringBuffer buffer = new StringBuffer();
        byte[] b = getByteValue("SMPUniqueID");
        for (int i=7; i>=0; i--)
        {
            buffer.append(Integer.toHexString((b[i] & 0xF0) >> 4));
            buffer.append(Integer.toHexString(b[i] & 0xF));
        }

        return buffer.toString().toUpperCase();
    }

    public long getSMPUid()
    {
        return getLongValue("SMPUniqueID");
    }

    /**
     * Same reversed hex formatting, applied to the owning SAS unique id.
     */
    public String getSASIdString()
    {
        StringBuffer buffer = new StringBuffer();
        byte[] b = getByteValue("SASUniqueID");
        for (int i=7; i>=0; i--)
        {
            buffer.append(Integer.toHexString((b[i] & 0xF0) >> 4));
            buffer.append(Integer.toHexString(b[i] & 0xF));
        }

        return buffer.toString().toUpperCase();
    }

    public long getSASUid()
    {
        return getLongValue("SASUniqueID");
    }

    /**
     * Looks the owning SAS up on the device by the record's SAS uid.
     */
    public SAS getOwnSAS() {
        return device.getSASObject(getSASUid());
    }

    /**
     * Creation time in seconds relative to device.BASETIME; mapping skips the attribute reload
     * when it is -1.
     */
    public long getCreateTime()
    {
        return getLongValue("SMPCreationTime");
    }

    public long getSplitTime()
    {
        return getLongValue("SMPSplitTime");
    }

    public long getSyncCommenceTime()
    {
        return getLongValue("SMPSyncCommenceTime");
    }

    public long getSyncCompleteTime()
    {
        return getLongValue("SMPSyncCompletionTime");
    }

    /**
     * Formats with the pattern MM/dd/yyyy HH:mm plus an AM/PM marker in English; stored seconds
     * are offset by device.BASETIME and scaled to milliseconds, so a stored 60 gives the instant
     * 60 seconds after BASETIME. A stored 0 gives an empty string.
     */
    public String getCreateTimeString()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm aa", Locale.ENGLISH);
        String ret = "";

        if (getCreateTime() != 0)
            ret = sdf.format(new Date((getCreateTime() + device.BASETIME)*1000));

        return ret;
    }

    /**
     * Same formatting and zero rule as getCreateTimeString, applied to the split time.
     */
    public String getSplitTimeString()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm aa", Locale.ENGLISH);
        String ret = "";

        if (getSplitTime() != 0)
            ret = sdf.format(new Date((getSplitTime() + device.BASETIME)*1000));

        return ret;
    }

    /**
     * Same formatting and zero rule, applied to the sync commence and completion times here and
     * below.
     */
    public String getSyncCommenceTimeString()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm aa", Locale.ENGLISH);
        String ret = "";

        if (getSyncCommenceTime() != 0)
            ret = sdf.format(new Date((getSyncCommenceTime() + device.BASETIME)*1000));

        return ret;
    }

    public String getSyncCompleteTimeString()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm aa", Locale.ENGLISH);
        String ret = "";

        if (getSyncCompleteTime() != 0)
            ret = sdf.format(new Date((getSyncCompleteTime() + device.BASETIME)*1000));

        return ret;
    }

    /**
     * Builds a display word from the state flags. Pairs with no completion, sync, pause or split
     * report "Not initialized". Volume copies report Syncing, Paused or Complete in that order of
     * precedence; async pairs check Paused before Asyncing and otherwise say Async; mirrors report
     * Split before Mirror, Syncing and Paused, and a mirror matching none of these gives an empty
     * string.
     */
    public String getActionStatus()
    {
        StringBuffer ret = new StringBuffer();

		if (!notInit())
		{
			if (isVolumeCopy())
			{
				if (syncIsInProgress())
				{
					ret.append("Syncing");
				}
				else if (syncIsPaused())
				{
					ret.append("Paused");
				}
				else if (syncComplete())
				{
					ret.append("Complete");
				}
				else
				{
					ret.append("");
				}
			}
			else if (isAsyncVolPair())
			{
				if (syncIsPaused())
					ret.append("Paused");
				else if (syncIsInProgress())
					ret.append("Asyncing");
				else
					ret.append("Async");
			}
			else if (isVolSplit())
			{
				ret.append("Split");	
			}
			else if(syncComplete())
			{
				ret.append("Mirror");		
			}
			else if(syncIsInProgress())
			{
				ret.append("Syncing");
			}
			else if(syncIsPaused()){
				ret.append("Paused");
			}
		}
		else
		{
			ret.append("Not initialized"); 
		}

		return ret.toString();
	}
    
    /**
     * Block counters that feed getSyncCompletePercentage and syncFail.
     */
    public int getTotalNumberBlksToSync()
    {
        return getIntValue("Totalnumberofdatablockstosync");
    }

    public int getNumberBlksAlreadySync()
    {
        return getIntValue("Numberofdatablocksalreadysync");
    }

    public int getModFlagsValue()
    {
        return getIntValue("ModeFlags");
    }

    /**
     * Operational state bit field as decoded by the predicates below: 0x1 split, 0x2 syncing, 0x4
     * paused, 0x8 update tracking disabled.
     */
    public int getStateValue()
    {
        return getIntValue("OperationalStateFlags");
    }
    
    /**
     * Length and offset within the record of the operation-dependent information; the progress
     * getters below require a non-zero offset before decoding it.
     */
    public int getODIL()
    {
    	return getIntValue("ODIL");
    }
    
    public int getODIO()
    {
    	return getIntValue("ODIO");
    }
    
    /**
     * Reads ODIL bytes at offset ODIO of the raw record as a long through Tool.getLong.
     */
    public long getOperationDependentInformation()
    {
    	return Tool.getLong(source, getODIO(), getODIL());
    }
    
    /**
     * True when the source async BAS label resolves to a BAS object, or when the source SMS uid is
     * 0 and the target async BAS label resolves. A label naming a BAS the device no longer has
     * counts as not async.
     */
    public boolean isAsyncVolPair()
    {
    	return getSrcBASForAsync() != null || (getSrcSMSUid() == 0x00 &&  getTargetBASForAsync() != null); 
    }

    /**
     * Formats the first eight bytes of the operation-dependent block in the same reversed hex form
     * as the other ids; getDestBATId parses the result as base 16.
     */
    public String getDestBATIdString()
    {
        StringBuffer buffer = new StringBuffer();
        byte[] b = getByteValue(getODIO(), getODIL());
        for (int i=7; i>=0; i--)
        {
            buffer.append(Integer.toHexString((b[i] & 0xF0) >> 4));
            buffer.append(Integer.toHexString(b[i] & 0xF));
        }

        return buffer.toString().toUpperCase();
    }

    /**
     * Takes bits 4 to 7 of the 4-byte word at the ODIO offset, for comparison with the OP_STATUS
     * codes.
     */
    public int getOpStatus()
    {
        return Tool.getBitValue(Tool.getInt(source, getODIO(), 4), 4, 7);
    }

    /**
     * An operation counts as in progress when no state flag is set and an operation-dependent
     * block is present.
     */
    public boolean isOpInProgress() {
    	return this.getStateValue() == 0x00 && getODIO() != 0 ;
    }

    /**
     * Bits 0 to 1 of the same word, matched against OP_CODE_TYPE_CREATE (1) and
     * OP_CODE_TYPE_DELETE (2).
     */
    public int getIdentifierOfOP()
    {    	
        return Tool.getBitValue(Tool.getInt(source, getODIO(), 4), 0, 1);
    }
    
    /**
     * True only while the state flags are zero, the block is present, the status field is
     * OP_STATUS_INPROGRESS and the identifier bits equal the create code; isDeleting applies the
     * same test with the delete code.
     */
    public boolean isCreating() {
    	if (this.getStateValue() == 0x00 && getODIO() != 0 && getOpStatus() == OP_STATUS_INPROGRESS) {
    		int percent = Tool.getBitValue(Tool.getInt(source, getODIO(), 4), 0, 1);
    		return percent == OP_CODE_TYPE_CREATE;
    	} else {
    		return false;
    	}
    }
    
    /**
     * Bits 8 to 15 of the word hold the progress value; 0 is returned when there is no pending
     * operation.
     */
    public int getCompletePercentage() {
    	if (this.getStateValue() == 0x00 && getODIO() != 0) {
    		return Tool.getBitValue(Tool.getInt(source, getODIO(), 4), 8, 15);
    	} else {
    		return 0;
    	}
    	
    }

    public boolean isDeleting() {
    	if (this.getStateValue() == 0x00 && getODIO() != 0 && getOpStatus() == OP_STATUS_INPROGRESS) {
    		int percent = Tool.getBitValue(Tool.getInt(source, getODIO(), 4), 0, 1);
    		return percent == OP_CODE_TYPE_DELETE;
    	} else {
    		return false;
    	}
    }
    
    public long getDestBATId()
    {
        return Long.valueOf(getDestBATIdString(), 16);
    }

    /**
     * Ratio of already-synced to total blocks as computed by Tool.getPercentage.
     */
    public int getSyncCompletePercentage()
    {
        return Tool.getPercentage(getNumberBlksAlreadySync(), getTotalNumberBlksToSync());
    }

    /**
     * Logs to standard error, then asks the device to delete the pair by SAS, source SMS and SMP
     * uid.
     */
    public void delMe() throws AgentException, EIException {
        System.err.println("Device " + device.uid + "Del SMP: " + this);
        device.deleteSMP(this.getSASUid(), this.getSrcSMSUid(), this.getSMPUid());
    }

    /**
     * Reads the priority label from the true copy, falling back to the false copy when missing or
     * empty, and stores the index of the exactly matching string in dataServiceCode.priority. An
     * unmatched or empty label leaves priority as it was, initially -1.
     */
    private void initPriority() throws AgentException, EIException {
        String pr = device.getSMPLabel(this, "SplitMirrorPairVolumeSyncPriority", true);
        if (pr == null || pr.length() == 0)
            pr = device.getSMPLabel(this, "SplitMirrorPairVolumeSyncPriority", false);

        if (pr != null && pr.length() != 0)
        {
            for(int i= 0 ; i< dataServiceCode.priority.length; i++)
            {
                if (pr.equals(dataServiceCode.priority[i]))
                {
                    priority = i;
                    break;
                }
            }
        }
    }

    /**
     * Same lookup and fallback as initPriority, for the destination response timeout label,
     * storing its index in dataServiceCode.adaptiveSplitTimeout.
     */
    private void initAdaptiveSplitTimeout () throws AgentException, EIException {
        String ast = device.getSMPLabel(this,  dataServiceCode.EonstorDSAttribute.SplitMirrorPairSyncMirrorDestinationResponseTimeout.getAttributeKey(),true);
        if (ast == null || ast.length() == 0) {
                ast = device.getSMPLabel(this, dataServiceCode.EonstorDSAttribute.SplitMirrorPairSyncMirrorDestinationResponseTimeout.getAttributeKey(),false);
        }
        if (ast != null && ast.length() != 0)
        {
            for(int i= 0 ; i< dataServiceCode.adaptiveSplitTimeout.length; i++)
            {
                if (ast.equals(dataServiceCode.adaptiveSplitTimeout[i]))
                {
                    adaptiveSplitTimeout = i;
                    break;
                }
            }
        }

    }

    /**
     * Refreshes every cached label field from the device. With multiple-attribute support it
     * fetches two maps in bulk, one per copy flag, and takes each value from the first map unless
     * it is empty; otherwise it reads each label separately, again preferring the true copy.
     */
    public void initAttribute() throws AgentException, EIException {
        if (device.supportMultipleAttributes()) 
        {
        	HashMap<String, String> pmpAttrFirst = null;
        	HashMap<String, String> pmpAttrSecond = null;

            // Firmware with support383Q3FW set is asked for a wildcard plus the well-known names;
            // the else branch lists the exact keys read below.
            if (device.support383Q3FW) {

                ArrayList<String> list = new ArrayList<String>();
                list.add("*");
                for (int i =0 ;i< wellKnownAttrs.length; ++i)
                    list.add(wellKnownAttrs[i]);

                String[] attrs = (String[])list.toArray(new String[0]);

                pmpAttrFirst = device.getDataServiceAttrNew(this,  attrs, true);
                pmpAttrSecond = device.getDataServiceAttrNew(this,  attrs, false);
            } else {
                String[] attrsKey = {
                    dataServiceCode.virtualObjAttribute[9],
                    dataServiceCode.virtualObjAttribute[11],
                    dataServiceCode.virtualObjAttribute[18],
                    dataServiceCode.virtualObjAttribute[15],
                    dataServiceCode.virtualObjAttribute[19],
                    dataServiceCode.virtualObjAttribute[16],
                    dataServiceCode.virtualObjAttribute[20],
                    dataServiceCode.virtualObjAttribute[21],
                    dataServiceCode.virtualObjAttribute[12],
                    dataServiceCode.virtualObjAttribute[13],
                    dataServiceCode.SMPObjCommonAttribute[0],
                    dataServiceCode.EonstorDSAttribute.roleSwitchSyncTimes.getAttributeKey(),
                    "SplitMirrorPairVolumeSyncPriority",
                    dataServiceCode.EonstorDSAttribute.SplitMirrorPairSyncMirrorDestinationResponseTimeout.getAttributeKey(),
                    dataServiceCode.preDefinedObjAttribute[13]
                };
                pmpAttrFirst = device.getSMPLabel(this, attrsKey, true);
                pmpAttrSecond = device.getSMPLabel(this, attrsKey, false);
            }
            // Each field uses the first-copy value and falls back to the second only when the
            // first is empty, so a label present in just one copy still loads.
            virtualPairAttribute = device.getHashMapValue(pmpAttrFirst, dataServiceCode.virtualObjAttribute[9], "");
            if (virtualPairAttribute.length() == 0)
                virtualPairAttribute = device.getHashMapValue(pmpAttrSecond, dataServiceCode.virtualObjAttribute[9], "");

            sourceBASUidForAsync = device.getHashMapValue(pmpAttrFirst, dataServiceCode.virtualObjAttribute[11], "");
            if (sourceBASUidForAsync.length() == 0)
                sourceBASUidForAsync = device.getHashMapValue(pmpAttrSecond, dataServiceCode.virtualObjAttribute[11], "");
            
            sourceBATUidForAsync = device.getHashMapValue(pmpAttrFirst, dataServiceCode.virtualObjAttribute[18], "");
            if (sourceBATUidForAsync.length() == 0)
                sourceBATUidForAsync = device.getHashMapValue(pmpAttrSecond, dataServiceCode.virtualObjAttribute[18], "");
            
            targetBASUidForAsync = device.getHashMapValue(pmpAttrFirst, dataServiceCode.virtualObjAttribute[15], "");
            if (targetBASUidForAsync.length() == 0)
                targetBASUidForAsync = device.getHashMapValue(pmpAttrSecond, dataServiceCode.virtualObjAttribute[15], "");
            
            targetBATUidForAsync = device.getHashMapValue(pmpAttrFirst, dataServiceCode.virtualObjAttribute[19], "");
            if (targetBATUidForAsync.length() == 0)
                targetBATUidForAsync = device.getHashMapValue(pmpAttrSecond, dataServiceCode.virtualObjAttribute[19], "");
            
            targetBASUidForTakeSI = device.getHashMapValue(pmpAttrFirst, dataServiceCode.virtualObjAttribute[16], "");
            if (targetBASUidForTakeSI.length() == 0)
            	targetBASUidForTakeSI = device.getHashMapValue(pmpAttrSecond, dataServiceCode.virtualObjAttribute[16], "");
            
            scheduleType = device.getHashMapValue(pmpAttrFirst, dataServiceCode.virtualObjAttribute[20], "");
            if (scheduleType.length() == 0)
                scheduleType = device.getHashMapValue(pmpAttrSecond, dataServiceCode.virtualObjAttribute[20], "");

            dstSMSSubsystemUid = device.getHashMapValue(pmpAttrFirst, dataServiceCode.virtualObjAttribute[21], "");
            if (dstSMSSubsystemUid.length() == 0)
                dstSMSSubsystemUid = device.getHashMapValue(pmpAttrSecond, dataServiceCode.virtualObjAttribute[21], "");

            name = device.getHashMapValue(pmpAttrFirst, dataServiceCode.virtualObjAttribute[12], "");
            if (name.length() == 0 )
                name = device.getHashMapValue(pmpAttrSecond, dataServiceCode.virtualObjAttribute[12], "");

            comment = device.getHashMapValue(pmpAttrFirst, dataServiceCode.virtualObjAttribute[13], "");
            if (comment.length() == 0)
                comment = device.getHashMapValue(pmpAttrSecond, dataServiceCode.virtualObjAttribute[13], "");

            SMPType = device.getHashMapValue(pmpAttrFirst, dataServiceCode.SMPObjCommonAttribute[0], "");
            if (SMPType.length() ==0)
                SMPType = device.getHashMapValue(pmpAttrSecond, dataServiceCode.SMPObjCommonAttribute[0], "");

            roleSwitchSyncTimes = device.getHashMapValue(pmpAttrFirst,dataServiceCode.EonstorDSAttribute.roleSwitchSyncTimes.getAttributeKey(), "");
            if (roleSwitchSyncTimes.length() ==0)
                roleSwitchSyncTimes = device.getHashMapValue(pmpAttrSecond, dataServiceCode.EonstorDSAttribute.roleSwitchSyncTimes.getAttributeKey(), "");

            // Priority and timeout are decoded inline here, with the same exact-match index search
            // as initPriority and initAdaptiveSplitTimeout.
            String pr = device.getHashMapValue(pmpAttrFirst, "SplitMirrorPairVolumeSyncPriority", "");
            if (pr.length() == 0)
                pr = device.getHashMapValue(pmpAttrSecond, "SplitMirrorPairVolumeSyncPriority", "");

            if (pr != null && pr.length() != 0)
            {
                for(int i= 0 ; i< dataServiceCode.priority.length; i++)
                {
                    if (pr.equals(dataServiceCode.priority[i]))
                    {
                        priority = i;
                        break;
                    }
                }
            }
            
            pr = device.getHashMapValue(pmpAttrFirst, dataServiceCode.EonstorDSAttribute.SplitMirrorPairSyncMirrorDestinationResponseTimeout.getAttributeKey(), "");
            if (pr.length()  == 0)
                pr = device.getHashMapValue(pmpAttrSecond, dataServiceCode.EonstorDSAttribute.SplitMirrorPairSyncMirrorDestinationResponseTimeout.getAttributeKey(), "");

            if (pr != null && pr.length() != 0)
            {
                for(int i= 0 ; i< dataServiceCode.adaptiveSplitTimeout.length; i++)
                {
                    if (pr.equals(dataServiceCode.adaptiveSplitTimeout[i]))
                    {
                        adaptiveSplitTimeout = i;
                        break;
                    }
                }
            }
            
            // The compression label is parsed only when supported; a value starting with "Maximum"
            // selects DATACOMP_MAX and any other value, including empty, selects DATACOMP_NONE.
            if(device.supportRemoteAsyncCompress()) 
            {
            	pr = device.getHashMapValue(pmpAttrFirst, dataServiceCode.preDefinedObjAttribute[13], "");
            	if (pr.length()  == 0)
            		pr = device.getHashMapValue(pmpAttrSecond, dataServiceCode.preDefinedObjAttribute[13], "");
            	if (pr.startsWith("Maximum"))
            		dataCompType = DATACOMP_MAX;
            	else if (pr.startsWith("None"))
            		dataCompType = DATACOMP_NONE;
            	else
            		dataCompType = DATACOMP_NONE;
            }
        }
        else {
            // Per-label path: one device read per key and copy flag, preferring the true copy.
            this.virtualPairAttribute  = device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[9], true);
            if (virtualPairAttribute == null || virtualPairAttribute.length() == 0)
                virtualPairAttribute = device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[9], false);

            sourceBASUidForAsync  = device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[11], true);
            if (sourceBASUidForAsync == null || sourceBASUidForAsync.length() == 0)
                  sourceBASUidForAsync = device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[11], false);

            sourceBATUidForAsync  = device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[18], true);
            if (sourceBATUidForAsync == null || sourceBATUidForAsync.length() == 0)
                  sourceBATUidForAsync = device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[18], false);

            targetBASUidForAsync  = device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[15], true);
            if (targetBASUidForAsync == null || targetBASUidForAsync.length() == 0)
                  targetBASUidForAsync = device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[15], false);

            targetBATUidForAsync  = device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[19], true);
            if (targetBATUidForAsync == null || targetBATUidForAsync.length() == 0)
            	targetBATUidForAsync = device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[19], false);

            targetBASUidForTakeSI  = device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[16], true);
            if (targetBASUidForTakeSI == null || targetBASUidForTakeSI.length() == 0)
            	targetBASUidForTakeSI = device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[16], false);

            scheduleType= device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[20],true);
            if (scheduleType== null || scheduleType.length()==0)
                scheduleType= device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[20],false);

            // Unlike the other fields, the subsystem uid falls back to the false copy when the
            // first reads "0" rather than when it is empty.
            dstSMSSubsystemUid= device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[21],true);
            if (dstSMSSubsystemUid== null || dstSMSSubsystemUid.equals("0"))
                dstSMSSubsystemUid= device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[21],false);

            name = device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[12], true);
            if (name == null || name.length() == 0 )
                name = device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[12], false);

            comment = device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[13], true);
            if (comment == null || comment.length() == 0)
                comment = device.getSMPLabel(this, dataServiceCode.virtualObjAttribute[13], false);

            SMPType=device.getSMPLabel(this, dataServiceCode.SMPObjCommonAttribute[0], true);
            if(SMPType==null || SMPType.length() == 0)
                SMPType=device.getSMPLabel(this, dataServiceCode.SMPObjCommonAttribute[0], false);

            roleSwitchSyncTimes = device.getSMPLabel(this,dataServiceCode.EonstorDSAttribute.roleSwitchSyncTimes.getAttributeKey(), true);
            if (roleSwitchSyncTimes == null || roleSwitchSyncTimes.length() ==0) {
                roleSwitchSyncTimes = device.getSMPLabel(this, dataServiceCode.EonstorDSAttribute.roleSwitchSyncTimes.getAttributeKey(), false);
            }

            // Priority and timeout use their helpers, which read those labels again through
            // getSMPLabel.
            this.initPriority();
            this.initAdaptiveSplitTimeout();
        }
    }
       
    /**
     * Collects non-empty attributes under display labels for listing. Priority and timeout are
     * only included when their index is 0 or more, which also keeps getPriorityString and the
     * timeout table from being indexed with -1. Compression is added as "0" or "1" whenever
     * supported.
     */
    public HashMap<String, String> getAllAttributesToString()
    {
        HashMap<String, String> ret = new HashMap<String, String> ();
        if ( !getName().equals("") ) ret.put("Name", getName());
        if ( !getComment().equals("") )ret.put("Comment", getComment());
        if ( !getVirtualPairAttribute().equals("")) ret.put("Virtual Pair",  getVirtualPairAttribute());
        if ( !getSourceBASForAsyncAttribute().equals("")) ret.put("Source BAS",  getSourceBASForAsyncAttribute());
        if ( !getSourceBATForAsyncAttribute().equals("")) ret.put("Source Volume", getSourceBATForAsyncAttribute());
        if ( !getTargetBASForAsyncAttribute().equals("")) ret.put("Target BAS",  getTargetBASForAsyncAttribute());
        if ( !getTargetBATForAsyncAttribute().equals("")) ret.put("Target Volume", getTargetBATForAsyncAttribute());
        if ( !getTargetBASForTakeSIAttribute().equals("")) ret.put("Target BAS For Take SI", getTargetBASForTakeSIAttribute());
        if ( !getScheduleTypeAttribute().equals("")) ret.put("Schedule Type",  getScheduleTypeAttribute());
        if ( !getDstSMSSubsystemUidAttribute().equals("")) ret.put("Destination RAID Unique ID",  getDstSMSSubsystemUidAttribute());
        if ( !getSMPType().equals("")) ret.put("Local Pair", getSMPType() );
        if ( !getRoleSwitchSyncTimesAttribute().equals("")) ret.put("Role Switch Synchronize Times", getRoleSwitchSyncTimesAttribute());
        if ( getPriority() >= 0 ) ret.put("Volume Synchronize Priority", getPriorityString());
        if ( getAdaptiveSplitTimeout() >= 0 ) ret.put("Synchronize Mirror Destination Response Timeout", dataServiceCode.adaptiveSplitTimeout[getAdaptiveSplitTimeout()] );

        if (device.supportRemoteAsyncCompress())
        	ret.put("Compress", String.valueOf(getDataCompType()));

        return ret;
    }

    /**
     * Copies the cached label values and the priority and timeout indexes from another pair
     * object; nothing is written to the device and the SMS references are not remapped.
     */
    public void replaceAttribute(SMP smp) {
        virtualPairAttribute = smp.getVirtualPairAttribute();
        sourceBASUidForAsync = smp.getSourceBASForAsyncAttribute();
        sourceBATUidForAsync = smp.getSourceBATForAsyncAttribute();
        targetBASUidForAsync = smp.getTargetBASForAsyncAttribute();
        targetBATUidForAsync = smp.getTargetBATForAsyncAttribute();
        targetBASUidForTakeSI = smp.getTargetBASForTakeSIAttribute();
        scheduleType = smp.getScheduleTypeAttribute();
        dstSMSSubsystemUid = smp.getDstSMSSubsystemUidAttribute();
        name = smp.getName();
        comment = smp.getComment();
        SMPType = smp.getSMPType();
        roleSwitchSyncTimes = smp.getRoleSwitchSyncTimesAttribute();

        priority = smp.getPriority();
        adaptiveSplitTimeout = smp.getAdaptiveSplitTimeout();

    }

    public String getVirtualPairAttribute() {
        return virtualPairAttribute;
    }
    
    public String getSourceBASForAsyncAttribute() {
    	return sourceBASUidForAsync;
    }

    public String getSourceBATForAsyncAttribute() {
    	return sourceBATUidForAsync;
    }
    
    public String getTargetBASForAsyncAttribute() {
    	return targetBASUidForAsync;
    }

    public String getTargetBATForAsyncAttribute() {
    	return targetBATUidForAsync;
    }
    
    public String getTargetBASForTakeSIAttribute() {
    	return targetBASUidForTakeSI;
    }
    
    public String getScheduleTypeAttribute(){
		return scheduleType;
	}
	
    public String getDstSMSSubsystemUidAttribute(){
		return dstSMSSubsystemUid;
	}
	
    /**
     * Parses the subsystem uid label as a decimal int; an empty, null or non-numeric value yields
     * 0, which createBasBatForAsync requires before preparing a take-SI BAS.
     */
    public int getDstSMSSubsytemUid() {
    	try {
    		return Integer.parseInt(getDstSMSSubsystemUidAttribute());
    	} catch (Exception e) {
    		return 0;
    	}
	}

    public String getRoleSwitchSyncTimesAttribute() {
        return roleSwitchSyncTimes;
    }

    /**
     * Decimal parse of the role-switch label; any failure returns -1, so canDoOp only blocks
     * re-sync and re-async when a stored count above 0 parses.
     */
    public int getRoleSwitchSyncTimes() {
        try {
            return Integer.parseInt(getRoleSwitchSyncTimesAttribute());
        } catch (Exception e) {
        }
        return -1;
    }
    public String getSMPType(){
		if(SMPType==null) return "";
		return SMPType;
	}


    /**
     * Writes the label to both copies, then reloads all attributes and remaps the SMS objects, so
     * the cached fields match the device afterwards; each call costs a full attribute reload.
     */
    public void setAttribute(String key , String value) throws AgentException, EIException {
        device.setSMPLabel(this, key, value, true);
        device.setSMPLabel(this, key, value, false);

        this.initAttribute();
        mapSMS();
    }

    /**
     * Resolves local SMS objects by uid; the remote fields are left unchanged, and getSrcSMS and
     * getDestSMS fall back to them when a lookup returns null.
     */
    private void mapSMS() {
        sourceSMS = null;
        destinationSMS = null;

        sourceSMS = device.getSMSObject(getSrcSMSUid());
        destinationSMS = device.getSMSObject(getDstSMSUid());
    }

    /**
     * p indexes dataServiceCode.priority; an index outside the table throws before either copy is
     * written, and the cached index only changes after both writes succeed.
     */
    public void setPriority(int p) throws AgentException, EIException
    {
        device.setSMPLabel(this, "SplitMirrorPairVolumeSyncPriority", dataServiceCode.priority[p], true);
        device.setSMPLabel(this, "SplitMirrorPairVolumeSyncPriority", dataServiceCode.priority[p],false);
        this.priority = p;
    }

    /**
     * Same two-copy write as setPriority, keyed by the destination response timeout attribute.
     */
    public void setAdaptiveSplitTimeout (int timeout) throws AgentException, EIException
    {
        device.setSMPLabel(this,dataServiceCode.EonstorDSAttribute.SplitMirrorPairSyncMirrorDestinationResponseTimeout.getAttributeKey(), dataServiceCode.adaptiveSplitTimeout[timeout], true);
        device.setSMPLabel(this,dataServiceCode.EonstorDSAttribute.SplitMirrorPairSyncMirrorDestinationResponseTimeout.getAttributeKey(), dataServiceCode.adaptiveSplitTimeout[timeout], false);
        this.adaptiveSplitTimeout = timeout;
    }
    /**
     * Delegates to setName(String), which writes the standard name label and updates the cached
     * field.
     */
    public void setName(String key, String name) throws AgentException, EIException
    {
        this.setName(name);
        this.name = name;
    }
    
    public void setName(String name) throws AgentException, EIException
    {
        setLabel(dataServiceCode.virtualObjAttribute[12],name);
        this.name = name;
    }

    /**
     * Writes the comment under the caller's key, unlike setComment(String), which uses the
     * standard comment key; the cached comment is updated either way.
     */
    public void setComment(String key, String comment) throws AgentException, EIException
    {
        this.setLabel(key,comment);
        this.comment = comment;
    }

    public void setComment(String comment) throws AgentException, EIException
    {
        this.setLabel(dataServiceCode.virtualObjAttribute[13],comment);
        this.comment = comment;
    }
    
    public int getPriority() {
        return priority;
    }

    public int getAdaptiveSplitTimeout () {
        return adaptiveSplitTimeout;
    }

    /**
     * Maps the index to one of seven labels; priority must be between 0 and 6, since -1 or a
     * larger index throws.
     */
    public String getPriorityString () {
        String[] pr = {  "Very-Low", "Low", "Normal-Low", "Normal", "Normal-High", "High", "Very-High"};

        return pr[getPriority()];
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Writes both copies without reloading attributes, so setName and setComment update their
     * cached field themselves.
     */
    public void setLabel(String key,String label) throws AgentException, EIException
    {
        device.setSMPLabel(this, key, label, true);
        device.setSMPLabel(this, key, label, false);
    }

    /**
     * Ld/Lv id of the destination SMS looked up by uid, or 0 when the device has no such SMS; the
     * string form returns "0" in that case.
     */
    public int getDestSMSLdLvUid()
    {
        SMS sms = device.getSMSObject(getDstSMSUid());
        if (sms == null)
            return 0;
        else
            return sms.getLdLvId();
    }

    public String getDestSMSLdLvUidString()
    {
        SMS sms = device.getSMSObject(getDstSMSUid());
        if (sms == null)
            return "0";
        else
            return sms.getLdLvIdString();
    }



    /**
     * Prefers the locally mapped SMS and falls back to the remote one, so the result is null only
     * when both are null.
     */
    public SMS getSrcSMS() {
        return sourceSMS == null ? remoteSrcSMS : sourceSMS;
    }
    
    public SMS getDestSMS() {
        return destinationSMS == null ? remoteDstSMS : destinationSMS;
    }
    
	/**
	 * Parses the stored hex label and looks the BAS up on the device, so "1F" looks up uid 31; an
	 * empty label returns null without a lookup. The other BAS/BAT getters below work the same
	 * way.
	 */
	public BAS getSrcBASForAsync() {
		BAS ret = null;
		if (sourceBASUidForAsync != null && !sourceBASUidForAsync.equals("")) {
			ret = device.getBASObject(Long.parseLong(sourceBASUidForAsync, 16));
		}
		
		return ret;
	}
	
	public BAT getSrcBATForAsync() {
		BAT ret = null;
		if (sourceBATUidForAsync != null && !sourceBATUidForAsync.equals("")) {
			ret = device.getBATObject(Long.parseLong(sourceBATUidForAsync, 16));
		}
		
		return ret;
	}
	
    public BAS getTargetBASForTakeSI() {
        BAS ret = null;
        if (targetBASUidForTakeSI != null && !targetBASUidForTakeSI.equals("")) {
            ret = device.getBASObject(Long.parseLong(targetBASUidForTakeSI, 16));
        }

        return ret;
    }
    
    public BAS getTargetBASForAsync() {
        BAS ret = null;
        if (targetBASUidForAsync != null && !targetBASUidForAsync.equals("")) {
            ret = device.getBASObject(Long.parseLong(targetBASUidForAsync, 16));
        }

        return ret;
    }
    
    public BAT getTargetBATForAsync() {
        BAT ret = null;
        if (targetBATUidForAsync != null && !targetBATUidForAsync.equals("")) {
            ret = device.getBATObject(Long.parseLong(targetBATUidForAsync, 16));
        }

        return ret;
    }
    
    /**
     * Ld/Lv id of the source SMS, with the same 0 and "0" results as the destination getters when
     * the SMS is missing.
     */
    public int getSrcSMSLdLvUid()
    {
        SMS sms = device.getSMSObject(getSrcSMSUid());
        if (sms == null)
            return 0;
        else
            return sms.getLdLvId();
    }

    public String getSrcSMSLdLvUidString()
    {
        SMS sms = device.getSMSObject(getSrcSMSUid());
        if (sms == null)
            return "0";
        else
            return sms.getLdLvIdString();
    }

    /**
     * Unlike the Ld/Lv getters, these partition getters use the looked-up SMS directly, so the SMS
     * must exist on the device.
     */
    public int getSrcSMSLDLVPartTag()
    {
        SMS sms = device.getSMSObject(getSrcSMSUid());
        return sms.getPartitionTag();
    }

    public int getSrcSMSLDLVPartIdx()
    {
        SMS sms = device.getSMSObject(getSrcSMSUid());
        return sms.getPartitionIndex();

    }

    public int getDestSMSLDLVPartIdx()
    {
        SMS sms = device.getSMSObject(getDstSMSUid());
        return sms.getPartitionIndex();
    }

    public int getDestSMSLDLVPartTag()
    {
        SMS sms = device.getSMSObject(getDstSMSUid());
        return sms.getPartitionTag();
    }

    /**
     * Uses getSrcSMS, so a remote source is checked when no local one is mapped.
     */
    public boolean isSrcMapped()
    {
        SMS src = getSrcSMS();
        if (src != null) {
            return src.isSrcMapped();
        }
        else
            return false;
    }

    /**
     * Reports shutdown when the source SMS's Ld/Lv id names a shut-down logical drive or logical
     * volume, or when its affiliated logical media names a BAT whose owning SAS reports its LD/LV
     * shut down. A source SMS missing on this device gives false.
     */
    public boolean isSrcShutdown()
    {
        SMS sms = device.getSMSObject(getSrcSMSUid());
        if (sms == null) return false;

        LogicalDrive ld = null;
        LogicalVolume lv = null;
        BAT bat = null;

        if ((ld = device.getLDObject(sms.getLdLvId())) != null && ld.isShutdown()) return true;
        if ((lv = device.getLogicalVolumeObject(sms.getLdLvId())) != null && lv.isShutdown()) return true;
        if ((bat = device.getBATObject(sms.getAffLogicalMediaId())) != null && bat.getOwnSAS().isLDLVShutdown()) return true;

        return false;
    }

    /**
     * Checks the local or remote destination SMS against that SMS's own device, so a remote
     * destination is looked up where it lives.
     */
    public boolean isDestShutdown()
    {
        SMS sms = destinationSMS != null ? destinationSMS : remoteDstSMS;

        LogicalDrive ld = null;
        LogicalVolume lv = null;

        if (sms != null) {
            if ((ld = sms.device.getLDObject(sms.getLdLvId())) != null && ld.isShutdown()) return true;
            if ((lv = sms.device.getLogicalVolumeObject(sms.getLdLvId())) != null && lv.isShutdown()) return true;
        }
        return false;
    }

    /**
     * Mapped means the BAT named by the destination SMS's affiliated logical media id reports
     * isMapped on that SMS's device.
     */
    public boolean isDestSMSMapped()
    {
        SMS sms = destinationSMS != null ? destinationSMS : remoteDstSMS;

        if (sms != null) {
            BAT bat = sms.device.getBATObject(sms.getAffLogicalMediaId());
            if (bat != null)
                return bat.isMapped();
        }
        return false;
    }

    /**
     * Complete requires a recorded completion time and the pause flag clear.
     */
    public  boolean syncComplete()
    {
        return getSyncCompleteTime() != 0 && !syncIsPaused();
    }

    /**
     * Split when bit 0x1 is set or a split time is recorded, so state 0 with a split time of 5
     * still counts as split.
     */
    public boolean isVolSplit()
    {
        return  (getStateValue() & 0x00000001) == 0x00000001 || getSplitTime() != 0;
    }

    public boolean syncIsInProgress()
    {
        return  (getStateValue() & 0x00000002) == 0x00000002 && !syncIsPaused();
    }

    /**
     * Only a complete sync can fail: it fails when the synced block count differs from the total,
     * for example 90 of 100.
     */
    public  boolean syncFail()
    {
        if (syncComplete())
            return getNumberBlksAlreadySync() != getTotalNumberBlksToSync();

        return false;
    }

    public boolean syncIsPaused()
    {
        return (getStateValue() & 0x00000004) == 0x00000004;
    }

    /**
     * A volume copy is a pair with update tracking disabled (bit 0x8); a volume mirror is the
     * opposite.
     */
    public boolean isVolumeCopy()
    {
        return disableUpdateTracking();
    }

    public boolean isVolumeMirror()
    {
        return !disableUpdateTracking();
    }

	/**
	 * Virtual when the virtual pair label is non-empty.
	 */
	public boolean isVirtualSMP()
	{
		if (getVirtualPairAttribute() == null || getVirtualPairAttribute().length() == 0) {
			return false;
		}
		else{
			return true;
		}
	}

    /**
     * Starts from true and only turns false when both SMS uids are non-zero, both SMS objects and
     * their SASes are found, the destination has a remote media extent, and some BAT behind a
     * destination extent lives in the same SAS as the first BAT found behind the source extents. A
     * zero source or destination uid forces true at the end.
     */
    public boolean isIncrementalRecoveryPair()
    {
        boolean result = true;

        if (getSrcSMSUid() != 0 && getDstSMSUid() != 0 && getDestSMS() != null && getSrcSMSUid() != 0 && getSrcSMS() != null) {
            RemoteMediaExtent rme = device.getRemoteMeByAffId(getDestSMS().getAffLogicalMediaId());
            SAS destSAS = device.getSASObject(getDestSMS().getSASUid());
            SAS srcSAS = device.getSASObject(getSrcSMS().getSASUid());
            SAS pool = null;

            if (srcSAS != null && destSAS != null) {
                ArrayList<SASMediaExtent> srcList = srcSAS.getBelongMediaExtent();
                ArrayList<SASMediaExtent> destList = destSAS.getBelongMediaExtent();

                BAT  vvv;

                // pool becomes the owning SAS of the first source extent whose logical media id
                // resolves to a BAT, and later extents do not change it.
                for(SASMediaExtent sme: srcList) {
                    vvv = device.getBATObject(sme.getLogicalMediaID());
                    if (vvv != null && pool == null) //can't handle case the same vv on different pool.
                        pool = vvv.getOwnSAS();
                }

                if (rme == null)
                    result = true;
                else
                {
                    for(SASMediaExtent sme: destList) {
                        vvv = device.getBATObject(sme.getLogicalMediaID());
                        if (vvv != null && pool != null)
                            Tool.printDebugMsg("Pool "+pool.getSASIdString() + ",vvContainer " + vvv.getSASIdString());
                        if (vvv != null  && pool != null && vvv.getSASUid() == pool.getSASUid())
                            result = false;
                    }
                }
            }
        }

        if (getSrcSMSUid() == 0  || getDstSMSUid() == 0)
            result = true;

        return result;
    }

    /**
     * A rollback is in progress when the virtual pair label starts with "Rollback" and the pair is
     * syncing.
     */
    public boolean virtualSIRollbackInProgress()
    {
        boolean result = false;
        if(isRollBack() && syncIsInProgress()) {
            result =  true;
        }
        return result;
    }

    /**
     * Lost when exactly one local side is mapped and neither remote side is set, for example only
     * sourceSMS non-null.
     */
    public boolean isRemoteLost() {
        boolean result = false;

         if ( (sourceSMS != null && remoteSrcSMS == null && destinationSMS == null && remoteDstSMS == null) ||
                (sourceSMS == null && remoteSrcSMS == null && destinationSMS != null && remoteDstSMS == null) ) {
             result = true;
         }
        return result;
    }

    /**
     * True once both remote SMS references are set, whatever the local ones are.
     */
    public boolean isCompletedRemoteSMS() {
        boolean result = false;

        if (remoteSrcSMS != null && remoteDstSMS != null)
            result = true;

        return result;
    }

    public boolean isRollBack() {
        if (virtualPairAttribute != null && virtualPairAttribute.startsWith("Rollback"))
            return true;
        else
            return false;
    }
    
    /**
     * No completion, sync, pause or split is recorded; getActionStatus reports such pairs as Not
     * initialized.
     */
    public boolean notInit() {
    	return !syncComplete() && !syncIsInProgress() && !syncIsPaused() && !isVolSplit();
    }
    
    public boolean disableUpdateTracking()
    {
        return (getStateValue() & 0x00000008) == 0x00000008;
    }

    /**
     * Returns 0 when the named operation may run, otherwise the STATUS code of the first failing
     * check in each branch's order. Names match case-insensitively and an unknown name returns 0.
     */
    public int canDoOp(String op)
    {
        int result = 0;

        if (op.equalsIgnoreCase("resumeSync")) {
            if (!syncIsPaused())
                result = STATUS_SYNC_NOT_PAUSED;
            else if (isSrcShutdown()) {
                result = STATUS_SRC_SHUTDOWN;
            }
            else if (isDestShutdown()) {
                result = STATUS_DEST_SHUTDOWN;
            }
        }
        else if(op.equalsIgnoreCase("reSync")) {
            // Compares data block sizes; with no local destination uid the remote destination SMS
            // is used, and when neither exists the check is skipped. A destination of 100 blocks
            // against a source of 200 gives STATUS_SRC_LARGER_DEST.
            if ((getDstSMSUid() != 0 && device.getSMSObject(getDstSMSUid()).getDataBlockSize() < device.getSMSObject(getSrcSMSUid()).getDataBlockSize()) ||
                ( getDstSMSUid() == 0 && remoteDstSMS != null && remoteDstSMS.getDataBlockSize() < device.getSMSObject(getSrcSMSUid()).getDataBlockSize())) {
                //SourceSMS larger than DestinationSMS
                result = STATUS_SRC_LARGER_DEST;
            }
            else if (disableUpdateTracking())
                result =  STATUS_VOL_COPY;
            else if (isDestSMSMapped())
                result = STATUS_DEST_MAPPED;
            else if (isSrcShutdown())
                result = STATUS_SRC_SHUTDOWN;
            else if (isDestShutdown())
                result = STATUS_DEST_SHUTDOWN;
            else if (getRoleSwitchSyncTimes() > 0) {
                result = STATUS_ROLESWITCH_SYNC_ONCE;
            }
        }
        else if(op.equalsIgnoreCase("reAsync")) {
            // Re-async is refused for pairs scheduled as synchronous mirrors before any other
            // check runs.
            if  (getScheduleTypeAttribute().equals(SMP.TYPE_SCHEDULE_VOL_MIRROR_SYNC))
                result =  STATUS_SCHEDULED_SYNC;
        	else if (!isVolSplit())
                result = STATUS_VOL_NOT_SPLIT;
            else if (isSrcShutdown())
                result = STATUS_SRC_SHUTDOWN;
            else if (isDestShutdown())
                result = STATUS_DEST_SHUTDOWN;
            else if ((getDstSMSUid() != 0 && device.getSMSObject(getDstSMSUid()).getDataBlockSize() < device.getSMSObject(getSrcSMSUid()).getDataBlockSize()) ||
                    ( getDstSMSUid() == 0 && remoteDstSMS != null && remoteDstSMS.getDataBlockSize() < device.getSMSObject(getSrcSMSUid()).getDataBlockSize())) {
                //SourceSMS larger than DestinationSMS
                result = STATUS_SRC_LARGER_DEST;
            }
            else if (isDestSMSMapped())
                result = STATUS_DEST_MAPPED;
            else if (getRoleSwitchSyncTimes() > 0) {
                result = STATUS_ROLESWITCH_SYNC_ONCE;
            }
        }
        else if(op.equalsIgnoreCase("splitOff")) {
            if (isVolSplit())
                result = STATUS_VOL_SPLIT;
        }
        else if(op.equalsIgnoreCase("switch")) {
            // The first two checks are not chained with else, so a later match replaces an earlier
            // code: the sync-complete, size and incremental-recovery checks take precedence over
            // STATUS_NOT_VOL_SPLIT, which takes precedence over STATUS_SRC_MAPPED.
            if (isSrcMapped())
                result = STATUS_SRC_MAPPED;
            if (!isVolSplit())
                result = STATUS_NOT_VOL_SPLIT;
            // Sync completion is required only when both sides have local uids; sizes are compared
            // through the SMS getSize values.
            if ((getSrcSMSUid() != 0 && getDstSMSUid() != 0 && !syncComplete()))
                result = STATUS_SYNC_NOT_COMPLETE;
            else if (getSrcSMS() != null && getDestSMS() != null && getSrcSMS().getSize() != getDestSMS().getSize()) {
                result = STATUS_SIZE_DIFFERENT;
            }
            else if  (!isIncrementalRecoveryPair())
                result = STATUS_NOT_INCREMENTAL_RECOVERY;
        }

        return result;
    }
    
    /**
     * Supplies the lock commands for the next setOp call only; setOp resets this to null when it
     * finishes.
     */
    public void setSnapshotCmd(SnapshotCmd[] snapCmd) {
    	this.snapCmd = snapCmd;
    }

    /**
     * Releases the first count lock handles, logging and ignoring each failure so every remaining
     * handle is still tried.
     */
    private void unlockTaken(SnapshotCmd[] commands, byte[][] handles, int count, SMS tmp) {
    	for (int i = 0; i < count; i++) {
    		try {
    			Tool.printDebugMsg("Unlock volume ..." + i);
    			commands[i].unLockHostLunByBAS(getSrcSMSUid(), tmp.getLdLvId(), tmp.getPartitionTag(), handles[i]);
    		} catch (Exception e) {
    			Tool.printDebugMsg("Unlock ", e);
    		}
    	}
    }

    /**
     * Runs a pair operation of one of the TYPE_OP codes. For split, copy and async types on an
     * in-band agent, the source host LUN is locked through each command first and unlocked
     * afterwards; re-async first pauses and builds a fresh source BAS/BAT, and both async types
     * activate the source BAS. Lock and unlock errors are fatal for split and copy types and
     * deferred for async types, then thrown as a new exception once the operation finishes.
     * TYPE_OP_RE_SYNC takes no locks.
     */
    public void setOp(int type) throws AgentException, EIException, SnapshotException, DBFlushException
    {
        String srcBasUid = this.getSourceBASForAsyncAttribute();
        String srcBatUid = this.getSourceBATForAsyncAttribute();
        String targetBasUid = this.getTargetBASForAsyncAttribute();
        String targetBatUid = this.getTargetBATForAsyncAttribute();
        int snapErrorCode = 0;
        int flushErrorCode = 0;
        int snapErrorType = 0;
        int flushErrorType = 0;

        Tool.printDebugMsg("srcBAS_Async " + srcBasUid + ", srcBAT_Async " + srcBatUid + ", dstBAS_Async " + targetBasUid + ", dstBAT_Async " + targetBatUid);

        Agent a = device.getAgent();        
        // With an out-of-band agent the array keeps a null command and no lock calls are made; a
        // snapCmd override replaces the array in either case.
        SnapshotCmd[] commands = new SnapshotCmd[1];
        if (device.getAgent().inband) commands[0] = new SnapshotCmd(a);
        if (snapCmd != null) commands = snapCmd;

        // One lock handle per command, indexed in step with commands for the unlock pass.
        byte[][] snapLockHandleList = new byte[commands.length][];
        SMS tmp = getSrcSMS();
        // Set when no source BAS existed before re-async; in that case the newly created one is
        // kept and no old BAS/BAT is deleted at the end.
        boolean  crearedBAS = false;
        long newSrcBatUid = -1;
        
        if (type == TYPE_OP_SPLIT_OFF || type == TYPE_OP_SYNC_SPLIT_OFF || type == TYPE_OP_SYNC_SPLIT_OFF_ENABLED_INITCOPY || type == TYPE_OP_SYNC_SPLIT_OFF_DISABLED_INITCOPY|| type == TYPE_OP_START_ASYNC || type == TYPE_OP_RE_ASYNC) {
        	
        	if (type == TYPE_OP_RE_ASYNC) {
        		Tool.printDebugMsg("Set pause...");
        		// The pair is paused before its async objects are replaced.
        		pauseSync();
             	
        		if ( getSrcBASForAsync() == null) {
        			crearedBAS = true;
        		}
				// Creates a new source BAS and BAT; the returned uid is later overwritten by the
				// uid of the activated BAT.
				newSrcBatUid = this.createBasBatForAsync(new boolean[]{true, true, false, false, false, false});
			}
        	
        	if (device.getAgent().inband) {
        		int index = 0;

        		// Lock the source volume before the operation; errors are only rethrown for split/copy types
        		for (index = 0; index < commands.length; index ++) {
        			try {
        				Tool.printDebugMsg("Lock volume ..." + index);
        				// Each successful lock leaves its handle at the same index as its command;
        				// a failed lock leaves null there.
        				snapLockHandleList[index] = commands[index].lockHostLunByBAS(getSrcSMSUid(), tmp.getLdLvId(), tmp.getPartitionTag(), 3);
        			} catch (Exception e) {
        				Tool.printDebugMsg("Flush", e);
        				if (e instanceof SnapshotException) {
        					// A failed lock on a split or copy type is fatal. The operation is not
        					// attempted, and locks taken by earlier commands are released.
        					if (type == TYPE_OP_SPLIT_OFF ||  type == TYPE_OP_SYNC_SPLIT_OFF ||  type == TYPE_OP_SYNC_SPLIT_OFF_ENABLED_INITCOPY || type == TYPE_OP_SYNC_SPLIT_OFF_DISABLED_INITCOPY) {
        						unlockTaken(commands, snapLockHandleList, index, tmp);
        						throw (SnapshotException)e;
        					}
        					
        					// For async types only the last status and opCode seen are kept, and
        					// the loop goes on to the next command.
        					snapErrorCode = ((SnapshotException) e).status;
        					snapErrorType = ((SnapshotException) e).opCode;
        				} else if (e instanceof DBFlushException) {
        					if (type == TYPE_OP_SPLIT_OFF ||  type == TYPE_OP_SYNC_SPLIT_OFF ||  type == TYPE_OP_SYNC_SPLIT_OFF_ENABLED_INITCOPY || type == TYPE_OP_SYNC_SPLIT_OFF_DISABLED_INITCOPY) {
        						unlockTaken(commands, snapLockHandleList, index, tmp);
        						throw (DBFlushException)e;
        					}
        					flushErrorCode = ((DBFlushException) e).status;
        					flushErrorType = ((DBFlushException) e).opCode;
        				} else if (e instanceof IOException) {
        				}
        			}
        		}
        	}
        	
        	// Activates the source BAS and records the BAT uid it returns as the source BAT label,
        	// so getSrcBATForAsync below resolves the activated BAT.
        	if (type == TYPE_OP_RE_ASYNC || type == TYPE_OP_START_ASYNC) {
        		BAS sourceBAS = this.getSrcBASForAsync();

        		newSrcBatUid = device.setBASActive(sourceBAS.getSASUid(), sourceBAS.getBASUid(), 0, 0);
        		BAT retSrcBatObj = device.getBATObject(newSrcBatUid);
        		if (retSrcBatObj != null) {
        			this.setAttribute(dataServiceCode.virtualObjAttribute[18], retSrcBatObj.getBATIdString());	
        		}

        		this.initAttribute();
        	}
		}

        // opDone stays false if the dispatched device call throws, which triggers the lock release
        // in the finally block.
        boolean opDone = false;
        try {
        if (type == TYPE_OP_SPLIT_OFF) {
            splitOff();
        }
        else if (type == TYPE_OP_SYNC_SPLIT_OFF) {
            startCopy();
        }
        else if (type == TYPE_OP_RE_SYNC) {
        	// An async pair being re-synced is paused, re-synced continuing its existing state,
        	// and then stripped of all async BAS/BAT objects.
        	if (isAsyncVolPair()) { 
        		pauseSync();
        		reSync(true);
        		
        		delAllBasBatForAsync();
        	} else {
        		reSync();
        	}
        }
        else if (type == TYPE_OP_SYNC_SPLIT_OFF_ENABLED_INITCOPY) {
        	this.startSyncThenSplit(true);
        }
        else if (type == TYPE_OP_SYNC_SPLIT_OFF_DISABLED_INITCOPY){
        	this.startSyncThenSplit(false);
        }
        else if(type == TYPE_OP_START_ASYNC || type == TYPE_OP_RE_ASYNC) {
        	BAS srcBasObj = this.getSrcBASForAsync();
        	BAT srcBatObj = this.getSrcBATForAsync();
        	
        	Tool.printDebugMsg("srcBAS " + srcBasObj + ",targetBAS " + srcBatObj );
        	Tool.printDebugMsg("Activate src BAT: " + Long.toHexString(newSrcBatUid).toUpperCase());
        	
        	// Re-async only proceeds when activation returned a BAT uid other than -1; start-async
        	// always proceeds with the resolved source BAT.
        	if (type == TYPE_OP_RE_ASYNC) {
        		if (newSrcBatUid != -1) {
        			this.reAsync(srcBatObj, null, true);
        		}
        	}
        	else if (type == TYPE_OP_START_ASYNC) {
        		this.startAsync(srcBatObj, null);
        	}
        }
        opDone = true;
        } finally {
        	// On failure, releases all handles before the exception propagates, so the normal
        	// unlock pass below does not run.
        	if (!opDone && type != TYPE_OP_RE_SYNC && device.getAgent().inband) {
        		unlockTaken(commands, snapLockHandleList, commands.length, tmp);
        	}
        }
        
       try {
	        // Normal unlock pass after a successful operation, with the same fatal-or-deferred
	        // handling as the lock pass.
	        if (type != TYPE_OP_RE_SYNC) {
	        	if ( device.getAgent().inband) {
	        		int index = 0;
	                
	                for (index = 0; index < commands.length; index ++) {
	                	try {
	                		Tool.printDebugMsg("Unlock volume ..." + index);
	                		commands[index].unLockHostLunByBAS(getSrcSMSUid(), tmp.getLdLvId(), tmp.getPartitionTag(), snapLockHandleList[index]);
	                		
	                	} catch (Exception e) {
	                		Tool.printDebugMsg("Unlock ", e);
	                		if (e instanceof SnapshotException) {
	                			if (type == TYPE_OP_SPLIT_OFF ||  type == TYPE_OP_SYNC_SPLIT_OFF ||  type == TYPE_OP_SYNC_SPLIT_OFF_ENABLED_INITCOPY || type == TYPE_OP_SYNC_SPLIT_OFF_DISABLED_INITCOPY) {
	                				throw (SnapshotException)e;
	                			}
	                			
	                			
	                			snapErrorCode = ((SnapshotException) e).status;
	                			snapErrorType = ((SnapshotException) e).opCode;
	                		} else if (e instanceof DBFlushException) {
	                			if (type == TYPE_OP_SPLIT_OFF ||  type == TYPE_OP_SYNC_SPLIT_OFF ||  type == TYPE_OP_SYNC_SPLIT_OFF_ENABLED_INITCOPY || type == TYPE_OP_SYNC_SPLIT_OFF_DISABLED_INITCOPY) {
	                				throw (DBFlushException)e;
	                			}
	                			flushErrorCode = ((DBFlushException) e).status;
	                			flushErrorType = ((DBFlushException) e).opCode;
	                		} else if (e instanceof IOException) {
	                			
	                		}
	                	} 
	                }
	            } 
	        	// After a re-async that replaced an existing source BAS, the previous BAS/BAT pair
	        	// is deleted.
	        	if (type == TYPE_OP_RE_ASYNC && crearedBAS == false) {
	        		this.delOldBasBatForAsync();
	        	}
	    	}
        } catch (Exception e) {
        		// Only snapshot and flush errors are rethrown; other failures in the unlock stage
        		// are logged and dropped.
        		Tool.printDebugMsg("Unlock volume failed ", e);
        		if (e instanceof SnapshotException) throw (SnapshotException) e;
        		if (e instanceof DBFlushException) throw (DBFlushException) e;
        } finally {
        	// The override is cleared on every exit path. Deferred errors are thrown here only
        	// when both status and opCode are non-zero, snapshot errors first; an exception thrown
        	// from this finally block replaces any exception already propagating.
        	this.snapCmd = null;
        	if (snapErrorCode != 0 && snapErrorType != 0) {
                throw new SnapshotException(snapErrorType, snapErrorCode);
            }
            if (flushErrorCode != 0 && flushErrorType != 0) {
                throw new DBFlushException(flushErrorType, flushErrorCode);
            }
        }
    }
    
    /**
     * Starts synchronisation on the device, passing asVirtualPair through to the device call.
     */
    public void startSync(boolean asVirtualPair) throws AgentException, EIException  {
    	device.startSyncSMP(this.getSASUid(), this.getSrcSMSUid(), this.getSMPUid(), asVirtualPair);
    	Tool.printDebugMsg("startSync roleSwitch " + this.getRoleSwitchSyncTimesAttribute());
    }

    /**
     * reuseExisting selects the device call that continues the existing sync; false uses
     * syncExistingSMP through reSync().
     */
    public void reSync(boolean reuseExisting) throws AgentException, EIException  {
        if (!reuseExisting)
            reSync();
        else
            device.syncAndContinueExistingSMP(this.getSASUid(), this.getSrcSMSUid(), this.getSMPUid());
    }
    
    public void reSync() throws AgentException, EIException  {
    	device.syncExistingSMP(this.getSASUid(), this.getSrcSMSUid(), this.getSMPUid());
    }
    
    /**
     * Starts async replication from the BAT given as the first argument, which must be non-null,
     * then asks the agent to sync the pair using that BAT's BAS and BAT uids. Target values go to
     * the agent as -1 unless a second BAT is given, in which case its BAT uid is passed in the
     * target BAS position.
     */
    public void startAsync(BAT targetBatAsync, BAT targetTakeSIBat) throws AgentException, EIException  {
    	long tempTargetBasAsyncUid = -1;
    	long tempTargetBatAsyncUid = -1;
    	long tempTargetBasTakeSIUid = -1;
    	if (targetTakeSIBat != null) {
       		tempTargetBasTakeSIUid = targetTakeSIBat.getBASUid();
       		tempTargetBasAsyncUid = targetTakeSIBat.getBATUid();
    	}
    	BAT tempSrcBat = targetBatAsync;
    	
    	Tool.printDebugMsg("re-Async srcBAT " + tempSrcBat.getBATIdString());
        
     	device.startAsyncSMP(this.getSASUid(), this.getSrcSMSUid(), this.getSMPUid(), tempSrcBat.getBATUid());
    	device.getAgent().syncSMP(0, this.getSMPUid(), tempSrcBat.getBASUid(), tempSrcBat.getBATUid(), tempTargetBasAsyncUid, tempTargetBatAsyncUid, device.deviceID);

    	Tool.printDebugMsg("startAsync roleSwitch " + this.getRoleSwitchSyncTimesAttribute());
    }

    /**
     * Chooses between continuing the existing async state and the plain re-async; both paths send
     * the same agent sync request after the device call.
     */
    public void reAsync(BAT targetBatAsync, BAT targetTakeSIBat, boolean reuseExisting) throws AgentException, EIException{
    	if (!reuseExisting) {
        	reAsync(targetBatAsync, targetTakeSIBat);
    	} else {
    		
    		long tempTargetBasAsyncUid = -1;
    		long tempTargetBatAsyncUid = -1;
    		long tempTargetBasTakeSIUid = -1;   
    		
        	if (targetTakeSIBat != null) {
        		tempTargetBasTakeSIUid = targetTakeSIBat.getBASUid();
        		tempTargetBasAsyncUid = targetTakeSIBat.getBATUid();
        	}
        	
        	BAT tempSrcBat = targetBatAsync;
        	
        	Tool.printDebugMsg("re-Async srcBAT " + tempSrcBat.getBATIdString());
        	
        	device.asyncAndContinueExistingSMP(this.getSASUid(), this.getSrcSMSUid(), this.getSMPUid(), tempSrcBat.getBATUid());
        	device.getAgent().syncSMP(0, this.getSMPUid(), tempSrcBat.getBASUid(), tempSrcBat.getBATUid(), tempTargetBasAsyncUid, tempTargetBatAsyncUid, device.deviceID);
    	}
    }
      
    /**
     * Re-async on the existing pair through asyncExistingSMP, followed by the same agent sync
     * request as startAsync.
     */
    public void reAsync(BAT targetBatAsync, BAT targetTakeSIBat) throws AgentException, EIException  {
    	long tempTargetBasAsyncUid = -1;
    	long tempTargetBatAsyncUid = -1;
    	long tempTargetBasTakeSIUid = -1;
    	
    	if (targetTakeSIBat != null) {
    		tempTargetBasTakeSIUid = targetTakeSIBat.getBASUid();
    		tempTargetBasAsyncUid = targetTakeSIBat.getBATUid();
    	}
    	
    	
    	BAT tempSrcBat = targetBatAsync;
    	
    	Tool.printDebugMsg("re-Async srcBAT " + tempSrcBat.getBATIdString());
    	
    	device.asyncExistingSMP(this.getSASUid(), this.getSrcSMSUid(), this.getSMPUid(), tempSrcBat.getBATUid());
    	device.getAgent().syncSMP(0, this.getSMPUid(), tempSrcBat.getBASUid(), tempSrcBat.getBATUid(), tempTargetBasAsyncUid, tempTargetBatAsyncUid, device.deviceID);
    }
    
    /**
     * Device-side copy start; the overload passes isReAsync through to the device.
     */
    public void startCopy() throws AgentException, EIException {
        device.startCopySMP(this.getSASUid(), this.getSrcSMSUid(), this.getSMPUid());
    }

    public void startCopy(boolean isReAsync) throws AgentException, EIException {
    	device.startCopySMP(this.getSASUid(), this.getSrcSMSUid(), this.getSMPUid(), isReAsync);
    }
    
    public void startSyncThenSplit() throws AgentException, EIException{
    	device.startMirrorThenSplitSMP(this.getSASUid(), this.getSrcSMSUid(), this.getSMPUid());
    }
    
    /**
     * Mirror-then-split start; enableInitCopy selects the variant used by the enabled and disabled
     * initial-copy operation types in setOp.
     */
    public void startSyncThenSplit(boolean enableInitCopy) throws AgentException, EIException{
    	device.startMirrorThenSplitSMP(this.getSASUid(), this.getSrcSMSUid(), this.getSMPUid(), enableInitCopy);
    }
    
    /**
     * Passes the destination SMS uid instead of the source one when dest is true.
     */
    public void splitOff(boolean dest) throws AgentException, EIException {
        device.splitOffSMP(this.getSASUid(), dest ? this.getDstSMSUid() : this.getSrcSMSUid(), this.getSMPUid());
    }

    public void splitOff() throws AgentException, EIException {
        device.splitOffSMP(this.getSASUid(), this.getSrcSMSUid(), this.getSMPUid());
    }

    public void pauseSync() throws AgentException, EIException {
        device.pauseSyncSMP(this.getSASUid(), this.getSrcSMSUid(), this.getSMPUid());
    }

    public void continueSync() throws AgentException, EIException{
    	device.continueSyncSMP(this.getSASUid(), this.getSrcSMSUid(), this.getSMPUid());
    }
    
    /**
     * Swaps source and target on the device; canDoOp("switch") reports the conditions that block
     * this.
     */
    public void switchSrcTarget() throws AgentException, EIException {
        device.switchSMP(this.getSASUid(), this.getSrcSMSUid(), this.getSMPUid(), this.getDstSMSUid());
    }

    /**
     * Records the device's current attribute generation number.
     */
    public void updateTierGenNum(HashMap<String, String> attr) {
        tierAttrGenNum = device.DSAttrGenNum;
    }
    
    public int getDataCompType(){
    	return dataCompType;
    }
    
    /**
     * Accepts only DATACOMP_MAX or DATACOMP_NONE and returns false for anything else without
     * writing. Writes "Maximum" or "None", which initAttribute maps back to the same constant;
     * device errors are printed and reported as false.
     */
    public boolean setDataCompType(int datacompType){
    	if (datacompType != DATACOMP_MAX && datacompType != DATACOMP_NONE)
    		return false;
    	String key = dataServiceCode.preDefinedObjAttribute[13];
    	String value =  (datacompType == DATACOMP_MAX? "Maximum" : "None");
    	try {
			this.setAttribute(key, value);
			return true;
		} catch (AgentException e) {
			e.printStackTrace();
			return false;
		} catch (EIException e) {
			e.printStackTrace();
			return false;
		}
    }
    
    /**
     * Pairs are equal when their SMP unique ids match, whatever their other state.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof SMP && this.getSMPUid() == ((SMP)o).getSMPUid())
            return true;
        else
            return false;
    }
    
    /**
     * Includes the identity hash code plus ids, remote SMS ids, labels and the operation-dependent
     * value, for debug output.
     */
    @Override
    public String toString()
    {

        return "SMP: code " + this.hashCode() + ", " + getSMPIdString() +
               " (SrcSMS: " + this.getSrcSMSIdString() + ", TargetSMS: " + this.getDstSMSIdString() + ", RemoteSrcSMS: "
               + ( remoteSrcSMS == null ? "" : remoteSrcSMS.getSMSIdString()) + ", RemoteTargetSMS: " + (remoteDstSMS == null ? "" : remoteDstSMS.getSMSIdString())
               + ", TargetDeviceUid " + getDstSMSSubsytemUid()
               + ", Virtual Attri: " + getVirtualPairAttribute()
               + ", Src BAS for Async: " + sourceBASUidForAsync
               + ", Dst BAS for Async: " + targetBASUidForAsync
               + ", BAS for TakeSI: " + this.getTargetBASForTakeSIAttribute()
               + ", OpDepInfor:" + this.getOperationDependentInformation()
               + ", RoleSwitch:" + this.getRoleSwitchSyncTimesAttribute()
               + ", DataComp:" + this.dataCompType
               + ")";
    }
}
