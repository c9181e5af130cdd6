/*
 * Models one controller channel, either from values passed to the constructor (dummy mode) or
 * mirrored from a jalterix Channel (real mode). In real mode, mapping() decodes the channel's mode
 * and type bit fields and clock settings. It loads the primary and secondary ID lists into the
 * pscsiid and sscsiid maps through setPID and setSID, then registers the channel in the owning
 * device's list models. initModels then rebuilds those shared models sorted by physical number,
 * replacing the device's model objects each time. In real mode most setters only send parameters
 * to the channel, so update() must run afterwards before the fields show the new values. Clock
 * period codes are converted to display strings and back according to channel type.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.Channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;

import veltevan.channel.ChannelComparator;

import tool.Tool;

public class DummyChannel{
    // channel info
    int modeOfHostOrDrive; // [Host | Drive]
    /**
     * True for the two value-based constructors and false for the Channel one; it decides whether
     * setters write the fields or forward to the real channel, and whether the name lists are
     * built.
     */
    boolean dummyMode = false;
    /**
     * In real mode this is the low six bits of the channel type, with a LAN port in host mode
     * stored as TYPE_iSCSI instead.
     */
    int channelType;
    /**
     * 1 when bit 0x40 of the raw channel type is set, else 0; getChannelModeString lets it
     * override the mode bits.
     */
    int fixRcc = 0;
    int physicalNum;  
    public int logicalNum;
    int termination;  // [Enable(1) | Disable(0)]
    int parity;       // [Enable(1) | Disable(0)]
    /**
     * A period code rather than a frequency (smaller means faster), decoded by
     * getSyncTransferClockString; for iSCSI it holds the network link status code instead.
     */
    int syncTransferClock;
    int transferWidth;   // [Wide(1) | Narrow(0)]
    int defSyncTransferClock;
    int defTransferWidth;   // [Wide(1) | Narrow(0)]    
    int fibreIdBase = 0;
    int iscsiGroupIdx = 0;
    /**
     * Stays -1 until mapping reads it from the real channel.
     */
    int fibreConnectionMode = -1;
    DummyDevice device;
    
    /**
     * Primary IDs keyed by Integer ID with DummySCSIID values; setPID updates it in place, so
     * entries for IDs that persist keep their state.
     */
    public HashMap pscsiid = new HashMap();
    public HashMap sscsiid = new HashMap();
    
    /**
     * Loaded only when the device shows the port name list; getHostWwpnCount counts its rows and
     * getHostWwpn reads column 2.
     */
    private String[][] hostIdentifier;  // [index][0:fibre host name | 1:controller node name | 2: controller port name]
    /**
     * Rows are handed out to newly created IDs by position: primary IDs take the first rows and
     * secondary IDs take the rows after them.
     */
    private String[][] ctlrIdentifier;  // [index][0:cid | 1:controller node name | 2: controller port name]
    private boolean enableTerminator; 
    /**
     * Kept only as a fallback and a lookup key; getRealChannel prefers the device's current object
     * for the same physical channel.
     */
    private Channel realChannel;
    
    // channel type
    public static final int TYPE_SCSI = 0x00;
    public static final int TYPE_FIBRE = 0x2;
    public static final int TYPE_PATA = 0x3;
    public static final int TYPE_SATA = 0x4;
    public static final int TYPE_SAS = 0x5;
    public static final int TYPE_LAN_PORT = 0x11;
    public static final int TYPE_PCIE = 0x12;
    public static final int TYPE_iSCSI = 0x20;

    // channel mode
    public static final int MODE_DRIVE = 0x00;
    public static final int MODE_HOST = 0x01;
    /**
     * Equals 0x201: the RCC bit plus the host bit, so a test of the host bit alone also matches
     * RCC channels.
     */
    public static final int MODE_RCC = 0x200 | MODE_HOST;
    public static final int MODE_DriveRCC = 0x200;
    
    // transfer width
    public static final int WIDTH_NARROW = 0;
    public static final int WIDTH_WIDE = 1;
    public static final int WIDTH_PATA = 2;
    public static final int WIDTH_SATA = 3;
    
    // termination
    public static final int TERMINATION_NONE = -1;
    public static final int TERMINATION_DISABLE = 0;
    public static final int TERMINATION_ENABLE = 1;
    
    // parity
    public static final int PARITY_CHECK_DISABLE = 0;
    public static final int PARITY_CHECK_ENABLE = 1;
    
    // drive auto, disable id
    public static final int DRIVE_AUTO_ID = 127;
    public static final int DRIVE_DISABLE_ID = 255;
    /**
     * Bitmaps from the device in which bit n marks physical channel n as RCC-capable; stays null
     * in dummy mode, so isSupportRCC returns false there.
     */
    byte[] supportRcc = null;
    /**
     * Filled by setCtlrNodeNames (node names) and setCtlrPortNames (port names); neither method
     * clears them first.
     */
    public DefaultListModel nNameListMod = new DefaultListModel();
    public DefaultListModel pNameListMod = new DefaultListModel();
    
    /**
     * Dummy channel without identifiers: ctlrIdentifier stays null, so no ID gets a node or port
     * name. logicalNum and device are set before setPID and setSID because each new DummySCSIID is
     * built from them. initModels then adds this channel to the device models.
     */
    public DummyChannel(int physicalNum, int logicalNum, int modeOfHostOrDrive, int[] pIds, int[] sIds, int channelType, int termination, int syncTransferClock, int transferWidth, DummyDevice device) {        
        this.physicalNum=physicalNum;
        this.logicalNum=logicalNum;        
        this.modeOfHostOrDrive=modeOfHostOrDrive;
        this.channelType = channelType;
        this.termination = termination;
        this.transferWidth = transferWidth;
        this.syncTransferClock=syncTransferClock;
        this.device=device;
        this.dummyMode = true;
        setPID(pIds);
        setSID(sIds);
        initModels();
    }

    /**
     * Dummy channel with one controller identifier row. It appends itself to the device list
     * directly instead of calling initModels, so that list is neither sorted nor checked for
     * another entry with the same physical number.
     */
    public DummyChannel(int physicalNum, int logicalNum, int modeOfHostOrDrive, int[] pIds, int[] sIds, int channelType, int termination, int syncTransferClock, int transferWidth, String pName, String nName, DummyDevice device) {        
        this.physicalNum = physicalNum;
        this.logicalNum = logicalNum;        
        this.modeOfHostOrDrive = modeOfHostOrDrive;
        this.channelType = channelType;
        this.termination = termination;
        this.transferWidth = transferWidth;
        this.syncTransferClock = syncTransferClock;
        
        // One row only, with column 0 left null. setPID gives it to the first primary ID when the
        // mode is exactly MODE_HOST. A secondary ID gets it only when no primary IDs exist,
        // because of the pscsiid.size() offset in setSID.
        this.ctlrIdentifier = new String[1][3];
        ctlrIdentifier[0][1] = nName;
        ctlrIdentifier[0][2] = pName;
        
        this.device = device;
        this.dummyMode = true;
        setPID(pIds);
        setSID(sIds);
        
        // This constructor sets the list memberships itself: every channel goes into the main
        // list, and only fibre channels in exact MODE_HOST go into the fibre list.
        device.lstmodChannelList.addElement(this);
        
        if ( this.channelType == DummyChannel.TYPE_FIBRE && this.modeOfHostOrDrive==DummyChannel.MODE_HOST ){
            this.device.lstmodfibreChannelList.addElement(this);
        }
        
    }
    
    /**
     * Real-mode channel. The real channel and device must be set before mapping(), since it reads
     * both. initModels runs afterwards, so this object replaces any older entry for the same
     * physical channel in the device models.
     */
    public DummyChannel(Channel realChl, DummyDevice device) {

        setRealChannel(realChl);
        this.device = device;
        this.dummyMode = false;
        
        mapping();

        initModels();
    }
    
    /**
     * Copies all settings from the real channel and can be called again; update() repeats it after
     * a refresh.
     */
    public void mapping(){
        physicalNum = getRealChannel().getPhysicalChannelNumber();
        logicalNum = getRealChannel().getLogicalChannelNumber();
        int mode = getRealChannel().getChannelMode();
        // Example: raw mode 0x203 gives mode 0x201 (MODE_RCC), termination 1 from bit 1, and
        // parity 0 from bit 2.
        modeOfHostOrDrive = mode & 0x201;
        // Example: raw type 0x42 gives channelType 0x02 (TYPE_FIBRE) and fixRcc 1 from bit 0x40.
        channelType = getRealChannel().getChannelType()&0x3f;
        fixRcc = (getRealChannel().getChannelType()&0x40)>0?1:0;
        termination = (mode & 0x02) >> 1; 
        parity = (mode & 0x04) >> 2;
        
        transferWidth = getRealChannel().getCurrentXferWidth();
        defTransferWidth = getRealChannel().getDefaultXferWidth();

        syncTransferClock = getRealChannel().getCurrentXferClock();
        defSyncTransferClock = getRealChannel().getDefaultXferClock();

        // A LAN port in exact host mode is shown as iSCSI, and its clock is replaced by the
        // network speed status code, which getSyncTransferClockString turns into link text.
        if (channelType == DummyChannel.TYPE_LAN_PORT && modeOfHostOrDrive == DummyChannel.MODE_HOST) {
            channelType = DummyChannel.TYPE_iSCSI;
            syncTransferClock = getRealChannel().getCurrentNetXferSpeed();
        }

        fibreIdBase = getRealChannel().getFiberHostIDBase();
        iscsiGroupIdx = getRealChannel().getIscsiGroupIdx();
        fibreConnectionMode = getRealChannel().getFibreConnectionMode();
        supportRcc = device.getSupportRCC();
        
        // Identifier lookups that fail are ignored. The arrays then keep the values from an
        // earlier mapping, or null on first use. This matters because setPID and setSID below read
        // ctlrIdentifier.
        try{
            if(device.showPortNameList()){
                hostIdentifier = device.realDevice.getHostIdentifier(logicalNum, 0);
            }
            ctlrIdentifier = device.realDevice.getHostIdentifier(logicalNum, 1);
        }catch(EIException | AgentException ea){
            // ignore
        }
            
        // The host bit is also set in MODE_RCC, so RCC channels take the host ID lists here.
        if (( modeOfHostOrDrive & MODE_HOST) == 0x1){
            int[] pIds = getRealChannel().getHostIdList(true);
            int[] sIds = getRealChannel().getHostIdList(false);
            setPID(pIds);
            setSID(sIds);
        }
        else{ 
            // Drive mode always yields exactly one primary and one secondary ID.
            int[] pIds = new int[1];    // drive mode only has one id in one channel.
            pIds[0] = getRealChannel().getDriveId(true);
            int[] sIds = new int[1];
            sIds[0] = getRealChannel().getDriveId(false);
            
            setPID(pIds);
            setSID(sIds);
        }
        this.enableTerminator = getRealChannel().getTerminatorEnable();

        // for GUI widget use.
        boolean exist = false;
        // Entries are matched by physical number, so an existing entry for this channel stays in
        // place instead of being added twice; initModels later swaps it for this object.
        for(Enumeration e = device.lstmodChannelList.elements(); e.hasMoreElements(); ){
            DummyChannel subeachChl = (DummyChannel) e.nextElement();
            if(subeachChl.physicalNum == physicalNum){
                exist = true;
                break;
            }
        }
        
        if (exist == false ){
            device.lstmodChannelList.addElement(this);
        }
                        
        // Only fibre channels whose mode is exactly MODE_HOST join the fibre list, so a fibre
        // channel in MODE_RCC is left out.
        if (channelType == DummyChannel.TYPE_FIBRE){
            exist = false;
            for(Enumeration e = device.lstmodfibreChannelList.elements(); e.hasMoreElements(); ){
                DummyChannel chl = (DummyChannel) e.nextElement();
                if(chl.physicalNum == physicalNum){
                    exist = true;
                    break;
                }
            }
            
            if (exist == false && modeOfHostOrDrive == DummyChannel.MODE_HOST)
                device.lstmodfibreChannelList.addElement(this);
        }
    }
    
    /**
     * Builds the choices for the transfer clock selector. In dummy mode (as reported by the
     * frame), it formats the device's value tables. In real mode, it uses fixed labels, trimmed by
     * the channel's minimum period: a lower minXferClock allows faster entries.
     */
    public Vector getTransferClockList(MainFrame mf) {
        Vector ret = new Vector();
        if (mf.dummyMode == true) {
            switch (this.channelType) {
                case TYPE_FIBRE:
                case TYPE_SATA:
                case TYPE_SAS:
                    // Table entries are period codes turned into labels with excludeAuto false, so
                    // a code of 0 appears as "Auto".
                    for (int i = 0; i < device.SyncTxClockValueListFibre.length; i++) {
                        ret.add(getSyncTransferClockString(device.SyncTxClockValueListFibre[i], false));
                    }
                    break;
                case TYPE_PATA:
                    for (int i = 0; i < device.SyncTxClockValueListATA.length; i++) {
                        ret.add(device.SyncTxClockValueListATA[i] + " MB");
                    }
                    break;
                case TYPE_SCSI:
                case TYPE_iSCSI:
                    for (int i = 0; i < device.SyncTxClockValueListScsi.length; i++) {
                        ret.add(device.SyncTxClockValueListScsi[i] + " MHz");
                    }
                    break;
            }
        } else {
            int minXferClock = getRealChannel().getMinXferClock();
            // Accepts the type with or without bit 0x40. iSCSI channels get the SCSI list in real
            // mode.
            if (channelType == DummyChannel.TYPE_SCSI || channelType == (DummyChannel.TYPE_SCSI + 0x40)
                    || channelType == DummyChannel.TYPE_iSCSI) {
                ret.addElement(mf.getProperty("hostChannelListPanelCurTxClock_Async"));
                ret.addElement("2.5 MHz");
                ret.addElement("2.8 MHz");
                ret.addElement("3.3 MHz");
                ret.addElement("4.0 MHz");
                ret.addElement("5.0 MHz");
                ret.addElement("5.8 MHz");
                ret.addElement("6.7 MHz");
                ret.addElement("8.0 MHz");
                ret.addElement("10.0 MHz");
                ret.addElement("13.8 MHz");
                ret.addElement("16.6 MHz");

                // Each faster rate needs a smaller minimum period. Example: minXferClock 10 adds
                // 20, 33 and 40 MHz, but not 80 MHz or faster.
                if (minXferClock <= 12) {
                    ret.addElement("20 MHz");
                }

                if (minXferClock <= 11) {
                    ret.addElement("33 MHz");
                }

                if (minXferClock <= 10) {
                    ret.addElement("40 MHz");
                }
                if (minXferClock <= 9) {
                    ret.addElement("80 MHz");
                }
                if (minXferClock <= 8) {
                    ret.addElement("160 MHz");
                }
                if (minXferClock <= 7) {
                    ret.addElement("320 MHz");
                }

            } else if (channelType == DummyChannel.TYPE_FIBRE || channelType == (DummyChannel.TYPE_FIBRE + 0x40)) {
                // Only these exact minimum periods produce entries. Example: 8 gives Auto, 1, 2
                // and 4 Gbps. Any other value leaves the fibre list empty.
                if (minXferClock == 32) {
                    ret.addElement("1 Gbps");
                } else if (minXferClock == 16) {
                    ret.addElement("Auto");
                    ret.addElement("1 Gbps");
                    ret.addElement("2 Gbps");
                } else if (minXferClock == 8) {
                    ret.addElement("Auto");
                    ret.addElement("1 Gbps");
                    ret.addElement("2 Gbps");
                    ret.addElement("4 Gbps");
                } else if (minXferClock == 4) {
                    ret.addElement("Auto");
                    ret.addElement("2 Gbps");
                    ret.addElement("4 Gbps");
                    ret.addElement("8 Gbps");
                }
            } else if (channelType == DummyChannel.TYPE_PATA) {
                ret.addElement("Auto");
                ret.addElement("33 MB");
                ret.addElement("44 MB");
                ret.addElement("66 MB");
                ret.addElement("100 MB");
                ret.addElement("133 MB");

            } else if (channelType == DummyChannel.TYPE_SATA) {
                ret.addElement("Auto");
                ret.addElement("330 MHz");
                ret.addElement("440 MHz");
                ret.addElement("660 MHz");
                ret.addElement("1 GHz");
                ret.addElement("1.33 GHz");
                ret.addElement("1.5 GHz");
                if (minXferClock <= 10) {
                    ret.addElement("3.0 GHz");
                }
                if (minXferClock <= 8) {
                    ret.addElement("4 GHz");
                }
            } else if (channelType == DummyChannel.TYPE_SAS) {
                ret.addElement("Auto");
                ret.addElement("1.5 Gbps");
                if (minXferClock <= 10) {
                    ret.addElement("3.0 Gbps"); // period:10
                }
                if (minXferClock <= 5) {
                    ret.addElement("6 Gbps"); // period:5
                }
            } else if (channelType == DummyChannel.TYPE_PCIE) {
                // The blank entry and "10 Gbps" match the two strings getPeriodFromClockString
                // accepts for PCIe, which map to 0 and 10.
                ret.addElement("");
                ret.addElement("10 Gbps"); // period:10
            }   
        }
        
        return ret;
    }
    
    /**
     * Returns the width choices. For SCSI and iSCSI the order follows WIDTH_NARROW (index 0) and
     * WIDTH_WIDE (index 1). SAS reuses the SATA label. Other types get an empty list.
     */
    public Vector getTransferWideList(MainFrame mf) {
        Vector ret = new Vector();
        if (channelType == DummyChannel.TYPE_SCSI || channelType == DummyChannel.TYPE_iSCSI) {
            ret.addElement(mf.getProperty("hostChannelListPanelCurTxWidth_scsi_narrow"));
            ret.addElement(mf.getProperty("hostChannelListPanelCurTxWidth_scsi_wide"));
        } else if (channelType == DummyChannel.TYPE_FIBRE) {
            ret.addElement(mf.getProperty("hostChannelListPanelCurTxWidth_fibre"));
        } else if (channelType == DummyChannel.TYPE_PATA) {
            ret.addElement(mf.getProperty("hostChannelListPanelCurTxWidth_PATA"));
        } else if (channelType == DummyChannel.TYPE_SATA) {
            ret.addElement(mf.getProperty("hostChannelListPanelCurTxWidth_SATA"));
        } else if (channelType == DummyChannel.TYPE_SAS) {
            ret.addElement(mf.getProperty("hostChannelListPanelCurTxWidth_SATA"));
        }
        
        return ret;
    }
    
    /**
     * Does nothing when the frame is in dummy mode. Otherwise it refreshes the channel data,
     * re-decodes it with mapping, and then re-sorts the shared models with this object in place.
     */
    public void update() throws AgentException, EIException {
        if(device.mainFrame.dummyMode){
            return;
        }
        device.realDevice.refreshEIObjectData(getRealChannel());
        mapping();
        
        initModels();
    }
    
    /**
     * Order follows the HashMap's iteration order, which is neither numeric nor the order in which
     * IDs were added.
     */
    public int[] getPID() {
        int[] ret = new int[pscsiid.size()];        
        int i=0;
        for(Iterator it = pscsiid.values().iterator();it.hasNext();){
            ret[i++] = ( (DummySCSIID)it.next()).scsiid;
        }        
        return ret;
    }
    
    public int[] getSID() {
        int[] ret = new int[sscsiid.size()];
        int i=0;
        for(Iterator it = sscsiid.values().iterator();it.hasNext();){
            ret[i++] = ( (DummySCSIID)it.next()).scsiid;
        }
        return ret;
    }

    /**
     * Lists primary IDs then secondary IDs, each followed by ", ", so the result keeps a trailing
     * separator and is empty when there are no IDs.
     */
    public String getIdString() {
        StringBuffer ret = new StringBuffer();
        
        for(Iterator it = pscsiid.values().iterator();it.hasNext();)
            ret.append(((DummySCSIID)it.next()).scsiid+", ");
        
        for(Iterator it = sscsiid.values().iterator();it.hasNext();)
            ret.append(((DummySCSIID)it.next()).scsiid+", ");

        return ret.toString();        
    }   
    
    public int getChannelType() {
        return channelType;
    }
    
    public int getFixedRedundantCommChannel() {
        return fixRcc;
    }
    
    /**
     * An unknown type is reported on standard error and yields an empty string.
     */
    public String getChannelTypeString() {
        String ret = "";
        if (channelType == DummyChannel.TYPE_SCSI)
            ret = "SCSI";
        else if(channelType == DummyChannel.TYPE_FIBRE)
            ret = "Fibre";
        else if(channelType == DummyChannel.TYPE_LAN_PORT)
            ret = "LAN";
        else if (channelType == DummyChannel.TYPE_PATA)
            ret = "PATA";
        else if (channelType == DummyChannel.TYPE_SATA)
            ret = "SATA";
        else if (channelType == DummyChannel.TYPE_SAS)
            ret = "SAS";
        else if(channelType == DummyChannel.TYPE_iSCSI)
            ret = "iSCSI";
        else if (channelType == DummyChannel.TYPE_PCIE)
            ret = "PCI-E";
        else
            System.err.println("unknown channel type = " + channelType);
        return ret;
    }
    
    public int getChannelMode() {
        return modeOfHostOrDrive;
    }
    
    /**
     * The 0x3f mask drops bit 0x200, so MODE_HOST and MODE_RCC (0x201) count as host, while
     * MODE_DRIVE and MODE_DriveRCC (0x200) do not.
     */
    public boolean isHostChannel(){
        return ((modeOfHostOrDrive&0x3f) == 0x1);
    }
    
    /**
     * When fixRcc is set, the host bit alone chooses between the RCC and RCC-drive labels.
     * Otherwise the mode must equal one of the four constants exactly, or the result is empty.
     */
    public String getChannelModeString() {
        String ret="";
        if (getFixedRedundantCommChannel() > 0) {
            if ((getChannelMode() & 0x01) == 0) {
                ret = device.mainFrame.getProperty("ChannelModeRccDrive");
            } else {
                ret = device.mainFrame.getProperty("ChannelModeRcc");
            }
        } else {
            if (modeOfHostOrDrive == DummyChannel.MODE_DRIVE) {
                ret = device.mainFrame.getProperty("ChannelModeDrive");
            } else if (modeOfHostOrDrive == DummyChannel.MODE_HOST) {
                ret = device.mainFrame.getProperty("ChannelModeHost");
            } else if (modeOfHostOrDrive == DummyChannel.MODE_DriveRCC) {
                ret = device.mainFrame.getProperty("ChannelModeRccDrive");
            } else if (modeOfHostOrDrive == DummyChannel.MODE_RCC) {
                ret = device.mainFrame.getProperty("ChannelModeRcc");
            }
        }
        
        return ret;        
    }
    
    public int getChannelLogicalNum() {
        return logicalNum;
    }
    
    /**
     * Reads from the real channel, so it needs one to be stored.
     */
    public String[] getChipInformation(int type){
        return getRealChannel().getChipInformation(type);
    }
    
    public int getChannelPhysicalNum()
    {
        return physicalNum;
    }

    // [Enable(1) | Disable(0)]
    public int getTermination()
    {
        return termination;
    }

    // [Enable(1) | Disable(0)]
    public int getParity()
    {
        return parity;
    }

    public int getSyncTransferClock()
    {
        return syncTransferClock;
    }

    public int getTransferWidth() {
        return transferWidth;
    }

    public int getIscsiGroupIdx() {
        return iscsiGroupIdx;
    }
    
    public int getFibreIdBase()
    {
        return fibreIdBase;
    }
    
    public String getDefTransferWidthString() {
        return getTransferWidthString(defTransferWidth);    
        
    }    
    
    public String getTransferWidthString() {
        return getTransferWidthString(transferWidth);    
        
    }    
    /**
     * For SCSI, 0 means Narrow and any other value means Wide. For the other types the argument is
     * ignored. The label turns blank when the current clock string is empty: code 0 for fibre,
     * SATA, SAS, PATA and PCIe, or an unlisted code for iSCSI. This also applies to the default
     * width label.
     */
    public String getTransferWidthString(int _transferWidth) {
        String ret = "";
        if (channelType == DummyChannel.TYPE_SCSI){ //SCSI
            if(_transferWidth==0)
                ret="Narrow";
            else
                ret="Wide";
        }
        else if(channelType == DummyChannel.TYPE_FIBRE){
            if (getSyncTransferClockString().equals(""))
                ret = "";   //Blank
            else
                ret = "Serial";
        }    
        else if(channelType == DummyChannel.TYPE_LAN_PORT){
            ret = "Network I/O";
        }    
        else if(channelType == DummyChannel.TYPE_PATA) {
            if (getSyncTransferClockString().equals(""))
                ret = "";   //Blank
            else
                ret = "PATA";
        } else if(channelType == DummyChannel.TYPE_SATA) {
            if (getSyncTransferClockString().equals(""))
                ret = "";   //Blank
            else
                ret = "SATA";
        } else if(channelType == DummyChannel.TYPE_SAS) {
            if (getSyncTransferClockString().equals(""))
                ret = "";   //Blank
            else
                ret = "SAS";
        }else if(channelType == DummyChannel.TYPE_iSCSI) {
            if (getSyncTransferClockString().equals(""))
                ret = "";   //Blank
            else
                ret = "iSCSI";
            
        }else if(channelType == TYPE_PCIE) {
            if (getSyncTransferClockString().equals(""))
                ret = "";   //Blank
            else
                ret = "PCI-E";            
            
        }
        
        return ret;
    }
    
    /**
     * The default clock shows code 0 as "Auto", while the current clock at 563 shows it as blank,
     * because excludeAuto differs.
     */
    public String getDefSyncTransferClockString() {
        return getSyncTransferClockString(defSyncTransferClock, false);                
    }
    
    public String getSyncTransferClockString() {
        return getSyncTransferClockString(syncTransferClock, true);                
    }
    
    public int getFibreConnectionMode() {
        return fibreConnectionMode;
    }
    
    //convert syn time to syn string
    public String getSyncTransferClockString(int clk, boolean excludeAuto) {
        String ret = "";
        if (channelType == DummyChannel.TYPE_FIBRE || 
            channelType == DummyChannel.TYPE_SATA   || 
            channelType == DummyChannel.TYPE_SAS  ) {
            if (clk == 0) {
                if (excludeAuto)
                    ret = "";   //Blank
                else
                    ret = "Auto";
            }
            else if (clk == 96) ret = "330 Mbps";
            else if (clk == 72) ret = "440 Mbps";                
            else if (clk == 48) ret = "660 Mbps";                
            else if (clk == 32) ret = "1 Gbps";                
            else if (clk == 24) ret = "1.33 Gbps";
            else if (clk == 21) ret = "1.5 Gbps";
            else if (clk == 16) ret = "2 Gbps";
            else if (clk == 10) ret = "3.0 Gbps";
            else if (clk == 8) ret = "4 Gbps";
            else if (clk == 5) ret = "6.0 Gbps";
            else if (clk == 4) ret = "8 Gbps";
            else ret = 32000/clk+" Mbps";
        } else if(channelType == DummyChannel.TYPE_iSCSI ){
            // These are link status codes, not periods. Any unlisted code leaves the result empty.
            if(clk==0){
                ret = "Link not detected";
            }else if(clk==1){
                ret = "Link detected - currently negotiating";
            }else if(clk==2){
                ret = "Negotiated to 10Mb/sec, Half Duplex";
            }else if(clk==3){
                ret = "Negotiated to 100Mb/sec, Half Duplex";
            }else if(clk==4){
                ret = "Negotiated to 1Gb/sec, Half Duplex";
            }else if(clk==8){
                ret = "Negotiated to 10Mb/sec, Full Duplex";
            }else if(clk==9){
                ret = "Negotiated to 100Mb/sec, Full Duplex";
            }else if(clk==10){
                ret = "Negotiated to 1Gb/sec, Full Duplex";
            }else if(clk==11){
                ret = "Negotiated to 10Gb/sec, Full Duplex";
            }else if(clk==0xff){
                ret = "Link detected but negotiation failed";
            }                
        } else if (channelType == DummyChannel.TYPE_PATA) {
            if (clk == 0) {
                if (excludeAuto)
                    ret = "";   //Blank
                else
                    ret = "Auto";
            }
            else if (clk == 96) ret = "33 MHz";
            else if (clk == 72) ret = "44 MHz";                
            else if (clk == 48) ret = "66 MHz";                
            else if (clk == 32) ret = "100 MHz";                
            else if (clk == 24) ret = "133 MHz";
            else if (clk == 21) ret = "150 MHz";
            else ret = (int)(3200/clk)+" MHz";
        }  else if(channelType == TYPE_PCIE) {
            // For PCIe the code is the rate itself in Gbps, and 0 gives a blank.
            if(clk == 0){
                ret = "";
            }else{
                ret = clk + " Gbps";
            }            
            
        } else {
            // Every type not handled above falls here, including SCSI and LAN port.
            if (clk == 0) {
                ret = "Async";    
            }else if (clk == 100) ret = "2.5 MHz";
            else if (clk == 87) ret = "2.8 MHz";            
            else if (clk == 75) ret = "3.3 MHz";
            else if (clk == 62) ret = "4.0 MHz";
            else if (clk == 50) ret = "5.0 MHz";
            else if (clk == 43) ret = "5.8 MHz";
            else if (clk == 37) ret = "6.7 MHz";
            else if (clk == 31) ret = "8.0 MHz";
            else if (clk == 25) ret = "10.0 MHz";
            else if (clk == 18) ret = "13.8 MHz";
            else if (clk == 15) ret = "16.6 MHz";
            
            else if (clk == 12) ret = "20 MHz";
            else if (clk == 11) ret = "33 MHz";
            else if (clk == 10) ret = "40 MHz";
            else if (clk == 9) ret = "80 MHz";
            else if (clk == 8) ret = "160 MHz";
            else if (clk == 7) ret = "320 MHz";
            else ret = (int)(250/clk)+" MHz";
        } 
        
        return ret;
    }
    
    /**
     * Inverse of getSyncTransferClockString: maps a label back to a period code, matching
     * case-insensitively except for "8 Gbps". It returns -1 when a branch has no match. The
     * numeric fallbacks throw NumberFormatException on text that is not a number.
     */
    public int getPeriodFromClockString(String clockString){
        int ret=-1;        
        if (channelType == DummyChannel.TYPE_FIBRE || 
            channelType == DummyChannel.TYPE_SATA   ||
            channelType == DummyChannel.TYPE_SAS  ) {
            if (clockString.equalsIgnoreCase("Auto"))
                ret = 0;
            else if (clockString.equalsIgnoreCase("330 Mbps"))
                ret = 96;
            else if (clockString.equalsIgnoreCase("440 Mbps"))
                ret = 72;
            else if (clockString.equalsIgnoreCase("660 Mbps"))
                ret = 48;
            else if (clockString.equalsIgnoreCase("1 Gbps"))
                ret = 32;
            else if (clockString.equalsIgnoreCase("1.33 Gbps"))
                ret = 24;
            else if (clockString.equalsIgnoreCase("1.5 Gbps"))
                ret = 21;
            else if (clockString.equalsIgnoreCase("2 Gbps"))
                ret = 16;    
            else if (clockString.equalsIgnoreCase("3.0 Gbps"))
                ret = 10;
            else if (clockString.equalsIgnoreCase("4 Gbps"))
                ret = 8;
            else if (clockString.equalsIgnoreCase("6.0 Gbps"))
                ret = 5;
            else if (clockString.equals("8 Gbps"))
                ret = 4;
            else{
                String sMhz = clockString.replaceAll(" Mbps","");
                int iMhz = Integer.parseInt(sMhz);
                float fClock = iMhz;

                // Example: "800 Mbps" gives 1000 * (32 / 800) = 40, which matches the 32000/clk
                // formula used for display.
                ret = (int)(1000f*(32f/fClock)); // Mbps -> period
            }
        } else if ( channelType == DummyChannel.TYPE_PCIE){
            // For PCIe only the empty string (0) and "10 Gbps" (10) are recognised; anything else
            // gives -1.
            if(clockString.length()==0){
                ret = 0;
            }else if(clockString.equals("10 Gbps"))
                ret = 10;
        } else if ( channelType == DummyChannel.TYPE_iSCSI){
            if(clockString.equalsIgnoreCase("Link not detected")){
                ret = 0;
            }else if(clockString.equalsIgnoreCase("Link detected - currently negotiating")){
                ret = 1;
            }else if(clockString.equalsIgnoreCase("Negotiated to 10Mb/sec, Half Duplex")){
                ret = 2;
            }else if(clockString.equalsIgnoreCase("Negotiated to 100Mb/sec, Half Duplex")){
                ret = 3;
            }else if(clockString.equalsIgnoreCase("Negotiated to 1Gb/sec, Half Duplex")){
                ret = 4;
            }else if(clockString.equalsIgnoreCase("Negotiated to 10Mb/sec, Full Duplex")){
                ret = 8;
            }else if(clockString.equalsIgnoreCase("Negotiated to 100Mb/sec, Full Duplex")){
                ret = 9;
            }else if(clockString.equalsIgnoreCase("Negotiated to 1Gb/sec, Full Duplex")){
                ret = 10;
            }else if(clockString.equalsIgnoreCase("Negotiated to 10Gb/sec, Full Duplex")){
                ret = 11;
            }else if(clockString.equalsIgnoreCase("Link detected but negotiation failed")){
                ret = 0xff;
            }          
        } else if (channelType == DummyChannel.TYPE_PATA) {
            if (clockString.equalsIgnoreCase("Auto"))
                ret = 0;
            else if (clockString.equalsIgnoreCase("33 MB"))
                ret = 96;
            else if (clockString.equalsIgnoreCase("44 MB"))
                ret = 72;
            else if (clockString.equalsIgnoreCase("66 MB"))
                ret = 48;
            else if (clockString.equalsIgnoreCase("100 MB"))
                ret = 32;
            else if (clockString.equalsIgnoreCase("133 MB"))
                ret = 24;
            else if (clockString.equalsIgnoreCase("150 MB"))
                ret = 21;
            else{
                // Example: "50 MHz" gives 3200 / 50 = 64. This integer division throws
                // ArithmeticException for "0 MHz".
                String sMhz = clockString.replaceAll(" MHz","").trim();
                int iMhz = Integer.parseInt(sMhz);
                ret = 3200/iMhz;              
            }
        }
        else { // TYPE_SCSI
            // This branch handles every type not matched above, not only SCSI.
            if (clockString.equalsIgnoreCase("Async"))
                ret = 0;
            else if (clockString.equalsIgnoreCase("2.5 MHz"))
                ret = 100;
            else if (clockString.equalsIgnoreCase("2.8 MHz"))
                ret = 87;
            else if (clockString.equalsIgnoreCase("3.3 MHz"))
                ret = 75;
            else if (clockString.equalsIgnoreCase("4.0 MHz"))
                ret = 62;
            else if (clockString.equalsIgnoreCase("5.0 MHz"))
                ret = 50;
            else if (clockString.equalsIgnoreCase("5.8 MHz"))
                ret = 43;
            else if (clockString.equalsIgnoreCase("6.7 MHz"))
                ret = 37;
            else if (clockString.equalsIgnoreCase("8.0 MHz"))
                ret = 31;
            else if (clockString.equalsIgnoreCase("10.0 MHz"))
                ret = 25;
            else if (clockString.equalsIgnoreCase("13.8 MHz"))
                ret = 18;
            else if (clockString.equalsIgnoreCase("16.6 MHz"))
                ret = 15;
            else if (clockString.equalsIgnoreCase("20 MHz"))
                ret = 12;
            else if (clockString.equalsIgnoreCase("33 MHz"))
                ret = 11;
            else if (clockString.equalsIgnoreCase("40 MHz"))
                ret = 10;
            else if (clockString.equalsIgnoreCase("80 MHz"))
                ret = 9;
            else if (clockString.equalsIgnoreCase("160 MHz"))
                ret = 8;
            else if (clockString.equalsIgnoreCase("320 MHz"))
                ret = 7;
            else{
                String sMhz = clockString.replaceAll(" MHz","");
                int iMhz = Integer.parseInt(sMhz);

                // A zero rate is returned as 0 (the Async code) instead of being divided. Example:
                // "25 MHz" gives 250 / 25 = 10.
                if(iMhz==0)
                    ret = 0;
                else{
                    ret = 250/iMhz;   // mhz -> period
                }
            }
        }
        
        return ret;        
    }
    
    /**
     * An ID missing from the map raises an exception, which is caught, printed for debugging, and
     * turned into an empty string.
     */
    public String getCtlrNodeName(boolean isPrimary, int scsiId) {
        try {
            if (isPrimary) {
                return ((DummySCSIID) pscsiid.get(new Integer(scsiId))).nodeName;
            } else {
                return ((DummySCSIID) sscsiid.get(new Integer(scsiId))).nodeName;
            }
        } catch (Exception e) {
            Tool.printDebugMsg(e);
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Builds one string such as "PID0: name; SID1: name; " in real mode only; dummy mode returns
     * an empty string. The IDs come from the real channel, so an ID not yet in the local maps
     * shows an empty name.
     */
    public String getCtlrNodeNames() {
        StringBuffer ret = new StringBuffer();
        if (dummyMode == false) {
            int[] pids = getRealChannel().getHostIdList(true);
            for (int i = 0; i < pids.length; i++) {
                if (device.isRedundantEnabled()) {
                    // With redundancy on, primary IDs are labelled PID, or AID when IDs are
                    // assigned by location; without redundancy they are labelled ID. Secondary IDs
                    // are always SID or BID.
                    if(device.isAssignByLocation()==false)
                        ret.append("PID" + pids[i] + ": " + getCtlrNodeName(true, pids[i]) + "; ");
                    else
                        ret.append("AID" + pids[i] + ": " + getCtlrNodeName(true, pids[i]) + "; ");
                } else {
                    ret.append("ID" + pids[i] + ": " + getCtlrNodeName(true, pids[i]) + "; ");
                }
            }
            int[] sids = getRealChannel().getHostIdList(false);
            for (int i = 0; i < sids.length; i++) {
                if (device.isAssignByLocation()==false)
                    ret.append("SID" + sids[i] + ": " + getCtlrNodeName(false, sids[i]) + "; ");
                else
                    ret.append("BID" + sids[i] + ": " + getCtlrNodeName(false, sids[i]) + "; ");
            }
        }
        return ret.toString();
    }
    
    /**
     * Appends one entry per ID to nNameListMod with the same labels as getCtlrNodeNames. Because
     * the model is not cleared, repeated calls add duplicate entries.
     */
    public void setCtlrNodeNames(){
        if (dummyMode == false) {
            int[] pids = getRealChannel().getHostIdList(true);
            for (int i = 0; i < pids.length; i++) {
                if (device.isRedundantEnabled()) {
                    if(device.isAssignByLocation()==false)
                        nNameListMod.addElement("PID" + pids[i] + ": " + getCtlrNodeName(true, pids[i]));
                    else
                        nNameListMod.addElement("AID" + pids[i] + ": " + getCtlrNodeName(true, pids[i]));
                } else {
                    nNameListMod.addElement("ID" + pids[i] + ": " + getCtlrNodeName(true, pids[i]));
                }
            }
            int[] sids = getRealChannel().getHostIdList(false);
            for (int i = 0; i < sids.length; i++) {
                if (device.isAssignByLocation()==false)
                    nNameListMod.addElement("SID" + sids[i] + ": " + getCtlrNodeName(false, sids[i]));
                else
                    nNameListMod.addElement("BID" + sids[i] + ": " + getCtlrNodeName(false, sids[i]));
            }
        }
    }
    
    /**
     * Unlike getCtlrNodeName, a missing ID returns an empty string without printing anything.
     */
    public String getCtlrPortName(boolean isPrimary, int scsiId) {
        try {
            if (isPrimary) {
                return ((DummySCSIID) pscsiid.get(new Integer(scsiId))).portName;
            } else {
                return ((DummySCSIID) sscsiid.get(new Integer(scsiId))).portName;
            }
        } catch (Exception ei) {
            return "";
        }

    }

    /**
     * Same labelling and ID source as getCtlrNodeNames, but with port names.
     */
    public String getCtlrPortNames() {
        StringBuffer ret = new StringBuffer();
        if (dummyMode == false) {
            int[] pids = getRealChannel().getHostIdList(true);
            for (int i = 0; i < pids.length; i++) {
                if (device.isRedundantEnabled()) {
                    if(device.isAssignByLocation()==false)
                        ret.append("PID" + pids[i] + ": " + getCtlrPortName(true, pids[i]) + "; ");
                    else
                        ret.append("AID" + pids[i] + ": " + getCtlrPortName(true, pids[i]) + "; ");
                } else {
                    ret.append("ID" + pids[i] + ": " + getCtlrPortName(true, pids[i]) + "; ");
                }
            }
            int[] sids = getRealChannel().getHostIdList(false);
            for (int i = 0; i < sids.length; i++) {
                if (device.isAssignByLocation()==false)
                    ret.append("SID" + sids[i] + ": " + getCtlrPortName(false, sids[i]) + "; ");
                else
                    ret.append("BID" + sids[i] + ": " + getCtlrPortName(false, sids[i]) + "; ");
            }
        }

        return ret.toString();        
    }
    
    /**
     * Appends to pNameListMod without clearing it, so repeated calls add duplicate entries.
     */
    public void setCtlrPortNames(){
        if (dummyMode == false) {
            int[] pids = getRealChannel().getHostIdList(true);
            for (int i = 0; i < pids.length; i++) {
                if (device.isRedundantEnabled()) {
                    if(device.isAssignByLocation()==false)
                        pNameListMod.addElement("PID" + pids[i] + ": " + getCtlrPortName(true, pids[i]));
                    else
                        pNameListMod.addElement("AID" + pids[i] + ": " + getCtlrPortName(true, pids[i]));
                } else {
                    pNameListMod.addElement("ID" + pids[i] + ": " + getCtlrPortName(true, pids[i]));
                }
            }
            int[] sids = getRealChannel().getHostIdList(false);
            for (int i = 0; i < sids.length; i++) {
                if (device.isAssignByLocation()==false)
                    pNameListMod.addElement("SID" + sids[i] + ": " + getCtlrPortName(false, sids[i]));
                else
                    pNameListMod.addElement("BID" + sids[i] + ": " + getCtlrPortName(false, sids[i]));
            }
        }
    }
    
    public boolean isTermEnable(){        
        return enableTerminator;
    }

    /**
     * In real mode it writes parameter 1 under mask 0x201 when the channel supports RCC, and under
     * mask 1 (host bit only) otherwise. Unlike the other setters, it also stores the new mode
     * locally in both modes.
     */
    public void setChannelMode(int m) throws AgentException, EIException {
        if (dummyMode == false) {
            if (isSupportRCC()) {
                getRealChannel().setChannelParameter(1, 0x200 | 0x01, m);
            } else {
                getRealChannel().setChannelParameter(1, 1, m);
            }
        }
        this.modeOfHostOrDrive = m;
    }    
    
    /**
     * Works in two passes. First it drops entries whose ID is not in pIds, iterating over a copy
     * so removals don't disturb the loop. Then it adds entries for new IDs, keeping existing
     * entries and their state. Example: map {0, 1} with pIds [1, 2] removes 0, keeps 1, and
     * creates 2, which takes ctlrIdentifier row 1 if that row exists. It always returns true.
     */
    public boolean setPID(int[] pIds) {
        boolean updated = true;
        
        HashMap tmpscsiid = (HashMap)pscsiid.clone();
        ArrayList arrayList = new ArrayList( tmpscsiid.values());
        for(int i=0;i<arrayList.size();i++){
            DummySCSIID tmpChl = (DummySCSIID) arrayList.get(i);
            int targetId = tmpChl.scsiid;
            int j;
            for(j=0;j<pIds.length;j++){
                if(pIds[j]==targetId){ 
                    break;
                }
            }
            if(j==pIds.length) // there is no this target id
                pscsiid.remove(new Integer(tmpChl.scsiid));
        }
        
        
        for (int i = 0; i < pIds.length; i++) {
            Integer targetId = new Integer(pIds[i]);
            if (!pscsiid.containsKey(targetId)) {
                DummySCSIID scsiid = new DummySCSIID(device, logicalNum, pIds[i]);
                pscsiid.put(targetId, scsiid);
                // allocate controller identifier in host mode
                if (getChannelMode() == DummyChannel.MODE_HOST && (ctlrIdentifier != null) && ctlrIdentifier.length > i) {
                    scsiid.setIdentifier(ctlrIdentifier[i][1], ctlrIdentifier[i][2]);
                }

            }
        }
        
        return updated;
    }

    public boolean setSID(int[] sIds) {
        boolean updated = true;
        
        HashMap tmpscsiid = (HashMap)sscsiid.clone();
        ArrayList arrayList = new ArrayList( tmpscsiid.values());
        for(int i=0;i<arrayList.size();i++){
            DummySCSIID tmpChl = (DummySCSIID) arrayList.get(i);
            int targetId = tmpChl.scsiid;
            int j;
            for(j=0;j<sIds.length;j++){
                if(sIds[j]==targetId){ 
                    break;
                }
            }
            if(j==sIds.length) // there is no this target id
                sscsiid.remove(new Integer(tmpChl.scsiid));
        }
        
        for (int i = 0; i < sIds.length; i++) {
            Integer targetId = new Integer(sIds[i]);
            if (!sscsiid.containsKey(targetId)) {
                DummySCSIID scsiid = new DummySCSIID(device, logicalNum, sIds[i]);
                sscsiid.put(targetId, scsiid);
                // allocate controller identifier in host mode
                if (getChannelMode() == DummyChannel.MODE_HOST && (ctlrIdentifier != null) && ctlrIdentifier.length > pscsiid.size() + i) {                   
                    scsiid.setIdentifier(ctlrIdentifier[i + pscsiid.size()][1], ctlrIdentifier[i + pscsiid.size()][2]);
                }                    
            }
        }
        
        return updated;
        
    }
    
    /**
     * In real mode the IDs go only to the channel; the local maps change on the next update().
     */
    public void setScsiId(int[] pIds, int[] sIds) throws AgentException, EIException {
        if (dummyMode == false) {
            getRealChannel().setScsiId(pIds, sIds);
        }else{
            setPID(pIds);
            setSID(sIds);
        }
    }
    
    /**
     * In real mode the period code is sent as parameter 0xf, and syncTransferClock changes only
     * after update().
     */
    public void setSyncTransferClock(int expect) throws AgentException, EIException{
        if(dummyMode==true) {
            syncTransferClock = expect;
        }else
            getRealChannel().setChannelParameter(0xf, 0, expect);
    }
    
    /**
     * Termination goes to bit 1 under mask 0x0002, the same bit mapping() reads back.
     */
    public void setTermination(int termination) throws AgentException, EIException {
        if (dummyMode == true)
            this.termination = termination;
        else
            getRealChannel().setChannelParameter(0x1, 0x0002, termination<<1);
    }
    
    public void setTransferWidth(int transferWidth) throws AgentException, EIException {
        if (dummyMode == true)
            this.transferWidth = transferWidth;
        else
            getRealChannel().setChannelParameter(0x11, 0, transferWidth);
    }
 
    /**
     * The group index is placed in bits 5–7 under mask 0xe0. Example: index 3 is sent as 0x60.
     */
    public void setIscsiGroup(int iscsiGroupIdx) throws AgentException, EIException {
        if (dummyMode == true)
            this.iscsiGroupIdx = iscsiGroupIdx;
        else
            getRealChannel().setChannelIscsiGroup(0x3, 0xe0, iscsiGroupIdx<<5);
    }
    
    /**
     * Parity goes to bit 2 under mask 0x0004, the same bit mapping() reads back.
     */
    public void setParity(int _parity) throws AgentException, EIException {
        if (dummyMode == true)
            this.parity = _parity;
        else
            getRealChannel().setChannelParameter(0x1, 0x0004, _parity << 2);
    }
    
    /**
     * Only changes the local field, in both modes; nothing is sent to the channel.
     */
    public void setFibreIdBase(int _fibreIdBase){
        this.fibreIdBase = _fibreIdBase;
    }
    
    
    /**
     * Tests this channel's physical bit against each byte. Example: physical channel 2 gives
     * chlBit 4, so the result is true if any byte has bit 2 set.
     */
    public boolean isSupportRCC(){
        if(supportRcc==null)
            return false;
        else{
            int chlBit = 1 << getChannelPhysicalNum();
            for(int i=0; i<supportRcc.length; i++){                
                if( (chlBit & supportRcc[i]) ==chlBit )
                    return true;
            }
        }
        
        return false;
    }
    
    /**
     * True only for a host channel that has at least one mapped LUN, in the range lowlun to maxlun
     * - 1, under an ID whose channelId equals this logical number. It returns as soon as one is
     * found.
     */
    public boolean isMapped(){
        
        for(Iterator spidit = pscsiid.values().iterator(); spidit.hasNext(); ){
            DummySCSIID spid = (DummySCSIID) spidit.next();
            if(isHostChannel()==false || spid.channelId!=getChannelLogicalNum() )
                continue;
            else{
                for (int i = DummySCSIID.lowlun; i < DummySCSIID.maxlun; i++) {
                    if (spid.dummylun[i].mapped == true) {
                        return true;
                    }
                }
            }
        }
            
        for(Iterator spidit = sscsiid.values().iterator(); spidit.hasNext(); ){
            DummySCSIID spid = (DummySCSIID) spidit.next();
            if(isHostChannel()==false || spid.channelId!=getChannelLogicalNum() )
                continue;
            else{
                for (int i = DummySCSIID.lowlun; i < DummySCSIID.maxlun; i++) {
                    if (spid.dummylun[i].mapped == true) {
                        return true;
                    }
                }
            }
        }        
        
        return false;
    }
    
    /**
     * Like isMapped, but limited to entries with the given ID in both maps, without checking their
     * channelId.
     */
    public boolean isChlIDMapped(int spid_){
        for(Iterator spidit = pscsiid.values().iterator(); spidit.hasNext(); ){
            DummySCSIID spid = (DummySCSIID) spidit.next();
            if(isHostChannel() && spid.scsiid==spid_ ){
                for (int i = DummySCSIID.lowlun; i < DummySCSIID.maxlun; i++) {
                    if (spid.dummylun[i].mapped == true) {
                        return true;
                    }
                }
            }
        }
        
        for(Iterator spidit = sscsiid.values().iterator(); spidit.hasNext(); ){
            DummySCSIID spid = (DummySCSIID) spidit.next();
            if(isHostChannel() && spid.scsiid==spid_ ){
                for (int i = DummySCSIID.lowlun; i < DummySCSIID.maxlun; i++) {
                    if (spid.dummylun[i].mapped == true) {
                        return true;
                    }
                }
            }
        }
        return false;
        
    }
    
    public boolean canChangeId(){
        return getRealChannel().canChangeId();
    }
    
    /**
     * Rebuilds both device models as new objects. Other channels are copied over, the entry with
     * this physical number is replaced by this object, and the fibre list gets this channel only
     * when it is exactly MODE_HOST fibre. Both lists are then sorted with
     * ChannelComparator("Physical"). Anything still holding the previous model objects keeps their
     * old contents.
     */
    public void initModels(){        
        DefaultListModel dlm = new DefaultListModel();
        DefaultListModel fibrelstmodChannelList =  new DefaultListModel();
        // for widgets
        for(int i=0; i< device.lstmodChannelList.getSize(); i++ ){
            if(((DummyChannel)device.lstmodChannelList.get(i)).getChannelPhysicalNum() !=this.getChannelPhysicalNum() )
                dlm.addElement(device.lstmodChannelList.get(i));    
        }
        
        dlm.addElement(this);
        
        
        for(int i=0; i< device.lstmodfibreChannelList.getSize(); i++ ){
            if(((DummyChannel)device.lstmodfibreChannelList.get(i)).getChannelPhysicalNum() !=this.getChannelPhysicalNum() )
                fibrelstmodChannelList.addElement(device.lstmodfibreChannelList.get(i));            
        }

        if(getChannelMode()== DummyChannel.MODE_HOST && getChannelType()== DummyChannel.TYPE_FIBRE)
            fibrelstmodChannelList.addElement(this);  
        
        // Physical
        ChannelComparator comparator = new ChannelComparator("Physical");
        
        // DefaultListModel cannot be sorted in place, so its elements go through an ArrayList, are
        // sorted, and are copied back.
        ArrayList al = new ArrayList();
        for(int i=0;i<dlm.getSize();i++){
            al.add(dlm.get(i));
        }
        Collections.sort(al, comparator);        
        dlm.removeAllElements();
        for(int i=0;i<al.size();i++){
            dlm.addElement(al.get(i));
        }
        al.clear();
        
        for(int i=0;i<fibrelstmodChannelList.getSize();i++){
            al.add(fibrelstmodChannelList.get(i));
        }
        Collections.sort(al, comparator);        
        fibrelstmodChannelList.removeAllElements();
        for(int i=0;i<al.size();i++){
            fibrelstmodChannelList.addElement(al.get(i));
        }

        device.lstmodChannelList = dlm;
        device.lstmodfibreChannelList = fibrelstmodChannelList;

    }
        
    // for Fibre channel
    public int getHostWwpnCount(){  // Host WWN count
        // Zero when the host identifiers were never loaded.
        if(hostIdentifier!=null)
            return hostIdentifier.length;
        else
            return 0;
    }
    // find host channel in currently control, and get the wwpn
    public String getHostWwpn(int idx){
        // Returns column 2 of the given row. An idx outside the loaded rows throws, while an
        // unloaded array gives an empty string.
        if(hostIdentifier!=null){
            return hostIdentifier[idx][2];
        }else
            return "";
    }  
    
    /**
     * Only in real mode, and only for a drive channel whose alternate channel is flagged active or
     * inactive. It searches device.DCs for the channel whose logical number equals this channel's
     * alternate logical number and returns that channel's physical number, or -1 when none is
     * found.
     */
    public int getRedundantPhyChl(){
        int ret = -1;
        Iterator it;

        if(dummyMode==false){
            if((getRealChannel().getAltChannelActive() || getRealChannel().getAltChannelInactive()) && getChannelMode() == DummyChannel.MODE_DRIVE) {
                for (it = device.DCs.values().iterator(); it.hasNext(); ) {
                    DummyChannel chl = (DummyChannel) it.next();
                    if (chl.getRealChannel().getLogicalChannelNumber() == getRealChannel().getAltLogicalChannelNumber()) {
                        ret = chl.getRealChannel().getPhysicalChannelNumber();
                        break;
                    }
                }
            }                        
        }
        
        return ret;
    }

    /**
     * Returns null in dummy mode, or when the mode is not exactly MODE_RCC. The alternate channel
     * is looked up in device.RCs by this channel's alternate logical number.
     */
    public String getRccAlt() {
        String ret = null;
        Iterator it;
        DummyChannel alt = null;

        if (dummyMode == false) {
            for (it = device.RCs.values().iterator(); it.hasNext();) {
                DummyChannel chl = (DummyChannel) it.next();
                if (chl.getRealChannel().getLogicalChannelNumber() == getRealChannel().getAltLogicalChannelNumber()) {
                    alt = chl;
                    break;
                }
            }

            if (modeOfHostOrDrive == MODE_RCC) { // RCC mode
                if (alt != null && getChannelMode() == MODE_DRIVE) { // have another RCC channel
                    ret = getRealChannel().getPhysicalChannelNumber()+", "+(getRealChannel().getAltChlStatus()==1?"C":"D");
                } else {
                    // A current clock above 1 gives "C"; 0 or 1 gives "D".
                    ret = (getRealChannel().getCurrentXferClock() > 1) ? "C" : "D";
                }
            }
        }

        return ret;
    }

    public void setRealChannel(Channel realChannel) {
        this.realChannel = realChannel;
    }

    /**
     * Asks the stored channel's device for the current object with the same physical number, so a
     * replaced object is picked up after a refresh. Any exception or null answer falls back to the
     * stored channel, which is null when none was set.
     */
    public Channel getRealChannel() {
        Channel ret = null;
        try {
            ret = ((Channel) realChannel).device.getChannelObject(realChannel.getPhysicalChannelNumber());
        } catch (Exception e) {
            // fall back to the stored channel
        }

        return (ret != null) ? ret : realChannel;
    }
}
