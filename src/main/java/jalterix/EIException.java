package jalterix;

/**
 * Exception for a failed EI command, holding the opcode and, when supplied, the status and
 * additional status.
 */
public class EIException
  extends Exception
{
  public int opcode;
  public int status;
  public int addStatus;
  
  public EIException(int status, int addStatus, int opcode)
  {
    // Integer.toHexString gives lowercase digits without leading zeros, so opcode 255 prints
    // "0xff". status and addStatus stay 0 in the other constructors.
    super("EI command code:0x" + Integer.toHexString(opcode) + " response error status:(" + status + "," + addStatus + ")");
    this.opcode = opcode;
    this.status = status;
    this.addStatus = addStatus;
  }
  
  public EIException(int opcode)
  {
    super("EI command code:0x" + Integer.toHexString(opcode) + " response error");
    this.opcode = opcode;
  }
  
  public EIException(int opcode, String mesg)
  {
    super("EI command code:0x" + Integer.toHexString(opcode) + ", " + mesg);
    this.opcode = opcode;
  }
}
