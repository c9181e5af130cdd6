/*
 * Builds a Swing panel that lists the current device's channels and, for the channel picked, shows
 * and changes its group, IDs and transfer settings. SetSelectedChannelIndex is the hub: channel
 * clicks, tree selection, setText and refresh all route through it. It sets selChl before the init
 * methods, setChannelIdPanel and setChannelGroup rebuild the widgets from that channel. Apply asks
 * for confirmation, then ApplySetting runs in a SwingWorker, reads the same widgets back and
 * writes only values that differ. It reports a reset when a write set the shared reset flag. The
 * list models hold JCheckBox objects that the mouse listeners toggle in place.
 */
package veltevan.parameter;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.Channel;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyChannel;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.view.ChannelListViewPane;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;
import tool.Tool;

/**
 * Implements SetTextCall so its owner can call setText, which re-reads every fixed label from
 * parent's properties. All widgets are fields built once in jbInit. The content for each channel
 * is rebuilt on every selection rather than cached.
 */
public class McsGrpPanel extends JPanel implements SetTextCall{
	/**
	 * Each ButtonGroup keeps the two radio buttons of one row mutually exclusive. jbInit fills
	 * them as it places the buttons.
	 */
	ButtonGroup groupTerm=new ButtonGroup();
	ButtonGroup groupParity=new ButtonGroup();
	ButtonGroup groupIssueLip=new ButtonGroup();

	/**
	 * Node handed out by getRootNode. Its user object is the localized title, and
	 * NaviTreeSelectionListener recognises the node by comparing that object with the same
	 * property, so setText updates both together.
	 */
	DefaultMutableTreeNode rootNode;
	NaviTreeSelectionListener treeListener;
	MyCellRenderer cellRenderer=new MyCellRenderer();

	MainFrame parent;

	ChannelListViewPane chlView;
	GridLayout gridLayout1 = new GridLayout();
	MouseListenerOnChannelList channelListListener=new MouseListenerOnChannelList();
	JTabbedPane tabPaneChannelInfo = new JTabbedPane();

  	//parameterPane
	JPanel paramPane = new JPanel();
	JPanel pidPane = new JPanel();
    JPanel sidPane = new JPanel();
	JPanel nNamePane =new JPanel();
	JPanel pNamePane =new JPanel();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
	JPanel panDefTxClock=new JPanel();
	JPanel jPanel3=new JPanel();
	JPanel panIssueLip = new JPanel();
	JPanel panDefTxWidth = new JPanel();
    JPanel panTermination = new JPanel();
    JLabel l_curTxClock = new JLabel();
    FlowLayout flowLayout2 = new FlowLayout();
	FlowLayout flowLayout3=new FlowLayout();
    FlowLayout flowLayout4 = new FlowLayout();
    FlowLayout flowLayout5 = new FlowLayout();
    FlowLayout flowLayout6 = new FlowLayout();
    FlowLayout flayIssueLip = new FlowLayout();
    JLabel l_defTxClock = new JLabel();
    JComboBox cbb_defTxClock = new JComboBox();
    JLabel l_curTxWidth = new JLabel();
    JLabel l_defTxWidth = new JLabel();
    JLabel labIssueLip = new JLabel();

    /**
     * Rebuilt by setChipInforPanel on each call: one label, one row panel and one layout per chip
     * entry, all indexed alike.
     */
    JLabel[] labChipInfor;
    JPanel[] panChipInfor;
    FlowLayout[] flowLayoutChipInfor;
    JComboBox cbb_defTxWidth = new JComboBox();
    JRadioButton rb_termDisable = new JRadioButton();
    JRadioButton rb_termEnable = new JRadioButton();
    JLabel l_termination = new JLabel();

    JComboBox cboxSidAuto = new JComboBox();

	Icon rb;
	Icon rbs;
	Icon rbp;
	Icon rbr;
	Icon rbrs;

	//listpanel
    JScrollPane jScrollGroup = new JScrollPane();
    JScrollPane jScrollPane1 = new JScrollPane();
    JScrollPane jScrollPane2 = new JScrollPane();
    JScrollPane nNameScroll =new JScrollPane();
	JScrollPane pNameScroll =new JScrollPane();

    /**
     * Holds one JCheckBox per group index, built by setChannelGroup. MouseListenerOnGroupList
     * keeps only the clicked one checked.
     */
    DefaultListModel grouplistModel = new DefaultListModel();
	JList list_group = new JList(grouplistModel);
	/**
	 * Public models of JCheckBox entries whose text is a decimal ID. setChannelIdPanel fills them,
	 * MouseListenerOnIDList toggles and trims them, and ApplySetting parses the checked texts back
	 * into IDs. Any other kind of entry breaks the casts in those methods and in MyIdCellRenderer.
	 */
	public DefaultListModel pidListModel = new DefaultListModel();
    public DefaultListModel sidListModel = new DefaultListModel();
    JList list_pid = new JList(pidListModel);
    JList list_sid = new JList(sidListModel);
    JList pNameList=null;
    JList nNameList=null;

    FlowLayout flowLayout8 = new FlowLayout();

    MyIdCellRenderer idListRenderer=new MyIdCellRenderer();
    MouseListenerOnIDList idListListener=new MouseListenerOnIDList();
    MouseListenerOnGroupList groupListListener=new MouseListenerOnGroupList();
    JPanel chipInforPane = new JPanel();

    JPanel groupPane=new JPanel();
    JPanel jPanel6 = new JPanel();
    JPanel nNamepNamePane =new JPanel();
    GroupBox groupBox1 =  new GroupBox();
    GroupBox groupBox2 = new GroupBox();
    GroupBox groupBox3 = new GroupBox();
    GroupBox nNameGroupBox =new GroupBox();
    GroupBox pNameGroupBox =new GroupBox();
    FlowLayout flowLayout9 = new FlowLayout();
    FlowLayout flowLayout10 = new FlowLayout();
    FlowLayout flowLayout11 = new FlowLayout();
    FlowLayout flowLayout15 = new FlowLayout();
    FlowLayout nNameFLayout=new FlowLayout();
    FlowLayout pNameFLayout=new FlowLayout();
    FlowLayout npNameflowLayout=new FlowLayout();
	TitledBorder titledBorder1;
  	BorderLayout borderLayout1 = new BorderLayout();
	JPanel panWnn = new JPanel();
    JPanel panWpn = new JPanel();
  	FlowLayout flowLayout12 = new FlowLayout();
 	FlowLayout flowLayout13 = new FlowLayout();
    JLabel l_nodeName = new JLabel();
    JLabel l_portName = new JLabel();
    JLabel l_fibreNodeName = new JLabel();
    JLabel l_fibrePortName = new JLabel();

    PanelTitle panTitle;
    JPanel jPanel10 = new JPanel();
    FlowLayout flowLayout14 = new FlowLayout();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JPanel jPanel11 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JButton btn_apply = new JButton();
    JPanel jPanel7 = new JPanel();

    TitledBorder titledBorder2;
    JPanel panParity = new JPanel();
    JLabel jLabel1 = new JLabel();
    FlowLayout flowLayout1 = new FlowLayout();
    JRadioButton rbutParityDisable = new JRadioButton();
    JRadioButton rbutParityEnable = new JRadioButton();
    JRadioButton rbIssueLipNo = new JRadioButton();
    JRadioButton rbIssueLipYes = new JRadioButton();

	// chl mode
    JPanel panChlMode = new JPanel();
    FlowLayout flayChlMode = new FlowLayout();
    JLabel labChlMode = new JLabel();

    JOptionPanel msg;
    JComboBox cboxChlMode = new JComboBox();

    /**
     * Channel last chosen by SetSelectedChannelIndex. The init methods, setChannelIdPanel,
     * ApplySetting and the ID listener all read it; only setParameterPanel checks it for null
     * first.
     */
    public DummyChannel selChl = null;
    /**
     * Filled from the real device's page 52 in jbInit outside dummy mode, and -1 otherwise.
     */
    int supportRccType = -1;
    int rccCount = -1;
    /**
     * Colour name placed into the HTML font tag of the current clock and width labels.
     */
    String color = "blue";

    /**
     * Recomputed by initChlMode on every selection; it decides whether the channel mode row is
     * shown.
     */
    boolean canChangeChlMode = true;
    /**
     * noReset is set by a parity change in ApplySetting. reset is set by writes in the worker that
     * need a controller reset, read to show the reset notice, then cleared; ApplySetting also
     * returns it.
     */
    boolean noReset = false;
    boolean reset = false;
    /**
     * Combo boxes for a single ID. They are used instead of the check-box lists when the channel
     * mode's low bit is 0, and for type 5 channels they are filled and then disabled.
     */
    public JComboBox cmbPidDrvId = new JComboBox();
	public JComboBox cmbSidDrvId = new JComboBox();
	VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
    VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
    VerticalFlowLayout nNameVerticalFlowLayout = new VerticalFlowLayout();
	VerticalFlowLayout pNameVerticalFlowLayout = new VerticalFlowLayout();
	VerticalFlowLayout vFloeLayoutChipInfor = new VerticalFlowLayout();
	BorderLayout borderLayout3 = new BorderLayout();

    /**
     * Takes msg from parent before building, since the listeners and ApplySetting show every
     * dialog through it. init must run before jbInit because jbInit attaches renderers and
     * listeners to chlView and ends by selecting channel 0. An exception from either is only
     * logged, which leaves the panel partly built.
     */
    public McsGrpPanel(MainFrame parent) {
    	this.parent = parent;
        msg = parent.msg;
  try {
    	init();
    	jbInit();
  }
  catch (Exception e) {
	  Tool.printDebugMsg(e);
      e.printStackTrace();
    }
  }

  /**
   * Creates the channel list view with this panel as its second argument; the model returned by
   * getListModel is not kept.
   */
  private void init() {
    chlView = new ChannelListViewPane(parent, this);
    chlView.getListModel();
  }

  /**
   * Sets up every widget, nests the panels, wires the listeners and finally selects channel 0. The
   * two name lists are created first because later lines set their colours. jPanel11, which holds
   * the tabs and Apply, stays hidden until a valid selection shows it.
   */
  private void jbInit() throws Exception {
	  this.nNameList =new JList();
	  this.pNameList = new JList();
	  rootNode = new DefaultMutableTreeNode(parent.getProperty("configChannelString"));
	  panTitle = new PanelTitle(parent, parent.getProperty("configChannelString"));
	  treeListener=new NaviTreeSelectionListener();
	  titledBorder1 = new TitledBorder("");
	  titledBorder2 = new TitledBorder("");
	  chlView.addCellRenderer(cellRenderer);
      setLayout(verticalFlowLayout2);
      chlView.setBorder(BorderFactory.createEtchedBorder());
      chlView.setMinimumSize(new Dimension(350, 360));
      chlView.setPreferredSize(new Dimension(350, 360));
      tabPaneChannelInfo.setTabPlacement(JTabbedPane.TOP);
      tabPaneChannelInfo.setBackground(parent.secondBackground);
      tabPaneChannelInfo.setFont(new Font("Dialog", 1, 13));
      tabPaneChannelInfo.setForeground(SystemColor.textHighlight);
      tabPaneChannelInfo.setMinimumSize(new Dimension(660, 300));
      tabPaneChannelInfo.setPreferredSize(new Dimension(660, 300));
      paramPane.setLayout(verticalFlowLayout1);
      paramPane.setBackground(parent.secondBackground);
      paramPane.setBorder(BorderFactory.createEtchedBorder());
      paramPane.setMinimumSize(new Dimension(660, 900));
      paramPane.setPreferredSize(new Dimension(660, 900));
      pidPane.setLayout(verticalFlowLayout3);
      sidPane.setLayout(verticalFlowLayout4);
      nNamePane.setLayout(nNameVerticalFlowLayout);
      pNamePane.setLayout(pNameVerticalFlowLayout);
      l_curTxClock.setMaximumSize(new Dimension(370, 17));
      l_curTxClock.setMinimumSize(new Dimension(370, 17));
      l_curTxClock.setPreferredSize(new Dimension(370, 17));
      l_curTxClock.setText(parent.getProperty("hostChannelListPanelCurTxClockLabel_scsi") + ":");
      jPanel1.setLayout(flowLayout2);
      flowLayout2.setAlignment(FlowLayout.LEFT);
      flowLayout2.setHgap(5);
      panDefTxClock.setLayout(flowLayout3);
      flowLayout3.setAlignment(FlowLayout.LEFT);
      flowLayout3.setHgap(5);
      jPanel3.setLayout(flowLayout4);
      panIssueLip.setLayout(flayIssueLip);
      panIssueLip.setBackground(parent.secondBackground);
      flowLayout4.setAlignment(FlowLayout.LEFT);
      flayIssueLip.setAlignment(FlowLayout.LEFT);
      flowLayout4.setHgap(5);
      flayIssueLip.setHgap(5);
      panDefTxWidth.setLayout(flowLayout5);
      flowLayout5.setAlignment(FlowLayout.LEFT);
      flowLayout5.setHgap(5);
      panTermination.setLayout(flowLayout6);
      flowLayout6.setAlignment(FlowLayout.LEFT);
      flowLayout6.setHgap(5);
      l_defTxClock.setMaximumSize(new Dimension(150, 17));
      l_defTxClock.setMinimumSize(new Dimension(150, 17));
      l_defTxClock.setPreferredSize(new Dimension(150, 17));
      l_defTxClock.setText(parent.getProperty("hostChannelListPanelDefTxClockLabel_scsi") + ":");
	  cbb_defTxClock.setMinimumSize(new Dimension(80, 26));
	  cbb_defTxClock.setPreferredSize(new Dimension(80, 26));
      l_curTxWidth.setMaximumSize(new Dimension(280, 17));
      l_curTxWidth.setMinimumSize(new Dimension(280, 17));
      l_curTxWidth.setPreferredSize(new Dimension(280, 17));
      l_curTxWidth.setIconTextGap(4);
      l_curTxWidth.setText(parent.getProperty("hostChannelListPanelCurTxWidthLabel") + ":");
      labIssueLip.setMaximumSize(new Dimension(280, 17));
      labIssueLip.setMinimumSize(new Dimension(280, 17));
      labIssueLip.setPreferredSize(new Dimension(280, 17));
      labIssueLip.setIconTextGap(4);
      labIssueLip.setText(parent.getProperty("hostChannelListPanelIssueLipLabel") + ":");
      l_defTxWidth.setMaximumSize(new Dimension(150, 17));
      l_defTxWidth.setMinimumSize(new Dimension(150, 17));
      l_defTxWidth.setPreferredSize(new Dimension(150, 17));
      l_defTxWidth.setText(parent.getProperty("hostChannelListPanelDefTxWidthLabel") + ":");
      cbb_defTxWidth.setMinimumSize(new Dimension(80, 26));
      cbb_defTxWidth.setPreferredSize(new Dimension(80, 26));
      cbb_defTxWidth.setEditable(false);
      rb_termDisable.setBackground(parent.secondBackground);
      rb_termDisable.setAlignmentY( (float) 0.5);
      rb_termDisable.setText(parent.getProperty("Disabled"));
      rb_termEnable.setBackground(parent.secondBackground);
      rb_termEnable.setAlignmentY( (float) 0.5);
      rb_termEnable.setSelected(true);
      rb_termEnable.setText(parent.getProperty("Enabled"));
      l_termination.setMaximumSize(new Dimension(150, 17));
      l_termination.setMinimumSize(new Dimension(150, 17));
      l_termination.setPreferredSize(new Dimension(150, 17));
      cboxSidAuto.removeAllItems();
      cboxSidAuto.addItem(parent.getProperty("hostChannelListPanelIdAuto"));
      l_termination.setHorizontalAlignment(SwingConstants.LEADING);
      l_termination.setText(parent.getProperty("hostChannelListPanelTerminationLabel") + ":");
      jScrollGroup.getViewport().setBackground(parent.mainBackground);
      jScrollGroup.setBorder(BorderFactory.createLineBorder(Color.black));
      jScrollGroup.setMinimumSize(new Dimension(80, 220));
      jScrollGroup.setPreferredSize(new Dimension(80, 220));
      jScrollPane1.getViewport().setBackground(parent.mainBackground);
      jScrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
      jScrollPane1.setMinimumSize(new Dimension(80, 220));
      jScrollPane1.setPreferredSize(new Dimension(80, 220));
      nNameScroll.getViewport().setBackground(parent.mainBackground);
      nNameScroll.setBorder(BorderFactory.createLineBorder(Color.black));
      nNameScroll.setMinimumSize(new Dimension(200, 60));
      nNameScroll.setPreferredSize(new Dimension(200, 60));
      pNameScroll.getViewport().setBackground(parent.mainBackground);
      pNameScroll.setBorder(BorderFactory.createLineBorder(Color.black));
      pNameScroll.setMinimumSize(new Dimension(200, 60));
      pNameScroll.setPreferredSize(new Dimension(200, 60));

      list_sid.setBackground(parent.secondBackground);
      list_sid.setBorder(null);
      jScrollPane2.getViewport().setBackground(parent.mainBackground);
      jScrollPane2.setBorder(BorderFactory.createLineBorder(Color.black));
      jScrollPane2.setMinimumSize(new Dimension(80, 220));
      jScrollPane2.setPreferredSize(new Dimension(80, 220));
      flowLayout8.setAlignment(FlowLayout.LEFT);

      groupBox3.setLayout(flowLayout15);
      groupBox3.setLabel("");
      // With assignment by location the two ID boxes are labelled as slots rather than as primary
      // and secondary IDs. setText and setChannelIdPanel repeat this same choice with the same
      // property keys.
      if(!parent.getCurrentDevice().isAssignByLocation())
      {
    	  this.groupBox1.setLabel(parent.getProperty("hostChannelListPanelPidLabel"));
    	  this.groupBox2.setLabel(parent.getProperty("hostChannelListPanelSidLabel"));
      }
      else
      {
    	  this.groupBox1.setLabel(parent.getProperty("hostChannelListPanelSlotALabel"));
    	  this.groupBox2.setLabel(parent.getProperty("hostChannelListPanelSlotBLabel"));
      }
      this.nNameGroupBox.setLabel(parent.getProperty("hostChannelListPanelFibreNodeNameLabel"));
      this.pNameGroupBox.setLabel(parent.getProperty("hostChannelListPanelFibrePortNameLabel"));
      groupBox1.setLayout(flowLayout10);
      groupBox2.setLayout(flowLayout11);
      nNameGroupBox.setLayout(nNameFLayout);
      pNameGroupBox.setLayout(pNameFLayout);
      chipInforPane.setBackground(parent.secondBackground);
      groupPane.setBackground(parent.secondBackground);
      jPanel6.setBackground(parent.secondBackground);
      jPanel2.setBackground(parent.secondBackground);
      panChlMode.setBackground(parent.secondBackground);
      labChlMode.setBackground(parent.secondBackground);

      chipInforPane.setBorder(BorderFactory.createEtchedBorder());
      chipInforPane.setDebugGraphicsOptions(0);
      chipInforPane.setLayout(vFloeLayoutChipInfor);

      groupPane.setDebugGraphicsOptions(0);
      groupPane.setLayout(new FlowLayout(FlowLayout.LEFT));
      jPanel2.setBorder(BorderFactory.createEtchedBorder());
      jPanel2.setDebugGraphicsOptions(0);
      jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
      jPanel6.setBorder(BorderFactory.createEtchedBorder());
      jPanel6.setDebugGraphicsOptions(0);
      jPanel6.setLayout(flowLayout9);
      nNamepNamePane.setBackground(parent.secondBackground);
      nNamepNamePane.setDebugGraphicsOptions(0);
      nNamepNamePane.setLayout(npNameflowLayout);
      flowLayout9.setAlignment(FlowLayout.LEFT);
      npNameflowLayout.setAlignment(FlowLayout.LEFT);

      flowLayout10.setHgap(0);
      flowLayout10.setVgap(0);
      flowLayout11.setHgap(0);
      flowLayout11.setVgap(0);
      flowLayout15.setHgap(0);
      flowLayout15.setVgap(0);
      nNameFLayout.setHgap(0);
      nNameFLayout.setVgap(0);
      pNameFLayout.setVgap(0);
      pNameFLayout.setHgap(0);
      pidPane.setBackground(parent.secondBackground);
      pidPane.setBorder(null);
      sidPane.setBackground(parent.secondBackground);
      sidPane.setBorder(null);
      nNamePane.setBackground(parent.secondBackground);
      nNamePane.setBorder(null);
      pNamePane.setBackground(parent.secondBackground);
      pNamePane.setBorder(null);
      pNameList.setBackground(parent.secondBackground);
      pNameList.setBorder(null);
      nNameList.setBackground(parent.secondBackground);
      nNameList.setBorder(null);
      list_group.setBackground(parent.secondBackground);
      list_group.setBorder(null);
      list_group.setCellRenderer(idListRenderer);
      list_pid.setBackground(parent.secondBackground);
      list_pid.setBorder(null);

      panWpn.setLayout(flowLayout12);
      panWnn.setLayout(flowLayout13);
      l_nodeName.setText("");
      flowLayout13.setAlignment(FlowLayout.LEFT);
      flowLayout13.setHgap(5);
      flowLayout13.setVgap(5);
      flowLayout12.setAlignment(FlowLayout.LEFT);
      flowLayout12.setHgap(5);
      flowLayout12.setVgap(5);

	  l_fibreNodeName.setMaximumSize(new java.awt.Dimension(80, 20));
	  l_fibreNodeName.setMinimumSize(new java.awt.Dimension(80, 20));
      l_fibreNodeName.setPreferredSize(new java.awt.Dimension(80, 20));
      l_fibreNodeName.setText(parent.getProperty("hostChannelListPanelFibreNodeNameLabel") + ":");
      l_fibrePortName.setMaximumSize(new java.awt.Dimension(80, 20));
      l_fibrePortName.setMinimumSize(new java.awt.Dimension(80, 20));
      l_fibrePortName.setPreferredSize(new java.awt.Dimension(80, 20));
      l_fibrePortName.setText(parent.getProperty("hostChannelListPanelFibrePortNameLabel") + ":");

      this.jPanel10.setLayout(borderLayout3);
      setBackground(parent.mainBackground);
      flowLayout14.setAlignment(FlowLayout.LEFT);

      jPanel11.setLayout(borderLayout2);
      jPanel11.setBackground(parent.mainBackground);
      jPanel11.setMinimumSize(new Dimension(660, 360));
      jPanel11.setPreferredSize(new Dimension(660, 360));
      jPanel1.setBackground(parent.secondBackground);
      panDefTxClock.setBackground(parent.secondBackground);
      jPanel3.setBackground(parent.secondBackground);
      jPanel3.setPreferredSize(new Dimension(281, 27));
      panIssueLip.setPreferredSize(new Dimension(281, 33));
      panDefTxWidth.setBackground(parent.secondBackground);
      panTermination.setBackground(parent.secondBackground);
      panWnn.setBackground(parent.secondBackground);
      panWpn.setBackground(parent.secondBackground);
      jPanel10.setBackground(parent.mainBackground);

      btn_apply.setBackground(parent.buttonColor);
      btn_apply.setText(parent.getProperty("applyButtonString"));
      btn_apply.addActionListener(new McsGrpPanel_btn_apply_actionAdapter(this));
      jPanel7.setPreferredSize(new Dimension(77, 40));
      jPanel7.setBackground(parent.mainBackground);
      jPanel7.setMinimumSize(new Dimension(45, 35));
      jPanel7.setPreferredSize(new Dimension(45, 35));
      jLabel1.setMaximumSize(new Dimension(150, 17));
      jLabel1.setMinimumSize(new Dimension(150, 17));
      jLabel1.setOpaque(false);
      jLabel1.setPreferredSize(new Dimension(150, 17));
      jLabel1.setText(parent.getProperty("hostChannelListPanelParityCheckLabel") + ":");
      panParity.setLayout(flowLayout1);
      flowLayout1.setAlignment(FlowLayout.LEFT);
      rbutParityDisable.setText(parent.getProperty("Disabled"));
      rbutParityEnable.setText(parent.getProperty("Enabled"));
      rbutParityDisable.setBackground(parent.secondBackground);
      rbutParityEnable.setBackground(parent.secondBackground);
      rbIssueLipNo.setText(parent.getProperty("hostChannelListPanelIssueLipNoBut"));
      rbIssueLipYes.setText(parent.getProperty("hostChannelListPanelIssueLipYesBut"));
      rbIssueLipNo.setBackground(parent.secondBackground);
      rbIssueLipYes.setBackground(parent.secondBackground);

      //chl mode
      panChlMode.setLayout(flayChlMode);
      flayChlMode.setAlignment(FlowLayout.LEFT);
      labChlMode.setMaximumSize(new Dimension(150, 17));
      labChlMode.setMinimumSize(new Dimension(150, 17));
      labChlMode.setPreferredSize(new Dimension(150, 17));
      labChlMode.setRequestFocusEnabled(true);
      labChlMode.setText(parent.getProperty("ChannelMode") + ":");
      cboxChlMode.setPreferredSize(new Dimension(120, 26));

      groupParity.add(rbutParityDisable);
      groupParity.add(rbutParityEnable);
      groupIssueLip.add(rbIssueLipNo);
      groupIssueLip.add(rbIssueLipYes);
      panParity.setBackground(parent.secondBackground);
   //add component
      this.jPanel10.add(chlView, "West");
      this.jPanel10.add(jPanel11, "Center");
      jPanel11.add(tabPaneChannelInfo, "Center");

      //chl mode
      panChlMode.add(labChlMode, null);
      panChlMode.add(cboxChlMode, null);
      paramPane.add(panChlMode, null);

      paramPane.add(jPanel1, null);
      jPanel1.add(l_curTxClock, null);
      paramPane.add(panDefTxClock, null);
      paramPane.add(jPanel3, null);
      jPanel3.add(l_curTxWidth, null);

      panIssueLip.add(labIssueLip, null);

      paramPane.add(panDefTxWidth, null);
      panDefTxWidth.add(l_defTxWidth, null);
      panDefTxWidth.add(cbb_defTxWidth, null);

      paramPane.add(panTermination, null);
      panTermination.add(l_termination, null);
      panTermination.add(rb_termEnable, null);
      panTermination.add(rb_termDisable, null);

      paramPane.add(panParity, null);
      panParity.add(jLabel1, null);
      panParity.add(rbutParityEnable, null);
      panParity.add(rbutParityDisable, null);

      panIssueLip.add(rbIssueLipNo, null);
      panIssueLip.add(rbIssueLipYes, null);

      panWnn.add(l_fibreNodeName, null);
      panWnn.add(l_nodeName, null);
	  // The Issue LIP row is placed here only when all three flags allow it, with No as the
	  // default. initIssueLip re-adds and re-evaluates it for each selected channel regardless.
	  if(parent.support347FW && parent.getSets("supportIssueLip").equals("true") && !parent.dummyMode)
	  {
		  paramPane.add(panIssueLip, null);
		  rbIssueLipNo.setSelected(true);
	  }

      paramPane.add(nNamepNamePane, null);
      panWpn.add(l_fibrePortName, null);
      panWpn.add(l_portName, null);
      jPanel6.add(groupBox1, null);
      jPanel6.add(groupBox2, null);

      nNamepNamePane.add(nNameGroupBox, null);
      nNamepNamePane.add(pNameGroupBox, null);

      groupBox3.add(groupPane, null);
      groupBox1.add(pidPane, null);
      nNameGroupBox.add(nNamePane, null);
      pNameGroupBox.add(pNamePane, null);
      groupPane.add(jScrollGroup, null);

      pidPane.add(cmbPidDrvId, null);
      pidPane.add(jScrollPane1, null);
      jScrollPane1.getViewport().add(list_pid, null);

      jScrollGroup.getViewport().add(list_group, null);
      nNamePane.add(nNameScroll, null);
      nNameScroll.getViewport().add(nNameList, null);
      pNamePane.add(pNameScroll, null);
      pNameScroll.getViewport().add(pNameList, null);
      groupBox2.add(sidPane, null);

      sidPane.add(cmbSidDrvId, null);
      sidPane.add(cboxSidAuto, null);
      sidPane.add(jScrollPane2, null);
      cmbPidDrvId.setVisible(true);
      cmbSidDrvId.setVisible(true);
      cboxSidAuto.setVisible(false);
      jScrollPane2.setVisible(true);
      jScrollPane2.getViewport().add(list_sid, null);
      jPanel11.add(jPanel7, BorderLayout.SOUTH);
      jPanel7.add(btn_apply, null);
      panDefTxClock.add(l_defTxClock, null);
      panDefTxClock.add(cbb_defTxClock, null);

      // A left click on the channel list reaches SetSelectedChannelIndex through
      // MouseListenerOnChannelList.
      chlView.addMouseListenerOnChannelList(channelListListener);

      groupTerm.add(rb_termEnable);
      groupTerm.add(rb_termDisable);


      this.add(jPanel10, null);
      rb = parent.getImageIcon("radioButton_none");
      rbs = parent.getImageIcon("radioButton_select");
      rbp = parent.getImageIcon("radioButton_press");
      rbr=parent.getImageIcon("radioButton_mouseIn");
      rbrs=parent.getImageIcon("radioButton_mouseInAndSelect");
	  // The same five icons go on each of the six radio buttons in turn, so every radio pair draws
	  // alike.
	  rb_termEnable.setIcon(rb);
	  rb_termEnable.setPressedIcon(rbp);
	  rb_termEnable.setRolloverIcon(rbr);
	  rb_termEnable.setRolloverSelectedIcon(rbrs);
	  rb_termEnable.setSelectedIcon(rbs);

	  rb_termDisable.setIcon(rb);
	  rb_termDisable.setPressedIcon(rbp);
	  rb_termDisable.setRolloverIcon(rbr);
	  rb_termDisable.setRolloverSelectedIcon(rbrs);
	  rb_termDisable.setSelectedIcon(rbs);

	  rbutParityEnable.setIcon(rb);
	  rbutParityEnable.setPressedIcon(rbp);
	  rbutParityEnable.setRolloverIcon(rbr);
	  rbutParityEnable.setRolloverSelectedIcon(rbrs);
	  rbutParityEnable.setSelectedIcon(rbs);

	  rbutParityDisable.setIcon(rb);
	  rbutParityDisable.setPressedIcon(rbp);
	  rbutParityDisable.setRolloverIcon(rbr);
	  rbutParityDisable.setRolloverSelectedIcon(rbrs);
	  rbutParityDisable.setSelectedIcon(rbs);

	  rbIssueLipNo.setIcon(rb);
	  rbIssueLipNo.setPressedIcon(rbp);
	  rbIssueLipNo.setRolloverIcon(rbr);
	  rbIssueLipNo.setRolloverSelectedIcon(rbrs);
	  rbIssueLipNo.setSelectedIcon(rbs);

	  rbIssueLipYes.setIcon(rb);
	  rbIssueLipYes.setPressedIcon(rbp);
	  rbIssueLipYes.setRolloverIcon(rbr);
	  rbIssueLipYes.setRolloverSelectedIcon(rbrs);
	  rbIssueLipYes.setSelectedIcon(rbs);

	  // The names pid and sid let the shared MouseListenerOnIDList tell which list was clicked
	  // when it enforces the one-ID rule.
	  list_pid.setCellRenderer(idListRenderer);
	  list_sid.setCellRenderer(idListRenderer);
	  list_group.addMouseListener(groupListListener);
	  list_pid.setName("pid");
	  list_sid.setName("sid");
	  list_pid.addMouseListener(idListListener);
	  list_sid.addMouseListener(idListListener);

      // Hidden until SetSelectedChannelIndex gets an index inside the channel list; refresh hides
      // it again by passing -1.
      jPanel11.setVisible(false);

      // Page 52 is read from the real device only outside dummy mode, so both fields keep -1
      // there.
      if(!parent.dummyMode)
      {
	      this.supportRccType = parent.getCurrentDevice().realDevice.getPage52().getRccBitmap();
	      this.rccCount = parent.getCurrentDevice().realDevice.getPage52().getNumOfRcc();
      }
      this.cmbPidDrvId.setBackground(parent.mainBackground);
      this.cmbSidDrvId.setBackground(parent.mainBackground);
      this.jPanel2.add(groupBox3);

      // Selecting channel 0 fills the widgets for the first channel; with an empty channel list it
      // only hides jPanel11.
      SetSelectedChannelIndex(0);
  }

  /**
   * Takes the chip pane out of the tabs. When the real device has the 348 firmware flag, it
   * rebuilds one left-aligned row per chip label, pairing label i from getChipInformation(0) with
   * value i from getChipInformation(1) in blue HTML. The value array must be at least as long as
   * the label array, or the loop throws.
   */
  private void setChipInforPanel(int chlIndex)
  {
	  int chipCount = 0;
	  String[] chipStrn;
	  this.tabPaneChannelInfo.remove(this.chipInforPane);
	  if(parent.getCurrentDevice().realDevice.support348FW)
	  {
		  this.chipInforPane.removeAll();
		  String[] chipLabelInStrn = selChl.getRealChannel().getChipInformation(0);
		  String[] chipValueInStrn = selChl.getRealChannel().getChipInformation(1);
		  chipStrn = chipLabelInStrn;

		  chipCount = chipStrn.length;
		  labChipInfor = new JLabel[chipCount];
		  panChipInfor = new JPanel[chipCount];
		  flowLayoutChipInfor = new FlowLayout[chipCount];
		  for(int i = 0; i < chipCount;i++)
		  {
			  labChipInfor[i] = new JLabel();
			  panChipInfor[i] = new JPanel();
			  flowLayoutChipInfor[i] = new FlowLayout();
			  labChipInfor[i].setMaximumSize(new Dimension(370, 17));
			  labChipInfor[i].setMinimumSize(new Dimension(370, 17));
			  labChipInfor[i].setPreferredSize(new Dimension(370, 17));
			  labChipInfor[i].setText("<html>"+chipLabelInStrn[i] +": <font color=\"" + "blue\">"
	                  + chipValueInStrn[i] + "</font></html>");
			  panChipInfor[i].add(labChipInfor[i]);
			  flowLayoutChipInfor[i].setAlignment(FlowLayout.LEFT);
			  flowLayoutChipInfor[i].setHgap(5);
			  panChipInfor[i].setLayout(flowLayoutChipInfor[i]);
			  panChipInfor[i].setBackground(parent.secondBackground);
			  chipInforPane.add(panChipInfor[i]);
		  }
	  }
	  chipInforPane.revalidate();
	  chipInforPane.repaint();
  }
  /**
   * Returns false as soon as a host channel has more than one primary or more than one secondary
   * ID, and true otherwise, including for an empty channel list. Non-host channels are skipped.
   * Each entry is fetched through chlView.setSelectedIndex rather than read from the model.
   */
  public boolean canApplyFibreP2P()
  {
    int[] pids,sids;
	DefaultListModel channelList=this.chlView.getListModel();
    for(int i=0;i<channelList.getSize();i++)
    {
      DummyChannel curDCHL=(DummyChannel)chlView.setSelectedIndex(i);
      if(!curDCHL.isHostChannel())
        continue;
      pids=curDCHL.getPID();
      sids=curDCHL.getSID();
      if(pids.length>1 || sids.length>1)
        return false;
    }
    return true;
  }
  /**
   * Rebuilds the group list with one box per entry in the device's HCs map, labelled 0 to n-1, and
   * checks only the box equal to the channel's group index. Example: four entries and group index
   * 2 give boxes 0 to 3 with 2 checked and selected. A failure while selecting is printed and ends
   * the method, leaving the boxes as built.
   */
  private void setChannelGroup(int chlIndex)
  {
	  DefaultListModel channelList=this.chlView.getListModel();
	  DummyChannel curDChl=(DummyChannel)channelList.getElementAt(chlIndex);

	  // The number of groups offered equals the number of entries in HCs, not a fixed maximum.
	  int grp_total = parent.getCurrentDevice().HCs.size();

	  grouplistModel.removeAllElements();
	  for(int grp_i=0; grp_i<grp_total; grp_i++)
	  {
	  	  grouplistModel.addElement(new JCheckBox(Integer.toString(grp_i)));
	  	  ((JCheckBox)grouplistModel.elementAt(grp_i)).setSelected(curDChl.getIscsiGroupIdx() == grp_i);
	  	  ((JCheckBox)grouplistModel.elementAt(grp_i)).setEnabled(true);
	  }
	  try
	  {
		  list_group.setSelectedIndex(curDChl.getIscsiGroupIdx());
	  }
	  catch(Exception e)
	  {
		  e.printStackTrace();
		  return;
	  }
  }
  /**
   * Derives an ID range, then fills either the single-ID combo boxes or the ID check-box lists.
   * The range starts at idStartValue and holds max_amount IDs. It is 0 to 15 for non-type-2
   * channels. For type 2 it is 0 to 125 with no IDs or with automatic primary ID 127 in mode 0;
   * otherwise it is a 16-ID block from the fibre ID base or from the first primary ID. The method
   * ends with setTabbedPanel, so the tabs are reset on every selection.
   */
  private void setChannelIdPanel(int chlIndex)
  {
	  DefaultListModel channelList=chlView.getListModel();
      DummyChannel curDCHL=(DummyChannel)channelList.getElementAt(chlIndex);
      int[] pids=curDCHL.getPID();
      int[] sids=curDCHL.getSID();

      int max_amount = 16;
      int idStartValue = 0;

      JCheckBox pidChk = null;
      JCheckBox sidChk = null;

      // Only type 2 channels get a range other than 0 to 15.
      if(curDCHL.getChannelType() != 2)
      {
          max_amount = 16;
          idStartValue = 0;
      } else
      {
          /* check for any fibre device connected*/
          if ((pids.length == 0 && sids != null && sids.length == 0)
              || (selChl.getChannelMode() == 0
              && pids.length > 0 && pids[0] == 127))
          {
              // 126 IDs, 0 to 125, when nothing narrows the range: no IDs at all, or mode 0 with
              // primary ID 127, which the combo boxes show as the automatic choice.
              max_amount = 126;
          } else
          {
              // With the mode's low bit set, the block starts at the channel's fibre ID base
              // instead of at the first primary ID.
              if ((selChl.getChannelMode() & 1) == 1)
              {
                  idStartValue = curDCHL.getFibreIdBase();
              } else
              {
            	  // Integer division runs before Math.ceil, so the first primary ID is rounded
            	  // down to the start of its block of 16. For example, pids[0] = 45 gives 45/16 =
            	  // 2 and a start value of 32. With no primary ID the block starts at 0.
            	  idStartValue = pids.length > 0 ? 16*(int)Math.ceil(pids[0]/16) : 0;
              }
          }
      }

      // A block starting at 112 is cut to 14 IDs so it stops at 125, the top of the 126-ID range:
      // 112 to 125 rather than 112 to 127.
      if(idStartValue == 112)
      {
          max_amount = 14;
      }

	  	// Every selection starts from a single ID box labelled ID, with the secondary box hidden
	  	// and both models empty. The branches below relabel the boxes and show the secondary box
	  	// only when redundancy is enabled.
	  	this.groupBox1.setLabel("ID");
	  	this.groupBox2.setVisible(false);

	  	pidListModel.removeAllElements();
	  	sidListModel.removeAllElements();

	  	cmbPidDrvId.setVisible(true);
	  	cmbSidDrvId.setVisible(true);
	  	cboxSidAuto.setVisible(false);
	  	jScrollPane2.setVisible(true);
	  	cmbPidDrvId.setEnabled(true);
      	cmbSidDrvId.setEnabled(true);
      	btn_apply.setEnabled(true);
		// With the mode's low bit 0, IDs are picked from the combo boxes, so the check-box lists
		// stay empty.
		if((selChl.getChannelMode() & 1) == 0)
		{
			/* a single ID is chosen from the combo boxes */
			cmbPidDrvId.removeAllItems();
			cmbPidDrvId.setVisible(true);
			groupBox1.setVisible(true);
			cmbSidDrvId.removeAllItems();
			cmbSidDrvId.setVisible(true);
			cmbSidDrvId.setEnabled(true);
			groupBox2.setVisible(false);

			int pid_id=0;
		    // The combo range is fixed here at 0 to 15, or 0 to 125 for type 2, replacing the
		    // block computed above.
		    max_amount = 16;
		    String defauleId = "";
		    if(selChl.getChannelType() == 2)
		    	max_amount = 126;

		    // defauleId is the text the loop below matches: the automatic label for primary ID
		    // 127, otherwise the ID number. With no primary ID it stays empty and the loop selects
		    // nothing.
		    if(pids != null && pids.length > 0)
		    {
		    	if(pids[0] == 127)
		    	{
		    		defauleId = parent.getProperty("hostChannelListPanelIdAuto");
		    	}
		    	else
		    	{
		    		defauleId = Integer.toString(pids[0]);
		    	}
		    }
		    // For type 2 the automatic entry sits first, so ID n lands at combo index n +
		    // pid_index. Example: primary ID 5 on a type 2 channel is selected at index 6. ID 127
		    // matches no numeric entry, so the automatic entry stays selected, as the default
		    // combo model selects the first item added to an empty list.
		    int pid_index = 0;
		    if(this.selChl.getChannelType() == 2)
		    {
		    	cmbPidDrvId.addItem(parent.getProperty("hostChannelListPanelIdAuto"));
		    	pid_index = 1;
		    }
			for(pid_id=0; pid_id<max_amount; pid_id++)
			{
				cmbPidDrvId.addItem(Integer.toString(pid_id));
				if(Integer.toString(pid_id).equals(defauleId))
				{
					cmbPidDrvId.setSelectedIndex(pid_index + pid_id);
			    }
			}
		  	// Redundancy adds the secondary combo, with the box labels chosen the same way as in
		  	// jbInit.
		  	if(parent.getCurrentDevice().isRedundantEnabled())
		  	{
		  		if(!parent.getCurrentDevice().isAssignByLocation())
		  		{
			      	  this.groupBox1.setLabel(parent.getProperty("hostChannelListPanelPidLabel"));
			      	  this.groupBox2.setLabel(parent.getProperty("hostChannelListPanelSidLabel"));
			    }
			    else
			    {
			      	  this.groupBox1.setLabel(parent.getProperty("hostChannelListPanelSlotALabel"));
			      	  this.groupBox2.setLabel(parent.getProperty("hostChannelListPanelSlotBLabel"));
			    }
	  			groupBox2.setVisible(true);

				// Secondary ID 255 maps to the disable label. The offset pid_index is reused, so
				// for type 2 the disable entry at index 0 shifts ID n to index n + 1.
				if(sids != null && sids.length > 0)
			    {
			    	if(sids[0] == 255)
			    	{
			    		defauleId = parent.getProperty("hostChannelListPanelIdDisable");
			    	}
			    	else
			    	{
			    		defauleId = Integer.toString(sids[0]);
			    	}
			    }
			    if(this.selChl.getChannelType() == 2)
			    {
			    	cmbSidDrvId.addItem(parent.getProperty("hostChannelListPanelIdDisable"));
			    }
				// Numeric secondary entries are added only when the channel has secondary IDs.
				// Otherwise the combo keeps at most the disable entry, and its selection is
				// cleared to -1.
				if(sids != null && sids.length > 0)
			    {
					for(pid_id=0; pid_id<max_amount; pid_id++)
					{
						cmbSidDrvId.addItem(Integer.toString(pid_id));
						if(Integer.toString(pid_id).equals(defauleId))
						{
							cmbSidDrvId.setSelectedIndex(pid_index + pid_id);
						}
					}
				}
				else
					cmbSidDrvId.setSelectedIndex(-1);
	  		}
		  	// When the primary is automatic and the secondary is disabled, the secondary combo is
		  	// swapped for cboxSidAuto, which holds only the automatic label.
		  	if(cmbPidDrvId.getSelectedItem().toString().equals(parent.getProperty("hostChannelListPanelIdAuto"))
		  	    && cmbSidDrvId.getSelectedItem() != null
		  	    && cmbSidDrvId.getSelectedItem().toString().equals(parent.getProperty("hostChannelListPanelIdDisable")))
		  	{
		  		cmbSidDrvId.setVisible(false);
		  		cboxSidAuto.setVisible(true);
		  		jScrollPane2.setVisible(true);
		  	}
		}
		else
		{
			/* IDs are chosen from the check box lists */
			if(selChl.getChannelType() != 5)
			{
				// Outside type 5 the combo boxes are hidden, and the check-box lists built below
				// carry the IDs.
				cmbPidDrvId.setVisible(false);
				cmbSidDrvId.setVisible(false);
			}
			else
			{
				// Type 5 fills the combo boxes with plain IDs from 0 and no automatic entry, so a
				// combo index equals its ID. ApplySetting relies on this when it reads a type 5
				// host channel's selected index as the ID. Both combos are then disabled.
				cmbPidDrvId.removeAllItems();
			    String defauleId = "";
				if(pids != null && pids.length > 0)
			    {
					if(pids[0] == 127)
				    {
						defauleId = parent.getProperty("hostChannelListPanelIdAuto");
					}
				    else
				    {
				    	defauleId = Integer.toString(pids[0]);
				    }
				}
				int pid_index = 0;
				int pid_id = 0;
				for(pid_id=0; pid_id<max_amount; pid_id++)
				{
					cmbPidDrvId.addItem(Integer.toString(pid_id));
					if(Integer.toString(pid_id).equals(defauleId))
					{
						cmbPidDrvId.setSelectedIndex(pid_index + pid_id);
			    	}
			    }
		  	    if(parent.getCurrentDevice().isRedundantEnabled())
		  	    {
					cmbSidDrvId.removeAllItems();
      				if(!parent.getCurrentDevice().isAssignByLocation())
			      	{
			      	  this.groupBox1.setLabel(parent.getProperty("hostChannelListPanelPidLabel"));
			      	  this.groupBox2.setLabel(parent.getProperty("hostChannelListPanelSidLabel"));
			      	}
			      	else
			      	{
			      	  this.groupBox1.setLabel(parent.getProperty("hostChannelListPanelSlotALabel"));
			      	  this.groupBox2.setLabel(parent.getProperty("hostChannelListPanelSlotBLabel"));
			      	}
		  			groupBox2.setVisible(true);
					if(sids != null && sids.length > 0)
				  	{
					    if(sids[0] == 255)
				    	{
				    		defauleId = parent.getProperty("hostChannelListPanelIdDisable");
				    	}
				    	else
				    	{
				    		defauleId = Integer.toString(sids[0]);
				    	}
					  	for(pid_id=0; pid_id<max_amount; pid_id++)
						{
							cmbSidDrvId.addItem(Integer.toString(pid_id));
							if(Integer.toString(pid_id).equals(defauleId))
							{
								cmbSidDrvId.setSelectedIndex(pid_index + pid_id);
							}
						}
				    }
					else
						cmbSidDrvId.setSelectedIndex(-1);
		  	    }
	  		  	cmbPidDrvId.setEnabled(false);
      			cmbSidDrvId.setEnabled(false);
			}
			this.groupBox1.setVisible(true);
			this.groupBox2.setVisible(false);
		  	// Builds one check box per ID, labelled idStartValue + i, in the primary list, and in
		  	// the secondary list when redundancy is enabled. It then checks the rows whose ID the
		  	// channel holds. Example: block start 32 with 16 IDs gives rows 32 to 47, and a
		  	// primary ID of 40 checks row 8.
		  	for(int i=0; i < max_amount; i++)
			{
		        if(selChl.getChannelType() != 5)
		        {
		            pidListModel.addElement(new JCheckBox(Integer.toString(i + idStartValue)));
		            pidChk=(JCheckBox)pidListModel.elementAt(i);
		            pidChk.setSelected(false);
		            pidChk.setEnabled(true);
		        }
				if(this.parent.getCurrentDevice().isRedundantEnabled())
			  	{
			  		if(!parent.getCurrentDevice().isAssignByLocation())
			  		{
			      		  this.groupBox1.setLabel(parent.getProperty("hostChannelListPanelPidLabel"));
				      	  this.groupBox2.setLabel(parent.getProperty("hostChannelListPanelSidLabel"));
				    }
				    else
				    {
			      		  this.groupBox1.setLabel(parent.getProperty("hostChannelListPanelSlotALabel"));
			      	  	  this.groupBox2.setLabel(parent.getProperty("hostChannelListPanelSlotBLabel"));
				    }
		  	    	groupBox2.setVisible(true);
	    			if(selChl.getChannelType() != 5)
	    			{
			        	sidListModel.addElement(new JCheckBox(Integer.toString(i + idStartValue)));
			        	sidChk=(JCheckBox)sidListModel.elementAt(i);
				        sidChk.setSelected(false);
				        sidChk.setEnabled(true);
					}
			  	    if(selChl.getChannelType() != 5)
	    			{
			        	for(int k=0; sids != null && k<sids.length; k++)
			        	{
			        		  // A secondary ID checked in a row disables that row's primary box,
			        		  // so one ID can't hold both roles.
			        		  if(Integer.parseInt(sidChk.getText()) == sids[k])
			            	  {
			              		  sidChk.setSelected(true);
			              		  pidChk.setEnabled(false);
			                  }
        	        	}
			  	    }
				}
				if(selChl.getChannelType() != 5)
				{
			    	// A matching primary ID checks and enables its box. In redundant mode with the
			    	// mode's low bit set, the secondary box of the same row is disabled.
			    	for(int k=0; k<pids.length; k++)
				    {
			          	if(Integer.parseInt(pidChk.getText()) == pids[k])
				        {
						  pidChk.setSelected(true);
						  pidChk.setEnabled(true);
						  if(parent.getCurrentDevice().isRedundantEnabled()
						  && (this.selChl.getChannelMode() & 1) == 1)
						      sidChk.setEnabled(false);
				        }
			     	}
				}

				if(selChl.getChannelType() != 5 && parent.getCurrentDevice().isRedundantEnabled())
			  		for(int k=0; k<sids.length; k++)
			  		{
					    if(Integer.parseInt(sidChk.getText()) == sids[k])
					    {
							  sidChk.setSelected(true);
							  sidChk.setEnabled(true);
							  pidChk.setEnabled(false);
					    }
					}
			}
		}
      // The scroll panes are revalidated and repainted so the rebuilt models show at their new
      // sizes.
      nNameScroll.revalidate();
      nNameScroll.repaint();
      pNameScroll.revalidate();
      pNameScroll.repaint();
      jScrollPane1.revalidate();
      jScrollPane1.repaint();
      jScrollPane2.revalidate();
      jScrollPane2.repaint();

      setTabbedPanel();
  }

  /**
   * Leaves only the group tab, which holds jPanel2 and its group list, and selects it.
   * ApplySetting picks what to write from the selected tab's title, so the title used here is the
   * one it compares first.
   */
  private void setTabbedPanel()
  {
	  tabPaneChannelInfo.removeAll();
	  tabPaneChannelInfo.add(jPanel2, parent.getProperty("hostChannelListPanelGroupTab"));
	  tabPaneChannelInfo.setSelectedIndex(0);
  }

  /**
   * Runs each row initializer against selChl, and each one sets its own row's visibility from the
   * channel type. initIssueLip goes last and moves its row to the end of paramPane.
   */
  private void setParameterPanel(int chlIndex)
  {
	  if(selChl == null)
		  return;
	  initChlMode();
	  initXferClock();
	  initXferWidth();
	  initTerminator();
	  initParity();
	  initWpnn();
	  initIssueLip();
  }

  //get TreeSelectionListener
  public TreeSelectionListener getTreeSelectionListener() {
	return treeListener;
  }
   //get the root node
  public DefaultMutableTreeNode getRootNode(){
	  return rootNode;
  }

  /**
   * Acts only on a yes answer, index 0 of the yes/no dialog. While the group tab is present, a
   * changed group on a mapped channel is refused before anything is written. Example: a mapped
   * channel in group 1 with box 2 selected gets the mapped error and the method returns.
   * toStoreNVRAM is set once ApplySetting returns, including when it threw.
   */
  void btn_apply_actionPerformed(ActionEvent e) {
	  int result = msg.showConfirmDialog(parent.getProperty("hostChannelListPanelApplyConfirmMsg"),
              parent.getProperty("notificationDialogTitle_Question"),
              JOptionPane.YES_NO_OPTION);
      if ( 0 == result )
      {
	  	 	// indexOfTab finds the group tab by its localized title; -1 skips the mapped check.
	  	 	int index=tabPaneChannelInfo.indexOfTab(parent.getProperty("hostChannelListPanelGroupTab"));
	  	 	if(index != -1)
	  	 	{
	  	 		DummyChannel curDChl = chlView.getSelectedChannel();
	  			if(Integer.parseInt(((JCheckBox)list_group.getSelectedValue()).getText()) != curDChl.getIscsiGroupIdx()
	  			  && curDChl.isMapped())
	  			{
	  				msg.showMessageDialog(parent.getProperty("MSG_SetChlGroupMapped") + "!",
						  		  		  parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
	  				return;
	  			}
	  	 	}
		try {
			ApplySetting();
        } catch (Exception e1) {
        	Tool.printDebugMsg(e1);
        	e1.printStackTrace();
        }
        parent.toStoreNVRAM = true;
      }
    }

  /**
   * Container.add removes a component from its current parent before adding it, so each call moves
   * the Issue LIP row to the end of paramPane. The row shows only when the channel reports
   * enableIssueLip. No is reselected every time, so a Yes choice lasts only until the next
   * selection.
   */
  void initIssueLip() {
	  paramPane.add(panIssueLip, null);

	  panIssueLip.setVisible(false);
      panIssueLip.setVisible(selChl.getRealChannel().enableIssueLip());
      if(panIssueLip.isVisible() && rbIssueLipNo.isVisible())
		  rbIssueLipNo.setSelected(true);
  }

  /**
   * Shows the controller node and port names only in two cases. One is a type 2 channel with fixed
   * redundant comm channel 0, mode 1 and both names non-empty. The other is a type 5 host channel
   * with both names non-empty. The channel's name models are cleared first and bound to the two
   * lists for every type.
   */
  void initWpnn() {
    panWnn.setVisible(false);
    panWpn.setVisible(false);
    nNamepNamePane.setVisible(false);

    selChl.nNameListMod.clear();
	selChl.pNameListMod.clear();
    switch (selChl.getChannelType()) {
      case 2:

        if(selChl.getFixedRedundantCommChannel()==0 &&
        	selChl.getChannelMode() == 1 &&
           !selChl.getCtlrNodeNames().equals("") &&
           !selChl.getCtlrPortNames().equals(""))
        {
          l_nodeName.setText("<html><font color=\"" + "blue\">"
                             + selChl.getCtlrNodeNames() + "</font></html>");
          l_portName.setText("<html><font color=\"" + "blue\">"
                             + selChl.getCtlrPortNames() + "</font></html>");
          selChl.setCtlrNodeNames();
          selChl.setCtlrPortNames();
          panWnn.setVisible(true);
          panWpn.setVisible(true);
          nNamepNamePane.setVisible(true);
        }
        break;
        case 5:
        if(selChl.getRealChannel().isHost() &&
           !selChl.getCtlrNodeNames().equals("") &&
           !selChl.getCtlrPortNames().equals(""))
        {
            l_nodeName.setText("<html><font color=\"" + "blue\">"
                             + selChl.getCtlrNodeNames() + "</font></html>");
            l_portName.setText("<html><font color=\"" + "blue\">"
                             + selChl.getCtlrPortNames() + "</font></html>");
            selChl.setCtlrNodeNames();
            selChl.setCtlrPortNames();
            panWnn.setVisible(true);
            panWpn.setVisible(true);
            nNamepNamePane.setVisible(true);
        }
        break;
        default:
        break;
    }
	nNameList.setModel(selChl.nNameListMod);
	pNameList.setModel(selChl.pNameListMod);

  }

  /**
   * Decides in three steps whether the mode can change. First it takes the channel's own answer if
   * its query succeeded, and otherwise refuses type 32, or types 3 to 5 in a mode with low bit 0.
   * Then initChangeChlModeFunc may still refuse, and a mapped channel is refused last. Since &&
   * binds tighter than ||, type 32 is refused in any mode.
   */
  void initChlMode() {
	  canChangeChlMode =true;
	  if(selChl.getRealChannel().queryChangeModeSuccess)
		  canChangeChlMode = selChl.getRealChannel().canChangeChlMode;
	  else if((selChl.getChannelMode() & 1) == 0 &&
	      (selChl.getChannelType() == 3 || selChl.getChannelType() == 4
	       || selChl.getChannelType() == 5) ||
	       selChl.getChannelType() == 32)
		  canChangeChlMode=false;

	  selChl.getRealChannel();
	  if(canChangeChlMode)
	      canChangeChlMode=selChl.getRealChannel().initChangeChlModeFunc();

	  if(selChl.isMapped())
		  canChangeChlMode = false;
	  if(canChangeChlMode)
	  {
		  panChlMode.setVisible(true);
		  int channelMode = selChl.getChannelMode();
		  // Combo entries map to modes by position: drive 0 and host 1, then with RCC support RCC
		  // 513 at index 2 and RCC drive 512 at index 3. Example: mode 512 selects index 3. A mode
		  // with no match keeps the first entry, which was selected when it was added.
		  cboxChlMode.removeAllItems();
		  cboxChlMode.addItem(parent.getProperty("ChannelModeDrive"));
		  cboxChlMode.addItem(parent.getProperty("ChannelModeHost"));
		  if(channelMode == 0)
			  cboxChlMode.setSelectedIndex(0);
		  else if(channelMode == 1)
		  	cboxChlMode.setSelectedIndex(1);
		  if(selChl.isSupportRCC()){
			  cboxChlMode.addItem(parent.getProperty("ChannelModeRcc"));
			  cboxChlMode.addItem(parent.getProperty("ChannelModeRccDrive"));
			  if(channelMode == 513)
				  cboxChlMode.setSelectedIndex(2);
			  else if(channelMode == 512)
				  cboxChlMode.setSelectedIndex(3);
		  }
	  }
	  else
	  {
		  panChlMode.setVisible(false);
	  }

  }

  /**
   * Reloads the channel view, then passes -1, which SetSelectedChannelIndex treats as no selection
   * and answers by hiding the detail area.
   */
  public void refresh(){
	  chlView.refresh();
	  SetSelectedChannelIndex(-1);
	  revalidate();
	  repaint();
  }

  /**
   * Shows termination only for type 0 channels with no fixed redundant comm channel, with the
   * radio pair set from isTermEnable. ApplySetting writes termination only while this row is
   * visible.
   */
  void initTerminator(){
    panTermination.setVisible(false);
    if(selChl.getFixedRedundantCommChannel()>0)
      return;

    switch (selChl.getChannelType()) {
      case 0:
                panTermination.setVisible(true);
                if (selChl.isTermEnable()) {
                  rb_termEnable.setSelected(true);
                  rb_termDisable.setSelected(false);
                }
                else {
                  rb_termDisable.setSelected(true);
                  rb_termEnable.setSelected(false);
                }
                break;
        default:break;
    }
  }

  /**
   * Labels the current clock by channel type: SCSI wording for 0, fibre wording for 2 to 5 and 18,
   * and iSCSI wording for 32, where the default-clock row is hidden. For every other type the
   * default row stays visible. Its combo is filled from getTransferClockList and enabled only when
   * the channel allows clock changes and offers more than one choice.
   */
  void initXferClock(){
	  panDefTxClock.setVisible(true);
	  switch (selChl.getChannelType())
	  {
		  case 0:
			  l_curTxClock.setText("<html>" + parent.getProperty("hostChannelListPanelCurTxClockLabel_scsi")
				  + ": <font color=\"" + color + "\">" + selChl.getSyncTransferClockString()
				  + "</font></html>");
			  l_defTxClock.setText(parent.getProperty(
				  "hostChannelListPanelDefTxClockLabel_scsi") + ":");
			  break;
		  case 2:
			  l_curTxClock.setText("<html>" + parent.getProperty("hostChannelListPanelCurTxClockLabel_fibre")
				  + ": <font color=\"" + color + "\">" + selChl.getSyncTransferClockString()
				  + "</font></html>");
			  l_defTxClock.setText(parent.getProperty(
				  "hostChannelListPanelDefTxClockLabel_fibre") + ":");
			  break;
		  case 3:
			  l_curTxClock.setText("<html>" + parent.getProperty("hostChannelListPanelCurTxClockLabel_fibre")
				  + ": <font color=\"" + color + "\">" + selChl.getSyncTransferClockString()
				  + "</font></html>");
			  l_defTxClock.setText(parent.getProperty(
				  "hostChannelListPanelDefTxClockLabel_fibre") + ":");
			  break;
		  case 4:
		  case 5:
		  case 18:
			  l_curTxClock.setText("<html>" + parent.getProperty("hostChannelListPanelCurTxClockLabel_fibre")
				  + ": <font color=\"" + color + "\">" + selChl.getSyncTransferClockString()
				  + "</font></html>");
			  l_defTxClock.setText(parent.getProperty(
				  "hostChannelListPanelDefTxClockLabel_fibre") + ":");
			  break;
		  case 32:
			  l_curTxClock.setText("<html>" + parent.getProperty("hostChannelListPanelCurTxClockLabel_iScsi")
				  + ": <font color=\"" + color + "\">" + selChl.getSyncTransferClockString()
				  + "</font></html>");
			  panDefTxClock.setVisible(false);
			  break;
		  default:
			  break;
	  }
      if(selChl.getChannelType()!=32)
      {
    		 cbb_defTxClock.setEditable(false);
    		 cbb_defTxClock.removeAllItems();
	 		 cbb_defTxClock.setModel(new javax.swing.JComboBox(selChl.getTransferClockList(parent)).getModel());
	 		 cbb_defTxClock.setEnabled(selChl.getRealChannel().canChlChangeSyncClk());
	 		 if(cbb_defTxClock.getItemCount() <= 1)
	 			 cbb_defTxClock.setEnabled(false);
	 		 // A non-editable combo ignores setSelectedItem for a value not among its entries. An
	 		 // unknown default string therefore leaves the first entry selected, as chosen when
	 		 // the model was built from the array.
	 		 cbb_defTxClock.setSelectedItem(selChl.getDefSyncTransferClockString());

		}

  }

  /**
   * Every type shows a current-width row, with the literal iSCSI for type 32. Only type 0 also
   * gets the default-width combo, which is disabled when it offers one choice or none.
   */
  void initXferWidth() {
    panDefTxWidth.setVisible(false);
	jPanel3.setVisible(false);
    switch (selChl.getChannelType()) {
      case 0:
    	  	  jPanel3.setVisible(true);
                l_curTxWidth.setText("<html>" +
                                    parent.getProperty("hostChannelListPanelCurTxWidthLabel") +
                                     ": <font color=\"" + color + "\">"
                                     + selChl.
                                     getTransferWidthString() +
                                     "</font></html>");
                panDefTxWidth.setVisible(true);
                cbb_defTxWidth.removeAllItems();

                // Same model replacement as the clock combo; the selected item is matched against
                // getDefTransferWidthString.
                cbb_defTxWidth.setModel(new javax.swing.JComboBox(selChl.getTransferWideList(parent)).getModel());

                if(cbb_defTxWidth.getItemCount() <= 1)
                	cbb_defTxWidth.setEnabled(false);
                cbb_defTxWidth.setSelectedItem(selChl.getDefTransferWidthString());
                break;
        case 2:
        	  jPanel3.setVisible(true);
	        l_curTxWidth.setText("<html>" +
	                             parent.getProperty("hostChannelListPanelCurTxWidthLabel") +
                                     ": <font color=\"" + color + "\">" +
                                     selChl.
                                     getTransferWidthString() +
                                     "</font></html>");
            break;
        case 3:
        	  jPanel3.setVisible(true);
              l_curTxWidth.setText("<html>" +
                                  parent.getProperty("hostChannelListPanelCurTxWidthLabel") +
                                   ": <font color=\"" + color + "\">" +
                                   selChl.
                                   getTransferWidthString() +
                                   "</font></html>");
              break;
        case 4:
        case 5:
  	  		jPanel3.setVisible(true);
	        l_curTxWidth.setText("<html>" +
	                             parent.getProperty("hostChannelListPanelCurTxWidthLabel") +
                                     ": <font color=\"" + color + "\">" +
                                     selChl.
                                     getTransferWidthString() +
                                     "</font></html>");
            break;
        case 32:
        	  jPanel3.setVisible(true);
              l_curTxWidth.setText("<html>" +
                                  parent.getProperty("hostChannelListPanelCurTxWidthLabel") + ": <font color=\"" + color + "\">" +
                                  "iSCSI"
                                   + "</font></html>");
              break;
        default:
        	  jPanel3.setVisible(true);
	        l_curTxWidth.setText("<html>" +
	                             parent.getProperty("hostChannelListPanelCurTxWidthLabel") +
                                     ": <font color=\"" + color + "\">" +
                                     selChl.
                                     getTransferWidthString() +
                                     "</font></html>");
            break;
    }
  }

  /**
   * Shows parity only for type 0 channels with no fixed redundant comm channel. Parity 0 selects
   * Disabled and any other value selects Enabled, the same mapping ApplySetting writes back.
   */
  void initParity() {
    panParity.setVisible(false);
    if(selChl.getFixedRedundantCommChannel()>0)
      return;
    switch (selChl.getChannelType()) {
      case 0:
          panParity.setVisible(true);
          if (selChl.getParity() == 0) {
            rbutParityDisable.setSelected(true);
            rbutParityEnable.setSelected(false);
          }
          else {
            rbutParityEnable.setSelected(true);
            rbutParityDisable.setSelected(false);
          }
          break;
      default:break;
    }
  }

  /**
   * Re-reads every fixed label from parent's properties, including the root node's user object, so
   * the tree listener's comparison still matches. It then reselects channel 0. When the list is
   * not empty, that reselection runs initXferClock and initXferWidth again, which replace the
   * plain clock and width texts set here with that channel's HTML versions.
   */
  public void setText()
  {
	  labChlMode.setText(parent.getProperty("hostChannelListChannelModeLabel") + ":");
	  labChlMode.setToolTipText(parent.getProperty("hostChannelListChannelModeLabel"));
	  rootNode.setUserObject(parent.getProperty("configChannelString"));
	  panTitle.setTitle(parent.getProperty("configChannelString"));

	  labIssueLip.setText(parent.getProperty("hostChannelListPanelIssueLipLabel") + ":");
	  l_curTxClock.setText(parent.getProperty("hostChannelListPanelCurTxClockLabel_scsi")
	                      + ":");
	  l_defTxClock.setText(parent.getProperty("hostChannelListPanelDefTxClockLabel_scsi")
	                      + ":");
	  l_curTxWidth.setText(parent.getProperty("hostChannelListPanelCurTxWidthLabel") + ":");
	  l_defTxWidth.setText(parent.getProperty("hostChannelListPanelDefTxWidthLabel") + ":");
	  l_curTxClock.setToolTipText(parent.getProperty("hostChannelListPanelCurTxClockLabel_scsi"));
	  l_defTxClock.setToolTipText(parent.getProperty("hostChannelListPanelDefTxClockLabel_scsi"));
	  l_curTxWidth.setToolTipText(parent.getProperty("hostChannelListPanelCurTxWidthLabel"));
	  l_defTxWidth.setToolTipText(parent.getProperty("hostChannelListPanelDefTxWidthLabel"));

	  cboxSidAuto.removeAllItems();
      cboxSidAuto.addItem(parent.getProperty("hostChannelListPanelIdAuto"));

	  rb_termDisable.setText(parent.getProperty("Disabled"));
	  rb_termEnable.setText(parent.getProperty("Enabled"));
	  l_termination.setText(parent.getProperty("hostChannelListPanelTerminationLabel") + ":");
	  l_termination.setToolTipText(parent.getProperty("hostChannelListPanelTerminationLabel"));
	  if(!parent.getCurrentDevice().isAssignByLocation())
	  {
	      this.groupBox1.setLabel(parent.getProperty("hostChannelListPanelPidLabel"));
	      this.groupBox2.setLabel(parent.getProperty("hostChannelListPanelSidLabel"));
	  }
	  else
	  {
	      this.groupBox1.setLabel(parent.getProperty("hostChannelListPanelSlotALabel"));
	      this.groupBox2.setLabel(parent.getProperty("hostChannelListPanelSlotBLabel"));
	  }
	  l_fibreNodeName.setText(parent.getProperty("hostChannelListPanelFibreNodeNameLabel") + ":");
	  l_fibrePortName.setText(parent.getProperty("hostChannelListPanelFibrePortNameLabel") + ":");
	  l_fibreNodeName.setToolTipText(parent.getProperty("hostChannelListPanelFibreNodeNameLabel"));
	  l_fibrePortName.setToolTipText(parent.getProperty("hostChannelListPanelFibrePortNameLabel"));
	  btn_apply.setText(parent.getProperty("applyButtonString"));
      jLabel1.setText(parent.getProperty("hostChannelListPanelParityCheckLabel") + ":");
      jLabel1.setToolTipText(parent.getProperty("hostChannelListPanelParityCheckLabel"));
      rbutParityDisable.setText(parent.getProperty("Disabled"));
      rbutParityEnable.setText(parent.getProperty("Enabled"));
      rbIssueLipNo.setText(parent.getProperty("hostChannelListPanelIssueLipNoBut"));
      rbIssueLipYes.setText(parent.getProperty("hostChannelListPanelIssueLipYesBut"));
      this.nNameGroupBox.setLabel(parent.getProperty("hostChannelListPanelFibreNodeNameLabel"));
      this.pNameGroupBox.setLabel(parent.getProperty("hostChannelListPanelFibrePortNameLabel"));
      SetSelectedChannelIndex(0);
}

  /**
   * Only left clicks that leave a selection pick a channel; a selected index of -1 is ignored.
   */
  class MouseListenerOnChannelList extends MouseInputAdapter{
    public void mouseClicked(MouseEvent e) {
        JList list=(JList)e.getSource();

        if(e.getButton() == MouseEvent.BUTTON1)
        {
            int index;
            if((index=list.getSelectedIndex()) >= 0)
            {
                SetSelectedChannelIndex(index);
            }
        }
    }
  }

  /**
   * Draws a channel entry as the channel label and physical number, then the redundant physical
   * channel in parentheses when it is not -1, then mode, type and speed. Example: number 2 with
   * redundant channel 3 reads as the label, then 2(3), then the bracketed details; with -1 the (3)
   * is left out. One label instance serves every row, so each call sets icon, colours and font
   * again.
   */
  class MyCellRenderer extends JLabel implements ListCellRenderer
  {
        public MyCellRenderer(){
        }

        public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean hasFocus){
            if (value != null && value instanceof DummyChannel){
                    DummyChannel ch=(DummyChannel)value;
                    String text=parent.getProperty("hostChannelListChannelLabel") + " "+ (ch.getChannelPhysicalNum())+
                    		(ch.getRedundantPhyChl()==-1 ? "" :"("+ch.getRedundantPhyChl()+")")
                    		+" (" + ch.getChannelModeString() + ", " +
                                 ch.getChannelTypeString()+ ", ";

                    String text2=text+parent.getProperty("hostChannelListSpeedLabel") + ": "+ch.getSyncTransferClockString();
                    this.setText(text2+ ")");
            }
            if (isSelected)
            {
            	if(value instanceof DummyChannel)
            		this.setIcon(parent.getImageIcon("channelListSelectedIcon"));
                this.setOpaque(true);
                this.setBackground(parent.selectedBackground);
                this.setForeground(parent.selectedForeground);
                this.setFont(getFont().deriveFont(Font.BOLD));
            }
            else
            {
            	if(value instanceof DummyChannel)
            		this.setIcon(parent.getImageIcon("channelListIcon"));
                this.setBackground(chlView.getUnselectionBackground());
                this.setForeground(chlView.getUnselectionForeground());
                this.setFont(getFont().deriveFont(Font.PLAIN));


            }
            return this;

        }
  }

  /**
   * Returns the JCheckBox stored in the model as the cell itself, after colouring it by its
   * checked state. Checking a box in the model is all it takes to change what the list shows once
   * it is repainted. The list's own selection highlight is not used here.
   */
  class MyIdCellRenderer extends JLabel implements ListCellRenderer {
      public Component getListCellRendererComponent(
          JList list,
          Object value,
          int index,
          boolean isSelected,
          boolean cellHasFocus)
      {
	 JCheckBox checkBox = (JCheckBox)value;
         checkBox.setBackground(parent.mainBackground);
         if (checkBox.isSelected()) {
             checkBox.setForeground(parent.selectedForeground);
             checkBox.setBackground(parent.selectedBackground);
             checkBox.setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
         }
         else{
             checkBox.setForeground(parent.mainForeground);
	     checkBox.setBackground(parent.secondBackground);
             checkBox.setFont(getFont().deriveFont(Font.PLAIN));
         }
         return (JComponent)value;
      }
   }

  /**
   * Acts only when the selected node's user object equals the localized title and the device is
   * real. It shows a modal loading dialog and starts a worker that refreshes the type 2 and type 5
   * channels. A failed refreshData is logged, and that channel is still remapped and has its
   * models rebuilt.
   */
  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      JTree tree = (JTree)e.getSource();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
      if(node == null){
    	  return;
      }
      Object nodeInfo = node.getUserObject();

      if(nodeInfo.equals(parent.getProperty("configChannelString")) && !parent.dummyMode){
    	parent.setCursorStartWait();

    	parent.m_loadingDlg.setModal(true);
		parent.m_loadingDlg.setMyIcon(parent.getImageIcon("loadingGif"));
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				try {
					Iterator ite = parent.getCurrentDevice().HCs.values().iterator();
					while (ite.hasNext()) {
						DummyChannel ch = (DummyChannel) ite.next();
						if(ch.getChannelType() != 2 && ch.getChannelType() != 5)
							continue;
						try {
							ch.getRealChannel().refreshData();
						} catch (Exception e) {
							Tool.printDebugMsg(e);
							e.printStackTrace();
						}
						ch.mapping();
						ch.initModels();

					}
					// The view is swapped on the event thread; the refresh above stays on this one.
					SwingUtilities.invokeAndWait(new Runnable() {
						// After the refresh, this panel becomes the only content of parent's
						// action view, and channel 0 is selected so the widgets reflect the fresh
						// data.
						public void run() {
							parent.actionViewPane.getViewport().removeAll();
							parent.actionViewPane.getViewport().add(McsGrpPanel.this);
							SetSelectedChannelIndex(0);
							McsGrpPanel.this.repaint();
							parent.setHelpId(McsGrpPanel.this, "hostChannelPanel");
						}
					});
				}catch(Exception e){
	    			Tool.printDebugMsg(e);
				}
				finally
				{
					// The finally block hides the dialog and restores the cursor even when the
					// refresh or the view swap fails, which also ends the blocked setVisible call
					// below.
					parent.m_loadingDlg.setVisible(false);
				    parent.setCursorStopWait();
				}
				return this;
			}
		};
		// The worker starts before the dialog is shown because setVisible(true) on a modal dialog
		// blocks this thread until the dialog is hidden.
		worker.start();
		parent.m_loadingDlg.setVisible(true);
      }
    }
    }


	/**
	 * Checks the index against the channel list first: out of range, which includes -1 and any
	 * index into an empty list, it only hides jPanel11. Otherwise selChl is set before the
	 * builders run, because setParameterPanel and setChannelIdPanel read it rather than the index.
	 */
	public void SetSelectedChannelIndex(int chIndex)
	{
		if(chIndex < 0 || chIndex >= chlView.getListModel().size())
		{
			jPanel11.setVisible(false);
			return;
		}

		selChl = chlView.setSelectedIndex(chIndex);
		jPanel11.setVisible(true);
		setParameterPanel(chIndex);
	  	setChannelIdPanel(chIndex);
	  	setChannelGroup(chIndex);
	  	DefaultListModel chlListModel = chlView.getListModel();
	  	DummyChannel curDChl = (DummyChannel)chlListModel.getElementAt(chIndex);
	  	// Apply is enabled again for every selection, so only the trunk check below can turn it
	  	// off.
	  	btn_apply.setEnabled(true);

	  	// only the lowest numbered channel of a trunk group may be applied
	  	if(parent.getCurrentDevice().realDevice.isSupportTrunkGroup())
	  	{
		  	// Example: a trunk of channels 3, 1 and 2 has minimum 1, so selecting 2 or 3 disables
		  	// Apply. A null set or one with fewer than two channels leaves Apply enabled.
		  	ArrayList trunkset = parent.getCurrentDevice().realDevice.getTrunkGroupByChNum(curDChl.getChannelPhysicalNum());
		  	if(trunkset != null && trunkset.size() >= 2)
		  	{
		  		int min;
		  		min = ((Channel)trunkset.get(0)).getPhysicalChannelNumber();
		  		for(Iterator its = trunkset.iterator();its.hasNext();)
		  		{
		  			Channel curCh = (Channel)its.next();

		  			if(curCh.getPhysicalChannelNumber() < min)
		  			{
		  				min = curCh.getPhysicalChannelNumber();
		  			}
		  		}
		  		if(curDChl.getChannelPhysicalNum() != min)
		  			btn_apply.setEnabled(false);
		  	}
	  	}
	}

	/**
	 * Hands all writing to a SwingWorker's construct method. Inside, the selected tab's title
	 * picks one branch: group, parameter or ID. Most failed writes show an error dialog and return
	 * early, skipping the reset notice and selChl.update. btn_apply_actionPerformed does not use
	 * the returned flag.
	 */
	private boolean ApplySetting() {
		new SwingWorker() {
			public Object construct() {
				int name = 0;
				// curDChl comes from the view's selection, while the change tests compare against
				// selChl; both come from chlView.
				DummyChannel curDChl = chlView.getSelectedChannel();
				chlView.getSelectedIndex();
		    	if (tabPaneChannelInfo.getTitleAt(tabPaneChannelInfo.getSelectedIndex()).equalsIgnoreCase(parent.getProperty("hostChannelListPanelGroupTab")))
		    	{
		    		if(jPanel2.isVisible())
		    		{
		    			// The target group is the number printed on the selected group box.
		    			int selectGrpIdnex=Integer.parseInt(((JCheckBox)list_group.getSelectedValue()).getText());
		    			if(selectGrpIdnex != curDChl.getIscsiGroupIdx())
		    			{
		    				// a mapped channel with a higher number in the target group must be unmapped first
		    				Iterator chs = parent.getCurrentDevice().HCs.values().iterator();
		    				// Example: moving channel 2 into group 1 while channel 4 of group 1 is
		    				// mapped shows the warning with 4 in place of #CH# and writes nothing.
		    				while(chs.hasNext())
		    				{
		    					DummyChannel ch1 = (DummyChannel)chs.next();
		    					if(ch1.getChannelPhysicalNum() > curDChl.getChannelPhysicalNum()
		    						&& ch1.getIscsiGroupIdx() == selectGrpIdnex && ch1.isMapped())
		    					{
		    						msg.showMessageDialog(
		    			    			parent.getProperty("MSG_SetISCSIChlGroupUnmapFirst").replaceAll("#CH#", String.valueOf(ch1.getChannelPhysicalNum()))+"!",
		    			    			parent.getProperty("MessageTitleWarning"),
		    			    			JOptionPane.WARNING_MESSAGE);
		    						return this;
		    					}
		    				}
		                    // Trunked channels move together. Every member of the current
		                    // channel's trunk is regrouped and then given the IDs of the first
		                    // host channel already in the target group. pid stays null when no
		                    // such channel exists, which skips the ID copy.
		                    ArrayList trunkgroups=null;
		    				if(parent.getCurrentDevice().realDevice.isSupportTrunkGroup())
		    					trunkgroups=parent.getCurrentDevice().realDevice.getTrunkGroupByChNum(curDChl.getChannelPhysicalNum());
		    				if(trunkgroups!=null && trunkgroups.size()>=2)
		    				{
		  						Channel chls[] = null;
		  						chls = parent.getCurrentDevice().realDevice.getHostChannel();
		  						int pid[]=null,sid[]=null;
		  						for(int i=0;i<chls.length;i++)
		  						{
		  							if(chls[i].getIscsiGroupIdx() == selectGrpIdnex)
		  							{
		  								pid = chls[i].getHostIdList(true);
		  								sid = chls[i].getHostIdList(false);
		  								break;
		  							}
		  						}

		                        for(Iterator it=trunkgroups.iterator();it.hasNext();)
		                        {
		                        	Channel ch=(Channel)it.next();
		                        	try
		                        	{
		  								// The group index is shifted into bits 5 to 7, the bits
		  								// 0xe0 selects. Group 2 gives 2 << 5 = 0x40, so only
		  								// indexes 0 to 7 fit.
		  								ch.setChannelIscsiGroup(3, 0xe0, (selectGrpIdnex << 5));

		  							}
		  							catch(AgentException e2)
		  							{
		  								e2.printStackTrace();
		  								msg.showMessageDialog(parent.getProperty("MSG_SetISCSIChlGroupFailed") + "!",
		  										parent.getProperty("MessageTitleError"),
		  										JOptionPane.ERROR_MESSAGE);
		  								return this;
		  							}
		  							catch(EIException ei)
		  							{
		  								// Status 0 with additional status 1 means the change took
		  								// effect but needs a controller reset, and the loop goes on
		  								// with the remaining trunk members. Any other status is a
		  								// refusal and stops the apply.
		  								ei.printStackTrace();
		  								if(ei.status != 0 || ei.addStatus != 1)
		  								{
		  									msg.showMessageDialog(parent.getProperty("MSG_SetISCSIChlGroupFailed") + "!",
		  											parent.getProperty("MessageTitleError"),
		  											JOptionPane.ERROR_MESSAGE);
		  									return this;
		  								}
		  								reset=true;
		  							}
		  							if(pid != null)
		  							{
		  								try
		  								{
		  									// A failed ID copy is only printed, and the loop goes
		  									// on to the next trunk member.
		  									parent.getCurrentDevice().realDevice.setChannelScsiIds(ch.getPhysicalChannelNumber(),pid,sid);
		  								}
		  								catch(AgentException e3)
		  								{
		  									e3.printStackTrace();
		  								}
		  								catch(EIException ei1)
		  								{
		  									ei1.printStackTrace();
		  								}
		  							}
		                        }
		    				}
		    				else
		    				{
			    				try
			    				{
			    					// Without a trunk, only this channel is regrouped. An
			    					// exception with status 0 and additional status 1 counts as
			    					// success that needs a reset; the channel then copies the IDs
			    					// of another channel in the group, if it allows ID changes.
			    					curDChl.setIscsiGroup(selectGrpIdnex);
			    				}
			    				catch(Exception e1)
			    				{
			    					e1.printStackTrace();
			        	        	Tool.printDebugMsg(e1);
			        	        	if(e1 instanceof EIException && ((EIException)e1).status==0 && ((EIException)e1).addStatus==1){
			  		            		reset=true;

				    					if(curDChl.canChangeId())
				    					{
				    						// take the IDs of another channel already in the group
				    						Iterator itr = parent.getCurrentDevice().HCs.values().iterator();
				    						while(itr.hasNext())
				    						{
				    							DummyChannel ch1 = (DummyChannel)itr.next();
				    							if(ch1.getChannelPhysicalNum() != curDChl.getChannelPhysicalNum() &&
				    							   ch1.getIscsiGroupIdx() == selectGrpIdnex)
				    							{
				    								try
				    								{
				    									// Only the first other member found supplies the
				    									// IDs; a failure there is printed, and the search
				    									// still stops.
				    									curDChl.setScsiId(ch1.getRealChannel().getHostIdList(true), ch1.getRealChannel().getHostIdList(false));
				    								}
				    								catch(Exception e2)
				    								{
				    									e2.printStackTrace();
				    								}
				    								break;
				    							}
				    						}
				    					}
				    				}
			        	        	else
			        	        	{
			        	        		msg.showMessageDialog(parent.getProperty("MSG_SetISCSIChlGroupFailed") + "!",
			        	        				parent.getProperty("MessageTitleError"),
			        	        				JOptionPane.ERROR_MESSAGE);
			        	        		return this;
			        	        	}
			    				}
		    				}
		    			}
		    		}
				}
				else if (tabPaneChannelInfo.getTitleAt(tabPaneChannelInfo.getSelectedIndex()).equalsIgnoreCase(parent.getProperty("hostChannelListPanelParameterTab")))
		    	{
					// Each visible row is written only when its value differs from the channel's
					// current one, and each such write sets reset. The mode combo's text is mapped
					// to 0, 1, 513 or 512, with the selected index as the fallback when no label
					// matches.
					if(panChlMode.isVisible())
					{
						int mode = cboxChlMode.getSelectedIndex();
						try
						{
							if(cboxChlMode.getSelectedItem().toString().equals(parent.getProperty("ChannelModeDrive")))
								mode = 0;
							else if(cboxChlMode.getSelectedItem().toString().equals(parent.getProperty("ChannelModeHost")))
								mode = 1;
							else if(cboxChlMode.getSelectedItem().toString().equals(parent.getProperty("ChannelModeRcc")))
								mode = 513;
							else if(cboxChlMode.getSelectedItem().toString().equals(parent.getProperty("ChannelModeRccDrive")))
								mode = 512;
							if(selChl.getChannelMode() != mode)
							{
								curDChl.setChannelMode(mode);
								curDChl.getRealChannel().refreshData();
								reset = true;
							}
						}catch(Exception e1)
					    {
							Tool.printDebugMsg(e1);
							e1.printStackTrace();
								msg.showMessageDialog(parent.getProperty("MSG_SetChlParameter")
										+":" + parent.getProperty("ChannelMode")+ " " + parent.getProperty("Fail") +"!",
										parent.getProperty("MSG_SetChlParameter"),
										JOptionPane.ERROR_MESSAGE);
				  			return this;
				  		}
					}
					if(panDefTxClock.isVisible())
					{
						// The clock is sent as a period derived from the selected text, while the
						// change test compares the texts themselves.
						int index = curDChl.getPeriodFromClockString(cbb_defTxClock.getSelectedItem().toString());

						try
						{
							if(!selChl.getDefSyncTransferClockString().equals(cbb_defTxClock.getSelectedItem().toString()))
							{
								curDChl.setSyncTransferClock(index);
								reset = true;
							}
						}catch(Exception e1)
					    {
								msg.showMessageDialog(parent.getProperty("MSG_SetChlParameter")
										+":" + parent.getProperty("ChannelSyncClock")+ " " + parent.getProperty("Fail") +"!",
										parent.getProperty("MSG_SetChlParameter"),
										JOptionPane.ERROR_MESSAGE);
				  			return this;
				  		}
					}
					if(panDefTxWidth.isVisible())
					{
						// The width is sent as the combo index, that is, its position in the list
						// from getTransferWideList.
						int widthindex = cbb_defTxWidth.getSelectedIndex();
						try
						{
							if(!cbb_defTxWidth.getSelectedItem().toString().equals(selChl.getDefTransferWidthString()))
							{
								curDChl.setTransferWidth(widthindex);
								reset = true;
							}
						}catch(Exception e1)
					    {
								msg.showMessageDialog(parent.getProperty("MSG_SetChlParameter")
										+":" + parent.getProperty("ChannelXferWide")+  " " + parent.getProperty("Fail") +"!",
										parent.getProperty("MSG_SetChlParameter"),
										JOptionPane.ERROR_MESSAGE);
				  			return this;
				  		}
					}
					if(panTermination.isVisible())
					{
						int index;
						// The radio state becomes 0 for disabled and 1 for enabled. The write
						// happens only when isTermEnable differs from the enable button.
						if (rb_termDisable.isSelected())
							index = 0;
						else
						    index = 1;
							try
							{
								if(selChl.isTermEnable() != rb_termEnable.isSelected())
								{
									curDChl.setTermination(index);
									reset = true;
								}

							}catch(Exception e1)
						    {
									msg.showMessageDialog(
										parent.getProperty("MSG_SetChlParameter")
													+":" + parent.getProperty("ChannelTerminator")+ " " + parent.getProperty("Fail") +"!",
										parent.getProperty("MSG_SetChlParameter"),
										JOptionPane.ERROR_MESSAGE);
					  			    return this;
		  					}
					}
					if(panParity.isVisible())
					{
						int index;
						if (rbutParityDisable.isSelected())
							index = 0;
						else
						    index = 1;

						try {
							// A parity change sets noReset and clears reset. The Issue LIP step
							// that follows never sets reset, so this branch shows no reset notice
							// after a parity change.
							if(selChl.getParity() != index)
							{
								curDChl.setParity(index);
								noReset = true;
								reset = false;
							}
					    } catch(Exception e1) {
							msg.showMessageDialog(
							parent.getProperty("MSG_SetChlParameter") + ":" + parent.getProperty("ChannelParity")+ " "+ parent.getProperty("Fail") +"!",
							parent.getProperty("MSG_SetChlParameter"),
							JOptionPane.ERROR_MESSAGE);
					  		return this;
							}
					}
					if(panIssueLip.isVisible())
					{
						// Yes triggers a device scan on the channel's logical number; a failure is
						// only logged and doesn't stop the apply.
						if(rbIssueLipYes.isSelected()) {
							try {
								parent.getCurrentDevice().realDevice.scanScsiDevice(curDChl.logicalNum, 255, 255, 1);
							}catch(Exception e1) {
				        		Tool.printDebugMsg(e1);
								e1.printStackTrace();
								}
					    	}
					}
				}
		      	else if(tabPaneChannelInfo.getTitleAt(tabPaneChannelInfo.getSelectedIndex()).equalsIgnoreCase(parent.getProperty("hostChannelListPanelIdTab")))
		      	{
		     		// Collects the checked primary IDs by parsing each box's text, and the checked
		     		// secondary IDs only while the secondary box is shown.
		     		Vector v_id;
		            v_id = new Vector();
		            for (int i = 0; i < pidListModel.getSize() ; i++)
		            {
		              	JCheckBox ids = (JCheckBox)pidListModel.getElementAt(i);
		              	if (ids.isSelected())
		              	{
		               		 v_id.add(new Integer(Integer.parseInt(ids.getText())));
		              	}
		            }

		            Vector v_id1;
		  	   		v_id1 = new Vector();
		  	   		if(groupBox2.isVisible())
		  	   		{
		                for (int i = 0; i < sidListModel.getSize() ; i++)
			            {
			              	JCheckBox ids1 = (JCheckBox)sidListModel.getElementAt(i);
			              	if (ids1.isSelected())
			              	{
			               		 v_id1.add(new Integer(Integer.parseInt(ids1.getText())));
			              	}
			            }
		  	   		}

		  	   		// A type 5 host channel takes its IDs from the combo indexes instead; they
		  	   		// equal the IDs because for type 5 that combo holds plain numbers from 0.
		  	   		if(curDChl.getChannelType() == 5 && curDChl.isHostChannel())
	                {
		  	   			v_id=new Vector();
		  	   			if(cmbPidDrvId.getSelectedIndex() != -1)
		  	   				v_id.add(new Integer(cmbPidDrvId.getSelectedIndex()));
		  	   			v_id1=new Vector();
		  	   			if(groupBox2.isVisible() && cmbSidDrvId.getSelectedIndex() != -1)
		  	   			{
		  	   				v_id1.add(new Integer(cmbSidDrvId.getSelectedIndex()));
		  	   			}
	                }
		  	   		// a single ID chosen from the combo boxes replaces the list selection
		  	   	if((curDChl.getChannelMode() & 1) == 0)
	  	   		{
	  	   			// The automatic entry maps to 127 and disable to 255, the same values
	  	   			// setChannelIdPanel turns into those labels.
	  	   			v_id.removeAllElements();
		  	   		if(cmbPidDrvId.getSelectedItem().toString().equals(parent.getProperty("hostChannelListPanelIdAuto")))
		  	   		{
		  	   			v_id.add(new Integer(127));
		  	   		}
		  	   		else
		  	   		{
		  	   			v_id.add(new Integer(Integer.parseInt(cmbPidDrvId.getSelectedItem().toString())));
		  	   		}
		  	   		if(groupBox2.isVisible())
		  	  		{
		  	   			v_id1.removeAllElements();
			  	   		if(cmbSidDrvId.getSelectedItem().toString().equals(parent.getProperty("hostChannelListPanelIdDisable")))
			  	   		{
			  	   			v_id1.add(new Integer(255));
			  	   		}
			  	   		else
			  	   		{
			  	   			v_id1.add(new Integer(Integer.parseInt(cmbSidDrvId.getSelectedItem().toString())));
			  	   		}
		  	   		}
	  	   		}

		  	   		// An empty selection leaves its array null rather than empty, and both forms
		  	   		// go to setScsiId as is.
		  	   		int[] pidIds=null,sidIds=null;
		  	   		if(v_id.size()>0)
		  	   		{
		  	   			pidIds=new int[v_id.size()];
						for(int i=0;i<v_id.size();i++)
							pidIds[i]=((Integer)v_id.get(i)).intValue();
					}

		  	   		if(v_id1.size()>0)
		  	   		{
		  	   			sidIds=new int[v_id1.size()];
						for(int i=0;i<v_id1.size();i++)
							sidIds[i]=((Integer)v_id1.get(i)).intValue();
					}

	    		// An ID in both lists is refused with a warning whose text depends on assignment
	    		// by location. Example: primary 3 and secondary 3 stop the apply before anything
	    		// is written.
	    		if(pidIds!=null && sidIds!=null)
				for (int i = 0; i < pidIds.length; i++) {
					for (int j = 0; j < sidIds.length; j++) {
						if(pidIds[i] == sidIds[j])
			        	{
			        		if(parent.getCurrentDevice().isAssignByLocation())
							{
			        			msg.showMessageDialog(
			        			parent.getProperty("MSG_SetChlScsiId_Equals_PID"),
			        			parent.getProperty("MSG_SetChlScsiId"),
			        			JOptionPane.WARNING_MESSAGE);
							}
			        		else
			        		{
			        			msg.showMessageDialog(
										parent.getProperty("MSG_SetChlScsiId_Equals_AID"),
										parent.getProperty("MSG_SetChlScsiId"),
										JOptionPane.WARNING_MESSAGE);
							}
			        		return this;
			        	}
			        }
				}

	    		// Refused outright when the real channel does not allow ID changes.
	    		if(!selChl.getRealChannel().canChangeId()){
	    			msg.showMessageDialog(
	    			parent.getProperty("MSG_SASHostCantModifyID"),
	    			parent.getProperty("MSG_SetChlScsiId"),
	    			JOptionPane.ERROR_MESSAGE);
	    			return this;
	            }
		           try
		           {
						curDChl.setScsiId(pidIds,sidIds);
						// On an iSCSI device, every other channel in the same group gets the same
						// ID arrays. A failure on any of them shows the ID error and skips the
						// reset notice.
						if(parent.getCurrentDevice().realDevice.isISCSI())
						{
							Iterator ite = parent.getCurrentDevice().HCs.values().iterator();
							while (ite.hasNext()) {
								DummyChannel ch = (DummyChannel) ite.next();
								if(ch.getIscsiGroupIdx() == curDChl.getIscsiGroupIdx() && ch.getChannelPhysicalNum() != curDChl.getChannelPhysicalNum())
								{
									ch.setScsiId(pidIds,sidIds);
								}
							}
						}
						reset = true;
		           } catch(Exception e1)
				   {
						Tool.printDebugMsg(e1);
						e1.printStackTrace();
						msg.showMessageDialog(parent.getProperty("MSG_SetChlScsiId")+ " " + parent.getProperty("Fail") +"!",
							parent.getProperty("MSG_SetChlScsiId"),
							JOptionPane.ERROR_MESSAGE);
							return this;
		  			}
		          }
				// reset is cleared after the notice so the next apply starts from false.
				// selChl.update is reached only when no step returned early.
				if (name == 0) {
					if (reset)
						msg.showMessageDialog(parent
								.getProperty("notificationResetAfterOperation")
								+ " "+ parent.getProperty("Success") + "!",
								parent.getProperty("MSG_SetChlParameter"),
								JOptionPane.INFORMATION_MESSAGE);
					reset = false;
				}
				try {
					selChl.update();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
				return this;
			}
		} .start();
        chlView.spanMain.revalidate();
        chlView.spanMain.repaint();
		return reset;
    }

    /**
     * Handles clicks on either ID list. A mapped ID is refused for any mouse button. For a left
     * click on an enabled box, it applies the one-ID rule when the fibre connection option is 1,
     * toggles the box and works out which boxes stay enabled. For type 2 channels it narrows the
     * list to the 16-ID block of the first check, or widens it back to 0 to 125 when the last
     * check is removed.
     */
    class MouseListenerOnIDList extends MouseInputAdapter
    {
        public void mouseClicked(MouseEvent e)
        {
             JList list = (JList)e.getSource();
        	 if(list.getSelectedValue() == null)
        		return;

             // The box text is the ID; its position in the list isn't used for the mapped check.
             int value = Integer.parseInt(((JCheckBox)list.getSelectedValue()).getText());
        	 if(selChl.isChlIDMapped(value))
        	 {
        		 msg.showMessageDialog(parent.getProperty("MSG_CHMapped"),
        				 	  	       parent.getProperty("MSG_SetChlScsiId"),
        				 	  	       JOptionPane.WARNING_MESSAGE);
        		 return;
        	 }

             if(e.getButton() == MouseEvent.BUTTON1)
             {
                 int index;
                 if((index=list.getSelectedIndex()) >= 0)
                 {
                     JCheckBox	tmp=(JCheckBox)list.getSelectedValue();
                     if(!tmp.isEnabled())
                        return;
					int pid_num = 0;
					int pid_num_Total = 0;
					int sid_num = 0;
					// Counts the boxes checked before this click, for the fibre connection check
					// below.
					for(int i=0; i<pidListModel.getSize(); i++)
					{
						if(((JCheckBox)pidListModel.getElementAt(i)).isSelected())
						{
							pid_num ++;
							pid_num_Total++;
						}
					}
					for(int i=0; i<sidListModel.getSize(); i++)
					{
						if(((JCheckBox)sidListModel.getElementAt(i)).isSelected())
						{
							sid_num ++;
							pid_num_Total++;
						}
					}
        		// With fibre connection option 1, a list that already has a checked box refuses a
        		// second one. Unchecking is still allowed, because the test applies only to a
        		// target that is not yet checked.
        		if(parent.getCurrentDevice().realDevice.getPage61().getFibreConnOpt() == 1)
                {
                  if(((pid_num>=1 && list.getName().equals("pid"))||
                	 (sid_num>=1 && list.getName().equals("sid")))&&
                	 !((JCheckBox)list.getSelectedValue()).isSelected())
                  {
                  	 msg.showMessageDialog(parent.getProperty("HostSideFibreMultipleIDError"),
												  parent.getProperty("MSG_SetChlScsiId"),
												  JOptionPane.WARNING_MESSAGE);
                     return;
                  }
                }
                DummyChannel curDChl = chlView.getSelectedChannel();
	        // The box is toggled inside the model itself, which MyIdCellRenderer draws directly.
	        tmp.setSelected(!tmp.isSelected());
	        boolean state=tmp.isSelected();

	        // pidSelected and sidSelected are 0 or 1, since each loop stops at the first checked
	        // box, and they reflect the state after the toggle.
	        int pidSelected = 0;
	        for(int i=0; i<pidListModel.getSize(); i++)
	        {
	        	if(((JCheckBox)pidListModel.getElementAt(i)).isSelected())
	        	{
	        		pidSelected++;
	        		break;
	        	}
	        }
	        int sidSelected = 0;
	        for(int i=0; i<sidListModel.getSize(); i++)
	        {
	        	if(((JCheckBox)sidListModel.getElementAt(i)).isSelected())
	        	{
	        		sidSelected++;
	        		break;
	        	}
	        }

	        // Only type 2 reshapes the lists; other types keep the range they were built with.
	        if(curDChl.getChannelType() == 2)
	        {
	        	int idStartValue = 0;
	        	int max_amount = 0;
	        	// Nothing checked after unchecking: range 0 to 125. Exactly one check, and it is
	        	// the new one: the 16-ID block holding it. Example: checking 45 gives 45/16 = 2
	        	// and block 32 to 47; checking 115 gives 112 and 14 IDs, 112 to 125. Any other
	        	// case leaves max_amount 0 and the lists untouched.
	        	if(!tmp.isSelected() && pidSelected + sidSelected == 0)
	        	{
	        		idStartValue = 0;
	        		max_amount = 126;
	        	}
	        	else if(tmp.isSelected() && pidSelected + sidSelected == 1)
	        	{
	        		idStartValue = 16*(int)Math.ceil(value/16);
	        		max_amount = 16;
	        		if(idStartValue == 112)
	        			max_amount = 14;
	        	}
	        	if(max_amount > 0 && max_amount < 126)
	        	{
	        		// keep only the block of IDs around the first selected one
	        		for(int i=0; i<max_amount; i++)
	        		{
	        			// When the list is longer than 16, position equals ID because the full
	        			// list starts at 0, so the box for ID i + idStartValue is fetched, and add
	        			// followed by removeElementAt puts it in place of entry i. Example: block
	        			// 32 puts box 32 at position 0. The source index is never below i, so no
	        			// source is read after being overwritten.
	        			JCheckBox pidBox;
	        			if(pidListModel.size() > 16)
	        				pidBox = (JCheckBox)pidListModel.getElementAt(i + idStartValue);
	        			else
	        				pidBox = (JCheckBox)pidListModel.getElementAt(i);
	        			pidListModel.add(i, pidBox);
	        			pidListModel.removeElementAt(i + 1);
	        			if((selChl.getChannelMode() & 1) == 0 && pidSelected > 0)
	        				pidBox.setEnabled(false);
	        			if(groupBox2.isVisible())
	        			{
	        				JCheckBox sidBox;
	        				if(sidListModel.size() > 16)
	        					sidBox = (JCheckBox)sidListModel.getElementAt(i + idStartValue);
	        				else
	        					sidBox = (JCheckBox)sidListModel.getElementAt(i);
	        				if((selChl.getChannelMode() & 1) == 0)
	        					sidBox.setEnabled(false);
	        				sidListModel.add(i, sidBox);
	        				sidListModel.removeElementAt(i + 1);
	        			}
	        		}
	        		// Positions from max_amount upward are dropped, leaving exactly the block. The
	        		// secondary list is trimmed alongside only while it is shown.
	        		for(int i=pidListModel.size()-1; i>=max_amount; i--)
	        		{
	        			pidListModel.removeElementAt(i);
	        			if(groupBox2.isVisible())
	        				sidListModel.removeElementAt(i);
	        		}
	        		int rowInBlock = index % 16;
	        	}
	        	else if(max_amount == 126)
	        	{
	        		// nothing selected: offer the full ID range again
	        		pidListModel.removeAllElements();
	        		sidListModel.removeAllElements();
	        		// Both lists are rebuilt with fresh unchecked boxes 0 to 125, so earlier
	        		// checks are dropped. The secondary list is filled only while its box is
	        		// shown.
	        		for(int i=0; i<max_amount; i++)
	        		{
	        			pidListModel.addElement(new JCheckBox(Integer.toString(i)));
	        			((JCheckBox)pidListModel.elementAt(i)).setSelected(false);
	        			((JCheckBox)pidListModel.elementAt(i)).setEnabled(true);
	        			if(groupBox2.isVisible())
	        			{
	        				sidListModel.addElement(new JCheckBox(Integer.toString(i)));
	        				((JCheckBox)sidListModel.elementAt(i)).setSelected(false);
	        				((JCheckBox)sidListModel.elementAt(i)).setEnabled(true);
	        			}
	        		}
	        	}
	        }

	        if((selChl.getChannelMode() & 1) == 0)
	        {
	        	// only one ID may be selected
	        	for(int i=0; i<pidListModel.size(); i++)
	        	{
	        		// When the mode's low bit is 0 only one ID is allowed: once one is checked,
	        		// only checked boxes stay enabled, so the user must uncheck it before choosing
	        		// another.
	        		JCheckBox pidBox = (JCheckBox)pidListModel.elementAt(i);
	        		if(pidSelected == 0)
	        			pidBox.setEnabled(true);
	        		else
	        			pidBox.setEnabled(pidBox.isSelected());
	        	}
	        }
	        else if(selChl.getChannelType() == 5)
	        {
	        	// Type 5 keeps a single ID across both lists. The first checked primary box wins,
	        	// else the first checked secondary box, and every other box is disabled. With
	        	// nothing checked, every box is enabled except where the other box in the same row
	        	// is checked.
	        	int firstPid = -1;
	        	int firstSid = -1;
	        	for(int i=0; i<pidListModel.size(); i++)
	        	{
	        		if(((JCheckBox)pidListModel.elementAt(i)).isSelected())
	        		{
	        			firstPid = i;
	        			break;
	        		}
	        	}
	        	if(firstPid == -1)
	        	{
	        		for(int i=0; i<sidListModel.size(); i++)
	        		{
	        			if(((JCheckBox)sidListModel.elementAt(i)).isSelected())
	        			{
	        				firstSid = i;
	        				break;
	        			}
	        		}
	        	}
	        	if(firstPid == -1 && firstSid == -1)
	        	{
	        		for(int i=0; i<pidListModel.size(); i++)
	        		{
	        			JCheckBox pidBox = (JCheckBox)pidListModel.elementAt(i);
	        			pidBox.setEnabled(true);
	        			if(groupBox2.isVisible())
	        			{
	        				JCheckBox sidBox = (JCheckBox)sidListModel.elementAt(i);
	        				sidBox.setEnabled(true);
	        				if(pidBox.isSelected())
	        					sidBox.setEnabled(false);
	        				else if(sidBox.isSelected())
	        					pidBox.setEnabled(false);
	        			}
	        		}
	        	}
	        	else if(firstPid == -1)
	        	{
	        		for(int i=0; i<pidListModel.size(); i++)
	        			((JCheckBox)pidListModel.elementAt(i)).setEnabled(false);
	        		for(int i=0; i<sidListModel.size(); i++)
	        		{
	        			JCheckBox sidBox = (JCheckBox)sidListModel.elementAt(i);
	        			sidBox.setEnabled(false);
	        			if(i == firstSid)
	        				sidBox.setEnabled(true);
	        		}
	        	}
	        	else if(firstSid == -1)
	        	{
	        		for(int i=0; i<pidListModel.size(); i++)
	        		{
	        			JCheckBox pidBox = (JCheckBox)pidListModel.elementAt(i);
	        			pidBox.setEnabled(false);
	        			if(i == firstPid)
	        				pidBox.setEnabled(true);
	        		}
	        		for(int i=0; i<sidListModel.size(); i++)
	        			((JCheckBox)sidListModel.elementAt(i)).setEnabled(false);
	        	}
	        }
	        else
	        {
	        	// an ID can't be used as both primary and secondary
	        	for(int i=0; i<pidListModel.size(); i++)
	        	{
	        		JCheckBox pidBox = (JCheckBox)pidListModel.elementAt(i);
	        		pidBox.setEnabled(true);
	        		if(groupBox2.isVisible())
	        		{
	        			JCheckBox sidBox = (JCheckBox)sidListModel.elementAt(i);
	        			sidBox.setEnabled(true);
	        			if(pidBox.isSelected())
	        				sidBox.setEnabled(false);
	        			else if(sidBox.isSelected())
	        				pidBox.setEnabled(false);
	        		}
	        	}
	        }
	        // Checking a box does not notify the list model, so the scroll panes are repainted to
	        // show the new check and enabled states.
	        jScrollPane1.repaint();
	        jScrollPane2.repaint();
                 }
             }
        }

}


    /**
     * Makes the group boxes act like radio buttons: after any click, only the box whose text
     * equals the selected one stays checked. Example: clicking 1 while 2 was checked leaves only 1
     * checked. ApplySetting reads the list selection, not the checks.
     */
    class MouseListenerOnGroupList extends MouseInputAdapter
    {
        public void mouseClicked(MouseEvent e)
        {
             JList list = (JList)e.getSource();
             for(int i = 0; i <grouplistModel.getSize(); i++)
             {
            	 if(((JCheckBox)grouplistModel.elementAt(i)).getText().equals(((JCheckBox)list.getSelectedValue()).getText()))
            		 ((JCheckBox)grouplistModel.elementAt(i)).setSelected(true);
            	 else
            		 ((JCheckBox)grouplistModel.elementAt(i)).setSelected(false);
             }
             list.revalidate();
             list.repaint();
       }
    }
}
