package veltevan;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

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

	/**
	 * Shows the dialog centred on its owner. A hide from the worker thread is queued on the event
	 * thread: a worker that ends before the event thread has shown the dialog then still closes
	 * it, since the queued hide runs inside the dialog's modal loop.
	 */
	public void setVisible(boolean b) {
		if (!b && !SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					LoadingDialog.super.setVisible(false);
				}
			});
			return;
		}
		if (b)
			setLocationRelativeTo(getOwner());
		super.setVisible(b);
	}
}
