/*
 * Asks for one line of free text in a modal dialog that is built hidden and opened by Show, which
 * blocks until OK or Cancel disposes it. Show resets flagCancel first, so one dialog object can be
 * shown again and each result reflects only its latest showing; the caller checks flagCancel
 * before using the returned text.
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
import javax.swing.JPanel;
import javax.swing.JTextField;

import veltevan.MainFrame;

/**
 * Modal dialog asking for one line of text under a label. Show() opens it and returns the text
 * (element 0) when it is closed; flagCancel tells whether the user cancelled it.
 */
public class DialogInput extends JDialog
{
    MainFrame parent;
    /**
     * True unless the OK handler ran during the latest Show; closing by the title bar leaves it
     * true.
     */
    public boolean flagCancel = true;

    JPanel panMain = new JPanel();
    JPanel panButton = new JPanel();
    JLabel labInput = new JLabel();
    JTextField txtInput = new JTextField();
    JButton butOK = new JButton();
    JButton butCancel = new JButton();
    BorderLayout borderLayout1 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();

    public DialogInput(MainFrame parent, String title, String label)
    {
        // The desktop frame is the owner, and true makes the dialog modal, which is what lets Show
        // block until it closes.
        super(parent.desk, title, true);
        this.parent = parent;
        try
        {
            jbInit(label);
        }
        catch (Exception e)
        {
            tool.Tool.printDebugMsg(e);
            e.printStackTrace();
        }
    }

    void jbInit(String label) throws Exception
    {
        panMain.setLayout(borderLayout1);
        panMain.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        borderLayout1.setVgap(5);
        labInput.setText(label + ":");
        txtInput.setPreferredSize(new Dimension(260, 24));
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
        panMain.add(labInput, BorderLayout.NORTH);
        panMain.add(txtInput, BorderLayout.CENTER);
        panMain.add(panButton, BorderLayout.SOUTH);
        getContentPane().add(panMain);
        // Enter in the text field presses OK.
        getRootPane().setDefaultButton(butOK);
        pack();
    }

    /**
     * Shows the dialog (modal) and returns the text typed, trimmed; with flagCancel set when the
     * user cancelled or closed it.
     */
    public String[] Show()
    {
        // Reset before showing, so an OK from an earlier showing does not mark a later cancelled
        // or closed one as confirmed.
        flagCancel = true;
        setLocationRelativeTo(parent.desk);
        setVisible(true);
        // The text is returned even after a cancel, as a one-element array; an empty field gives
        // an empty string.
        return new String[] { txtInput.getText().trim() };
    }

    void butOK_actionPerformed(ActionEvent e)
    {
        flagCancel = false;
        dispose();
    }

    void butCancel_actionPerformed(ActionEvent e)
    {
        flagCancel = true;
        dispose();
    }
}
