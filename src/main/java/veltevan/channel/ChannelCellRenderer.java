/*
 * Each channel becomes one line built from the localized channel word, its physical number, mode
 * and type; the default list renderer then draws that text with its usual selection and focus
 * colors.
 */
package veltevan.channel;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import veltevan.DummyChannel;
import veltevan.MainFrame;

/**
 * Names each row of a channel list (HostChannelPanel, FibreChannelStatusPanel) by its channel:
 * "Channel 0 (Host, Fibre)".
 */
public class ChannelCellRenderer extends DefaultListCellRenderer {
	MainFrame parent;

	public ChannelCellRenderer(MainFrame parent) {
		this.parent = parent;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
		// The list must hold only DummyChannel values; any other element makes this cast throw
		// ClassCastException.
		DummyChannel ch = (DummyChannel) value;
		String text = parent.getProperty("hostChannelListChannelLabel") + " " + ch.getChannelPhysicalNum() + " ("
				+ ch.getChannelModeString() + ", " + ch.getChannelTypeString() + ")";
		return super.getListCellRendererComponent(list, text, index, isSelected, hasFocus);
	}
}
