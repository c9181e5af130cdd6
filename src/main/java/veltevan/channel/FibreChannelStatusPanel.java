package veltevan.channel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import veltevan.DummyChannel;
import veltevan.MainFrame;
import veltevan.view.ChannelListViewPane;

import tool.Tool;

/**
 * Status of the Fibre host channels: the list of them (ChannelListViewPane over the device's
 * Fibre channel list) and, beside it, the selected channel's transfer rate and the node and port
 * names of the controllers' ports on it.
 */
public class FibreChannelStatusPanel extends JPanel {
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
		chlView = new ChannelListViewPane(parent, this);
		this.setLayout(borderLayout1);
		this.setBackground(parent.mainBackground);
		labStatus.setVerticalAlignment(SwingConstants.TOP);
		labStatus.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		this.add(chlView, BorderLayout.WEST);
		this.add(labStatus, BorderLayout.CENTER);
		SetSelectedChannelIndex(0);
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
}
