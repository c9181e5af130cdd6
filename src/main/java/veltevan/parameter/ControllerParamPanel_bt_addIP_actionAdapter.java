package veltevan.parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of the SNTP server Add button to ControllerParamPanel.
 */
class ControllerParamPanel_bt_addIP_actionAdapter implements ActionListener
{
    ControllerParamPanel adaptee;

    ControllerParamPanel_bt_addIP_actionAdapter(ControllerParamPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.bt_addIP_actionPerformed(e);
    }
}
