package veltevan.parameter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards a change of the IPv4/IPv6 tab to CommunicationParamPanel. The class name keeps the
 * double "n" its caller uses.
 */
class CommunicationnParamPanel_jTabbedPane1_changeAdapter implements ChangeListener
{
    CommunicationParamPanel adaptee;

    CommunicationnParamPanel_jTabbedPane1_changeAdapter(CommunicationParamPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void stateChanged(ChangeEvent e)
    {
        adaptee.jTabbedPane_IPVer_stateChanged(e);
    }
}
