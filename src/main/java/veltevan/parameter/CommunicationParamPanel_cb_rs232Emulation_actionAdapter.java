package veltevan.parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of the terminal emulation combo to CommunicationParamPanel.
 */
class CommunicationParamPanel_cb_rs232Emulation_actionAdapter implements ActionListener
{
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_cb_rs232Emulation_actionAdapter(CommunicationParamPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.cb_rs232Emulation_actionPerformed(e);
    }
}
