package veltevan.parameter;

import jalterix.Device;
import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.data.ValidValueList;
import jalterix.message.SetPageData;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;

import tool.Tool;

/**
 * Panel of the event triggers (page 5/1): the events that make the controller switch its cache
 * to write-through, one check box each (controller failure, BBU or cache backup module, UPS AC
 * loss, power supply, fan), and the temperature trigger with its shutdown delay. The rows shown
 * follow the configuration tree's trigger section (the redundancy, the enclosure elements and
 * the RS-232 ports); Apply writes the trigger bits of the rows shown and the delay.
 */
public class TriggerPanel extends JPanel implements SetTextCall
{
    MainFrame parent;
    JOptionPanel msg;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    /** Trigger bits 0 to 4, in EventTriggerFlags order. */
    JCheckBox[] cbTrigger = new JCheckBox[5];
    JPanel panTemperature = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JLabel labTemperature = new JLabel();
    JComboBox cbTemperature = new JComboBox();
    JPanel panButton = new JPanel();
    JButton butApply = new JButton();

    /** Which rows apply to this controller, and whether the BBU row is a cache backup module. */
    boolean[] shown = new boolean[5];
    boolean cacheModule = false;
    /** Per temperature item: -1 disabled, else the shutdown delay index (0 at once). */
    int[] delayIndex = new int[0];

    public TriggerPanel(MainFrame parent)
    {
        this.parent = parent;
        this.msg = parent.msg;
        try
        {
            jbInit();
            refresh();
            setText();
        }
        catch (Exception e)
        {
            Tool.printDebugMsg(e);
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        this.setLayout(verticalFlowLayout1);
        this.setBackground(MainFrame.secondBackground);
        verticalFlowLayout1.setHgap(10);
        verticalFlowLayout1.setVgap(5);
        for (int i = 0; i < cbTrigger.length; i++)
        {
            cbTrigger[i] = new JCheckBox();
            cbTrigger[i].setBackground(MainFrame.secondBackground);
            this.add(cbTrigger[i], null);
        }
        panTemperature.setLayout(flowLayout1);
        panTemperature.setBackground(MainFrame.secondBackground);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setHgap(0);
        labTemperature.setPreferredSize(new Dimension(250, 20));
        cbTemperature.setPreferredSize(new Dimension(140, 24));
        panTemperature.add(labTemperature, null);
        panTemperature.add(cbTemperature, null);
        this.add(panTemperature, null);
        butApply.setBackground(MainFrame.buttonColor);
        butApply.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                butApply_actionPerformed(e);
            }
        });
        panButton.setBackground(MainFrame.secondBackground);
        panButton.add(butApply, null);
        this.add(panButton, null);
    }

    /**
     * Finds the rows that apply, as the configuration tree does: controller failure with
     * redundancy, BBU (or cache backup module) when a unit has one present, UPS unless the
     * controller has one RS-232 port, power supply unless it has one, fan always.
     */
    void findRows()
    {
        Device device = parent.getCurrentDevice().realDevice;
        boolean bbu = false;
        int powerCount = 0;
        cacheModule = false;
        for (Iterator it = device.SAFTEDevices.keySet().iterator(); it.hasNext();)
        {
            SAFTEUnit unit = (SAFTEUnit) it.next();
            if (unit.typeCode != 2 && !(unit.typeCode == 3 && unit.I2CIndex == 0))
                continue;
            ArrayList devices = new ArrayList((CopyOnWriteArrayList) device.SAFTEDevices.get(unit));
            for (int i = 0; i < devices.size(); i++)
            {
                SAFTEDevice d = (SAFTEDevice) devices.get(i);
                if (d.typeCode == 13 && (d.status & 0x40) != 0x40)
                {
                    bbu = true;
                    cacheModule = true;
                }
                if (d.typeCode == 11 && (d.status & 0x40) != 0x40)
                {
                    bbu = true;
                    if (d.toString().indexOf("Cache Backup Module") != -1)
                        cacheModule = true;
                }
                if (d.typeCode == 1)
                    powerCount++;
            }
        }
        shown[0] = device.isRedundantEnabled();
        shown[1] = bbu;
        shown[2] = device.getPage21().getRs232Count() != 1;
        shown[3] = powerCount != 1;
        shown[4] = true;
    }

    /** The temperature items: Disable, Enable (shut down at once), then each listed delay. */
    void makeTemperatureItems()
    {
        ArrayList items = new ArrayList();
        ArrayList index = new ArrayList();
        items.add(parent.getProperty("Disable"));
        index.add(Integer.valueOf(-1));
        items.add(parent.getProperty("Enable"));
        index.add(Integer.valueOf(0));
        if (!parent.dummyMode)
        {
            try
            {
                ValidValueList vvl = parent.getCurrentDevice().realDevice.getPageDataValueList(5, 1, 12);
                int[] values = vvl.getValueList();
                for (int j = 0; j < vvl.getNumberOfValue(); j++)
                {
                    String s = null;
                    if (values[j] % 3600 == 0)
                        s = (values[j] == 3600) ? "1 " + parent.getProperty("Hour") : (values[j] / 3600) + " " + parent.getProperty("Hours");
                    else if (values[j] % 60 == 0)
                        s = (values[j] == 60) ? "1 " + parent.getProperty("Min") : (values[j] / 60) + " " + parent.getProperty("Mins");
                    if (s != null)
                    {
                        items.add(s);
                        index.add(Integer.valueOf(j + 1));
                    }
                }
            }
            catch (Exception e)
            {
                Tool.printDebugMsg(e);
            }
        }
        cbTemperature.removeAllItems();
        delayIndex = new int[index.size()];
        for (int i = 0; i < delayIndex.length; i++)
        {
            cbTemperature.addItem(items.get(i));
            delayIndex[i] = ((Integer) index.get(i)).intValue();
        }
    }

    /** Reads the triggers and the delay from page 5/1. */
    public void refresh()
    {
        if (parent.dummyMode)
        {
            for (int i = 0; i < cbTrigger.length; i++)
                cbTrigger[i].setVisible(i != 0);
            return;
        }
        findRows();
        for (int i = 0; i < cbTrigger.length; i++)
        {
            cbTrigger[i].setVisible(shown[i]);
            cbTrigger[i].setSelected(parent.getCurrentDevice().realDevice.getPage51().getEventTrigger(i));
        }
        cbTrigger[1].setText(parent.getProperty(cacheModule ? "triggerCBM" : "triggerBBU"));
        makeTemperatureItems();
        int sel = 0;
        if (parent.getCurrentDevice().realDevice.getPage51().getEventTrigger(5))
        {
            int delay = parent.getCurrentDevice().realDevice.getPage51().getIntValue("ForceControllerShutdownConditions") & 0x0F;
            for (int i = 0; i < delayIndex.length; i++)
                if (delayIndex[i] == delay)
                    sel = i;
        }
        cbTemperature.setSelectedIndex(sel);
        revalidate();
        repaint();
    }

    void butApply_actionPerformed(ActionEvent e)
    {
        if (msg.showConfirmDialog(parent.getProperty("MessageContentApply"),
            parent.getProperty("MessageTitleQuestion"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        if (ApplySetting())
            msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));
        parent.toStoreNVRAM = true;
    }

    /**
     * Writes the trigger bits of the rows shown (field 8, masked to them), then the shutdown
     * delay (field 12, low 4 bits) when the temperature trigger is on. False when the controller
     * refused it, or in demo mode.
     */
    boolean ApplySetting()
    {
        if (parent.dummyMode)
            return false;
        int mask = 0x20, value = 0;
        for (int i = 0; i < cbTrigger.length; i++)
        {
            if (!shown[i])
                continue;
            mask |= 1 << i;
            if (cbTrigger[i].isSelected())
                value |= 1 << i;
        }
        int delay = delayIndex[Math.max(cbTemperature.getSelectedIndex(), 0)];
        if (delay >= 0)
            value |= 0x20;
        SetPageData setPageData = parent.getCurrentDevice().ctlrParameter.setPageData;
        try
        {
            setPageData.clearPageData();
            setPageData.setPageNumber(5, 1);
            setPageData.addDataBlock(8, mask, value);
            parent.getCurrentDevice().realDevice.setPageData(setPageData);
            if (delay >= 0)
            {
                setPageData.clearPageData();
                setPageData.setPageNumber(5, 1);
                setPageData.addDataBlock(0x0c, 0x0F, delay);
                parent.getCurrentDevice().realDevice.setPageData(setPageData);
            }
        }
        catch (Exception ex)
        {
            Tool.printDebugMsg(ex);
            msg.showMessageDialog(parent.getProperty("cfgParaPaneApplyFailed"), parent.getProperty("MessageTitleError"),
                JOptionPane.ERROR_MESSAGE);
            return false;
        }
        refresh();
        return true;
    }

    public void setText()
    {
        cbTrigger[0].setText(parent.getProperty("triggerController"));
        cbTrigger[1].setText(parent.getProperty(cacheModule ? "triggerCBM" : "triggerBBU"));
        cbTrigger[2].setText(parent.getProperty("triggerUPS"));
        cbTrigger[3].setText(parent.getProperty("triggerPower"));
        cbTrigger[4].setText(parent.getProperty("triggerFan"));
        labTemperature.setText(parent.getProperty("triggerTemperature") + ":");
        butApply.setText(parent.getProperty("ButApply"));
        int sel = cbTemperature.getSelectedIndex();
        makeTemperatureItems();
        if (sel >= 0 && sel < cbTemperature.getItemCount())
            cbTemperature.setSelectedIndex(sel);
    }
}
