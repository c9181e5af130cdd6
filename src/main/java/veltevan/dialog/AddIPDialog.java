/*
 * Collects one IPv4 address in a modal dialog whose constructor does all the work: it builds the
 * form, centers it over the desktop frame and shows it, so the constructor returns only after OK
 * with a valid address or Cancel has disposed it. The caller then reads isSetIP and getIPAddress
 * on the same object.
 */
package veltevan.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.tool.IPTextField;

/**
 * Modal dialog asking for an IPv4 address (an SNTP server). It shows itself when it is made and
 * returns when it is closed: isSetIP tells whether the user confirmed an address, getIPAddress
 * gives it. OK refuses an address that is not a valid IPv4 address and keeps the dialog open.
 */
public class AddIPDialog extends JDialog
{
    MainFrame parent;
    /**
     * Stays false when the window is closed by its title bar, since only the OK handler sets it
     * true.
     */
    public boolean isSetIP = false;

    JPanel panMain = new JPanel();
    JPanel panButton = new JPanel();
    JLabel labIP = new JLabel();
    IPTextField txtIP;
    JButton butOK = new JButton();
    JButton butCancel = new JButton();
    BorderLayout borderLayout1 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();

    public AddIPDialog(MainFrame parent)
    {
        super(parent.desk, parent.getProperty("CtlrAgentParaAddSNTPServer"), true);
        this.parent = parent;
        // Built here, not in a field initializer, because it needs parent, which is set only in
        // this constructor; jbInit lays it out, so it must exist before that call.
        txtIP = new IPTextField(4, parent);
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            tool.Tool.printDebugMsg(e);
            e.printStackTrace();
        }
        setLocationRelativeTo(parent.desk);
        // Being modal, this call blocks until OK or Cancel disposes the dialog, so code after new
        // AddIPDialog(...) runs once the user is done.
        setVisible(true);
    }

    void jbInit() throws Exception
    {
        panMain.setLayout(borderLayout1);
        panMain.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        borderLayout1.setVgap(5);
        labIP.setText(parent.getProperty("cfgParaPaneIpAddr") + ":");
        txtIP.setPreferredSize(new Dimension(200, 24));
        butOK.setText(parent.getProperty("ButOk"));
        butOK.setBackground(MainFrame.buttonColor);
        butOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                butOK_actionPerformed(e);
            }
        });
        butCancel.setText(parent.getProperty("ButCancel"));
        butCancel.setBackground(MainFrame.buttonColor);
        butCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                butCancel_actionPerformed(e);
            }
        });
        panButton.setLayout(flowLayout1);
        panButton.add(butOK, null);
        panButton.add(butCancel, null);
        panMain.add(labIP, BorderLayout.NORTH);
        panMain.add(txtIP, BorderLayout.CENTER);
        panMain.add(panButton, BorderLayout.SOUTH);
        getContentPane().add(panMain);
        // Enter in the field presses OK, so it goes through the same validation.
        getRootPane().setDefaultButton(butOK);
        pack();
    }

    /** The address typed, trimmed. */
    public String getIPAddress()
    {
        return txtIP.getText().trim();
    }

    /** Whether the address typed is a valid IPv4 address. */
    public boolean isValidIP()
    {
        return MainFrame.isValidIPV4(getIPAddress());
    }

    void butOK_actionPerformed(ActionEvent e)
    {
        if (!isValidIP())
        {
            JOptionPane.showMessageDialog(this, parent.getProperty("Msg_Error_InvalidIP") + "!",
                parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
            // Returning without dispose keeps the modal dialog open so the user can correct the
            // address; isSetIP is not touched.
            return;
        }
        isSetIP = true;
        dispose();
    }

    void butCancel_actionPerformed(ActionEvent e)
    {
        isSetIP = false;
        dispose();
    }
}
