/*
 * Models one iSCSI host entry: its id, IQN, IP and netmask, alias, and target and user
 * credentials. The values are decoded from a type-length-value attribute buffer. New entries are
 * created on the device, read back, parsed by jbInit and added to the device's ISCSI_IQN list;
 * setAttriData edits and reparses an existing entry by id, and delMe clears its group mapping
 * before deleting it on the device and from the list. Group membership is kept in the device's
 * alias group Properties, keyed by the alias text before the first '/'.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.LinkedHashMap;
import java.util.Properties;

import tool.Tool;

public class IscsiIQN extends EIObject {

	int id;
	String hostIQN = "";
	String userName = "";
	String userPwd = "";
	String targetName = "";
	String aliasName = "";
	String targetPwd = "";
	String Ip = "";
	String hexIdString = "";
	String netMask = "";
	int tolNoOfAttri;
	private String groupSet = "";

	public IscsiIQN(int hostId, LinkedHashMap attriMap, Device device)
			throws AgentException, EIException {
		super(device.createOrEditISCSIHostAttribute(hostId, attriMap), ISCSI_IQN,
				"iscsiIQN.def", device);
		// The create call returns the new id in its first four bytes. It is saved here before
		// source is replaced by the read-back buffer.
		id = Tool.getInt(source, 0, 4);
		hexIdString = Tool.getHexBytesString(source, 0, 4);
		byte[] retBuf = new byte[512];
		device.getISCSIHostAttribute(id, 1, retBuf);
		// The read-back buffer is shifted by 28 bytes before jbInit walks it as attribute records
		// from offset 0.
		source = Tool.shiftByte(retBuf, 28);
		jbInit(0);
		// Registered in the ISCSI_IQN list, and delMe removes it from the same list.
		device.dataManager.getEIObjects(DataManager.ISCSI_IQN).add(this);
	}
	
	/**
	 * use for only editing iqn data
	 * @param attriMap
	 * @param device
	 * @throws AgentException
	 * @throws EIException
	 */
	public void setAttriData(LinkedHashMap attriMap, Device device)
	throws AgentException, EIException {
		// Edits the existing entry under its current id. The entry is then read again and
		// reparsed, so the fields show what the device stored.
		device.createOrEditISCSIHostAttribute(id, attriMap);
		byte[] retBuf = new byte[512];
		device.getISCSIHostAttribute(id, 1, retBuf);
		source = Tool.shiftByte(retBuf, 28);
		jbInit(0);		
	}

	public IscsiIQN(byte[] sourceBuf, Device device, int tolNoOfAttr) {
		super(sourceBuf, ISCSI_IQN, "iscsiIQN.def", device);
		jbInit(tolNoOfAttr);
	}

	/**
	 * Walks records laid out as 1 type byte, 1 skipped byte, a 2-byte length and then the value,
	 * moving v by 4 + length. For example, type 0x02 with length 10 at v = 0 takes bytes 4..13 as
	 * the IQN, and the next record starts at 14. A count of 0 means the default of 9 records.
	 */
	private void jbInit(int NoOfAttr) {
		tolNoOfAttri = NoOfAttr == 0 ? 9 : NoOfAttr; // 9 attrs recieved by
														// default.
		int attriCtr = 0;
		int attriType = 0;
		int attriLength = 0;
		byte[] attriBufs = null;
		int v = 0;
		for (int i = 0; i < tolNoOfAttri; i++) {
			attriType = Tool.getInt(source, v, 1);
			attriLength = Tool.getInt(source, v + 2, 2);
			attriBufs = Tool.getByte(source, v + 4, attriLength);
			switch (attriType) {
			case 0x01:
				id = Tool.getInt(attriBufs, 0, attriBufs.length);
				// Replaces the four-byte hex form set by the constructor with an unpadded one; for
				// id 0x1A it becomes "1a".
				hexIdString = Integer.toHexString(id);
				break;
			case 0x02:
				hostIQN = new String(Tool.getByte(attriBufs, 0, attriBufs.length));
				break;
			case 0x03:
				Ip = Tool.getIPString(attriBufs, 0);
				break;
			case 0x04:
				netMask = Tool.getIPString(attriBufs, 0);
				break;
			case 0x05:
				aliasName = new String(Tool.getByte(attriBufs, 0,
						attriBufs.length));
				break;
			case 0x11:
				targetName = new String(Tool.getByte(attriBufs, 0,
						attriBufs.length));
				break;
			case 0x12:
				targetPwd = new String(Tool.getByte(attriBufs, 0,
						attriBufs.length));
				break;
			case 0x13:
				userName = new String(Tool.getByte(attriBufs, 0, attriBufs.length));
				break;
			case 0x14:
				userPwd = new String(Tool.getByte(attriBufs, 0, attriBufs.length));
				break;
			default:
				break;
			}
			v = v + 4 + attriLength;
		}
	}

	public void delMe() throws AgentException,
			EIException {
		// The group mapping is removed first, while the alias used as its property key is still
		// available.
		if (groupSet.length() > 0)
			setAndSaveGroupSet("");
		device.deleteIscsiIQN(this);
		device.dataManager.getEIObjects(DataManager.ISCSI_IQN).remove(
				this);
	}

	public int getTolNoOfAttri() {
		return tolNoOfAttri;
	}

	public String getHexIdString() {
		return hexIdString;
	}

	public int getId() {
		return id;
	}

	public String getHostIQN() {
		return hostIQN;
	}

	public String getIp() {
		return Ip;
	}

	public String getNetMask() {
		return netMask;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPassword() {
		return userPwd;
	}

	public String getTargetName() {
		return targetName;
	}

	public String getName() {
		return aliasName;
	}

	public String getTargetPassword() {
		return targetPwd;
	}

	public byte[] getSource() {
		return source;
	}

	/**
	 * Splits the stored group set on '/'. An empty set gives a single empty string rather than an
	 * empty array.
	 */
	public String[] getGroups() {
		try {
			if (groupSet.length() > 0)
				return groupSet.trim().split("[/]");
		} catch (Exception ex) {
		}
		return new String[] { "" };
	}

	public String getGroup() {
		return groupSet;
	}

	/**
	 * Returns the alias up to its first '/'; for "host1/a" it returns "host1". This is the key
	 * used in the device's group Properties.
	 */
	public String getAliasName() {
		try {
			String alias = getName();
			if (alias.indexOf("/") < 0)
				return alias;
			else
				return alias.substring(0, alias.indexOf("/"));
		} catch (Exception ex) {
		}
		return "";
	}

	/**
	 * An empty s removes the alias's entry. groupSet changes only if the device accepts the
	 * updated Properties, and the result reports that.
	 */
	public boolean setAndSaveGroupSet(String s) {
		Properties tmpProps = device.getAliasGroupSet();

		if (s.length() == 0)
			tmpProps.remove(getAliasName());
		else
			tmpProps.setProperty(getAliasName(), s);

		if (device.setAliasGroupSet(tmpProps)) {
			groupSet = s;
			return true;
		}
		return false;

	}

	public void setGroupSet(String s) {
		groupSet = s;
	}

	public void updateGroupSet() {
		setGroupSet(device.getAliasGroupSet().getProperty(getAliasName(), ""));
	}
}
