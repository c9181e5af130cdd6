/*
 * Shows the controller's configuration as a tree and lets the user save it or restore it from a
 * file. The tree under infoRoot is filled by InfoTreeNodeList; infoModel wraps that same root, so
 * every rebuild must be followed by reloadTree before the JTree shows it. Selecting rootNode in
 * the navigation tree refreshes the tree in a worker behind the loading dialog. The save buttons
 * pass the chosen file and infoList's bytes to saveFile. The restore buttons run restore, whose
 * worker writes the file to the controller behind the freeze dialog and then refreshes.
 */
package veltevan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.xml.sax.SAXException;

import tool.SwingWorker;
import tool.Tool;
import veltevan.message.JOptionPanel;
import veltevan.view.layout.PanelTitle;

import com.lib.xmlobject.CfgInfoObject;
import com.lib.xmlobject.InfoTreeNodeList;

/**
 * Configuration information of the controller, held in MainFrame.panLdInfo: the tree that
 * InfoTreeNodeList builds (the demo tree in dummyMode), with the commands that save it as text or
 * XML and restore the controller's configuration from an XML file or a bit-inverted one.
 */
public class LdInfoPanel extends JPanel implements SetTextCall {

	/**
	 * Supplies the texts, the current device, the wait cursor and the shared loading and freeze
	 * dialogs that the workers hide.
	 */
	MainFrame parent;
	JOptionPanel msg;
	/**
	 * This pane's node in the navigation tree; the listener compares the selection with it by
	 * identity, and setText relabels it.
	 */
	DefaultMutableTreeNode rootNode;
	NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
	// root of the information tree; its tag encloses the whole XML file
	DefaultMutableTreeNode infoRoot = new DefaultMutableTreeNode();
	DefaultTreeModel infoModel = new DefaultTreeModel(infoRoot);
	JTree infoTree = new JTree(infoModel);
	/**
	 * Adds the configuration sections under infoRoot; it is built after setRootText has given the
	 * root its object.
	 */
	InfoTreeNodeList infoList;
	PanelTitle panTitle;
	JScrollPane scpanInfo = new JScrollPane();
	JPanel panCommand = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);
	BorderLayout borderLayout1 = new BorderLayout();
	JButton btnSaveText = new JButton();
	JButton btnSaveXml = new JButton();
	JButton btnRestoreXml = new JButton();
	JButton btnRestoreEncXml = new JButton();
	// one chooser, so that it stays in the folder last used
	JFileChooser fileChooser = new JFileChooser();

	public LdInfoPanel(MainFrame parent) {
		this.parent = parent;
		this.msg = parent.msg;
		try {
			// An exception here is only logged, so the panel is still returned but lacks whatever
			// jbInit had not reached.
			jbInit();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		rootNode = new DefaultMutableTreeNode(parent.getProperty("infoPaneString"));
		panTitle = new PanelTitle(parent, parent.getProperty("infoPaneString"));
		setRootText();
		infoList = new InfoTreeNodeList(parent, infoRoot, InfoTreeNodeList.SWType.Unknown);

		this.setLayout(borderLayout1);
		this.setBackground(MainFrame.mainBackground);
		infoTree.setBackground(MainFrame.secondBackground);
		scpanInfo.getViewport().setBackground(MainFrame.secondBackground);
		scpanInfo.setBorder(BorderFactory.createEtchedBorder());
		// small, so that the view stretches the pane and the tree scrolls inside it
		scpanInfo.setPreferredSize(new Dimension(400, 300));
		panCommand.setLayout(flowLayout1);
		panCommand.setBackground(MainFrame.mainBackground);
		btnSaveText.setText(parent.getProperty("infoPaneSaveText"));
		btnSaveXml.setText(parent.getProperty("infoPaneSaveXml"));
		btnRestoreXml.setText(parent.getProperty("infoPaneRestoreXml"));
		btnRestoreEncXml.setText(parent.getProperty("infoPaneRestoreEncXml"));
		btnSaveText.addActionListener(new LdInfoPanel_btnSaveText_actionAdapter(this));
		btnSaveXml.addActionListener(new LdInfoPanel_btnSaveXml_actionAdapter(this));
		btnRestoreXml.addActionListener(new LdInfoPanel_btnRestoreXml_actionAdapter(this));
		btnRestoreEncXml.addActionListener(new LdInfoPanel_btnRestoreEncXml_actionAdapter(this));
		// the demo controller has no configuration to write or to read in full
		btnSaveText.setEnabled(!parent.dummyMode);
		btnSaveXml.setEnabled(!parent.dummyMode);
		btnRestoreXml.setEnabled(!parent.dummyMode);
		btnRestoreEncXml.setEnabled(!parent.dummyMode);
		scpanInfo.getViewport().add(infoTree, null);
		panCommand.add(btnSaveText, null);
		panCommand.add(btnSaveXml, null);
		panCommand.add(btnRestoreXml, null);
		panCommand.add(btnRestoreEncXml, null);
		this.add(panTitle, BorderLayout.NORTH);
		this.add(scpanInfo, BorderLayout.CENTER);
		this.add(panCommand, BorderLayout.SOUTH);
	}

	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	public TreeSelectionListener getTreeSelectionListener() {
		return treeListener;
	}

	/**
	 * Relabels the pane and builds the tree again with the new texts.
	 */
	public void setText() {
		rootNode.setUserObject(parent.getProperty("infoPaneString"));
		panTitle.setTitle(parent.getProperty("infoPaneString"));
		btnSaveText.setText(parent.getProperty("infoPaneSaveText"));
		btnSaveXml.setText(parent.getProperty("infoPaneSaveXml"));
		btnRestoreXml.setText(parent.getProperty("infoPaneRestoreXml"));
		btnRestoreEncXml.setText(parent.getProperty("infoPaneRestoreEncXml"));
		setRootText();
		// The section nodes change without model events, so reloadTree below is what makes the new
		// labels visible.
		infoList.setText();
		reloadTree();
	}

	/**
	 * The root of the information tree: the controller's unique ID.
	 */
	void setRootText() {
		infoRoot.setUserObject(new CfgInfoObject(null, parent.getProperty("infoPaneRoot"),
				parent.getCurrentDevice().ctlrParameter.controllerParam.getUniqueID().toUpperCase(), "XML_TAG_Configuration"));
	}

	/**
	 * Reads the configuration again and shows it.
	 */
	public void refresh() {
		infoList.refresh();
		reloadTree();
	}

	/**
	 * Shows the rebuilt tree with its sections open, on the event thread.
	 */
	void reloadTree() {
		Runnable reload = new Runnable() {
			public void run() {
				infoModel.reload();
				// Counting down keeps the rows not yet visited at their index, because expanding a
				// row inserts its children below it. Rows revealed by this pass are not expanded
				// in turn.
				for (int i = infoTree.getRowCount() - 1; i >= 0; i--)
					infoTree.expandRow(i);
			}
		};
		// refresh is also called from worker threads (restore and the navigation listener), so the
		// model is reloaded on the event thread.
		if (SwingUtilities.isEventDispatchThread())
			reload.run();
		else
			SwingUtilities.invokeLater(reload);
	}

	void btnSaveText_actionPerformed(ActionEvent e) {
		File file = chooseFile(true, "infoPaneTextFiles", "txt");
		if (file == null)
			return;
		parent.setCursorStartWait();
		try {
			// saveFile handles IOException itself, so the finally covers other exceptions thrown
			// while building the text.
			saveFile(file, infoList.outputAsByteArray_Text());
		} finally {
			reloadTree();
			parent.setCursorStopWait();
		}
	}

	void btnSaveXml_actionPerformed(ActionEvent e) {
		File file = chooseFile(true, "infoPaneXmlFiles", "xml");
		if (file == null)
			return;
		parent.setCursorStartWait();
		try {
			saveFile(file, infoList.outputAsByteArray_XML("rootNode"));
		} finally {
			reloadTree();
			parent.setCursorStopWait();
		}
	}

	void btnRestoreXml_actionPerformed(ActionEvent e) {
		File file = chooseFile(false, "infoPaneXmlFiles", "xml");
		if (file != null)
			restore(file, false);
	}

	void btnRestoreEncXml_actionPerformed(ActionEvent e) {
		// With no filter key or extension the chooser shows every file, and the title becomes the
		// restore-from-inverted-file text.
		File file = chooseFile(false, null, null);
		if (file != null)
			restore(file, true);
	}

	/**
	 * The file the user picks to save to (the extension added when the name has none) or to
	 * restore from, or null when he cancels.
	 */
	File chooseFile(boolean save, String filterKey, String extension) {
		// Clears the previous call's filter, so that a txt or xml filter does not remain for the
		// unfiltered restore.
		fileChooser.resetChoosableFileFilters();
		if (filterKey != null)
			fileChooser.setFileFilter(new FileNameExtensionFilter(parent.getProperty(filterKey), extension));
		if (save) {
			// Any extension other than "xml" gets the save-as-text title. Save callers must pass a
			// non-null extension.
			fileChooser.setDialogTitle(parent.getProperty(extension.equals("xml") ? "infoPaneSaveXml" : "infoPaneSaveText"));
			if (fileChooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
				return null;
			File file = fileChooser.getSelectedFile();
			// "config" becomes "config.txt", but "my.config" is kept as it is, because any dot
			// counts as an extension.
			if (file.getName().indexOf('.') < 0)
				file = new File(file.getPath() + "." + extension);
			// Keeps the completed name in the chooser so that the next dialog offers it.
			fileChooser.setSelectedFile(file);
			return file;
		}
		fileChooser.setDialogTitle(parent.getProperty(filterKey == null ? "infoPaneRestoreEncXml" : "infoPaneRestoreXml"));
		if (fileChooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return null;
		return fileChooser.getSelectedFile();
	}

	void saveFile(File file, byte[] data) {
		try {
			// Closing in the finally releases the file even when the write fails. Failures of
			// either the write or the close reach the catch and report the path.
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(data);
			} finally {
				fos.close();
			}
		} catch (IOException ex) {
			Tool.printDebugMsg(ex);
			msg.showMessageDialog(parent.getProperty("infoPaneSaveFailed") + " " + file.getPath(),
					parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Writes the configuration of the file to the controller behind the "please wait" dialog:
	 * InfoTreeNodeList reports the outcome (restored, or the first section that failed); a file
	 * that is no XML is refused before anything is written. The tree is read again afterwards.
	 */
	void restore(final File file, final boolean inverted) {
		parent.setCursorStartWait();
		// The message is set before the worker starts, because the dialog is shown only after
		// sw.start.
		parent.m_freezeDlg.setMsg(parent.getProperty("infoPaneRestoreInProgress"));
		SwingWorker sw = new SwingWorker() {
			public Object construct() {
				// Records whether a catch has already hidden the dialog, so the finally does not
				// hide it again.
				boolean hidden = false;
				try {
					if (inverted)
						infoList.readEncXmlAndSetting(file.getPath());
					else
						infoList.readXmlAndSetting(file.getPath());
					// Reads the controller's configuration again and schedules the tree reload on
					// the event thread.
					LdInfoPanel.this.refresh();
				} catch (SAXException ex) {
					Tool.printDebugMsg(ex);
					// Hidden before the error message so that the modal wait dialog does not sit
					// over it.
					parent.m_freezeDlg.setVisible(false);
					hidden = true;
					msg.showMessageDialog(parent.getProperty("InfoPaneRestoreFromXml_notXml"),
							parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
				} catch (Exception ex) {
					Tool.printDebugMsg(ex);
					parent.m_freezeDlg.setVisible(false);
					hidden = true;
					// Any failure other than a parse error shows the exception's text after the
					// failure message.
					msg.showMessageDialog(parent.getProperty("InfoPaneRestoreFromXml_failed") + " " + ex,
							parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
				} finally {
					if (!hidden)
						parent.m_freezeDlg.setVisible(false);
					parent.setCursorStopWait();
				}
				return this;
			}
		};
		sw.start();
		// On the event thread this blocks in the modal loop until the worker hides the dialog. If
		// the worker ends first, its pending hide makes this call return at once.
		parent.m_freezeDlg.setVisible(true);
	}

	/**
	 * Shows the pane, read anew, when its node of the navigation tree is selected.
	 */
	class NaviTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent event) {
			// The selection is null when it is cleared, and then it does not match rootNode.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((JTree) event.getSource()).getLastSelectedPathComponent();
			if (node != rootNode)
				return;
			parent.setCursorStartWait();
			parent.m_loadingDlg.setModal(true);
			parent.m_loadingDlg.setMyIcon(parent.getImageIcon("loadingGif"));
			SwingWorker sw = new SwingWorker() {
				public Object construct() {
					try {
						// The viewport is emptied before the refresh and the pane is added back
						// after it. If refresh throws, the exception is only logged and the view
						// stays empty.
						parent.actionViewPane.getViewport().removeAll();
						LdInfoPanel.this.refresh();
						parent.actionViewPane.getViewport().add(LdInfoPanel.this);
						LdInfoPanel.this.repaint();
					} catch (Exception ex) {
						Tool.printDebugMsg(ex);
					} finally {
						parent.m_loadingDlg.setVisible(false);
						parent.setCursorStopWait();
					}
					return this;
				}
			};
			sw.start();
			// Shown after the worker starts, following the same order as restore; the worker's
			// finally ends the modal loop.
			parent.m_loadingDlg.setVisible(true);
		}
	}
}

/**
 * Each of the four adapters forwards its button's click to the panel method of the same name.
 */
class LdInfoPanel_btnSaveText_actionAdapter implements ActionListener {
	LdInfoPanel adaptee;

	LdInfoPanel_btnSaveText_actionAdapter(LdInfoPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnSaveText_actionPerformed(e);
	}
}

class LdInfoPanel_btnSaveXml_actionAdapter implements ActionListener {
	LdInfoPanel adaptee;

	LdInfoPanel_btnSaveXml_actionAdapter(LdInfoPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnSaveXml_actionPerformed(e);
	}
}

class LdInfoPanel_btnRestoreXml_actionAdapter implements ActionListener {
	LdInfoPanel adaptee;

	LdInfoPanel_btnRestoreXml_actionAdapter(LdInfoPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnRestoreXml_actionPerformed(e);
	}
}

class LdInfoPanel_btnRestoreEncXml_actionAdapter implements ActionListener {
	LdInfoPanel adaptee;

	LdInfoPanel_btnRestoreEncXml_actionAdapter(LdInfoPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnRestoreEncXml_actionPerformed(e);
	}
}
