/*
 * Wraps a remote media extent so its device UID, logical volume ID, partition index and capacity
 * show as one row of the device's remote disk table model. Construction syncs that row and
 * registers the wrapper in REMOTEDISKs under a key built from the same three IDs. update refreshes
 * the extent through its device and re-syncs the row. Rows are matched on all three IDs, and
 * column 0 holds the wrapper itself.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.RemoteMediaExtent;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Vector;

public class DummyRemoteDisk {

    private RemoteMediaExtent realRemoteMediaExtent;
    DummyDevice dummyDevice;
    boolean dummyMode;
    public boolean deleting = false;
    public final static int TYPE_OP_SPLIT_OFF = 1;
    public final static int TYPE_OP_SYNC_SPLIT_OFF = 2;
    public final static int STATUS_OK =                    0; 
    public final static int STATUS_SRC_SMS_TOO_LARGE =     1;
    public final static int STATUS_ROLLBACK_IN_PROGRESS =  2;
    SimpleDateFormat DATE_FMT = new SimpleDateFormat(
        "EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

    /**
     * initModels runs before the map put, so the table row exists before the wrapper can be found
     * by key. Example key: UID 255, volume 16, partition 1 gives "ff,10,1". A negative int such as
     * -1 is widened to long first and gives "ffffffffffffffff".
     */
    public DummyRemoteDisk(DummyDevice dummyDevice, RemoteMediaExtent remoteDisk) throws AgentException, EIException {
        this.dummyDevice = dummyDevice;
        setRealRemoteMediaExtent(remoteDisk);
        initModels();
        // The key joins the three hex strings with a separator, so each triple has its own key.
        dummyDevice.REMOTEDISKs.put(
                Long.toHexString(getRealRemoteMediaExtent().getDeviceUid())
                + "," + Long.toHexString(getRealRemoteMediaExtent().getLogicalVolumeID())
                + "," + Long.toHexString(getRealRemoteMediaExtent().getPartIdx()), this);
    }

    /**
     * Columns 1 and 3 are read through toString and Integer.valueOf, so any value whose text is an
     * int will match. Column 2 is cast to Long, so every row must hold a Long there, or the cast
     * or unboxing throws. Rows appended below hold a boxed long, so they pass. On a match the
     * three IDs are written back unchanged, so only capacity in column 4 gets a new value. With no
     * match, i ends at the row count and the row is appended.
     */
    public void initModels() {
        int deviceUid = 0;
        long luid = 0;
        int idx = 0;
        int i = 0;
        deviceUid = getRealRemoteMediaExtent().getDeviceUid();
        luid = getRealRemoteMediaExtent().getLogicalVolumeID();
        idx = getRealRemoteMediaExtent().getPartIdx();

        for (; i < this.dummyDevice.tabmodRemoteDisk.getRowCount(); i++) {
                int object_id = Integer.valueOf(this.dummyDevice.tabmodRemoteDisk.getValueAt(i, 1).toString());
                long luid_id = (Long) this.dummyDevice.tabmodRemoteDisk.getValueAt(i, 2);
                int idx_id = Integer.valueOf(this.dummyDevice.tabmodRemoteDisk.getValueAt(i, 3).toString());
                if ((deviceUid == object_id) && (luid == luid_id) && (idx == idx_id)) {
                    this.dummyDevice.tabmodRemoteDisk.setValueAt(getRealRemoteMediaExtent().getDeviceUid(), i, 1);
                    this.dummyDevice.tabmodRemoteDisk.setValueAt(getRealRemoteMediaExtent().getLogicalVolumeID(), i, 2);
                    this.dummyDevice.tabmodRemoteDisk.setValueAt(getRealRemoteMediaExtent().getPartIdx(), i, 3);
                    this.dummyDevice.tabmodRemoteDisk.setValueAt(getRealRemoteMediaExtent().getCapacity(), i, 4);
                    break;
                }
            }
        if (i == this.dummyDevice.tabmodRemoteDisk.getRowCount()) {
            // We will add a new row here
            Vector newrow = new Vector();
            newrow.addElement(this);
            newrow.addElement(getRealRemoteMediaExtent().getDeviceUid());
            newrow.addElement(getRealRemoteMediaExtent().getLogicalVolumeID());
            newrow.addElement(getRealRemoteMediaExtent().getPartIdx());
            newrow.addElement(getRealRemoteMediaExtent().getCapacity());
            this.dummyDevice.tabmodRemoteDisk.insertRow(i, newrow);

        }
    }

    /**
     * Returns this in both branches. In dummy mode it returns before any refresh or table update.
     */
    public DummyRemoteDisk update() throws AgentException, EIException, Exception {
        DummyRemoteDisk redRemoteDisk = this;
        if(this.dummyMode)
            return redRemoteDisk;
        this.getRealRemoteMediaExtent().device.refreshEIObjectData(this.getRealRemoteMediaExtent());
        initModels();
        return redRemoteDisk;
    }

    public void setRealRemoteMediaExtent(RemoteMediaExtent realRemoteMediaExtent) {
        this.realRemoteMediaExtent = realRemoteMediaExtent;
    }

    public RemoteMediaExtent getRealRemoteMediaExtent() {
        return realRemoteMediaExtent;
    }
}
