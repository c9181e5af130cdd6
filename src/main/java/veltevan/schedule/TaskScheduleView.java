package veltevan.schedule;

import jalterix.data.MediaScanScheduleDescriptor;
import jalterix.data.ScheduleDescriptor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

import com.borland.jbcl.control.GroupBox;

import veltevan.DummyDevice;
import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.DummyScheduleDescriptor;
import veltevan.DummyScheduleMediaScan;
import veltevan.MainFrame;
import veltevan.SetTextCall;

import tool.Tool;

/**
 * The detail view below the task list: shows the settings of one scheduled task, or, for a new
 * one (show(-1)), a form for a media scan task that Apply sends to the controller as a
 * MediaScanScheduleDescriptor record.
 */
public class TaskScheduleView
    extends JPanel
    implements SetTextCall
{
    MainFrame parent;
    TaskScheduleListPanel listPanel;

    /* the identifier of the task shown, -1 for a new task */
    int taskId = -1;

    /* period units in seconds, with their text keys; 0 runs the task once */
    static final int[] PERIOD_UNITS = { 0, 1, 60, 3600, 3600 * 24, 3600 * 24 * 7 };
    static final String[] PERIOD_KEYS = { "ExeOnce", "Secs", "Mins", "Hours", "Days", "Weeks" };

    /* media scan priorities, one value from each band DummyScheduleMediaScan names */
    static final int[] PRIORITIES = { 5, 20, 50, 80 };
    static final String[] PRIORITY_KEYS = { "PriorityLow", "PriorityNormal", "PriorityImproved", "PriorityHigh" };

    /* the targets of the target combo box: {destination type, channel, ID, LUN, logical drive} */
    ArrayList targets = new ArrayList();

    BorderLayout bdlayThis = new BorderLayout();
    GroupBox gbxTask = new GroupBox();
    GridBagLayout gblayTask = new GridBagLayout();

    JLabel labJob = new JLabel();
    JLabel labJobValue = new JLabel();
    JLabel labStartTime = new JLabel();
    SpinnerDateModel smodStartTime = new SpinnerDateModel();
    JSpinner spnStartTime = new JSpinner(smodStartTime);
    JLabel labPeriod = new JLabel();
    JPanel panPeriod = new JPanel();
    JTextField txtPeriod = new JTextField();
    JComboBox cbxPeriodUnit = new JComboBox();
    JCheckBox chkExeOnCtlrInit = new JCheckBox();
    JLabel labTarget = new JLabel();
    JComboBox cbxTarget = new JComboBox();
    JLabel labPriority = new JLabel();
    JComboBox cbxPriority = new JComboBox();
    JLabel labDescription = new JLabel();
    JLabel labDescriptionValue = new JLabel();

    JPanel panButton = new JPanel();
    JButton btnApply = new JButton();

    public TaskScheduleView(MainFrame mainFrame, TaskScheduleListPanel listPanel)
    {
        super();
        this.parent = mainFrame;
        this.listPanel = listPanel;

        try
        {
            jbInit();
            refresh();
            setText();
        }
        catch (Exception ex)
        {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }

    private void jbInit()
        throws Exception
    {
        this.setLayout(bdlayThis);
        this.setBackground(MainFrame.mainBackground);
        gbxTask.setLayout(gblayTask);
        gbxTask.setBackground(MainFrame.mainBackground);

        spnStartTime.setEditor(new JSpinner.DateEditor(spnStartTime, "yyyy MMM dd HH:mm"));
        txtPeriod.setColumns(5);
        panPeriod.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panPeriod.setOpaque(false);
        panPeriod.add(txtPeriod);
        panPeriod.add(cbxPeriodUnit);
        chkExeOnCtlrInit.setOpaque(false);

        addRow(0, labJob, labJobValue);
        addRow(1, labStartTime, spnStartTime);
        addRow(2, labPeriod, panPeriod);
        addRow(3, null, chkExeOnCtlrInit);
        addRow(4, labTarget, cbxTarget);
        addRow(5, labPriority, cbxPriority);
        addRow(6, labDescription, labDescriptionValue);

        btnApply.addActionListener(new TaskScheduleView_btnApply_actionAdapter(this));
        panButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
        panButton.setOpaque(false);
        panButton.add(btnApply);

        this.add(gbxTask, BorderLayout.CENTER);
        this.add(panButton, BorderLayout.SOUTH);
    }

    // one row of the form: a label and its field
    private void addRow(int row, JLabel label, java.awt.Component field)
    {
        if (label != null)
        {
            gbxTask.add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 8, 2, 8), 0, 0));
        }
        gbxTask.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 8), 0, 0));
    }

    public void setText()
    {
        gbxTask.setLabel(parent.getProperty("ScheduleView_Title"));
        labJob.setText(parent.getProperty("Schedule_Job") + ":");
        labStartTime.setText(parent.getProperty("Schedule_StartTime") + ":");
        labPeriod.setText(parent.getProperty("Schedule_Period") + ":");
        chkExeOnCtlrInit.setText(parent.getProperty("ScheduleView_ExeOnCtlrInit"));
        labTarget.setText(parent.getProperty("ScheduleView_Target") + ":");
        labPriority.setText(parent.getProperty("MediaScan_Priority") + ":");
        labDescription.setText(parent.getProperty("tableHeader_Description") + ":");
        btnApply.setText(parent.getProperty("ButApply"));

        setComboItems(cbxPeriodUnit, PERIOD_KEYS);
        setComboItems(cbxPriority, PRIORITY_KEYS);
        initTargets();
    }

    // replaces the items of a combo box by the texts of keys, keeping the selected index
    private void setComboItems(JComboBox cbx, String[] keys)
    {
        int index = cbx.getSelectedIndex();
        cbx.removeAllItems();
        for (int i = 0; i < keys.length; i++)
        {
            cbx.addItem(parent.getProperty(keys[i]));
        }
        cbx.setSelectedIndex(Math.max(index, 0));
    }

    /**
     * The targets a media scan can have: all logical drives, each logical drive, each drive, the
     * global spares, the assigned and the eligible drives.
     */
    private void initTargets()
    {
        DummyDevice device = parent.getCurrentDevice();
        int index = cbxTarget.getSelectedIndex();
        targets.clear();
        cbxTarget.removeAllItems();

        addTarget(parent.getProperty("MediaScan_TargetAllLd"),
                  new int[] {DummyScheduleMediaScan.TARGET_LOGICAL_DRIVE, 0, 0, 0, 0});

        ArrayList ldIds = new ArrayList(device.LDs.keySet());
        Collections.sort(ldIds);
        for (int i = 0; i < ldIds.size(); i++)
        {
            DummyLD ld = device.getLd((String) ldIds.get(i));
            addTarget(parent.getProperty("MediaScan_TargetLd").replaceAll("#ID#", ld.getIdString()),
                      new int[] {DummyScheduleMediaScan.TARGET_LOGICAL_DRIVE, 0, 0, 0, ld.getId()});
        }

        ArrayList slots = new ArrayList(device.drives.keySet());
        Collections.sort(slots);
        for (int i = 0; i < slots.size(); i++)
        {
            DummyDrive drive = (DummyDrive) device.drives.get(slots.get(i));
            if (drive.logicalChlNum < 0)
            {
                continue;
            }
            addTarget(parent.getProperty("MediaScan_TargetDrive")
                      .replaceAll("#CHL#", String.valueOf(drive.logicalChlNum))
                      .replaceAll("#ID#", String.valueOf(drive.scsiID))
                      .replaceAll("#LUN#", String.valueOf(drive.lun)),
                      new int[] {DummyScheduleMediaScan.TARGET_DRIVE, drive.logicalChlNum, drive.scsiID, drive.lun, 0});
        }

        addTarget(parent.getProperty("MediaScan_TargetGlobalSpares"),
                  new int[] {DummyScheduleMediaScan.TARGET_GLOBAL_SPARES, 0, 0, 0, 0});
        addTarget(parent.getProperty("MediaScan_TargetAssignedDrives"),
                  new int[] {DummyScheduleMediaScan.TARGET_ASSIGNED_DRIVES, 0, 0, 0, 0});
        addTarget(parent.getProperty("MediaScan_TargetEligibleDrives"),
                  new int[] {DummyScheduleMediaScan.TARGET_ELIGIBLE_DRIVES, 0, 0, 0, 0});

        cbxTarget.setSelectedIndex((index >= 0 && index < targets.size()) ? index : 0);
    }

    private void addTarget(String text, int[] target)
    {
        targets.add(target);
        cbxTarget.addItem(text);
    }

    /** Reads the targets anew (the logical drives and drives may have changed). */
    public void refresh()
    {
        initTargets();
        revalidate();
        repaint();
    }

    /**
     * Shows the task with identifier id, read only; -1, or an identifier no task has, shows an
     * empty form for a new media scan task.
     */
    public void show(int id)
    {
        DummyScheduleDescriptor task = parent.getCurrentDevice().getScheduledTask(id);
        boolean isNew = (task == null);

        if (isNew)
        {
            taskId = -1;
            labJobValue.setText(parent.getProperty("MediaScan_Task"));
            // the next whole minute an hour after the controller's time
            long now = parent.getCurrentDevice().ctlrParameter.controllerParam.getDateTime();
            smodStartTime.setValue(new Date((now / 60000 + 61) * 60000));
            cbxPeriodUnit.setSelectedIndex(0);
            txtPeriod.setText("1");
            chkExeOnCtlrInit.setSelected(false);
            cbxTarget.setSelectedIndex(0);
            cbxPriority.setSelectedIndex(1);
            labDescriptionValue.setText("");
        }
        else
        {
            taskId = id;
            if (ScheduleDescriptor.MEDIA_SCAN.equalsIgnoreCase(task.getIdentifierString()))
            {
                labJobValue.setText(parent.getProperty("MediaScan_Task"));
            }
            else
            {
                labJobValue.setText(task.getIdentifierString());
            }
            smodStartTime.setValue(new Date(task.getStartingTime() * 1000));
            // the largest unit the period is a whole number of
            int unit = 0;
            for (int i = 1; i < PERIOD_UNITS.length; i++)
            {
                if (task.getPeriod() != 0 && task.getPeriod() % PERIOD_UNITS[i] == 0)
                {
                    unit = i;
                }
            }
            cbxPeriodUnit.setSelectedIndex(unit);
            txtPeriod.setText(unit == 0 ? "" : String.valueOf(task.getPeriod() / PERIOD_UNITS[unit]));
            chkExeOnCtlrInit.setSelected(task.getIsExeOnCtlrInit());
            labDescriptionValue.setText(task.getDescription() == null ? "" : task.getDescription());
        }

        // a new task is edited; a task of the controller is only shown
        spnStartTime.setEnabled(isNew);
        txtPeriod.setEnabled(isNew);
        cbxPeriodUnit.setEnabled(isNew);
        chkExeOnCtlrInit.setEnabled(isNew);
        labTarget.setVisible(isNew);
        cbxTarget.setVisible(isNew);
        labPriority.setVisible(isNew);
        cbxPriority.setVisible(isNew);
        labDescription.setVisible(!isNew);
        labDescriptionValue.setVisible(!isNew);
        btnApply.setVisible(isNew);

        revalidate();
        repaint();
    }

    /**
     * Sends the new media scan task to the controller (in dummy mode adds it to the model), reads
     * the tasks back and selects the new one in the list. A period that is not a positive whole
     * number is refused with a message and nothing is sent.
     */
    void btnApply_actionPerformed(ActionEvent e)
    {
        int unit = PERIOD_UNITS[cbxPeriodUnit.getSelectedIndex()];
        int period = 0;
        if (unit != 0)
        {
            try
            {
                period = Integer.parseInt(txtPeriod.getText().trim());
            }
            catch (NumberFormatException ex)
            {
                period = 0;
            }
            if (period <= 0)
            {
                parent.msg.showMessageDialog(parent.getProperty("ScheduleView_Msg_PeriodInvalid"));
                return;
            }
            period *= unit;
        }

        DummyDevice device = parent.getCurrentDevice();
        int[] target = (int[]) targets.get(cbxTarget.getSelectedIndex());
        // seconds since 1970 as the list shows them
        long startTime = ((Date) smodStartTime.getValue()).getTime() / 1000;
        int mode = chkExeOnCtlrInit.isSelected() ? 1 : 0;

        // the record as mediaScanScheduleDescriptor.def holds it; the controller gives the identifier
        MediaScanScheduleDescriptor task = new MediaScanScheduleDescriptor(null, device.realDevice);
        task.source = new byte[task.getKeyValue("Priority", 0) + task.getKeyValue("Priority", 1)];
        task.setValueOnSource("Mode", mode);
        task.setValueOnSource("StartingTime",
            startTime - device.ctlrParameter.controllerParam.getCtlrTimeOffset() / 1000);
        task.setValueOnSource("Period", period);
        task.setValueOnSource("IdentifierString", Arrays.copyOf(ScheduleDescriptor.MEDIA_SCAN.getBytes(),
            task.getKeyValue("IdentifierString", 1)));
        task.setValueOnSource("DestinationIdentifierType", target[0]);
        task.setValueOnSource("LogicalChannelNumber", target[1]);
        task.setValueOnSource("DriveId", target[2]);
        task.setValueOnSource("Lun", target[3]);
        task.setValueOnSource("LogicalDriveId", target[4]);
        task.setValueOnSource("Priority", PRIORITIES[cbxPriority.getSelectedIndex()]);

        int id;
        parent.setCursorStartWait();
        try
        {
            if (parent.dummyMode)
            {
                id = new DummyScheduleDescriptor(parent, device, 0, mode, startTime, period,
                    ScheduleDescriptor.MEDIA_SCAN, new DummyScheduleMediaScan(parent, task)).getIdentifier();
            }
            else
            {
                id = device.realDevice.addScheduledTask(task);
                device.initTasks();
            }
        }
        catch (Exception ex)
        {
            Tool.printDebugMsg(ex);
            parent.setCursorStopWait();
            parent.msg.showMessageDialog(parent.getProperty("ScheduleView_Msg_AddFailed") + " " + ex.getMessage());
            return;
        }
        parent.setCursorStopWait();

        // select the new task in the list, which shows it here
        for (int i = 0; i < device.tmodTaskList.getRowCount(); i++)
        {
            if (((Integer) device.tmodTaskList.getValueAt(i, 0)).intValue() == id)
            {
                listPanel.setListSelectRow(i);
                break;
            }
        }
    }
}

/**
 * Forwards the Apply button's action event to TaskScheduleView.
 */
class TaskScheduleView_btnApply_actionAdapter
    implements ActionListener
{
    TaskScheduleView adaptee;

    TaskScheduleView_btnApply_actionAdapter(TaskScheduleView adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnApply_actionPerformed(e);
    }
}
