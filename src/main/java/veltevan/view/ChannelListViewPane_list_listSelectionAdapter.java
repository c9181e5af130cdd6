package veltevan.view;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards the channel list's selection changes to ChannelListViewPane.list_valueChanged, so the
 * handler there can stay package-visible.
 */
class ChannelListViewPane_list_listSelectionAdapter implements ListSelectionListener
{
    ChannelListViewPane adaptee;

    ChannelListViewPane_list_listSelectionAdapter(ChannelListViewPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        adaptee.list_valueChanged(e);
    }
}
