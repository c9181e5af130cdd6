/*
 * Builds 60-byte notification records, with one builder for each notification kind. Every builder
 * fills the same frame through Tool.setValue calls of value, offset and width: a zero 4-byte code
 * at 0, 0x72 (114) in 2 bytes at 4, 34 zeroed bytes at 6, the uid in 4 bytes at 40, a one-byte
 * notification kind at 44, and kind-specific fields from 45 to 59. The uid is shared state set by
 * setUid. It must be set before any builder is called, or the record carries 0, the int default.
 * Builders keep no other state, so each call returns a new array.
 */
package jalterix.message;

import tool.Tool;

public class CreateNotifyEmu
{
	/**
	 * Identifier stamped into bytes 40-43 of every record; it stays 0 until setUid is called.
	 */
	int uid;
	public void setUid(int uid){this.uid = uid;}
	//SN_REFRESH_DATA = 0,
	public byte[] refreshAllNotifyEmu()
	{
		// Kind byte 44 is 0 here and the whole tail from 44 to 59 is zero; the widths
		// 4+2+34+4+1+15 add up to exactly the 60-byte length.
		byte[] dtx = new byte[60];
	    Tool.setValue(dtx,	          0,	0,	4);
	    Tool.setValue(dtx,	        114,     	4,	2);
	    Tool.setValue(dtx,	          0,     	6,	34);
	    Tool.setValue(dtx,	        uid,    	40,	4);
	    Tool.setValue(dtx,	          0,    	44,	1);
	    Tool.setValue(dtx,	          0,    	45,	15);
	    return dtx;
	}
	
	//RD_NOTIFY_DBNODE_REDUNDANT = 9,
	public byte[] redundantNotifyEmu(int nodeIndex, int alternatePathIndex)
	{
		// Only bytes 46 and 56-57 vary with the arguments; every other byte matches the common
		// frame, with kind 9 at byte 44.
		byte[] dtx = new byte[60];
		Tool.setValue(dtx,           0,    	0,	4);		//notifyCode = 0
		Tool.setValue(dtx,         114,    	4,	2);		//SubTech = 114
		Tool.setValue(dtx,           0,    	6,  34);	//cleared
		Tool.setValue(dtx,         uid,    	40,	4);		//unique = uid
		Tool.setValue(dtx,           9,    	44,	1);		//rd_notify_dbnode_redundant = 9
		Tool.setValue(dtx,           0,    	45,	1);		//D_state
		Tool.setValue(dtx,   nodeIndex,    	46,	1);		//eon_node_idx
		Tool.setValue(dtx,           0,    	47,	9);		//padding
		Tool.setValue(dtx, alternatePathIndex,  56,2);		//eon_path_idx,no warning when 0
		Tool.setValue(dtx,           0,    	58,	2);		//reserved
		return dtx;
	}
	
	//SN_NOTIFY_CTLR_DOWN = 6,
	public byte[] ctlrDownNotifyEmu(int duration_in_secs)
	{
		// 0x72 at offset 4 is the same 114 that other builders write in decimal. The duration is
		// the only argument and lands in bytes 56-57, a two-byte field that holds at most 65535.
		byte[] dtx = new byte[60];
		Tool.setValue(dtx, 				     0,   0,	4);		//notifyCode = 0
		Tool.setValue(dtx, 				 0x72,	 4,	2);		//SubTech = 114
		Tool.setValue(dtx, 				     0,	 6,  34);	//cleared
		Tool.setValue(dtx, 				   uid,	40,	4);		//unique = uid
		Tool.setValue(dtx,       				    6,	44,	1);		//SN_NOTIFY_CTLR_DOWN = 6
		Tool.setValue(dtx, 					    0,	45,	11);	//reserved
		Tool.setValue(dtx, duration_in_secs, 	56,	2);		//down_duration
		Tool.setValue(dtx, 					    0, 	58, 2);		//reserved
		return dtx;
	}	
	
	//RD_NOTIFY_PAGE
	public byte[] pageNotifyEmu(int notifyEvent, int pageNum, int sevCode)
	{
		// Kind byte 44 is 0, the same as in refreshAllNotifyEmu; the two records differ only in
		// the event, page and severity bytes.
		byte[] dtx = new byte[60];
		Tool.setValue(dtx, 	       0,   0,	4);
		Tool.setValue(dtx,     0x72,	4,	2);
		Tool.setValue(dtx,        0,	6,  34);
		Tool.setValue(dtx,      uid,40,	4);	

		Tool.setValue(dtx,        0,      44,	1);
		Tool.setValue(dtx,        0,	    45,	1);
		Tool.setValue(dtx,  notifyEvent,46,	1);
		Tool.setValue(dtx,        pageNum,47, 1);
		Tool.setValue(dtx,		  0,	48,	8);
		Tool.setValue(dtx,   sevCode,	56,	2);
		Tool.setValue(dtx,		 0,		58,	2);
		return dtx;
	}
	
	//RD_NOTIFY_FE_NODE
	public byte[] channelNotifyEmu(int notificationEvent, int channel, int sevCode)
	{
		// Kind 1 at byte 44, with the channel in byte 47; otherwise the event, index and severity
		// layout matches pageNotifyEmu.
		byte[] dtx = new byte[60];
		Tool.setValue(dtx,       0,   0, 	4);
		Tool.setValue(dtx,  0x72,  4, 	2);
		Tool.setValue(dtx,     0,  6,   34);
		Tool.setValue(dtx,     uid,40, 	4);																	
		Tool.setValue(dtx,       1,44,	1);
		Tool.setValue(dtx,       0,45,	1);
		Tool.setValue(dtx,notificationEvent,46,	1);
		Tool.setValue(dtx,  	 channel,47,1);
		Tool.setValue(dtx,       0,48,	8);
		Tool.setValue(dtx,sevCode,56,	2);
		Tool.setValue(dtx,       0,58,	2);
		return dtx;
	}
	
	//RD_NOTIFY_LD_MAPPING = 2,
	public byte[] ldNotifyEmu(int notificationEvent, int logicalUnitNumber, int sevCode)
	{
		// Unlike the other event builders, this one gives the event four bytes (46-49). That moves
		// the logical unit number to byte 50 and leaves 51-55 zero, while severity stays at 56-57.
		byte[] dtx = new byte[60];
		Tool.setValue(dtx,      0,   0,	4);
		Tool.setValue(dtx, 0x72, 4,	2);
		Tool.setValue(dtx,    0, 6,  34);
		Tool.setValue(dtx,    uid,40,4);	
		Tool.setValue(dtx,      2,44,1);
		Tool.setValue(dtx,      0,45,1);
		Tool.setValue(dtx,notificationEvent,46,4);
		Tool.setValue(dtx,logicalUnitNumber,50,1);
		Tool.setValue(dtx,      0,51,5);
		Tool.setValue(dtx,sevCode,56,	2);
		Tool.setValue(dtx,      0,58,	2);
		return dtx;
	}
	
	//RD_NOTIFY_LD_NODE
	public byte[] driveNotifyEmu(int notificationEvent, int bePairDevicePortNumber, int sevCode)
	{
		// Same layout as channelNotifyEmu, but with kind 5 and the device port number in byte 47.
		byte[] dtx = new byte[60];
		Tool.setValue(dtx,0,								0,			4);		//notifyCode
		Tool.setValue(dtx,0x72,							   4, 			2);		//SubTech
		Tool.setValue(dtx,0,							   6,			34);	//cleared
		Tool.setValue(dtx,uid,							   40, 		    4);		//unique
		Tool.setValue(dtx,5,		          		       44,			1);		//notificationCode RD_NOTIFY_LD_NODE
		Tool.setValue(dtx,0,						   	   45,			1);		//D_state='0'
		Tool.setValue(dtx,notificationEvent,		       46,			1);		//eventCode
		Tool.setValue(dtx,bePairDevicePortNumber,		   47,			1);		//physical device
		Tool.setValue(dtx,0,                               48,			8);		//reserved
		Tool.setValue(dtx,sevCode,	                       56,			2);		//soft error code
		Tool.setValue(dtx,0,       	  					   58,			2);		//reserved
		return dtx;
	}
	
	//RD_NOTIFY_RAID_LEVEL = 4,
	public byte[] mappingNotifyEmu(int notificationEvent, int logicalUnitNumber, int maxLock, int sevCode)
	{
		// Kind 4; maxLock is added as a single byte at 48, so the zero run covers only 49-55.
		byte[] dtx = new byte[60];
		Tool.setValue(dtx, 	          0,   0,	4);		//notifyCode
		Tool.setValue(dtx,       0x72,	4,	2);		//SubTech
		Tool.setValue(dtx,          0,	6,  34);	//cleared
		Tool.setValue(dtx,        uid,40,	4);			
																	
		Tool.setValue(dtx,      4,		  	44,	1);		//RD_NOTIFY_RAID_LEVEL
		Tool.setValue(dtx,      0,	   		45,	1);		//D_state
		Tool.setValue(dtx,notificationEvent,46,	1);		//eventCode
		Tool.setValue(dtx,logicalUnitNumber,47,	1);		//logicalUnitNumber
		Tool.setValue(dtx,  maxLock,48,	1);				//maxLock
		Tool.setValue(dtx,      0,	    49,	7);			//stripe size
		Tool.setValue(dtx,sevCode,	56,	2);				//sevCode
		Tool.setValue(dtx,      0,	   	58,	2);			//reserved
		return dtx;
	}
	
	//RD_NOTIFY_DATA_SERVICE
	public byte[] dataServiceNotifyEmu(int notificationEvent, int bePairDevicePortNumber, long offset, int sevCode)
	{
		// Kind 10; the long offset fills the eight bytes 48-55, which is why this builder takes a
		// long where the others take ints.
		byte[] dtx = new byte[60];
		
		Tool.setValue(dtx,   	     0,	 0,	4);		//notifyCode
		Tool.setValue(dtx,    	  0x72,	4,	2);		//SubTech
		Tool.setValue(dtx,    	     0,	6,  34);	//cleared
		Tool.setValue(dtx,    	   uid,40,	4);			
																	
		Tool.setValue(dtx,       	10,	 44, 1);		//notificationCode RD_NOTIFY_DATA_SERVICE = 10
		Tool.setValue(dtx,       	 0,  45, 1);		//D_state
		Tool.setValue(dtx, notificationEvent,46,1);		//eventCode
		Tool.setValue(dtx,bePairDevicePortNumber,47,1);	
		Tool.setValue(dtx,    offset,48,    8);
		Tool.setValue(dtx,    sevCode,56,   2);		//softwareerrorcode
		Tool.setValue(dtx,          0,58,   2);
		return dtx;
	}
	
	//RD_NOTIFY_NODE_EXTENT
	public byte[] mediaExtentNotifyEmu(int notificationEvent, int bePairDevicePortNumber, long offset, int sevCode)
	{
		// Identical layout to dataServiceNotifyEmu except for kind 0xe (14) at byte 44.
		byte[] dtx = new byte[60];
		Tool.setValue(dtx,     	0,	  	 0,	4);			//notifyCode
		Tool.setValue(dtx,     0x72,	 4,	2);			//SubTech
		Tool.setValue(dtx,        0,	 6, 34);		//cleared
		Tool.setValue(dtx,      uid,   40,	4);			
	    Tool.setValue(dtx,      0xe,	 44,1);			//notificationCode
		Tool.setValue(dtx,      0,	     45,1);			//D_state
		Tool.setValue(dtx, notificationEvent,  46,1);	//eventCode
		Tool.setValue(dtx, bePairDevicePortNumber,47,1);//physical device
		Tool.setValue(dtx, offset,48,8);				//mediaextent
		Tool.setValue(dtx, sevCode,56,2);				//softwareerrorcode
		Tool.setValue(dtx, 0,  58,2);					//reserved
		return dtx;
	}
	
	//RD_NOTIFY_CUSTOM = 0x10000,
	public byte[] customNotifyEmu(int notificationEvent, int logicalUnitNumber, int customeCode, int sevCode)
	{
		// The custom code occupies four bytes at 48-51, and bytes 52-55 are zeroed.
		byte[] dtx = new byte[60];
		Tool.setValue(dtx, 	      0,   0,	4);		//notifycode
		Tool.setValue(dtx,      0x72,	4,	2);		//subtech
		Tool.setValue(dtx,         0,	6,  34);	//cleared
		Tool.setValue(dtx,       uid,40,	4);			
																		
		Tool.setValue(dtx,      65536,	44,	1);		//notificationCode	RD_NOTIFY_CUSTOM = 0x10000
		Tool.setValue(dtx,          0,	45,	1);		//D_state
		Tool.setValue(dtx, notificationEvent,46,1);		//eventCode
		Tool.setValue(dtx, logicalUnitNumber,47,1);		//logicalUnitNumber
		Tool.setValue(dtx, customeCode,48,	4);
		Tool.setValue(dtx, 0,52,4);						//reserved
		Tool.setValue(dtx, sevCode,56,	2);				//softwareerrorcode
		Tool.setValue(dtx, 0,58,2);						//reserved
		return dtx;
	}
}
