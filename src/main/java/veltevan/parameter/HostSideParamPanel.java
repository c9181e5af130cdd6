package veltevan.parameter;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.HostSideValidValueList;
import jalterix.data.MyComboBox;
import jalterix.message.SetPageData;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.hostlunmap.IQNEditDialog;
import veltevan.message.JOptionPanel;

import tool.Tool;

/**
 * Implements SetTextCall so a language change can call setText, which rebuilds every label and
 * item list and then reselects the current values.
 */
public class HostSideParamPanel
    extends JPanel implements SetTextCall{
        /**
         * Source of localized text (getProperty), colours, the feature flags
         * support347FW/348FW/349FW, dummyMode, the message helper and the current device that is
         * read and written.
         */
        MainFrame parent;

      /**
       * The custom combos below fill themselves in makeItemStrings and are selected either by
       * index or through setSelectedByValue, depending on the class.
       */
      LunComboBox cb_lunPerID = new LunComboBox();
      ComboPeriphDevType cbPeriphDevType = new ComboPeriphDevType();
      ComboMaxConcurrentHostLun cbMaxConcurrentHostLun = new ComboMaxConcurrentHostLun();
      ComboTagReserve cbTagReserve = new ComboTagReserve();
      ComboCylinderHeadSector cbCylinderHeadSector = new ComboCylinderHeadSector();
      JPanel panMain   = new JPanel();
      FlowLayout flowLayout5 = new FlowLayout();
      FlowLayout fLayPeriphDevType = new FlowLayout();
      FlowLayout flayCylinderHeadSector = new FlowLayout();
      JPanel jPanel4   = new JPanel();
      QueueComboBox cb_hostMaxQueue = new QueueComboBox();
      JLabel l_lunPerID = new JLabel();
      JPanel jPanel5   = new JPanel();
      JPanel jPanelPeriphDevType = new JPanel();
      JPanel panCylinderHeadSector = new JPanel();
      FlowLayout flowLayout6 = new FlowLayout();
      VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
      JLabel labhostMaxQueue = new JLabel();
      JLabel labPeriphDevType = new JLabel();
      JLabel labCylinderHeadSector = new JLabel();
      GridLayout gridLayout1 = new GridLayout();

      /**
       * Written by ComboPeriphDevType.makeItemStrings from the device's peripheral-type value
       * list; null until that runs outside dummy mode.
       */
      public String periTypeList[];

      /**
       * Each cur* holds the value last read from or written to the device, and each sel* holds
       * what the combos showed at the last Apply; -1 only until SetParameter runs. selMaxQueue and
       * selLunPerID come from getSelectedValue and the rest from getSelectedIndex, so each
       * comparison in ApplySetting relies on the host-side vector storing that same kind of
       * number.
       */
      int selMaxConcurrentHostLun = -1, curMaxConcurrentHostLun = -1,
      selTagReserve = -1, curTagReserve = -1,
      curPeriType = -1, selPeriType = -1,  curMaxQueue = -1, selMaxQueue = -1, 
      curLunPerID = -1, selLunPerID = -1,
      curFibreOpt = -1, selFibreOpt = -1, curLoginAuth = -1, selLoginAuth = -1,
      curPeriQualifier = -1, selPeriQualifier = -1, curDevSupportRemovMe = -1,
      selDevSupportRemovMe = -1, curLunAppli = -1, selLunAppli = -1,
      curJumboFrameEn = -1, selJumboFrameEn = -1, 
      curCylinderHeadSector = -1, selCylinderHeadSector = -1; 
      
      JPanel panFibreOpt = new JPanel();
      FlowLayout flayFibreOpt = new FlowLayout();
      JLabel labFibreOpt = new JLabel();
      ButtonGroup bgrpFibreOpt = new ButtonGroup();
      /**
       * Its items depend on the firmware flag and on the host fibre speed; ApplySetting matches
       * the selected text rather than the index to pick the code it sends.
       */
      public FibreOptionComboBox cbxFibreOpt = new FibreOptionComboBox();
      
      JPanel panLoginAuth = new JPanel(),
      panPeriphDevQualifier = new JPanel(),
      panLunAppli = new JPanel(),
      panDevSupportRemovMe = new JPanel(),
      panMaxConcurrentHostLun = new JPanel(),panTagReserve = new JPanel(),
      panJumboFrameEn = new JPanel();
      FlowLayout flayLoginAuth = new FlowLayout(),
      flayPeriQuailfier = new FlowLayout(),
      flayLunAppli = new FlowLayout(),
      flayTagReserve = new FlowLayout(),
      flayJumboFrameEn = new FlowLayout(),
      flayDevSupportRemovMe = new FlowLayout(),
      flayMaxConcurrentHostLun = new FlowLayout();

      JLabel labLoginAuth = new JLabel(),labJumboFrameEn = new JLabel(),
      labPeriphDevQualifier = new JLabel(),
      labDevSupportRemovMe = new JLabel(),
      labMaxCurrentHostLun = new JLabel(),
      labTagReserve = new JLabel(),labLunAppli = new JLabel();

      JComboBox cbxLoginAuth = new JComboBox();
      JComboBox cbxJumboFrameEn = new JComboBox();
      JComboBox cbPeriphDevQualifier = new JComboBox();
      JComboBox cbDevSupportRemovMe = new JComboBox();
      JComboBox cbLunAppli = new JComboBox();

      BorderLayout blayThis = new BorderLayout();
      /**
       * Item tooltips for the cylinder/head/sector combo, filled in step with its items by
       * ComboCylinderHeadSector.makeItemStrings and read by MyComboBoxRenderer.
       */
      String [] tTipsCylinderHeadSector = null;
      
      JButton butApply = new JButton();
      JPanel panButton = new JPanel();
      /**
       * Assigned from parent.msg in jbInit; butApply_actionPerformed uses it, so jbInit must run
       * before the button can be pressed.
       */
      JOptionPanel msg;
      
      //添加IQN点击事件
      JButton butEditISCSI = new JButton();

      /**
       * Set by ApplySetting when the device reports after a page write that a reset is needed;
       * butApply_actionPerformed shows the notice once and clears it.
       */
      boolean toReset = false;

    /**
     * SetParameter runs outside the try block, so a bad parameter vector ends construction with an
     * exception. Failures inside jbInit, refresh or setText are only logged, which leaves a partly
     * built panel. SetParameter has to come first because jbInit selects the sel* values.
     */
    public HostSideParamPanel(MainFrame parent) {
        this.parent = parent;
        SetParameter();
        try {
            jbInit();
            refresh();
            setText();
        }
        catch (Exception e) {
            Tool.printDebugMsg(e);
            e.printStackTrace();
        }
    }

  /**
   * Loads the current host-side settings and marks nothing as changed yet. A vector with fewer
   * than twelve entries throws ArrayIndexOutOfBoundsException, and a non-numeric entry throws
   * NumberFormatException; neither is caught here. refresh also calls this, so every refresh
   * rereads the device-side copy.
   */
  void SetParameter()
  {

    // Vector positions: 0 queue depth, 1 LUNs per ID, 2 fibre option, 3 login authentication, 4
    // jumbo frame, 5 peripheral type, 6 qualifier, 7 removable media, 8 LUN applicability, 9
    // cylinder/head/sector, 10 max concurrent host-LUN, 11 tags reserved. Each entry is cast to
    // String before parsing.
    Vector hostSideParameter = parent.getCurrentDevice().ctlrParameter.getHostSideParameter();

    //Setup the current.

    curMaxQueue = Integer.parseInt( (String)hostSideParameter.elementAt(0));
    // Same Integer.parseInt pattern for every position; the numbers are used as they stand,
    // without range checks.
    curLunPerID = Integer.parseInt( (String)hostSideParameter.elementAt(1));
    curFibreOpt = Integer.parseInt( (String)hostSideParameter.elementAt(2));
    curLoginAuth = Integer.parseInt( (String)hostSideParameter.elementAt(3));
    curJumboFrameEn = Integer.parseInt( (String) hostSideParameter.elementAt(4));
    curPeriType = Integer.parseInt((String) hostSideParameter.elementAt(5));
    curPeriQualifier = Integer.parseInt((String) hostSideParameter.elementAt(6));
    curDevSupportRemovMe = Integer.parseInt((String) hostSideParameter.elementAt(7));
    curLunAppli = Integer.parseInt((String) hostSideParameter.elementAt(8));
    curCylinderHeadSector = Integer.parseInt((String) hostSideParameter.elementAt(9));
    curMaxConcurrentHostLun = Integer.parseInt((String) hostSideParameter.elementAt(10));
    curTagReserve = Integer.parseInt((String) hostSideParameter.elementAt(11));

    //Setup the select.
    selLunPerID = curLunPerID;
    // Copying cur* into sel* makes every pair equal, so ApplySetting sees a change only after the
    // user alters a combo.
    selMaxQueue = curMaxQueue;
    selFibreOpt = curFibreOpt;
    selLoginAuth = curLoginAuth;
    selJumboFrameEn = curJumboFrameEn;
    selPeriType = curPeriType;
    selPeriQualifier = curPeriQualifier;
    selDevSupportRemovMe = curDevSupportRemovMe;
    selLunAppli = curLunAppli;
    selCylinderHeadSector = curCylinderHeadSector;
    selMaxConcurrentHostLun = curMaxConcurrentHostLun;
    selTagReserve = curTagReserve;
  }

    /**
     * Builds one FlowLayout row per setting, each a 330x20 label and a 270x24 combo, and stacks
     * the rows in panMain with a vertical flow layout. Rows are added only when the device or
     * firmware supports them. The combos are then filled and the current selections applied.
     */
    void jbInit() throws Exception {
        msg = parent.msg;
        this.setLayout(blayThis);
        panMain.setLayout(verticalFlowLayout3);
        panMain.setBackground(parent.mainBackground);
        // panMain fills the centre of the BorderLayout; the button row is added to panMain itself
        // rather than to another border position.
        add(panMain, BorderLayout.CENTER);

        // Fixed sizes keep every combo the same width, so the labels line up down the column.
        cb_lunPerID.setPreferredSize(new Dimension(270, 24));
        cb_lunPerID.setMinimumSize(new Dimension(270, 24));
        cbPeriphDevType.setPreferredSize(new Dimension(270, 24));
        cbPeriphDevType.setMinimumSize(new Dimension(270, 24));
        
        cbMaxConcurrentHostLun.setPreferredSize(new Dimension(270,24));
        cbMaxConcurrentHostLun.setMinimumSize(new Dimension(270,24));
        
        cbTagReserve.setPreferredSize(new Dimension(270,24));
        cbTagReserve.setMinimumSize(new Dimension(270,24));

        flowLayout5.setAlignment(FlowLayout.LEFT);
        fLayPeriphDevType.setAlignment(FlowLayout.LEFT);
        flayCylinderHeadSector.setAlignment(FlowLayout.LEFT);
        jPanel4.setLayout(flowLayout6);
        flowLayout6.setVgap(1);
        jPanel4.setBackground(parent.secondBackground);
        cb_hostMaxQueue.setMaximumSize(new Dimension(270, 24));
        cb_hostMaxQueue.setMinimumSize(new Dimension(270, 24));
        cb_hostMaxQueue.setPreferredSize(new Dimension(270, 24));
        l_lunPerID.setMaximumSize(new Dimension(330, 20));
        l_lunPerID.setMinimumSize(new Dimension(330, 20));
        l_lunPerID.setPreferredSize(new Dimension(330, 20));
        labFibreOpt.setMaximumSize(new Dimension(330, 20));
        labFibreOpt.setMinimumSize(new Dimension(330, 20));
        labFibreOpt.setPreferredSize(new Dimension(330, 20));
        l_lunPerID.setText(parent.getProperty("HostSideLunOfScsi") + ":");
        jPanel5.setLayout(flowLayout5);
        flowLayout5.setVgap(1);
        jPanel5.setBackground(parent.secondBackground);
        jPanelPeriphDevType.setLayout(fLayPeriphDevType);
        panCylinderHeadSector.setLayout(flayCylinderHeadSector);
        panCylinderHeadSector.setLayout(flayCylinderHeadSector);
        fLayPeriphDevType.setVgap(1);
        flayCylinderHeadSector.setVgap(1);
        jPanelPeriphDevType.setBackground(parent.secondBackground);
        panCylinderHeadSector.setBackground(parent.secondBackground);
        panFibreOpt.setBackground(parent.secondBackground);
        flowLayout6.setAlignment(FlowLayout.LEFT);
        labhostMaxQueue.setMaximumSize(new Dimension(330, 20));
        labhostMaxQueue.setMinimumSize(new Dimension(330, 20));
        labhostMaxQueue.setPreferredSize(new Dimension(330, 20));
        labhostMaxQueue.setText(parent.getProperty("HostSideMaxQueueIo") + ":");
        labPeriphDevType.setMaximumSize(new Dimension(330, 20));
        labPeriphDevType.setMinimumSize(new Dimension(330, 20));
        labPeriphDevType.setPreferredSize(new Dimension(330, 20));
        labPeriphDevType.setText(parent.getProperty("HostSidePeripheralDeviceType") + ":");
        labCylinderHeadSector.setMaximumSize(new Dimension(330, 20));
        labCylinderHeadSector.setMinimumSize(new Dimension(330, 20));
        labCylinderHeadSector.setPreferredSize(new Dimension(330, 20));
        labCylinderHeadSector.setText(parent.getProperty("HostSideCylinderHeadSector") + ":");
        verticalFlowLayout3.setVgap(5);
        verticalFlowLayout3.setHgap(3);
        this.setBackground(parent.secondBackground);
        panFibreOpt.setLayout(flayFibreOpt);
        flayFibreOpt.setAlignment(FlowLayout.LEFT);
        panJumboFrameEn.setLayout(flayJumboFrameEn);
        flayJumboFrameEn.setAlignment(FlowLayout.LEFT);
        labFibreOpt.setText(parent.getProperty("HostSideFibreOpt") + ":");
        
        panLoginAuth.setLayout(flayLoginAuth);
        panLunAppli.setLayout(flayLunAppli);
        panPeriphDevQualifier.setLayout(flayPeriQuailfier);
        flayLoginAuth.setVgap(1);
        flayLunAppli.setVgap(1);
        flayPeriQuailfier.setVgap(1);
        flayTagReserve.setVgap(1);
        flayMaxConcurrentHostLun.setVgap(1);
        
        panLunAppli.setLayout(flayLunAppli);
        panTagReserve.setLayout(flayTagReserve);
        panMaxConcurrentHostLun.setLayout(flayMaxConcurrentHostLun);
        panDevSupportRemovMe.setLayout(flayDevSupportRemovMe);
        flayLoginAuth.setAlignment(FlowLayout.LEFT);
        flayTagReserve.setAlignment(FlowLayout.LEFT);
        flayLunAppli.setAlignment(FlowLayout.LEFT);
        flayMaxConcurrentHostLun.setAlignment(FlowLayout.LEFT);
        flayPeriQuailfier.setAlignment(FlowLayout.LEFT);
        flayDevSupportRemovMe.setAlignment(FlowLayout.LEFT);
        
        labLoginAuth.setText(parent.getProperty("HostSideLoginAuthWithChap") + ":");
        
        labLunAppli.setText(parent.getProperty("HostSideLUNApplicability") + ":");
        labDevSupportRemovMe.setText(parent.getProperty("HostSidePeripheralDevSupportMedia") + ":");
        labPeriphDevQualifier.setText(parent.getProperty("HostSidePeripheralQualifier")+ ":");
        labPeriphDevQualifier.setMaximumSize(new Dimension(330, 20));
        labPeriphDevQualifier.setMinimumSize(new Dimension(330, 20));
        labPeriphDevQualifier.setPreferredSize(new Dimension(330, 20));
        
        labMaxCurrentHostLun.setText(parent.getProperty("HostSideMaxConcurrentHostLUNConnection")+ ":");
        labMaxCurrentHostLun.setMaximumSize(new Dimension(330, 20));
        labMaxCurrentHostLun.setMinimumSize(new Dimension(330, 20));
        labMaxCurrentHostLun.setPreferredSize(new Dimension(330, 20));
        
        labTagReserve.setText(parent.getProperty("HostSideNumberOfTagsReservedPerHostLUNConnect")+ ":");
        labTagReserve.setMaximumSize(new Dimension(330, 20));
        labTagReserve.setMinimumSize(new Dimension(330, 20));
        labTagReserve.setPreferredSize(new Dimension(330, 20));
        
        labLoginAuth.setMaximumSize(new Dimension(330, 20));
        labLoginAuth.setMinimumSize(new Dimension(330, 20));
        labLoginAuth.setPreferredSize(new Dimension(330, 20));
        labDevSupportRemovMe.setMaximumSize(new Dimension(330, 20));
        labDevSupportRemovMe.setMinimumSize(new Dimension(330, 20));
        labDevSupportRemovMe.setPreferredSize(new Dimension(330, 20));
        labLunAppli.setMaximumSize(new Dimension(330, 20));
        labLunAppli.setMinimumSize(new Dimension(330, 20));
        labLunAppli.setPreferredSize(new Dimension(330, 20));
        labJumboFrameEn.setMaximumSize(new Dimension(330, 20));
        labJumboFrameEn.setMinimumSize(new Dimension(330, 20));
        labJumboFrameEn.setPreferredSize(new Dimension(330, 20));
        labJumboFrameEn.setText(parent.getProperty("HostSideJumboFrame")+ ":");

        // The fibre option row is always built, but it is added to panMain only when the device
        // has a fibre host channel.
        panFibreOpt.add(labFibreOpt,null);
        cbxFibreOpt.setMaximumSize(new Dimension(270, 24));
        cbxFibreOpt.setMinimumSize(new Dimension(270, 24));
        cbxFibreOpt.setPreferredSize(new Dimension(270, 24));
        panFibreOpt.add(cbxFibreOpt,null);
        jPanel5.add(l_lunPerID,null);
        jPanel5.add(cb_lunPerID,null);
        jPanelPeriphDevType.add(labPeriphDevType,null);
        jPanelPeriphDevType.add(cbPeriphDevType,null);
        panCylinderHeadSector.add(labCylinderHeadSector,null);
        panCylinderHeadSector.add(cbCylinderHeadSector,null);
        
        butApply.setBackground(parent.buttonColor);
        butApply.setText(parent.getProperty("ButApply"));
        // Both listeners only forward to the named handler methods, which keeps the Swing event
        // code in those methods.
        butApply.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                butApply_actionPerformed(e);
            }
        });
        
        
        butEditISCSI.setBackground(parent.buttonColor);
        butEditISCSI.setText(parent.getProperty("butEditISCSI"));
        butEditISCSI.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                butEditISCSI_actionPerformed(e);
            }
        });
        
        panButton.setBackground(parent.secondBackground);
        panMain.add(jPanel4, null);
        panMain.add(jPanel5, null);
        // The login-authentication row appears only for devices with an iSCSI channel. The
        // jumbo-frame row also needs that channel and, in addition, support349FW.
        if (parent.getCurrentDevice().hasIscsiChl()) {
            panMain.add(panLoginAuth, null);
            if (parent.support349FW) {
                panMain.add(panJumboFrameEn,null);
            }
        }
        
        // These seven rows depend on support347FW. The matching combos are filled from device
        // value lists only under the same flag, and refresh selects them only under that flag.
        if (parent.support347FW) {
            panMain.add(panMaxConcurrentHostLun,null);
            panMain.add(panTagReserve,null);
            panMain.add(jPanelPeriphDevType, null);
            panMain.add(panPeriphDevQualifier, null);
            panMain.add(panDevSupportRemovMe, null);
            panMain.add(panLunAppli, null);
            panMain.add(panCylinderHeadSector, null);

        }
        
        // Without a fibre host channel the fibre row stays out of the layout, though cbxFibreOpt
        // still gets items when refresh calls its setText.
        if(parent.getCurrentDevice().hasFibreHostChl())
            panMain.add(panFibreOpt, null);
        
        // Only butApply goes into panButton; butEditISCSI is placed on the login-authentication
        // row instead.
        panMain.add(panButton, null);
        panButton.add(butApply, null);
        jPanel4.add(labhostMaxQueue, null);
        jPanel4.add(cb_hostMaxQueue, null);
        // Item order matters: index 0 is Disable and index 1 is Enable. ApplySetting sends the
        // index and refresh selects by curLoginAuth, so the device's 0/1 value maps straight onto
        // this order.
        cbxLoginAuth.addItem(parent.getProperty("Disable"));
        cbxLoginAuth.addItem(parent.getProperty("Enable"));
        cbxLoginAuth.setPreferredSize(new Dimension(270,24));

        // The qualifier index is sent unshifted in data block 6, so item 0 goes out as 0 and item
        // 1 as 1.
        cbPeriphDevQualifier.addItem(parent.getProperty("HostSidePeripheralQualifierConnect"));
        cbPeriphDevQualifier.addItem(parent.getProperty("HostSidePeripheralQualifierNoConnect"));
        cbPeriphDevQualifier.setPreferredSize(new Dimension(270, 24));
        
        // The removable-media index is shifted left by one when sent, so selecting Enable (index
        // 1) puts 2 into block 6.
        cbDevSupportRemovMe.addItem(parent.getProperty("HostSidePeripheralDevSupportMediaDis"));
        cbDevSupportRemovMe.addItem(parent.getProperty("HostSidePeripheralDevSupportMediaEn"));
        cbDevSupportRemovMe.setPreferredSize(new Dimension(270, 24));
        
        // The LUN-applicability index is shifted left by four when sent, so item 1 becomes 16 in
        // block 6.
        cbLunAppli.addItem(parent.getProperty("HostSideLUNApplicabilityAllNew"));
        cbLunAppli.addItem(parent.getProperty("HostSideLUNApplicabilityLUN0"));
        cbLunAppli.setPreferredSize(new Dimension(270, 24));
       
        cbxJumboFrameEn.addItem(parent.getProperty("Disable"));
        cbxJumboFrameEn.addItem(parent.getProperty("Enable"));
        cbxJumboFrameEn.setPreferredSize(new Dimension(270, 24));
        
        cbCylinderHeadSector.setPreferredSize(new Dimension(270, 24));
        
        
        panLoginAuth.add(labLoginAuth,null);
        panLoginAuth.add(cbxLoginAuth,null);
        // The IQN edit button exists only when isKeyShowSupport is false; refresh and the Apply
        // handler then show it only while login authentication is at index 1.
        if (!parent.isKeyShowSupport())
            panLoginAuth.add(butEditISCSI, null);
        panPeriphDevQualifier.add(labPeriphDevQualifier,null);
        panPeriphDevQualifier.add(cbPeriphDevQualifier,null);
        panPeriphDevQualifier.setBackground(parent.secondBackground);
        
        panDevSupportRemovMe.add(labDevSupportRemovMe,null);
        panDevSupportRemovMe.add(cbDevSupportRemovMe,null);
        panDevSupportRemovMe.setBackground(parent.secondBackground);
        
        panMaxConcurrentHostLun.add(labMaxCurrentHostLun,null);
        panMaxConcurrentHostLun.add(cbMaxConcurrentHostLun,null);
        panMaxConcurrentHostLun.setBackground(parent.secondBackground);
        
        panTagReserve.add(labTagReserve,null);
        panTagReserve.add(cbTagReserve,null);
        panTagReserve.setBackground(parent.secondBackground);
        
        panTagReserve.setBackground(parent.secondBackground);
        
        panLunAppli.add(labLunAppli,null);
        panLunAppli.add(cbLunAppli,null);
        panLunAppli.setBackground(parent.secondBackground);
        
        panJumboFrameEn.add(labJumboFrameEn,null);
        panJumboFrameEn.add(cbxJumboFrameEn,null);
        panLoginAuth.setBackground(parent.secondBackground);
        panJumboFrameEn.setBackground(parent.secondBackground);

        // The queue combo builds its items from the page-61 queue range first; only then can
        // setSelectedByValue find the current value among them.
        cb_hostMaxQueue.makeItemStrings();
        cb_hostMaxQueue.setSelectedByValue(selMaxQueue);
        
        // valid value lists of host side page 6, subpage 1
        if (parent.support347FW) {
            // setData stores the list and rebuilds the items; this combo gets no selection here,
            // because refresh selects it from curMaxConcurrentHostLun afterwards.
            cbMaxConcurrentHostLun.setData(
                    parent.getCurrentDevice().realDevice.getHostSideValidValueList(6,1,4));
            cbMaxConcurrentHostLun.makeItemStrings();

            // Item 5 of the page 6 subpage 1 list feeds the tag-reserve combo; setData already
            // calls makeItemStrings, so the second call rebuilds the same items.
            cbTagReserve.setData(
                    parent.getCurrentDevice().realDevice.getHostSideValidValueList(6,1,5));
            cbTagReserve.makeItemStrings();
            cbTagReserve.setSelectedByValue(selTagReserve);

            // The peripheral-type list must be set before makeItemStrings, because the non-dummy
            // branch sizes its array from the list that setData stores.
            cbPeriphDevType.setData(
                            parent.getCurrentDevice().realDevice.getHostSideValidValueList(6,1,7));
            cbPeriphDevType.makeItemStrings();
            cbPeriphDevType.setSelectedByValue(selPeriType);

            // The cylinder/head/sector combo selects by value, which its parent class decides,
            // whereas refresh later selects it by index.
            cbCylinderHeadSector.setData(
                    parent.getCurrentDevice().realDevice.getHostSideValidValueList(6,1,8));
            cbCylinderHeadSector.makeItemStrings();
            cbCylinderHeadSector.setSelectedByValue(selCylinderHeadSector);
        }

        // Built after the firmware-dependent combos because it depends only on the page-61 LUN
        // range, not on support347FW.
        cb_lunPerID.makeItemStrings();
        cb_lunPerID.setSelectedByValue(selLunPerID);
        
        // Without key-show support these combos are read-only. Login authentication, jumbo frame
        // and fibre option stay editable, which is what allows Apply to send a subpage 9 write in
        // that mode.
        if (!parent.isKeyShowSupport()) {
            cbPeriphDevType.setEnabled(false);
            cbMaxConcurrentHostLun.setEnabled(false);
            cbTagReserve.setEnabled(false);
            cbCylinderHeadSector.setEnabled(false);
            cb_hostMaxQueue.setEnabled(false);
            cbPeriphDevQualifier.setEnabled(false);
            cbDevSupportRemovMe.setEnabled(false);
            cbLunAppli.setEnabled(false);
            cb_lunPerID.setEnabled(false);
        }

        // An initial lock only: refresh recomputes the LUN combo's enabled state from the mapping
        // state and key-show support.
        if (parent.getCurrentDevice().realDevice.isSupportNewFilter) {
            cb_lunPerID.setEnabled(false);
        }

        // makeItemStrings appends without clearing; later rebuilds go through cbxFibreOpt.setText,
        // which clears first, so the items are not doubled.
        if(parent.getCurrentDevice().hasFibreHostChl())
            cbxFibreOpt.makeItemStrings();
    }
   

    
    /**
     * Nothing is written unless the user answers Yes. toStoreNVRAM is set on any Yes, even when
     * ApplySetting returns false because nothing changed or a write failed.
     */
    void butApply_actionPerformed(ActionEvent e) {
        int ans =
            msg.showConfirmDialog(
                parent.getProperty("MessageContentApply"),
                parent.getProperty("MessageTitleQuestion"),
                JOptionPane.YES_NO_OPTION);

        if (ans == JOptionPane.YES_OPTION) {
            if (this.ApplySetting()) {
                // The reset notice appears only after a call that returned true, and toReset is
                // cleared so later applies do not show it again.
                if (toReset) {
                    msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_1"));
                    toReset = false;
                }
                
                try {
                    if (!parent.isKeyShowSupport()) {
                    // Index 1 is Enable in the login-authentication combo, so the IQN button is
                    // shown only while CHAP login is selected.
                    if (cbxLoginAuth.getSelectedIndex() == 1) {
                        butEditISCSI.setVisible(true);
                    } else {
                        butEditISCSI.setVisible(false);
                    }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                    // After a successful apply on a device with the new filter, the
                    // isTestSupportNewFilter flag on the device object is cleared.
                    if (parent.getCurrentDevice().realDevice.isSupportNewFilter) {
                        parent.getCurrentDevice().realDevice.isTestSupportNewFilter = false;
                    }
            }
            parent.toStoreNVRAM = true;
        }
    }
    
  //显示 IQN 按钮事件
    void butEditISCSI_actionPerformed(ActionEvent e) {
        // Constructing the dialog is all this handler does; the dialog gets the main frame and
        // nothing from this panel.
        new IQNEditDialog(parent);
    }
    
    /**
     * Rereads the parameters and puts every combo back on its cur* value, which discards unapplied
     * edits. Queue and LUN count are selected by value, and login, jumbo, qualifier, removable
     * media, cylinder/head/sector and applicability by index. Max concurrent, tags and peripheral
     * type go through the subclasses' setSelectedByValue, which also treats the value as an item
     * index.
     */
    public void refresh() {
        SetParameter();
        cb_hostMaxQueue.setSelectedByValue(curMaxQueue);
        // JComboBox.setSelectedIndex accepts -1 to clear the selection and throws
        // IllegalArgumentException for any other index outside the items; nothing here catches
        // that.
        cbxLoginAuth.setSelectedIndex(curLoginAuth);
        
        try {
            if (!parent.isKeyShowSupport()) {
            if (curLoginAuth == 1) {
                butEditISCSI.setVisible(true);
            } else {
                butEditISCSI.setVisible(false);
            }
        }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs whether or not the jumbo-frame row is shown, so curJumboFrameEn must still be 0, 1
        // or -1.
        cbxJumboFrameEn.setSelectedIndex(curJumboFrameEn);
        if(parent.support347FW){
            cbMaxConcurrentHostLun.setSelectedByValue(curMaxConcurrentHostLun);
            cbTagReserve.setSelectedByValue(curTagReserve);
            cbPeriphDevType.setSelectedByValue(curPeriType);
            cbPeriphDevQualifier.setSelectedIndex(curPeriQualifier);
            cbDevSupportRemovMe.setSelectedIndex(curDevSupportRemovMe);
            // Item 0 of this combo is the default entry built by makeItemStrings, so a current
            // value of 0 selects the default text.
            cbCylinderHeadSector.setSelectedIndex(curCylinderHeadSector);
            cbLunAppli.setSelectedIndex(curLunAppli);
        }
        // Rebuilding clears and repopulates the fibre items, so the index read from vector entry 2
        // applies to the current order. For example, without support348FW on a slower-than-4G host
        // the items are Loop, Auto, and index 1 selects Auto.
        cbxFibreOpt.setText();
        if(parent.getCurrentDevice().hasFibreHostChl()) {
            Vector hostSideParameter = parent.getCurrentDevice().ctlrParameter.getHostSideParameter();
            cbxFibreOpt.setSelectedIndex(Integer.parseInt((String)hostSideParameter.elementAt(2)));
        }
        // A device with the new filter that is already mapped keeps the LUN count locked;
        // otherwise key-show support alone decides whether it can be edited.
        if (parent.getCurrentDevice().realDevice.isSupportNewFilter &&
                parent.getCurrentDevice().realDevice.isDeviceMapped()) {
                cb_lunPerID.setEnabled(false);
        } else {
            
            if (parent.isKeyShowSupport()) {
                cb_lunPerID.setEnabled(true);
            } else {
                cb_lunPerID.setEnabled(false);
            }

        }
        // The LUN count is selected after the enabled state is set and after its items exist from
        // jbInit or setText.
        cb_lunPerID.setSelectedByValue(curLunPerID);
        this.revalidate();
        this.repaint();
    }
    
    /**
     * Returns false in dummy mode, when nothing changed, or when a write throws. Otherwise it
     * returns true when queue depth or LUN count changed, when support347FW is set and max
     * concurrent, tags, fibre option or peripheral type changed, or when the subpage 9 write ran.
     * A change to the qualifier alone is still written but returns false when support347FW is set.
     */
    public boolean ApplySetting() {
        boolean bRetState = false;
        
        // Every sel* is refreshed from the combos, including rows that are not on screen, whose
        // combos still report their own default selection.
        selTagReserve = cbTagReserve.getSelectedIndex();
        selMaxQueue = cb_hostMaxQueue.getSelectedValue();
        selLunPerID = cb_lunPerID.getSelectedValue();
        selFibreOpt = cbxFibreOpt.getSelectedIndex();
        selLoginAuth = cbxLoginAuth.getSelectedIndex();
        selJumboFrameEn = cbxJumboFrameEn.getSelectedIndex();
        selPeriType = cbPeriphDevType.getSelectedIndex();
        selPeriQualifier = cbPeriphDevQualifier.getSelectedIndex();
        selDevSupportRemovMe = cbDevSupportRemovMe.getSelectedIndex();
        selLunAppli = cbLunAppli.getSelectedIndex();
        selCylinderHeadSector = cbCylinderHeadSector.getSelectedIndex();
        selMaxConcurrentHostLun = cbMaxConcurrentHostLun.getSelectedIndex();
        selTagReserve = cbTagReserve.getSelectedIndex();

        // In dummy mode nothing is sent and the method returns false; cur* stays as it was, so the
        // next Apply sees the same differences.
        if ((curMaxQueue != selMaxQueue ||
            curLunPerID != selLunPerID ||
            curFibreOpt != selFibreOpt ||
            curLoginAuth != selLoginAuth ||
            curJumboFrameEn != selJumboFrameEn ||
            curPeriType != selPeriType || 
            curPeriQualifier !=  selPeriQualifier ||
            curDevSupportRemovMe != selDevSupportRemovMe ||
            curLunAppli != selLunAppli ||
            curCylinderHeadSector != selCylinderHeadSector ||
            curMaxConcurrentHostLun != selMaxConcurrentHostLun ||
            curTagReserve != selTagReserve) && !parent.dummyMode) {
            // Subpage 1 holds every field except login authentication and jumbo frame, which are
            // handled by the subpage 9 step below.
            if (curMaxQueue != selMaxQueue ||
                    curLunPerID != selLunPerID ||
                    curFibreOpt != selFibreOpt ||
                    curPeriType != selPeriType || 
                    curPeriQualifier !=  selPeriQualifier ||
                    curDevSupportRemovMe != selDevSupportRemovMe ||
                    curLunAppli != selLunAppli ||
                    curCylinderHeadSector != selCylinderHeadSector ||
                    curMaxConcurrentHostLun != selMaxConcurrentHostLun ||
                    curTagReserve != selTagReserve) {
                // i becomes 1 when any subpage 1 field other than the fibre option changed; a
                // change to the fibre option alone sends only block 1.
                int i = 0;
                if (curMaxQueue != selMaxQueue ||
                        curLunPerID != selLunPerID ||
                        curPeriType != selPeriType || 
                        curPeriQualifier !=  selPeriQualifier ||
                        curDevSupportRemovMe != selDevSupportRemovMe ||
                        curLunAppli != selLunAppli ||
                        curCylinderHeadSector != selCylinderHeadSector || 
                        curMaxConcurrentHostLun != selMaxConcurrentHostLun ||
                        curTagReserve != selTagReserve) {
                    i = 1;
                }
                    
                // Decides only the return value, which controls the reset notice and the IQN
                // button in the caller; the data blocks below are built regardless.
                if (curMaxQueue == selMaxQueue &&
                        curLunPerID == selLunPerID &&
                        ((!parent.support347FW) || 
                        (curMaxConcurrentHostLun == selMaxConcurrentHostLun && 
                        curTagReserve == selTagReserve && 
                        curFibreOpt == selFibreOpt && 
                        curPeriType == selPeriType))) {
                    bRetState = false;
                }else{
                    bRetState = true;
                }
                    
                    // Set data
                    
                    SetPageData setPageData = parent.getCurrentDevice().ctlrParameter.setPageData;
                    // The SetPageData object belongs to ctlrParameter and is reused for the
                    // subpage 9 write, so it must be cleared and renumbered before each use.
                    setPageData.clearPageData();
                    setPageData.setPageNumber(6, 1);

                    // JPanel.isVisible is true by default, so this test follows the panel's own
                    // visibility flag, not whether the row was added to panMain.
                    if(panFibreOpt.isVisible()) {
                    //Set Fibre option
                        int fibreIdx = 0;
                        // The code is chosen by comparing the selected text with the current
                        // localized strings, so both must come from the same language. Text that
                        // matches none of the three leaves 0 (Loop).
                        if (cbxFibreOpt.getSelectedItem().toString().equalsIgnoreCase(parent.getProperty("HostSideFibreOptLoop")))
                            fibreIdx = 0;
                        else if (cbxFibreOpt.getSelectedItem().toString().equalsIgnoreCase(parent.getProperty("HostSideFibreOptPoint")))
                            fibreIdx = 1;
                        else if (cbxFibreOpt.getSelectedItem().toString().equalsIgnoreCase(parent.getProperty("HostSideFibreOptAuto")))
                            fibreIdx = 2;
                        // The index is shifted left by four, so Point (1) is sent as 16 and Auto
                        // (2) as 32.
                        setPageData.addDataBlock(1, 0x10, fibreIdx << 4);
                    }

                    // When i is 1, all subpage 1 blocks are sent together, including unchanged
                    // ones, each holding the value the combos show now.
                    if(i == 1){
                        // Block 2 gets selMaxQueue as read by getSelectedValue; for the queue
                        // combo, valueList holds the range code j, not the displayed depth.
                        setPageData.addDataBlock(2, 0, selMaxQueue);
                        // Blocks 3 to 5 send list positions. For max concurrent and tags that is
                        // the item position plus baseIndex, worked out in
                        // getSelectedValueListIndex.
                        setPageData.addDataBlock(3, 0, cb_lunPerID.getSelectedValueListIndex());
                        setPageData.addDataBlock(4, 0, cbMaxConcurrentHostLun.getSelectedValueListIndex()); 
                        setPageData.addDataBlock(5, 0, cbTagReserve.getSelectedValueListIndex());  
                        // Block 6 is written three times with different second arguments, one for
                        // qualifier, one for removable media shifted by one and one for LUN
                        // applicability shifted by four.
                        setPageData.addDataBlock(6, 1, cbPeriphDevQualifier.getSelectedIndex());
                        setPageData.addDataBlock(6, 2, cbDevSupportRemovMe.getSelectedIndex() << 1);                        
                        setPageData.addDataBlock(6, 0x10, cbLunAppli.getSelectedIndex() << 4);
                        // selPeriType and selCylinderHeadSector are combo indexes taken a few
                        // lines above, so item order decides the number sent in blocks 7 and 8.
                        setPageData.addDataBlock(7, 0, selPeriType);
                        setPageData.addDataBlock(8, 0, selCylinderHeadSector);
                    }

                    try {
                        // On an EIException or AgentException the method returns false at once.
                        // cur* keeps the old values and the subpage 9 step is skipped.
                        parent.getCurrentDevice().realDevice.setPageData(setPageData);
                        // OR keeps a reset request from either page write. A failed write is
                        // logged and makes the result false.
                        toReset |= parent.getCurrentDevice().realDevice.getAndClearShouldResetFlag();
                        // cur* is updated only after the write succeeds. curLoginAuth and
                        // curJumboFrameEn are left for the subpage 9 step.
                        curTagReserve = selTagReserve;
                        curMaxQueue = selMaxQueue;
                        curLunPerID = selLunPerID;
                        curFibreOpt = selFibreOpt;
                        curPeriType = selPeriType;
                        curPeriQualifier =  selPeriQualifier;
                        curLunAppli = selLunAppli;
                        curDevSupportRemovMe = selDevSupportRemovMe;
                        curCylinderHeadSector = selCylinderHeadSector;
                        curMaxConcurrentHostLun = selMaxConcurrentHostLun;
                } catch (EIException e) {
                        Tool.printDebugMsg(e);
                    e.printStackTrace();
                    return false;
                } catch (AgentException e) {
                        Tool.printDebugMsg(e);
                    e.printStackTrace();
                    return false;
                }
            }

            // login authentication and jumbo frame are sent on page 6, subpage 9
            boolean loginAuth = (curLoginAuth != selLoginAuth);
            boolean jumboFrame = (curJumboFrameEn != selJumboFrameEn);
            // Without an iSCSI channel, login and jumbo changes are never sent and cur* keeps its
            // old value, so they keep counting as changes in the first test.
            if (parent.getCurrentDevice().hasIscsiChl() && (loginAuth || jumboFrame)) {
                bRetState = true;
                
                // Set data
                SetPageData setPageData = parent.getCurrentDevice().ctlrParameter.setPageData;
                setPageData.clearPageData();
                setPageData.setPageNumber(6, 9);

                //Set LoginAuth
                if(loginAuth) {
                    // The login index goes into block 1 unshifted, so Enable sends 1.
                    setPageData.addDataBlock(1, 1, cbxLoginAuth.getSelectedIndex());
                }
                //Set jumbo frame
                if(jumboFrame) {
                    // The jumbo index is shifted left by one into the same block 1, so Enable
                    // sends 2; both bits can go out in one write.
                    setPageData.addDataBlock(1, 2, cbxJumboFrameEn.getSelectedIndex() << 1);
                }
                           
                try {
                    parent.getCurrentDevice().realDevice.setPageData(setPageData);
                    toReset |= parent.getCurrentDevice().realDevice.getAndClearShouldResetFlag();
                    curLoginAuth = selLoginAuth;
                    curJumboFrameEn = selJumboFrameEn;
                }catch(Exception e){
                    Tool.printDebugMsg(e);
                    e.printStackTrace();
                    return false;
                }
            }
        }

        // Reached with the decision from the subpage 1 test, raised to true if subpage 9 was
        // written.
        return bRetState;
    }

    /**
     * Reloads every label and tooltip from the current language, rebuilds the fixed two-item
     * combos and asks each custom combo to rebuild its items. removeAllItems drops the selection,
     * so refresh runs last to reselect from the device values.
     */
    public void setText() {
        butApply.setText(parent.getProperty("ButApply"));
        butEditISCSI.setText(parent.getProperty("butEditISCSI"));
        labMaxCurrentHostLun.setText(parent.getProperty("HostSideMaxConcurrentHostLUNConnection")+ ":");
        labTagReserve.setText(parent.getProperty("HostSideNumberOfTagsReservedPerHostLUNConnect")+ ":");
        labCylinderHeadSector.setText(parent.getProperty("HostSideCylinderHeadSector") + ":");
        
        labMaxCurrentHostLun.setToolTipText(parent.getProperty("HostSideMaxConcurrentHostLUNConnection"));
        labTagReserve.setToolTipText(parent.getProperty("HostSideNumberOfTagsReservedPerHostLUNConnect"));
        labCylinderHeadSector.setToolTipText(parent.getProperty("HostSideCylinderHeadSector"));
        
        labLunAppli.setText(parent.getProperty("HostSideLUNApplicability")+ ":");
        labFibreOpt.setText(parent.getProperty("HostSideFibreOpt") + ":");
        l_lunPerID.setText(parent.getProperty("HostSideLunOfScsi")+ ":");
        labhostMaxQueue.setText(parent.getProperty("HostSideMaxQueueIo")+ ":");
        labLoginAuth.setText(parent.getProperty("HostSideLoginAuthWithChap")+ ":");
        labDevSupportRemovMe.setText(parent.getProperty("HostSidePeripheralDevSupportMedia")+ ":");
        labPeriphDevQualifier.setText(parent.getProperty("HostSidePeripheralQualifier")+ ":");
        labJumboFrameEn.setText(parent.getProperty("HostSideJumboFrame")+ ":");
        labPeriphDevType.setText(parent.getProperty("HostSidePeripheralDeviceType") + ":");        
    
        labLunAppli.setToolTipText(parent.getProperty("HostSideLUNApplicability"));
        labFibreOpt.setToolTipText(parent.getProperty("HostSideFibreOpt"));
        l_lunPerID.setToolTipText(parent.getProperty("HostSideLunOfScsi"));
        labhostMaxQueue.setToolTipText(parent.getProperty("HostSideMaxQueueIo"));
        labLoginAuth.setToolTipText(parent.getProperty("HostSideLoginAuthWithChap"));
        labDevSupportRemovMe.setToolTipText(parent.getProperty("HostSidePeripheralDevSupportMedia"));
        labPeriphDevQualifier.setToolTipText(parent.getProperty("HostSidePeripheralQualifier"));
        labJumboFrameEn.setToolTipText(parent.getProperty("HostSideJumboFrame"));
        labPeriphDevType.setToolTipText(parent.getProperty("HostSidePeripheralDeviceType"));        
    
        // Clearing before re-adding keeps each of these combos at exactly two items, so indexes 0
        // and 1 keep the meaning the device values rely on.
        cbxLoginAuth.removeAllItems();
        cbxLoginAuth.addItem(parent.getProperty("Disable"));
        cbxLoginAuth.addItem(parent.getProperty("Enable"));
    
        cbLunAppli.removeAllItems();
        cbLunAppli.addItem(parent.getProperty("HostSideLUNApplicabilityAllNew"));
        cbLunAppli.addItem(parent.getProperty("HostSideLUNApplicabilityLUN0"));
        
        cbDevSupportRemovMe.removeAllItems();
        cbDevSupportRemovMe.addItem(parent.getProperty("HostSidePeripheralDevSupportMediaDis"));
        cbDevSupportRemovMe.addItem(parent.getProperty("HostSidePeripheralDevSupportMediaEn"));
        
        cbxJumboFrameEn.removeAllItems();
        // Jumbo-frame items are reloaded from the "Disabled"/"Enabled" keys, while jbInit fills
        // them from "Disable"/"Enable".
        cbxJumboFrameEn.addItem(parent.getProperty("Disabled"));
        cbxJumboFrameEn.addItem(parent.getProperty("Enabled"));
        
        cbPeriphDevQualifier.removeAllItems();
        cbPeriphDevQualifier.addItem(parent.getProperty("HostSidePeripheralQualifierConnect"));
        cbPeriphDevQualifier.addItem(parent.getProperty("HostSidePeripheralQualifierNoConnect"));
        
        // Each of these setText calls rebuilds the combo's items from its own data or from the
        // device, in the new language.
        cb_lunPerID.setText();
        cb_hostMaxQueue.setText();
        cbxFibreOpt.setText();
        cbPeriphDevType.setText();
        cbCylinderHeadSector.setText();        
        
        // Needed because every rebuilt combo has lost its selection.
        refresh();

    }

    /**
     * A list cell renderer that copies the list's selection or normal colours and font. For a
     * highlighted row it also shows that row's cylinder/head/sector tooltip on the whole list.
     */
    class MyComboBoxRenderer
    extends BasicComboBoxRenderer {
        public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                // Index -1 is the value shown in the closed combo, which has no entry in the
                // tooltip array. Any other index must be below the array's length.
                if (-1 < index) {
                    list.setToolTipText(tTipsCylinderHeadSector[index] );
                }
            }
            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setFont(list.getFont());
            // A null item renders as empty text rather than the string "null".
            setText( (value == null) ? "" : value.toString());
            return this;
        }
    }


    /**
     * Lists cylinder/head/sector choices. In dummy mode it uses 37 fixed strings; otherwise it
     * shows a default entry followed by one entry per device value, with labels built from the
     * value-count map.
     */
    class ComboCylinderHeadSector
    extends MyComboBox implements SetTextCall{

        /**
         * Holds the base index reported with the device list; setData separately stores it in the
         * inherited baseIndex.
         */
        public int baseIdx = 0;

        /**
         * Set only by setData; makeItemStrings sizes its arrays from it outside the try block, so
         * a call before setData outside dummy mode throws NullPointerException.
         */
        public long[] cylinderValueList;
        
        /**
         * Maps an Integer item position to a three-element String array of cylinder, head and
         * sector as reported by the device.
         */
        HashMap valueCountMap = new HashMap();

        /**
         * Rebuilds items from scratch. Outside dummy mode the arrays hold one more slot than the
         * device list, because position 0 is the default entry.
         */
        public void makeItemStrings(){
            removeAllItems();

            // dummy hostSide parameter
            if (parent.dummyMode) {
                // The fixed table varies one of cylinder, head or sector through powers of two,
                // for use without a device.
                itemStrings = new String[37];

                itemStrings[0] = "C:0/ H:0/ S:1";
                itemStrings[1] = "C:0/ H:0/ S:2";
                itemStrings[2] = "C:0/ H:0/ S:4";
                itemStrings[3] = "C:0/ H:0/ S:8";
                itemStrings[4] = "C:0/ H:0/ S:16";
                itemStrings[5] = "C:0/ H:0/ S:32";
                itemStrings[6] = "C:0/ H:0/ S:64";
                itemStrings[7] = "C:0/ H:0/ S:128";
                itemStrings[8] = "C:0/ H:0/ S:256";
                itemStrings[9] = "C:0/ H:0/ S:512";
                itemStrings[10] =   "C:0/ H:0/ S:1024";
                
                itemStrings[11] =   "C:0/ H:1/ S:1";
                itemStrings[12] =   "C:0/ H:2/ S:1";
                itemStrings[13] =   "C:0/ H:4/ S:1";
                itemStrings[14] =   "C:0/ H:8/ S:1";
                itemStrings[15] =   "C:0/ H:16/ S:1";
                itemStrings[16] =   "C:0/ H:32/ S:1";
                itemStrings[17] =   "C:0/ H:64/ S:1";
                itemStrings[18] =   "C:0/ H:128/ S:1";
                itemStrings[19] =   "C:0/ H:256/ S:1";
                itemStrings[20] =   "C:0/ H:512/ S:1";
                itemStrings[21] =   "C:0/ H:1024/ S:1";
                
                itemStrings[22] =   "C:1/ H:1/ S:2";
                itemStrings[23] =   "C:2/ H:1/ S:2";
                itemStrings[24] =   "C:4/ H:1/ S:2";
                itemStrings[25] =   "C:8/ H:1/ S:2";
                itemStrings[26] =   "C:16/ H:1/ S:2";
                itemStrings[27] =   "C:32/ H:1/ S:2";
                itemStrings[28] =   "C:64/ H:1/ S:2";
                itemStrings[29] =   "C:128/ H:1/ S:2";
                itemStrings[30] =   "C:256/ H:1/ S:2";
                itemStrings[31] =   "C:512/ H:1/ S:2";
                itemStrings[32] =   "C:1024/ H:1/ S:2";
                
                itemStrings[33] =   "C:1/ H:1/ S:4";
                itemStrings[34] =   "C:1/ H:1/ S:8";
                itemStrings[35] =   "C:1/ H:1/ S:16";
                itemStrings[36] =   "C:1/ H:1/ S:32";
                

                for (int i = 0; i < itemStrings.length; i++) {
                    addItem(itemStrings[i]);
                }
            } else {
                // Also replaces the panel's tooltip array, so MyComboBoxRenderer reads tips that
                // match these items.
                itemStrings = new String[cylinderValueList.length + 1];
                tTipsCylinderHeadSector = new String[cylinderValueList.length + 1];

                try {
                    HostSideValidValueList mapListValue = parent.getCurrentDevice().realDevice.getHostSideValidValueList(6,1,8);
                    baseIdx = mapListValue.getBaseIndex();
                    // Stores the device's value list in the inherited valueList field used by the
                    // parent class's value lookups.
                    valueList = mapListValue.getValueList();

                    itemStrings = new String[cylinderValueList.length + 1];
                    
                    // Any exception from here on is swallowed silently, leaving only the items
                    // added so far.
                    valueCountMap = mapListValue.getvalueCountMap();

                    // Position 0 starts as the default text; the loop below can overwrite it when
                    // the map has a key 0.
                    itemStrings[0] = parent.getProperty("HostSideCylinderHeadSectorDefault");
                    tTipsCylinderHeadSector[0] = parent.getProperty("HostSideCylinderHeadSectorDefaultToolTip");
                    
                    
                    //set tips in each item
                    for(int i=0;i<cylinderValueList.length+1;i++){
                            // For each position i the whole key set is scanned for a key equal to
                            // i. A position with no key keeps whatever itemStrings already holds,
                            // which is still null everywhere except 0.
                            Set itemVS = valueCountMap.keySet();
                            Iterator iterator = itemVS.iterator();
                            String[] tpmitemState = null;
                            while (iterator.hasNext()) {
                                tpmitemState = null;
                                Integer tmpValue = (Integer) iterator.next();
                                // Keys must be Integer; any other key type makes the cast throw,
                                // which ends the build through the silent catch.
                                if (tmpValue.intValue() == i){
                                    tpmitemState = (String[]) valueCountMap.get(tmpValue);
                                    //the default cylindor heads sector
                                    if(tpmitemState[0].equals(tpmitemState[1]) && tpmitemState[1].equals(tpmitemState[2])){
                                        itemStrings[i] = parent.getProperty("HostSideCylinderHeadSectorDefault");
                                        tTipsCylinderHeadSector[i] = parent.getProperty("HostSideCylinderHeadSectorDefaultToolTip");
                                        continue;
                                    }else if (tpmitemState[0].equals("0")){
                                        // With a zero cylinder the combo label uses one template
                                        // in which each "0" field is replaced by the shared
                                        // variable word. For example {"0","64","32"} keeps 64 and
                                        // 32 but shows the variable word for the cylinder.
                                        itemStrings[i] = parent.getProperty("HostSideCylinderValuesComboBox")
                                                    .replaceAll("#Cylinder#",(tpmitemState[0].compareTo("0")==0)?parent.getProperty("HostSideCylinderComboBoxVariable"):tpmitemState[0])
                                                    .replaceAll("#Head#",(tpmitemState[1].compareTo("0")==0)?parent.getProperty("HostSideCylinderComboBoxVariable"):tpmitemState[1])
                                                    .replaceAll("#Sector#",(tpmitemState[2].compareTo("0")==0)?parent.getProperty("HostSideCylinderComboBoxVariable"):tpmitemState[2]);
                                        // The tooltip always shows the raw three numbers, even
                                        // where the combo text shows the variable word.
                                        tTipsCylinderHeadSector[i] = parent.getProperty("HostSideCylinderHeadSectorValuesToolTip")
                                                    .replaceAll("#Cylinder#",tpmitemState[0])
                                                    .replaceAll("#Head#",tpmitemState[1])
                                                    .replaceAll("#Sector#",tpmitemState[2]);
                                    }else{
                                        // A non-zero cylinder uses the second template and keeps
                                        // the cylinder number, while a zero head or sector is
                                        // still replaced by the variable word.
                                        itemStrings[i] = parent.getProperty("HostSideCylinderValuesComboBoxZero")
                                                    .replaceAll("#Cylinder#",tpmitemState[0])
                                                    .replaceAll("#Head#",(tpmitemState[1].compareTo("0")==0)?parent.getProperty("HostSideCylinderComboBoxVariable"):tpmitemState[1])
                                                    .replaceAll("#Sector#",(tpmitemState[2].compareTo("0")==0)?parent.getProperty("HostSideCylinderComboBoxVariable"):tpmitemState[2]);
                                        tTipsCylinderHeadSector[i] = parent.getProperty("HostSideCylinderHeadSectorValuesToolTip")
                                                    .replaceAll("#Cylinder#",tpmitemState[0])
                                                    .replaceAll("#Head#",tpmitemState[1])
                                                    .replaceAll("#Sector#",tpmitemState[2]);
                                    }
                                    
                                    
                                }
                            }
                            tpmitemState = null;
                        // Adds exactly one item per position, so item indexes line up with
                        // tTipsCylinderHeadSector indexes for MyComboBoxRenderer.
                        addItem(itemStrings[i]);
                    }
                }
                catch (Exception ex) {
                }
            }
        }

        /**
         * Copies the default value, base index, cylinder list and default index from the device
         * list and then rebuilds the items, so the data must be set before any selection is made.
         */
        public void setData(HostSideValidValueList param){
            this.defValue = param.getDefaultValue();
            this.baseIndex = param.getBaseIndex();
            this.cylinderValueList = param.getcylinderValueList();
            this.defIndex = param.getDefaultIndex();
            makeItemStrings();
        }
        
        public void setText() {
            makeItemStrings();
        }
    }

    /**
     * Lists peripheral device types. Item 0 is a "no device" entry labelled with the device's
     * default value string, followed by up to nine typed entries whose descriptions are fixed by
     * list position.
     */
    class ComboPeriphDevType
    extends MyComboBox implements SetTextCall{

        public int baseIdx = 0;
        /**
         * Set by setData and used only to size the first array and to bound setSelectedByValue;
         * the items themselves come from periTypeList.
         */
        public String[] valueListString;
        public String[] itemStrings;

        public void makeItemStrings(){
            removeAllItems();

            // dummy hostSide parameter
            if (parent.dummyMode) {
                itemStrings = new String[10];

                itemStrings[0] = "(0X7F) "+parent.getProperty("HostSidePeripheralDeviceTypeNoDevice");
                itemStrings[1] = "(0X0) "+parent.getProperty("HostSidePeripheralDeviceTypeDirectAccess");
                itemStrings[2] = "(0X1) "+parent.getProperty("HostSidePeripheralDeviceTypeSeqAccess");
                itemStrings[3] = "(0X3) "+parent.getProperty("HostSidePeripheralDeviceTypeProcessor");
                itemStrings[4] = "(0X5) "+parent.getProperty("HostSidePeripheralDeviceTypeCD");
                itemStrings[5] = "(0X6) "+parent.getProperty("HostSidePeripheralDeviceTypeScanner");
                itemStrings[6] = "(0X7) "+parent.getProperty("HostSidePeripheralDeviceTypeMo");
                itemStrings[7] = "(0XC) "+parent.getProperty("HostSidePeripheralDeviceTypeStroageArray");
                itemStrings[8] = "(0XD) "+parent.getProperty("HostSidePeripheralDeviceTypeEncloService");
                itemStrings[9] = "(0X1F) "+parent.getProperty("HostSidePeripheralDeviceTypeUnknown");

                for (int i = 0; i < itemStrings.length; i++) {
                    addItem(itemStrings[i]);

                }
            } else {
                // valueListString must be set by setData first, because this line is outside the
                // try block and throws NullPointerException when it is null.
                itemStrings = new String[valueListString.length+1];

                try {
                    // Any exception in this block is swallowed, leaving the combo with the items
                    // added so far.
                    HostSideValidValueList mapListValue = parent.getCurrentDevice().realDevice.getHostSideValidValueList(6,1,7);
                    baseIdx = mapListValue.getBaseIndex();
                    // Fills the panel's shared periTypeList and resizes itemStrings to one slot
                    // more than it, for the leading "no device" entry.
                    periTypeList = mapListValue.getTypeValueList();
                    itemStrings = new String[periTypeList.length+1];
                    
                    //the first
                    itemStrings[0] = "("+mapListValue.getDefaultValueString()+") "+parent.getProperty("HostSidePeripheralDeviceTypeNoDevice");
                    // Only the label text of item 0 comes from the device; its description is
                    // always the "no device" text.
                    addItem(itemStrings[0]);

                    // The switch ties list position to description: position 0 becomes item 1
                    // (direct access), position 8 becomes item 9 (unknown). Positions from 9 up
                    // get no item, so the device list must follow this order.
                    for (int i = 0; i < periTypeList.length; i++) {
                        switch (i){
                            case 0: itemStrings[1] = "("+periTypeList[i]+") "+parent.getProperty("HostSidePeripheralDeviceTypeDirectAccess"); addItem(itemStrings[1]);break;
                            case 1: itemStrings[2] = "("+periTypeList[i]+") "+parent.getProperty("HostSidePeripheralDeviceTypeSeqAccess"); addItem(itemStrings[2]);break;
                            case 2: itemStrings[3] = "("+periTypeList[i]+") "+parent.getProperty("HostSidePeripheralDeviceTypeProcessor"); addItem(itemStrings[3]);break;
                            case 3: itemStrings[4] = "("+periTypeList[i]+") "+parent.getProperty("HostSidePeripheralDeviceTypeCD"); addItem(itemStrings[4]);break;
                            case 4: itemStrings[5] = "("+periTypeList[i]+") "+parent.getProperty("HostSidePeripheralDeviceTypeScanner"); addItem(itemStrings[5]);break;
                            case 5: itemStrings[6] = "("+periTypeList[i]+") "+parent.getProperty("HostSidePeripheralDeviceTypeMo"); addItem(itemStrings[6]);break;
                            case 6: itemStrings[7] = "("+periTypeList[i]+") "+parent.getProperty("HostSidePeripheralDeviceTypeStroageArray"); addItem(itemStrings[7]);break;
                            case 7: itemStrings[8] = "("+periTypeList[i]+") "+parent.getProperty("HostSidePeripheralDeviceTypeEncloService"); addItem(itemStrings[8]);break;
                            case 8: itemStrings[9] = "("+periTypeList[i]+") "+parent.getProperty("HostSidePeripheralDeviceTypeUnknown"); addItem(itemStrings[9]);break;
                        }
                    }
                }
                catch (Exception ex) {
                }
            }
        }

        public void setData(HostSideValidValueList param){
            this.defValue = param.getDefaultValue();
            this.baseIndex = param.getBaseIndex();
            this.valueListString = param.getTypeValueList();
            this.defIndex = param.getDefaultIndex();
            makeItemStrings();
        }
        
        /**
         * Treats the value as an item index: any value from 0 to the list length selects that
         * item, and other values leave the selection unchanged. For example, value 3 selects item
         * 3, the processor entry.
         */
        public void setSelectedByValue(int value) {
            try {
                // The loop bound includes the list length, which has an item only because item 0
                // is the extra "no device" entry; an index past the last item makes
                // setSelectedIndex throw, and that is caught below.
                for (int i = 0; i <=  valueListString.length; i++) {
                    if (i ==  value ) {
                        setSelectedIndex(i);
                        break;
                    }

                }
            } catch (Exception e) {
                // Logs the requested value and the actual item count so a list/item mismatch can
                // be seen in the debug output.
                Tool.printDebugMsg("Exception happen in HostSideParamPanel.java line 1069");
                Tool.printDebugMsg("value = " + value + " , ItemCount = " +
                                   getItemCount());
                e.printStackTrace();
            }
        }
        
        public void setText() {
            makeItemStrings();
        }
        
       
    }
    
    /**
     * Lists the device's allowed maximum-concurrent host-LUN counts. Dummy mode uses the fixed
     * powers of two from 1 to 1024; otherwise each entry of listValue is shown as a number.
     */
    class ComboMaxConcurrentHostLun
    extends MyComboBox implements SetTextCall{

        public int baseIdx = 0;

        /**
         * Filled by setData from the device list; it stays null in dummy mode unless setData has
         * been called, and getSelectedValueListIndex then returns 0.
         */
        public int[] listValue;
        public String[] itemStrings;

        public void makeItemStrings(){
            removeAllItems();

            // dummy hostSide parameter
            if (parent.dummyMode) {
                itemStrings = new String[11];

                itemStrings[0] = "1";
                itemStrings[1] = "2";
                itemStrings[2] = "4";
                itemStrings[3] = "8";
                itemStrings[4] = "16";
                itemStrings[5] = "32";
                itemStrings[6] = "64";
                itemStrings[7] = "128";
                itemStrings[8] = "256";
                itemStrings[9] = "512";
                itemStrings[10] = "1024";

                for (int i = 0; i < itemStrings.length; i++) {
                    addItem(itemStrings[i]);
                }
            } else {
                // Outside dummy mode listValue must already be set, because this line throws
                // NullPointerException before the try block when it is null.
                itemStrings = new String[listValue.length];

                try {
                    HostSideValidValueList mapListValue = parent.getCurrentDevice().realDevice.getHostSideValidValueList(6,1,4);
                    baseIdx = mapListValue.getBaseIndex();
                    
                    mapListValue.getDefaultValue();

                    // Item text is the number itself, so getSelectedValueListIndex can find the
                    // position again by comparing strings.
                    for (int i = 0; i < listValue.length; i++) {
                        itemStrings[i] = String.valueOf(listValue[i]);
                        addItem(itemStrings[i]);
                    }

                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        public void setData(HostSideValidValueList param){
            this.defValue = param.getDefaultValue();
            this.baseIndex = param.getBaseIndex();
            this.listValue = param.getValueList();
            this.defIndex = param.getDefaultIndex();
            makeItemStrings();
        }
        
        /**
         * Like the peripheral-type combo, the value is used as an item index: 0 to
         * listValue.length selects that index, and anything else leaves the selection alone.
         */
        public void setSelectedByValue(int value)
        {
            for(int i = 0 ; i <=  listValue.length ; i++){
                if (i ==  value ){
                    setSelectedIndex(i);
                    break;
                }
            }
        }
        /**
         * Turns the selected item back into the number the device expects, its position in
         * listValue plus baseIndex. Example: items "1","2","4","8" with baseIndex 1 and "4"
         * selected gives 2 + 1 = 3. No match, or no selection, returns 0.
         */
        public int getSelectedValueListIndex(){
            if(listValue == null)
                return 0;
            // The offset lets itemStrings hold extra leading items; here both arrays have the same
            // length outside dummy mode, so it is 0.
            int offset = itemStrings.length - listValue.length;
            int i = 0;
            String selString = (String)getSelectedItem();

            for (int m = 0; m < listValue.length; m++) {
                if (itemStrings[offset+m].equals(selString)) {
                    // The first matching string wins, so duplicate values in the list always map
                    // to the earlier position.
                    i = m+this.baseIndex;
                    break;
                }
            }
            
            return i;
        }

        public void setText() {
            makeItemStrings();
        }
    }
    
    /**
     * Same structure as the max-concurrent combo, but for the tags reserved per host-LUN
     * connection, reading list item 5 of page 6 subpage 1; dummy mode offers 1 to 256.
     */
    class ComboTagReserve
    extends MyComboBox implements SetTextCall{

        public int baseIdx = 0;

        public int[] listValue;
        public String[] itemStrings;

        public void makeItemStrings(){
            removeAllItems();

            // dummy hostSide parameter
            if (parent.dummyMode) {
                // Dummy mode fills only itemStrings; listValue can stay null, so
                // getSelectedValueListIndex returns 0 in that case.
                itemStrings = new String[9];

                itemStrings[0] = "1";
                itemStrings[1] = "2";
                itemStrings[2] = "4";
                itemStrings[3] = "8";
                itemStrings[4] = "16";
                itemStrings[5] = "32";
                itemStrings[6] = "64";
                itemStrings[7] = "128";
                itemStrings[8] = "256";

                for (int i = 0; i < itemStrings.length; i++) {
                    addItem(itemStrings[i]);
                }
            } else {
                // listValue must be set by setData before this runs outside dummy mode, or this
                // line throws NullPointerException.
                itemStrings = new String[listValue.length];

                try {
                    HostSideValidValueList mapListValue = parent.getCurrentDevice().realDevice.getHostSideValidValueList(6,1,5);
                    baseIdx = mapListValue.getBaseIndex();
                    mapListValue.getDefaultValue();

                    for (int i = 0; i < listValue.length; i++) {
                        itemStrings[i] = String.valueOf(listValue[i]);
                        addItem(itemStrings[i]);
                    }

                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        public void setData(HostSideValidValueList param){
            this.defValue = param.getDefaultValue();
            this.baseIndex = param.getBaseIndex();
            this.listValue = param.getValueList();
            this.defIndex = param.getDefaultIndex();
            makeItemStrings();
        }
        
        /**
         * Selects the item whose index equals the value, for values from 0 to the list length;
         * refresh passes curTagReserve here.
         */
        public void setSelectedByValue(int value)
        {
            for(int i = 0 ; i <=  listValue.length ; i++){
                if (i ==  value ){
                    setSelectedIndex(i);
                    break;
                }
            }
        }
        /**
         * Maps the selected text back to its list position plus baseIndex; with baseIndex 0,
         * selecting "16" at position 4 gives 4. Returns 0 when nothing matches or the list is
         * null.
         */
        public int getSelectedValueListIndex(){
            if(listValue == null)
                return 0;
            int offset = itemStrings.length - listValue.length;
            int i = 0;
            String selString = (String)getSelectedItem();

            for (int m = 0; m < listValue.length; m++) {
                if (itemStrings[offset+m].equals(selString)) {
                    i = m+this.baseIndex;
                    break;
                }
            }
            
            return i;
        }

        public void setText() {
            makeItemStrings();
        }
    }
    
    /**
     * Fibre connection options: Loop first, Point-to-point only with support348FW, and Auto only
     * for hosts below 4G fibre. Item positions therefore shift with the device, while ApplySetting
     * picks the code by text.
     */
    class FibreOptionComboBox extends MyComboBox implements SetTextCall {
        public void makeItemStrings()
        {
            // Adds to the panel's cbxFibreOpt field, which is this same object, and does not clear
            // first; calling it twice without setText doubles the items.
            cbxFibreOpt.addItem(parent.getProperty("HostSideFibreOptLoop"));
            // Example: with support348FW on a 4G host the list is Loop, Point, so index 1 is
            // Point; on a slower host without the flag, index 1 is Auto.
            if(parent.support348FW)
                cbxFibreOpt.addItem(parent.getProperty("HostSideFibreOptPoint"));
            if(!parent.getCurrentDevice().isHostFC4GorHigher())
                cbxFibreOpt.addItem(parent.getProperty("HostSideFibreOptAuto"));
        }

        /**
         * Clearing first keeps one copy of each option when the language changes or refresh runs.
         */
        public void setText() {
            removeAllItems();
            makeItemStrings();
        }
    }
    
    /**
     * Lists LUN counts per SCSI ID. Dummy mode offers 1 to 32; otherwise the range comes from the
     * device's page-61 minimum and maximum, doubling from the minimum.
     */
    class LunComboBox
    extends MyComboBox 
    implements SetTextCall {

        public void makeItemStrings()
        {
            // Dummy mode adds the items first and then fills the parallel itemStrings and
            // valueList arrays, so each position holds both the text and the count it stands for.
            if (parent.dummyMode) {
                itemStrings = new String[6];
                valueList = new int[6];
                
                addItem("1 " + parent.getProperty("LUN"));
                addItem("2 " + parent.getProperty("LUNs"));
                addItem("4 " + parent.getProperty("LUNs"));
                addItem("8 " + parent.getProperty("LUNs"));
                addItem("16 " + parent.getProperty("LUNs"));
                addItem("32 " + parent.getProperty("LUNs"));

                itemStrings[0] = "1 " + parent.getProperty("LUN");
                itemStrings[1] = "2 " + parent.getProperty("LUNs");
                itemStrings[2] = "4 " + parent.getProperty("LUNs");
                itemStrings[3] = "8 " + parent.getProperty("LUNs");
                itemStrings[4] = "16 " + parent.getProperty("LUNs");
                itemStrings[5] = "32 " + parent.getProperty("LUNs");

                valueList[0] = 1;
                valueList[1] = 2;
                valueList[2] = 4;
                valueList[3] = 8;
                valueList[4] = 16;
                valueList[5] = 32;


            } else {
                // Read from page 61 on every rebuild, so a language change also picks up any new
                // range the device reports.
                int start, last;
                start = parent.getCurrentDevice().realDevice.getPage61().getMinLuns();
                last = parent.getCurrentDevice().realDevice.getPage61().getMaxLuns();
                
                // Sized for every integer in the range, though the doubling loop fills only some
                // slots; for 1..32 it makes 32 slots and fills 6, and the rest stay null or 0.
                itemStrings = new String[last - start+1];
                valueList = new int[last - start+1];
                // Unlike dummy mode, the device branch sets baseIndex to 1 for the inherited
                // lookups.
                baseIndex = 1;
                
                // These hold property keys, not display text; each is looked up through
                // getProperty when an item is added.
                String strTemp1 ="", strTemp2 ="";    //strTemp1 = LUN, strTemp2 = LUNs      
                strTemp1 = "LUN";
                strTemp2 = "LUNs";

                // no LUN range reported: show only the current setting
                if(last==0&&start==0){
                // A count of 0 or 1 uses the singular key and anything larger the plural, the same
                // rule the loop below uses.
                if (selLunPerID <= 1) {
                    cb_lunPerID.addItem(selLunPerID + " " +
                            parent.getProperty(strTemp1));
                    itemStrings[0] = selLunPerID + " " + parent.getProperty(strTemp1);
                        
                } else {
                    cb_lunPerID.addItem(selLunPerID + " " +
                            parent.getProperty(strTemp2));
                    itemStrings[0] = selLunPerID + " " + parent.getProperty(strTemp2);
                }
                    // With no reported range the only item is the current count, so the combo can
                    // still show and return that value.
                    valueList[0] = selLunPerID;

                } else {
                    
                    // i counts filled slots and advances only when an item is added, keeping
                    // itemStrings, valueList and the combo items at the same positions.
                    int i = 0;
                    // Doubles each pass: start 1 and last 32 give 1, 2, 4, 8, 16, 32; a last value
                    // that is not reached by doubling, such as 24 from 1, stops after 16.
                    for (int j = start; j <= last; j = j << 1) {

                        if (j <= 1) {
                            cb_lunPerID.addItem(j + " " +
                                                parent.getProperty(strTemp1));
                            itemStrings[i] = j + " " + parent.getProperty(strTemp1);
                        }

                        else {
                            cb_lunPerID.addItem(j + " " +
                                                parent.getProperty(strTemp2));
                            itemStrings[i] = j + " " + parent.getProperty(strTemp2);
                        }

                        // The slot holds the LUN count itself, for example 8, not its exponent or
                        // position.
                        valueList[i++] = j;

                        
                   }
                }
            }
        }
        
        /**
         * Clears first because makeItemStrings only appends.
         */
        public void setText() {
            removeAllItems();
            makeItemStrings();
        }

    }

    /**
     * Lists host queue depths. Each item shows a depth while valueList holds the range code j,
     * where code 0 is Auto and code j shows 2^(j-1).
     */
    class QueueComboBox extends MyComboBox implements SetTextCall {

        public void makeItemStrings()
        {
            if (parent.dummyMode){
                // Twelve fixed entries: Auto followed by 1 to 1024, with valueList holding 0 to 11
                // at the same positions.
                itemStrings = new String[12];
                valueList = new int [12];
                addItem(parent.getProperty("HostSideMaxQueueIoAuto"));
                addItem("1");
                addItem("2");
                addItem("4");
                addItem("8");
                addItem("16");
                addItem("32");
                addItem("64");
                addItem("128");
                addItem("256");
                addItem("512");
                addItem("1024");
                itemStrings[0]=parent.getProperty("HostSideMaxQueueIoAuto");
                // Position i shows 2^(i-1), so position 1 shows "1" and position 11 shows "1024",
                // matching the items just added.
                for (int i = 1; i < valueList.length; i++) {
                    itemStrings[i] = Integer.toString((int) Math.pow(2, i - 1));
                }
                valueList[0]=0;
                valueList[1]=1;
                valueList[2]=2;
                valueList[3]=3;
                valueList[4]=4;
                valueList[5]=5;
                valueList[6]=6;
                valueList[7]=7;
                valueList[8]=8;
                valueList[9]=9;
                valueList[10]=10;
                valueList[11]=11;
            } else {

                // The device reports the range as codes, not depths; for example min 0 and max 4
                // gives Auto, 1, 2, 4, 8 with codes 0 to 4.
                int min, max;
                min = parent.getCurrentDevice().realDevice.getPage61().getMinHostQueCount();
                max = parent.getCurrentDevice().realDevice.getPage61().getMaxHostQueCount();
                // One slot per code in the range, so every slot is filled.
                itemStrings = new String[max-min+1];
                valueList = new int [max-min+1];

                int i=0;
                for (int j = min; j <= max; j++) {
                    // Code 0 is written into slot 0, which is also its position, because a range
                    // containing 0 must start at 0.
                    if (j == 0) {
                        itemStrings[0]=parent.getProperty("HostSideMaxQueueIoAuto");
                        addItem(parent.getProperty("HostSideMaxQueueIoAuto"));
                    }else {
                        // Shifting computes the depth: code 5 gives 1 << 4 = 16.
                        itemStrings[i]=Integer.toString( 1 << (j - 1));
                        addItem(Integer.toString( 1 << (j - 1)));
                    }
                    // Storing the code keeps the value sent in block 2 by ApplySetting in the
                    // device's own numbering.
                    valueList[i]=j;
                    i++;
                }
            }
        }
        /**
         * Clears before rebuilding because makeItemStrings only appends.
         */
        public void setText() {
            removeAllItems();
            makeItemStrings();
        }
    }

}
