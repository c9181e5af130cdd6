package jalterix.message;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

/**
 * A thin pass-through to Device. Every call throws whatever AgentException or EIException the
 * device raises.
 */
public class SystemFunction
{
	Device device;

	public SystemFunction(Device device)
	{
		this.device = device;
	}
	
	public void MuteBeeper() 	throws AgentException,EIException
	{
		// The device is used as set in the constructor. If it is null, every method throws
		// NullPointerException.
		device.miscMuteBeeper();
	}
	
	//POST,POWER and AUTOSYNC values are mutually exclusive, unlike other parameters.
	//if two of them are simultaneously set, all other flags are ignored in addition to flushing all tables/lists.
	public void FlushCache(int flags)	throws AgentException,EIException
	{
		//CachePool flags
		//RT_CPOOL_DR_AUTOSYNC		= 0x1,	Primary Portal/LDs
		//RT_CPOOL_RECENT_FLUSH		= 0x2,	All Portals/LDs - SN_CPOOL_FLUSH_NORMAL
		//RT_CPOOL_RECENT_POST		= 0x4,	All Portals/LDs - SN_CPOOL_FLUSH_POST
		//RT_CPOOL_RECENT_POWER		= 0x8,	All Portals/LDs - SN_CPOOL_FLUSH_POWER
		//RT_CPOOL_FLUSH_ALL		= RT_CPOOL_RECENT_FLUSH, RT_CPOOL_RECENT_POST, RT_CPOOL_RECENT_POWER
		//RT_CPOOL_DR_AUTOSYNC_ALL	= ((ULONG) MAX_PPTL   + MAX_LDS)	All Portals/LDs

		device.miscFlushCache(flags);
	}
	
	/**
	 * The int returned by the device is passed back unchanged.
	 */
	public int ResetShutDownEngageController(int ctrlID)	throws AgentException,EIException
	{
		return device.miscResetShutdownController(ctrlID);
	}
	
	public void RestoreFactoryDefault(int flags)	throws AgentException,EIException
	{
		//reset flags
		//RT_CONFIG_DEBUG_LEVEL_RESET			= 0x0001,
		//RT_CONFIG_TIME_RESOLUTION_RESET		= 0x0002,
		//RT_CONFIG_LD_LISTPATH_RESET			= 0x0004,
		//RT_CONFIG_PORTAL_LISTPATH_RESET		= 0x0008,
		//RT_CONFIG_STAGING_DEVICE_RESET		= 0x0010,
		//RT_CONFIG_STAGING_SPACE_ARRAY_RESET	= 0x0020,
		//RT_CONFIG_VTOC_ARRAY_RESET			= 0x0040,
		//RT_CONFIG_EONCOM_RESET				= 0x0080,
		//RT_CONFIG_CACHEPOOL_RESET 			= 0x0100,
		//RT_CONFIG_NOTIFY_RESET				= 0x0200,
		//RT_CONFIG_TEMP_LOG_RESET				= 0x0400,
		//RT_CONFIG_WRIDX_VOL_RESET				= 0x0800,
		//RT_CONFIG_STATSDATA_RESET				= 0x1000,
		//RT_CONFIG_SMART_RESET					= 0x2000,
		//RT_CONFIG_ADMIN_RESET					= 0x4000

		device.miscRestoreFactoryDefault(flags);
	}
	
	public int GetControllerRawDataLength(int ctrlID)		throws AgentException,EIException
	{
		return device.miscGetControllerRawDataLength(ctrlID);
	}
	
	public byte[] GetControllerRawData(int ctrlID)	throws AgentException,EIException
	{
		return device.miscGetControllerRawData(ctrlID);
	}
	
	//NOTE: numSects seem to be '4' with onlyADD_LEN and ADD_NUM fields set for bootcode,
	//and '8' with only ADD_LEN and DATA0_NUM set for region code.
	public int[] DownloadFirmwareBootRecordFirstRecord(int addr, int len, int numSects)			 throws AgentException,EIException
	{
		return device.miscDownloadFirmwareFirstRecord(addr,len,numSects);
	}
	
	public int[] DownloadFirmwareBootRecordSubsequentRecord(byte[] data, int seqNum, int numSects)  throws AgentException,EIException
	{
		// Status 0x163 means the record should be sent again, so the same data and seqNum are
		// resent until another status or a result comes back. There is no retry limit or delay, so
		// a device that keeps answering 0x163 keeps this loop spinning. Any other AgentException
		// and every EIException propagate on the first failure.
		while (true)
			try
			{
				return device.miscDownloadFirmwareSubsequentRecord(data,seqNum,numSects);
			}
			catch (AgentException e)
			{
				if (e.status == 0x163)		//retry...  EONCOM_RBR_RETRY
					continue;
				throw e;
			}
	}
	
	public void InitDownloadCfgData(int sectionLength)	throws AgentException,EIException
	{
		// This runs before DownloadCfgDataRecord calls. sectionLength is forwarded unchanged.
		device.miscInitDownloadCfgData(sectionLength);
	}
	
	public int[] DownloadCfgDataRecord(byte[] data, int seqNum, int numSects) throws AgentException,EIException
	{
		return device.miscDownloadCfgDataRecord(data,seqNum,numSects);
	}
	
	public int InitUploadCfgData()	throws AgentException,EIException
	{
		// The int returned by the device is passed through. It feeds later GetUploadCfgDataRecord
		// calls.
		return device.miscInitUploadCfgData();
	}
	
	public byte[] GetUploadCfgDataRecord(int recNum, int sectIndex) 	throws AgentException,EIException
	{
		byte[] data = null;
		// The device's array is returned directly.
		return device.miscGetUploadCfgDataRecord(recNum, sectIndex);
	}
	
	public int[] SaveRestoreCfgData(int totalSectLen, boolean isRestore, int numSects) throws AgentException,EIException
	{
		int[] data = null;
		// isRestore picks between restore and save on the device side. The totals are forwarded as
		// given.
		return device.miscSaveRestoreCfgData(totalSectLen,isRestore,numSects);
	}
}
