/*
 * Exception for a failed agent command. It holds the command code and, when known, the response
 * status and request id, both in public fields and in the message text.
 */
package jalterix;

public class AgentException
  extends Exception
{
  /**
   * Stays 0 when the one- or two-argument constructors are used.
   */
  public int status;
  public int opcode;
  /**
   * Set only by the three-argument constructor and 0 otherwise.
   */
  public int reqId;
  
  /**
   * Status comes first, then opcode: (355, 53) gives "Agent command code:53 response error
   * status:(355)".
   */
  public AgentException(int status, int opcode)
  {
    super("Agent command code:" + opcode + " response error status:(" + status + ")");
    this.status = status;
    this.opcode = opcode;
  }
  
  public AgentException(int status, int opcode, int reqId)
  {
    super("Agent command code:" + opcode + " response error status:(" + status + ")" + " request Id:(" + reqId + ")");
    this.status = status;
    this.opcode = opcode;
    this.reqId = reqId;
  }
  
  public AgentException(int opcode)
  {
    super("Agent command code:" + opcode + " response error");
    this.opcode = opcode;
  }
  
  public AgentException(int opcode, String mesg)
  {
    super("Agent command code:" + opcode + " response error: " + mesg);
    this.opcode = opcode;
  }
}
