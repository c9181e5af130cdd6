/*
 * Holds one host-ID name entry read via wwnlab.def from byte 27, with an ID padded to 16
 * upper-case characters and a trimmed name. Its group setting lives in the device alias group
 * Properties, keyed by the alias part of the name. updateGroupSet loads it into groupSet, and
 * setAndSaveGroupSet writes it back.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.Properties;

public class wwnObject extends EIObject{
	String hostId = null;
	String name = null;
	int entryIndex = -1;
	private String groupSet="";

	public wwnObject(byte[] source,String hostId,StringBuffer sbName,int entryIndex,Device device){
		super(source,27,"wwnlab.def",device);
		this.hostId = hostId.toUpperCase();
		this.entryIndex = entryIndex;
		if(this.hostId.length()<16){
			// Left-pads short IDs with zeros, so "1F" becomes fourteen zeros then 1F.
			this.hostId = ("0000000000000000"+this.hostId).substring(this.hostId.length(),this.hostId.length()+16);
		}
		// sbName must be non-null here, unlike in the filter classes.
		this.name = sbName.toString().trim();
	}
	public boolean hasMoreDescriptor(){
		int modes = getIntValue("modes");
		// Bit 3 of modes flags further descriptors; getDescriptorType reads bit 0.
		return (((modes&0x08)>>3)==1);
	}
	public int getLogicaChannelNum(){
		return getIntValue("LogicalHostChannelNumber");
	}
	public byte[] getHostIdBytes(){
		return getByteValue("byteID-Template");
	}
	public int getDescriptorType(){
		int modes = getIntValue("modes");
		return (modes&0x01);
	}
	public byte[] getNameBytes(){
		return getByteValue("NameLabel");
	}
	public String getAliasName(){
		try{
			String s = getName();
			if(s.indexOf("/")<0){
				return(s);
			}
			return(s.substring(0,s.indexOf("/")));
		}catch(Exception ex){
		}
		return "";
	}
	public String[] getGroups(){
		try{
			if(this.groupSet.length()<=0) return new String[]{""};
			// Splits on slashes: "a/b" gives {"a","b"}, and an empty group gives a single empty
			// string.
			return(this.groupSet.trim().split("[/]"));
		}catch(Exception ex){
			return new String[]{""};
		}
	}
	public String getGroup(){
		return(this.groupSet);
	}
	public String getName(){
		return this.name;
	}
	public String getHostId(){
		return this.hostId;
	}
	public void delMe() throws AgentException,EIException{
		// clear the stored alias group setting before deleting the entry
		updateGroupSet();
		// Only writes back when a group was stored, so entries without a group skip the save.
		if(this.groupSet.length()>0){
			this.setAndSaveGroupSet("");
		}
		
		this.device.deleteWwn(this.entryIndex);
		this.device.dataManager.getEIObjects(
				DataManager.WWN).remove(this);
	}
	public boolean setAndSaveGroupSet(String group){
		Properties p = device.getAliasGroupSet();
		if(group.length()==0){
			p.remove(this.getAliasName());
		}else{
			p.setProperty(this.getAliasName(), group);
		}
		// groupSet changes only when the device reports the save succeeded; on failure the old
		// value stays.
		if(device.setAliasGroupSet(p)){
			this.groupSet=group;
			return(true);
		}else{
			return(false);
		}
	}
	public void setGroupSet(String s){
		this.groupSet=s;
	}
	public void updateGroupSet(){
		Properties p = device.getAliasGroupSet();
		setGroupSet(p.getProperty(this.getAliasName(),""));
	}
}
