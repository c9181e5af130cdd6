/*
 * Wraps one channel record from a controller's binary data, read by field name through getIntValue
 * and related getters, and answers questions about the channel's type, mode, SCSI IDs, transfer
 * settings, network addresses and redundancy partners. The constructor first asks the device agent
 * whether the channel mode can change, falling back to a board and model rule if that fails. It
 * then loads chip attributes when the device supports them, and finally fills the primary and
 * secondary SCSI ID maps. Type and mode are tested by masking: the low six bits of the type, bit
 * 0x40 marking an active channel-mode scheme, and mode bits 0x201 selecting drive, host or RCC.
 * Several methods scan the device data manager's channel list to find related channels, and
 * network address blobs are walked as descriptors of a 4-byte header followed by address data.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import tool.Tool;

public class Channel extends EIObject {
	/**
	 * Channel type codes compared with getChannelType(), in most methods after masking with 0x3f
	 * so that bit 0x40 is ignored.
	 */
	public static int SCSI = 0x0000;
	public static int PCI  = 0x0001;
	public static int FIBER = 0x0002;
	public static int PATA = 0x0003;
	public static int SATA = 0x0004;
	public static int SAS  = 0x0005;
	public static int Network = 0x11;
	public static int iSCSI = 0x20;
	public static int PCIE = 0x12;
	
	/**
	 * Mode values compared with the mode flags masked by 0x201: bit 0x1 separates host from drive
	 * and bit 0x200 adds RCC, so 0x201 is RCC and 0x200 is drive plus RCC.
	 */
	public static int DRIVE = 0x0000;
	public static int HOST = 0x0001;
	public static int RCC  = 0x0201;
	public static int DrvRCC = 0x0200;

	/**
	 * Bit of the channel mode flags tested by supportDataServiceConnection.
	 */
	public static int SupportDataService = 0x0400;	
	public static int EnableDataService = 0x0000;
	
	public final static int MAX = 0;
	public final static int MIN = 1;
	public final static int DEFAULT = 2;
	public final static int CURRENT = 3;
	
	public static final boolean CHANGE_CHANNEL_MODE = true;
	
	/**
	 * Match the type argument of toIPFormatArray and getIPAddressByte, where type times the
	 * address length picks the IP, netmask or gateway slot inside a descriptor.
	 */
	public static final int TYPE_IP = 0;
	public static final int TYPE_NET_MASK = 1;
	public static final int TYPE_GATEWAY = 2;
	
	/**
	 * Rows from device.getHostIdentifier for sides 0 and 1; column 2 is read as a WWPN and column
	 * 3 is compared with "A" for the slot. Both stay null until initChannelIdentifier runs, and
	 * the getters then fall back to 0, "" or true.
	 */
	private String[][] hostIdentifier;
	private String[][] ctlrIdentifier;
	
	/**
	 * canChangeChlMode holds the agent's answer or the board and model fallback;
	 * queryChangeModeSuccess records whether the agent query worked, and canChangeMode uses it to
	 * choose which rule applies.
	 */
	public boolean canChangeChlMode=false;
	public boolean queryChangeModeSuccess=true;

	/**
	 * Partner channel, set and read only through setGeminiChannel and getGeminiChannel.
	 */
	private Channel gemini = null;
	/**
	 * Bit of the alternate channel information tested by getAltChannelActive.
	 */
	public static int activeAlternative = 0x40;
	private channelInterfaceChipAttributeList attributeList;

	/**
	 * Both maps are keyed by the Integer ID with a SCSIID value built from the logical channel
	 * number; setPID and setSID keep them in step with a given list, and isAID and isBID search
	 * them.
	 */
	public HashMap pscsiid = new HashMap();	//primary scsi id
	public HashMap sscsiid = new HashMap();	//secondary scsi id
	
	/**
	 * Each setup stage has its own guard, so a failure in one leaves the later ones running; with
	 * a null device only the SCSI ID maps are filled.
	 */
	public Channel(byte[] source, Device device) {
		super(source, 10, "channel.def", device);
		try {
			if (device!=null)
				initChannelModeChangable();
		}
		catch(Exception e) {
			// Marking the query as failed makes canChangeMode apply its own type and model checks
			// instead of the agent's answer.
			queryChangeModeSuccess = false;
			Tool.printDebugMsg("initChannelModeChangable exception ", e);
			try {
				if (device!=null)
					canChangeChlMode = initChangeChlModeFunc();
			} catch(Exception ex) {
				Tool.printDebugMsg("constructor exception ", ex);
			}
		}
		try {
			// Chip attributes are parsed only for devices flagged support348FW; otherwise
			// attributeList stays null and getChipInformation returns null.
			if (device!=null && device.support348FW)
				attributeList = new channelInterfaceChipAttributeList(getChipAttribute(), device);
		} catch(Exception e) {
			Tool.printDebugMsg("channelInterfaceChipAttributeList exception ", e);
		}
		// Host channels take every ID set in the bitmap, while drive-side channels have exactly
		// one primary and one secondary ID read from dedicated fields.
		if (isHost()) {
			setPID(getHostIdList(true));
			setSID(getHostIdList(false));
		}
		else {
			int[] drvPrimaryId = new int[1];
			drvPrimaryId[0] = getDriveId(true);
			int[] drvSecondaryId = new int[1];
			drvSecondaryId[0] = getDriveId(false);
			
			setPID(drvPrimaryId);
			setSID(drvSecondaryId);
		}
	}
	
	/**
	 * Must run before the WWPN count and slot getters return data. The host-side table is fetched
	 * only when the device has a port name list, and errors from the device or agent are
	 * swallowed, leaving any table not yet assigned as null.
	 */
	public void initChannelIdentifier() {
		try {
			if (device.hasPortNameList())
				hostIdentifier = device.getHostIdentifier(getLogicalChannelNumber(), 0);
			ctlrIdentifier = device.getHostIdentifier(getLogicalChannelNumber(), 1);
		}
		catch(EIException e) {
		}
		catch(AgentException e) {
		}		
	}
	
	/**
	 * Synchronises pscsiid with externalIds. Entries whose ID is absent from the array are
	 * removed, then IDs missing from the map get a new SCSIID, so surviving entries keep their
	 * object. Values are copied from a clone first, so removing entries does not disturb the loop.
	 * For example, a map of {0,1} with input {1,2} ends as {1,2}, with the entry for 1 unchanged.
	 * Duplicate input IDs produce one entry, and the result is always true.
	 */
	public boolean setPID(int[] externalIds) {
		boolean success = true;
		HashMap buf = (HashMap) pscsiid.clone();
		ArrayList original = new ArrayList(buf.values());

		//check original id
		for (int i=0;i<original.size();i++) {
			SCSIID id = (SCSIID) original.get(i);
			int scsiid = id.scsiid;
			int j=0;
			for (j=0;j<externalIds.length;j++) {
				if (externalIds[j] == scsiid)
					break;
			}

			// The inner loop reached the end without a match, so this ID is no longer wanted.
			if (j==externalIds.length) {
				//remove it if scsi not in the external id
				pscsiid.remove(new Integer(id.scsiid));
			}
		}
			
		for (int i=0;i<externalIds.length;i++) {
			Integer tmp = new Integer(externalIds[i]);
			if (!pscsiid.containsKey(tmp)) {
				SCSIID id = new SCSIID(getLogicalChannelNumber(), externalIds[i]);
				pscsiid.put(tmp, id);
			}
		}
		
		return success;
	}

	/**
	 * Same synchronisation as setPID, applied to sscsiid.
	 */
	public boolean setSID(int[] externalIds) {
		boolean success = true;
		HashMap buf = (HashMap) sscsiid.clone();
		ArrayList original = new ArrayList(buf.values());

		//check original id
		for (int i=0;i<original.size();i++) {
			SCSIID id = (SCSIID) original.get(i);
			int scsiid = id.scsiid;
			int z=0;
			for (z=0;z<externalIds.length;z++) {
				if (externalIds[z] == scsiid)
					break;
			}

			if (z==externalIds.length) {
				//remove it if scsi not in the external id
				sscsiid.remove(new Integer(id.scsiid));
			}
		}
			
		for (int i=0;i<externalIds.length;i++) {
			Integer tmp = new Integer(externalIds[i]);
			if (!sscsiid.containsKey(tmp)) {
				SCSIID id = new SCSIID(getLogicalChannelNumber(), externalIds[i]);
				sscsiid.put(tmp, id);
			}
		}

		return success;
	}
	
	public int getHostWwpnCount() {
		if (hostIdentifier!=null)
			return hostIdentifier.length;
		else
			return 0;
	}
	
	/**
	 * count is a row index and should stay below getHostWwpnCount().
	 */
	public String getHostWwpn(int count) {
		if (hostIdentifier!=null)
			return hostIdentifier[count][2];
		else
			return "";
	}
	
	/**
	 * With no table loaded, every position is treated as slot A.
	 */
	public boolean isHostIdentifierSlotA(int posIndex) {
		if (hostIdentifier!=null)
			return (hostIdentifier[posIndex][3].equals("A"));
		else
			return true;		
	}

	/**
	 * Fallback rule for mode changes: on the first board ID or model group, physical channels 0 to
	 * 5 may change mode; on the second group, only channels 4 and 5 may. The second block can only
	 * set enable, never clear it.
	 */
	public boolean initChangeChlModeFunc() {
		boolean enable = false;
		if (device.getBoardID().equals("0x73") ||
			device.getModelName().indexOf("FF-R4030-6")>=0 ||
			device.getModelName().indexOf("FF-S4030-6")>=0 ||
			device.getModelName().indexOf("FF-R4031-6")>=0 ||
			device.getModelName().indexOf("FF-S4031-6")>=0) {
			if (getPhysicalChannelNumber()==0 ||
				getPhysicalChannelNumber()==1 ||
				getPhysicalChannelNumber()==2 ||
				getPhysicalChannelNumber()==3 ||
				getPhysicalChannelNumber()==4 ||
				getPhysicalChannelNumber()==5)
			enable = true;
		}

		if (device.getBoardID().equals("0x74") ||
			device.getModelName().indexOf("F16F-R4031-6")>=0 ||
			device.getModelName().indexOf("F16F-S4031-6")>=0) {
			if (getPhysicalChannelNumber()==4 ||
				getPhysicalChannelNumber()==5)
			enable = true;
		}

		return enable;
	}

	private void initChannelModeChangable() throws AgentException {
		// An agent answer of 1 enables mode changes and 0 disables them; any other value leaves
		// canChangeChlMode at false, its initial value.
		switch (device.getAgent().misInfor(0, getPhysicalChannelNumber(), device.deviceID)) {
			case 0: //invalid
				canChangeChlMode = false;
				break;
			case 1: //valid
				canChangeChlMode = true;
				break;
		}
	}
	
	public int getLogicalChannelNumber() {
		return getIntValue("logicalchannelnumber");
	}

	public int getPhysicalChannelNumber() {
		return getIntValue("physicalchannelnumber");
	}

	public int getChannelType() {
		return getIntValue("channeltype");
	}

	public int getChipAttributeStringsListOffset() {
		return getIntValue("ChannelInterfaceChipAttributeStringsListOffset");
	}
	
	/**
	 * The offset field counts 4-byte words, so it is scaled to bytes. The two bytes at offset+2
	 * give the body length, and the block returned spans a 4-byte header plus that length; for
	 * example, an offset field of 5 with a length of 20 returns 24 bytes starting at byte 20.
	 */
	public byte[] getChipAttribute() {
		int offset = getChipAttributeStringsListOffset()*4;

		byte[] count = Tool.getByte(source, offset+2, 2);
		int length = Tool.getInt(count, 0, 2);
		byte[] chipAttribute = Tool.getByte(source, offset, length+4);
		return chipAttribute;
	}

	/**
	 * Flattens column type of each attribute row: every entry is split on commas and the pieces
	 * are concatenated in row order. For rows "a,b" and "c" the result is {"a","b","c"}. The first
	 * pass only sizes the array, and null is returned without support348FW or without a built
	 * list.
	 */
	public String[] getChipInformation(int type) {
		if (!device.support348FW || attributeList == null)
			return null;

		String[] attrArray = null;
		int size = 0;
		ArrayList al = attributeList.getStringArrayList();
		for (int i=0;i<al.size();i++) {
			String rel[] = ((String[]) al.get(i))[type].split(",");
			size += rel.length;
		}


		attrArray = new String[size];
		int index = 0;
		for (int i=0;i<al.size();i++) {
			
			String rel[] = ((String[]) al.get(i))[type].split(",");
			for (int j=0;j<rel.length;j++) {
				attrArray[index++] = rel[j];
			}
		}
		
		return attrArray;
	}
	
	public int getChannelMode() {
		return getIntValue("channelmodeflags");
	}

	/**
	 * Keeps bits 0x1 and 0x200, giving one of DRIVE, HOST, DrvRCC or RCC.
	 */
	public int getDriveHostMode() {
		return (getIntValue("channelmodeflags")&0x201);
	}

	/**
	 * Bit 0x02 of the mode flags.
	 */
	public boolean getTerminatorEnable() {
		int mode = getIntValue("ChannelModeFlags");
		return ((mode&0x02)>0);
	}

	public String getChannelModeString() {
		String modeString = "";
		// The four cases cover every value the two masked bits can form, so the default label is
		// not reached.
		switch (getChannelMode()&0x201) {
			case 0:
				modeString = "Drive";
				break;
			case 1:
				modeString = "Host";
				break;
			case 0x200:
				modeString = "Drive+RCC";
				break;
			case 0x201:
				modeString = "RCC";
				break;
			default:
				modeString = "Unknow";
				break;
		}

		return modeString;
	}
	
	public int getMaxSupportSCSIID() {
		return getIntValue("MaxSupportedSCSIID");
	}

	/**
	 * The firmware field, with 0 read as 256, is used only when there is no device or the
	 * controller pages fail to load. Otherwise the LUN count comes from the device's page 61,
	 * which is loaded on demand when absent.
	 */
	public int getMaxSupportLun() {
		int fwVal = getIntValue("MaxSupportedSCSILUNperID");
		if (device == null)
			return ((fwVal == 0) ? 256 : fwVal);
		if (device.getPage61() == null) {
			int pages[][]={{6, 1, 0x18}};
			try {
				device.initControllerPagesData(pages);
			} catch(Exception e) {
				return ((fwVal == 0) ? 256 : fwVal);
			}
		}
		return device.getPage61().getCurrentLuns();
	}

	/**
	 * Clock, offset and width each come as maximum, minimum, default and current fields, read
	 * straight from the record.
	 */
	public int getMaxXferClock() {
		return getIntValue("MaximumSync.TransferPeriod");
	}
	
	public int getMinXferClock() {
		return getIntValue("MininumSync.TransferPeriod");
	}
	
	public int getDefaultXferClock() {
		return getIntValue("DefaultSync.TransferPeriod");
	}
	
	public int getCurrentXferClock() {
		return getIntValue("CurrentSync.TransferPeriod");
	}

	public int getMaxXferOffset() {
		return getIntValue("MaximumSync.TransferOffset");
	}

	public int getMinXferOffset() {
		return getIntValue("MininumSync.TransferOffset");
	}
	
	public int getDefaultXferOffset() {
		return getIntValue("DefaultSync.TransferOffset");
	}
	
	public int getCurrentXferOffset() {
		return getIntValue("CurrentSync.TransferOffset");
	}	
	
	public int getMaxXferWidth() {
		return getIntValue("MaximumDataTransferWidthIndex");
	}
	
	public int getMinXferWidth() {
		return getIntValue("MinimumDataTransferWidthIndex");
	}
	
	public int getDefaultXferWidth() {
		return getIntValue("DefaultDataTransferWidthIndex");
	}
	
	public int getCurrentXferWidth() {
		return getIntValue("CurrentDataTransferWidthIndex");
	}
	
	public int getMaxTagCount() {
		return getIntValue("MaximumTagCount");
	}

	public int getDefaultTagCount() {
		return getIntValue("DefaultTagCount");
	}

	/**
	 * Same bitmap field that getHostIdList walks, returned here as a long or as raw bytes.
	 */
	public long getIDBitmap() {
		return getLongValue("ChannelSCSIIDBitmap");
	}
	
	public byte[] getIDBitmapInBytes() {
		return getByteValue("ChannelSCSIIDBitmap");
	}

	public long getIDBitmapScan() {
		return getLongValue("BitmapofSCSIIDswhicharenottobescannedbyFW");
	}

	/**
	 * Bits above the low five of the base field are scaled by 16; for example, a field of 0x40
	 * gives (0x40>>5)*16 = 32. The type is compared unmasked, so a Fibre type with bit 0x40 set
	 * returns 0.
	 */
	public int getFiberHostIDBase() {
		if (getChannelType()==FIBER)
			return (getIntValue("FibreHostChannelIDBase")>>5)*16;
		return 0;
	}

	/**
	 * Logical channel number 255 identifies the management port.
	 */
	public boolean isManagementPort() {
		return (getLogicalChannelNumber()==255);
	}
	
	/**
	 * Bit 0x40 is masked off before the type is compared with Network.
	 */
	public boolean isNetHost() {
		boolean success = false;
		int type = getChannelType()&0x3f;
		if (isHost() && type == Network)
			success = true;
		return success;
	}
	
	public boolean isHost() {
		boolean success = false;
		if ((getChannelMode()&0x201)==HOST)
			success = true;
		return success;
	}

	public boolean isDrive() {
		boolean success = false;
		if (((getChannelMode()&0x201)==DRIVE) && getChannelType()!=Network)
			success = true;
		return success;
	}

	/**
	 * Two schemes decide RCC. With type bit 0x40 set, only the mode's low bit counts, and a set
	 * bit means active RCC. Without it, the mode masked by 0x201 must equal RCC and the full type
	 * must not be Network.
	 */
	public boolean isRCC() {
		boolean success = false;
		boolean channelModeActive = ((getChannelType() & 0x40) > 0) ? true : false;
		int type = getChannelMode()&0x201;
		if (channelModeActive) {
			if ((getChannelMode() & 0x1) == 0)
				success = false;	// passive RCC
			else {						// active RCC
				success = true;
				// Compares the type without the 0x40 bit, so a Network channel with bit 0x40 set
				// matches here.
				if ((getChannelType() & 0x3f) == Network)
					success = false;
			}
		} else {
			if (type == RCC) {
				success = true;
				if (getChannelType() == Network)		//	Network don't support RCC
					success = false;
			}
		}	
		return success;
	}
	
	/**
	 * Mirror of isRCC: with type bit 0x40 set, a clear low mode bit means drive RCC; otherwise the
	 * masked mode must equal DrvRCC. Both Network checks compare the full type value.
	 */
	public boolean isDriveRCC() {
		boolean success = false;
		boolean channelModeActive = ((getChannelType() & 0x40) > 0) ? true : false;
		int type = getChannelMode()&0x201;
		if (channelModeActive) {
			if ((getChannelMode() & 0x1) == 0) {
				success = true;		// passive Drive RCC
				if (getChannelType() == Network)		//	Network don't support RCC
					success = false;			
			}
			else
				success = false;					// active Drive RCC
		} else {
			if (type == DrvRCC) {
				success = true;
				if (getChannelType() == Network)		//	Network don't support RCC
					success = false;
			}
		}	
		return success;
	}	

	/**
	 * These three host checks compare the unmasked type, so a type with bit 0x40 set does not
	 * match.
	 */
	public boolean isSASHost() {
		boolean success = false;
		if (getDriveHostMode() == HOST && getChannelType() == SAS)
			success = true;
		return success;
	}

	public boolean isFibreHost() {
		boolean success = false;
		if (getDriveHostMode() == HOST && getChannelType() == FIBER)
			success = true;
		return success;
	}

	public boolean isSCSIHost() {
		boolean success = false;
		if (getDriveHostMode() == HOST && getChannelType() == SCSI)
			success = true;
		return success;
	}
	
	/**
	 * Both data-service checks return false when the device lacks support371DataService.
	 */
	public boolean supportDataServiceConnection() {
		if (!device.support371DataService())
			return false;
		return ((getChannelMode()&SupportDataService)==SupportDataService);
	}

	public boolean enableDataServiceConnection() {
		if (!device.support371DataService())
			return false;
		return ((getChannelMode()&EnableDataService)==EnableDataService);
	}

	public int getAltChlStatus() {
		return getIntValue("AlternateChannelInformation");
	}

	/**
	 * Bit 0x40 of the alternate channel information means the alternate is active;
	 * getAltChannelInactive tests bit 0x80 separately.
	 */
	public boolean getAltChannelActive() {
		if ((getAltChlStatus()&activeAlternative)>0)
			return true;
			
		return false;
	}

	public boolean getAltChannelInactive() {
		if ((getAltChlStatus()&0x80)>0)
			return true;

		return false;				
	}

	/**
	 * The low five bits give the partner's logical channel number; for example, 0x45 yields 5.
	 */
	public int getAltLogicalChannelNumber() {
		return getIntValue("AlternateChannelInformation")&0x1f;
	}
	
	/**
	 * Returns 1 when mode bit 0x2000 is set, else 0.
	 */
	public int getFibreConnectionMode() {
		return ((getIntValue("channelmodeflags")&0x2000)==0x2000)?1:0;
	}	

	/**
	 * Reads two bitmap bytes, bytes 0 and 1 for primary or 2 and 3 for secondary, and lists each
	 * set bit as an ID, least significant bit first, plus the Fibre ID base. For example, primary
	 * bytes 0x05 and 0x01 with base 0 give IDs 0, 2 and 8.
	 */
	public int[] getHostIdList(boolean primary) {
		ArrayList mArrayList = new ArrayList();
		int BASE = 0;
		if ((getChannelType()&0x3f) == FIBER)
			BASE = getFiberHostIDBase();
			
		byte[] bitMap = getByteValue("ChannelSCSIIDBitmap");
		int b = 0;
		if (!primary)
		  b = +2;
		for (byte i = 0; i < 2; i++) {
			// The byte is sign-extended, but the inner loop stops after 8 shifts, so only its own
			// bits are examined.
			int temp = bitMap[b++];
			for (byte j = 0; j < 8; j++) {
				if ((byte)(temp & 1) == 1)
					mArrayList.add(new Integer(j+i*8+BASE));
				temp >>= 1;
			}
		}
		int[] hostList = new int[mArrayList.size()];
		for ( int i = 0; i < mArrayList.size(); i++)
			hostList[i]  = ((Integer)mArrayList.get(i)).intValue();
		return hostList;
	}

	public int getDriveId(boolean primary) {
		if (primary)
			return getIntValue("PrimaryControllerDrive-sideChannelSCSIID");
		else
			return getIntValue("SecondaryControllerDrive-sideSCSIID");		
	}

	/**
	 * Low bit of the network channel mode flags.
	 */
	public int getNetChannelMode() {
		return ((getIntValue("netchannelmodeflags")) & 0x1);
	}
	
	/**
	 * Codes not listed give an empty string.
	 */
	public String getCurrentTransferSpeed() {
		String speed = "";
		switch(getIntValue("CurrentNegotiatedTransferSpeed")) {
			case 0:
				speed = "Link not detected";
				break;
			case 1:
				speed = "Link detected - currently negotiating";
				break;
			case 0x2:
				speed = "10Mb, half-duplex";
				break;
			case 0x3:
				speed = "100Mb, half-duplex";
				break;	
			case 0x4:
				speed = "1Gb, half-duplex";
				break;
			case 0x8:
				speed = "10Mb, full-duplex";
				break;
			case 0x9:
				speed = "100Mb, full-duplex";
				break;	
			case 0xa:
				speed = "1Gb, full-duplex";
				break;
			case 0xff:
				speed = "Link detected but negotiation failed";
				break;
		}

		return speed;
	}
	
	/**
	 * Formats the first six bytes as twelve upper-case hex digits with no separators, writing each
	 * byte as two nibbles so leading zeros are kept; for example, bytes 0x0A 0x1B start the text
	 * with "0A1B".
	 */
	public String getMacHexString() {
			StringBuffer buf = new StringBuffer();
			byte[] b = getByteValue("chipmacaddress");

			for (int i=0;i<6;i++) {
				buf.append(Integer.toHexString((b[i]&0xf0)>>4));
				buf.append(Integer.toHexString(b[i]&0xf));
			}

			return buf.toString().toUpperCase();
	}	
	
	public int getAL() {
		return getIntValue("Dynamically-assignedIPAddressListLength");
	}	
	
	public int getAO() {
		return getIntValue("Dynamically-assignedIPAddressListOffset");
	}
	
	/**
	 * Returns -1 for non-Network channels (type compared unmasked), and 0 when there is no
	 * mechanism entry or more than one. With a single entry it returns that entry when it is 1, 2
	 * or 3, else 0. The address bytes from getIPEntry are ignored; only the mechanism IDs
	 * collected into entryList matter.
	 */
	public int getLANType( ) {
		int type = -1;
		if (getChannelType() != Network)
			return type;
					
		ArrayList entryList = new  ArrayList();
		getIPEntry(entryList);
		type = 0;

		if (entryList.size() > 1) 			// combine mode
			type = 0;
		else if (entryList.size() == 1) {
			int id = ((Integer)entryList.get(0)).intValue();

			if (id == 1)
				type = 1;
			else if (id == 2)
				type = 2;
			else if (id == 3)
				type = 3;
			else
				type = 0;
		}
		return type;
	}	

	/**
	 * Index 0 takes the last of entries 1 to 3 seen, and index 1 becomes 1 if entry 4 appears; for
	 * example, entries {2,4} give {2,1}.
	 */
	public int[] getV6ChannelType() {
		int[] iPv6Type = new int[2];
		ArrayList entryList = new  ArrayList();
		int ipv4 = 0;
		int ipv6 = 0;
		getV6IPEntry(entryList);
		
		for (Object entry : entryList) {
			int id = ((Integer) entry).intValue();
			if (id == 1)
				ipv4 = 1;
			else if (id == 2)
				ipv4 = 2;
			else if (id == 3)
				ipv4 = 3;
			else if (id == 4)
				ipv6 = 1;
		}
		
		iPv6Type[0] = ipv4;
		iPv6Type[1] = ipv6;
		return iPv6Type;
	}

	/**
	 * Fills eid with one byte per dynamic mechanism and returns two arrays. Slot 0 is the
	 * dynamically assigned address list, null when there are no mechanisms, and slot 1 is the
	 * static entry list, null when its length is zero. Unlike getIPEntry, both lists are read
	 * independently.
	 */
	public byte[][] getV6IPEntry(ArrayList eid) {
		int length = 0;
		int offset = 0;
		byte[] ipv4Byte=null;
		byte[] ipv6Byte=null;
		byte[][] ipByte = new byte[2][];

		if ((length = getIntValue("DynamicIPAssignmentMechanismListLength")) > 0) {
			offset = getIntValue("DynamicIPAssignmentMechanismListOffset");	
				
			for (int i = 0; i < length; i++) {
				// Each mechanism entry is read as 1 byte at consecutive offsets offset+i,
				// as in getIPEntry.
				int val = Tool.getInt(source, offset + i, 1);
				eid.add(new Integer(val));
			}
			length = getIntValue("Dynamically-assignedIPAddressListLength");
			offset = getIntValue("Dynamically-assignedIPAddressListOffset");
			ipv4Byte = Tool.getByte(source, offset, length);
		}
		ipByte[0] = ipv4Byte;
		if ((length = getIntValue("StaticIPAddressEntryListLength")) > 0) {
			offset = getIntValue("StaticIPAddressEntryListOffset");
			length = getIntValue("StaticIPAddressEntryListLength");
			ipv6Byte = Tool.getByte(source, offset, length);
		}
		ipByte[1] = ipv6Byte;
		return ipByte;
	}
	
	/**
	 * Returns the dynamically assigned address list when any mechanism exists, else the static
	 * entry list, else 12 zero bytes. Mechanism IDs are appended to eid only in the first case,
	 * and the offsets are used directly as byte positions in source.
	 */
	public byte[] getIPEntry(ArrayList eid) {
		byte[] ipAddress = null;
		int length = 0;
		int offset = 0;

		if ((length = getIntValue("DynamicIPAssignmentMechanismListLength")) > 0) {
			offset = getIntValue("DynamicIPAssignmentMechanismListOffset");			
			for (int i = 0; i < length; i++) {
				int val = Tool.getInt(source, offset + i, 1);
				eid.add(new Integer(val));
			}
			length = getIntValue("Dynamically-assignedIPAddressListLength");
			offset = getIntValue("Dynamically-assignedIPAddressListOffset");
			ipAddress = Tool.getByte(source, offset, length);
		}
		else if ((length = getIntValue("StaticIPAddressEntryListLength")) > 0) {
			offset = getIntValue("StaticIPAddressEntryListOffset");
			length = getIntValue("StaticIPAddressEntryListLength");
			ipAddress = Tool.getByte(source, offset, length);
		}
		else
			ipAddress = new byte[12];
		return ipAddress;
	}

	/**
	 * Sorts descriptor rows into fixed slots by priority flag and by whether the text contains a
	 * dot. Primary dotted text goes to slot 0 and other primary text to slot 1, so a primary
	 * prefix length "64" lands in slot 1. With more than two rows, secondary values go to slots 2
	 * and 3. A later row overwrites an earlier one in the same slot, and null input returns 2 or 4
	 * empty strings depending on supportRedundantIP.
	 */
	private String[] parseIP(String[][] ipArray) {
		String ipAry[];
		if (ipArray == null) {
			if (device.supportRedundantIP())
				ipAry = new String[4];
			else
				ipAry = new String[2];
		} else
			ipAry = new String[ipArray.length];
		for (int c = 0; c < ipAry.length; c++)
			ipAry[c] = "";
	
		if (ipArray == null)
			return ipAry;
			
		for (int e = 0; e < ipArray.length; ++e) {
		
			if (ipArray[e][1].equalsIgnoreCase("P") && ipArray[e][0].indexOf(".") != -1)
				ipAry[0] = ipArray[e][0];
			if (ipArray[e][1].equalsIgnoreCase("P") && ipArray[e][0].indexOf(".") == -1)
				ipAry[1] = ipArray[e][0];
				
			if (ipArray.length > 2) {
				if (ipArray[e][1].equalsIgnoreCase("S") && ipArray[e][0].indexOf(".") != -1)
					ipAry[2] = ipArray[e][0];
				if (ipArray[e][1].equalsIgnoreCase("S") && ipArray[e][0].indexOf(".") == -1)
					ipAry[3] = ipArray[e][0];
			}
		}
		return ipAry;
	}

	/**
	 * These three run the descriptor parser for slot 0, 1 or 2 and then arrange the rows with
	 * parseIP.
	 */
	public String[] getIPStringArray(byte[] b) throws EIException {					
		return parseIP(toIPFormatArray(b, 0));
	}
	
	public String[] getIPMaskStringArray(byte[] b) throws EIException {		
		return parseIP(toIPFormatArray(b, 1));
	}
	
	public String[] getIPGateStringArray(byte[] b) throws EIException {
		return parseIP(toIPFormatArray(b, 2));
	}
	
	/**
	 * These read a flat dotted quad at byte offset 0, 4 or 8 of b, a layout with IP, netmask and
	 * gateway stored back to back.
	 */
	public String getIPString(byte[] b) throws EIException, UnknownHostException {		
		return toIPFormat(b, 0);
	}
	
	public String getIPMaskString(byte[] b) throws EIException, UnknownHostException {
		return toIPFormat(b, 4);
	}
	
	public String getIPGateString(byte[] b) throws EIException, UnknownHostException {
		return toIPFormat(b, 8);
	}
	
	public int getSupportTransferSpeed() {
		return getIntValue("SupportedTransferSpeed");
	}
	
	public int getIPAssignMechs() {
		return getIntValue("SupportedDynamicIPAssignmentMechanisms");
	}

	/**
	 * Reads row 0 of the controller-side table from the device on each call instead of using
	 * ctlrIdentifier; any failure yields an empty string.
	 */
	public String getWwnn() {
		String wwnn = "";
		try {
			String wwn[][] = device.getHostIdentifier(getLogicalChannelNumber(), 1);
			if (wwn!=null)
				wwnn = wwn[0][1];
		} catch(Exception e) {}

		return wwnn;
	}

	public String getWwpn() {
		String wwpn = "";
		try {
			String wwn[][] = device.getHostIdentifier(getLogicalChannelNumber(), 1);
			if (wwn!=null)
				wwpn = wwn[0][2];
		} catch(Exception e) {}

		return wwpn;
	}

	public int getWwpnCount() {
		if (ctlrIdentifier!=null)
			return ctlrIdentifier.length;
		else
			return 0;
	}

	public String getWwpn(int count) {
		if (ctlrIdentifier!=null)
			return ctlrIdentifier[count][2];
		else
			return "";
	}

	public boolean isWwpnSlotA(int posIndex) {
		if (ctlrIdentifier!=null)
			return (ctlrIdentifier[posIndex][3].equals("A"));
		else
			return true;
	}

	/**
	 * For Network host channels the group index is the base field shifted right by 5, so 0x60
	 * gives 3; all other channels get -1.
	 */
	public int getIscsiGroupIdx() {
		int idx = -1;
		int type = (getChannelType()&0x3f);
		if (type == Network && isHost())
			idx = getIntValue("FibreHostChannelIDBase")>>5;
		return idx;
	}
	
	public void setChannelIscsiGroup(int authType, int newIdx, int oldIdx) throws AgentException, EIException {
		device.setChannelIscsiGroup(this, authType, newIdx, oldIdx);
	}	

	/**
	 * Delegates to the device, then repeats the call for each channel of this channel's iSCSI
	 * group when both change checks pass.
	 */
	public void setScsiId(int[] pids, int[] sids) throws AgentException, EIException {
		device.setChannelScsiIds(this, pids, sids);
		if (canChangeIscsiId() && canChangeId()) {
			ArrayList al = device.getChsByGroupId(getIscsiGroupIdx());
			for (int i=0;i<al.size();i++) {
				Channel ch = (Channel) al.get(i);
				ch.setScsiId(pids, sids);
			}
		}
	}
	
	public void setScsiIdInMap(byte[] map) throws AgentException, EIException {
		device.setChannelScsiIdInMap(this, map);
	}
	/**
	 * Walks the descriptors in b and returns one {address, "P" or "S"} row per descriptor, up to 2
	 * or 4 rows depending on supportRedundantIP. Rows not reached stay as empty strings, and a
	 * null or empty b gives null. In the header, the low four bits of the qualifier are the extra
	 * length in 4-byte words, bit 0x100 selects 16-byte addresses and bit 0x8000 marks a secondary
	 * entry.
	 */
	private String[][] toIPFormatArray(byte[] b, int type) {
		String[][] returnIPArray = null;
		String[][] ipArray = (String[][]) null;
		if (device.supportRedundantIP())
			ipArray = new String[4][2];
		else
			ipArray = new String[2][2];
			
		for(int i=0;i<ipArray.length;i++)
			for(int j=0;j<ipArray[i].length;j++)
				ipArray[i][j] = "";

		int bLength = (b != null) ? (b.length) : 0;
		if (bLength == 0)
			return  (String[][]) null;
		int pos = 0;
		int ipAryCounter = 0;
		int desc_len = 0;
		int advSpaceLen = 0;
		// each descriptor has its qualifier at pos+2 and its address data from pos+4
		while (ipAryCounter < ipArray.length && pos + 2 <= bLength) {
			int qualifierPos = pos + 2;
			// For example, a qualifier of 0x0103 gives desc_len 12 and 16-byte addresses, so the
			// next descriptor starts 16 bytes later.
			desc_len = 4 * (Tool.getInt(b, qualifierPos, 2) & 0xF);
			int ipLen = 4;
			if ((Tool.getInt(b, qualifierPos, 2) & 0x100) == 256)
				ipLen = 16;
			else
				ipLen = 4;
			advSpaceLen = 0;
			if ((Tool.getInt(b, qualifierPos, 2) & 0x200) == 512)
				advSpaceLen = 16;
			else
				advSpaceLen = 4;
			if ((Tool.getInt(b, qualifierPos, 2) & 0x400) == 1024)
				advSpaceLen = 16;
			else
				advSpaceLen = 4;
			boolean priority = true;
			if ((Tool.getInt(b, qualifierPos, 2) & 0x8000) == 32768)
				priority = false;
			else
				priority = true;
			// type selects the slot inside the descriptor data; with 4-byte addresses, type 2
			// reads bytes pos+12 to pos+15.
			int ip = pos + 4 + type * ipLen;
			if (ipLen == 4) {
				try {
					InetAddress  ia = InetAddress.getByAddress(Tool.getByte(b, ip, 4));
					ipArray[ipAryCounter][0] = ia.getHostAddress().toString();
					ipArray[ipAryCounter][1] = (priority) ? "P" : "S";
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else if (type == 1) {
				int leadingOnes = 0;
				StringBuffer maskBinary = new StringBuffer();
				for (int i = 0; i < 16; i++) {
					if (i % 2 == 0)
						maskBinary.append(Integer.toBinaryString(Tool.getInt(b, i+ip, 2)));
				}
				for (int i = 0; i < maskBinary.toString().length(); i++)
					if (maskBinary.toString().charAt(i) == '1')
						leadingOnes++;
				ipArray[ipAryCounter][0] = Integer.toString(leadingOnes);
				ipArray[ipAryCounter][1] = (priority) ? "P" : "S";
			} else if (type == 0 || type == 2) {
				try {
					// Uses InetAddress's text form in upper case, and on failure records an empty
					// address while still keeping the priority.
					InetAddress  ia = InetAddress.getByAddress(Tool.getByte(b, ip, 16));
					ipArray[ipAryCounter][0] = ia.getHostAddress().toString().toUpperCase();
					ipArray[ipAryCounter][1] = (priority) ? "P" : "S";
				} catch(Exception e) {
					ipArray[ipAryCounter][0] = "";
					ipArray[ipAryCounter][1] = (priority) ? "P" : "S";
				}				
			}
			pos += desc_len + 4;
			++ipAryCounter;
		}
		returnIPArray = ipArray;
		return returnIPArray;
	}

	/**
	 * Same descriptor walk as toIPFormatArray, but returns the raw 4- or 16-byte address of each
	 * descriptor. Rows not reached keep their initial one-byte zero arrays, and a null or empty b
	 * gives null.
	 */
	public byte[][] getIPAddressByte(byte[] b, int type) {
		byte[][] returnIPArray = null;
		byte[][] ipArray = (byte[][]) null;
		if (device.supportRedundantIP())
			ipArray = new byte[4][1];
		else
			ipArray = new byte[2][1];
			
		int bLength = (b != null) ? (b.length) : 0;
		if (bLength == 0)
			return  (byte[][]) null;
		int pos = 0;
		int ipAryCounter = 0;
		int desc_len = 0;
		int advSpaceLen = 0;
		// each descriptor has its qualifier at pos+2 and its address data from pos+4
		while (ipAryCounter < ipArray.length && pos + 2 <= bLength) {
			int qualifierPos = pos + 2;
			desc_len = 4 * (Tool.getInt(b, qualifierPos, 2) & 0xF);
			int ipLen = 4;
			if ((Tool.getInt(b, qualifierPos, 2) & 0x100) == 256)
				ipLen = 16;
			else
				ipLen = 4;
			advSpaceLen = 0;
			if ((Tool.getInt(b, qualifierPos, 2) & 0x200) == 512)
				advSpaceLen = 16;
			else
				advSpaceLen = 4;
			if ((Tool.getInt(b, qualifierPos, 2) & 0x400) == 1024)
				advSpaceLen = 16;
			else
				advSpaceLen = 4;
			boolean priority = true;
			if ((Tool.getInt(b, qualifierPos, 2) & 0x8000) == 32768)
				priority = false;
			else
				priority = true;
			int ip = pos + 4 + type * ipLen;
			if (ipLen == 4) {
				try {
					ipArray[ipAryCounter] = Tool.getByte(b, ip, 4);
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					ipArray[ipAryCounter] = Tool.getByte(b, ip, 16);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			pos += desc_len + 4;
			++ipAryCounter;
		}
		returnIPArray = ipArray;
		return returnIPArray;
	}

	private String toIPFormat(byte[] b, int off) throws EIException {
		int bLength = (b != null) ? (b.length) : 0;
		if (bLength == 0) {
			return "";
		} else{
			StringBuffer ipString = new StringBuffer();
			int length = 4;
			for (int i = 0; i < length; i++) {
				ipString.append(Integer.toString(b[i + off] & 0xFF));
				if (i != length - 1)
					ipString.append(".");
			}
			return ipString.toString();
		}
	}

	/**
	 * Finds the non-host Network channel that shares this logical channel number and returns its
	 * raw negotiated speed code, the same code getCurrentTransferSpeed turns into text.
	 */
	public int getCurrentNetXferSpeed() {
		DataManager dataManager = device.dataManager;
		DataManager dmtmp = device.dataManager;
		ArrayList chlArray = dataManager.getEIObjects(DataManager.CHANNELS);
		Channel chl = null;
		for (int i=0;i<chlArray.size();i++) {
			Channel c = (Channel) chlArray.get(i);
			// Only a matching channel is kept, so with no match chl stays null and 0 is
			// returned.
			if (c.getLogicalChannelNumber() == getLogicalChannelNumber() && 
			   (c.getChannelMode()&0x201) != HOST && 
			   c.getChannelType() == Network) {
				chl = c;
				break;
			}
		}
		if (chl!=null)	
			return chl.getIntValue("CurrentNegotiatedTransferSpeed");
		else
			return 0;
	}
	
	@Override
	public String toString() {
		return "Channel(L:" + getLogicalChannelNumber() +
						 ",P:" + getPhysicalChannelNumber()  +
						 ",type:" + getChannelType() +
						 ",mode:" + getChannelMode() + ")";
	}
	
	/*****************************************************************/
	/*                      Set Parameters                           */
	/*****************************************************************/
	public void setChannelParameter(int whichQspType, int xferSpeed, int parameter) throws AgentException, EIException {
		device.setChannelParameter(this, whichQspType, xferSpeed, parameter);
	}

	/**
	 * IDs cannot change on drive-plus-RCC or RCC channels. Otherwise Fibre, SCSI and SAS host
	 * channels qualify, and so does a Network channel on an iSCSI-group device when it has the
	 * smallest physical number in its group.
	 */
	public boolean canChangeId() {
		int isChipModeActive = ((getChannelType() & 0x40) > 0) ? 1 : 0;
		int channelType = (getChannelType()&0x3f);
		int channelModeType = (getChannelMode()&0x201);
		if ((getChannelMode() & 0x200) == 0x200 || channelModeType == RCC)
		{
			return false;
		}
		else
		{
			if(channelType == FIBER || channelType == SCSI 
				|| (device.supportIscsiGroup() && (getChannelType()&0x3f)==Network && 
					getPhysicalChannelNumber()==device.getSmallestChNumByGroupId(getIscsiGroupIdx()))
					|| isSASHost())
			{
				return true;
			} else
				return false;
		}
	}

	/**
	 * When the agent query worked, its answer decides. Otherwise drive-side PATA, SATA or SAS
	 * channels and iSCSI channels are refused, and the rest fall back to the board and model rule
	 * of initChangeChlModeFunc.
	 */
	public boolean canChangeMode() {
		boolean can = true;
		int channelModeType = (getChannelMode()&0x201);	
		int type = (getChannelType()&0x3f);
		if (queryChangeModeSuccess) {
			can = canChangeChlMode;
		}
		else {
			if (((channelModeType & 0x1) == 0 && (type == PATA || type == SATA || type == SAS)) || type == iSCSI)
				can = false;
			if (can)
				can = initChangeChlModeFunc();
		}
		return can;
	}
	
	/**
	 * Refuses RCC channels, SAS drive channels, Network hosts and channels whose maximum and
	 * minimum clock fields are both zero.
	 */
	public boolean canChlChangeSyncClk() {
		int type = (getChannelType()&0x3f);
		if ((isRCC()) || (isDrive() && type == SAS) || (isHost() && type == Network) || (getMaxXferClock()==0 && getMinXferClock()==0)) {
			return false;
		} else
			return true;

	}
	
	public boolean canChangeIscsiId() {
		if (device.supportIscsiGroup() && (getChannelType()&0x3f)==iSCSI)
			return true;
		else
			return false;
	}
	
	/**
	 * Only Fibre channels (masked type) qualify. With type bit 0x40 set, a clear low mode bit
	 * allows it; otherwise the masked mode must be DRIVE or DrvRCC.
	 */
	public boolean enableIssueLip() {
		boolean success = false;
		int type = (getChannelType()&0x3f);
		boolean channelModeActive = ((getChannelType() & 0x40) > 0) ? true : false;
		if (type != FIBER)
			return success;

		int	channelModeType = (getChannelMode() & 0x201);
		if (channelModeActive) {
			if ((getChannelMode() & 0x1) == 0)
				success = true;
			else
				success = false;
		} else {
			if (channelModeType == DRIVE)
				success = true;
			else if (channelModeType == DrvRCC)
				success = true;
		}
		return success;
	}	

	/**
	 * Searches further only when the unmasked mode is exactly DRIVE and the alternate is marked
	 * active or inactive. It then returns, as text, the physical number of the first mode-0
	 * channel whose logical number equals the alternate, or null.
	 */
	public String getRedundantPhyChl() {
		String redundantChl = null;		//return pchl
		if (redundantChl==null && (getAltChannelActive() || getAltChannelInactive()) && getChannelMode() == DRIVE) {
			DataManager dataManager = device.dataManager;
			DataManager dmtmp = device.dataManager;
			ArrayList chlArray = dataManager.getEIObjects(DataManager.CHANNELS);
			for (int i=0;i<chlArray.size();i++) {
				Channel chl = (Channel) chlArray.get(i);
				if (chl.getChannelMode() == 0 && chl.getLogicalChannelNumber() == getAltLogicalChannelNumber()) {
					redundantChl = String.valueOf(chl.getPhysicalChannelNumber());
					break;
				}			
			}			
		}

		return redundantChl;		
	}	

	/**
	 * Non-RCC channels return null; for RCC channels the result is a short text marker built from
	 * the alternate status or the current clock.
	 */
	public String getRccAlt() {
		String rccAlt = null;
		Channel tmp = null;

		DataManager dataManager = device.dataManager;
		DataManager dmtmp = device.dataManager;
		ArrayList chlArray = dataManager.getEIObjects(DataManager.CHANNELS);
		for (int i=0;i<chlArray.size();i++) {
			Channel chl = (Channel) chlArray.get(i);
			if (chl.getLogicalChannelNumber() == getAltLogicalChannelNumber()) {
				tmp = chl;
				break;
			}
		}
			
		if ((getChannelMode() & 0x201) == RCC) {
			if (tmp!=null && getChannelMode() == DRIVE)
				rccAlt = getPhysicalChannelNumber()+", "+(getAltChlStatus()==1?"C":"D");
			else
				rccAlt = getCurrentXferClock()>1?"C":"D";
		}

		return rccAlt;
	}
/* ----------------------------------- iSCSI ----------------------------------------------------*/
 	
	public boolean isNetwork() {
		return ((getChannelType()&0x3f)==Network);
	}

	/**
	 * A Network channel is trunkable only when its host channel (itself, or a Network host with
	 * the same physical number) shares its iSCSI group with no other physical channel, the device
	 * reports no trunk group for this physical number, and no LUN map or filter uses this logical
	 * channel. If no host is found it returns false.
	 */
	public synchronized boolean isTrunkable() {
		if (!isNetwork())
			return false;

		DataManager dataManager = device.dataManager;
		DataManager dmtmp = device.dataManager;
		ArrayList chlArray = dataManager.getEIObjects(DataManager.CHANNELS);
		Channel chl = null;

		//find host
		if (!isHost()) {
			Iterator it = chlArray.iterator();
			while (it.hasNext()) {
				// Only the root host is kept, so chl stays null when none is found.
				Channel c = (Channel) it.next();
				if (device.supportIscsiGroup() && c.isNetHost() && 
					c.getPhysicalChannelNumber()==getPhysicalChannelNumber()) {
					//root found
					chl = c;
					break;
				}
			}
		} else {
			chl = this;
		}

		if (chl==null)
			return false;

		int trunkChlCnt = 0;
		//find another host in the same group
		Iterator it = null;
		dataManager = device.dataManager;
		dmtmp = device.dataManager;
		chlArray = dataManager.getEIObjects(DataManager.CHANNELS);
		it = chlArray.iterator();
		while (it.hasNext()) {
			Channel ch = (Channel) it.next();
			if (device.supportIscsiGroup() && ch.isNetHost() && ch.getIscsiGroupIdx()==chl.getIscsiGroupIdx() && 
				ch.getPhysicalChannelNumber()!=chl.getPhysicalChannelNumber()) {
				trunkChlCnt ++;
				break;
			}
		}

		
		return (device.getTrunkGroupByChNum(getPhysicalChannelNumber())==null &&
						(trunkChlCnt==0) && !isMapped()) ;
	}
	
	/**
	 * Searches host LUN maps, then LUN filters, for any entry on this logical channel; the first
	 * match returns true.
	 */
	public synchronized boolean isMapped() {
		ArrayList mList = device.dataManager.getEIObjects(DataManager.HOST_LUN_MAP);
		ArrayList fList = device.dataManager.getEIObjects(DataManager.LUN_FILTER);
		Iterator it = mList.iterator();
		while (it.hasNext()) {
			lunObject lun = (lunObject) it.next();
			if (lun.getChannelNum() == getLogicalChannelNumber())
				return true;
		}

		it = fList.iterator();
		while (it.hasNext()) {
			filterObject filter = (filterObject) it.next();
			if (filter.getChannelNum() == getLogicalChannelNumber())
				return true;
		}

		return false;
	}

	/**
	 * Walks the same descriptor layout and returns as text the first 4-byte address whose first
	 * three bytes are 0xFF and whose last byte, read as signed, is 0 to 127. Otherwise it returns
	 * null. Descriptors with 16-byte addresses are skipped, and a header must start before the
	 * last byte of b.
	 */
	public String getTrunkGroupId(byte[] b) {
		int bLength = (b != null) ? (b.length) : 0;
		if (bLength == 0)
			return null;
		int pos = 0;
		int desc_len = 0;

		// each descriptor has its qualifier at pos+2 and its address data from pos+4
		while (pos + 2 < bLength) {
			int qualifierPos = pos + 2;
			desc_len = 4 * (Tool.getInt(b, qualifierPos, 2) & 0xF);
			int ipLen = 4;
			if ((Tool.getInt(b, qualifierPos, 2) & 0x100) == 256)
				ipLen = 16;
			else
				ipLen = 4;
			
			int ip = pos + 4;
			if (ipLen == 4) {
				try {
					byte[] addr = Tool.getByte(b, ip, 4);
					if (addr[0]==-1 && addr[1]==-1 && addr[2]==-1 && 0<=(addr[3]>>4) && (addr[3]>>4)<=14) {
						InetAddress  ia = InetAddress.getByAddress(addr);
						return ia.getHostAddress().toString();
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			} 
			pos += desc_len + 4;
		}
		return null;
	}

/*------------------------------------ bid ------------------------------------------------*/
	public boolean isAID(int scsiid) {
		ArrayList pList = new ArrayList(pscsiid.values());
		for (int i = 0;i<pList.size();i++) {
			if (((SCSIID) pList.get(i)).scsiid == scsiid)
				return true;
		}
		return false;
	}

	public boolean isBID(int scsiid) {
		ArrayList pList = new ArrayList(sscsiid.values());
		for (int i = 0;i<pList.size();i++) {
			if (((SCSIID) pList.get(i)).scsiid == scsiid)
				return true;
		}
		return false;			
	}
	
	/**
	 * Stores the partner reference as given; passing null clears it.
	 */
	public void setGeminiChannel(Channel chl) {
		gemini = chl;
	}

	public Channel getGeminiChannel() {
		return gemini;
	}
	
}
