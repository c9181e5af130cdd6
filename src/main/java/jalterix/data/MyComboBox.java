package jalterix.data;

import javax.swing.JComboBox;

/**
 * Combo box of controller parameter values. A subclass fills itemStrings (the texts shown) and
 * valueList (the values behind them) in makeItemStrings; when itemStrings is longer, its first
 * entries stand before the value list (a default entry, for example). baseIndex is the index the
 * controller gives the first value, defValue and defIndex its default.
 */
public abstract class MyComboBox extends JComboBox {

	public String[] itemStrings;

	public int[] valueList;

	public int baseIndex;

	public int defValue;

	public int defIndex;

	public abstract void makeItemStrings();

	/** Takes the values, base and default of a valid value list and rebuilds the items. */
	public void setData(ValidValueList list) {
		defValue = list.getDefaultValue();
		baseIndex = list.getBaseIndex();
		valueList = list.getValueList();
		defIndex = list.getDefaultIndex();
		makeItemStrings();
	}

	/** Selects the item that stands for value; nothing changes when no item does. */
	public void setSelectedByValue(int value) {
		if (valueList == null || itemStrings == null)
			return;
		int offset = itemStrings.length - valueList.length;
		for (int i = 0; i < valueList.length; i++) {
			if (valueList[i] == value && offset + i < getItemCount()) {
				setSelectedIndex(offset + i);
				return;
			}
		}
	}

	/** The value behind the selected item; defValue when the selected item has none. */
	public int getSelectedValue() {
		int i = getSelectedValueListIndex() - baseIndex;
		if (valueList == null || i < 0 || i >= valueList.length)
			return defValue;
		return valueList[i];
	}

	/**
	 * The controller's index of the selected value: its position in valueList plus baseIndex. The
	 * item is found by its text. -1 when the selected item stands for no value (a default entry).
	 */
	public int getSelectedValueListIndex() {
		if (valueList == null || itemStrings == null)
			return -1;
		int offset = itemStrings.length - valueList.length;
		Object sel = getSelectedItem();
		for (int m = 0; m < valueList.length; m++) {
			if (offset + m >= 0 && itemStrings[offset + m] != null && itemStrings[offset + m].equals(sel))
				return m + baseIndex;
		}
		return -1;
	}
}
