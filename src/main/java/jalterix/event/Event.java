/*
 * Wraps one raw controller event record. The constructors copy the bytes and read the event type
 * just past the 24-byte header. For extended events (type 0x7F) they follow a two-byte offset to
 * the real event body. Header fields such as state, severity, controller index, source and
 * timestamp are decoded into evtTime, and a message text is built by an event parser taken from
 * the Agent or passed in as an EventHandler. The LD_, Drive_, Controller_ and Gene_ accessors read
 * body fields at HEADLEN plus that offset, and the table-vector methods turn the decoded values
 * into display rows.
 */
package jalterix.event;

import jalterix.Agent;
import jalterix.data.EIObject;

import java.text.SimpleDateFormat;
import java.util.Vector;

import tool.Tool;

public class Event extends EIObject {

	/**
	 * Event type codes, as found in the byte at HEADLEN or at HEADLEN plus the extended offset.
	 */
	public static final int CONTROLLER_EVENT=0x01;
	public static final int DRIVE_EVENT=0x11;
	public static final int CHANNEL_EVENT=0x12;
	public static final int LOGICAL_DRIVE_EVENT=0x21;
	public static final int SYSTEM_EVENT=0x3F;
	public static final int HEADLEN=24;

	Agent agent;
	byte[] source;
	public boolean newMark=false;
	public int evtType;
	public long index;
	/**
	 * Distance from HEADLEN to the event body. It stays 0 for non-extended events, and also when
	 * the stored offset points outside the record.
	 */
	int offset=0;
	public EventTime evtTime=new EventTime();
	public Object target=null;
	public String evtString;

        public Event(byte[] rawdata, Agent agent, long ix)
        {
                super();
		this.index=ix;
		this.agent=agent;
                // The array is copied, so later changes made by the caller do not alter this
                // event.
                source=rawdata.clone();
                evtType=Tool.getInt(rawdata,HEADLEN,1);
                // extended event: the real event data starts at the offset stored in the header
                if (evtType==0x7F) 
                {
                	offset=Tool.getInt(rawdata,HEADLEN+6,2);
                	// An offset that would point at or past the end of the record is reset to 0.
                	// For example, 100 bytes with offset 80 give 104 >= 100, and the type is then
                	// read from the header byte again.
                	if (offset<0 || HEADLEN+offset>=rawdata.length) offset=0;
					evtType=Tool.getInt(rawdata,HEADLEN+offset,1);
				}
			    // parseHead uses agent, so it must run after agent is assigned.
			    parseHead();
        }
        
        public byte[] getEventSource() { return source.clone(); }

        /**
         * Variant for callers that hold only an EventHandler. It decodes the same header fields
         * inline, leaves agent and evtTime's serial and ip unset, and builds the message with the
         * handler.
         */
        protected Event(byte[] rawdata, EventHandler eh, long ix)
        {
                super();
		this.index=ix;
                source=rawdata.clone();
                evtType=Tool.getInt(rawdata,HEADLEN,1);
				if(evtType==0x7f)
				{
					offset=Tool.getInt(rawdata,HEADLEN+6,2);
					if (offset<0 || HEADLEN+offset>=rawdata.length) offset=0;
					evtType=Tool.getInt(rawdata,HEADLEN+offset,1);
			    }

		evtTime.state=Tool.getInt(rawdata,0,1);
		evtTime.severity=Tool.getInt(rawdata,1,1);
		evtTime.proMaj=Tool.getInt(rawdata,2,1);
		evtTime.proMin=Tool.getInt(rawdata,3,1);
		evtTime.controllerIndex=Tool.getLong(rawdata,4,4);
		evtTime.source=Tool.getInt(rawdata,12,2);
		evtTime.year=Tool.getInt(rawdata,16,2);
		evtTime.month=Tool.getInt(rawdata,18,1);
		evtTime.day=Tool.getInt(rawdata,19,1);
		evtTime.hour=Tool.getInt(rawdata,20,1);
		evtTime.minute=Tool.getInt(rawdata,21,1);
		evtTime.second=Tool.getInt(rawdata,22,1);

		// A failing parser leaves an empty message instead of aborting construction.
		try {
			evtString=eh.EvtMsgCompose(rawdata,HEADLEN,evtTime);
		} catch (Exception e) {
			e.printStackTrace();
			evtString="";
		}		
	}

	protected Event() { super(); }

        /**
         * Row of severity, date, time and message; toTableVector uses the same row with the event
         * index first.
         */
        public Vector toMiniTableVector()
        {
                Vector v=new Vector();
		String date=getDate();
		String time=getTime();
                v.addElement(new Integer(evtTime.severity));
		v.addElement(date);
		v.addElement(time);
                v.addElement(evtString);

                return v;
        }

        @Override
        public Vector toTableVector()
        {
                Vector v=new Vector();
		String date=getDate();
		String time=getTime();
		v.addElement(new Long(index));
                v.addElement(new Integer(evtTime.severity));
		v.addElement(date);
		v.addElement(time);
                v.addElement(evtString);

                return v;
        }

		/**
		 * Numeric row: time is given in milliseconds, and the type is the one resolved after
		 * following any extended offset.
		 */
		public Vector toTableVector2()
		{
			Vector v=new Vector();
			v.addElement(new Long(index));
			v.addElement(new Integer(evtTime.severity));
			v.addElement(new Integer(evtType));
			v.addElement(new Long(getTimeInMillSecs()));
			v.addElement(evtString);

			return v;
		}

		public long getTimeInMillSecs()
		{
			long num=0;
			SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			try {
				// Parses the date and time strings in the default time zone; on failure the stack
				// trace is printed and 0 is returned.
				num=sd.parse(getDate()+" "+getTime()).getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return num;
		}

	public long getControllerEvtIndex()
	{
		// Reads the same four bytes at position 4 that parseHead stores in
		// evtTime.controllerIndex, straight from the copied record.
		return Tool.getLong(source,4,4);
	}

        public String getDate()
        {
                // Month and day are zero-padded (3 becomes "03"), while the year is written as
                // stored.
                return evtTime.year+"/"+twoDigit(evtTime.month)+"/"+twoDigit(evtTime.day);
        }

        public String getTime()
        {
                return twoDigit(evtTime.hour)+":"+twoDigit(evtTime.minute)+":"+twoDigit(evtTime.second);
        }

	public String  getSeverity()
	{
		String s="";
		// Severity codes other than 1, 2 and 3 give an empty string.
		switch(evtTime.severity)
		{
			case 1:	s="Notification";break;
			case 2: s="Warning";break;
			case 3: s="Critical";break;
		}
		return s;
	}

        private String twoDigit(int i)
        {
                // Pads single digits, so 7 gives "07" and 12 stays "12".
                return (i>9)?String.valueOf(i):"0"+i;
        }

        public void parseHead()
        {
		// agent must be non-null, since the serial, the ip and the message parser all come from
		// it.
		evtTime.serial=agent.getDeviceUID();
		evtTime.state=Tool.getInt(source,0,1);
		evtTime.severity=Tool.getInt(source,1,1);
		evtTime.proMaj=Tool.getInt(source,2,1);
		evtTime.proMin=Tool.getInt(source,3,1);
		evtTime.controllerIndex=Tool.getLong(source,4,4);
		evtTime.source=Tool.getInt(source,12,2);
		evtTime.year=Tool.getInt(source,16,2);
		evtTime.month=Tool.getInt(source,18,1);
		evtTime.day=Tool.getInt(source,19,1);
		evtTime.hour=Tool.getInt(source,20,1);
		evtTime.minute=Tool.getInt(source,21,1);
		evtTime.second=Tool.getInt(source,22,1);
		evtTime.ip=agent.ip;
		
		try {
			evtString=agent.evtParsing.EvtMsgCompose(source,HEADLEN,evtTime);		
		} catch (Exception e) {
			e.printStackTrace();
			evtString="";
		}
        }

	public static Event getEvent(byte[] rawdata, Agent a, long index)
	{
		Event e=null;

		return new Event(rawdata,a,index);
	}

	public static Event getEvent(byte[] rawdata, EventHandler eh,long index)
	{
		Event e=null;

		return new Event(rawdata, eh,index);
	}

	public boolean LD_isLV()
	{
		// True when the top bit of the byte at body position 3 is set; Event_getSource returns
		// that same bit.
		return ((Tool.getInt(source, HEADLEN+3+offset, 1)>>7)==1);
	}
	public int LD_getLDId()
        {
                return Tool.getInt(source, HEADLEN+4+offset, 4);
        }
	public int LD_getLogicalChlNum()
        {
                return Tool.getInt(source, HEADLEN+12+offset, 1);
        }

	public int LD_getScsiID()
        {
                return Tool.getInt(source, HEADLEN+13+offset, 1);
        }
	public int LD_getScsiLun()
        {
                return Tool.getInt(source, HEADLEN+14+offset, 1);
        }
	public int LD_getCode()
	{
		return Tool.getInt(source, HEADLEN+8+offset, 1);
	}
	public int LD_getModifier()
	{
		return Tool.getInt(source, HEADLEN+9+offset, 1);
	}
	public int LD_getSubcode()
	{
		// Lower three bits of the modifier byte, so 0x45 gives 5.
		return (Tool.getInt(source, HEADLEN+9+offset, 1)&0x07);
	}
	public int LD_getExtcode()
	{
		// Upper two bits of the same byte, so 0x45 gives 1.
		return (Tool.getInt(source, HEADLEN+9+offset, 1)>>6);
	}
	public int LD_getStateChgEvt()
	{
		// Lower three bits of the byte at body position 12, the same byte that LD_getLogicalChlNum
		// returns whole.
		return (Tool.getInt(source, HEADLEN+12+offset, 1)&0x07);
	}

	//Drive Event
	public int Drive_getLDId()
	{
		return Tool.getInt(source, HEADLEN+4+offset, 
		4);
	}
	public int Drive_getLogicalChlNum()
        {
                return Tool.getInt(source, HEADLEN+8+offset, 1);
        }
	public int Drive_getAlterLogicalChlNum()
        {
                // Alternate values sit 13 bytes after the primary ones, at body positions 21 and
                // 22.
                return Tool.getInt(source, HEADLEN+8+13+offset, 1);
        }
	public int Drive_getScsiID()
        {
                return Tool.getInt(source, HEADLEN+9+offset, 1);
        }
	public int Drive_getAlterScsiID()
        {
                return Tool.getInt(source, HEADLEN+9+13+offset, 1);
        }
	public int Drive_getScsiLun()
        {
                return Tool.getInt(source, HEADLEN+10+offset, 1);
        }
	public int Drive_getCode()
	{
		return Tool.getInt(source, HEADLEN+12+offset, 1);
	}
	public int Host_getCode()
	{
		return Tool.getInt(source, HEADLEN+8+offset, 1);
	}

	//Controller Event
	public int Controller_getCode()
	{
		return Tool.getInt(source, HEADLEN+4+offset, 1);
	}
	public int Controller_getModifier()
	{
		return Tool.getInt(source, HEADLEN+8+offset, 1);
	}
	//general event
	public int Gene_getUnitDescriptor()
	{
		return Tool.getInt(source, HEADLEN+4+offset, 4);

	}
	//general event: device descriptor
	public int Gene_getDeviceDescriptor()
	{
		return Tool.getInt(source, HEADLEN+8+offset, 4);
	}
	public int Gene_getDeviceType()
	{
		return Tool.getInt(source, HEADLEN+16+offset, 2);
	}
	public int Gene_getDeviceDependCode()
	{
		return Tool.getInt(source, HEADLEN+18+offset, 1);
	}
	//general event: event code modify
	public int Gene_getEvtCodeModify()
	{
		return Tool.getInt(source, HEADLEN+28+offset, 2);
	}
	public int Gene_getNewDeviceDependStateMap()
	{
		return Tool.getInt(source, HEADLEN+32+offset, 2);
	}
	public int Gene_getOriDeviceDependStateMap()
	{
		return Tool.getInt(source, HEADLEN+34+offset, 2);
	}
	public int Gene_getExtraDeviceDependStateMap()
	{
		return Tool.getInt(source, HEADLEN+36+offset, 2);
	}

	//Get event's source(Primary or Alternate)
	public int Event_getSource()
	{
		return (Tool.getInt(source, HEADLEN+3+offset, 1)>>7);
	}
	public byte[] getSourceByte()
	{
		// Returns the internal array rather than a copy as getEventSource does, so writes through
		// it, like those of appendEvtString, change this event.
		return source;
	}

	public void appendEvtString(String s)
	{
		// Checks the raw header byte, so for non-extended records the call changes nothing, not
		// even evtString.
		if ( Tool.getInt(source,HEADLEN,1)==0x7f ){
			String tmp;
			//get tag length
			int tag_len=Tool.getInt(source, HEADLEN+8,2);

			//get tag offset
			int tag_offset=Tool.getInt(source, HEADLEN+10,2);

			// The tag starts at byte 24 plus tag_offset; an offset beyond the record ends the call
			// with nothing changed.
			if (tag_offset<0 || tag_offset+24>source.length) return;

			// Caps the tag end at byte 152. With tag_offset 40 and tag_len 100, 164 exceeds 152,
			// so tag_len becomes 88 and the read stops at 40+24+88 = 152.
			if ((tag_len+tag_offset+24)>152){
				tag_len=128-tag_offset;
			}
			if (tag_len<0) tag_len=0;
			if (tag_len>source.length-tag_offset-24) tag_len=source.length-tag_offset-24;

			// Takes the existing tag text with surrounding blanks trimmed, decoded with the
			// platform default charset.
			tmp=new String(Tool.getByte(source,tag_offset+24,tag_len)).trim();

			evtString=tmp+s;

			// Modify tag length
			Tool.setValue(source,evtString.length(),HEADLEN+8,2);

			//Append string
			int len=evtString.length();
			// The copy is cut to the space left in the record, so a long append is truncated in
			// the bytes while evtString keeps the whole text.
			if ( len > (source.length-tag_offset-24) ) len=source.length-tag_offset-24;
			System.arraycopy(evtString.getBytes(), 0, source, tag_offset+24, len);
		}
	}

	public boolean isValid()
	{
		// Valid only when the first header byte, the one decoded as evtTime.state, is exactly 1.
		if (source[0]==1) return true;
		else return false;
	}

	public String toString()
	{
		return "Event("+evtType+") "+evtString;
	}
}
