package veltevan.view;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import veltevan.MainFrame;

import tool.Tool;

/**
 * A scrolled list of logical drives, volumes or the volume sets on their partitions: it shows the
 * list model it is given (e.g. DummyDevice.lstmodSMSAll), so the list follows the model's later
 * changes. One item is selected at a time; the owner reads the selection from listLd and draws
 * the items with its own cell renderer. Counterpart of ChannelListViewPane.
 */
public class LdListViewPane extends JPanel {

	MainFrame parent;
	ListModel model;

	BorderLayout bdlayMain = new BorderLayout();

	public JScrollPane spanMain = new JScrollPane();

	public JList listLd = new JList();

	public LdListViewPane(MainFrame parent, ListModel model) {
		this.parent = parent;
		this.model = model;
		// A failure during setup is only logged, leaving a pane that may be partly built.
		try {
			jbInit();
		} catch (Exception ex) {
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(bdlayMain);
		this.setBackground(parent.mainBackground);

		listLd.setModel(model);
		listLd.setBackground(parent.secondBackground);
		listLd.setSelectionForeground(parent.listSelectedForeground);
		listLd.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		spanMain.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		spanMain.getViewport().setBackground(parent.mainBackground);
		spanMain.setMinimumSize(new Dimension(200, 120));
		spanMain.getViewport().setView(listLd);

		this.add(spanMain, BorderLayout.CENTER);
	}

	public void addCellRenderer(ListCellRenderer cellRenderer) {
		listLd.setCellRenderer(cellRenderer);
	}
}
