package veltevan.parameter;

import jalterix.Device;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.SetTextCall;

import tool.Tool;

/**
 * Panel of the redundant controller configuration, as the configuration tree's redundant section
 * reads it from the peripheral device status: Disabled, the controller's redundancy status, or
 * Degraded. The configuration restore writes nothing of this section, and neither does this
 * panel: it shows the state.
 */
public class RedundantParameterPanel extends JPanel implements SetTextCall
{
    MainFrame parent;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel panConfig = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JLabel labConfig = new JLabel();
    JLabel labConfigValue = new JLabel();

    public RedundantParameterPanel(MainFrame parent)
    {
        this.parent = parent;
        try
        {
            jbInit();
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
        panConfig.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        panConfig.setBackground(MainFrame.secondBackground);
        labConfig.setPreferredSize(new Dimension(250, 20));
        panConfig.add(labConfig, null);
        panConfig.add(labConfigValue, null);
        this.add(panConfig, null);
    }

    /** Shows the redundant configuration and status the device holds. */
    public void refresh()
    {
        if (parent.dummyMode)
        {
            labConfigValue.setText(parent.getProperty("Disabled"));
            return;
        }
        Device device = parent.getCurrentDevice().realDevice;
        String content = "";
        if (device.getRedundantCfg() == 0 || (device.getRedundantCfg() & 0x07) == 0x07)
            content = parent.getProperty("Disabled");
        else if (device.getRedundantStatus() == 0x11 || device.getRedundantStatus() == 0x12
            || device.getRedundantStatus() == 0 || device.getRedundantStatus() == 1)
            content = device.getRedundantStatusString().toString();
        else if (device.getRedundantStatus() == 63)
            content = parent.getProperty("RedundantParam_Degraded");
        labConfigValue.setText(content);
    }

    public void setText()
    {
        labConfig.setText(parent.getProperty("RedundantParam_Configuration") + ":");
        refresh();
    }
}
