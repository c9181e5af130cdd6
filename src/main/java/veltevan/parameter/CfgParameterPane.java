/*
 * Builds a configuration screen: a title stacked above a tabbed pane of ten parameter sub-panels,
 * each wrapped in its own scroll pane, with the Threshold, Redundant, Trigger and Disk Array tabs
 * added only when the parent frame reports the needed firmware feature, key-show support or a
 * redundant device. The parent MainFrame supplies localized strings, colours, the current device,
 * help ids and the loading dialog. jbInit lays the tabs out once; setText clears and rebuilds them
 * in the same order with fresh labels and relabels every sub-panel; refresh reloads sub-panel data
 * and adds or removes the Redundant tab. A tree listener, exposed with the root node, reloads the
 * whole pane in the background when the node carrying the configuration string is selected.
 */
package veltevan.parameter;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;
import tool.Tool;

/**
 * Configuration parameter panel holding the parameter tabs.
 */
public class CfgParameterPane extends JPanel implements SetTextCall
{
    /**
     * Its user object is the localized configuration string, and the tree listener finds this
     * pane's node by comparing user objects with that same string, so setText resets it whenever
     * the language changes.
     */
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;
    MainFrame parent;
    TitledBorder titledBorder1;
    PasswordSettingPanel passwordPanel;
    public ThresholdPanel thresholdPanel;
    public TriggerPanel triggerPanel;
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    GroupBox systemParamBox = new GroupBox();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JScrollPane tabHostSidePanel = new JScrollPane();
    JScrollPane tabDriveSidePanel = new JScrollPane();
    JScrollPane tabDskArrayPanel = new JScrollPane();
    JScrollPane tabSystemPanel = new JScrollPane();
    JScrollPane tabPasswordPanel = new JScrollPane();
    JScrollPane tabTriggerPanel = new JScrollPane();
    JScrollPane tabThresholdPanel = new JScrollPane();
    JScrollPane tabControllerPanel = new JScrollPane();
    JScrollPane tabRedundantPanel = new JScrollPane();
    GridLayout gridLayout2 = new GridLayout();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    public HostSideParamPanel hostSidePanel;
    public DiskArrayParamPanel dskArrayPanel;
    public DriveSideParamPanel drvSidePanel;
    public ControllerParamPanel ctlrParamPanel;
    JScrollPane tabCommunicationPanel = new JScrollPane();
    public CommunicationParamPanel commParamPanel;
    SystemFunctionPanel systemFuncPanel;
    RedundantParameterPanel redundantParamPanel;
    FlowLayout flowLayout3 = new FlowLayout();
    PanelTitle panTitle;
    JPanel jPanel5 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
    JOptionPanel msg;
    NetworkProtocalPanel netProtocalPanel;
    JScrollPane tabNetProtocalPanel = new JScrollPane();

    /**
     * Every sub-panel is created before jbInit because jbInit places each one into a scroll pane
     * viewport. An exception from jbInit, refresh or setText is logged and printed but not
     * rethrown, so the constructor still returns a possibly half-built pane.
     */
    public CfgParameterPane(MainFrame parent)
    {
        this.parent = parent;
        this.msg = this.parent.msg;
        commParamPanel = new CommunicationParamPanel(parent);
        ctlrParamPanel = new ControllerParamPanel(parent);
        drvSidePanel = new DriveSideParamPanel(parent);
        dskArrayPanel = new DiskArrayParamPanel(parent);
        hostSidePanel = new HostSideParamPanel(parent);
        systemFuncPanel = new SystemFunctionPanel(parent);
        passwordPanel = new PasswordSettingPanel(parent);
        redundantParamPanel = new RedundantParameterPanel(parent);
        triggerPanel = new TriggerPanel(parent);
        thresholdPanel = new ThresholdPanel(parent);
        try
        {
            // jbInit must run first: it creates rootNode, panTitle and treeListener, which setText
            // dereferences.
            this.jbInit();
            this.refresh();
            this.setText();
        }
        catch(Exception e)
        {
            Tool.printDebugMsg(e);
            e.printStackTrace();
        }
        // Help ids are attached outside an applet always, and inside an applet only when the
        // "supportAppletHelp" setting is exactly "true".
        if (!this.parent.isApplet
        || (this.parent.isApplet && "true".equals(this.parent.getSets("supportAppletHelp"))))
        {
            setTabPanelHelp();
        }
    }

    /**
     * Tabs are appended in a fixed order: Communicate, Controller, System, Password, then
     * Threshold, Redundant and Trigger when their conditions hold, then Host Side, Drive Side and
     * Disk Array when key-show is supported. Each sub-panel goes into its viewport even when its
     * tab is skipped, so a later setText or refresh only has to add the scroll pane as a tab.
     */
    void jbInit() throws Exception
    {
        rootNode = new DefaultMutableTreeNode(parent.getProperty("configParameterString"));
        panTitle = new PanelTitle(parent, parent.getProperty("configurationParameterPanelTitle"));
        treeListener = new NaviTreeSelectionListener();
        titledBorder1 = new TitledBorder("");

        this.setLayout(verticalFlowLayout3);
        // Style 1 is Font.BOLD, for both this label font and the tab font below.
        systemParamBox.setFont(new java.awt.Font("SansSerif", 1, 18));
        systemParamBox.setForeground(SystemColor.activeCaption);
        systemParamBox.setLabel(parent.getProperty("configParameterString"));
        systemParamBox.setLayout(gridLayout2);

        tabHostSidePanel.getViewport().setBackground(MainFrame.secondBackground);
        tabHostSidePanel.setBorder(BorderFactory.createEtchedBorder());
        tabDriveSidePanel.getViewport().setBackground(MainFrame.secondBackground);
        tabDriveSidePanel.setBorder(BorderFactory.createEtchedBorder());
        tabDskArrayPanel.getViewport().setBackground(MainFrame.secondBackground);
        tabDskArrayPanel.setBorder(BorderFactory.createEtchedBorder());
        tabControllerPanel.getViewport().setBackground(MainFrame.mainBackground);
        tabControllerPanel.setBorder(BorderFactory.createEtchedBorder());
        jTabbedPane1.setBackground(MainFrame.secondBackground);
        jTabbedPane1.setFont(new java.awt.Font("Dialog", 1, 13));
        jTabbedPane1.setForeground(SystemColor.textHighlight);
        jTabbedPane1.setBorder(null);
        // Fixed minimum and preferred sizes make the enclosing scroll panes show scroll bars once
        // their viewport is smaller than these dimensions.
        drvSidePanel.setMinimumSize(new Dimension(650, 430));
        drvSidePanel.setPreferredSize(new Dimension(650, 430));
        dskArrayPanel.setMinimumSize(new Dimension(650, 225));
        dskArrayPanel.setPreferredSize(new Dimension(650, 225));
        tabCommunicationPanel.getViewport().setBackground(MainFrame.secondBackground);
        tabCommunicationPanel.setBorder(BorderFactory.createEtchedBorder());
        tabCommunicationPanel.setMinimumSize(new Dimension(511, 385));
        tabCommunicationPanel.setPreferredSize(new Dimension(511, 385));
        flowLayout3.setHgap(0);
        flowLayout3.setVgap(0);
        tabSystemPanel.getViewport().setBackground(MainFrame.secondBackground);
        tabSystemPanel.setBorder(BorderFactory.createEtchedBorder());
        tabPasswordPanel.getViewport().setBackground(MainFrame.secondBackground);
        tabPasswordPanel.setBorder(BorderFactory.createEtchedBorder());
        jPanel5.setLayout(gridLayout1);
        this.setBackground(MainFrame.mainBackground);
        jPanel5.setBackground(MainFrame.mainBackground);
        tabTriggerPanel.setBorder(BorderFactory.createEtchedBorder());
        tabHostSidePanel.setBorder(BorderFactory.createEtchedBorder());
        tabDriveSidePanel.setBorder(BorderFactory.createEtchedBorder());
        tabDskArrayPanel.setBorder(BorderFactory.createEtchedBorder());
        tabRedundantPanel.setBorder(BorderFactory.createEtchedBorder());
        // The vertical flow layout stacks the title above jPanel5, whose grid layout lets the
        // tabbed pane fill that single cell.
        this.add(panTitle, null);
        jPanel5.add(jTabbedPane1, null);

        //communicate
        jTabbedPane1.add(tabCommunicationPanel, parent.getProperty("cfgParaPaneCommunicate"));
        tabCommunicationPanel.getViewport().add(commParamPanel, null);
        //controller
        jTabbedPane1.add(tabControllerPanel, parent.getProperty("cfgParaPaneController"));
        tabControllerPanel.getViewport().add(ctlrParamPanel, null);
        //system
        jTabbedPane1.add(tabSystemPanel, parent.getProperty("cfgParaPaneSystem"));
        tabSystemPanel.getViewport().add(systemFuncPanel, null);

        //password
        jTabbedPane1.add(tabPasswordPanel, parent.getProperty("cfgParaPanePassword"));
        tabPasswordPanel.getViewport().add(passwordPanel, null);
        //threshold tab
        if(this.parent.isFwSupport("Threshold_Setting") && this.parent.isKeyShowSupport()){      
        jTabbedPane1.add(tabThresholdPanel,parent.getProperty( "cfgParaPaneThreshold"));
        }
        tabThresholdPanel.getViewport().add(thresholdPanel,null);

        //redundant tab
        if (parent.getCurrentDevice().isRedundantEnabled() && this.parent.isKeyShowSupport())
        {
            jTabbedPane1.add(tabRedundantPanel, parent.getProperty("cfgParaPaneRedundant"));
        }
        tabRedundantPanel.getViewport().add(redundantParamPanel, null);

        //trigger setting
        if(this.parent.isKeyShowSupport()){
            jTabbedPane1.add(tabTriggerPanel,parent.getProperty("cfgParaPaneTrigger"));
        }
        tabTriggerPanel.getViewport().add(triggerPanel,null);
        //Host Side
        jTabbedPane1.add(tabHostSidePanel, parent.getProperty("cfgParaPaneHostSide"));
        tabHostSidePanel.getViewport().add(hostSidePanel, null);
        //Drive(Physical) Side
        jTabbedPane1.add(tabDriveSidePanel, parent.getProperty("cfgParaPaneDrvSide"));
        tabDriveSidePanel.getViewport().add(drvSidePanel, null);

        //Disk Array
        if(this.parent.isKeyShowSupport()){
            jTabbedPane1.add(tabDskArrayPanel,  parent.getProperty("cfgParaPaneDiskArray"));
        }
        tabDskArrayPanel.getViewport().add(dskArrayPanel, null);
        this.add(jPanel5, null);

        tabTriggerPanel.getViewport().setBackground(MainFrame.secondBackground);
        tabRedundantPanel.getViewport().setBackground(MainFrame.secondBackground);
    }

    /**
     * Help ids go on the scroll panes rather than the sub-panels, and on all ten of them whether
     * or not their tab is currently shown; because setText re-adds these same scroll panes, the
     * ids survive a rebuild.
     */
    void setTabPanelHelp()
    {
        parent.setHelpId(tabCommunicationPanel, "configParameter.communicationPanel");
        parent.setHelpId(tabControllerPanel, "configParameter.controllerPanel");
        parent.setHelpId(tabSystemPanel, "configParameter.systemPanel");
        parent.setHelpId(tabPasswordPanel, "configParameter.passwordPanel");
        parent.setHelpId(tabHostSidePanel, "configParameter.tabHostSidePanel");
        parent.setHelpId(tabDriveSidePanel, "configParameter.tabDriveSidePanel");
        parent.setHelpId(tabDskArrayPanel, "configParameter.tabDiskArrayPanel");
        parent.setHelpId(tabRedundantPanel, "configParameter.redundantPanel");
        parent.setHelpId(tabTriggerPanel, "configParameter.triggerPanel");
        parent.setHelpId(tabThresholdPanel, "configParameter.tabThresholdPanel");
    }

    /**
     * Paired with getTreeSelectionListener so a navigation tree can show this node and route its
     * selection here.
     */
    public DefaultMutableTreeNode getRootNode()
    {
        return this.rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener()
    {
        return treeListener;
    }

    /**
     * Called on construction and whenever labels must be reloaded. The tab conditions are
     * evaluated again, so the tab set also follows the current device and support flags at call
     * time.
     */
    public void setText()
    {
        rootNode.setUserObject(parent.getProperty("configParameterString"));
        panTitle.setTitle(parent.getProperty("configurationParameterPanelTitle"));
        systemParamBox.setLabel(parent.getProperty("configParameterString"));
        // Clearing first lets every tab be re-added with a freshly looked-up title; it also drops
        // a Redundant tab that refresh inserted, which the same conditions below then decide on
        // again.
        jTabbedPane1.removeAll();

        //communicate
        jTabbedPane1.add(tabCommunicationPanel, parent.getProperty("cfgParaPaneCommunicate"));
        // Adding a panel to its viewport again makes it the viewport's view, replacing the
        // identical one, so repeated calls do not stack copies.
        tabCommunicationPanel.getViewport().add(commParamPanel, null);
        //controller
        jTabbedPane1.add(tabControllerPanel, parent.getProperty("cfgParaPaneController"));
        tabControllerPanel.getViewport().add(ctlrParamPanel, null);
        jTabbedPane1.add(tabSystemPanel, parent.getProperty("cfgParaPaneSystem"));
        tabSystemPanel.getViewport().add(systemFuncPanel, null);
        //password
        jTabbedPane1.add(tabPasswordPanel, parent.getProperty("cfgParaPanePassword"));
        tabPasswordPanel.getViewport().add(passwordPanel, null);
        //threshold tab
        if(this.parent.isFwSupport("Threshold_Setting") && this.parent.isKeyShowSupport()){
        jTabbedPane1.add(tabThresholdPanel,parent.getProperty( "cfgParaPaneThreshold"));
        }
        tabThresholdPanel.getViewport().add(thresholdPanel,null);

        //redundant tab
        if (parent.getCurrentDevice().isRedundantEnabled() && this.parent.isKeyShowSupport())
        {
            jTabbedPane1.add(tabRedundantPanel, parent.getProperty("cfgParaPaneRedundant"));
        }
        tabRedundantPanel.getViewport().add(redundantParamPanel, null);

        //trigger setting
        if(this.parent.isKeyShowSupport()){
         jTabbedPane1.add(tabTriggerPanel,parent.getProperty("cfgParaPaneTrigger"));
        }
        tabTriggerPanel.getViewport().add(triggerPanel,null);

        //Host Side
        jTabbedPane1.add(tabHostSidePanel, parent.getProperty("cfgParaPaneHostSide"));
        tabHostSidePanel.getViewport().add(hostSidePanel, null);
        //Drive(Physical) Side
        jTabbedPane1.add(tabDriveSidePanel, parent.getProperty("cfgParaPaneDrvSide"));
        tabDriveSidePanel.getViewport().add(drvSidePanel, null);

        //Disk Array
        if(this.parent.isKeyShowSupport()){
             jTabbedPane1.add(tabDskArrayPanel,  parent.getProperty("cfgParaPaneDiskArray"));
         }
         tabDskArrayPanel.getViewport().add(dskArrayPanel, null);
        // Sub-panels relabel their own contents only after the tab list is rebuilt.
        commParamPanel.setText();
        ctlrParamPanel.setText();
        systemFuncPanel.setText();
        passwordPanel.setText();
        thresholdPanel.setText();
        redundantParamPanel.setText();
        triggerPanel.setText();
        drvSidePanel.setText();
        hostSidePanel.setText();
        dskArrayPanel.setText();
    }
    /**
     * Reloads each sub-panel's data on the calling thread; the tree listener calls it from a
     * worker thread while the pane is detached from the viewport.
     */
    public void refresh()
    {
        commParamPanel.refresh();
        ctlrParamPanel.refresh();
        systemFuncPanel.refresh();
        thresholdPanel.refresh();
        // The Redundant tab follows the current device: inserted at index 5 with its label and
        // refreshed when enabled and key-show is supported, otherwise removed.
        if (parent.getCurrentDevice().isRedundantEnabled() && this.parent.isKeyShowSupport())
        {
            // JTabbedPane removes a component that is already a tab before inserting it, so
            // repeated refreshes keep a single Redundant tab.
            jTabbedPane1.add(tabRedundantPanel, parent.getProperty("cfgParaPaneRedundant"), 5);
            redundantParamPanel.refresh();
        }
        else
        {
            // Removing a scroll pane that is not currently a tab changes nothing.
            jTabbedPane1.remove(tabRedundantPanel);
        }

        triggerPanel.refresh();
        drvSidePanel.refresh();
        hostSidePanel.refresh();
        dskArrayPanel.refresh();
    }

    /**
     * Handles selections in the navigation tree and acts only on the node labelled with the
     * configuration string; other selections pass through untouched.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener
    {
        public void valueChanged(TreeSelectionEvent event)
        {
            // The event source is cast to JTree, so the listener must be registered on a JTree; a
            // null node means the selection was cleared.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((JTree) event.getSource()).getLastSelectedPathComponent();
            if (null == node)
            {
                return;
            }
            if (node.getUserObject().equals(parent.getProperty("configParameterString")))
            {
                // Wait cursor and a modal loading dialog cover the background reload.
                parent.setCursorStartWait();
                parent.m_loadingDlg.setModal(true);
                parent.m_loadingDlg.setMyIcon(parent.getImageIcon("loadingGif"));
                // reload the panel in the background while the loading dialog is shown
                SwingWorker sw = new SwingWorker()
                {
                    // Runs off the event thread: the pane is detached from the action view,
                    // refreshed, then reattached and repainted, with invokeAndWait making each
                    // Swing step finish before the next begins.
                    public Object construct()
                    {
                        try
                        {
                            // The panel is refreshed in construct; the viewport is swapped on
                            // the event thread.
                            SwingUtilities.invokeAndWait(new Runnable() {
                                public void run() {
                                    parent.actionViewPane.getViewport().removeAll();
                                }
                            });
                            CfgParameterPane.this.refresh();
                            SwingUtilities.invokeAndWait(new Runnable() {
                                public void run() {
                                    parent.actionViewPane.getViewport().add(CfgParameterPane.this);
                                    CfgParameterPane.this.repaint();
                                }
                            });
                            return this;
                        }
                        catch (Exception ex)
                        {
                            Tool.printDebugMsg(ex);
                            return this;
                        }
                        finally
                        {
                            // In finally, so the modal dialog is closed and the cursor restored
                            // whether the reload finishes or throws; otherwise the dialog would
                            // block input.
                            parent.m_loadingDlg.setVisible(false);
                            parent.setCursorStopWait();
                        }
                    }
                };
                // The worker is started before the modal dialog is shown, because setVisible(true)
                // does not return until the dialog is hidden; the modal dialog keeps dispatching
                // events, so the worker's invokeAndWait calls still run meanwhile.
                sw.start();
                parent.m_loadingDlg.setVisible(true);
            }
        }
    }
}
