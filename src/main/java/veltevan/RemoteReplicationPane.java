package veltevan;

import javax.swing.JPanel;

/** Remote replication pane held in MainFrame.remoteReplicationPane (scaffold: members only). */
public class RemoteReplicationPane extends JPanel {

	public void refresh() {
		throw new UnsupportedOperationException("scaffold");
	}
}
