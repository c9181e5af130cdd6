package veltevan;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import tool.Tool;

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

	/* a hide that came before the show it ends (the worker was quicker); used on the event thread */
	boolean hidePending = false;

	/* the thread whose hide ended the last show or is pending; a second hide from it is not counted */
	Thread lastHider;

	/**
	 * Shows the dialog centred on its owner, or hides it, on the event thread and in the order they
	 * are asked: a hide that comes before its show (the worker ended first) makes that show return
	 * at once, and a hide during the show ends its modal loop. A show asked off the event thread
	 * waits until the dialog is hidden. A thread that hides it again (a worker's catch and finally
	 * both hide it) changes nothing.
	 */
	public void setVisible(final boolean b) {
		final Thread caller = Thread.currentThread();
		Runnable change = new Runnable() {
			public void run() {
				if (!b) {
					if (isVisible())
						FreezeDialog.super.setVisible(false);
					else if (caller != lastHider)
						hidePending = true;
					lastHider = caller;
				} else if (hidePending)
					hidePending = false;
				else {
					lastHider = null;
					setLocationRelativeTo(getOwner());
					FreezeDialog.super.setVisible(true);
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			change.run();
		else if (!b)
			SwingUtilities.invokeLater(change);
		else {
			try {
				SwingUtilities.invokeAndWait(change);
			} catch (Exception e) {
				Tool.printDebugMsg(e);
			}
		}
	}
}
