/*
 * Shared integer and byte constants for command codes, response statuses, client kinds and update
 * kinds, referenced by name from other classes. As interface fields they are implicitly public,
 * static and final compile-time constants, so the compiler copies their values into every class
 * that uses them, and a changed value only takes effect once those classes are recompiled. Several
 * numbers repeat across groups, so a raw value alone does not tell which constant produced it.
 */
package jalterix;

public abstract interface Code
{
  /**
   * This value is not part of any sequence below and shares no value with another constant here.
   */
  public static final int Magic_Code = 44794;
  /**
   * The proxy codes run 80 to 89 with one outlier at 106, except PROXY_GET_EVENT_LOG below.
   */
  public static final int PROXY_GET_ALL_DEVICE = 80;
  public static final int PROXY_GET_EVENT_LOG_SIZE = 81;
  /**
   * Uses 9, the same value as GetEvent, so both names produce the same code on the wire.
   */
  public static final int PROXY_GET_EVENT_LOG = 9;
  public static final int PROXY_ADD_PRIMARY_IP = 83;
  public static final int PROXY_ADD_PROXY_IP = 84;
  public static final int PROXY_GET_AUTHENTICATE_KEY = 85;
  public static final int PROXY_SET_PASSWORD = 86;
  public static final int PROXY_GET_DEVICE_PAGE = 87;
  public static final int PROXY_GET_DEVICE_ERROR_INFO = 88;
  public static final int PROXY_GET_DEVICE_INFO = 89;
  public static final int PROXY_GET_DEVICE_COMPONENT_INFO = 106;
  /**
   * The low codes 3 to 11 are not contiguous; 6 and 7 have no name here.
   */
  public static final int PassThroug = 3;
  public static final int NdPassThrough = 4;
  public static final int GetAllComm = 5;
  public static final int Register = 8;
  public static final int GetEvent = 9;
  public static final int GetAllCommCount = 10;
  public static final int UnRegister = 11;
  /**
   * Codes 50 to 78 leave gaps at 65, 66 and 76, so a switch over this range needs a default
   * branch.
   */
  public static final int LogIn = 50;
  public static final int LogOut = 51;
  public static final int EventNotification = 52;
  public static final int Alive = 53;
  public static final int Lock = 54;
  public static final int UnLock = 55;
  public static final int ReadFile = 56;
  public static final int WriteFile = 57;
  public static final int ForceLock = 58;
  public static final int LockHolderChange = 59;
  public static final int QueryMode = 60;
  public static final int ModeChange = 61;
  public static final int NotificationAck = 62;
  public static final int NewRegister = 63;
  public static final int NewUnRegister = 64;
  public static final int HostUp = 67;
  public static final int HostDown = 68;
  public static final int GetAllHosts = 69;
  public static final int GetHostInfo = 70;
  public static final int GetEventIdx = 71;
  public static final int Authenticate = 72;
  public static final int ClearLog = 73;
  public static final int MiscRequest = 74;
  public static final int LockAnyway = 75;
  public static final int SCANSCSIBUS = 77;
  public static final int Register_Primary = 78;
  /**
   * The extended file codes sit apart at 301 and 302 rather than next to ReadFile (56) and
   * WriteFile (57).
   */
  public static final int ReadFileExt = 301;
  public static final int WriteFileExt = 302;
  /**
   * The 2002 to 2010 group skips 2003.
   */
  public static final int IsSecondary = 2002;
  public static final int MiscInfo = 2004;
  public static final int BatchEICmd = 2005;
  public static final int BatchEIObj = 2006;
  public static final int Sync_SMP = 2007;
  public static final int GetInternalEvent = 2008;
  public static final int GetFileList = 2009;
  public static final int CheckLinkStatus = 2010;
  /**
   * Holds 5, the same value as GetAllComm and DISK_UPDATE, and the next constant holds 10, the
   * same as GetAllCommCount and DATA_SERVICE. Which meaning applies depends on the field the value
   * is read from.
   */
  public static final int BatchEIObj_Disk = 5;
  public static final int BatchEIObj_DataService = 10;
  /**
   * Despite the similar names, AgentDataUpdateNotify is 108 and Agent_Data_Update_Notify is 114,
   * so the two cannot be swapped for each other.
   */
  public static final int AgentDataUpdateNotify = 108;
  /**
   * The Agent_ codes between 97 and 145 are sparse, with gaps such as 106 to 112 and 119 to 128.
   * 106 is taken by PROXY_GET_DEVICE_COMPONENT_INFO.
   */
  public static final int Agent_Reset_Shutdown = 97;
  public static final int Agent_SSL = 98;
  public static final int Agent_PORT = 99;
  public static final int Agent_AutoDiscovery_IP_Port = 100;
  public static final int Agent_Pull_Event_Period = 101;
  public static final int Agent_Get_Config_Infor = 102;
  public static final int Agent_Save_Config_Infor = 103;
  public static final int Agent_Authenticate = 104;
  public static final int Agent_Set_Password = 105;
  public static final int Agent_Reset_Shutdown_Notify = 113;
  public static final int Agent_Data_Update_Notify = 114;
  public static final int Agent_Proxy_Key_Authenticate = 117;
  public static final int Agent_Get_Host_Directory_View = 118;
  public static final int Agent_Get_Host_Device_List = 129;
  public static final int Agent_Get_Host_Device_Infor = 130;
  public static final int Agent_Get_Host_Name = 131;
  public static final int Agent_VDS_Support = 133;
  public static final int Agent_PAUSE_NRC = 134;
  public static final int Agent_START_NRC = 135;
  public static final int Agent_PAUSE_SCANSCSI = 145;
  /**
   * Response statuses run 344 to 371, and ok (350) sits in the middle of the failure codes. A
   * status therefore has to be compared with ok directly, not range-checked. 356 and 367 to 369
   * have no name here.
   */
  public static final int locked = 344;
  public static final int password_mismatch = 345;
  public static final int not_authenticated = 346;
  public static final int unsupported_protocol_version = 347;
  public static final int invalid_command = 348;
  public static final int invalid_device_id = 349;
  public static final int ok = 350;
  public static final int bad_header = 351;
  public static final int invalid_client = 352;
  public static final int not_logged_in = 353;
  public static final int agent_init = 354;
  public static final int agent_busy = 355;
  public static final int invalid_data = 357;
  public static final int file_not_exist = 358;
  public static final int cannot_create_file = 359;
  public static final int not_locked = 360;
  public static final int not_lock_holder = 361;
  public static final int agent_not_in_active_mode = 362;
  public static final int redundant_npc = 363;
  public static final int event_operation_disabled = 364;
  public static final int guest_not_permit = 365;
  public static final int no_such_event = 366;
  public static final int agent_not_authenticated = 370;
  public static final int not_supported_platform = 371;
  /**
   * The 900-series statuses are kept apart from the 344 to 371 block.
   */
  public static final int agent_response_timeout = 900;
  public static final int user_interrupted = 901;
  public static final int agent_connect_down = 902;
  /**
   * These are declared as byte, unlike every other constant here, so they fit a single byte field.
   * The values run 0 to 8 with no gaps.
   */
  public static final byte UNKNOWN = 0;
  public static final byte PRIMARY = 1;
  public static final byte SECONDARY = 2;
  public static final byte NPC = 3;
  public static final byte GUI = 4;
  public static final byte EVENTMONITOR = 5;
  public static final byte OTHER = 6;
  public static final byte VDS = 7;
  public static final byte SUPER = 8;
  /**
   * Update kinds run 0 to 15 without gaps.
   */
  public static final int PAGE_UPDATE = 0;
  public static final int CHANNEL_UPDATE = 1;
  public static final int LDLV_UPDATE = 2;
  public static final int PARTITION_UPDATE = 3;
  public static final int MAPPING_UPDATE = 4;
  public static final int DISK_UPDATE = 5;
  public static final int CONTROLLER_DOWN = 6;
  public static final int TASK_SCHEDULE = 7;
  public static final int EVENT_UPDATE = 8;
  public static final int REDUNDANT = 9;
  public static final int DATA_SERVICE = 10;
  public static final int STATISTICS_UPDATE = 11;
  public static final int GENERAL_TARGET = 12;
  public static final int LOCK_NOTIFY = 13;
  public static final int MEDIA_EXTENT = 14;
  public static final int CONTROLLER_TIME = 15;
  /**
   * 65536 is 2 to the 16th, one past the 16-bit range, and REFRESH_ALL follows at 65537. Neither
   * can collide with the 0 to 15 kinds above.
   */
  public static final int CUSTOMIZE_NOTIFY = 65536;
  public static final int REFRESH_ALL = 65537;
  /**
   * The SNAPSHOT_ values 1 to 8 overlap the client-kind bytes and update kinds, so they are only
   * meaningful inside their own command context.
   */
  public static final int SNAPSHOT_LOGIN = 1;
  public static final int SNAPSHOT_GET_HOST_VOL = 2;
  public static final int SNAPSHOT_GET_VOL_PARTITION = 3;
  public static final int SNAPSHOT_SET_VOL_PARTITION = 4;
  public static final int SNAPSHOT_FORMAT_VOL_PARTITION = 5;
  public static final int SNAPSHOT_ADD_HOST_SIDE_DB_SETTING = 6;
  public static final int SNAPSHOT_REMOVE_HOST_SIDE_DB_SETTING = 7;
  public static final int SNAPSHOT_GET_HOST_SIDE_DB_SETTING = 8;
  /**
   * 3000 stands on its own, while the EONPATH_ values below run 3841 to 3851 consecutively
   * (hexadecimal 0xF01 to 0xF0B).
   */
  public static final int EonPath_Command = 3000;
  public static final int EONPATH_PING = 3841;
  public static final int EONPATH_LIST_LUN = 3842;
  public static final int EONPATH_LIST_MD = 3843;
  public static final int EONPATH_MAKE_MD = 3844;
  public static final int EONPATH_DELETE_MD = 3845;
  public static final int EONPATH_ADD_PATH = 3846;
  public static final int EONPATH_REMOVE_PATH = 3847;
  public static final int EONPATH_SET_DISK = 3848;
  public static final int EONPATH_SET_LB = 3849;
  public static final int EONPATH_GET_STATISTICS = 3850;
  public static final int EONPATH_GET_VERSION = 3851;
  /**
   * Equals REFRESH_ALL (65537), so a switch containing both labels would not compile.
   */
  public static final int SES_UPDATE = 65537;
}
