/*
 * Wraps a BAS object from the jalterix data service and keeps the device's BAS table models in
 * step with it. The constructor waits until the device reports the BAS as created, writes its
 * table rows and registers it in dummyDevice.BASs. Each action on the real BAS (online, recover,
 * clear suspect data) is followed by update(), which refreshes the device data and rewrites those
 * rows. getRealBAS() re-reads the BAS from the device on every call, so every row value and check
 * sees current device state. getCodeOfCanDoOp combines the BAS's BATs, volume-pair rollback state,
 * LD/LV failure and the global activation limit into one of the CODE_ values.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.dataService.BAS;
import jalterix.dataService.dataServiceCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import veltevan.snapshot.SnapshotComparator;

public class DummyBAS
{
	/**
	 * Owning device wrapper; supplies the main frame, the table models and the maps of LDs, LVs,
	 * BATs, SMSs, SASs and host channels that every lookup here scans.
	 */
	DummyDevice dummyDevice;
	/**
	 * Copied once from the main frame in the constructor; later changes to mainFrame.dummyMode are
	 * not seen by update().
	 */
	boolean dummyMode;
	/**
	 * Last BAS object set through setRealBAS; getRealBAS() uses it only for its uid and as a
	 * fallback when the device lookup fails.
	 */
	private BAS	realBAS;
	/**
	 * Result codes of getCodeOfCanDoOp; -1 is returned for an operation name it does not
	 * recognise.
	 */
	public static final int CODE_ALLOW					= 1;
	public static final int CODE_MAPPED				= 2;
	public static final int CODE_NO_BAT				= 3;
	public static final int CODE_REACH_MAX_BAT_CNT		= 4;
	public static final int CODE_LDLV_FATAL_FAIL		= 5;

	public static final int CODE_HAS_ACTIVATED_BAT_MEMBER = 6;
	public static final int CODE_DEST_NOT_SYNC_SPLIT	 = 7;

	public static final int CODE_ROLLBACK_IN_PROGRESS	 = 8;


	public static final int CODE_DENY					= 255;
	/**
	 * Set just before the real BAS is deleted in delMe and cleared again only if that delete
	 * throws, so it stays true after a successful delete.
	 */
	public boolean deleting = false;
	
	/**
	 * Asks the real device to create the BAS and wraps it; the constructor then blocks until the
	 * device reports creation finished.
	 */
	static public DummyBAS create(long sasuid, long ldlvuid, long fsuuid, int devicetype, int partitionno, int SASmasterCtrlNo, int BASMasterCard,  DummyDevice dummyDevice) throws AgentException, EIException
	{
		return new DummyBAS(dummyDevice, dummyDevice.realDevice.createAndGetBAS(sasuid, devicetype, partitionno, SASmasterCtrlNo, BASMasterCard));	
	}
	
	//constructor for existed BAS	
	public DummyBAS(DummyDevice dummyDevice, BAS bas) throws AgentException, EIException
	{
		this.dummyDevice = dummyDevice;
		// Read here only, so a wrapper built before a mode switch keeps the old mode.
		this.dummyMode = dummyDevice.mainFrame.dummyMode;
		setRealBAS(bas);
		// Stays 0 if the loop never runs; then the final 100% message is skipped and the dialog
		// text is left unchanged.
		int comppercent = 0;
		// poll until the BAS creation has finished
		while(getRealBAS().getCreatDeletState() == 0)
		{
			// Percentage of the last poll only; if that poll reads 0 the 100% message below is
			// also skipped.
			comppercent = getRealBAS().getCompletePercentage();
			dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingBAS") +" ("+comppercent+"%)");
			try
			{
				// Half a second between polls; an interrupt is printed and polling continues, so
				// this loop ends only when the creation/deletion state leaves 0.
				Thread.sleep(500L);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			System.out.println("polling bas creation ...");
			System.out.println("SAS id:"+bas.getSASIdString()+" bas id:"+bas.getBASIdString());
			// Reloads the device data for this BAS so the next getCreatDeletState() check can see
			// progress.
			this.getRealBAS().device.refreshEIObjectData(bas);
		}
		if(comppercent!=0)
		{			
			dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingBAS") +" ("+100+"%)");
		}		
		// Rows are written before the wrapper is registered in the map below.
		initModels();
		
		// Keyed by the uid in lowercase hex without leading zeros, e.g. uid 255 becomes "ff".
		dummyDevice.BASs.put(Long.toHexString(getRealBAS().getBASUid()), this);
	}
	
	public DummyBAS update() throws AgentException,EIException
	{
		// In dummy mode nothing is refreshed and the table rows are left as they are.
		if(dummyMode)
			return this;
		this.getRealBAS().device.refreshEIObjectData(getRealBAS());
		initModels();
		return this;
	}
	
	public void bringOnline() throws AgentException,EIException
	{
		getRealBAS().bringOnline();
		update();
	}
	
	public boolean isLDLVFail()
	{
		// Resolves the base LD/LV through getLdLv; an id that matches neither gives false.
		Object obj = getLdLv(getRealBAS().getLdLvId()); 
		if(obj != null)
		{
			if(obj instanceof DummyLD)
			{
				if(((DummyLD) obj).isFatalFail() == true)
					return true;
			}
			else if(obj instanceof DummyLV)
			{
				if(((DummyLV) obj).isFatalFail() == true)
					return true;
			}
		}
		return false;
	}
	
	public boolean isLDLVShutdown()
	{
		Object obj = getLdLv(getRealBAS().getLdLvId()); 
		if(obj != null)
		{
			if(obj instanceof DummyLD)
			{
				if(((DummyLD) obj).isShutdown() == true)
					return true;
			}
			else if(obj instanceof DummyLV)
			{
				// Unlike the LD branch, the LV shutdown flag is read from the real LV object.
				if(((DummyLV) obj).getRealLV().isShutdown() == true)
					return true;
			}
		}
		return false;
	}
	
	public void recover() throws AgentException,EIException
	{
		getRealBAS().recover();
		update();
	}
	
	public void crearSuspectData() throws AgentException,EIException
	{
		getRealBAS().clearSuspectData();
		update();
	}
	
	public void recoverOwnedSAS() throws AgentException,EIException{
		getRealBAS().recoverOwnedSAS();
		update();
	}
	
	public void crearSuspectDataOwnedSAS() throws AgentException,EIException{
		getRealBAS().clearSuspectDataOwnedSAS();
		update();
	}
	
	/**
	 * Row layout used for both tables: 0 this wrapper, 1 blank, 2 BAS id string (the match key), 3
	 * SAS id, 4 name, 5 LD/LV id, 6 partition index or "N/A" for -1, 7 activated count over the
	 * global limit such as "2 / 8", 8 active Yes/No, 9 Y when getLunMap finds any mapping, 10
	 * comment, 11 mount state text.
	 */
	public void initModels(){
		int i = 0;
		for(i=0;i<dummyDevice.tabmodBAS.getRowCount();i++){
			if(((String) dummyDevice.tabmodBAS.getValueAt(i, 2)).equals(getRealBAS().getBASIdString()))
			{
				dummyDevice.tabmodBAS.setValueAt(getRealBAS().getSASIdString(), i, 3);
				dummyDevice.tabmodBAS.setValueAt(getRealBAS().getName(), i, 4);
				dummyDevice.tabmodBAS.setValueAt(getRealBAS().getLdLvIdString(), i, 5);
				dummyDevice.tabmodBAS.setValueAt(getRealBAS().getPartitionIndex()!=-1?new Integer(getRealBAS().getPartitionIndex()):new String("N/A"), i, 6);
				dummyDevice.tabmodBAS.setValueAt(getRealBAS().getCurrentActivatedAndValidBATCnt()+ " / " + getGlobalMaxActBATCount(), i, 7);
				dummyDevice.tabmodBAS.setValueAt(getRealBAS().isActive()?"Yes":"No", i, 8);
				if(getLunMap().size() > 0)
					dummyDevice.tabmodBAS.setValueAt("Y", i, 9);
				else
					dummyDevice.tabmodBAS.setValueAt("N", i, 9);
				dummyDevice.tabmodBAS.setValueAt(getRealBAS().getComment(), i, 10);
				dummyDevice.tabmodBAS.setValueAt(getMountStateString(), i, 11);
				break;
			} 
		}
		// i equals the row count only when the loop ended without a match, so the new row is
		// appended at the end.
		if(i==dummyDevice.tabmodBAS.getRowCount())
		{
			Vector row = new Vector();
			row.addElement(this);
			row.addElement(" ");
			row.addElement(getRealBAS().getBASIdString());//set base id.
			row.addElement(getRealBAS().getSASIdString());
			row.addElement(getRealBAS().getName());
			row.addElement(getRealBAS().getLdLvIdString());//set ldlvid.
			row.addElement(getRealBAS().getPartitionIndex()!=-1? new Integer(getRealBAS().getPartitionIndex()):new String("N/A"));//set partitionno.
			row.addElement(getRealBAS().getCurrentActivatedAndValidBATCnt()+ " / " + getGlobalMaxActBATCount());
			row.addElement(getRealBAS().isActive()?"Yes":"No");//set active.
			if(getLunMap().size() > 0)
				row.addElement("Y");
			else
				row.addElement("N");
			row.addElement(getRealBAS().getComment());//set comment		
			row.addElement(getMountStateString());//set status.
			dummyDevice.tabmodBAS.insertRow(i,row);
		}
		
		for(i=0;i<dummyDevice.tabmodBASForLocalUse.getRowCount();i++){
			if(((String) dummyDevice.tabmodBASForLocalUse.getValueAt(i, 2)).equals(getRealBAS().getBASIdString()))
			{
				dummyDevice.tabmodBASForLocalUse.setValueAt(getRealBAS().getSASIdString(), i, 3);
				dummyDevice.tabmodBASForLocalUse.setValueAt(getRealBAS().getName(), i, 4);
				dummyDevice.tabmodBASForLocalUse.setValueAt(getRealBAS().getLdLvIdString(), i, 5);
				dummyDevice.tabmodBASForLocalUse.setValueAt(getRealBAS().getPartitionIndex()!=-1?new Integer(getRealBAS().getPartitionIndex()):new String("N/A"), i, 6);
				dummyDevice.tabmodBASForLocalUse.setValueAt(getRealBAS().getCurrentActivatedAndValidBATCnt()+ " / " + getGlobalMaxActBATCount(), i, 7);
				dummyDevice.tabmodBASForLocalUse.setValueAt(getRealBAS().isActive()?"Yes":"No", i, 8);
				if(getLunMap().size() > 0)
					dummyDevice.tabmodBASForLocalUse.setValueAt("Y", i, 9);
				else
					dummyDevice.tabmodBASForLocalUse.setValueAt("N", i, 9);
				dummyDevice.tabmodBASForLocalUse.setValueAt(getRealBAS().getComment(), i, 10);
				dummyDevice.tabmodBASForLocalUse.setValueAt(getMountStateString(), i, 11);
				break;
			} 
		}
		// An existing matching row is updated whatever the local-use flag says, but a missing row
		// is added only for a BAS the real object reports as for local use.
		if(this.getRealBAS().isBASForLocalUse() && i==dummyDevice.tabmodBASForLocalUse.getRowCount())
		{
			Vector row = new Vector();
			row.addElement(this);
			row.addElement(" ");
			row.addElement(getRealBAS().getBASIdString());//set base id.
			row.addElement(getRealBAS().getSASIdString());
			row.addElement(getRealBAS().getName());
			row.addElement(getRealBAS().getLdLvIdString());//set ldlvid.
			row.addElement(getRealBAS().getPartitionIndex()!=-1? new Integer(getRealBAS().getPartitionIndex()):new String("N/A"));//set partitionno.
			row.addElement(getRealBAS().getCurrentActivatedAndValidBATCnt()+ " / " + getGlobalMaxActBATCount());
			row.addElement(getRealBAS().isActive()?"Yes":"No");//set active.
			if(getLunMap().size() > 0)
				row.addElement("Y");
			else
				row.addElement("N");
			row.addElement(getRealBAS().getComment());//set comment		
			row.addElement(getMountStateString());//set status.
			dummyDevice.tabmodBASForLocalUse.insertRow(i,row);
		}
	}
	
	/**
	 * Finds the destination SMS by this BAS's LD/LV id and partition, then walks its BATs in
	 * batIndex order for a source SMS whose pair points at that destination. Returns the first
	 * such pair, or null when there is no destination SMS or no match.
	 */
	public DummySMP getVolPair()
	{				
		DummySMP dummysmp = null;		
		DummySMS dstDummySms;
		
		dstDummySms = dummyDevice.getSMS(getRealBAS().getLdLvId(), getRealBAS().getPartitionIndex()); 
		
		ArrayList only_my_belong_bats = this.getBelongBAT();
		for(int i=0;i<only_my_belong_bats.size();i++){
			DummyBAT only_my_belong_bat = (DummyBAT)only_my_belong_bats.get(i);
			DummySMS srcDummySms = dummyDevice.getSMSByBATUid(only_my_belong_bat.getRealBAT().getBATUid());
			if(srcDummySms!=null && srcDummySms.isSrcSMS()&& srcDummySms.getSMP()!=null){
				DummySMP tmpdummysmp = srcDummySms.getSMP();
				if(dstDummySms!=null && tmpdummysmp.getRealSMP().getDstSMSUid() == dstDummySms.getRealSMS().getSMSUid()){
					dummysmp = tmpdummysmp;
					break;
				}
			}else{
				continue;
			}
		}					
		
		
		return dummysmp;
	}
	
	public boolean rollBack()
	{
		boolean res = false;
		DummySMP volPair = null;
		if((volPair = getVolPair()) != null)
		{
			// All three conditions together are treated as a rollback in progress; any one alone
			// gives false.
			if(volPair.getRealSMP().isVolSplit() == true && volPair.getRealSMP().disableUpdateTracking() == true && volPair.getRealSMP().syncIsInProgress() == true)
				res = true;
		}
		return res;
	}
	
	/**
	 * During a rollback the text is the rollback label plus the pair's sync percentage, e.g. "...
	 * (40%)". Otherwise mount states 0 to 3 give a label followed by a comma, and any other state
	 * gives an empty string.
	 */
	public String getMountStateString()
	{
		String strStatus = "";
		
		if(rollBack())
		{
			strStatus += dummyDevice.mainFrame.getProperty("configSnapshot_rollback") + " ("+getVolPair().getRealSMP().getSyncCompletePercentage()+"%)";
		}
		else
		{
			switch(getRealBAS().getMountState())
			{	
				case 0:
					strStatus += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateInProgress") +",";
					break;
				case 1:
					strStatus += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateSucceeded") +",";
					break;
				case 2:
					strStatus += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateFailed") +",";
					break;
				case 3:
					strStatus += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateDataSuspect") +",";
					break;
				default:
					break;				
			}
		}
		return strStatus;
	}
	
	public int getMountState()
	{
		return getRealBAS().getMountState();
	}
	
	public void createBAT() throws AgentException, EIException
	{		
		// The I/O timeout is set before each creation request.
		dummyDevice.setIOTimeout(2);
		// The new BAT wrapper is not kept here; a zero second argument is passed with the BAS uid.
		new DummyBAT(dummyDevice, dummyDevice.realDevice.createAndGetBAT(this.getRealBAS().getBASUid(), 0L));
	}
	
	public void createBAT(boolean disableAlarm) throws AgentException, EIException
	{		
		dummyDevice.setIOTimeout(2);
		new DummyBAT(dummyDevice, dummyDevice.realDevice.createAndGetBAT(this.getRealBAS().getBASUid(), 0L), disableAlarm);
	}
	
	/**
	 * Deletes the BAS's BATs in batIndex order but keeps the last one when it has never been
	 * activated. With three BATs where the last has ActActualTime 0, the first two are deleted
	 * with the multi-deletion flags set.
	 */
	public void setBASReset() throws AgentException, EIException
	{		
		dummyDevice.setIOTimeout(4);
		// Reinitialised before getBelongBAT reads dummyDevice.BATs.
		dummyDevice.initDummyBAT();			
		int i;
    	ArrayList bats = getBelongBAT();
    	// Counted before the loop and including a BAT that is kept, so two BATs with the last kept
    	// still use the multi-deletion flags for the single deletion.
    	int bat_number = bats.size();
    	for(i=0;i<bats.size();i++)
    	{	    		
    		DummyBAT db = (DummyBAT)bats.get(i);
    		// the last one is kept when it has not been activated yet.
    		if(i==bats.size()-1 && db.getRealBAT().getActActualTime()==0) break;
    		if(bat_number>1){
    			//multi deletion.
    			db.duringMultiDelMe(true, true);
    		}else{
    			db.duringMultiDelMe(false, false);
    		}
    				
    	}	
		// Rebuilds the SAS pane's BAS table only when a SAS is selected there, then hides the
		// freeze dialog opened by the caller.
		if(dummyDevice.mainFrame.snapshotCfgPane.selectedSAS!=null)
		{				
			dummyDevice.mainFrame.snapshotCfgPane.initBasBelongSasTableModel(dummyDevice.mainFrame.snapshotCfgPane.selectedSAS);
		}
		dummyDevice.mainFrame.m_freezeDlg.setVisible(false);
	}	
	
	public DummySAS getOwnSAS()
	{
		// Matches by SAS id string rather than uid; returns null when no registered SAS has that
		// id.
		Iterator it = dummyDevice.SASs.values().iterator();	
		while(it.hasNext())
		{
			DummySAS dbas = (DummySAS)it.next();
			if(dbas.getRealSAS().getSASIdString().equals(getRealBAS().getSASIdString()))
				return dbas;
		}			
		return null;
	}
	
	public String getStatusString()
	{
		// Builds a comma-terminated list: online or offline always, then the inconsistency and
		// recovered-but-suspect labels when they apply.
		String strStatus = "";
		
		if(getRealBAS().isOnline() == true)
			strStatus += dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusOnline") +",";
		else
			strStatus += dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusOffline") +",";

		if(getRealBAS().isInconsistencies() == true)
			strStatus += dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusInconsistencies") +",";

		if(getRealBAS().isRecoveredButDataSuspected() == true)
			strStatus += dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusInconsistenciesRecovered") +",";

		return strStatus;
			
	}
	
	/**
	 * Unlike setBASReset, every BAT is deleted, none is kept, and each one's rows leave tabmodBAT
	 * as it goes. The BAS rows are removed from the three tables only after the real delete
	 * succeeds; on failure the exception is rethrown with deleting cleared.
	 */
	public void delMe() throws AgentException,EIException
	{				
		dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingBAS"));
		dummyDevice.initDummyBAT();		
		int i;
    	ArrayList bats = getBelongBAT();
    	int bat_number = bats.size();
    	for(i=0;i<bats.size();i++)
    	{	    		
    		DummyBAT db = (DummyBAT)bats.get(i);

    		if(bat_number>1){
    			//multi deletion.
    			db.duringMultiDelMe(true, true);
    		}else{
    			db.duringMultiDelMe(false, false);
    		}	
    		// Scans backwards so removing a row does not shift rows not yet checked.
    		for(int k=dummyDevice.tabmodBAT.getRowCount()-1;k>=0;k--)
    		{
	            DummyBAT db1 = (DummyBAT) (dummyDevice.tabmodBAT.getValueAt(k,0));
	            if (db1.getRealBAT().getBATUid()==db.getRealBAT().getBATUid())
	            {
	            	dummyDevice.tabmodBAT.removeRow(k);
	            }
    		}	
    	}
    	deleting = true;
    	try{
    		getRealBAS().delMe();
    	}
    	catch (AgentException e){
    		deleting = false;
    		throw e;
    	}
    	catch (EIException e){
    		deleting = false;
    		throw e;
    	}
		// Rows are matched by BAS uid, so every row for this BAS is removed, not only the first.
		for(i=dummyDevice.tabmodBasBelongSas.getRowCount()-1;i>=0;i--)
		{
            DummyBAS dbas = (DummyBAS) (dummyDevice.tabmodBasBelongSas.getValueAt(i,0));
            if (dbas.getRealBAS().getBASUid()==this.getRealBAS().getBASUid())
            {
            	dummyDevice.tabmodBasBelongSas.removeRow(i);
            }
		}
		for(i=dummyDevice.tabmodBAS.getRowCount()-1;i>=0;i--)
		{
            DummyBAS dbas = (DummyBAS) (dummyDevice.tabmodBAS.getValueAt(i,0));
            if (dbas.getRealBAS().getBASUid()==this.getRealBAS().getBASUid())
            {
            	dummyDevice.tabmodBAS.removeRow(i);
            }
		}
		for(i=dummyDevice.tabmodBASForLocalUse.getRowCount()-1;i>=0;i--)
		{
            DummyBAS dbas = (DummyBAS) (dummyDevice.tabmodBASForLocalUse.getValueAt(i,0));
            if (dbas.getRealBAS().getBASUid()==this.getRealBAS().getBASUid())
            {
            	dummyDevice.tabmodBASForLocalUse.removeRow(i);
            }
		}
	}
	
	//return the usually max bat count of a BAS.
	public int getGlobalMaxActBATCount(){
		// Reads the entry keyed by GlobalAttribute[1] from the object map fetched with 24 and
		// parses it as an int; a non-numeric value throws NumberFormatException.
		return Integer.parseInt(dummyDevice.realDevice.dataManager.getEIObjectsInMap(24).get(dataServiceCode.GlobalAttribute[1]).toString());
	}
	
	/**
	 * Builds a new list on each call from dummyDevice.BATs: BATs whose BAS uid matches and that
	 * are not being deleted, sorted by batIndex.
	 */
	public ArrayList getBelongBAT(){
		ArrayList bats = new ArrayList();
		Iterator it = dummyDevice.BATs.values().iterator();	
		while(it.hasNext())
		{
			DummyBAT dbat = (DummyBAT)it.next();
			if(dbat.getRealBAT().getBASUid()==this.getRealBAS().getBASUid() && !dbat.deleting)
				bats.add(dbat);
		}
		
		Collections.sort(bats,new SnapshotComparator("batIndex"));
		return bats;
	}
	
	/**
	 * A BAT counts if it is active now or was ever activated (ActActualTime above 0).
	 */
	public int getActivedBATCount(){
		int count = 0;
		ArrayList bats = getBelongBAT();
		for(int i=0;i<bats.size();i++){
			DummyBAT dbat = (DummyBAT)bats.get(i);
			if(dbat.getRealBAT().isActive()) count++;
			else if(dbat.getRealBAT().getActActualTime()>0) count++;
		}
		return count;
	}
	
	/**
	 * LDs are searched first, so an LD and an LV with the same id resolve to the LD; null when
	 * neither matches.
	 */
	public Object getLdLv(int ldlvid)
	{
		DummyLD  dl;
		DummyLV  dv;
		Object obj = null;
		
		Iterator it = dummyDevice.LDs.values().iterator();	
		while(it.hasNext())
		{
			dl = (DummyLD)it.next();
			if(dl.getId()==ldlvid)
			{
				obj=dl;
				break;
			}
		}			
		
		if(obj==null){
			it = dummyDevice.LVs.values().iterator();	
			while(it.hasNext())
			{
				dv = (DummyLV)it.next();
				if(dv.getId()==ldlvid)
				{
					obj=dv;
					break;
				}
			}					
		}
		
		return obj;
	}

	/**
	 * Checks run in a fixed order and the first blocking condition wins. "delete" gives rollback,
	 * then any activated BAT, then a mapped BAT. "reset" gives rollback, then no activated BAT,
	 * then mapping. "takeSnapshot" gives rollback, then LD/LV fatal failure, then the activation
	 * limit. "map" checks only the pair's sync/split state.
	 */
	public int getCodeOfCanDoOp(String operation)
	{
		int allow_code = -1;

		ArrayList bats = getBelongBAT();		
		
		if(operation.equalsIgnoreCase("delete")){
			allow_code = CODE_ALLOW;
			if(rollBack())
			{
				allow_code = CODE_ROLLBACK_IN_PROGRESS;
				return allow_code;
			}
			int max_act_count = 0;
			if(bats.size()!=0){
				for(DummyBAT bat:(ArrayList<DummyBAT>)bats){
					if(bat.getRealBAT().isActive())
						max_act_count++;
					else if(bat.getRealBAT().getActActualTime()!=0)			
						max_act_count++;
				}
				if(max_act_count>0){
					allow_code = CODE_HAS_ACTIVATED_BAT_MEMBER;
					return allow_code;
				}
			}
			
			for(int i=0;i<bats.size();i++){
				DummyBAT bat = (DummyBAT)bats.get(i);
				if(i==bats.size()-1 && bat.getRealBAT().getActActualTime()!=0) break;
				if(bat.getCodeOfCanDoOp(operation)==CODE_MAPPED){
					allow_code = CODE_MAPPED;
					break;
				}	
			}
			
		}else if(operation.equalsIgnoreCase("reset")){
			allow_code = CODE_ALLOW;
			if(rollBack())
			{
				allow_code = CODE_ROLLBACK_IN_PROGRESS;
				return allow_code;
			}
			boolean mapped = false;
			// Stops at the first BAT with a LUN mapping, so mapped ends true when any BAT is
			// mapped.
			for(DummyBAT bat:(ArrayList<DummyBAT>)bats){
				if(mapped) break;
				if(bat.getLunMap().size() > 0)
					mapped = true;
				else
					mapped = false;
			}
			// An empty or never-activated set reports CODE_NO_BAT even when a BAT is mapped.
			if(getActivedBATCount()==0){
				allow_code = CODE_NO_BAT;
			}else if(mapped)
				allow_code = CODE_MAPPED;
		}else if(operation.equalsIgnoreCase("takeSnapshot")){
			
			//check all ready status of the base device even if pair created.
			allow_code = CODE_ALLOW;
			if(rollBack())
			{
				allow_code = CODE_ROLLBACK_IN_PROGRESS;
				return allow_code;
			}
			Object obj = getLdLv(getRealBAS().getLdLvId());
			if(obj!=null){
				if(obj instanceof DummyLD){
					if(((DummyLD) obj).isFatalFail() == true)
						allow_code = CODE_LDLV_FATAL_FAIL;
				}else if(obj instanceof DummyLV){
					if(((DummyLV) obj).isFatalFail() == true)
						allow_code = CODE_LDLV_FATAL_FAIL;
				}
			}
			if(allow_code == CODE_ALLOW)
			{
				int max_bats = this.getGlobalMaxActBATCount();
				int act_bat = this.getActivedBATCount();
				// Blocks once the count reaches the limit, e.g. 8 activated against a limit of 8.
				if(act_bat>=max_bats)
					allow_code = CODE_REACH_MAX_BAT_CNT;
			}
			
		}else if(operation.equalsIgnoreCase("map")){
			//check snapshot volume pair split complete
			allow_code = CODE_ALLOW;
			DummySMS dummysms;		
			
			dummysms = dummyDevice.getSMS(getRealBAS().getLdLvId(), getRealBAS().getPartitionIndex());
			
			if(dummysms!=null)
			{				
				// Only a result of 4 from the SMS's own "map" check blocks; a missing SMS leaves
				// CODE_ALLOW.
				if(dummysms.canDoOp("map", -1)==4)
					allow_code = CODE_DEST_NOT_SYNC_SPLIT;					
			}

			
		}				
		return allow_code;
	}
	/**
	 * Collects every host mapping of this BAS's LD/LV and partition as int[4] {physical channel
	 * number, SCSI id, LUN number, filter index or -1 for a plain LUN}. An empty vector means
	 * unmapped, which initModels shows as "N".
	 */
	public Vector getLunMap(){
		Vector v = new Vector();

		Iterator i = dummyDevice.HCs.entrySet().iterator();
		while(i.hasNext()) {
			Map.Entry me = (Map.Entry)i.next();
			DummyChannel ch = (DummyChannel)me.getValue();
			// Channels with neither primary nor secondary SCSI ids are skipped.
			if(ch.pscsiid.isEmpty()&&ch.sscsiid.isEmpty())
			{
				continue;
			}
				
			DummySCSIID[] psds = new DummySCSIID[ch.pscsiid.size()];
			DummySCSIID[] ssds = new DummySCSIID[ch.sscsiid.size()];
			ch.pscsiid.values().toArray(psds);
			ch.sscsiid.values().toArray(ssds);

			// Walks primary then secondary ids as one sequence; with 2 primaries and 3
			// secondaries, psi 0 to 1 index psds and psi 2 to 4 index ssds[psi - 2].
			for( int psi = 0; psi < ch.pscsiid.size()+ch.sscsiid.size(); psi++)
			{
				DummySCSIID scsiid;
				if( psi < ch.pscsiid.size())
				{					
					scsiid = psds[psi];
				}
				else
				{					
					scsiid = ssds[psi - ch.pscsiid.size()];
				}
				
				DummySCSIID sid = scsiid;
				// Both LUN bounds are inclusive.
				for(int l= DummySCSIID.lowlun; l<=DummySCSIID.maxlun;l++)
				{
					scsiid = sid;
					DummyLun lun = scsiid.dummylun[l];
				
					if(lun.mapped == true)
					{
						if(lun.extended==false){
							// A plain LUN matches when either its drive id or its volume id equals
							// the base LD/LV id and its partition matches.
							if(((lun.logicalDriveID == getRealBAS().getLdLvId()) || (lun.logicalVolumeID == getRealBAS().getLdLvId()))
									&& (lun.partitionno == getRealBAS().getPartitionIndex()))			
							{
								//adding each mapping information
								//data: pchnum,scsiid,lunnum,fno
								int[] tmpdata = new int[4];
								tmpdata[0] = ch.getChannelPhysicalNum();
								tmpdata[1] = scsiid.scsiid;
								tmpdata[2] = lun.lunno;
								tmpdata[3] = -1;
								v.add(tmpdata);
							}
						}
						else{
							int fno = 0;
							for(DummyFilter filter:(ArrayList<DummyFilter>)lun.Filters){
								if(((filter.logicalDriveId == getRealBAS().getLdLvId()) || (filter.logicalVolumeId == getRealBAS().getLdLvId()))
										&& (filter.partitionNo == getRealBAS().getPartitionIndex())){
									ArrayList belongBATs = getBelongBAT();
									boolean exist = false;
									for(int b=0;b<belongBATs.size();b++){
										DummyBAT bat = (DummyBAT)belongBATs.get(b);
										// A filter exposing one of this BAS's own BATs is not
										// counted as a mapping of the base.
										if(filter.snapshotLVolId == bat.getRealBAT().getBATUid()){
											exist = true;
											break;
										}
									}
									if(!exist){
										//data: pchnum,scsiid,lunnum,fno
										int[] tmpdata = new int[4];
										tmpdata[0] = ch.getChannelPhysicalNum();
										tmpdata[1] = scsiid.scsiid;
										tmpdata[2] = lun.lunno;
										tmpdata[3] = fno;
										v.add(tmpdata);
									}									
								}
								// Incremented for every filter, matched or not, so fno is the
								// filter's position in lun.Filters.
								fno++;
							}
						}							
					}
				}
			}			
		}
		return v;
	}	
	
	public boolean isBASForLocalUse()
	{
		// Always false; initModels checks the real BAS's own isBASForLocalUse instead.
		return false;
	}

	public void setRealBAS(BAS realBAS)
	{
		this.realBAS = realBAS;
	}

	/**
	 * Fetches the BAS from the device by uid on every call, so callers see the device's current
	 * object. If the lookup throws or returns null, the stored object is returned. The fetched
	 * object is not stored.
	 */
	public BAS getRealBAS()
	{	
		BAS realbas = null; 
		try{
			realbas = this.realBAS.device.getBASObject(this.realBAS.getBASUid());	
		}catch(Exception e){
		}
		
		return realbas==null?this.realBAS:realbas;
	}   
}
