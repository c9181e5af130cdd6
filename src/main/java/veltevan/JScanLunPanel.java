/*
 * Shows a modal warning dialog with a scanning message, centred over its parent frame. Callers
 * change only the visible flag through showIt. Two background threads poll that flag every two
 * seconds, one showing and one hiding the dialog, until exit sets stop and disposes the dialog.
 */
package veltevan;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import tool.Tool;

class JScanLunPanel extends JDialog {
	private static final long serialVersionUID = 2222137295945655810L;
	JLabel labPassword = new JLabel();
	JLabel labMsg = new JLabel();
	VerticalFlowLayout vlayMain = new VerticalFlowLayout();
	String password = null;
	Frame parent = null;
	boolean visible = false;
	boolean stop = false;

	public JScanLunPanel(Frame parent) {
		// The true argument makes the dialog modal.
		super(parent, "Warning ", true);
		this.parent = parent;
		try {
			jbInit();
			pack();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// keep show it
		(new Thread() {
			public void run() {
				setName("JScanLunPanel1");
				// Because the dialog is modal, setVisible(true) blocks this thread while the
				// dialog is shown, so hiding comes from the second thread's loop.
				while (!stop) {
					if (visible)
						JScanLunPanel.this.setVisible(true);
					try {
						Thread.sleep(2000L);
					} catch (Exception ex) {
					}
				}
				JScanLunPanel.this.setVisible(false);
			}
		}).start();

		// keep hide it
		(new Thread() {
			public void run() {
				setName("JScanLunPanel2");
				while (!stop) {
					if (!visible)
						JScanLunPanel.this.setVisible(false);
					try {
						Thread.sleep(2000L);
					} catch (Exception ex) {
					}
				}
				JScanLunPanel.this.setVisible(false);
			}
		}).start();

	}

	private void jbInit() throws Exception {
		// parent must be a DesktopFrame; otherwise the cast throws, and the constructor only
		// prints the exception.
		labMsg.setText(((DesktopFrame) parent).getProperty("Snapshot_LunIsScanningMsg"));
		labPassword.setText(((DesktopFrame) parent).getProperty("Snapshot_CtlrPwd"));

		getContentPane().setLayout(vlayMain);
		getContentPane().add(labMsg, null);
	}

	public void exit() {
		try {
			visible = false;
			stop = true;
			this.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showIt(boolean visible) {
		this.visible = visible;
	}

	public void setVisible(boolean b) {
		Dimension DlgSize, FrmSize;
		FrmSize = parent.getSize();
		// Each show or hide clears any password chosen through the buttons.
		password = null;
		DlgSize = getSize();
		// The size used for placement is clamped to the parent's, so the centred position never
		// starts left of or above the parent.
		if (DlgSize.height > FrmSize.height)
			DlgSize.height = FrmSize.height;
		if (DlgSize.width > FrmSize.width)
			DlgSize.width = FrmSize.width;
		setLocation((FrmSize.width - DlgSize.width) / 2 + parent.getX(),
				(FrmSize.height - DlgSize.height) / 2 + parent.getY());
		super.setVisible(b);
	}

	void butOk_actionPerformed(ActionEvent e) {
		// OK turns a missing password into an empty string, while Cancel leaves it null.
		if (password == null)
			password = "";
		this.dispose();
	}

	void butCancel_actionPerformed(ActionEvent e) {
		password = null;
		this.dispose();
	}
}
