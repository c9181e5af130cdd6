/*
 * Lists the controller's network services, one row each with an on/off check box and a port field,
 * and sets the services the user changed. refresh rebuilds the rows from the current device and
 * keeps three index-aligned lists: the service objects, their check boxes and their port fields.
 * Apply first checks every port, then, once the user confirms, sends one set per changed service
 * and rereads the list.
 */
package veltevan.parameter;

import jalterix.data.EIObject;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;

import tool.Tool;

/**
 * Panel of the network services the controller offers on its network ports (TELNET, HTTP, FTP,
 * SSH, SNMP and the like): each on or off, with its port. Apply sets the services that changed.
 */
public class NetworkProtocalPanel extends JPanel implements SetTextCall
{
    MainFrame parent;
    JOptionPanel msg;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel panHeader = new JPanel();
    JLabel labProtocal = new JLabel();
    JLabel labPort = new JLabel();
    JPanel panProtocals = new JPanel();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JPanel panButton = new JPanel();
    JButton butApply = new JButton();

    /** The services (EIObjects of networkProtocal.def), with their check box and port field. */
    ArrayList protocals = new ArrayList();
    /**
     * cbEnabled and tfPort hold the JCheckBox and JTextField of row i for element i of protocals,
     * and refresh refills all three together.
     */
    ArrayList cbEnabled = new ArrayList();
    ArrayList tfPort = new ArrayList();

    public NetworkProtocalPanel(MainFrame parent)
    {
        this.parent = parent;
        this.msg = parent.msg;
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
        panHeader.setLayout(new FlowLayout(FlowLayout.LEFT));
        panHeader.setBackground(MainFrame.secondBackground);
        labProtocal.setPreferredSize(new Dimension(160, 20));
        panHeader.add(labProtocal, null);
        panHeader.add(labPort, null);
        // The rows go in their own panel, so refresh can replace them without touching the header
        // and the button.
        panProtocals.setLayout(verticalFlowLayout2);
        panProtocals.setBackground(MainFrame.secondBackground);
        verticalFlowLayout2.setVgap(0);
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
        this.add(panHeader, null);
        this.add(panProtocals, null);
        this.add(panButton, null);
    }

    /** Reads the services from the controller and shows one row each. */
    public void refresh()
    {
        // The old rows and lists are dropped first; protocals gets a new list instead of being
        // cleared, because the device's list replaces it.
        panProtocals.removeAll();
        protocals = new ArrayList();
        cbEnabled.clear();
        tfPort.clear();
        if (!parent.dummyMode)
        {
            try
            {
                // After a failed read, or in demo mode, the list stays empty and no rows are
                // shown.
                protocals = parent.getCurrentDevice().realDevice.getNetworkProtocols();
            }
            catch (Exception e)
            {
                Tool.printDebugMsg(e);
            }
        }
        for (int i = 0; i < protocals.size(); i++)
        {
            EIObject p = (EIObject) protocals.get(i);
            JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
            row.setBackground(MainFrame.secondBackground);
            JCheckBox cb = new JCheckBox(p.getStringValue("ProtocolName"), p.getIntValue("Enabled") != 0);
            cb.setBackground(MainFrame.secondBackground);
            cb.setPreferredSize(new Dimension(160, 22));
            // The field shows the port as text, and Apply parses it back.
            JTextField tf = new JTextField(String.valueOf(p.getIntValue("Port")));
            tf.setPreferredSize(new Dimension(70, 22));
            row.add(cb, null);
            row.add(tf, null);
            panProtocals.add(row, null);
            cbEnabled.add(cb);
            tfPort.add(tf);
        }
        // The rows are replaced while the panel may be on screen, so layout and painting are
        // requested again.
        revalidate();
        repaint();
    }

    /**
     * Refuses a port that is not a number from 1 to 65535; else, once confirmed, sets each
     * service whose state or port changed.
     */
    void butApply_actionPerformed(ActionEvent e)
    {
        // All ports are parsed before anything is sent, so one bad field stops the whole apply.
        // Text is trimmed, so " 8080 " gives 8080, while "abc" becomes 0 and, like 70000, is
        // refused.
        int[] ports = new int[protocals.size()];
        for (int i = 0; i < ports.length; i++)
        {
            try
            {
                ports[i] = Integer.parseInt(((JTextField) tfPort.get(i)).getText().trim());
            }
            catch (NumberFormatException ex)
            {
                ports[i] = 0;
            }
            if (ports[i] < 1 || ports[i] > 65535)
            {
                msg.showMessageDialog(parent.getProperty("NetProtocal_InvalidPort"), parent.getProperty("MessageTitleError"),
                    JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        if (msg.showConfirmDialog(parent.getProperty("MessageContentApply"),
            parent.getProperty("MessageTitleQuestion"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        try
        {
            // Only services whose check box or port differ are sent. A failure stops the loop, and
            // services set before it stay set.
            for (int i = 0; i < ports.length; i++)
            {
                EIObject p = (EIObject) protocals.get(i);
                boolean on = ((JCheckBox) cbEnabled.get(i)).isSelected();
                if (on != (p.getIntValue("Enabled") != 0) || ports[i] != p.getIntValue("Port"))
                    parent.getCurrentDevice().realDevice.setNetworkProtocol(p, on, ports[i]);
            }
            msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));
        }
        catch (Exception ex)
        {
            Tool.printDebugMsg(ex);
            msg.showMessageDialog(parent.getProperty("cfgParaPaneApplyFailed"), parent.getProperty("MessageTitleError"),
                JOptionPane.ERROR_MESSAGE);
        }
        // Set after any confirmed apply; refresh then rereads the services so the rows show the
        // controller's state.
        parent.toStoreNVRAM = true;
        refresh();
    }

    /**
     * Sets only the header and button texts; the rows show the service names the controller gives.
     */
    public void setText()
    {
        labProtocal.setText(parent.getProperty("NetProtocal_Protocal"));
        labPort.setText(parent.getProperty("NetProtocal_Port"));
        butApply.setText(parent.getProperty("ButApply"));
    }
}
