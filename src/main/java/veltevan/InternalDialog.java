package veltevan;

import javax.swing.JDialog;

/**
 * Dialog over the desktop that belongs to one MainFrame; superclass of CreateSMPDialog and
 * SchedulePane, which build their content and place themselves.
 */
public class InternalDialog extends JDialog {

	/**
	 * resizable tells whether the user may resize the dialog.
	 */
	public InternalDialog(MainFrame parent, String title, boolean modal, boolean resizable) {
		super(parent.desk, title, modal);
		this.setResizable(resizable);
	}
}
