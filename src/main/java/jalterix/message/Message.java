package jalterix.message;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.EonPath.EonPathException;

import tool.Tool;

/**
 * Wraps a raw reply buffer and reads fields at fixed byte offsets. Every accessor needs data to be
 * long enough for the offset it reads.
 */
public class Message
{		
		public byte[] data;
		private Agent agent;
		public Message(byte[] data)
		{
			// The array is kept as given, not copied.
			this.data = data;
			this.agent = agent;
		}
		
		//return the status inside of the message header
		public int getStatus()
		{
			// The 2-byte status at offset 16 is the same field that chkStatus tests.
			return Tool.getInt(data,16, 2);			
		}
		
		//return the input size  inside of the message header
		public int getInputSize()
		{
			return Tool.getInt(data,20, 4);			
		}
		
		/**
		 * Throws AgentException if command was unsuccessful at the SN level
		 */
		public void chkStatus() throws AgentException
		{
			 int status = Tool.getInt(data,16,2);	
		     int cmd    = Tool.getInt(data,4,2);
			 // 0x15e is the only status treated as success. Any other value throws, carrying the
			 // status, the command at offset 4 and the sequence number at 12-15.
			 if (status != 0x15e)
			 {
				 //status, command and sequence number
				 throw new AgentException( status, cmd,    Tool.getInt(data, 12, 4));
			 }
		}

		/**
		 * Throws EonPath Exception if command was unsuccessful at the EonPath level
		 * @throws EonPathException 
		 */
		public void chkEonPathStatus() throws EonPathException
		{
			 // This reads a different region from chkStatus: a 4-byte status at 44 and the command
			 // at 40. Here a status of 0 counts as success.
			 int status = Tool.getInt(data,44,4);
			 int cmd    = Tool.getInt(data,40,2);
			 if (status != 0)
			 {
				 throw new EonPathException(status,cmd);
			 }
		}
}
