package veltevan.parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of the baud rate combo to CommunicationParamPanel.
 */
class CommunicationParamPanel_cb_baudrate_actionAdapter implements ActionListener
{
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_cb_baudrate_actionAdapter(CommunicationParamPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.cb_baudrate_actionPerformed(e);
    }
}
