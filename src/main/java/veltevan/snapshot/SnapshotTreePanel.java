package veltevan.snapshot;

import jalterix.dataService.BAS;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import veltevan.DummyBAS;
import veltevan.DummyBAT;
import veltevan.DummySAS;
import veltevan.DummySASMediaExtent;
import veltevan.DummySMS;
import veltevan.MainFrame;
import veltevan.SetTextCall;

import tool.Tool;

/**
 * One tree of the data service pane, built by SnapshotTreeNodeList: type 1 the snapshot pools
 * with their sets and images, type 2 the pools with their media extents, type 3 the volume sets
 * with the volume sets they are paired with. The getSelected* methods give the model object of
 * the selected node (null when another kind of node or none is selected). Selecting a node shows
 * the object in the pane's summary table and offers its commands (a set: its purge rule).
 */
public class SnapshotTreePanel extends JPanel implements SetTextCall {

	MainFrame parent;
	int type;

	DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
	DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
	JTree tree = new JTree(treeModel);
	JScrollPane scrollTree = new JScrollPane();
	BorderLayout borderLayout1 = new BorderLayout();
	SnapshotTreeNodeList nodeList;

	public SnapshotTreePanel(MainFrame parent, int type) {
		this.parent = parent;
		this.type = type;
		try {
			jbInit();
		} catch (Exception ex) {
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		nodeList = new SnapshotTreeNodeList(parent, rootNode, null, type);
		this.setLayout(borderLayout1);
		this.setBackground(parent.secondBackground);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setBackground(parent.secondBackground);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(new SnapshotTreePanel_tree_treeSelectionAdapter(this));
		scrollTree.setBorder(BorderFactory.createEmptyBorder());
		scrollTree.getViewport().setBackground(parent.secondBackground);
		scrollTree.getViewport().add(tree, null);
		this.add(scrollTree, BorderLayout.CENTER);
		reload();
	}

	/**
	 * Rebuilds the tree; the images are read anew from the controller first, so images taken
	 * meanwhile appear.
	 */
	public void refresh() {
		if (type == 1) {
			try {
				parent.getCurrentDevice().initDummyBAT();
			} catch (Exception ex) {
				Tool.printDebugMsg(ex);
				ex.printStackTrace();
			}
		}
		nodeList.refresh();
		reload();
	}

	public void setText() {
		nodeList.setText();
		reload();
	}

	/** Shows the rebuilt nodes, all expanded. */
	void reload() {
		treeModel.reload();
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
	}

	/** The text of the selected node when it lies at the depth, else null. */
	String getSelectedText(int depth) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		if (node == null || node.getLevel() != depth)
			return null;
		return node.getUserObject().toString();
	}

	public DummySAS getSelectedSAS() {
		String text = (type == 3) ? null : getSelectedText(1);
		if (text == null)
			return null;
		for (Iterator it = parent.getCurrentDevice().SASs.values().iterator(); it.hasNext();) {
			DummySAS sas = (DummySAS) it.next();
			if (text.equals(parent.getProperty("configSnapshot_LunFilterSASListUid") + ":" + sas.getRealSAS().getSASIdString()))
				return sas;
		}
		return null;
	}

	public DummyBAS getSelectedBAS() {
		String text = (type == 1) ? getSelectedText(2) : null;
		if (text == null)
			return null;
		for (Iterator it = parent.getCurrentDevice().BASs.values().iterator(); it.hasNext();) {
			DummyBAS bas = (DummyBAS) it.next();
			if (text.equals(parent.getProperty("configSnapshot_LunFilterBasListUid") + ":" + bas.getRealBAS().getBASIdString()))
				return bas;
		}
		return null;
	}

	public DummyBAT getSelectedBAT() {
		String text = (type == 1) ? getSelectedText(3) : null;
		if (text == null)
			return null;
		for (Iterator it = parent.getCurrentDevice().BATs.values().iterator(); it.hasNext();) {
			DummyBAT bat = (DummyBAT) it.next();
			if (text.startsWith(parent.getProperty("configSnapshot_LunFilterBatListUid") + ":" + bat.getRealBAT().getBATIdString() + ";"))
				return bat;
		}
		return null;
	}

	public DummySASMediaExtent getSelectedMediaExtent() {
		String text = (type == 2) ? getSelectedText(2) : null;
		if (text == null)
			return null;
		for (Iterator it = parent.getCurrentDevice().SASMEs.values().iterator(); it.hasNext();) {
			DummySASMediaExtent me = (DummySASMediaExtent) it.next();
			if (text.equals(parent.getProperty("configSnapshot_LunFilterSasMediaExtentUid") + ":" + me.getRealSASMediaExtent().getMediaExtendIdString()))
				return me;
		}
		return null;
	}

	/** A volume set node, or one of the volume sets paired with it. */
	public DummySMS getSelectedSMS() {
		String text = null;
		if (type == 3) {
			text = getSelectedText(1);
			if (text == null)
				text = getSelectedText(2);
		}
		if (text == null || text.length() == 0)
			return null;
		for (Iterator it = parent.getCurrentDevice().SMSs.values().iterator(); it.hasNext();) {
			DummySMS sms = (DummySMS) it.next();
			if (text.endsWith(":" + sms.getRealSMS().getSMSIdString()))
				return sms;
		}
		return null;
	}

	/**
	 * Shows the selected object, read anew, in the pane's summary table and puts its commands in
	 * the command menu.
	 */
	void tree_valueChanged(TreeSelectionEvent e) {
		final DummyBAS bas = getSelectedBAS();
		parent.mnuCmd.removeAll();
		if (bas != null) {
			JMenuItem mit_purgeRule = new JMenuItem(parent.getProperty("configSnapshot_mnuSetPurgeRule"));
			mit_purgeRule.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					purgeRule_actionPerformed(bas);
				}
			});
			parent.mnuCmd.add(mit_purgeRule);
		}
		parent.mnuCmd.setVisible(true);

		if (parent.dataServicePane == null)
			return;
		try {
			DummySAS sas = getSelectedSAS();
			DummyBAT bat = getSelectedBAT();
			DummySASMediaExtent me = getSelectedMediaExtent();
			DummySMS sms = getSelectedSMS();
			Object using = null;
			if (sas != null)
				using = sas.update();
			else if (bas != null)
				using = bas.update();
			else if (bat != null)
				using = bat.update();
			else if (me != null)
				using = me.update();
			else if (sms != null)
				using = sms.update();
			parent.dataServicePane.reinitInforTable(using);
			parent.dataServicePane.tableModel.fireTableDataChanged();
		} catch (Exception ex) {
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Edits the purge rule of a set: its stored schedules are read from the controller, then the
	 * schedule dialog shows them.
	 */
	void purgeRule_actionPerformed(DummyBAS bas) {
		if (!parent.dummyMode) {
			try {
				BAS realBAS = bas.getRealBAS();
				ArrayList schedules = parent.getCurrentDevice().realDevice.getBackupSchedule(realBAS);
				realBAS.backups.clear();
				realBAS.backups.addAll(schedules);
			} catch (Exception ex) {
				Tool.printDebugMsg(ex);
				ex.printStackTrace();
			}
		}
		SchedulePane schedulePane = new SchedulePane(parent.getProperty("snapshotSchedule_purgeThresholdType"), parent);
		schedulePane.show(bas);
	}
}

class SnapshotTreePanel_tree_treeSelectionAdapter implements TreeSelectionListener {
	SnapshotTreePanel adaptee;

	SnapshotTreePanel_tree_treeSelectionAdapter(SnapshotTreePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void valueChanged(TreeSelectionEvent e) {
		adaptee.tree_valueChanged(e);
	}
}
