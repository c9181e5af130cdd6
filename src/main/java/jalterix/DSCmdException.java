/*
 * Exception for a failed EI data-service command. The opcode appears in the message in
 * hexadecimal, and the numeric status and an optional description are kept as fields. The STATUS_
 * constants are grouped in tens by operation family: 1 to 7, 11 to 12, 21 to 23, 31 and 41 to 47.
 */
package jalterix;

public class DSCmdException
  extends Exception
{
  public static final int STATUS_IR_CMD_IN_PROGRESS = 1;
  public static final int STATUS_CREATE_BAS_FOR_VV_FAIL = 2;
  public static final int STATUS_CREATE_VV_EXCEED_AVAILABLE = 3;
  public static final int STATUS_CREATE_VV_FAIL = 4;
  public static final int STATUS_SET_PURGE_POLICY_FAIL = 5;
  public static final int STATUS_SET_MINIMAL_RESERVE_FAIL = 6;
  public static final int STATUS_SET_VV_DESCRIPTION_FAIL = 7;
  public static final int STATUS_DELETE_VV_FAIL = 11;
  public static final int STATUS_DELETE_BAS_FOR_VV_FAIL = 12;
  public static final int STATUS_CREATE_BAS_FOR_SI_FAIL = 21;
  public static final int STATUS_CREATE_SI_FAIL = 22;
  public static final int STATUS_TAKE_SI_FAIL = 23;
  public static final int STATUS_DELETE_SI_FAIL = 31;
  public static final int STATUS_DB_FLUSH_FAILED = 41;
  public static final int STATUS_FLUSH_TO_RAW_DISK_FAIL = 42;
  public static final int STATUS_FLUSH_DRIVER_NOT_INSTALLED = 43;
  public static final int STATUS_FLUSH_FAILED = 44;
  public static final int STATUS_FLUSH_SYSTEM_HAS_LOCKED = 45;
  public static final int STATUS_FLUSH_FILE_SYSTEM_TIMEOUT = 46;
  public static final int STATUS_FLUSH_SOURCE_VOL_NOT_MOUNTED = 47;
  /**
   * The opcode is not kept as a field, so code reading it back must parse the message or track it
   * separately.
   */
  public int status;
  public String errDesc = "";
  
  /**
   * Unlike AgentException, the opcode comes first and the status second. Swapping them compiles
   * silently.
   */
  public DSCmdException(int opcode, int status)
  {
    this(opcode, status, "");
  }
  
  public DSCmdException(int opcode, int status, String errDesc)
  {
    // errDesc is appended right after ")" with no separator. Opcode 0x2005 with status 3 and empty
    // errDesc ends in "response error status:(3)".
    super("EI command code:0x" + Integer.toHexString(opcode) + ", " + " response error status:(" + status + ")" + errDesc);
    this.status = status;
    this.errDesc = errDesc;
  }
}
