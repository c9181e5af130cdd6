/*
 * Edits the current device's iSCSI initiators in a modal dialog that shows itself from its
 * constructor, so control returns only after Close or the title bar. The table views the device's
 * shared initiator model directly; selecting a row copies that initiator into the fields, and Add
 * and Modify both build their data from the fields through getAttributes. Add, Modify and Delete
 * each set parent.toStoreNVRAM only after their steps succeed; a failure is logged, reported in an
 * error message, and the dialog stays open.
 */
package veltevan.hostlunmap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import veltevan.DummyDevice;
import veltevan.DummyIscsiIQN;
import veltevan.MainFrame;
import veltevan.message.JOptionPanel;
import veltevan.tool.IPTextField;

/**
 * Modal dialog over the controller's iSCSI initiators (DummyDevice.IQNs, shown from
 * tabmodIscsiInit): the user adds an initiator, changes the selected one (its IQN, alias,
 * address and the CHAP names and secrets) or deletes it. It shows itself when it is made.
 */
public class IQNEditDialog extends JDialog
{
    MainFrame parent;
    /**
     * Taken once at construction, so the dialog keeps working on this device for as long as it is
     * open.
     */
    DummyDevice device;
    JOptionPanel msg;

    JTable tabIQN;
    JPanel panFields = new JPanel();
    JPanel panButton = new JPanel();
    /**
     * Zero rows lets the grid grow by one row for every two components added, so each label sits
     * beside its field.
     */
    GridLayout gridLayout1 = new GridLayout(0, 2, 5, 3);
    FlowLayout flowLayout1 = new FlowLayout();
    JTextField txtAlias = new JTextField();
    JTextField txtIQN = new JTextField();
    JTextField txtUserName = new JTextField();
    JTextField txtUserPwd = new JTextField();
    JTextField txtTargetName = new JTextField();
    JTextField txtTargetPwd = new JTextField();
    IPTextField txtIP;
    IPTextField txtNetMask;
    JButton butAdd = new JButton();
    JButton butModify = new JButton();
    JButton butDelete = new JButton();
    JButton butClose = new JButton();

    public IQNEditDialog(MainFrame parent)
    {
        super(parent.desk, parent.getProperty("butEditISCSI"), true);
        this.parent = parent;
        this.device = parent.getCurrentDevice();
        this.msg = parent.msg;
        // Built before jbInit because jbInit places them in the field grid.
        txtIP = new IPTextField(4, parent);
        txtNetMask = new IPTextField(4, parent);
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            tool.Tool.printDebugMsg(e);
            e.printStackTrace();
        }
        setLocationRelativeTo(parent.desk);
        setVisible(true);
    }

    void jbInit() throws Exception
    {
        // The table and the device share one model, so rows added or removed there show here at
        // once.
        tabIQN = new JTable(device.tabmodIscsiInit);
        // column 0 holds the initiator object itself
        tabIQN.removeColumn(tabIQN.getColumnModel().getColumn(0));
        tabIQN.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabIQN.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Acts once per finished selection change, not on each intermediate event while
                // the mouse is dragged.
                if (!e.getValueIsAdjusting())
                    tabIQN_valueChanged();
            }
        });
        JScrollPane scpan = new JScrollPane(tabIQN);
        scpan.setPreferredSize(new Dimension(620, 140));

        panFields.setLayout(gridLayout1);
        panFields.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // Each call adds a label and its field in that order; the order of the calls is the order
        // of the rows on screen.
        addField("hostLunMapTableHeader_ISCSAliasName", txtAlias);
        addField("hostLunMapTableHeader_ISCSIIQN", txtIQN);
        addField("hostLunMapTableHeader_ISCSIIPAddr", txtIP);
        addField("hostLunMapTableHeader_ISCSINetMask", txtNetMask);
        addField("hostLunMapTableHeader_ISCSIUserName", txtUserName);
        addField("hostLunMapTableHeader_ISCSIUserPwd", txtUserPwd);
        addField("hostLunMapTableHeader_ISCSITargetName", txtTargetName);
        addField("hostLunMapTableHeader_ISCSITargetPwd", txtTargetPwd);

        butAdd.setText(parent.getProperty("CtlrAgentParaButtonAdd"));
        butModify.setText(parent.getProperty("IQNEditModify"));
        butDelete.setText(parent.getProperty("CtlrAgentParaButtonDelete"));
        butClose.setText(parent.getProperty("IQNEditClose"));
        JButton[] buttons = { butAdd, butModify, butDelete, butClose };
        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i].setBackground(MainFrame.buttonColor);
            panButton.add(buttons[i], null);
        }
        butAdd.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                butAdd_actionPerformed(e);
            }
        });
        butModify.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                butModify_actionPerformed(e);
            }
        });
        butDelete.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                butDelete_actionPerformed(e);
            }
        });
        butClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Close only disposes; every button above acts at once, so nothing is left to
                // apply.
                dispose();
            }
        });
        panButton.setLayout(flowLayout1);

        getContentPane().add(scpan, BorderLayout.NORTH);
        getContentPane().add(panFields, BorderLayout.CENTER);
        getContentPane().add(panButton, BorderLayout.SOUTH);
        pack();
    }

    void addField(String key, JTextField field)
    {
        panFields.add(new JLabel(parent.getProperty(key) + ":"), null);
        panFields.add(field, null);
    }

    /** The initiator of the selected row, or null. */
    DummyIscsiIQN getSelectedIQN()
    {
        int row = tabIQN.getSelectedRow();
        if (row < 0)
            return null;
        // The view row is converted to a model row before column 0 is read, so the lookup stays
        // right if the view is ever sorted or filtered.
        return (DummyIscsiIQN) device.tabmodIscsiInit.getValueAt(tabIQN.convertRowIndexToModel(row), 0);
    }

    /** The selected initiator's values go into the fields. */
    void tabIQN_valueChanged()
    {
        DummyIscsiIQN iqn = getSelectedIQN();
        // With no row selected the fields keep whatever they held, for example after a deselect.
        if (iqn == null)
            return;
        txtAlias.setText(iqn.getAliasName());
        txtIQN.setText(iqn.getHostIQN());
        txtIP.setText(iqn.getIp());
        txtNetMask.setText(iqn.getNetMask());
        txtUserName.setText(iqn.getUserName());
        txtUserPwd.setText(iqn.getUserPassword());
        txtTargetName.setText(iqn.getTargetName());
        txtTargetPwd.setText(iqn.getTargetPassword());
    }

    /**
     * The attributes of the fields by attribute type: 0x02 IQN, 0x03 address, 0x04 mask,
     * 0x05 alias, 0x11 target name, 0x12 target secret, 0x13 user name, 0x14 user secret. An
     * address field that is not a valid IPv4 address is left out.
     */
    LinkedHashMap getAttributes()
    {
        LinkedHashMap map = new LinkedHashMap();
        // All text fields go in even when empty; only the two address fields are checked.
        map.put(Integer.valueOf(0x02), txtIQN.getText().trim());
        if (MainFrame.isValidIPV4(txtIP.getText().trim()))
            map.put(Integer.valueOf(0x03), txtIP.getText().trim());
        if (MainFrame.isValidIPV4(txtNetMask.getText().trim()))
            map.put(Integer.valueOf(0x04), txtNetMask.getText().trim());
        map.put(Integer.valueOf(0x05), txtAlias.getText().trim());
        map.put(Integer.valueOf(0x11), txtTargetName.getText().trim());
        // The secrets are taken untrimmed, so leading or trailing spaces count as part of them.
        map.put(Integer.valueOf(0x12), txtTargetPwd.getText());
        map.put(Integer.valueOf(0x13), txtUserName.getText().trim());
        map.put(Integer.valueOf(0x14), txtUserPwd.getText());
        return map;
    }

    void butAdd_actionPerformed(ActionEvent e)
    {
        try
        {
            // The new initiator is built from the fields with 0 as its first argument, appended to
            // the device's list, and only then has its models set up; an exception at any step
            // skips the rest.
            DummyIscsiIQN iqn = new DummyIscsiIQN(0, getAttributes(), device);
            device.IQNs.add(iqn);
            iqn.initModels();
            // Set only when every step above succeeded.
            parent.toStoreNVRAM = true;
        }
        catch (Exception ex)
        {
            tool.Tool.printDebugMsg(ex);
            // The exception's own message becomes the error text; the fields keep their values for
            // another try.
            msg.showMessageDialog(ex.getMessage(), parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
        }
    }

    void butModify_actionPerformed(ActionEvent e)
    {
        DummyIscsiIQN iqn = getSelectedIQN();
        if (iqn == null)
            return;
        try
        {
            // The attributes are written first; if that throws, the row stays in the table and the
            // later steps are skipped.
            iqn.setAttriData(getAttributes(), device.realDevice);
            // the row is made anew, as the alias that names it may have changed
            device.tabmodIscsiInit.removeRow(tabIQN.convertRowIndexToModel(tabIQN.getSelectedRow()));
            iqn.update();
            parent.toStoreNVRAM = true;
        }
        catch (Exception ex)
        {
            tool.Tool.printDebugMsg(ex);
            msg.showMessageDialog(ex.getMessage(), parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
        }
    }

    void butDelete_actionPerformed(ActionEvent e)
    {
        DummyIscsiIQN iqn = getSelectedIQN();
        if (iqn == null)
            return;
        // Any answer but Yes, including closing the question, leaves everything unchanged.
        if (msg.showConfirmDialog(parent.getProperty("IQNEditDeleteConfirm"),
            parent.getProperty("MessageTitleQuestion"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        try
        {
            // This dialog touches neither the device's list nor the table itself; the deletion
            // goes only through delMe.
            iqn.delMe();
            parent.toStoreNVRAM = true;
        }
        catch (Exception ex)
        {
            tool.Tool.printDebugMsg(ex);
            // A failed delete keeps the selection and fields as they were, so the user can retry
            // or close.
            msg.showMessageDialog(ex.getMessage(), parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
        }
    }
}
