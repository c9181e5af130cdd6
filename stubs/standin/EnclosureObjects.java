/*
 * Part of the controller stand-in (a stand-in for the storage controller). Registers the object
 * types and EI handlers for the peripheral device status, the SAF-TE enclosure devices and the scheduled tasks.
 *
 * Enclosure: units (safteUnit), their elements (safteDevice) and each element's status
 * (safteDeviceStatus) are seeded records. EI_OP on the status type configures an element named by
 * its descriptor in key1 and answers its status record: op 4 sets configuration value index
 * (type 1: 1 low limit, 2 high limit; -2 the default limit), op 5 sets the mask bits of mode
 * value index (type 1: 1 the control bits that the status byte shows, e.g. 0x40 an LED off). A
 * change is told with notify 114 of type 7 (modifier 1, the element's type code, unit, element).
 * Schedules: EI_OP on the schedule type creates a task (op 1, the record as scheduleDescriptor.def
 * holds it; it gets the task table's sequence number as its identifier) or deletes one (op 2, the
 * identifier in key1).
 */
package standin;

import java.util.ArrayList;
import java.util.Iterator;

public class EnclosureObjects {

	/* object types, as jalterix.Device and EIObject number them */
	static final int PERIPHERAL_DEVICE_STATUS = 0x0E, SAFTE_UNIT = 0x191, SAFTE_DEVICE = 0x192,
			SAFTE_DEVICE_STATUS = 0x193, SCHEDULE_DESCRIPTOR = 0x33, SCHEDULE_TABLE = 0x35,
			POWER_SAVING_VALUE_LIST = 0x36;

	/* operations on an element's status (Device.OP_SAFTE_CONFIGURE, OP_SAFTE_CONFIGURE_MODE) */
	static final int OP_CONFIGURE = 4, OP_CONFIGURE_MODE = 5;

	/* the configuration type of an element's own settings */
	static final int ELEMENT_CONFIGURATION = 1;

	/* notify 114 type of an enclosure change, and its modifier for a changed status */
	static final int UPDATE_SAFTE = 7, STATUS_CHANGED = 1;

	static void register() {
		ObjectType.define(PERIPHERAL_DEVICE_STATUS, "peripheralDevice", null);
		ObjectType.define(SAFTE_UNIT, "safteUnit", null, "Descriptor");
		ObjectType.define(SAFTE_DEVICE, "safteDevice", "UnitDescriptor", "UnitDescriptor", "Descriptor");
		ObjectType.define(SAFTE_DEVICE_STATUS, "safteDeviceStatus", "UnitDescriptor", "UnitDescriptor", "Descriptor");
		ObjectType.define(SCHEDULE_DESCRIPTOR, "scheduleDescriptor", null, "Identifier");
		ObjectType.define(SCHEDULE_TABLE, "scheduleTable", null);
		ObjectType.define(POWER_SAVING_VALUE_LIST, "powerSavingValueList", null, "Page", "Field");
		Ei.register(SAFTE_DEVICE_STATUS, new Ei.Handler() {
			public byte[] answer(Ei.Request r) throws Ei.Error {
				return configure(r);
			}

			public boolean writes(Ei.Request r) {
				return true;
			}
		});
		Ei.register(SCHEDULE_DESCRIPTOR, new Ei.Handler() {
			public byte[] answer(Ei.Request r) throws Ei.Error {
				return schedule(r);
			}

			public boolean writes(Ei.Request r) {
				return true;
			}
		});
	}

	/** Ops 4 and 5 on an element's status; answers the status after the change. */
	static byte[] configure(Ei.Request r) throws Ei.Error {
		byte[] a = r.args();
		if (a.length < 12 || Frames.getInt(a, 0, 4) != ELEMENT_CONFIGURATION)
			throw new Ei.Error(Ei.INVALID, r.op);
		int index = Frames.getInt(a, 4, 4);
		Record status = byDescriptor(r.ctl, SAFTE_DEVICE_STATUS, r.key1);
		Record element = byDescriptor(r.ctl, SAFTE_DEVICE, r.key1);
		if (status == null || element == null)
			throw new Ei.Error(Ei.NOT_FOUND, (int) r.key1);
		synchronized (r.ctl) {
			if (r.op == OP_CONFIGURE) {
				int value = Frames.getInt(a, 8, 4);
				if (index == 1)
					status.set("CurrentLowLimit", value == -2 ? status.get("DefaultLowLimit") : value);
				else if (index == 2)
					status.set("CurrentHighLimit", value == -2 ? status.get("DefaultHighLimit") : value);
				else
					throw new Ei.Error(Ei.INVALID, index);
			} else if (r.op == OP_CONFIGURE_MODE && a.length >= 16) {
				if (index != 1)
					throw new Ei.Error(Ei.INVALID, index);
				long mask = Frames.get(a, 8, 4), value = Frames.get(a, 12, 4);
				status.set("Status", (status.get("Status") & ~mask) | (value & mask));
			} else
				throw new Ei.Error(Ei.INVALID, r.op);
		}
		int unit = status.getInt("UnitDescriptor"), dev = status.getInt("Descriptor");
		r.ctl.notifyUpdate(UPDATE_SAFTE, STATUS_CHANGED, element.getInt("TypeCode"), unit & 0xFF, (unit >> 8) & 0xFF,
				(unit >> 16) & 0xFF, (unit >> 24) & 0xFF, dev & 0xFF, (dev >> 8) & 0xFF, (dev >> 16) & 0xFF,
				(dev >> 24) & 0xFF);
		return Ei.records(status);
	}

	/** The record of type whose Descriptor is descriptor (element descriptors are unique). */
	static Record byDescriptor(Controller ctl, int type, long descriptor) {
		synchronized (ctl) {
			for (Iterator it = ctl.objects(type).iterator(); it.hasNext();) {
				Record rec = (Record) it.next();
				if (rec.get("Descriptor") == descriptor)
					return rec;
			}
		}
		return null;
	}

	/** Create and delete of a scheduled task. */
	static byte[] schedule(Ei.Request r) throws Ei.Error {
		ObjectType t = r.objectType();
		if (r.op == Ei.OP_CREATE) {
			Record table = r.ctl.find(SCHEDULE_TABLE, 0, 0);
			if (table == null || table.getInt("SequenceNumber") == -1)
				throw new Ei.Error(Ei.INVALID, r.op);
			Record task = new Record(t.layout(), r.args());
			synchronized (r.ctl) {
				task.set("Identifier", table.get("SequenceNumber"));
				table.set("SequenceNumber", table.get("SequenceNumber") + 1);
				r.ctl.add(SCHEDULE_DESCRIPTOR, task);
			}
			return Ei.records(task);
		}
		if (r.op == Ei.OP_DELETE) {
			Record task = r.ctl.find(SCHEDULE_DESCRIPTOR, r.key1, 0);
			if (task == null)
				throw new Ei.Error(Ei.NOT_FOUND, (int) r.key1);
			r.ctl.remove(SCHEDULE_DESCRIPTOR, task);
			return Ei.records(new ArrayList());
		}
		throw new Ei.Error(Ei.INVALID, r.op);
	}
}
