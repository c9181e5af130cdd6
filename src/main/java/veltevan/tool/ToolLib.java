/*
 * Static helpers that turn pair records (SMP) and their SMS endpoints into table text and back
 * again. The column helpers return localized header vectors. The getSMP* methods render
 * timestamps, status, split state and pair type through MainFrame.getProperty. The lookup helpers
 * map row values or SMS objects back to device objects by scanning the data manager's lists or the
 * current device's wrapper maps. The only shared state is the static formatter and time zone, and
 * every timestamp method sets the zone on the formatter before formatting.
 */
package veltevan.tool;

import jalterix.Device;
import jalterix.data.DataManager;
import jalterix.data.RemoteMediaExtent;
import jalterix.dataService.MediaExtentId;
import jalterix.dataService.SMP;
import jalterix.dataService.SMS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import veltevan.DummyBAT;
import veltevan.DummyRemoteDisk;
import veltevan.DummySMS;
import veltevan.MainFrame;

import tool.Tool;

public class ToolLib {

	/**
	 * One formatter shared by every timestamp method. Each caller sets its zone immediately before
	 * calling format.
	 */
	static SimpleDateFormat DATE_FMT = new SimpleDateFormat("EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
	/**
	 * With a GMT+0 zone, times render the same whatever the host's default zone is.
	 */
	static TimeZone Ctlr_TIME_ZONE = TimeZone.getTimeZone("GMT+0");
	
	/**
	 * The first header is a single space, and each remaining header is a localized label looked up
	 * by key.
	 */
	public static Vector getColSMP(MainFrame mf)
	{
		Vector column = new Vector();
		column.add(" ");
		column.add(mf.getProperty("volumeCopyMirrorPane_table_Name"));
		column.add(mf.getProperty("volumeCopyMirrorPane_table_SMPUid"));
		column.add(mf.getProperty("volumeCopyMirrorPane_table_CreationTime"));
		column.add(mf.getProperty("volumeCopyMirrorPane_table_CompleteTime"));
		column.add(mf.getProperty("volumeCopyMirrorPane_table_Status"));
		column.add(mf.getProperty("volumeCopyMirrorPane_table_SplitTime"));
		column.add(mf.getProperty("volumeCopyMirrorPane_table_SyncCommenceTime"));
		column.add(mf.getProperty("volumeCopyMirrorPane_table_Type"));
		return column;
	}
	
	/**
	 * Parses the last element of columnValue as a long and returns the first SMP whose uid equals
	 * it. It returns null when nothing matches or the list is empty. A non-numeric value throws
	 * NumberFormatException.
	 */
	public static SMP getVirtualSMP(MainFrame mf, String[] columnValue)
	{
		ArrayList<SMP> SMPs = (ArrayList<SMP>)mf.getCurrentDevice().realDevice.dataManager.getEIObjects(DataManager.SMPs);
		for (SMP s : SMPs)
		{
			if (s.getSMPUid() == Long.valueOf(columnValue[columnValue.length-1]).longValue())
				return s;
		}
		return null;
	}
	
	public static String getSMPCreateTime(SMP smp)
	{
		String sCreateTime = "";
		// A stored time of 0 means unset and renders as an empty string.
		if (smp.getCreateTime() == 0)
		{
			sCreateTime = "";
		}
		else
		{
			DATE_FMT.setTimeZone(Ctlr_TIME_ZONE);
			// The stored value plus Device.BASETIME is treated as seconds and multiplied by 1000
			// to give the milliseconds Date expects. For example, 100 becomes (100 + BASETIME) *
			// 1000.
			sCreateTime = DATE_FMT.format(new Date((smp.getCreateTime() + Device.BASETIME) * 1000));
		}
		return sCreateTime;
	}
	
	public static String getSMPSyncCompleteTime(MainFrame mf, SMP smp)
	{
		String sSyncCompleteTime = "";
		// When the completion time is 0, the result is blank while a sync is running, and a "no
		// sync started" label otherwise.
		if (smp.getSyncCompleteTime() == 0)
		{
			if (smp.syncIsInProgress())
				sSyncCompleteTime = "";
			else
				sSyncCompleteTime = mf.getProperty("volumeCopyMirrorPane_table_NoSyncOpHasBeenInit");
		}
		else
		{
			DATE_FMT.setTimeZone(Ctlr_TIME_ZONE);
			// A paused pair reuses the completion-time field, shown with a "Paused Time: " prefix.
			if (smp.syncIsPaused())
				sSyncCompleteTime = "Paused Time: " + DATE_FMT.format(new Date((smp.getSyncCompleteTime() + Device.BASETIME) * 1000));
			else
				sSyncCompleteTime = DATE_FMT.format(new Date((smp.getSyncCompleteTime() + Device.BASETIME) * 1000));
		}
		return sSyncCompleteTime;
	}
	
	public static String getSMPStatusString(MainFrame mf, SMP smp)
	{
		String smpStatus = "";
		
		// The pair counts as not initialized only when none of the complete, in-progress, paused
		// or split flags is set.
		if (!smp.syncComplete() && !smp.syncIsInProgress() && !smp.syncIsPaused() && !smp.isVolSplit())	//Volume Not Init;
		{
			smpStatus = mf.getProperty("volumeCopyMirrorPane_table_StatusNotInit");
		}
		else if (smp.destinationSMS != null && smp.disableUpdateTracking())	//Volume Copy;
		{
			if (smp.syncIsInProgress())
				smpStatus = mf.getProperty("volumeCopyMirrorPane_table_Copying") + " (" + smp.getSyncCompletePercentage() + "%)";
			else if (smp.syncIsPaused())
				smpStatus = mf.getProperty("volumeCopyMirrorPane_table_Pause");
			
			// This check comes after the progress and pause checks, so a completed copy always
			// shows the completed label, even if another flag is also set.
			if (smp.syncComplete())
			{
				smpStatus = mf.getProperty("volumeCopyMirrorPane_table_CopyCompleted");
			}
		}
		else
		{
			if (smp.syncComplete())
			{
				smpStatus = mf.getProperty("volumeCopyMirrorPane_table_Mirror");
			}
			else if (smp.syncIsInProgress())
			{
				try
				{
					// Progress is reported as a percentage. For example, a 40 percent sync renders
					// as the localized label followed by " (40%)".
					smpStatus = (smp.isAsyncVolPair()==true?mf.getProperty("volumeCopyMirrorPane_table_Asyncing"):mf.getProperty("volumeCopyMirrorPane_table_Syncing")) + " (" + smp.getSyncCompletePercentage() + "%)";
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// If the async check throws, the async label is used with a failure suffix
					// instead of a percentage.
					smpStatus = mf.getProperty("volumeCopyMirrorPane_table_Asyncing") + "(GetSrcBASForAsync Fail !)";
				}
			}
			else if (smp.syncIsPaused())
			{
				smpStatus = mf.getProperty("volumeCopyMirrorPane_table_Pause");
			}
			
			
			// The split label is appended to any mirror state. If the pair is only split, the
			// result begins with ", ".
			if(smp.isVolSplit())
				smpStatus += ", " + mf.getProperty("volumeCopyMirrorPane_table_Split");
			
		}
		
		return smpStatus;
	}
	
	public static String getSMPSplitTime(MainFrame mf, SMP smp)
	{
		String sSplitTime = "";
		if (!smp.isVolSplit())
		{
			sSplitTime = mf.getProperty("volumeCopyMirrorPane_table_NotSplit");
		}
		else
		{
			DATE_FMT.setTimeZone(Ctlr_TIME_ZONE);
			sSplitTime = DATE_FMT.format(new Date((smp.getSplitTime() + Device.BASETIME) * 1000));
		}
		return sSplitTime;
	}
	
	public static String getSMPSyncCommenceTime(MainFrame mf, SMP smp)
	{
		String sSyncCommenceTime = "";
		long lSyncTime = smp.getSyncCommenceTime();
		if ( lSyncTime == 0 )
		{
			sSyncCommenceTime = mf.getProperty("volumeCopyMirrorPane_table_HasNotBeenInit");
		}
		else
		{
			DATE_FMT.setTimeZone(Ctlr_TIME_ZONE);
			sSyncCommenceTime = DATE_FMT.format(new Date((lSyncTime + Device.BASETIME) * 1000));
		}
		return sSyncCommenceTime;
	}
	
	public static String getSMPType(MainFrame mf, SMP smp)
	{
		String Type = "";
		try
		{
			// A missing source or destination short-circuits to a lost-volume-set label.
			if ((smp.sourceSMS == null) || (smp.destinationSMS == null))
			{
				Type = mf.getProperty("NotAvailible") + mf.getProperty("RemoteReplication_Summary_TypeLostVolumeSet");
				return Type;
			}
			else
			{
				if (!smp.isVolumeCopy())
				{
					// The same no-flags test as in getSMPStatusString, so an uninitialized mirror
					// has no type.
					if (!smp.syncComplete() && !smp.syncIsInProgress() && !smp.syncIsPaused() && !smp.isVolSplit())
					{
						Type = mf.getProperty("NotAvailible");
						return Type;
					}
					else
					{
						Type = mf.getProperty("volumeCopyMirrorPane_table_Volume_Mirror");
						return Type;
					}
				}
				else
				{
					if (smp.sourceSMS == null)
					{
						Type = mf.getProperty("volumeCopyMirrorPane_table_Volume_Copy");
					}
					else
					{
						// A source with a partition index other than -1 is reported as a plain
						// copy without checking the source's own record.
						if (smp.sourceSMS.getPartitionIndex()!=-1)
						{
							Type = mf.getProperty("volumeCopyMirrorPane_table_Volume_Copy");
							return Type;
						}
															
						try
						{
							// a BAT whose own BAS is the destination means a rollback
							if(mf.getCurrentDevice().getBAT(smp.sourceSMS.getAffLogicalMediaId()) != null)
							{
								DummyBAT bat = mf.getCurrentDevice().getBAT(smp.sourceSMS.getAffLogicalMediaId());
								// The pair is a rollback when the source's record owns a volume
								// whose real ldLvId and partition tag both equal the
								// destination's. A mismatch in either field gives a copy.
								if ((bat.getOwnBAS().getRealBAS().getLdLvId() == smp.destinationSMS.getLdLvId())
										&&(bat.getOwnBAS().getRealBAS().getPartitionTag() == smp.destinationSMS.getPartitionTag()))
								{
									Type = mf.getProperty("volumeCopyMirrorPane_table_Rollback");
								}
								else
								{
									Type = mf.getProperty("volumeCopyMirrorPane_table_Volume_Copy");
								}
							}
							else
							{
								Type = mf.getProperty("volumeCopyMirrorPane_table_Volume_Copy");
							}
						}
						catch (Exception e)
						{
							Type = mf.getProperty("volumeCopyMirrorPane_table_Volume_Copy");
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			Type = mf.getProperty("NotAvailible");
		}
		return Type;
	}
	
	public static String getSMPMapped(MainFrame mf, SMP smp)
	{
		String mapped = "";
		if (smp.isSrcMapped())
		{
			mapped = mf.getProperty("volumeCopyMirrorPane_table_Yes");
		}
		else
		{
			mapped = mf.getProperty("volumeCopyMirrorPane_table_No");
		}
		return mapped;
	}
	
	/**
	 * Returns true if either endpoint has at least one LUN mapping.
	 */
	public static boolean isSMPSrcorDestMapped(MainFrame mf, SMP smp)
	{
		DummySMS dSrcSMS = null;
		DummySMS dDedSMS = null;
		// This is called before the scan so the SMSs map has its wrappers ready to search.
		mf.getCurrentDevice().initDummySMS();
		Iterator SMSiterator = mf.getCurrentDevice().SMSs.values().iterator();
		while(SMSiterator.hasNext())
		{
			DummySMS ds = (DummySMS)SMSiterator.next();
			// Wrappers are matched by reference identity with the pair's SMS objects. If several
			// wrappers match, the last one wins.
			if (ds.getRealSMS() == smp.sourceSMS)
				dSrcSMS = ds;
			if (ds.getRealSMS() == smp.destinationSMS)
				dDedSMS = ds;
		}
		
		if ((dSrcSMS!=null && dSrcSMS.getLunMap().size()>0) || (dDedSMS!=null && dDedSMS.getLunMap().size()>0) )
			return true;
		return false;
	}
	
	/**
	 * Same scan as isSMPSrcorDestMapped, limited to the source, and returns a Yes/No label.
	 */
	public static String getSrcSMSMapped(MainFrame mf, SMP smp)
	{
		DummySMS dSrcSMS = null;
		mf.getCurrentDevice().initDummySMS();
		Iterator SMSiterator = mf.getCurrentDevice().SMSs.values().iterator();
		while(SMSiterator.hasNext())
		{
			DummySMS ds = (DummySMS)SMSiterator.next();
			if (ds.getRealSMS() == smp.sourceSMS)
				dSrcSMS = ds;
		}
		
		if ((dSrcSMS!=null && dSrcSMS.getLunMap().size()>0))
			return mf.getProperty("volumeCopyMirrorPane_table_Yes");
		return mf.getProperty("volumeCopyMirrorPane_table_No");
	}
	
	/**
	 * Same scan, limited to the destination.
	 */
	public static String getDestSMSMapped(MainFrame mf, SMP smp)
	{
		DummySMS dDedSMS = null;
		mf.getCurrentDevice().initDummySMS();
		Iterator SMSiterator = mf.getCurrentDevice().SMSs.values().iterator();
		while(SMSiterator.hasNext())
		{
			DummySMS ds = (DummySMS)SMSiterator.next();
			if (ds.getRealSMS() == smp.destinationSMS)
				dDedSMS = ds;
		}
		
		if ((dDedSMS!=null && dDedSMS.getLunMap().size()>0))
			return mf.getProperty("volumeCopyMirrorPane_table_Yes");
		return mf.getProperty("volumeCopyMirrorPane_table_No");
	}
	
	/**
	 * Returns true unless both endpoints are judged local.
	 */
	public static boolean isSMPwithRemoteMe(MainFrame mf, SMP smp)
	{
		Tool.printDebugMsg("smp "+ smp.getName() + ", "+ smp.getSMPIdString() + ", SMPType "+ smp.getSMPType());
		boolean isTargetLocal = true, isSourceLocal = true;
		
		Tool.printDebugMsg("smp.sourceSMS "+smp.sourceSMS+", smp.destinationSMS "+smp.destinationSMS);
		Tool.printDebugMsg("RemoteDisks "+new ArrayList((ArrayList<RemoteMediaExtent>)smp.device.dataManager.getEIObjects(DataManager.MEDIA_EXTENT)) );
		
		// The destination is non-local if it matches a remote disk by ldLvId and partition tag, or
		// if it is absent or its uid is 0.
		if (smp.destinationSMS!=null && getRemoteDisk(mf,smp.destinationSMS) != null)
		{
			isTargetLocal = false;
		}
		else if ((smp.getDstSMSUid() == 0) || (smp.destinationSMS == null))
		{
			isTargetLocal = false;
		}
		// The source is non-local only when it is absent or its uid is 0. No remote-disk check is
		// made for it.
		if ((smp.getSrcSMSUid() == 0) || (smp.sourceSMS == null))
		{
			isSourceLocal = false;
		}
		
		Tool.printDebugMsg("isSourceLocal "+isSourceLocal+", isTargetLocal "+isTargetLocal);
		
		if (isSourceLocal && isTargetLocal)
			return false;
		else
			return true;
	}

	
	/**
	 * Returns true when the source's affiliated media id resolves to a record. A null source
	 * raises an exception, which is caught and gives false.
	 */
	public static boolean isSrcSMSBAT(MainFrame mf, SMP smp)
	{
		try {
			if (mf.getCurrentDevice().getBAT(smp.sourceSMS.getAffLogicalMediaId()) == null)
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Delegates to the owning volume's rollBack flag. A missing record or any exception gives
	 * false.
	 */
	public static boolean isRollBack(MainFrame mf, SMP smp)
	{
		try {
			if (mf.getCurrentDevice().getBAT(smp.sourceSMS.getAffLogicalMediaId()) == null)
				return false;
			return mf.getCurrentDevice().getBAT(smp.sourceSMS.getAffLogicalMediaId()).getOwnBAS().rollBack();
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * An explicit pair type decides first, compared case-insensitively. "Volume_Pair_Local" gives
	 * false and "Volume_Pair_Remote" gives true.
	 */
	public static boolean isSMSRemoteMe(MainFrame mf, SMS sms)
	{
		boolean isLocalHD;
		boolean isLocalLV;
		
		int precondition = 0;
		if(sms.getSMP() != null)
		{
			if(!sms.getSMP().getSMPType().equalsIgnoreCase(""))
			{
				if(sms.getSMP().getSMPType().equalsIgnoreCase("Volume_Pair_Local"))
				{
					return false;
				}
				else if(sms.getSMP().getSMPType().equalsIgnoreCase("Volume_Pair_Remote"))
				{
					return true;
				}
			}
		}
		
		// For any other type, or when there is no pair, the SMS is local if its ldLvId resolves to
		// a local drive or a local volume.
		isLocalHD = (mf.getCurrentDevice().getLd(sms.getLdLvId()) != null);
		isLocalLV = (mf.getCurrentDevice().getLv(sms.getLdLvId()) != null);
		
		if(isLocalHD || isLocalLV)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * The first header is a blank selector column, followed by device uid, logical volume ID,
	 * partition index and capacity.
	 */
	public static Vector getColRemoteDisk(MainFrame mf)
	{
		Vector column = new Vector();
		column.add(" ");
		column.add(mf.getProperty("RemoteReplication_Label_RemoteMeDeviceUID"));
		column.add(mf.getProperty("RemoteReplication_Label_RemoteMeLogicalVolumeID"));
		column.add(mf.getProperty("RemoteReplication_Label_RemoteMePartIdx"));
		column.add(mf.getProperty("RemoteReplication_Label_RemoteMeCapacity"));
		return column;
	}
	
	public static Vector getColRemoteMEID(MainFrame mf)
	{
		Vector column = new Vector();
		column.add(" ");
		column.add(mf.getProperty("RemoteReplication_Label_RemoteMeLogicalDriveID"));
		column.add(mf.getProperty("RemoteReplication_Label_RemoteMePartIdx"));
		return column;
	}
	
	/**
	 * Reads columnValue[0] as the device uid, [1] as the logical volume ID string (compared
	 * case-insensitively) and [2] as the partition index. This is the order of the labels after
	 * the blank header in getColRemoteDisk. Returns the first match, or null.
	 */
	public static RemoteMediaExtent getRemoteDisk(MainFrame mf, String[] columnValue)
	{
		ArrayList<RemoteMediaExtent> r = (ArrayList<RemoteMediaExtent>)mf.getCurrentDevice().realDevice.dataManager.getEIObjects(DataManager.MEDIA_EXTENT);
		for (RemoteMediaExtent d : r)
		{
			if (d.getDeviceUid() == Integer.valueOf(columnValue[0]).intValue()
					&& d.getLogicalVolumeIDString().equalsIgnoreCase(columnValue[1])
					&& d.getPartIdx() == Integer.valueOf(columnValue[2]).intValue())
			{
				return d;
			}
		}
		return null;
	}
	
	/**
	 * Reads columnValue[0] as ldLvId and [1] as partition tag, matching the order of
	 * getColRemoteMEID, and returns the first match or null.
	 */
	public static MediaExtentId getRemoteMEID(MainFrame mf, String[] columnValue)
	{
		ArrayList<MediaExtentId> r = (ArrayList<MediaExtentId>)mf.getCurrentDevice().realDevice.dataManager.getEIObjects(DataManager.MEDIA_EXTENT_IDENTIFIER);
		for (MediaExtentId d : r)
		{
			if (d.getLdLvId() == Long.valueOf(columnValue[0]).longValue() && d.getPartitionTag() == Long.valueOf(columnValue[1]).longValue())
			{
				return d;
			}
		}
		return null;
	}
	
	/**
	 * Scans the current device's remote-disk wrappers, comparing the logical volume ID with the
	 * SMS ldLvId and the partition index with its partition tag.
	 */
	public static RemoteMediaExtent getRemoteDisk(MainFrame mf, SMS sms)
	{
		Iterator<DummyRemoteDisk> r = mf.getCurrentDevice().REMOTEDISKs.values().iterator();
		while (r.hasNext())
		{
			DummyRemoteDisk d = (DummyRemoteDisk)r.next();
			if ((d.getRealRemoteMediaExtent().getLogicalVolumeID() == sms.getLdLvId()) && (d.getRealRemoteMediaExtent().getPartIdx() == sms.getPartitionTag()))
			{
				return d.getRealRemoteMediaExtent();
			}
		}
		return null;
	}
	
	/**
	 * Same scan as the SMS overload, taking the ids directly.
	 */
	public static RemoteMediaExtent getRemoteDisk(MainFrame mf, int LDLVID, int partIdx)
	{
		Iterator<DummyRemoteDisk> r = mf.getCurrentDevice().REMOTEDISKs.values().iterator();
		while (r.hasNext())
		{
			DummyRemoteDisk d = (DummyRemoteDisk)r.next();
			if ((d.getRealRemoteMediaExtent().getLogicalVolumeID() == LDLVID) && (d.getRealRemoteMediaExtent().getPartIdx() == partIdx))
			{
				return d.getRealRemoteMediaExtent();
			}
		}
		return null;
	}
	
	public static String getPartitionNameByMediaID(Device device, long mediaId)
	{
		return null;
	}
	
	public static long getLdLvIDByMediaID(Device device, long mediaId)
	{
		return 0L;
	}
	
	public static String getDestSMSMapped(SMP smp) {
		return null;
	}
	
	public static String getSrcSMSMapped(SMP smp) {
		return null;
	}
	
	/**
	 * Returns a dotted string of IP AND mask octets. It stops at the first mask octet that is 0
	 * and returns "" if either input fails the IPv4 check.
	 */
	public static String getMaskedIP(String strIP, String netmask)
	{
		String result = "";
		
		if (MainFrame.isValidIPV4(strIP)&& MainFrame.isValidIPV4(netmask))
		{
			String[] strIP_ary = strIP.split("[.]");
			String[] mask_ary = netmask.split("[.]");
			
			for (int i =0; i < mask_ary.length && Integer.parseInt(mask_ary[i])>0; i++)
			{
				if (i > 0)
					result += ".";
				result += (Integer.parseInt(strIP_ary[i]) & Integer.parseInt(mask_ary[i]));
			}
		}
		return result;
	}
}
