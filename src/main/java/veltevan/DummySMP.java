/*
 * Mirrors one device SMP into two Swing table models of its parent DummyDevice, the SMP table and
 * the volume mirror table, and drives the SMP's operations while the main frame's freeze dialog
 * shows progress. The constructor polls until the device reports a create time, fills the rows
 * through initModels() and registers the object in the device's SMPs map. update() refreshes the
 * real SMP from the device and reruns initModels(). splitOff() and startCopy() both go through
 * setOp(), which on an inband agent locks the source host LUN around the operation. Every read
 * goes through getRealSMP(), which prefers the device's current SMP object over the stored one.
 */
package veltevan;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.EIException;
import jalterix.dataService.SMP;
import jalterix.snapshot.SnapshotCmd;
import jalterix.snapshot.SnapshotException;

import java.awt.Color;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;

import ndmp.data.Rule;
import ndmp.data.Schedule;

/**  A "Dummy" SMP.  It wraps a real SMP and keeps the SMP and volume mirror
     table models of its device up to date.
    <p>
*/
public class DummySMP {
    /** Parent device */
    DummyDevice dummyDevice;
    /** If true, update() returns without touching the SMP. */
    boolean dummyMode;

    /**
     * The SMP given at construction or by setRealSMP(); getRealSMP() falls back to it when the
     * device lookup returns null or throws.
     */
    private SMP realSMP;

    /**
     * Set to true by delMe() after its polling loop has ended through an exception and the panes
     * have been refreshed.
     */
    public boolean deleting = false;

    /**
     * Operation codes for setOp(): 1 splits the mirror off and 2 starts a copy; any other value
     * runs neither operation, yet setOp() still returns true when nothing throws.
     */
    public static final int TYPE_OP_SPLIT_OFF = 1;
    public static final int TYPE_OP_SYNC_SPLIT_OFF = 2;

    public static final int STATUS_OK = 0;
    public static final int STATUS_SRC_SMS_TOO_LARGE = 1;
    public static final int STATUS_ROLLBACK_IN_PROGRESS = 2;

    /**
     * Used for the scheduled start time in getStatusString(); Locale.ENGLISH keeps day and month
     * names in English whatever the default locale is.
     */
    SimpleDateFormat DATE_FMT = new SimpleDateFormat("EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

    /** Create an SMP from a source SMS or BAT to a destination SMS and set up
     a DummySMP for it.
     @param source Source SMS or BAT.
     @param dstSms Destination SMS.
     @throws Exception If SMP create fails.
     */
    public static DummySMP create(Object source, DummySMS dstSms, DummyDevice device) throws AgentException, EIException, Exception{
        // -1 stays as the source UID when source is neither a DummySMS nor a DummyBAT, and it is
        // passed to the device unchanged.
        long sourceUid = -1;
        if(source instanceof DummySMS)
            sourceUid = ((DummySMS) source).getRealSMS().getSMSUid();
        else if(source instanceof DummyBAT)
            sourceUid = ((DummyBAT) source).getRealBAT().getBATUid();

        // The constructor blocks until creation finishes, so the destination SMS is refreshed only
        // after the SMP exists on the device.
        DummySMP dummySMP = new DummySMP(device, device.realDevice.createAndGetSMP(sourceUid, dstSms.getRealSMS().getSMSUid()));
        dstSms.update();
        return dummySMP;
    }

    /**
     * Blocks the calling thread, polling every 500 ms, for as long as the device reports a create
     * time of -1; this loop treats -1 as creation still running.
     */
    public DummySMP (DummyDevice dd, SMP smp) throws AgentException, EIException {
        dummyDevice = dd;
        setRealSMP(smp);

        // Stays 0 when the first check already shows a create time, and that suppresses the final
        // 100% message below.
        int completePercentage = 0;

        // Each pass shows the current percentage, sleeps and then refreshes the SMP data from the
        // device; an interrupt is printed and polling goes on.
        while(getRealSMP().getCreateTime() == -1) {
            completePercentage = getRealSMP().getCompletePercentage();
            dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingSMP")
                                                      + " (" + completePercentage + "%)");
                try{
                    Thread.sleep(500);
                }catch(InterruptedException ie) {
                    ie.printStackTrace();
                }

                System.out.println("polling smp creation ...");
                dummyDevice.realDevice.refreshEIObjectData(getRealSMP());
        }
        // The 100% message appears only when polling saw a nonzero percentage; for example, a last
        // reading of 40% is replaced by "(100%)", while an SMP that was already complete on entry
        // leaves the dialog text unchanged.
        if(completePercentage != 0)
            dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingSMP") + " (100%)");


        initModels();
        // The key is the SMP UID as lowercase hex with no leading zeros; for example, UID 255
        // becomes "ff".
        dummyDevice.SMPs.put(Long.toHexString(getRealSMP().getSMPUid()), this);
    }

    /** Initialize models of SMP table and VM table. */
    public void initModels() {
        // r is declared outside the loop so that afterwards, r equal to the row count means that
        // no row held this SMP's ID string in column 3.
        int r = 0;
        for(; r < dummyDevice.tabmodSMP.getRowCount(); r++) {
            // Column 3 is the match key; a value there that is not a String raises
            // ClassCastException, and a null raises NullPointerException.
            if(((String) dummyDevice.tabmodSMP.getValueAt(r, 3)).equals(getRealSMP().getSMPIdString())) {
                // Column 0 keeps whatever it held before; an existing row gets this object in
                // column 1, a blue color in column 2 and fresh IDs and times in columns 4 to 9.
                dummyDevice.tabmodSMP.setValueAt(this, r, 1);
                dummyDevice.tabmodSMP.setValueAt(new Color(0x00, 0x00, 0xff), r, 2);
                dummyDevice.tabmodSMP.setValueAt(getRealSMP().getSrcSMSIdString(), r, 4);
                dummyDevice.tabmodSMP.setValueAt(getRealSMP().getDstSMSIdString(), r, 5);
                dummyDevice.tabmodSMP.setValueAt(Long.valueOf(getRealSMP().getCreateTime()), r, 6);
                dummyDevice.tabmodSMP.setValueAt(Long.valueOf(getRealSMP().getSplitTime()), r, 7);
                dummyDevice.tabmodSMP.setValueAt(Long.valueOf(getRealSMP().getSyncCommenceTime()), r, 8);
                dummyDevice.tabmodSMP.setValueAt(Long.valueOf(getRealSMP().getSyncCompleteTime()), r, 9);

                break;
            }
        }
        if(r == dummyDevice.tabmodSMP.getRowCount()) {
            // create a row for this SMP and insert it into the model
            Vector v = new Vector();
            // Row layout: this object in columns 0 and 1, blue in 2, the SMP ID string in 3, the
            // source and destination SMS ID strings in 4 and 5, then the create, split,
            // sync-commence and sync-complete times in 6 to 9.
            v.addElement(this);
            v.addElement(this);
            v.addElement(new Color(0x00, 0x00, 0xff));
            v.addElement(getRealSMP().getSMPIdString());
            v.addElement(getRealSMP().getSrcSMSIdString());
            v.addElement(getRealSMP().getDstSMSIdString());
            v.addElement(Long.valueOf(getRealSMP().getCreateTime()));
            v.addElement(Long.valueOf(getRealSMP().getSplitTime()));
            v.addElement(Long.valueOf(getRealSMP().getSyncCommenceTime()));
            v.addElement(Long.valueOf(getRealSMP().getSyncCompleteTime()));
            // Here r equals the row count, so the new row is appended at the end.
            dummyDevice.tabmodSMP.insertRow(r, v);
        }

        // take care of VM table
        for(r = 0; r < dummyDevice.tabmodVolMirror.getRowCount(); r++) {
            // The volume mirror table uses the same column 3 key, but a matching row is kept only
            // while the SMP tracks updates, has both SMS ends and has no volume copy schedule;
            // otherwise the row is removed.
            if(((String)dummyDevice.tabmodVolMirror.getValueAt(r, 3)).equals(getRealSMP().getSMPIdString())) {
                if((getRealSMP().disableUpdateTracking() == false) &&
                   (getRealSMP().getDestSMS() != null) &&
                   (getRealSMP().getSrcSMS() != null) &&
                   (dummyDevice.isSMPVolumeCopySchedule(getRealSMP().getSMPUid()) == null))
                {
                    dummyDevice.tabmodVolMirror.setValueAt(this, r, 1);
                    dummyDevice.tabmodVolMirror.setValueAt(new Color(0x00, 0x00, 0xff), r, 2);
                    dummyDevice.tabmodVolMirror.setValueAt(getRealSMP().getSrcSMSIdString(), r, 4);
                    dummyDevice.tabmodVolMirror.setValueAt(getRealSMP().getDstSMSIdString(), r, 5);
                    dummyDevice.tabmodVolMirror.setValueAt(Long.valueOf(getRealSMP().getCreateTime()), r, 6);
                    dummyDevice.tabmodVolMirror.setValueAt(Long.valueOf(getRealSMP().getSplitTime()), r, 7);
                    dummyDevice.tabmodVolMirror.setValueAt(Long.valueOf(getRealSMP().getSyncCommenceTime()), r, 8);
                    dummyDevice.tabmodVolMirror.setValueAt(Long.valueOf(getRealSMP().getSyncCompleteTime()), r, 9);
                    break;
                }
                else
                    dummyDevice.tabmodVolMirror.removeRow(r);
            }
        }
        // A new row with the SMP-table layout is inserted only under the same four conditions that
        // keep a matching row, so an SMP with a volume copy schedule never gets a row added here.
        if(r == dummyDevice.tabmodVolMirror.getRowCount() && getRealSMP().disableUpdateTracking() == false) {
            if((getRealSMP().getDestSMS() != null) &&
               (getRealSMP().getSrcSMS() != null) &&
               (dummyDevice.isSMPVolumeCopySchedule(getRealSMP().getSMPUid()) == null))
            {
                Vector v = new Vector();
                v.addElement(this);
                v.addElement(this);
                v.addElement(new Color(0x00, 0x00, 0xff));
                v.addElement(getRealSMP().getSMPIdString());
                v.addElement(getRealSMP().getSrcSMSIdString());
                v.addElement(getRealSMP().getDstSMSIdString());
                v.addElement(Long.valueOf(getRealSMP().getCreateTime()));
                v.addElement(Long.valueOf(getRealSMP().getSplitTime()));
                v.addElement(Long.valueOf(getRealSMP().getSyncCommenceTime()));
                v.addElement(Long.valueOf(getRealSMP().getSyncCompleteTime()));
                dummyDevice.tabmodVolMirror.insertRow(r, v);
            }
        }
    }

    /** Fetch data from SMP and find corresponding rows in model, and set new
     data.
     @return this DummySMP
     */
    public DummySMP update() throws AgentException, EIException, Exception {
        // In dummy mode the device is not queried and the table rows keep their current values.
        if(dummyMode)
            return this;

        ((SMP) getRealSMP()).device.refreshEIObjectData(getRealSMP());

        // The refresh has to come first, because initModels() reads every field through
        // getRealSMP().
        initModels();
        return this;
    }

    /** Delete an SMP, wait until it is gone and refresh the affected panes. */
    public void delMe(boolean updateGUI) throws AgentException, EIException {
        // complete percentage
        if(updateGUI)
             dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingSMPWithID").replaceAll("#VPID#", getRealSMP().getSMPIdString()) + " (0%)");

        // The delete request returns before the SMP is gone; the loop below polls every 500 ms
        // until a device call fails.
        getRealSMP().delMe();

        try {

            // The loop has no normal exit and ends only when a call inside it throws; the catch
            // below treats that as the SMP having been removed.
            while(true) {
                try {
                    Thread.sleep(500);
                }catch(InterruptedException ie) {
                    ie.printStackTrace();
                }
                dummyDevice.realDevice.refreshEIObjectData(getRealSMP());
                // While the create time holds a real value the dialog text is left as it is; once
                // it reads 0 or -1, each pass shows the device's complete percentage.
                if ((getRealSMP().getCreateTime()!=0)&&(getRealSMP().getCreateTime()!=-1)) continue;
                // not finished yet
                if(updateGUI)
                    dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingSMPWithID").replaceAll("#VPID#", getRealSMP().getSMPIdString())
                                                                         + " (" + getRealSMP().getCompletePercentage() +"%)");
            }

        } catch(Exception e) {
            // Any exception ends the wait. The dialog shows 100% when updateGUI is set, the
            // copy/mirror and remote replication panes are refreshed when the main frame and
            // device enable them, and the freeze dialog is hidden even when updateGUI is false.
            e.printStackTrace();
            // refreshing failed, so the SMP is gone; update the GUI
            if(updateGUI)
                dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingSMPWithID").replaceAll("#VPID#", getRealSMP().getSMPIdString()) + " (100%)");
            if(dummyDevice.mainFrame.enableMixVCVMPane)
                dummyDevice.mainFrame.volumeCopyMirrorPane.refresh();
            if(dummyDevice.realDevice.supportMediaExtentAccess)
                dummyDevice.mainFrame.remoteReplicationPane.refresh();
            dummyDevice.mainFrame.m_freezeDlg.setVisible(false);
            deleting = true;
            return;
        }
    }

    /** Split off the mirror. */
    public void splitOff() throws AgentException, EIException, SnapshotException, IOException {
        // Unlike startCopy(), this ignores the boolean from setOp(), so a failure that setOp()
        // reports in a dialog ends the call without an exception.
        setOp(TYPE_OP_SPLIT_OFF);
    }

    /** Start synchronizing the SMP.
     @param autoSplitOff Passed on to the real SMP.
     */
    public void startSync(boolean autoSplitOff) throws AgentException, EIException {
        getRealSMP().startSync(autoSplitOff);
    }

    /** Re-synchronize the SMP. */
    public void reSync() throws AgentException, EIException {
        getRealSMP().reSync();
    }

    /** Start a volume copy and wait until the split time is set.
     */
    public void startCopy() throws AgentException, EIException, SnapshotException, IOException {
        // Waits until the device reports a nonzero split time; when no copy was started there is
        // nothing to wait for.
        if(!setOp(TYPE_OP_SYNC_SPLIT_OFF)) return;
        // Polls every 500 ms through updateSMP until the split time is nonzero; interrupts are
        // swallowed and the loop has no timeout.
        do{
             try{
                  Thread.sleep(500);
             } catch(Exception e) {}
             ((SMP) getRealSMP()).device.updateSMP(getRealSMP());
        }while(getRealSMP().getSplitTime()==0);
    }

    /**
     * Runs op on the real SMP and shows each step in the freeze dialog. With an inband agent it
     * first locks the source host LUN through SnapshotCmd, using the source SMS UID, LD/LV UID and
     * part tag, then runs the op and unlocks with the uid the lock returned. It returns false when
     * one of four SnapshotException statuses is shown in a dialog, or when a checked exception
     * other than AgentException or EIException arrives before the op has finished.
     */
    public boolean setOp(int op) throws AgentException, EIException, SnapshotException, IOException {
        if(dummyDevice.realDevice.getAgent().inband) {
            Agent agent = dummyDevice.realDevice.getAgent();
            SnapshotCmd cmd = new SnapshotCmd(agent);
            byte[] uid = null;
            boolean opDone = false;
            try {
                System.out.println("Flush source volume....");
                dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("SplitMirror_Msg_FlushSV"));
                // A null uid means there is nothing to unlock, and every unlock path below checks
                // for it.
                uid = cmd.lockHostLunByBAS(
                    getRealSMP().getSrcSMSUid(),
                    getRealSMP().getSrcSMSLdLvUid(),
                    getRealSMP().getSrcSMSLDLVPartTag(),
                    3);
                if(op == TYPE_OP_SPLIT_OFF) {
                    dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("SplitMirror_Msg_SplitOff"));
                    getRealSMP().splitOff();
                }
                else if(op == TYPE_OP_SYNC_SPLIT_OFF) {
                    dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("SplitMirror_Msg_StartCopy"));
                    getRealSMP().startCopy();
                }
                // opDone separates failures before the op from failures in the unlock after it,
                // and that decides whether the handlers below rerun the op and what is returned.
                opDone = true;

                if(uid != null) {
                    System.out.println("Unlock volume ...");
                    cmd.unLockHostLunByBAS(
                        getRealSMP().getSrcSMSUid(),
                        getRealSMP().getSrcSMSLdLvUid(),
                        getRealSMP().getSrcSMSLDLVPartTag(),
                        uid);
                }


            } catch(IOException ie) {
                ie.printStackTrace();
                // An IOException before the op finished, for example from the lock, still runs the
                // op without the lock and then tries to unlock if a uid was obtained, ignoring
                // unlock errors; control then reaches the final return true.
                if(!opDone && op == TYPE_OP_SPLIT_OFF){
                    dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("SplitMirror_Msg_SplitOff"));
                    getRealSMP().splitOff();
                }
                if(!opDone && op == TYPE_OP_SYNC_SPLIT_OFF){
                    dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("SplitMirror_Msg_StartCopy"));
                    getRealSMP().startCopy();
                }
                if(uid != null) {
                    System.out.println("Unlock volume ...");
                    try {
                        cmd.unLockHostLunByBAS(
                            getRealSMP().getSrcSMSUid(),
                            getRealSMP().getSrcSMSLdLvUid(),
                            getRealSMP().getSrcSMSLDLVPartTag(),
                            uid);
                    } catch(Exception ee){}
                }

            } catch(SnapshotException ie) {
                // These SnapshotException statuses show a dialog and return false; any other
                // status is rethrown.
                if(ie.status == 0xfffe) {
                    dummyDevice.mainFrame.msg.showMessageDialog(dummyDevice.mainFrame.getProperty("configSnapshot_filterError"), dummyDevice.mainFrame.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                else if(ie.status == 0xfffd) {
                    dummyDevice.mainFrame.msg.showMessageDialog(dummyDevice.mainFrame.getProperty("configSnapshot_flushFail"), dummyDevice.mainFrame.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                else if(ie.status == 0xfffc) {
                    dummyDevice.mainFrame.msg.showMessageDialog(dummyDevice.mainFrame.getProperty("configSnapshot_fsLocked"), dummyDevice.mainFrame.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                else if(ie.status == 0xfffb) {
                    dummyDevice.mainFrame.msg.showMessageDialog(dummyDevice.mainFrame.getProperty("configSnapshot_flushTimeout"), dummyDevice.mainFrame.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                else
                    throw ie;
            } catch(Exception e) {
                // The unlock is retried only when the op did not complete, because after opDone
                // the unlock has already run or was itself the call that failed.
                if(uid != null && !opDone) {
                    try {
                        cmd.unLockHostLunByBAS(
                            getRealSMP().getSrcSMSUid(),
                            getRealSMP().getSrcSMSLdLvUid(),
                            getRealSMP().getSrcSMSLDLVPartTag(),
                            uid);
                    } catch(Exception ee){}
                }
                // AgentException, EIException and runtime exceptions propagate; any other checked
                // exception is swallowed and reported only through the return value.
                if(e instanceof AgentException) throw (AgentException) e;
                if(e instanceof EIException) throw (EIException) e;
                if(e instanceof RuntimeException) throw (RuntimeException) e;
                return opDone;
            }


        }
        else{
            // Without an inband agent no lock is taken and the op runs directly, so this path
            // always returns true unless the op throws.
            if(op == TYPE_OP_SPLIT_OFF){
                dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("SplitMirror_Msg_SplitOff"));
                getRealSMP().splitOff();
            }
            if(op == TYPE_OP_SYNC_SPLIT_OFF){
                dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("SplitMirror_Msg_StartCopy"));
                getRealSMP().startCopy();
            }
        }
        return true;

    }

    /** Get source SMS.
     @return Source SMS.
     */
    public DummySMS getSrcSMS() {
        // Looks up the device's DummySMS by the real SMP's source SMS UID; getDestSMS() does the
        // same with the destination UID.
        return dummyDevice.getSMS(getRealSMP().getSrcSMSUid());
    }

    /** Get destination SMS.
     @return Destination SMS.
     */
    public DummySMS getDestSMS() {
        return dummyDevice.getSMS(getRealSMP().getDstSMSUid());
    }

    /** Is this SMP a scheduled volume mirroring?
     @return True iff this SMP is a scheduled mirroring.
     */
    public boolean isScheduledVolMirror() {
        boolean hasSchedule, hasStatus;

        // A scheduled mirror needs a volume mirror schedule, no sync that is in progress, paused
        // or complete, and a volume that is not split.
        hasSchedule = ((dummyDevice.isSMPVolumeMirrorSchedule(getRealSMP().getSMPUid()) != null));
        hasStatus = (getRealSMP().syncIsInProgress() ||
                     getRealSMP().syncIsPaused() ||
                     getRealSMP().syncComplete());

        return (hasSchedule && (!hasStatus) && (!getRealSMP().isVolSplit()));
    }

    /** Is this SMP a scheduled volume copy?
     @return True iff this SMP is in scheduled volume copy sequence.
     */
    public boolean isScheduledVolCopy() {
        boolean hasSchedule, hasStatus;

        hasSchedule = (dummyDevice.isSMPVolumeCopySchedule(getRealSMP().getSMPUid()) != null);
        hasStatus = (getRealSMP().syncIsInProgress() || getRealSMP().syncIsPaused() || getRealSMP().syncComplete());

        // Unlike isScheduledVolMirror(), a split volume does not rule out a scheduled copy.
        return (hasSchedule && (!hasStatus));
    }

    /** Is this SMP not-initialized, i.e. neither synced, syncing, paused nor split? */
    public boolean notInit() {
        return ((!getRealSMP().syncComplete()) &&
                (!getRealSMP().syncIsInProgress()) &&
                (!getRealSMP().syncIsPaused()) &&
                (!getRealSMP().isVolSplit()));
    }

    /** Get the state of this SMP. */
    public String getStatusString() {
        String status = "";
        Schedule volCopySchedule = null;
        DummySMS destSMS;
        Rule scheduledRule;

        // A volume copy schedule takes priority over every other state: the status is the
        // localized start-on label followed by the first rule's on_time, formatted by DATE_FMT as
        // milliseconds since the epoch; an empty rule list makes get(0) throw.
        if((volCopySchedule = dummyDevice.isSMPVolumeCopySchedule(getRealSMP().getSMPUid())) != null) {
            scheduledRule = ((Rule) volCopySchedule.rules.get(0));
            status = dummyDevice.mainFrame.getProperty("SplitMirror_SMPTable_StartOn") + ": " + DATE_FMT.format(new Date(scheduledRule.on_time)).toString();
        }
        else {
            if (notInit())
                status = dummyDevice.mainFrame.getProperty("SplitMirror_SMPTable_StatusNotInit");
            else{
                // A destination SMS together with disabled update tracking marks the SMP as a copy
                // and selects copy labels; in every other case the mirror labels below are used.
                if (((destSMS = getDestSMS()) != null) && (getRealSMP().disableUpdateTracking())) {
                    if (getRealSMP().syncIsInProgress())
                        status = dummyDevice.mainFrame.getProperty("SplitMirror_SMPTable_Copying");
                    else if (getRealSMP().syncIsPaused())
                        status = dummyDevice.mainFrame.getProperty("SplitMirror_SMPTable_Pause");
                    // Completion is checked separately from the chain above, so a complete copy
                    // shows the completed label even while the device also reports it as copying
                    // or paused.
                    if (getRealSMP().syncComplete())
                        status = dummyDevice.mainFrame.getProperty("SplitMirror_SMPTable_CopyCompleted");
                    }
                else{
                    if (getRealSMP().syncComplete()) {
                        status = dummyDevice.mainFrame.getProperty("SplitMirror_SMPTable_Mirror");
                    }
                    else if (getRealSMP().syncIsInProgress()) {
                        status = dummyDevice.mainFrame.getProperty("SplitMirror_SMPTable_Syncing");
                    }
                    else if (getRealSMP().syncIsPaused()) {
                        status = dummyDevice.mainFrame.getProperty("SplitMirror_SMPTable_Pause");
                    }
                    // The split label is appended after a comma; for example, a complete and split
                    // SMP shows the mirror label, a comma and the split label, while a split-only
                    // SMP gives a comma and the split label, because status starts empty.
                    if (getRealSMP().isVolSplit()) {
                        status = status + ", " + dummyDevice.mainFrame.getProperty("SplitMirror_SMPTable_Split");
                    }
                }
            }
        }
        return status;
    }

    /** Set realSMP to the given SMP, but doesn't touch the device-SMP hashtable. */
    public void setRealSMP(SMP s) {
        realSMP = s;
    }

    /** Get real SMP from device, falling back to the stored one. */
    public SMP getRealSMP() {
        SMP s = null;
        try {
            // Any exception from the lookup, including the one raised when the stored SMP is null,
            // is swallowed, and the stored object is returned instead, which may itself be null.
            s = ((SMP) realSMP).device.getSMPObject(realSMP.getSMPUid());
        } catch(Exception e) {}

        return (s != null) ? s : realSMP;
    }
}
