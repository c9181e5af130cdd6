/*
 * Shows page 4/1 of the current device in label-and-combo rows and writes back only what the user
 * changed. The constructor builds the rows in jbInit, then setText fills the labels, makeItems
 * fills each combo with texts and page values, and refresh selects the page's current values.
 * setText is the SetTextCall entry, so a language change rebuilds the items and reselects. Apply
 * asks for confirmation, then ApplySetting compares each combo with the page, gathers one block
 * per changed field into the device's shared SetPageData and sends them in a single set. In demo
 * mode the combos get no page values and nothing is written.
 */
package veltevan.parameter;

import jalterix.Device;
import jalterix.data.MyComboBox;
import jalterix.data.PAGE41;
import jalterix.message.SetPageData;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;

import tool.Tool;

/**
 * Panel of the disk array parameters (page 4/1): rebuild priority, verification of
 * initialization, rebuild and normal writes, and, when the firmware has them, the maximum drive
 * response timeout and the AV optimization mode. Apply writes the fields that changed with the
 * page blocks of the configuration restore: field 2 the priority, field 3 the verification bits,
 * field 4 the timeout index (65535 the default), field 5 the AV option key.
 */
public class DiskArrayParamPanel extends JPanel implements SetTextCall
{
    /**
     * Owner frame: it supplies the texts through getProperty, the firmware checks, the demo flag,
     * the current device and the NVRAM flag set after an apply.
     */
    MainFrame parent;
    JOptionPanel msg;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JLabel labRebuildPri = new JLabel();
    JLabel labVerifyInit = new JLabel();
    JLabel labVerifyRebuild = new JLabel();
    JLabel labVerifyNormal = new JLabel();
    JLabel labResponseTimeout = new JLabel();
    JLabel labAvOptimization = new JLabel();
    ValueComboBox cbRebuildPri = new ValueComboBox();
    ValueComboBox cbVerifyInit = new ValueComboBox();
    ValueComboBox cbVerifyRebuild = new ValueComboBox();
    ValueComboBox cbVerifyNormal = new ValueComboBox();
    ValueComboBox cbResponseTimeout = new ValueComboBox();
    ValueComboBox cbAvOptimization = new ValueComboBox();
    /**
     * Built in jbInit whether it is shown or not; ApplySetting tests getParent() to learn whether
     * the firmware row was added, and skips the field if it was not.
     */
    JPanel panResponseTimeout;
    JPanel panAvOptimization;
    JPanel panButton = new JPanel();
    JButton butApply = new JButton();

    /** The write verification bits of the three verification rows. */
    static final int VERIFY_INIT = 0x02, VERIFY_REBUILD = 0x04, VERIFY_NORMAL = 0x01;

    /** Page value of the default response timeout. */
    static final int RESPONSE_TIMEOUT_DEFAULT = 65535;

    public DiskArrayParamPanel(MainFrame parent)
    {
        this.parent = parent;
        this.msg = parent.msg;
        // jbInit must run before setText, which fills the labels and combos that jbInit added; a
        // failure in either is logged and leaves the panel partly built.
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
        this.add(row(labRebuildPri, cbRebuildPri), null);
        this.add(row(labVerifyInit, cbVerifyInit), null);
        this.add(row(labVerifyRebuild, cbVerifyRebuild), null);
        this.add(row(labVerifyNormal, cbVerifyNormal), null);
        // Both optional rows are built even when left out, so panResponseTimeout and
        // panAvOptimization are never null when ApplySetting tests their parent.
        panResponseTimeout = row(labResponseTimeout, cbResponseTimeout);
        panAvOptimization = row(labAvOptimization, cbAvOptimization);
        if (parent.isFwSupport("Maximum_Drive_Response_Timeout"))
            this.add(panResponseTimeout, null);
        if (parent.isFwSupport("AV_Optimization_Setting"))
            this.add(panAvOptimization, null);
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
     * One left-aligned row with a fixed 300-pixel label and a 160-pixel combo, so the combos of
     * all rows line up.
     */
    JPanel row(JLabel label, ValueComboBox combo)
    {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.setBackground(MainFrame.secondBackground);
        label.setPreferredSize(new Dimension(300, 20));
        combo.setPreferredSize(new Dimension(160, 24));
        p.add(label, null);
        p.add(combo, null);
        return p;
    }

    /** Rebuilds the items of every combo in the current language. */
    void makeItems()
    {
        // The priority items carry the values 0 to 3, the same index that
        // getCurrentRebuildPriIndex returns and that field 2 takes.
        cbRebuildPri.setItems(new String[] { parent.getProperty("PriorityLow"), parent.getProperty("PriorityNormal"),
            parent.getProperty("PriorityImproved"), parent.getProperty("PriorityHigh") }, new int[] { 0, 1, 2, 3 });
        String[] onOff = { parent.getProperty("Disabled"), parent.getProperty("Enabled") };
        // Each verify combo maps Enabled to its own bit, so refresh can select with the masked
        // mode and ApplySetting can OR the three selections into one mode.
        cbVerifyInit.setItems(onOff, new int[] { 0, VERIFY_INIT });
        cbVerifyRebuild.setItems(onOff, new int[] { 0, VERIFY_REBUILD });
        cbVerifyNormal.setItems(onOff, new int[] { 0, VERIFY_NORMAL });

        // the timeout: default, disabled (index 0), then the listed values from index 1
        ArrayList items = new ArrayList();
        ArrayList values = new ArrayList();
        items.add(parent.getProperty("ResponseTimeoutDefault"));
        values.add(Integer.valueOf(RESPONSE_TIMEOUT_DEFAULT));
        items.add(parent.getProperty("ResponseTimeoutDisable"));
        values.add(Integer.valueOf(0));
        HashMap avOptions = new HashMap();
        if (!parent.dummyMode)
        {
            Device device = parent.getCurrentDevice().realDevice;
            try
            {
                // The page's valid value list of field 4; index 0 is skipped because the Disabled
                // item already stands for it. For a list {0, 3, 5, 10} the combo gets Default
                // (65535), Disabled (0), 3 (1), 5 (2) and 10 (3): the item shows the value, and
                // the page keeps the index.
                int[] list = device.getPageDataValueList(4, 1, 4).getValueList();
                for (int j = 1; j < list.length; j++)
                {
                    items.add(String.valueOf(list[j]));
                    values.add(Integer.valueOf(j));
                }
            }
            catch (Exception e)
            {
                // A failed read leaves only the Default and Disabled items.
                Tool.printDebugMsg(e);
            }
            try
            {
                // Map from option key to its text; if the read fails it stays empty and the AV
                // combo gets no items.
                avOptions = device.getAvOptDescriptor(4, 1, 5).getAvOpMap();
            }
            catch (Exception e)
            {
                Tool.printDebugMsg(e);
            }
        }
        cbResponseTimeout.setItems(items, values);
        items = new ArrayList();
        values = new ArrayList();
        // The TreeMap orders the options by ascending key, so the combo order does not follow
        // HashMap order; the keys must be Integers for the cast below.
        TreeMap sorted = new TreeMap(avOptions);
        for (Iterator it = sorted.keySet().iterator(); it.hasNext();)
        {
            Integer key = (Integer) it.next();
            items.add(sorted.get(key));
            values.add(key);
        }
        cbAvOptimization.setItems(items, values);
    }

    /** Shows the values of page 4/1. */
    public void refresh()
    {
        // In demo mode there is no page, and the combos keep whatever selection they had.
        if (parent.dummyMode)
            return;
        PAGE41 page = parent.getCurrentDevice().realDevice.getPage41();
        int verify = page.getWriteVeriMode();
        cbRebuildPri.setSelectedByValue(page.getCurrentRebuildPriIndex());
        // Masking the mode with each bit yields 0 or that bit, which are the row's two values; for
        // example, mode 0x05 selects Enabled for normal writes and rebuild, and Disabled for
        // initialization.
        cbVerifyInit.setSelectedByValue(verify & VERIFY_INIT);
        cbVerifyRebuild.setSelectedByValue(verify & VERIFY_REBUILD);
        cbVerifyNormal.setSelectedByValue(verify & VERIFY_NORMAL);
        int timeout = page.getMaximumDriveResponseTimeout();
        // The page reports the default timeout as -1, while the combo keeps 65535 for it, so -1 is
        // mapped before the lookup.
        cbResponseTimeout.setSelectedByValue(timeout == -1 ? RESPONSE_TIMEOUT_DEFAULT : timeout);
        cbAvOptimization.setSelectedByValue(page.getAVOptimizationValidOptionDescList());
    }

    void butApply_actionPerformed(ActionEvent e)
    {
        if (msg.showConfirmDialog(parent.getProperty("MessageContentApply"),
            parent.getProperty("MessageTitleQuestion"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        // The success message appears only when something was written; the NVRAM flag is set after
        // any confirmed apply.
        if (ApplySetting())
            msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));
        parent.toStoreNVRAM = true;
    }

    /**
     * Writes the fields that differ from the page in one page set. False when nothing changed,
     * the controller refused it, or in demo mode.
     */
    boolean ApplySetting()
    {
        if (parent.dummyMode)
            return false;
        // The device's shared SetPageData is cleared first, so no block from an earlier set is
        // sent with this one.
        PAGE41 page = parent.getCurrentDevice().realDevice.getPage41();
        SetPageData setPageData = parent.getCurrentDevice().ctlrParameter.setPageData;
        setPageData.clearPageData();
        setPageData.setPageNumber(4, 1);
        boolean changed = false;
        if (cbRebuildPri.getSelectedValue() != page.getCurrentRebuildPriIndex())
        {
            setPageData.addDataBlock(2, 0, cbRebuildPri.getSelectedValue());
            changed = true;
        }
        // An OR of the three selections, each 0 or its own bit. Only those bits of the page mode
        // are compared, so other mode bits never count as a change. For example, page 0x07 with
        // rebuild set to Disabled gives 0x03, and a block with mask 0x07 and value 0x03.
        int verify = cbVerifyInit.getSelectedValue() | cbVerifyRebuild.getSelectedValue() | cbVerifyNormal.getSelectedValue();
        int verifyMask = VERIFY_INIT | VERIFY_REBUILD | VERIFY_NORMAL;
        if (verify != (page.getWriteVeriMode() & verifyMask))
        {
            setPageData.addDataBlock(3, verifyMask, verify);
            changed = true;
        }
        int timeout = page.getMaximumDriveResponseTimeout();
        // Written only when the firmware row is shown and the selected index differs from the
        // page, with -1 again standing for the default 65535.
        if (panResponseTimeout.getParent() != null
            && cbResponseTimeout.getSelectedValue() != (timeout == -1 ? RESPONSE_TIMEOUT_DEFAULT : timeout))
        {
            setPageData.addDataBlock(4, 0, cbResponseTimeout.getSelectedValue());
            changed = true;
        }
        // Skipped when the row is hidden or when the option descriptor could not be read and left
        // the combo empty.
        if (panAvOptimization.getParent() != null && cbAvOptimization.getItemCount() > 0
            && cbAvOptimization.getSelectedValue() != page.getAVOptimizationValidOptionDescList())
        {
            setPageData.addDataBlock(5, 0, cbAvOptimization.getSelectedValue());
            changed = true;
        }
        // No set is sent when every combo matches the page.
        if (!changed)
            return false;
        try
        {
            parent.getCurrentDevice().realDevice.setPageData(setPageData);
        }
        catch (Exception ex)
        {
            // A refused set is reported, and refresh reloads the combos from the page so they show
            // the controller's values again.
            Tool.printDebugMsg(ex);
            msg.showMessageDialog(parent.getProperty("cfgParaPaneApplyFailed"), parent.getProperty("MessageTitleError"),
                JOptionPane.ERROR_MESSAGE);
            refresh();
            return false;
        }
        // Reloads so the combos show the values the page now holds.
        refresh();
        return true;
    }

    public void setText()
    {
        labRebuildPri.setText(parent.getProperty("DiskArrayPaneRebuildPri") + ":");
        labVerifyInit.setText(parent.getProperty("DiskArrayPaneWriteVerifyInit") + ":");
        labVerifyRebuild.setText(parent.getProperty("DiskArrayPaneWriteVerifyRebuild") + ":");
        labVerifyNormal.setText(parent.getProperty("DiskArrayPaneWriteVerifyNormal") + ":");
        labResponseTimeout.setText(parent.getProperty("DiskArrayPaneMaxResponseTimeout") + ":");
        labAvOptimization.setText(parent.getProperty("DiskArrayPaneAvOptimization") + ":");
        butApply.setText(parent.getProperty("ButApply"));
        // makeItems replaces the items, which drops the selections, so refresh must follow it to
        // reselect the page values.
        makeItems();
        refresh();
    }

    /**
     * Combo of texts with the page value behind each (valueList); getSelectedValue gives the
     * value of the item selected.
     */
    class ValueComboBox extends MyComboBox
    {
        public void makeItemStrings()
        {
            // Rebuilds the combo's rows from itemStrings; itemStrings and valueList stay
            // index-aligned, so item i stands for valueList[i].
            removeAllItems();
            for (int i = 0; i < itemStrings.length; i++)
                addItem(itemStrings[i]);
        }

        void setItems(String[] items, int[] values)
        {
            itemStrings = items;
            valueList = values;
            makeItemStrings();
        }

        void setItems(ArrayList items, ArrayList values)
        {
            // The two lists must hold Strings and Integers in the same order; their contents are
            // moved into arrays for the String[] form.
            int[] v = new int[values.size()];
            for (int i = 0; i < v.length; i++)
                v[i] = ((Integer) values.get(i)).intValue();
            setItems((String[]) items.toArray(new String[items.size()]), v);
        }
    }
}
