/*
 * Exception for the database flush path that carries a numeric status and the command that
 * produced it. It defines constants for the known status codes, and getErrorStr turns a status
 * back into its constant name.
 */
package jalterix.snapshot;

@SuppressWarnings("serial")
public class DBFlushException extends Exception 
{
	//error codes
	public int status;
	//originating command
	public int opCode;
	
	//error status codes
	//SDBF_SUCCESS                     = 0'
	public static final int DBF_SUCCESS 					= 0x00000000;
	//SDBF_ERROR_CFG_READ              = 1'
	public static final int DBF_ERROR_CFG_READ				= 0x00000001;
	//SDBF_ERROR_PARM_INVALID          = 2'
	public static final int DBF_ERROR_PARM_INVALID  		= 0x00000002;
	//SDBF_ERROR_UNSUPPORTED_PLATFORM  = 3'
	public static final int DBF_ERROR_UNSUPPORTED_PLATFORM  = 0x00000003;
	//SDBF_ERROR_UNSUPPORTED_APPTYPE   = 4'
	public static final int DBF_ERROR_UNSUPPORTED_APPTYPE	= 0x00000004;
	//SDBF_ERROR_DB_CONNECT            = 5'
	public static final int DBF_ERROR_DB_CONNECT			= 0x00000005;
	//SDBF_ERROR_DB_MODE               = 6'
	public static final int DBF_ERROR_DB_MODE				= 0x00000006;
	//SDBF_ERROR_FROZEN                = 7'
	public static final int DBF_ERROR_FROZEN				= 0x00000007;
	//SDBF_ERROR_THAW                  = 8'
	public static final int DBF_ERROR_THAW					= 0x00000008;
	//SDBF_ERROR_FLUSH                 = 9'
	public static final int DBF_ERROR_FLUSH					= 0x00000009;
	//SDBF_ERROR_UNKNOWN               = 9999'
	public static final int DBF_ERROR_UNKNOWN				= 0x0000270F;
	
	public DBFlushException(int cmd,int status) 
	{
		// The status is shown in lowercase hex, so DBF_ERROR_UNKNOWN (9999) appears as 270f, while
		// codes 1-9 read the same as in decimal.
		super("DBFlush Command Exception on Cmd:" + cmd + " ,Status:" + Integer.toHexString(status));
	
		this.status = status;
		this.opCode = cmd;
	}
	
	public String getErrorStr()
	{
		String r="";
		// Codes 1 through 9 map to their names; DBF_SUCCESS (0) and every other value fall to the
		// default and read as DBF_ERROR_UNKNOWN.
		switch (status)
		{		
		case DBF_ERROR_CFG_READ: 			r = "DBF_ERROR_CFG_READ";break;
		case DBF_ERROR_PARM_INVALID:		r = "DBF_ERROR_PARM_INVALID";break;
		case DBF_ERROR_UNSUPPORTED_PLATFORM:r = "DBF_ERROR_UNSUPPORTED_PLATFORM";break;
		case DBF_ERROR_UNSUPPORTED_APPTYPE:	r = "DBF_ERROR_UNSUPPORTED_APPTYPE";break;
		case DBF_ERROR_DB_CONNECT:			r = "DBF_ERROR_DB_CONNECT";break;
		case DBF_ERROR_DB_MODE:				r = "DBF_ERROR_DB_MODE";break;
		case DBF_ERROR_FROZEN:				r = "DBF_ERROR_FROZEN";break;
		case DBF_ERROR_THAW:				r = "DBF_ERROR_THAW";break;
		case DBF_ERROR_FLUSH:				r = "DBF_ERROR_FLUSH";break;		
		default:r = "DBF_ERROR_UNKNOWN";break;
		
		}
		
		return r;		
	}

	/**
	 * Leaves status and opCode at 0, so getErrorStr on such an instance returns DBF_ERROR_UNKNOWN.
	 */
	public DBFlushException(String message) 
	{
		super(message);		
	}
}
