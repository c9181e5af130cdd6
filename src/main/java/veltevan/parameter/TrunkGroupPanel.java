package veltevan.parameter;

import jalterix.Device;
import jalterix.data.Channel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;

import tool.Tool;

/**
 * Panel of the trunk groups: the network host channels with the trunk group each is in. A trunk
 * group is made of the channels selected (two or more, each trunkable) under the first trunk
 * group id no channel uses; removing takes every channel of the selected channels' groups out
 * (they keep no address). A trunk group member holds its group's id (255.255.255.n) as its
 * static address, so both are written with Device.setNetworkChannel.
 */
public class TrunkGroupPanel extends JPanel implements SetTextCall
{
    MainFrame parent;
    JOptionPanel msg;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    DefaultListModel listModel = new DefaultListModel();
    JList listChannels = new JList(listModel);
    JScrollPane scpanChannels = new JScrollPane();
    JPanel panButton = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton butCreate = new JButton();
    JButton butRemove = new JButton();

    /** The network host channels, in the list's order. */
    ArrayList channels = new ArrayList();

    /** An address that is none (the trunk members' mask and gateway). */
    static final String NO_ADDRESS = "0.0.0.0";

    public TrunkGroupPanel(MainFrame parent)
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
        listChannels.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        scpanChannels.setPreferredSize(new Dimension(360, 120));
        scpanChannels.getViewport().add(listChannels, null);
        butCreate.setBackground(MainFrame.buttonColor);
        butRemove.setBackground(MainFrame.buttonColor);
        butCreate.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                butCreate_actionPerformed(e);
            }
        });
        butRemove.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                butRemove_actionPerformed(e);
            }
        });
        panButton.setLayout(flowLayout1);
        panButton.setBackground(MainFrame.secondBackground);
        panButton.add(butCreate, null);
        panButton.add(butRemove, null);
        this.add(scpanChannels, null);
        this.add(panButton, null);
    }

    /** Lists the network host channels and their trunk groups. */
    public void refresh()
    {
        listModel.clear();
        channels.clear();
        if (parent.dummyMode)
            return;
        Device device = parent.getCurrentDevice().realDevice;
        Channel[] net = device.getNetworkChannel();
        for (int i = 0; i < net.length; i++)
        {
            if (net[i].isManagementPort())
                continue;
            channels.add(net[i]);
            ArrayList group = device.getTrunkGroupByChNum(net[i].getPhysicalChannelNumber());
            String text = parent.getProperty("CH") + " " + net[i].getPhysicalChannelNumber();
            if (group != null)
            {
                String members = "";
                for (int j = 0; j < group.size(); j++)
                    members += ((j > 0) ? ", " : "") + ((Channel) group.get(j)).getPhysicalChannelNumber();
                text += "  (" + parent.getProperty("trunkGroupRadioButton") + ": " + parent.getProperty("CH") + " " + members + ")";
            }
            listModel.addElement(text);
        }
    }

    /** Sets a channel's address: the trunk group id (static) or none (static, no address). */
    void setChannel(Channel c, String trunkId) throws Exception
    {
        Device device = parent.getCurrentDevice().realDevice;
        String mask = (trunkId == null) ? null : NO_ADDRESS;
        boolean redundant = device.supportRedundantIP();
        device.setNetworkChannel(trunkId, mask, mask, null, null, null, redundant ? trunkId : null,
            redundant ? mask : null, redundant ? mask : null, null, null, null, c.getPhysicalChannelNumber(), 0, 2);
    }

    /**
     * Makes a trunk group of the selected channels; refused unless two or more are selected and
     * each is trunkable (in no group, alone in its iSCSI group, not mapped).
     */
    void butCreate_actionPerformed(ActionEvent e)
    {
        int[] sel = listChannels.getSelectedIndices();
        boolean trunkable = sel.length >= 2;
        for (int i = 0; i < sel.length && trunkable; i++)
            trunkable = ((Channel) channels.get(sel[i])).isTrunkable();
        if (!trunkable)
        {
            msg.showMessageDialog(parent.getProperty("trunkGroupNotTrunkable"), parent.getProperty("MessageTitleError"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        String trunkId = parent.getCurrentDevice().realDevice.getAvailableTrunkGroupId();
        if (trunkId == null || msg.showConfirmDialog(parent.getProperty("MessageContentApply"),
            parent.getProperty("MessageTitleQuestion"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        apply(sel, trunkId);
    }

    /** Takes the channels of the selected channels' trunk groups out of them. */
    void butRemove_actionPerformed(ActionEvent e)
    {
        int[] sel = listChannels.getSelectedIndices();
        ArrayList members = new ArrayList();
        for (int i = 0; i < sel.length; i++)
        {
            ArrayList group = parent.getCurrentDevice().realDevice.getTrunkGroupByChNum(((Channel) channels.get(sel[i])).getPhysicalChannelNumber());
            for (int j = 0; group != null && j < group.size(); j++)
                if (!members.contains(group.get(j)))
                    members.add(group.get(j));
        }
        if (members.isEmpty() || msg.showConfirmDialog(parent.getProperty("MessageContentApply"),
            parent.getProperty("MessageTitleQuestion"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        int[] all = new int[members.size()];
        for (int i = 0; i < all.length; i++)
            all[i] = channels.indexOf(members.get(i));
        apply(all, null);
    }

    /** Writes the channels at those list positions, then shows the result. */
    void apply(int[] sel, String trunkId)
    {
        try
        {
            for (int i = 0; i < sel.length; i++)
                setChannel((Channel) channels.get(sel[i]), trunkId);
            msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));
        }
        catch (Exception ex)
        {
            Tool.printDebugMsg(ex);
            msg.showMessageDialog(parent.getProperty("cfgParaPaneApplyFailed"), parent.getProperty("MessageTitleError"),
                JOptionPane.ERROR_MESSAGE);
        }
        parent.toStoreNVRAM = true;
        refresh();
    }

    public void setText()
    {
        butCreate.setText(parent.getProperty("trunkGroupCreate"));
        butRemove.setText(parent.getProperty("trunkGroupRemove"));
        refresh();
    }
}
