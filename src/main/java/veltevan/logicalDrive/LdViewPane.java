/*
 * Shows one logical drive's settings, member drives and partitions, read from the current device's
 * model each time refresh runs. Only the id is kept between calls, so nothing else can go stale.
 * show stores a new id and setText reloads the localized labels and headers; both end in refresh.
 * The constructor runs jbInit before setText because setText's refresh needs the title panel that
 * jbInit creates.
 */
package veltevan.logicalDrive;

import com.borland.jbcl.control.GroupBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelTitle;

import tool.Tool;

/**
 * The detail view below the logical drive list of LdPane: the settings and status of one logical
 * drive, its member drives and its partitions with the host LUNs they are mapped to, all taken
 * from the drive's model (DummyLD).
 */
public class LdViewPane extends JPanel implements SetTextCall {
    /**
     * Supplies the colours, the localized strings, the controller assignment text and the current
     * device the drive is looked up in.
     */
    MainFrame parent;
    LdPane ldPane;

    /* the upper-case hex id of the drive shown, "" for none */
    String ldId = "";

    BorderLayout bdlayThis = new BorderLayout();
    PanelTitle panTitle;
    JPanel panCenter = new JPanel();
    /**
     * One row of three equal columns with an 8-pixel gap between them, filled in the order the
     * info, member and partition boxes are added at the end of jbInit.
     */
    GridLayout glayCenter = new GridLayout(1, 3, 8, 0);

    GroupBox gbxInfo = new GroupBox();
    GridBagLayout gblayInfo = new GridBagLayout();
    JLabel labId = new JLabel();
    JLabel labIdValue = new JLabel();
    JLabel labName = new JLabel();
    JLabel labNameValue = new JLabel();
    JLabel labRaidLevel = new JLabel();
    JLabel labRaidLevelValue = new JLabel();
    JLabel labSize = new JLabel();
    JLabel labSizeValue = new JLabel();
    JLabel labStripeSize = new JLabel();
    JLabel labStripeSizeValue = new JLabel();
    JLabel labAssign = new JLabel();
    JLabel labAssignValue = new JLabel();
    JLabel labStatus = new JLabel();
    JLabel labStatusValue = new JLabel();
    JLabel labLv = new JLabel();
    JLabel labLvValue = new JLabel();

    GroupBox gbxMember = new GroupBox();
    BorderLayout bdlayMember = new BorderLayout();
    /**
     * Five columns, matching both the headers set in setText and the five values refresh adds per
     * member drive.
     */
    DefaultTableModel tabmodMember = new DefaultTableModel(0, 5);
    /**
     * Cells are display only: refresh rebuilds every row from the model, so an edit would be lost
     * anyway.
     */
    JTable tabMember = new JTable(tabmodMember) {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    JScrollPane spanMember = new JScrollPane();

    GroupBox gbxPartition = new GroupBox();
    BorderLayout bdlayPartition = new BorderLayout();
    DefaultTableModel tabmodPartition = new DefaultTableModel(0, 5);
    JTable tabPartition = new JTable(tabmodPartition) {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    JScrollPane spanPartition = new JScrollPane();

    public LdViewPane(MainFrame parent, LdPane ldPane) {
        this.parent = parent;
        this.ldPane = ldPane;

        try {
            jbInit();
            setText();
        } catch (Exception exception) {
            Tool.printDebugMsg(exception);
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // Made here rather than as a field initializer, because field initializers run before the
        // constructor sets parent and the title needs it.
        panTitle = new PanelTitle(parent, "");
        this.setLayout(bdlayThis);
        this.setBackground(parent.mainBackground);
        panCenter.setLayout(glayCenter);
        panCenter.setOpaque(false);

        gbxInfo.setLayout(gblayInfo);
        gbxInfo.setBackground(parent.mainBackground);
        addRow(0, labId, labIdValue);
        addRow(1, labName, labNameValue);
        addRow(2, labRaidLevel, labRaidLevelValue);
        addRow(3, labSize, labSizeValue);
        addRow(4, labStripeSize, labStripeSizeValue);
        addRow(5, labAssign, labAssignValue);
        addRow(6, labStatus, labStatusValue);
        addRow(7, labLv, labLvValue);

        gbxMember.setLayout(bdlayMember);
        gbxMember.setBackground(parent.mainBackground);
        spanMember.getViewport().setBackground(parent.secondBackground);
        spanMember.setPreferredSize(new Dimension(300, 220));
        spanMember.getViewport().add(tabMember, null);
        gbxMember.add(spanMember, BorderLayout.CENTER);

        gbxPartition.setLayout(bdlayPartition);
        gbxPartition.setBackground(parent.mainBackground);
        spanPartition.getViewport().setBackground(parent.secondBackground);
        spanPartition.setPreferredSize(new Dimension(300, 220));
        spanPartition.getViewport().add(tabPartition, null);
        gbxPartition.add(spanPartition, BorderLayout.CENTER);

        initTable(tabMember);
        initTable(tabPartition);

        panCenter.add(gbxInfo, null);
        panCenter.add(gbxMember, null);
        panCenter.add(gbxPartition, null);
        this.add(panTitle, BorderLayout.NORTH);
        this.add(panCenter, BorderLayout.CENTER);
    }

    // one row of the settings: a label and its value
    private void addRow(int row, JLabel label, JLabel value) {
        gbxInfo.add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 8, 2, 8), 0, 0));
        // The value column takes all extra width. Only the last row (7) takes extra height, so the
        // eight rows stay packed at the top of the box instead of spreading out.
        gbxInfo.add(value, new GridBagConstraints(1, row, 1, 1, 1.0, (row == 7) ? 1.0 : 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 8), 0, 0));
    }

    // the colours of the list tables of the window
    private void initTable(JTable table) {
        table.getTableHeader().setBackground(parent.tableHeaderBackground);
        table.getTableHeader().setForeground(parent.tableHeaderForeground);
        // Column order is fixed so the headers stay over the values that refresh puts in each
        // column position.
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionBackground(parent.selectedBackground);
        table.setSelectionForeground(parent.selectedForeground);
        table.setBackground(parent.tableRowBackground);
        table.setForeground(parent.tableRowForeground);
    }

    public void setText() {
        gbxInfo.setLabel(parent.getProperty("LogicalDrive"));
        gbxMember.setLabel(parent.getProperty("Label_Member"));
        gbxPartition.setLabel(parent.getProperty("partitionPanelLabel"));
        labId.setText(parent.getProperty("arrayLdInfoPanel_LdListTableHeader_ID") + ":");
        labName.setText(parent.getProperty("arrayLdInfoPanel_LdListTableHeader_Name") + ":");
        labRaidLevel.setText(parent.getProperty("arrayLdInfoPanel_LdListTableHeader_RaidLevel") + ":");
        labSize.setText(parent.getProperty("arrayLdInfoPanel_LdListTableHeader_Size") + ":");
        labStripeSize.setText(parent.getProperty("arrayLdInfoPanel_LdListTableHeader_StripeSize") + ":");
        labAssign.setText(parent.getProperty("ControllerAssignment_Label") + ":");
        labStatus.setText(parent.getProperty("arrayLdInfoPanel_LdListTableHeader_Status") + ":");
        labLv.setText(parent.getProperty("DriveInfor_LV"));

        // The header order here must follow the value order of the rows built in refresh; changing
        // one without the other mislabels the columns.
        tabmodMember.setColumnIdentifiers(new String[] {parent.getProperty("DriveInfor_Slot"),
            parent.getProperty("hostChannelListChannelLabel"), parent.getProperty("IdLabel"),
            parent.getProperty("SizeWithUnitLabel_MB"), parent.getProperty("StatusLabel")});
        tabmodPartition.setColumnIdentifiers(new String[] {parent.getProperty("partitionPanelPartIndex"),
            parent.getProperty("partitionPanelPartOffsetMB"), parent.getProperty("partitionPanelPartSizeMB"),
            parent.getProperty("arrayLdInfoPanel_LdListTableHeader_Name"), parent.getProperty("ldViewPane_MappedTo")});
        refresh();
    }

    /**
     * Shows the logical drive of the id (upper-case hex); "" or an unknown id shows none.
     */
    public void show(String id) {
        // A null id becomes "", so getLd is never handed null and the view simply shows no drive.
        ldId = (id == null) ? "" : id;
        refresh();
    }

    /**
     * Shows the drive again from its model, which an operation on it may have changed.
     */
    public void refresh() {
        // Fetched fresh on every call, so a drive deleted or changed by another operation is seen
        // on the next refresh.
        DummyLD ld = parent.getCurrentDevice().getLd(ldId);
        // Cleared before either branch, so repeated refreshes do not pile up rows and a missing
        // drive leaves both tables empty.
        tabmodMember.setRowCount(0);
        tabmodPartition.setRowCount(0);

        if (ld == null) {
            panTitle.setTitle(parent.getProperty("LogicalDrive"));
            JLabel[] values = {labIdValue, labNameValue, labRaidLevelValue, labSizeValue, labStripeSizeValue,
                labAssignValue, labStatusValue, labLvValue};
            // Each value label is blanked while its caption stays, so the empty view keeps its
            // layout.
            for (int i = 0; i < values.length; i++) {
                values[i].setText("");
            }
            repaint();
            return;
        }

        panTitle.setTitle(parent.getProperty("LogicalDrive") + " " + ld.getIdString());
        labIdValue.setText(ld.getIdString());
        labNameValue.setText(ld.getName());
        labRaidLevelValue.setText(ld.getRaidLvString());
        labSizeValue.setText(String.valueOf(ld.getSize()));
        labStripeSizeValue.setText(String.valueOf(ld.getStripeSize()));
        labAssignValue.setText(parent.getCtlrAssignItem(ld.getAssign(), true));
        labStatusValue.setText(ld.getStatusString());
        // An LV id of 0 is shown as a blank value.
        labLvValue.setText((ld.getLvId() == 0) ? "" : ld.getLvIdString());

        // member drives in slot order
        ArrayList members = new ArrayList(ld.drives);
        Collections.sort(members, new Comparator() {
            public int compare(Object a, Object b) {
                return ((DummyDrive) a).slot - ((DummyDrive) b).slot;
            }
        });
        for (int i = 0; i < members.size(); i++) {
            DummyDrive drive = (DummyDrive) members.get(i);
            tabmodMember.addRow(new Object[] {String.valueOf(drive.slot), String.valueOf(drive.physicakChlNum),
                String.valueOf(drive.scsiID), String.valueOf(drive.size), drive.getStatusString()});
        }

        // partitions: offsets are the sums of the sizes before
        ArrayList parts = ld.getPartition();
        // Each offset is the running total of the sizes before it. Sizes 100, 200 and 50 give
        // offsets 0, 100 and 300.
        long offset = 0;
        for (int i = 0; i < parts.size(); i++) {
            long size = ((Long) parts.get(i)).longValue();
            // A partition with no matching entry in partitionName gets an empty name instead of an
            // index error.
            String name = (i < ld.partitionName.size()) ? (String) ld.partitionName.get(i) : "";
            tabmodPartition.addRow(new Object[] {String.valueOf(i), String.valueOf(offset), String.valueOf(size),
                name, getMappedTo(ld, i)});
            offset += size;
        }
        repaint();
    }

    // the host LUNs a partition is mapped to, e.g. "CH 0 / ID 112 / LUN 0"
    private String getMappedTo(DummyLD ld, int partIdx) {
        StringBuffer sb = new StringBuffer();
        // Each entry is an int array of partition index, channel, id and LUN. Entries for other
        // partitions are skipped, and a partition with no entry yields "".
        for (int i = 0; i < ld.partitionMapped.size(); i++) {
            int[] map = (int[]) ld.partitionMapped.get(i);
            if (map[0] != partIdx) {
                continue;
            }
            // A comma is put only between texts. Partition 1 mapped by {1, 0, 112, 0} and {1, 1,
            // 113, 2} shows two host LUN texts joined by ", ".
            if (sb.length() > 0) {
                sb.append(", ");
            }
            // replaceAll reads its first argument as a regex, and these placeholders contain no
            // special characters. The replacements are plain digit strings, so they have no $ or
            // backslash to be read as group references.
            sb.append(parent.getProperty("ldViewPane_HostLun").replaceAll("#CHL#", String.valueOf(map[1]))
                      .replaceAll("#ID#", String.valueOf(map[2])).replaceAll("#LUN#", String.valueOf(map[3])));
        }
        return sb.toString();
    }
}
