package veltevan;

import jalterix.data.DataManager;
import jalterix.dataService.SMP;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JMenuItem;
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
import veltevan.snapshot.CreateSMPDialog;
import veltevan.tool.ToolLib;
import veltevan.view.layout.PanelTitle;

/**
 * The volume copy / mirror view of the controller's window (MainFrame.volumeCopyMirrorPane): under
 * a title bar the table of the controller's local volume pairs, copies and mirrors together, one
 * row per pair with the columns and texts of ToolLib (name, pair ID, times, status, type). It
 * joins the navigation tree with one node; selecting it reads the pairs anew, shows the view and
 * offers the creation of a pair (CreateSMPDialog) in the command menu.
 */
public class VolumeCopyMirrorPane extends JPanel {

	MainFrame parent;
	DefaultMutableTreeNode rootNode;
	NaviTreeSelectionListener treeListener;
	PanelTitle panTitle;
	DefaultTableModel tabmodMirrorPair;
	JTable jTableMirrorPair;
	JScrollPane scrollMirrorPair = new JScrollPane();
	BorderLayout borderLayout1 = new BorderLayout();

	/** widths of the columns of ToolLib.getColSMP */
	static final int[] COLUMN_WIDTHS = { 20, 100, 150, 180, 190, 170, 180, 180, 110 };

	/** built on the first use of its command, then shown again */
	CreateSMPDialog createSMPDialog;

	public VolumeCopyMirrorPane(MainFrame parent) {
		this.parent = parent;
		try {
			jbInit();
		} catch (Exception ex) {
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		rootNode = new DefaultMutableTreeNode(parent.getProperty("volumeCopyMirrorString"));
		panTitle = new PanelTitle(parent, parent.getProperty("volumeCopyMirrorString"));
		treeListener = new NaviTreeSelectionListener();

		tabmodMirrorPair = new DefaultTableModel(ToolLib.getColSMP(parent), 0) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		jTableMirrorPair = new JTable(tabmodMirrorPair);
		jTableMirrorPair.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTableMirrorPair.setSelectionBackground(parent.selectedBackground);
		jTableMirrorPair.setSelectionForeground(parent.selectedForeground);
		jTableMirrorPair.setBackground(parent.tableRowBackground);
		jTableMirrorPair.setForeground(parent.tableRowForeground);
		jTableMirrorPair.getTableHeader().setBackground(parent.tableHeaderBackground);
		jTableMirrorPair.getTableHeader().setReorderingAllowed(false);
		// the times and the status whole, with a horizontal scroll bar when they do not fit
		jTableMirrorPair.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		for (int i = 0; i < COLUMN_WIDTHS.length; i++)
			jTableMirrorPair.getColumnModel().getColumn(i).setPreferredWidth(COLUMN_WIDTHS[i]);

		this.setLayout(borderLayout1);
		this.setBackground(MainFrame.secondBackground);
		scrollMirrorPair.getViewport().setBackground(MainFrame.secondBackground);
		scrollMirrorPair.getViewport().add(jTableMirrorPair, null);
		this.add(panTitle, BorderLayout.NORTH);
		this.add(scrollMirrorPair, BorderLayout.CENTER);
	}

	/**
	 * Rebuilds the table from the pairs the device holds; pairs with a volume of another
	 * subsystem are left to the remote replication view.
	 */
	public void refresh() {
		tabmodMirrorPair.setRowCount(0);
		ArrayList smps = parent.getCurrentDevice().realDevice.dataManager.getEIObjects(DataManager.SMPs);
		for (int i = 0; i < smps.size(); i++) {
			SMP smp = (SMP) smps.get(i);
			if (ToolLib.isSMPwithRemoteMe(parent, smp))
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
			tabmodMirrorPair.addRow(row);
		}
	}

	public JTable getJTableMirrorPair() {
		return jTableMirrorPair;
	}

	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	public TreeSelectionListener getTreeSelectionListener() {
		return treeListener;
	}

	/**
	 * Shows the dialog that creates a pair (modal); the table shows what it created.
	 */
	void createSMP_actionPerformed(ActionEvent e) {
		if (createSMPDialog == null)
			createSMPDialog = new CreateSMPDialog(parent);
		createSMPDialog.setVisible(true);
		refresh();
	}

	/**
	 * When its node is selected: reads the volume sets and pairs anew and shows the view behind the
	 * loading dialog, then offers the pair creation in the command menu.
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
						if (!parent.dummyMode)
							parent.getCurrentDevice().realDevice.refreshSMSAndSMP();
						refresh();
						parent.actionViewPane.getViewport().removeAll();
						parent.actionViewPane.getViewport().add(VolumeCopyMirrorPane.this);
						VolumeCopyMirrorPane.this.repaint();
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

			parent.mnuCmd.removeAll();
			JMenuItem mit_createSMP = new JMenuItem(parent.getProperty("SplitMirror_MenuItem_CrateSMP"));
			mit_createSMP.addActionListener(new VolumeCopyMirrorPane_mit_createSMP_actionAdapter(VolumeCopyMirrorPane.this));
			parent.mnuCmd.add(mit_createSMP);
			parent.mnuCmd.setVisible(true);
		}
	}
}

class VolumeCopyMirrorPane_mit_createSMP_actionAdapter implements java.awt.event.ActionListener {
	VolumeCopyMirrorPane adaptee;

	VolumeCopyMirrorPane_mit_createSMP_actionAdapter(VolumeCopyMirrorPane adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.createSMP_actionPerformed(e);
	}
}
