package veltevan.parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of the button of LAN port index to CommunicationParamPanel, which
 * then shows that port's settings as the controller has them.
 */
class CommunicationParamPanel_rb_lan_actionAdapter implements ActionListener
{
    CommunicationParamPanel adaptee;
    int index;

    CommunicationParamPanel_rb_lan_actionAdapter(CommunicationParamPanel adaptee, int index)
    {
        this.adaptee = adaptee;
        this.index = index;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.rb_lan_actionPerformed(e, index, false);
    }
}
