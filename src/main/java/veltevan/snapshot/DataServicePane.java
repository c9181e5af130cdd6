/*
 * Shows snapshot storage details for the current device. Tree tabs hold SAS, BAS, BAT, media
 * extent and split mirror SMS nodes. reinitInforTable turns the selected object, or the device's
 * global attribute map, into rows of a two-column item/description table. Three background threads
 * share the table model and selection state: SnapshotInfoThread refills the table every five
 * seconds while its status is STATUS_RUN, SasPieChartThrd recomputes a SAS usage pie every five
 * seconds or parks on a mutex, and UpdateLicenceInfoThread polls licence expiry about hourly.
 * jbInit must build the widgets before refresh and setText run.
 */
package veltevan.snapshot;

import jalterix.Device;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyBAS;
import veltevan.DummyBAT;
import veltevan.DummySAS;
import veltevan.DummySASMediaExtent;
import veltevan.DummySMS;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.view.PieChartObj;
import veltevan.view.layout.PanelTitle;

import tool.IftThread;
import tool.SwingWorker;
import tool.Tool;

/**
 * Implements SetTextCall through setText, which reloads every label, tab title, tree label and
 * table header from parent.getProperty, so the pane can be relabelled after it is built.
 */
public class DataServicePane extends JPanel implements SetTextCall{


	/**
	 * Tree root whose user object is the arraySnapshotString property; NaviTreeSelectionListener
	 * recognises the root by comparing a selected node's user object with that same property, so
	 * setText must keep the two in step.
	 */
	DefaultMutableTreeNode rootNode;
	NaviTreeSelectionListener treeListener;
	MainFrame parent;

	/**
	 * Holds tabSummary; both layouts built by the radio button handlers put this same scroll pane
	 * back into the panel, so the snapshot view and the global attribute view share one table.
	 */
	JScrollPane scrollInforSummary = new JScrollPane();
	public JTable tabSummary;
	JTableHeader tHeadSum;

	JPopupMenu jPopupMenuShowSasMe = new JPopupMenu();
	JMenuItem jMenuItemShowSasMe = new JMenuItem();

	ButtonGroup groupInforType = new ButtonGroup();
	JPopupMenu jPopupMenu2 = new JPopupMenu();

	BorderLayout borderLayout2 = new BorderLayout();
	BoxLayout2 boxLayout22 = new BoxLayout2();
	FlowLayout fLayoutType = new FlowLayout();
	FlowLayout fLayoutRadioButton = new FlowLayout();

	//select infor type
	JPanel panType = new JPanel();
	JPanel jPanel11 = new JPanel();
	JLabel lab_Type = new JLabel();
	/**
	 * Both radio buttons are public and in groupInforType; SnapshotInfoThread reads which one is
	 * selected on each pass to decide whether to reload a tree node or the global attribute map.
	 */
	public JRadioButton rb_snapshotInfor = new JRadioButton();
	public JRadioButton rb_globalAttri = new JRadioButton();
	JPanel panSnapshotInfor = new JPanel();

	JScrollPane pan1 = new JScrollPane();
	JScrollPane pan2 = new JScrollPane();
	JScrollPane pan3 = new JScrollPane();
	JPanel panBAS = new JPanel();
	JPanel panSMS = new JPanel();
	JPanel panMediaExtent = new JPanel();

	//piechart
	String piePioStr[] = {"Others"};
	/**
	 * Redrawn from the maps SasPieChartThrd.refresh builds; its panel piePanel is made visible
	 * only by the DummySAS branch of reinitInforTable and hidden by every other branch and by both
	 * radio handlers.
	 */
	PieChartObj pieChart = new PieChartObj("Not Used",piePioStr);
	JPanel piePanel = null;
	
	/**
	 * Started at the end of the constructor; its sas field names the SAS the five-second loop
	 * recomputes, and null makes the loop park on its mutex.
	 */
	SasPieChartThrd pieCharThrd = new SasPieChartThrd();
	
	//buttonGroup
	ButtonGroup buttonGroup1 = new ButtonGroup();


	PanelTitle panTitleSAS;
	PanelTitle panTitleInforSummary;
	PanelTitle panTitleGlobalAttribute;

	FlowLayout flowLayout4 = new FlowLayout();
	VerticalFlowLayout vFlowLayout1 = new VerticalFlowLayout();
	BorderLayout borderLayout6 = new BorderLayout();
	BorderLayout borderLayout7 = new BorderLayout();

	JOptionPanel msg;

	Icon rb;
	Icon rbs;
	Icon rbp;
	Icon rbr;
	Icon rbrs;

	/**
	 * Tab index 0 is the BAS tree, 1 the media extent tree and 2 the split mirror tree, which is
	 * added only when the device supports volume copy; SnapshotInfoThread switches on these same
	 * indices.
	 */
	public JTabbedPane tabPaneSasInfor = new JTabbedPane();

	MyCellRenderer cellRenderer = new MyCellRenderer();
	public DummySAS selectedSAS = null;

	SnapshotTreePanel smsTreePane;
	public SnapshotTreePanel basTreePane;
	public SnapshotTreePanel sasMediaExtentTreePane;
	/**
	 * Backs tabSummary; reinitInforTable clears its data vector and adds one two-element Vector
	 * per row, with the label first and the value second.
	 */
	MyTableModel tableModel;//DefaultTableModel
	MyTableCellRender tableCellRenderer = new MyTableCellRender();
	/**
	 * Created and started at the end of jbInit; stopLicenceInfoThread interrupts it.
	 */
	UpdateLicenceInfoThread updateLicenceInfoThread;

	/**
	 * Formats split mirror timestamps in the SMS branch. A SimpleDateFormat starts in the default
	 * time zone, and initDateFmt switches it to GMT+0.
	 */
	SimpleDateFormat DATE_FMT = new SimpleDateFormat("EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
	/**
	 * Called by the root-node handler before the trees are refreshed, so every SMS time shown
	 * after the root is opened is rendered in GMT+0.
	 */
	public void initDateFmt(){
		String timeZoneS = "GMT+0";
		TimeZone tZone = TimeZone.getTimeZone(timeZoneS);
      	DATE_FMT.setTimeZone(tZone);
	}

	/**
	 * Removes rows from the last index down to 0, one removeRow at a time, each firing its own
	 * deletion event; reinitInforTable instead clears the data vector in one step.
	 */
	public void reinit(){
		//clear all row
		for(int i=tableModel.getRowCount()-1;i>=0;i--)
			tableModel.removeRow(i);
	}

	TableCellFileInput tce;
	SnapshotInfoThread snapshotInforThread;

	/**
	 * Last non-null object passed to reinitInforTable. A null call clears the table but leaves
	 * this value as it was. MyTableModel checks whether the value is a HashMap to decide whether a
	 * cell is editable.
	 */
	public Object using;
	/**
	 * load resource and initialize the parameter
	 * @param parent
	 */
	public DataServicePane(MainFrame parent) {
		this.parent = parent;
		msg=this.parent.msg;
		// Any exception from building or labelling is printed and swallowed, so a failure in
		// jbInit leaves a partly built pane and the pie thread never started.
		try {
			// jbInit runs first because refresh and setText use tabSummary, tableModel and the
			// tree panels it creates. setText runs last, so its 350-pixel width for column 0 is
			// the one in effect after construction, not refresh's 300.
			jbInit();
			refresh();
			setText();
			
			// The pie thread starts with sas null, so its first pass sleeps five seconds and then
			// parks on the mutex until a SAS row set is shown.
			pieCharThrd.start();
		}
		catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}

	}

	/**
	 * reinitialize the parameter,just like the function:reinit()
	 */
	public void reinitInforTable(Object using){

		// Clearing the data vector directly fires no event, so the null case fires
		// fireTableDataChanged itself before returning. That path also skips the updates to using
		// and to the pie thread's SAS.
		tableModel.getDataVector().clear();
		if(using==null){
			tableModel.fireTableDataChanged();
			return;
		}

		this.using = using;
		
		// Chart tracking is dropped before any branch runs; only the DummySAS branch points the
		// thread at a SAS again, so every other row set leaves the five-second chart loop parked.
		pieCharThrd.updateSasObj(null);
		// Global attribute case: the rows are built from parent.getCurrentDevice() getters and
		// property texts, with the pie chart hidden.
		if(using instanceof HashMap){
			//globalattribute map
			piePanel.setVisible(false);
			HashMap dataServiceInfoMap=(HashMap)using;

			//Data Service Expire Day
			Vector v = new Vector();
			// The expiry row is left out when the value is 0 or 0xffff. The value 0xfffe shows the
			// Expired text, and any other value n shows as n, a space and the Days text; 30, for
			// example, becomes "30 " followed by that text.
			if( (parent.getCurrentDevice().getDataServiceExpiredDay()==0)
			  ||(parent.getCurrentDevice().getDataServiceExpiredDay()==0xffff)){

			}
			else
			{
				v.addElement(parent.getProperty("snapshotInfor_DataServiceExpireDay"));
				if(parent.getCurrentDevice().getDataServiceExpiredDay()==0xfffe){
					v.addElement(parent.getProperty("Expired"));
				}
				else
					v.addElement(Integer.toString(parent.getCurrentDevice().getDataServiceExpiredDay())
							+" "+parent.getProperty("Days"));
				tableModel.addRow(v);
			}

			//Data Service Support Level
			v = new Vector();
			v.addElement(parent.getProperty("snapshotInfor_DataServiceSupportLev"));
			String levelDescStr = parent.getProperty("snapshotInfor_DataServiceSupportNone");
			// With the new licence type the level text joins two licence values. Remote
			// replication 1 picks the Replication text and any other value the InSystem one,
			// followed by a comma. Virtual volume 2, 1 or anything else then adds Virtualization,
			// VirtualizationInSystem or None. So 1 and 2 give the Replication text, a comma and
			// the Virtualization text. Without the new type the row shows the None text.
			if (parent.getCurrentDevice().supportNewLicenseType){
				int remoteReplicationLicence = parent.getCurrentDevice().realDevice.getDataServiceSupportLevelByLicenceType("RemoteReplicationSupport");
				int virtualVolumeLicence = parent.getCurrentDevice().realDevice.getDataServiceSupportLevelByLicenceType("VirtualVolumeSupportLevel");

				String licence1String = "";

				if (remoteReplicationLicence == 1){
					licence1String = parent.getProperty("snapshotInfor_DataServiceSupportReplication")+",";
				}
				else
				{
					licence1String = parent.getProperty("snapshotInfor_DataServiceSupportReplicationInSystem")+",";
				}

				if (virtualVolumeLicence == 2){
					levelDescStr = licence1String+parent.getProperty("snapshotInfor_DataServiceSupportVirtualization");
				}
				else if (virtualVolumeLicence == 1){
					levelDescStr = licence1String+parent.getProperty("snapshotInfor_DataServiceSupportVirtualizationInSystem");
				}
				else{
					levelDescStr = licence1String+parent.getProperty("snapshotInfor_DataServiceSupportNone");
				}
			}
			v.addElement(levelDescStr);
			tableModel.addRow(v);
			
			
			//DataServiceSASExtendSupport
			v = new Vector();
			v.addElement(parent.getProperty("snapshotInfor_DataServiceSASExtendSupport"));
			// A product level of 0 replaces the value of this row, and of the limit rows and the
			// schedule row after it, with the LevNotSupport text instead of the device's figure.
			if( parent.getCurrentDevice().getProductLevel()==0){
				v.addElement(parent.getProperty("snapshotInfor_DataServiceLevNotSupport"));
			}
			else{
				v.addElement(parent.getCurrentDevice().isSnapshotSASExtendSupported()?
					parent.getProperty("snapshotInfor_DataServiceSuport"):parent.getProperty("snapshotInfor_DataServiceNotSuport"));
			}
			tableModel.addRow(v);
			//MaxBATperBAS
			v = new Vector();
			v.addElement(parent.getProperty("snapshotInfor_DataServiceMaxBATperBAS"));
			if( parent.getCurrentDevice().getProductLevel()==0){
				v.addElement(parent.getProperty("snapshotInfor_DataServiceLevNotSupport"));
			}
			else{
			        v.addElement(Integer.toString(parent.getCurrentDevice().getMaxBATPerBAS()));
			}
			tableModel.addRow(v);

			//MaxBATperSys
			v = new Vector();
			v.addElement(parent.getProperty("snapshotInfor_DataServiceMaxBATperSys"));
			if( parent.getCurrentDevice().getProductLevel()==0){
				v.addElement(parent.getProperty("snapshotInfor_DataServiceLevNotSupport"));
			}
			else{
			        v.addElement(Integer.toString(parent.getCurrentDevice().getMaxBATPerSys()));
			}
			tableModel.addRow(v);

			//MaxBATCanBeMapped
			v = new Vector();
			v.addElement(parent.getProperty("snapshotInfor_DataServiceMaxBATCanBeMapped"));
			if( parent.getCurrentDevice().getProductLevel()==0){
				v.addElement(parent.getProperty("snapshotInfor_DataServiceLevNotSupport"));
			}
			else{
			        v.addElement(Integer.toString(parent.getCurrentDevice().getMaxBATcanMap()));
			}
			tableModel.addRow(v);

			//MaxBASperSys
			v = new Vector();
			v.addElement(parent.getProperty("snapshotInfor_DataServiceMaxBASperSys"));
			if( parent.getCurrentDevice().getProductLevel()==0){
				v.addElement(parent.getProperty("snapshotInfor_DataServiceLevNotSupport"));
			}
			else{
			        v.addElement(Integer.toString(parent.getCurrentDevice().getMaxBASPerSys()));
			}
			tableModel.addRow(v);
			//GlobalSchedule
			if(parent.getSets("supportSnapshotSchedule").equals("true")){
				// The scheduling row is added only when the supportSnapshotSchedule setting is
				// exactly the string "true".
				v = new Vector();
				v.addElement(parent.getProperty("snapshotInfor_DataServiceSchedulingSupport"));
				if( parent.getCurrentDevice().getProductLevel()==0){
					v.addElement(parent.getProperty("snapshotInfor_DataServiceLevNotSupport"));
				}
				else{
				        v.addElement(parent.getCurrentDevice().isSnapshotSchedulingSupported()?
				        		parent.getProperty("snapshotInfor_DataServiceSuport")
				        		:parent.getProperty("snapshotInfor_DataServiceNotSuport"));
		        }
		        tableModel.addRow(v);
			}

			// Resetting the column identifiers reapplies the current header texts. The Description
			// column is then looked up by that same property text, so the two lookups must use the
			// same key.
			DefaultTableModel table_model=(DefaultTableModel)tabSummary.getModel();
			table_model.setColumnIdentifiers(new String[] {
				parent.getProperty("tableHeader_Item"), parent.getProperty("tableHeader_Description")
			});
			table_model.fireTableDataChanged();

			// TableCellFileInput is attached to the Description column and set as the renderer of
			// column 1. The other branches set that renderer back to null, which makes the table
			// fall back to its default renderer for plain values.
			tce=new TableCellFileInput(parent);
			TableColumn tc=tabSummary.getColumn(parent.getProperty("tableHeader_Description"));
			tce.setColumn(parent,tc);
			tabSummary.getColumnModel().getColumn(1).setCellRenderer(new TableCellFileInput(parent));

			// Volume copy rows appear only when the device reports support. An expiry of 0 with
			// split mirror supported gives a "Never" expiry row. An expiry of 0xffff, or 0 without
			// split mirror, gives a not-supported row. An expiry of 0xfffe shows Expired, and any
			// other n shows n Days. These rows come after fireTableDataChanged, and each addRow
			// fires its own insert event.
			if(parent.getCurrentDevice().realDevice.isVolCopySupported_EI()){
				if( (parent.getCurrentDevice().getVolCopyExpiredDay()==0)
				  ||(parent.getCurrentDevice().getVolCopyExpiredDay()==0xffff)){
					if (parent.getCurrentDevice().isSplitMirrorSupported () && (parent.getCurrentDevice().getVolCopyExpiredDay() != 0xffff)){
						if (parent.getCurrentDevice().getVolCopyExpiredDay() == 0){
							v = new Vector();
							v.addElement(parent.getProperty("snapshotInfor_VolCopyExpireDay"));
							v.addElement(parent.getProperty("Never"));
							tableModel.addRow(v);
						}
					}
					else{
						v = new Vector();
						v.addElement(parent.getProperty("snapshotInfor_DataServiceVCSupport"));
						v.addElement(parent.getProperty("snapshotInfor_DataServiceLevNotSupport"));
						tableModel.addRow(v);
					}
				}
				else{
					v = new Vector();
					v.addElement(parent.getProperty("snapshotInfor_VolCopyExpireDay"));
					if(parent.getCurrentDevice().getVolCopyExpiredDay()==0xfffe){
						v.addElement(parent.getProperty("Expired"));
					}
					else
						v.addElement(Integer.toString(parent.getCurrentDevice().getVolCopyExpiredDay())
								+" "+parent.getProperty("Days"));
					tableModel.addRow(v);
				}
			}

		}
		else if(using instanceof DummySAS){
			//sas node selected
			tabSummary.getColumnModel().getColumn(1).setCellRenderer(null);
			// The SAS rows show the id, status, data area section size with a "K" suffix, mount
			// state, actual over maximum media extent count such as "3 / 8", inode table size in
			// bytes, and the combined and allocated counts of inodes and data area sections.
			Vector v = new Vector();
			DummySAS dSas=(DummySAS)using;

			v.addElement(parent.getProperty("configDSSAS_TableHeader_SASID"));
			v.addElement(dSas.getRealSAS().getSASIdString());
			tableModel.addRow(v);

			v = new Vector();
			v.addElement(parent.getProperty("configDSSAS_TableHeader_SASStatus"));
			v.addElement(dSas.getStatusString());
			tableModel.addRow(v);

			v = new Vector();
			v.addElement(parent.getProperty("configDSSAS_TableHeader_DataAreaSecSize"));
			v.addElement(String.valueOf(dSas.getRealSAS().getDASsize())+"K");
			tableModel.addRow(v);

			v = new Vector();
			v.addElement(parent.getProperty("configDSSAS_TableHeader_SASMountStatus"));
			v.addElement(dSas.getMountStateString());
			tableModel.addRow(v);

			//configDSSAS_TableHeader_CurrentOverMaxMediaExtentNo
			v = new Vector();
			v.addElement(parent.getProperty("configDSSAS_TableHeader_CurrentOverMaxMediaExtentNo"));
			// The count is the combined actual number first and the maximum second, joined by " /
			// ".
			v.addElement(String.valueOf(dSas.getRealSAS().getActualMECount())+" / "+String.valueOf(dSas.getRealSAS().getMaxMECount()));
			tableModel.addRow(v);

			//configDSSAS_TableHeader_InodeSectionSize
			v = new Vector();
			v.addElement(parent.getProperty("configDSSAS_TableHeader_InodeSectionSize"));
			v.addElement(String.valueOf(dSas.getRealSAS().getInodeTableSize())+"bytes");
			tableModel.addRow(v);

			//configDSSAS_TableHeader_NumberOfInodes
			v = new Vector();
			v.addElement(parent.getProperty("configDSSAS_TableHeader_NumberOfInodes"));
			v.addElement(String.valueOf(dSas.getRealSAS().getInodesCountMECombined()));
			tableModel.addRow(v);

			//configDSSAS_TableHeader_NoOfInodeAlloc
			v = new Vector();
			v.addElement(parent.getProperty("configDSSAS_TableHeader_NoOfInodeAlloc"));
			v.addElement(String.valueOf(dSas.getRealSAS().getInodesCountAllocated()));
			tableModel.addRow(v);

			//configDSSAS_TableHeader_NumberOfDataAreaSection
			v = new Vector();
			v.addElement(parent.getProperty("configDSSAS_TableHeader_NumberOfDataAreaSection"));
			v.addElement(String.valueOf(dSas.getRealSAS().getDataAreaSectionsCountMECombined()));
			tableModel.addRow(v);

			//configDSSAS_TableHeader_NoOfDataSecAlloc
			v = new Vector();
			v.addElement(parent.getProperty("configDSSAS_TableHeader_NoOfDataSecAlloc"));
			v.addElement(String.valueOf(dSas.getRealSAS().getDataAreaSectionsAllocatedCount()));
			tableModel.addRow(v);

			v = new Vector();

			// Mount detail rows appear only when mountExtraInfor is set, and the consistency-check
			// detail row only when checkExtraInfor is set as well; the empty Vectors made along
			// the way are never added.
			if(dSas.getRealSAS().mountExtraInfor!=null){

				//configDSSAS_MountExtra_MountCompletionStatus
				v.addElement(parent.getProperty("configDSSAS_MountExtra_MountCompletionStatus"));
				v.addElement(String.valueOf(dSas.getRealSAS().mountExtraInfor.getMountCompStatusCode()));
				tableModel.addRow(v);

				//configDSSAS_MountExtra_MountExtentFailureEncounter
				v = new Vector();
				v.addElement(parent.getProperty("configDSSAS_MountExtra_MountExtentFailureEncounter"));
				v.addElement(dSas.getRealSAS().mountExtraInfor.getFailureEncounteredString());
				tableModel.addRow(v);

				//configDSSAS_MountExtra_SASConsistencyCheck
				v = new Vector();
				v.addElement(parent.getProperty("configDSSAS_MountExtra_SASConsistencyCheck"));
				v.addElement(dSas.getRealSAS().mountExtraInfor.getConsCheckResultString());
				tableModel.addRow(v);

				//configDSSAS_MountExtra_SASDataSuspected
				v = new Vector();
				v.addElement(parent.getProperty("configDSSAS_MountExtra_SASDataSuspected"));
				v.addElement(dSas.getRealSAS().mountExtraInfor.getDataSuspectedString());
				tableModel.addRow(v);

				v = new Vector();
				v.addElement(parent.getProperty("configDSSAS_MountExtra_SASDataSuspected"));
				v.addElement(dSas.getRealSAS().mountExtraInfor.getDataSuspectedString());
				tableModel.addRow(v);

				//only if ConsistencyCheckExtraInfor is not null
				v = new Vector();
				if(dSas.getRealSAS().mountExtraInfor.checkExtraInfor!=null){
					//configDSSAS_MountExtra_ConsistencyCheckExtraInfor
					v.addElement(parent.getProperty("configDSSAS_MountExtra_ConsistencyCheckExtraInfor"));
					v.addElement(dSas.getRealSAS().mountExtraInfor.checkExtraInfor.getSCEIString());
					tableModel.addRow(v);

					v = new Vector();
				}

			}

			//update pie chart
			HashMap dataMap = pieCharThrd.refresh(dSas,false);
			pieChart.update(dataMap);
			piePanel.setVisible(true);

			revalidate();
			repaint();

			//tell the pie chart refresh loop which Sas to refresh
			pieCharThrd.updateSasObj(dSas);
			// The SAS is set before notifyAll, so a thread parked in mutex.wait finds it on
			// waking. The first refreshed chart still waits for the thread's five-second sleep.
			// Setting dSas to null only clears this local variable.
			synchronized(pieCharThrd.mutex){
				pieCharThrd.mutex.notifyAll();
				dSas=null;
			}
				
		}
		else if(using instanceof DummyBAS){
			//bas node selected
			piePanel.setVisible(false);
			tabSummary.getColumnModel().getColumn(1).setCellRenderer(null);
			// The BAS rows list the id, status, LdLv id, partition index, "current / global
			// maximum" BAT counts, a Yes/No active flag, mount state, the two inconsistency flags,
			// data block size, current active BAT id and the allocation counts.
			Vector v = new Vector();
			DummyBAS dBas=(DummyBAS)using;

			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BASID"));
			v.addElement(dBas.getRealBAS().getBASIdString());
			tableModel.addRow(v);

			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_Status"));
			v.addElement(dBas.getStatusString());
			tableModel.addRow(v);

			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_LdLvID"));
			v.addElement(dBas.getRealBAS().getLdLvIdString());
			tableModel.addRow(v);

			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_PartTag"));
			// A partition index of -1 is shown as "N/A"; any other index is stored as an Integer
			// cell value.
			v.addElement( dBas.getRealBAS().getPartitionIndex()!=-1?
				(new Integer(dBas.getRealBAS().getPartitionIndex())) : (new String("N/A")) );
			tableModel.addRow(v);

			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_BATCount"));
			v.addElement(dBas.getRealBAS().getCurrentActivatedAndValidBATCnt()+" / "+dBas.getGlobalMaxActBATCount());
			tableModel.addRow(v);

			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_Active"));
			v.addElement(dBas.getRealBAS().isActive()?"Yes" : "No");
			tableModel.addRow(v);

			//configDS_SnapShot_TableHeader_BAS_MountStatus
			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_MountStatus"));
			v.addElement(dBas.getMountStateString());
			tableModel.addRow(v);

			//configDS_SnapShot_TableHeader_BAS_UnrecoveredInconsistency
			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_UnrecoveredInconsistency"));
			v.addElement(dBas.getRealBAS().isInconsistencies()?
				parent.getProperty("configSnapshot_viewBATHasUncorrectedInconsistency")
				:parent.getProperty("configSnapshot_viewBATNoUncorrectedInconsistency"));
			tableModel.addRow(v);

			//configDS_SnapShot_TableHeader_BAS_SASUnrecoveredInconsistency
			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_SASUnrecoveredInconsistency"));
			v.addElement(dBas.getRealBAS().isInconsistenciesOwnedSAS()?
				parent.getProperty("configSnapshot_viewBATSASHasUncorrectedInconsistency")
				:parent.getProperty("configSnapshot_viewBATNoUncorrectedInconsistency"));
			tableModel.addRow(v);

			//configDS_SnapShot_TableHeader_BAS_DataBlockSize
			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_DataBlockSize"));
			// Sizes whose value shifted right by 20 is 0, meaning below 1048576, are shown in KB,
			// and others in MB. Both units come from bit shifts, so fractions are dropped: 65536
			// gives "64KB", 2097152 gives "2MB" and 1572864 gives "1MB".
			long data=dBas.getRealBAS().getDataBlockSize();
			String unit=null;
			if( (data>>20)==0 ){
				unit="KB";
				data=data>>10;
			}
			else{
				unit="MB";
				data=data>>20;
			}
			v.addElement(String.valueOf(data)+unit);
			tableModel.addRow(v);

			//CurrentActiveBATUid
			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_CurrentActiveBATUid"));
			v.addElement(dBas.getRealBAS().getCurrentActiveBATIdString());
			tableModel.addRow(v);

			//NumOfDataBlockAllocated
			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_NumOfDataBlockAllocated"));
			v.addElement(String.valueOf(dBas.getRealBAS().getTotalNumOfDataBlocksAllocated()));
			tableModel.addRow(v);

			//NumOfBATAllocated
			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_NumOfBATAllocated"));
			v.addElement(String.valueOf(dBas.getRealBAS().getTotalBATEntriesAllocatedCount()));
			tableModel.addRow(v);

			v = new Vector();

			// The same optional mount detail rows as the SAS branch, read here from the BAS's own
			// mountExtraInfor.
			if(dBas.getRealBAS().mountExtraInfor!=null){

				//configDSSAS_MountExtra_MountCompletionStatus
				v.addElement(parent.getProperty("configDSSAS_MountExtra_MountCompletionStatus"));
				v.addElement(String.valueOf(dBas.getRealBAS().mountExtraInfor.getMountCompStatusCode()));
				tableModel.addRow(v);

				//configDSSAS_MountExtra_MountExtentFailureEncounter
				v = new Vector();
				v.addElement(parent.getProperty("configDSSAS_MountExtra_MountExtentFailureEncounter"));
				v.addElement(dBas.getRealBAS().mountExtraInfor.getFailureEncounteredString());
				tableModel.addRow(v);

				//configDSSAS_MountExtra_SASConsistencyCheck
				v = new Vector();
				v.addElement(parent.getProperty("configDSSAS_MountExtra_SASConsistencyCheck"));
				v.addElement(dBas.getRealBAS().mountExtraInfor.getConsCheckResultString());
				tableModel.addRow(v);

				//configDSSAS_MountExtra_SASDataSuspected
				v = new Vector();
				v.addElement(parent.getProperty("configDSSAS_MountExtra_SASDataSuspected"));
				v.addElement(dBas.getRealBAS().mountExtraInfor.getDataSuspectedString());
				tableModel.addRow(v);

				v = new Vector();
				v.addElement(parent.getProperty("configDSSAS_MountExtra_SASDataSuspected"));
				v.addElement(dBas.getRealBAS().mountExtraInfor.getDataSuspectedString());
				tableModel.addRow(v);

                //only if ConsistencyCheckExtraInfor is not null
				v = new Vector();
				if(dBas.getRealBAS().mountExtraInfor.checkExtraInfor!=null){
					//configDSSAS_MountExtra_ConsistencyCheckExtraInfor
					v.addElement(parent.getProperty("configDSSAS_MountExtra_ConsistencyCheckExtraInfor"));
					v.addElement(dBas.getRealBAS().mountExtraInfor.checkExtraInfor.getSCEIString());
					tableModel.addRow(v);

					v = new Vector();
				}

			}


		}
		else if(using instanceof DummySASMediaExtent){
			//media extent table
			piePanel.setVisible(false);
			tabSummary.getColumnModel().getColumn(1).setCellRenderer(null);
			Vector v = new Vector();
			// Media extent rows: id, index in the SAS, status, LdLv id, partition tag, the two
			// offsets and the size in MB, logical media id, mount state, and section and inode
			// sizes and counts.
			DummySASMediaExtent dMediaExtent=(DummySASMediaExtent)using;

			//configDSMediaExtent_TableHeader_MEUID
			v.addElement(parent.getProperty("configDSMediaExtent_TableHeader_MEUID"));
			v.addElement(dMediaExtent.getRealSASMediaExtent().getMediaExtendIdString());
			tableModel.addRow(v);

			//configDSMediaExtent_TableHeader_Index
			v = new Vector();
			v.addElement(parent.getProperty("configDSMediaExtent_TableHeader_Index"));
			v.addElement(String.valueOf(dMediaExtent.getRealSASMediaExtent().getMediaExtentIndexInSAS()));
			tableModel.addRow(v);

			//configDSMediaExtent_TableHeader_Status
			v = new Vector();
			v.addElement(parent.getProperty("configDSMediaExtent_TableHeader_Status"));
			v.addElement(dMediaExtent.getStatusString());
			tableModel.addRow(v);

			//configDSMediaExtent_TableHeader_LdLvID
			v = new Vector();
			v.addElement(parent.getProperty("configDSMediaExtent_TableHeader_LdLvID"));
			// Integer.toHexString treats the id as unsigned and toUpperCase capitalises it, so 255
			// shows as "FF" and a negative id as eight hex digits.
			v.addElement(Integer.toHexString(dMediaExtent.getRealSASMediaExtent().
				getLdLvId()).toUpperCase());
			tableModel.addRow(v);

			//configDSMediaExtent_TableHeader_PartTag
			v = new Vector();
			v.addElement(parent.getProperty("configDSMediaExtent_TableHeader_PartTag"));
			v.addElement(new Integer(dMediaExtent.getRealSASMediaExtent().getPartitionTag()));
			tableModel.addRow(v);

			//LogicalOffsetFromHead
			v = new Vector();
			// These two labels are fixed English text rather than property lookups, so setText and
			// any language change leave them as they are.
			v.addElement("Logical Offset from Head");
			v.addElement(String.valueOf(dMediaExtent.getRealSASMediaExtent().getLogicalOffsetOfBaseOfMediaExtent())+" MB");
			tableModel.addRow(v);

			//MediaExtendBaseOffset
			v = new Vector();
			v.addElement("Media Extent Base Offset");
			v.addElement(String.valueOf(dMediaExtent.getRealSASMediaExtent().getMediaExtendBaseOffset())+" MB");
			tableModel.addRow(v);

			//configDSMediaExtent_TableHeader_Size
			v = new Vector();
			v.addElement(parent.getProperty("configDSMediaExtent_TableHeader_Size"));
			v.addElement(String.valueOf(dMediaExtent.getRealSASMediaExtent().getMediaExtentSize())+" MB");
			tableModel.addRow(v);

			//configDSMediaExtent_TableHeader_LogicalMediaID
			v = new Vector();
			v.addElement(parent.getProperty("configDSMediaExtent_TableHeader_LogicalMediaID"));
			v.addElement(dMediaExtent.getRealSASMediaExtent().getLogicalMediaIDString());
			tableModel.addRow(v);

			//configDSMediaExtent_TableHeader_MountState
			v = new Vector();
			v.addElement(parent.getProperty("configDSMediaExtent_TableHeader_MountState"));
			v.addElement(dMediaExtent.getMountStateString());
			tableModel.addRow(v);

			//configDSMediaExtent_TableHeader_DataAreaSecSize
			v = new Vector();
			v.addElement(parent.getProperty("configDSMediaExtent_TableHeader_DataAreaSecSize"));
			v.addElement(String.valueOf(dMediaExtent.getRealSASMediaExtent().getDASsize()));
			tableModel.addRow(v);

			//configDSMediaExtent_TableHeader_InodeTableEntrySize
			v = new Vector();
			v.addElement(parent.getProperty("configDSMediaExtent_TableHeader_InodeTableEntrySize"));
			v.addElement(String.valueOf(dMediaExtent.getRealSASMediaExtent().getInodeTableSize()));
			tableModel.addRow(v);

			//configDSMediaExtent_TableHeader_TotalNumOfInode
			v = new Vector();
			v.addElement(parent.getProperty("configDSMediaExtent_TableHeader_TotalNumOfInode"));
			v.addElement(String.valueOf(dMediaExtent.getRealSASMediaExtent().getTotalNumberofInodesinMediaExtent()));
			tableModel.addRow(v);

			//configDSMediaExtent_TableHeader_NumOfInodeAlloc
			v = new Vector();
			v.addElement(parent.getProperty("configDSMediaExtent_TableHeader_NumOfInodeAlloc"));
			v.addElement(String.valueOf(dMediaExtent.getRealSASMediaExtent().getNumberOfInodesAlreadyAllocated()));
			tableModel.addRow(v);

			//configDSMediaExtent_TableHeader_NumOfDAS
			v = new Vector();
			v.addElement(parent.getProperty("configDSMediaExtent_TableHeader_NumOfDAS"));
			v.addElement(String.valueOf(dMediaExtent.getRealSASMediaExtent().getTotalNumberOfDataAreaSectionsInMediaExtent()));
			tableModel.addRow(v);

			//configDSMediaExtent_TableHeader_NumOfDASAlloc
			v = new Vector();
			v.addElement(parent.getProperty("configDSMediaExtent_TableHeader_NumOfDASAlloc"));
			v.addElement(String.valueOf(dMediaExtent.getRealSASMediaExtent().getDataAreaSectionsAlreadyAllocatedCount()));
			tableModel.addRow(v);

			v = new Vector();

			// Optional mount detail rows again, this time from the media extent's mountExtraInfor,
			// with the same null checks as the SAS and BAS branches.
			if(dMediaExtent.getRealSASMediaExtent().mountExtraInfor!=null){

				//configDSSAS_MountExtra_MountCompletionStatus
				v.addElement(parent.getProperty("configDSSAS_MountExtra_MountCompletionStatus"));
				v.addElement(String.valueOf(dMediaExtent.getRealSASMediaExtent().mountExtraInfor.getMountCompStatusCode()));
				tableModel.addRow(v);

				//configDSSAS_MountExtra_MountExtentFailureEncounter
				v = new Vector();
				v.addElement(parent.getProperty("configDSSAS_MountExtra_MountExtentFailureEncounter"));
				v.addElement(dMediaExtent.getRealSASMediaExtent().mountExtraInfor.getFailureEncounteredString());
				tableModel.addRow(v);

				//configDSSAS_MountExtra_SASConsistencyCheck
				v = new Vector();
				v.addElement(parent.getProperty("configDSSAS_MountExtra_SASConsistencyCheck"));
				v.addElement(dMediaExtent.getRealSASMediaExtent().mountExtraInfor.getConsCheckResultString());
				tableModel.addRow(v);

				//configDSSAS_MountExtra_SASDataSuspected
				v = new Vector();
				v.addElement(parent.getProperty("configDSSAS_MountExtra_SASDataSuspected"));
				v.addElement(dMediaExtent.getRealSASMediaExtent().mountExtraInfor.getDataSuspectedString());
				tableModel.addRow(v);

				v = new Vector();
				v.addElement(parent.getProperty("configDSSAS_MountExtra_SASDataSuspected"));
				v.addElement(dMediaExtent.getRealSASMediaExtent().mountExtraInfor.getDataSuspectedString());
				tableModel.addRow(v);

				v = new Vector();
				if(dMediaExtent.getRealSASMediaExtent().mountExtraInfor.checkExtraInfor!=null){
					//configDSSAS_MountExtra_ConsistencyCheckExtraInfor
					v.addElement(parent.getProperty("configDSSAS_MountExtra_ConsistencyCheckExtraInfor"));
					v.addElement(dMediaExtent.getRealSASMediaExtent().mountExtraInfor.checkExtraInfor.getSCEIString());
					tableModel.addRow(v);

					v = new Vector();
				}

			}

		}
		else if(using instanceof DummyBAT){

			//bat table
			piePanel.setVisible(false);
			tabSummary.getColumnModel().getColumn(1).setCellRenderer(null);
			Vector v = new Vector();
			// BAT rows: id, index, creation, modification and activation times, the activation
			// sequence number, and the counts of data blocks and filled entries, each read from
			// getRealBAT().
			DummyBAT dBat=(DummyBAT)using;

			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BATID"));
			v.addElement(dBat.getRealBAT().getBATIdString());
			tableModel.addRow(v);

		//BASIndex
			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BASIndex"));
			v.addElement(String.valueOf(dBat.getRealBAT().getIndexOfBAT()));
			tableModel.addRow(v);

		//LastModifyTime
			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAT_Time_LastModify"));
			v.addElement(dBat.getRealBAT().getLastModifyTimeString()+"");
			tableModel.addRow(v);

		//ActSeqNum
			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAT_ActSeqNum"));
			v.addElement(String.valueOf(dBat.getRealBAT().getActSeqNum()));
			tableModel.addRow(v);

		//CreateTime
			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAT_CreateTime"));
			v.addElement(dBat.getRealBAT().getCreateTimeString());
			tableModel.addRow(v);

		//LastModifyTime
			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAT_LastModifyTime"));
			v.addElement(dBat.getRealBAT().getLastModifyTimeString());
			tableModel.addRow(v);

		//ActActualTime
			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAT_ActualActTime"));
			// The actual activation time gets a "+" suffix whenever getActScheduleTime is
			// non-zero, and is shown bare when it is 0.
			v.addElement(dBat.getRealBAT().getActScheduleTime()!=0?
				dBat.getRealBAT().getActActualTimeString()+"+":dBat.getRealBAT().getActActualTimeString()+"");
			tableModel.addRow(v);

		//ActScheduleTime
			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAT_ActScheduleTime"));
			v.addElement(dBat.getRealBAT().getActScheduleTimeString());
			tableModel.addRow(v);

		//NumOfDataBlock
			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAT_NumOfDataBlock"));
			v.addElement(String.valueOf(dBat.getRealBAT().getTotalDataBlockEntrySize()));
			tableModel.addRow(v);

		//DataBlockAlreadyFilled
			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAT_DataBlockAlreadyFilled"));
			v.addElement(String.valueOf(dBat.getRealBAT().getNumOfDataBlockFilled()));
			tableModel.addRow(v);

		//BATAlreadyFilled
			v = new Vector();
			v.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAT_AlreadyFilled"));
			v.addElement(String.valueOf(dBat.getRealBAT().getNumOfBATFilled()));
			tableModel.addRow(v);

		}
		/* Split Mirror */
		else if(using instanceof DummySMS){
			//sms node selected
			piePanel.setVisible(false);
			tabSummary.getColumnModel().getColumn(1).setCellRenderer(null);
			Vector v = new Vector();
			// Split mirror SMS rows: id, LdLv id, partition index, owning SAS id, and then the
			// pair and timing rows when an SMP is attached.
			DummySMS dSMS=(DummySMS)using;

         v.addElement(parent.getProperty("SplitMirror_SMSTable_SMS_Id"));
			v.addElement(dSMS.getRealSMS().getSMSIdString());
			tableModel.addRow(v);

			v = new Vector();
			v.addElement(parent.getProperty("SplitMirror_SMSTable_LDLV_Id"));
			v.addElement(dSMS.getRealSMS().getLdLvIdString());
			tableModel.addRow(v);

			v = new Vector();
			v.addElement(parent.getProperty("SplitMirror_SMSTable_PartitionIdx"));
			v.addElement(dSMS.getRealSMS().getPartitionIndex());
			tableModel.addRow(v);

			v = new Vector();
			v.addElement(parent.getProperty("SplitMirror_SMSTable_SAS_Id"));
			v.addElement(dSMS.getRealSMS().getSASIdString());
			tableModel.addRow(v);

			// A destination SMS also shows its source SMS id and SMP id, both read through
			// getSMP().getRealSMP().
			if(dSMS.isDestSMS()){
				v = new Vector();
				v.addElement(parent.getProperty("SplitMirror_SMPTable_SrcSMSId"));
				v.addElement(dSMS.getSMP().getRealSMP().getSrcSMSIdString());
				tableModel.addRow(v);

				v = new Vector();
				v.addElement(parent.getProperty("SplitMirror_SMPTable_SMPId"));
				v.addElement(dSMS.getSMP().getRealSMP().getSMPIdString());
				tableModel.addRow(v);
			}

			String tempStr;
			// Time rows appear only when the SMS has an SMP. Each stored time is a count of
			// seconds s, and (Device.BASETIME + s) * 1000 gives the milliseconds Date expects; the
			// result is then rendered in DATE_FMT's time zone.
			if (dSMS.getSMP() != null)
			{

				long seconds = dSMS.getSMP().getRealSMP().getCreateTime();
				// A zero creation time shows as an empty string instead of a formatted date.
				if (seconds == 0)
				{
					tempStr = "";
				}
				else
				{
					tempStr = DATE_FMT.format(new Date((Device.BASETIME + seconds) * 1000));
				}

				v = new Vector();
				v.addElement(parent.getProperty("SplitMirror_SMPTable_CreationTime"));
				v.addElement(tempStr);
				tableModel.addRow(v);

				seconds = dSMS.getSMP().getRealSMP().getSplitTime();
				// The split time is formatted only when isVolSplit is true; otherwise the NotSplit
				// text is shown whatever value getSplitTime returned.
				if (!dSMS.getSMP().getRealSMP().isVolSplit()) // not split
				{
					tempStr = parent.getProperty("SplitMirror_SMPTable_NotSplit");
				}
				else
				{
					tempStr = DATE_FMT.format(new Date((Device.BASETIME + seconds) * 1000));
				}

				v = new Vector();
				v.addElement(parent.getProperty("SplitMirror_SMPTable_SplitTime"));
				v.addElement(tempStr);
				tableModel.addRow(v);

				seconds = dSMS.getSMP().getRealSMP().getSyncCommenceTime();
				if (seconds == 0)
				{
					tempStr = parent.getProperty("SplitMirror_SMPTable_HasNotBeenInit");
				}
				else
				{
					tempStr = DATE_FMT.format(new Date((Device.BASETIME + seconds) * 1000));
				}

				v = new Vector();
				v.addElement(parent.getProperty("SplitMirror_SMPTable_SyncCommenceTime"));
				v.addElement(tempStr);
				tableModel.addRow(v);

				// A zero completion time shows SyncInProgress or NoSyncOpHasBeenInit, depending on
				// syncIsInProgress. A non-zero time gets a "Paused Time: " prefix while
				// syncIsPaused is true.
				seconds = dSMS.getSMP().getRealSMP().getSyncCompleteTime();
				if (seconds == 0)
				{
					if (dSMS.getSMP().getRealSMP().syncIsInProgress())
					{
						tempStr = parent.getProperty("SplitMirror_SMPTable_SyncInProgress");
					}
					else
					{
						tempStr = parent.getProperty("SplitMirror_SMPTable_NoSyncOpHasBeenInit");
					}

				}
				else
				{
					if (dSMS.getSMP().getRealSMP().syncIsPaused())
					{
						tempStr = "Paused Time: " + DATE_FMT.format(new Date((Device.BASETIME + seconds) * 1000));
					}
					else
					{
						tempStr = DATE_FMT.format(new Date((Device.BASETIME + seconds) * 1000));
					}

				}

				v = new Vector();
				v.addElement(parent.getProperty("SplitMirror_SMPTable_SyncCompleteTime"));
				v.addElement(tempStr);
				tableModel.addRow(v);

			}



			v = new Vector();
			v.addElement(parent.getProperty("SplitMirror_SMSTable_MountStatus"));
			v.addElement(dSMS.getStatusString());
			tableModel.addRow(v);

			v = new Vector();
			v.addElement(parent.getProperty("SplitMirror_SMSTable_ContainingInvalidData"));
			v.addElement(dSMS.getRealSMS().getBlocksContainingInvalidData());
			tableModel.addRow(v);
		}
	}

	/**
	 * clears the summary table and reapplies its column and header settings
	 */
	public void refresh(){
	// Column 0 is pinned at 300 pixels by equal maximum, minimum and preferred widths. setText
	// pins it at 350, so the width on screen depends on which of the two ran last.
	tabSummary.getColumnModel().getColumn(0).setMaxWidth(300);
	tabSummary.getColumnModel().getColumn(0).setMinWidth(300);
	tabSummary.getColumnModel().getColumn(0).setPreferredWidth(300);

	// The column 0 renderer adds the row-0 icons. The header takes its background from parent, and
	// reordering is turned off so column 0 stays the label column that the renderer and
	// isCellEditable assume.
	tabSummary.getColumnModel().getColumn(0).setCellRenderer(tableCellRenderer);
        tabSummary.setRowHeight(24);

        //table Header
        tHeadSum = tabSummary.getTableHeader();
        tHeadSum.setBackground( parent.tableHeaderBackground );
        tHeadSum.setReorderingAllowed( false );

        //refresh the model
		reinit();
		// reinit has removed every row, so refresh always leaves the table empty; this event then
		// resynchronises the view with the empty model.
		tableModel.fireTableDataChanged();

		revalidate();
		repaint();

	}

	/**
	 * load resource and initialize the parameter,loading UI
	 * @throws Exception on initialization failure
	 */
	void jbInit() throws Exception {

		//table define
		String[] tableHeader=new String[2];
		// Header texts are read here and again in setText and in the global attribute branch, so
		// all three show the same property values.
		tableHeader[0]=parent.getProperty("tableHeader_Item");
		tableHeader[1]=parent.getProperty("tableHeader_Description");
		// A null data array gives a DefaultTableModel with zero rows and the two named columns.
		String[][] rows = null;
		tableModel = new MyTableModel(rows,tableHeader);
		tableModel.fireTableDataChanged();

		lab_Type.setMaximumSize(new Dimension(140, 20));
		lab_Type.setMinimumSize(new Dimension(140, 20));
		lab_Type.setPreferredSize(new Dimension(140, 20));
		lab_Type.setText(parent.getProperty("snapshotInfor_ComboBox_InformationType")+" :");

		// Both radio buttons share groupInforType, so selecting one clears the other; snapshot
		// information starts selected, which is what SnapshotInfoThread checks first.
		groupInforType.add(rb_snapshotInfor);
		groupInforType.add(rb_globalAttri);
		panSnapshotInfor.add(rb_snapshotInfor);
		panSnapshotInfor.add(rb_globalAttri);
		panSnapshotInfor.setLayout(fLayoutRadioButton);
		fLayoutRadioButton.setAlignment(FlowLayout.LEFT);
		panSnapshotInfor.setBackground(parent.mainBackground);

		// The five icons cover the normal, selected, pressed, rollover and rollover-selected
		// states, and both radio buttons get the same set.
		rb = parent.getImageIcon("radioButton_none");
		rbs = parent.getImageIcon("radioButton_select");
		rbp = parent.getImageIcon("radioButton_press");
		rbr = parent.getImageIcon("radioButton_mouseIn");
		rbrs = parent.getImageIcon("radioButton_mouseInAndSelect");


		rb_snapshotInfor.setIcon(rb);
		rb_snapshotInfor.setPressedIcon(rbp);
		rb_snapshotInfor.setRolloverIcon(rbr);
		rb_snapshotInfor.setRolloverSelectedIcon(rbrs);
		rb_snapshotInfor.setSelectedIcon(rbs);

		rb_globalAttri.setIcon(rb);
		rb_globalAttri.setPressedIcon(rbp);
		rb_globalAttri.setRolloverIcon(rbr);
		rb_globalAttri.setRolloverSelectedIcon(rbrs);
		rb_globalAttri.setSelectedIcon(rbs);

		rb_snapshotInfor.setSelected(true);

		rootNode = new DefaultMutableTreeNode(parent.getProperty("arraySnapshotString"));
		panTitleSAS = new PanelTitle(parent,parent.getProperty("configDataServicePanel_Title"));
		panTitleInforSummary = new PanelTitle(parent,parent.getProperty("configDataServicePanel_InformationTitle"));
		panTitleGlobalAttribute = new PanelTitle(parent,parent.getProperty("configDataServicePanel_GLobalAttributeTitle"));

		treeListener = new NaviTreeSelectionListener();

		this.setLayout(vFlowLayout1);
		this.setBackground(parent.mainBackground);
		rb_snapshotInfor.setBackground(parent.secondBackground);
		rb_snapshotInfor.setText(parent.getProperty("snapshotInfor_ComboBox_SnapshotInformation"));
		rb_snapshotInfor.addActionListener(new DataServicePane_rb_snapshotInfor_actionAdapter(this));
		rb_globalAttri.setBackground(parent.secondBackground);
		rb_globalAttri.setText(parent.getProperty("snapshotInfor_ComboBox_GlobalAttribute"));
		rb_globalAttri.addActionListener(new DataServicePane_rb_globalAttri_actionAdapter(this));
		this.setBorder(BorderFactory.createLineBorder(Color.black));
		this.setOpaque(true);

		jMenuItemShowSasMe.setText(parent.getProperty("configSnapshot_showSAS_ME"));
		jMenuItemShowSasMe.setActionCommand("showSasMe");
		jPopupMenuShowSasMe.add(jMenuItemShowSasMe);
		// The table is built on tableModel after the model exists; single selection mode lets only
		// one row be highlighted at a time.
		tabSummary = new JTable(tableModel);
		tabSummary.setSelectionBackground(parent.selectedBackground);
		tabSummary.setSelectionForeground(parent.selectedForeground);

		tabSummary.setBackground(parent.tableRowBackground);
		tabSummary.setForeground(parent.tableRowForeground);
        tabSummary.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollInforSummary.setBackground(parent.mainBackground);
        scrollInforSummary.setBorder(BorderFactory.createRaisedBevelBorder());
        scrollInforSummary.getViewport().setBackground(parent.mainBackground);
        scrollInforSummary.getViewport().add(tabSummary, null);

        panType.setLayout(fLayoutType);
		fLayoutType.setAlignment(FlowLayout.LEFT);
		panType.setBackground(parent.mainBackground);
		jPanel11.setLayout(borderLayout2);
		jPanel11.setBackground(parent.mainBackground);
		jPanel11.setMinimumSize(new Dimension(660, 150));
		jPanel11.setPreferredSize(new Dimension(660, 150));
		jPanel11.add(tabPaneSasInfor, java.awt.BorderLayout.CENTER);
		tabPaneSasInfor.setTabPlacement(JTabbedPane.TOP);
		tabPaneSasInfor.setBackground(parent.secondBackground);
		tabPaneSasInfor.setFont(new java.awt.Font("Dialog", 1, 13));
		tabPaneSasInfor.setForeground(SystemColor.textHighlight);
		// The order of these add calls fixes the tab indices: BAS is 0, media extent is 1 and
		// split mirror, when present, is 2.
		tabPaneSasInfor.add(pan1, parent.getProperty("snapshotInformation_BASTab"));

		tabPaneSasInfor.add(pan2, parent.getProperty("snapshotInformation_MediaExtentTab"));
		//add split mirror sphere tab if volCopy is supported
		if(parent.getCurrentDevice().realDevice.isVolCopySupported_EI())
			tabPaneSasInfor.add(pan3, parent.getProperty("snapshotInformation_SMSTab"));

		tabPaneSasInfor.addChangeListener(new DataServicePane_TabbedPane_changeAdapter(this));
		panBAS.setLayout(new GridBagLayout());
		panBAS.setBackground(parent.secondBackground);
		panBAS.setBorder(BorderFactory.createEtchedBorder());
		panBAS.setDebugGraphicsOptions(0);
		panSMS.setLayout(new GridBagLayout());
		panSMS.setBackground(parent.secondBackground);
		panSMS.setBorder(BorderFactory.createEtchedBorder());
		panSMS.setDebugGraphicsOptions(0);
		panMediaExtent.setLayout(new GridBagLayout());
		panMediaExtent.setBackground(parent.secondBackground);
		panMediaExtent.setBorder(BorderFactory.createEtchedBorder());
		panMediaExtent.setDebugGraphicsOptions(0);
		pan1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		pan1.getViewport().setBackground(parent.mainBackground);
		pan1.setAutoscrolls(true);
		pan1.getViewport().setView(panBAS);
		pan2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		pan2.getViewport().setBackground(parent.mainBackground);
		pan2.setAutoscrolls(true);
		pan2.getViewport().setView(panMediaExtent);

		pan3.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		pan3.getViewport().setBackground(parent.mainBackground);
		pan3.setAutoscrolls(true);
		pan3.getViewport().setView(panSMS);

		//create sas object
		if(parent.getCurrentDevice().realDevice.isVolCopySupported_EI()){
			// The split mirror tree is created under the same isVolCopySupported_EI check as its
			// tab, so smsTreePane is non-null exactly when tab index 2 exists; the code that reads
			// it relies on this.
			smsTreePane = new SnapshotTreePanel(parent,3);
		}
		basTreePane = new SnapshotTreePanel(parent,1);
		sasMediaExtentTreePane = new SnapshotTreePanel(parent,2);

		//set the bas panel objects

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		// One constraint object is reused for all three tree panels. Each panel sits alone at cell
		// 0,0 of its own GridBagLayout container, filling it in both directions with a 5-pixel
		// margin.
		gridBagConstraints1.weightx=1;
		gridBagConstraints1.weighty=1;
		gridBagConstraints1.fill=GridBagConstraints.BOTH;
		gridBagConstraints1.anchor=GridBagConstraints.CENTER;
		gridBagConstraints1.gridx=0;
		gridBagConstraints1.gridy=0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);

		panBAS.add(basTreePane,gridBagConstraints1);

		if(smsTreePane != null)
			panSMS.add(smsTreePane,gridBagConstraints1);

		panMediaExtent.add(sasMediaExtentTreePane,gridBagConstraints1);

		// Initial vertical order: title, radio buttons, tree tabs, summary title, summary table,
		// then the pie chart. rb_snapshotInfor_actionPerformed rebuilds the same order.
		this.add(panTitleSAS, null);
		this.add(panSnapshotInfor, null);

		this.add(jPanel11, null);
		this.add(panTitleInforSummary, null);
		this.add(scrollInforSummary, null);
		
		piePanel = pieChart.createPanel(parent.getProperty("configSnapshot_containerUsage"),500,400,200,150,400,300);
		this.add(piePanel, null);

		// Being added to a shown hierarchy calls setContinue on SnapshotInfoThread. Removal first
		// clears the pie thread's SAS, which parks that loop on its next pass, and then calls
		// setPause.
		this.addAncestorListener(new AncestorListener(){

			public void ancestorAdded(AncestorEvent arg0) {
				DataServicePane.this.this_ancestorAdded(arg0);
			}

			public void ancestorMoved(AncestorEvent arg0) {

			}

			public void ancestorRemoved(AncestorEvent arg0) {
				pieCharThrd.updateSasObj(null);
				DataServicePane.this.this_ancestorRemoved(arg0);
			}

		});

		//put the update licence to dataservicepane
		updateLicenceInfoThread = new UpdateLicenceInfoThread();
		updateLicenceInfoThread.start();
		snapshotInforThread = new SnapshotInfoThread();
		parent.registerThread(snapshotInforThread, "SnapshotInfo");
		snapshotInforThread.start();
		
	}
	
	/**
	 * setContinue is called from construct of a started SwingWorker instead of directly inside the
	 * listener callback.
	 */
	synchronized void this_ancestorAdded(AncestorEvent arg0) {
		new SwingWorker(){
			public Object construct() {
				snapshotInforThread.setContinue();
				return this;
			}
		}.start();
	};
	
	/**
	 * Called on ancestor removal after the pie thread's SAS has been cleared.
	 */
	void this_ancestorRemoved(AncestorEvent arg0) {
	    snapshotInforThread.setPause();
	};

	/**
	 * Rebuilds the children in the snapshot layout, hides the pie chart and empties the table
	 * through refresh, which also resets column 0 to 300 pixels. The next SnapshotInfoThread pass
	 * refills the table from the selected tree node.
	 */
	public void rb_snapshotInfor_actionPerformed(ActionEvent e) {
		this.removeAll();
		this.add(panTitleSAS, null);
		this.add(panSnapshotInfor, null);
		this.add(jPanel11, null);
		this.add(panTitleInforSummary, null);
		this.add(scrollInforSummary, null);
		this.add(piePanel, null);
		this.piePanel.setVisible(false);
		refresh();
		this.revalidate();
		this.repaint();
	}

	/**
	 * Swaps the tree tabs and summary title for the global attribute title. It fills the table at
	 * once from the device's globalAttributeMap instead of waiting for the polling thread.
	 * removeAll runs first so no child is added twice.
	 */
	public void rb_globalAttri_actionPerformed(ActionEvent e) {
		this.removeAll();
		this.add(panTitleSAS, null);
		this.add(panSnapshotInfor, null);
		this.add(panTitleGlobalAttribute, null);
		this.add(scrollInforSummary, null);
		this.add(piePanel, null);
		this.piePanel.setVisible(false);
		reinitInforTable(parent.getCurrentDevice().globalAttributeMap);
		this.revalidate();
		this.repaint();
	}
	public DefaultMutableTreeNode getRootNode(){
		return rootNode;
	}
	public TreeSelectionListener getTreeSelectionListener(){
		return treeListener;
	}

	/**
	 * Refreshes every tree panel, not only the selected tab's, and clears the table with a null
	 * argument. That path leaves using unchanged and keeps the pie thread's current SAS.
	 */
	public void jTabbedPane_stateChanged(ChangeEvent e) {
		if(smsTreePane != null)
			smsTreePane.refresh();
		basTreePane.refresh();
		sasMediaExtentTreePane.refresh();

		//reinit the tabSummary Table
		reinitInforTable(null);

		repaint();
	}

	public void setText(){

		//table define
		String[] tableHeader=new String[2];
		tableHeader[0]=parent.getProperty("tableHeader_Item");
		tableHeader[1]=parent.getProperty("tableHeader_Description");
		// The column identifiers are replaced with the current header texts, so a language change
		// relabels both headers.
		tableModel.setColumnIdentifiers(tableHeader);

		//add the title
		tabPaneSasInfor.add(pan1, parent.getProperty("snapshotInformation_BASTab"));
		// Adding a component that is already in a JTabbedPane removes its old tab first. Re-adding
		// pan1, pan2 and pan3 in their original order therefore keeps the indices and only
		// replaces the titles.
		tabPaneSasInfor.add(pan2, parent.getProperty("snapshotInformation_MediaExtentTab"));
		//add split mirror sphere tab if volCopy is supported
		if(parent.getCurrentDevice().realDevice.isVolCopySupported_EI())
			tabPaneSasInfor.add(pan3, parent.getProperty("snapshotInformation_SMSTab"));

		//update the title
		rb_snapshotInfor.setText(parent.getProperty("snapshotInfor_ComboBox_SnapshotInformation"));
		rb_globalAttri.setText(parent.getProperty("snapshotInfor_ComboBox_GlobalAttribute"));
		lab_Type.setText(parent.getProperty("snapshotInfor_ComboBox_InformationType")+" :");

		// The root label is reloaded so that NaviTreeSelectionListener's comparison with the same
		// property still matches after a language change.
		rootNode.setUserObject(parent.getProperty("arraySnapshotString"));

		panTitleSAS.setTitle(parent.getProperty("configDataServicePanel_Title"));
		panTitleInforSummary.setTitle(parent.getProperty("configDataServicePanel_InformationTitle"));
		panTitleGlobalAttribute.setTitle(parent.getProperty("configDataServicePanel_GLobalAttributeTitle"));

		basTreePane.setText();
		sasMediaExtentTreePane.setText();
		if(smsTreePane != null)
				smsTreePane.setText();

		// Column 0 is pinned at 350 pixels here; refresh later pins it at 300.
		tabSummary.getColumnModel().getColumn(0).setMaxWidth(350);
		tabSummary.getColumnModel().getColumn(0).setMinWidth(350);
		tabSummary.getColumnModel().getColumn(0).setPreferredWidth(350);

		tabSummary.getColumnModel().getColumn(0).setCellRenderer(tableCellRenderer);
        tabSummary.setRowHeight(24);

        //table Header
        tHeadSum = tabSummary.getTableHeader();
        tHeadSum.setBackground( parent.tableHeaderBackground );
        tHeadSum.setReorderingAllowed( false );

	}

	//tree select listener
	class NaviTreeSelectionListener implements TreeSelectionListener{
		/**
		 * Only a selection of the root node reacts, and only for parent.UserLevel from 0 to 2. An
		 * empty selection or any other node returns without doing anything.
		 */
		public void valueChanged(TreeSelectionEvent e) {

			DefaultMutableTreeNode node = (DefaultMutableTreeNode)
			((JTree)e.getSource()).getLastSelectedPathComponent();
			if (node == null) return;
			if(node.getUserObject().equals(parent.getProperty("arraySnapshotString")) &&
               parent.UserLevel<=2 && parent.UserLevel>=0) {

				// The wait cursor and a modal loading dialog bracket the work. The worker's
				// finally block hides the dialog and restores the cursor whether the refresh
				// succeeded or threw.
				parent.setCursorStartWait();
				parent.m_loadingDlg.setModal(true);
				parent.m_loadingDlg.setMyIcon(parent.getImageIcon("loadingGif"));

				new SwingWorker(){
					public Object construct(){
						try {

							// Work done inside construct: DATE_FMT is set to GMT+0, the BAS and
							// media extent trees are refreshed, the table is cleared, and this
							// pane replaces whatever parent's actionViewPane viewport held.
							initDateFmt();
							basTreePane.refresh();
							sasMediaExtentTreePane.refresh();
							reinitInforTable(null);
							DataServicePane.this.repaint();
							parent.actionViewPane.getViewport().removeAll();
							parent.actionViewPane.getViewport().add(DataServicePane.this);
						} catch (Exception e) {
							Tool.printDebugMsg(e);
							return this;
						}finally{
							parent.m_loadingDlg.setVisible(false);
							parent.setCursorStopWait();
						}
						return this;
					}
				}.start();

				// A modal dialog's setVisible(true) does not return until the dialog is hidden,
				// here by the worker's finally block.
				parent.m_loadingDlg.setVisible(true);

				return;
			}
		}
	}

	/**
	 * List cell renderer showing SAS entries with their icon
	 */
	class MyCellRenderer extends JLabel implements ListCellRenderer {

		/**
		 * @param list the list being rendered
		 * @param value the cell value
		 * @param index the cell index
		 * @param isSelected whether the cell is selected
		 * @param cellHasFocus whether the cell has the focus
		 * @return this label configured for the cell
		 */
		public Component getListCellRendererComponent(JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {

			// A DummySAS is shown as the listSas text, a space and its SAS id. Other values use
			// toString, and a null value keeps the previous cell's text.
			if (value != null){
				if(value instanceof DummySAS){
					DummySAS dSas=(DummySAS)value;
					setText(parent.getProperty("informationDataService_listSas")+" "+
						dSas.getRealSAS().getSASIdString());
				}else{
					setText(value.toString());
				}
			}

			// Icons are set only for DummySAS values. Selected cells get the selection colours and
			// a bold font, and unselected cells get a plain font.
			if (isSelected) {
				if(value instanceof DummySAS){
					setIcon(parent.getImageIcon("icnoInfoSnapshotRepositorySelected"));
				}
				setOpaque(true);
				setBackground(parent.selectedBackground);
				setForeground(parent.selectedForeground);
				setFont(getFont().deriveFont(Font.BOLD));
			}else{
				if(value instanceof DummySAS){
					setIcon(parent.getImageIcon("icnoInfoSnapshotRepository"));
				}
				setFont(getFont().deriveFont(Font.PLAIN));
				
			}

			return this;

		}

	}

	/**
	 * Computes how a SAS's data area is split between its BAS entries and everything else, for the
	 * pie chart; run loops on it while a SAS is set.
	 */
	class SasPieChartThrd extends Thread {

		/**
		 * Monitor the run loop waits on while sas is null. updateSasObj does not wake it, so any
		 * caller that sets a SAS must also call notifyAll on this object, as reinitInforTable and
		 * stopPieCharThrd do.
		 */
		Object mutex = new Object();
		DummySAS sas=null;

		public SasPieChartThrd(){

		}

		/**
		 * A plain field write with no lock and no wake-up; run reads the field at its next pass.
		 */
		public void updateSasObj(DummySAS s){
			sas = s;
		}

		/**
		 * Returns one entry per BAS, keyed as the BAS id, a space, the cut percentage and "%",
		 * plus one "Others" entry; each value is the full percentage as a Double. Locks are taken
		 * in the order SAS, its BAS list, then each real BAS.
		 */
		public HashMap refresh(DummySAS dSas,boolean refreshData){
			HashMap dataMap = new HashMap();
			HashMap mapBAS = new HashMap();

			// Locking the SAS and then its list keeps the BAS list from changing under any other
			// code that locks the same objects while the totals are summed.
			synchronized(dSas){
				ArrayList basArray = dSas.getBelongBAS();

				String ratioSascAlloc="";
				double ratio = 0;

				double ratioBASUsed=0;
				double keyVal;

				// The total is the section count times 2 to the power of the section size index.
				// For example, 100 sections at index 10 give 100 * 1024 = 102400, and every
				// percentage below is taken against this total.
				double basTotalSpace = dSas.getRealSAS().getDataAreaSectionsCountMECombined()*
					(1<<dSas.getRealSAS().getDataAreaSectionSize()) ;

				double sasTotalAlloc = dSas.getRealSAS().getDataAreaSectionsAllocatedCount()*
					(1<<dSas.getRealSAS().getDataAreaSectionSize()) ;

				DummyBAS curBas;
				double bastotal;
				synchronized(basArray){
					for (int i = 0; i < basArray.size(); i++)
					{
						curBas = (DummyBAS) basArray.get(i);

						synchronized(curBas.getRealBAS()){
							try{
								// When refreshData is true each BAS is re-read first, and any
								// failure is ignored, so the chart then uses that BAS's previous
								// values.
								if(refreshData)
									curBas.getRealBAS().refreshData();
							}catch(Exception err){}

							// Each BAS's share is its allocated block count times 2 to the power
							// of its block size index. For example, 50 blocks at index 10 give
							// 51200, which is 50.0 percent of 102400; ratioBASUsed keeps the
							// running sum.
							bastotal = curBas.getRealBAS().getTotalNumOfDataBlocksAllocated() * (1<<(int)(curBas.getRealBAS().getDataBlockSizeIndex()));
							ratioBASUsed = ratioBASUsed + bastotal;
							ratio = (bastotal*100)/basTotalSpace;
							ratioSascAlloc = ratio+"";
							// Cuts the decimal string to two decimals: 33.333333 becomes "33.33",
							// while "50.0" or "100.0" is kept as it is.
							if(ratioSascAlloc.length()>ratioSascAlloc.indexOf(".")+3) {
								ratioSascAlloc =
									ratioSascAlloc.substring(
										0, ratioSascAlloc.indexOf(".")+3);
							}
							
							System.out.println(curBas.getRealBAS().getBASIdString()+":"+ratioSascAlloc);
							// The key carries the cut percentage text, so the chart label shows
							// it, while the value keeps full precision for the slice size.
							mapBAS.put(curBas.getRealBAS().getBASIdString()+" "+ratioSascAlloc+"%",new Double(ratio));
						}
					}
					// Others is the SAS allocation minus the sum of the BAS shares, as a
					// percentage of the total. With 61440 allocated and 51200 used by BAS entries
					// it is 10240 * 100 / 102400 = 10.0.
					ratio = (sasTotalAlloc - ratioBASUsed)*100/basTotalSpace;
					ratioSascAlloc = ratio + "";
					if(ratioSascAlloc.length()>ratioSascAlloc.indexOf(".")+3) {
						ratioSascAlloc =
							ratioSascAlloc.substring(
								0, ratioSascAlloc.indexOf(".")+3);
					}

					mapBAS.put("Others "+ratioSascAlloc+"%",new Double(ratio));
				}
				dataMap = mapBAS;
			}
			
			return dataMap;
		}

		/**
		 * Each pass checks the stop flag and the interrupt flag, sleeps five seconds, then redraws
		 * from refresh(sas, true) or waits on mutex when sas is null. Sleep and wait exceptions
		 * are swallowed, so an interrupt that lands in either only ends the loop through the stop
		 * flag at the top.
		 */
		public void run(){

			while( !stopPieCharThrd ){
			    if(Thread.interrupted())
		        	break;
			    
				try{Thread.currentThread().sleep(5000);}catch(Exception err){}

				// Refreshed BAS data is charted every five seconds for as long as a SAS stays set;
				// clearing it parks the loop on the next pass.
				if(sas != null){
					pieChart.update(refresh(sas,true));
				}
				else
				{
					//stop pie chart refresh loop
					synchronized(mutex){
						try{
							mutex.wait();
						}catch(Exception err){}

					}//end sync

				}//end if

			}//end while
			sas = null;
			System.out.println("SasPieChartThrd stop");
		}
	}


	/**
	 * Only the value cell of row 0 is editable, and only while parent.dataServicePane.using is a
	 * HashMap. In the global attribute view row 0 is the data service expiry row when that row is
	 * shown, and otherwise the support level row.
	 */
	class MyTableModel extends DefaultTableModel{
		public MyTableModel(Object[][] obj, Object[] obj1){
			super(obj,obj1);
		}

		public boolean isCellEditable(int row,int col){

			if( (row==0) && (col==1) && (parent.dataServicePane.using
				instanceof HashMap    ) )
				return true;

			return false;
		}

	}

	/**
	 * Set on column 0 only. Row 0's label is matched against the id labels of the SAS, BAS, media
	 * extent, configSnapshot_LunFilterBatListUid and SMS row sets, in that order, to pick an icon.
	 * Every other row clears the icon, because the one renderer component is reused for all cells.
	 */
	class MyTableCellRender extends DefaultTableCellRenderer{

		/**
		 * Fill in the zones
		 * @param table use the self-defined table
		 * @param row get the table row
		 * @param col get the table col
		 * @return the Component value of this label,the (row,col) value will be shown
		 */
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int col) {

			// The super call sets the text, colours and selection look before the icon is chosen
			// below.
			super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,col);

			switch(col) {

				case 0:

					if( row==0 ){
						if(value.toString().indexOf(parent.getProperty("configDSSAS_TableHeader_SASID"))!=-1){
							setIcon(parent.getImageIcon("icnoInfoSnapshotRepository"));
						}
						else if(value.toString().indexOf(parent.getProperty("configDS_SnapShot_TableHeader_BASID"))!=-1){
							setIcon(parent.getImageIcon("icnoInfoSnapshotVolume"));
						}
						else if(value.toString().indexOf(parent.getProperty("configDSMediaExtent_TableHeader_MEUID"))!=-1){
							setIcon(parent.getImageIcon("icnoInfoMediaExtent"));
						}
						else if(value.toString().indexOf(parent.getProperty("configSnapshot_LunFilterBatListUid"))!=-1){
							setIcon(parent.getImageIcon("icnoInfoSnapshotImage"));
						}
						else if(value.toString().indexOf(parent.getProperty("SplitMirror_SMSTable_SMS_Id"))!=-1){
							setIcon(parent.getImageIcon("jobTypeSyncRotateIcon"));
						}

					}else{
						setIcon( null );
					}
					break;

			}
		return this;
		}
	}

/**
 * Each pass reads licence days from the current device, warns when a value has just turned into
 * 0xfffe, writes the values back to the device wrapper and refills the table from the global
 * attribute map. It then sleeps 3600 one-second steps, about an hour, before the next pass.
 */
class UpdateLicenceInfoThread extends Thread{

	int count=0;

	/**
	 * Current values start at 0xffff and previous values at 0. Each pass copies current to
	 * previous before reading, so a warning appears only on a change into 0xfffe, including on the
	 * very first read.
	 */
	int expired=0xffff;
	int old_expired=0;
	int expiredMPIO=0xffff;
	int old_expiredMPIO=0;
	int expiredVolCopy=0xffff;
	int old_expiredVolCopy=0;
	int expiredRemote=0xffff;
	int old_expiredRemote=0;
	int expiredVV=0xffff;
	int old_expiredVV=0;

	public void run(){

		while(true){

			try{

				// The current device is fetched on every pass, so the thread follows whichever
				// device parent holds at that moment.
				Device device = parent.getCurrentDevice().realDevice;
				try{

					//old licence type: read the remaining days directly
					if (!device.isSupportNewLicenseType()){

						// Old licence type: the remaining-days figure is element 1 of each
						// returned int array. Remote replication and virtual volume are not read
						// and keep their last values.
						old_expired=expired;
						old_expiredMPIO=expiredMPIO;
						old_expiredVolCopy=expiredVolCopy;

						expired=((int[])device.miscGetDataServiceLicenseRemainingDays())[1];
						expiredMPIO=((int[])device.miscGetMPIOLicenseRemainingDays())[1];
						expiredVolCopy=((int[])device.miscGetVolCopyLicenseRemainingDays())[1];
						if( (expired!=old_expired) && (expired==0xfffe)){//If the License is Expired
								// showConfirmDialog blocks this thread until the user answers, and
								// the answer is ignored; a second expiry in the same pass waits
								// for the first dialog to close.
								JOptionPane.showConfirmDialog(parent.desk,
									parent.getProperty("snapshotInfor_DataServiceLicenseExpired"),
									parent.getProperty("MessageTitleWarning"),
									JOptionPane.OK_CANCEL_OPTION);
						}
						if( (expiredMPIO!=old_expiredMPIO) && (expiredMPIO==0xfffe)){//If the License is Expired
								JOptionPane.showConfirmDialog(parent.desk,
									parent.getProperty("MPIO_LicenseExpired"),
									parent.getProperty("MessageTitleWarning"),
									JOptionPane.OK_CANCEL_OPTION);
						}
						if( (expiredVolCopy!=old_expiredVolCopy) && (expiredVolCopy==0xfffe)){//If the License is Expired
								JOptionPane.showConfirmDialog(parent.desk,
									parent.getProperty("VolCopy_LicenseExpired"),
									parent.getProperty("MessageTitleWarning"),
									JOptionPane.OK_CANCEL_OPTION);
						}

					}//End if not support NEW License Type
					else
					{

						// New licence type: four values are read by licence-type name, while MPIO
						// still comes from the array call used by the old type.
						old_expired=expired;
						old_expiredMPIO=expiredMPIO;
						old_expiredVolCopy=expiredVolCopy;
						old_expiredRemote=expiredRemote;
						old_expiredVV=expiredVV;

						expired=device.getDataServiceExpiredDayByLicenceType("DataServicesSupportLevel");
						expiredMPIO=((int[])device.miscGetMPIOLicenseRemainingDays())[1];
						expiredVolCopy=device.getDataServiceExpiredDayByLicenceType("VolumeCopySplitMirrorSupportLevel");
						expiredRemote=device.getDataServiceExpiredDayByLicenceType("RemoteReplicationSupport");
						expiredVV=device.getDataServiceExpiredDayByLicenceType("VirtualVolumeSupportLevel");

						if( (expired!=old_expired) && (expired==0xfffe)){//If the License is Expired
								JOptionPane.showConfirmDialog(parent.desk,
									parent.getProperty("snapshotInfor_DataServiceLicenseExpired"),
									parent.getProperty("MessageTitleWarning"),
									JOptionPane.OK_CANCEL_OPTION);
						}

						if( (expiredMPIO!=old_expiredMPIO) && (expiredMPIO==0xfffe)){//If the License is Expired
								JOptionPane.showConfirmDialog(parent.desk,
									parent.getProperty("MPIO_LicenseExpired"),
									parent.getProperty("MessageTitleWarning"),
									JOptionPane.OK_CANCEL_OPTION);
						}

						if( (expiredVolCopy!=old_expiredVolCopy) && (expiredVolCopy==0xfffe)){//If the License is Expired
								JOptionPane.showConfirmDialog(parent.desk,
									parent.getProperty("VolCopy_LicenseExpired"),
									parent.getProperty("MessageTitleWarning"),
									JOptionPane.OK_CANCEL_OPTION);
						}

						if( (expiredRemote!=old_expiredRemote) && (expiredRemote==0xfffe)){//If the License is Expired
							JOptionPane.showConfirmDialog(parent.desk,
								parent.getProperty("Remote_LicenseExpired"),
								parent.getProperty("MessageTitleWarning"),
								JOptionPane.OK_CANCEL_OPTION);
						}

						if( (expiredVV!=old_expiredVV) && (expiredVV==0xfffe)){//If the License is Expired
							JOptionPane.showConfirmDialog(parent.desk,
								parent.getProperty("VV_LicenseExpired"),
								parent.getProperty("MessageTitleWarning"),
								JOptionPane.OK_CANCEL_OPTION);
						}

					}//End If support New License Type

				}catch(Exception err){
					// A read failure is printed and the pass goes on. The values written below may
					// then mix new reads with values kept from earlier passes.
					Tool.printDebugMsg(err);
					err.printStackTrace();

				}//check the licence end

				// Remote replication and virtual volume days are written back only for the new
				// licence type, which is also the only branch that reads them.
				if (!device.isSupportNewLicenseType()) {

					parent.getCurrentDevice().setDataServiceExpiredDay(expired);
					parent.getCurrentDevice().setMPIOExpiredDay(expiredMPIO);
					parent.getCurrentDevice().setVolCopyExpiredDay(expiredVolCopy);
				} else {
					parent.getCurrentDevice().setDataServiceExpiredDay(expired);
					parent.getCurrentDevice().setMPIOExpiredDay(expiredMPIO);
					parent.getCurrentDevice().setVolCopyExpiredDay(expiredVolCopy);

					//For New Licence Type
					parent.getCurrentDevice().setRemoteExpiredDay(expiredRemote);
					parent.getCurrentDevice().setVVExpiredDay(expiredVV);
				}

				// Every pass refills the summary table with global attribute rows built from the
				// values just stored.
				reinitInforTable(parent.getCurrentDevice().globalAttributeMap);

	        }catch (Exception err) {

				Tool.printDebugMsg(err);
				err.printStackTrace();

	        }

			count=0;
			// The pause is split into 3600 one-second sleeps. An interrupt, as
			// stopLicenceInfoThread sends, makes sleep throw, and the thread ends at once by
			// returning.
			while(count<3600){
				try{
					sleep(1000);
				}catch(InterruptedException err){
					return;
				}
				count++;
			}
		}//end while
	}//thread method
}//updateLicenceInfoThread class

	/**
	 * Every five seconds while status is STATUS_RUN, rereads the object selected in the active
	 * tab, or the global map, and refills the table; status and its constants come from IftThread.
	 */
	class SnapshotInfoThread extends IftThread{

		/**
		 * run is synchronized, so the wait() in the pause branch can release this thread object's
		 * own monitor; resuming needs a notify on this thread object.
		 */
		public synchronized void run(){

			// In parent's dummy mode the thread ends at once and never polls.
			if (parent.dummyMode) return;

			try{
				do {
						sleep(5000);

						if ( status == STATUS_RUN){

							try{

								if (rb_snapshotInfor.isSelected()){
									// Within a tab the first non-null selection wins: in tab 0 SAS
									// is checked before BAS, BAT and media extent. The object
									// passed on is whatever update() returns, and reinitInforTable
									// picks its rows by that object's type.
									switch(tabPaneSasInfor.getSelectedIndex()){
										case 0:
											if(basTreePane.getSelectedSAS()!=null){
												reinitInforTable(basTreePane.getSelectedSAS().update());
											}else if(basTreePane.getSelectedBAS()!=null){
												reinitInforTable(basTreePane.getSelectedBAS().update());
											}else if(basTreePane.getSelectedBAT()!=null){
												reinitInforTable(basTreePane.getSelectedBAT().update());
											}else if(basTreePane.getSelectedMediaExtent()!=null){
												reinitInforTable(basTreePane.getSelectedMediaExtent().update());
											}
										break;
										case 1:
											if(sasMediaExtentTreePane.getSelectedSAS()!=null){
												reinitInforTable(sasMediaExtentTreePane.getSelectedSAS().update());
											}
											else if(sasMediaExtentTreePane.getSelectedMediaExtent()!=null){
												reinitInforTable(sasMediaExtentTreePane.getSelectedMediaExtent().update());
											}
										break;
										// Case 2 reads smsTreePane, which is created together with
										// tab index 2, so this case runs only when that tab
										// exists.
										case 2:
											if(smsTreePane.getSelectedSAS()!=null){
												reinitInforTable(smsTreePane.getSelectedSAS().update());
											}
											else if(smsTreePane.getSelectedSMS()!=null){
												reinitInforTable(smsTreePane.getSelectedSMS().update());
											}
										break;
									}
								}
								else if (rb_globalAttri.isSelected())
								{
									reinitInforTable(parent.getCurrentDevice().globalAttributeMap);
								}
							}
							catch (Exception ex) {
								Tool.printDebugMsg(ex);
								ex.printStackTrace();
							}

							// A full data-change event follows every refresh attempt, even one
							// that threw, so the view always resyncs with the model.
							tableModel.fireTableDataChanged();

						 } else if (status == STATUS_PAUSE){
							 // A paused thread blocks here, holding nothing else, until notified,
							 // and then checks the stop status in the loop condition.
							 wait();
						}
					} while(status != STATUS_STOP);//End While

				} catch (InterruptedException e) {
					// An interrupt during sleep or wait is printed and ends the thread.
					Tool.printDebugMsg(e);
					e.printStackTrace();
				}
		}
	}

	/**
	 * The interrupt ends the licence thread at its next one-second sleep, or at once if it is
	 * sleeping.
	 */
	public void stopLicenceInfoThread(){
		updateLicenceInfoThread.interrupt();
	}

	/**
	 * The flag is set before the interrupt and the notifyAll, so a thread woken from sleep or from
	 * mutex.wait finds it at the top of its loop and exits.
	 */
	public void stopPieCharThrd(){
		stopPieCharThrd = true;
		pieCharThrd.interrupt();
		synchronized(pieCharThrd.mutex){
			pieCharThrd.mutex.notifyAll();
		}
	}
	
	/**
	 * Stop flag checked at the top of every pass of SasPieChartThrd.run; once set to true it is
	 * never cleared here.
	 */
	boolean stopPieCharThrd = false;
}
