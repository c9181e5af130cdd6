/*
 * Decodes identity fields from a raw media extent id buffer through the EIObject definition. When
 * a device is given, the constructor also loads the extent's parameter block. Callers attach a
 * list of extended host infos, and canDoOp reads that list to decide whether set or unset
 * operations apply.
 */
package jalterix.dataService;

import jalterix.Device;
import jalterix.data.EIObject;

import java.util.ArrayList;

import tool.Tool;

public class MediaExtentId extends EIObject {
	private ArrayList meHostInfo = null;
	public MediaExtentParameter parameter = null;

	public static final int STATUS_OK = 0;
	public static final int STATUS_MAPPED	= 1;
	public static final int STATUS_NOT_MAPPED = 2;
	public static final int OP_SET_EXTENDED_HOST_INFO = 1;
	public static final int OP_UNSET_EXTENDED_HOST_INFO = 0x2;

	public MediaExtentId(byte[] source, Device device){
		super(source, 600, "meMediaExtentId.def", device);
		if ( device != null )
			initMediaExtentParameter();
	}

	//======= ID format =======
	public int getIdFormat() {
		// Flag0 holds the format in bits 0 to 3, the vendor id in bits 4 to 27 and the NAA in bits
		// 28 to 31; 0x6001234A gives format 0xA, vendor 0x001234 and NAA 6.
		return getIntValueInBig("Flag0", 0) & 0xF;
	}

	// ======= IEEE Vendor id ======
	public int getIEEEVendorId() {
		// The mask clears the top nibble before the signed shift, so no sign bits enter the
		// result.
		return (getIntValueInBig("Flag0", 0) & 0xFFFFFF0) >> 4;
	}

	// === Network Address Authority === 
	public int getNAA() {
		// The unsigned shift returns the top 4 bits as a value from 0 to 15.
		return (getIntValueInBig("Flag0", 0) & 0xF0000000) >>> 28;
	}

	// ======= Subsystem Uid ======
	public boolean isReadOnly() {
		// Flag1 follows the same layout as the HI word in ExtendedHostInfo: top bit read-only, low
		// 20 bits subsystem uid.
		return (getIntValueInBig("Flag1", 0) & 0x80000000) >>> 31 == 1;
	}
	public int getSubsystemUid() {
		return getIntValueInBig("Flag1", 0) & 0xFFFFF;
	}

	// ======= Media Extent Volume Id ======
	public long getMediaExtentVolumeId() {
		return getLongValueInBig("MediaExtentVolumeID", 0);
	}
	public long getLdLvId() {
		return getLongValueInBig("MediaExtentVolumeID1", 0);
	}
	public long getPartitionTag() {
		return getLongValueInBig("MediaExtentVolumeID0", 0);
	}

	// ==== Operation ====
	public int canDoOp(int opCode) {
		// Setting reports STATUS_MAPPED when host infos exist, else 0. Unsetting reports
		// STATUS_NOT_MAPPED when none exist, else 0. Other codes give 0, which equals STATUS_OK.
		int rtn = 0;
		switch ( opCode ) {
		case OP_SET_EXTENDED_HOST_INFO:
			rtn = meHostInfo != null && meHostInfo.size() != 0 ? STATUS_MAPPED : 0;
			break;
		case OP_UNSET_EXTENDED_HOST_INFO:
			rtn = meHostInfo != null && meHostInfo.size() != 0 ? 0 : STATUS_NOT_MAPPED;
		}
		return rtn;
	}

	public void setMeHostInfo(ArrayList extendedHostiNfo) {
		// The list is kept by reference, so canDoOp sees later changes to it.
		this.meHostInfo = extendedHostiNfo;
	}
	public ArrayList getMeHostInfo() {
		return meHostInfo;
	}

	// === Extent parameter def ===
	public void initMediaExtentParameter() {
		// Any exception is printed and leaves parameter null.
		try {
			parameter = new MediaExtentParameter(device.getMediaExtentParameter(source), device);
		} catch (Exception e ) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		String str = "";
		str += "Subsystem Uid:" + getSubsystemUid() + ", ";
		str += "Ld ID: " + Long.toHexString( getLdLvId() ).toUpperCase() + ", ";
		str += "part: " + getPartitionTag() + ", ";
		str += "BAT: " + Long.toHexString( getMediaExtentVolumeId() ).toUpperCase();
		return str;
	}

	@Override
	public boolean equals(Object o) {
		if ( o instanceof MediaExtentId ) {
			MediaExtentId em2 = (MediaExtentId) o;
			// Only sources of equal length for which Tool.compareData returns -1 count as equal.
			if ( source.length == em2.source.length ) {
				int cmp = Tool.compareData(source, em2.source);
				if ( cmp == -1 )
						return true;
			}
		}
		return false;
	}
}
