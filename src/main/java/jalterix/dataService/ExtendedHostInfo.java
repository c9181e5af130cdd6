/*
 * Wraps a raw host-info buffer that belongs to one MediaExtentId. The constructor slices three
 * blocks, HI, IP and IQN, out of the buffer using offset and length fields read through the
 * EIObject definition. Getters then decode fields from those slices and return false, 0, an empty
 * string or null when a slice is absent. Identity values are taken from the media extent id, not
 * from this buffer.
 */
package jalterix.dataService;

import jalterix.Device;
import jalterix.data.EIObject;

import java.net.InetAddress;
import java.net.UnknownHostException;

import tool.Tool;

public class ExtendedHostInfo extends EIObject {
	MediaExtentId mediaId;

	public byte[] HI = null;
	public byte[] IP = null;
	public byte[] IQN = null;
	
	public ExtendedHostInfo(byte[] source, Device device, MediaExtentId mId) {
		super(source, 601, "meExtendedHostInfo.def", device);
		this.mediaId = mId;
		parseInfo();
	}

	/**
	 * An offset field of 0 marks a block as absent and leaves its array null.
	 */
	public void parseInfo() {
		// HI
		int tmpOffset = getIntValue("HISO");
		int tmpLen = getIntValue("HISL");
		if(tmpOffset != 0) {
			HI = getByteValue(tmpOffset, tmpLen);
		}
		// IP
		tmpOffset = getIntValue("IPO");
		tmpLen = getIntValue("IPL");
		if(tmpOffset != 0) {
			IP = getByteValue(tmpOffset, tmpLen);
		}
		// IQN
		tmpOffset = getIntValue("IQO");
		tmpLen = getIntValue("IQL");
		if(tmpOffset != 0) {
			IQN = getByteValue(tmpOffset,tmpLen);
		}
	}

	// ======= HI ========
	public boolean getHI_isReadOnly() {
		// The read-only flag is the top bit of the big-endian word at offset 8 of the HI block.
		if ( HI != null ) {
			return (Tool.getIntInBig(HI, 8, 4) & 0x80000000) >>> 31 == 1;
		}
		return false;
	}
	public int getHI_subsystemUid() {
		if ( HI != null ) {
			// Keeps the low 20 bits of the same word; 0x800ABCDE gives 0xABCDE.
			return Tool.getIntInBig(HI, 8, 4) & 0xFFFFF;
		}
		return 0;
	}

	// ====== IP ======
	public byte[] getIP_ipAddress() {
		if(IP != null) {
			int len = 4;
			// Bit 0x10 of byte 2 selects a 16-byte IPv6 address; otherwise 4 bytes are read as
			// IPv4, both starting at offset 4.
			if((Tool.getInt(IP, 2, 1) & 0x10) > 0) { // IPv6
				len = 16;
			}
			return Tool.getByte(IP, 4, len);
		}
		return null;
	}

	public String getIP_ipAddressString() {
		if(IP != null) {
			try {
				// On an UnknownHostException the message is logged and the method falls through to
				// return an empty string.
				return InetAddress.getByAddress(getIP_ipAddress()).getHostAddress();
			} catch (UnknownHostException e) {
				Tool.printDebugMsg("ExtendedHostInfo getIPAddress UnknownHostException ", e);
			}
		}
		return "";
	}
	
	// ======= IQN ======
	public String getIQN_IQNString() {
		if(IQN !=null){
			// The length is the two-byte field at offset 2 shifted right by four bits, so a field
			// of 0x200 gives 32 bytes.
			int len = (Tool.getInt(IQN, 2,2))>>4;
			byte[] b = Tool.getByte(IQN, 4, len);
			// Decodes with the platform default charset.
			return new String(b);
		}
		return null;
	}

	// ======= Media extent volume id ===
	public long getMediaExtentVolumeId() {
		return mediaId.getMediaExtentVolumeId();
	}
	public long getLdLvId() {
		return mediaId.getLdLvId();
	}
	public long getPartitionTag() {
		return mediaId.getPartitionTag();
	}
	public MediaExtentId getMediaExtentId() {
		return mediaId;
	}

	@Override
	public String toString() {
		String str = "";
		str += "SubsystemUid: " + getHI_subsystemUid() + ", ";
		str += "Ld ID: " + Long.toHexString( getLdLvId() ).toUpperCase() + ", ";
		str += "part: " + getPartitionTag() + ", ";
		str += "DataService ID: " + Long.toHexString( getMediaExtentVolumeId() ).toUpperCase() + ", ";
		str += "IP: " + getIP_ipAddressString() + ", ";
		str += "IQN: " + getIQN_IQNString() + "; ";
		return str;
	}

	@Override
	public boolean equals(Object o) {
		if ( o instanceof ExtendedHostInfo ) {
			ExtendedHostInfo em2 = (ExtendedHostInfo) o;
			// Equal only when both sources have the same length, Tool.compareData returns -1, and
			// the media extent ids are also equal.
			if ( source.length == em2.source.length ) {
				int cmp = Tool.compareData(source, em2.source);
				if ( cmp == -1 ) {
					if ( getMediaExtentId().equals(em2.getMediaExtentId()) )
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * A partition tag above zero marks the extent as BAT.
	 */
	public boolean isBAT() {
		return getPartitionTag() > 0 ? true : false;
	}
}
