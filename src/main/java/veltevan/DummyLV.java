/*
 * Wraps one storage logical volume for the configuration UI. The volume is either backed by a
 * device-side LogicalVolume or, in dummy mode, held only in memory. Each instance registers itself
 * in the owning DummyDevice's LVs map under its upper-case hex id, and initModels then places it
 * in the device's shared list and table models. mapping rebuilds member LDs, per-LD size and
 * status words from the real volume, and derives partitions and display text from them. Partition
 * edits change the local size list and shift partitionMapped indexes, then setRealPartition sends
 * offsets and lengths to the device.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.concurrent.CopyOnWriteArrayList;
import jalterix.data.DataManager;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;

import tool.Tool;

/**
 * Two instances are equal when their upper-case hex ids match, so the contains and removeElement
 * calls on the device's list model find a volume by id.
 */
public class DummyLV
{
    /**
     * Set true by the constructor that creates a new volume and false by the one that wraps an
     * existing volume; the dummy-mode checks in the methods read device.mainFrame.dummyMode
     * instead.
     */
    boolean dummyMode = false;
    
    /**
     * Its upper-case hex form is both the key in device.LVs and the text in column 2 of tabmodLvs,
     * and every row lookup in this class compares that column.
     */
    int id;
    
    /**
     * Written by addLD and removeLD with the total computed by calcLdSizefromDriveUsedSize.
     */
    long ldSize;
    /**
     * Capacity used on each member LD; getSize multiplies it by the member count, so 3 LDs using
     * 100 each report 300.
     */
    long usedSizePerLd = 0;

    /**
     * The device numbers write policy and RAID level from 1 with 0 as default; stored here shifted
     * down by one, so device value 3 is kept as 2 and 0 stays 0.
     */
    int writePolicy = 0;
    int raidLevel   = 0;
    int assignCtlr  = 0;

    /**
     * Passed to the non-349 creation call; getIndex reads the index from the real volume rather
     * than from this field.
     */
    int index;

    DummyDevice device;

    /**
     * Swing list model holding this volume's member LDs; initModels empties and refills it.
     */
    private DefaultListModel lstmodLd = new DefaultListModel();

    /**
     * Member DummyLD objects; mapping replaces the whole content with the LDs the real volume
     * reports.
     */
    public CopyOnWriteArrayList LDs = new CopyOnWriteArrayList();

    /**
     * Partition sizes in on-disk order; setRealPartition turns them into offsets by running sum.
     */
    public ArrayList partition          = new ArrayList();
    /**
     * Filled only when the device supports partition names, so it can be shorter than partition.
     */
    public ArrayList partitionName      = new ArrayList();
    /**
     * Each entry is int[4] of partition index, host channel id, pid or sid slot, and LUN;
     * partition inserts and deletes shift element 0.
     */
    public ArrayList partitionMapped    = new ArrayList();
    /**
     * Same int[4] layout as partitionMapped, but partition inserts and deletes do not shift these
     * indexes.
     */
    public ArrayList partitionMappedFilter    = new ArrayList();

    /**
     * Last stored device object; getRealLV prefers a fresh lookup by id and falls back to this
     * one.
     */
    private LogicalVolume realLV;

    public boolean canUse = false;

    /**
     * Result codes returned by getCodeOfCanDoOp; CODE_ALLOW is the result when no check blocks the
     * operation.
     */
    public final static int CODE_ALLOW                              = 1;
    public final static int CODE_BELONG_BAS_NOT_SHUTDOWN            = 2;
    public final static int CODE_BELONG_SMS_NOT_SHUTDOWN            = 3;
    public final static int CODE_NOT_COPY_NOT_SYNC_COMPLETE         = 4;
    public final static int CODE_NOT_MIRROR_NOT_SPLIT               = 5;
    public final static int CODE_NOT_MIRROR_NOT_SYNC_COMPLETE       = 6;
    public final static int CODE_STATE_SHUTDOWN                     = 7;
    public final static int CODE_DENY                               = 255;

    /**
     * Filled from the real volume on 349 firmware and set to -1 otherwise, which sets every bit;
     * the is* predicates test the low byte of status347 and single bits of state347.
     */
    int status347 = 0;
    /**
     * Its bit value 2 makes ComposeStatusString report offline and makes isGood true.
     */
    int stateCondition347 = 0;
    long state347  = 0;

    /**
     * Tag per partition index taken from the device list; mapPartition writes by index, so the
     * device list must not exceed 256 entries.
     */
    private long[] partTags = new long[256];

    /**
     * Cached display text; ComposeStatusString rebuilds it and getStatusString only returns it.
     */
    private String CurrentStatusString = "";


    // new LV
    public DummyLV(int id, int assignCtlr, List LDs, int power, int writePolicy, int raidLevel, DummyDevice device, int index)
    throws AgentException, EIException
    {
        // Builds a new volume from chosen LDs; outside dummy mode the volume is created on the
        // device first and its id replaces the id argument.
        dummyMode = true;

        this.id        = id;
        this.LDs.addAll(LDs);
        this.device    = device;
        this.assignCtlr = power;
        this.index     = index;

        // Shifts the UI's one-based choice to the stored form, so a choice of 2 is stored as 1 and
        // 0 stays 0.
        this.writePolicy = writePolicy    == 0 ? 0 : writePolicy-1;
        this.raidLevel   = raidLevel      == 0 ? 0 : raidLevel-1;

        // Only a frame that is not in dummy mode creates the volume on the device, using the real
        // LD object behind each member.
        if (this.device.mainFrame.dummyMode != true)
        {
            ArrayList alLd = new ArrayList();
            for (int i=0; i<this.LDs.size(); i++)
                alLd.add(((DummyLD)this.LDs.get(i)).getRealLD());            
            
            // The 349 call receives the unshifted raidLevel and writePolicy arguments together
            // with fixed flag values.
            if (this.device.mainFrame.support349FW)
            {
                setRealLV(this.device.realDevice.createAndGetLogicalVolume349(raidLevel, 1, 2, 4, false, false, false, true, 
                   writePolicy, power, 0, alLd, 0, 0, 0)); 
            }
            else
            {
                // Without the "Support_RAID1_LV" customization the RAID level is sent as 0, so the
                // caller's choice reaches the device only when that option is active.
                if (!this.device.mainFrame.isCustomizedActive("Support_RAID1_LV")) {                
                    setRealLV(this.device.realDevice.createAndGetLogicalVolume347(alLd, writePolicy, power, 0, index));
                }
                else
                    setRealLV(this.device.realDevice.createAndGetLogicalVolume347(alLd, writePolicy, power, raidLevel, index));

            }
            // The device assigns the id, so the hex key used for registration below comes from the
            // created volume.
            this.id = getRealLV().getId();
        }

        // The smallest member size sets the used size per LD; members of 200, 150 and 300 give
        // 150, and the first partition becomes 150 * 3 = 450.
        this.usedSizePerLd = 0;
        for (int i=0; i<this.LDs.size(); i++)
        {
            DummyLD ld = (DummyLD) this.LDs.get(i);
            if (this.usedSizePerLd == 0 || ld.getSize() < this.usedSizePerLd)
                this.usedSizePerLd = ld.getSize();
        }

        // Registration must come before initModels(true), which returns without doing anything for
        // a volume missing from device.LVs.
        this.device.LVs.put(Integer.toHexString(this.id).toUpperCase(), this);
        // Appends one partition covering the whole volume; addPartition also refreshes the models
        // and rebuilds device LUN data.
        addPartition(this.usedSizePerLd*this.LDs.size());
        // Repeating initModels adds nothing twice, since the list entry is guarded by contains and
        // the table row is looked up by id first.
        initModels(true);
    }



    // exist LV
    public DummyLV(LogicalVolume realLV, DummyDevice device)
    {
        // Wraps a volume that already exists on the device and reads its members and state from
        // it.
        dummyMode = false;

        // The real volume is stored before mapping because mapping reads everything through
        // getRealLV.
        this.setRealLV(realLV);
        this.device    = device;

        // mapping sets id, member LDs, shifted policy and RAID level, partitions and the status
        // string.
        mapping();
        this.usedSizePerLd = 0;
        // Same quotient that mapping already stored: the real volume's size divided by the member
        // count.
        this.usedSizePerLd = realLV.getSize() / this.LDs.size();

        initModels(false);

        // In dummy mode this wrapper is built but not registered, because initModels(false) does
        // not need the entry.
        if (!this.device.mainFrame.dummyMode)
            this.device.LVs.put(Integer.toHexString(this.id).toUpperCase(), this);
    }



    // LD的mapping，现根据real LD重新建立LD的对象列表
    public synchronized void mapping()
    {
        // canUse becomes true once the volume has been read from the device.
        this.id                 = this.getRealLV().getId();
        this.canUse             = true;

        this.writePolicy = getRealLV().getWritePolicy() == 0 ? 0 : getRealLV().getWritePolicy()-1;
        this.assignCtlr  = getRealLV().getAssignController();
        this.raidLevel   = getRealLV().getLvRaidLev() == 0 ? 0 : getRealLV().getLvRaidLev()-1;

        // Collects the device's DummyLDs that the real volume reports as included, taking each one
        // once.
        ArrayList buff = new ArrayList();
        buff.clear();
        for (Iterator iterator = this.device.LDs.values().iterator(); iterator.hasNext();)
        {
            DummyLD ld = (DummyLD) iterator.next();
            if (this.getRealLV().isLdIncluded(ld.getId()))
            {                
                if (!buff.contains(ld))                        
                    buff.add(ld);
                else // this case should never occur , just for debug
                    System.out.println("break here");                                        
            }                
        }    
        
        if (buff.size() == 2)
            System.out.println("break here2");
        // Integer division of the real size by the member count; at least one member must have
        // been found, or the division throws ArithmeticException.
        this.usedSizePerLd = this.getRealLV().getSize() / buff.size();

        // Without 349 firmware both words become -1; ComposeStatusString then ignores them and
        // works from the members' statuses instead.
        if (!this.device.mainFrame.support349FW) {
            this.status347 = -1;
            this.state347  = -1;                
        }
        else {
            this.status347 = this.getRealLV().getStatus();
            this.state347  = this.getRealLV().getState();
        }
        // Clearing and refilling replaces the member list in place, so references held elsewhere
        // to this list stay valid.
        this.LDs.clear();
        this.LDs.addAll(buff);
        
        // Partitions are read before the status string, and the status string comes last because
        // it depends on the status words set above.
        this.mapPartition();
        this.ComposeStatusString();
    }


    // partition
    private void mapPartition()
    {
        // Only sizes and names are cleared; partTags entries are overwritten by index, and both
        // mapping lists are kept.
        this.partition.clear();
        this.partitionName.clear();
        
        ArrayList tmpPartition = new ArrayList();

        // Each device entry is a Vector whose element 1 is the size as Long and element 2 the tag;
        // element 0 is not read here.
        ArrayList buff = this.getRealLV().getPartitionList();
        for (int i=0; i<buff.size(); i++)
        {
            this.partition.add((Long)((Vector)buff.get(i)).get(1));
            this.partTags[i] = (Long)((Vector)buff.get(i)).get(2);
            if (this.device.realDevice.supportPartitionName())
                this.partitionName.add(getRealLV().getPartitionName(i));
        }
    }


    // update
    public void update()
    throws AgentException,EIException
    {
        ((LogicalVolume) getRealLV()).device.refreshEIObjectData(getRealLV());
        // The device copy is refreshed first so that mapping reads current values, then the UI
        // models are rebuilt.
        mapping();
        initModels(true);
    }


    // init DefaultListModel
    public void initModels(boolean mustRegistered)
    {
        // mustRegistered: true->check if registered
        if (mustRegistered)
            if (this.device.LVs.get(Integer.toHexString(this.id).toUpperCase()) == null)
                return;

        // lv
        if (!this.device.lstmodLdLvAll.contains(this))
            this.device.lstmodLdLvAll.addElement(this);

        // ld on this lv
        this.lstmodLd.removeAllElements();
        // Each member LD is stamped with this volume's id as it goes into the list model.
        for (int i=0; i<this.LDs.size(); i++)
        {
            DummyLD ld = (DummyLD) this.LDs.get(i);
            ld.setLvId(this.id);
            this.lstmodLd.addElement(ld);
        }
        
        // jtab for lv
        int i = 0;
        // On 349 firmware the row is found by the id in column 2 and columns 0, 1 and 3 to 5 are
        // rewritten; the index shown is getIndex() minus one.
        boolean found2 = false;
        if (this.device.mainFrame.support349FW)
        {
            for (; i<this.device.tabmodLvs.getRowCount(); i++)
            {
                String iStr = (String) this.device.tabmodLvs.getValueAt(i, 2);
                if (iStr.equals(this.getIdString()))
                {
                    found2 = true;
                    this.device.tabmodLvs.setValueAt(this, i, 0);
                    this.device.tabmodLvs.setValueAt(String.valueOf(this.getIndex()-1), i, 1);
                    this.device.tabmodLvs.setValueAt(this.getRaidLvString(), i, 3);
                    this.device.tabmodLvs.setValueAt(String.valueOf(this.getSize()), i, 4);
                    this.device.tabmodLvs.setValueAt(this.getStatusString(), i, 5);
                    break;
                }
            }
            // When no row matched, i equals the row count, so insertRow appends the new row at the
            // end.
            if (!found2) {// not found, add
                Vector addNew = new Vector();
                addNew.addElement(this);
                addNew.addElement(String.valueOf(this.getIndex()-1));
                addNew.addElement(this.getIdString());
                addNew.addElement(this.getRaidLvString());
                addNew.addElement(String.valueOf(this.getSize()));
                addNew.addElement(this.getStatusString());

                this.device.tabmodLvs.insertRow(i, addNew);
            }
        }
        else
        {
            // Without 349 firmware only the size column of an existing row is refreshed.
            for (; i<this.device.tabmodLvs.getRowCount(); i++)
            {
                String iStr = (String) this.device.tabmodLvs.getValueAt(i, 2);
                if (iStr.equals(this.getIdString()))
                {
                    this.device.tabmodLvs.setValueAt(Long.toString(this.getSize()), i, 4);
                    break;
                }
            }
            // i equals the row count only when the loop ran to the end without a match, so a found
            // row is never added twice.
            if (i == this.device.tabmodLvs.getRowCount())
            {
                Vector addNew = new Vector();
                addNew.add(this);                      // name        0
                addNew.add(" ");                       // index       1
                addNew.add(this.getIdString());        // id          2
                addNew.add(this.getRaidLvString());    // raid level  3
                addNew.add(Long.toString(this.getSize()));  // size   4
                addNew.add(" ");                       // status      5

                this.device.tabmodLvs.insertRow(i, addNew);
                this.device.tabmodLvs.fireTableDataChanged();
            }
        }
    }


    // lv's id
    public int getId()
    {
        return this.id;
    }


    // lv's id string
    public String getIdString()
    {
        return Integer.toHexString(this.id).toUpperCase();
    }

    public int getIndex()
    {
        // Without 349 firmware no index is available and -1 is returned, so the table column shows
        // -2 in that case.
        if (this.device.mainFrame.support349FW)
            return this.getRealLV().getIndex();
        else
            return -1;
    }


    // used size (for a LD)
    public long getUsedSize()
    {
        return this.usedSizePerLd;
    }


    // expanded total size
    public long getSize()
    {
        // Total capacity: 150 used per LD on 3 LDs gives 450.
        return this.usedSizePerLd * this.LDs.size();
    }


    // all lds member string
    public String getLDMemberString()
    {        
        // Lists the real volume's LDs, so ids "a" and "b" give "LD a,b"; the last character is
        // then deleted.
        StringBuffer ldNums = new StringBuffer("LD ");                
        for (Iterator iterator = this.getRealLV().getLDskList().iterator(); iterator.hasNext();)                
            ldNums.append(((LogicalDrive) iterator.next()).getIdString() + ",");
        
        // This drops the trailing comma; with no LDs it drops the space instead and the result is
        // "LD".
        ldNums.deleteCharAt(ldNums.length()-1);
        return ldNums.toString();
    }

 
    // expanded size
    public long getExpandableSize()
    {
        // Room left on the smallest member: members of 500 and 400 with 300 used per LD leave 100
        // per LD, and a negative result is clamped to 0.
        long sizePerLd=0;
        long ang = 0;

        // size per ld
        for (int i=0; i<this.LDs.size(); i++)
        {
            DummyLD ld = (DummyLD) this.LDs.get(i);
            if (sizePerLd == 0 || sizePerLd > ld.getSize())
                sizePerLd = ld.getSize();
        }

        ang = sizePerLd - this.usedSizePerLd;
        if (ang < 0)
            ang = 0;

        return ang;
    }



    // policy
    public int getPolicy()
    {
        return this.writePolicy;
    }

    // assign
    public int getAssign()
    {
        return this.assignCtlr;
    }


    /**
     * True when partition index has an entry for exactly this channel, slot and LUN.
     */
    public boolean getIsMap(int hcId, int pId, int lun, int index)
    {
        int[] map;
        for (int i=0; i<this.partitionMapped.size(); i++)
        {
            map = (int[]) this.partitionMapped.get(i);
            if (map[0] != index)
                continue;

            if (map[1] == hcId && map[2] == pId && map[3] == lun)
                return true;
        }
        return false;
    }


    /**
     * Counts mappings across all partitions; delMe refuses to delete while this is above zero.
     */
    public int getMapCount()
    {
        return  this.partitionMapped.size();
    }

    public boolean isPartitionMappedFilter(int index)
    {
        // True when any filter entry belongs to partition index.
        if (this.partitionMappedFilter.size() == 0)
            return false;
        else
        {
            int[] map;
            for (int i=0; i<this.partitionMappedFilter.size(); i++)
            {
                map = (int[]) this.partitionMappedFilter.get(i);
                if (map[0] == index)
                    return true;
            }
            return false;
        }
    }

    /**
     * True when at least one mapping entry refers to this partition.
     */
    public boolean isPartitionMapped(int partition)
    {
        boolean rc = false;
        for (int i=0; i<this.partitionMapped.size(); i++)
        {
            int[] map = (int[]) this.partitionMapped.get(i);
            if (map[0] == partition)
            {
                rc = true;
                break;
            }
        }
        return rc;
    }

    /**
     * Looks up the channel by the stored id in HCs and reports whether the mapped slot is among
     * that channel's primary ids; a channel that is not found counts as not mapped.
     */
    public boolean isMappedToPrimary(int partition)
    {
        boolean rc = false;
        for (int i=0; i<this.partitionMapped.size(); i++)
        {
            int[] map = (int[]) this.partitionMapped.get(i);
            if (map[0] == partition)
            {
                DummyChannel hc = (DummyChannel) this.device.HCs.get(new Integer(map[1]));
                int[] pid = hc != null ? hc.getPID() : null;
                for (int j=0; pid!=null && j<pid.length; j++)
                {
                    if (pid[j] == map[2])
                    {
                        rc = true;
                        break;
                    }
                }
            }
        }
        return rc;
    }

    /**
     * Same as isMappedToPrimary, but checks the channel's secondary id list.
     */
    public boolean isMappedToSecondary(int partition)
    {
        boolean rc = false;
        for (int i=0; i<this.partitionMapped.size(); i++)
        {
            int[] map = (int[]) this.partitionMapped.get(i);
            if (map[0] == partition)
            {
                DummyChannel hc = (DummyChannel) this.device.HCs.get(new Integer(map[1]));
                int[] sid = hc != null ? hc.getSID() : null;
                for (int j=0; sid!=null && j<sid.length; j++)
                {
                    if (sid[j] == map[2])
                    {
                        rc = true;
                        break;
                    }
                }
            }
        }
        return rc;
    }


    /**
     * The device answers using this volume's id and the partition index.
     */
    public boolean isPartSMS(int index){
        if (device.isSMSPart(getId(), index)){
            return true;
        }else{
            return false;
        }
    }
    /**
     * True when the device reports the partition as either an SAS partition or a BAS source
     * partition.
     */
    public boolean isPartitionSASorBAS(int index){
        if (device.isSASPartition(getId(), index) || device.isBASSourcePartition(getId(), index)){
            return true;
        }else{
            return false;
        }
    }
    
    public boolean isPartitionSAS(int index)
    {
        if (this.device.isSASPartition(getId(), index)){
            return true;
        }else{
            return false;
        }
    }
    public boolean isPartitionBAS(int index)
    {
        if (this.device.isBASSourcePartition(getId(), index)){
            return true;
        }else{
            return false;
        }
    }

    // partitions
    public ArrayList getPartition()
    {
        // An empty list receives one partition covering the whole volume, so this getter can
        // change partition.
        if (this.partition.size() == 0)
            this.partition.add(new Long(this.getSize()));

        return this.partition;
    }


    // ld model
    public DefaultListModel getLdListModel()
    {
        return this.lstmodLd;
    }

    // state 347
    public long getState347()
    {
        return this.state347;
    }

    // status 347
    public int getStatus347()
    {
        return this.status347;
    }

    // status
    public int getStatus()
    {
        // Highest status among the members, 0 when there are none; the non-349 branch of
        // ComposeStatusString maps values 0 to 7 to text.
        int levelLv = 0;
        for (int i=0; i<this.LDs.size(); i++)
        {
            DummyLD ld = (DummyLD) this.LDs.get(i);
            if (levelLv<ld.getStatus())
                levelLv = ld.getStatus();
        }
        return levelLv;
    }
    
    // raid level of current LV: 0=default 1=raid0 2=raid1
    public String getRaidLvString()
    {
        return getRaidLvString(this.raidLevel);
    }
    
    public int getRaidLev()
    {
        return this.raidLevel;
    }    

    /**
     * Expects the stored shifted level; any value outside 0 to 2 gives an empty string.
     */
    public static String getRaidLvString(int raidLev)
    {
        String rc = "";
        switch(raidLev)
        {
            case 0:
                rc = "Default (Currently RAID 0)";
                break;
            case 1:
                rc = "RAID 0";
                break;
            case 2:
                rc = "RAID 1";
                break;
        }
        return rc;
    }

    // lv's current status string
    public String getStatusString()
    {
        return this.CurrentStatusString;
    }


    // compose lv's current status string
    public void ComposeStatusString()
    {
        // Chooses text from property keys; any status the switch does not list leaves the string
        // empty.
        String retStr = "";
        if (!this.device.mainFrame.support349FW)
        {
            switch(this.getStatus())
            {
                case 0:
                    retStr = device.mainFrame.getProperty("LogicalDriveStatus_Good");
                    break;
                case 1:
                    retStr = device.mainFrame.getProperty("LogicalDriveStatus_Rebuild");
                    break;
                case 2:
                    retStr = device.mainFrame.getProperty("LogicalDriveStatus_OffLineInit");
                    break;
                case 3:
                    retStr = device.mainFrame.getProperty("LogicalDriveStatus_DriveFail");
                    break;
                case 4:
                    retStr = device.mainFrame.getProperty("LogicalDriveStatus_Dead");
                    break;
                case 5:
                    retStr = device.mainFrame.getProperty("LogicalDriveStatus_Invalid");
                    break;
                case 6:
                    retStr = device.mainFrame.getProperty("LogicalDriveStatus_Incomplete");
                    break;
                case 7:
                    retStr = device.mainFrame.getProperty("LogicalDriveStatus_DriveAbsent");
                    break;
            }
        }
        else
        {
            // Dead, offline and shutdown each stand alone in that order; otherwise every matching
            // label is appended with a trailing comma, so degraded plus rebuild gives
            // "<Degrad>,<Rebuild>,".
            if (this.isFatalFail())
            {
                retStr = device.mainFrame.getProperty("LogicalDriveStatus_Dead");
            }
      
            else if ((this.stateCondition347 & 2) == 2)
            {
                retStr = device.mainFrame.getProperty("LogicalDriveStatus_OffLine");
            }
            else if ((isShutdown()))
            {
                retStr = device.mainFrame.getProperty("LogicalDriveStatus_Shutdown");
            }
            else
            {
                if (this.isDrvDegraded())
                 retStr += device.mainFrame.getProperty("LogicalDriveStatus_Degrad") + ",";

                // Online expand, offline expand and online init share bits 0x4 and 0x8 of the
                // state, so at most one of the three is appended.
                if (this.isExpandOnline())
                    retStr += device.mainFrame.getProperty("LogicalDriveStatus_OnLineExpand") + ",";
                else if (this.isExpandOffline())
                    retStr += device.mainFrame.getProperty("LogicalDriveStatus_OffLineExpand") + ",";
                else if (this.isInitOnline())
                    retStr += device.mainFrame.getProperty("LogicalDriveStatus_OnLineInit") + ",";


                if (this.isInitOffline())
                    retStr += device.mainFrame.getProperty("LogicalDriveStatus_OffLineInit") + ",";

                if (this.isGood())
                    retStr += device.mainFrame.getProperty("LogicalDriveStatus_Good") + ",";

                if (this.isRebuild())
                    retStr += device.mainFrame.getProperty("LogicalDriveStatus_Rebuild") + ",";


                // A low status byte of 3 with the parity bit clear reads as drive fail; with the
                // bit set, isRebuild reports rebuild instead.
                if ((this.getStatus347()&0xff) == 3 && (this.getState347()&0x1) == 0)
                    retStr += device.mainFrame.getProperty("LogicalDriveStatus_DriveFail") + ",";
                if ((this.getStatus347()&0xff) == 5)
                    retStr += device.mainFrame.getProperty("LogicalDriveStatus_Invalid") + ",";
                if ((this.getStatus347()&0xff) == 6)
                    retStr += device.mainFrame.getProperty("LogicalDriveStatus_Incomplete")+ ",";
                if ((this.getStatus347()&0xff) == 7)
                    retStr += device.mainFrame.getProperty("LogicalDriveStatus_DriveAbsent") + ",";

                if (this.isParity())
                    retStr += device.mainFrame.getProperty("LogicalDriveStatus_Parity") + ",";
                // While the pause bit is set, the running label is replaced by the paused one.
                if (this.isAddDrive() && !this.isAddDrivePause())
                    retStr += device.mainFrame.getProperty("LogicalDriveStatus_AddDrive") + ",";

               if (this.isAddDrivePause())
                    retStr += device.mainFrame.getProperty("LogicalDriveStatus_AddDrivePause") + ",";


                if (this.isMigrateDrive() && !this.isMigrateDrivePause())
                    retStr += device.mainFrame.getProperty("LogicalVolumeStatus_MigrateLV") + ",";

                if (this.isMigrateDrivePause())
                    retStr += device.mainFrame.getProperty("LogicalVolumeStatus_MigrateLVPause") + ",";



            }
        }
        this.CurrentStatusString = retStr;
    }


    // set policy
    public void setPolicy(int writePolicy)
    throws AgentException,EIException
    {
        // The UI value is shifted back for the device, so stored 1 is sent as 2; the device is
        // written only when the value changed, but the local field is always updated.
        if (!this.device.mainFrame.dummyMode)
            if (this.writePolicy != writePolicy)
            {
                this.getRealLV().setWritePolicy((writePolicy == 0)? 0 : writePolicy+1);
            }
        this.writePolicy = writePolicy;
    }


    // set assign
    public void setAssign(int assign)
    throws AgentException,EIException
    {
        // The device is called only outside dummy mode and only when the value differs; the local
        // field is always updated.
        if (!this.device.mainFrame.dummyMode)
            if (this.assignCtlr != assign) {
                this.getRealLV().setAssignController(assign);
            }
        this.assignCtlr = assign;
    }


    // add partition
    private void addPartition(long size)
    {
        // Appends at the end and requests both a model refresh and a LUN rebuild.
        addPartition(true, this.partition.size(), size, true);
    }
    /**
     * Inserts a size at index; mappings on partitions 1 and 2 move to 2 and 3 when a partition is
     * inserted at 1, so each mapping stays with its partition.
     */
    private void addPartition(boolean updateMapping, int index, long size, boolean updateModels)
    {
        this.partition.add(index, new Long(size));

        // shift mapped partition indexes behind the new one
        int[] map;
        for (int i=0; i<this.partitionMapped.size(); i++)
        {
            map = (int[]) this.partitionMapped.get(i);
            if (map[0]>=index)
                (map[0])++;
        }

        if (updateModels)
            initModels(true);
        // The device setting "newLun" equal to "true" selects initLun_1; any other value selects
        // initLun.
        if (updateMapping)
            if (this.device.mainFrame.getSets("newLun").equals("true"))
                this.device.initLun_1();
            else
                this.device.initLun();
    }


    // remove partition
    private void delPartition(int index, boolean updateModels)
    {
        // An index past the end does nothing. Entries at or after index, including those on the
        // removed partition itself, go down by one.
        if (index < this.partition.size())
        {
            this.partition.remove(index);

            // shift mapped partition indexes behind the removed one
            int[] map;
            for (int i=0; i<this.partitionMapped.size(); i++)
            {
                map = (int[]) this.partitionMapped.get(i);
                if (map[0] >= index)
                    (map[0])--;
            }

            if (updateModels)
                initModels(true);
        }
    }


    /**
     * Splits partition index into size and the remainder; an index out of range does nothing.
     */
    public synchronized void splitPartition(int index, long size)
    throws EIException,Exception
    {
        boolean updateModels = true;
        // A shallow copy of the size list, used to restore the sizes if the device rejects the new
        // layout.
        ArrayList bak = (ArrayList) this.partition.clone();

        if (index < this.partition.size())
        {
            // The size is read through intValue before the subtraction.
            long val = ((Long)this.partition.get(index)).intValue();
            // size must be smaller than the current partition, otherwise nothing changes and an
            // exception is thrown.
            if (val-size <= 0)
                throw new Exception("SplitPartition Error");

            // add this
            addPartition(false, index  , size   , false);

            // del old
            delPartition(index+1, false);

            // add latter
            addPartition(false, index+1, val-size, updateModels);

            // set to real device
            if (!this.device.mainFrame.dummyMode)
                try
                {
                    // Trace for [1000] split at 0 by 300: insert gives [300,1000], delete gives
                    // [300], append gives [300,700]; a mapping on 0 goes to 1, then back to 0, and
                    // stays on the first piece.
                    setRealPartition();
                }
                catch (Exception e)
                {
                    // On device failure the second piece is removed with a model refresh, the
                    // backup list replaces partition, and an EIException(0) is raised.
                    delPartition(index+1, true);
                    this.partition = bak;

                    Tool.printDebugMsg(e);
                    throw new EIException(0);
                }
        }
    }


    /**
     * Merges partition index into the one before it; index 0 is treated as 1, and a single
     * partition is left alone.
     */
    public synchronized void mergePartition(int index)
    {
        boolean updateModels = true;
        ArrayList bak = (ArrayList) this.partition.clone();

        if (this.partition.size() > 1)
        {
            if (index == 0)
                index = 1;

            // Both sizes are read through intValue before being added.
            int val = ((Long)this.partition.get(index)).intValue() + ((Long)this.partition.get(index-1)).intValue();

            // del first
            delPartition(index, false);

            // add second
            addPartition(false, index-1, val, false);

            // del second
            delPartition(index, updateModels);
            
            // Trace for [300,700,200] at 1: the steps give [300,200], then [1000,300,200], then
            // [1000,200]; a mapping on partition 2 moves 1, 2, 1 and ends on the new second
            // partition.
            if (!this.device.mainFrame.dummyMode)
                try
                {
                    setRealPartition();
                }
                catch (Exception e)
                {
                    // On failure the size list is restored from the backup and the error is only
                    // logged; the caller is not told.
                    this.partition = bak;

                    Tool.printDebugMsg(e);
                    e.printStackTrace();
                }
        }
    }


    // state 347
    public void setState(long state)
    {
        // Replaces the whole state word; callers OR in or mask out single bits before passing it.
        this.state347 = state;
    }


    // add ld on this lv
    public void addLD(int ldMigrateType, int ldPredictTime, ArrayList ldList)
    throws AgentException,EIException
    {
        // New real LDs are listed first, followed by the current members, in the list given to
        // MigrateLDs.
        if (!this.device.mainFrame.dummyMode)
        {
            ArrayList add = new ArrayList();
            for (Iterator iterator = ldList.iterator(); iterator.hasNext();)                
                add.add(((DummyLD) iterator.next()).getRealLD());
            
            for (int j=0; j<this.LDs.size(); j++)
                add.add(((DummyLD) this.LDs.get(j)).getRealLD());                    
             
            this.getRealLV().MigrateLDs(ldMigrateType, ldPredictTime, add);

            // Members are stamped with the device id, but update then calls mapping, which
            // rebuilds LDs from the device.
            this.LDs.addAll(ldList);            
            for (int i=0; i<this.LDs.size(); i++)
                ((DummyLD)this.LDs.get(i)).setLvId(this.getRealLV().getId());
            
            this.update();
            // Bit 0x10 is the one isAddDrive tests, so the volume reads as adding drives until the
            // next refresh overwrites the state.
            this.setState(this.state347 |  0x10);            
        }
        
        // Dummy mode stops here, so the size recalculation below runs only against a device.
        if (this.device.mainFrame.dummyMode)
            return;

        // The device level is used unshifted; the difference from getSize is appended as a
        // partition without a sign check.
        long calcSize = this.calcLdSizefromDriveUsedSize(this.getRealLV().getLvRaidLev(), this.getRealLV().getUsedSize());
        long expandsize = calcSize - this.getSize();
        this.addPartition(expandsize);
        this.ldSize = calcSize;
    }



    // remove ld(s) from this lv
    public void removeLD(int ldMigrateType, int ldPredictTime, ArrayList ldList)
    throws AgentException,EIException
    {
        // Sends the device the members that stay; a member stays unless its getLogicalDriveID
        // equals the getId of some LD in ldList.
        if (!this.device.mainFrame.dummyMode)
        {
            // get the ld belong to this lv but will not be removed
            ArrayList remain = new ArrayList();
            for (int i=0; i<this.LDs.size(); i++)
            {
                DummyLD ld = (DummyLD) this.LDs.get(i);
                boolean removed = false;
                for (Iterator iterator = ldList.iterator(); iterator.hasNext();)
                {
                    DummyLD ldNeedRemoved = (DummyLD) iterator.next();
                    if (ld.getRealLD().getLogicalDriveID() == ldNeedRemoved.getRealLD().getId())
                        removed = true;
                }
                if (!removed)
                    remain.add(ld.getRealLD());
            }


            this.getRealLV().MigrateLDs(ldMigrateType, ldPredictTime, remain);
            // Removed members are taken out of the local list and their LV id is cleared to 0.
            for (int i=0; i<this.LDs.size(); i++)
            {
                DummyLD ld = (DummyLD) this.LDs.get(i);
                for (Iterator iterator = ldList.iterator(); iterator.hasNext();)
                {
                    DummyLD ldRemoved = (DummyLD) iterator.next();
                    if (ld.getRealLD().getLogicalDriveID() == ldRemoved.getRealLD().getId())
                    {
                        this.LDs.remove(ld);
                        ld.setLvId(0);
                    }
                }
            }

            this.update();
            // Bit 0x10 is set in the same way as in addLD.
            this.setState(this.state347 |  0x10);
        }
        
        // This runs even in dummy mode, and it reads the real volume's level and used size.
        long calcSize = this.calcLdSizefromDriveUsedSize(this.getRealLV().getLvRaidLev(), this.getRealLV().getUsedSize());
        // Only a positive difference goes through addPartition, as a new partition of that
        // size.
        long shrinkSize = calcSize - this.getSize();        
        if (shrinkSize > 0)
            this.addPartition(shrinkSize);
        this.ldSize = calcSize;
    }

    /**
     * Level 1 sums every member's size; level 2 multiplies the used size by the member count, so
     * 100 on 3 LDs gives 300; any other level gives 0.
     */
    private long calcLdSizefromDriveUsedSize(int raidLev, long lvLdskUsedSize)
    {
      long ldSize = 0;
      switch(raidLev)
      {
        case 1:
              // sum of all member LD sizes
              for (int i=0; i<this.LDs.size(); i++)
                  ldSize += ((DummyLD)this.LDs.get(i)).getSize();
              break;
        case 2:
                // used size per LD times LD count
                ldSize = lvLdskUsedSize*this.LDs.size();
                break;
        default:
                break;
      }
      return ldSize;
    }    
    
    // set partition to real device
    public void setRealPartition() throws AgentException,EIException
    {
        // Each partition becomes a start offset and a length; [300,700] becomes (0,300) and
        // (300,700).
        long point = 0;
        int index  = 0;

        // make paramater
        ArrayList partitionInfoList = new ArrayList();
        for (Iterator iterator = this.partition.iterator(); iterator.hasNext();)
        {
            Vector partitionInfo = new Vector();
            Long len = (Long) iterator.next();

            partitionInfo.add(new Long(point));
            partitionInfo.add(len);
            point += len;

            // add partition to list
            partitionInfoList.add(partitionInfo);
        }

        // set to real device
        this.getRealLV().setPartition(partitionInfoList);
    }


    // map
    // hcId: hc id
    // pId : pid / sid
    public boolean setMapFilter(int index, int hcId, int pId, int lun)
    {
        // Returns false and adds nothing when the same index, channel, slot and LUN are already
        // present; otherwise appends a new entry and returns true.
        boolean rc = true;
        int[] map;

        for (int i=0; i<this.partitionMappedFilter.size(); i++)
        {
            map = (int[]) this.partitionMappedFilter.get(i);
            if (map[0] != index)
                continue;

            if (map[1] == hcId && map[2] == pId && map[3] == lun)
            {
                rc = false;
                break;
            }
        }

        if (rc)
        {
            map = new int[4];
            map[0] = index;
            map[1] = hcId;
            map[2] = pId;
            map[3] = lun;

            this.partitionMappedFilter.add(map);
        }
        return rc;
    }


    /**
     * Same duplicate rule as setMapFilter, applied to partitionMapped; getMapCount and the
     * isMapped queries read from this list.
     */
    public boolean setMap(int index, int hcId, int pId, int lun)
    {
        boolean rc = true;
        int[] map;

        for (int i=0; i<this.partitionMapped.size(); i++)
        {
            map = (int[]) this.partitionMapped.get(i);
            if (map[0] != index)
                continue;

            if (map[1] == hcId && map[2] == pId && map[3] == lun)
            {
                rc = false;
                break;
            }
        }

        if (rc)
        {
            map = new int[4];
            map[0] = index;
            map[1] = hcId;
            map[2] = pId;
            map[3] = lun;

            this.partitionMapped.add(map);
        }
        return rc;
    }

    /**
     * A non-negative index removes the first matching entry on that partition only; a negative
     * index removes the first entry matching channel, slot and LUN on any partition.
     */
    public void delMapFilter(int index, int hcId, int pId, int lun)
    {
        int[] map;
        for (int i=0; i<this.partitionMappedFilter.size(); i++)
        {
            map = (int[]) this.partitionMappedFilter.get(i);

            if (index >= 0)
            {
                if (map[0] != index)
                    continue;

                if (map[1] == hcId && map[2] == pId && map[3] == lun)
                {
                    this.partitionMappedFilter.remove(i);
                    break;
                }
            }
            else // delete filted
            {
                if (map[1] == hcId && map[2] == pId && map[3] == lun)
                {
                    this.partitionMappedFilter.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Same removal rules as delMapFilter, applied to partitionMapped; only one entry is removed
     * per call.
     */
    public void delMap(int index, int hcId, int pId, int lun)
    {
        int[] map;
        for (int i=0; i<this.partitionMapped.size(); i++)
        {
            map = (int[]) this.partitionMapped.get(i);

            if (index >= 0)
            {
                if (map[0] != index)
                    continue;

                if (map[1] == hcId && map[2] == pId && map[3] == lun)
                {
                    this.partitionMapped.remove(i);
                    break;
                }
            }
            else // delete mapped
            {
                if (map[1] == hcId && map[2] == pId && map[3] == lun)
                {
                    this.partitionMapped.remove(i);
                    break;
                }
            }
        }
    }


    /**
     * Requires a low status byte of 0 and the parity bit 0x1; setGenerateParityCheck sets that bit
     * and the abort call clears it.
     */
    public boolean isParity()
    {
        return  ((this.status347 & 0xff) == 0
            && (this.state347 & 0x1) == 1);
    }

    public boolean isDrvDegraded()
    {
        if ((this.status347&0xff) == 3)
            return true;
        else
            return false;
    }

    /**
     * The firmware flag is read from realDevice here, not from mainFrame; without it, any fatally
     * failed member makes the volume fatal.
     */
    public boolean isFatalFail()
    {
        if (this.device.realDevice.support349FW)
        {
            return ((this.status347&0xff) == 4);
        }
        else
        {
            for (Iterator iterator = this.LDs.iterator(); iterator.hasNext();)
            {
                DummyLD ld = (DummyLD) iterator.next();
                if (ld.isFatalFail())
                {
                    return true;
                }
            }
            return false;
        }
    }

    public boolean isInit()
    {
        return (isInitOnline() || isInitOffline());
    }
    
    /**
     * The 0xc field equal to 8 means online init, unless the low status byte is 2.
     */
    public boolean isInitOnline()
    {            
        boolean rc = false;
        if ((this.status347&0xff) == 2)
            rc = false;
        else if ((this.state347 & 0xc) == 8)
            rc = true;
        
        return rc;
    }
    
    /**
     * A low status byte of 2 means offline init, unless the 0xc field equals 8, so this and
     * isInitOnline are never both true.
     */
    public boolean isInitOffline()
    {
        boolean rc = false;
        
        if ((this.state347 & 0xc) == 8)
            rc = false;
        else if (((this.status347&0xff) == 2))
            rc = true;
        
        return rc;
    }
    
    public boolean isRebuild()
    {
        return ((this.status347&0xff) == 3
            && (this.state347&0x1) == 1);
    }

    /**
     * The mask covers bits 0x1, 0x4, 0x8, 0x10, 0x20 and 0x100000, the bits the other predicates
     * test; stateCondition347 bit value 2 forces true.
     */
    public boolean isGood()
    {
        boolean rc = false;
        if (((this.status347&0xff) == 0)
            && (this.state347 & 0x0010003D) == 0)
            rc = true;
        
        if ((stateCondition347 & 2) == 2)
        {
              rc = true;
        }
        
        return rc;
        
    }
    
    /**
     * Bit 0x20 alone marks migration; isMigrateDrivePause adds bit 0x100000.
     */
    public boolean isMigrateDrive()
    {
        if ((this.getState347() & 0x20) > 0) 
            return true;
        else 
            return false;
    }      

    public boolean isMigrateDrivePause()
    {
        if ( ( this.getState347() & 0x100000) > 0 
            && (this.getState347() & 0x20) > 0)
            return true;
        else
            return false;
    }
    
    /**
     * Bit 0x10, or the pause bit without the migrate bit 0x20, counts as adding drives; a paused
     * add therefore also satisfies this.
     */
    public boolean isAddDrive()
    {
        if ((this.getState347() & 0x10) > 0
                || ((this.getState347() & 0x100000) > 0 && (this.getState347() & 0x20) == 0))
            return true;
        else
            return false;
    }    
    
    public boolean isAddDrivePause()
    {
        if ((this.getState347() & 0x100000) > 0
                && (this.getState347() & 0x10) > 0)
            return true;
        else
            return false;
    }    
    
    /**
     * A 0xc field of 12 means online expand and 4 means offline expand; in dummy mode both report
     * false.
     */
    public boolean isExpandOnline()
    {
        // online expand
        if ((this.getState347() & 0xc) == 12  
            && !this.device.mainFrame.dummyMode)
            return true;
        else
            return false;
    }

    public boolean isExpandOffline()
    {
        // offline expand
        if ((this.getState347() & 0xc) == 4  
            && !this.device.mainFrame.dummyMode)
            return true;
        else
            return false;
    }

    public boolean isShutdown()
    {
        return this.getRealLV().isShutdown();
    }

    /**
     * Returns "" when nothing blocks, a localized message for a shut-down or mapped volume, and "
     * " when the device deletion throws; with recursive false it only runs the checks.
     */
    public String delMe(boolean recursive)
    {
        if (isShutdown())
            return device.mainFrame.getProperty("configExistLvPanel_Msg_DeleteLDErr_BeShutdown").replaceAll("#ID#", this.getIdString());

        if (getMapCount() > 0)
            return device.mainFrame.getProperty("configExistLvPanel_Msg_DeleteLDErr_BeMapped").replaceAll("#ID#", this.getIdString());

        if (recursive)
        {
            // Device deletion and all local cleanup run under the device's LV lock, so other
            // holders of the lock see either all of the cleanup or none of it.
            synchronized(device.LV_Lock_Object)
            {
                if (!this.device.mainFrame.dummyMode)
                {
                    try{
                        this.device.realDevice.deleteLogicalVolume(this.getRealLV());
                    }
                    catch (Exception ex)
                    {
                        return " ";
                    }
                }

                // remove all ld on this
                for (int i=0; i<this.LDs.size(); i++)
                {
                    DummyLD ld = (DummyLD) this.LDs.get(i);
                    ld.setLvId(0);
                    // Each former member is remapped with its LV id already cleared.
                    ld.mapping(false);
                }

                // remove from jtab
                for (int k=0; k<device.tabmodLvs.getRowCount(); k++)
                    if (((String)device.tabmodLvs.getValueAt(k, 2)).equals(this.getIdString()))
                    {
                        device.tabmodLvs.removeRow(k);
                        device.tabmodLvs.fireTableDataChanged();
                        break;
                    }
                // Removal from the list model relies on equals, that is on the hex id.
                device.lstmodLdLvAll.removeElement(this);
                device.LVs.remove(Integer.toHexString(this.id).toUpperCase());

                return "";
            }
        }
        return "";
    }

    /**
     * Removes the volume from the UI and maps without calling the device; members get LV id 0 but
     * are not remapped.
     */
    public void forceDelMe()
    {
        // remove all ld on this
        for (int i=0; i<this.LDs.size(); i++)
            ((DummyLD)this.LDs.get(i)).setLvId(0);

        // remove from jtab
        for (int k=0; k<device.tabmodLvs.getRowCount(); k++)
            if (((String)device.tabmodLvs.getValueAt(k, 2)).equals(this.getIdString()))
            {
                device.tabmodLvs.removeRow(k);
                device.tabmodLvs.fireTableDataChanged();
                break;
            }
        device.lstmodLdLvAll.removeElement(this);
        device.LVs.remove(Integer.toHexString(this.id).toUpperCase());

        // drop the cached real LV object
        for (Iterator iterator = ((LogicalVolume)this.getRealLV()).device.dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES).iterator(); iterator.hasNext();)
            if (((LogicalVolume) iterator.next()).getId() == this.getRealLV().getId())
            {
                // Drops the first entry with a matching id from the data manager's list of logical
                // volumes, so the device lookup in getRealLV no longer finds it.
                iterator.remove();
                break;
            }
    }

    
    // expand
    public void setExpand(long expandSize)
    throws AgentException, EIException
    {
        // The device expands first; then the per-LD used size grows, and a partition of expandSize
        // times the member count is appended, so 50 on 3 LDs adds 150.
        if (!this.device.mainFrame.dummyMode)
        {
            this.getRealLV().setLogicalVolumeExpand(expandSize,this.device.mainFrame.support349FW);
        }
        this.usedSizePerLd += expandSize;
        
        // add partition
        this.addPartition(expandSize*this.LDs.size());
    }


    // is my member ld ?
    public boolean getIsMyMember(int ldId)
    {
        // Compares the given id with each member's getId.
        for (int i=0; i<this.LDs.size(); i++)
        {
            DummyLD ld = (DummyLD) this.LDs.get(i);
            if (ld.getId() == ldId)
                return true;
        }
        return false;
    }
    
    
    // shutdown
    public int setShutdown()
    throws AgentException, EIException
    {
        // Returns 0 without calling the device when getRealLV gives null; otherwise returns the
        // device's result.
        int rc = 0;
        if (this.getRealLV() != null)
            rc = this.getRealLV().shutdownLogicalVolume();
        return rc;
    }
    
    
    public int restartMe()
    throws AgentException, EIException
    {
        int rc = 0;
        if (this.getRealLV() != null)
            rc = this.getRealLV().restartMe();
        return rc;
    }        


    /**
     * pOrS true checks the primary id list and false the secondary one; the channel is looked up
     * in HCs and then RCs after converting the logical id to a physical one.
     */
    public boolean hasMapToSlot(boolean pOrS)
    {
        boolean rc = false;
        for (int i=0; i<this.partitionMapped.size(); i++)
        {
            int[] map = (int[]) this.partitionMapped.get(i);
            
            int id   = this.device.realDevice.transferLogicalChannelToPhysical(map[1]);
            int slot = map[2];
            DummyChannel hc = (DummyChannel) this.device.HCs.get(new Integer(id));
            if (hc == null)
                hc = (DummyChannel) this.device.RCs.get(new Integer(id));
            if (hc != null)
            {
                if (pOrS)
                {
                    int[] pid = hc.getPID();
                    for (int i2=0; pid!=null && i2<pid.length; i2++)
                        if (pid[i2] == slot)
                        {
                            // The break ends only the slot search, and later mappings cannot reset
                            // rc to false.
                            rc = true;
                            break;
                        }
                }
                else
                {
                    int[] sid = hc.getSID();
                    for (int i2=0; sid!=null && i2<sid.length; i2++)
                    {
                        if (sid[i2] == slot)
                        {
                            rc = true;
                            break;
                        }
                    }
                }
            }
        }
        return rc;
    }    


    public void setGenerateParityCheckAbort()
    throws AgentException, EIException
    {
        // Dummy mode skips both the device call and the state change.
        if (this.device.mainFrame.dummyMode)
            return;
        
        getRealLV().abortRegenerateParity(); 

        // The local state bit is cleared only on 349 firmware.
        if (this.device.mainFrame.support349FW)
        {
          // Masking clears parity bit 0x1 and keeps every other bit.
          this.setState(this.state347 & ~0x1L);
        }
      
    }


    public void setGenerateParityCheck(int ParitMigrateType, int ldPredictTime)
    throws AgentException, EIException
    {
        if (this.device.mainFrame.dummyMode)
            return;
        
        // The type goes in the low three bits and the time above them, so type 2 with time 5 sends
        // 2 | 40 = 42.
        getRealLV().setRegenerateParity(
            (ParitMigrateType | (ldPredictTime << 3)));
        // Setting bit 0x1 makes isParity true while the low status byte is 0.
        this.setState(this.state347 | 0x1);
    }    
        
        
        
    /**
     * Aborting is allowed only for a running parity job and for an offline expand; adding LDs and
     * online expand cannot be aborted.
     */
    public boolean canAbortOp(String opName)
    {
        if (opName.equalsIgnoreCase("lv_add")){        
            return false;
        }
        
        if (this.isParity() && opName.equalsIgnoreCase("lv_parity")){
            return true;
        }
        
        if ( this.isExpandOffline() && opName.equalsIgnoreCase("lv_expand") ){
            return true;
        }
        
        if (this.isExpandOnline() && opName.equalsIgnoreCase("lv_expand")){
            return false;
        }
        
        return false;
    }    
    
    /**
     * Counts members whose isGood is true.
     */
    private int getOnlineLdCnt()
    {
        int onlineCnt = 0;                
        for (int j=0; j<this.LDs.size(); j++)
        {    
            if ( ((DummyLD)this.LDs.get(j)).      isGood() )
              onlineCnt++;
        }
        return onlineCnt;
    }   
    
    /**
     * Only "lv_shutdown" is checked; any other name gets CODE_ALLOW.
     */
    public int getCodeOfCanDoOp(String opName)
    {                
        int rc = CODE_ALLOW; 
        
        if (opName.equalsIgnoreCase("lv_shutdown"))
        {                       
            if(this.device.mainFrame.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
            
                // The first pair that involves this volume and is not ready decides the code, and
                // the rest are not checked.
                for (Iterator iSMP = this.device.SMPs.values().iterator(); iSMP.hasNext(); )                
                {                
                   DummySMP smp = (DummySMP)iSMP.next();
                   // only pairs with both source and destination are checked
                   if (smp.getRealSMP().getSrcSMS() == null || smp.getRealSMP().getDestSMS() == null)
                       continue;
                   
                   // Pairs with update tracking disabled give the copy code; the others give
                   // mirror codes, with not split checked before sync.
                   if (smp.getRealSMP().disableUpdateTracking())
                   {
                       if ((smp.getRealSMP().getSrcSMSLdLvUid() == this.getId() ||
                            smp.getRealSMP().getDestSMSLdLvUid() == this.getId()) && !smp.getRealSMP().syncComplete())
                       {
                           return CODE_NOT_COPY_NOT_SYNC_COMPLETE;
                       }
                       else if ((smp.getRealSMP().getSrcSMSLdLvUid() == this.getId() ||
                           smp.getRealSMP().getDestSMSLdLvUid() == this.getId()) && smp.notInit())
                       {
                           return CODE_NOT_COPY_NOT_SYNC_COMPLETE;
                       }                    
                   }
                   else
                   {
                       if ((smp.getRealSMP().getSrcSMSLdLvUid() == this.getId() ||
                            smp.getRealSMP().getDestSMSLdLvUid() == this.getId()) && !smp.getRealSMP().isVolSplit())                    
                       {                        
                           return CODE_NOT_MIRROR_NOT_SPLIT;
                       }
                       else if ((smp.getRealSMP().getSrcSMSLdLvUid() == this.getId() ||
                           smp.getRealSMP().getDestSMSLdLvUid() == this.getId()) && !smp.getRealSMP().syncComplete())
                       {
                           return CODE_NOT_MIRROR_NOT_SYNC_COMPLETE;
                       }
                       else if ((smp.getRealSMP().getSrcSMSLdLvUid() == this.getId() ||
                           smp.getRealSMP().getDestSMSLdLvUid() == this.getId()) && smp.notInit())
                       {
                           return CODE_NOT_MIRROR_NOT_SYNC_COMPLETE;
                       }
                   }                
                }
            }
            // Both checks always run; a failed volume-copy check is assigned last, so it overrides
            // the BAS code when both fail.
            boolean b1 = device.isDsLDLVBeShutdown(this.getId());
            boolean b2 = device.isVcLDLVBeShutdown(this.getId());
            if (!b1){
                rc = CODE_BELONG_BAS_NOT_SHUTDOWN;
            }
            if(!b2){
                rc = CODE_BELONG_SMS_NOT_SHUTDOWN;
            }        
        }
        
        return rc;
    }
    
    /**
     * Unknown operation names return false.
     */
    public boolean canDoOp(String opName)
    {
        if (opName.equalsIgnoreCase("lv_remove"))
        {
            if (isShutdown())
                return false;
            
            boolean rc = true;
            {
              // Removal needs at least two members; any expanding member blocks it, and the
              // device's chkLdOp has the final say.
              if (LDs.size() < 2)
              {
                  return false;
              }
              else if (this.LDs.size() == 2){
                  for (int i=0; i<this.LDs.size(); i++)
                  {
                      if (((DummyLD)this.LDs.get(i)).getStatus347() >= 3
                          || getOnlineLdCnt() > 1)
                      {
                          rc=true;
                          break;
                      }                  
                  }
              }
              for (int i=0; i<this.LDs.size(); i++)
              {
                  if (((DummyLD)this.LDs.get(i)).isExpand())
                  {
                      rc = false;
                      break;
                  }
              }
              if (rc)
                  rc = !this.device.realDevice.chkLdOp.notPermit("lv_remove", this.getRealLV());
            }

            return rc; 
        }

        else if (opName.equalsIgnoreCase("lv_parity"))
        {
            // Parity is blocked while the volume is shut down or in offline init; otherwise the
            // device decides.
            if (isShutdown())
                return false;
            
            // off-line init, return
            if (isInitOffline())
                return false;

            {
              return !this.device.realDevice.chkLdOp.notPermit("lv_parity", this.getRealLV());
            }
        }

        else if (opName.equalsIgnoreCase("lv_add"))
        {
            if (isShutdown())
                return false;
            
            boolean rc = true;

            // off-line init, return
            if (isInitOffline())
                return false;

            // not more than 3 lds
            if (this.LDs.size() >= 3)
                return false;

            // check if there is ld still expand, or doing init
            for (int i=0; i<this.LDs.size(); i++)
            {
                DummyLD ld = (DummyLD) this.LDs.get(i);
                if (ld.isExpand() || ld.isInit())
                {
                    rc = false;
                    break;
                }
            }

            {
              if (rc)
                  rc = !this.device.realDevice.chkLdOp.notPermit("lv_add", this.getRealLV());
            }

            return rc; 
        }
        
        else if (opName.equalsIgnoreCase("lv_expand"))
        {
            if (isShutdown())
                return false;
            
            boolean rc = true;
            {

                if (isInitOffline())
                    return false;


                for (int i=0; i<this.LDs.size(); i++)
                {
                    DummyLD ld = (DummyLD) this.LDs.get(i);
                    if (ld.isAddDrive() || ld.isMigrateDrive())
                    {
                        rc = false;
                        break;
                    }
                }

                if (rc)
                    rc = !this.device.realDevice.chkLdOp.notPermit("lv_expand", this.getRealLV());
            }
            // An offline expand still in progress keeps "lv_expand" true, so that it can be
            // aborted.
            return rc || this.canAbortOp("lv_expand");
        }

        if (opName.equalsIgnoreCase("lv_shutdown"))        
        {
            boolean rc = false;
            // Uses the real volume's status directly: shutdown is allowed when the volume is
            // running with status 0, or whenever the status is 4 or 6.
            int status = getRealLV().getStatus();
            if ((!isShutdown() && status == 0) ||
                status == 4  ||
                status == 6) {
                rc = true;
            }
            return rc;
        }
        
        if (opName.equalsIgnoreCase("lv_restart"))        
        {
            boolean rc = false;
            // The do-while(false) only provides a block to break out of; restart needs the volume
            // to be shut down and a status other than 4 or 6.
            do {
                int status = getRealLV().getStatus();
                if (status == 4  ||
                    status == 6) {
                    rc = false; break;
                }
                
                if (isShutdown() ) {
                    rc = true; break;
                }
            }            
            while (false);            
            return rc;
        }

        return false;
    }


    public boolean equals(Object obj)
    {
        if (obj instanceof DummyLV)
            if (((DummyLV)obj).getIdString().equals(getIdString()))
                return true;
            else
                return false;
        else
            return false;
    }

    /**
     * Returns -1 for an index outside the current partition list, even though partTags itself
     * holds 256 entries.
     */
    public long getPartTagByIndex(int index) {
        if (index>=0 && index<this.partition.size())
            return partTags[index];
        else
            return -1;
    }

    public void setRealLV(LogicalVolume realLV) {
        this.realLV = realLV;
    }

    /**
     * Asks the device for its current object with this id; any exception or a null result falls
     * back to the stored reference, and with none stored the result is null.
     */
    public LogicalVolume getRealLV() {
        LogicalVolume rc = null;
        try {
            rc = ((LogicalVolume)this.realLV).device.getLVObject(realLV.getId());
        }
        catch (Exception ex) {}
        return (rc!=null ? rc : realLV);
    }
}
