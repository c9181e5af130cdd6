package veltevan.channel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyChannel;
import veltevan.MainFrame;
import veltevan.view.ChannelListViewPane;

import tool.SwingWorker;
import tool.Tool;

/**
 * Panel of the controller's channels: the channel list (ChannelListViewPane over the device's
 * channel list) and, beside it, the mode, type, speed and IDs of the selected channel.
 */
public class HostChannelPanel extends JPanel {
	DefaultMutableTreeNode rootNode;
	NaviTreeSelectionListener treeListener;
	MainFrame parent;
	ChannelListViewPane chlView;
	public DummyChannel selChl = null;

	BorderLayout borderLayout1 = new BorderLayout();
	JLabel labChannel = new JLabel();

	public HostChannelPanel(MainFrame parent) {
		this.parent = parent;
		try {
			jbInit();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		rootNode = new DefaultMutableTreeNode(parent.getProperty("hostChannelListString"));
		treeListener = new NaviTreeSelectionListener();
		chlView = new ChannelListViewPane(parent, this);
		chlView.addCellRenderer(new ChannelCellRenderer(parent));
		this.setLayout(borderLayout1);
		this.setBackground(parent.mainBackground);
		labChannel.setVerticalAlignment(SwingConstants.TOP);
		labChannel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		this.add(chlView, BorderLayout.WEST);
		this.add(labChannel, BorderLayout.CENTER);
		SetSelectedChannelIndex(0);
	}

	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	public TreeSelectionListener getTreeSelectionListener() {
		return treeListener;
	}

	/** Shows the channel in that row of the list; an index outside the list clears the view. */
	public void SetSelectedChannelIndex(int chIndex) {
		if (chIndex < 0 || chIndex >= chlView.getListModel().size()) {
			selChl = null;
			labChannel.setText("");
			return;
		}
		selChl = chlView.setSelectedIndex(chIndex);
		labChannel.setText("<html>" + parent.getProperty("hostChannelListChannelLabel") + " " + selChl.getChannelPhysicalNum()
				+ "<br>" + parent.getProperty("hostChannelListChannelModeLabel") + ": " + selChl.getChannelModeString()
				+ "<br>" + parent.getProperty("hostChannelListChannelTypeLabel") + ": " + selChl.getChannelTypeString()
				+ "<br>" + parent.getProperty("hostChannelListSpeedLabel") + ": " + selChl.getSyncTransferClockString()
				+ "<br>" + parent.getProperty("hostChannelListScsiID") + ": " + selChl.getIdString() + "</html>");
	}

	/**
	 * Shows the panel when its node is selected, with the list bound again to the device's
	 * channel list (reading a channel again replaces that list) and its first channel selected.
	 */
	class NaviTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((JTree) e.getSource()).getLastSelectedPathComponent();
			if (node != rootNode)
				return;
			chlView.refresh();
			parent.actionViewPane.getViewport().removeAll();
			parent.actionViewPane.getViewport().add(HostChannelPanel.this);
			SetSelectedChannelIndex(0);
			HostChannelPanel.this.repaint();
		}
	}
}
