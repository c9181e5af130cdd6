package veltevan.logicalDrive;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import veltevan.DummyLD;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.SetTextCall;

import tool.Tool;

/**
 * Modal dialog that edits the partitions of a logical drive: Add splits the selected partition
 * into a first part of the size entered and the rest, Merge joins the selected partition with the
 * one before it (the first with the second). Each change goes through DummyLD to the controller
 * and the partitions are then read back from it. A partition that is mapped to a host LUN or used
 * by a data service is not changed. The constructor shows the dialog and returns when it is
 * closed.
 */
public class PartitionDlg extends InternalDialog implements SetTextCall {
    MainFrame parent;
    DummyLD ld;

    JPanel panMain = new JPanel();
    BorderLayout bdlayMain = new BorderLayout();
    DefaultTableModel tabmodPartition = new DefaultTableModel(0, 4);
    JTable tabPartition = new JTable(tabmodPartition) {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    JScrollPane spanPartition = new JScrollPane();

    JPanel panEdit = new JPanel();
    FlowLayout flayEdit = new FlowLayout(FlowLayout.LEFT);
    JLabel labSize = new JLabel();
    JTextField txtSize = new JTextField(8);
    JButton btnAdd = new JButton();
    JButton btnMerge = new JButton();
    JButton btnClose = new JButton();

    public PartitionDlg(MainFrame parent, DummyLD ld) {
        super(parent, "", true, true);
        this.parent = parent;
        this.ld = ld;

        try {
            jbInit();
            setText();
            refresh();
        } catch (Exception exception) {
            Tool.printDebugMsg(exception);
            exception.printStackTrace();
        }

        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    private void jbInit() throws Exception {
        panMain.setLayout(bdlayMain);
        panMain.setBackground(parent.mainBackground);
        panMain.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        tabPartition.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabPartition.getTableHeader().setBackground(parent.tableHeaderBackground);
        tabPartition.getTableHeader().setForeground(parent.tableHeaderForeground);
        tabPartition.getTableHeader().setReorderingAllowed(false);
        tabPartition.setSelectionBackground(parent.selectedBackground);
        tabPartition.setSelectionForeground(parent.selectedForeground);
        spanPartition.setPreferredSize(new Dimension(460, 160));
        spanPartition.getViewport().add(tabPartition, null);

        panEdit.setLayout(flayEdit);
        panEdit.setOpaque(false);
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdd_actionPerformed(e);
            }
        });
        btnMerge.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnMerge_actionPerformed(e);
            }
        });
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        panEdit.add(labSize, null);
        panEdit.add(txtSize, null);
        panEdit.add(btnAdd, null);
        panEdit.add(btnMerge, null);
        panEdit.add(btnClose, null);

        panMain.add(spanPartition, BorderLayout.CENTER);
        panMain.add(panEdit, BorderLayout.SOUTH);
        this.getContentPane().add(panMain, BorderLayout.CENTER);
    }

    public void setText() {
        setTitle(parent.getProperty("maintainLdPanel_LdMenu_editPartition") + " - "
                 + parent.getProperty("LogicalDrive") + " " + ld.getIdString());
        tabmodPartition.setColumnIdentifiers(new String[] {parent.getProperty("partitionPanelPartIndex"),
            parent.getProperty("partitionPanelPartOffsetMB"), parent.getProperty("partitionPanelPartSizeMB"),
            parent.getProperty("arrayLdInfoPanel_LdListTableHeader_Name")});
        labSize.setText(parent.getProperty("SizeWithUnitLabel_MB") + ":");
        btnAdd.setText(parent.getProperty("partitionDlg_Add"));
        btnMerge.setText(parent.getProperty("partitionDlg_Merge"));
        btnClose.setText(parent.getProperty("ButOk"));
    }

    /**
     * Fills the table from the drive's partitions, keeping the selected row where it still exists.
     */
    void refresh() {
        int row = tabPartition.getSelectedRow();
        ArrayList parts = ld.getPartition();
        tabmodPartition.setRowCount(0);
        long offset = 0;
        for (int i = 0; i < parts.size(); i++) {
            long size = ((Long) parts.get(i)).longValue();
            String name = (i < ld.partitionName.size()) ? (String) ld.partitionName.get(i) : "";
            tabmodPartition.addRow(new Object[] {String.valueOf(i), String.valueOf(offset), String.valueOf(size), name});
            offset += size;
        }
        row = Math.min(Math.max(row, 0), tabmodPartition.getRowCount() - 1);
        if (row >= 0) {
            tabPartition.changeSelection(row, 0, false, false);
        }
        btnMerge.setEnabled(parts.size() > 1);
    }

    // Add: splits the selected partition into the size entered and the rest
    void btnAdd_actionPerformed(ActionEvent e) {
        int row = tabPartition.getSelectedRow();
        if (row < 0) {
            return;
        }
        long max = ((Long) ld.getPartition().get(row)).longValue() - 1;
        long size = 0;
        try {
            size = Long.parseLong(txtSize.getText().trim());
        } catch (NumberFormatException ex) {
        }
        if (size <= 0 || size > max) {
            parent.msg.showMessageDialog(parent.getProperty("partitionDlg_Msg_SizeInvalid").replaceAll("#MAX#", String.valueOf(max)),
                                         parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (!canChange(row)) {
            return;
        }

        try {
            ld.splitPartition(row, size);
        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
            parent.msg.showMessageDialog(ex.toString(), parent.getProperty("notificationDialogTitle_Warning"),
                                         JOptionPane.WARNING_MESSAGE);
        }
        readBack();
    }

    // Merge: joins the selected partition with the one before it
    void btnMerge_actionPerformed(ActionEvent e) {
        int row = tabPartition.getSelectedRow();
        if (row < 0 || ld.getPartition().size() < 2) {
            return;
        }
        int first = (row == 0) ? 0 : row - 1;
        if (!canChange(first) || !canChange(first + 1)) {
            return;
        }

        try {
            ld.mergePartition(row);
        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            parent.msg.showMessageDialog(ex.toString(), parent.getProperty("notificationDialogTitle_Warning"),
                                         JOptionPane.WARNING_MESSAGE);
        }
        readBack();
    }

    /**
     * A partition mapped to a host LUN or used by a data service keeps its place: shows the
     * refusal and returns false.
     */
    boolean canChange(int partIdx) {
        if (ld.isPartitionMapped(partIdx) || ld.isPartitionMappedFilter(partIdx) || ld.isPartitionSASorBAS(partIdx)
            || ld.isPartSMS(partIdx)) {
            parent.msg.showMessageDialog(parent.getProperty("partitionDlg_Msg_InUse").replaceAll("#IDX#", String.valueOf(partIdx)),
                                         parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Reads the drive and its partitions back from the controller and shows them here, in the
     * logical drive view and in the configuration information.
     */
    void readBack() {
        parent.setCursorStartWait();
        try {
            ld.update();
        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        } finally {
            parent.setCursorStopWait();
        }
        refresh();

        Component view = parent.actionViewPane.getViewport().getView();
        if (view instanceof LdPane) {
            ((LdPane) view).ldView.refresh();
        }
        parent.panLdInfo.refresh();
    }
}
