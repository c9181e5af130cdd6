/*
 * Shows the current device's channels in a scrollable single-selection list, in one of three modes
 * fixed by the constructor: host channels, fibre channel status, or a filtered group list. refresh
 * binds the list to the device model for that mode, and each non-empty selection is forwarded as a
 * list index to the panel given to the constructor. Callers can set a cell renderer and one mouse
 * listener, read the selected channel, and select by index.
 */
package veltevan.view;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MouseInputAdapter;

import veltevan.DummyChannel;
import veltevan.MainFrame;
import veltevan.channel.FibreChannelStatusPanel;
import veltevan.channel.HostChannelPanel;
import veltevan.parameter.McsGrpPanel;

import tool.Tool;

/** 显示channel list 的界面 */
public class ChannelListViewPane extends JPanel {
	/**
	 * Mode codes stored in displayType; refresh and list_valueChanged branch on them.
	 */
	final static int TYPE_HOST_CHANNEL_LIST = 0;
	final static int TYPE_FIBRE_CHANNEL_STATUS = 1;
	final static int TYPE_MCS_GROUP = 2;
	int displayType = -1;

	MainFrame parent;
	HostChannelPanel hostChannelPane;
	FibreChannelStatusPanel fibreChannelStatusPane;
	McsGrpPanel mcsGrpPane;
	/**
	 * Used only in group mode, where a new model is built on every refresh.
	 */
	javax.swing.DefaultListModel chModel;

	BorderLayout bdlayMain = new BorderLayout();

	public JScrollPane spanMain = new JScrollPane();

	JList list;
	int type;
	/**
	 * Mirrors the list's selected index on each selection change, including -1 when the selection
	 * is cleared.
	 */
	public int listSelectedIdx = -1;

	/**
	 * Each constructor stores its panel and mode before jbInit and refresh, since refresh reads
	 * displayType and parent; an exception is only logged, leaving a partly built pane.
	 */
	public ChannelListViewPane(MainFrame parent, HostChannelPanel panel) {
		this.parent = parent;
		this.hostChannelPane = panel;
		displayType = TYPE_HOST_CHANNEL_LIST;
		try {
			jbInit();
			refresh();
		} catch (Exception ex) {
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
		}
	}

	public ChannelListViewPane(MainFrame parent, FibreChannelStatusPanel panel) {
		this.parent = parent;
		this.fibreChannelStatusPane = panel;
		displayType = TYPE_FIBRE_CHANNEL_STATUS;
		try {
			jbInit();
			refresh();
		} catch (Exception ex) {
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
		}
	}

	public ChannelListViewPane(MainFrame parent, McsGrpPanel panel) {
		this.parent = parent;
		this.mcsGrpPane = panel;
		displayType = TYPE_MCS_GROUP;
		try {
			jbInit();
			refresh();
		} catch (Exception ex) {
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(bdlayMain);

		this.setBackground(parent.mainBackground);
		this.setMinimumSize(new Dimension(300, 360));
		this.setPreferredSize(new Dimension(300, 360));

		list = new JList<Object>();
		list.setBackground(parent.secondBackground);
		list.setSelectionForeground(parent.listSelectedForeground);

		ChannelListViewPane_list_listSelectionAdapter adapter = new ChannelListViewPane_list_listSelectionAdapter(this);
		list.addListSelectionListener(adapter);

		spanMain.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		spanMain.getViewport().setBackground(parent.mainBackground);
		spanMain.setAutoscrolls(true);
		spanMain.setMinimumSize(new Dimension(350, 360));
		spanMain.setPreferredSize(new Dimension(350, 360));

		this.add(spanMain, BorderLayout.CENTER);

		// Single selection by default; setEnableMultipleSelect can widen it later.
		setEnableMultipleSelect(false);

		this.validate();
		this.repaint();
	}

	/**
	 * The one mouse listener added through addMouseListenerOnChannelList, kept so it can be
	 * removed when replaced.
	 */
	MouseInputAdapter ada;

	public void refresh() {
		switch (displayType) {
		case TYPE_HOST_CHANNEL_LIST:
			list.setModel(parent.getCurrentDevice().lstmodChannelList);
			break;
		case TYPE_FIBRE_CHANNEL_STATUS:
			list.setModel(parent.getCurrentDevice().lstmodfibreChannelList);
			break;
		case TYPE_MCS_GROUP:
			// The group model is a filtered copy, so its indexes differ from those in
			// lstmodChannelList: if only channels 0 and 2 pass, list index 1 is channel 2, and
			// that list index is what the group panel receives. Later changes to the device list
			// show only after another refresh.
			chModel = new DefaultListModel();
			for (int i = 0; i < parent.getCurrentDevice().lstmodChannelList.getSize(); i++) {
				DummyChannel ch = (DummyChannel) parent.getCurrentDevice().lstmodChannelList.get(i);
				if (ch.getChannelType() == 0x20 && ch.getChannelMode() == 1)
					chModel.addElement(ch);
			}
			list.setModel(chModel);
			break;
		}
		// The list is set as the viewport view again after each model swap, then the pane is
		// revalidated.
		spanMain.getViewport().setView(list);
		this.validate();
		this.repaint();
	}

	/**
	 * Accepts -1 to clear and 0 to size-1 to select; anything else returns null and leaves the
	 * selection as it was. With 3 channels, 2 selects and returns the third and 3 returns null.
	 */
	public DummyChannel setSelectedIndex(int idx) {
		if (idx < -1 || idx >= list.getModel().getSize()) {
			return null;
		} else {
			list.setSelectedIndex(idx);
			if (idx == -1) {
				list.clearSelection();
				return null;
			}
			return (DummyChannel) ((DefaultListModel) list.getModel()).get(idx);
		}
	}

	public void setEnableMultipleSelect(boolean enable) {
		if (enable) {
			list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
	}

	public void addCellRenderer(ListCellRenderer cellRenderer) {
		list.setCellRenderer(cellRenderer);
	}

	/**
	 * Removes the listener added by the previous call first, so at most one listener added here is
	 * attached.
	 */
	public void addMouseListenerOnChannelList(MouseInputAdapter adapter) {
		if (ada != null)
			list.removeMouseListener(ada);
		ada = adapter;
		list.addMouseListener(adapter);
	}

	void list_valueChanged(ListSelectionEvent e) {
		listSelectedIdx = list.getSelectedIndex();
		// A cleared selection updates listSelectedIdx but is not forwarded to any panel.
		if (list.getSelectedIndex() >= 0) {
			if (displayType == TYPE_HOST_CHANNEL_LIST) {
				hostChannelPane.SetSelectedChannelIndex(list.getSelectedIndex());
			} else if (displayType == TYPE_FIBRE_CHANNEL_STATUS) {
				fibreChannelStatusPane.SetSelectedChannelIndex(list.getSelectedIndex());
			} else if (displayType == TYPE_MCS_GROUP) {
				mcsGrpPane.SetSelectedChannelIndex(list.getSelectedIndex());
			}
		}
	}

	public int getSelectedIndex() {
		return list.getSelectedIndex();
	}

	public DefaultListModel getListModel() {
		return (DefaultListModel) list.getModel();
	}

	public DummyChannel getSelectedChannel() {
		// With no selection the index is -1, and null is returned.
		int idx = getSelectedIndex();
		return idx < 0 ? null : (DummyChannel) getListModel().get(idx);
	}

	public java.awt.Color getSelectionBackground() {
		return list.getSelectionBackground();
	}

	public java.awt.Color getSelectionForeground() {
		return list.getSelectionForeground();
	}

	/**
	 * The unselected colors are the list's ordinary background and foreground.
	 */
	public java.awt.Color getUnselectionBackground() {
		return list.getBackground();
	}

	public java.awt.Color getUnselectionForeground() {
		return list.getForeground();
	}
}
