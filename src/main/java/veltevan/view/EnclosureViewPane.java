package veltevan.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;
import tool.Tool;

/**
 * The enclosure view of the controller's window: under a title bar the front panel of each
 * enclosure, one LcdViewPane per entry of DummyDevice.modelDef (0 the controller's own, n the
 * JBOD n). It joins the navigation tree with one node, whose selection shows the view.
 */
public class EnclosureViewPane extends JPanel {
	DefaultMutableTreeNode rootNode;
	NaviTreeSelectionListener treeListener;
	MainFrame parent;
	PanelTitle panTitle;
	JPanel panLcd = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT, 12, 12);

	/** the front panels, by enclosure index */
	public LcdViewPane[] lcdViewPanes;

	public EnclosureViewPane(MainFrame parent) {
		this.parent = parent;
		try {
			jbInit();
		} catch (Exception ex) {
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		rootNode = new DefaultMutableTreeNode(parent.getProperty("enclosureViewString"));
		panTitle = new PanelTitle(parent, parent.getProperty("enclosureViewString"));
		treeListener = new NaviTreeSelectionListener();

		this.setLayout(borderLayout1);
		this.setBackground(MainFrame.secondBackground);
		panLcd.setLayout(flowLayout1);
		panLcd.setBackground(MainFrame.secondBackground);
		this.add(panTitle, BorderLayout.NORTH);
		this.add(panLcd, BorderLayout.CENTER);

		// each front panel starts its polling thread, paused until it is shown
		lcdViewPanes = new LcdViewPane[parent.getCurrentDevice().modelDef.length];
		for (int i = 0; i < lcdViewPanes.length; i++) {
			lcdViewPanes[i] = new LcdViewPane(parent, panLcd, i);
			panLcd.add(lcdViewPanes[i], null);
		}
	}

	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	public TreeSelectionListener getTreeSelectionListener() {
		return treeListener;
	}

	/**
	 * Shows the view in the main view behind the loading dialog when its node is selected.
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
						parent.actionViewPane.getViewport().removeAll();
						parent.actionViewPane.getViewport().add(EnclosureViewPane.this);
						EnclosureViewPane.this.repaint();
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
