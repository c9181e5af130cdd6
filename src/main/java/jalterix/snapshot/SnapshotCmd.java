/*
 * Builds binary snapshot-service requests, sends them through the Agent's ndPassThrough call and
 * decodes the fixed-offset replies into volumes, partitions, database settings and VSS snapshot
 * records. Every command starts with initCmd, which clears the shared in_bs buffer and writes an
 * 8-byte little-endian header. The method then appends its body through IPB and passes the buffer
 * to the agent with a reply array sized for that command. It runs checkStatus before reading any
 * reply field. Because one buffer serves all commands, calls on one instance must not overlap, or
 * their bytes would interleave. login fills the server version and OS fields, and lockVol returns
 * the word data that unlockVol later sends back.
 */
package jalterix.snapshot;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.data.SnapPart;
import jalterix.data.SnapVol;
import jalterix.data.SnapVss;
import jalterix.dataService.BAS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import com.google.common.io.LittleEndianDataOutputStream;
import tool.Tool;

public class SnapshotCmd
{
  /**
   * Written as the first 4 bytes of every request; being public and non-final, any change to it
   * alters every later request from every instance.
   */
  public static int HEAD_CODE = 0xfdfa0000;
  final static int HEAD_LEN = 4;
  /**
   * Protocol version bytes placed right after HEAD_CODE in each request header.
   */
  public static byte PRO_MAJ = 0;
  public static byte PRO_MIN = 0;
  Agent agent;
  /**
   * Stay -1 until a successful login reads them from the reply.
   */
  public int server_ver_maj = -1;
  public int server_ver_min = -1;
  public String server_os;
  /**
   * Shared request buffer: IPB writes into it and initCmd resets it, so each command replaces the
   * previous command's bytes.
   */
  ByteArrayOutputStream in_bs = new ByteArrayOutputStream();
  LittleEndianDataOutputStream IPB = new LittleEndianDataOutputStream(in_bs);

  public SnapshotCmd(Agent agent)
  {
    this.agent = agent;
  }

  public void close()
  {
    // Failures while closing the agent are swallowed, so close never throws.
    try {
      this.agent.close();
    } catch (Exception e) {
    }
  }

  public void initCmd(short cmd) throws IOException {
    // Reset first so bytes left from the previous command are not resent.
    this.in_bs.reset();
    // Header layout is a 4-byte HEAD_CODE, the major and minor version bytes, then the 2-byte
    // command, all little-endian, 8 bytes in total.
    this.IPB.writeInt(HEAD_CODE);
    this.IPB.writeByte(PRO_MAJ);
    this.IPB.writeByte(PRO_MIN);
    this.IPB.writeShort(cmd);
  }

  public void checkStatus(byte[] response) throws SnapshotException
  {
    // The reply header echoes the command at offset 6 and carries a 2-byte status at offset 8; any
    // nonzero status becomes a SnapshotException.
    int cmd = Tool.getInt(response, 6, 2);
    int status = Tool.getInt(response, 8, 2);
    if (status != 0)
      throw new SnapshotException(cmd, status);
  }

  public void checkAddStatus(byte[] response) throws DBFlushException {
    int cmd = Tool.getInt(response, 6, 2);
    // Second status field at offset 10, read only by lockVol and unlockVol after checkStatus has
    // passed; nonzero raises DBFlushException instead.
    int status = Tool.getInt(response, 10, 2);
    if (status != 0)
      throw new DBFlushException(cmd, status);
  }

  public void login(String user, String password) throws AgentException, SnapshotException, IOException
  {
    initCmd((short) 1);
    // getBytes uses the platform default charset, so byte lengths, not character counts, go on the
    // wire.
    byte[] userBytes = user.getBytes();
    byte[] passwordBytes = password.getBytes();
    this.IPB.writeShort(userBytes.length);
    // Each string is described by a length and an offset; the password offset is 12 plus the user
    // length, e.g. user "admin" (5 bytes) gives 17, matching the user bytes being written directly
    // before the password bytes.
    this.IPB.writeShort(12);
    this.IPB.writeShort(passwordBytes.length);
    this.IPB.writeShort(12 + userBytes.length);
    this.IPB.write(userBytes);
    this.IPB.write(passwordBytes);
    this.in_bs.flush();
    byte[] response = new byte[512];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 512, 0);
    checkStatus(response);
    // Reply fields: major version at 12, minor at 14, OS name length at 16, and the OS name bytes
    // starting at 20.
    this.server_ver_maj = Tool.getInt(response, 12, 2);
    this.server_ver_min = Tool.getInt(response, 14, 2);
    int osLen = Tool.getInt(response, 16, 2);
    this.server_os = new String(Tool.getByte(response, 20, osLen));
  }

  public ArrayList<SnapVol> getVols12()
    throws AgentException, SnapshotException, IOException
  {
    try
    {
      // Tries the newer volume query (command 21) first; the mask lets both a positive status and
      // a negative int with the same low 16 bits trigger the fallback, and any other failure is
      // rethrown unchanged.
      return getVols2();
    } catch (SnapshotException e) {
      // fall back to the old volume query if the newer one is not supported
      if ((e.status & 0xFFFF) == 65524)
      {
        return getVols();
      }

      throw e;
    }
  }

  public void reclaim(String name, long value1, long value2, long value3, int option)
    throws AgentException, SnapshotException, IOException
  {
    // Names go into a fixed 50-byte zero-filled field; null leaves it all zeros, and a name longer
    // than 50 bytes makes arraycopy throw IndexOutOfBoundsException.
    byte[] nameBytes = new byte[50];
    if (name != null) {
      System.arraycopy(name.getBytes(), 0, nameBytes, 0, name.getBytes().length);
    }

    // Body after the name: a zero short, a 1 byte, three padding bytes, the option, the three
    // 64-bit values, then the ints 1 and 0; the 12-byte reply holds only the header and status.
    initCmd((short) 48);
    this.IPB.write(nameBytes);
    this.IPB.writeShort(0);
    this.IPB.writeByte(1);
    this.IPB.write(new byte[3]);
    this.IPB.writeInt(option);
    this.IPB.writeLong(value1);
    this.IPB.writeLong(value2);
    this.IPB.writeLong(value3);
    this.IPB.writeInt(1);
    this.IPB.writeInt(0);
    this.in_bs.flush();
    byte[] response = new byte[12];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 12, 0);
    checkStatus(response);
  }

  public void reclaim_op(String name, long value, int option)
    throws AgentException, SnapshotException, IOException
  {
    byte[] nameBytes = new byte[50];
    if (name != null) {
      System.arraycopy(name.getBytes(), 0, nameBytes, 0, name.getBytes().length);
    }

    initCmd((short) 49);
    this.IPB.write(nameBytes);
    // Ten zero bytes separate the name field from the 64-bit value, the same layout reclaim_info
    // uses.
    this.IPB.write(new byte[10]);
    this.IPB.writeLong(value);
    this.IPB.writeInt(option);
    this.IPB.write(new byte[7]);
    this.in_bs.flush();
    byte[] response = new byte[12];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 12, 0);
    checkStatus(response);
  }

  public Vector reclaim_info(String name, long value)
    throws AgentException, SnapshotException, IOException
  {
    Vector result = new Vector();
    byte[] nameBytes = new byte[50];
    if (name != null) {
      System.arraycopy(name.getBytes(), 0, nameBytes, 0, name.getBytes().length);
    }

    initCmd((short) 50);
    this.IPB.write(nameBytes);
    this.IPB.write(new byte[10]);
    this.IPB.writeLong(value);
    this.in_bs.flush();
    byte[] response = new byte[44];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 44, 0);
    checkStatus(response);
    // Returns the three 64-bit reply fields at offsets 12, 20 and 28, in that order.
    result.add(new Long(Tool.getLong(response, 12, 8)));
    result.add(new Long(Tool.getLong(response, 20, 8)));
    result.add(new Long(Tool.getLong(response, 28, 8)));
    return result;
  }

  public ArrayList<SnapVol> getVols()
    throws AgentException, SnapshotException, IOException
  {
    ArrayList list = new ArrayList();
    initCmd((short) 2);
    this.in_bs.flush();
    byte[] response = new byte[10240];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, response.length, 0);
    checkStatus(response);
    // A zero version byte at reply offset 4 selects 32-byte volume entries; any other value
    // selects 96-byte entries.
    int entryLen = 96;
    int version = Tool.getInt(response, 4, 1);
    if (version == 0)
      entryLen = 32;
    // Entry count is read at 12 and entries start at 16; the loop stops early if the next entry
    // would run past the 10240-byte buffer, capping results at 106 entries of 96 bytes or 319 of
    // 32 bytes.
    int count = Tool.getInt(response, 12, 2);
    for (int i = 0; (i < count) && (16 + entryLen * i <= response.length - entryLen); i++)
      list.add(new SnapVol(Tool.getByte(response, 16 + entryLen * i, entryLen), this.agent));
    return list;
  }

  public ArrayList<SnapVol> getVols2() throws AgentException, SnapshotException, IOException
  {
    ArrayList list = new ArrayList();
    initCmd((short) 21);
    // Parsing matches getVols; this command differs only by the extra zero int in the request.
    this.IPB.writeInt(0);
    this.in_bs.flush();
    byte[] response = new byte[10240];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, response.length, 0);
    checkStatus(response);
    int entryLen = 96;
    int version = Tool.getInt(response, 4, 1);
    if (version == 0)
      entryLen = 32;
    int count = Tool.getInt(response, 12, 2);
    for (int i = 0; (i < count) && (16 + entryLen * i <= response.length - entryLen); i++)
      list.add(new SnapVol(Tool.getByte(response, 16 + entryLen * i, entryLen), this.agent));
    return list;
  }

  public ArrayList getParts(SnapVol vol)
    throws AgentException, SnapshotException, IOException
  {
    ArrayList list = new ArrayList();
    initCmd((short) 3);
    // Identifies the volume by physical disk number, type and 64-bit UId, with a zero short and a
    // zero byte before the UId.
    this.IPB.writeInt(vol.getPhysicalDiskNum());
    this.IPB.write(vol.getVolType());
    this.IPB.writeShort(0);
    this.IPB.write(0);
    this.IPB.writeLong(vol.getUId());
    this.in_bs.flush();
    byte[] response = new byte[1024];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 1024, 0);
    checkStatus(response);
    int count = Tool.getInt(response, 12, 2);
    // Partition entries are 60 bytes from offset 16; the bound keeps each inside the 1024-byte
    // reply, so at most 16 are read.
    for (int i = 0; (i < count) && (16 + 60 * i <= response.length - 60); i++)
      list.add(new SnapPart(Tool.getByte(response, 16 + 60 * i, 60), this.agent));
    return list;
  }

  public void rescanbus(int bus)
    throws AgentException, SnapshotException, IOException
  {
    initCmd((short) 6);
    // The bus number goes out as one byte, padded by three zero bytes to a 4-byte body.
    this.IPB.writeByte(bus);
    this.IPB.writeByte(0);
    this.IPB.writeByte(0);
    this.IPB.writeByte(0);
    this.in_bs.flush();
    byte[] response = new byte[12];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 12, 0);
    checkStatus(response);
  }

  public void addDBSet(List settings)
    throws AgentException, SnapshotException, IOException
  {
    initCmd((short) 256);
    // The count is written as a short, then each setting's own serialised bytes; an element that
    // is not a DBSetting raises ClassCastException inside the loop.
    this.IPB.writeShort(settings.size());
    for (DBSetting setting : (List<DBSetting>) settings) {
      this.IPB.write(setting.toByte());
    }
    this.in_bs.flush();
    byte[] response = new byte[12];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 12, 0);
    checkStatus(response);
  }

  public void addDBSet(DBSetting setting)
    throws AgentException, SnapshotException, IOException
  {
    initCmd((short) 256);
    // Single-setting form of the same command, with the count fixed at 1.
    this.IPB.writeShort(1);
    this.IPB.write(setting.toByte());
    this.in_bs.flush();
    byte[] response = new byte[12];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 12, 0);
    checkStatus(response);
  }

  public void removeDBSet(List settings)
    throws AgentException, SnapshotException, IOException
  {
    initCmd((short) 257);
    // Same count-then-settings body as addDBSet, under command 257.
    this.IPB.writeShort(settings.size());
    for (DBSetting setting : (List<DBSetting>) settings) {
      this.IPB.write(setting.toByte());
    }
    this.in_bs.flush();
    byte[] response = new byte[12];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 12, 0);
    checkStatus(response);
  }

  public void removeDBSet(DBSetting setting)
    throws AgentException, SnapshotException, IOException
  {
    initCmd((short) 257);
    this.IPB.writeShort(1);
    this.IPB.write(setting.toByte());
    this.in_bs.flush();
    byte[] response = new byte[12];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 12, 0);
    checkStatus(response);
  }

  public ArrayList getAllDBSet()
    throws AgentException, SnapshotException, IOException
  {
    int total = 0;
    int received = 0;
    ArrayList list = new ArrayList();
    // fetch the settings page by page until all have been received
    do
    {
      initCmd((short) 258);
      // Asks for a page starting at the number already received; the reply gives the total at 12
      // and this page's count at 14, e.g. a total of 25 served as 10, 10 and 5 takes three
      // requests starting at 0, 10 and 20.
      this.IPB.writeShort(received);
      this.IPB.writeShort(0);
      this.in_bs.flush();
      byte[] response = new byte[1024];
      this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 1024, 0);
      checkStatus(response);
      total = Tool.getInt(response, 12, 2);
      int count = Tool.getInt(response, 14, 2);
      received += count;
      if (count > 0) {
        // Settings in the page are decoded from offset 16 by DBSetting.read2Objs.
        list.addAll(DBSetting.read2Objs(response, 16));
      }
    }while (total > received);
    return list;
  }

  public char assignDrv(char drive, String name)
    throws AgentException, SnapshotException, IOException
  {
    byte[] nameBuf = new byte[50];
    byte[] nameBytes = name.getBytes();
    System.arraycopy(nameBytes, 0, nameBuf, 0, nameBytes.length);
    initCmd((short) 7);
    this.IPB.write(nameBuf);
    // A zero drive sends flag 1 and a nonzero drive sends flag 0, followed by the drive char
    // truncated to one byte; the reply byte at offset 12 is returned as a char.
    if (drive == 0)
      this.IPB.writeByte(1);
    else
      this.IPB.writeByte(0);
    this.IPB.writeByte(drive);
    this.in_bs.flush();
    byte[] response = new byte[16];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 16, 0);
    checkStatus(response);
    return (char)Tool.getInt(response, 12, 1);
  }

  public void removePath(String name, String path)
    throws AgentException, SnapshotException, IOException
  {
    byte[] nameBuf = new byte[50];
    byte[] nameBytes = name.getBytes();
    System.arraycopy(nameBytes, 0, nameBuf, 0, nameBytes.length);
    initCmd((short) 8);
    this.IPB.write(nameBuf);
    // A null path is sent as length 0 with no path bytes.
    if (path == null)
    {
      this.IPB.writeShort(0);
    } else {
      byte[] pathBytes = path.getBytes();
      this.IPB.writeShort(pathBytes.length);
      this.IPB.write(pathBytes);
    }

    this.in_bs.flush();
    byte[] response = new byte[12];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 12, 0);
    checkStatus(response);
  }

  public void dismount(String name, int flags)
    throws AgentException, SnapshotException, IOException
  {
    byte[] nameBuf = new byte[50];
    byte[] nameBytes = name.getBytes();
    System.arraycopy(nameBytes, 0, nameBuf, 0, nameBytes.length);
    initCmd((short) 9);
    this.IPB.write(nameBuf);
    this.IPB.writeInt(flags);
    this.in_bs.flush();
    byte[] response = new byte[12];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 12, 0);
    checkStatus(response);
  }

  public void checkCluster(int value)
    throws AgentException, SnapshotException, IOException
  {
    initCmd((short) 18);
    // Sends one int as the whole body; only the reply status is examined.
    this.IPB.writeInt(value);
    this.in_bs.flush();
    byte[] response = new byte[12];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 12, 0);
    checkStatus(response);
  }

  public void triggerDbg(int value)
    throws AgentException, SnapshotException, IOException
  {
    initCmd((short) 19);
    // Same one-int body as checkCluster, under command 19.
    this.IPB.writeInt(value);
    this.in_bs.flush();
    byte[] response = new byte[12];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 12, 0);
    checkStatus(response);
  }

  public byte[] lockVol(String name, int ldLvId, int partTag, int flags)
    throws AgentException, DBFlushException, SnapshotException, IOException
  {
    byte[] nameBuf = new byte[50];
    byte[] nameBytes = name.getBytes();
    System.arraycopy(nameBytes, 0, nameBuf, 0, nameBytes.length);
    initCmd((short) 16);
    this.IPB.write(nameBuf);
    this.IPB.writeInt(flags);
    this.IPB.writeInt(ldLvId);
    this.IPB.writeInt(partTag);
    this.in_bs.flush();
    byte[] response = new byte[96];
    Tool.printHexBytes(this.in_bs.toByteArray()," lockVol ");
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 96, 0);
    try {
      checkStatus(response);
    } catch (SnapshotException e) {
      // A status whose low 16 bits are all ones, such as -1, yields null instead of an exception,
      // so callers must accept null lock data.
      if ((e.status == -1) || ((e.status & 0xFFFF) == 65535))
      {
        return null;
      }
      throw e;
    }
    // The second status at offset 10 is checked only once the main status has passed.
    checkAddStatus(response);
    Tool.printHexBytes(response, "lockvol out:");
    // Reply offset 12 holds a count of 4-byte words and the data follows at 16, e.g. a count of 3
    // returns bytes 16 to 27; this array is what unlockVol expects back.
    return Tool.getByte(response, 16, Tool.getInt(response, 12, 4) * 4);
  }

  public void unlockVol(String name, int ldLvId, int partTag, byte[] lockData)
    throws AgentException, DBFlushException, SnapshotException, IOException
  {
    byte[] nameBuf = new byte[50];
    byte[] nameBytes = name.getBytes();
    System.arraycopy(nameBytes, 0, nameBuf, 0, nameBytes.length);
    initCmd((short) 17);
    this.IPB.write(nameBuf);
    this.IPB.writeShort(0);
    // Null lock data becomes four zero bytes, so the word count sent is 1; the count is length/4,
    // so lock data should be whole 4-byte words, as lockVol returns.
    if (lockData == null)
      lockData = new byte[4];
    this.IPB.writeInt(lockData.length / 4);
    // Unlike lockVol, the ids follow the variable-length lock data instead of preceding it.
    this.IPB.write(lockData);
    this.IPB.writeInt(ldLvId);
    this.IPB.writeInt(partTag);
    this.in_bs.flush();

    Tool.printDebugMsg("unlockvol in: " + this.in_bs.toByteArray());
    Tool.printHexBytes(this.in_bs.toByteArray(),"unlockvol in:");
    byte[] response = new byte[12];
    agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), response, 12, 0);
    Tool.printHexBytes(response,"unlockvol out:");
    // Both status fields must be zero, or the matching exception is thrown.
    checkStatus(response);
    checkAddStatus(response);
  }

  public boolean isBATMapOnHost(long uId) throws AgentException, SnapshotException, IOException
  {
    // A zero uId is answered false without querying the server.
    if (uId == 0L) {
      return false;
    }

    // Each call issues a fresh volume query through getVols12 and scans it for a matching UId.
    ArrayList arrayList = getVols12();
    for (Iterator it = arrayList.iterator(); it.hasNext(); ) {
      SnapVol vol = (SnapVol)it.next();
      if (vol.getUId() == uId) {
        return true;
      }

    }

    return false;
  }

  public byte[] lockHostLunByBAS(BAS bas, int flags)
    throws AgentException, DBFlushException, SnapshotException, IOException
  {
    SnapVol found = null;
    ArrayList vols = getVols12();
    for (Iterator<?> it = vols.iterator(); it.hasNext(); ) {
      SnapVol vol = (SnapVol)it.next();
      Tool.printDebugMsg("bas ldlvId " + bas.getLdLvId() + ",part "+ bas.getPartitionTag());
      // A volume matches when both its ldLvId and partition tag equal the BAS's; the first match
      // wins.
      if ((vol.getLdLvId() == bas.getLdLvId()) && (vol.getPartTag() == bas.getPartitionTag()))
      {
        found = vol;
        break;
      }
    }
    if (found == null) {
      throw new IOException("Can't find BAS disk on host");
    }

    // The lock targets the Windows physical-drive path built from the matched volume's disk
    // number, e.g. disk 2 gives \\.\PhysicalDrive2.
    return lockVol("\\\\.\\PhysicalDrive" + found.getPhysicalDiskNum(), bas.getLdLvId(), bas.getPartitionTag(), flags);
  }


  public byte[] lockHostLunByBAS(long uid,int ldLvId, int partTag, int flags)
          throws AgentException, DBFlushException, SnapshotException, IOException
  {
    SnapVol found = null;
    System.err.println("lock disk0:"+ldLvId+","+partTag);
    // A zero ldLvId is rejected before any volume query, with the same message as a failed lookup.
    if(ldLvId==0){
      throw new IOException("Can't find BAS disk on host");
    }
    ArrayList vols = getVols12();
    for (Iterator<?> it = vols.iterator(); it.hasNext(); ) {
      SnapVol vol = (SnapVol)it.next();
      System.err.println("lock disk:"+vol.getLdLvId()+","+vol.getPartTag());
      System.err.println("lock uid:"+Long.toHexString(vol.getUId()).toUpperCase());
      if ((vol.getLdLvId() == ldLvId) && (vol.getPartTag() == partTag))
      {
        found = vol;
        break;
      }
    }
    if (found == null) {
      throw new IOException("Can't find BAS disk on host");
    }

    return lockVol("\\\\.\\PhysicalDrive" + found.getPhysicalDiskNum(), ldLvId, partTag, flags);
  }


  public byte[] lockHostLunByDisk(int ldLvId, int partTag, int diskNum, int flags)
          throws AgentException, DBFlushException, SnapshotException, IOException {

    SnapVol snapVol = null;
    // No volume lookup here: the caller's disk number goes straight into the drive path.
    return lockVol("\\\\.\\PhysicalDrive" + diskNum, ldLvId, partTag, flags);
  }

  public void unLockHostLunByBAS(BAS bas, byte[] lockData)
    throws AgentException, DBFlushException, SnapshotException, IOException
  {
    SnapVol found = null;
    // Repeats the lookup of lockHostLunByBAS, so the drive path comes from the current volume
    // list, not from the earlier lock call.
    ArrayList vols = getVols12();
    for (Iterator<?> it = vols.iterator(); it.hasNext(); ) {
      SnapVol vol = (SnapVol)it.next();
      if ((vol.getLdLvId() == bas.getLdLvId()) && (vol.getPartTag() == bas.getPartitionTag()))
      {
        found = vol;
        break;
      }
    }
    if (found == null) {
      throw new IOException("Can't find BAS disk on host");
    }

    unlockVol("\\\\.\\PhysicalDrive" + found.getPhysicalDiskNum(), bas.getLdLvId(), bas.getPartitionTag(), lockData);
  }

  public void unLockHostLunByBAS(long uid,int ldLvId, int partTag, byte[] lockData)
          throws AgentException, DBFlushException, SnapshotException, IOException
  {
    SnapVol found = null;
    // Mirrors the long-form lock: a zero ldLvId is rejected, then the volume is looked up by
    // ldLvId and partition tag.
    if(ldLvId==0){
      throw new IOException("Can't find BAS disk on host");
    }
    ArrayList vols = getVols12();
    for (Iterator<?> it = vols.iterator(); it.hasNext(); ) {
      SnapVol vol = (SnapVol)it.next();
      if ((vol.getLdLvId() == ldLvId) && (vol.getPartTag() == partTag))
      {
        found = vol;
        break;
      }
    }
    if (found == null) {
      throw new IOException("Can't find BAS disk on host");
    }

    unlockVol("\\\\.\\PhysicalDrive" + found.getPhysicalDiskNum(), ldLvId, partTag, lockData);
  }

  public void unLockHostLunByDisk(int ldLvId, int partTag, int diskNum, byte[] lockData)
          throws AgentException, DBFlushException, SnapshotException, IOException {

    unlockVol("\\\\.\\PhysicalDrive" + diskNum, ldLvId, partTag, lockData);
  }

  public SnapVss vssCreateSnap(String name, String context)
    throws AgentException, SnapshotException, IOException
  {
    byte[] nameBuf = new byte[50];
    byte[] nameBytes = name.getBytes();
    System.arraycopy(nameBytes, 0, nameBuf, 0, nameBytes.length);
    initCmd((short) 80);
    this.IPB.write(nameBuf);
    // A null or empty context sends length 0; otherwise its byte length and bytes follow the name.
    if ((context != null) && (context.length() > 0))
    {
      byte[] contextBytes = context.getBytes();
      this.IPB.writeShort(contextBytes.length);
      this.IPB.write(contextBytes);
    } else {
      this.IPB.writeShort(0);
    }

    this.in_bs.flush();
    byte[] response = new byte[124];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 124, 0);
    checkStatus(response);
    // The snapshot record starts at 12 and is 56 bytes plus the length stored at 60, which is
    // record offset 48, the same layout vssGetAllSnap reads; e.g. a length of 20 gives a 76-byte
    // record.
    int extraLen = Tool.getInt(response, 60, 2);
    return new SnapVss(Tool.getByte(response, 12, 56 + extraLen), this.agent);
  }

  public void vssDelSnap(SnapVss vss)
    throws AgentException, SnapshotException, IOException
  {
    initCmd((short) 81);
    // The snapshot ID taken from the SnapVss forms the whole request body.
    this.IPB.write(vss.getSnapshotID());
    this.in_bs.flush();
    byte[] response = new byte[12];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 12, 0);
    checkStatus(response);
  }

  public void vssDelAllSnap(String name)
    throws AgentException, SnapshotException, IOException
  {
    byte[] nameBuf = new byte[50];
    byte[] nameBytes = name.getBytes();
    System.arraycopy(nameBytes, 0, nameBuf, 0, nameBytes.length);
    initCmd((short) 82);
    this.IPB.write(nameBuf);
    this.in_bs.flush();
    byte[] response = new byte[12];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 12, 0);
    checkStatus(response);
  }

  public ArrayList vssGetAllSnap(String name)
    throws AgentException, SnapshotException, IOException
  {
    ArrayList list = new ArrayList();
    byte[] nameBuf = new byte[50];
    byte[] nameBytes = name.getBytes();
    System.arraycopy(nameBytes, 0, nameBuf, 0, nameBytes.length);
    initCmd((short) 83);
    this.IPB.write(nameBuf);
    this.in_bs.flush();
    byte[] response = new byte[2048];
    this.agent.ndPassThrough(this.in_bs.toByteArray(), this.in_bs.size(), response, 2048, 0);
    checkStatus(response);
    // The count is a 4-byte field at 12, and records start at 16.
    int count = Tool.getInt(response, 12, 4);
    int offset = 16;
    // entries are variable length: 56 fixed bytes plus a length given at offset 48
    for (int i = 0; (i < count) && (offset <= response.length - 56); i++) {
      int extraLen = Tool.getInt(response, offset + 48, 2);
      // Stops at a negative length or one whose record would not fit in the 2048-byte reply; e.g.
      // at offset 16 with length 8 the record is 64 bytes and the next one starts at 80.
      if ((extraLen < 0) || (extraLen > response.length - offset - 56)) {
        break;
      }
      list.add(new SnapVss(Tool.getByte(response, offset, 56 + extraLen), this.agent));
      offset += 56 + extraLen;
    }
    return list;
  }
}
