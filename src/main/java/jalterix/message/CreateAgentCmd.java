/*
 * Builds outgoing binary request frames and returns each one as a new byte array. Most builders
 * allocate a zeroed buffer and call setHeader or setPrimaryHeader to write the 0xfa 0xae marker,
 * version, command type, sequence id, session and payload length into bytes 0 to 23. They then
 * fill the payload from offset 40 and finish with setCRC, which must run last because it checksums
 * every byte before the final four. The snapshot builders write their own 8-byte header with the
 * 0xfdfa marker instead, but they use the same setCRC. The only state shared between calls is the
 * counter id, which every header write advances, and the useSSL flag set at construction, which
 * decides whether a CRC is written at all.
 */
package jalterix.message;

import jalterix.AgentConfigInfor;

import java.util.Iterator;
import java.util.Vector;
import java.util.zip.CRC32;

import tool.Tool;

public class CreateAgentCmd {

	/**
	 * Sequence number stamped at bytes 12 to 15 of each 0xfaae header. It starts at 1, and the
	 * header writers reset it to 1 whenever it reaches 0 after wrapping, so 0 is never sent.
	 */
	int id = 1;

	/**
	 * When true, setCRC returns at once, so the last four bytes of every frame stay zero.
	 */
	boolean useSSL=false;

	/**
	 * Equals the size of a frame with no payload, 40 header bytes plus the 4-byte CRC, which is
	 * what getAllComm builds.
	 */
	final int BASESIZE = 44;

	/**
	 * Matches the snapshot header at bytes 0 to 7; the 12-byte frame from snapshotGetHostVolume is
	 * these 8 bytes plus the CRC.
	 */
	final int SNAPSHOT_BASESIZE = 8;

	public CreateAgentCmd(boolean use) {
		this.useSSL=use;
	}

	/**
	 * Example with version 4 and a 16-byte address: the length goes to 44, the address to 48 to 63
	 * and the CRC to 64 to 67 of the 68-byte buffer. Below version 4, only a four-byte address
	 * field at 44 is written.
	 */
	public byte[] login(byte type, byte version, byte subVersion, byte[] address) {
		final int CMD_USER_LOGIN = 50;
		final int size = 44;
		byte[] sendBuf = new byte[size + 24];
		// The payload length 24 is the buffer size minus 44. Every 0xfaae builder here follows
		// this rule, so the 40 header bytes and the CRC are never counted.
		setHeader(sendBuf, CMD_USER_LOGIN, 0, 24);
		sendBuf[40] = type;
		sendBuf[42]=version;
		sendBuf[43]=subVersion;

		if (version>=4) {
			Tool.setValue(sendBuf, address.length, 44, 2);
			Tool.setValue(sendBuf, address, 48, address.length);
		}
		else {
			Tool.setValue(sendBuf, address, 44, 4);
		}
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * The buffer grows with the NIC name. For "eth0" it is 60 bytes with payload length 16: the ip
	 * at 40, the type at 44, the name length byte at 48, the name at 52 to 55 and the CRC at 56 to
	 * 59.
	 */
	public byte[] lock(String nic, int type, int ip) {
		final int CMD_LOCK = 54;
		int sizeNic = nic.length();
		byte[] sendBuf = new byte[44 + 4 * 3 + sizeNic];
		setHeader(sendBuf, CMD_LOCK, 0, 4 * 3 + sizeNic);
		Tool.setValue(sendBuf, ip, 40, 4);
		Tool.setValue(sendBuf, type, 44, 4);
		// Only the low eight bits of the name length fit in this byte.
		sendBuf[48] = (byte) sizeNic;
		Tool.setValue(sendBuf, nic.getBytes(), 52, sizeNic);
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * Same layout as lock; the only difference is command type 58.
	 */
	public byte[] forceLock(String nic, int type, int ip) {
		final int CMD_LOCK = 58;//0x3a - CMD_FORCE_LOCK
		int sizeNic = nic.length();
		byte[] sendBuf = new byte[44 + 4 * 3 + sizeNic];
		setHeader(sendBuf, CMD_LOCK, 0, 4 * 3 + sizeNic);
		Tool.setValue(sendBuf, ip, 40, 4);
		Tool.setValue(sendBuf, type, 44, 4);
		sendBuf[48] = (byte) sizeNic;
		Tool.setValue(sendBuf, nic.getBytes(), 52, sizeNic);
		setCRC(sendBuf);
		return sendBuf;
	}

	public byte[] forceLockOnPrimaryAgent(String nic, int type, int ip) {
		final int CMD_LOCK = 58;//0x3a - CMD_FORCE_LOCK
		int sizeNic = nic.length();
		byte[] sendBuf = new byte[44 + 4 * 3 + sizeNic];
		setHeader(sendBuf, CMD_LOCK, 0, 4 * 3 + sizeNic);
		// A positive ip also routes the request: the ip is copied into bytes 32 to 35 and 0x80 is
		// set at 39, the same marking setPrimaryHeader uses for a nonzero attribute. Zero or a
		// negative ip leaves those bytes zero.
		if (ip > 0) {
			Tool.setValue(sendBuf, ip, 32, 4);
			Tool.setValue(sendBuf, 0x80, 39, 1);
		}
		Tool.setValue(sendBuf, ip, 40, 4);
		Tool.setValue(sendBuf, type, 44, 4);
		sendBuf[48] = (byte) sizeNic;
		Tool.setValue(sendBuf, nic.getBytes(), 52, sizeNic);
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * The four-byte payload holds only the type at 40, giving a 48-byte frame with the CRC at 44
	 * to 47.
	 */
	public byte[] lockAnyway(int type) {//0x4b - agent
		final int CMD_LOCK_ANYWAY = 75;
		byte[] sendBuf = new byte[48];
		setHeader(sendBuf, CMD_LOCK_ANYWAY, 0, 4);
		Tool.setValue(sendBuf, type, 40, 4);
		setCRC(sendBuf);
		return sendBuf;
	}

    /**
     * The payload is four zero bytes, so only command type 77 sets this frame apart.
     */
    public byte[] scanScsiBus () {
        final int CMD_SCSI_BUS_SCAN = 77; //0x4d
        byte[] sendBuf = new byte[48];
		setHeader(sendBuf, CMD_SCSI_BUS_SCAN, 0, 4);
		setCRC(sendBuf);
		return sendBuf;
    }

    public byte[] unLock(int agentId) {
		final int CMD_UNLOCK = 55;
		byte[] sendBuf = new byte[48];
		setHeader(sendBuf, CMD_UNLOCK, 0, 4);
		Tool.setValue(sendBuf, agentId, 40, 4);
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * Unlike register_primary, this passes ip to setPrimaryHeader. A nonzero ip is therefore also
	 * written to 32 to 35 and flagged with 0x80 at 39, in addition to being the payload at 40.
	 */
	public byte[] register(int ip) {
		final int CMD_REG_MSG = 8;
		byte[] sendBuf = new byte[44 + 4];
		setPrimaryHeader(sendBuf, CMD_REG_MSG, 0, 4, ip);
		Tool.setValue(sendBuf, ip, 40, 4);
		setCRC(sendBuf);
		return sendBuf;
	}

	public byte[] register_primary(int ip) {//0x4e - primary
		final int cmdRegisterPrimary=0x4e;
		byte[] sendBuf = new byte[44 + 4];
		setHeader(sendBuf, cmdRegisterPrimary , 0, 4);
		Tool.setValue(sendBuf, ip, 40, 4);
		setCRC(sendBuf);
		return sendBuf;
	}

	public byte[] unRegister(int ip) {
		final int CMD_UNREGISTER_MSG = 0xb;
		byte[] sendBuf = new byte[44 + 4];
		setHeader(sendBuf, CMD_UNREGISTER_MSG, 0, 4);
		Tool.setValue(sendBuf, ip, 40, 4);
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * Header-only request of 44 bytes with payload length 0; the CRC covers bytes 0 to 39 and is
	 * stored at 40 to 43.
	 */
	public byte[] getAllComm() {
		final int CMD_GET_COMM_LIST = 0x5;
		final int size = 44;
		byte[] sendBuf = new byte[size];
		setHeader(sendBuf, CMD_GET_COMM_LIST, 0, 0);
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * Same header-only shape as getAllComm, with command 51.
	 */
	public byte[] logout() {
		final int CMD_USER_LOGOUT = 51;
		final int size = 44;
		byte[] sendBuf = new byte[size];
		setHeader(sendBuf, CMD_USER_LOGOUT, 0, 0);
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * Same header-only shape as getAllComm, with command 53.
	 */
	public byte[] alive() {
		final int CMD_USER_ALIVE = 53;
		final int size = 44;
		byte[] sendBuf = new byte[size];
		setHeader(sendBuf, CMD_USER_ALIVE, 0, 0);
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * isWrite picks command type 3, otherwise 4, and dstId becomes the header session. With a
	 * 10-byte cmd the buffer is 62 bytes: agentId at 40 to 43, cmd length at 44 to 45, level at
	 * 46, cmd at 48 to 57 and the CRC at 58 to 61.
	 */
	public byte[] ndPassThrough(byte cmd[], int dstId, int agentId, boolean isWrite, byte level) {
		int size = 48 + 4 + cmd.length;
		byte[] sendBuf = new byte[size];
		int agentIdOffset=40;
		int cmdOffset=48;
		int len = 0;
		if (isWrite)
			len = 3;
		else
			len = 4;
        
        byte atrribute = level;
		setHeader(sendBuf, len, dstId, 4 + cmd.length + 4);
		Tool.setValue(sendBuf, agentId, agentIdOffset, 4);
		Tool.setValue(sendBuf, cmd.length, agentIdOffset + 4, 2);
		Tool.setValue(sendBuf, atrribute, agentIdOffset+6, 1);
		Tool.setValue(sendBuf, cmd, cmdOffset, cmd.length);
		setCRC(sendBuf);
		return sendBuf;
	}

    /**
     * Same layout as the level overload, except that byte 46 is fixed at 2.
     */
    public byte[] ndPassThroughToSecondary(byte cmd[], int dstId, int agentId, boolean isWrite) {
		int size = 48 + 4 + cmd.length;
		byte[] sendBuf = new byte[size];
		int agentIdOffset=40;
		int cmdOffset=48;
		int len = 0;
		if (isWrite)
			len = 3;
		else
			len = 4;
        
		setHeader(sendBuf, len, dstId, 4 + cmd.length + 4);
		Tool.setValue(sendBuf, agentId, agentIdOffset, 4);
		Tool.setValue(sendBuf, cmd.length, agentIdOffset + 4, 2);
		Tool.setValue(sendBuf, 2, agentIdOffset+6, 1); //to secondary agent only
		Tool.setValue(sendBuf, cmd, cmdOffset, cmd.length);
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * Leaves byte 46 zero, so its output equals the level overload called with level 0.
	 */
	public byte[] ndPassThrough(byte cmd[], int dstId, int agentId, boolean isWrite) {
		int size = 48 + 4 + cmd.length;
		byte[] sendBuf = new byte[size];
		int agentIdOffset=40;
		int cmdOffset=48;
		int len = 0;
		if (isWrite)
			len = 3;
		else
			len = 4;

		setHeader(sendBuf, len, dstId, 4 + cmd.length + 4);
		Tool.setValue(sendBuf, agentId, agentIdOffset, 4);
		Tool.setValue(sendBuf, cmd.length, agentIdOffset + 4, 2);
		Tool.setValue(sendBuf, cmd, cmdOffset, cmd.length);
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * The fixed type 0x7d5 replaces the read or write choice, so isWrite does not change the
	 * bytes; byte 46 is written as zero.
	 */
	public byte[] BatchEICmd( byte cmd[], int dstId, int agentId, boolean isWrite){
		final int COMMAND_BATCH_TYPE=0x7d5;
		final int cmdOffset=48;
		int size=48+4+cmd.length;
		byte[] sendBuf = new byte[size];
		int len = COMMAND_BATCH_TYPE;
		setHeader(sendBuf, len, dstId, 8 + cmd.length);
		Tool.setValue(sendBuf, agentId, 40, 4);
		Tool.setValue(sendBuf, cmd.length, 40 + 4, 2);
		Tool.setValue(sendBuf, 0, 40+6, 1);
		Tool.setValue(sendBuf, cmd, cmdOffset, cmd.length);
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * Bytes 44 and 45 are zero, and objType and objIndex take one byte each at 46 and 47, where
	 * the pass-through layouts store the command length and level. isWrite does not change the
	 * output.
	 */
	public byte[] BatchEIObj( int objType, int objIndex, byte cmd[], int dstId, int agentId, boolean isWrite){
		final int cmdOffset=48;
		final int COMMAND_OBJTYPE=0x7d6;
		int size=48+4+cmd.length;
		byte[] sendBuf = new byte[size];
		int len=COMMAND_OBJTYPE;
		setHeader(sendBuf, len, dstId, 8 + cmd.length);
		Tool.setValue(sendBuf, agentId, 40, 4);
		Tool.setValue(sendBuf, 0, 40+4, 1);
		Tool.setValue(sendBuf,0, 40+1+4, 1);
		Tool.setValue(sendBuf,objType, 40+2+4, 1);
		Tool.setValue(sendBuf,objIndex, 40+3+4, 1);
		Tool.setValue(sendBuf, cmd, cmdOffset, cmd.length);
		setCRC(sendBuf);
		return sendBuf;
	}

	public byte[] CheckLinkStatus(int type, int agentGrpId,  short errThresh_port,
								  short errThresh_phy, short buf_port,  short buf_phy,
								  Vector<String> expanderList,  Vector<String> primaryList, int level){

		int extraLen = 0;
		// The first pass sums only the address bytes of both lists so the buffer can be sized; a
		// null list counts as empty.
		Iterator iter1= expanderList!=null?expanderList.iterator():null, iter2= primaryList!=null?primaryList.iterator():null;
		while( iter1!=null  && iter1.hasNext()){
		   String s = (String)iter1.next();
		   extraLen+=Tool.getIpByte(s.toString()).length;
		}
		while (iter2!=null && iter2.hasNext()){
		   String s = (String)iter2.next();
		   extraLen+=Tool.getIpByte(s.toString()).length;
		}
		// The base of 60 covers the 40 header bytes, 16 fixed payload bytes at 40 to 55 and the
		// CRC. Each list entry later writes a 4-byte prefix plus its address, and space for those
		// prefixes comes only from the 4*(buf_port+buf_phy) term. Example: buf_port 1, buf_phy 1,
		// one 4-byte expander and one 16-byte primary give 60+8+20 = 88 bytes, with entries at 56
		// to 63 and 64 to 83 and the CRC at 84 to 87.
		byte[] sendBuf = new byte[60+4*(buf_port+buf_phy)+extraLen];
		int cmdCheckLinkStatus=0x7da;
		// The session is fixed at 16, and the payload length equals the buffer size minus 44.
		setHeader(sendBuf, cmdCheckLinkStatus, 16, 4*4+4*(buf_port+buf_phy)+extraLen);
        int offset=48;
		// Level 1 sets 0x40 and level 2 sets 0x80 in byte 39; any other level leaves it zero.
		if (level==1){
			Tool.setValue(sendBuf, 0x40, 39, 1);
		}
		else if (level==2) {
			Tool.setValue(sendBuf, 0x80, 39, 1);
		}
		Tool.setValue(sendBuf, type, offset-8, 4);
		Tool.setValue(sendBuf, agentGrpId, offset-4, 4);
		// errThresh_port and the two counts get one byte each, while errThresh_phy gets two bytes
		// at 52.
		Tool.setValue(sendBuf, errThresh_port, offset, 1);
		Tool.setValue(sendBuf, 0, offset+1, 3);
		Tool.setValue(sendBuf, errThresh_phy, offset+4, 2);
		Tool.setValue(sendBuf, buf_port, offset+6, 1);
		Tool.setValue(sendBuf, buf_phy, offset+7, 1);
		
		offset+=8;

		// Second pass: each expander entry gets the prefix bytes 0, 0, 1, 0 before its address.
		iter1= expanderList!=null?expanderList.iterator():null;
		while( iter1!=null  && iter1.hasNext()){
		    String str = (String)iter1.next();
		    byte[] bp = Tool.getIpByte(str);
		    Tool.setValue(sendBuf, 0, offset, 1);
		    Tool.setValue(sendBuf, 0, offset+1, 1);
		    Tool.setValue(sendBuf, 1, offset+2, 1);
		    Tool.setValue(sendBuf, 0, offset+3, 1);
	    	Tool.setValue(sendBuf, bp, offset+4, bp.length);
		    offset+=4+bp.length;
		}

		iter2= primaryList!=null ? primaryList.iterator():null;
		// A primary entry uses the prefix 0, 0, 4, 1 when its address is longer than 4 bytes, as a
		// 16-byte address is, and 0, 0, 1, 0 otherwise.
		while( iter2!=null && iter2.hasNext()){
	    	String str = (String)iter2.next();
		    byte[] bp = Tool.getIpByte(str);
		    Tool.setValue(sendBuf, 0, offset, 1);
		    Tool.setValue(sendBuf, 0, offset+1, 1);
		    // addresses longer than 4 bytes are marked differently
		    if (bp.length > 4) {
		        Tool.setValue(sendBuf, 4, offset+2, 1);
		        Tool.setValue(sendBuf, 1, offset+3, 1);
		    }
		    else {
		        Tool.setValue(sendBuf, 1, offset+2, 1);
		        Tool.setValue(sendBuf, 0, offset+3, 1);
		    }
	    	Tool.setValue(sendBuf, bp, offset+4, bp.length);
		    offset+=4+bp.length;
		}
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * The session is fixed at 4. dstId goes to 40, bytes 44 and 45 are zero and op is at 46; the
	 * five 64-bit values fill 48 to 87 and the CRC fills 88 to 91 of the 92-byte buffer.
	 */
	public byte[] Sync_SMP(int op, long detectStart, long detectSize, long reqRate, long writeRate, long readRate, int dstId){
		byte[] sendBuf = new byte[48+4+5*8];
		int cmd=0x7d7;
		setHeader(sendBuf, cmd, 4, 8+5*8);
		int offset=48;
		Tool.setValue(sendBuf, dstId, offset-8, 4);
		Tool.setValue(sendBuf, 0, offset-4, 1);
		Tool.setValue(sendBuf, 0, offset-3, 1);
		Tool.setValue(sendBuf, op, offset-2, 1);
		Tool.setValue(sendBuf, detectStart, offset, 8);
		Tool.setValue(sendBuf, detectSize, offset+8, 8);
		Tool.setValue(sendBuf, reqRate, offset+16, 8);
		Tool.setValue(sendBuf, writeRate, offset+24, 8);
		Tool.setValue(sendBuf, readRate, offset+32, 8);
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * Copies only the first length bytes of cmd, so cmd may be larger than the command. It must
	 * hold at least length bytes, or System.arraycopy throws IndexOutOfBoundsException. Byte 46
	 * stays zero.
	 */
	public byte[] ndPassThrough(byte cmd[], int length, int dstId, int agentId, boolean isWrite) {
		byte[] sendBuf = new byte[48 + 4 + length];
		int len = 0;
		if (isWrite)
			len = 3;
		else
			len = 4;

		setHeader(sendBuf, len, dstId, 8 + length);
		Tool.setValue(sendBuf, agentId, 40, 4);
		Tool.setValue(sendBuf, length, 40 + 4, 2);
		System.arraycopy(cmd, 0, sendBuf, 48, length);
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * The type is always 3, agentSrc is the session and agentDst is at 40; byte 46 stays zero.
	 */
	public byte[] passThrough(byte passthroughCommand[], int agentSrc, int agentDst) {
		int size = 48 + 4 + passthroughCommand.length;
		byte[] sendBuf = new byte[size];
		setHeader(sendBuf, 3, agentSrc, 8 + passthroughCommand.length);
		Tool.setValue(sendBuf, agentDst, 40, 4);
		Tool.setValue(sendBuf, passthroughCommand.length, 44, 2);
		Tool.setValue(sendBuf, passthroughCommand, 48, passthroughCommand.length);
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * getEventIndex and getPrimaryEventIndex build byte-identical frames apart from the sequence
	 * id: both use command 0x47, and setPrimaryHeader routes to dstagID when it is nonzero.
	 */
	public byte[] getEventIndex(int dstagID) {
		int size = 48;
		final int CMD_GET_EVENT_INDEX = 0x47;
		byte[] sendBuf = new byte[size];
		setPrimaryHeader(sendBuf, CMD_GET_EVENT_INDEX, 0, 4, dstagID);
		Tool.setValue(sendBuf, dstagID, 40, 4);
		setCRC(sendBuf);
		return sendBuf;
	}

    public byte[] getPrimaryEventIndex(int dstagID){

        int size = 48;
		final int CMD_GET_PRIMARY_EVENT_INDEX = 0x47;
		byte[] sendBuf = new byte[size];
		setPrimaryHeader(sendBuf, CMD_GET_PRIMARY_EVENT_INDEX, 0, 4, dstagID);
		Tool.setValue(sendBuf, dstagID, 40, 4);
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * The header session is agentId, while primaryId is both the routing attribute and the payload
	 * at 40; index gets a four-byte field at 44.
	 */
	public byte[] getEvent(long index, int agentId, int primaryId) {
		int size = 48 + 4;
		final int CMD_GET_EVENT = 0x9;
		byte[] sendBuf = new byte[size];
		setPrimaryHeader(sendBuf, CMD_GET_EVENT, agentId, 4 + 4, primaryId);
		Tool.setValue(sendBuf, primaryId, 40, 4);
		Tool.setValue(sendBuf, index, 40 + 4, 4);
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * The path is placed from 40, offset at 52 and length at 56 of the 64-byte buffer, with the
	 * CRC at 60 to 63.
	 */
	public byte[] readFile(int agent, String strPath, int offset, int length) {
		int size = 48 + 16;
		final int CMD_READ_FILE = 0x38;
		byte[] sendBuf = new byte[size];
		setHeader(sendBuf, CMD_READ_FILE, agent, 20);
		Tool.setValue(sendBuf, strPath.getBytes(), 40, strPath.getBytes().length);
		Tool.setValue(sendBuf, offset, 40 + 12, 4);
		Tool.setValue(sendBuf, length, 40 + 16, 4);
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * Example with a 100-byte value: the buffer is 168 bytes, path from 40, offset at 52, length
	 * at 56, value at 64 to 163 and the CRC at 164 to 167.
	 */
	public byte[] writeFile(String strPath, int offset, byte[] value) {
		int size = 48 + 16 + 4 + value.length;
		final int CMD_WRITE_FILE = 0x39;

		byte[] sendBuf = new byte[size];
		setHeader(sendBuf, CMD_WRITE_FILE, 0, 16 + 8 + value.length);
		byte[] path = strPath.getBytes();
		Tool.setValue(sendBuf, path, 40, path.length);
		Tool.setValue(sendBuf, offset, 40 + 12, 4);
		Tool.setValue(sendBuf, value.length, 40 + 16, 4);

		// Only a write starting at offset 0 sets the flag byte at 60 to 1; other offsets leave it
		// zero.
		if(offset==0){
			Tool.setValue(sendBuf, 1, 40 + 20, 1);
		}						
		Tool.setValue(sendBuf, value, 40+24, value.length);
		setCRC(sendBuf);
		return sendBuf;
	}
	
	/**
	 * Byte 42 holds 52, the offset where the path begins. The session is agent plus 12, and a
	 * positive primaryId routes through 32 and the 0x80 flag at 39. Example: "/a.txt" gives 62
	 * bytes, with the path at 52 to 57 and the CRC at 58 to 61.
	 */
	public byte[] readFileExt(int agent, String strPath, int offset, int length, int primaryId) {
		int size = 48 + 4 + 4 + strPath.getBytes().length;

		final int CMD_READ_FILE = 0x12d;
		byte[] sendBuf = new byte[size];
		setHeader(sendBuf, CMD_READ_FILE, agent+12, 12+strPath.getBytes().length);
		if (primaryId > 0) {
			Tool.setValue(sendBuf, primaryId, 32, 4);
			Tool.setValue(sendBuf, 0x80, 39, 1);
		}
		Tool.setValue(sendBuf, strPath.getBytes().length, 40, 2);
		Tool.setValue(sendBuf, 52, 42, 2);
		Tool.setValue(sendBuf, offset, 44, 4);
			Tool.setValue(sendBuf, length, 48, 4);
		Tool.setValue(sendBuf, strPath.getBytes(), 52, strPath.getBytes().length);
		setCRC(sendBuf);
		return sendBuf;
	}
	
	/**
	 * Passes primaryId 0, so no routing bytes are set.
	 */
	public byte[] readFileExt(int agent, String strPath, int offset, int length) {
		return readFileExt(agent, strPath, offset, length, 0);
	}
	
	/**
	 * Two variable strings follow a fixed block: source length at 40, source start 58 at 42, bwl
	 * at 44, destination length at 48, destination start at 52 and xattr at 54. Example: a 5-byte
	 * source and a 7-byte destination give 74 bytes, with the source at 58 to 62, the destination
	 * at 63 to 69 and the CRC at 70 to 73.
	 */
	public byte[] writeFileExt(String srcPath, String dstPath, int bwl, int xattr, int primaryId) {
		int size = 62 + srcPath.getBytes().length+dstPath.getBytes().length;

		final int CMD_WRITE_FILE = 0x12e;

		byte[] sendBuf = new byte[size];	
		int offset=58;
		setHeader(sendBuf, CMD_WRITE_FILE, 0, 18+srcPath.getBytes().length+dstPath.getBytes().length);
		if (primaryId > 0) {
			Tool.setValue(sendBuf, primaryId, 32, 4);
			Tool.setValue(sendBuf, 0x80, 39, 1);
		}
		Tool.setValue(sendBuf, srcPath.getBytes().length, 40, 2);
		Tool.setValue(sendBuf, offset, 42, 2);
		Tool.setValue(sendBuf, bwl, 44, 4);
		Tool.setValue(sendBuf, dstPath.getBytes().length, 48, 4);
		// The destination start comes from the source's byte length, which keeps the two strings
		// back to back.
		Tool.setValue(sendBuf, offset+srcPath.getBytes().length, 52, 2);
		Tool.setValue(sendBuf, xattr, 54, 1);
		Tool.setValue(sendBuf, srcPath.getBytes(), 58, srcPath.getBytes().length);  //src file path
		Tool.setValue(sendBuf, dstPath.getBytes(), offset+srcPath.getBytes().length, dstPath.getBytes().length); //dst file path
		setCRC(sendBuf);

		return sendBuf;
	}
	
	/**
	 * Passes primaryId 0, so no routing bytes are set.
	 */
	public byte[] writeFileExt(String srcPath, String dstPath, int bwl, int xattr) {
			
		return  writeFileExt(srcPath, dstPath, bwl, xattr, 0);
	}

	/**
	 * Same layout as writeFileExt with the file contents in place of the destination path, so the
	 * length at 48 and the start at 52 describe value.
	 */
	public byte[] writeFileExt2(String strPath, byte[] value, int bwl, int xattr, int primaryId) {
		byte[] data=strPath.getBytes();
		int size = 62 + data.length+value.length;

		final int CMD_WRITE_FILE = 0x12e;

		byte[] sendBuf = new byte[size];	
		int offset=58;
		setHeader(sendBuf, CMD_WRITE_FILE, 0, 18+data.length+value.length);
		if (primaryId > 0) {
			Tool.setValue(sendBuf, primaryId, 32, 4);
			Tool.setValue(sendBuf, 0x80, 39, 1);
		}
		Tool.setValue(sendBuf, data.length, 40, 2);
		Tool.setValue(sendBuf, offset, 42, 2);
		Tool.setValue(sendBuf, bwl, 44, 4);
		Tool.setValue(sendBuf, value.length, 48, 4);
		Tool.setValue(sendBuf, offset+data.length, 52, 2);
		Tool.setValue(sendBuf, xattr, 54, 1);
		Tool.setValue(sendBuf, data, 58, data.length);  //file path
		Tool.setValue(sendBuf, value, offset+data.length, value.length); //file content
		setCRC(sendBuf);

		return sendBuf;
	}

	/**
	 * Passes primaryId 0, so no routing bytes are set.
	 */
	public byte[] writeFileExt2(String strPath, byte[] data, int bwl, int xattr) {
	    return writeFileExt2(strPath, data, bwl, xattr, 0);
	}

	/**
	 * requestAgent goes to 32 only when positive but to 40 in every case; primaryAgent is the
	 * session. The path length gets four bytes at 44 and the path starts at 48.
	 */
	public byte[] getFileList(int primaryAgent, int requestAgent, String strPath) {
	    final int CMD_GET_FILE_LIST=0x7d9;
	    int size = 48+4+strPath.getBytes().length;
	    byte[] sendBuf = new byte[size];
	    setHeader(sendBuf, CMD_GET_FILE_LIST, primaryAgent, 8+strPath.getBytes().length);
	    if(requestAgent>0){
	        Tool.setValue(sendBuf, requestAgent, 32, 4);
		    Tool.setValue(sendBuf, 0x80, 39, 1);
	    }
	    Tool.setValue(sendBuf, requestAgent, 40, 4);
	    Tool.setValue(sendBuf, strPath.getBytes().length, 40+4, 4);
	    Tool.setValue(sendBuf, strPath.getBytes(), 40+8, strPath.getBytes().length);
	    setCRC(sendBuf);
	    return sendBuf;
	}
	
	/**
	 * Mirrors getFileList: dstID routes when positive and is repeated at 40, and index gets four
	 * bytes at 44.
	 */
	public byte[] getInternalEvent(int primaryID, int dstID, long index) {
        final int CMD_GET_INTERNAL_EVENT=0x7d8;
	    int size = 48+4;
	    byte[] sendBuf = new byte[size];
	    setHeader(sendBuf, CMD_GET_INTERNAL_EVENT, primaryID, 8);
	    if(dstID>0){
	        Tool.setValue(sendBuf, dstID, 32, 4);
		    Tool.setValue(sendBuf, 0x80, 39, 1);
	    }
	    Tool.setValue(sendBuf, dstID, 40, 4);
	    Tool.setValue(sendBuf, index, 40+4, 4);
	    setCRC(sendBuf);
	    return sendBuf;
	}

	/**
	 * Uses setPrimaryHeader with targetAgent as the attribute, so a nonzero target also lands at
	 * 32 with 0x80 at 39.
	 */
	public byte[] clearLog(long index, int targetAgent) {
		final int CMD_CLEAS_LOG = 0x49;
		int size = 48 + 4;
		byte[] sendBuf = new byte[size];
		setPrimaryHeader(sendBuf, CMD_CLEAS_LOG, 0, 8, targetAgent);
		Tool.setValue(sendBuf, targetAgent, 40, 4);
		Tool.setValue(sendBuf, index, 44, 4);
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * The payload is eight bytes, and only byte 40 carries cmd.
	 */
	public byte[] miscRequest(byte cmd) {
		final int CMD_MISC_RQ = 0x4a;
		int size = 48 + 4;
		byte[] sendBuf = new byte[size];
		setHeader(sendBuf, CMD_MISC_RQ, 0, 8);
		sendBuf[40] = cmd;
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * Same as the one-argument form, plus the routing bytes 32 to 35 and 39 when agentId is
	 * positive.
	 */
	public byte[] miscRequest(byte cmd, int agentId) {
		final int CMD_MISC_RQ = 0x4a;
		int size = 48 + 4;
		byte[] sendBuf = new byte[size];
		setHeader(sendBuf, CMD_MISC_RQ, 0, 8);
		if (agentId > 0) {
			Tool.setValue(sendBuf, agentId, 32, 4);
			Tool.setValue(sendBuf, 0x80, 39, 1);
		}
		sendBuf[40] = cmd;
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * index and skip are fixed at zero. For type 0, val is placed at 52; any other type writes
	 * zero there. The buffer is 68 bytes with the CRC at 64 to 67.
	 */
	public byte[] miscInfo( int type, int val, int dstId){
		int size = 44+24;
		byte[] sendBuf = new byte[size];
		int cmd=0x7d4;
		int index=0, skip=0;
		setHeader(sendBuf, cmd, 0, 24);
		if (dstId>0) {
            Tool.setValue(sendBuf, dstId, 32, 4);
            Tool.setValue(sendBuf, 0x80, 39, 1);
		}
		Tool.setValue(sendBuf, dstId, 40, 4);
		sendBuf[40+4]=(byte)index;
		sendBuf[40+5]=(byte)skip;
		Tool.setValue(sendBuf, 0, 40+6, 2); //reserved
		Tool.setValue(sendBuf, type, 40+8, 1);   //type
		Tool.setValue(sendBuf, 0, 40+9, 3);  //reserved
		if(type==0){
	    	Tool.setValue(sendBuf, val, 40+12, 1);
		}
		else{
	    	Tool.setValue(sendBuf, 0, 40+12, 1);
		}
		Tool.setValue(sendBuf, 0, 40+12+1, 11);  //not used			
		setCRC(sendBuf);
		return sendBuf;
	    
	}


	/**
	 * A null pwd is sent as length 0 with no password bytes, giving a 56-byte frame. The length
	 * byte at 48 keeps only the low eight bits, and the password starts at 52.
	 */
	public byte[] authenticate(String pwd, int targetAgent) {
	
		int pwdlen= pwd==null? 0:pwd.length();
		byte[] sendBuf = new byte[48 + 8+pwdlen];
		setHeader(sendBuf, 0x48, 0, 8 + 4+pwdlen);
		Tool.setValue(sendBuf, targetAgent, 40, 4);

		sendBuf[44+4]=(byte)( pwdlen & 0xff);	
		if (pwd != null)
			Tool.setValue(sendBuf, pwd.getBytes(), 44+8, pwdlen);  // password
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * Same as authenticate, plus the routing bytes when targetAgent is positive.
	 */
	public byte[] authenticateOnPrimaryAgent(String pwd, int targetAgent) {

		int pwdlen= pwd==null? 0:pwd.length();
		byte[] sendBuf = new byte[48 + 8+pwdlen];
		setHeader(sendBuf, 0x48, 0, 8 + 4+pwdlen);
		if (targetAgent > 0) {
			Tool.setValue(sendBuf, targetAgent, 32, 4);
			Tool.setValue(sendBuf, 0x80, 39, 1);
		}

		Tool.setValue(sendBuf, targetAgent, 40, 4);

		sendBuf[44+4]=(byte)( pwdlen & 0xff);
		if (pwd != null)
			Tool.setValue(sendBuf, pwd.getBytes(), 44+8, pwdlen);  // password
		setCRC(sendBuf);
		return sendBuf;
	}

	/**
	 * Header-only 44-byte frame, like getAllComm.
	 */
	public byte[] getConfigInfor(){
		int size = 48-4;
		final int CMD_GET_CONFIG_INFOR=0x66;
		byte[] sendBuf = new byte[size];
		setHeader(sendBuf, CMD_GET_CONFIG_INFOR, 0, 0);
		setCRC(sendBuf);
	    return sendBuf;
	}

	/**
	 * The key length byte is at 40 and the key starts at 41, so "abc" gives a 48-byte frame with
	 * the CRC at 44 to 47.
	 */
	public byte[] 	agentAuthenticate(String key){
		int size = 48-4 +1+key.length();
		final int cmdAgentAuthen = 0x68;
		byte[] sendBuf = new byte[size];
		setHeader(sendBuf, cmdAgentAuthen,0, 1+key.length());
		sendBuf[40] =  (byte) key.length();
		Tool.setValue(sendBuf, key.getBytes(), 41,key.length());
		setCRC(sendBuf);
		return sendBuf;
	}
    
	/**
	 * Version 4 and above gives 72 bytes: address length at 44, address at 48 to 63, port at 64,
	 * pull at 66 and the CRC at 68 to 71. Below 4 it gives 56 bytes: a four-byte address at 44,
	 * port at 48, pull at 50 and the CRC at 52 to 55. Both layouts put the ssl flag at 40 and the
	 * listen port at 42.
	 */
	public byte[] saveConfigInfor(AgentConfigInfor config, byte version) {
	    int size=0;
	    if(version>=4)
	      	size=72;
	    else
	     	size=56;

	    byte[] sendBuf = new byte[size];

	    if(version>=4){
	      	Tool.setValue(sendBuf, config.autoIP.length, 44, 2);
	      	Tool.setValue(sendBuf, config.autoIP, 48, config.autoIP.length);
	      	Tool.setValue(sendBuf, config.autoPort, 64, 2);
	      	Tool.setValue(sendBuf, config.pull, 66, 2);
	    }
	    else{
	      	Tool.setValue(sendBuf, config.autoIP, 44, 4);
	      	Tool.setValue(sendBuf, config.autoPort, 48, 2);
	      	Tool.setValue(sendBuf, config.pull, 50, 2);
	    }
	    // Writing the header after the body is harmless because the header covers only bytes 0 to
	    // 23; setCRC still has to come last.
	    setHeader(sendBuf, 0x67, 0, size-44);

	    sendBuf[40] = config.ssl ? (byte)0x1 : (byte)0x0;
        Tool.setValue(sendBuf, config.listenPort, 42, 2);

	    setCRC(sendBuf);
	    return sendBuf;
	}

	/**
	 * Produces the same layout as the version overload with a version below 4.
	 */
	public byte[] saveConfigInfor(AgentConfigInfor config) {
		byte[] sendBuf = new byte[56];

	    Tool.setValue(sendBuf, config.autoIP, 44, 4);
	    Tool.setValue(sendBuf, config.autoPort, 48, 2);
	    Tool.setValue(sendBuf, config.pull, 50, 2);
	    setHeader(sendBuf, 0x67, 0, 12);

	    sendBuf[40] = config.ssl ? (byte)0x1 : (byte)0x0;
        Tool.setValue(sendBuf, config.listenPort, 42, 2);

	    setCRC(sendBuf);
	    return sendBuf;
	}
	 
	/**
	 * Same layout as agentAuthenticate, with command 0x69.
	 */
	public byte[] setAgentPassWD(String key){
		int size = 48-4 +1+key.length();
		final int cmdAgentSetKey=0x69;				 
		byte[] sendBuf = new byte[size];
	    setHeader(sendBuf, cmdAgentSetKey,0, 1+key.length());
	    sendBuf[40] =  (byte) key.length();
	    Tool.setValue(sendBuf, key.getBytes(), 41,key.length());

	    setCRC(sendBuf);
	    return sendBuf;
	}
	
	 /**********************set pull event period***************************/
	public byte[] pullEventPeriod(int agentId, int timeval){		
		// timeval gets two bytes at 44, and 46 to 47 stay zero.
		byte[] sendBuf = new byte[48+4];
	    int cmdPullPeriod=0x00000065;
	    setHeader(sendBuf, cmdPullPeriod, 0, 8);
	    Tool.setValue(sendBuf, agentId, 40, 4);
	    Tool.setValue(sendBuf, timeval, 40+4, 2);
	    setCRC(sendBuf);
	    return sendBuf;
	}



    /**
     * type gets two bytes at 40, and 42 to 43 stay zero.
     */
    public byte[] reset(int type){
		byte[] sendBuf= new byte[48];
		int linuxCmd=0x00000061;		
		setHeader(sendBuf, linuxCmd, 0, 4);
		Tool.setValue(sendBuf,type, 40, 2);
		setCRC(sendBuf);
		return sendBuf;
    }
               /**********************get host all scsi devices***************************/
   public byte[] getHostSCSIDeviceList(){
	   // Header-only 44-byte frame, like getAllComm.
	   byte[] sendBuf = new byte[48-4];
	   int linuxCmd= 0x00000081;
	   setHeader(sendBuf,linuxCmd, 0, 0);
	   setCRC(sendBuf);
	   return sendBuf;
    }
             /**********************get host scsi device detail***************************/
    public byte[] getHostSCSIDeviceInfor(int channel, int id, int lun){
	    // channel, id and lun get one byte each at 40, 41 and 42; byte 43 stays zero.
	    byte[] sendBuf = new byte[48];
	    int linuxCmd= 0x00000082;
	    setHeader(sendBuf,linuxCmd, 0, 4);
	    Tool.setValue(sendBuf,channel, 40, 1);
	    Tool.setValue(sendBuf,id, 40+1, 1);	
	    Tool.setValue(sendBuf,lun, 40+2, 1);
	    setCRC(sendBuf);
	    return sendBuf;
    }
            /**********************authenticate******************************/
   public byte[] proxyKeyAuthenticate(byte key [])
   {
    	// The key length is one byte at 40 and the key is copied from 44, so 41 to 43 stay zero.
    	int size = 48-4 +4+key.length;
		final int cmdAuthen = 0x75;				 
		byte[] sendBuf = new byte[size];
	    setHeader(sendBuf, cmdAuthen,0, 4+key.length);
	    Tool.setValue(sendBuf,key.length,40,1);
	    System.arraycopy(key, 0,sendBuf,40+4,key.length);
	    setCRC(sendBuf);
	    return sendBuf;
   }
    /**********************start / stop scan nrc***********************/
   public byte[] cmdOnNRC(boolean start, int ip){
	   
	    int size = 48 ;
		int cmd;
		// start selects command 0x86, otherwise 0x87; ip gets two bytes at 40.
		if(start)
			cmd=0x86;
		else
			cmd=0x87;
		byte[] sendBuf = new byte[size];
	    setHeader(sendBuf, cmd,0, 4);
	    Tool.setValue(sendBuf,ip,40,2);
	    setCRC(sendBuf);
	    return sendBuf;
   }
       /**********************get host file/directory view***************************/
   public byte[] getHostDirView(String path, int filter){
	   
	    // Example "abc": the buffer is 51 bytes with the path at 44 to 46 and the CRC at 47 to 50.
	    byte[] sendBuf = new byte[48+path.length()];
	    int linuxCmd= 0x00000076;
	    int offset = 40;
	    setHeader(sendBuf,linuxCmd,0, 4+path.length());
	    Tool.setValue(sendBuf,path.length(),offset,2);
	    offset += 2;
	    Tool.setValue(sendBuf, filter, offset,1);
	    // The second step of 2 skips byte 43, so the path begins at 44 and not right after the
	    // one-byte filter.
	    offset += 2;
	    System.arraycopy(path.getBytes(), 0,sendBuf,offset,path.length());

	    setCRC(sendBuf);
	    return sendBuf;
    }
	   /**********************get host name***************************/
     public byte[] getHostName(){
    	 
	 	byte[] sendBuf = new byte[48-4];
	 	int linuxCmd= 0x00000083;
	 	setHeader(sendBuf,linuxCmd, 0, 0);
	 	setCRC(sendBuf);
	 	return sendBuf;
    }
                 /**********************pause scan scsi***************************/
    public byte[] pauseScanScsi(int flag){
	        
	    // flag gets four bytes at 40.
	    byte[] sendBuf = new byte[ 4+48];
	    int linuxCmd=0x91;
	    setHeader(sendBuf,linuxCmd,0,8);
	    Tool.setValue(sendBuf,flag, 40, 4);
	    setCRC(sendBuf);
	    return sendBuf;
    }

      public byte[] getAllDevices(int type){
    	 
	    byte[] sendBuf = new byte[48];
	    int linuxCmd=0x50;
	    setHeader(sendBuf,linuxCmd,0,4);
	    // Only the low eight bits of type fit at 40.
	    sendBuf[40] = (byte) type;
	    setCRC(sendBuf);
	    return sendBuf;
    }

    public byte[] addPrimary(String ip, int port){
    	 
	    byte[] sendBuf = new byte[48+4];
	    int linuxCmd=0x53;
	    // The body is written before setHeader, which is harmless because the header fills only
	    // bytes 0 to 23. The address takes the four-byte field at 40 and port two bytes at 44.
	    Tool.setValue(sendBuf, Tool.getIpByte(ip), 40, 4);
	    Tool.setValue(sendBuf, port, 40+4, 2);
	    setHeader(sendBuf,linuxCmd,0,8);
	    setCRC(sendBuf);
	    return sendBuf;
    } 

    public byte[] addProxy(String ip){
    	 
	    byte[] sendBuf = new byte[48+4];
	    int linuxCmd=0x54;
	    // Same ordering as addPrimary, with only the four-byte address field at 40.
	    Tool.setValue(sendBuf,Tool.getIpByte(ip),40,4);
	    setHeader(sendBuf,linuxCmd,0,8);
	    setCRC(sendBuf);
	    return sendBuf;
    } 
    	
   public byte[] getAuthenticateKey(String user, int level){
    	
	   // level goes to 44, the user name length to 48 and the name to 52, while 40 to 43 stay
	   // zero. "bob" gives 59 bytes with the CRC at 55 to 58.
	   byte[] sendBuf = new byte[48+8+user.length()];
	   int linuxCmd=0x55;
	   Tool.setValue(sendBuf,level,40+4,1);
	   Tool.setValue(sendBuf,user.length(),40+8,1);
	   System.arraycopy(user.getBytes(), 0,sendBuf,40+12,user.length());
	   setHeader(sendBuf,linuxCmd,0,4+8+user.length());
	         
	   setCRC(sendBuf);
	   return sendBuf;
    }

    public byte[] getDevicePage(int type, int channel, int id){
  	
	    byte[] sendBuf = new byte[48+4];
	    int linuxCmd=0x57;
	    // type takes four bytes at 40, and channel and id take single bytes at 44 and 45.
	    Tool.setValue(sendBuf,type,40,4);
	    Tool.setValue(sendBuf,channel,40+4,1);
	    Tool.setValue(sendBuf,id,40+5,1);
	    
	    
	    setHeader(sendBuf,linuxCmd,0,8);
	    setCRC(sendBuf);
	    return sendBuf;
    }

    public byte[] getDeviceErrInfo(int channel, int target, int lun){
    	
    	final int size=8;
	    byte[] sendBuf = new byte[44+size];
	    int linuxCmd=0x58;
	    // channel and target go to 40 and 41 and lun to 44; 42 and 43 stay zero.
	    Tool.setValue(sendBuf,channel,40,1);
	    Tool.setValue(sendBuf,target,40+1,1);
	    Tool.setValue(sendBuf,lun,40+4,1);
	    
	    setHeader(sendBuf,linuxCmd,0,size);
	    setCRC(sendBuf);
	    return sendBuf;
    }

    /**
     * Snapshot frames use their own header: two zero bytes, the marker 0xfdfa stored low byte
     * first at 2 to 3, and the version or command at 6. They still end with the same trailing CRC.
     * The user name starts at 16 and the password follows it, with their offsets kept at 10 and
     * 14.
     */
    public byte[] snapshotLogin(String userId, String passWd){
    
    	final int magic = 0xfdfa;
    	final int low = 0;
    	final int high= 0;
    	final int ver = 1;
    	
    	// Example with user "admin" and password "pw": 27 bytes, the user at 16 to 20, the
    	// password at 21 to 22 and the CRC at 23 to 26.
    	byte[] sendBuf = new byte[20+userId.length()+passWd.length()];
    	Tool.setValue(sendBuf, 0, 0, 2);
    	sendBuf[2]=(byte) (magic&0xff);
    	sendBuf[3]=(byte) ((magic>>8) &0xff);
    	sendBuf[4]=(byte) low;
    	sendBuf[5]=(byte) high;
    	Tool.setValue(sendBuf, ver, 6, 2);
    	Tool.setValue(sendBuf, userId.length(), 8, 2);
    	Tool.setValue(sendBuf, 16, 10, 2);
    	Tool.setValue(sendBuf, passWd.length(), 12, 2);
    	Tool.setValue(sendBuf, 16+userId.length(), 14, 2);
    	Tool.setValue(sendBuf, userId.getBytes(), 16, userId.length());
    	Tool.setValue(sendBuf, passWd.getBytes(), 16+userId.length(), passWd.length());
    	
    	setCRC(sendBuf);
    	return sendBuf;
    }


    public byte[] snapshotGetHostVolume(){
    	final int magic = 0xfdfa;
    	final int low = 0;
    	final int high= 0;
    	final int cmd=2;
    	
    	// 12 bytes: the snapshot header at 0 to 7 and the CRC at 8 to 11.
    	byte[] sendBuf = new byte[12];
    	Tool.setValue(sendBuf, 0, 0, 2);
    	sendBuf[2]=(byte) (magic&0xff);
    	sendBuf[3]=(byte) ((magic>>8) &0xff);
    	sendBuf[4]=(byte) low;
    	sendBuf[5]=(byte) high;
    	Tool.setValue(sendBuf, cmd, 6, 2);
    	
    	setCRC(sendBuf);
    	return sendBuf;
    }
    
    public byte[] snapshotGetVolPartition(int volume, int offset){
    	final int magic = 0xfdfa;
    	final int low = 0;
    	final int high= 0;
    	final int cmd=3;
    	
    	// volume fills 8 to 11, offset gets eight bytes at 12 to 19 and the CRC fills 20 to 23.
    	byte[] sendBuf = new byte[24];
    	Tool.setValue(sendBuf, 0, 0, 2);
    	sendBuf[2]=(byte) (magic&0xff);
    	sendBuf[3]=(byte) ((magic>>8) &0xff);
    	sendBuf[4]=(byte) low;
    	sendBuf[5]=(byte) high;
    	Tool.setValue(sendBuf, cmd, 6, 2);
    	Tool.setValue(sendBuf, volume, 8, 4);		//vol_id
    	Tool.setValue(sendBuf, offset, 12, 8);
    	
    	setCRC(sendBuf);
    	return sendBuf;
    }
    
    public byte[] snapshotSetVolPartition(int volume, int offset, int partCount){
    	final int magic = 0xfdfa;
    	final int low = 0;
    	final int high= 0;
    	final int cmd=4;
    	final int idInfoSize= 4;
    	
    	// The size is 28 plus 4 per partition: partCount at 20, zero at 22 to 23, the entries from
    	// 24 and the CRC in the final four. Two partitions give 36 bytes with the CRC at 32 to 35.
    	byte[] sendBuf = new byte[20+partCount*idInfoSize+8];
    	Tool.setValue(sendBuf, 0, 0, 2);
    	sendBuf[2]=(byte) (magic&0xff);
    	sendBuf[3]=(byte) ((magic>>8) &0xff);
    	sendBuf[4]=(byte) low;
    	sendBuf[5]=(byte) high;
    	Tool.setValue(sendBuf, cmd, 6, 2);
    	Tool.setValue(sendBuf, volume, 8, 4);		//vol_id
    	Tool.setValue(sendBuf, offset, 12, 8);
    	Tool.setValue(sendBuf, partCount, 20, 2);
    	Tool.setValue(sendBuf, 0, 22, 2);
    	// Each pass writes a two-byte zero disk id at 24 plus 2 times i into the zero-filled
    	// buffer.
    	for (int i =0; i<partCount; i++){
    	//disk_id	
    	Tool.setValue(sendBuf, 0, 24+i*2, 2);
    	}
    	
    	setCRC(sendBuf);
    	return sendBuf;
    }
    
    public byte[] snapshotGetHostSideDBSetting(int agent){
    	final int magic = 0xfdfa;
    	final int low = 0;
    	final int high= 0;
    	final int cmd=8;
    	
    	// agent gets two bytes at 8, 10 to 11 stay zero and the CRC fills 12 to 15.
    	byte[] sendBuf = new byte[16];
    	Tool.setValue(sendBuf, 0, 0, 2);
    	sendBuf[2]=(byte) (magic&0xff);
    	sendBuf[3]=(byte) ((magic>>8) &0xff);
    	sendBuf[4]=(byte) low;
    	sendBuf[5]=(byte) high;
    	Tool.setValue(sendBuf, cmd, 6, 2);
    	Tool.setValue(sendBuf, agent, 8, 2);
    	Tool.setValue(sendBuf, 0, 10, 2);
    	
    	setCRC(sendBuf);
    	return sendBuf;
    }

    /**
     * Every frame in this group uses header type 3000 and carries its sub-command in bytes 40 to
     * 41, with 42 to 43 zero. Ping fixes the session at 4.
     */
    public byte[] Ping(){
        final int Ping=3000;
    	final int Cmd=0xf01;
    	final int size=4;
    	
    	byte[] sendBuf = new byte[44+size];
    	setHeader(sendBuf, Ping, 4, size);
    	
    	Tool.setValue(sendBuf, Cmd, 40, 2);
    	Tool.setValue(sendBuf, 0, 42, 2);
    	
    	
    	setCRC(sendBuf);
    	return sendBuf;
    }

    /**
     * The session carries seq; otherwise the frame has the same 48-byte shape as Ping.
     */
    public byte[] ListLun(int seq){
        final int Ping=3000;
    	final int Cmd=0xf02;
    	final int size=4;
    	
    	byte[] sendBuf = new byte[44+size];
    	setHeader(sendBuf, Ping, seq, size);
    	
    	Tool.setValue(sendBuf, Cmd, 40, 2);
    	Tool.setValue(sendBuf, 0, 42, 2);
    	
    	
    	setCRC(sendBuf);
    	return sendBuf;
    }



    /**
     * Same shape as ListLun, with sub-command 0xf03.
     */
    public byte[] ListMd(int seq){
        final int Ping=3000;
    	final int Cmd=0xf03;
    	final int size=4;
    	
    	byte[] sendBuf = new byte[44+size];
    	setHeader(sendBuf, Ping, seq, size);
    	
    	Tool.setValue(sendBuf, Cmd, 40, 2);
    	Tool.setValue(sendBuf, 0, 42, 2);
    	
    	
    	setCRC(sendBuf);
    	return sendBuf;
    }


    /**
     * The session is 8, and the 64-bit size fills 44 to 51 of the 56-byte frame, with the CRC at
     * 52 to 55.
     */
    public byte[] MakeMd(long size){
        final int Ping=3000;
    	final int Cmd=0xf04;
    	final int infoSize=8;
    	
    	byte[] sendBuf = new byte[44+4+infoSize];
    	setHeader(sendBuf, Ping, 8, 4+infoSize);
    	
    	Tool.setValue(sendBuf, Cmd, 40, 2);
    	Tool.setValue(sendBuf, 0, 42, 2);
    	Tool.setValue(sendBuf, size, 44, 8);
    	
    	
    	setCRC(sendBuf);
    	return sendBuf;
    }

    /**
     * Same layout as MakeMd, with sub-command 0xf05.
     */
    public byte[] DeleteMd(long size){
        final int Ping=3000;
    	final int Cmd=0xf05;
    	final int infoSize=8;
    	
    	byte[] sendBuf = new byte[44+4+infoSize];
    	setHeader(sendBuf, Ping, 8, 4+infoSize);
    	
    	Tool.setValue(sendBuf, Cmd, 40, 2);
    	Tool.setValue(sendBuf, 0, 42, 2);
    	Tool.setValue(sendBuf, size, 44, 8);
    	
    	
    	setCRC(sendBuf);
    	return sendBuf;
    }

    /**
     * md_id fills 44 to 51 and offset 52 to 59, with the CRC at 60 to 63.
     */
    public byte[] AddPath(long md_id, long offset){
        final int Ping=3000;
    	final int Cmd=0xf06;
    	final int infoSize=16;
    	
    	byte[] sendBuf = new byte[44+4+infoSize];
    	setHeader(sendBuf, Ping, 8, 4+infoSize);
    	
    	Tool.setValue(sendBuf, Cmd, 40, 2);
    	Tool.setValue(sendBuf, 0, 42, 2);
    	Tool.setValue(sendBuf, md_id, 44, 8);
    	Tool.setValue(sendBuf, offset, 52, 8);
    	
    	setCRC(sendBuf);
    	return sendBuf;
    }


    /**
     * Same layout as AddPath, with sub-command 0xf07.
     */
    public byte[] RemovePath(long md_id, long offset){
        final int Ping=3000;
    	final int Cmd=0xf07;
    	final int infoSize=16;
    	
    	byte[] sendBuf = new byte[44+4+infoSize];
    	setHeader(sendBuf, Ping, 8, 4+infoSize);
    	
    	Tool.setValue(sendBuf, Cmd, 40, 2);
    	Tool.setValue(sendBuf, 0, 42, 2);
    	Tool.setValue(sendBuf, md_id, 44, 8);
    	Tool.setValue(sendBuf, offset, 52, 8);
    	
    	setCRC(sendBuf);
    	return sendBuf;
    }


    /**
     * mdid goes at 44, lid at 52 and offset at 60 to 63, with the CRC at 64 to 67.
     */
    public byte[] SetDisk(long mdid, long lid, int offset){
    	final int Ping=3000;
    	final int Cmd=0xf08;
    	final int infoSize=20;
    	
    	byte[] sendBuf = new byte[44+4+infoSize];
    	setHeader(sendBuf, Ping, 8, 4+infoSize);
    	
    	Tool.setValue(sendBuf, Cmd, 40, 2);
    	Tool.setValue(sendBuf, 0, 42, 2);                    //reserved
    	Tool.setValue(sendBuf, mdid, 44, 8);
    	Tool.setValue(sendBuf, lid, 52, 8);
    	Tool.setValue(sendBuf, offset, 60, 4);
    	
    	setCRC(sendBuf);
    	return sendBuf;
    }
    

    /**
     * lid fills 44 to 51 and offset 52 to 55, with the CRC at 56 to 59.
     */
    public byte[] SetLB(long lid, int offset){
    	final int Ping=3000;
    	final int Cmd=0xf09;
    	final int infoSize=12;
    	
    	byte[] sendBuf = new byte[44+4+infoSize];
    	setHeader(sendBuf, Ping, 8, 4+infoSize);
    	
    	Tool.setValue(sendBuf, Cmd, 40, 2);
    	Tool.setValue(sendBuf, 0, 42, 2);                    //reserved
    	Tool.setValue(sendBuf, lid, 44, 8);
    	Tool.setValue(sendBuf, offset, 52, 4);
    	
    	setCRC(sendBuf);
    	return sendBuf;
    }


    /**
     * The session carries seq, as in ListLun.
     */
    public byte[] getStatistics(int seq){
        
    	final int Ping=3000;
    	final int Cmd=0xF0A;
    	final int infoSize=4;
    	
    	byte[] sendBuf = new byte[44+infoSize];
    	setHeader(sendBuf, Ping, seq, infoSize);
    	
    	Tool.setValue(sendBuf, Cmd, 40, 2);
    	Tool.setValue(sendBuf, 0, 42, 2);                    //reserved
    	setCRC(sendBuf);
    	return sendBuf;
    }

    /**
     * The session is fixed at 52.
     */
    public byte[] getDriverVersion(){
    	
    	final int Ping=3000;
    	final int Cmd=0xF0B;
    	final int infoSize=4;
    	
    	byte[] sendBuf = new byte[44+infoSize];
    	setHeader(sendBuf, Ping, 52, infoSize);
    	
    	Tool.setValue(sendBuf, Cmd, 40, 2);
    	Tool.setValue(sendBuf, 0, 42, 2);                    //reserved
    	setCRC(sendBuf);
    	return sendBuf;
    }

    /**
     * Header-only 44-byte frame, like getAllComm.
     */
    public byte[] vdsSupport(){
    	
    	int size = 48-4;
		final int CMD_VDS_SUPPORT=0x85;
		byte[] sendBuf = new byte[size];
		setHeader(sendBuf, CMD_VDS_SUPPORT, 0, 0);
		setCRC(sendBuf);
	    return sendBuf;
	}

	/////////////////////////////////////////////////////////////////////////////////

	private void setHeader(byte buf[], int type, int session, int byteLen) {
		// Writes only bytes 0 to 23: the marker, version 0x28 at 2, type at 4, sequence id at 12,
		// session at 16 and payload length at 20; bytes 6 to 11 stay zero in a new buffer. Each
		// call uses up one id, so a frame that is built but never sent still advances the counter.
		buf[0] = (byte) 0xfa;
		buf[1] = (byte) 0xae;
		int version = 0x28;
		Tool.setValue(buf, version, 2, 2);
		Tool.setValue(buf, type, 4, 2);
		// After id++ wraps through negative values back to 0, this resets it so 0 is skipped.
		if (id == 0)
			id = 1;
		Tool.setValue(buf, id++, 12, 4);
		Tool.setValue(buf, session, 16, 4);
		Tool.setValue(buf, byteLen, 20, 4);
	}

	/**
	 * Same as setHeader, plus routing: a nonzero attribute is written to 32 to 35 with 0x80 at 39,
	 * and zero leaves those bytes untouched.
	 */
	private void setPrimaryHeader(byte buf[], int type, int session, int byteLen, int attribute) {
		buf[0] = (byte) 0xfa;
		buf[1] = (byte) 0xae;
		int version = 0x28;
		Tool.setValue(buf, version, 2, 2);
		Tool.setValue(buf, type, 4, 2);
		if (id == 0)
			id = 1;
		Tool.setValue(buf, id++, 12, 4);
		Tool.setValue(buf, session, 16, 4);
		Tool.setValue(buf, byteLen, 20, 4);
		
		if (attribute!=0){
			Tool.setValue(buf, attribute, 32, 4);  //agent id	
			Tool.setValue(buf, 0x80, 39, 1);    //level	
		}
	}

	private void setCRC(byte[] buf) {
		if (useSSL) return;
		// The checksum covers everything except the last four bytes and is stored there low byte
		// first. For a 44-byte frame, bytes 0 to 39 are checked and the value lands at 40 to 43.
		int crcLen = buf.length - 4;

		CRC32 crc = new CRC32();
		crc.update(buf, 0, crcLen);
		long value = crc.getValue();
		int offset = crcLen;
		for (int i = 0; i < 4; i++) {
			buf[i + offset] = (byte) (value & 0xff);
			value >>= 8;
		}
	}

}
