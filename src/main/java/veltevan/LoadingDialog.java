package veltevan;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import tool.Tool;

/**
 * Modal "loading" dialog shown while a pane is rebuilt: an icon and one line of text. The pane
 * shows it on the event thread after starting its worker, and the worker hides it when done.
 */
public class LoadingDialog extends JDialog {

	JLabel labLoading = new JLabel();

	public LoadingDialog(Frame owner, String text) {
		super(owner, "", true);
		jbInit();
		labLoading.setText(text);
		pack();
	}

	void jbInit() {
		this.setUndecorated(true);
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		labLoading.setHorizontalTextPosition(SwingConstants.RIGHT);
		labLoading.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
				BorderFactory.createEmptyBorder(12, 16, 12, 16)));
		this.getContentPane().add(labLoading, BorderLayout.CENTER);
	}

	public void setMyIcon(Icon icon) {
		labLoading.setIcon(icon);
		pack();
	}

	/* a hide that came before the show it ends (the worker was quicker); used on the event thread */
	boolean hidePending = false;

	/**
	 * Shows the dialog centred on its owner, or hides it, on the event thread and in the order they
	 * are asked: a hide that comes before its show (the worker ended first) makes that show return
	 * at once, and a hide during the show ends its modal loop. A show asked off the event thread
	 * waits until the dialog is hidden.
	 */
	public void setVisible(final boolean b) {
		Runnable change = new Runnable() {
			public void run() {
				if (!b) {
					if (isVisible())
						LoadingDialog.super.setVisible(false);
					else
						hidePending = true;
				} else if (hidePending)
					hidePending = false;
				else {
					setLocationRelativeTo(getOwner());
					LoadingDialog.super.setVisible(true);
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
