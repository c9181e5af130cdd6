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
 * Status of the Fibre host channels: the list of them (ChannelListViewPane over the device's
 * Fibre channel list) and, beside it, the selected channel's transfer rate and the node and port
 * names of the controllers' ports on it.
 */
public class FibreChannelStatusPanel extends JPanel {
	DefaultMutableTreeNode rootNode;
	NaviTreeSelectionListener treeListener;
	MainFrame parent;
	ChannelListViewPane chlView;
	public DummyChannel selChl = null;

	BorderLayout borderLayout1 = new BorderLayout();
	JLabel labStatus = new JLabel();

	public FibreChannelStatusPanel(MainFrame parent) {
		this.parent = parent;
		try {
			jbInit();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		rootNode = new DefaultMutableTreeNode(parent.getProperty("fibreChannelStatusString"));
		treeListener = new NaviTreeSelectionListener();
		chlView = new ChannelListViewPane(parent, this);
		chlView.addCellRenderer(new ChannelCellRenderer(parent));
		this.setLayout(borderLayout1);
		this.setBackground(parent.mainBackground);
		labStatus.setVerticalAlignment(SwingConstants.TOP);
		labStatus.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		this.add(chlView, BorderLayout.WEST);
		this.add(labStatus, BorderLayout.CENTER);
		SetSelectedChannelIndex(0);
	}

	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	public TreeSelectionListener getTreeSelectionListener() {
		return treeListener;
	}

	/** Shows the status of the channel in that row of the list; an index outside it clears it. */
	public void SetSelectedChannelIndex(int chIndex) {
		if (chIndex < 0 || chIndex >= chlView.getListModel().size()) {
			selChl = null;
			labStatus.setText("");
			return;
		}
		selChl = chlView.setSelectedIndex(chIndex);
		labStatus.setText("<html>" + parent.getProperty("hostChannelListChannelLabel") + " " + selChl.getChannelPhysicalNum()
				+ "<br>" + parent.getProperty("hostChannelListPanelCurTxClockLabel_fibre") + ": " + selChl.getSyncTransferClockString()
				+ "<br>" + parent.getProperty("hostChannelListPanelFibreNodeNameLabel") + ": " + selChl.getCtlrNodeNames()
				+ "<br>" + parent.getProperty("hostChannelListPanelFibrePortNameLabel") + ": " + selChl.getCtlrPortNames() + "</html>");
	}

	/**
	 * Shows the panel when its node is selected, behind the loading dialog: the Fibre channels are
	 * read again from the controller (not in demo mode) and the list shows their current values.
	 */
	class NaviTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((JTree) e.getSource()).getLastSelectedPathComponent();
			if (node != rootNode)
				return;
			parent.setCursorStartWait();
			parent.m_loadingDlg.setModal(true);
			parent.m_loadingDlg.setMyIcon(parent.getImageIcon("loadingGif"));
			SwingWorker worker = new SwingWorker() {
				public Object construct() {
					try {
						Object[] chls = parent.getCurrentDevice().lstmodfibreChannelList.toArray();
						for (int i = 0; i < chls.length && !parent.dummyMode; i++) {
							DummyChannel ch = (DummyChannel) chls[i];
							// a failed read is logged, and the channel keeps its last values
							try {
								ch.getRealChannel().refreshData();
							} catch (Exception ex) {
								Tool.printDebugMsg(ex);
							}
							ch.mapping();
							ch.initModels();
						}
						chlView.refresh();
						parent.actionViewPane.getViewport().removeAll();
						parent.actionViewPane.getViewport().add(FibreChannelStatusPanel.this);
						SetSelectedChannelIndex(0);
						FibreChannelStatusPanel.this.repaint();
					} catch (Exception ex) {
						Tool.printDebugMsg(ex);
					} finally {
						// started before the modal dialog is shown, which blocks until this hides it
						parent.m_loadingDlg.setVisible(false);
						parent.setCursorStopWait();
					}
					return this;
				}
			};
			worker.start();
			parent.m_loadingDlg.setVisible(true);
		}
	}
}
