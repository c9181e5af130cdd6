/*
 * Runs as a worker thread that drains a shared queue of raw notify frames and turns each one into
 * reloads of the agent's cached device data and into calls to agent.handler.notifyCall. The run
 * loop takes frames from the head of notifyBuf. Data-update frames (code 114) are gathered into
 * batches of one update type and passed to handleDataUpdateNotify. Other frames go to
 * handleNotify, where an event-index frame (code 52) leads to pulling, which fetches new events
 * into evtObservable.eventBuf and advances agent.curEvtIndex. handleEventNotify then builds
 * emulated frames with notifyEmu and appends them to the same queue through addToNotifyBuf, so the
 * loop handles them later like any other frame.
 */
package jalterix;

import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.concurrent.CopyOnWriteArrayList;
import jalterix.data.Channel;
import jalterix.data.DataManager;
import jalterix.data.Disk;
import jalterix.data.EIObject;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;
import jalterix.dataService.BAS;
import jalterix.dataService.BAT;
import jalterix.dataService.SAS;
import jalterix.dataService.SASMediaExtent;
import jalterix.dataService.SMP;
import jalterix.dataService.SMS;
import jalterix.event.Event;
import jalterix.message.CreateNotifyEmu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import tool.Tool;

public class NotifyHandleThread implements Runnable {
	Agent agent;
	/**
	 * The queue handed in by the constructor's caller: run removes frames from its head and
	 * addToNotifyBuf appends to its tail, so this thread both consumes and produces frames on the
	 * same list.
	 */
	CopyOnWriteArrayList notifyBuf;
	EventObservable evtObservable;
	/**
	 * Builds the emulated frames queued by handleEventNotify; pulling sets its uid from
	 * agent.device.uid before any of them are built.
	 */
	CreateNotifyEmu notifyEmu;
	public List evtList = new LinkedList();
	/**
	 * Reused for every batch: run clears it before each code-114 frame, and update type 10 empties
	 * it while processing, so its contents only hold for one call of handleDataUpdateNotify.
	 */
	ArrayList dataUpdates = new ArrayList();
	static int tr = 0;

	public NotifyHandleThread(Agent agent, CopyOnWriteArrayList notifyBuf,
			EventObservable evtObservable) {
		this.agent = agent;
		this.notifyBuf = notifyBuf;
		this.evtObservable = evtObservable;
		notifyEmu = new CreateNotifyEmu();
	}

	/**
	 * Returns the same builder instance this thread uses, so changes a caller makes to it, such as
	 * its uid, also affect frames built here.
	 */
	public CreateNotifyEmu getNotifyEmu() {
		return notifyEmu;
	}

	public void run() {
		try {
			// The loop ends when the interrupt flag is set; an interrupt during the sleep throws
			// InterruptedException instead, which lands in the catch below and also ends the
			// thread.
			while (!Thread.currentThread().isInterrupted()) {
				// An empty queue is polled once a second rather than waited on.
				if (notifyBuf.size() == 0) {
					Thread.currentThread().sleep(1000);
					continue;
				}
				// The 2-byte value at offset 4 is the frame code that picks the path below; the
				// head frame is removed before any of the queue scans, so it is never counted
				// twice.
				byte[] notify = (byte[]) notifyBuf.remove(0);
				if (Tool.getInt(notify, 4, 2) == 114) {
					// collect all pending data update notifies of the same type
					dataUpdates.clear();
					dataUpdates.add(notify);
					// The update type is the single byte at offset 44, the same offset
					// handleDataUpdateNotify reads as 4 + 40.
					int updateType = Tool.getInt(notify, 44, 1);
					// Matching frames are moved from the queue into the batch in queue order, so
					// the batch keeps arrival order with the head frame first. Example: head
					// 114/type 2, then queue [114/type 2, 52, 114/type 0] gives a batch of two
					// type-2 frames, and the 52 and type-0 frames stay queued.
					for (Iterator it = (Iterator) notifyBuf.iterator(); it
							.hasNext();) {
						byte[] b = (byte[]) it.next();
						if (Tool.getInt(b, 4, 2) == 114
								&& Tool.getInt(b, 44, 1) == updateType) {
							notifyBuf.remove(b);
							dataUpdates.add(b);
						}
					}
					Tool.printDebugMsg("NotifyHandleThread "
							+ "Agent_Data_Update_Notify type:" + updateType
							+ " size" + dataUpdates.size());
					handleDataUpdateNotify(dataUpdates);
				} else {
					if (Tool.getInt(notify, 4, 2) == 52) {
						// only the latest event index notify is handled
						for (Iterator it = notifyBuf.iterator(); it.hasNext();) {
							byte[] b = (byte[]) it.next();
							if (Tool.getInt(b, 4, 2) == 52) {
								notifyBuf.remove(b);
								notify = b;
							}
						}
						Tool.printDebugMsg("NotifyHandleThread "
								+ "EventNotification");
					}
					// Every code other than 114 reaches handleNotify, including 52 after the
					// replacement above.
					handleNotify(notify);
				}
			}
		} catch (Exception e) {
			Tool.printDebugMsg("IO service NotifyHandleThread exception", e);
		}
		Tool.printDebugMsg("IO service NotifyHandleThread stop");
	}

	/**
	 * Synchronized so two callers cannot both fetch from the same curEvtIndex. The index argument
	 * is only logged: it is replaced by the device's primary event index and only kept as given
	 * when that lookup throws.
	 */
	public synchronized void pulling(long index) {
		Tool.printDebugMsg("notify pulling event notify index:" + index
				+ " agent.curEvtIndex:" + agent.curEvtIndex);
		try {
			index = agent.getPrimaryEventIndex(agent.device.deviceID)[0];
		} catch (AgentException e1) {
			e1.printStackTrace();
		}
		// Nothing new to fetch when the index is -1 or not past curEvtIndex; in that case no
		// emulated frames are built and observers are not told.
		if (index == -1 || index <= agent.curEvtIndex)
			return;
		// sz holds the buffer size after the previous batch, so size below is the number of events
		// the latest call appended.
		int sz = 0;
		try {
			Tool.printDebugMsg("notifyindex:" + index);
			while (index > agent.curEvtIndex) {
				long curIndex;
				// Client type 7 fetches through getVdsEvent, which takes no device id; every other
				// client fetches per device. Each call asks for up to 1024 events.
				if (agent.clientType == 7) {
					curIndex = agent.getVdsEvent(agent.curEvtIndex, 1024,
							evtObservable.eventBuf);
				} else {
					curIndex = agent.getEvent(agent.curEvtIndex, 1024,
							evtObservable.eventBuf, agent.device.deviceID);
				}
				// Worked example: curEvtIndex 100, the call returns 100 and the buffer grows from
				// 0 to 30, so curEvtIndex becomes 130 and the loop repeats while 130 is still
				// below the target index. A call that appends nothing breaks the loop so it cannot
				// spin.
				int size = evtObservable.eventBuf.size() - sz;
				if (size == 0)
					break;
				agent.curEvtIndex = curIndex + size;
				sz = evtObservable.eventBuf.size();
			}

			// The uid must be set before handleEventNotify, because every emulated frame is built
			// from notifyEmu.
			notifyEmu.setUid(agent.device.uid);

			handleEventNotify();
			return;
		} catch (AgentException e2) {
			e2.printStackTrace();
			Tool.printDebugMsg("", e2);
		}
	}

	/**
	 * Creates emulation notifies for the fetched events and tells the
	 * observers that events are ready.
	 */
	public void handleEventNotify() {
		// Walks every buffered event and queues emulated frames for it according to its type; each
		// continue moves to the next event, and types not listed here queue nothing.
		for (Iterator it = evtObservable.eventBuf.iterator(); it.hasNext();) {
			Event evt = (Event) it.next();
			Tool.printDebugMsg("handleEventNotify event type:" + evt.evtType);
			switch (evt.evtType) {
			case 1: // controller event
				// The controller pages are refreshed for every controller event before its code is
				// checked, whatever the code is.
				pageUpdate();
				switch (evt.Controller_getCode()) {
				case 17:
					addToNotifyBuf(notifyEmu.ctlrDownNotifyEmu(-1));
					break;
				case 37:
				case 165:
					addToNotifyBuf(notifyEmu.pageNotifyEmu(0, 0, -1));
					break;
				case 129:
					addToNotifyBuf(notifyEmu.redundantNotifyEmu(2, -1));
					break;
				case 137:
					// Code 137 reloads the device data in place on this thread instead of queuing
					// a frame.
					initAllData();
					break;
				case 146:
					// Only the two low bits of the modifier are used. Example: modifier 0x0E gives
					// 2 and queues a logical drive frame; 0x05 gives 1 and queues nothing.
					int item = evt.Controller_getModifier() & 0x03;
					if (item == 2 || item == 3)
						addToNotifyBuf(notifyEmu.ldNotifyEmu(0, 0, 0));
					break;
				}
				continue;
			case 17: // drive event
				// Only drive-side channels whose logical number equals the event's channel are
				// handled; the disk lookup and the frames below repeat for each such channel.
				List chls = (ArrayList) agent.device.dataManager
						.getEIObjects(DataManager.CHANNELS);
				for (Iterator itch = chls.iterator(); itch.hasNext();) {
					Channel chl = (Channel) itch.next();
					if (chl.isDrive()
							&& chl.getLogicalChannelNumber() == evt
									.Drive_getLogicalChlNum()) {
						Disk d = agent.device.getDiskObject(evt
								.Drive_getLogicalChlNum(), evt
								.Drive_getScsiID());
						// A SCSI id of 255 never creates a disk. A failed creation is only logged
						// and d stays null, so just the frames after this block are queued.
						if (d == null && evt.Drive_getScsiID() != 255) {
							try {
								d = agent.device.getAndSetNewDisk(evt
										.Drive_getLogicalChlNum(), evt
										.Drive_getScsiID(), evt
										.Drive_getScsiLun());
							} catch (Exception e) {
								Tool.printDebugMsg(e);
							}
						}
						if (d != null) {
							// Example: drive status 9, or any status above 19, or a disk with
							// logical drive id 0, queues a drive frame. Status 5 with logical
							// drive 3 queues a frame for drive 3 plus one for each logical volume
							// that has drive 3 as a member.
							if (d.getDriveStatus() > 19
									|| d.getDriveStatus() == 9
									|| d.getLogicalDriveID() == 0) {
								addToNotifyBuf(notifyEmu
										.driveNotifyEmu(
												evt.Drive_getLogicalChlNum(),
												evt.Drive_getScsiID(), -1));

							} else {
								addToNotifyBuf(notifyEmu.ldNotifyEmu(evt
										.Drive_getLDId(), 1, -1));
								List lvs = (ArrayList) agent.device.dataManager
										.getEIObjects(DataManager.LOGICAL_VOLUMES);
								for (Iterator it2 = lvs.iterator(); it2
										.hasNext();) {
									LogicalVolume lv = (LogicalVolume) it2
											.next();
									if (lv.getLDMember(evt.Drive_getLDId()) != null)
										addToNotifyBuf(notifyEmu.ldNotifyEmu(
												lv.getId(), 2, -1));
								}
							}
						}
						// This check uses the event's own logical drive id, not the disk's, and
						// runs even when d is null, so one event can queue the same logical drive
						// frame twice.
						if (evt.Drive_getLDId() != 0)
							addToNotifyBuf(notifyEmu.ldNotifyEmu(evt
									.Drive_getLDId(), 1, -1));

					}
				}
				// The channel frame is queued after the scan even when no channel matched.
				addToNotifyBuf(notifyEmu.channelNotifyEmu(evt
						.Drive_getLogicalChlNum(), 1, -1));
				continue;

			case 18: // channel event
				addToNotifyBuf(notifyEmu.channelNotifyEmu(evt
						.Drive_getLogicalChlNum(), 2, -1));
				continue;
			case 33: // logical drive / logical volume event
				// The second argument is 2 for a logical volume and 1 for a logical drive.
				addToNotifyBuf(notifyEmu.ldNotifyEmu(evt.LD_getLDId(),
						evt.LD_isLV() ? 2 : 1, -1));
				// A logical drive that belongs to a volume also queues a frame for that volume; a
				// volume id of 0 means it belongs to none.
				if (!evt.LD_isLV()) {
					LogicalDrive ld = agent.device.getLDObject(evt.LD_getLDId());
					if (ld != null && ld.getLogicalVolumeID() != 0) {
						LogicalVolume lv = agent.device
								.getLogicalVolumeObject(ld.getLogicalVolumeID());
						if (lv != null)
							addToNotifyBuf(notifyEmu.ldNotifyEmu(lv.getId(),
									2, -1));
					}
				}
				// Each listed code adds one extra frame after the ones above; codes not listed add
				// nothing more.
				switch (evt.LD_getCode()) {
				case 1:
				case 67:
				case 139:
				case 140:
				case 225:
					addToNotifyBuf(notifyEmu.driveNotifyEmu(evt
							.LD_getLogicalChlNum(), evt.LD_getScsiID(), evt
							.LD_getCode()));
					continue;
				case 3:
				case 131:
				case 132:
					addToNotifyBuf(notifyEmu.driveNotifyEmu(-1, -1, -1));
					continue;
				case 70:
					// Code 70 adds a custom frame only for logical drives whose state-change value
					// is 1 or 2.
					if (!evt.LD_isLV()) {
						if (evt.LD_getStateChgEvt() == 1
								|| evt.LD_getStateChgEvt() == 2) {
							addToNotifyBuf(notifyEmu.customNotifyEmu(1, 0,
									evt.LD_getLDId(), -1));
						}
					}
					continue;
				case 129:
					addToNotifyBuf(notifyEmu.mappingNotifyEmu(-1, -1, -1, -1));
					continue;
				case 161:
				case 162:
					addToNotifyBuf(notifyEmu.driveNotifyEmu(-1, -1, -1));
					continue;
				}
				continue;
			case 63: // enclosure device event
				updateGeneralTargetStatus(evt.Gene_getUnitDescriptor(), evt
						.Gene_getDeviceDescriptor());
				continue;
			case 127: // data service event, identified by its text
				// Each if block below tests the text on its own, so one event string can queue
				// frames from several blocks. Ids are parsed as hexadecimal from just after the
				// "ID:" label up to idEnd. Example: "SI ID:1A2B Del" yields "1A2B", which is 6699.
				if ((evt.evtString.indexOf("SI ID") >= 0 || evt.evtString
						.indexOf("PT ID") >= 0)
						&& evt.evtString.indexOf("Del") >= 0) {
					// When the text has both labels, the SI label is the one parsed.
					boolean isSAS = evt.evtString.indexOf("SI ID") >= 0;
					int idx1 = isSAS ? evt.evtString.indexOf("SI ID:") + 6 : evt
							.evtString.indexOf("PT ID:") + 6;
					// The id ends at the next space, or at the end of the text when no space
					// follows it.
					int idx2 = idEnd(evt.evtString, idx1);
					// A substring that is not valid hexadecimal throws NumberFormatException; on
					// the pulling path nothing in this class catches it before the handler in run,
					// which then stops the thread.
					long batUID = Long
							.parseLong(evt.evtString.substring(idx1, idx2), 16);

					// When no cached BAT matches the id, the frame is still queued, with a uid of
					// 0.
					BAT bat = agent.device.getBATObject(batUID);

					if (bat != null) {
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(
								Device.deleteCode, 18, bat.getBASUid(), 1));
					} else {
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(
								Device.deleteCode, 18, 0L, 1));
					}

				}
				// Unlike deletion, activation queues a frame only when the BAT is cached.
				if (evt.evtString.indexOf("SI ID") >= 0
						&& evt.evtString.indexOf("Activated") >= 0) {
					int idx1 = evt.evtString.indexOf("SI ID:") + 6;
					int idx2 = idEnd(evt.evtString, idx1);
					long batUID = Long
							.parseLong(evt.evtString.substring(idx1, idx2), 16);

					BAT bat = agent.device.getBATObject(batUID);

					if (bat != null) {
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(37, 18,
								bat.getBASUid(), 1));
					}

				}
				if ((evt.evtString.indexOf("SI ID") >= 0 || evt.evtString
						.indexOf("PT ID") >= 0)
						&& evt.evtString.indexOf("Creation Complete") >= 0) {
					boolean isSAS = evt.evtString.indexOf("SI ID") >= 0;
					int idx1 = isSAS ? evt.evtString.indexOf("SI ID:") + 6 : evt
							.evtString.indexOf("PT ID:") + 6;
					int idx2 = idEnd(evt.evtString, idx1);
					long batUID = Long
							.parseLong(evt.evtString.substring(idx1, idx2), 16);

					BAT bat = agent.device.getBATObject(batUID);

					if (bat != null) {
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(161, 18,
								bat.getBASUid(), 1));
					} else {
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(161, 18,
								0L, 1));
					}
				}
				if (evt.evtString.indexOf("VP ID") >= 0
						&& (evt.evtString.indexOf("Del") >= 0 || evt.evtString
								.indexOf("Termi") >= 0)) {
					int idx1 = evt.evtString.indexOf("VP ID:") + 6;
					int idx2 = idEnd(evt.evtString, idx1);
					long smpUID = Long
							.parseLong(evt.evtString.substring(idx1, idx2), 16);

					SMP smp = agent.device.getSMPObject(smpUID);

					// A known pair queues two delete frames, one for its source uid and one for
					// its own uid; an unknown pair queues one frame with uid 0.
					if (smp != null) {
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(
								Device.deleteCode, 34, smp.getSrcSMSUid(), 1));
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(
								Device.deleteCode, 34, smp.getSMPUid(), 1));
					} else {

						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(
								Device.deleteCode, 34, 0L, 1));
					}

				}
				if (evt.evtString.indexOf("VS ID") >= 0
						&& evt.evtString.indexOf("Del") >= 0) {
					int idx1 = evt.evtString.indexOf("VS ID:") + 6;
					int idx2 = idEnd(evt.evtString, idx1);
					long smsUID = Long
							.parseLong(evt.evtString.substring(idx1, idx2), 16);

					SMS sms = agent.device.getSMSObject(smsUID);
					// Only a cached SMS queues a frame; the frame carries its SAS uid.
					if (sms != null) {
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(
								Device.deleteCode, 33, sms.getSASUid(), 1));

					}
				}
				if (evt.evtString.indexOf("VP ID") >= 0
						&& (evt.evtString.indexOf("Sync Complete") >= 0
								|| evt.evtString.indexOf("Async Complete") >= 0 || evt.evtString
								.indexOf("Sync Split") >= 0)) {
					int idx1 = evt.evtString.indexOf("VP ID:") + 6;
					int idx2 = idEnd(evt.evtString, idx1);
					long smpUID = Long
							.parseLong(evt.evtString.substring(idx1, idx2), 16);
					SMP smp = agent.device.getSMPObject(smpUID);
					if (smp != null) {
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(18, 34,
								smp.getSMPUid(), 1));
					} else {
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(18, 34,
								0L, 1));
					}
				}
				// An online or creation-complete event queues a frame for the SAS, or with uid 0
				// when it is not cached, and always ends with a create and a delete frame of kind
				// 34 with uid 0.
				if ((evt.evtString.indexOf("DC ID") >= 0 || evt.evtString
						.indexOf("LV ID") >= 0)
						&& (evt.evtString.indexOf("Creation Complete") >= 0
								|| evt.evtString.indexOf("online") >= 0 || evt.evtString
								.indexOf("on-line") >= 0)) {
					boolean isSAS = evt.evtString.indexOf("DC ID") >= 0;
					Tool.printDebugMsg("Device " + agent.device.uid
							+ ", DC online event notify");
					int idx1 = isSAS ? evt.evtString.indexOf("DC ID:") + 6 : evt
							.evtString.indexOf("LV ID:") + 6;
					int idx2 = idEnd(evt.evtString, idx1);
					String sasIdString = evt.evtString
							.substring(idx1, idx2);
					Tool.printDebugMsg("DC ID:"+sasIdString);
					long sasID = Long
							.parseLong(sasIdString, 16);
					SAS sas = agent.device.getSASObject(sasID);
					if (sas != null) {
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(161, 1,
								sas.getSASUid(), 1));
					} else {
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(161, 1,
								0L, 1));
					}
					addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(
							Device.createCode, 34, 0L, 1));
					addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(
							Device.deleteCode, 34, 0L, 1));
				}
				// Same layout as the online block, using code 162 for the SAS frame.
				if ((evt.evtString.indexOf("DC ID") >= 0 || evt.evtString
						.indexOf("LV ID") >= 0)
						&& (evt.evtString.indexOf("offline") >= 0 || evt.evtString
								.indexOf("off-line") >= 0)) {
					boolean isSAS = evt.evtString.indexOf("DC ID") >= 0;
					Tool.printDebugMsg("Device " + agent.device.uid
							+ ", DC offline event");
					int idx1 = isSAS ? evt.evtString.indexOf("DC ID:") + 6 : evt
							.evtString.indexOf("LV ID:") + 6;
					int idx2 = idEnd(evt.evtString, idx1);
					long sasID = Long
							.parseLong(evt.evtString.substring(idx1, idx2), 16);
					SAS sas = agent.device.getSASObject(sasID);
					if (sas != null) {
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(162, 1,
								sas.getSASUid(), 1));
					} else {
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(162, 1,
								0L, 1));
					}
					addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(
							Device.createCode, 34, 0L, 1));
					addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(
							Device.deleteCode, 34, 0L, 1));
				}
				if ((evt.evtString.indexOf("DC ID") >= 0 || evt.evtString
						.indexOf("LV ID") >= 0)
						&& evt.evtString.indexOf("Expand Complete") >= 0) {
					boolean isSAS = evt.evtString.indexOf("DC ID") >= 0;
					int idx1 = isSAS ? evt.evtString.indexOf("DC ID:") + 6 : evt
							.evtString.indexOf("LV ID:") + 6;
					int idx2 = idEnd(evt.evtString, idx1);
					long sasID = Long
							.parseLong(evt.evtString.substring(idx1, idx2), 16);
					SAS sas = agent.device.getSASObject(sasID);
					if (sas != null) {
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(
								Device.extendCode, 1, sas.getSASUid(), 1));
					} else {
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(
								Device.extendCode, 1, 0L, 1));
					}

				}
				// A known SAS queues a frame for itself and one per media extent it owns; an
				// unknown one queues a single frame with uid 0.
				if (evt.evtString.indexOf("DC ID") >= 0
						&& evt.evtString.indexOf("Migration") >= 0) {
					int idx1 = evt.evtString.indexOf("DC ID:") + 6;
					int idx2 = idEnd(evt.evtString, idx1);
					String idStr = evt.evtString.substring(idx1, idx2);
					long sasID = Long.parseLong(idStr, 16);
					SAS sas = agent.device.getSASObject(sasID);
					if (sas != null) {
						Tool
								.printDebugMsg("handleEventNotify SAS expand start/complete id:"
										+ idStr + ", " + sas.getSASIdString());
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(18, 1,
								sas.getSASUid(), 1));
						List mes = ((SAS) sas).getBelongMediaExtent();
						for (Iterator itme = mes.iterator(); itme.hasNext();) {
							SASMediaExtent me = (SASMediaExtent) itme.next();
							addToNotifyBuf(notifyEmu
									.dataServiceNotifyEmu(18, 2, me
											.getMediaExtentUid(), 1));
						}
					} else {
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(18, 1,
								0L, 1));
					}
				}

				if (evt.evtString.indexOf("REMOTE DRIVE ID") >= 0) {
					// The label "REMOTE DRIVE ID:" is 16 characters long, which is why 16 is
					// added. The kind-34 create and delete frames at the end are queued whether
					// the text says Connected, Disconnected or neither.
					int idx1 = evt.evtString.indexOf("REMOTE DRIVE ID:") + 16;
					int idx2 = idEnd(evt.evtString, idx1);
					long uid = Long.parseLong(evt.evtString.substring(idx1,
							idx2), 16);
					if (evt.evtString.indexOf("Connected") >= 0) {
						addToNotifyBuf(notifyEmu.mediaExtentNotifyEmu(3, 2,
								uid, 1));
						BAT bat = agent.device.getBATObject(uid);
						if (bat != null) {
							addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(
									Device.createCode, 18, bat.getBASUid(), 1));
						}
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(
								Device.createCode, 1, 0L, 1));
					} else if (evt.evtString.indexOf("Disconnected") >= 0) {
						addToNotifyBuf(notifyEmu.mediaExtentNotifyEmu(3, 2,
								uid, 1));
						BAT bat = agent.device.getBATObject(uid);
						if (bat != null) {
							addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(
									Device.deleteCode, 18, bat.getBASUid(), 1));
						}
						addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(
								Device.deleteCode, 1, 0L, 1));
					}
					addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(
							Device.createCode, 34, 0L, 1));
					addToNotifyBuf(notifyEmu.dataServiceNotifyEmu(
							Device.deleteCode, 34, 0L, 1));
				}

				continue;
			}
		}
		// Observers are told once, after every buffered event has been turned into frames.
		evtObservable.notifyEvtReady();
	}

	/**
	 * Returns the end index of an id that starts at from: the next space, or the text length when
	 * no space follows. Example: "VP ID:3F end" with from 6 gives 8, so the id is "3F"; "VP ID:3F"
	 * gives 8 as its length.
	 */
	private static int idEnd(String s, int from) {
		int end = s.indexOf(" ", from);
		return end < 0 ? s.length() : end;
	}

	/**
	 * Reloads the device data that a batch of code-114 frames of one update type refers to and
	 * forwards each frame to the handler. The device id, update type and modifier come from the
	 * first frame only and are used for the whole batch.
	 */
	public void handleDataUpdateNotify(ArrayList dataUpdate) {
		byte[] notify = (byte[]) dataUpdate.get(0);
		int customerCode = 114;
		// Header layout: device id is 4 bytes at offset 40, update type 1 byte at 44, and modifier
		// 2 bytes at 56; per-type fields begin at offset 50, written as 4 + 40 + 6.
		int deviceID = Tool.getInt(notify, 4 + 36, 4);
		int updateType = Tool.getInt(notify, 4 + 40, 1);
		int modifier = Tool.getInt(notify, 4 + 52, 2);

		boolean enclBufferRefreshed = false;
		// While the device is refreshing, the whole batch is dropped with no reload and no
		// callback.
		if (agent.device.isRefresh())
			return;

		Tool.printHexBytes(notify, "Agent_Data_Update_Notify " + updateType
				+ ":");

		switch (updateType) {
		case 0:
			try {
				// The peripheral device is reinitialized once per batch, before any page is
				// refreshed.
				agent.device.initPeripheralDevice();
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (Iterator it = dataUpdate.iterator(); it.hasNext();) {
				notify = (byte[]) it.next();

				// Page is the byte at offset 50 and sub-page the byte at 51.
				int page = Tool.getInt(notify, 4 + 40 + 6, 1);
				int subPage = Tool.getInt(notify, 4 + 40 + 7, 1);

				// the enclosure buffer is refreshed only once per batch
				if (!enclBufferRefreshed && page == 1 && subPage == 1) {
					enclBufferRefreshed = true;
					try {
						agent.device.refreshAllSAFTEDevices();
					} catch (Exception e) {
						Tool.printDebugMsg(e);
					}
				}

				// refreshPageData swallows its own failures, so the callback runs for every frame
				// even when its page did not refresh.
				refreshPageData(page, subPage);
				if (agent.handler != null)
					agent.handler.notifyCall(customerCode, updateType,
							deviceID, page, subPage, 0L, 0, modifier);
			}
			break;
		case 1:
			// For this type the handler must be set; without it the channels are not refreshed at
			// all.
			if (agent.handler != null) {
				for (Iterator it = dataUpdate.iterator(); it.hasNext();) {
					notify = (byte[]) it.next();

					int logicalChannelNo = Tool.getInt(notify, 4 + 40 + 6, 1);
					int physicalChannelNo = Tool.getInt(notify, 4 + 40 + 7, 1);
					ArrayList chls = (ArrayList) agent.device.dataManager
							.getEIObjects(DataManager.CHANNELS);

					// The physical channel byte picks which channels are refreshed: 1 means drive
					// channels and 2 host channels with the given logical number; any other value
					// refreshes channels numbered 255 and any channel with the given number.
					// Refresh failures are ignored.
					switch (physicalChannelNo) {
					case 1:
						for (Iterator itch = chls.iterator(); itch.hasNext();) {
							Channel chl = (Channel) itch.next();
							if (chl.isDrive()
									&& chl.getLogicalChannelNumber() == logicalChannelNo)
								try {
									agent.device.refreshEIObjectData(chl);
								} catch (Exception e) {
								}
						}
						break;
					case 2:
						for (Iterator itch = chls.iterator(); itch.hasNext();) {
							Channel chl = (Channel) itch.next();
							if (chl.isHost()
									&& chl.getLogicalChannelNumber() == logicalChannelNo)
								try {
									agent.device.refreshEIObjectData(chl);
								} catch (Exception e) {
								}
						}
						break;
					default:
						for (Iterator itch = chls.iterator(); itch.hasNext();) {
							Channel chl = (Channel) itch.next();
							if (chl.getLogicalChannelNumber() == 255)
								try {
									agent.device.refreshEIObjectData(chl);
								} catch (Exception e) {
								}
							if (chl.getLogicalChannelNumber() == logicalChannelNo)
								try {
									agent.device.refreshEIObjectData(chl);
								} catch (Exception e) {
								}
						}
						break;
					}

					agent.handler.notifyCall(customerCode, updateType,
							deviceID, logicalChannelNo, physicalChannelNo, 0L,
							0, modifier);
				}
			}
			break;
		case 2:
			for (Iterator it = dataUpdate.iterator(); it.hasNext();) {
				notify = (byte[]) it.next();

				// The logical drive id is 4 bytes at offset 50 and its type the byte at 54.
				int ldID = Tool.getInt(notify, 4 + 40 + 6, 4);
				int ldType = Tool.getInt(notify, 4 + 40 + 10, 1);
				// Type 1 reloads channels, disks and logical drives; any other type also reloads
				// logical volumes.
				if (ldType == 1) {
					try {
						agent.device.initAllChannels();
						agent.device.initAllDisks();
						agent.device.initAllLogicalDrives();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						agent.device.initAllChannels();
						agent.device.initAllDisks();
						agent.device.initAllLogicalDrives();
						agent.device.initAllLogicalVolumes();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					// Media extent ids are reloaded for every frame, even after the reload above
					// failed.
					agent.device.initAllMediaExtentId();
				} catch (AgentException e) {
					e.printStackTrace();
				} catch (EIException e) {
					e.printStackTrace();
				}

				if (agent.handler != null)
					agent.handler.notifyCall(customerCode, updateType,
							deviceID, ldID, ldType, 0L, 0, modifier);
			}
			break;
		case 3:
			for (Iterator it = dataUpdate.iterator(); it.hasNext();) {
				notify = (byte[]) it.next();

				int logicalDriveID = Tool.getInt(notify, 4 + 40 + 6, 4);
				// The id is looked up as a logical drive first and then as a logical volume; when
				// neither is cached, only the media extent ids are reloaded.
				EIObject ld = agent.device.getLDObject(logicalDriveID);
				if (ld == null)
					ld = agent.device.getLogicalVolumeObject(logicalDriveID);
				if (ld != null) {
					try {
						agent.device.updatePartitionData(ld, logicalDriveID);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					agent.device.initAllMediaExtentId();
				} catch (AgentException e) {
					e.printStackTrace();
				} catch (EIException e) {
					e.printStackTrace();
				}

				if (agent.handler != null)
					agent.handler.notifyCall(customerCode, updateType,
							deviceID, logicalDriveID, 0, 0L, 0, modifier);
			}
			break;
		case 4:
			for (Iterator it = dataUpdate.iterator(); it.hasNext();) {
				notify = (byte[]) it.next();

				// Four single-byte fields at offsets 50 to 53; targetID is passed in the handler's
				// long slot.
				int initiatorID = Tool.getInt(notify, 4 + 40 + 6, 1);
				int logicalLunID = Tool.getInt(notify, 4 + 40 + 7, 1);
				int targetID = Tool.getInt(notify, 4 + 40 + 8, 1);
				int channelID = Tool.getInt(notify, 4 + 40 + 9, 1);

				// Host LUNs and WWNs are reloaded only when a handler is set, once per frame.
				if (agent.handler != null) {
					try {
						agent.device.initAllHostLuns();
						agent.device.initWWNs();
					} catch (Exception e) {
						e.printStackTrace();
					}
					agent.handler.notifyCall(customerCode, updateType,
							deviceID, initiatorID, logicalLunID, targetID,
							channelID, modifier);
				}
			}
			break;
		case 5:
			for (Iterator it = dataUpdate.iterator(); it.hasNext();) {
				notify = (byte[]) it.next();

				int logicalChannelNo = Tool.getInt(notify, 4 + 40 + 6, 1);
				int scsiID = Tool.getInt(notify, 4 + 40 + 7, 1);
				int scsiLun = Tool.getInt(notify, 4 + 40 + 8, 1);
				int scsiChl = Tool.getInt(notify, 4 + 40 + 9, 1);

				// The modifier comes from the first frame, so a value of 35 returns during the
				// first iteration and the whole batch gets no refresh and no callback.
				if (modifier == 35) {
					return;
				}

				// A channel or SCSI id of 255 reloads all channels and disks; otherwise only the
				// matching disk and the logical drives and volumes built on it are refreshed.
				if (logicalChannelNo != 255 && scsiID != 255) {
					Disk d = agent.device.getDiskObject(logicalChannelNo,
							scsiID);
					List lds = agent.device.dataManager
							.getEIObjects(DataManager.LOGICAL_DRIVES);
					List lvs = agent.device.dataManager
							.getEIObjects(DataManager.LOGICAL_VOLUMES);
					LogicalDrive ld;
					try {
						// d is refreshed only when a cached disk matches; the logical drives are
						// refreshed either way.
						if (d != null)
							d.refreshData();
						// One refresh failure skips the remaining drives and volumes for this
						// frame, but the callback below still runs.
						for (Iterator itld = lds.iterator(); itld.hasNext();) {
							ld = (LogicalDrive) itld.next();
							if (ld.getDiskMember(logicalChannelNo, scsiID) != null) {
								ld.refreshData();

								for (Iterator itlv = lvs.iterator(); itlv
										.hasNext();) {
									LogicalVolume lv = (LogicalVolume) itlv
											.next();
									if (lv.getLDMember(ld.getId()) != null) {
										lv.refreshData();
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						agent.device.initAllChannels();
						agent.device.initAllDisks();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (agent.handler != null)
					agent.handler.notifyCall(customerCode, updateType,
							deviceID, logicalChannelNo, scsiID, scsiLun,
							scsiChl, modifier);

			}
			break;
		case 6:
			if (agent.handler != null) {
				// One callback per batch, however many frames it holds, using the four-argument
				// overload.
				agent.handler.notifyCall(customerCode, updateType, deviceID,
						modifier);
			}
			break;
		case 7:
			for (Iterator it = dataUpdate.iterator(); it.hasNext();) {
				notify = (byte[]) it.next();

				// SAFTE modifier and device type are single bytes at 50 and 51; unit and device
				// descriptors are 4 bytes each at 52 and 56.
				int safteModifier = Tool.getInt(notify, 4 + 40 + 6, 1);
				int deviceType = Tool.getInt(notify, 4 + 40 + 7, 1);
				int unitDescriptor = Tool.getInt(notify, 4 + 40 + 8, 4);
				int deviceDescriptor = Tool.getInt(notify, 4 + 40 + 12, 4);

				// Only device type 3 reloads channels, disks and logical drives; every type still
				// reaches the handler.
				if (deviceType == 3) {
					try {
						agent.device.initAllChannels();
						agent.device.initAllDisks();
						agent.device.initAllLogicalDrives();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (agent.handler != null)
					agent.handler.notifyCall(customerCode, updateType,
							deviceID, safteModifier, deviceType,
							unitDescriptor, deviceDescriptor, modifier);
			}
			break;
		case 8:
			for (Iterator it = dataUpdate.iterator(); it.hasNext();) {
				notify = (byte[]) it.next();

				// The 4-byte value at offset 50 is forwarded unchanged; nothing is reloaded for
				// this type.
				int updateID = Tool.getInt(notify, 4 + 40 + 6, 4);
				if (agent.handler != null) {
					agent.handler.notifyCall(customerCode, updateType,
							deviceID, updateID, 0, 0L, 0, modifier);
				}
			}
			break;
		case 9:
			for (Iterator it = dataUpdate.iterator(); it.hasNext();) {
				notify = (byte[]) it.next();

				int modifierCode = Tool.getInt(notify, 4 + 40 + 6, 1);
				// Only a modifier code of 1 reinitializes the peripheral device; every code still
				// reaches the handler.
				if (modifierCode == 0x1) {
					try {
						agent.device.initPeripheralDevice();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (agent.handler != null) {
					agent.handler.notifyCall(customerCode, updateType,
							deviceID, modifierCode, 0, 0L, 0, modifier);
				}
			}
			break;
		case 10:
			// The batch is taken apart from its head, so after this case dataUpdate is empty.
			while (!dataUpdate.isEmpty()) {
				notify = (byte[]) dataUpdate.remove(0);
				// This type reads its fields relative to offset 46 rather than 50: object type 1
				// byte at 46, operation type 1 byte at 47, and an 8-byte id at 48.
				int oidType = Tool.getInt(notify, 36 + 4 + 6, 1);
				int opType = Tool.getInt(notify, 36 + 4 + 7, 1);
				long idx = Tool.getLong(notify, 36 + 4 + 8, 8);

				// drop duplicates of this notify still waiting in the batch
				for (Iterator it = dataUpdate.iterator(); it.hasNext();) {
					byte[] noti = (byte[]) it.next();
					// Example: a batch of (18,1,5), (18,1,5), (33,2,7) handles (18,1,5) once,
					// drops its copy, then handles (33,2,7).
					if (Tool.getInt(noti, 36 + 4 + 6, 1) == oidType
							&& Tool.getInt(noti, 36 + 4 + 7, 1) == opType
							&& Tool.getLong(noti, 36 + 4 + 8, 8) == idx)
						it.remove();
				}
				// The object type picks one of five groups, 18/20, 33/161/170, 34/162, 35/163 and
				// 37, and inside each the operation type picks which cached objects are reloaded
				// for the id. Object or operation types not listed reload nothing but can still
				// reach the callback below.
				switch (oidType) {
				case 18:
				case 20:
					switch (opType) {
					case 1:
						try {
							// With a cached SAS only it and its media extents are updated; without
							// one every SAS and every media extent is reloaded.
							SAS sas = agent.device.getSASObject(idx);
							if (sas != null) {
								agent.device.updateSAS(sas);
								agent.device.refreshMediaExtents(sas
										.getSASUid());
							} else {
								agent.device.refreshAllSASs();
								agent.device.refreahAllMediaExtents();
							}
						} catch (AgentException e) {
							e.printStackTrace();
						} catch (EIException e) {
							e.printStackTrace();
						}
						break;
					case 2:
						try {
							SASMediaExtent meobj = agent.device
									.getSASMeObject(idx);
							if (meobj != null) {
								agent.device.updateSASMediaExtent(meobj);
							} else {
								agent.device.refreahAllMediaExtents();
							}
						} catch (Exception e) {
						}
						break;
					case 17:
						try {
							BAS bas = agent.device.getBASObject(idx);
							if (bas != null) {
								Tool.printDebugMsg("Set Attribute update BAS object ");
								agent.device.updateBAS(bas);
							} else {
								Tool.printDebugMsg("Set Attribute update All BASs ");
								agent.device.refreshAllBASs();
							}
						} catch (AgentException e) {
							e.printStackTrace();
						} catch (EIException e) {
							e.printStackTrace();
						}
						break;
					case 18:
						try {
							BAT bat = agent.device.getBATObject(idx);
							if (bat != null) {
								// The flag passed is true only for object type 20; an uncached BAT
								// is not reloaded.
								agent.device.updateBAT(bat, oidType == 20);
							}
						} catch (AgentException e) {
							e.printStackTrace();
						} catch (EIException e) {
							e.printStackTrace();
						}
						break;
					case 33:
						try {
							SMS sms = agent.device.getSMSObject(idx);
							if (sms != null) {
								agent.device.updateSMS(sms);
							}
						} catch (AgentException e) {
							e.printStackTrace();
						} catch (EIException e) {
							e.printStackTrace();
						}
						break;
					case 34:
						try {
							// The SAS list is reloaded first when it is empty, before the SMS and
							// SMP lists.
							if (agent.device.dataManager.getEIObjects(DataManager.SASs)
									.size() == 0) {
								agent.device.refreshAllSASs();
							}
							// Object type 18 refreshes the SMS and SMP lists, while 20 initializes
							// them again.
							if (oidType == 18) {
								agent.device.refreshSMSAndSMP();
							} else if (oidType == 20) {
								agent.device.initAllSMSAndSMP();
							}
							Tool.printDebugMsg("Device "
									+ agent.device.uid
									+ ", update 1 "
									+ agent.device.dataManager.getEIObjects(DataManager.SMPs)
									+ ", code "
									+ agent.device.dataManager.getEIObjects(DataManager.SMPs)
											.hashCode());
						} catch (AgentException e) {
							e.printStackTrace();
						} catch (EIException e) {
							e.printStackTrace();
						}
						break;
					}
					break;
				case 33:
				case 161:
				case 170:
					switch (opType) {
					case 1: {
						Tool.printDebugMsg("dataupdate create/delete SAS "
								+ idx);
						SAS sas = agent.device.getSASObject(idx);
						if (sas != null) {
							try {
								agent.device.updateSAS(sas);
								agent.device
										.refreshMediaExtents(((SAS) sas)
												.getSASUid());
							} catch (AgentException e) {
								e.printStackTrace();
							} catch (EIException e) {
								e.printStackTrace();
							}
						} else {
							try {
								agent.device.refreshAllSASs();
								agent.device.refreahAllMediaExtents();
							} catch (AgentException e) {
								e.printStackTrace();
							} catch (EIException e) {
								e.printStackTrace();
							}
						}
					}
						break;
					case 2:
						try {
							SAS sas = agent.device.getSASObject(idx);
							if (sas != null) {
								agent.device.updateSAS(sas, false);
							} else
								agent.device.refreshAllSASs();
							agent.device.refreahAllMediaExtents();

						} catch (AgentException e) {
							e.printStackTrace();
						} catch (EIException e) {
							e.printStackTrace();
						}
						break;
					case 17:
						try {
							SAS sas = agent.device.getSASObject(idx);
							if (sas != null) {
								agent.device.updateSAS(sas, false);
							} else
								agent.device.refreshAllSASs();
							// BASs are refreshed for this id whether or not the SAS was cached;
							// any failure is only logged.
							agent.device.refreshBASs(idx);
						} catch (Exception e) {
							Tool.printDebugMsg("update and refresh BASs fail ",
									e);
						}
						break;
					case 18: {
						BAS bas = agent.device.getBASObject(idx);
						try {
							if (bas != null) {
								SAS sas = bas.getOwnSAS();
								if (sas != null) {
									agent.device.updateSAS(sas, false);
									agent.device.refreshMediaExtents(bas
											.getSASUid());
								}
								// BATs are refreshed for the BAS's SAS and BAS uids; an uncached
								// BAS refreshes every BAT instead, and media extent ids are
								// reloaded in both cases.
								agent.device.refreshBATs(bas.getSASUid(), bas
										.getBASUid());

							} else {
								agent.device.refreshAllBATs();

							}
							agent.device.initAllMediaExtentId();

						} catch (AgentException e) {
							e.printStackTrace();
						} catch (EIException e) {
							e.printStackTrace();
						}
					}
						break;
					case 33:
						try {
							agent.device.initAllSMS();
							SAS sas = agent.device.getSASObject(idx);
							if (sas != null) {
								agent.device.updateSAS(sas, false);
							}
						} catch (AgentException e) {
							e.printStackTrace();
						} catch (EIException e) {
							e.printStackTrace();
						}
						break;
					case 34:
						Tool.printDebugMsg("data update create/delete SMP "
								+ idx);

						try {

							// The same id is looked up as an SMS and then as a SAS; the SAS is
							// updated only when both are cached, and the SMS and SMP lists are
							// refreshed either way.
							if (agent.device.getSMSObject(idx) != null) {

								SAS sas = agent.device.getSASObject(idx);
								if (sas != null) {
									agent.device.updateSAS(sas, false);

								}
							}
							agent.device.refreshSMSAndSMP();

						} catch (AgentException e) {
							e.printStackTrace();
						} catch (EIException e) {
							e.printStackTrace();
						}
						break;
					}
					break;
				case 34:
				case 162:
					switch (opType) {
					case 1: {
						SAS sas = agent.device.getSASObject(idx);
						if (sas != null) {
							// Removes the SAS straight from the cached list without querying the
							// device.
							agent.device.dataManager.getEIObjects(DataManager.SASs).remove(
									sas);
						}
					}
						break;
					case 2: {
						SAS sas = agent.device.getSASObject(idx);
						if (sas != null) {
							try {
								// An uncached SAS causes no reload here.
								agent.device.refreshAllSASs();
								agent.device.refreshMediaExtents(sas
										.getSASUid());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
						break;
					case 17: {
						SAS sas = agent.device.getSASObject(idx);
						if (sas != null) {
							try {
								agent.device.refreshAllSASs();
								agent.device.refreshBASs(sas.getSASUid());
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							try {
								agent.device.refreshAllSASs();
								agent.device.refreshAllBASs();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
						break;
					case 18: {
						BAS bas = agent.device.getBASObject(idx);
						if (bas != null) {
							try {
								SAS sas = bas.getOwnSAS();
								if (sas != null) {
									agent.device.updateSAS(sas, false);
									agent.device.refreshMediaExtents(bas
											.getSASUid());
								}
								agent.device.refreshBASs(bas.getSASUid());
								agent.device.refreshBATs(bas.getSASUid(), bas
										.getBASUid());
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							try {
								agent.device.refreshAllBASs();
								agent.device.refreshAllBATs();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
						break;
					case 33:
						try {
							SAS sas = agent.device.getSASObject(idx);
							if (sas != null) {
								agent.device.updateSAS(sas, false);
							}
							agent.device.initAllSMS();
						} catch (AgentException e) {
							e.printStackTrace();
						} catch (EIException e) {
							e.printStackTrace();
						}
						break;
					case 34:
						try {
							if (agent.device.getSMSObject(idx) != null) {
								SAS sas = agent.device.getSASObject(idx);
								if (sas != null) {
									agent.device.updateSAS(sas, false);
								}
							}
							agent.device.refreshSMSAndSMP();
							// drop pairs of this source that were never created
							for (Iterator itsmp = new ArrayList(
									agent.device.dataManager.getEIObjects(DataManager.SMPs))
									.iterator(); itsmp.hasNext();) {
								SMP smp = (SMP) itsmp.next();
								if (smp.getCreateTime() == -1L
										&& smp.getSrcSMSUid() == idx) {
									agent.device.dataManager.getEIObjects(DataManager.SMPs)
											.remove(smp);
								}
							}
						} catch (AgentException e) {
							e.printStackTrace();
						} catch (EIException e) {
							e.printStackTrace();
						}
						break;
					}
					break;
				case 35:
				case 163:
					switch (opType) {
					case 1: {
						SAS sas = agent.device.getSASObject(idx);
						if (sas != null) {
							try {
								agent.device.updateSAS(sas);
								agent.device.refreshMediaExtents(sas
										.getSASUid());
							} catch (AgentException e) {
								e.printStackTrace();
							} catch (EIException e) {
								e.printStackTrace();
							}
						}
					}
						break;
					case 18:
						try {
							BAS bas = agent.device.getBASObject(idx);
							if (bas != null) {
								SAS sas = bas.getOwnSAS();
								if (sas != null) {
									agent.device.updateSAS(sas, false);
								}
							}
							// Every BAT is refreshed here, not only those of the BAS's SAS.
							agent.device.refreshAllBATs();
						} catch (AgentException e) {
							e.printStackTrace();
						} catch (EIException e) {
							e.printStackTrace();
						}
						break;
					}
					break;
				case 37:
					switch (opType) {
					case 18: {
						BAS bas = agent.device.getBASObject(idx);
						if (bas != null) {
							try {
								SAS sas = bas.getOwnSAS();
								if (sas != null) {
									agent.device.updateSAS(sas, false);
								}
								agent.device.updateBAS(bas, false);
								// After the SAS and BAS are updated, only the BAT the BAS reports
								// as currently active is reloaded, with the flag set to true.
								long activeBATUid = bas
										.getCurrentlyActiveBATUid();
								BAT bat = agent.device
										.getBATObject(activeBATUid);
								if (bat != null) {
									agent.device.updateBAT(bat, true);
								}
							} catch (AgentException e) {
								e.printStackTrace();
							} catch (EIException e) {
								e.printStackTrace();
							}
						}
					}
						break;
					case 33:
						try {
							SAS sas = agent.device.getSASObject(idx);
							if (sas != null) {
								agent.device.updateSAS(sas, false);
							}
							agent.device.initAllSMS();
							// The SMS is looked up after initAllSMS, so it can be found even when
							// it was not cached before.
							SMS sms = agent.device.getSMSObject(idx);
							if (sms != null) {
								agent.device.updateSMS(sms);
							}
						} catch (AgentException e) {
							e.printStackTrace();
						} catch (EIException e) {
							e.printStackTrace();
						}
						break;
					case 34:
						try {
							if (agent.device.getSMSObject(idx) != null) {
								SAS sas = agent.device.getSASObject(idx);
								if (sas != null) {
									agent.device.updateSAS(sas, false);
								}
							}
							agent.device.initAllSMSAndSMP();
						} catch (AgentException e) {
							e.printStackTrace();
						} catch (EIException e) {
							e.printStackTrace();
						}
						break;
					}
					break;
				}

				// The callback runs once per distinct frame and only for devices that support
				// snapshots.
				if (agent.device.supportSnapshot) {
					if (agent.handler != null)
						agent.handler.notifyCall(customerCode, updateType,
								deviceID, oidType, opType, idx, 0, modifier);

				}
			}
			break;
		case 11: {
			for (Iterator it = dataUpdate.iterator(); it.hasNext();) {
				notify = (byte[]) it.next();

				int actionID = Tool.getInt(notify, 4 + 40 + 6, 1);
				int complete = Tool.getInt(notify, 4 + 40 + 7, 1);

				// Only action 3 with a complete value of 0 does anything; the reset is sent once,
				// and a second time with the extra argument when the device is redundant. This
				// type never calls the handler.
				if (actionID == 3 && complete == 0) {
					try {
						agent.device.setResetStatistics(0, 0xc2);
						if (agent.device.isRedundantEnabled()) {
							agent.device.setResetStatistics(0, 0xc2, (byte) 2);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			break;
		}
		case 14: {
			// Only the first frame of the batch is read. The two values use getIntInBig rather
			// than getInt.
			int actionType = Tool.getInt(notify, 4 + 40 + 6, 1);
			int actionStatus = Tool.getInt(notify, 4 + 40 + 7, 1);
			int firstValue = Tool.getIntInBig(notify, 4 + 40 + 8, 4);
			int secondValue = Tool.getIntInBig(notify, 4 + 40 + 12, 4);
			if (actionType == 3) {
				try {
					agent.device.initAllMediaExtentId();
					agent.device.initRemoteMediaExtents();
					agent.device.refreshAllSASs();
					agent.device.refreshSMSAndSMP();
				} catch (AgentException e) {
					e.printStackTrace();
				} catch (EIException e) {
					e.printStackTrace();
				}
			}
			// secondValue goes in the handler's long slot and firstValue in the int slot.
			if (agent.device.supportSnapshot && agent.handler != null)
				agent.handler.notifyCall(customerCode, updateType, deviceID,
						actionType, actionStatus, secondValue, firstValue,
						modifier);
			break;
		}
		case 15:
			try {
				agent.device.initDateFmt();
			} catch (Exception e) {
				Tool.printDebugMsg("initDateFmt failed ", e);
			}
			break;
		case 65536:
			for (Iterator it = dataUpdate.iterator(); it.hasNext();) {
				notify = (byte[]) it.next();
				// Reads the two raw bytes at 50 and 51, masked to 0 to 255.
				int deviceType = notify[4 + 40 + 6] & 0xFF;
				int elementType = notify[4 + 40 + 7] & 0xFF;
				// Only device type 1 with element type 0, on a snapshot device with a handler,
				// reloads the SAS, BAS and BAT data; every other frame of this type is skipped
				// without a callback.
				if (agent.handler != null
						&& (deviceType == 0x01 && elementType == 0x00)
						&& agent.device.supportSnapshot) {
					int value = Tool.getInt(notify, 4 + 40 + 8, 4);
					try {
						Tool.printDebugMsg("CUSTOMIZE_NOTIFY initAllSASAndBASAndBAT ");
						agent.device.initAllSASAndBASAndBAT();
						if (agent.device.isVolCopySupported_EI())
							agent.device.initAllSMSAndSMP();
					} catch (Exception e) {
						e.printStackTrace();
					}
					agent.handler.notifyCall(customerCode, updateType,
							deviceID, deviceType, elementType, 0L, value,
							modifier);
				}
			}
			break;
		case 65537:
			try {
				Tool.printDebugMsg("REFRESH_ALL initAllData ");
				// Reloads everything once for the batch; the finally clears the refresh flag even
				// when the reload fails, so the checks that look at isRefresh see it cleared.
				agent.device.initAllData();

			} catch (AgentException e) {
				Tool.printDebugMsg("initAllData ", e);
				e.printStackTrace();
			} catch (EIException e) {
				Tool.printDebugMsg("initAllData ", e);
				e.printStackTrace();
			} finally {
				agent.device.setRefresh(false);
			}
			break;
		}

	}

	/**
	 * Finds the SAFTE unit whose descriptor equals UID and asks the device for the status of its
	 * device whose descriptor matches the filter. The first status request that succeeds ends the
	 * search; a failed one is ignored and the next matching device is tried.
	 */
	public void updateGeneralTargetStatus(int UID, int deviceDescriptorFilter) {
		for (Iterator itUnit = agent.device.SAFTEDevices.entrySet().iterator(); itUnit
				.hasNext();) {
			Map.Entry entry = (Map.Entry) itUnit.next();
			SAFTEUnit unit = (SAFTEUnit) entry.getKey();
			if (unit.descriptor != UID) {
				continue;
			}
			CopyOnWriteArrayList devices = (CopyOnWriteArrayList) entry
					.getValue();
			// A unit with no device list is skipped.
			if (devices == null) {
				continue;
			}
			for (Iterator itDevice = devices.iterator(); itDevice.hasNext();) {
				SAFTEDevice device = (SAFTEDevice) itDevice.next();
				if (device.descriptor != deviceDescriptorFilter) {
					continue;
				}
				try {
					agent.device.getDeviceStatus(device);
					return;
				} catch (Exception e) {
				}
			}

		}
	}

	/**
	 * Reloads the device's cached data in a fixed order under one try, so the first failure skips
	 * every later step; it is only logged.
	 */
	public void initAllData() {
		try {
			agent.device.initControllerPagesData();
			agent.device.initAllChannels();
			agent.device.initPeripheralDevice();
			
			agent.device.initAllSAFTEDevices();
			
			agent.device.initAllDisks();
			agent.device.initAllLogicalDrives();
			agent.device.initAllLogicalVolumes();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes the two controller pages and the peripheral status under one try, so a failure
	 * skips the remaining refreshes.
	 */
	private void pageUpdate() {
		try {
			agent.device.getPage51().refreshData();
			agent.device.getPage52().refreshData();
			agent.device.getPeripheralDeviceStatus().refreshData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Appends a frame to the tail of the shared queue, where the run loop picks it up on a later
	 * turn after the frames already waiting.
	 */
	public void addToNotifyBuf(byte[] buf) {
		if (buf[44] == 65537) {
			if (notifyBuf.size() > 0) {
				notifyBuf.clear();
			}

		}
		notifyBuf.add(buf);
	}

	/**
	 * Handles every frame code other than 114; codes without a case below are ignored.
	 */
	public void handleNotify(byte[] notify) {
		int notifyCode = Tool.getInt(notify, 4, 2);
		int modifier = 0;

		switch (notifyCode) {
		case 52: {
			long eventIndex = -1;
			// With no observers no events are pulled and curEvtIndex does not move.
			if (evtObservable.countObservers() > 0) {
				int i = 40;
				if (agent.clientType != 7) {
					// list of device id / event index pairs
					for (; i < notify.length; i += 8) {
						if (Tool.getInt(notify, i, 4) == agent.device.deviceID) {
							eventIndex = Tool.getLong(notify, i + 4, 4);
							break;
						}
					}
				} else {
					// Client type 7 reads one index straight from offset 44 without matching a
					// device id.
					eventIndex = Tool.getLong(notify, i + 4, 4);
				}
				// eventIndex stays -1 when no pair matched; pulling looks up the primary index
				// itself, so this value is only used when that lookup fails.
				pulling(eventIndex);
			}
			break;
		}

		case 59:
			// The lock flag is cleared before the handler is called.
			agent.HASLOCK = false;
			if (agent.proMaj >= 4) {
				Tool.printDebugMsg("lockholderchange " + notify[44]);
				// On protocol 4 and later the byte at 44 gives the width of the value read at 48.
				// Example: byte 44 equal to 2 reads 2 bytes from offset 48; older protocols always
				// read 4 bytes at 44.
				agent.handler.notifyCall(notifyCode, 0, Tool.getInt(notify, 40,
						4), Tool.getInt(notify, 48, notify[44]));
			} else
				agent.handler.notifyCall(notifyCode, 0, Tool.getInt(notify, 40,
						4), Tool.getInt(notify, 44, 4));
			break;

		case 61:
			// Only a first body byte of 6 is forwarded; other values are ignored.
			if (Tool.getInt(notify, 40, 1) == 6) {
				agent.handler.notifyCall(notifyCode, 0, 0, modifier);
			}
			break;

		case 113:
			if (agent.handler != null)
				agent.handler.notifyCall(notifyCode, 0, 0, modifier);
			break;

		// The 4-byte value at offset 40 is forwarded as the third argument.
		case 350:
			agent.handler.notifyCall(notifyCode, 0, Tool.getInt(notify, 40, 4),
					0);
			break;

		case 362:
			agent.handler.notifyCall(notifyCode, 0, Tool.getInt(notify, 40, 4),
					0);
			break;

		default:
			break;
		}
	}

	/**
	 * Maps a page and sub-page pair to one cached page and refreshes it. Example: page 2 with
	 * sub-page 4 refreshes page 24, while a pair not listed does nothing. A failure is only
	 * logged.
	 */
	void refreshPageData(int page, int subPage) {
		try {
			if (page == 0 && subPage == 0)
				agent.device.getPage00().refreshData();
			else if (page == 1 && subPage == 8)
				agent.device.getPage18().refreshData();
			else if (page == 1 && subPage == 9)
				agent.device.getPage19().refreshData();
			else if (page == 2 && subPage == 1)
				agent.device.getPage21().refreshData();
			else if (page == 2 && subPage == 4)
				agent.device.getPage24().refreshData();
			else if (page == 3 && subPage == 1)
				agent.device.getPage31().refreshData();
			else if (page == 4 && subPage == 1)
				agent.device.getPage41().refreshData();
			else if (page == 5 && subPage == 1)
				agent.device.getPage51().refreshData();
			else if (page == 5 && subPage == 2)
				agent.device.getPage52().refreshData();
			else if (page == 6 && subPage == 1)
				agent.device.getPage61().refreshData();
			else if (page == 6 && subPage == 2)
				agent.device.getPage62().refreshData();
			else if (page == 6 && subPage == 9) {
				agent.device.getPage69().refreshData();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
