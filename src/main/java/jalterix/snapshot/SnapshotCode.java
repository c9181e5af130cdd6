/*
 * Lists the 2-byte command codes of the snapshot protocol, the same values SnapshotCmd passes to
 * initCmd as literals, such as 1 for login and 83 for listing VSS snapshots.
 */
package jalterix.snapshot;

/**
 * 命令字
 */
public abstract interface SnapshotCode
{
  public static final short CMD_LOGIN = 1;
  public static final short CMD_GETALLVOLS = 2;
  public static final short CMD_GETPARTS = 3;
  public static final short CMD_SETPARTS = 4;
  public static final short CMD_FORMATPART = 5;
  public static final short CMD_RESCANBUS = 6;
  public static final short CMD_ASSIGNDRV = 7;
  public static final short CMD_REMOVEPATH = 8;
  public static final short CMD_DISMOUNT = 9;
  public static final short CMD_LOCKVOL = 16;
  public static final short CMD_UNLOCKVOL = 17;
  public static final short CMD_CHKCLUSTER = 18;
  public static final short CMD_TRIGDBG = 19;
  public static final short CMD_GETALLVOLS2 = 21;
  public static final short CMD_RECLAIM = 48;
  public static final short CMD_RECLAIM_OP = 49;
  public static final short CMD_RECLAIM_INFO = 50;
  /**
   * Codes 256 to 258 need both bytes of the 2-byte command field, unlike the others, which fit in
   * the low byte.
   */
  public static final short CMD_ADDDBSET = 256;
  public static final short CMD_REMOVEDBSET = 257;
  public static final short CMD_GETDBSET = 258;
  public static final short CMD_VSSCREATESNAP = 80;
  public static final short CMD_VSSDELSNAP = 81;
  public static final short CMD_VSSDELALLSNAP = 82;
  public static final short CMD_VSSGETALLSNAP = 83;
}
