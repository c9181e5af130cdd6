package jalterix.EonPath;

/**
 * A multipath driver command the agent carried out but the driver refused; status is the driver
 * status, cmd the driver sub-command.
 */
public class EonPathException
  extends Exception
{
  public int status;
  public int cmd;

  public EonPathException(int status, int cmd)
  {
    super("EonPath command code:" + cmd + " response error status:(" + status + ")");
    this.status = status;
    this.cmd = cmd;
  }
}
