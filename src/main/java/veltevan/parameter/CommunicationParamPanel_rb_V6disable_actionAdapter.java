package veltevan.parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of the IPv6 disable mode button to CommunicationParamPanel.
 */
class CommunicationParamPanel_rb_V6disable_actionAdapter implements ActionListener
{
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_rb_V6disable_actionAdapter(CommunicationParamPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.rb_V6disable_actionPerformed(e);
    }
}
