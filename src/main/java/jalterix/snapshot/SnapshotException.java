package jalterix.snapshot;

/**
 * A host snapshot agent command that returned a non-zero status, or a snapshot job failure
 * described by a message. Both fields are public and mutable.
 */
@SuppressWarnings("serial")
public class SnapshotException extends Exception 
{
	//error status
	public int status;
	//originating command
	public int opCode;

	/**
	 * Same argument order as DBFlushException: (cmd, status).
	 */
	public SnapshotException(int cmd,int status) 
	{
		super("Snapshot Command Exception on Cmd:" + cmd + " ,Status:" + Integer.toHexString(status));

		this.status = status;
		this.opCode = cmd;
	}

	/**
	 * status and opCode stay 0 here.
	 */
	public SnapshotException(String message) 
	{
		super(message);		
	}
}
