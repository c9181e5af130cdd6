/*
 * Forwards every ActionEvent it receives to the McsGrpPanel given at construction by calling its
 * btn_apply_actionPerformed with that event.
 */
package veltevan.parameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class McsGrpPanel_btn_apply_actionAdapter implements ActionListener
{
    McsGrpPanel adaptee;

    McsGrpPanel_btn_apply_actionAdapter(McsGrpPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btn_apply_actionPerformed(e);
    }
}
