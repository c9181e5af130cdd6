package veltevan.parameter;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Forwards the panel's ancestor events to ControllerParamPanel: shown (reload the agent
 * settings) and hidden (stop the clock thread).
 */
class ControllerParamPanel_this_ancestorAdapter implements AncestorListener
{
    ControllerParamPanel adaptee;

    ControllerParamPanel_this_ancestorAdapter(ControllerParamPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void ancestorAdded(AncestorEvent e)
    {
        adaptee.this_ancestorAdded(e);
    }

    public void ancestorRemoved(AncestorEvent e)
    {
        adaptee.this_ancestorRemoved(e);
    }

    public void ancestorMoved(AncestorEvent e)
    {
    }
}
