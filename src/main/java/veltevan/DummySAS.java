/*
 * Wraps a device SAS object for the UI layer and keeps a registry, a list model and a table model
 * on the owning DummyDevice in step with it. Construction and update() refresh the underlying SAS
 * and then call mapping(). mapping() adds this wrapper to the SAS list model and rebuilds the
 * sorted list of media extents whose SAS uid matches. initModels() then updates or appends this
 * SAS's table row. The LD/LV, BAS, BAT and snapshot queries work out membership on demand from the
 * device's maps, the LD/LV ones through the extent list, so they reflect the last mapping() call.
 * Delete, reset and BAS creation go to the device first and then adjust the same shared models.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.dataService.SAS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import veltevan.snapshot.SnapshotComparator;

public class DummySAS {
	DummyDevice dummyDevice;
	boolean 						dummyMode; 
	
	/**
	 * Stored SAS object; getRealSAS() uses it to look up the device's current copy by uid and
	 * falls back to it when the lookup fails.
	 */
	private SAS 					realSAS;

	/**
	 * Extents owned by this SAS, sorted by the "sasMeIndex" comparator; rebuilt by
	 * initBelongMediaExtent() and emptied by delMe().
	 */
	ArrayList 						belongMediaExtents = new ArrayList();
	
	/**
	 * Set while a delete is in flight and cleared again if the device call throws.
	 */
	public boolean 					deleting = false;
	
	/**
	 * Result codes of getCodeOfCanDoOp(); the "reset" check also returns the plain value 2 when a
	 * BAT still has LUNs mapped.
	 */
	public static final int 	CODE_ALLOW = 0x01;
	public static final int 	CODE_LDLV_FATAL_FAIL = 0x05;
	public static final int 	CODE_NO_BAS = 0x06;
	public static final int 	CODE_DENY = 0xff;
	
	public static DummySAS create(long sasSize, long dasSize, int maxMECount, int chunkSize, long baseLuId, long baseLbaOffsetInLuId, DummyDevice device) throws AgentException, EIException, Exception {
		return new DummySAS(device, device.realDevice.createAndGetSAS(sasSize, maxMECount, chunkSize, dasSize, baseLuId, baseLbaOffsetInLuId));
	}
	
	/**
	 * If the SAS is online, polls every 500 ms while its create/delete state is 0, showing the
	 * completion percentage in the freeze dialog. Afterwards it maps this wrapper into the models
	 * and registers it in dummyDevice.SASs under its uid in hex, so uid 255 becomes key "ff".
	 */
	public DummySAS(DummyDevice device, SAS realSAS) throws AgentException, EIException, Exception {
		dummyDevice = device;
		dummyMode = dummyMode;
		int oldCreateDeleteState = 0;
		setRealSAS(realSAS);	

		if (this.getRealSAS().isOnline()) {
			try {
				// wait for the creation to finish, showing its progress
				while(this.getRealSAS().getCreateDeleteState() == 0) {
					oldCreateDeleteState = this.getRealSAS().getCompletePercentage();
					dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingSAS") + " (" + oldCreateDeleteState + "%)");
					Thread.sleep(500L);
					realSAS.device.refreshEIObjectData(realSAS);							
				} 
				// The 100% message appears only if some nonzero percentage was read during
				// polling; if creation was already finished, the dialog text is left unchanged.
				if(oldCreateDeleteState != 0) {
					dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingSAS") + " (100%)");					
				}			
			} catch(Exception e) {
				e.printStackTrace();
				// Rethrown after printing, so a failed poll aborts construction before this
				// wrapper is registered anywhere.
				throw e;
			} 
		} 
		if (this.getRealSAS().isOnline() == false || this.getRealSAS().getCreateDeleteState() != 0) {
			dummyDevice.initDummySAS_ME();
		}
		mapping();
		initModels();
		dummyDevice.SASs.put(Long.toHexString(getRealSAS().getSASUid()), this);		
	}
	
	/**
	 * Returns true as soon as any member LD or LV reports a fatal failure; an empty member list
	 * gives false.
	 */
	public boolean isLDLVFail() {
    	Iterator iter = this.getBelongLdLvs().iterator();
    	while(iter.hasNext()) {
    		Object wholeLdLv = iter.next();
    		if (wholeLdLv instanceof DummyLD) {
	    		DummyLD dummyLD = (DummyLD)wholeLdLv;
	    		if (!dummyLD.isFatalFail())
	    			continue;
	    		else 
	    			return true;    			
    		} else if (wholeLdLv instanceof DummyLV) {
    			DummyLV dummyLV = (DummyLV)wholeLdLv;
    			if (dummyLV.isFatalFail())
    				return true;
    			else
    				continue;
    		}
    	}
    	return false;
	}

	/**
	 * Must run after extents are registered in dummyDevice.SASMEs, because it collects only those
	 * entries whose SAS uid matches and which are not being deleted.
	 */
	public void initBelongMediaExtent() throws Exception {
		belongMediaExtents.clear();
		Iterator iterMediaExt = this.dummyDevice.SASMEs.values().iterator();
		while(iterMediaExt.hasNext()) {
			DummySASMediaExtent dummySASMediaExtent = 
								(DummySASMediaExtent)iterMediaExt.next();
			if(dummySASMediaExtent.getRealSASMediaExtent().getSASUid()==
				getRealSAS().getSASUid() && !dummySASMediaExtent.deleting ) {
				belongMediaExtents.add(dummySASMediaExtent);
			}
		}
		
		// wait until every media extent has its data filled in
		iterMediaExt = belongMediaExtents.iterator();
		while(iterMediaExt.hasNext()) {
			DummySASMediaExtent dummySASMediaExtent = 
				(DummySASMediaExtent)iterMediaExt.next();
			// An extent whose index, base offset and size are all still 0 is treated as not yet
			// filled in, and it is refreshed once a second until at least one of them is nonzero.
			while(dummySASMediaExtent.getRealSASMediaExtent().getMediaExtentIndexInSAS() == 0 && dummySASMediaExtent.getRealSASMediaExtent().getLogicalOffsetOfBaseOfMediaExtent()==0 && dummySASMediaExtent.getRealSASMediaExtent().getMediaExtentSize() == 0 ){
				try{   
					Thread.currentThread().sleep(1000);
					dummySASMediaExtent.update();
				}catch(Exception e){   
					throw e;
				}	
			}
		}
		
		// Sorting goes through a copy, and belongMediaExtents is then refilled with the sorted
		// order.
		SnapshotComparator comp = new SnapshotComparator("sasMeIndex");
		ArrayList tempList = new ArrayList();
		for (int i = 0; i < belongMediaExtents.size(); i++) {
			tempList.add((DummySASMediaExtent)belongMediaExtents.get(i));
		}
        Collections.sort(tempList, comp);
        belongMediaExtents.clear();
        belongMediaExtents.addAll(tempList);		
	}
	
	public ArrayList getBelongMediaExtent(){
		return belongMediaExtents;
	}
	
	/**
	 * Looks up a member by id through getBelongLdLvs(), which lists LDs before LVs, so an LD wins
	 * if an LD and an LV share the id; returns null when nothing matches.
	 */
	public Object getLdLv(int iLdLvId) {
		Iterator iter = this.getBelongLdLvs().iterator();
		Object wholeLdLv = null;
		while(iter.hasNext()) {
			Object candidate = iter.next();
			if (candidate instanceof DummyLD) {
				DummyLD dummyLD = (DummyLD)candidate;
				if (dummyLD.getId()==iLdLvId) {
					wholeLdLv = dummyLD;
					break;
				}
			} else if (candidate instanceof DummyLV) {
    			DummyLV dummyLV = (DummyLV)candidate;
    			if (dummyLV.getId()==iLdLvId) {
    				wholeLdLv = dummyLV;
    				break;
    			}
    		}			
		}
		
		return wholeLdLv;
	}
	
	/**
	 * The name is matched ignoring case, and any name other than "takeSnapshot" or "reset" gets
	 * CODE_ALLOW.
	 */
	public int getCodeOfCanDoOp(String csName) {
		if (csName.equalsIgnoreCase("takeSnapshot")) {
	    	Iterator iter = this.getBelongLdLvs().iterator();
	    	while(iter.hasNext()) {
	    		Object wholeLdLv = iter.next();
	    		if (wholeLdLv instanceof DummyLD) {
		    		DummyLD dummyLD = (DummyLD)wholeLdLv;
		    		if (dummyLD.isFatalFail()) {
		    			return CODE_LDLV_FATAL_FAIL;
		    		}
	    		} else if (wholeLdLv instanceof DummyLV) {
	    			DummyLV dummyLV = (DummyLV)wholeLdLv;
	    			if (dummyLV.isFatalFail()) {
		    			return CODE_LDLV_FATAL_FAIL;
		    		}
	    		}
	    	}
	    	return CODE_ALLOW;			
		} else if (csName.equalsIgnoreCase("reset")) {
			// For "reset", the first BAS that has a BAT with a non-empty LUN map makes the method
			// return 2 at once. With no such BAT, the result is CODE_NO_BAS when the SAS has no
			// BAS and CODE_ALLOW otherwise.
			boolean deny;
			ArrayList belongBASs = getBelongBAS();
			Iterator iterBASs = belongBASs.iterator();
			while(iterBASs.hasNext()) {
				DummyBAS dummyBAS = (DummyBAS)iterBASs.next();
				deny = false;
				Iterator iterBATs = dummyBAS.getBelongBAT().iterator();
				while(iterBATs.hasNext() && !deny) {
					DummyBAT dummyBAT = (DummyBAT)iterBATs.next();
					int lunCount = dummyBAT.getLunMap().size();
					if (lunCount > 0) {
						deny = true;
					}
				}
				if (deny) {
					return 2;
				}
			}
			if(belongBASs.size()==0)
				return CODE_NO_BAS;
			else
				return CODE_ALLOW;
		} 

		return CODE_ALLOW;			
	}
	
	/**
	 * Matches each device LD, then each LV, against the LD/LV id of every owned extent; an LD or
	 * LV is added once per matching extent, so one backing two extents appears twice.
	 */
	public ArrayList getBelongLdLvs(){
		ArrayList ldlvs = new ArrayList();
		Iterator iterLD = this.dummyDevice.LDs.values().iterator();
		while(iterLD.hasNext()){
			DummyLD dummyLD = (DummyLD)iterLD.next();
			for(int i=0;i<belongMediaExtents.size();i++) {
				DummySASMediaExtent dummySmsme = (DummySASMediaExtent)belongMediaExtents.get(i);
				if(dummyLD.getId()==dummySmsme.getRealSASMediaExtent().getLdLvId()){
					ldlvs.add(dummyLD);
				}
			}
		}		
		
		Iterator iterLV = this.dummyDevice.LVs.values().iterator();
		while(iterLV.hasNext()){
			DummyLV dummyLV = (DummyLV)iterLV.next();
			for(int i=0;i<belongMediaExtents.size();i++) {
				DummySASMediaExtent dummySmsme = (DummySASMediaExtent)belongMediaExtents.get(i);
				if(dummyLV.getId()==dummySmsme.getRealSASMediaExtent().getLdLvId()){
					ldlvs.add(dummyLV);
				}
			}
		}
		return ldlvs;
	}

	/**
	 * Exceptions from creating the extent or refreshing the models are printed and rethrown,
	 * so the caller can tell whether the extent was added.
	 */
	public void setExtend(int realSASMediaExtentSize, int raidLevel, long baseLuId, long baseLbaOffsetInLuId) throws Exception {
		try {
			DummySASMediaExtent.create(this, realSASMediaExtentSize, raidLevel, baseLuId, baseLbaOffsetInLuId, this.dummyDevice);
			mapping();
			this.dummyDevice.mainFrame.snapshotCfgPane.initSasMeTableModel(this);
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * The deleting flag is raised before the device call and lowered on failure, so a failed
	 * delete leaves the wrapper as it was. On success this SAS's row, list entries and extent rows
	 * are removed from the shared models.
	 */
	public void delMe() throws AgentException, EIException {
		dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingSAS"));
		deleting = true;
		try {
			getRealSAS().delMe();				
		} catch(AgentException e) {
			deleting = false;
			throw e;
		} catch(EIException e) {
			deleting = false;
			throw e;
		}
		
		//delete dummysas tab
		for (int i=0; i<dummyDevice.tabmodSAS.getRowCount(); i++) {
			if (((String)dummyDevice.tabmodSAS.getValueAt(i, 2)).equals(getRealSAS().getSASIdString())) {
				dummyDevice.tabmodSAS.removeRow(i);
				break;
			}
		}

		//delete dummysas list
		Enumeration em = dummyDevice.lstmodSASlList.elements();	
		while (em.hasMoreElements())
		{
			DummySAS dummySAS = (DummySAS)em.nextElement();
			if (dummySAS.getRealSAS().getSASIdString().equals(getRealSAS().getSASIdString())) {
				dummyDevice.lstmodSASlList.removeElement(dummySAS);
			}
		}
		
		Iterator iter = belongMediaExtents.iterator();
		while (iter.hasNext()) {
			DummySASMediaExtent dummySASMediaExtent = (DummySASMediaExtent)iter.next();
			// Each extent is flagged deleting so that later initBelongMediaExtent() calls on any
			// SAS skip it.
			dummySASMediaExtent.deleting = true;
		}
		belongMediaExtents.clear();
				
		//delete dummysas mediaextent 
		for (int i=dummyDevice.tabmodMediaExtent.getRowCount()-1; i >= 0; i--) {
			if (dummyDevice.tabmodMediaExtent.getValueAt(i, 1).equals(getRealSAS().getSASUid())) {
				dummyDevice.tabmodMediaExtent.removeRow(i);
			}
		}
	}
	
	/**
	 * Same test as isLDLVFail(); getStatusString() uses this one to add the member-failure text.
	 */
	public boolean isMemberFailure() {
		boolean isFail = false;
    	Iterator iter = this.getBelongLdLvs().iterator();
    	while(iter.hasNext()) {
    		Object wholeLdLv = iter.next();
    		if (wholeLdLv instanceof DummyLD) {
	    		DummyLD dummyLD = (DummyLD)wholeLdLv;
	    		if (!dummyLD.isFatalFail())
	    			continue;
	    		else {
	    			isFail = true;
	    			break;
	    		}
    		} else if (wholeLdLv instanceof DummyLV) {
    			DummyLV dummyLV = (DummyLV)wholeLdLv;
    			if (dummyLV.isFatalFail()) {
	    			isFail = true;
	    			break;
	    		} else {
	    			continue;
	    		}
    		}
    	}
    	return isFail;
    }
	
	/**
	 * Snapshots whose SAS uid matches this SAS and which are not being deleted.
	 */
	public ArrayList getBelongSMS(){
		ArrayList belongSnapshots = new ArrayList();
		Iterator iter = this.dummyDevice.SMSs.values().iterator();
		while(iter.hasNext()){
			DummySMS dummySMS = (DummySMS)iter.next();
			if(dummySMS.getRealSMS().getSASUid()==this.getRealSAS().getSASUid() && !dummySMS.deleting)
				belongSnapshots.add(dummySMS);
		}
		
		return belongSnapshots;
	}

	/**
	 * BASs are matched by SAS id string, and those flagged deleting are left out.
	 */
	public ArrayList getBelongBAS(){
		ArrayList belongBASs = new ArrayList();
		Iterator iter = dummyDevice.BASs.values().iterator();
		while(iter.hasNext()){
			DummyBAS dummyBAS = (DummyBAS)iter.next();
			if(dummyBAS .getRealBAS().getSASIdString().equals(this.getRealSAS().getSASIdString()) && !dummyBAS.deleting)
				belongBASs.add(dummyBAS);
		}
		return belongBASs;
	}

	/**
	 * A BAT is included when its BAS id string matches one of this SAS's BASs.
	 */
	public ArrayList getBelongBAT(){
		ArrayList belongBASs = getBelongBAS();
		ArrayList belongBATs = new ArrayList();
		Iterator iter = dummyDevice.BATs.values().iterator();
		while(iter.hasNext()){
			DummyBAT dummyBAT = (DummyBAT)iter.next();
			for(int i=0; i<belongBASs.size(); i++) {
				DummyBAS dummyBAS = (DummyBAS)belongBASs.get(i);
				if(dummyBAT.getRealBAT().getBASIdString().equals(dummyBAS.getRealBAS().getBASIdString()) && !dummyBAS.deleting)
					belongBATs.add(dummyBAT);
			}
		}
		return belongBATs;
	}
	
	/**
	 * The new BAS is registered under its uid in hex before createBAT() runs; the overload below
	 * differs only in passing VVol to createBAT().
	 */
	public DummyBAS createBAS(int chunkSize, int bitmapIndexLevel, int batCapacity, int interfaceChannelNumber) throws AgentException, EIException{
		DummyBAS dummyBAS = new DummyBAS(dummyDevice, (dummyDevice.realDevice.createAndGetBAS(getRealSAS().getSASUid(), chunkSize, bitmapIndexLevel, batCapacity, interfaceChannelNumber)));
		dummyDevice.BASs.put(Long.toHexString(dummyBAS.getRealBAS().getBASUid()), dummyBAS);
		dummyBAS.createBAT();
		return dummyBAS;
	}
	
	public DummyBAS createBAS(int chunkSize, int bitmapIndexLevel, int batCapacity, int interfaceChannelNumber, boolean VVol) throws AgentException, EIException{
		DummyBAS dummyBAS = new DummyBAS(dummyDevice, (dummyDevice.realDevice.createAndGetBAS(getRealSAS().getSASUid(), chunkSize, bitmapIndexLevel, batCapacity, interfaceChannelNumber)));
		dummyDevice.BASs.put(Long.toHexString(dummyBAS.getRealBAS().getBASUid()), dummyBAS);
		dummyBAS.createBAT(VVol);
		return dummyBAS;
	}

	/**
	 * Each BAS's BATs are deleted with duringMultiDelMe(true, true) when the BAS has more than one
	 * BAT, for example all three BATs of a three-BAT BAS, and with (false, false) when it has one;
	 * the BAS itself is deleted afterwards.
	 */
	public void setSASReset() throws AgentException, EIException{
		ArrayList dummyBASs = getBelongBAS();
		for(int i=0; i<dummyBASs.size(); i++) {
			DummyBAS dummyBAS = (DummyBAS)dummyBASs.get(i);
			ArrayList dummyBATs = dummyBAS.getBelongBAT();
			int splitCount = dummyBATs.size();
			Iterator it = dummyBATs.iterator();
			while (it.hasNext()) {
				DummyBAT dummyBAT = (DummyBAT)it.next();
				if (splitCount > 1) {
					dummyBAT.duringMultiDelMe(true, true);
				} else {
					dummyBAT.duringMultiDelMe(false, false);
				}		
			}			
			dummyBAS.delMe();
		}
	}
	
	/**
	 * In dummy mode nothing is refreshed; otherwise the device data is reloaded and the extent
	 * list and models are rebuilt.
	 */
	public DummySAS update() throws AgentException, EIException, Exception {
		if (dummyMode)
			return this;
		getRealSAS().device.refreshEIObjectData(getRealSAS());
		mapping();
		initModels();
		return this;
	}
	
	/**
	 * initModels() runs again after update(), so the list and table entries are refreshed even
	 * when update() returns early in dummy mode; recover() and crearSuspectData() follow the same
	 * pattern.
	 */
	public void bringOnline() throws AgentException, EIException, Exception {
		getRealSAS().bringOnline();
		update();
		initModels();
	}

	public void recover() throws AgentException, EIException, Exception {
		getRealSAS().recover();
		update();
		initModels();
	}
	
	public void crearSuspectData() throws AgentException, EIException, Exception {
		getRealSAS().clearSuspectData();
		update();
		initModels();
	}
	
	/**
	 * Builds a list of comma-separated parts, each ending in ", ", so an online SAS with a failed
	 * member gives the online text, then "Member LD/LV failure", and a trailing ", ".
	 */
	public String getStatusString() {
		String statusString = "";
		if (getRealSAS().isOnline())
			statusString += (dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusOnline") + ", ");
		else 
			statusString += (dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusOffline") + ", ");
		if (getRealSAS().isInconsistencies()) {
			statusString += (dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusInconsistencies") + ", ");
			}
		if (getRealSAS().isRecoveredButDataSuspected()) {
			statusString += (dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusInconsistenciesRecovered") + ", ");
		}		
		if (isMemberFailure()) {
			statusString += ("Member LD/LV failure" + ", ");
		}
		return statusString;
	}
	
	/**
	 * Mount states 0 to 3 map to property texts followed by ","; any other state yields an empty
	 * string.
	 */
	public String getMountStateString() {
		String mountStatusString = "";
		switch (getRealSAS().getMountState()) {
			case 0:
				mountStatusString += (dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateInProgress") + ",");
				break;
			case 1:
				mountStatusString += (dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateSucceeded") + ",");
				break;
			case 2:
				mountStatusString += (dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateFailed") + ",");
				break;
			case 3:
				mountStatusString += (dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateDataSuspect") + ",");
				break;				
		}
		return mountStatusString;		
	}
	
	/**
	 * Adds this wrapper to the SAS list model only if no entry with the same SAS id string is
	 * present, then rebuilds the owned extent list.
	 */
	public void mapping() throws Exception {
		boolean equal = false;
		Enumeration e = dummyDevice.lstmodSASlList.elements();	
		while (e.hasMoreElements())
		{
			DummySAS dummySAS = (DummySAS)e.nextElement();
			if (dummySAS.getRealSAS().getSASIdString().equals(getRealSAS().getSASIdString())) {
				equal = true;
				break;
			}
		}
		if (!equal) {
			dummyDevice.lstmodSASlList.addElement(this);
		}		
		initBelongMediaExtent();
	}
	
	/**
	 * Removes the first list entry with the same SAS id and appends this instance, so the list
	 * ends up holding this wrapper at its end.
	 */
	public void initModels() {
		//rmv old and add new
		for (int l=0; l<dummyDevice.lstmodSASlList.getSize(); l++) {
			DummySAS dummySAS = (DummySAS)dummyDevice.lstmodSASlList.get(l);
			if (dummySAS.getRealSAS().getSASIdString().equals(getRealSAS().getSASIdString())) {
				dummyDevice.lstmodSASlList.removeElement(dummySAS);
				break;
			}
		}
		dummyDevice.lstmodSASlList.addElement(this);
		
		int rowNum = 0;
		
		//update old exist dummysas tab model
		for (rowNum=0; rowNum<dummyDevice.tabmodSAS.getRowCount(); rowNum++) {
			if (((String)dummyDevice.tabmodSAS.getValueAt(rowNum, 2)).equals(getRealSAS().getSASIdString())) {
				dummyDevice.tabmodSAS.setValueAt(String.valueOf(getStatusString()), rowNum, 3);
				dummyDevice.tabmodSAS.setValueAt(String.valueOf(getRealSAS().getMaxMECount()), rowNum, 4);
				dummyDevice.tabmodSAS.setValueAt(String.valueOf(getRealSAS().getDASsize()), rowNum, 5);
				break;				
			}
		}			
		//add exist new dummysas tab model
		if (rowNum ==  dummyDevice.tabmodSAS.getRowCount()) {
			Vector rowSASElement = new Vector();
			rowSASElement.addElement(this);
			rowSASElement.addElement(" ");
			rowSASElement.addElement(getRealSAS().getSASIdString());
			rowSASElement.addElement(String.valueOf(getStatusString()));
			rowSASElement.addElement(String.valueOf(getRealSAS().getMaxMECount()));
			rowSASElement.addElement(String.valueOf(getRealSAS().getDASsize()));
			dummyDevice.tabmodSAS.insertRow(rowNum, rowSASElement);
		}
	}
	
	public void setRealSAS(SAS realSAS) {
		this.realSAS = realSAS;
	}
	
	/**
	 * Any exception from the lookup is ignored, and a null result also falls back to the stored
	 * object.
	 */
	public SAS getRealSAS() {
		// prefer the device's current object, fall back to the stored one
		SAS updateSAS = null;
		try {
			updateSAS = realSAS.device.getSASObject(realSAS.getSASUid());
		} catch(Exception e) {			
		}
		return ((updateSAS==null) ? realSAS : updateSAS);
	}
}
