/*
 * Builds a Swing panel that shows and changes a controller's cache policies, sync period, name,
 * unique ID, time zone, clock and SDRAM ECC, plus its agent's SNMP community and SNTP server list,
 * all read from and written to parent.getCurrentDevice(). jbInit lays out the widgets and loads
 * them, refresh and setText reload them, and the Apply handler validates every input, asks for
 * confirmation and then writes through the agent setters, page-data blocks and date/time byte
 * commands. A background thread, started whenever the panel gains an ancestor, copies the
 * controller time into ctlrDate every second. The date spinner's text stays blank until the user
 * touches it, at which point it is seeded from ctlrDate, and blank text means no date is sent.
 * cb_sdramECCIdx and tf_uniqueIDIdx remember the last applied values so ApplySetting can tell
 * which changes warrant a success message.
 */
package veltevan.parameter;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.DataManager;
import jalterix.data.MyComboBox;
import jalterix.data.RemoteMediaExtent;
import jalterix.dataService.SMP;
import jalterix.message.SetPageData;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.dialog.AddIPDialog;
import veltevan.message.JOptionPanel;

/**
 * Runnable supplies the clock-polling loop in run(); the setText() method from SetTextCall reloads
 * every label from parent.getProperty.
 */
public class ControllerParamPanel
    extends JPanel
    implements Runnable, SetTextCall {

  MainFrame parent;
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  GroupBox cacheParamBox = new GroupBox();
  GroupBox ctlrParamBox = new GroupBox();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel1 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  JPanel jPanel5 = new JPanel();
  FlowLayout flowLayout5 = new FlowLayout();
  JPanel jPanel4 = new JPanel();
  FlowLayout flowLayout4 = new FlowLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  JPanel jPanel3 = new JPanel();
  JLabel l_writePolicy = new JLabel();
  JComboBox cb_writePolicy = new JComboBox();
  JLabel l_optimizePolicy = new JLabel();
  JComboBox cb_optimizePolicy = new JComboBox();
  JLabel l_ctlrName = new JLabel();
  JTextField tf_ctlrName = new JTextField();
  JLabel l_uniqueID = new JLabel();
  JTextField tf_uniqueID = new JTextField();
  JPanel jPanel7 = new JPanel();
  FlowLayout flowLayout7 = new FlowLayout();
  JLabel l_timeZone = new JLabel();
  JComboBox cb_timeZone = new JComboBox();
  JLabel l_dateTime = new JLabel();
  /**
   * The spinner edits dateModel directly, so the Date that the apply code reads back through
   * ftf_dateTime.getModel() is this same model.
   */
  SpinnerDateModel dateModel = new SpinnerDateModel();
  JSpinner ftf_dateTime = new JSpinner(dateModel);
  /**
   * ftxt, factory and formatter are taken from the spinner's default editor when the fields are
   * initialised; jbInit then gives formatter the sdf pattern, and the listeners below watch ftxt
   * for blank, untouched text.
   */
  JFormattedTextField ftxt = ( (JSpinner.DefaultEditor) ftf_dateTime.getEditor()).
      getTextField();
  DefaultFormatterFactory factory = (DefaultFormatterFactory) ftxt.
      getFormatterFactory();
  DateFormatter formatter = (DateFormatter) factory.getDefaultFormatter();
  /**
   * Display pattern of the date spinner: year, short month name, day and 24-hour time, such as
   * 2024 Mar 15 08:30 in an English locale, with no seconds.
   */
  SimpleDateFormat sdf = new SimpleDateFormat("yyyy MMM dd HH:mm");
  JPanel jPanel8 = new JPanel();
  JButton bt_apply = new JButton();
  FlowLayout flowLayout8 = new FlowLayout();
  JPanel jPanel9 = new JPanel();
  JLabel l_sdramECC = new JLabel();
  JComboBox cb_sdramECC = new JComboBox();
  FlowLayout flowLayout9 = new FlowLayout();
  JPanel jPanel6 = new JPanel();
  SyncPeriodComboBox cb_syncPeriod = new SyncPeriodComboBox();
  JLabel l_syncPeriod = new JLabel();
  FlowLayout flowLayout6 = new FlowLayout();
  /**
   * Dialog helper taken from the parent frame and used for the error, information and yes/no
   * prompts.
   */
  JOptionPanel msg;
  /**
   * Latest controller time in milliseconds, written by run() and refresh(); ctlrDate holds the
   * same instant as a Date and seeds the spinner when editing starts.
   */
  long timeMiliSeconds = 0;
  Date ctlrDate = new Date();
  long i = 0;
  /**
   * run() loops while this is false; this_ancestorRemoved sets it and this_ancestorAdded clears
   * it.
   */
  boolean stop = false;
  /**
   * Uses this panel as its Runnable; this_ancestorAdded replaces it with a fresh Thread once it
   * has terminated, because a Java thread cannot be started twice.
   */
  Thread getDateThread = new Thread(this);
  /**
   * Snapshot of the ECC selection and unique-ID text as last loaded or successfully applied;
   * ApplySetting compares against them to decide whether to raise setFlag.
   */
  int cb_sdramECCIdx;
  String tf_uniqueIDIdx = "";

  JPanel mainCtrlParamPane=new JPanel();
  JPanel agentParamPane=new JPanel();
  JSplitPane splitPane=new JSplitPane();
  GroupBox sntpParamBox=new GroupBox();
  GroupBox snmpCommunityParamBox=new GroupBox();
  JPanel snmpCommunityPanel=new JPanel();
  JLabel labelSnmpCommunity=new JLabel();
  JTextField txtSnmpCommunity=new JTextField();

  JPanel sntpPanel=new JPanel();
  JPanel sntpIPPanel=new JPanel();
  GroupBox sntpIPBox=new GroupBox();
  JList listSntpIP=new JList();
  JPanel sntpIPButtonPanel=new JPanel();
  JButton btnAddIPEntry=new JButton();
  JButton btnDeleteIPEntry=new JButton();
  JPanel sntpPollingPeriodPanel=new JPanel();
  JLabel labelPollingPeriod=new JLabel();
  JTextField txtPollingPeriod=new JTextField();
  /**
   * Backing model of listSntpIP; cleared and refilled from agentConfig on each reload, and edited
   * in place by the add and delete buttons.
   */
  DefaultListModel listIPModel=new DefaultListModel();

  /**
   * A mouse press on an empty date field loads the last polled controller time, so editing starts
   * from the controller's clock. A non-empty field is left alone so that the user's edits survive.
   */
  MouseListener mlisten = new MouseListener() {
    public void mousePressed(MouseEvent e) {
      if (ftxt.getText().length() == 0) {
        dateModel.setValue(ctlrDate);
        ftxt.setText(sdf.format(ctlrDate));
      }
    }

    public void mouseClicked(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

  };
  /**
   * Seeds the field the same way as the mouse listener, but on keyboard focus, so tabbing into the
   * field also fills it.
   */
  FocusListener flisten = new FocusListener() {
    public void focusGained(FocusEvent e) {
      if (ftxt.getText().length() == 0) {
        dateModel.setValue(ctlrDate);
        ftxt.setText(sdf.format(ctlrDate));

      }
    }

    public void focusLost(FocusEvent e) {}
  };

  /**
   * Builds the layout, then loads device values. setText ends by calling refresh, so device values
   * and agent settings are read twice here. Any exception is only logged, leaving the panel as far
   * as construction got.
   */
  public ControllerParamPanel(MainFrame parent) {
    this.parent = parent;
    this.msg = parent.msg;

    try {
      jbInit();
      refresh();
      setText();
    }
    catch (Exception ex) {
      tool.Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    // Runs before the spinner shows any text, so dates appear in the sdf pattern instead of the
    // editor's default.
    formatter.setFormat(sdf);
    cacheParamBox.setLabel(parent.getProperty("CtlrParaPaneCache"));
    cacheParamBox.setLayout(verticalFlowLayout2);
    this.setLayout(verticalFlowLayout1);
    ctlrParamBox.setLabel(parent.getProperty("CtlrParaPaneCtlr"));
    ctlrParamBox.setLayout(verticalFlowLayout3);
    verticalFlowLayout1.setHgap(5);
    verticalFlowLayout1.setVgap(5);
    verticalFlowLayout2.setHgap(5);
    verticalFlowLayout2.setVgap(5);
    verticalFlowLayout3.setHgap(5);
    verticalFlowLayout3.setVgap(5);
    jPanel1.setLayout(flowLayout1);
    jPanel2.setLayout(flowLayout2);
    flowLayout2.setAlignment(FlowLayout.LEFT);
    flowLayout2.setHgap(0);
    flowLayout2.setVgap(0);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    jPanel5.setLayout(flowLayout5);
    flowLayout5.setAlignment(FlowLayout.LEFT);
    flowLayout5.setHgap(0);
    flowLayout5.setVgap(0);
    jPanel4.setLayout(flowLayout4);
    flowLayout4.setAlignment(FlowLayout.LEFT);
    flowLayout4.setHgap(0);
    flowLayout4.setVgap(0);
    flowLayout3.setAlignment(FlowLayout.LEFT);
    flowLayout3.setHgap(0);
    flowLayout3.setVgap(0);
    jPanel3.setLayout(flowLayout3);
    l_writePolicy.setMaximumSize(new Dimension(230, 20));
    l_writePolicy.setMinimumSize(new Dimension(230, 20));
    l_writePolicy.setPreferredSize(new Dimension(230, 20));
    l_writePolicy.setText(parent.getProperty("CtlrParaPaneCacheWb") + ": ");

    cb_writePolicy.setMinimumSize(new Dimension(100, 24));
    cb_writePolicy.setPreferredSize(new Dimension(100, 24));
    l_optimizePolicy.setMaximumSize(new Dimension(190, 20));
    l_optimizePolicy.setMinimumSize(new Dimension(190, 20));
    l_optimizePolicy.setPreferredSize(new Dimension(190, 20));
    l_optimizePolicy.setText(parent.getProperty("CtlrParaPaneOptimize") + ": ");

    cb_optimizePolicy.setMinimumSize(new Dimension(140, 24));
    cb_optimizePolicy.setPreferredSize(new Dimension(140, 24));
    l_ctlrName.setMaximumSize(new Dimension(190, 20));
    l_ctlrName.setMinimumSize(new Dimension(190, 20));
    l_ctlrName.setPreferredSize(new Dimension(190, 20));
    l_ctlrName.setText(parent.getProperty("CtlrParaPaneCtlrName") + ": ");

    tf_ctlrName.setMinimumSize(new Dimension(145, 26));
    tf_ctlrName.setPreferredSize(new Dimension(145, 26));
    // An empty controller name is shown as the localized N/A label; the apply code treats that
    // label as meaning no name.
    tf_ctlrName.setText(parent.getCurrentDevice().ctlrParameter.controllerParam.
                        getControllerName().compareTo("") == 0 ?
                        parent.getProperty("N/A") :
                        parent.getCurrentDevice().ctlrParameter.controllerParam.
                        getControllerName());

    l_uniqueID.setMaximumSize(new Dimension(190, 20));
    l_uniqueID.setMinimumSize(new Dimension(190, 20));
    l_uniqueID.setPreferredSize(new Dimension(190, 20));
    l_uniqueID.setText(parent.getProperty("CtlrParaPaneUniId") + ": ");

    tf_uniqueID.setMinimumSize(new Dimension(145, 26));
    tf_uniqueID.setPreferredSize(new Dimension(145, 26));
    // An empty unique ID shows the NotDefined label; otherwise the hex ID is upper-cased, and the
    // apply code compares it ignoring case.
    tf_uniqueID.setText(parent.getCurrentDevice().ctlrParameter.controllerParam.
                        getUniqueID().compareTo("") == 0 ?
                        parent.getProperty("NotDefined") :
                        parent.getCurrentDevice().ctlrParameter.controllerParam.
                        getUniqueID().toUpperCase());

    jPanel7.setLayout(flowLayout7);
    flowLayout7.setAlignment(FlowLayout.LEFT);
    flowLayout7.setHgap(0);
    flowLayout7.setVgap(0);
    l_timeZone.setMaximumSize(new Dimension(190, 20));
    l_timeZone.setMinimumSize(new Dimension(190, 20));
    l_timeZone.setPreferredSize(new Dimension(190, 20));
    l_timeZone.setText(parent.getProperty("TimeZone") + "(GMT):");

    cb_timeZone.setMinimumSize(new Dimension(120, 26));
    cb_timeZone.setPreferredSize(new Dimension(120, 26));
    l_dateTime.setMaximumSize(new Dimension(190, 20));
    l_dateTime.setMinimumSize(new Dimension(190, 20));
    l_dateTime.setOpaque(false);
    l_dateTime.setPreferredSize(new Dimension(190, 20));
    l_dateTime.setText(parent.getProperty("Date/Time") + ":");

    ftf_dateTime.setMinimumSize(new Dimension(145, 22));
    ftf_dateTime.setPreferredSize(new Dimension(145, 22));
    bt_apply.setBackground(parent.buttonColor);
    bt_apply.setActionCommand(parent.getProperty("ButApply"));
    bt_apply.setText(parent.getProperty("ButApply"));
    bt_apply.addActionListener(new
                               ControllerParamPanel_bt_apply_actionAdapter(this));
    jPanel8.setLayout(flowLayout8);
    flowLayout8.setVgap(0);
    l_sdramECC.setMaximumSize(new Dimension(190, 20));
    l_sdramECC.setMinimumSize(new Dimension(190, 20));
    l_sdramECC.setPreferredSize(new Dimension(190, 20));
    l_sdramECC.setText(parent.getProperty("CtlrParaPaneSdramEcc") + ":");
    jPanel9.setLayout(flowLayout9);
    flowLayout9.setAlignment(FlowLayout.LEFT);
    flowLayout9.setHgap(0);
    flowLayout9.setVgap(0);
    cb_sdramECC.setMaximumSize(new Dimension(145, 24));
    cb_sdramECC.setMinimumSize(new Dimension(145, 24));
    cb_sdramECC.setPreferredSize(new Dimension(145, 24));
    cb_sdramECC.setMaximumRowCount(8);

    jPanel8.setBackground(parent.secondBackground);
    this.setBackground(parent.secondBackground);
    // Ties the polling thread and the agent reload to the panel being attached to, or detached
    // from, a component hierarchy.
    this.addAncestorListener(new
                             ControllerParamPanel_this_ancestorAdapter(this));
    jPanel1.setBackground(parent.secondBackground);
    jPanel2.setBackground(parent.secondBackground);
    jPanel3.setBackground(parent.secondBackground);
    jPanel4.setBackground(parent.secondBackground);
    jPanel5.setBackground(parent.secondBackground);
    jPanel7.setBackground(parent.secondBackground);
    jPanel9.setBackground(parent.secondBackground);
    cb_syncPeriod.setMinimumSize(new Dimension(100, 24));
    cb_syncPeriod.setPreferredSize(new Dimension(100, 24));

    l_syncPeriod.setMaximumSize(new Dimension(230, 20));
    l_syncPeriod.setMinimumSize(new Dimension(230, 20));
    l_syncPeriod.setPreferredSize(new Dimension(230, 20));
    l_syncPeriod.setText(parent.getProperty("CtlrParaPanePeriodCacheFlushTime") +
                         " (" + parent.getProperty("Sec") + "): ");
    jPanel6.setLayout(flowLayout6);
    jPanel6.setBackground(parent.secondBackground);
    flowLayout6.setAlignment(FlowLayout.LEFT);
    flowLayout6.setHgap(0);
    flowLayout6.setVgap(0);

    sntpParamBox.setLabel(parent.getProperty("CtlrAgentParaSNTPConfiguration"));
    snmpCommunityParamBox.setLabel(parent.getProperty("CtlrAgentParaSNMPCommunity"));
    labelSnmpCommunity.setText(parent.getProperty("CtlrAgentParaSNMPCommunity") + ":");
    labelPollingPeriod.setText(parent.getProperty("CtlrAgentParaPollingTime") + ":");
    sntpIPBox.setLabel(parent.getProperty("CtlrAgentParaSNTPIPList"));
    btnAddIPEntry.setText(parent.getProperty("CtlrAgentParaButtonAdd"));
    btnDeleteIPEntry.setText(parent.getProperty("CtlrAgentParaButtonDelete"));
    labelSnmpCommunity.setMinimumSize(new Dimension(150, 20));
    labelSnmpCommunity.setPreferredSize(new Dimension(150, 20));
    labelPollingPeriod.setMinimumSize(new Dimension(150, 20));
    labelPollingPeriod.setPreferredSize(new Dimension(150, 20));
    txtSnmpCommunity.setMinimumSize(new Dimension(105, 24));
    txtSnmpCommunity.setPreferredSize(new Dimension(105, 24));
    txtPollingPeriod.setMinimumSize(new Dimension(105, 24));
    txtPollingPeriod.setPreferredSize(new Dimension(105, 24));
    listSntpIP.setMinimumSize(new Dimension(140, 75));
    listSntpIP.setPreferredSize(new Dimension(140, 75));

    FlowLayout mainPanelLayout=new FlowLayout();
    VerticalFlowLayout agentLayout=new VerticalFlowLayout();
    agentLayout.setHgap(5);
    agentLayout.setVgap(5);
    mainPanelLayout.setAlignment(FlowLayout.LEFT);
    mainPanelLayout.setHgap(0);
    mainPanelLayout.setVgap(0);
    agentParamPane.setLayout(agentLayout);
    agentParamPane.setBackground(parent.secondBackground);
    snmpCommunityParamBox.setLayout(mainPanelLayout);
    snmpCommunityParamBox.setBackground(parent.secondBackground);
    snmpCommunityParamBox.add(snmpCommunityPanel);
    snmpCommunityPanel.add(labelSnmpCommunity);
    snmpCommunityPanel.add(txtSnmpCommunity);
    snmpCommunityPanel.setBackground(parent.secondBackground);
    sntpParamBox.add(sntpPanel);
    sntpParamBox.setBackground(parent.secondBackground);
    sntpParamBox.setLayout(mainPanelLayout);
    sntpPanel.setBackground(parent.secondBackground);
    sntpPanel.setLayout(agentLayout);
    sntpPanel.add(sntpIPPanel);
    sntpPanel.add(sntpPollingPeriodPanel);
    sntpIPPanel.setBackground(parent.secondBackground);
    sntpIPPanel.setLayout(mainPanelLayout);
    sntpIPBox.add(listSntpIP);
    sntpIPPanel.add(sntpIPBox);
    sntpIPPanel.add(sntpIPButtonPanel);
    sntpIPButtonPanel.setBackground(parent.secondBackground);
    sntpIPButtonPanel.setLayout(agentLayout);
    sntpIPButtonPanel.add(btnAddIPEntry);
    sntpIPButtonPanel.add(btnDeleteIPEntry);
    sntpPollingPeriodPanel.setBackground(parent.secondBackground);
    sntpPollingPeriodPanel.setLayout(mainPanelLayout);
    sntpPollingPeriodPanel.add(labelPollingPeriod);
    sntpPollingPeriodPanel.add(txtPollingPeriod);
    agentParamPane.add(snmpCommunityParamBox);
    agentParamPane.add(sntpParamBox);

    VerticalFlowLayout mainCtrlParamPaneLayout=new VerticalFlowLayout();
    mainCtrlParamPaneLayout.setHgap(5);
    mainCtrlParamPaneLayout.setVgap(5);
    mainCtrlParamPane.setLayout(mainCtrlParamPaneLayout);
    mainCtrlParamPane.setBackground(parent.secondBackground);
    mainCtrlParamPane.add(cacheParamBox, null);
    mainCtrlParamPane.add(ctlrParamBox, null);

    // Cache and controller settings go on the left and SNMP/SNTP agent settings on the right; a
    // divider size of 0 leaves no visible splitter.
    splitPane.setLeftComponent(mainCtrlParamPane);
    splitPane.setRightComponent(agentParamPane);
    splitPane.setDividerSize(0);
    splitPane.setBorder(BorderFactory.createEmptyBorder());
    this.add(splitPane);
    btnAddIPEntry.addActionListener(new ControllerParamPanel_bt_addIP_actionAdapter(this));
    btnDeleteIPEntry.addActionListener(new ControllerParamPanel_bt_deleteIP_actionAdapter(this));
    cacheParamBox.add(jPanel1, null);
    jPanel1.add(l_writePolicy, null);
    jPanel1.add(cb_writePolicy, null);
    // The optimization row is added only when support361FW is false, and its selection is loaded
    // from the device only in that case below.
    if (!parent.support361FW) {
      cacheParamBox.add(jPanel2, null);
    }
    ctlrParamBox.add(jPanel3, null);
    jPanel3.add(l_ctlrName, null);
    jPanel3.add(tf_ctlrName, null);
    ctlrParamBox.add(jPanel4, null);
    jPanel4.add(l_uniqueID, null);
    jPanel4.add(tf_uniqueID, null);
    ctlrParamBox.add(jPanel5, null);
    jPanel2.add(l_optimizePolicy, null);
    jPanel2.add(cb_optimizePolicy, null);
    cacheParamBox.add(jPanel6, null);
    jPanel6.add(l_syncPeriod, null);
    jPanel6.add(cb_syncPeriod, null);
    ctlrParamBox.add(jPanel7, null);
    jPanel7.add(l_dateTime, null);
    jPanel7.add(ftf_dateTime, null);
    jPanel9.add(l_sdramECC, null);
    this.add(jPanel8, null);
    jPanel8.add(bt_apply, null);
    jPanel5.add(l_timeZone, null);
    jPanel5.add(cb_timeZone, null);
    jPanel9.add(cb_sdramECC, null);
    cb_writePolicy.addItem(parent.getProperty("Disabled"));
    cb_writePolicy.addItem(parent.getProperty("Enabled"));
    cb_optimizePolicy.addItem(parent.getProperty("CtlrParaPaneRandomIo"));
    cb_optimizePolicy.addItem(parent.getProperty("CtlrParaPaneSeqIo"));
    cb_sdramECC.addItem(parent.getProperty("Disabled"));
    cb_sdramECC.addItem(parent.getProperty("Enabled"));
    // Combo indices double as the stored values (0 is Disabled or Random I/O, 1 is Enabled or
    // Sequential I/O), so the status numbers are cast straight to indices; setSelectedIndex throws
    // for any index outside 0..1.
    cb_writePolicy.setSelectedIndex( (int) (parent.getCurrentDevice().
                                            ctlrParameter.controllerParam.
                                            getWriteBackStatus()));

    if (!parent.support361FW) {
      cb_optimizePolicy.setSelectedIndex( (int) (parent.getCurrentDevice().
          ctlrParameter.controllerParam.
          getCacheOptimization()));
    }

    cb_sdramECC.setSelectedIndex( (int) (parent.getCurrentDevice().
                                         ctlrParameter.controllerParam.
                                         getSdramEcc()));
    // Records the as-loaded ECC index and unique-ID text for the setFlag checks in ApplySetting.
    this.cb_sdramECCIdx = cb_sdramECC.getSelectedIndex();
    this.tf_uniqueIDIdx = tf_uniqueID.getText();
    // Adds 107 entries for offsets -51 to 55, so entry k stands for offset k - 51: index 51 is
    // offset 0 and index 73 is offset 22.
    for (int i = -51; i <= 55; i++) {
      cb_timeZone.addItem(parent.getCurrentDevice().ctlrParameter.
                          controllerParam.getTimeZoneString(i));
    }

    Calendar c = Calendar.getInstance();
    int zoneIndex = parent.getCurrentDevice().ctlrParameter.controllerParam.
        getTimeZone();
    // Maps the stored offset to its combo entry, the inverse of the index - 51 rule applied in
    // ApplySetting.
    cb_timeZone.setSelectedIndex(zoneIndex + 51);
    // zone index counts quarter hours from GMT
    char sign = (zoneIndex > 0) ? '+' : '-';
    // Worked example: offset 22 gives sign '+', then 22 % 4 = 2 gives 30 minutes and 22 / 4 = 5
    // gives 5 hours, so the zone ID is GMT+5:30. Offset -3 gives GMT-0:45, and offset 0 takes the
    // '-' branch and gives GMT-0:00.
    zoneIndex = Math.abs(zoneIndex);
    int min = (zoneIndex % 4) * 15;
    int hour = zoneIndex / 4;
    String strMin = (min >= 10) ? Integer.toString(min) : "0" +
        Integer.toString(min);
    TimeZone t = TimeZone.getTimeZone("GMT" + sign + hour + ":" + strMin);
    // The calendar takes the controller's millisecond time and then that zone. getTime() returns
    // the same instant whatever zone is set, and the spinner renders that instant through sdf.
    c.setTimeInMillis(parent.getCurrentDevice().ctlrParameter.controllerParam.
                      getDateTime());
    c.setTimeZone(t);
    dateModel.setValue(c.getTime());
    ftf_dateTime.setModel(dateModel);
    // Whenever the spinner value changes while the text is still blank, the model is reset to the
    // polled controller time, so arrow clicks on an untouched field step from the controller
    // clock.
    ftf_dateTime.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        if (ftxt.getText().length() == 0) {
          dateModel.setValue(ctlrDate);
        }
      }
    });
    ftxt.addMouseListener(mlisten);
    ftxt.addFocusListener(flisten);
    // A blank editor marks the date as untouched; ApplySetting sends a date only when this text is
    // non-empty.
    ftxt.setText("");

    // Dummy mode uses the built-in sync-period list and index-0 defaults; otherwise the selections
    // come from the page-31 mode word.
    if (parent.dummyMode) {
      cb_syncPeriod.makeItemStrings();
      cb_writePolicy.setSelectedIndex(0);
      cb_optimizePolicy.setSelectedIndex(0);
    }
    else {
      cb_syncPeriod.setData(parent.getCurrentDevice().realDevice.
                            getPageDataValueList(3, 1, 0x10000001));
      // Mode bits: bit 0 is write-back, bit 8 is cache optimization and bits 16-18 hold the
      // sync-period index. For mode 0x30101 that gives sync index 3, write-back 1 and optimization
      // 1.
      long mode = parent.getCurrentDevice().realDevice.getPage31().getMode();
      int index = (int) ( (mode & 0x70000L) >> 16);
      cb_syncPeriod.setSelectedIndex(index);
      cb_writePolicy.setSelectedIndex( (int) (mode & 0x01L));
      if (!parent.support361FW) {
        cb_optimizePolicy.setSelectedIndex( (int) ( (mode & 0x100) >> 8));
      }
    }
    // The sync period stays read-only unless parent.isKeyShowSupport() returns true.
    if (!parent.isKeyShowSupport()) {
      cb_syncPeriod.setEnabled(false);
    }
  }

  /**
   * Apply handler: validates each input in turn and returns on the first failure after showing a
   * dialog, then asks for confirmation and writes SNMP, then SNTP, then the controller settings.
   */
  void bt_apply_actionPerformed(ActionEvent e) {

    try {
      // The ID is parsed as hex and may not exceed 0xFFFFF: FFFFF (1048575) passes, while 100000
      // (1048576) is refused.
      if (Integer.parseInt(tf_uniqueID.getText(), 16) > 0xFFFFF) {
        msg.showMessageDialog(parent.
                              getProperty(
            "CtlrParaPaneCtlrIdErr"),
                              parent.
                              getProperty(
            "notificationDialogTitle_Error"),
                              JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    catch (NumberFormatException nfe) {
      // Non-hex text is accepted only when it equals the NotDefined label or the text
      // parent.getProperty("") returns.
      if (!tf_uniqueID.getText().equals(parent.getProperty("NotDefined")) &&
          !tf_uniqueID.getText().equals(parent.getProperty(""))) {
        msg.showMessageDialog(parent.
                              getProperty(
            "CtlrParaPaneCtlrIdErr"),
                              parent.
                              getProperty(
            "notificationDialogTitle_Error"),
                              JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    // The remote-pair checks run only when the ID text differs, ignoring case, from the stored ID
    // and is not the NotDefined label.
    if (!tf_uniqueID.getText().toUpperCase().equals(parent.
        getCurrentDevice().ctlrParameter.controllerParam.getUniqueID().
        toUpperCase())) {
      if (!tf_uniqueID.getText().equals(parent.getProperty("NotDefined"))) {
        // remote media extents and SMP objects
        ArrayList dv = (ArrayList) parent.getCurrentDevice().realDevice.
            dataManager.getEIObjects(DataManager.MEDIA_EXTENT);
        ArrayList sv = (ArrayList) parent.getCurrentDevice().realDevice.
            dataManager.getEIObjects(DataManager.SMPs);
        // Every pairing of a media extent with an SMP is checked. SMPs with no destination SMS, a
        // zero logical media ID or a zero subsystem UID are skipped, and a match between the
        // extent's volume ID and the SMP's destination media ID blocks the change with a warning.
        if (dv.size() > 0) {
          for (int i = 0; i < dv.size(); i++) {
            for (int j = 0; j < sv.size(); j++) {
              SMP smp = ( (SMP) sv.get(j));
              if (smp.getDestSMS() == null) {
                continue;
              }
              if (smp.getDestSMS().getAffLogicalMediaId() == 0) {
                continue;
              }
              if (smp.getDstSMSSubsytemUid() == 0) {
                continue;
              }
              if ( ( (RemoteMediaExtent) dv.get(i)).getDataServiceVolumeID() ==
                  smp.getDestSMS().getAffLogicalMediaId()) {
                JOptionPane.showMessageDialog(parent,
                    parent.getProperty(
                    "CtlrParaPaneCtlrIdErrTargetOfRemotePair"),
                                              parent.getProperty(
                    "MessageTitleWarning"),
                                              JOptionPane.WARNING_MESSAGE);
                return;
              }
            }
          }
          // When extents exist but none is a remote-pair target, the user must still confirm. Only
          // an explicit No aborts, because closing the dialog returns CLOSED_OPTION.
          if (JOptionPane.NO_OPTION == JOptionPane.showConfirmDialog(parent,
              parent.getProperty("CtlrParaPaneCtlrIdErrRemoteAll"),
              parent.getProperty("MessageTitleWarning"),
              JOptionPane.YES_NO_OPTION,
              JOptionPane.WARNING_MESSAGE)) {
            return;
          }
        }
      }
    }

    // The N/A label is exempt because it stands for an empty name. Any other trimmed name must fit
    // within getNameMaxLength, and #MAX# in the error text is replaced by that limit.
    if (!tf_ctlrName.getText().trim().equalsIgnoreCase(parent.getProperty("N/A"))) {
      int maxnb = parent.getCurrentDevice().ctlrParameter.controllerParam.
          getNameMaxLength();
      if (maxnb < tf_ctlrName.getText().trim().length()) {
        msg.showMessageDialog(parent.
                              getProperty(
            "CtlrParaPaneNameExceedMaxLength").replaceAll("#MAX#",
            String.valueOf(maxnb)),
                              parent.
                              getProperty(
            "notificationDialogTitle_Error"),
                              JOptionPane.ERROR_MESSAGE);
        return;
      }
    }


  // The community is checked as bytes in the platform charset. More than 20 bytes is refused, and
  // so is any byte with its high bit set (negative in Java), so only characters that encode below
  // 0x80 pass.
  if(isSNMPRevised()) {
    byte[] snmpCommunity=txtSnmpCommunity.getText().getBytes();
    if(snmpCommunity.length>20) {
      msg.showMessageDialog(parent.getProperty("CtlrErrorInvalidSNMPCommunity"));
      return;
    } else {
      for(int i=0;i<snmpCommunity.length;i++) {
        if(snmpCommunity[i]<0) {
          msg.showMessageDialog(parent.getProperty("CtlrErrorInvalidSNMPCommunity"));
          return;
        }
      }
    }
  }

  // An empty polling period is allowed and is later sent as -1. Any other text must parse as an
  // int above zero, so 0, -5 or 10s are rejected.
  if(isSNTPRevised()) {
    String pollingPeriod=txtPollingPeriod.getText();
    if(!pollingPeriod.equals("")) {
      try {
        int tempPollingPeriod=Integer.parseInt(pollingPeriod);
        if(tempPollingPeriod<=0) {
          msg.showMessageDialog(parent.getProperty("CtlrErrorPollingNumber"));
          return;
        }
      }catch (NumberFormatException nfe) {
        msg.showMessageDialog(parent.getProperty("CtlrErrorPollingNumber"));
        return;
      }
    }
  }

    // A return value of 0 counts as Yes; any other answer writes nothing.
    if (0 == msg.showConfirmDialog(parent.getProperty("MessageContentApply"),
                                   parent.getProperty("MessageTitleQuestion"),
                                   JOptionPane.YES_NO_OPTION)) {

      // After a successful SNMP write, initSNMPConfig re-reads the agent, so later isSNMPRevised
      // checks compare against the new value.
      if(isSNMPRevised()) {
        if(applySNMPCommunity()) {
          msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));
          parent.getCurrentDevice().realDevice.initSNMPConfig();
        } else {
          msg.showMessageDialog(parent.getProperty("CtlrErrorFailSNMPCommunity"));
        }
      }

      if(isSNTPRevised()) {
        if(applySNTP()) {
          parent.getCurrentDevice().realDevice.initSNTPConfig();
        } else {
          msg.showMessageDialog(parent.getProperty("CtlrErrorFailSNTP"));
        }
      }


      // The success message and the snapshot update happen only when setFlag is raised.
      // Write-back, sync-period, name and clock changes are written without raising it.
      if (ApplySetting()) {
        msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));
        cb_sdramECCIdx = cb_sdramECC.getSelectedIndex();
        tf_uniqueIDIdx = tf_uniqueID.getText();
      }
      // Runs after every confirmed apply, whether or not ApplySetting reported a change.
      parent.updateDateTime();
    }
    // Reached whenever validation passed, whether the user answered Yes or No.
    parent.toStoreNVRAM = true;
  }

    /**
     * Reports whether the SNTP inputs differ from agentConfig. A polling text equal to -1,
     * different from the stored poll time, or unparsable counts as a change; an empty field counts
     * only when the stored time is not -1. The IP list is then compared by size and element by
     * element in order, so a reordered list also counts. Example: stored time 64, text "64" and
     * identical IPs return false.
     */
    public boolean isSNTPRevised() {
    if(txtPollingPeriod!=null && !txtPollingPeriod.getText().equals("")) {
      try {
      int temp=Integer.parseInt(txtPollingPeriod.getText());
        if(temp==-1) {
          return true;
        }
      if(temp!=parent.getCurrentDevice().realDevice.agentConfig.getSNTPPollTime()) {
        return true;
      }
      }catch(Exception e) {
        return true;
      }
    } else {
      if(!(parent.getCurrentDevice().realDevice.agentConfig.getSNTPPollTime()==-1)) {
        return true;
      }
    }
    if(listSntpIP.getModel().getSize()!=parent.getCurrentDevice().realDevice.agentConfig.getSNTPIP().length)
      return true;
    for(int i=0;i<listSntpIP.getModel().getSize();i++) {
      if(!listSntpIP.getModel().getElementAt(i).equals(parent.getCurrentDevice().realDevice.agentConfig.getSNTPIP()[i]))
        return true;
    }
    return false;
  }

  /**
   * True when the community text differs, case-sensitively, from agentConfig's value, or when
   * reading that value throws.
   */
  public boolean isSNMPRevised() {
    boolean isRevised=false;
    try {
      if(!txtSnmpCommunity.getText().equals(parent.getCurrentDevice().realDevice.agentConfig.getSNMPCommunity())) {
        isRevised=true;
      }
    }catch(Exception e) {
      isRevised=true;
    }
    return isRevised;
  }

  /**
   * Appends the address from AddIPDialog only when isValidIP() and isSetIP both hold and no
   * existing entry matches it ignoring case. For a duplicate, #IP# in the error text is replaced
   * by the address and the list is left as it was.
   */
  void bt_addIP_actionPerformed(ActionEvent e) {
    AddIPDialog ipdlg=new AddIPDialog(parent);
    if(ipdlg.isValidIP()) {
      if(ipdlg.isSetIP) {
        for(int i=0;i<listSntpIP.getModel().getSize();i++) {
          if(((String)listSntpIP.getModel().getElementAt(i)).equalsIgnoreCase(ipdlg.getIPAddress())) {
            msg.showMessageDialog(parent.getProperty("CtlrErrorIPDup").replaceAll("#IP#",ipdlg.getIPAddress()));
            return;
          }
        }
        listIPModel.addElement(ipdlg.getIPAddress());
        listSntpIP.setModel(listIPModel);
      }
    }
  }

  /**
   * Removes the selected entry, if any; with nothing selected the list is unchanged. The model set
   * afterwards is the same listIPModel.
   */
  void bt_deleteIP_actionPerformed(ActionEvent e) {
    if (listSntpIP.getSelectedIndex() != -1) {
      listIPModel.remove(listSntpIP.getSelectedIndex());
    }
    listSntpIP.setModel(listIPModel);
  }

  /**
   * Sends the community text unchanged; any exception is reported as failure.
   */
  boolean applySNMPCommunity() {
    String community=txtSnmpCommunity.getText();
    try {
      return parent.getCurrentDevice().realDevice.setSNMPCfg(community);
    }catch(Exception e) {
      return false;
    }
  }

  /**
   * Copies the list into an array and requires every entry to pass parent.isValidIPV4. The polling
   * period is -1 when the field is empty. An invalid IP or an unparsable period returns false
   * without contacting the device; otherwise setSNTPCfg's result is returned.
   */
  boolean applySNTP() {
    String[] SNTPIPList=new String[listSntpIP.getModel().getSize()];
    boolean isValidNum=true;
    int pollingNum=-1;
    for(int i=0;i<SNTPIPList.length;i++) {
      SNTPIPList[i]=listSntpIP.getModel().getElementAt(i).toString();
      if(!parent.isValidIPV4(SNTPIPList[i])) {
        isValidNum=false;
        break;
      }
    }
    if(isValidNum) {
      try {
        if(txtPollingPeriod!=null && !txtPollingPeriod.getText().equals("")) {
          pollingNum=Integer.parseInt(txtPollingPeriod.getText());
        }
      }catch(Exception e) {
        e.printStackTrace();
        isValidNum=false;
      }
    }
    if(isValidNum) {
      boolean applyResult=parent.getCurrentDevice().realDevice.setSNTPCfg(SNTPIPList,pollingNum);
      return applyResult;
    }
    return false;
  }

  /**
   * Writes changed settings as separate requests: page 3/1 for the mode bits, page 1/8 for name
   * and unique ID, page 0/0 for SDRAM ECC, then date/time commands for zone and clock. Device
   * exceptions are only logged, so the return value says only whether a change worth announcing
   * was found. In dummy mode the mode bits are computed and nothing is sent.
   */
  boolean ApplySetting() {
    boolean setFlag = false;

    // Repeats the hex check from the handler. Non-hex text other than the NotDefined or empty-key
    // label returns false before anything is written.
    try {
      Integer.parseInt(tf_uniqueID.getText(), 16);
    }
    catch (NumberFormatException e) {
      if (!tf_uniqueID.getText().equals(parent.getProperty("NotDefined")) &&
          !tf_uniqueID.getText().equals(parent.getProperty(""))) {
        return false;
      }
    }

    String uid = tf_uniqueID.getText();

    boolean isModeChanged = false;
    boolean isPage1Changed = false;
    SetPageData setPageData = parent.getCurrentDevice().ctlrParameter.
        setPageData;
    long mode = 0;
    long mask = 0;
    // Each changed field adds its bits to mask and its new value to mode, so one data block
    // updates only those bits.
    long tmp31Mode = parent.getCurrentDevice().getPage31Mode();

    // A mismatch sets bit 8 in mask and mode, and this is the only mode-bit change that raises
    // setFlag.
    if (cb_optimizePolicy.getSelectedIndex() != ( (tmp31Mode & 0x100) >> 8)) {
      mask |= 0x100;
      mode |= cb_optimizePolicy.getSelectedIndex() == 0 ? 0 : 0x100;
      isModeChanged = true;
      setFlag = true;
    }

    if (cb_writePolicy.getSelectedIndex() != (tmp31Mode & 0x01)) {
      mask |= 0x01;
      mode |= cb_writePolicy.getSelectedIndex() == 0 ? 0 : 0x01;
      isModeChanged = true;
    }

    // Both special cases also satisfy the inequality in the last branch, so bits 16-18 are
    // rewritten exactly when the selected index differs from the stored field. The value written
    // is the selected entry's value-list index shifted into bits 16-18: index 3 gives 0x30000.
    if (cb_syncPeriod.getSelectedIndex() == 0 && ( ( (tmp31Mode & 0x70000) >>
        16) == 7)) {
      mask |= 0x70000;
      mode |= cb_syncPeriod.getSelectedValueListIndex() << 16L;
      isModeChanged = true;
    }
    else if (cb_syncPeriod.getSelectedIndex() == 1 && ( ( (tmp31Mode & 0x70000) >>
        16) == 0)) {
      mask |= 0x70000;
      mode |= cb_syncPeriod.getSelectedValueListIndex() << 16L;
      isModeChanged = true;
    }
    else if (cb_syncPeriod.getSelectedIndex() != ( (tmp31Mode & 0x70000) >>
                                                  16)) {
      mask |= 0x70000;
      mode |= cb_syncPeriod.getSelectedValueListIndex() << 16L;
      isModeChanged = true;
    }

    // The same setPageData object carries each request in turn, so it is cleared before page 3/1
    // is built.
    if (isModeChanged && ! (parent.dummyMode)) {
      setPageData.clearPageData();
      setPageData.setPageNumber(3, 1);
      setPageData.addDataBlock(0x01, mask, mode);
      try {
        parent.getCurrentDevice().realDevice.setPageData(setPageData);
      }
      catch (EIException e) {
        tool.Tool.printDebugMsg(e);
        e.printStackTrace();
      }
      catch (AgentException e) {
        tool.Tool.printDebugMsg(e);
        e.printStackTrace();
      }
    }

    if (!parent.dummyMode) {

      parent.getCurrentDevice().realDevice.getPage18();
      setPageData.clearPageData();
      setPageData.setPageNumber(1, 8);
      // The name is compared as typed, and the N/A label is turned into an empty name before being
      // sent in block 1.
      if (!tf_ctlrName.getText().equals(parent.getCurrentDevice().
                                        ctlrParameter.controllerParam.
                                        getControllerName())) {
        String ctlrName = tf_ctlrName.getText().trim();
        if (ctlrName.equalsIgnoreCase(parent.getProperty("N/A"))) {
          ctlrName = "";
        }
        setPageData.addDataBlock(1, 0, ctlrName);
        isPage1Changed = true;
      }

      // A new ID is sent when it differs, ignoring case, from the stored one, except when the
      // field shows NotDefined and the stored ID is empty. Empty text writes 0; otherwise the hex
      // text is parsed, so ABC sends 2748.
      if (!uid.toUpperCase().equals(parent.getCurrentDevice().
          ctlrParameter.controllerParam.getUniqueID().toUpperCase())
          &&
          ! (uid.equals(parent.getProperty("NotDefined")) &&
             parent.getCurrentDevice().ctlrParameter.controllerParam.
             getUniqueID().equals(""))) {
        if (uid.length() == 0) {
          setPageData.addDataBlock(9, 0, 4, 0);
        }
        else {
          setPageData.addDataBlock(9, 0, 4, Integer.parseInt(uid, 16));
        }

        isPage1Changed = true;
        // setFlag is raised only if the ID also differs from the last applied text, so applying
        // the same value again shows no success message.
        if (!tf_uniqueID.getText().equalsIgnoreCase(tf_uniqueIDIdx)) {
          setFlag = true;
        }
      }

      if (isPage1Changed && ! (parent.dummyMode)) {
        try {
          parent.getCurrentDevice().realDevice.setPageData(setPageData);
        }
        catch (EIException e) {
          tool.Tool.printDebugMsg(e);
          e.printStackTrace();
        }
        catch (AgentException e) {
          tool.Tool.printDebugMsg(e);
          e.printStackTrace();
        }
      }

      // ECC is bit 12 of block 1 on page 0/0: Enabled (index 1) sends 0x1000 under mask 0x1000,
      // and Disabled sends 0.
      boolean isPage0Changed = false;
      setPageData.clearPageData();
      setPageData.setPageNumber(0, 0);
      if (cb_sdramECC.getSelectedIndex() !=
          parent.getCurrentDevice().ctlrParameter.
          controllerParam.getSdramEcc()) {
        setPageData.addDataBlock(0x01, 0x1000,
                                 cb_sdramECC.getSelectedIndex() << 12);
        isPage0Changed = true;
      }

      // setFlag follows the last applied snapshot, not the device value.
      if (cb_sdramECC.getSelectedIndex() != cb_sdramECCIdx) {
        setFlag = true;
      }

      if (isPage0Changed && ! (parent.dummyMode)) {
        try {
          parent.getCurrentDevice().realDevice.setPageData(setPageData);
        }
        catch (EIException e) {
          tool.Tool.printDebugMsg(e);
          e.printStackTrace();
        }
        catch (AgentException e) {
          tool.Tool.printDebugMsg(e);
          e.printStackTrace();
        }
      }

      // Turns the combo index back into a quarter-hour offset: index 73 gives 22, which is
      // GMT+5:30. A change is sent as a 12-byte command holding 0x05, 0 and the offset in 4-byte
      // fields at offsets 0, 4 and 8, and then the device's time values are updated.
      long tm = cb_timeZone.getSelectedIndex() - 51;
      boolean timeChanged = false;
      if (tm !=
          parent.getCurrentDevice().ctlrParameter.controllerParam.getTimeZone()) {
        byte[] time = new byte[12];
        tool.Tool.setValue(time, 0x05, 0, 4);
        tool.Tool.setValue(time, 0, 4, 4);
        tool.Tool.setValue(time, tm, 8, 4);
        try {
          parent.getCurrentDevice().realDevice.setDateTime(time);
          parent.getCurrentDevice().ctlrParameter.updateTime();
        }
        catch (EIException e) {
          tool.Tool.printDebugMsg(e);
          e.printStackTrace();
        }
        catch (AgentException e) {
          tool.Tool.printDebugMsg(e);
          e.printStackTrace();
        }
        timeChanged = true;
      }

      // Non-blank text means the user touched the date. The spinner date in seconds, plus the zone
      // offset (22 quarter hours is 19800 s), minus the controller time offset in seconds, is sent
      // in a 12-byte command with code 0x04.
      if (ftxt.getText().length() != 0) {
        long OffsetSec = tm * 15 * 60;
        long cDateTmp = dateModel.getDate().getTime();
        long desktopDateTmp = ( (SpinnerDateModel) ftf_dateTime.getModel()).getDate().
            getTime();
        long currOndateTmp = cDateTmp / 1000 + OffsetSec;
        long sec = currOndateTmp -
            parent.getCurrentDevice().ctlrParameter.controllerParam.
            getCtlrTimeOffset() / 1000;
        byte[] dateTimeSet = new byte[12];
        tool.Tool.setValue(dateTimeSet, 0x04, 0, 4);
        tool.Tool.setValue(dateTimeSet, 0, 4, 4);
        tool.Tool.setValue(dateTimeSet, sec, 8, 4);
        try {
          parent.getCurrentDevice().realDevice.setDateTime(dateTimeSet);
        }
        catch (EIException e) {
          tool.Tool.printDebugMsg(e);
          e.printStackTrace();
        }
        catch (AgentException e) {
          tool.Tool.printDebugMsg(e);
          e.printStackTrace();
        }
        timeChanged = true;
      }
      // After a zone or clock change, ctlrDate takes the spinner value and the editor is blanked
      // again. Each listener is removed and then re-added, which keeps exactly one registration of
      // each.
      if (timeChanged) {
        ctlrDate.setTime(( (SpinnerDateModel) ftf_dateTime.getModel()).getDate().getTime());
        dateModel.setValue(ctlrDate);
        ftxt.setText("");
        ftxt.removeFocusListener(flisten);
        ftxt.addFocusListener(flisten);
        ftxt.removeMouseListener(mlisten);
        ftxt.addMouseListener(mlisten);
        repaint();
      }
    }

    return setFlag;
  }

  /**
   * Counts leap days from 1970 up to and including year y. y/4 - y/100 + y/400 is 477 for 1969, so
   * 1969 gives 0, 1972 gives 1 and 2000 gives 8.
   */
  long GetInterCalaryDaySince1970(long y) {
    long div = 0;
    div = (y / 4) - (y / 100) + (y / 400);
    return (div - 477);
  }

  /**
   * Gregorian leap-year test returning 1 or 0: 2000 and 2024 give 1, while 1900 and 2023 give 0.
   */
  byte isIntercalaryYear(long y) {
    if (y % 400 == 0L) {
      return 1;
    }
    if ( (y % 4 == 0) && ( (y % 100) != 0L)) {
      return 1;
    }
    return 0;
  }

  /**
   * Days in month m (1 is January) of year y, using the leap-year test for February; any m outside
   * 1..12 returns -1.
   */
  byte GetDayOfMonth(byte m, long y) {
    if (m == 1) {
      return 31;
    }
    else if (m == 2) {
      if (isIntercalaryYear(y) == 1) {
        return 29;
      }
      else {
        return 28;
      }
    }
    else if (m == 3) {
      return 31;
    }
    else if (m == 4) {
      return 30;
    }
    else if (m == 5) {
      return 31;
    }
    else if (m == 6) {
      return 30;
    }
    else if (m == 7) {
      return 31;
    }
    else if (m == 8) {
      return 31;
    }
    else if (m == 9) {
      return 30;
    }
    else if (m == 10) {
      return 31;
    }
    else if (m == 11) {
      return 30;
    }
    else if (m == 12) {
      return 31;
    }
    else {
      return -1;
    }
  }

  /**
   * Seconds since 1970-01-01 00:00:00 with no time zone applied. The day count is the leap days
   * before y, plus 365 per year since 1970, plus the lengths of earlier months, plus d - 1. For
   * 1972-03-01 00:00:00 that is 0 + 730 + 60 + 0 = 790 days, or 68256000 seconds.
   */
  long GetDateSeconds(long y, byte m, byte d, byte hr, byte min, byte sec) {
    long second = 0;

    long PrevYearInterDay = GetInterCalaryDaySince1970(y - 1);
    long IntervalDay = PrevYearInterDay;

    IntervalDay += 365 * (y - 1970);

    for (byte i = 1; i < m; i++) {
      IntervalDay += GetDayOfMonth(i, y);
    }
    IntervalDay += d - 1;
    second = IntervalDay * 24; //hr

    second += hr;

    second = second * 60; //min
    second += min;

    second = second * 60; //sec

    second += sec;

    return second;
  }

  /**
   * Reads fixed character positions and expects numeric fields such as "2024 03 15 08:30",
   * optionally followed by ":45" seconds. A shorter string throws StringIndexOutOfBoundsException,
   * and non-digits throw NumberFormatException.
   */
  long GetDateTimeInSecond(String dateStr) {
    long y = 0;
    long interday = 0;

    byte sec = 0;

    int m, d, h, mi2;

    // yyyy mm dd hh:mi
    y = Long.parseLong(dateStr.substring(0, 4));
    m = Integer.parseInt(dateStr.substring(5, 7));
    d = Integer.parseInt(dateStr.substring(8, 10));
    h = Integer.parseInt(dateStr.substring(11, 13));
    mi2 = Integer.parseInt(dateStr.substring(14, 16));

    if (dateStr.length() > 16) // seconds present
    {
      sec = Byte.parseByte(dateStr.substring(17, 19));
    }

    interday = GetDateSeconds(y, (byte) m, (byte) d, (byte) h, (byte) mi2,
                              sec);

    return interday;
  }

  /**
   * Runs each time the panel is attached. It clears stop and restarts polling, then locks and
   * authenticates on the primary agent, reloading SNMP and SNTP config only if both succeed. The
   * fields are filled from agentConfig either way, so after a lock failure they show whatever
   * agentConfig last held.
   */
  void this_ancestorAdded(AncestorEvent e) {
  stop = false;
  // If the panel is detached and re-attached within one polling interval, the old thread may still
  // be sleeping. Because stop is cleared again, that thread is neither NEW nor TERMINATED and
  // simply keeps running.
  if (getDateThread.getState() == Thread.State.TERMINATED) {
    getDateThread = new Thread(this);
  }
  if (getDateThread.getState() == Thread.State.NEW) {
    getDateThread.start();
  }
  boolean isLockError=false;
  try {
    parent.getCurrentDevice().realDevice.forceLockOnPrimaryAgent(parent.getCurrentDevice().loginPassword,parent.UserLevel);
    parent.getCurrentDevice().realDevice.authenticatePrimaryControllerByPwd(parent.getCurrentDevice().loginPassword);
  }catch(Exception e1) {
    isLockError=true;
    tool.Tool.printDebugMsg("Failed to lock/authenticate");
    e1.printStackTrace();
  }
  if(!isLockError) {
    parent.getCurrentDevice().realDevice.initSNMPConfig();
    parent.getCurrentDevice().realDevice.initSNTPConfig();
  }
  txtSnmpCommunity.setText(parent.getCurrentDevice().realDevice.agentConfig.getSNMPCommunity());
  String [] ips=parent.getCurrentDevice().realDevice.agentConfig.getSNTPIP();
  listIPModel.clear();
  for(int i=0;i<ips.length;i++) {
    listIPModel.addElement(ips[i]);
  }
  listSntpIP.setModel(listIPModel);
  int polling=parent.getCurrentDevice().realDevice.agentConfig.getSNTPPollTime();
  // A stored poll time of -1 is shown as an empty field, matching the rule that an empty field
  // means -1 in applySNTP and isSNTPRevised.
  if(polling!=-1)
    txtPollingPeriod.setText(String.valueOf(polling));
  else
    txtPollingPeriod.setText("");

  }

  /**
   * Only signals the loop, which notices within about one second.
   */
  void this_ancestorRemoved(AncestorEvent e) {
    stop = true;
  }

  /**
   * Copies controllerParam's time into timeMiliSeconds and ctlrDate once per second; the
   * date-field listeners use ctlrDate to seed the spinner. Exits when stop is set or the thread is
   * interrupted.
   */
  public void run() {
    try {
      while (!stop) {
        timeMiliSeconds = parent.getCurrentDevice().ctlrParameter.
            controllerParam.
            getDateTime();
        ctlrDate.setTime(timeMiliSeconds);
        // Sets the panel's component name through Component.setName on every pass, not the
        // thread's name.
        this.setName("ControllerParamPanel");
        Thread.sleep(1000);
      }
    }
    catch (InterruptedException ie) {}
    tool.Tool.printDebugMsg("ControllerParamPanel Thread stop");
  }

  /**
   * Reloads every localized label and tooltip and rebuilds the combo items. Removing items clears
   * the selections, so refresh() is called at the end to restore them from the device.
   */
  public void setText() {
    cacheParamBox.setLabel(parent.getProperty("CtlrParaPaneCache"));
    ctlrParamBox.setLabel(parent.getProperty("CtlrParaPaneCtlr"));
    l_writePolicy.setText(parent.getProperty("CtlrParaPaneCacheWb") + ": ");
    l_optimizePolicy.setText(parent.getProperty("CtlrParaPaneOptimize") + ": ");
    l_writePolicy.setToolTipText(parent.getProperty("CtlrParaPaneCacheWb"));
    l_optimizePolicy.setToolTipText(parent.getProperty("CtlrParaPaneOptimize"));

    l_ctlrName.setText(parent.getProperty("CtlrParaPaneCtlrName") + ": ");
    l_ctlrName.setToolTipText(parent.getProperty("CtlrParaPaneCtlrName"));
    tf_ctlrName.setText(parent.getCurrentDevice().ctlrParameter.controllerParam.
                        getControllerName().compareTo("") == 0 ?
                        parent.getProperty("N/A") :
                        parent.getCurrentDevice().ctlrParameter.controllerParam.
                        getControllerName());

    l_uniqueID.setText(parent.getProperty("CtlrParaPaneUniId") + ": ");
    l_uniqueID.setToolTipText(parent.getProperty("CtlrParaPaneUniId"));
    tf_uniqueID.setText(parent.getCurrentDevice().ctlrParameter.controllerParam.
                        getUniqueID().compareTo("") == 0 ?
                        parent.getProperty("NotDefined") :
                        parent.getCurrentDevice().ctlrParameter.controllerParam.
                        getUniqueID());

    l_timeZone.setText(parent.getProperty("TimeZone") + "(GMT):");
    l_dateTime.setText(parent.getProperty("Date/Time") + ":");
    l_timeZone.setToolTipText(parent.getProperty("TimeZone") + "(GMT)");
    l_dateTime.setToolTipText(parent.getProperty("Date/Time"));
    bt_apply.setActionCommand(parent.getProperty("ButApply"));
    bt_apply.setText(parent.getProperty("ButApply"));

    l_sdramECC.setText(parent.getProperty("CtlrParaPaneSdramEcc") + ":");
    l_sdramECC.setToolTipText(parent.getProperty("CtlrParaPaneSdramEcc"));
    l_syncPeriod.setText(parent.getProperty("CtlrParaPanePeriodCacheFlushTime") +
                         " (" + parent.getProperty("Sec") + "): ");
    l_syncPeriod.setToolTipText(parent.getProperty(
        "CtlrParaPanePeriodCacheFlushTime") + " (" +
                                parent.getProperty("Sec") + ")");

    cb_writePolicy.removeAllItems();
    cb_writePolicy.addItem(parent.getProperty("Disabled"));
    cb_writePolicy.addItem(parent.getProperty("Enabled"));
    cb_optimizePolicy.removeAllItems();
    cb_optimizePolicy.addItem(parent.getProperty("CtlrParaPaneRandomIo"));
    cb_optimizePolicy.addItem(parent.getProperty("CtlrParaPaneSeqIo"));
    cb_sdramECC.removeAllItems();
    cb_sdramECC.addItem(parent.getProperty("Disabled"));
    cb_sdramECC.addItem(parent.getProperty("Enabled"));
    cb_syncPeriod.setText();

    refresh();
  }

  /**
   * Re-reads selections and texts from the device (or uses defaults in dummy mode), blanks the
   * date editor so it reseeds from the polled time, and reloads the agent settings the same way
   * this_ancestorAdded does.
   */
  public void refresh() {
    if (parent.dummyMode) {
      cb_writePolicy.setSelectedIndex(0);
      cb_optimizePolicy.setSelectedIndex(0);
      cb_syncPeriod.makeItemStrings();
    }
    else {
      long mode = parent.getCurrentDevice().realDevice.getPage31().getMode();
      // Same page-31 bit layout as in jbInit, but here the optimization index is loaded even when
      // support361FW is set.
      cb_writePolicy.setSelectedIndex( (int) (mode & 0x01));
      cb_optimizePolicy.setSelectedIndex( (int) ( (mode & 0x100) >> 8));
      cb_sdramECC.setSelectedIndex( (int) (parent.getCurrentDevice().
                                           ctlrParameter.controllerParam.
                                           getSdramEcc()));
      try {
        // A failed sync-period load is only logged, leaving the combo with whatever items and
        // selection it had.
        cb_syncPeriod.setData(parent.getCurrentDevice().realDevice.
                              getPageDataValueList(3, 1, 0x10000001));
        int index = (int) ( (mode & 0x70000L) >> 16);
        cb_syncPeriod.setSelectedIndex(index);
      }
      catch (Exception e) {
        tool.Tool.printDebugMsg(e);
        e.printStackTrace();
      }

    }

    tf_ctlrName.setText(parent.getCurrentDevice().ctlrParameter.
                        controllerParam.getControllerName().compareTo("") == 0 ?
                        parent.getProperty("N/A") :
                        parent.getCurrentDevice().ctlrParameter.
                        controllerParam.getControllerName());
    tf_uniqueID.setText(parent.getCurrentDevice().ctlrParameter.
                        controllerParam.getUniqueID().compareTo("") == 0 ?
                        parent.getProperty("NotDefined") :
                        parent.getCurrentDevice().ctlrParameter.
                        controllerParam.getUniqueID().toUpperCase());
    int zone = parent.getCurrentDevice().ctlrParameter.controllerParam.
        getTimeZone();
    cb_timeZone.setSelectedIndex(zone + 51);
    cb_sdramECC.setSelectedIndex( (int) (parent.getCurrentDevice().
                                         ctlrParameter.controllerParam.
                                         getSdramEcc()));
    timeMiliSeconds = parent.getCurrentDevice().ctlrParameter.
        controllerParam.getDateTime();
    ctlrDate.setTime(timeMiliSeconds);
    // Blank text marks the date as untouched; removing each listener before adding it again avoids
    // duplicate registrations.
    ftxt.setText("");
    ftxt.removeFocusListener(flisten);
    ftxt.addFocusListener(flisten);
    ftxt.removeMouseListener(mlisten);
    ftxt.addMouseListener(mlisten);

    // reload the SNMP and SNTP settings from the agent
    boolean isLockError=false;
    try {
      parent.getCurrentDevice().realDevice.forceLockOnPrimaryAgent(parent.getCurrentDevice().loginPassword,parent.UserLevel);
            parent.getCurrentDevice().realDevice.authenticatePrimaryControllerByPwd(parent.getCurrentDevice().loginPassword);
    }catch(Exception e1) {
      isLockError=true;
      tool.Tool.printDebugMsg("Failed to lock/authenticate");
        e1.printStackTrace();
    }
    if(!isLockError) {
      parent.getCurrentDevice().realDevice.initSNMPConfig();
      parent.getCurrentDevice().realDevice.initSNTPConfig();
    }
    txtSnmpCommunity.setText(parent.getCurrentDevice().realDevice.agentConfig.getSNMPCommunity());
    String [] ips=parent.getCurrentDevice().realDevice.agentConfig.getSNTPIP();
    listIPModel.clear();
    for(int i=0;i<ips.length;i++) {
      listIPModel.addElement(ips[i]);
    }
    listSntpIP.setModel(listIPModel);
    int polling=parent.getCurrentDevice().realDevice.agentConfig.getSNTPPollTime();
    if(polling!=-1)
       txtPollingPeriod.setText(String.valueOf(polling));
    else
       txtPollingPeriod.setText("");
  }

  /**
   * Combo box whose displayed strings pair with numeric values in valueList. The list is rebuilt
   * from the device's page 3/1 value list or, in dummy mode, from a fixed list.
   */
  class SyncPeriodComboBox
      extends MyComboBox
      implements SetTextCall {

    public SyncPeriodComboBox() {}

    /**
     * Dummy mode builds seven entries: Disabled = -1, Continuous = 0, then 30 to 600 seconds.
     * Otherwise entry 0 shows the default value or Disabled, and entry i + 1 shows valueList[i],
     * with 0 shown as Continuous.
     */
    public void makeItemStrings() {
      removeAllItems();
      if (parent.dummyMode) {
        itemStrings = new String[7];
        valueList = new int[7];
        addItem(parent.getProperty("Disabled"));
        addItem(parent.getProperty("CtlrParaPaneContinuous"));
        addItem("30");
        addItem("60");
        addItem("120");
        addItem("300");
        addItem("600");

        itemStrings[0] = parent.getProperty("Disabled");
        itemStrings[1] = parent.getProperty("CtlrParaPaneContinuous");
        itemStrings[2] = "30";
        itemStrings[3] = "60";
        itemStrings[4] = "120";
        itemStrings[5] = "300";
        itemStrings[6] = "600";

        valueList[0] = -1;
        valueList[1] = 0;
        valueList[2] = 30;
        valueList[3] = 60;
        valueList[4] = 120;
        valueList[5] = 300;
        valueList[6] = 600;
        setSelectedByValue(-1);
      }
      else {
        int length = 0;
        try {
          valueList = parent.getCurrentDevice().realDevice.
              getPageDataValueList(3, 1, 0x10000001).getValueList();
          // A list of 100 or more values is cut to its first value, and a failed read leaves
          // length 0, so only entry 0 appears. For example, 6 values give 7 entries and 150 values
          // give 2.
          length = valueList.length >= 100 ? 1 : valueList.length;
        }
        catch (Exception e) {}
        itemStrings = new String[length + 1];

        // the first entry shows the default value when one is set
        if (defValue != -1 && defValue < 65535) {
          itemStrings[0] = Integer.toString(defValue);
          this.addItem(itemStrings[0]);
        }
        else {
          itemStrings[0] = parent.getProperty("Disabled");
          addItem(itemStrings[0]);
        }

        for (int i = 0; i < length; i++) {
          if (valueList[i] == 0) {
            itemStrings[i + 1] = parent.getProperty("CtlrParaPaneContinuous");
          }
          else {
            itemStrings[i + 1] = Integer.toString(valueList[i]);
          }
          addItem(itemStrings[i + 1]);
        }
      }
    }

    /**
     * Rebuilds the items so the Disabled and Continuous labels follow the current language;
     * makeItemStrings also removes all items itself.
     */
    public void setText() {
      removeAllItems();
      makeItemStrings();
    }

  }
}
