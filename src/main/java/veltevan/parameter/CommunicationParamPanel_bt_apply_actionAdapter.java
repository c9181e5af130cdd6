package veltevan.parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of the Apply button to CommunicationParamPanel.
 */
class CommunicationParamPanel_bt_apply_actionAdapter implements ActionListener
{
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_bt_apply_actionAdapter(CommunicationParamPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.bt_apply_actionPerformed(e);
    }
}
