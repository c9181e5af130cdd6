/*
 * Part of the controller stand-in (a stand-in for the storage controller). Registers the object
 * types and EI handlers for the physical drives, logical drives and volumes with their partitions, channels, host LUN map and filters, WWNs and iSCSI initiators.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StorageObjects {

	/* EI object types: the codes of jalterix.data.EIObject and jalterix.Device */
	static final int CHANNEL = 0x0A, DISK = 0x0B, LD342 = 0x0C, LV347 = 0x0D, LD347 = 0x0F, LV349 = 0x1C,
			HOST_LUN_MAP = 0x19,
			LUN_FILTER = 0x1A, WWN = 0x1B, MEDIA_EXTENT = 0x1E, ISCSI_IQN = 0x19A, PARTITION = 0x21, PORT_NAME = 0x22,
			ALIAS_GROUP = 0x23;

	/* seed lines only: text attributes of channels and iSCSI initiators (attributeText.def) */
	static final int ATTRIBUTE_TEXT = 0x7F01;

	/* the attribute types of an iSCSI initiator, in the order the controller lists them */
	static final int[] ISCSI_ATTRIBUTES = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x11, 0x12, 0x13, 0x14 };

	static void register() {
		ObjectType.define(CHANNEL, "channel", null, "LogicalChannelNumber");
		ObjectType.define(DISK, "disk", "LogicalDriveID", "LogicalChannelNumber", "SCSIID");
		// the controller keeps each logical drive (volume) once, in the newer layout, which
		// begins with the older one: both type codes list the same records (see seeded)
		ObjectType.define(LD342, "ld342", null, "LogicalDriveID");
		ObjectType.define(LD347, "ld347", null, "LogicalDriveID");
		ObjectType.define(LV347, "lv347", null, "LogicalVolumeID");
		ObjectType.define(LV349, "lv349", null, "LogicalVolumeID");
		ObjectType.define(PARTITION, "partition", "LogicalVolumeID", "LogicalVolumeID", "PartitionIndex");
		ObjectType.define(HOST_LUN_MAP, "hostLunMap", null, "EntryIndex");
		ObjectType.define(LUN_FILTER, "lunMap", null, "EntryIndex");
		ObjectType.define(WWN, "wwnlab", null, "EntryIndex");
		ObjectType.define(ISCSI_IQN, "iscsiIQN", null, "EntryID");
		ObjectType.define(MEDIA_EXTENT, "mediaExtent", null, "PhysicalChannelNumber", "SCSIID");
		ObjectType.define(PORT_NAME, "portName", "LogicalChannelNumber");
		ObjectType.define(ALIAS_GROUP, "aliasGroup", null);
		ObjectType.define(ATTRIBUTE_TEXT, "attributeText", null);
		StorageOps ops = new StorageOps();
		int[] types = { CHANNEL, DISK, LD342, LD347, LV347, LV349, PARTITION, HOST_LUN_MAP, LUN_FILTER, WWN, ISCSI_IQN,
				ALIAS_GROUP };
		for (int i = 0; i < types.length; i++)
			Ei.register(types[i], ops);
	}

	/**
	 * Completes the seeded state: one list for both layouts of logical drives and volumes, the
	 * legacy status fields, the volumes' member lists, a partition for every drive and volume
	 * the seed gives none, the chip attribute lists of the channels, the iSCSI initiators'
	 * attribute records and the values of the valid value lists.
	 */
	public static void seeded(Controller ctl) {
		synchronized (ctl) {
			ctl.objects.put(Integer.valueOf(LD342), ctl.objects(LD347));
			ctl.objects.put(Integer.valueOf(LV347), ctl.objects(LV349));
			for (Iterator it = ctl.objects(LD347).iterator(); it.hasNext();) {
				Record ld = (Record) it.next();
				StorageOps.recount(ctl, ld);
				if (StorageOps.partitions(ctl, ld.get("LogicalDriveID")).isEmpty())
					StorageOps.addPartition(ctl, ld.get("LogicalDriveID"), 0, ld.get("NumberOfBlocks"));
			}
			for (Iterator it = ctl.objects(LV349).iterator(); it.hasNext();) {
				Record lv = (Record) it.next();
				List members = new ArrayList();
				for (Iterator l = ctl.objects(LD347).iterator(); l.hasNext();) {
					Record ld = (Record) l.next();
					if (ld.get("LogicalDriveID") != 0 && ld.get("LogicalVolumeID") == lv.get("LogicalVolumeID"))
						members.add(Long.valueOf(ld.get("LogicalDriveID")));
				}
				StorageOps.setMembers(lv, members);
				if (StorageOps.partitions(ctl, lv.get("LogicalVolumeID")).isEmpty())
					StorageOps.addPartition(ctl, lv.get("LogicalVolumeID"), 0, lv.get("LogicalVolumeSize"));
			}
			List texts = ctl.objects(ATTRIBUTE_TEXT);
			for (Iterator it = ctl.objects(CHANNEL).iterator(); it.hasNext();)
				chipAttributes((Record) it.next(), texts);
			Map initiators = new HashMap();
			for (Iterator it = texts.iterator(); it.hasNext();) {
				Record t = (Record) it.next();
				if (t.get("Owner") == 2) {
					Long key = Long.valueOf(t.get("OwnerKey"));
					if (!initiators.containsKey(key))
						initiators.put(key, new HashMap());
					((Map) initiators.get(key)).put(Integer.valueOf(t.getInt("AttributeType")), t.getString("Value"));
				}
			}
			for (Iterator it = initiators.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				ctl.add(ISCSI_IQN, iscsiRecord(((Long) e.getKey()).longValue(), (Map) e.getValue()));
			}
			texts.clear();
		}
	}

	/* appends the channel's chip attribute list (an empty one without seed lines) and points to it */
	static void chipAttributes(Record ch, List texts) {
		List bytes = new ArrayList();
		int count = 0;
		for (Iterator it = texts.iterator(); it.hasNext();) {
			Record t = (Record) it.next();
			if (t.get("Owner") == 1 && t.get("OwnerKey") == ch.get("LogicalChannelNumber")) {
				addText(bytes, t.getString("Label"));
				addText(bytes, t.getString("Value"));
				count++;
			}
		}
		int at = (ch.data.length + 3) / 4 * 4;
		byte[] data = new byte[at + 4 + bytes.size()];
		System.arraycopy(ch.data, 0, data, 0, ch.data.length);
		data[at] = (byte) count;
		Frames.put(data, at + 2, bytes.size(), 2);
		for (int i = 0; i < bytes.size(); i++)
			data[at + 4 + i] = ((Byte) bytes.get(i)).byteValue();
		ch.data = data;
		ch.set("ChannelInterfaceChipAttributeStringsListOffset", at / 4);
	}

	static void addText(List bytes, String s) {
		byte[] b = s.getBytes();
		bytes.add(Byte.valueOf((byte) b.length));
		for (int i = 0; i < b.length; i++)
			bytes.add(Byte.valueOf(b[i]));
	}

	/**
	 * An iSCSI initiator record: its attributes {type, 0, u16 length, value} in the order of
	 * ISCSI_ATTRIBUTES, the addresses as 4 bytes, the texts at their length.
	 */
	static Record iscsiRecord(long id, Map values) {
		List out = new ArrayList();
		for (int i = 0; i < ISCSI_ATTRIBUTES.length; i++) {
			int type = ISCSI_ATTRIBUTES[i];
			String v = (String) values.get(Integer.valueOf(type));
			byte[] value;
			if (type == 0x01) {
				value = new byte[4];
				Frames.put(value, 0, id, 4);
			} else if (type == 0x03 || type == 0x04) {
				value = new byte[4];
				String[] parts = v == null ? new String[0] : v.split("[.]");
				for (int k = 0; k < parts.length && k < 4; k++)
					value[k] = (byte) Integer.parseInt(parts[k]);
			} else
				value = v == null ? new byte[0] : v.getBytes();
			out.add(StorageOps.attribute(type, value));
		}
		return new Record(Layout.get("iscsiIQN"), StorageOps.join(out));
	}
}
