package veltevan.view;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Forwards the front panel's being shown and hidden to LcdViewPane, which starts and pauses its
 * polling.
 */
class LcdViewPane_this_ancestorAdapter implements AncestorListener
{
    LcdViewPane adaptee;

    LcdViewPane_this_ancestorAdapter(LcdViewPane adaptee)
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
