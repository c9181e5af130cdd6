package veltevan;

import jalterix.data.DataManager;
import jalterix.dataService.SMP;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import tool.SwingWorker;
import tool.Tool;
import veltevan.tool.ToolLib;
import veltevan.view.layout.PanelTitle;

/**
 * The remote replication view of the controller's window (MainFrame.remoteReplicationPane): under
 * a title bar the table of the volume pairs with a volume on another subsystem, one row per pair
 * with the columns and texts of ToolLib, as the volume copy / mirror view shows the local ones.
 * It joins the navigation tree with one node; selecting it reads the pairs anew and shows the
 * view.
 */
public class RemoteReplicationPane extends JPanel {

	MainFrame parent;
	DefaultMutableTreeNode rootNode;
	NaviTreeSelectionListener treeListener;
	PanelTitle panTitle;
	DefaultTableModel tabmodRemotePair;
	JTable jTableRemotePair;
	JScrollPane scrollRemotePair = new JScrollPane();
	BorderLayout borderLayout1 = new BorderLayout();

	public RemoteReplicationPane(MainFrame parent) {
		this.parent = parent;
		try {
			jbInit();
		} catch (Exception ex) {
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		rootNode = new DefaultMutableTreeNode(parent.getProperty("remoteReplicationString"));
		panTitle = new PanelTitle(parent, parent.getProperty("remoteReplicationString"));
		treeListener = new NaviTreeSelectionListener();

		tabmodRemotePair = new DefaultTableModel(ToolLib.getColSMP(parent), 0) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		jTableRemotePair = new JTable(tabmodRemotePair);
		jTableRemotePair.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTableRemotePair.setSelectionBackground(parent.selectedBackground);
		jTableRemotePair.setSelectionForeground(parent.selectedForeground);
		jTableRemotePair.setBackground(parent.tableRowBackground);
		jTableRemotePair.setForeground(parent.tableRowForeground);
		jTableRemotePair.getTableHeader().setBackground(parent.tableHeaderBackground);
		jTableRemotePair.getTableHeader().setReorderingAllowed(false);
		// as the local pairs' table
		jTableRemotePair.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		for (int i = 0; i < VolumeCopyMirrorPane.COLUMN_WIDTHS.length; i++)
			jTableRemotePair.getColumnModel().getColumn(i).setPreferredWidth(VolumeCopyMirrorPane.COLUMN_WIDTHS[i]);

		this.setLayout(borderLayout1);
		this.setBackground(MainFrame.secondBackground);
		scrollRemotePair.getViewport().setBackground(MainFrame.secondBackground);
		scrollRemotePair.getViewport().add(jTableRemotePair, null);
		this.add(panTitle, BorderLayout.NORTH);
		this.add(scrollRemotePair, BorderLayout.CENTER);
	}

	/**
	 * Rebuilds the table from the pairs the device holds whose source or destination is not a
	 * volume of this controller.
	 */
	public void refresh() {
		tabmodRemotePair.setRowCount(0);
		ArrayList smps = parent.getCurrentDevice().realDevice.dataManager.getEIObjects(DataManager.SMPs);
		for (int i = 0; i < smps.size(); i++) {
			SMP smp = (SMP) smps.get(i);
			if (!ToolLib.isSMPwithRemoteMe(parent, smp))
				continue;
			Vector row = new Vector();
			row.addElement(" ");
			row.addElement(smp.getName());
			row.addElement(smp.getSMPIdString());
			row.addElement(ToolLib.getSMPCreateTime(smp));
			row.addElement(ToolLib.getSMPSyncCompleteTime(parent, smp));
			row.addElement(ToolLib.getSMPStatusString(parent, smp));
			row.addElement(ToolLib.getSMPSplitTime(parent, smp));
			row.addElement(ToolLib.getSMPSyncCommenceTime(parent, smp));
			row.addElement(ToolLib.getSMPType(parent, smp));
			tabmodRemotePair.addRow(row);
		}
	}

	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	public TreeSelectionListener getTreeSelectionListener() {
		return treeListener;
	}

	/**
	 * Reads the volume sets and pairs anew and shows the view behind the loading dialog when its
	 * node is selected.
	 */
	class NaviTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent event) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((JTree) event.getSource()).getLastSelectedPathComponent();
			if (node != rootNode) {
				return;
			}
			parent.setCursorStartWait();
			parent.m_loadingDlg.setModal(true);
			parent.m_loadingDlg.setMyIcon(parent.getImageIcon("loadingGif"));
			SwingWorker sw = new SwingWorker() {
				public Object construct() {
					try {
						parent.getCurrentDevice().realDevice.refreshSMSAndSMP();
						refresh();
						parent.actionViewPane.getViewport().removeAll();
						parent.actionViewPane.getViewport().add(RemoteReplicationPane.this);
						RemoteReplicationPane.this.repaint();
						return this;
					} catch (Exception ex) {
						Tool.printDebugMsg(ex);
						return this;
					} finally {
						parent.m_loadingDlg.setVisible(false);
						parent.setCursorStopWait();
					}
				}
			};
			// started before the modal dialog is shown, which blocks until the worker hides it
			sw.start();
			parent.m_loadingDlg.setVisible(true);
		}
	}
}
