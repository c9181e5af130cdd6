package veltevan;

import javax.swing.JDialog;

/** Modal "please wait" dialog shown during long device operations (scaffold: members only). */
public class FreezeDialog extends JDialog {

	public void setMsg(String msg) {
		throw new UnsupportedOperationException("scaffold");
	}
}
