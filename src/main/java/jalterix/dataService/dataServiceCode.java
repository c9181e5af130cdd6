/*
 * Collects the constants shared by data-service requests: operation codes, object type codes,
 * attribute key strings and display label lists. It also holds small helpers that turn per-tier
 * attribute values into and out of their "T<tier>:..." text form. TierMEListEntry handles a tier
 * with a list of media extent UIDs written as comma-separated hex. TierValueEntry handles one
 * numeric or text value per tier. The two enums map symbolic names to attribute key strings.
 * Interface fields are implicitly public, static and final, so every code here is a shared
 * constant, and each entry object keeps only its own fields.
 */
package jalterix.dataService;

import java.util.ArrayList;

public interface dataServiceCode{
	
	public static int		MAX_ATTRIBUTE_LEN   			= 1023;

	public static int      General_Object_Manipulation	       	= 0x1;
	
	public static int       GET_NEXT                            = 0x01;
	
	/**
	 * The operation codes are grouped by their high hex digit: 0x1_ gets and sets parameters,
	 * attributes and statistics, 0x2_ creates, deletes, extends and activates, and 0xa_ holds the
	 * IR forms of create, delete and extend.
	 */
	public static int       GET_OBJECT_PARM		                = 0x11;
	public static int       SET_OBJECT_PARM		                = 0x12;
	public static int       GET_OBJECT_ATTRI	                = 0x13;
	public static int       SET_OBJECT_ATTRI	                = 0x14;
	public static int       GET_OBJECT_STATISTICS		        = 0x15;
	public static int       SET_OBJECT_STATISTICS		        = 0x16;

	public static int		CREATE_OBJECT				        = 0x21;
	public static int		DELETE_OBJECT				        = 0x22;
	public static int		EXTEND_OBJECT				        = 0x23;

	public static int		IR_CREATE_OBJECT			        = 0xa1;
	public static int		IR_DELETE_OBJECT			        = 0xa2;
	public static int		IR_EXTEND_OBJECT			        = 0xa3;

	public static int		ACTIVE_OBJECT				        = 0x25;

	public static int		DELETE_ALL_OBJECT			        = 0xaa;
	public static int		DELETE_MULTIPLE_OBJECT		        = 0xaa;
	
	//TIER_ATTRIBUTE#
	public static int            MAX_TIER_VOLUME_RESIDED         =   4;
	public static int            MAX_TIER_LEVEL                  =   4;	
	//Data Service#
	// Data service object type code
	public static int OBJ_SAS = 1;
	public static int OBJ_ME  = 2;
	public static int OBJ_BAS = 17;
	public static int OBJ_BAT = 18;	
	public static int OBJ_SMS = 33;//0x21
	public static int OBJ_SMP = 34;//0x22
	
	// Data service subcode for ME Handler object
	public static int      GET_ME_ID_LIST			    	= 1;
	public static int      GET_ME_PARAMS			       		= 2;
	public static int      GET_ME_HOST_ACCESSIBILITY_MANIPULATION   = 3;
	public static int      ME_HANDLE_MANIPULATION			= 4;
	public static int		  SET_DIRECT_ME_ACCESS_VAILDITY_CHECK_DATA = 0x11;

	public static String     DataService_Object_Interface_Identifier = "Infortrend Data Services";
	public static String     MediaExtentService_Access_Identifier    = "Media Extent Access Services";

	public static String     DataService_Key_BAS_Backup_Schedule     = "BASBackupSchedule";
	public static String     DataService_Key_BAT_Prune_Group         = "BATPruneGroup";
	public static String     DataService_Key_SAS_Space_Util_Thresholds = "SASSpaceUtilThresholds";
	public static String     DataService_Key_BAS_Space_Alloc_Thresholds = "BASSpaceAllocThresholds";
	public static String     DataService_Key_SMP_Sync_Priority       = "SplitMirrorPairVolumeSyncPriority";
	public static String	 DataService_Global_Attribute_Class_Id   = "ActivatableFeatures";
	/**
	 * This key holds the same text as Global_Attribute_VolumeCopySupportLevel below.
	 */
	public static String	 DataService_Global_Attribute_VC   = "VolumeCopySplitMirrorSupportLevel";

	public static String     Global_Attribute_DataServicesSupportLevel      = "DataServicesSupportLevel";
	public static String     Global_Attribute_VolumeCopySupportLevel		   = "VolumeCopySplitMirrorSupportLevel";
	public static String     Global_Attribute_RemoteReplicationSupport      = "RemoteReplicationSupport";
	/**
	 * Three of these four keys also appear as entries 0, 10 and 11 of the GlobalAttribute list;
	 * the volume-copy key does not.
	 */
	public static String     Global_Attribute_VitualVolumeSupportLevel		= "VirtualVolumeSupportLevel"; 

	// DATA SERVICE ------------------------------------------------			

	public static String[] GlobalAttribute=
		{
			"DataServicesSupportLevel",	//0
			"MaxBlkAssocTablesPerBlkAssocSet",
			"MaxBlkAssocTablesPerSystem", 
			"MaxBlkAssocTableMapsPerSystem",
			"MaxSourceVolumes", //T4
			"SnapshotSchedulingSupport", //T5
			"BlkAssocTablePruningSupport", //T6
			"BlkAssocTablePurgingSupport",
			"RCRoutingMode",
			"SectAllocSysExtendSupport",
			"RemoteReplicationSupport", //T10
			"VirtualVolumeSupportLevel"
		};

	/**
	 * "SplitMirrorPairVolumeSyncPriority" here is the same text as
	 * DataService_Key_SMP_Sync_Priority, and the dotted last entry uses the Group.Key form that
	 * TieringAttribute also uses.
	 */
	public static String  preDefinedObjAttribute[] =
		{
			"ExtAplSpc",
			
			"BASName",
			"BASComment",
			"BATName",
			"BATComment",
			
			"SplitMirrorPairVolumeSyncPriority",
			"BASMaxSectionCount",
			"SASDistributeAllocatedSections",
			"BASReservedSectionCount",
						
   		"BASMaxSectionCountold", //old value
   		"VVBASSpaceAllocThresholds",
   		"SASDistributeAllocLDSections",
   		"BASPreallocateBlocks",
   		
			"SMPRemoteDataExchAttr.DataComp"
		};

	public static String  SMPObjCommonAttribute[] =
		{
				"LocalSMP"
		};
			
	// the attributes defined by the virtual data service object
	public static String  virtualObjAttribute[] =
		{
			"SASName",
			"SASComment",
			"VirtualSAS",
			"VirtualSASMediaExtent",
			"BASForVirtualVolume",  //attribute value of the volume
			"BASForVirtualSnapshot",  //attribute value of the snapshot
			"VirtualVolumeBAT",
			"VirtualSnapshotBAT",
			"VirtualSMS",
			"VirtualSMP",
			
			
			"BASForAsync",
			"SourceBASForVolPairAsync",
			"SMPName",
			"SMPComment",
			"BASForAsyncTakeSI",
			"TargetBASForVolPairAsync",
			"TargetBASForTakeSI",
			"BATForAsync",
			"SourceBATForVolPairAsync",
			"TargetBATForVolPairAsync",
			"SMPScheduleType",
			"DstSMSSubsystemUid",
			
			"VVBATContainer",
			"BASForVVCreateContainer"
		};



	// data service attribute------End--------------------------------------------

	
	public static class TierMEListEntry
	{
	   /**
	    * Holds -1 when the string constructor gets null, empty or unparsable text.
	    */
	   private int tier;
	   /**
	    * Media extent UIDs kept in insertion order, duplicates included; toAttrString writes them
	    * in this order.
	    */
	   private ArrayList<Long> value;
	   
	   
	   /**
	    * Copies each extent's UID through getMediaExtentUid; an empty list gives an entry whose
	    * toAttrString is empty.
	    */
	   public TierMEListEntry(int tier, ArrayList<SASMediaExtent> Mes)
	   {
	      this.tier=tier;
	      if (value==null) value=new ArrayList<Long>();
	      value.clear();
	      for (int i=0; i<Mes.size(); i++) value.add(Mes.get(i).getMediaExtentUid());  
	   }
	   
	   public TierMEListEntry(int tier, long Me[])
	   {
	      this.tier=tier;
	      if (value==null) value=new ArrayList<Long>();
	      value.clear();
	      for (int i=0; i<Me.length; i++) value.add(Me[i]);  
	   }	 
	   
	   // parses "T<tier>:<hex uid>,<hex uid>,..."
	   public TierMEListEntry(String ListTier)
	   {
		   value=new ArrayList<Long>();
		   // Null and empty input both leave tier -1 and no UIDs, the same state that a parse
		   // failure leaves.
		   if (ListTier==null) { tier=-1; value.clear(); return; }
		   if (ListTier.length()==0) { tier=-1; value.clear(); return; }
		   try {
        // The tier is the text between the first character and the first colon, so "T3:ff,10"
        // gives tier 3 with UIDs 255 and 16; the first character itself is not checked.
        tier=Integer.parseInt(ListTier.substring(1, ListTier.indexOf(":")));
        String[] rme=ListTier.substring(ListTier.indexOf(":")+1).split("[,]");
        // A bad hex item such as "zz" throws NumberFormatException, and the catch resets tier to
        // -1 and clears the UIDs already added.
        for (int i=0; i<rme.length; i++) value.add(Long.parseLong(rme[i], 16));
		   } catch (NumberFormatException e) { tier=-1; value.clear(); }
	   }
	   
	   public int getTier() { return tier; }
	   /**
	    * Returns the live list, so changes made by the caller show up in later toAttrString
	    * output.
	    */
	   public ArrayList<Long> getUidList() { return value; } 
	   
	   public String toAttrString()
	   {
	      // An entry with no UIDs renders as "" rather than "T<tier>:", so an empty tier writes
	      // nothing.
	      if (value==null) return "";
	      if (value.size()<=0) return "";
	      String s="T"+tier+":";
	      for (int i=0; i<value.size(); i++) 
	      {
	      	   // Lower-case hex without leading zeros, joined by commas with none at the end: tier
	      	   // 1 with 26 and 43 gives "T1:1a,2b".
	      	   s=s+Long.toHexString(value.get(i));
	           if ((i+1)!=value.size()) s=s+",";
	      }	   
	      return s;
	   }
	   
	   public String toString() { return toAttrString(); }
	}

	public static class TierValueEntry
	{
	   int tier;
	   int value;
	   /**
	    * value2 holds text; when it is non-empty it takes precedence over value in every
	    * formatting method.
	    */
	   String value2="";
	   
	   
	   public TierValueEntry(int tier, int value)
	   {
	      this.tier=tier;
	      this.value=value;
	   }
	   
	   /**
	    * Builds a text-valued entry; value stays at its default of 0.
	    */
	   public TierValueEntry(int tier, String vString)
	   {
	      this.tier=tier;
	      this.value2=vString;
	   }

	   public TierValueEntry(String vString)
	   {	      
	      try {
	         tier=Integer.parseInt(vString.substring(1, vString.indexOf(":")));
	         // The text after the colon takes one of three shapes. With a dot it is a fraction
	         // scaled by 100, so "T1:0.5" stores 50. Without a dot and under three characters it
	         // is an integer, so "T2:25" stores 25. Otherwise it is kept as text, so "T0:100"
	         // stores "100" in value2.
	         if(vString.indexOf(".") < 0)
	         {
	        	 if(vString.substring(vString.indexOf(":")+1).length()<3)
	        	 {
	        		 value=Integer.parseInt(vString.substring(vString.indexOf(":")+1));
	        		 value2 = "";	         
	        	 }
	        	 else
	        	 {
	        		 value2 = vString.substring(vString.indexOf(":")+1);	         
	        		 value = 0;
	        	 }
	         }
	         else
	         {  	
	        	 // The cast truncates toward zero, so any digits beyond hundredths are dropped.
	        	 value=(int) (Float.parseFloat(vString.substring(vString.indexOf(":")+1))*100);	        	 
	        	 value2 = "";
	         } 
	      } catch (NumberFormatException e)
	      {
	         // value2 is only assigned on a path that cannot throw, so after a failure it is still
	         // empty while tier and value are -1.
	         tier=-1;
	         value=-1;
	      }
	      
	   }
	   
	   public int getTier() { return tier; }
	   public int getValue() { return value; }
	   public void setValue(int value) { this.value=value; }
	   public String percentValueToFloating() { 
		   if(value2.length() > 0) 
		   			return value2; 
		   else
		   {
			   // Splits the hundredths count into a units digit, a tenths digit and a hundredths
			   // digit: 50 gives "0.5", 35 gives "0.35" and 100 gives "1.0". A zero hundredths
			   // digit is omitted, but the tenths digit always appears.
			   int back= value/100;
			   int fronts= value%100/10;
			   int frontb = value%10;
			   return ""+back+"."+fronts+(frontb==0?"":frontb);
		   }	   
	   }
	   public String percentValue() 
	   { 
		   if(value2.length() > 0) 
		   			return value2; 
		   else
		   {
			   String t = percentValueToFloating();
			   String[] t2=t.split("[.]");
			   String v2="";
			   // Turns the decimal form back into a percent string: a units digit of 1 yields
			   // "100", "0.5" is padded to "50", and "0.35" stays "35".
			   if(Integer.parseInt(t2[0])==1)
			   {
				   v2="100";
			   }
			   else
			   {
				   v2=t2[1];
				   if(v2.length()==1) v2+="0";
			   }
			   return v2;
		   }
	   }
	   
	   public String toTierRatioString()
	   { 
	      if(value2.length() > 0)
	   		{
	    		  return "T"+tier+":"+value2;
	   	  }
	      else
	      {
	    	  // Ratio form, for example "T1:0.5" for value 50.
	    	  return "T"+tier+":"+percentValueToFloating(); 
	      }
	   }
	   
	   public String toTierPriorityString()
	   {   
		   if(value2.length() > 0)
		   {   
			   return "T"+tier+":"+value2;
		   }
		   else
		   {
			   // Priority form writes the raw integer, for example "T2:25".
			   return "T"+tier+":"+value;
		   }
	   }
	   
	   public String toString() { return toTierPriorityString(); }
	   public boolean equals(Object o)
	   {
		   if (o instanceof TierValueEntry)
		   {
			   // Compares tier and value only; value2 is ignored, so text entries on the same
			   // tier, whose value is 0, compare equal.
			   if (this.getTier()==((TierValueEntry)o).getTier() && this.getValue()==((TierValueEntry)o).getValue()) 
				   return true; 
		   }
		   return false;
	   }
	
	}
	
	/**
	 * Maps each pool or volume tiering setting to its attribute key; pool keys start with
	 * "VPDataTier." and volume keys with "VVDataTier.".
	 */
	public enum  TieringAttribute{
	   //Pool atrribute
	   POOL_MELIST_FOR_TIER("VPDataTier.GlobalMETierGroup"),
	   POOL_PRIORITY("VPDataTier.GlobalTierPriority"),
	   POOL_MIGRATION_RESERVE_RATIO("VPDataTier.PostMigrateAvailSpc"),
	   POOL_MIGRATION_SCHEDULE_TIME("VPDataTier.ApplSched"),
	   POOL_MIGRATION_SCHEDULE_ATTRIBUTE("VPDataTier.TierAttrSchedOfAppl"),
	   
	   //Volume attribute
	   VV_OPTIMAL_DISTRIBUTION("VVDataTier.OptDataDistOnTier"),	 
	   VV_MAX_TIER_SPACE("VVDataTier.MaxSpcOccupOnTier"),
	   VV_PRIORITY("VVDataTier.LocalTierPriority"),
	   
	   // volume migration
	   VV_MIGRATION_SCHEDULE_TIME("VVDataTier.ApplSched"),
	   VV_MIGRATION_SCHEDULE_ATTRIBUTE("VVDataTier.TierAttrSchedOfAppl");
	   
	   private String attributeKey;
	   TieringAttribute(String key)
	   {
		   this.attributeKey = key;
	   }
	   /**
	    * The accessor shares the enum's name, so callers write POOL_PRIORITY.TieringAttribute() to
	    * get the key.
	    */
	   public String TieringAttribute()
	   {
		    return this.attributeKey;
	   }
	}
	
	/**
	 * Each constant's key is the same text as the constant's own name, so getAttributeKey() equals
	 * name() for every constant.
	 */
	public enum  EonstorDSAttribute{
		   VLvPartitionIndex("VLvPartitionIndex"),
		   VLvIndex("VLvIndex"),
		   roleSwitchSyncTimes("roleSwitchSyncTimes"),
		   flushInformation("flushInformation"),
		   maximumSizeOfPool("maximumSizeOfPool"),
		   SectionAllocationSystemMediaExtentMigrationPriority("SectionAllocationSystemMediaExtentMigrationPriority"),
		   SplitMirrorPairSyncMirrorDestinationResponseTimeout("SplitMirrorPairSyncMirrorDestinationResponseTimeout"),
		   VVForSC("VVForSC"),
		   SrcBASForVV("SrcBASForVV");		   
		   private String attributeKey;
		   EonstorDSAttribute(String key)
		   {
			   this.attributeKey = key;
		   }
		   public String getAttributeKey()
		   {
			    return this.attributeKey;
		   }
		}
	

	
	/**
	 * Display labels addressed by position: priority[0] is "Very-Low", priority[6] is "Very-High",
	 * and adaptiveSplitTimeout ends with "None" at index 5.
	 */
	public static String[] valueOfPoolDistributeDataSection = {"Disable","Enable","Default"};
	public static String[] priority = {"Very-Low","Low","Medium-Low","Medium","Medium-High","High","Very-High"};
	public static String[] adaptiveSplitTimeout = {"10s", "30s", "60s", "90s", "120s", "None"};

}
