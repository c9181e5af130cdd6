/*
 * Runs snapshot, mirror and tier-migration jobs for scheduled tasks by making raw calls on Device
 * objects and lock and unlock calls through a SnapshotCmd. Each public entry point first parses
 * schedule.targetAuth: the id field gives the device as a uid or as host/port/uid, and the pwd
 * field packs object ids joined by '+'. It then fills the per-schedule arrays kept as fields, and
 * a worker method reads those arrays. Schedules on the same host share one Device, so every worker
 * calls getSetSourceDevice before each use to put the current schedule's uid back on it. Snapshot
 * and mirror workers take the schedule thread's volume lock, lock each host LUN, change the
 * storage objects, then release the LUNs and the volume lock in finally blocks. Results are
 * reported as events through server.evtMgr and kept in the fields and in schedule task lists for
 * the later prune and close calls.
 */
package wellano;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.SnapVol;
import jalterix.data.SnapVss;
import jalterix.dataService.BackupSchedule;
import jalterix.dataService.DataServiceDatabase;
import jalterix.dataService.dataServiceCode;
import jalterix.snapshot.DBFlushException;
import jalterix.snapshot.SnapshotCmd;
import jalterix.snapshot.SnapshotException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import ndmp.data.Rule;
import ndmp.data.Schedule;

import org.apache.log4j.Logger;

import tool.Tool;

/**
 * One instance holds the state of one job at a time. Every entry point reallocates the arrays it
 * uses, so a call overwrites what an earlier call left. The prune and close methods must therefore
 * run against the arrays of the job they follow.
 */
public class SnapshotHandle{
	Server server;
	static Logger log = Logger.getLogger("ndmp_log");
	
	public SnapshotHandle(Server server){
		this.server=server;
	}
	/**
	 * Per-schedule arrays, where index i matches schedules[i]. They hold the BAS, BAT and SAS ids,
	 * the data of the BAT just taken, whether prune may create a replacement BAT, and the BAT
	 * records gathered for each BAS.
	 */
	public long[] snap_bas_id;
	public long[] snap_bat_id;
	public long[] snap_sas_id;
	public byte[][] snap_bat_data;
	public boolean[] createNewBAT;
	public ArrayList[] belongBATs;
	
	/**
	 * The same data for asynchronous mirror snapshots, indexed [schedule][side]. Side 0 is the
	 * source snapshot set and side 1 the destination set; a side whose BAS id is -1 is skipped
	 * everywhere.
	 */
	public long[][] mirror_snap_bas_id;
	public long[][] mirror_snap_bat_id;
	public long[][] mirror_snap_sas_id;
	public byte[][][] mirror_snap_bat_data;
	public boolean[][] mirror_createNewBAT;
	public ArrayList[][] mirror_belongBATs;
	
	/**
	 * Per-schedule mirror pair ids, parsed from the schedule or read back from the SMP record, and
	 * the SMP record itself. That record is SMP_DATA_LEN bytes long and is refreshed by
	 * updateSMPData.
	 */
	public long[] mirror_src_sms_id;
	public long[] mirror_dst_sms_id;
	public long[] mirror_smp_id;
	public byte[][] mirror_smp_data;
	
	/**
	 * BAS ids of the async source and destination sets. startAsync reads them from SMP labels,
	 * which hold hexadecimal strings.
	 */
	public long[] mirror_src_async_bas_id;
	public long[] mirror_dst_async_bas_id;
	
	
	String snapshot_str;
	/**
	 * sDevice holds the local or source device for each schedule, and the same object may sit at
	 * several indexes. rDevice holds a remote destination device; it is null when the destination
	 * is reached through the source device.
	 */
	public Device[] sDevice=null;
	public Device[] rDevice=null;
	String snap_volName;
	SnapshotCmd snap;
	SnapVss snapVss;
	Agent agent;
	int map_logicalChl=-1;
	int map_scsiid=-1;
	int map_lunNo=-1;
	/**
	 * Holds the VSS creation time stamp, or the local clock in milliseconds after an agent
	 * snapshot or mirror job.
	 */
	public long snapshot_time;
	public Schedule[] schedules;
	public String new_backup_path;
	static int[][] cfg_pages={
		{0,0,96},
		{1,8,108},
		{6,1,24}
	};
	/**
	 * Byte offsets into the raw SMP, BAS, BAT and SMS records, read with Tool.getLong and
	 * Tool.getInt. The SMP payload buffer is SMP_DATA_LEN bytes long.
	 */
	static int SMP_DATA_LEN=96;
	static int BAS_DATA_SAS_UID=0;
	static int BAS_DATA_BAS_UID=20;
	static int BAS_DATA_AFFMEDIA_LOW=28;
	static int BAS_DATA_AFFMEDIA_HIGH=32;
	static int BAT_DATA_SAS_UID=0;
	static int BAT_DATA_BAS_UID=8;
	static int BAT_DATA_BAT_UID=16;
	static int BAT_DATA_ACTTIME=40;
	static int SMS_DATA_SAS_UID=0;
	static int SMS_DATA_SMS_UID=20;
	static int SMP_DATA_SAS_UID=0;
	static int SMP_DATA_SRCSMS_UID=8;
	static int SMP_DATA_DSTSMS_UID=16;
	static int SMP_DATA_SMP_UID=24;
	
	public String makeSnapshot(String snapshot_str,String backupPath)throws Exception{
		// Clears the values left by an earlier job before the arrays are sized for a single set.
		map_logicalChl=-1;
		map_scsiid=-1;
		map_lunNo=-1;
		
		this.snapshot_str=snapshot_str;
		snap_bas_id=new long[1];
		snap_bat_id=new long[1];
		snap_sas_id=new long[1];
		snap_bat_data=new byte[1][];
		belongBATs=new ArrayList[1];
		
		// The tests run in this order, so a string holding both "agent" and "vss" takes the agent
		// path. A string with neither returns null and creates nothing.
		if(snapshot_str.indexOf("agent")>=0){
			return makeSnapshot_EI(backupPath);
		}else if(snapshot_str.indexOf("vss")>=0){
			return makeSnapshot_VSS(backupPath);
		}
		return null;
	}
	
	/**
	 * Collects this schedule and the other mirror schedules of its group, with this schedule
	 * first. Every mirror array is sized to that count before each schedule's pwd is parsed.
	 */
	public void makeMirror(String snapshot_str,Schedule schedule)throws Exception{
		this.snapshot_str=snapshot_str;
		ArrayList multi_al=server.scheduleThread.getMultiMirrorSchedules(schedule.group,schedule.bu_type);
		schedules=new Schedule[multi_al.size()+1];
		mirror_src_sms_id=new long[schedules.length];
		mirror_dst_sms_id=new long[schedules.length];
		mirror_smp_id=new long[schedules.length];
		mirror_smp_data=new byte[schedules.length][];
		
		rDevice=new Device[schedules.length];
		sDevice=new Device[schedules.length];
		// The snapshot variant is tested first, so a type string matching both takes this branch
		// and also gets the per-side snapshot arrays. Other mirror types only get the common
		// arrays.
		if(schedule.bu_type.indexOf(ScheduleThread.TYPE_STARTSYNCASNAP)>=0){
			mirror_snap_bas_id=new long[schedules.length][];
			mirror_snap_bat_id=new long[schedules.length][];
			mirror_snap_sas_id=new long[schedules.length][];
			mirror_belongBATs=new ArrayList[schedules.length][];
			mirror_snap_bat_data=new byte[schedules.length][][];
			mirror_createNewBAT=new boolean[schedules.length][];
			mirror_src_async_bas_id=new long[schedules.length];
			mirror_dst_async_bas_id=new long[schedules.length];
		}else if(schedule.bu_type.indexOf(ScheduleThread.TYPE_STARTSYNCA)>=0){
			mirror_src_async_bas_id=new long[schedules.length];
			mirror_dst_async_bas_id=new long[schedules.length];
		}
		for(int i=0; i<schedules.length; i++) {
			if(i==0){
				schedules[0]=schedule;
			}else{
				schedules[i]=(Schedule)multi_al.get(i-1);
			}
			sDevice[i]=this.getHaveConnectedDevice(schedules[i].targetAuth.id, sDevice);
			// pwd is split on '+'. Field 0 is the source SMS id and field 1 the SMP id, both
			// decimal, so "7+9" gives source SMS 7 and SMP 9. The snapshot variant adds field 2,
			// the source snapshot BAS id, and field 3, the destination snapshot BAS id, given
			// either plain or as host/port/uid/basid for a remote device.
			String str_tmp[]=schedules[i].targetAuth.pwd.split("[+]");
			
			mirror_src_sms_id[i]=Long.parseLong(str_tmp[0]);
			mirror_smp_id[i]=Long.parseLong(str_tmp[1]);
			if(schedule.bu_type.indexOf(ScheduleThread.TYPE_STARTSYNCASNAP)>=0){
				mirror_snap_bas_id[i]=new long[2];
				mirror_snap_bat_id[i]=new long[2];
				mirror_snap_sas_id[i]=new long[2];
				mirror_belongBATs[i]=new ArrayList[2];
				mirror_snap_bat_data[i]=new byte[2][];
				
				mirror_snap_bas_id[i][0]=Long.parseLong(str_tmp[2]);
				// A slash in field 3 marks a remote destination. A device is opened on that host
				// with the given uid, and the BAS id comes from the fourth slash field.
				if(str_tmp[3].indexOf("/")>=0){					
					int maxRetry=3;
					String[] tmpStrs=str_tmp[3].split("[/]");
					String ip=tmpStrs[0];
					String port=tmpStrs[1];
					int uid=Integer.parseInt(tmpStrs[2]);
					mirror_snap_bas_id[i][1]=Long.parseLong(tmpStrs[3]);
					rDevice[i]=new Device(ip,58632,uid,uid,(byte)8,false,true);
					
					rDevice[i].getAgent().setIOTimeout(4);
					// The do-while test maxRetry-- > 0 allows up to four attempts: the first one,
					// plus three more while the counter reads 3, 2 and 1. The test fails at 0.
					// Each failed attempt is followed by a 200 ms sleep.
					do{
						rDevice[i].initObjInterfaceIdentifierCode();
						if(rDevice[i].objInterfaceIdCode<=0){
							try {
								Thread.currentThread().sleep(200);
							} catch (Exception e) {
							}
						}
					}while(rDevice[i].objInterfaceIdCode<=0 && maxRetry--> 0);		
					// If no attempt yields a positive interface id code, the slot is cleared and
					// the whole mirror job stops with an EIException before makeMirror_EI runs.
					if (rDevice[i].objInterfaceIdCode<=0) {
						log.debug("rDevice.objInterfaceIdCode not acceptable!! = " + rDevice[i].objInterfaceIdCode);
						rDevice[i]=null;
						throw new EIException(1,"rDevice.objInterfaceIdCode not acceptable!!");
					}
				}else{				
					mirror_snap_bas_id[i][1]=Long.parseLong(str_tmp[3]);
				}
				mirror_createNewBAT[i]=new boolean[2];
				mirror_createNewBAT[i][0]=false;
				mirror_createNewBAT[i][1]=false;
				
			}else if(schedule.bu_type.indexOf(ScheduleThread.TYPE_STARTSYNCA)>=0){
				// The plain async variant opens a remote device only when pwd has exactly three
				// fields and the third holds a slash. Otherwise rDevice stays null and the
				// destination is reached through the source device.
				if(str_tmp.length==3){
					if(str_tmp[2].indexOf("/")>=0){
						int maxRetry=3;
						String[] tmpStrs=str_tmp[2].split("[/]");
						String ip=tmpStrs[0];
						String port=tmpStrs[1];
						int uid=Integer.parseInt(tmpStrs[2]);
						rDevice[i]=new Device(ip,58632,uid,uid,(byte)8,false,true);
						rDevice[i].getAgent().setIOTimeout(4);
						do{
							rDevice[i].initObjInterfaceIdentifierCode();
							if(rDevice[i].objInterfaceIdCode<=0){
								try {
									Thread.currentThread().sleep(200);
								} catch (Exception e) {
								}
							}
						}while(rDevice[i].objInterfaceIdCode<=0 && maxRetry--> 0);		
						if (rDevice[i].objInterfaceIdCode<=0) {
							log.debug("rDevice.objInterfaceIdCode not acceptable!! = " + rDevice[i].objInterfaceIdCode);
							rDevice[i]=null;
							throw new EIException(1,"rDevice.objInterfaceIdCode not acceptable!!");
						}
					}
				}
			}
			// The SMP buffer is only allocated here; updateSMPData fills it in makeMirror_EI.
			mirror_smp_data[i]=new byte[SMP_DATA_LEN];
		}
		makeMirror_EI();
	}
	/**
	 * Accepts host/port/uid, or a bare decimal uid that means localhost. Returns an already
	 * connected device for that host, or a newly connected one.
	 */
	public Device getHaveConnectedDevice(String string_uid,Device[] sDevices)throws Exception{
		String ip="";
		String port="";
		int uid=0;
		if(string_uid.indexOf("/")>=0){
			String[] tmpStrs=string_uid.split("[/]");
			ip=tmpStrs[0];
			port=tmpStrs[1];
			uid=Integer.parseInt(tmpStrs[2]);
		}else{
			ip="localhost";
			port="";
			uid=Integer.parseInt(string_uid);
		}
		// reuse a device already connected to the same host
		for(int i=0;i<sDevices.length;i++){
			// Only the host is compared, not the uid, so schedules on one host share the first
			// device found. Callers put their own uid back with getSetSourceDevice before each
			// use. Null slots are those the caller's loop has not filled yet.
			if(sDevices[i]!=null){
				if(sDevices[i].getAgent().ip.equals(ip)){
					return sDevices[i];
				}
			}
		}
		
		// A new device gets an IO timeout of 4 and the same retry scheme as makeMirror: up to four
		// calls of initObjInterfaceIdentifierCode with 200 ms pauses.
		Device device=new Device(ip,58632,uid,uid,(byte)8,false,true);
		device.getAgent().setIOTimeout(4);
		int maxRetry=3;
		
		do{
			device.initObjInterfaceIdentifierCode();
			if(device.objInterfaceIdCode<=0){
				try {
					Thread.currentThread().sleep(200);
				} catch (Exception e) {
				}
			}
		}while(device.objInterfaceIdCode<=0 && maxRetry--> 0);
		
		// A code that is still not positive after the last attempt means the device cannot be
		// used. The exception aborts the calling entry point.
		if (device.objInterfaceIdCode<=0) {
			log.debug("device.objInterfaceIdCode not acceptable!! = " + device.objInterfaceIdCode);
			throw new EIException(1,"device.objInterfaceIdCode not acceptable!!");
		}
		return device;
	}
	/**
	 * Rewrites uid and deviceID on the shared device from the schedule's id field, using the third
	 * slash field or the whole string. Returns the same object, so later calls on it act for that
	 * schedule. Call it again whenever a loop moves to another schedule.
	 */
	public Device getSetSourceDevice(Device device,Schedule schedule){
		String string_uid=schedule.targetAuth.id;
		int uid=0;
		if(string_uid.indexOf("/")>=0){
			String[] tmpStrs=string_uid.split("[/]");
			uid=Integer.parseInt(tmpStrs[2]);
		}else{
			uid=Integer.parseInt(string_uid);
		}
		device.uid=uid;
		device.deviceID=uid;
		return device;
	}
	/**
	 * Builds one snapshot set for each create schedule of the group, with this schedule at index
	 * 0. Each schedule's pwd is the decimal BAS id, and createNewBAT starts true for every set.
	 */
	public void makeSnapshot2(String snapshot_str,Schedule schedule)throws Exception{
		ArrayList multi_al=server.scheduleThread.getMultiCreateSchedules(schedule.group);
		snap_bas_id=new long[multi_al.size()+1];
		snap_bat_id=new long[multi_al.size()+1];
		snap_sas_id=new long[multi_al.size()+1];
		snap_bat_data=new byte[multi_al.size()+1][];
		belongBATs=new ArrayList[multi_al.size()+1];
		createNewBAT=new boolean[multi_al.size()+1];
		schedules=new Schedule[multi_al.size()+1];
		sDevice=new Device[schedules.length];
		for(int i=0; i<schedules.length; i++) {
			createNewBAT[i]=true;
			if(i==0){
				snap_bas_id[0]=Long.parseLong(schedule.targetAuth.pwd);
				schedules[0]=schedule;
			}else{
				Schedule tmp_schedule=(Schedule)multi_al.get(i-1);
				schedules[i]=tmp_schedule;
				snap_bas_id[i]=Long.parseLong(tmp_schedule.targetAuth.pwd);
			}
			sDevice[i]=this.getHaveConnectedDevice(schedules[i].targetAuth.id, sDevice);
		}
		
		this.snapshot_str=snapshot_str;
		// Only an "agent" string takes a snapshot. Any other string leaves the arrays filled but
		// takes no snapshot.
		if(snapshot_str.indexOf("agent")>=0){
			makeSnapshot_EI2();
		}
	}
	
	/**
	 * Returns 1 when the pool can be read and is no longer migrating; a completion event is issued
	 * first. Returns 0 when the pool cannot be read or is still migrating.
	 */
	public int makeSASMigrate(String snapshot_str,Schedule schedule)throws Exception{
		snap_sas_id=new long[1];
		schedules=new Schedule[1];
		sDevice=new Device[schedules.length];
		schedules[0]=schedule;
		snap_sas_id[0]=Long.parseLong(schedule.targetAuth.pwd);
		sDevice[0]=this.getHaveConnectedDevice(schedules[0].targetAuth.id, sDevice);
		
		this.snapshot_str=snapshot_str;
		
		boolean tier_migeated=false;
		boolean error=false;
		// The pool data is read only to check that the pool can be reached. A failure is logged
		// and the call returns 0.
		try {
			sDevice[0].getSASData_raw(snap_sas_id[0]);
		} catch (Exception e) {
			log.debug("getSASData_raw error:",e);
			error=true;
		}
		if(!error){
			tier_migeated=sDevice[0].isSASInMigrating_raw(snap_sas_id[0]);
		}else{
			return 0;
		}
		if(tier_migeated){
			int priority=-1;
			// The first rule of type 3 supplies the priority through its every_time value. Without
			// such a rule nothing is sent to the device and only a log line is written.
			for (Rule rule:(ArrayList<Rule>)schedules[0].rules) {
				if(rule.type==3){
					priority=rule.every_time;
					break;
				}
			}
			if(priority!=-1){
				// The device receives the rule value unchanged; only the event text uses the
				// remapped index. For example, every_time 5 is sent as 5 and named by
				// dataServiceCode.priority[3]. Values other than 3, 5 and 6 index the table as
				// they are.
				sDevice[0].setSASMigratePriority_raw(snap_sas_id[0], priority);
				try {
					// map the rule value onto the priority name table
					if(priority==3){
						priority=1;
					}else if(priority==5){
						priority=3;
					}else if(priority==6){
						priority=5;
					}
					// Event failures are swallowed, so the priority change stands either way. The
					// schedule name in every event comes from the first rule.
					long t_id=server.evtMgr.issueEvent(10, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" POOL ID:0x"+Long.toHexString(snap_sas_id[0])+" Migration Priority:"+dataServiceCode.priority[priority]);
					server.issueNewEvent(t_id);
				} catch (Exception e) {
				}
			}else{
				log.debug("makeSASMigrate can't find priority rule");
			}
		}else{
			try {
				long t_id=server.evtMgr.issueEvent(10, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" POOL ID:0x"+Long.toHexString(snap_sas_id[0])+" Migration Completed");
				server.issueNewEvent(t_id);
			} catch (Exception e) {
			}
			return 1;
		}
		return 0;
	}
	
	/**
	 * pwd holds a pool id and two BAS ids joined by '+'. The BAT list is gathered for the pool,
	 * and the private overload then works from snap_sas_id[0] and snap_bas_id[0].
	 */
	public int makeBATTierMigrate(String snapshot_str,Schedule schedule)throws Exception{
		snap_sas_id=new long[1];
		snap_bas_id=new long[2];
		schedules=new Schedule[1];
		sDevice=new Device[schedules.length];
		schedules[0]=schedule;
		String str_tmp[]=schedule.targetAuth.pwd.split("[+]");
		snap_sas_id[0]=Long.parseLong(str_tmp[0]);
		snap_bas_id[0]=Long.parseLong(str_tmp[1]);
		snap_bas_id[1]=Long.parseLong(str_tmp[2]);
		sDevice[0]=this.getHaveConnectedDevice(schedules[0].targetAuth.id, sDevice);
		ArrayList allBAT_al=sDevice[0].GatherBATs_raw(snap_sas_id[0]);

		return makeBATTierMigrate(snapshot_str,allBAT_al);
	}
	
	/**
	 * pwd holds the pool id followed by any number of BAS ids; a pwd holding only the pool id
	 * gives an empty list, so the second pass migrates nothing. The method makes two passes over
	 * the pool's BATs. The first clears pending migrate distributions, and the second waits for
	 * running migrations and then sets new ones.
	 */
	public int makeSASTierMigrate(String snapshot_str,Schedule schedule)throws Exception{
		snap_sas_id=new long[1];
		snap_bas_id=new long[1];
		snap_bat_id=new long[1];
		schedules=new Schedule[1];
		sDevice=new Device[schedules.length];
		schedules[0]=schedule;
		String str_tmp[]=schedule.targetAuth.pwd.split("[+]");
		snap_sas_id[0]=Long.parseLong(str_tmp[0]);
		String[] string_excludeBASs=new String[str_tmp.length-1];
		for(int i=1;i<str_tmp.length;i++){				
			string_excludeBASs[i-1]=str_tmp[i];
		}
		sDevice[0]=this.getHaveConnectedDevice(schedules[0].targetAuth.id, sDevice);
		
		ArrayList allBAT_al=sDevice[0].GatherBATs_raw(snap_sas_id[0]);
		// Each BAT record carries its pool, BAS and BAT ids at the BAT_DATA offsets. The shared
		// snap_* slots are overwritten for every record in both passes.
		ArrayList<byte[]> batData_al=new ArrayList<byte[]>(allBAT_al);
		
		// clear any pending optimal distribution before migrating
		for(byte []bytes:batData_al){
				byte[] bat_data=bytes;
				snap_sas_id[0]=Tool.getLong(bat_data,BAT_DATA_SAS_UID,8);
				snap_bas_id[0]=	Tool.getLong(bat_data,BAT_DATA_BAS_UID,8);						
				snap_bat_id[0]=	Tool.getLong(bat_data,BAT_DATA_BAT_UID,8);
				
				// Only BATs with a non-blank value for virtual attribute 6 take part. Blank ones
				// are skipped in both passes.
				String tierLabel=sDevice[0].getObjectAttri_raw(18, snap_sas_id[0],
						snap_bas_id[0], snap_bat_id[0], dataServiceCode.virtualObjAttribute[6]);
				log.debug("BAT:"+Long.toHexString(snap_bat_id[0]).toUpperCase());
				if(tierLabel.trim().length()!=0){
					ArrayList myOptTires=sDevice[0].getTireOptimalDistributionForMigrate_raw(snap_sas_id[0], snap_bas_id[0]);
					// The empty list is written only when some distribution is present. A failed
					// write is logged and does not stop the pass.
					if(myOptTires.size()>0){
						if(!sDevice[0].setTierOptimalDistributionForMigrate_raw(snap_sas_id[0], snap_bas_id[0], new ArrayList())){
							log.debug("BAS "+Long.toHexString(snap_bas_id[0]).toUpperCase()+", clearTierOptimalDistributionForMigrate_raw failed");
						}
					}							
				}							
		}
		
		int ret=0;
		for(byte []bytes:batData_al){
			byte[] bat_data=bytes;
			snap_sas_id[0]=Tool.getLong(bat_data,BAT_DATA_SAS_UID,8);
			snap_bas_id[0]=	Tool.getLong(bat_data,BAT_DATA_BAS_UID,8);						
			snap_bat_id[0]=	Tool.getLong(bat_data,BAT_DATA_BAT_UID,8);
				
					String tierLabel=sDevice[0].getObjectAttri_raw(18, snap_sas_id[0],
							snap_bas_id[0], snap_bat_id[0], dataServiceCode.virtualObjAttribute[6]);
					
					log.debug("BAT:"+Long.toHexString(snap_bat_id[0]).toUpperCase());
					
					if(tierLabel.trim().length()!=0){
						// While the BAS shows its migration in progress, it is polled every 3 s
						// for at most 180 s; the budget drops by 3 per sleep, so there are at most
						// 60 sleeps. The loop ends at once when the BAS shows complete or aborted,
						// or has no in-migration block (offset 18 reads 0).
						int tier_timeout=180;
						byte[] myBASData=null;
						do {
							myBASData=sDevice[0].GatherBAS_raw(snap_sas_id[0], snap_bas_id[0]);
							int bat_in_Migation=Tool.getInt(myBASData, 18, 2);
							if(isBASTierMigrationComplete(myBASData) || isBASTierMigrationAborted(myBASData) || bat_in_Migation==0){		
								break;
							}
							
							try {					
								Thread.sleep(3000);
							} catch (Exception e) {
							}
							tier_timeout=tier_timeout-3;
							log.debug("BAS "+Long.toHexString(snap_bas_id[0]).toUpperCase()+", tier migration is in progress...");
						} while (isBASTierMigrationInProgress(myBASData) && tier_timeout>0);
						
						
						// Migration proceeds only for a BAS whose id appears among the ids after
						// the pool id in pwd. Other labelled BATs still pass through the size
						// check below.
						boolean proceedMigration=false;	
						for(int s2=0;s2<string_excludeBASs.length;s2++){
							if(Long.parseLong(string_excludeBASs[s2])==snap_bas_id[0]){
								proceedMigration=true;
								break;
							}
						}
						byte[] myPoolData = sDevice[0].getSASData_raw(snap_sas_id[0]);
						// The 8-byte value at offset 76 is multiplied by 512 and then shifted
						// right by 20, since * binds tighter than >>. For example, 2048 gives
						// 1048576, which shifts to 1.
						long size = Tool.getLong(bat_data, 76, 8) * 512L >> 20;

						// unit_size is 2 raised to (pool byte 12 + 9 - 10). A byte value of 12
						// gives 2^11 = 2048.
						int hwown_perlba_pow = Tool.getInt(myPoolData, 12, 1);
						hwown_perlba_pow = (hwown_perlba_pow + 9) - 10;
						long unit_size = 1 << hwown_perlba_pow;
						// Predefined attribute 8 is read as a hexadecimal count, and
						// minVirtualVolSize = count * unit_size / 1024; for example "10" (16) with
						// unit_size 2048 gives 32. A blank or non-hex value leaves it at 0, so
						// then only a size of 0 passes the check below.
						String myBAT_str = sDevice[0].getObjectAttri_raw(17, snap_sas_id[0], snap_bas_id[0], 0L,
								dataServiceCode.preDefinedObjAttribute[8]);
						long minVirtualVolSize = 0;
						if (!myBAT_str.equals("")) {
							try {
								long batUnitBlocks = Long.parseLong(myBAT_str, 16);	
								minVirtualVolSize = (batUnitBlocks * unit_size / 1024);
							} catch (NumberFormatException e) {
								minVirtualVolSize = 0;
							}
						}
						Tool.printDebugMsg("size "+size+", minVirtualVolSize "+minVirtualVolSize);
						// For small volumes the migration goes ahead only if the current per-tier
						// capacity differs from the optimal distribution on whether a tier is in
						// use. Otherwise any pending migrate distribution is cleared and the BAT
						// is skipped with continue.
						if (size <= minVirtualVolSize) {
								boolean CheckModify=false;
								ArrayList DeviceList=sDevice[0].GatherMEs_raw(snap_sas_id[0]);
								HashMap deviceCapacityMap=new HashMap();
								try {
									// A failed capacity query is printed and leaves the map empty,
									// so every tier total stays 0.
									deviceCapacityMap=new HashMap(sDevice[0].updateCatacityDistriOverMe_raw(snap_sas_id[0], snap_bas_id[0], unit_size, DeviceList.size()));
								} catch (Exception e) {
									e.printStackTrace();
								}
								ArrayList deviceTierGroup=sDevice[0].getTierMediaExtentGroup_raw(snap_sas_id[0]);
								// tear0 sums the capacity of each tier over the media extents
								// listed in that tier's group, looking up each uid in the capacity
								// map. A uid missing from the map adds nothing. getTier() indexes
								// a four-slot array, so tiers must lie in 0 to 3.
								long tear0[]=new long[4];
								for(int d1=0;d1<deviceTierGroup.size();d1++){
									for(int m2=0;m2<((dataServiceCode.TierMEListEntry)deviceTierGroup.get(d1)).getUidList().size();m2++){
										Long  uid_Long=(Long)deviceCapacityMap.get(((dataServiceCode.TierMEListEntry)deviceTierGroup.get(d1)).getUidList().get(m2));
										
										if(uid_Long!=null){
											tear0[((dataServiceCode.TierMEListEntry)deviceTierGroup.get(d1)).getTier()]+=uid_Long.longValue();
										}
									}
								}													
								ArrayList tierOptimalDistribution=sDevice[0].getTireOptimalDistribution_raw(snap_sas_id[0], snap_bas_id[0]);
								if(tierOptimalDistribution!=null && tierOptimalDistribution.size()>0){
									for (int s=0;s<tear0.length;s++) {
										long sizeTmp = tear0[s];
										boolean tmp = false;
										for (dataServiceCode.TierValueEntry entry : (ArrayList<dataServiceCode.TierValueEntry>) tierOptimalDistribution) {
											if (entry.getTier() == s) {
												tmp = true;
												
												// A tier counts as changed when it has capacity but
												// an optimal value of 0, or has no capacity but a
												// positive value; tier 1 with 100 and value 0 sets
												// CheckModify. A tier with capacity and no entry at
												// all also counts as changed. A null or empty
												// distribution changes nothing.
												if ((sizeTmp > 0 && entry.getValue() == 0) ||  (sizeTmp == 0 && entry.getValue() > 0)) {
													log.debug("Check full provisioning, Tier " + s + " modified, set optimal ratio ");
													CheckModify=true;
												}
											}
										}
										if (tmp==false) {
											if (sizeTmp > 0){
												CheckModify=true;
											}
										}
									}
								}
								if (CheckModify==false) {
									// Before the BAT is skipped, a pending migrate distribution is
									// cleared, as in the first pass.
									if(sDevice[0].getTireOptimalDistributionForMigrate_raw(snap_sas_id[0], snap_bas_id[0]).size()>0){
										if(!sDevice[0].setTierOptimalDistributionForMigrate_raw(snap_sas_id[0], snap_bas_id[0], new ArrayList())){
											log.debug("BAS:"+Tool.getObjectIdString(snap_bas_id[0], 16)+",clearTierOptimalDistributionForMigrate failed");
										}
									}
									continue;									
								}
						}
														
						// ret is assigned for each BAS that is migrated, so after the loop it
						// holds the result of the last one.
						if(proceedMigration){		
							ret = makeBATTierMigrate(snapshot_str, myBASData);	
							if(ret!=0){
								long tmpBATID=Tool.getLong(myBASData, 20, 8);
								log.debug("Schedule "+schedule+", BASForVV "+Long.toHexString(tmpBATID).toUpperCase()+" makeSASTierMigrate failed, ret "+ret);								
							}
						}
					}
				}
		
		// The pool's current reserve ratio is written back as the migrate reserve ratio, and a
		// failed write on its own sets the result to 1. Event 12 then reports failure, and event
		// 11 reports the start.
		if(!sDevice[0].setReserveRatioForMigrate_raw(snap_sas_id[0], sDevice[0].getsReserveRatio_raw(snap_sas_id[0]))){
			ret=1;
		}
		if(ret!=0){
			log.debug("Set pool migration failed!");
			long t_id = server.evtMgr.issueEvent(12, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" POOL ID:0x"+Long.toHexString(snap_sas_id[0])+" Data Tiered Migration failed");
			server.issueNewEvent(t_id);
		}else{
    		long t_id = server.evtMgr.issueEvent(11, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" POOL ID:0x"+Long.toHexString(snap_sas_id[0])+" Data Tiered Migration started");
    		server.issueNewEvent(t_id);    		
		}
		return ret;
	}
	
	/**
	 * Takes a BAS record: the pool id sits at offset 0, and the id at offset 20 (tmpBATID) is used
	 * as the BAS argument. Returns 1 only when a non-empty optimal ratio could not be written. An
	 * unreadable pool, or any exception such as an empty vector from getTierValues_raw, ends in 0.
	 */
	private int makeBATTierMigrate(String snapshot_str,byte []myBASData)throws Exception{
		this.snapshot_str=snapshot_str;
		long tmpPoolID=Tool.getLong(myBASData, 0, 8);
		long tmpBATID=Tool.getLong(myBASData, 20, 8);
		
		try {
			sDevice[0].getSASData_raw(tmpPoolID);
		} catch (Exception e) {
			log.debug("getSASData_raw error:",e);
			return 0;
		}								
		try {
			// The per-volume attribute name is the VV_OPTIMAL_DISTRIBUTION name, then '.', then
			// the id formatted by Tool.getObjectIdString with width 8.
			String attribute=dataServiceCode.TieringAttribute.VV_OPTIMAL_DISTRIBUTION.TieringAttribute()+"."+Tool.getObjectIdString(tmpBATID, 8);
			
			Vector optRatio=sDevice[0].getTierValues_raw(17, tmpPoolID, tmpBATID, 0L,attribute);
			
			attribute=dataServiceCode.TieringAttribute.POOL_PRIORITY.TieringAttribute();
			
			Vector globalPriority=sDevice[0].getTierValues_raw(1, tmpPoolID, 0L, 0L,attribute);
			log.debug("Set migrate, optRatio "+optRatio);
			log.debug("Set migrate, globalPriority "+globalPriority);	
			// DataServiceDatabase keeps the ratio list as static state. The optimal ratio and the
			// pool priority go in, and a copy of the resulting list is taken at once for the write
			// below.
			DataServiceDatabase.setOptTierRatioList((ArrayList)optRatio.get(0), (ArrayList)globalPriority.get(0));
			ArrayList new_optRatio=new ArrayList(DataServiceDatabase.getOptTierRatioList());
			log.debug("Set migrate, DataServiceDatabase.getOptTierRatioList() "+new_optRatio);
			
			int ret=0;
			if(optRatio.size()!=0 && !sDevice[0].setTierOptimalDistributionForMigrate_raw(tmpPoolID, tmpBATID, new_optRatio)){
				ret=-3;
				log.debug("BAS "+Long.toHexString(tmpBATID).toUpperCase()+", setTierOptimalDistributionForMigrate_raw failed");
			}
			if(ret!=0){
				log.debug("makeBATTierMigrate set bas tiered migrate failed "+Long.toHexString(tmpBATID).toUpperCase());
				return 1;
			}else{
				log.debug("makeBATTierMigrate set bas tiered migrate "+Long.toHexString(tmpBATID).toUpperCase());
			}
		} catch (Exception e) {
			log.debug("makeBATTierMigrate set bas tiered migrate Exception",e);
		}
		return 0;
	}
	
	/**
	 * Runs the same steps as the byte[] overload, but takes its ids from snap_sas_id[0] and
	 * snap_bas_id[0], which the public overload sets.
	 */
	private int makeBATTierMigrate(String snapshot_str,ArrayList batData_al)throws Exception{
		this.snapshot_str=snapshot_str;
		try {
			sDevice[0].getSASData_raw(snap_sas_id[0]);
		} catch (Exception e) {
			log.debug("getSASData_raw error:",e);
			return 0;
		}								
		try {
			String attribute=dataServiceCode.TieringAttribute.VV_OPTIMAL_DISTRIBUTION.TieringAttribute()+"."+Tool.getObjectIdString(snap_bas_id[0], 8);
			Vector optRatio=sDevice[0].getTierValues_raw(17, snap_sas_id[0], snap_bas_id[0], 0L,attribute);
			
			attribute=dataServiceCode.TieringAttribute.POOL_PRIORITY.TieringAttribute();
			
			Vector globalPriority=sDevice[0].getTierValues_raw(1, snap_sas_id[0], 0L, 0L,attribute);
			log.debug("Set migrate, optRatio "+optRatio);
			log.debug("Set migrate, globalPriority "+globalPriority);	
			DataServiceDatabase.setOptTierRatioList((ArrayList)optRatio.get(0), (ArrayList)globalPriority.get(0));
			ArrayList new_optRatio=new ArrayList(DataServiceDatabase.getOptTierRatioList());
			log.debug("Set migrate, DataServiceDatabase.getOptTierRatioList() "+new_optRatio);
			
			int ret=0;
			if(optRatio.size()!=0 && !sDevice[0].setTierOptimalDistributionForMigrate_raw(snap_sas_id[0], snap_bas_id[0], new_optRatio)){
				ret=-3;
				log.debug("BAS "+Long.toHexString(snap_bas_id[0]).toUpperCase()+", setTierOptimalDistributionForMigrate_raw failed");
			}
			if(ret!=0){
				log.debug("makeBATTierMigrate set bas tiered migrate failed "+Long.toHexString(snap_bas_id[0]).toUpperCase());
				return 1;
			}else{
				log.debug("makeBATTierMigrate set bas tiered migrate "+Long.toHexString(snap_bas_id[0]).toUpperCase());
			}
		} catch (Exception e) {
			log.debug("makeBATTierMigrate set bas tiered migrate Exception",e);
		}
		return 0;
	}
	
	/**
	 * Logs into the local agent and keeps it in agent for close(). snapshot_str is split on '_'
	 * and its second token names the volume. The exposed name's first letter replaces the first
	 * character of backupPath, and the old first character is appended in braces, so "C:\data"
	 * exposed on G gives "G:\data{0,1,C}".
	 */
	public String makeSnapshot_VSS(String backupPath)throws AgentException,EIException,IOException,SnapshotException{
		agent=new Agent("localhost", 58632, (byte)4, false);
		agent.setIOTimeout(4);
		agent.login();
		
		String[] tmp_str=snapshot_str.split("_");
		snapVss=new SnapshotCmd(agent).vssCreateSnap(tmp_str[1], null);
		snapshot_time=snapVss.getCreateTimeStamp();
		log.debug("new snapshot vol:"+snapVss.exposeName);
		char drive=snapVss.exposeName.charAt(0);
		new_backup_path=drive+backupPath.substring(1)+"{0,1,"+backupPath.substring(0, 1)+"}";
		log.debug("new backup path:"+new_backup_path);
		return new_backup_path;
	}
	
	/**
	 * Returns new_backup_path as last set on this instance, which is null unless a VSS snapshot
	 * ran earlier.
	 */
	public String makeSnapshot_EI(String backupPath)throws AgentException,EIException,IOException,DBFlushException,SnapshotException{	
		return new_backup_path;
	}
	
	/**
	 * Takes one snapshot image for each set in snap_bas_id. The first loop prepares each set: find
	 * its volume, check ownership, get the purge id, prune, then pick or create an empty BAT. All
	 * volumes are then locked together and each BAS is activated. The new BATs are labelled and
	 * recorded only after unlocking.
	 */
	public void makeSnapshot_EI2()throws AgentException,EIException,IOException,SnapshotException,DBFlushException{
		// EI object map 24 supplies the global attributes. Index 0 decides whether purge ids are
		// used, and index 1 is the image limit checked for each set.
		HashMap eiStatMap=sDevice[0].dataManager.getEIObjectsInMap(24);
		SnapshotCmd snap=initSnapCmd();
		SnapVol[] disks=new SnapVol[snap_bas_id.length];
		int[] purge_age=new int[snap_bas_id.length];
		int[] bas_lds_tmp=new int[snap_bas_id.length];
		int[] bas_tags_tmp=new int[snap_bas_id.length];
		
		for(int s=0;s<snap_bas_id.length;s++){
			Device device=getSetSourceDevice(sDevice[s],schedules[s]);
			byte[] basData=device.getBASData_raw(0L, snap_bas_id[s]);
			// The BAS record gives the pool id, plus the volume's LD id and tag at offsets 28 and
			// 32, which are used to find the matching local volume.
			snap_sas_id[s]=Tool.getLong(basData, BAS_DATA_SAS_UID, 8);
			bas_lds_tmp[s]=Tool.getInt(basData, BAS_DATA_AFFMEDIA_LOW, 4);
			bas_tags_tmp[s]=Tool.getInt(basData, BAS_DATA_AFFMEDIA_HIGH, 4);
			log.debug("bas_ld_id:"+Integer.toHexString(bas_lds_tmp[s])+" bas_ld_tag:"+bas_tags_tmp[s]);	
				
			// The first local volume with the same LD id and tag becomes the set's disk. No match
			// leaves disks[s] null, and such a set is neither owner-checked nor LUN-locked.
			for(SnapVol vol:(ArrayList<SnapVol>)snap.getVols2()){
				log.debug("snap.getVols() disk.getLdLvId:"+Integer.toHexString(vol.getLdLvId())+" disk.getPartTag:"+vol.getPartTag());
				if(vol.getLdLvId()==bas_lds_tmp[s] && vol.getPartTag()==bas_tags_tmp[s]){
					disks[s]=vol;														
					break;
				}						
			}
			if(disks[s]!=null){
				// If any set's disk is not owned by this host, the whole job returns quietly with
				// no lock taken. Sets already prepared keep any BATs pruned or created.
				boolean isOwner=isDiskOwner(snap,disks[s].getPhysicalDiskNum());
				if(!isOwner){
					log.debug("Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" ignore for no disk:"+disks[s].getPhysicalDiskNum()+" Owner");
					return;
				}
			}
				
			// This runs only when global attribute 0 equals 2. A negative purge id makes the code
			// install a prune-only backup schedule and read the id again; if it is still negative,
			// the job throws.
			if(Integer.parseInt(eiStatMap.get(dataServiceCode.GlobalAttribute[0]).toString())==2){
				purge_age[s]=device.getBASPurgeID_raw(snap_sas_id[s], snap_bas_id[s]);
				if( purge_age[s] < 0){
					BackupSchedule bs = BackupSchedule.createEmpty();
					bs.setPruneOnly(4233600, 0);
					device.setBackupSchedule_raw(snap_sas_id[s], snap_bas_id[s], bs);
				}
				
				purge_age[s]=device.getBASPurgeID_raw(snap_sas_id[s], snap_bas_id[s]);
				if( purge_age[s] < 0){
					log.debug("Can't get purge_id for BAS:0x"+Long.toHexString(snap_bas_id[s]));
					throw new SnapshotException("Can't get purge_id for BAS:0x"+Long.toHexString(snap_bas_id[s]));
				}		
			}
			// The BAT list gathered here feeds both the task list and the counts below, so it is
			// gathered again after any prune.
			belongBATs[s]=device.GatherBATs_raw(snap_sas_id[s], snap_bas_id[s]);
			// keep only the images labelled with this schedule group
			ArrayList tmp_batData_al=new ArrayList();
			for (Iterator iter = belongBATs[s].iterator(); iter.hasNext();) {
				    byte[] batData = (byte[])iter.next();	
					long batId=Tool.getLong(batData, BAT_DATA_BAT_UID, 8);
					boolean issrc=false;	
					try {
						String tmp_label=device.getBATLabel_raw(snap_sas_id[s], snap_bas_id[s], batId, true);
						// Labels are compared with Long.toHexString of the group, so group 26
						// matches "1a". A label read error leaves that BAT out.
						if(tmp_label.equals(Long.toHexString(schedules[0].group))){
							issrc=true;
						}
					} catch (Exception e) {
						log.debug("getBATLabel_raw error On BAT:"+Long.toHexString(batId),e);	
					}							
					if(issrc){
						tmp_batData_al.add((batId+""));
					}					
			}
			schedules[s].tasks.clear();
			schedules[s].tasks.addAll(tmp_batData_al);
			boolean canPrune=false;
			try {
				// Every prune schedule of the group applies its rules in turn to one shared copy
				// of the task list. An id removed by one rule is not considered again by the next.
				ArrayList prune_al=server.scheduleThread.getPruneSchedules(schedules[0].group);
				ArrayList prune_bat_datas=new ArrayList();
					ArrayList<String> tmp_bat_id_al=new ArrayList<String>(schedules[s].tasks);							
					for(Schedule schedule:(ArrayList<Schedule>)prune_al){	
						// Prune schedules with status 4 are skipped.
						if(schedule.status==4){
							continue;
						}
						for(Rule rule : (ArrayList<Rule>)schedule.rules){
							if(rule.type==3){
								// prune by image count
								int prune_c=tmp_bat_id_al.size()-rule.every_time;
								log.debug("Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" Snapshot Set:0x"+Long.toHexString(snap_bas_id[s])+" prune_sches tasks:"+tmp_bat_id_al+", tmpTasks.size():"+tmp_bat_id_al.size()+", rule.every_time:"+rule.every_time+",prune_c:"+prune_c);
									// The loop runs prune_c + 1 times and removes ids from the
									// front of the list. With 5 tasks and every_time 3, prune_c is
									// 2, so three are pruned and two stay. Equal counts prune one,
									// and fewer tasks than every_time prune none. An id whose data
									// cannot be read leaves the list without being pruned.
									for(int s2=0;s2<=prune_c;s2++){
										long bat_id=Long.parseLong(tmp_bat_id_al.remove(0).toString());
										try {
											prune_bat_datas.add(device.getBATData_raw(snap_sas_id[s], snap_bas_id[s], bat_id));
										} catch (Exception e) {
											log.debug("Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" Snapshot Set:0x"+Long.toHexString(snap_bas_id[s])+", failed getBATData_raw:"+Long.toHexString(bat_id),e);
										}
									}
							}else if(rule.type==4){
								// prune by image age
								int durable_time=0;
								try {
									// Device time minus Device.BASETIME is compared with each
									// BAT's activation time at BAT_DATA_ACTTIME. If the clock read
									// fails, durable_time stays 0, so each difference is 0 or
									// less.
									durable_time=((Long)device.getTime().get(0)).intValue()-(int)Device.BASETIME;
								} catch (Exception e) {
									log.debug("device.getTime()failed");
								}
								byte[] tmp_bat=null;
								for(Iterator itr=tmp_bat_id_al.iterator();itr.hasNext();){
									long bat_id=Long.parseLong(itr.next().toString());
									tmp_bat=null;
									try {
										tmp_bat=device.getBATData_raw(snap_sas_id[s], snap_bas_id[s], bat_id);
									} catch (Exception e) {
										tmp_bat=null;
										log.debug("Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" Snapshot Set:0x"+Long.toHexString(snap_bas_id[s])+", failed getBATData_raw:"+Long.toHexString(bat_id),e);
									}
									if(tmp_bat==null){
										itr.remove();
										continue;
									}
									// A BAT is pruned once its age reaches every_time: time 1000,
									// activation 400 and every_time 600 give 600 >= 600.
									// Unreadable BATs are dropped from the list.
									if((durable_time-Tool.getInt(tmp_bat, BAT_DATA_ACTTIME, 4))>=rule.every_time){
										prune_bat_datas.add(tmp_bat);	
										itr.remove();
									}
								}
							}
						}
					}
					
				log.debug("Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" Snapshot Set:0x"+Long.toHexString(snap_bas_id[s])+", prune_bat_datas:"+prune_bat_datas.size());
				// Deletion runs only when something was selected. Any exception from selection or
				// deletion becomes an event 3, and the snapshot still goes ahead.
				if(prune_bat_datas.size()>0){
					canPrune=true;
					snapshot_prune(prune_bat_datas,s);
				}
			} catch (Exception e) {
				try {
					long t_id=server.evtMgr.issueEvent(3, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" SS ID:"+Long.toHexString(snap_bas_id[s])+" Prune Exception:"+e.getMessage());
					server.issueNewEvent(t_id);
				} catch (Exception e2) {
				}
				log.debug("My Schedule Prune Exception:"+schedules[0],e);
			}
			
			// After a prune, the BAT list and the tasks are rebuilt the same way. The counts below
			// then no longer see the deleted BATs, and they do see any replacement BAT that
			// snapshot_prune created.
			if(canPrune){
				belongBATs[s]=device.GatherBATs_raw(snap_sas_id[s], snap_bas_id[s]);	
				tmp_batData_al=new ArrayList();
				for (Iterator iter = belongBATs[s].iterator(); iter.hasNext();) {
					    byte[] batData = (byte[])iter.next();	
						long batId=Tool.getLong(batData, BAT_DATA_BAT_UID, 8);
						boolean issrc=false;	
						try {
							String tmp_label=device.getBATLabel_raw(snap_sas_id[s], snap_bas_id[s], batId, true);
							if(tmp_label.equals(Long.toHexString(schedules[0].group))){
								issrc=true;
							}
						} catch (Exception e) {
							log.debug("getBATLabel_raw error On BAT:"+Long.toHexString(batId),e);	
						}							
						if(issrc){
							tmp_batData_al.add((batId+""));
						}					
				}
				schedules[s].tasks.clear();
				schedules[s].tasks.addAll(tmp_batData_al);
			}
			
			// bat_cc is {all BATs, active BATs}. Reaching the limit with active BATs stops the
			// job, while reaching it with all BATs only forbids creating a new one.
			int[] bat_cc=BASHasBATACount_raw(s);
							
			if(bat_cc[1]>=Integer.parseInt(eiStatMap.get(dataServiceCode.GlobalAttribute[1]).toString())){
				log.debug("BAS:0x"+Long.toHexString(snap_bas_id[s])+" has reached MAX Actived Snapshot images:"+bat_cc[1]);
				createNewBAT[s]=false;
				try {
					long t_id=server.evtMgr.issueEvent(3, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" SS ID:"+Long.toHexString(snap_bas_id[s])+" has reached MAX Actived Snapshot images:"+bat_cc[1]);
					server.issueNewEvent(t_id);
				} catch (Exception e) {
				}
				throw new SnapshotException("Snapshot Set:0x"+Long.toHexString(snap_bas_id[s])+" has reached MAX Actived Snapshot images:"+bat_cc[1]);
			}
			
			if(bat_cc[0]>=Integer.parseInt(eiStatMap.get(dataServiceCode.GlobalAttribute[1]).toString())){
				log.debug("BAS:0x"+Long.toHexString(snap_bas_id[s])+" has reached MAX Snapshot images:"+bat_cc[1]);
				createNewBAT[s]=false;
			}
			
			// An existing empty BAT is reused only when the inactive BATs are at least as many as
			// the schedules using this BAS; 4 BATs with 3 active leave 1, enough for one schedule.
			// Otherwise snap_bat_id is set to 0, which forces creation below.
			if(bat_cc[0]-bat_cc[1]>=server.scheduleThread.getScheduleCountByBASID(snap_bas_id[s])){
				snap_bat_id[s]=BASHasEmptyBAT_raw(s);				
			}else{
				snap_bat_id[s]=0;
			}
			// With no reusable BAT and creation forbidden, the job ends with an event and an
			// exception.
			if(snap_bat_id[s]==0){
				if(!createNewBAT[s]){
					try {
						long t_id=server.evtMgr.issueEvent(3, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" SS ID:"+Long.toHexString(snap_bas_id[s])+" has reached MAX Snapshot images:"+bat_cc[0]);
						server.issueNewEvent(t_id);
					} catch (Exception e) {
					}
					throw new SnapshotException("Snapshot Set:0x"+Long.toHexString(snap_bas_id[s])+" has reached MAX Snapshot images:"+bat_cc[0]);
				}
				// Creation is retried every 3.5 s for as long as the device answers with status 1.
				// Any other EIException ends the job.
				for(;;){
					try {
						snap_bat_id[s]=Tool.getLong(device.createAndGetBAT_raw(snap_bas_id[s],0L), BAT_DATA_BAT_UID, 8);
						break;
					} catch (EIException e) {
						if(e.status==1){
							try {
								Thread.currentThread().sleep(3500);
							} catch (InterruptedException e1) {
							}
						}else{
							throw e;
						}
					}
				}
				log.debug("create new batid:"+Long.toHexString(snap_bat_id[s]));
			}
		}
		
		// The schedule thread's volume lock is taken first and released last, in the outer
		// finally. The host LUN locks are taken and released inside it.
		byte[][] lockHandles2=new byte[snap_bas_id.length][];
		server.scheduleThread.lockLockVol(bas_lds_tmp, bas_tags_tmp, this, ((Rule)schedules[0].rules.get(0)).name);
		try {
			try {
				for(int para2=0;para2<snap_bas_id.length;para2++){
					getSetSourceDevice(sDevice[para2],schedules[para2]);
					if(disks[para2]!=null){
						boolean retry;
						do{
							retry=false;
							try {
								log.debug("INlockHostLunByBAS basid:"+Long.toHexString(snap_bas_id[para2]));
								// The returned handle is kept for the matching unlock below.
								lockHandles2[para2]=snap.lockHostLunByDisk(bas_lds_tmp[para2],bas_tags_tmp[para2], disks[para2].getPhysicalDiskNum(),1);
								log.debug("OUTlockHostLunByBAS basid:"+Long.toHexString(snap_bas_id[para2]));
							} catch (SnapshotException sse) {
								String tmpMsg=null;
								// Only the low 16 bits of the status are compared. 65532 sleeps 5
								// s and retries through continue, which jumps to the while test
								// with retry set. The three other listed codes are reported as
								// events, and any other status is ignored. In every failure case
								// the handle stays null and activation still goes ahead.
								if((sse.status&0xffff)==65534){
									tmpMsg=" Lock Failed";
								}else if((sse.status&0xffff)==65533){
									tmpMsg=" Flush Failed";
								}else if((sse.status&0xffff)==65531){
									tmpMsg=" Flush Timeout";
								}else if((sse.status&0xffff)==65532){
									try {
										log.debug("lockHostLunByBAS wait and retry...");
										Thread.currentThread().sleep(5000);
										retry=true;
										continue;
									} catch (Exception e) {
									}
								}
								if(tmpMsg!=null){
									log.debug("Snapshot Set:0x"+Long.toHexString(snap_bas_id[para2])+tmpMsg);
									try {
										long t_id=server.evtMgr.issueEvent(3, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" SS ID:"+Long.toHexString(snap_bas_id[0])+tmpMsg);
										server.issueNewEvent(t_id);
									} catch (Exception e) {
									}
								}		
							}catch (DBFlushException dbe) {
								// A database flush error is reported the same way and is not
								// retried.
								String tmpMsg=" DB Lock Error for "+dbe.getErrorStr();
								log.debug("Snapshot Set:0x"+Long.toHexString(snap_bas_id[para2])+tmpMsg);
								try {
									long t_id=server.evtMgr.issueEvent(3, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" SS ID:"+Long.toHexString(snap_bas_id[0])+tmpMsg);
									server.issueNewEvent(t_id);
								} catch (Exception e) {
								}
							}
						}while(retry);
						if(lockHandles2[para2]==null){
							log.debug("lock basid:"+Long.toHexString(snap_bas_id[para2])+" failed on vol not init");
						}else{
							log.debug("lock basid:"+Long.toHexString(snap_bas_id[para2])+" handles:"+lockHandles2.length);
						}
					}
				}
				// setBASActive returns the id of the BAT it activated, which replaces the id
				// chosen earlier. purge_age is 0 for every set when purge ids are not used.
				for(int para=0;para<snap_bas_id.length;para++){
					Device device=getSetSourceDevice(sDevice[para],schedules[para]);
					log.debug("INactive batid");
					snap_bat_id[para]=device.setBASActive(snap_sas_id[para], snap_bas_id[para], 0L, purge_age[para]);
					log.debug("OUTactive batid:"+Long.toHexString(snap_bat_id[para]));
					try {
						long t_id=server.evtMgr.issueEvent(1, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" SS ID:"+Long.toHexString(snap_bas_id[para])+" Take SI ID:"+Long.toHexString(snap_bat_id[para]));
						server.issueNewEvent(t_id);
					} catch (Exception e) {
						log.debug("", e);
					}
				}
			}finally{
				// Runs even when activation throws. Where locking failed, a new 4-byte array is
				// passed so every found disk still gets an unlock call. Only status 65531 and
				// flush errors are reported; other SnapshotException statuses are dropped.
				for(int para2=0;para2<snap_bas_id.length;para2++){
					getSetSourceDevice(sDevice[para2],schedules[para2]);
					if(disks[para2]!=null){
						try {
							if(lockHandles2[para2]==null){
								lockHandles2[para2]=new byte[4];
							}
							log.debug("INUnlockHostLunByBAS basid:"+Long.toHexString(snap_bas_id[para2]));
							snap.unLockHostLunByDisk(bas_lds_tmp[para2],bas_tags_tmp[para2], disks[para2].getPhysicalDiskNum(),lockHandles2[para2]);
							log.debug("OUTUnlockHostLunByBAS basid:"+Long.toHexString(snap_bas_id[para2]));
						} catch (SnapshotException SE) {
							String tmpMsg=null;
							if((SE.status&0xffff)==65531){
								tmpMsg=" UnLock Flush Timeout";
							}
							if(tmpMsg!=null){
								log.debug("Snapshot Set:0x"+Long.toHexString(snap_bas_id[para2])+tmpMsg);
								try {
									long t_id=server.evtMgr.issueEvent(3, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" SS ID:"+Long.toHexString(snap_bas_id[0])+tmpMsg);
									server.issueNewEvent(t_id);
								} catch (Exception e) {
								}
							}						
						}catch (DBFlushException dbe) {
							String tmpMsg=" DB UnLock Error for "+dbe.getErrorStr();
							log.debug("Snapshot Set:0x"+Long.toHexString(snap_bas_id[para2])+tmpMsg);
							try {
								long t_id=server.evtMgr.issueEvent(3, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" SS ID:"+Long.toHexString(snap_bas_id[0])+tmpMsg);
								server.issueNewEvent(t_id);
							} catch (Exception e) {
							}
						}
					}
				}
			}
		} finally {
			server.scheduleThread.unLockLockVol(bas_lds_tmp, bas_tags_tmp, this, ((Rule)schedules[0].rules.get(0)).name);
		}
		
		// The filters above and later runs match on the labels written here: the true-flag label
		// is the group in hex, and the false-flag label is the rule name. The new BAT's data goes
		// into belongBATs and its id into the schedule's tasks.
		snapshot_time=(new Date()).getTime();		
		for(int para=0;para<snap_bas_id.length;){
			Device device=getSetSourceDevice(sDevice[para],schedules[para]);
			device.setBATLabel_raw(snap_sas_id[para], snap_bas_id[para], snap_bat_id[para], true, Long.toHexString(schedules[0].group));
			device.setBATLabel_raw(snap_sas_id[para], snap_bas_id[para], snap_bat_id[para], false, ((Rule)schedules[0].rules.get(0)).name);
			snap_bat_data[para]=device.getBATData_raw(snap_sas_id[para],snap_bas_id[para], snap_bat_id[para]);
			belongBATs[para].add(snap_bat_data[para]);
			schedules[para].tasks.add(snap_bat_id[para]+"");
			para++;	
		}
	}
	
	
	/**
	 * Logs in a new local agent and stores the SnapshotCmd in the snap field, so closeSnapCmd
	 * closes the one created last.
	 */
	public SnapshotCmd initSnapCmd()throws IOException,AgentException{
		Agent tmpAgent=new Agent("localhost", 58632, (byte)8, false, null,true);
		tmpAgent.login();
		snap=new SnapshotCmd(tmpAgent);
		return snap;
	}
	
	public void closeSnapCmd(){
		if(snap!=null){
			snap.close();
		}
	}
	
	/**
	 * Reads the SMP record into a buffer with room for the header and checks that the SMP id
	 * inside, at offset 24 + 24, matches the requested id. Only then is the payload copied over
	 * smp_data. With SMP_DATA_LEN 96 the buffer is 120 bytes and the id comes from bytes 48 to 55.
	 * A mismatch throws and leaves smp_data unchanged.
	 */
	private void updateSMPData(Device device,long sas_id,long smp_uid, byte[] smp_data)throws AgentException, SnapshotException, EIException{
		// the returned buffer starts with a 24 byte header
		byte[] newSMPData=new byte[24+smp_data.length];
		device.getSMPData(0L, sas_id, smp_uid, newSMPData);
		long parameter_id=Tool.getLong(newSMPData,24+SMP_DATA_SMP_UID,8);
		if(parameter_id!=smp_uid){
			log.debug("updateSMPData smp id:0x"+Long.toHexString(smp_uid)+" parameter id error:0x"+Long.toHexString(parameter_id));
			throw new SnapshotException("SMP ID:0x"+Long.toHexString(smp_uid)+" Get Parameter Error!");
		}
		System.arraycopy(newSMPData, 24, smp_data, 0, smp_data.length);
	}
	
	/**
	 * For each pair it refreshes the SMP record and takes the destination SMS id from it. It then
	 * reads the 152-byte source SMS record for its LD id and tag, at offsets 52 and 56, and finds
	 * the local volume. After that, the exact bu_type picks one action. A type that matches none
	 * takes no action, but snapshot_time is still set.
	 */
	public void makeMirror_EI()throws AgentException,EIException,IOException,DBFlushException,SnapshotException{
		SnapshotCmd snap=initSnapCmd();		
		SnapVol[] vols=new SnapVol[schedules.length];
		int[] bat_actives=new int[schedules.length];
			for(int i=0;i<schedules.length;i++){
				Device device=getSetSourceDevice(sDevice[i],schedules[i]);
				updateSMPData(device, mirror_src_sms_id[i], mirror_smp_id[i], mirror_smp_data[i]);
				mirror_dst_sms_id[i]=Tool.getLong(mirror_smp_data[i], SMP_DATA_DSTSMS_UID,8);
				byte[] sms_data=new byte[152];
				device.getSMSData(0L, mirror_src_sms_id[i], sms_data);
				int sas_ldId=Tool.getInt(sms_data, 52, 4);
				int tag_ldId=Tool.getInt(sms_data, 56, 4);
				log.debug("source sms_ld_id:0x"+Integer.toHexString(sas_ldId)+" sms_ld_tag:"+tag_ldId);
				for(SnapVol snapVol:(ArrayList<SnapVol>)snap.getVols2()){
					log.debug("snap.getVols() disk.getLdLvId:"+Integer.toHexString(snapVol.getLdLvId())+" disk.getPartTag:"+snapVol.getPartTag());
					if(snapVol.getLdLvId()==sas_ldId && snapVol.getPartTag()==tag_ldId){
							vols[i]=snapVol;														
							break;
					}						
				}
				
				if(vols[i]!=null){
					boolean isOwner=isDiskOwner(snap,vols[i].getPhysicalDiskNum());
					// If a pair's volume belongs to another host, the whole mirror job ends
					// without an event.
					if(!isOwner){
						log.debug("Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+"ignore for not disk:"+vols[i].getPhysicalDiskNum()+" Owner");
						return;
					}
				}	
				
				// The 4-byte SMP value at offset 44 decides below whether a pair may sync, split
				// or start async.
				bat_actives[i]=Tool.getInt(mirror_smp_data[i], 44, 4);
			}
		// bu_type is matched exactly here, unlike the substring tests in makeMirror.
		if(schedules[0].bu_type.equals(ScheduleThread.TYPE_STARTSYNC)){
			startSync(snap,vols,bat_actives);
		}else if (schedules[0].bu_type.equals(ScheduleThread.TYPE_STARTSPLIT)) {
			startSplit(snap,vols,bat_actives);
		}else if (schedules[0].bu_type.equals(ScheduleThread.TYPE_VOLCOPY)) {
			startVolCopy(snap,vols);
		}else if(schedules[0].bu_type.equals(ScheduleThread.TYPE_STARTSYNCA) || schedules[0].bu_type.equals(ScheduleThread.TYPE_STARTSYNCASNAP)){
			startAsync(snap,vols,bat_actives);
		}
		snapshot_time=(new Date()).getTime();	
	}
	
	
	/**
	 * Checks all pairs first and does nothing unless every one is valid. It then readies an empty
	 * BAT on both async sets of each pair, and for the snapshot variant also on the snapshot sets,
	 * and activates them all under the volume locks. The SMP is restarted from the activated
	 * source BAT and the agents are told the new BAT pair. Snapshot BATs are labelled after
	 * unlocking.
	 */
	private void startAsync(SnapshotCmd snap, SnapVol[] vols,
			int[] bat_actives) throws AgentException, EIException, IOException, DBFlushException, SnapshotException {
		byte[][] lockHandles=null;
		boolean chk_run=true;
		for(int i=0;i<schedules.length;i++){
			// A pair is valid when its offset-44 value is nonzero, the low three bits of the
			// 2-byte value at offset 34 equal 1, and it has a destination SMS. The message becomes
			// broken pair when only the destination is missing, and Overtime when either of the
			// first two tests fails.
			if (bat_actives[i] == 0 || (Tool.getInt(mirror_smp_data[i],34,2)&7)!=1 || mirror_dst_sms_id[i]==0) {
				String err_mesg=" Task Abort for invalid config";
				chk_run=false;
				if(bat_actives[i]!=0 && (Tool.getInt(mirror_smp_data[i],34,2)&7)==1){
					if (mirror_dst_sms_id[i]==0) {
						err_mesg=" Task Abort for broken pair";
					}
				}else{
					err_mesg=" Task Abort for Overtime";
				}
				try {
					log.debug("smp async"+err_mesg);
					long t_id=server.evtMgr.issueEvent(7, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" VP ID:"+Long.toHexString(mirror_smp_id[i])+err_mesg);
					server.issueNewEvent(t_id);
				} catch (Exception e) {
					log.debug("",e);
				}
			}
		}
		if(!chk_run){
			return;
		}
		
		// src_al and dst_al hold {pool id, BAT id} for each pair, as returned by
		// makeAsyncBATReady.
		long[][] src_al=new long[schedules.length][];
		long[][] dst_al=new long[schedules.length][];
		int[] src_purge_age=new int[schedules.length];
		int[] dst_purge_age=new int[schedules.length];
		
		for(int i=0;i<schedules.length;i++){
			Device src_device=getSetSourceDevice(sDevice[i],schedules[i]);
			Device dst_device=(rDevice[i]==null?src_device:rDevice[i]);
			// The async BAS ids are stored as hex labels on the SMP and read with virtual
			// attributes 11 and 15. Both are read through the source device, even when the
			// destination is remote.
			mirror_src_async_bas_id[i]=Long.parseLong(src_device.getSMPLabel_raw(Tool.getLong(mirror_smp_data[i], SMP_DATA_SAS_UID,8), Tool.getLong(mirror_smp_data[i], SMP_DATA_SMP_UID,8), Tool.getLong(mirror_smp_data[i], SMP_DATA_SRCSMS_UID,8),dataServiceCode.virtualObjAttribute[11]),16);
			mirror_dst_async_bas_id[i]=Long.parseLong(src_device.getSMPLabel_raw(Tool.getLong(mirror_smp_data[i], SMP_DATA_SAS_UID,8), Tool.getLong(mirror_smp_data[i], SMP_DATA_SMP_UID,8), Tool.getLong(mirror_smp_data[i], SMP_DATA_SRCSMS_UID,8),dataServiceCode.virtualObjAttribute[15]),16);	
			// With autoDelete true, active BATs on the async sets are deleted, so only an empty
			// BAT is left to activate.
			src_al[i]=makeAsyncBATReady(src_device,mirror_src_async_bas_id[i],null,true);
			dst_al[i]=makeAsyncBATReady(dst_device,mirror_dst_async_bas_id[i],null,true);
			
			
				// For the snapshot variant the tasks are rebuilt with a side prefix, "0:" for
				// source and "1:" for destination, matching the keys async_snapshot_close removes.
				// A purge id of -1 is replaced by 0.
				if(schedules[0].bu_type.equals(ScheduleThread.TYPE_STARTSYNCASNAP)){
					schedules[i].tasks.clear();
					if(mirror_snap_bas_id[i][0]!=-1){
						mirror_belongBATs[i][0]=new ArrayList();
						// With autoDelete false, old snapshot BATs are kept. The list receives
						// every BAT of the set so its labels can be checked below.
						long[] src_tmp_al=makeAsyncBATReady(src_device,mirror_snap_bas_id[i][0],mirror_belongBATs[i][0],false);
						mirror_snap_sas_id[i][0]=src_tmp_al[0];
						mirror_snap_bat_id[i][0]=src_tmp_al[1];
						
						src_purge_age[i]=src_device.getBASPurgeID_raw(mirror_snap_sas_id[i][0], mirror_snap_bas_id[i][0]);
						if(src_purge_age[i]==-1){
							src_purge_age[i]=0;
						}
						
						for (Iterator iter = mirror_belongBATs[i][0].iterator(); iter.hasNext();) {
						    byte[] batData = (byte[])iter.next();						
							long batId=Tool.getLong(batData, BAT_DATA_BAT_UID, 8);
									try {
										String tmp_label=src_device.getBATLabel_raw(mirror_snap_sas_id[i][0], mirror_snap_bas_id[i][0], batId, true);
										if(tmp_label.equals(Long.toHexString(schedules[0].group))){
											schedules[i].tasks.add("0:"+batId);
										}
									} catch (Exception e) {
										log.debug("getBATLabel_raw error On BAT:"+Long.toHexString(batId),e);	
									}							
						}
					}
					if(mirror_snap_bas_id[i][1]!=-1){
						mirror_belongBATs[i][1]=new ArrayList();
						long[] dst_tmp_al=makeAsyncBATReady(dst_device,mirror_snap_bas_id[i][1],mirror_belongBATs[i][1],false);
						mirror_snap_sas_id[i][1]=dst_tmp_al[0];
						mirror_snap_bat_id[i][1]=dst_tmp_al[1];
						
						dst_purge_age[i]=dst_device.getBASPurgeID_raw(mirror_snap_sas_id[i][1], mirror_snap_bas_id[i][1]);
						if(dst_purge_age[i]==-1){
							dst_purge_age[i]=0;
						}
						
						for (Iterator iter = mirror_belongBATs[i][1].iterator(); iter.hasNext();) {
							    byte[] batData = (byte[])iter.next();	
								long batId=Tool.getLong(batData, BAT_DATA_BAT_UID, 8);					
											try {
												String tmp_label=dst_device.getBATLabel_raw(mirror_snap_sas_id[i][1], mirror_snap_bas_id[i][1], batId, true);
												if(tmp_label.equals(Long.toHexString(schedules[0].group))){
													schedules[i].tasks.add("1:"+batId);
												}
											} catch (Exception e) {
												log.debug("getBATLabel_raw error On BAT:"+Long.toHexString(batId),e);	
											}							
						}
					}
				}
			
		}
		
		try {
			lockHandles=lock_vol_mirror(snap,vols,((Rule)schedules[0].rules.get(0)).name);
				
			for(int i=0;i<schedules.length;i++){
				Device src_device=getSetSourceDevice(sDevice[i],schedules[i]);
				Device dst_device=rDevice[i]==null?src_device:rDevice[i];		
				log.debug("INactive src aync_batid");
				// Activation returns the BAT id actually activated, which replaces the one
				// readied. Each pair activates its source before its destination.
				src_al[i][1]=src_device.setBASActive(src_al[i][0], mirror_src_async_bas_id[i], 0L, 0);
				log.debug("OUTactive src aync_batid:"+Long.toHexString(src_al[i][1]));
				log.debug("INactive dst aync_batid");
				dst_al[i][1]=dst_device.setBASActive(dst_al[i][0], mirror_dst_async_bas_id[i], 0L, 0);
				log.debug("OUTactive dst aync_batid:"+Long.toHexString(dst_al[i][1]));
				
				if(schedules[0].bu_type.equals(ScheduleThread.TYPE_STARTSYNCASNAP)){
					if(mirror_snap_bas_id[i][0]!=-1){
						log.debug("INactive src aync_snap_batid");
						mirror_snap_bat_id[i][0]=src_device.setBASActive(mirror_snap_sas_id[i][0], mirror_snap_bas_id[i][0], 0L, src_purge_age[i]);
						log.debug("OUTactive src aync_snap_batid:"+Long.toHexString(mirror_snap_bat_id[i][0]));
						// mirror_createNewBAT is set only after a successful activation.
						// async_snapshot_close therefore creates a replacement BAT only for sides
						// that took an image.
						mirror_createNewBAT[i][0]=true;
						try {
							long t_id=server.evtMgr.issueEvent(1, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" SS ID:"+Long.toHexString(mirror_snap_bas_id[i][0])+" Take SI ID:"+Long.toHexString(mirror_snap_bat_id[i][0]));
							server.issueNewEvent(t_id);
						} catch (Exception e) {
							log.debug("",e);
						}
					}
					if(mirror_snap_bas_id[i][1]!=-1){
						log.debug("INactive dst aync_snap_batid");
						mirror_snap_bat_id[i][1]=dst_device.setBASActive(mirror_snap_sas_id[i][1], mirror_snap_bas_id[i][1], 0L, dst_purge_age[i]);
						log.debug("OUTactive dst aync_snap_batid:"+Long.toHexString(mirror_snap_bat_id[i][1]));
						mirror_createNewBAT[i][1]=true;
						try {
							long t_id=server.evtMgr.issueEvent(1, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" SS ID:"+Long.toHexString(mirror_snap_bas_id[i][1])+" Take SI ID:"+Long.toHexString(mirror_snap_bat_id[i][1]));
							server.issueNewEvent(t_id);
						} catch (Exception e) {
							log.debug("",e);
						}
					}
				}
				// The SMP is restarted from the new source BAT first. The source agent then gets
				// the source and destination BAS and BAT ids with its own uid, and a remote
				// destination agent gets the same ids with its uid.
				src_device.asyncExistingSMP(0L, mirror_src_sms_id[i], mirror_smp_id[i],src_al[i][1]);
				src_device.getAgent().syncSMP(0,mirror_smp_id[i],mirror_src_async_bas_id[i],src_al[i][1],mirror_dst_async_bas_id[i],dst_al[i][1],src_device.uid);
				if(rDevice[i]!=null){
					rDevice[i].getAgent().syncSMP(0,mirror_smp_id[i],mirror_src_async_bas_id[i],src_al[i][1],mirror_dst_async_bas_id[i],dst_al[i][1],rDevice[i].uid);
				}
				try {
					long t_id=server.evtMgr.issueEvent(9, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" VP ID:"+Long.toHexString(mirror_smp_id[i])+" VS ID:"+Long.toHexString(mirror_src_sms_id[i])+" Start Async");
					server.issueNewEvent(t_id);
				} catch (Exception e) {
					log.debug("",e);
				}
			}
		} finally {
			// Unlocking runs even when activation or sync throws. The labelling below happens only
			// after a run without exceptions.
			unLock_vol_mirror(snap, vols, lockHandles,((Rule)schedules[0].rules.get(0)).name);
		}
		if(schedules[0].bu_type.equals(ScheduleThread.TYPE_STARTSYNCASNAP)){
			for(int i=0;i<schedules.length;i++){
				Device src_device=getSetSourceDevice(sDevice[i],schedules[i]);
				Device dst_device=rDevice[i]==null?src_device:rDevice[i];
				if(mirror_snap_bas_id[i][0]!=-1){
					src_device.setBATLabel_raw(mirror_snap_sas_id[i][0], mirror_snap_bas_id[i][0], mirror_snap_bat_id[i][0], true, Long.toHexString(schedules[0].group));
					src_device.setBATLabel_raw(mirror_snap_sas_id[i][0], mirror_snap_bas_id[i][0], mirror_snap_bat_id[i][0], false, ((Rule)schedules[0].rules.get(0)).name);
					mirror_snap_bat_data[i][0]=src_device.getBATData_raw(mirror_snap_sas_id[i][0],mirror_snap_bas_id[i][0], mirror_snap_bat_id[i][0]);
					schedules[i].tasks.add("0:"+mirror_snap_bat_id[i][0]);
				}
				if(mirror_snap_bas_id[i][1]!=-1){
					dst_device.setBATLabel_raw(mirror_snap_sas_id[i][1], mirror_snap_bas_id[i][1], mirror_snap_bat_id[i][1], true, Long.toHexString(schedules[0].group));
					dst_device.setBATLabel_raw(mirror_snap_sas_id[i][1], mirror_snap_bas_id[i][1], mirror_snap_bat_id[i][1], false, ((Rule)schedules[0].rules.get(0)).name);
					mirror_snap_bat_data[i][1]=dst_device.getBATData_raw(mirror_snap_sas_id[i][1],mirror_snap_bas_id[i][1], mirror_snap_bat_id[i][1]);
					schedules[i].tasks.add("1:"+mirror_snap_bat_id[i][1]);
				}
			}
		}
	}
	
	/**
	 * Splits each pair that is in mirror (no split time at offset 44) and has a destination under
	 * the volume lock, as the split after a sync does; any other pair is reported and left as it is.
	 */
	private void startSplit(SnapshotCmd snap, SnapVol[] vols,
			int[] bat_actives) throws AgentException, IOException, DBFlushException, SnapshotException, EIException {
		byte [][]lockHandles=null;
		try {
			lockHandles=lock_vol_mirror(snap,vols,((Rule)schedules[0].rules.get(0)).name);
			for(int i=0;i<schedules.length;i++){
				Device device=getSetSourceDevice(sDevice[i],schedules[i]);
				if (bat_actives[i] == 0 && mirror_dst_sms_id[i] != 0) {
					device.splitOffSMP(0L, mirror_src_sms_id[i], mirror_smp_id[i]);
					try {
						long t_id=server.evtMgr.issueEvent(5, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" VP ID:"+Long.toHexString(mirror_smp_id[i])+" VS ID:"+Long.toHexString(mirror_src_sms_id[i])+" Split");
						server.issueNewEvent(t_id);
					} catch (Exception e) {
					}
				}else{
					// The message tells which test failed: a nonzero offset-44 value means already
					// split, and otherwise the destination is missing.
					String err_mesg=(bat_actives[i]!=0?" Task Abort for Already Split":" Task Abort for broken pair");
					try {
						log.debug("smp split"+err_mesg);
						long t_id=server.evtMgr.issueEvent(7, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" VP ID:"+Long.toHexString(mirror_smp_id[i])+err_mesg);
						server.issueNewEvent(t_id);
					} catch (Exception e) {
						log.debug("",e);
					}
				}
			}
		}finally{
			unLock_vol_mirror(snap, vols, lockHandles,((Rule)schedules[0].rules.get(0)).name);
		}
	}
	/**
	 * Looks up the group's first mirror-then schedule, whose every_time controls the split step
	 * after the sync. When the group has no such schedule, only the syncs run.
	 */
	private void startSync(SnapshotCmd snap, SnapVol[] vols,
			int[] bat_actives) throws AgentException, EIException, IOException, DBFlushException, SnapshotException {
		byte [][]lockHandles=null;
		ArrayList tmp_al=server.scheduleThread.getMirrorThenSchedules(schedules[0].group);
		for(int i=0;i<schedules.length;i++){
			Device device=getSetSourceDevice(sDevice[i],schedules[i]);
			// A sync starts for a pair with a nonzero offset-44 value and a destination, unless
			// the follow-up schedule's every_time is 0. In that case every pair takes the abort
			// branch here and is handled in the split step below.
			if (bat_actives[i] != 0 && mirror_dst_sms_id[i] != 0 && (tmp_al.size()==0 || ((tmp_al.size()>0) && (((Rule)(((Schedule)tmp_al.get(0)).rules.get(0))).every_time!=0)))) {
				device.syncExistingSMP(0L, mirror_src_sms_id[i], mirror_smp_id[i]);				
				try {
					long t_id=server.evtMgr.issueEvent(4, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" VP ID:"+Long.toHexString(mirror_smp_id[i])+" VS ID:"+Long.toHexString(mirror_src_sms_id[i])+" Start Sync");
					server.issueNewEvent(t_id);
				} catch (Exception e) {
				}
			}else{
				// A zero offset-44 value gives Still Sync and a missing destination gives broken
				// pair. Otherwise, which is the every_time 0 case, the message is invalid config.
				String err_mesg=" Task Abort for invalid config";
				if(bat_actives[i]==0){
					err_mesg=" Task Abort for Still Sync";
				}else{
					if (mirror_dst_sms_id[i]==0){
						err_mesg=" Task Abort for broken pair";
					}
				}
				try {
					log.debug("smp sync"+err_mesg);
					long t_id=server.evtMgr.issueEvent(7, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" VP ID:"+Long.toHexString(mirror_smp_id[i])+err_mesg);
					server.issueNewEvent(t_id);
				} catch (Exception e) {
					log.debug("",e);
				}
			}
		}
	
		
		boolean[] bol_status=new boolean[schedules.length];
		if(tmp_al.size()>0){
			
			// >0: split after a delay, -1: split after sync completes, 0: sync and split together
			int time_diff=(((Rule)(((Schedule)tmp_al.get(0)).rules.get(0))).every_time);
			if(time_diff>0){
				try {
					log.debug("wait to split after time:"+time_diff);
					// every_time counts seconds here, so 30 sleeps 30000 ms before splitting.
					Thread.currentThread().sleep(time_diff*1000);
				} catch (Exception e) {
					log.debug("",e);
				}
			}else if(time_diff==-1){
				log.debug("wait to split after sync complete");
				boolean not_compl=true;
				// Polls all pairs every 10 s until each reports sync complete. A pair whose SMP
				// read fails does not hold up the wait for that round.
				while (not_compl) {
					not_compl=false;
					for(int i=0;i<schedules.length;i++){
						Device device=getSetSourceDevice(sDevice[i],schedules[i]);
						try{
							updateSMPData(device, mirror_src_sms_id[i], mirror_smp_id[i], mirror_smp_data[i]);						
							if(!isSMPSyncComplete(mirror_smp_data[i])){
								not_compl=true;
								break;
							}
						}catch(Exception e){
							log.debug("",e);
						}
					}	
					if(not_compl){
						try {
							Thread.currentThread().sleep(10000);
						} catch (Exception e) {
						}
					}						
				}
			}else if(time_diff==0){
				log.debug("sync with split");
				// bol_status is set only for every_time 0: pairs with a nonzero offset-44 value
				// get sync plus split, and the others are split. After a delay, after a completed
				// sync, or for any other value, every pair is split.
				for(int i=0;i<schedules.length;i++){
					if(bat_actives[i]!=0){
						bol_status[i]=true;
					}else{
						bol_status[i]=false;
					}
				}
			}
			try {
				lockHandles=lock_vol_mirror(snap,vols,((Rule)schedules[0].rules.get(0)).name);
				for(int i=0;i<schedules.length;i++){
					Device device=getSetSourceDevice(sDevice[i],schedules[i]);
					if(bol_status[i]){
						device.startSyncSplitExistingSMP(0L, mirror_src_sms_id[i], mirror_smp_id[i]);
					}else{
						device.splitOffSMP(0L, mirror_src_sms_id[i], mirror_smp_id[i]);
					}
					try {
						long t_id=server.evtMgr.issueEvent(time_diff==0?6:5, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" VP ID:"+Long.toHexString(mirror_smp_id[i])+" VS ID:"+Long.toHexString(mirror_src_sms_id[i])+(time_diff==0?" Sync+Split":" Split"));
						server.issueNewEvent(t_id);
					} catch (Exception e) {
					}
				}
			}finally{
				unLock_vol_mirror(snap, vols, lockHandles,((Rule)schedules[0].rules.get(0)).name);
			}
		}
	}
	
	
	
	/**
	 * Starts a copy on every pair under the volume locks, without checking pair state.
	 */
	private void startVolCopy(SnapshotCmd snap, SnapVol[] vols) throws AgentException,IOException, DBFlushException, SnapshotException, EIException {
		byte[][] lockHandles=null;
		try {
				lockHandles=lock_vol_mirror(snap,vols,((Rule)schedules[0].rules.get(0)).name);
				for(int i=0;i<schedules.length;i++){
					Device device=getSetSourceDevice(sDevice[i],schedules[i]);
					device.startCopySMP(0L, mirror_src_sms_id[i], mirror_smp_id[i]);
					try {
						long t_id=server.evtMgr.issueEvent(8, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" VP ID:"+Long.toHexString(mirror_smp_id[i])+" VS ID:"+Long.toHexString(mirror_src_sms_id[i])+" Start Copy");
						server.issueNewEvent(t_id);
					} catch (Exception e) {
					}
				}
		}finally{
			unLock_vol_mirror(snap, vols, lockHandles,((Rule)schedules[0].rules.get(0)).name);
		}
		
	}
	
	// returns {sas id, id of an empty BAT}; creates an empty BAT when none exists
	private long[] makeAsyncBATReady(Device device,long asyn_bas_id,ArrayList async_snap_al,boolean autoDelete) throws IOException, EIException, AgentException{
		long[] src_al=new long[2];
		src_al[0]=0;
		src_al[1]=0;
		byte[] bas_data=device.getBASData_raw(0L, asyn_bas_id);
		src_al[0]=Tool.getLong(bas_data, BAS_DATA_SAS_UID, 8);
		ArrayList bat_al=device.GatherBATs_raw(src_al[0], asyn_bas_id);
		
		if(async_snap_al!=null){
			async_snap_al.addAll(bat_al);
		}
		
		// Scans all BATs. The last one with a zero activation time is kept, and with autoDelete
		// every other one is deleted. The list passed in receives all BATs before any deletion, so
		// it may hold entries that were then deleted.
		for (Iterator iter = bat_al.iterator(); iter.hasNext();) {
			byte[] bat_data=(byte[])iter.next();
			if(Tool.getInt(bat_data, BAT_DATA_ACTTIME, 4)==0){
				src_al[1]=Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8);
			}else{
				if(autoDelete){
					device.deleteBAT_raw(bat_data);
				}				
			}
		}
		// If no empty BAT was found, one is created, retrying every 1.5 s on status 1.
		if(src_al[1]==0){
			for(;;){
				try {
					src_al[1]=Tool.getLong(device.createAndGetBAT_raw(asyn_bas_id,0L), BAT_DATA_BAT_UID, 8);
					break;
				} catch (EIException e) {
					if(e.status==1){
						try {
							Thread.currentThread().sleep(1500);
						} catch (InterruptedException e1) {
						}
					}else{
						throw e;
					}
				}
			}
			log.debug("makeAsyncBATReady create new batid:"+Long.toHexString(src_al[1]));
		}
		return src_al;
	}
	
	/**
	 * Takes the schedule thread's lock over all volumes, with zero ids standing for pairs that
	 * have no volume, then locks each found volume's host LUN. A failure leaves that handle null.
	 * Callers still call unLock_vol_mirror, which releases the schedule-thread lock.
	 */
	private byte[][] lock_vol_mirror(SnapshotCmd snap,SnapVol[] vols,String schedule_name)throws AgentException, IOException, DBFlushException, SnapshotException{
		byte[][] handles=new byte[vols.length][];
		int[] sas_id_n=new int[vols.length];
		int[] tag_id_n=new int[vols.length];
		for(int i=0;i<vols.length;i++){
			if(vols[i]!=null){
				sas_id_n[i]=vols[i].getLdLvId();
				tag_id_n[i]=vols[i].getPartTag();	
			}else{
				sas_id_n[i]=0;
				tag_id_n[i]=0;	
			}			
		}
		server.scheduleThread.lockLockVol(sas_id_n,tag_id_n, this,schedule_name);
		for(int snap_algo=0;snap_algo<vols.length;snap_algo++){
			getSetSourceDevice(sDevice[snap_algo],schedules[snap_algo]);
			if(vols[snap_algo]!=null){
				boolean retry;
				do{
					retry=false;
					try {
						log.debug("INlockHostLunBySrcSMSid:"+Long.toHexString(mirror_src_sms_id[snap_algo]));
						// Status handling matches makeSnapshot_EI2. 65532 waits 5 s and retries,
						// 65534, 65533 and 65531 are reported as event 7, and other statuses are
						// ignored.
						handles[snap_algo]=snap.lockHostLunByDisk(vols[snap_algo].getLdLvId(),vols[snap_algo].getPartTag(), vols[snap_algo].getPhysicalDiskNum(),3);
						log.debug("OUTlockHostLunBySrcSMSid:"+Long.toHexString(mirror_src_sms_id[snap_algo]));
					}catch (SnapshotException e) {
						String err_mesg=null;
						if((e.status&0xffff)==65534){
							err_mesg=" Lock Failed";
						}else if((e.status&0xffff)==65533){
							err_mesg=" Flush Failed";
						}else if((e.status&0xffff)==65531){
							err_mesg=" Flush Timeout";
						}else if((e.status&0xffff)==65532){
							try {
								log.debug("lockHostLunBySMS wait and retry...");
								Thread.currentThread().sleep(5000);
								retry=true;
								continue;
							} catch (Exception ex) {
							}
						}
						if(err_mesg!=null){
							log.debug("Src SMS:0x"+Long.toHexString(mirror_src_sms_id[snap_algo])+err_mesg);
							try {
								long t_id=server.evtMgr.issueEvent(7, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" VS ID:"+Long.toHexString(mirror_src_sms_id[snap_algo])+err_mesg);
								server.issueNewEvent(t_id);
							} catch (Exception e2) {
							}
						}
					}catch (DBFlushException dbe) {
						String err_mesg=" DB Lock Error for "+dbe.getErrorStr();
						log.debug("Src SMS:0x"+Long.toHexString(mirror_src_sms_id[snap_algo])+err_mesg);
						try {
							long t_id=server.evtMgr.issueEvent(7, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" VS ID:"+Long.toHexString(mirror_src_sms_id[snap_algo])+err_mesg);
							server.issueNewEvent(t_id);
						} catch (Exception e) {
						}
					}
				}while(retry);
				
					if(handles[snap_algo]==null){
						log.debug("lock smsid:"+Long.toHexString(mirror_src_sms_id[snap_algo])+" failed on vol not init");
					}else{
						log.debug("lock smsid:"+Long.toHexString(mirror_src_sms_id[snap_algo])+" handles:"+handles.length);
					}
			}
		}
		return handles;
	}
	
	/**
	 * Unlocks each found volume's host LUN, passing a new 4-byte array where no handle exists. The
	 * schedule-thread lock is always released, using id lists built the same way as in
	 * lock_vol_mirror.
	 */
	private void unLock_vol_mirror(SnapshotCmd snap,SnapVol[] vols,byte[][] handles,String schedule_name)throws AgentException, IOException{
		int[] sas_id_n=new int[vols.length];
		int[] tag_id_n=new int[vols.length];
		for(int i=0;i<vols.length;i++){
			if(vols[i]!=null){
				sas_id_n[i]=vols[i].getLdLvId();
				tag_id_n[i]=vols[i].getPartTag();
			}else{
				sas_id_n[i]=0;
				tag_id_n[i]=0;	
			}
		}
		
		try {
		for(int snap_algo=0;snap_algo<vols.length;){
			if(vols[snap_algo]!=null){
				try {
					log.debug("INUnLockHostLunBySrcSMSid:"+Long.toHexString(mirror_src_sms_id[snap_algo]));
					if(handles[snap_algo]==null){
						handles[snap_algo]=new byte[4];
					}
					snap.unLockHostLunByDisk(sas_id_n[snap_algo],tag_id_n[snap_algo], vols[snap_algo].getPhysicalDiskNum(),handles[snap_algo]);
					log.debug("OUTUnLockHostLunBySrcSMSid:"+Long.toHexString(mirror_src_sms_id[snap_algo]));
				}catch(SnapshotException se){
					String err_mesg=null;
					if((se.status&0xffff)==65531){
						err_mesg=" UnLock Flush Timeout";
					}
					if(err_mesg!=null){
						log.debug("Src SMS:0x"+Long.toHexString(mirror_src_sms_id[snap_algo])+err_mesg);
						try {
							long t_id=server.evtMgr.issueEvent(7, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" VS ID:"+Long.toHexString(mirror_src_sms_id[snap_algo])+err_mesg);
							server.issueNewEvent(t_id);
						} catch (Exception e) {
						}
					}	
				}catch (DBFlushException dbe) {
					String err_mesg=" DB UnLock Error for "+dbe.getErrorStr();
					log.debug("Src SMS:0x"+Long.toHexString(mirror_src_sms_id[snap_algo])+err_mesg);
					try {
						long t_id=server.evtMgr.issueEvent(7, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" VS ID:"+Long.toHexString(mirror_src_sms_id[snap_algo])+err_mesg);
						server.issueNewEvent(t_id);
					} catch (Exception e) {
					}
				}
			}
			snap_algo++;	
		}
		}finally{
			server.scheduleThread.unLockLockVol(sas_id_n,tag_id_n, this,schedule_name);
		}
	}
	
	/**
	 * Deletes the given BAT records of set i and removes each id from the schedule's tasks. Status
	 * 1 retries the same BAT every 3.5 s; any other EIException is reported and the next BAT is
	 * tried. If createNewBAT[i] holds, an empty BAT is then created, and a failure there is
	 * reported as an event rather than thrown.
	 */
	public void snapshot_prune(ArrayList tasks,int i) throws AgentException {
		Device device=getSetSourceDevice(sDevice[i],schedules[i]);
		for(Iterator iter=tasks.iterator();iter.hasNext();){
			byte[] bat_data=(byte[])iter.next();
			log.debug("IN deleteBAT:"+Long.toHexString(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8)));
			for(;;){
				try {
					device.deleteBAT_raw(bat_data);
					// Task ids are stored as decimal strings, so the removal key is built the same
					// way.
					schedules[i].tasks.remove(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8)+"");
					try {
						long t_id=server.evtMgr.issueEvent(2, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" SS ID:"+Long.toHexString(snap_bas_id[i])+" Del SI ID:"+Long.toHexString(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8))+" Successful");
						server.issueNewEvent(t_id);
					} catch (Exception e) {
						log.debug("",e);
					}
				} catch (EIException e) {
					if(e.status==1){
						try {
							Thread.currentThread().sleep(3500);
						} catch (InterruptedException e1) {
						}
						continue;
					}
					log.debug("",e);
					try {
						long t_id=server.evtMgr.issueEvent(3, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" SS ID:"+Long.toHexString(snap_bas_id[i])+" Del SI ID:"+Long.toHexString(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8))+" Failed");
						server.issueNewEvent(t_id);
					} catch (Exception e1) {
						log.debug("",e1);
					}
				}
				log.debug("OUT deleteBAT:"+Long.toHexString(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8)));
				break;
			}
		}
		if(createNewBAT[i]){
			try {
				log.debug("Snapshot Set:0x"+Long.toHexString(snap_bas_id[i])+" Create new BAT");
				byte[] create_bat_data=null;
				for(;;){
					try {
						create_bat_data=device.createAndGetBAT_raw(snap_bas_id[i],0L);
						break;
					} catch (EIException e) {
						if(e.status==1){
							try {
								Thread.currentThread().sleep(3500);
							} catch (InterruptedException e1) {
							}
						}else{
							throw e;
						}
					}
				}
				log.debug("New empty BATid:"+Long.toHexString(Tool.getLong(create_bat_data, BAT_DATA_BAT_UID, 8)));
			} catch (Exception ec) {
				log.debug("",ec);
				try {
					long t_id=server.evtMgr.issueEvent(3, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" SS ID:"+Long.toHexString(snap_bas_id[i])+" Create Snapshot Failed");
					server.issueNewEvent(t_id);
				} catch (Exception e) {
					log.debug("",e);
				}
			}
		}
	}
	
	// i selects the source (0) or destination (1) snapshot set, itr the schedule
	public void async_snapshot_close(ArrayList tasks,int i,int itr,Device device) throws AgentException {
		for(Iterator iter=tasks.iterator();iter.hasNext();){
			byte[] bat_data=(byte[])iter.next();
			log.debug("IN deleteBAT:"+Long.toHexString(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8)));
			for(;;){
				try {
					device.deleteBAT_raw(bat_data);
					schedules[itr].tasks.remove(i+":"+Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8));
					try {
						long t_id=server.evtMgr.issueEvent(2, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" SS ID:"+Long.toHexString(mirror_snap_bas_id[itr][i])+" Del SI ID:"+Long.toHexString(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8))+" Successful");
						server.issueNewEvent(t_id);
					} catch (Exception e) {
						log.debug("",e);
					}
				} catch (EIException e) {
					if(e.status==1){
						try {
							Thread.currentThread().sleep(3500);
						} catch (InterruptedException e1) {
						}
						continue;
					}
					log.debug("",e);
					try {								
						long t_id=server.evtMgr.issueEvent(3, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" SS ID:"+Long.toHexString(mirror_snap_bas_id[itr][i])+" Del SI ID:"+Long.toHexString(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8))+" Failed");
						server.issueNewEvent(t_id);
					} catch (Exception e2) {
						log.debug("",e2);
					}
				}
				log.debug("OUT deleteBAT:"+Long.toHexString(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8)));
				break;
			}
		}
		try {
			if (mirror_snap_bas_id[itr][i]!=-1 && mirror_createNewBAT[itr][i]) {
				log.debug("Snapshot Set:0x"+Long.toHexString(mirror_snap_bas_id[itr][i])+" Create new BAT");
				byte[] create_bat_data=null;
				for(;;){
					try {
						create_bat_data=device.createAndGetBAT_raw(mirror_snap_bas_id[itr][i],0L);
						break;
					} catch (EIException e) {
						if(e.status==1){
							try {
								Thread.currentThread().sleep(3500);
							} catch (InterruptedException e1) {
							}
						}else{
							throw e;
						}
					}
				}
				log.debug("New empty BATid:"+Long.toHexString(Tool.getLong(create_bat_data, BAT_DATA_BAT_UID, 8)));
			}
		} catch (Exception ec) {
			log.debug("",ec);
			try {
				long t_id=server.evtMgr.issueEvent(3, "Schedule Name:"+((Rule)schedules[0].rules.get(0)).name+" SS ID:"+Long.toHexString(mirror_snap_bas_id[itr][i])+" Create Snapshot Failed");
				server.issueNewEvent(t_id);
			} catch (Exception e) {
				log.debug("",e);
			}
		}
	}
	
	/**
	 * Deletes the VSS snapshot when snapshot_str contains "vss" but not "backupagent". The VSS
	 * agent is then always closed and dropped, and any exception is caught and logged or ignored.
	 */
	public void close(){
		try {
			if (
					(snapshot_str.indexOf("backupagent")<0) 
					&& snapshot_str.indexOf("vss")>=0
			   ) {
				new SnapshotCmd(agent).vssDelSnap(snapVss);			
			}
		} catch (Exception e1) {
			log.debug("",e1);
		}finally{
			try {
				agent.close();
			} catch (Exception e1) {
			}
			agent=null;
		}
	}
	
	/**
	 * Returns {total BATs, BATs with a nonzero activation time} for set i. Five BATs of which two
	 * have time 0 give {5, 3}.
	 */
	public int[] BASHasBATACount_raw(int i){
		int per_meta_actives=0;
		int per_meta_counts=0;
		per_meta_counts=belongBATs[i].size();
		for (Iterator iter = belongBATs[i].iterator(); iter.hasNext();) {
			    byte[] data = (byte[])iter.next();
				long actTime=Tool.getInt(data, BAT_DATA_ACTTIME, 4);
				if(actTime!=0){
					per_meta_actives++;
				}					
		}
		return new int[]{per_meta_counts,per_meta_actives};
	}
	
	/**
	 * Returns the id of the first BAT of set i whose activation time is 0, or 0 when there is
	 * none.
	 */
	public long BASHasEmptyBAT_raw(int i){
		long basId=0;
		for (Iterator iter = belongBATs[i].iterator(); iter.hasNext();) {
			    byte[] batData = (byte[])iter.next();	
				long batId=Tool.getLong(batData, BAT_DATA_BAT_UID, 8);
				long actTime=Tool.getInt(batData, BAT_DATA_ACTTIME, 4);
				if(actTime==0){
					basId=batId;		
					break;
				}					
		}
		return basId;
	}
	
	/**
	 * True when checkCluster accepts the disk, or when it fails with status 65524 or 65526. Any
	 * other failure means not owner.
	 */
	public boolean isDiskOwner(SnapshotCmd cmd,int physicalNum){						
			try {
				cmd.checkCluster(physicalNum);
				return true;
			} catch (SnapshotException e) {
				log.debug("",e);
				return (e.status==65524 || e.status==65526);
			} catch (Exception e) {
				log.debug("",e);
			}
			return false;
				
	}
	/**
	 * Complete when the 4-byte value at offset 52 is nonzero and bit value 4 of the 2-byte field
	 * at offset 34 is clear. A field of 0x0005 still counts as running.
	 */
	public boolean isSMPSyncComplete(byte[]smpdata){
		return Tool.getInt(smpdata, 52, 4)!=0 && (Tool.getInt(smpdata, 34, 2)&4)==0;
	}
	
	/**
	 * Follows the 2-byte offset at byte 18 to a sub-block, then that block's 2-byte offset at 10,
	 * plus 4, to the object data. In progress means the low bits 0-3 of sub-block byte 4 give 3,
	 * the bits 8-15 value is 0, the bits 5-7 value is 1, and the bits 0-7 value is below 100. A
	 * zero offset at either step gives false.
	 */
	public boolean isBASTierMigrationInProgress(byte buf[]){
		if(buf!=null){
			int bas_inmi_offset=Tool.getInt(buf,18,2);	
			if(bas_inmi_offset!=0){
					byte[] bis=Tool.getByte(buf, bas_inmi_offset, buf.length-bas_inmi_offset);
					int getPosi=Tool.getInt(bis,10,2);	
					if(getPosi!=0){
						byte[] objs=Tool.getByte(bis, getPosi+4, bis.length-getPosi-4);	
						if(Tool.getBitValue(Tool.getInt(bis,4,1),0,3)==3){
							int verifying=Tool.getBitValue(Tool.getInt(objs,2,4),8,15);
							int is_in_migrating=Tool.getBitValue(Tool.getInt(objs,0,2),5,7);
							if(verifying==0 && is_in_migrating==1 && Tool.getBitValue(Tool.getInt(objs,2,4),0,7) < 100){
								log.debug("BAT:"+Long.toHexString(snap_bat_id[0]).toUpperCase()+" tier migration is in progress");
								return true;
							}
						}
					}
			}
		}
		return false;
	}
	
	/**
	 * Aborted needs only the byte-4 test giving 3 and a bits 8-15 value of 1 in the object data.
	 */
	public boolean isBASTierMigrationAborted(byte buf[]){
		if(buf!=null){
			int bas_inmi_offset=Tool.getInt(buf,18,2);	
			if(bas_inmi_offset!=0){
					byte[] bis=Tool.getByte(buf, bas_inmi_offset, buf.length-bas_inmi_offset);
					int getPosi=Tool.getInt(bis,10,2);	
					if(getPosi!=0){
						byte[] objs=Tool.getByte(bis, getPosi+4, bis.length-getPosi-4);	
						if(Tool.getBitValue(Tool.getInt(bis,4,1),0,3)==3
								&& Tool.getBitValue(Tool.getInt(objs,2,4),8,15)==1){
							return true;
						}
					}
			}
		}
		return false;
	}
	
	/**
	 * Complete uses the same tests as in-progress, except that the bits 0-7 value must equal 100
	 * exactly.
	 */
	public boolean isBASTierMigrationComplete(byte buf[]){
		if(buf!=null){
			int bas_inmi_offset=Tool.getInt(buf,18,2);	
			if(bas_inmi_offset!=0){
					byte[] bis=Tool.getByte(buf, bas_inmi_offset, buf.length-bas_inmi_offset);
					int getPosi=Tool.getInt(bis,10,2);	
					if(getPosi!=0){
						byte[] objs=Tool.getByte(bis, getPosi+4, bis.length-getPosi-4);	
						if(Tool.getBitValue(Tool.getInt(bis,4,1),0,3)==3){
							int verifying=Tool.getBitValue(Tool.getInt(objs,2,4),8,15);
							int is_in_migrating=Tool.getBitValue(Tool.getInt(objs,0,2),5,7);
							if(verifying==0 && is_in_migrating==1 && Tool.getBitValue(Tool.getInt(objs,2,4),0,7) == 100){
								log.debug("BAT:"+Long.toHexString(snap_bat_id[0]).toUpperCase()+" tier migration completed");
								return true;
							}
						}
					}
			}
		}
		return false;
	}
}
