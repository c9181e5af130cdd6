/*
 * Wraps one scheduled task of a DummyDevice and mirrors it into the device's task table model. An
 * instance is built either from a controller ScheduleDescriptor, whose fields mapping copies in,
 * or from explicit values. Both constructors register it in device.tasks under its id and then
 * call initModel to add or refresh its table row. The displayed index is the task's rank among all
 * ids in the table, recomputed by setIndex. delMe removes the task, locally in dummy mode or
 * through the real device otherwise.
 */
package veltevan;

import jalterix.data.EIObject;
import jalterix.data.MediaScanScheduleDescriptor;
import jalterix.data.ScheduleDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import tool.Tool;

public class DummyScheduleDescriptor {
	MainFrame parent;
	DummyDevice device;
	private int id = 0;
	private int idx = 0;
	private int mode = 0;
	private long startTime = 0;
	private int period = 0;
	private String identifierString = "MediaScan";
	private String description;
	private ScheduleDescriptor realScheduleDescriptor;
	private Object parameter;

	public DummyScheduleDescriptor() {
	}

	public DummyScheduleDescriptor(MainFrame m, DummyDevice device, ScheduleDescriptor realScheduleDescriptor) {
		this.parent = m;
		this.device = device;
		this.realScheduleDescriptor = realScheduleDescriptor;
		mapping();

		// mapping must run first so that id is set before the task is keyed in device.tasks and
		// looked up in the table.
		device.tasks.put(new Integer(id), this);
		initModel();
	}

	public DummyScheduleDescriptor(MainFrame m, DummyDevice device, int id, int mode, long startingTime, int period,
			String identifierString, Object parameter) {
		this.parent = m;
		this.device = device;

		if (id == 0) {
			// 以就有的ID號，找出最後一個ID號，之後能的ID號為大一號，以免產生衝突
			ArrayList a = new ArrayList(device.tasks.values());
			// The result is the highest existing id plus one, whatever the map order: for ids 4
			// then 2, id becomes 5 and stays there. With no tasks the id stays 0.
			for (int i = 0; i < a.size(); i++) {
				DummyScheduleDescriptor d = (DummyScheduleDescriptor) a.get(i);
				if (d.getIdentifier() >= id) {
					id = d.getIdentifier() + 1;
				}
			}
		}
		this.id = id;

		this.mode = mode;
		this.startTime = startingTime;
		this.period = period;
		this.identifierString = identifierString;

		// parameter must be a DummyScheduleMediaScan, or the cast throws ClassCastException before
		// the task is registered.
		this.description = ((DummyScheduleMediaScan) parameter).getDescription();
		this.parameter = (Object) parameter;

		device.tasks.put(new Integer(this.id), this);
		initModel();
	}

	private void mapping() {
		id = realScheduleDescriptor.getIdentifier();
		mode = realScheduleDescriptor.getMode();
		// Only the controller time offset is divided by 1000 before it is added to the starting
		// time.
		startTime = realScheduleDescriptor.getStartingTime() + device.ctlrParameter.controllerParam.getCtlrTimeOffset()
				/ 1000;
		period = realScheduleDescriptor.getPeriod();
		identifierString = realScheduleDescriptor.getIdentifierString();

		EIObject parObj = realScheduleDescriptor.getParameterObj();
		// Any other parameter type leaves description and parameter null.
		if (parObj instanceof MediaScanScheduleDescriptor) {
			DummyScheduleMediaScan dssc = new DummyScheduleMediaScan(parent, (MediaScanScheduleDescriptor) parObj);
			description = dssc.getDescription();
			parameter = dssc;
		}
	}

	private void initModel() {
		int i;
		// Column 0 holds ids, and a matching row has columns 1 to 5 overwritten with this task's
		// values.
		for (i = 0; i < device.tmodTaskList.getRowCount(); i++) {
			if (((Integer) device.tmodTaskList.getValueAt(i, 0)).intValue() == getIdentifier()) {
				setIndex();
				device.tmodTaskList.setValueAt(getIndex(), i, 1);
				device.tmodTaskList.setValueAt(getIdentifierString(), i, 2);
				device.tmodTaskList.setValueAt(new Long(getStartingTime()), i, 3);
				device.tmodTaskList.setValueAt(new Integer(getPeriod()), i, 4);
				device.tmodTaskList.setValueAt(getDescription(), i, 5);
				break;
			}
		}
		// The loop ran out without a match, so a new row is appended. A new id can shift every
		// rank, so the indexes of all registered tasks are recomputed.
		if (i == device.tmodTaskList.getRowCount()) {
			Vector data = new Vector();
			data.addElement(new Integer(getIdentifier()));
			data.addElement(new Integer(getIndex()));
			data.addElement(getIdentifierString());
			data.addElement(new Long(getStartingTime()));
			data.addElement(new Integer(getPeriod()));
			data.addElement(getDescription());
			device.tmodTaskList.insertRow(i, data);

			setIndex();
			device.tmodTaskList.setValueAt(getIndex(), i, 1);
			for (int j = 0; j < device.tmodTaskList.getRowCount(); j++) {
				DummyScheduleDescriptor d = (DummyScheduleDescriptor) device.tasks.get(device.tmodTaskList.getValueAt(j, 0));
				if (d != null) {
					d.setIndex();
					device.tmodTaskList.setValueAt(d.getIndex(), j, 1);
				}
			}
		}
		device.tmodTaskList.fireTableDataChanged();
	}

	public void setIndex() {
		int[] ids = new int[device.tmodTaskList.getRowCount()];
		for (int i = 0; i < device.tmodTaskList.getRowCount(); i++) {
			ids[i] = ((Integer) device.tmodTaskList.getValueAt(i, 0)).intValue();
		}
		// After sorting, the index is the one-based position of this id: for table ids 7, 3 and 5
		// and id 5, the index is 2. If the id is absent, idx keeps its old value.
		Arrays.sort(ids);

		for (int i = 0; i < device.tmodTaskList.getRowCount(); i++) {
			if (ids[i] == getIdentifier()) {
				idx = i + 1;
				return;
			}
		}
	}

	public String delMe(boolean apply) {

		// With apply false nothing is removed. The empty string returned here also signals
		// success.
		if (apply) {
			if (device.mainFrame.dummyMode) {
				for (int i = 0; i < device.tmodTaskList.getRowCount(); i++) {
					if (id == ((Integer) device.tmodTaskList.getValueAt(i, 0)).intValue()) {
						device.tmodTaskList.removeRow(i);
						device.tasks.remove(new Integer(id));
						break;
					}
				}
			} else {

				try {
					// The task list is reloaded from the device after clearing, and again after a
					// failure so the table follows the controller. The exception text is then
					// returned to the caller.
					device.realDevice.clearScheduledTask(id);
					device.initTasks();
				} catch (Exception ex) {
					Tool.printDebugMsg(ex);
					ex.printStackTrace();
					try {
						device.initTasks();
					} catch (Exception ex2) {
					}
					return ex.toString();
				}
			}
		}
		return "";
	}

	public int getIdentifier() {
		return id;
	}

	public int getIndex() {
		return idx;
	}

	public int getMode() {
		return mode;
	}

	public long getStartingTime() {
		return startTime;
	}

	public int getPeriod() {
		return period;
	}

	public String getIdentifierString() {
		return identifierString;
	}

	public String getDescription() {
		return description;
	}

	public boolean getIsExeOnCtlrInit() {
		// Only the lowest bit of mode counts: mode 3 gives true and mode 2 gives false.
		if ((((byte) getMode()) & 0x1) == 0) {
			return false;
		} else {
			return true;
		}
	}

	public Object getParameter() {
		return parameter;
	}
}
