/*
 * Builds a two-row form of password fields with an Apply button and turns an Apply click into a
 * password change on the current device. The constructor lays out the components in jbInit, then
 * fills their captions from the parent frame's localized properties through setText, which only
 * sets text and so can run again to relabel. On Apply the two entries are compared and the user
 * confirms. Unless the frame is in dummy mode, the device is then updated. Success clears both
 * fields and raises the frame's NVRAM store flag.
 */
package veltevan.parameter;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;

import tool.Tool;

/**
 * Panel that sets the controller password: the new password typed twice. Apply sets it on the
 * controller (Device.setPassword) and keeps it as the password this window logs in and locks
 * with.
 */
public class PasswordSettingPanel extends JPanel implements SetTextCall
{
    MainFrame parent;
    JOptionPanel msg;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel panNew = new JPanel();
    JPanel panConfirm = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    JLabel labNew = new JLabel();
    JLabel labConfirm = new JLabel();
    JPasswordField pfNew = new JPasswordField();
    JPasswordField pfConfirm = new JPasswordField();
    JPanel panButton = new JPanel();
    JButton butApply = new JButton();

    public PasswordSettingPanel(MainFrame parent)
    {
        this.parent = parent;
        // The dialog helper is taken from the parent once here, so a null parent throws
        // NullPointerException at this line before anything is built.
        this.msg = parent.msg;
        try
        {
            // Any exception from layout or labelling is only logged, leaving a partly built panel
            // rather than failing construction.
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
        panNew.setLayout(flowLayout1);
        panConfirm.setLayout(flowLayout2);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        panNew.setBackground(MainFrame.secondBackground);
        panConfirm.setBackground(MainFrame.secondBackground);
        // Equal fixed widths for both labels and both fields keep the two rows aligned as columns.
        labNew.setPreferredSize(new Dimension(200, 20));
        labConfirm.setPreferredSize(new Dimension(200, 20));
        pfNew.setPreferredSize(new Dimension(160, 24));
        pfConfirm.setPreferredSize(new Dimension(160, 24));
        panNew.add(labNew, null);
        panNew.add(pfNew, null);
        panConfirm.add(labConfirm, null);
        panConfirm.add(pfConfirm, null);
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
        this.add(panNew, null);
        this.add(panConfirm, null);
        this.add(panButton, null);
    }

    /**
     * Refuses two different passwords; else, once confirmed, sets the new one (index 0, the
     * controller password) and clears the fields.
     */
    void butApply_actionPerformed(ActionEvent e)
    {
        // Both entries become Strings for an exact comparison; two empty fields are equal and pass
        // as an empty password.
        String password = new String(pfNew.getPassword());
        if (!password.equals(new String(pfConfirm.getPassword())))
        {
            msg.showMessageDialog(parent.getProperty("PasswordNotMatch"), parent.getProperty("MessageTitleError"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The question comes only after the entries match, so a mismatch never reaches it; any
        // answer but Yes leaves the fields as typed.
        if (msg.showConfirmDialog(parent.getProperty("MessageContentApply"),
            parent.getProperty("MessageTitleQuestion"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        // In dummy mode the device is skipped, but the fields are still cleared, the success
        // message shown and the store flag set.
        if (!parent.dummyMode)
        {
            try
            {
                parent.getCurrentDevice().realDevice.setPassword(0, password);
                // The login password changes only after setPassword returns normally; on an
                // exception the old one stays and the return keeps the fields filled for another
                // try.
                parent.getCurrentDevice().loginPassword = password;
            }
            catch (Exception ex)
            {
                Tool.printDebugMsg(ex);
                msg.showMessageDialog(parent.getProperty("cfgParaPaneApplyFailed"), parent.getProperty("MessageTitleError"),
                    JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        pfNew.setText("");
        pfConfirm.setText("");
        msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));
        parent.toStoreNVRAM = true;
    }

    public void setText()
    {
        labNew.setText(parent.getProperty("PasswordNew") + ":");
        labConfirm.setText(parent.getProperty("PasswordConfirm") + ":");
        butApply.setText(parent.getProperty("ButApply"));
    }
}
