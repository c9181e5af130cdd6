/*
 * Replacement for JBuilder's com.borland.jbcl.control.GroupBox, which no registry serves: a panel
 * framed by a titled border, with the members this project calls.
 */
package com.borland.jbcl.control;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class GroupBox extends JPanel {

	private TitledBorder border = BorderFactory.createTitledBorder("");

	public GroupBox() {
		setBorder(border);
	}

	public void setLabel(String label) {
		border.setTitle(label);
		repaint();
	}

	public String getLabel() {
		return border.getTitle();
	}
}
