/*
 * Wraps a remote media extent ID so its logical-volume ID and partition tag show as one row of the
 * device's remote extent ID table model. Construction syncs that row and registers the wrapper in
 * REMOTEEXTENTIDs under the two values written as hex strings joined with nothing between them.
 * update refreshes the ID through its device and re-syncs the row, and column 0 of each row holds
 * the wrapper.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.dataService.MediaExtentId;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Vector;

public class DummyRemoteMEID {

    private MediaExtentId realRemoteMediaExtentId;
    DummyDevice dummyDevice;
    boolean dummyMode;

    SimpleDateFormat DATE_FMT = new SimpleDateFormat(
        "EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

    /**
     * The row is written before the map entry is added. Example key: ldLvId 26 and partition tag 3
     * give "1a" + "3" = "1a3".
     */
    public DummyRemoteMEID(DummyDevice dummyDevice, MediaExtentId extendid) throws AgentException,  EIException {
        this.dummyDevice = dummyDevice;
        setRealRemoteMediaExtentId(extendid);
        initModels();
        dummyDevice.REMOTEEXTENTIDs.put(Long.toHexString(getRealRemoteMediaExtentId().getLdLvId())
                                        + Long.toHexString(getRealRemoteMediaExtentId().getPartitionTag()), this);
    }

    /**
     * Both columns are cast to Long, so every row must hold Long values there. Rows appended here
     * hold boxed longs. A match writes back the same two values, so an existing row keeps its
     * content and position. With no match, i ends at the row count and a new row is appended.
     */
    public void initModels() {
        long ldLvId = 0;
        long partitionTag = 0;
        int i = 0;
        ldLvId = getRealRemoteMediaExtentId().getLdLvId();
        partitionTag = getRealRemoteMediaExtentId().getPartitionTag();

        for (; i < this.dummyDevice.tabmodRemoteExtentID.getRowCount(); i++) {
            long ldlv_id= (Long) this.dummyDevice.tabmodRemoteExtentID.getValueAt(i, 1);
            long partitiontag = (Long) this.dummyDevice.tabmodRemoteExtentID.getValueAt(i, 2);
            if((ldLvId== ldlv_id) && (partitionTag == partitiontag)){
                this.dummyDevice.tabmodRemoteExtentID.setValueAt(getRealRemoteMediaExtentId().getLdLvId(), i, 1);
                this.dummyDevice.tabmodRemoteExtentID.setValueAt(getRealRemoteMediaExtentId().getPartitionTag(), i, 2);
                break;
            }
        }
        if (i == this.dummyDevice.tabmodRemoteExtentID.getRowCount()) {
            // We will add a new row here
            Vector newrow3 = new Vector();
            newrow3.addElement(this);
            newrow3.addElement(getRealRemoteMediaExtentId().getLdLvId());
            newrow3.addElement(getRealRemoteMediaExtentId().getPartitionTag());
            this.dummyDevice.tabmodRemoteExtentID.insertRow(i, newrow3);
        }
    }

    /**
     * Returns this in both branches. In dummy mode the refresh and table sync are skipped.
     */
    public DummyRemoteMEID update() throws AgentException, EIException, Exception {
        DummyRemoteMEID redRemoteMEID = this;
        if(this.dummyMode)
            return redRemoteMEID;
        this.getRealRemoteMediaExtentId().device.refreshEIObjectData(this.getRealRemoteMediaExtentId());
        initModels();
        return redRemoteMEID;
    }

    public void setRealRemoteMediaExtentId(MediaExtentId realRemoteMediaExtentId) {
        this.realRemoteMediaExtentId = realRemoteMediaExtentId;
    }

    public MediaExtentId getRealRemoteMediaExtentId() {
        return realRemoteMediaExtentId;
    }
}
