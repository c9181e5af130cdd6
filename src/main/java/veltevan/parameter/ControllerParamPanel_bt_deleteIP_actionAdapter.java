package veltevan.parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of the SNTP server Delete button to ControllerParamPanel.
 */
class ControllerParamPanel_bt_deleteIP_actionAdapter implements ActionListener
{
    ControllerParamPanel adaptee;

    ControllerParamPanel_bt_deleteIP_actionAdapter(ControllerParamPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.bt_deleteIP_actionPerformed(e);
    }
}
