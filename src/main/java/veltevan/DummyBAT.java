/*
 * Wraps one backend BAT for the GUI, linking it to a DummyDevice that holds the device-wide maps
 * of BATs, BASs, SMSs, SMPs and host channels, plus the real device and the main frame whose
 * freeze dialog shows progress. The constructors poll the BAT until its status leaves 1, then
 * register it in the device's BAT map. Deletion and rollback first tear down mirror pairs, then
 * poll the backend while reporting percentages. Activation resolves a purge schedule and, on
 * inband agents, locks the host LUN around setBASActive. getCodeOfCanDoOp turns device state into
 * one of the CODE_ constants, and most backend reads go through getRealBAT, which re-fetches the
 * object from the device.
 */
package veltevan;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.EIException;
import jalterix.dataService.BAS;
import jalterix.dataService.BAT;
import jalterix.dataService.BackupSchedule;
import jalterix.dataService.dataServiceCode;
import jalterix.snapshot.SnapshotCmd;
import jalterix.snapshot.SnapshotException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

import tool.Tool;

public class DummyBAT {

	/**
	 * Owning device: gives access to realDevice, mainFrame and the BATs, BASs, SMSs, SMPs and HCs
	 * maps that every method here reads or edits.
	 */
	DummyDevice dummyDevice;
	boolean dummyMode;
	
    /**
     * set once the BAT deletion has run
     */
	public boolean deleting=false;
	
	/**
	 * Result codes of getCodeOfCanDoOp; an operation name it does not recognise yields -1 instead
	 * of any of these.
	 */
	public static final int CODE_ALLOW         = 1;
	public static final int CODE_MAPPED        = 2;          // delete, Lun map
	public static final int CODE_ACTIVATED     = 3;          // activate, BAT already activated
	public static final int CODE_REACH_MAX_BAT_CNT = 4;      // activate, reach max bat count
	public static final int CODE_ROLLBACK_IN_PROGRESS = 6; // delete / rollBack, Rollback in progress
	public static final int CODE_ROLLBACK_TARGET_MAPPED = 7; // rollBack, Rollback target mapped 
	public static final int CODE_ROLLBACK_BATS_UNMAP = 8; // rollBack, a newer BAT is still mapped
	public static final int CODE_ROLLBACK_BAS_SRC_SMS = 9; // rollBack, volume is source of a mirror pair
	public static final int CODE_ROLLBACK_BAS_TARGET_SMS = 16; // rollBack, volume is target of a mirror pair
	public static final int CODE_SMP_SYSTEM_LIMIT = 17; // reach System Limit of Mirror Pairs 
	public static final int CODE_DENY          = 255;

	/**
	 * Creates the BAT on the backend for the given MR and AV ids, then wraps it with the
	 * two-argument constructor, so the call blocks until creation polling ends and always updates
	 * the freeze dialog.
	 */
	public static DummyBAT create(long ssuid, long iMRID, long iAVID, DummyDevice dd) throws AgentException,EIException {

		return new DummyBAT(
                dd,
                dd.realDevice.createAndGetBAT(iMRID, iAVID)
		);
	}
	
	/**
	 * When updateProgressDialog is false, the creation poll runs silently, with no freeze-dialog
	 * messages.
	 */
	public DummyBAT(DummyDevice dd, BAT realBAT,boolean updateProgressDialog) throws AgentException, EIException {
		dummyDevice = dd;
		dummyMode = dummyMode;
		setRealBAT(realBAT);

        // poll while the BAT is still being created
        int progress = 0;
        // Checks every 500 ms, refreshing the backend data each time; an interrupted sleep is only
        // logged and the loop continues.
        while(((BAT) this.getRealBAT()).getStatus()==1) {
            progress = ((BAT) this.getRealBAT()).getCompletePercentage();
            if (updateProgressDialog)
                dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingBAT")+" ("+progress+"%)");
            try {Thread.sleep(500);} catch (InterruptedException e) {e.printStackTrace();}
            System.out.println("polling bat creation ...");

            ((BAT) this.getRealBAT()).device.refreshEIObjectData(realBAT);
        }
        // Shows the last percentage seen once more, but only if the loop ran and read a non-zero
        // value.
        if (progress!=0&&updateProgressDialog)
            dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingBAT")+" ("+progress+"%)");
		
		// The BAT joins the device map only after polling ends, keyed by lowercase hex uid; for
		// example, uid 255 gives key "ff".
		dd.BATs.put(Long.toHexString(this.getRealBAT().getBATUid()), this);
	}
	
	/**
	 * Same as the three-argument constructor with the progress dialog always updated, plus a
	 * console line per poll.
	 */
	public DummyBAT(DummyDevice dd, BAT realBAT) throws AgentException, EIException {
		dummyDevice = dd;
		dummyMode = dummyMode;
		setRealBAT(realBAT);
        // poll while the BAT is still being created
        int progress = 0;
        while(((BAT) this.getRealBAT()).getStatus()==1) {
            progress = ((BAT) this.getRealBAT()).getCompletePercentage();
            dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingBAT")+" ("+progress+"%)");
            System.out.println("creating "+ progress);
            try {Thread.sleep(500);} catch (InterruptedException e) {e.printStackTrace();}
            System.out.println("polling bat creation ...");

            ((BAT) this.getRealBAT()).device.refreshEIObjectData(realBAT);
        }
        if (progress!=0)
            dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingBAT")+" ("+progress+"%)");
		
		dd.BATs.put(Long.toHexString(this.getRealBAT().getBATUid()), this);
	}
	/**
	 * Refreshes the backend object in place and returns this, so calls can be chained as in
	 * DummyBAS.update().
	 */
	public DummyBAT update() throws AgentException, EIException {
		if (dummyMode) {return this;};
		
		this.getRealBAT().device.refreshEIObjectData(this.getRealBAT());
		return this;
	}

	/**
	 * Each step depends on the one before it: the old pairs and the other BATs must be gone before
	 * a fresh pair from the BAS volume to this BAT's SMS is built and copied. Agent and EI
	 * failures while deleting BATs, and SMS creation failures, are logged and rethrown.
	 */
	public void rollback() throws AgentException, EIException, SnapshotException, IOException, Exception {
		DummySMS srcSupportSMS = null;
		DummySMS destSupportSMS = null;
		
		// 1. remove the existing mirror pairs
		delVolPair();

		// 2. delete the other BATs of the BAS
        try {
            // Passes this BAT's uid together with its SAS and BAS uids; the returned value is used
            // as the first percentage shown.
            int complete = dummyDevice.realDevice.deleteAllBATs(getRealBAT().getSASUid(),getRealBAT().getBASUid(),getRealBAT().getBATUid());
            dummyDevice.realDevice.refreshEIObjectData(getRealBAT());
            dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingBAT")+" ("+complete+"%)");
            // Polls as long as the status reads 3; the message is refreshed only once this BAT is
            // active or has an activation time.
            while (getRealBAT().getStatus() == 3) {
                complete=getRealBAT().getCompletePercentage();
                if (getRealBAT().isActive() || getRealBAT().getActActualTime()>0)
                    dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingBAT")+" ("+complete+"%)");
                Thread.sleep(500);
                dummyDevice.realDevice.refreshEIObjectData(getRealBAT());
            }
            // Shows 100% at the end only if some non-zero percentage was seen.
            if (complete!=0)
                dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingBAT")+" ("+100+"%)");
        }
        catch (AgentException Ex) { Ex.printStackTrace(); Tool.printDebugMsg( Ex );throw Ex;} catch (EIException Ex ) { Ex.printStackTrace();Tool.printDebugMsg(Ex); throw Ex;}

        // 3. refresh, create the SMSs and the mirror pair, then start the copy
        dummyDevice.mainFrame.snapshotMaintainPane.initBATTableModel(((DummyBAS)(getOwnBAS())).update());
		// Reuses an existing SMS for the BAS volume and partition; one is created only when none
		// is found, and a creation failure is logged and passed on.
		if ((srcSupportSMS = dummyDevice.getSMS(getOwnBAS().getRealBAS().getLdLvId(),getOwnBAS().getRealBAS().getPartitionIndex())) == null) {
            try {
                srcSupportSMS = DummySMS.create(getRealBAT().getSASUid(),getOwnBAS().getRealBAS().getLdLvId(),getOwnBAS().getRealBAS().getPartitionIndex(),0,0,0,dummyDevice);
            } catch (Exception e) {
                e.printStackTrace();
                Tool.printDebugMsg(e);
                throw e;
            }
        }

        // Same for the destination SMS keyed by this BAT's uid.
        if ((destSupportSMS = dummyDevice.getSMSByBATUid(getRealBAT().getBATUid())) == null) {
            try {
                destSupportSMS = DummySMS.create(getRealBAT().getSASUid(), getRealBAT().getBATUid(), 0,0,0, dummyDevice);
            } catch (Exception e) {
                e.printStackTrace();
                Tool.printDebugMsg(e);
                throw e;
            }
        }

        // The SMS keyed by this BAT is passed first and the BAS volume's SMS second.
        DummySMP sMP = DummySMP.create(destSupportSMS,srcSupportSMS, dummyDevice);
        // The pair name is suffixed with the current row count of the mirror-pair table; for
        // example, 3 rows gives the property text followed by " 3". A failure to set the name is
        // logged and ignored.
        int pairCnt=dummyDevice.mainFrame.volumeCopyMirrorPane.getJTableMirrorPair().getRowCount();
		try{
            sMP.getRealSMP().setName(dataServiceCode.preDefinedObjAttribute[0],dummyDevice.mainFrame.getProperty("SplitMirror_RollbackName")+" "+String.valueOf(pairCnt));
        } catch (Exception e) {Tool.printDebugMsg(e);e.printStackTrace();}

        // The freeze dialog is hidden before the copy starts, so startCopy runs with the dialog
        // closed.
        dummyDevice.mainFrame.m_freezeDlg.setVisible(false);
        sMP.startCopy();
	}
	
	/**
	 * For every BAT of this BAS that has an SMS keyed by its uid: a pair is deleted only when its sync is
	 * complete, along with its destination SMS; the BAT's own SMS is deleted either way. Any
	 * exception stops the whole loop and is only logged.
	 */
	private void delVolPair() {
		DummyBAT tBAT = null;
		DummySMS srcSupportSMS = null;
		DummySMP pairSMP = null;
		DummySMS destSupportSMS = null;
		try {
			for (Object i : dummyDevice.BATs.values()) {
				tBAT = (DummyBAT)i;
				// Only BATs whose BAS id string matches this BAT's are handled; the loop visits
				// every BAT in the device map, this one included.
				if (!tBAT.getRealBAT().getBASIdString().equals(this.getRealBAT().getBASIdString())) continue;
				if ((srcSupportSMS = dummyDevice.getSMSByBATUid(tBAT.getRealBAT().getBATUid())) != null) {
					if ((pairSMP = srcSupportSMS.getSMP()) != null && pairSMP.getRealSMP().syncComplete()) {
						pairSMP.delMe(false);
                        if ((destSupportSMS = pairSMP.getDestSMS()) != null) {
                            destSupportSMS.delMe();
                            // SMSs are keyed by lowercase hex uid, matching how entries are
                            // removed here.
                            dummyDevice.SMSs.remove(Long.toHexString(destSupportSMS.getRealSMS().getSMSUid()));
						}                        
					}
                    srcSupportSMS.delMe();
                    dummyDevice.SMSs.remove(Long.toHexString(srcSupportSMS.getRealSMS().getSMSUid()));
				}
			}
		} catch (Exception e) { e.printStackTrace();Tool.printDebugMsg(e);}		
	}

	/**
	 * Removes the mirror pairs first, then deletes the BAT. When the blocking check is on, a
	 * delete failing with status 1 is retried every 1.5 s with no retry limit; any other delete
	 * failure is rethrown.
	 */
	public void duringMultiDelMe(boolean _blockingModeCheck, boolean loadingProcess) throws AgentException,EIException {
		// Shows 0% before the delete starts, but only when loadingProcess is true.
		int tProgress=0;
        delVolPair();
        if (loadingProcess) dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingBATWithID").replaceAll("#SIID#",getRealBAT().getBATIdString())+" ("+tProgress+"%)");
        
		int iRetry=0;
        do{
            iRetry=0;
			try {
				// If the delete fails with any other status, or blocking mode is off, the
				// exception leaves the method and deleting stays false.
				this.getRealBAT().delMe();
			} catch (EIException EIEx) {
				if (_blockingModeCheck && EIEx.status==1)
                {iRetry=1;
                 try{
                   Thread.sleep(1500);
                 }catch(InterruptedException ie){ie.printStackTrace();}
                } //wait 1.5 sec before retrying the delete
				else throw EIEx;
			} 
        }while(iRetry!=0);
		
		// Failures while polling are only logged, and deleting is still set to true afterwards.
		try {
            this.getRealBAT().device.refreshEIObjectData(this.getRealBAT());
			int progress = 0;
			// Polls every 500 ms as long as the status reads 3. Progress text appears only for a
			// BAT that is active or has an activation time, and only when loadingProcess is true.
			while (this.getRealBAT().getStatus() == 3) {
				progress = this.getRealBAT().getCompletePercentage();
				if ((this.getRealBAT().isActive()||this.getRealBAT().getActActualTime()>0) && loadingProcess)
					dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingBATWithID").replaceAll("#SIID#",getRealBAT().getBATIdString())+" ("+progress+"%)");
				Thread.sleep(500);
                System.out.println("polling bat deletion ...");

                this.getRealBAT().device.refreshEIObjectData(this.getRealBAT());
			}
			if (progress!=0&&loadingProcess) dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingBATWithID").replaceAll("#SIID#",getRealBAT().getBATIdString())+" ("+100+"%)");
		} catch (Exception e) {Tool.printDebugMsg("",e);}
        deleting=true;
	}
	
	/**
	 * Meant to follow duringMultiDelMe: rebuilds the BAT table from the owning BAS, then closes
	 * the freeze dialog. A refresh failure is printed and the dialog is still hidden.
	 */
	public void endMultiDelMe() {
		try{
            dummyDevice.mainFrame.snapshotMaintainPane.initBATTableModel(((DummyBAS)(getOwnBAS())).update());
        }catch(Exception e){e.printStackTrace();} 
		dummyDevice.mainFrame.m_freezeDlg.setVisible(false);
	}
	
	/**
	 * Uses uppercase hex, unlike the lowercase map keys; for example, uid 255 prints "BAT: FF".
	 */
	public String toString() {
		return "BAT: "+Long.toString(getRealBAT().getBATUid(),16).toUpperCase();
	}
	
	/**
	 * Activates the owning BAS with the given purge id and no host lock, returning the value from
	 * setBASActive.
	 */
	public long act(int purgeId) throws AgentException, EIException {
		long ret = -1;
		System.out.println("Take a snapshot of source volume...");
		dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("SplitMirror_Msg_TakeSnapshotSV"));

        ret = dummyDevice.realDevice.setBASActive(
            getOwnBAS().getRealBAS().getSASUid(),
            getOwnBAS().getRealBAS().getBASUid(),
            0,
            purgeId
        );

	 	return ret;

	}

	/**
	 * Returns the token from lockHostLunByBAS with argument 1, or null if any exception occurs.
	 * The token must be handed to unlock afterwards.
	 */
	public byte[] lock() throws AgentException, SnapshotException, IOException{

		DummyBAS ownBAS = this.getOwnBAS();
		Agent agent = dummyDevice.realDevice.getAgent();
		SnapshotCmd s = new SnapshotCmd(agent);
		BAS realBAS = ownBAS.getRealBAS();

		byte[] pValue = null;

		System.out.println("Flush source volume....");
		dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("SplitMirror_Msg_FlushSV"));
		try {
			pValue = s.lockHostLunByBAS(realBAS, 1);			
		}catch(Exception e) {
			return null;
		}

		return pValue;
	}

	/**
	 * Any failure while unlocking is swallowed, so callers cannot tell whether the LUN was
	 * released.
	 */
	public void unlock(byte[] pValue) throws AgentException, SnapshotException, IOException {

		Agent agent = dummyDevice.realDevice.getAgent();
		SnapshotCmd s = new SnapshotCmd(agent);
		
		System.out.println("Unlock volume ...");
		
		try {
			s.unLockHostLunByBAS(this.getOwnBAS().getRealBAS(), pValue);
		} catch (Exception e) {}

	}
	
	/**
	 * Returns the setBASActive result, or -1 when no activation slot is left, when one of four
	 * snapshot statuses is met, or when any other exception reaches the outer catch; each of these
	 * -1 cases first shows a dialog.
	 */
	public long setAct() throws AgentException, EIException {
		long ret = -1;
		
		DummyBAS ownBAS = getOwnBAS();
		int purgeId=0;
		if (dummyDevice.getAvailableActivatedBATCnt()==0){
			dummyDevice.mainFrame.msg.showMessageDialog(dummyDevice.mainFrame.getProperty("configSnapshot_takeSnapshotFailed"),dummyDevice.mainFrame.getProperty("MessageTitleWarning"),JOptionPane.ERROR_MESSAGE);
			return -1;}
		try{
			try {
				// A failure to get a purge id is only logged, so activation goes ahead with purge
				// id 0.
				purgeId = ownBASSetPurge();
			}catch(Exception e){Tool.printDebugMsg("can't get purgeId!!! "+e.toString());System.out.println("can't get purgeId!!!");e.printStackTrace();}
			
			// Agents that are not inband activate directly, without locking or flushing the host
			// LUN.
			if (dummyDevice.realDevice.getAgent().inband == false ) {
				dummyDevice.mainFrame.m_freezeDlg.setMsg("Take a snapshot of source volume...");
				
				ret = dummyDevice.realDevice.setBASActive(
                    getOwnBAS().getRealBAS().getSASUid(),
                    getOwnBAS().getRealBAS().getBASUid(),
				    0,
                    purgeId
                );
                
                
                return ret;
			}
					
	
			Agent agent = dummyDevice.realDevice.getAgent();
			SnapshotCmd s = new SnapshotCmd(agent);
			BAS realBAS = ownBAS.getRealBAS();
			byte[] pValue=null; 
			boolean activated = false;
			
			try{
				System.out.println("Flush source volume....");
				dummyDevice.mainFrame.m_freezeDlg.setMsg("Flush source volume...");
				pValue = s.lockHostLunByBAS(realBAS, 1);
	
				System.out.println("Take a snapshot of source volume....");
	
				System.out.println("Set image activate");
				dummyDevice.mainFrame.m_freezeDlg.setMsg("Take a snapshot of source volume...");
				ret = dummyDevice.realDevice.setBASActive(
                    realBAS.getSASUid(),
                    realBAS.getBASUid(),
                    0,
                    purgeId
                );
				// Records that activation succeeded, so the IOException handler does not activate
				// the BAS a second time.
				activated = true;

				if (pValue != null) {
					System.out.println("Unlock volume ...");
					s.unLockHostLunByBAS(realBAS, pValue);
					// Clearing the token stops the finally block from unlocking the LUN again.
					pValue = null;
				}
			
			}catch (IOException e2) {
				e2.printStackTrace();
				dummyDevice.mainFrame.m_freezeDlg.setMsg("Take a snapshot of source volume...");
				
				// An IOException from the lock or the unlock still leads to activation, unless it
				// has already happened.
				if (!activated) ret = dummyDevice.realDevice.setBASActive(
                    realBAS.getSASUid(),
                    realBAS.getBASUid(),
                    0,
                    purgeId
                );                
	
				if (pValue != null) {
					System.out.println("Unlock volume ...");
					s.unLockHostLunByBAS(realBAS, pValue);
					pValue = null;
				}				
			}catch (SnapshotException e3) {
				// These four statuses each show their own error dialog and return -1. Any other
				// snapshot status falls through and returns ret, which is -1 if activation did not
				// happen.
				if (e3.status == 65534) {
					dummyDevice.mainFrame.msg.showMessageDialog(dummyDevice.mainFrame.getProperty("configSnapshot_filterError"),dummyDevice.mainFrame.getProperty("MessageTitleError"),JOptionPane.ERROR_MESSAGE);
					return -1;
				}else if (e3.status == 65533) {
					dummyDevice.mainFrame.msg.showMessageDialog(dummyDevice.mainFrame.getProperty("configSnapshot_flushFail"),dummyDevice.mainFrame.getProperty("MessageTitleError"),JOptionPane.ERROR_MESSAGE);
					return -1;
				} else if (e3.status == 65532) {
					dummyDevice.mainFrame.msg.showMessageDialog(dummyDevice.mainFrame.getProperty("configSnapshot_fsLocked"),dummyDevice.mainFrame.getProperty("MessageTitleError"),JOptionPane.ERROR_MESSAGE);
					return -1;
				} else if (e3.status == 65531) {
					dummyDevice.mainFrame.msg.showMessageDialog(dummyDevice.mainFrame.getProperty("configSnapshot_flushTimeout"),dummyDevice.mainFrame.getProperty("MessageTitleError"),JOptionPane.ERROR_MESSAGE);
					return -1;
				}
			}finally {
				// Releases the LUN if it is still locked on any exit path, including the early
				// returns above.
				if (pValue != null) {
					System.out.println("Unlock volume ...");
					s.unLockHostLunByBAS(realBAS, pValue);
				}
			}
			
	
		} catch (Exception e1) {
			Tool.printDebugMsg(e1);
			e1.printStackTrace();
			dummyDevice.mainFrame.msg.showMessageDialog(dummyDevice.mainFrame.getProperty("configSnapshot_takeSnapshotFailed"),dummyDevice.mainFrame.getProperty("MessageTitleError"),JOptionPane.ERROR_MESSAGE);
			return -1;
		} 
		return ret;
	}

    /**
     * Returns 0 unless the product level is 2 and no BAT operation is in progress on the owning
     * BAS. Otherwise it returns the uid of the first backup schedule, creating one first if none
     * exists.
     */
    public int ownBASSetPurge() throws AgentException, EIException {

        DummyBAS ownBAS = getOwnBAS(); int purgeId = 0;
       if(dummyDevice.getProductLevel()== 2&&ownBAS.getRealBAS().isBATOpInProgress()==false)
        {
           // create a prune-only schedule when the BAS has none
           if(dummyDevice.realDevice.getBackupSchedule(ownBAS.getRealBAS()).size()==0)
           {
             BackupSchedule tBS = BackupSchedule.createEmpty();
             // The first argument works out to 49*86400 = 4,233,600.
             tBS.setPruneOnly(49*86400, 0);
             // Replaces any local schedule list with the single new entry before pushing it to the
             // device.
             ownBAS.getRealBAS().backups.clear();
             ownBAS.getRealBAS().backups.add(tBS);
             System.out.println("Set purge policy ...");
             dummyDevice.realDevice.setBackupSchedule(ownBAS.getRealBAS());
           }
           // Re-reads the schedules, so the uid comes from the device rather than from the local
           // object.
           purgeId = ((BackupSchedule) dummyDevice.realDevice.getBackupSchedule(ownBAS.getRealBAS()).get(0)).uid;
        }
        return purgeId;
    }

	/**
	 * True only when a pair exists and is split, has update tracking disabled and has a sync in
	 * progress, all at the same time.
	 */
	public boolean volCopy() {
		DummySMP SMP=null;
		boolean isSplit=false;
		
        if ((SMP = getVolPair()) !=null)
        	if (SMP.getRealSMP().isVolSplit()==true&&SMP.getRealSMP().disableUpdateTracking()==true&&SMP.getRealSMP().syncIsInProgress()==true)
        		isSplit=true;
		
		return isSplit;
	}	
	
	/**
	 * Looks up the SMS keyed by this BAT's uid, then its pair; returns null if either one is
	 * missing.
	 */
	public DummySMP getVolPair() {
		DummySMS srcSupportSMS = null;
		DummySMP SMP = null;
		
		if ((srcSupportSMS = dummyDevice.getSMSByBATUid(this.getRealBAT().getBATUid())) != null) {
			if ((SMP = srcSupportSMS.getSMP()) != null) {
				return SMP;
			}
		}
		return null;
	}
	/**
	 * Linear search by BAS id string; returns null when no BAS in the device map matches.
	 */
	public DummyBAS getOwnBAS() {
		
        for (Object i:dummyDevice.BASs.values()) {
			if (((DummyBAS)i).getRealBAS().getBASIdString().equals(this.getRealBAT().getBASIdString())) {
				return (DummyBAS)i;
			}
		}
		return null;
	}
	
	public int getCodeOfCanDoOp(String operation) {
		int ret = -1;
		
		// A LUN mapping takes priority over a rollback in progress on the owning BAS.
		if (operation.equalsIgnoreCase("delete")) {
			if (this.getLunMap().size() > 0) {
				ret = CODE_MAPPED;
            } else if (((DummyBAS)this.getOwnBAS()).rollBack() ) {
                ret = CODE_ROLLBACK_IN_PROGRESS;
            } else
				ret = CODE_ALLOW;

        } else if (operation.equalsIgnoreCase("map")) {

        	if (dummyDevice.getCanBATMap(this.getOwnBAS().getRealBAS().getBASUid())) {
				ret = CODE_ALLOW;
			} else {
				ret = CODE_DENY;
			}
		} else if (operation.equalsIgnoreCase("activate")) {

            ret = CODE_ALLOW;

			DummyBAS myOwnBAS = this.getOwnBAS();
			
			ArrayList otherBATs = myOwnBAS.getBelongBAT();
			// lowest index among the BATs not yet activated
			int minIdx = 28;
			for (Object i : otherBATs) {
				if (!((DummyBAT)i).getRealBAT().isActive() && ((DummyBAT)i).getRealBAT().getActActualTime()==0 && ((DummyBAT)i).getRealBAT().getIndexOfBAT() < minIdx) {
					minIdx = ((DummyBAT)i).getRealBAT().getIndexOfBAT();
				}
			}
			
			// Checked in order: already activated, then the BAS at its BAT limit, then not the
			// lowest unactivated index.
			if (this.getRealBAT().isActive() || this.getRealBAT().getActActualTime()>0)
				ret = CODE_ACTIVATED;
			else if (otherBATs.size() >= myOwnBAS.getRealBAS().getMaximumNumOfBAT()) {
				ret = CODE_REACH_MAX_BAT_CNT;
			} else if ( this.getRealBAT().getIndexOfBAT() != minIdx) {
				ret = CODE_DENY;
			}
		} else if (operation.equalsIgnoreCase("rollBack")) {

            // Later checks overwrite earlier ones, so the priority runs: SMP limit (returned at
            // once), target mapped, rollback in progress, volume in a mirror pair, newer BAT
            // mapped, allow.
            ret = CODE_ALLOW;

            // Scans every BAT on the device with a later activation time than this one, not only
            // the BATs of this BAS, and stops at the first one with a LUN mapping.
            for (Object aBAT : dummyDevice.BATs.values()) {
                DummyBAT tBAT;
                if ((((tBAT = (DummyBAT) aBAT).getRealBAT().getActActualTime()) > this.getRealBAT().getActActualTime())) {
                    if (tBAT.getLunMap().size()>0){
                         ret = CODE_ROLLBACK_BATS_UNMAP;
                         break;
                    }
                }
            }

			DummySMS bATSMS = dummyDevice.getSMS(this.getOwnBAS().getRealBAS().getLdLvId(),this.getOwnBAS().getRealBAS().getPartitionIndex());
			if (bATSMS != null)
			{
				if (bATSMS.getSMP() != null)
				{
					if (bATSMS.isSrcSMS()) ret = CODE_ROLLBACK_BAS_SRC_SMS;
					else if (bATSMS.isDestSMS()) ret = CODE_ROLLBACK_BAS_TARGET_SMS;
				}
            }
            if (((DummyBAS)this.getOwnBAS()).rollBack() ) {
                ret = CODE_ROLLBACK_IN_PROGRESS;
            }

            if (this.getOwnBAS().getLunMap().size()>0)
            {
                ret = CODE_ROLLBACK_TARGET_MAPPED;
            }

            if (dummyDevice.SMPs.size()>= 16) {
				return CODE_SMP_SYSTEM_LIMIT;
			}

        }
		return ret;
	}
	
	/**
	 * Each entry is an int[4]: channel physical number, SCSI id, LUN number, and the filter's
	 * position in that LUN's filter list. Only mapped, extended LUNs whose filter snapshot id
	 * equals this BAT's uid are included.
	 */
	public Vector getLunMap() {
		Vector ret = new Vector();
        
        for (Object ii:dummyDevice.HCs.entrySet()) {
        	Map.Entry i=(Map.Entry)ii;
			DummyChannel dHC = (DummyChannel)i.getValue();
			if (dHC.pscsiid.isEmpty() && dHC.sscsiid.isEmpty()) {
				continue;
			}

			DummySCSIID[] pdm = new DummySCSIID[dHC.pscsiid.size()];
			DummySCSIID[] sdm = new DummySCSIID[dHC.sscsiid.size()];

			dHC.pscsiid.values().toArray(pdm);
			dHC.sscsiid.values().toArray(sdm);
			
			// Walks the primary ids first, then the secondary ones; for example, with 2 primary
			// and 1 secondary, ti 0 and 1 index pdm and ti 2 indexes sdm[0].
			for (int ti = 0; ti < (dHC.pscsiid.size() + dHC.sscsiid.size()); ti++) {

				DummySCSIID tmpDM = null;
				if (ti < dHC.pscsiid.size()) {
					tmpDM = pdm[ti];
				} else {
					tmpDM = sdm[ti - dHC.pscsiid.size()];
				}

				// The LUN range lowlun to maxlun is inclusive.
				for (int j=DummySCSIID.lowlun; j<=DummySCSIID.maxlun; j++) {
					DummyLun tmpLun = tmpDM.dummylun[j];
					if (tmpLun.mapped && tmpLun.extended) {
						int count = 0;
						for (Object tmpFil:tmpLun.Filters) {
							if (((DummyFilter)tmpFil).snapshotLVolId == this.getRealBAT().getBATUid()) {
								int addKey[] = new int[4];
								addKey[0] = dHC.getChannelPhysicalNum();
								addKey[1] = tmpDM.scsiid;
								addKey[2] = tmpLun.lunno;
								addKey[3] = count;
								ret.add(addKey);
							}
							// Counts every filter, not only matching ones, so the stored value is
							// the filter's index in the list.
							count++;
						}
					}
				}
			}	
		}
		return ret;
	}

    public void setRealBAT(BAT realBAT) {
        this.realBAT = realBAT;
    }

    /**
     * Fetches the current object from the device by uid on every call; it falls back to the stored
     * object if the lookup throws or returns null.
     */
    public BAT getRealBAT() {
        BAT currentBAT=null;
        try{currentBAT=realBAT.device.getBATObject(realBAT.getBATUid());}catch(Exception e){}
        return currentBAT!=null ? currentBAT : realBAT;
    }

    private BAT realBAT;
}
