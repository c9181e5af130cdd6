/*
 * Edits a single purge rule for a DummyBAS: either a retention time in hours, days or weeks, or a
 * maximum count. show loads the first existing BackupSchedule into the fields, reducing stored
 * seconds to the largest whole unit. The OK handler first checks that the device's space
 * thresholds allow purging. It then validates the entry, converts it back to seconds, replaces the
 * area's schedule list and pushes it to the device. setReadWrite records a baseline of the field
 * values, which the OK handler compares against to decide whether anything changed. target must
 * have been set by show before OK is pressed.
 */
package veltevan.snapshot;

import jalterix.dataService.BackupSchedule;
import jalterix.dataService.SpaceThresholdDes;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import veltevan.DummyBAS;
import veltevan.DummySAS;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;

import tool.Tool;

public class SchedulePane extends InternalDialog implements SetTextCall
{
    /**
     * Supplies localized strings via getProperty, the background color, the message helper and the
     * current device that every device call goes through.
     */
    MainFrame parent;
    DataServicePane dsPanel;
    SnapshotPane ssPanel;
    JOptionPanel msg;
    /**
     * Set by show to the DummyBAS being edited; the OK handler casts it back to DummyBAS, so
     * pressing OK before show has run fails on a null target.
     */
    Object target;

    GroupBox BasePane = new GroupBox();
    JLabel lab_pruneUnit = new JLabel();
    JPanel purgePane = new JPanel();
    JLabel jLabelType = new JLabel();
    JComboBox cbx_purgeType = new JComboBox();
    JComboBox cbxPeriod = new JComboBox();
    JLabel jLabelPri = new JLabel();
    JLabel jLabelValue = new JLabel();
    JTextField txt_purgeValue = new JTextField();
    JPanel jPanelValue = new JPanel();
    JPanel BtnPane = new JPanel();
    JButton BtnOK = new JButton();
    JButton BtnCancel = new JButton();
    int tmpTypeIdx = -1;
    int tmpPriIdx = -1;
    /**
     * Baselines captured by setReadWrite. Until it runs, tmpPurgePeruid stays -1, which no period
     * index equals, so time mode always counts as changed.
     */
    String tmpPurgeValue = "";
    int tmpPurgePeruid = -1;
    int type;

    public SchedulePane(String caption, MainFrame parent)
    {
        super(parent, caption, true, false);
        this.parent = parent;
        msg = parent.msg;
        try
        {
            jbInit();
            // setText runs after jbInit so the purge-type listener is already attached when the
            // items are added; the first addItem selects index 0, which makes the period combo
            // visible.
            setText();
            // Clamps the dialog size to the screen and centers it; e.g. a 400x200 dialog on a
            // 1920x1080 screen lands at (760, 440).
            Dimension dlgSize = Toolkit.getDefaultToolkit().getScreenSize();
            java.awt.Dimension frmSize = this.getSize();
            if (frmSize.height > dlgSize.height)
            {
                frmSize.height = dlgSize.height;
            }
            if (frmSize.width > dlgSize.width)
            {
                frmSize.width = dlgSize.width;
            }
            this.setLocation((dlgSize.width - frmSize.width) / 2,
                             (dlgSize.height - frmSize.height) / 2);
        }
        catch (Exception ex)
        {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Recenters on every call, so any earlier setLocation, such as the one in show, is replaced
     * before the dialog appears.
     */
    public void setVisible(boolean b)
    {
        Dimension dlgSize = Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.Dimension frmSize = this.getSize();
        if (frmSize.height > dlgSize.height)
        {
            frmSize.height = dlgSize.height;
        }
        if (frmSize.width > dlgSize.width)
        {
            frmSize.width = dlgSize.width;
        }
        this.setLocation( (dlgSize.width - frmSize.width) / 2,
                         (dlgSize.height - frmSize.height) / 2);
        super.setVisible(b);
    }

    /**
     * Resets the fields to time mode, an empty value and Week, then loads the first schedule of
     * bas if one exists and shows the dialog. With no schedules, a device at product level 2 still
     * opens with these defaults; any other level gets a warning and the dialog is not shown.
     */
    public void show(DummyBAS bas)
    {
        this.cbx_purgeType.setSelectedIndex(0);
        this.txt_purgeValue.setText("");
        this.cbxPeriod.setSelectedIndex(2);

        target = bas;
        Dimension dlgSize = Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.Dimension frmSize = this.getSize();
        if (frmSize.height > dlgSize.height)
        {
            frmSize.height = dlgSize.height;
        }
        if (frmSize.width > dlgSize.width)
        {
            frmSize.width = dlgSize.width;
        }
        this.setLocation( (dlgSize.width - frmSize.width) / 2,
                         (dlgSize.height - frmSize.height) / 2);

        //初值
        if(bas.getRealBAS().backups.size()==0)
        {
            if(parent.getCurrentDevice().getProductLevel()==2)
            {

            }
            else
            {
	            JOptionPane.showMessageDialog(parent,parent.getProperty("configSnapshot_scheduleMsgNotSupportPolicy"),
					    parent.getProperty("notificationDialogTitle_Error"),JOptionPane.WARNING_MESSAGE);
	            return;
            }
        }
        else
        {
        	// Only the first schedule and its first purge entry are read; purgeThres holds seconds
        	// when purgeType is 0 and a count otherwise.
        	BackupSchedule bsch =(BackupSchedule)bas.getRealBAS().backups.get(0);
        	int igent =bsch.purgeThres[0];
        	if(bsch.purgeType[0]==0)
        	{
        		// Reduces seconds to the largest whole unit: 1209600 becomes 336 hours, then 14
        		// days, then 2 weeks with Week selected; 90000 becomes 25 hours, not a multiple of
        		// 24, so Hour. Integer division drops any remainder under an hour.
        		igent =igent/3600;
        		if(igent % 24==0)
        		{
        			igent =igent/24;
        			this.cbxPeriod.setSelectedIndex(1);
        			if(igent %7==0)
        			{
        				igent =igent/7;
        				this.cbxPeriod.setSelectedIndex(2);
        			}
        		}
        		else
        		{
        			this.cbxPeriod.setSelectedIndex(0);
        		}
        	}
        	txt_purgeValue.setText(Integer.toString(igent));
        	// In count mode the period combo keeps the Week default, but the purge-type listener
        	// triggered by this selection hides it.
        	cbx_purgeType.setSelectedIndex(bsch.purgeType[0]);
        }

        this.setLocation(60, 50);
        this.setVisible(true);
    }

    /**
     * Refills the purge-type choices from localized strings; index 0 is time-based and index 1 is
     * count-based, the order every index check in this class relies on.
     */
    public void setText()
    {
        jLabelPri.setText(parent.getProperty("snapshotSchedule_purgeThresholdType")+ " :");
        jLabelValue.setText(parent.getProperty("snapshotSchedule_purgeThresholdValue")+ " :");
        cbx_purgeType.removeAllItems();
        cbx_purgeType.addItem(parent.getProperty("snapshotSchedule_inTime"));
        cbx_purgeType.addItem(parent.getProperty("snapshotSchedule_inBATCount"));
    }

    /**
     * Builds the layout and listeners. Row 1 holds the type label and combo. Row 2 holds the value
     * label and a panel with the text field in the center and the period combo to its east. The
     * buttons sit below.
     */
    private void jbInit() throws Exception
    {
        this.setSize(new Dimension(400, 200));
        txt_purgeValue.setMinimumSize(new Dimension(100, 22));
        txt_purgeValue.setPreferredSize(new Dimension(100, 22));

        this.getContentPane().add(BasePane);
        BasePane.setLayout(new VerticalFlowLayout( ));

        purgePane.setLayout(new GridBagLayout());
        BtnPane.setLayout(new FlowLayout());

        jPanelValue.setLayout(new BorderLayout());
        // Period indices 0, 1 and 2 mean hour, day and week in both show and the OK handler, so
        // this order must stay as is.
        cbxPeriod.addItem("Hour");
        cbxPeriod.addItem("Day");
        cbxPeriod.addItem("Week");


        cbx_purgeType.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // An index below 0 arises while the item list is empty, e.g. during removeAllItems
                // in setText.
                int code = cbx_purgeType.getSelectedIndex();
                if (code < 0)
                {
                    return;
                }
                if (code == 0)
                {
                    cbxPeriod.setVisible(true);
                    txt_purgeValue.setVisible(true);

                }
                else
                {
                    // Count mode needs only the number, so the unit choice is hidden.
                    cbxPeriod.setVisible(false);
                    txt_purgeValue.setVisible(true);
                }
            }
        });
        BtnOK.setText(this.parent.getProperty("ButOk"));
        // Runs these checks in order, and any failure returns with the dialog still open: purge
        // permission, change detection, parsing, range. Only after all pass does it replace the
        // schedule list and call the device.
        BtnOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	DummySAS dsas=((DummyBAS)target).getOwnSAS();
            	int flag=0;
            	SpaceThresholdDes des=null;
            	try
            	{
            		// A failure here leaves des null, which is then treated the same as having no
            		// purge permission.
            		des = parent.getCurrentDevice().realDevice.getSpaceThreadHold(dsas.getRealSAS());
            	}
            	catch(Exception er)
            	{
            	    Tool.printDebugMsg(er);
                	er.printStackTrace();
            	}

            	if(des!=null)
            	{
            		for(int i=0;i<des.levType.length;i++)
            		{
            			// Purging is allowed only if some threshold level carries policy code 4;
            			// otherwise the rule is refused before any field is read.
            			if(des.policyCode[i]==4)
            			{
            				flag=1;
            				break;
            			}
            		}
            	}

            	if(flag==0)
            	{
            		JOptionPane.showMessageDialog(parent,parent.getProperty("configSnapshot_scheduleMsgSetCantPurge"),
							parent.getProperty("snapshotSchedule_setFailed_message"),JOptionPane.ERROR_MESSAGE);
            		return ;
            	}

                int purgeType = cbx_purgeType.getSelectedIndex();

                // Compares the current fields against the baseline from setReadWrite; when no
                // change is found, the handler returns without sending anything or closing.
                boolean changed = false;
                if (cbx_purgeType.getSelectedIndex() == 0)
                {
                    if ((tmpPurgePeruid != cbxPeriod.getSelectedIndex()) ||
                        (tmpPurgeValue != txt_purgeValue.getText()))
                    { //set this schedules
                        changed = true;
                    }
                }
                else if (cbx_purgeType.getSelectedIndex() == 1)
                { //inBATCount
                    if (tmpPurgeValue != txt_purgeValue.getText())
                    {
                        changed = true;
                    }
                }
                else
                {
                    // Any purge-type index other than 0 or 1 is always treated as a change.
                    changed = true;
                }

                if (!changed)
                {
                    return;
                }

                int value = -1;
                try
                {
                    // Empty or non-numeric text, e.g. "2w", fails here and shows an error without
                    // closing.
                    value = Integer.parseInt(txt_purgeValue.getText());
                }
                catch (NumberFormatException ex)
                {
                    Tool.printDebugMsg(ex);
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(parent,
						parent.getProperty("snapshotSchedule_setFailed_message"),
						parent.getProperty("snapshotSchedule_setFailed_message"),
						JOptionPane.ERROR_MESSAGE);
                    return;
                }
             	// In count mode the value may not exceed the device's maximum per area, and that
             	// maximum is appended to the message.
             	int bat =parent.getCurrentDevice().getMaxBATPerBAS();

				if(	(value > bat )
					&&(cbx_purgeType.getSelectedIndex()==1))
				{
					 JOptionPane.showMessageDialog(parent,
						parent.getProperty("snapshotSchedule_ruleSmallThanMax")+bat,
						parent.getProperty("snapshotSchedule_setFailed_message"),
						JOptionPane.ERROR_MESSAGE);
					return ;
				}

				// Zero and negative values are rejected in both modes.
				if(value<=0)
				{
                   JOptionPane.showMessageDialog(parent,
						parent.getProperty("snapshotSchedule_setFailed_outOfRange_minusOne"),
						parent.getProperty("snapshotSchedule_setFailed_message"),
						JOptionPane.ERROR_MESSAGE);
					return ;
				}
                //if -inTime, change it to second.
                if (purgeType == 0)
                {
                    // Every unit is capped at seven weeks: 1176 hours, 49 days or 7 weeks.
                    if (((cbxPeriod.getSelectedIndex() == 0) && (value > 49 * 24)) ||
                        ((cbxPeriod.getSelectedIndex() == 1) && (value > 49)) ||
                        ((cbxPeriod.getSelectedIndex() == 2) && (value > 7)))
                    {
                        JOptionPane.showMessageDialog(parent,
							parent.getProperty("snapshotSchedule_setFailed_outOfRange_7weeks"),
							parent.getProperty("snapshotSchedule_setFailed_message"),
							JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    if (cbxPeriod.getSelectedIndex() == 0 /*hour*/)
                    {
                        // Converts to seconds, e.g. 3 days becomes 259200; the largest allowed
                        // value, 7 weeks, is 4233600 and fits in an int. Count mode keeps the raw
                        // number.
                        value = value * 60 * 60;
                    }
                    else if (cbxPeriod.getSelectedIndex() == 1 /*day*/)
                    {
                        value = value * 60 * 60 * 24;
                    }
                    else if (cbxPeriod.getSelectedIndex() == 2 /*week*/)
                    {
                        value = value * 60 * 60 * 24 * 7;
                    }
                }
		// A new schedule replaces all existing ones in the local list before the device call.
		// If the device call fails, the previous list is put back.
		BackupSchedule bs = BackupSchedule.createEmpty();
		// The second argument of setPruneOnly is the purge type, matching the purgeType read back
		// in show.
		if(cbx_purgeType.getSelectedIndex()==0)
		{
					bs.setPruneOnly(value, 0);
		}
		else
		{
					bs.setPruneOnly(value, 1);
		}
		ArrayList schedule = new ArrayList();
		schedule.add(bs);

		// A copy is taken before clearing so that the previous list can be restored.
		ArrayList oldBackups = new ArrayList(((DummyBAS)target).getRealBAS().backups);
		((DummyBAS)target).getRealBAS().backups.clear();
		((DummyBAS)target).getRealBAS().backups.addAll(schedule);
                try
                {
                    // Sends the whole area, now holding a one-entry schedule list, to the device.
                    parent.getCurrentDevice().realDevice.setBackupSchedule(((DummyBAS)target).getRealBAS());
                }
                catch (Exception ex)
                {
                    Tool.printDebugMsg(ex);
                    ex.printStackTrace();
                    msg.showMessageDialog(parent.getProperty("snapshotSchedule_setFailed_message"),
                                          parent.getProperty("MessageTitleError"),
                                          JOptionPane.ERROR_MESSAGE);
                    while(((DummyBAS)target).getRealBAS().backups.size()==0)
		    {
                        try{
                            Thread.sleep(1000);
                        }catch(InterruptedException ie)
			{
                            Tool.printDebugMsg(ie);
                            ie.printStackTrace();
                        }
                    }
                    ((DummyBAS)target).getRealBAS().backups.clear();
                    ((DummyBAS)target).getRealBAS().backups.addAll(oldBackups);

                }

                // Reached after both success and failure, so the dialog closes either way; only
                // the early returns above keep it open.
                dispose();
            }
        });
        BtnCancel.setText(this.parent.getProperty("ButCancel"));
        BtnCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Closes without touching the schedule list or the device.
                dispose();
            }
        });

        purgePane.add(jLabelType,
                      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 0, 10, 15), 0, 0));
        purgePane.add(jLabelPri,
                      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 0, 10, 15), 0, 0));
        purgePane.add(cbx_purgeType,
                      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 10, 0), 0, 0));
        purgePane.add(jLabelValue,
                      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 0, 10, 15), 0, 0));
        purgePane.add(jPanelValue,
                      new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 10, 0), 0, 0));
        // BorderLayout lets the text field take the remaining width while the period combo keeps
        // its preferred size on the east.
        jPanelValue.add(this.cbxPeriod, BorderLayout.EAST);
        jPanelValue.add(txt_purgeValue, BorderLayout.CENTER);

        BtnPane.add(BtnOK);
        BtnPane.add(BtnCancel);

        this.BasePane.add(purgePane, null);
        this.BasePane.add(BtnPane, null);

        jPanelValue.setBackground(this.parent.mainBackground);
        purgePane.setBackground(this.parent.mainBackground);
        BtnPane.setBackground(this.parent.mainBackground);
        BasePane.setBackground(this.parent.mainBackground);
        Dimension dlgSize = Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.Dimension frmSize = this.getSize();
        if (frmSize.height > dlgSize.height)
        {
            frmSize.height = dlgSize.height;
        }
        if (frmSize.width > dlgSize.width)
        {
            frmSize.width = dlgSize.width;
        }
        this.setLocation((dlgSize.width - frmSize.width) / 2,
                         (dlgSize.height - frmSize.height) / 2);

        this.setResizable(false);
    }

    /**
     * Only the three inputs are disabled; the buttons are left as they are.
     */
    public void setReadOnly()
    {
        cbx_purgeType.setEnabled(false);
        txt_purgeValue.setEnabled(false);
        cbxPeriod.setEnabled(false);
    }

    /**
     * Enables the inputs and records their current values as the baseline for the OK handler's
     * change check; the baseline is whatever the fields hold at the moment of this call.
     */
    public void setReadWrite()
    {
        cbx_purgeType.setEnabled(true);
        txt_purgeValue.setEnabled(true);
        cbxPeriod.setEnabled(true);
        tmpTypeIdx = cbx_purgeType.getSelectedIndex();
        tmpPurgeValue = txt_purgeValue.getText();
        tmpPurgePeruid = cbxPeriod.getSelectedIndex();
    }
}
