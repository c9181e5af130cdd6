package veltevan;

import javax.swing.Icon;
import javax.swing.JDialog;

/** Modal loading dialog shown while a pane is rebuilt (scaffold: members only). */
public class LoadingDialog extends JDialog {

	public void setMyIcon(Icon icon) {
		throw new UnsupportedOperationException("scaffold");
	}
}
