/*
 * Wraps a device SAS media extent and keeps it registered in dummyDevice.SASMEs under its extent
 * uid in hex. The constructor waits, with progress shown in the freeze dialog, until an online
 * extent's expansion ends or it starts migrating. DummySAS finds its own extents through that
 * registry by SAS uid, refreshes them through update(), and this class finds its SAS again by SAS
 * id string.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.dataService.SASMediaExtent;

import java.util.Iterator;

public class DummySASMediaExtent {
	DummyDevice dummyDevice;
	public boolean deleting = false;
	boolean dummyMode;
	private SASMediaExtent realSASMediaExtent;
		
	/**
	 * Asks the device to add an extent to the given SAS and wraps the result; the constructor both
	 * waits for the expansion and registers the wrapper.
	 */
	public static DummySASMediaExtent create(DummySAS dummySAS, long realSASMediaExtentSize, int raidLevel, long baseLuId, long baseLbaOffsetInLuId, DummyDevice dummyDevice) throws AgentException, EIException{
		return (new DummySASMediaExtent(dummyDevice, dummyDevice.realDevice.setSASExtend(dummySAS.getRealSAS().getSASUid(), realSASMediaExtentSize, raidLevel, baseLuId, baseLbaOffsetInLuId)));
	}
	
	public DummySASMediaExtent(DummyDevice device, SASMediaExtent realSASMediaExtent) throws AgentException, EIException{
		dummyDevice = device;
		dummyMode = dummyMode;
		setRealSASMediaExtent(realSASMediaExtent);
		
		int oldCreateDeleteState = 0;
		if (realSASMediaExtent.isOnline()) {
			// wait for the expansion to finish, showing its progress
			while(getRealSASMediaExtent().getCreateDeleteState() == 0 && !getRealSASMediaExtent().isMigrating()) {
				oldCreateDeleteState = getRealSASMediaExtent().getCompletePercentage();
				dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_expandingSAS") + " (" + oldCreateDeleteState + "%)");
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				realSASMediaExtent.device.refreshEIObjectData(realSASMediaExtent);							
			} 
			// The 100% message is shown only if a nonzero percentage was read during polling.
			if(oldCreateDeleteState != 0) {
				dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_expandingSAS") + " (100%)");
			}		
		}
		
		dummyDevice.SASMEs.put(Long.toHexString(getRealSASMediaExtent().getMediaExtentUid()), this);
	}
	
	/**
	 * In dummy mode the device data is not refreshed.
	 */
	public DummySASMediaExtent update() throws AgentException, EIException {
		if (dummyMode)
			return this;
		getRealSASMediaExtent().device.refreshEIObjectData(getRealSASMediaExtent());
		return this;
	}
	
	/**
	 * Linear search of the registered SAS wrappers by SAS id string; returns null when none
	 * matches.
	 */
	public DummySAS getOwnSAS() {		
		Iterator iterLDLV = dummyDevice.SASs.values().iterator();
		while(iterLDLV.hasNext()) {
			DummySAS dummySAS = (DummySAS)iterLDLV.next();
			if (dummySAS.getRealSAS().getSASIdString().equals(this.getRealSASMediaExtent().getSASIdString()))
				return dummySAS;
		}				
		return null;
	}

	public void bringOnline() throws AgentException, EIException {
		getRealSASMediaExtent().bringOnline();
		update();
	}
	
	/**
	 * Only the online or offline text is produced, ending with ", ".
	 */
	public String getStatusString() {
		String statusString = "";
		if (getRealSASMediaExtent().isOnline())
			statusString += (dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusOnline") + ", ");
		else 
			statusString += (dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusOffline") + ", ");
		return statusString;
	}
	
	/**
	 * States 0 to 3 map to property texts followed by ", "; any other state gives an empty string.
	 */
	public String getMountStateString() {
		String mountStatusString = "";
		switch (getRealSASMediaExtent().getMountState()) {
			case 0:
				mountStatusString += (dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateInProgress") + ", ");
				break;
			case 1:
				mountStatusString += (dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateSucceeded") + ", ");
				break;
			case 2:
				mountStatusString += (dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateFailed") + ", ");
				break;
			case 3:
				mountStatusString += (dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateDataSuspect") + ", ");
				break;				
		}
		return mountStatusString;		
	}

	public void setRealSASMediaExtent(SASMediaExtent realSASMediaExtent) {
		this.realSASMediaExtent = realSASMediaExtent;
	}
	
	public SASMediaExtent getRealSASMediaExtent() {
		return realSASMediaExtent;
	}

}
