/*
 * Shows page 6/2 of the current device as label-and-combo rows and writes back only the fields the
 * user changed. The constructor runs jbInit and then setText, which sets the labels, calls
 * makeItems to fill each combo with texts and page values, and calls refresh to select the page's
 * current values. The four period and timeout combos are filled from the page's valid value lists
 * and sent as list indexes through addListBlock; the mode bits, the delay and the tag count come
 * from PAGE62 directly. ApplySetting gathers all changed fields into the device's shared
 * SetPageData, sends one set and then reloads.
 */
package veltevan.parameter;

import jalterix.Device;
import jalterix.data.MyComboBox;
import jalterix.data.PAGE62;
import jalterix.data.ValidValueList;
import jalterix.message.SetPageData;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;

import tool.Tool;

/**
 * Panel of the drive-side parameters (page 6/2): disk access delay, the drive, SAF-TE/SES and
 * failed drive check periods, drive I/O timeout, maximum tag count, S.M.A.R.T. mode,
 * auto-assign global spare, drive motor spin-up and drive delayed write. Apply writes the fields
 * that changed with the page blocks of the configuration restore: the mode bits of field 1
 * under their mask, the delay (field 2) and tag count (field 3) as their index, and the periods
 * and timeout (fields 4 to 7) as the index of their valid value list.
 */
public class DriveSideParamPanel extends JPanel implements SetTextCall
{
    MainFrame parent;
    JOptionPanel msg;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

    /** Page fields of the rows: 2 delay, 5 drive check, 6 SAF-TE check, 7 swap check, 4 I/O timeout, 3 tags. */
    static final int FIELD_DELAY = 2, FIELD_TAGS = 3, FIELD_IO_TIMEOUT = 4, FIELD_CHECK = 5, FIELD_SAFTE_CHECK = 6,
        FIELD_SWAP_CHECK = 7;

    /** Bits of the mode (field 1). */
    static final int MODE_SPIN_UP = 0x01, MODE_DELAY_WRITE_DISABLED = 0x04, MODE_SMART = 0xB0000,
        MODE_AUTO_SPARE = 0x40000;

    JLabel labDelay = new JLabel();
    JLabel labCheck = new JLabel();
    JLabel labSafteCheck = new JLabel();
    JLabel labSwapCheck = new JLabel();
    JLabel labIoTimeout = new JLabel();
    JLabel labTags = new JLabel();
    JLabel labSmart = new JLabel();
    JLabel labAutoSpare = new JLabel();
    JLabel labSpinUp = new JLabel();
    JLabel labDelayWrite = new JLabel();
    ValueComboBox cbDelay = new ValueComboBox();
    ValueComboBox cbCheck = new ValueComboBox();
    ValueComboBox cbSafteCheck = new ValueComboBox();
    ValueComboBox cbSwapCheck = new ValueComboBox();
    ValueComboBox cbIoTimeout = new ValueComboBox();
    ValueComboBox cbTags = new ValueComboBox();
    ValueComboBox cbSmart = new ValueComboBox();
    ValueComboBox cbAutoSpare = new ValueComboBox();
    ValueComboBox cbSpinUp = new ValueComboBox();
    ValueComboBox cbDelayWrite = new ValueComboBox();
    /**
     * panCheck and panDelayWrite are built even when left out; whether they have a parent tells
     * addListBlock and ApplySetting if the firmware row is shown.
     */
    JPanel panCheck;
    JPanel panDelayWrite;
    JPanel panButton = new JPanel();
    JButton butApply = new JButton();

    public DriveSideParamPanel(MainFrame parent)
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
        verticalFlowLayout1.setHgap(10);
        verticalFlowLayout1.setVgap(2);
        panCheck = row(labCheck, cbCheck);
        panDelayWrite = row(labDelayWrite, cbDelayWrite);
        this.add(row(labDelay, cbDelay), null);
        // the periodic drive check belongs to firmware before 3.61
        if (!parent.support361FW)
            this.add(panCheck, null);
        this.add(row(labSafteCheck, cbSafteCheck), null);
        this.add(row(labSwapCheck, cbSwapCheck), null);
        this.add(row(labIoTimeout, cbIoTimeout), null);
        this.add(row(labTags, cbTags), null);
        this.add(row(labSmart, cbSmart), null);
        this.add(row(labAutoSpare, cbAutoSpare), null);
        this.add(row(labSpinUp, cbSpinUp), null);
        // The delayed write row is shown only with the 3.48 firmware flag; without it, its bit
        // stays out of the mode mask in ApplySetting.
        if (parent.support348FW)
            this.add(panDelayWrite, null);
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

    JPanel row(JLabel label, ValueComboBox combo)
    {
        // Uses 2-pixel gaps and a 360-pixel label, so the rows stay compact and their combos line
        // up.
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
        p.setBackground(MainFrame.secondBackground);
        label.setPreferredSize(new Dimension(360, 20));
        combo.setPreferredSize(new Dimension(140, 24));
        p.add(label, null);
        p.add(combo, null);
        return p;
    }

    /**
     * The items of a period or timeout: the values of the field's valid value list on page 6/2,
     * in hundredths of a second (0 Disabled); the page keeps the value, a set writes its index.
     */
    void makeListItems(ValueComboBox combo, int field)
    {
        // The combo is emptied before the read, so in demo mode or after a failed read it has no
        // items and addListBlock skips the field.
        combo.removeAllItems();
        combo.itemStrings = new String[0];
        combo.valueList = new int[0];
        if (parent.dummyMode)
            return;
        try
        {
            ValidValueList list = parent.getCurrentDevice().realDevice.getPageDataValueList(6, 2, field);
            int[] values = list.getValueList();
            String[] items = new String[values.length];
            for (int i = 0; i < values.length; i++)
                items[i] = (values[i] == 0) ? parent.getProperty("Disabled") : Float.toString(values[i] / 100.0f);
            combo.setItems(items, values);
            // Set after setItems, because setItems resets baseIndex to 0; in the reverse order the
            // list's base would be lost.
            combo.baseIndex = list.getBaseIndex();
        }
        catch (Exception e)
        {
            Tool.printDebugMsg(e);
        }
    }

    /** Rebuilds the items of every combo in the current language. */
    void makeItems()
    {
        String[] onOff = { parent.getProperty("Disabled"), parent.getProperty("Enabled") };
        // The S.M.A.R.T. values are each choice's mode bits and all lie inside MODE_SMART
        // (0xB0000), so refresh selects with mode & MODE_SMART; for example, mode 0x50001 masks to
        // 0x10000, Detect Only.
        cbSmart.setItems(new String[] { parent.getProperty("Disabled"), parent.getProperty("DriveSideDetectOnly"),
            parent.getProperty("DriveSideCloneOnly"), parent.getProperty("DriveSideCopyAndReplace"),
            parent.getProperty("DriveSideSafeFail") }, new int[] { 0, 0x10000, 0x20000, 0x30000, 0x80000 });
        cbAutoSpare.setItems(onOff, new int[] { 0, MODE_AUTO_SPARE });
        cbSpinUp.setItems(onOff, new int[] { 0, MODE_SPIN_UP });
        // the page bit disables the delayed write
        cbDelayWrite.setItems(onOff, new int[] { MODE_DELAY_WRITE_DISABLED, 0 });
        makeListItems(cbCheck, FIELD_CHECK);
        makeListItems(cbSafteCheck, FIELD_SAFTE_CHECK);
        makeListItems(cbSwapCheck, FIELD_SWAP_CHECK);
        makeListItems(cbIoTimeout, FIELD_IO_TIMEOUT);
        // The delay and tag ranges come from the page, which demo mode lacks, so those two combos
        // stay empty then.
        if (parent.dummyMode)
            return;
        PAGE62 page = parent.getCurrentDevice().realDevice.getPage62();
        // delay index k is k * 5 seconds, 0 no delay
        int min = page.getMinTimeDelayToAccess(), max = page.getMaxTimeDelayToAccess();
        // One item per index from min to max; for min 0 and max 3 the items are No delay, 5, 10
        // and 15, with values 0 to 3.
        String[] items = new String[max - min + 1];
        int[] values = new int[items.length];
        for (int k = min; k <= max; k++)
        {
            items[k - min] = (k == 0) ? parent.getProperty("DriveSideDiskAccNoDelay") : Integer.toString(k * 5);
            values[k - min] = k;
        }
        cbDelay.setItems(items, values);
        // tag index k is 1 << (k - 1) tags, 0 disabled
        min = page.getMinGlobalSCSITags();
        max = page.getMaxGlobalSCSITags();
        items = new String[max - min + 1];
        values = new int[items.length];
        for (int k = min; k <= max; k++)
        {
            // For k = 1, 4 and 8 the items read 1, 8 and 128 tags; the value kept is k, the index
            // that field 3 takes.
            items[k - min] = (k == 0) ? parent.getProperty("Disabled") : Integer.toString(1 << (k - 1));
            values[k - min] = k;
        }
        cbTags.setItems(items, values);
    }

    /** Shows the values of page 6/2. */
    public void refresh()
    {
        if (parent.dummyMode)
            return;
        PAGE62 page = parent.getCurrentDevice().realDevice.getPage62();
        // Each combo takes the mode bits under its own mask; the cast to int keeps them, since
        // every mask fits in the low 20 bits.
        long mode = page.getMode();
        cbDelay.setSelectedByValue(page.getCurrentTimeDelayToAccess());
        cbCheck.setSelectedByValue(page.getCurrentSCSICheckPeriod());
        cbSafteCheck.setSelectedByValue(page.getCurrentSAFTEPollingPeriod());
        cbSwapCheck.setSelectedByValue(page.getCurrentAutoDetectFailedDrivePeriod());
        // The list combos select by the page's value, not its index, which matches the values
        // makeListItems stored.
        cbIoTimeout.setSelectedByValue(page.getCurrentSCSIIOTimeout());
        cbTags.setSelectedByValue(page.getCurrentGlobalSCSITags());
        cbSmart.setSelectedByValue((int) (mode & MODE_SMART));
        cbAutoSpare.setSelectedByValue((int) (mode & MODE_AUTO_SPARE));
        cbSpinUp.setSelectedByValue((int) (mode & MODE_SPIN_UP));
        cbDelayWrite.setSelectedByValue((int) (mode & MODE_DELAY_WRITE_DISABLED));
    }

    void butApply_actionPerformed(ActionEvent e)
    {
        if (msg.showConfirmDialog(parent.getProperty("MessageContentApply"),
            parent.getProperty("MessageTitleQuestion"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        if (ApplySetting())
        {
            msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));
            // The NVRAM flag is set only when a set went through.
            parent.toStoreNVRAM = true;
        }
    }

    /** A block for a value list row that changed: the index of the value selected. */
    boolean addListBlock(SetPageData setPageData, ValueComboBox combo, int field, int current)
    {
        // combo.getParent() is the row, and the row's parent is this panel. The field is skipped
        // when the list gave no items, when the row was never added (the drive check with 3.61
        // firmware), or when the page value is already selected.
        if (combo.getItemCount() == 0 || combo.getParent() == null || combo.getParent().getParent() == null
            || combo.getSelectedValue() == current)
            return false;
        // The block carries the list index of the selection, not its value, which is the form
        // fields 4 to 7 take.
        setPageData.addDataBlock(field, 0, combo.getSelectedValueListIndex());
        return true;
    }

    /**
     * Writes the fields that differ from the page in one page set. False when nothing changed,
     * the controller refused it, or in demo mode.
     */
    boolean ApplySetting()
    {
        if (parent.dummyMode)
            return false;
        PAGE62 page = parent.getCurrentDevice().realDevice.getPage62();
        SetPageData setPageData = parent.getCurrentDevice().ctlrParameter.setPageData;
        setPageData.clearPageData();
        setPageData.setPageNumber(6, 2);
        boolean changed = false;
        long mode = page.getMode();
        // Mask of the bits the rows own; other bits of the mode are neither compared nor put in
        // the value.
        int mask = MODE_SMART | MODE_AUTO_SPARE | MODE_SPIN_UP;
        int value = cbSmart.getSelectedValue() | cbAutoSpare.getSelectedValue() | cbSpinUp.getSelectedValue();
        // The delayed write bit joins the mask only when its row is shown, so a hidden row never
        // counts as a change.
        if (panDelayWrite.getParent() != null)
        {
            mask |= MODE_DELAY_WRITE_DISABLED;
            value |= cbDelayWrite.getSelectedValue();
        }
        // For example, mode 0x50001 (Detect Only, auto spare, spin-up) with Clone Only chosen
        // gives value 0x60001, so field 1 is sent with the mask and 0x60001.
        if ((mode & mask) != value)
        {
            setPageData.addDataBlock(1, mask, value);
            changed = true;
        }
        // The delay and tags are compared and written as the index itself, because their combos'
        // values are the indexes.
        if (cbDelay.getSelectedValue() != page.getCurrentTimeDelayToAccess())
        {
            setPageData.addDataBlock(FIELD_DELAY, 0, cbDelay.getSelectedValue());
            changed = true;
        }
        if (cbTags.getSelectedValue() != page.getCurrentGlobalSCSITags())
        {
            setPageData.addDataBlock(FIELD_TAGS, 0, cbTags.getSelectedValue());
            changed = true;
        }
        // The |= keeps changed true once any block has been added, and all four calls still run.
        changed |= addListBlock(setPageData, cbIoTimeout, FIELD_IO_TIMEOUT, page.getCurrentSCSIIOTimeout());
        changed |= addListBlock(setPageData, cbCheck, FIELD_CHECK, page.getCurrentSCSICheckPeriod());
        changed |= addListBlock(setPageData, cbSafteCheck, FIELD_SAFTE_CHECK, page.getCurrentSAFTEPollingPeriod());
        changed |= addListBlock(setPageData, cbSwapCheck, FIELD_SWAP_CHECK, page.getCurrentAutoDetectFailedDrivePeriod());
        if (!changed)
            return false;
        try
        {
            parent.getCurrentDevice().realDevice.setPageData(setPageData);
        }
        catch (Exception ex)
        {
            // A refused set is reported, and the combos are reloaded so they show the controller's
            // values again.
            Tool.printDebugMsg(ex);
            msg.showMessageDialog(parent.getProperty("cfgParaPaneApplyFailed"), parent.getProperty("MessageTitleError"),
                JOptionPane.ERROR_MESSAGE);
            refresh();
            return false;
        }
        refresh();
        return true;
    }

    public void setText()
    {
        // Every period and timeout label ends with the seconds unit; the tag count and mode rows
        // do not.
        String sec = " (" + parent.getProperty("Sec") + "):";
        labDelay.setText(parent.getProperty("DriveSideAccDelayTime") + sec);
        labCheck.setText(parent.getProperty("DriveSideCheckPeriod") + sec);
        labSafteCheck.setText(parent.getProperty("DriveSideSFDeviceCheckPeriod") + sec);
        // 3.61 firmware gets its own text for the failed drive swap check.
        labSwapCheck.setText(parent.getProperty(parent.support361FW ? "DriveSideFailSwapCheckPeriod_361"
            : "DriveSideFailSwapCheckPeriod") + sec);
        labIoTimeout.setText(parent.getProperty("DriveSideDiskIoTimeout") + sec);
        labTags.setText(parent.getProperty("DriveSideMaxTag") + ":");
        labSmart.setText(parent.getProperty("DriveSideSmart") + ":");
        labAutoSpare.setText(parent.getProperty("DriveSideAutoAssignGlobalSpare") + ":");
        labSpinUp.setText(parent.getProperty("DriveSideDriveSpinUp") + ":");
        labDelayWrite.setText(parent.getProperty("DriveSideCacheDelayWrite") + ":");
        butApply.setText(parent.getProperty("ButApply"));
        // makeItems drops the selections when it replaces items, so refresh follows to reselect
        // them; makeItems also rereads the value lists, so a language change reloads those lists
        // too.
        makeItems();
        refresh();
    }

    /**
     * Combo of texts with the page value behind each (valueList); getSelectedValue gives the
     * value of the item selected, getSelectedValueListIndex its index on the controller.
     */
    class ValueComboBox extends MyComboBox
    {
        public void makeItemStrings()
        {
            removeAllItems();
            for (int i = 0; i < itemStrings.length; i++)
                addItem(itemStrings[i]);
        }

        void setItems(String[] items, int[] values)
        {
            itemStrings = items;
            valueList = values;
            // baseIndex goes back to 0, so a combo refilled from fixed items does not keep the
            // base of an earlier list; makeListItems sets it again afterwards.
            baseIndex = 0;
            makeItemStrings();
        }
    }
}
