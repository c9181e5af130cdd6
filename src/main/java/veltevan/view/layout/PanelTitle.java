/*
 * A panel with one bold 14-point title label in its center, coloured from the owning MainFrame's
 * table header colours and padded by an empty border; setTitle changes the text later.
 */
package veltevan.view.layout;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.MainFrame;

/**
 * Title bar shown at the top of a pane: one bold label on the frame's header colours.
 */
public class PanelTitle extends JPanel {

	MainFrame parent;
	JLabel labTitle = new JLabel();
	BorderLayout borderLayout1 = new BorderLayout();

	public PanelTitle(MainFrame parent, String title) {
		this.parent = parent;
		// jbInit reads the parent's colours, so parent must be assigned before this call, and a
		// null parent fails here.
		jbInit();
		setTitle(title);
	}

	void jbInit() {
		this.setLayout(borderLayout1);
		this.setBackground(parent.tableHeaderBackground);
		this.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
		labTitle.setFont(new Font("Dialog", Font.BOLD, 14));
		labTitle.setForeground(parent.tableHeaderForeground);
		this.add(labTitle, BorderLayout.CENTER);
	}

	public void setTitle(String title) {
		labTitle.setText(title);
	}
}
