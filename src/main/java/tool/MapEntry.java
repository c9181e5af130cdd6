/*
 * Holds one entry of a mapping file as plain public fields: a channel, SCSI ID and LUN address
 * plus name, host ID, ID mask, filter type, access mode and priority. Constructors fill different
 * subsets, and toString prints a LUN-mapping view or a filter view depending on whether actualLun
 * is -1.
 */
package tool;

/** 映射文件中一个项目的类 */
public class MapEntry {
	/**
	 * actualLun stays -1 unless a constructor taking an actual LUN sets it, and toString reads -1
	 * as a filter entry.
	 */
	public int channel = 0, scsiID = 112, lun = 0, actualLun = -1; // actualLun 实际的lun
	public String strName = null, hostID = null, IDMask = null;
	public int filterType = 0, accessMode = 0, priority = 0;
	public boolean isWildCard = false; // 区分普通filter和（HAL）wild card filter

	public MapEntry() {
	}

	/**
	 * Copies field by field instead of calling Object.clone, so no Cloneable or exception handling
	 * is needed; the String fields are shared.
	 */
	public MapEntry clone() {
	MapEntry entry= new MapEntry();
	entry.channel= this.channel;
	entry.scsiID= this.scsiID;
	entry.lun= this.lun;
	entry.actualLun= this.actualLun;
	entry.strName= this.strName;
	entry.hostID= this.hostID;
	entry.IDMask= this.IDMask;
	entry.filterType= this.filterType;
	entry.accessMode= this.accessMode;
	entry.priority= this.priority;
	entry.isWildCard= this.isWildCard;
	return entry;
	}

	public MapEntry(int ch, int id, int lun, int actual, String name, String hid, String mask, int pri) {
		channel = ch;
		scsiID = id;
		this.lun = lun;
		actualLun = actual;
		strName = name;
		hostID = hid;
		IDMask = mask;
		priority = pri;
	}

	/**
	 * Takes an access mode instead of a name, leaves strName null and flags the entry as wild
	 * card.
	 */
	public MapEntry(int ch, int id, int lun, int actual, String hid, String mask, int acc, int pri) {
		channel = ch;
		scsiID = id;
		this.lun = lun;
		actualLun = actual;
		hostID = hid;
		IDMask = mask;
		priority = pri;
		accessMode = acc;
		isWildCard = true;
	}

	public MapEntry(int ch, int id, int lun, String name, String hostID, String IDMask, int filterType,
			int accessMode, int priority) {
		super();
		this.channel = ch;
		this.scsiID = id;
		this.lun = lun;
		this.strName = name;
		this.hostID = hostID;
		this.IDMask = IDMask;
		this.filterType = filterType;
		this.accessMode = accessMode;
		this.priority = priority;
	}

	/**
	 * The filter argument is stored as lun, actualLun stays -1 and the entry is flagged as wild
	 * card.
	 */
	public MapEntry(int channel, int drive, int filter, String ID, String mask, int type, int access,
			int pri) {
		this.channel = channel;
		this.scsiID = drive;
		this.lun = filter;
		this.hostID = ID;
		IDMask = mask;
		filterType = type;
		accessMode = access;
		priority = pri;
		isWildCard = true;
	}

	/**
	 * With default fields the result is "Channel:0,SCSIID:112,LUN:0", a newline, then
	 * "name:null,id:null,mask:null,filterType:include,accessMode:RW,priority:0".
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Channel:").append(channel).append(",SCSIID:").append(scsiID).append(",LUN:").append(lun);
		if (actualLun != -1) {
			sb.append(",Actual Lun:").append(actualLun);
		}
		sb.append("\n");
		sb.append("name:").append(strName).append(",id:").append(hostID).append(",mask:").append(IDMask);
		if (actualLun == -1) {
			sb.append(",filterType:");
			// 0表示include 1表示exclude
			sb.append(filterType == 0 ? "include" : "exclude");
			// 0表示RW 1表示read only
			sb.append(",accessMode:").append(accessMode == 0 ? "RW" : "Read Only");
		}
		sb.append(",priority:").append(priority);
		return sb.toString();
	}

}
