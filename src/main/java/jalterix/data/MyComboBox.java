package jalterix.data;

import javax.swing.JComboBox;

/** Combo box of device values: item texts, their values and a default; subclasses fill the lists (scaffold: members only). */
public abstract class MyComboBox extends JComboBox {

	public String[] itemStrings;

	public int[] valueList;

	public int baseIndex;

	public int defValue;

	public int defIndex;

	public abstract void makeItemStrings();

	public void setData(ValidValueList list) {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setSelectedByValue(int value) {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getSelectedValue() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getSelectedValueListIndex() {
		throw new UnsupportedOperationException("scaffold");
	}
}
