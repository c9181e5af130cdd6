package veltevan;

import javax.swing.JDialog;

/** Dialog owned by a MainFrame; superclass of CreateSMPDialog and SchedulePane (scaffold: members only). */
public class InternalDialog extends JDialog {

	public InternalDialog(MainFrame parent, String title, boolean modal, boolean flag) {
		throw new UnsupportedOperationException("scaffold");
	}
}
