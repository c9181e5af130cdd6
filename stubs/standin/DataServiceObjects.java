/*
 * Part of the controller stand-in (a stand-in for the storage controller). Registers the object
 * types and EI handlers for the data-service objects (pools, snapshot sets and images, volume sets, mirror pairs, media extents) and their operations.
 */
package standin;

public class DataServiceObjects {

	/* EI object types (jalterix.data.EIObject) */
	public static final int SAS = 0x12C, ME = 0x12D, BAS = 0x12E, BAT = 0x12F, SMS = 0x132, SMP = 0x133,
			ME_ID = 0x258;

	/** The stand-in's own type for the attributes of the objects (records of dsAttribute.def). */
	public static final int ATTRIBUTE = 0x134;

	/** The stand-in's own type for the host assignments of its volumes (records of meHostInfo.def). */
	public static final int HOST_INFO = 0x259;

	static void register() {
		ObjectType.define(SAS, "dsSAS", null, "SectionAllocationSystemUniqueID");
		ObjectType.define(ME, "dsSASMediaExtent", "SectionAllocationSystemUniqueID", "MediaExtentUniqueID");
		ObjectType.define(BAS, "dsBAS", "SectionAllocationSystemUniqueID", "BlockAssociationSystemUniqueID");
		ObjectType.define(BAT, "dsBAT", "BlockAssociationSystemUniqueID", "BlockAssociationTableUniqueID");
		ObjectType.define(SMS, "dsSMS", "SectionAllocationSystemUniqueID", "SMSUniqueID");
		ObjectType.define(SMP, "dsSMP", "SASUniqueID", "SMPUniqueID");
		ObjectType.define(ME_ID, "meMediaExtentId", null, "MediaExtentVolumeID");
		ObjectType.define(ATTRIBUTE, "dsAttribute", "ObjectUID", "AttributeId");
		ObjectType.define(HOST_INFO, "meHostInfo", null, "LogicalMediaID");
		Ei.registerFunction(Ei.OBJECT_INTERFACE, new DataServiceOps());
	}
}
