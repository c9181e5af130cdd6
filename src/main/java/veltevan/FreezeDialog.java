package veltevan;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Modal "please wait" dialog shown during long device operations: the operation's message over a
 * running progress bar. The caller starts its worker, then shows the dialog; the worker hides it.
 */
public class FreezeDialog extends JDialog {

	JLabel labMsg = new JLabel();
	JProgressBar progress = new JProgressBar();

	public FreezeDialog(Frame owner, String title) {
		super(owner, title, true);
		jbInit();
		pack();
	}

	void jbInit() {
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.setResizable(false);
		labMsg.setBorder(BorderFactory.createEmptyBorder(12, 16, 8, 16));
		progress.setIndeterminate(true);
		progress.setBorder(BorderFactory.createEmptyBorder(0, 16, 12, 16));
		this.getContentPane().add(labMsg, BorderLayout.CENTER);
		this.getContentPane().add(progress, BorderLayout.SOUTH);
	}

	public void setMsg(String msg) {
		labMsg.setText(msg);
		pack();
	}

	/**
	 * As LoadingDialog.setVisible: a hide from the worker thread is queued on the event thread, so
	 * it also closes a dialog that the event thread shows after the worker has ended.
	 */
	public void setVisible(boolean b) {
		if (!b && !SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					FreezeDialog.super.setVisible(false);
				}
			});
			return;
		}
		if (b)
			setLocationRelativeTo(getOwner());
		super.setVisible(b);
	}
}
