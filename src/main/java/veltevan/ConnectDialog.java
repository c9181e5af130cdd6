/*
 * A modal dialog that asks for a controller's address, port and password. OK checks the address
 * and port, sets flagOk and closes, and Cancel clears flagOk and closes. The caller shows the
 * dialog, then reads flagOk and the getters once it has closed. Two small listener classes pass
 * each button's action to its handler.
 */
package veltevan;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks for the controller to connect to: its address, the agent port (58632 by default) and
 * the controller's password. flagOk tells whether the user chose OK.
 */
public class ConnectDialog extends JDialog {

	DesktopFrame parent;
	/**
	 * Starts false, so closing the window without a button also reads as a cancel.
	 */
	public boolean flagOk = false;

	JPanel panFields = new JPanel();
	JPanel panButtons = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	FlowLayout flowLayout1 = new FlowLayout(FlowLayout.RIGHT);
	JLabel labAddress = new JLabel();
	JLabel labPort = new JLabel();
	JLabel labPassword = new JLabel();
	JTextField tfAddress = new JTextField(18);
	JTextField tfPort = new JTextField(6);
	JPasswordField pfPassword = new JPasswordField(18);
	JButton btOk = new JButton();
	JButton btCancel = new JButton();

	public ConnectDialog(DesktopFrame parent) {
		// Modal, so showing the dialog blocks the caller until dispose() runs in a button handler.
		super(parent, parent.getProperty("connectDlgTitle"), true);
		this.parent = parent;
		jbInit();
		pack();
		setLocationRelativeTo(parent);
	}

	void jbInit() {
		labAddress.setText(parent.getProperty("connectDlgAddress") + ":");
		labPort.setText(parent.getProperty("connectDlgPort") + ":");
		labPassword.setText(parent.getProperty("connectDlgPassword") + ":");
		tfPort.setText(Integer.toString(DesktopFrame.DEFAULT_PORT));
		btOk.setText(parent.getProperty("ButOk"));
		btOk.addActionListener(new ConnectDialog_btOk_actionAdapter(this));
		btCancel.setText(parent.getProperty("ButCancel"));
		btCancel.addActionListener(new ConnectDialog_btCancel_actionAdapter(this));

		panFields.setLayout(gridBagLayout1);
		panFields.setBorder(BorderFactory.createEmptyBorder(12, 12, 4, 12));
		addRow(labAddress, tfAddress, 0);
		addRow(labPort, tfPort, 1);
		addRow(labPassword, pfPassword, 2);
		panButtons.setLayout(flowLayout1);
		panButtons.add(btOk);
		panButtons.add(btCancel);
		this.getContentPane().add(panFields, BorderLayout.CENTER);
		this.getContentPane().add(panButtons, BorderLayout.SOUTH);
		// Enter in any field presses OK, which runs the same check as a click.
		this.getRootPane().setDefaultButton(btOk);
	}

	/**
	 * The label keeps its own width in column 0, and the field in column 1 takes all extra width
	 * because its weightx is 1.0.
	 */
	void addRow(JLabel label, JTextField field, int row) {
		panFields.add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(4, 0, 4, 8), 0, 0));
		panFields.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 0, 4, 0), 0, 0));
	}

	public String getAddress() {
		return tfAddress.getText().trim();
	}

	public int getPort() {
		// parseInt throws NumberFormatException on text that is not a number; btOk_actionPerformed
		// checks the digits before it calls this.
		return Integer.parseInt(tfPort.getText().trim());
	}

	public String getPassword() {
		return new String(pfPassword.getPassword());
	}

	/**
	 * Closes the dialog when an address and a numeric port are given.
	 */
	void btOk_actionPerformed(ActionEvent e) {
		// The || stops at the first failure, so the digit pattern is checked before getPort()
		// parses the text. One to five digits still allows 0 and 99999, so the range check rejects
		// those, for example 0 or 70000.
		if (getAddress().length() == 0 || !tfPort.getText().trim().matches("[0-9]{1,5}")
				|| getPort() < 1 || getPort() > 65535) {
			JOptionPane.showMessageDialog(this, parent.getProperty("connectDlgInvalid"),
					parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		flagOk = true;
		dispose();
	}

	void btCancel_actionPerformed(ActionEvent e) {
		flagOk = false;
		dispose();
	}
}

class ConnectDialog_btOk_actionAdapter implements ActionListener {
	ConnectDialog adaptee;

	ConnectDialog_btOk_actionAdapter(ConnectDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btOk_actionPerformed(e);
	}
}

class ConnectDialog_btCancel_actionAdapter implements ActionListener {
	ConnectDialog adaptee;

	ConnectDialog_btCancel_actionAdapter(ConnectDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btCancel_actionPerformed(e);
	}
}
