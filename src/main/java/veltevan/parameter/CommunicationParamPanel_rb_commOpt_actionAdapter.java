package veltevan.parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of communication option button index (parameters, network
 * protocols, iSNS, trunk groups, MC/S groups) to CommunicationParamPanel.
 */
class CommunicationParamPanel_rb_commOpt_actionAdapter implements ActionListener
{
    CommunicationParamPanel adaptee;
    int index;

    CommunicationParamPanel_rb_commOpt_actionAdapter(CommunicationParamPanel adaptee, int index)
    {
        this.adaptee = adaptee;
        this.index = index;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.rb_CommOpt_actionPerformed(e, index);
    }
}
