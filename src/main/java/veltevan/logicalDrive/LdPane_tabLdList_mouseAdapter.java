package veltevan.logicalDrive;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards a click in the logical drive table to LdPane, which selects the drive of the row,
 * rebuilds the command menu and shows the drive.
 */
class LdPane_tabLdList_mouseAdapter extends MouseAdapter
{
    LdPane adaptee;

    LdPane_tabLdList_mouseAdapter(LdPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e)
    {
        adaptee.ldList_MouseClicked(e);
    }
}
