package veltevan.parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of the Apply button to ControllerParamPanel.
 */
class ControllerParamPanel_bt_apply_actionAdapter implements ActionListener
{
    ControllerParamPanel adaptee;

    ControllerParamPanel_bt_apply_actionAdapter(ControllerParamPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.bt_apply_actionPerformed(e);
    }
}
