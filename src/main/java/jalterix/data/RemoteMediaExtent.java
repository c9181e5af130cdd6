/*
 * Describes a remote media extent read via mediaExtent.def from byte 30. Inquiry and VPD page data
 * are located by offset and length fields. The VPD 0x80 text is parsed as fixed-position hex
 * fields giving subsystem ID, partition index, logical volume ID and data-service volume ID. Those
 * IDs are then used to ask the owning Device whether a SAS or SMS object already uses this extent,
 * which canDO turns into a result code.
 */
package jalterix.data;

import jalterix.Device;
import jalterix.dataService.SAS;
import jalterix.dataService.SMS;

import tool.Tool;

public class RemoteMediaExtent extends EIObject{

	public static final int OP_CREATE_ME = 1;
	public static final int CODE_ALLOW=0;
	public static final int CODE_CREATED_SAS=1;
	public static final int CODE_CREATED_SMS=2;
	
	public RemoteMediaExtent(byte[] source,Device device){
		super(source,30,"mediaExtent.def",device);
	}
	public int getPhysicalChannelNumber(){
		return getIntValue("PhysicalChannelNumber");
	}
	public int getSCSIID(){
		return getIntValue("SCSIID");
	}
	public int getSCSILUN(){
		return getIntValue("SCSILUN");
	}
	public int getExtentAttributes(){
		return getIntValue("ExtentAttributes");
	}
	public int getInquiryStringLength(){
		return getIntValue("IL");
	}
	public int getInquiryStringOffset(){
		return getIntValue("IO");
	}
	public String getInquiryString() {
		return getStringValue(getInquiryStringOffset(),getInquiryStringLength());
	}
	public int getVPD0x80DataLength(){
		return getIntValue("V80L");
	}
	public int getVPD0x80DataOffset(){
		return getIntValue("V80O");
	}
	public String getVPD0x80DataString() {
		return Tool.getHexBytesString(source, getVPD0x80DataOffset(), getVPD0x80DataLength());
	}
	public String getVPD0x80DataInASCIIString() {
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		// Treats each byte in the VPD 0x80 range as one character, without charset decoding.
		for(int i=getVPD0x80DataOffset();i<getVPD0x80DataOffset()+getVPD0x80DataLength();i++) {
			sb.append((char)source[i]);
		}
		return(sb.toString());
	}
	public int getDeviceUid() {
		// The VPD 0x80 text holds hex digits at fixed places: 6 from the start for the subsystem
		// ID, 8 from +6 for the partition index, 8 from +14 for the logical volume ID, and 16 from
		// +6 for the data-service volume ID. Any non-hex character makes the parse throw
		// NumberFormatException.
		return(Integer.parseInt(new String(Tool.getByte(source,getVPD0x80DataOffset()+0,6)),16));
	}
	public long getLogicalVolumeID() {
		return(Long.parseLong(new String(Tool.getByte(source,getVPD0x80DataOffset()+14,8)),16));
	}
	public String getLogicalVolumeIDString() {
		return(Long.toHexString(Long.parseLong(new String(Tool.getByte(source,getVPD0x80DataOffset()+14,8)),16)).toUpperCase());
	}
	public int getPartIdx() {
		return(Integer.parseInt(new String(Tool.getByte(source,getVPD0x80DataOffset()+6,8)),16));
	}
    public boolean isBAT() {
    	// Only the first three hex digits of the partition field are checked; any nonzero value
    	// there means BAT.
    	return(Integer.parseInt(new String(Tool.getByte(source,getVPD0x80DataOffset()+6,3)),16)>0);
    }
    public long getDataServiceVolumeID() {
    	return(Long.parseLong(new String(Tool.getByte(source,getVPD0x80DataOffset()+6,16)),16));
    }
    public String getDataServiceVolumeIDString() {
    	return(Long.toHexString(Long.parseLong(new String(Tool.getByte(source,getVPD0x80DataOffset()+6,16)),16)).toUpperCase());
    }
    public int getVPD0x83DataLength(){
		return getIntValue("V83L");
	}
	public int getVPD0x83DataOffset(){
		return getIntValue("V83O");
	}
	public String getVPD0x83DataString() {
		return getStringValue(getVPD0x83DataOffset(),getVPD0x83DataLength());
	}
	public long getCapacity() {
		long l = getLongValue("MediaExtentCapacity");
		// Shifting by 11 divides by 2048, rounding down, so 4096 becomes 2.
		return (l>>11);
	}
	public int canDO(int opcode) {
		int result = CODE_ALLOW;
		if(opcode==OP_CREATE_ME){
			// The SMS check runs second, so an extent used by both reports CODE_CREATED_SMS; other
			// opcodes always get CODE_ALLOW.
			if(isSASMediaExtent()) 
				result = CODE_CREATED_SAS;
			if(isSMS())
				result = CODE_CREATED_SMS;
		}	
		return(result);
	}
	public boolean isSASMediaExtent(){
		return getSASObject()!=null;
	}
	public boolean isSMS() {
		return(getSMSObject()!=null);
	}
	public SAS getSASObject() {
		SAS sas = null;
		// The logical volume ID is cast to int for the device lookup; a null from the device means
		// no SAS object uses this extent.
		if((sas=this.device.getSASObject((int)getLogicalVolumeID(), getPartIdx()))!=null) return sas;
		return null;
	}
	public SMS getSMSObject() {
		SMS sms = null;if((sms=this.device.getSMSObject((int)getLogicalVolumeID(), getPartIdx()))!=null) return sms;

		return null;
	}
	@Override
	public String toString() {
		// Calls the hex-parsing getters, so malformed VPD data makes toString throw.
		StringBuffer sb=new StringBuffer();
		sb.append("SubsystemUid: ");
		sb.append(getDeviceUid());
		sb.append(",LdLvId: ");
		sb.append(this.getLogicalVolumeIDString());
		sb.append(",Part: ");
		sb.append(getPartIdx());
		sb.append(",BAT : ");
		sb.append(getDataServiceVolumeIDString());
		return sb.toString();
	}
}
