package veltevan.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards a click on the front panel to LcdViewPane, which toggles the service LED.
 */
class LcdViewPane_this_mouseAdapter extends MouseAdapter
{
    LcdViewPane adaptee;

    LcdViewPane_this_mouseAdapter(LcdViewPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e)
    {
        adaptee.this_mouseClicked(e);
    }
}
