package jalterix.SAFTE;

/** One SAF-TE/SES enclosure unit that holds SAF-TE elements (scaffold). */
public class SAFTEUnit {
	// Fields.
	public int typeCode;

	public int controllerState;

	public int descriptor;

	public int I2CIndex;

	public int SESIndex;

	public int channelNum;

	public int deviceID;

	public int enclosureID;

	public String logicalUnitIDString;

	public String SN;

	public String vendor;
}
