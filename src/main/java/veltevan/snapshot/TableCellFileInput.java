package veltevan.snapshot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import veltevan.MainFrame;

/**
 * A table cell holding a file name: as renderer it shows the cell's text, with a browse button on
 * the cells the table lets the user edit; as the column's editor (setColumn) the text can be typed
 * or chosen with a file chooser.
 */
public class TableCellFileInput extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

	MainFrame parent;

	DefaultTableCellRenderer labRenderer = new DefaultTableCellRenderer();

	// the editor
	JPanel panEditor = new JPanel();
	JTextField txtFile = new JTextField();
	JButton btnBrowse = new JButton();

	// the renderer of an editable cell
	JPanel panRenderer = new JPanel();
	DefaultTableCellRenderer labFile = new DefaultTableCellRenderer();
	JButton btnRenderBrowse = new JButton();

	public TableCellFileInput(MainFrame parent) {
		this.parent = parent;
		jbInit();
	}

	void jbInit() {
		btnBrowse.setText(parent.getProperty("tableCellFileInput_Browse"));
		btnBrowse.addActionListener(new TableCellFileInput_btnBrowse_actionAdapter(this));
		panEditor.setLayout(new BorderLayout());
		panEditor.add(txtFile, BorderLayout.CENTER);
		panEditor.add(btnBrowse, BorderLayout.EAST);

		btnRenderBrowse.setText(parent.getProperty("tableCellFileInput_Browse"));
		panRenderer.setLayout(new BorderLayout());
		panRenderer.add(labFile, BorderLayout.CENTER);
		panRenderer.add(btnRenderBrowse, BorderLayout.EAST);
	}

	/**
	 * Makes this the editor of the column.
	 */
	public void setColumn(MainFrame parent, TableColumn column) {
		this.parent = parent;
		column.setCellEditor(this);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (!table.isCellEditable(row, column))
			return labRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		labFile.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		panRenderer.setBackground(labFile.getBackground());
		return panRenderer;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		txtFile.setText((value == null) ? "" : value.toString());
		return panEditor;
	}

	public Object getCellEditorValue() {
		return txtFile.getText();
	}

	/**
	 * Chooses the file and ends the editing with its path.
	 */
	void btnBrowse_actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser(txtFile.getText());
		if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
			txtFile.setText(chooser.getSelectedFile().getPath());
			stopCellEditing();
		}
	}
}

class TableCellFileInput_btnBrowse_actionAdapter implements java.awt.event.ActionListener {
	TableCellFileInput adaptee;

	TableCellFileInput_btnBrowse_actionAdapter(TableCellFileInput adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnBrowse_actionPerformed(e);
	}
}
