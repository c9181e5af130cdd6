/*
 * Wraps an iSCSI initiator record so its settings show as one row of the owning device's initiator
 * table model, matched by alias in column 1. Construction from an existing record copies it and
 * writes or appends that row. update refreshes the data from the device and then re-syncs the row.
 * delMe removes the record, drops the wrapper from the device's IQN list and deletes the first row
 * with the same alias. Column 0 of each row holds the wrapper itself, so the table can hand back
 * the object behind a row.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.IscsiIQN;

import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Vector;

public class DummyIscsiIQN extends IscsiIQN  {

    private IscsiIQN realIQN;
    int tolNoOfAttri;
    DummyDevice dummyDevice;
    boolean dummyMode;

    public DummyIscsiIQN(int type, LinkedHashMap attrib, DummyDevice dummyDevice) throws AgentException, EIException {
        super(type, attrib, dummyDevice.realDevice);
        this.dummyDevice = dummyDevice;
    }

    /**
     * Builds the wrapper from the given record's source, the dummy device's real device and the
     * record's attribute count, keeps the record as realIQN and syncs the table row.
     */
    public DummyIscsiIQN(DummyDevice dummyDevice, IscsiIQN raidid) throws AgentException, EIException {
        super(raidid.getSource(), dummyDevice.realDevice, raidid.getTolNoOfAttri());
        this.dummyDevice = dummyDevice;
        this.dummyMode = this.dummyDevice.mainFrame.dummyMode;
        setRealIQN(raidid);
        this.initModels();
    }

    /**
     * In dummy mode nothing is refreshed and the table is left as is. With a wrapped record, that
     * record is refreshed through its own device. Otherwise this object is refreshed through the
     * dummy device's real device.
     */
    public void update() throws AgentException, EIException{
        if(this.dummyMode)
            return;
        if (this.getRealIQN() != null) {
            this.getRealIQN().device.refreshEIObjectData(this.getRealIQN());
        } else {
            dummyDevice.realDevice.refreshEIObjectData(this);
        }
        initModels();
    }

    /**
     * Row layout is 0 wrapper, 1 alias, 2 host IQN, 3 user name, 4 user password, 5 target name, 6
     * target password, 7 IP, 8 netmask. When no alias matches, the loop ends with i equal to the
     * row count, so for 3 rows the new row is inserted at index 3, the end.
     */
    public void initModels() {
        int i = 0;
        String aliasname = getAliasName();
        for (; i < this.dummyDevice.tabmodIscsiInit.getRowCount(); i++) {
           // A null cell in column 1 matches only a null alias, and only the first row with the
           // alias is updated.
           if (Objects.equals((String)this.dummyDevice.tabmodIscsiInit.getValueAt(i, 1), aliasname)) {
               this.dummyDevice.tabmodIscsiInit.setValueAt(getHostIQN(), i, 2);
               this.dummyDevice.tabmodIscsiInit.setValueAt(getUserName(),i, 3);
               this.dummyDevice.tabmodIscsiInit.setValueAt(getUserPassword(), i, 4);
               this.dummyDevice.tabmodIscsiInit.setValueAt(getTargetName(), i, 5);
               this.dummyDevice.tabmodIscsiInit.setValueAt(getTargetPassword(),i, 6);
               this.dummyDevice.tabmodIscsiInit.setValueAt(getIp(),i, 7);
               this.dummyDevice.tabmodIscsiInit.setValueAt(getNetMask(), i, 8);
              break;
            }
        }
        if (i == this.dummyDevice.tabmodIscsiInit.getRowCount()) {
        // We will add a new row here
            Vector newrow = new Vector();
            newrow.addElement(this);
            newrow.addElement(getAliasName());
            newrow.addElement(getHostIQN());
            newrow.addElement(getUserName());
            newrow.addElement(getUserPassword());
            newrow.addElement(getTargetName());
            newrow.addElement(getTargetPassword());
            newrow.addElement(getIp());
            newrow.addElement(getNetMask());
            this.dummyDevice.tabmodIscsiInit.insertRow(i, newrow);
            this.dummyDevice.tabmodIscsiInit.fireTableDataChanged();
        }

    }
    /**
     * super.delMe runs first, so if it throws, the wrapper stays in the IQN list and its row stays
     * in the table.
     */
    public void delMe() throws AgentException, EIException {
        super.delMe();
        this.dummyDevice.IQNs.remove(this);
        for (int i = 0; i < this.dummyDevice.tabmodIscsiInit.getRowCount(); i++) {
            // Objects.equals lets a null alias match a null cell, as the check in initModels does.
            if(Objects.equals((String)this.dummyDevice.tabmodIscsiInit.getValueAt(i , 1), getAliasName())){
                this.dummyDevice.tabmodIscsiInit.removeRow(i);
                break;
            }
        }
    }
    public void setRealIQN(IscsiIQN realIqn) {
        this.realIQN = realIqn;
    }

    public IscsiIQN getRealIQN() {
        return realIQN;
    }
}
