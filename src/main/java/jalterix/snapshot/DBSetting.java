package jalterix.snapshot;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;

import tool.Tool;

/**
 * One database flush setting of the host snapshot agent: which application database to flush
 * before a snapshot of a volume is taken, and how to reach it. SnapshotCmd sends it with the
 * add (256) and remove (257) commands and reads it back with command 258.
 * <p>
 * Record layout, little-endian:
 * <pre>
 * [0-1]  record length, these two bytes included
 * [2-3]  application type
 * [4-7]  LD/LV id of the volume      [8-11] partition tag
 * [12..] instance, database, user and password: each a 2-byte length, then the text
 * </pre>
 */
public class DBSetting
{
	public int appType;
	public int ldLvId;
	public int partTag;
	public String instance = "";
	public String database = "";
	public String user = "";
	public String password = "";

	public DBSetting(int appType, int ldLvId, int partTag, String instance, String database,
			String user, String password)
	{
		this.appType = appType;
		this.ldLvId = ldLvId;
		this.partTag = partTag;
		this.instance = instance == null ? "" : instance;
		this.database = database == null ? "" : database;
		this.user = user == null ? "" : user;
		this.password = password == null ? "" : password;
	}

	public byte[] toByte()
	{
		ByteArrayOutputStream texts = new ByteArrayOutputStream();
		String[] strs = {instance, database, user, password};
		for (int i = 0; i < strs.length; i++) {
			byte[] b = strs[i].getBytes();
			texts.write(b.length & 0xff);
			texts.write((b.length >> 8) & 0xff);
			texts.write(b, 0, b.length);
		}
		byte[] rec = new byte[12 + texts.size()];
		Tool.setValue(rec, rec.length, 0, 2);
		Tool.setValue(rec, appType, 2, 2);
		Tool.setValue(rec, ldLvId, 4, 4);
		Tool.setValue(rec, partTag, 8, 4);
		System.arraycopy(texts.toByteArray(), 0, rec, 12, texts.size());
		return rec;
	}

	/**
	 * Reads the records from offset on, up to a zero record length or the end of data.
	 */
	public static Collection read2Objs(byte[] data, int offset)
	{
		ArrayList list = new ArrayList();
		while (offset + 12 <= data.length) {
			int len = Tool.getInt(data, offset, 2);
			if (len < 12 || offset + len > data.length)
				break;
			// a text running past the record end is cut there
			int end = offset + len;
			String[] strs = {"", "", "", ""};
			int pos = offset + 12;
			for (int i = 0; i < strs.length && pos + 2 <= end; i++) {
				int n = Math.min(Tool.getInt(data, pos, 2), end - pos - 2);
				strs[i] = new String(data, pos + 2, n);
				pos += 2 + n;
			}
			list.add(new DBSetting(Tool.getInt(data, offset + 2, 2), Tool.getInt(data, offset + 4, 4),
					Tool.getInt(data, offset + 8, 4), strs[0], strs[1], strs[2], strs[3]));
			offset += len;
		}
		return list;
	}
}
