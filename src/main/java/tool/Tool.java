/*
 * Static helpers that read and write little- and big-endian integers in byte arrays, render bytes
 * as hex or ASCII text, parse and format IPv4 and IPv6 addresses, convert MB-based sizes to and
 * from unit strings, and compute logical-drive sizes from a RAID type code. The hex dumps and
 * printXxxMsg methods share one log4j logger. A static initializer configures that logger from
 * watch_log.properties after putting the current time into system properties. The only shared
 * state is that logger; the other methods work on their arguments, and the setValue methods and
 * offsetbytereverse write into the caller's array in place.
 */
package tool;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Tool {
	/**
	 * Each constant is the factor 1024 between adjacent binary size units, from bytes up to
	 * petabytes.
	 */
	public final static int	BYTES_OF_KB	= 1024;
	public final static int	KB_OF_MB	= 1024;
	public final static int	MB_OF_GB	= 1024;
	public final static int	GB_OF_TB	= 1024;
	public final static int	TB_OF_PB	= 1024;

	/**
	 * if the byte[] can't equals, return the unequal index .
	 * if equals, return -1. if the lengths differ, return -2.
	 */
	public static int compareData(byte[] a, byte[] b) {
		if (a.length != b.length)
			return -2;
		for (int i = 0; i < a.length; i++) {
			// XOR is non-zero exactly when the two bytes differ, so the first differing index is
			// returned; e.g. {1,2,3} against {1,9,3} returns 1.
			if ((a[i] ^ b[i]) != 0)
				return i;
		}
		return -1;
	}

	public static int getInt(byte b) {
		// Masking with 0xff gives the unsigned value 0..255, so byte -1 becomes 255 rather than
		// -1.
		return b & 0x000000ff;
	}

	/**
	 * Reads up to four bytes little-endian, shifting byte i left by 8*i; {0x34,0x12} with start 0
	 * and length 2 gives 0x1234. A null array or a range past the end yields 0, and bytes after
	 * the fourth are ignored.
	 */
	public static int getInt(byte[] by, int start, int length) {
		int value = 0;
		int offset = 0;

		if (by == null) {
			value = 0;
		} else if (by.length < length || by.length < start + length) {
			value = 0;
		} else {
			for (int i = 0; (i < 4) && (i < length); i++) {
				offset = 8 * i;
				value = value | ((by[start + i] & 0x000000ff) << offset);
			}
		}

		return value;
	}

	/**
	 * Reverses b[offset..offset+len-1] in place and returns the same array, or null when the range
	 * runs past the end. With offset 2 and len 4 it swaps indices 2 and 5, then 3 and 4; for an
	 * odd len the middle byte stays.
	 */
	public static byte[] offsetbytereverse(byte[] b, int offset, int len) {
		byte tmpb;
		if(offset + len > b.length){
			return null; //error happen, just return null
		}
		for (int i = offset + 1; i <= offset + len / 2; i++) {
			tmpb = b[(offset + len) - (i - offset)];
			b[(offset + len) - (i - offset)] = b[i - 1];
			b[i - 1] = tmpb;
		}
		return b;
	}

	/**
	 * Two-byte little-endian read with no bounds check; the result is 0..65535, e.g. {0xFF,0x01}
	 * gives 0x01FF = 511.
	 */
	public static int getShort(byte[] by, int start) {
		int value = 0;
		int offset = 0;

		for (int i = 0; (i < 2); i++) {
			offset = 8 * i;
			value = value | ((by[start + i] & 0x000000ff) << offset);
		}
		return value;
	}

	/**
	 * Big-endian counterpart of getInt: each byte shifts the accumulator left by 8, so {0x12,0x34}
	 * gives 0x1234; null or out-of-range input gives 0.
	 */
	public static int getIntInBig(byte[] by, int start, int length) {
		int value = 0;

		if (by == null) {
			value = 0;
		} else if (by.length < length || by.length < start + length) {
			value = 0;
		} else {
			for (int i = 0; (i < 4) && (i < length); i++) {
				value = (value << 8) | (by[start + i] & 0x000000ff);
			}
		}
		return value;
	}

	public static long getLong(byte[] by, int start, int length) {
		long longvalue = 0;
		int offset = 0;

		if (by == null) {
			longvalue = 0;
		} else if (by.length < length || by.length < start + length) {
			longvalue = 0;
		} else {
			for (int i = 0; (i < 8) && (i < length); i++) {
				offset = 8 * i;
				// The cast to long before shifting is required, because an int shift by 32 or more
				// wraps the shift count and would lose the upper four bytes.
				longvalue = longvalue
						| (((long) (by[start + i] & 0x000000ff)) << offset);
			}
		}
		return longvalue;
	}
	
	public static long getLongInBig(byte[] by, int start, int length) {
		long longvalue = 0;
		if (by == null) {
			longvalue = 0;
		} else if (by.length < length || by.length < start + length) {
			longvalue = 0;
		} else {
			for (int i = 0; (i < 8) && (i < length); i++) {
				// The masked byte is a non-negative int, so widening it to long for the OR adds no
				// sign bits and no cast is needed.
				longvalue = (longvalue << 8) | (by[start + i] & 0x000000ff);
			}
		}
		return longvalue;
	}

	public static byte[] getByte(byte[] by, int start, int length) {
		byte[] value = new byte[length];
		System.arraycopy(by, start, value, 0, length);
		return value;
	}

	/**
	 * Copies the range into a new array in reverse order, e.g. {1,2,3} from start 0 with length 3
	 * gives {3,2,1}.
	 */
	public static byte[] getByteReverse(byte[] by, int start, int length) {
		byte[] value = new byte[length];

		for (int i = 0; i < length; i++) {
			value[i] = by[start + length - i - 1];
		}

		return value;
	}

	/**
	 * Writes the low length bytes of value little-endian; the arithmetic shift means a negative
	 * value fills bytes after the fourth with 0xFF.
	 */
	public static void setValue(byte[] by, int value, int start, int length) {
		for (int i = 0; i < length; i++) {
			by[start + i] = (byte) (value & 0x000000ff);
			value = value >> 8;
		}
	}
	
	/**
	 * The least significant byte goes to the last slot, start+length-1, and each further byte goes
	 * one slot earlier, so 0x1234 with length 2 gives {0x12,0x34}.
	 */
	public static void setValueInBig(byte[] by, int value, int start, int length) {
		for (int i = 1; i <= length; i++) {
			by[start + length - i] = (byte) (value & 0x000000ff);
			value = value >> 8;
		}
	}

	public static void setValue(byte[] by, long value, int start, int length) {
		for (int i = 0; i < length; i++) {
			by[start + i] = (byte) (value & 0x00000000000000ff);
			value = value >> 8;
		}
	}

	/**
	 * An ArrayIndexOutOfBoundsException is rethrown unchanged, so callers see the same exception
	 * as from a bare arraycopy.
	 */
	public static void setValue(byte[] by, byte[] value, int start, int length) {
		try {
			System.arraycopy(value, 0, by, start, length);
		}
		catch (ArrayIndexOutOfBoundsException e) {
			throw e;
		}
	}

	public static String getASCIIFromBytes(byte[] value) {
		long length = value.length;
		StringBuffer buffer = new StringBuffer();
		byte[] temp = new byte[1];
		int i = 0;

		for (i = 0; i < length; i++) {
			temp[0] = value[i];
			// Only the printable bytes 33..126 are kept; space, control bytes and every negative
			// byte become a space, so the output length equals the input length.
			if ((temp[0] > 32) && (temp[0] < 127)) {
				buffer.append(String.valueOf((char) temp[0]));
			} else {
				buffer.append(" ");
			}
		}
		return buffer.toString();
	}

	public static String getBytesString(byte[] value) {
		StringBuffer buffer = new StringBuffer();
		if (value == null) return "null";
		// Appends each byte's low nibble first while walking backwards, then reverses the whole
		// buffer, which puts the high nibble first in forward order: {0x0A,0xF1} becomes 0AF1.
		for (int i = value.length - 1; i >= 0; i--) {
			buffer.append(Integer.toHexString(value[i] & 0x0F))
					.append(Integer.toHexString((value[i] & 0xF0) >> 4));
		}
		buffer.reverse();
		return buffer.toString().toUpperCase();
	}

	/**
	 * Return data represented in hex string from low to high memory address.
	 */
	public static String getHexBytesString(byte[] value){
		// Same reverse-twice build as getBytesString but with no null check, so a null array
		// throws NullPointerException.
		StringBuffer buffer = new StringBuffer();
		for (int i = value.length - 1; i >= 0; i--) {
			buffer.append(Integer.toHexString(value[i] & 0x0F))
					.append(Integer.toHexString((value[i] & 0xF0) >> 4));
		}
		buffer.reverse();
		return buffer.toString().toUpperCase();
	}

	/**
	 * Emits the high nibble and then the low nibble of each byte in forward order, so no reversal
	 * is needed.
	 */
	public static String getHexBytesString(byte[] value,int offset, int length){
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < length; i++) {
			buffer.append(Integer.toHexString((value[i + offset] & 0xF0) >> 4))
			.append(Integer.toHexString(value[i + offset] & 0x0F));
		}
		return buffer.toString().toUpperCase();
	}



	public static void printHexBytesStringForDebug(byte[] value,int offset, int length){
		int index = 0;
		for (int i = 0; i < length; i++) {
			// index counts the bytes printed, so a line break comes before every 16th byte,
			// including the first.
			if(index++ % 16 == 0){
				System.out.println();
			}
			System.out.print(" " + Tool.getHexBytesString(value, offset + i, 1));
		}
		System.out.println();
	}
	/**
	 * Walks the range from its last byte to its first, so little-endian data prints as a
	 * big-endian number: {0x34,0x12} gives 1234.
	 */
	public static String getHexBytesStringInLittle(byte[] value,int offset, int length){
		if(length == 0)
			return "";
		StringBuffer buffer = new StringBuffer();

		for (int i = length - 1; i >= 0; i--) {
			buffer.append(Integer.toHexString((value[i + offset] & 0xF0) >> 4))
			.append(Integer.toHexString(value[i  + offset] & 0x0F));
		}
		return buffer.toString().toUpperCase();
	}

	public static void printHexBytes(byte[] value) {
		printHexBytes(value, "");
	}

	public static void printHexBytes(byte[] value, String description) {
		StringBuffer buffer = new StringBuffer();
		// Separators are appended after bytes whose index is a multiple of 16 during the backward
		// pass, so after reversal they come before those bytes, and "\n\r" turns into CRLF. Index
		// 0 also matches, so the text starts with a line break and a space.
		for (int i = value.length - 1; i >= 0; i--) {
			buffer.append(Integer.toHexString(value[i] & 0x0F))
					.append(Integer.toHexString((value[i] & 0xF0) >> 4));
			if ((i % 16) == 0)
				buffer.append(' ');
			if ((i % 32) == 0)
				buffer.append("\n\r");
		}

		buffer.reverse();
		log.debug(description + " " + buffer.toString().toUpperCase());
	}
	/**
	 * Same dump as printHexBytes(byte[], String), logged at TRACE level.
	 */
	public static void printHexBytes_trace(byte[] value, String description) {
		StringBuffer buffer = new StringBuffer();
		for (int i = value.length - 1; i >= 0; i--) {
			buffer.append(Integer.toHexString(value[i] & 0x0F))
					.append(Integer.toHexString((value[i] & 0xF0) >> 4));
			if ((i % 16) == 0)
				buffer.append(' ');
			if ((i % 32) == 0)
				buffer.append("\n\r");
		}

		buffer.reverse();
		log.trace(description + " " + buffer.toString().toUpperCase());
	}
	


/**
 * Logger shared by every print and hex-dump method; the static initializer below assigns it once.
 */
static Logger log;
	
	static {
		try {
			// set system property for log file
			Date d = new Date();
			// getYear counts from 1900 and getMonth from 0, hence the adjustments; these
			// properties are set before configure so that watch_log.properties can refer to them.
			System.setProperty("log4j.year", String.valueOf(d.getYear() + 1900));
			System.setProperty("log4j.month", String.valueOf(d.getMonth() + 1));
			System.setProperty("log4j.date", String.valueOf(d.getDate()));
			System.setProperty("log4j.hours", String.valueOf(d.getHours()));
			System.setProperty("log4j.minutes", String.valueOf(d.getMinutes()));
			System.setProperty("log4j.seconds", String.valueOf(d.getSeconds()));

			// The path is resolved against the working directory; any exception thrown here is
			// swallowed and log4j keeps its existing configuration.
			PropertyConfigurator.configure("watch_log.properties");

		} catch (Exception ex) {
			//let it log to default logger
		}
		// Assigned outside the try, so the logger exists even when configuration failed.
		log = Logger.getLogger("watch_log");
	}
	
	public static void printDebugMsg(Object message){
		log.debug(message);
	}
	public static void printDebugMsg(Object message,Throwable t){
		log.debug(message,t);
	}
	public static void printInfoMsg(Object message){
		log.info(message);
	}
	public static void printInfoMsg(Object message,Throwable t){
		log.info(message,t);
	}
	public static void printWarnMsg(Object message){
		log.warn(message);
	}
	public static void printWarnMsg(Object message,Throwable t){
		log.warn(message,t);
	}
	

	public static void printHexBytes(byte[] value, int length) {
		StringBuffer buffer = new StringBuffer();
		for (int i = length - 1; i >= 0; i--) {
			buffer.append(Integer.toHexString(value[i] & 0x0F))
					.append(Integer.toHexString((value[i] & 0xF0) >> 4))
					.append(' ');
			if ((i % 16) == 0)
				buffer.append('\n');
		}

		buffer.reverse();
	}

	/**
	 * Drops the first length bytes and returns the rest as a new array; length above origin.length
	 * makes the array size negative and throws.
	 */
	public static byte[] shiftByte(byte[] origin, int length) {
		byte[] value = new byte[origin.length - length];
		System.arraycopy(origin, length, value, 0, value.length);

		return value;
	}

	public static byte[] getIpByte(String string) {
		byte[] ip = new byte[4];
		int index = 0;
		int ipint = 0;
		String[] ipstring = new String[] { "", "", "", "" };

		// Splits the dotted string into four parts by hand; a fourth dot returns null right away,
		// and fewer than three dots are rejected after the loop.
		for (int i = 0; i < string.length(); i++) {
			if (string.charAt(i) != '.') {
				ipstring[index] += string.charAt(i);
			} else {
				index++;
				if (index > 3) {
					return null;
				}
			}
		}

		if (index != 3) {
			return null;
		}

		for (int i = 0; i < 4; i++) {
			// An empty or non-numeric part, as in "1..2.3", makes parseInt throw
			// NumberFormatException.
			ipint = Integer.parseInt(ipstring[i]);

			if (ipint > 127) {
				ip[i] = (byte) ipint;
			} else {
				ip[i] = (byte) (ipint - 256);
			}
		}

		return ip;
	}

	/**
	 * Pass ipv4-mapped ipv6 and get ipv4 ip string. If input string is merely
	 * ipv6, just return ipv6 string.
	 * 
	 * @throws java.net.UnknownHostException
	 */
	public static String getIPStringV6Compatible(byte[] address)
			throws UnknownHostException {
		String ipstring = InetAddress.getByAddress(address).toString();
		// InetAddress.toString gives "hostname/address", and with no host name it starts with "/",
		// which is cut so only the literal address remains.
		if (ipstring.charAt(0) < '0' || ipstring.charAt(0) > '9') {
			ipstring = ipstring.substring(1);
		}
		return ipstring;
	}

	public static String getIPString(byte[] temp, int offset) {
		String ip = null;

		StringBuffer buffer = new StringBuffer();

		// Four bytes are needed from offset, otherwise null is returned; each byte is masked, so
		// 0xC0 prints as 192.
		if (temp.length - offset >= 4) {
			for (int i = 0; i < 4; i++) {
				if (i != 3) {
					buffer.append((temp[i + offset] & 0x000000FF) + ".");
				} else {
					buffer.append((temp[i + offset] & 0x000000FF));
				}
			}

			ip = buffer.toString();
		}

		return ip;
	}

	public static String getIPInHex(String ip) {
		StringBuffer buffer = new StringBuffer();
		int first = 0;
		int second = 0;
		String hex;
		buffer.setLength(0);

		while (first < ip.length()) {
			second = ip.indexOf('.', first);

			if (second == -1) {
				hex = Integer.toHexString(Integer.valueOf(ip.substring(first,
						ip.length())));
			} else {
				hex = Integer.toHexString(Integer.valueOf(ip.substring(first,
						second)));
			}

			buffer.insert(0, hex);
			if (hex.length() == 1) {
				buffer.insert(0, "0");
			}
			// When no dot is left, second is -1 and first becomes 0, so the break below is what
			// ends the loop.
			first = second + 1;
			if (second == -1)
				break;
		}

		return buffer.toString();
	}

	public static byte[] reverse(byte[] src) {
		byte[] result = new byte[src.length];

		for (int i = 0; i < result.length; i++) {
			result[i] = src[result.length - i - 1];
		}

		return result;
	}

	/**
	 * Returns bits start..end of source, inclusive: k gets end-start+1 low one bits, capped at 32.
	 * E.g. source 0xB4, start 2, end 4: j is 0x2D, k is 0b111, and the result is 5.
	 */
	public static int getBitValue(int source, int start, int end) {
		int j = source >> start;
		int i = 1;
		int k = 1;

		for (i = 1; i <= end - start && i < 32; i++) {
			k |= (1 << i);
		}

		return (j & k);
	}

	/**
	 * return GMT with prefix. e.g. GMT+08:00
	 * 
	 * @param offset offset in quarter hours
	 */
	public static String getTimeZoneString(int offset) {
		String zone = "+";
		if (offset < 0) {
			zone = "-";
			offset *= -1;
		}
		// offset is in quarter hours: -22 is negated to 22, giving 5 hours and 2*15 minutes, so
		// the result is GMT-05:30.
		zone += ((offset / 4 < 10) ? "0" : "") + Integer.toString(offset / 4)
				+ ":"
				+ ((offset % 4 == 0) ? "00" : Integer.toString((offset % 4)
						* 15));

		return "GMT" + zone;
	}

	/**
	 * Strip invalid xml characters in str
	 */
	public static String stripInvalidCharacters(String str) {
		StringBuffer out = new StringBuffer();
		char current;
		if (str == null || ("".equals(str)))
			return "";
		for (int i = 0; i < str.length(); i++) {
			current = str.charAt(i);
			// Keeps tab, LF, CR and the listed code ranges and drops every other char, so the
			// output can be shorter than str.
			if ((current == 0x9)
					|| (current == 0xA)
					|| (current == 0xD)
					|| ((current >= 0x20) && (current <= 0xD7FF))
					|| ((current >= 0xE000) && (current <= 0xFFFD))
					|| ((current >= 0x10000) && (current <= 0x10FFFF))) {
				out.append(current);
			}
		}
		return out.toString();
	}

	/**
	 * Usable logical-drive size from a RAID type code, counting only non-spare members; an unknown
	 * code returns -1, and so does type 7 unless interCount is 1 and rCount is 2. E.g. type 5 with
	 * 6 members, 1 spare and 100 per member gives (6-1-1)*100 = 400.
	 */
	public static long caculateLdSize(int rType, int interCount, int rCount,
			int memberCount, int spareCount, long memberSize) {

		long sizeit = -1;
		if (1 == rType) { // raid 0
			sizeit = ((memberCount - spareCount) * memberSize);
		} else if (2 == rType) { // jbod
			sizeit = ((memberCount - spareCount) * memberSize);
		} else if (3 == rType) { // raid 10
			sizeit = ((memberCount - spareCount) * memberSize) / 2;
		} else if (4 == rType // raid 3
				|| 5 == rType // raid 5
				|| 6 == rType) { // raid 6
			sizeit = ((memberCount - spareCount - 1) * memberSize);
		} else if (7 == rType) { // new raid raid x0
			if (1 == interCount && 2 == rCount) { // 10
				sizeit = (memberCount - spareCount - 2) * memberSize;
			}
		}
		return sizeit;
	}
	
	/**
	 * parse size to string with appended unit. The size unit computed is 
	 * based on MB.
	 */
	public static String getSizeUnitString(long size){
		return getSizeUnitString((double)size);
	}
	
	/**
	 * @param size size unit in MB.
	 * @return array contains string in 2 element. result[0] is value string, 
	 * result[1] is unit string.
	 */
	public static String[] getSizeUnitStringArray(double size){
		long bytes = (long)size;
		String[] result =new String[2];
		int i = 0;
		String[] unit = {"MB","GB","TB","PB"};
		// Divides by 1024 while the size is above 1024, at most three times, so exactly 1024 stays
		// "1024 MB". bytes holds the same value truncated by shifts, and when they match the value
		// has no fraction: 2048 gives {"2","GB"}, while 1536 gives {"1.5","GB"}.
		while(size > 1024 && i < 3){
			size = size / 1024;
			bytes = bytes >>> 10;
			i++;
		}
		if (size == bytes){
			result[0] = String.valueOf(bytes);
			result[1] = String.valueOf(unit[i]);
		} else {
			result[0] = String.valueOf(roundDecimalAfter(2, size));
			result[1] = String.valueOf(unit[i]);
		}
		return result;
	
	}
	
	/**
	 * Same scaling as getSizeUnitStringArray, with value and unit joined by a space, e.g. 1536
	 * gives "1.5 GB".
	 */
	public static String getSizeUnitString(double size){
		long bytes = (long)size;
		int i = 0;
		String[] unit = {" MB"," GB"," TB"," PB"};
		while(size > 1024 && i < 3){
			size = size / 1024;
			bytes = bytes >>> 10;
			i++;
		}
		if (size == bytes)
			return bytes + unit[i];
		else
			return roundDecimalAfter(2, size) + unit[i];
	}
	
	/**
	 * Truncate value parameter's decimal part to n digits where n = after.
	 * @param after digits to keep.
	 * @return String of value with truncation.
	 */
	public static String roundDecimalAfter(int after, double value){
		// Truncates rather than rounds, so 2.999 with after 2 gives 2.99, and a negative value
		// moves away from zero. The #-only pattern drops trailing zeros, and Locale.US makes '.'
		// the decimal point.
		long factor = (long) Math.pow(10,after);
		double truevalue = Math.floor(value * factor) / factor;
		String temp = "#.";
		for (int i = 0; i < after; i++){
			temp += "#";
		}
		DecimalFormat format =
	         (DecimalFormat) NumberFormat.
	             getNumberInstance(Locale.US);
		format.applyPattern(temp);
		return format.format(truevalue);
	}

	/**
	 * String parameter input should be like: 10 MB, 1 GB, 0.1 TB, 1738 PB.
	 * Space between number and unit should be there.
	 * @return size in MB, or -1 if it can't be parsed.
	 */
	public static long getUnitStringSize(String size){
		String[] unit = {" MB"," GB"," TB"," PB"};
		double[] factor = {1, 1024, 1024 * 1024, 1024 * 1024 * 1024};
		for (int i = 0; i < unit.length; i++){
			// The suffix must include its leading space, so "10MB" returns -1; "0.5 GB" becomes
			// 0.5*1024 = 512 after rounding.
			if(size.endsWith(unit[i])){		
				String value = size.substring(0, size.indexOf(unit[i]));
				double result = -1;
				try {
					result = Double.parseDouble(value);
				} catch (Exception e){
					return -1;
				}
				return (long)Math.round(result * factor[i]);
				
			}
		}
		return -1;
	}

	/**
	 * to check whether the string s is IP format
	 */
	public static boolean isIpFormat(String s) {

		try {
			// Any string that parses as an int is rejected before the address checks.
			Integer.valueOf(s);
			return false;
		} catch (Exception e) {
			// not number if so continue
		}
		try {

			// Strings holding '%' (an IPv6 zone) or a space are rejected.
			if ((null == s) || (s.length() == 0)
					|| (-1 != s.indexOf((int) '%'))
					|| (-1 != s.indexOf((int) ' '))) {
				return false;
			}
			// Any colon sends the string to InetAddress.getByName, and it counts as valid when
			// that call returns without throwing.
			if (-1 != s.indexOf((int) ':')) {
				// v6
				InetAddress.getByName(s);
				// it is a valid IPV6
				return true;
			} else {
				// v4
				return isValidIPV4(s);
			}

		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isValidIPV4(String ip) {
		boolean result = false;

		// The regex only checks four groups of 1 to 3 digits; the loop then rejects parts above
		// 255, such as 300.
		if (ip
				.matches("^[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}$")) {
			result = true;
			// check whether it's in range
			String[] checkIP = ip.split("[.]");
			for (int i = 0; i < checkIP.length; i++) {
				short IPNo = Short.valueOf(checkIP[i]);
				if (IPNo < 0 || IPNo > 255) {
					result = false;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * convert objectId from long to a hex String, taking the value as
	 * little-endian bytes and printing the first 8 bytes from high to low.
	 */
	public static String getObjectIdString(long objId, int length) {
		StringBuffer buffer = new StringBuffer();
		byte[] temp = new byte[length];

		setValue(temp, objId, 0, length);
		// The loop always reads indices 7 down to 0, so length must be at least 8; objId 0x0102
		// with length 8 gives 0000000000000102.
		for (int i = 8 - 1; i >= 0; i--) {
			buffer.append(Integer.toHexString((temp[i] & 0xF0) >> 4)).append(
					Integer.toHexString(temp[i] & 0x0F));
		}
		return buffer.toString().toUpperCase();
	}

	public static String toDecimalStr(String val) {
		// Expects two hex parts around a dot, e.g. "1a.0f" gives "26.15"; with no dot, temp[1]
		// throws ArrayIndexOutOfBoundsException, and parts after the second are ignored.
		String[] temp = val.split("[.]");
		String first = temp[0];
		String second = temp[1];
		first = String.valueOf(Integer.parseInt(first, 16));
		second = String.valueOf(Integer.parseInt(second, 16));
		return first + "." + second;
	}

	public static int getPercentage(long used,long total){
		if(total == 0)return 0;
		// Divides in double and truncates, so 2 of 3 gives 66; negative results are clamped to 0,
		// and results above 100 are returned as they are.
		int percentage = (int)(((double)used / total) * 100);
		if(percentage < 0)
			percentage = 0;
		return percentage;
	}

	public static long queryLdTotalSize(int rType, int realCount,
			long memberSize) {
		// Total size from the count of drives in use, e.g. type 3 with 4 drives of 100 gives 200;
		// codes not listed return -1.
		long sizeit = -1;
		if (1 == rType || 2 == rType) {
			// raid 0, jbod
			sizeit = (realCount) * memberSize;
		} else if (3 == rType) {
			// raid 10
			sizeit = ((realCount) * memberSize) / 2;
		} else if (4 == rType || 6 == rType) {
			// raid 3 raid 5
			sizeit = (realCount - 1) * memberSize;
		} else if (7 == rType) {
			// new raid raid x0
			sizeit = (realCount - 2) * memberSize;
		}
		return sizeit;
	}

	public static long queryLdPerDrvSize(int rType, int realCount,
			long memberSize) {
		// Splits a logical-drive size back into a per-drive size, e.g. type 3 with 4 drives and
		// 200 gives 100. A realCount of 0, 1 or 2 for the matching branch divides by zero and
		// throws ArithmeticException.
		long sizeit = -1;
		if (1 == rType) {
			// raid 0
			sizeit = memberSize / (realCount);
		} else if (2 == rType) {
			// jbod
			sizeit = memberSize / (realCount);
		} else if (3 == rType) {
			// raid 10
			sizeit = (memberSize) * 2 / (realCount);
		} else if (4 == rType || 6 == rType) {
			// raid 3 raid 5
			sizeit = memberSize / (realCount - 1);
		} else if (7 == rType) {
			// new raid raid x0
			sizeit = memberSize / (realCount - 2);
		}
		return sizeit;
	}

	public static long queryLvTotalSize(int rType, int realCount, long memberSize) {
		// For a logical volume only the JBOD (2) and RAID 10 (3) codes are handled; other codes
		// return -1.
		long sizeit = -1;
		if (2 == rType) {
			// jbod
			sizeit = (realCount) * memberSize;
		} else if (3 == rType) {
			// raid 10
			sizeit = ((realCount) * memberSize) / 2;
		}
		return sizeit;
	}

	public static long queryLvPerLdSize(int rType, int realCount, long memberSize) {
		// Per-drive share of a volume size for the same two codes, e.g. type 2 with 4 drives and
		// 400 gives 100.
		long sizeit = -1;
		if (2 == rType) {
			// jbod
			sizeit = memberSize / (realCount);
		} else if (3 == rType) {
			// raid 10
			sizeit = (memberSize) * 2 / (realCount);
		}
		return sizeit;
	}
}
