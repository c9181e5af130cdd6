/*
 * A modal dialog for pairing two entries from the current device's DummySMS list as source and
 * destination. The user also picks a priority and whether a sync or a copy starts after creation.
 * jbInit builds the layout once from the parent's properties, icons and colours. The Src and Dest
 * buttons copy the list selection into two text fields that hold the chosen objects. OK runs
 * create_actionPerformed, which checks device limits and conflicts in order and then runs
 * createSMP on a SwingWorker while the parent's freeze dialog is shown; reinit puts every control
 * back to its defaults after each attempt. Four top-level adapter classes route button events to
 * the dialog's package-private handlers.
 */
package veltevan.snapshot;

import jalterix.EIException;

import com.borland.jbcl.control.GroupBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

import veltevan.DummySMP;
import veltevan.DummySMS;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.LdListViewPane;

import tool.SwingWorker;
import tool.Tool;

/**
 * Implements SetTextCall so the title and priority label can be re-read from the parent's
 * properties through setText.
 */
public class CreateSMPDialog extends InternalDialog implements SetTextCall
{

    MainFrame parent;
    GroupBox gBox = new GroupBox();
    JPanel content = new JPanel();
    JPanel txtFieldPane = new JPanel();
    JPanel buttonPane = new JPanel();
    JButton butOk = new JButton();
    JButton butCancel = new JButton();
    FlowLayout fLayout1 = new FlowLayout();
    JButton butSrc = new JButton();
    JButton butDest = new JButton();
    /**
     * Both fields keep the selected DummySMS object itself, not only its text;
     * create_actionPerformed reads the objects back through getValue.
     */
    MyTextField jTextFieldSrc = new MyTextField();
    MyTextField jTextFieldDest = new MyTextField();
    public LdListViewPane smsViewPane;
    /**
     * A single renderer instance is shared by every row of the list, so whatever state one row
     * sets on it carries over to later rows unless that row overwrites it.
     */
    MyCellRenderer cellRenderer = new MyCellRenderer();
    /**
     * The selected index, 0 to 6, is passed unchanged to setPriority in createSMP.
     */
    PriorityComboBox priorityComboBox;
    JPanel cfgPane = new JPanel();
    JLabel labPriority = new JLabel();
    /**
     * Index 0 means start sync after creation and index 1 means start copy; createSMP tests them
     * in that order. Being in groupRbut, at most one of them is selected.
     */
    JRadioButton rbutSync[];
    ButtonGroup groupRbut = new ButtonGroup();
    /**
     * These are filled from the text fields only in create_actionPerformed and are read by
     * createSMP on the worker thread; reinit sets them back to null.
     */
    DummySMS srcSMS = null;
    DummySMS destSMS = null;


    //Button images
    Icon rb, rbs, rbp, rbr, rbrs; 

    /**
     * Exceptions from building the layout are logged and swallowed, so a failure leaves a partly
     * built dialog rather than failing the caller.
     */
    public CreateSMPDialog(MainFrame parent)
    {
        super(parent, "",  true, false);

        this.parent = parent;

        try {
            jbInit();
            setText();
        } catch (Exception e) {
            tool.Tool.printDebugMsg(e);
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception 
    {
        // The same five icons are applied to both radio buttons, so they share one look for
        // normal, selected, pressed and rollover states.
        rb = parent.getImageIcon("radioButton_none");
        rbs = parent.getImageIcon("radioButton_select");
        rbp = parent.getImageIcon("radioButton_press");
        rbr = parent.getImageIcon("radioButton_mouseIn");
        rbrs = parent.getImageIcon("radioButton_mouseInAndSelect");

        priorityComboBox = new PriorityComboBox();

        rbutSync = new JRadioButton[2];
        for(int i = 0; i < rbutSync.length; i++){
            rbutSync[i] = new JRadioButton();
            rbutSync[i].setBackground(parent.secondBackground);
            rbutSync[i].setIcon(rb);
            rbutSync[i].setPressedIcon(rbp);
            rbutSync[i].setRolloverIcon(rbr);
            rbutSync[i].setRolloverSelectedIcon(rbrs);
            rbutSync[i].setSelectedIcon(rbs);
            groupRbut.add(rbutSync[i]);
        }

        rbutSync[0].setText(parent.getProperty("SplitMirror_Msg_StartSyncAfterCreation"));
        rbutSync[1].setText(parent.getProperty("SplitMirror_Msg_StartCopyAfterCreation"));

       setTitle(parent.getProperty("SplitMirror_MenuItem_CrateSMP"));

        labPriority.setText(parent.getProperty("SplitMirror_LabelPriority") + " :");
 
        cfgPane.setOpaque(true);
        cfgPane.setLayout(new GridBagLayout());
        cfgPane.setBackground(parent.mainBackground);
        // Row 0 holds the label and the combo box with a 40 pixel top gap; row 1 holds the two
        // radio buttons side by side.
        cfgPane.add(labPriority, 
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                GridBagConstraints.CENTER, GridBagConstraints.NONE, 
                new Insets(40, 0, 0, 0), 0, 0));
        cfgPane.add(priorityComboBox, 
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(40, 0, 0, 0), 0, 0));
        cfgPane.add(rbutSync[0], 
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(5, 10, 0, 0), 0, 0));
        cfgPane.add(rbutSync[1], 
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(5, 0, 0, 0), 0, 0));
 
        gBox.setLayout(new BorderLayout());

       // The list is bound to the lstmodSMSAll model of the device that is current when the dialog
       // is built.
       smsViewPane = new LdListViewPane(parent, parent.getCurrentDevice().lstmodSMSAll);
        smsViewPane.addCellRenderer(cellRenderer);
        smsViewPane.setBackground(parent.mainBackground);
        smsViewPane.setOpaque(true);
        smsViewPane.setPreferredSize(new Dimension(250, 150));    

        
        content.setLayout(new BorderLayout());
        content.setBackground(parent.secondBackground);

        // the two buttons
        butSrc.setText(parent.getProperty("SplitMirror_LabelSrc"));
        butDest.setText(parent.getProperty("SplitMirror_LabelDest"));

        butSrc.setMaximumSize(new Dimension(130, 30));
        butSrc.setMinimumSize(new Dimension(130, 30));
        butSrc.setPreferredSize(new Dimension(130, 30));
        butSrc.setBackground(parent.buttonColor);
        butSrc.addActionListener(new CreateSMPDialog_SrcBut_actionAdapter(this));

        butDest.setMaximumSize(new Dimension(130, 30));
        butDest.setMinimumSize(new Dimension(130, 30));
        butDest.setPreferredSize(new Dimension(130, 30));
        butDest.setBackground(parent.buttonColor);
        butDest.addActionListener(new CreateSMPDialog_DestBut_actionAdapter(this));

        // the two text fields
        jTextFieldSrc.setMinimumSize(new Dimension(140, 24));
        jTextFieldSrc.setPreferredSize(new Dimension(140, 24));

        jTextFieldDest.setMinimumSize(new Dimension(140, 24));
        jTextFieldDest.setPreferredSize(new Dimension(140, 24));

        txtFieldPane.setLayout(new GridBagLayout());
        txtFieldPane.setBackground(parent.secondBackground);

        // With RELATIVE placement, each text field's REMAINDER width ends its row, so the two
        // button and field pairs stack as two rows.
        txtFieldPane.add(butSrc, new GridBagConstraints(GridBagConstraints.RELATIVE, 
            GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
            GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
        txtFieldPane.add(jTextFieldSrc, new GridBagConstraints(GridBagConstraints.RELATIVE, 
            GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, 
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));
        txtFieldPane.add(butDest, new GridBagConstraints(GridBagConstraints.RELATIVE, 
            GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
            GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
        txtFieldPane.add(jTextFieldDest, new GridBagConstraints(GridBagConstraints.RELATIVE,
            GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));


        content.add(txtFieldPane, BorderLayout.CENTER);
        content.add(cfgPane, BorderLayout.SOUTH);
        

        // the box
        gBox.add(smsViewPane, BorderLayout.WEST);
        gBox.add(content, BorderLayout.CENTER);
        gBox.setFont(new Font("SansSerif", Font.PLAIN, 11));
         
        buttonPane.setBackground(parent.secondBackground);
        buttonPane.setLayout(fLayout1);
        fLayout1.setAlignment(FlowLayout.RIGHT);


        butOk.addActionListener(new CreateSMPDialog_OkBut_actionAdapter(this));
        butOk.setBackground(parent.buttonColor);
        butOk.setText(parent.getProperty("SplitMirror_ButtonOK"));


        butCancel.addActionListener(new CreateSMPDialog_CancelBut_actionAdapter(this));
        butCancel.setBackground(parent.buttonColor);
        butCancel.setText(parent.getProperty("ButCancel"));


        buttonPane.add(butOk, null);
        buttonPane.add(butCancel, null);

        setLayout(new BorderLayout());

        getContentPane().setBackground(parent.mainBackground);

        add(gBox, BorderLayout.CENTER);
        add(buttonPane, BorderLayout.SOUTH);
        // Setting the defaults before pack means the first showing already has sync selected and a
        // medium priority.
        reinit();
        pack();
    }

    /**
     * Restores the default state: sync radio selected, priority index 3, no list selection, and
     * both chosen entries and their fields cleared.
     */
    private void reinit()
    {
        rbutSync[0].setSelected(true);
        // Index 3 is the fourth item built by makeItemStrings, the SplitMirror_CboxMedium entry.
        priorityComboBox.setSelectedIndex(3);
        smsViewPane.listLd.setSelectedIndex(-1);
        srcSMS = null;
        destSMS = null;
        jTextFieldSrc.setValue(null);
        jTextFieldDest.setValue(null);
    }

    public void setText()
    {
        setTitle(parent.getProperty("SplitMirror_MenuItem_CrateSMP"));
        labPriority.setText(parent.getProperty("SplitMirror_LabelPriority") + " :");
    }

    /**
     * Re-centres the dialog every time it is shown or hidden, clamping its size to the screen
     * first. For example, an 800 by 600 dialog on a 1920 by 1080 screen is placed at (560, 240).
     */
    public void setVisible(boolean b)
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = getSize();
        if (frameSize.height > screenSize.height)
            frameSize.height = screenSize.height;
        if (frameSize.width > screenSize.width)
            frameSize.width = screenSize.width;
        setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height- frameSize.height) / 2);
        super.setVisible(b);
    }

    /**
     * Takes whatever is selected in the list at click time. With no selection getSelectedValue
     * returns null, which clears the field; the cast assumes the model only holds DummySMS.
     */
    void destSMS_actionPerformed(ActionEvent e)
    {
        DummySMS sms = (DummySMS) smsViewPane.listLd.getSelectedValue();
        jTextFieldDest.setValue(sms);
    }

    void srcSMS_actionPerformed(ActionEvent e)
    {
        DummySMS sms = (DummySMS) smsViewPane.listLd.getSelectedValue();
        jTextFieldSrc.setValue(sms);
    }

    /**
     * Runs on the worker thread and creates the pair, then sets its priority, then optionally
     * starts sync or copy. Only a failed create returns early; a priority failure still lets sync
     * or copy proceed.
     */
    void createSMP()
    {
        DummySMP smp = null;

        try {
            smp = DummySMP.create(srcSMS, destSMS, parent.getCurrentDevice());
        } catch (Exception e) {
            tool.Tool.printDebugMsg(e);
            e.printStackTrace();
            // The freeze dialog is hidden before the error message is shown, so the message is not
            // left behind it.
            parent.m_freezeDlg.setVisible(false);

            // An EIException with status 1 gets the operation-in-progress message; any other
            // status, or any other exception, gets the generic creation-failed message.
            if (e instanceof jalterix.EIException) {
                if (((jalterix.EIException)e).status == 1)
                    parent.msg.showMessageDialog(parent.getProperty("configSnapshot_operationIsInProgress"), 
                        parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                else
                    parent.msg.showMessageDialog(parent.getProperty("SplitMirror_CreateSMPFailed") + " !",
                        parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            }
            else
                parent.msg.showMessageDialog(parent.getProperty("SplitMirror_CreateSMPFailed") + " !",
                    parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        } 

        if (smp != null) {
            try {
                // The combo index is used directly as the priority, from 0 for the very low item
                // to 6 for the very high one.
                smp.getRealSMP().setPriority(priorityComboBox.getSelectedIndex());
            } catch (Exception e1) {
                tool.Tool.printDebugMsg(e1);
                e1.printStackTrace();
                parent.m_freezeDlg.setVisible(false);
                parent.msg.showMessageDialog(parent.getProperty("configSnapshot_operationIsInProgress"), 
                     parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            }
   
            // createPreviousJob is called only when the start call returned without throwing.
            if (rbutSync[0].isSelected()) {
                 try {
                     smp.startSync(true);
                     parent.createPreviousJob();
                } catch (Exception e1) {
                    tool.Tool.printDebugMsg(e1);
                    e1.printStackTrace();
                    parent.m_freezeDlg.setVisible(false);
                    parent.msg.showMessageDialog(parent.getProperty("SplitMirror_StartSyncFailed") + " !",
                         parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                }
           }
            else if (rbutSync[1].isSelected()) {
                try {
                    smp.startCopy();
                    parent.createPreviousJob();
                } catch (Exception e2) {
                    tool.Tool.printDebugMsg(e2);
                    e2.printStackTrace();
                    parent.m_freezeDlg.setVisible(false);
                    parent.msg.showMessageDialog(parent.getProperty("SplitMirror_StartCopyFailed") + " !",
                        parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }


    /**
     * Runs the checks in a fixed order, and the first one that fails shows a warning and returns.
     * The first four failures call reinit and leave the dialog open; the last three close it
     * through cancel_actionPerformed.
     */
    void create_actionPerformed(ActionEvent e)
    {
        // A device may hold at most 16 pairs; with 16 already present, creation is refused.
        if (parent.getCurrentDevice().SMPs.size() >= 16) {
            parent.msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_SMPCountReachedLimit") + "!",
                parent.getProperty("MessageTitleWarning"), JOptionPane.WARNING_MESSAGE);
            reinit();
            return;
        }

        srcSMS = (DummySMS) jTextFieldSrc.getValue();
        destSMS = (DummySMS) jTextFieldDest.getValue();

        // This check catches both an untouched field and a Src or Dest click made with nothing
        // selected.
        if (srcSMS == null || destSMS == null) {
            parent.msg.showMessageDialog(parent.getProperty("SplitMirror_CreateSMPSelectFirst") + " !",
                parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
            reinit();
            return;
        }
    
        // Neither chosen entry may already be the destination of an existing pair on this device.
        if (parent.getCurrentDevice().isDestSMSOfSMP(srcSMS.getRealSMS().getSMSUid()) ||
            parent.getCurrentDevice().isDestSMSOfSMP(destSMS.getRealSMS().getSMSUid())) {
            parent.msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_alreadyDestSMS") + " !",
                parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
            reinit();
            return;
        }
     
        // The chosen destination may not already be the source of an existing pair.
        if (parent.getCurrentDevice().isSrcSMSOfSMP(destSMS.getRealSMS().getSMSUid())) {
            parent.msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_alreadySrcSMS") + " !",
                parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
            reinit(); 
            return;
        }

        // A source may have at most 8 destinations; if getDestSMSCnt already returns 8, the new
        // pair is refused.
        if (parent.getCurrentDevice().getDestSMSCnt(srcSMS.getRealSMS().getSMSUid()) >= 8) {
            parent.msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_DestSMSCountReachedLimit") + " !",
                parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);

            cancel_actionPerformed(null); 
            return;
        } 
 
        // The destination is rejected if isBASMapped reports its LdLv id and partition index as
        // mapped.
        if (parent.getCurrentDevice().isBASMapped(destSMS.getRealSMS().getLdLvId(), destSMS.getRealSMS().getPartitionIndex())) {
            parent.msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_DestSMSMapped") + " !",
                parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);

            cancel_actionPerformed(null); 
            return;
        }

        // The destination must be at least as large as the source, and equal sizes pass. For
        // example, a destination of 100 against a source of 200 is refused.
        if (parent.getCurrentDevice().realDevice.getSizeByLdLvId(destSMS.getRealSMS().getLdLvId(), destSMS.getRealSMS().getPartitionIndex()) < 
                parent.getCurrentDevice().realDevice.getSizeByLdLvId(srcSMS.getRealSMS().getLdLvId(), 
                    srcSMS.getRealSMS().getPartitionIndex())) {
            parent.msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_SrcSMSSizeTooLarge") + " !",
                parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);

            cancel_actionPerformed(null); 
            return;
        }      

        // The message is set before the worker starts so the freeze dialog shows it as soon as it
        // appears.
        parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_creatingSMP"));

        // createSMP runs off the event thread and is synchronized on realDevice, so it is
        // serialized with any other code holding that lock. The worker hides the freeze dialog
        // when it finishes, even after an exception caught here.
        new SwingWorker(){
                public Object construct(){
                    try{
                        synchronized(parent.getCurrentDevice().realDevice){
                            createSMP();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    parent.m_freezeDlg.setVisible(false);
                    return this;
                }
            }.start();
        // The freeze dialog is shown after the worker is started; the worker's construct method
        // hides it again.
        parent.m_freezeDlg.setVisible(true);

        cancel_actionPerformed(null);
    }

    /**
     * Resets before hiding, so the next showing of the dialog starts from the defaults.
     */
    void cancel_actionPerformed(ActionEvent e)
    { 
        reinit(); 
        setVisible(false); 
    }

    /**
     * setText empties the combo box before rebuilding it, so a refresh does not duplicate items.
     * Rebuilding into an empty model leaves the first item selected.
     */
    class PriorityComboBox extends JComboBox implements SetTextCall
    {
        PriorityComboBox()
        {
            super();
            setText();
        }

        /**
         * The order of these seven items fixes the priority value that each index stands for.
         */
        public void makeItemStrings()
        {
            addItem(parent.getProperty("SplitMirror_CboxVeryLow"));
            addItem(parent.getProperty("SplitMirror_CboxLow"));
            addItem(parent.getProperty("SplitMirror_CboxMediumLow"));
            addItem(parent.getProperty("SplitMirror_CboxMedium"));
            addItem(parent.getProperty("SplitMirror_CboxMediumHigh"));
            addItem(parent.getProperty("SplitMirror_CboxHigh"));
            addItem(parent.getProperty("SplitMirror_CboxVeryHigh"));
        }

        public void setText()
        {
            removeAllItems();
            makeItemStrings();
        } 
    }

    /**
     * show a DummySMS
     */
    class MyTextField extends JTextField
    {
        /**
         * The stored object is what getValue returns; the displayed text is only derived from it.
         */
        Object val;

        public MyTextField()
        {
            super();
        }

        /**
         * A non-null value that is not a DummySMS is still stored, but the field shows empty text.
         */
        public void setValue(Object val)
        {
            this.val = val;
           
            String text = "";
            if (val == null) {
                setText("");
                return;
            }
            if (val instanceof DummySMS)
                text = ((DummySMS)val).getRealSMS().getSMSIdString();
            setText(text);
        }

        public Object getValue()
        {
            return val;
        }
    }

    /**
     * Each row shows the id, LdLv id and partition index with localized labels; selected rows are
     * bold in the parent's selection colours.
     */
    class MyCellRenderer extends JLabel implements ListCellRenderer
    {

        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
        {
            // A null or non-DummySMS value leaves the text from the previously rendered row, since
            // the same label instance is reused.
            if(value != null){
        if (value instanceof DummySMS){
                DummySMS sms = (DummySMS) value;
                setText(parent.getProperty("IdLabel") + ": " + sms.getRealSMS().getSMSIdString() +
                        ", " + parent.getProperty("SplitMirror_SMSTable_LDLV_Id") + ": " + sms.getRealSMS().getLdLvIdString() +
                        ", " + parent.getProperty("SplitMirror_SMSTable_PartitionIdx") + ": " + sms.getRealSMS().getPartitionIndex());
        }
            }

            if(isSelected){
                setBackground(parent.selectedBackground);
                setForeground(parent.selectedForeground);
                setFont(getFont().deriveFont(Font.BOLD));
                // Opacity is only ever switched on, so after the first selected row the label
                // stays opaque and unselected rows paint the list's own background.
                setOpaque(true);
            }else{
                 setFont(getFont().deriveFont(Font.PLAIN));
                 setBackground(smsViewPane.listLd.getBackground());
                 setForeground(smsViewPane.listLd.getForeground());   
            }
            return this;
        }

    }
}

/**
 * Forwards the OK button to create_actionPerformed.
 */
class CreateSMPDialog_OkBut_actionAdapter implements java.awt.event.ActionListener
{
    CreateSMPDialog adaptee;
    CreateSMPDialog_OkBut_actionAdapter(CreateSMPDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.create_actionPerformed(e);
    }
}

/**
 * Forwards the Cancel button to cancel_actionPerformed, which resets and hides the dialog.
 */
class CreateSMPDialog_CancelBut_actionAdapter implements java.awt.event.ActionListener
{
    CreateSMPDialog adaptee;

    CreateSMPDialog_CancelBut_actionAdapter(CreateSMPDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.cancel_actionPerformed(e);
    }
}

/**
 * Forwards the Src button so the current list selection becomes the source.
 */
class CreateSMPDialog_SrcBut_actionAdapter implements java.awt.event.ActionListener
{
    CreateSMPDialog adaptee;

    CreateSMPDialog_SrcBut_actionAdapter(CreateSMPDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.srcSMS_actionPerformed(e);
    }
}

/**
 * Forwards the Dest button so the current list selection becomes the destination.
 */
class CreateSMPDialog_DestBut_actionAdapter implements java.awt.event.ActionListener
{
    CreateSMPDialog adaptee;

    CreateSMPDialog_DestBut_actionAdapter(CreateSMPDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.destSMS_actionPerformed(e);
    }
}
