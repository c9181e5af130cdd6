/*
 * Shows the logical drives of the main frame's current device in a table, a detail view for the
 * selected drive, and per-drive commands. The table reads the device's tabmodLds model: column 0
 * holds the DummyLD object, column 2 its id string and column 6 its status. Selection changes and
 * mouse presses both go to ldList_MouseClicked, which records selLD, rebuilds the frame's mnuCmd
 * menu and an optional popup, and shows the drive in ldView. The delete, abort-init, shutdown and
 * restart commands run their device calls in a SwingWorker behind the frame's modal freeze dialog
 * and a wait cursor. typeToUse chooses between a read-only maintain pane and a configuration pane
 * that offers the commands.
 */
package veltevan.logicalDrive;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyDevice;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;
import tool.Tool;

/**
 * Implements SetTextCall through setText, which re-reads every localized label from
 * parent.getProperty so the pane can be relabelled after it is built.
 */
public class LdPane extends JPanel implements SetTextCall {
    /**
     * Value of typeToUse for the maintain pane: the renderer draws the view-only icon in column 0,
     * and ldList_MouseClicked builds no command items.
     */
    final public static int TYPE_MAINTAIN = 0;
    /**
     * Value of typeToUse for the configuration pane, the only type for which ldList_MouseClicked
     * builds command items in mnuCmd and the popup.
     */
    final public static int TYPE_CONFIGURATION = 1;

    /**
     * Table of drives; its model is swapped in refresh, so any renderer or width set on its
     * columns must be set again after each model change.
     */
    public JTable tabLdList;
    /**
     * Navigation tree node whose label is the localized string for this pane's type;
     * NaviTreeSelectionListener compares a selected node's user object against that same string.
     */
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;
    /**
     * Kept so that code inside the anonymous SwingWorker, where this means the worker, can still
     * add this pane to the frame's viewport.
     */
    LdPane thisPane = this;
    /**
     * Main frame that supplies the current device, localized strings, colours, icons, the mnuCmd
     * menu and the freeze and loading dialogs.
     */
    MainFrame parent;
    BorderLayout brlayCmd = new BorderLayout();
    ArrayList lds;
    JScrollPane spanLdList = new JScrollPane();
    VerticalFlowLayout vlayMain = new VerticalFlowLayout();
    JTextArea taHelp = new JTextArea();
    /**
     * Detail view of one drive, filled by ldView.show(id) with the id taken from column 2 of the
     * selected row.
     */
    public LdViewPane ldView;
    /**
     * Holder for ldView; kept hidden while no drive is shown and made visible whenever a row is
     * shown.
     */
    JPanel panLdView = new JPanel();
    BorderLayout bdlayLdView = new BorderLayout();

    /**
     * Pane type passed to the constructor, one of TYPE_MAINTAIN or TYPE_CONFIGURATION; it selects
     * the tree label, the column 0 icon and whether command menus are built.
     */
    int typeToUse;

    PanelTitle panTitle;
    /**
     * Dialog helper taken from the parent frame; every warning, confirmation and result message of
     * this pane goes through it.
     */
    JOptionPanel msg;
    /**
     * Drive of the selected row, set by ldList_MouseClicked; the delete and abort-init handlers
     * read it for their first permission check.
     */
    DummyLD selLD;
    /**
     * One renderer instance shared by columns 0, 1 and 6, so it has to reset its icon for the text
     * columns on every call.
     */
    MyRenderer renderer = new MyRenderer();
    /**
     * Selection listener that routes every row selection change into ldList_MouseClicked(null).
     */
    SelectionListener listener;

    LdPane_tabLdList_mouseAdapter ada;

    // Constructor
    public LdPane(MainFrame parent, int typeToUse) {
        // parent must already hold its msg helper and current device, since both are read here and
        // in jbInit.
        this.parent = parent;
        this.msg = parent.msg;
        this.typeToUse = typeToUse;

        // jbInit must run first because refresh and setText both work on tabLdList, ldView and
        // rootNode, which jbInit creates; an exception is only logged, so the pane can be left
        // partly built.
        try {
            jbInit();
            this.refresh();
            this.setText();
        } catch (Exception exception) {
            Tool.printDebugMsg(exception);
            exception.printStackTrace();
        }
    }

    /**
     * Returns the type fixed at construction, one of the two TYPE_ constants.
     */
    public int getUsingType() {
        return typeToUse;
    }


    /**
     * Sets the title from the current strings and, because the table's columns may have been
     * rebuilt, re-applies the renderer and the fixed 19-pixel width of column 0; both branches set
     * the same width.
     */
    public void setText() {
        panTitle.setTitle(parent.getProperty("arrayLdExistPanel_LdListLabel"));

        tabLdList.getColumnModel().getColumn(0).setCellRenderer(renderer);
        if (typeToUse == TYPE_CONFIGURATION) {
            tabLdList.getColumnModel().getColumn(0).setCellRenderer(renderer);
            tabLdList.getColumnModel().getColumn(0).setPreferredWidth(19);
            tabLdList.getColumnModel().getColumn(0).setMaxWidth(19);
            tabLdList.getColumnModel().getColumn(0).setMinWidth(19);
        } else {
            tabLdList.getColumnModel().getColumn(0).setPreferredWidth(19);
            tabLdList.getColumnModel().getColumn(0).setMaxWidth(19);
            tabLdList.getColumnModel().getColumn(0).setMinWidth(19);
        }

        // Columns 6 and 1 take the shared renderer so they show the status string and the adjusted
        // index instead of the raw model value.
        tabLdList.getColumnModel().getColumn(6).setCellRenderer(renderer);  // colum 6 == status
        tabLdList.getColumnModel().getColumn(1).setCellRenderer(renderer);

        // The root node label is reset here as well so a changed language shows in the tree; only
        // the two type constants have a label.
        if (typeToUse == TYPE_MAINTAIN) {
            rootNode.setUserObject(parent.getProperty("maintainLdString"));
        } else {
            if (typeToUse == TYPE_CONFIGURATION) {
                rootNode.setUserObject(parent.getProperty("configExistLdString"));
            }
        }

        taHelp.setText(parent.getProperty("maintainLdPanel_LdHelp"));
        // Passes the relabelling on to the detail view, which keeps its own text.
        ldView.setText();

        // validate then repaint make changed labels and column widths take effect at once.
        validate();
        repaint();
    }


    // Initialize GUI
    private void jbInit() throws Exception {
        // The adapter gets a reference to this pane and is added to the table further down.
        ada = new LdPane_tabLdList_mouseAdapter(this);

        panTitle = new PanelTitle(parent, parent.getProperty("arrayLdExistPanel_LdListLabel"));

        // The current device is read only for its table model here; refresh reads it again each
        // time so a newly selected device is picked up.
        DummyDevice currentDevice = parent.getCurrentDevice();

        // Anonymous JTable subclass whose isCellEditable always returns false, so double-clicks
        // open no cell editor and the model holds only what the device code puts there.
        tabLdList = new JTable(currentDevice.tabmodLds) {
            public boolean isCellEditable(int row, int column) { // Disable direct editable
                return false;
            }
        };

        // initialize ldView
        ldView = new LdViewPane(parent, this);
        ldView.setMinimumSize(new Dimension(940, 290));
        ldView.setOpaque(true);
        ldView.setToolTipText("");
        panLdView.setMinimumSize(new Dimension(940, 290));
        panLdView.setRequestFocusEnabled(true);
        panLdView.setLayout(bdlayLdView);

        spanLdList.getViewport().setBackground(parent.mainBackground);

        spanLdList.setBorder(BorderFactory.createLoweredBevelBorder());
        taHelp.setBackground(parent.mainBackground);
        taHelp.setEditable(false);
        this.setBackground(parent.mainBackground);

        // The tree root gets a different localized label for each pane type; a typeToUse that is
        // neither constant leaves rootNode null.
        if (typeToUse == TYPE_MAINTAIN) {
            rootNode = new DefaultMutableTreeNode(parent.getProperty("maintainLdString"));
        } else {
            if (typeToUse == TYPE_CONFIGURATION) {
                rootNode = new DefaultMutableTreeNode(parent.getProperty("configExistLdString"));
            }
        }

        // Created here and handed out through getTreeSelectionListener; this pane does not add it
        // to any tree itself.
        treeListener = new NaviTreeSelectionListener();
        this.setLayout(vlayMain);

        spanLdList.setMinimumSize(new Dimension(24, 100));
        spanLdList.setPreferredSize(new Dimension(346, 100));

        // Help text is set here and again in setText, so the text shown follows the current
        // language.
        taHelp.setText(parent.getProperty("maintainLdPanel_LdHelp"));
        tabLdList.addMouseListener(ada);

        // Listens on mousePressed rather than mouseClicked, so the selection, menus and popup are
        // handled on the press, when most platforms report the popup trigger.
        tabLdList.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
            }
            public void mousePressed(MouseEvent e) {
                ldList_MouseClicked(e);
            }
            public void mouseEntered(MouseEvent e) {
            }
            public void mouseExited(MouseEvent e) {
            }
            public void mouseReleased(MouseEvent e) {
            }
        });

        // When the frame's support347FW flag is false, column 1 is collapsed by forcing minimum,
        // maximum, preferred and current width to 0; all four are needed because the column keeps
        // its width within its min and max.
        if (!parent.support347FW) {
            tabLdList.getColumnModel().getColumn(1).setMinWidth(0);
            tabLdList.getColumnModel().getColumn(1).setMaxWidth(0);
            tabLdList.getColumnModel().getColumn(1).setPreferredWidth(0);
            tabLdList.getColumnModel().getColumn(1).setWidth(0);
        }

        // Single selection keeps getSelectedRow naming exactly one drive, which every command
        // handler depends on.
        tabLdList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Stays hidden until refresh or a selection finds a row to show.
        panLdView.setVisible(false);
        panLdView.add(ldView, BorderLayout.CENTER);

        spanLdList.getViewport().add(tabLdList, null);
        this.add(panTitle, null);
        this.add(spanLdList, null);
        this.add(taHelp, null);
        this.add(panLdView, BorderLayout.WEST);

        // Table header and row colors
        JTableHeader theHeader = tabLdList.getTableHeader();
        theHeader.setBackground(parent.tableHeaderBackground);
        theHeader.setForeground(parent.tableHeaderForeground);
        theHeader.setReorderingAllowed(false);
        tabLdList.setSelectionBackground(parent.selectedBackground);
        tabLdList.setSelectionForeground(parent.selectedForeground);
        tabLdList.setBackground(parent.tableRowBackground);
        tabLdList.setForeground(parent.tableRowForeground);

        // Registered on the selection model, so keyboard moves and calls to changeSelection reach
        // ldList_MouseClicked as well as mouse presses.
        listener = new SelectionListener(tabLdList);
        tabLdList.getSelectionModel().addListSelectionListener(listener);

        // Lays out the newly added children before refresh fills the table.
        this.validate();
        this.repaint();
    }


    /**
     * Re-binds the table to the device's current model; JTable rebuilds its columns from a new
     * model by default, which is why renderers and widths are set again below.
     */
    public void refresh() {
        DummyDevice currentDevice = parent.getCurrentDevice();
        tabLdList.setModel(parent.getCurrentDevice().tabmodLds);

        tabLdList.getColumnModel().getColumn(0).setCellRenderer(renderer);
        if (typeToUse == TYPE_CONFIGURATION) {
            tabLdList.getColumnModel().getColumn(0).setCellRenderer(renderer);
            tabLdList.getColumnModel().getColumn(0).setPreferredWidth(19);
            tabLdList.getColumnModel().getColumn(0).setMaxWidth(19);
            tabLdList.getColumnModel().getColumn(0).setMinWidth(19);
        } else {
            tabLdList.getColumnModel().getColumn(0).setPreferredWidth(19);
            tabLdList.getColumnModel().getColumn(0).setMaxWidth(19);
            tabLdList.getColumnModel().getColumn(0).setMinWidth(19);
        }
        tabLdList.getColumnModel().getColumn(6).setCellRenderer(renderer);  // column 6 == status
        tabLdList.getColumnModel().getColumn(1).setCellRenderer(renderer);
        if (!parent.support347FW) {
            tabLdList.getColumnModel().getColumn(1).setMinWidth(0);
            tabLdList.getColumnModel().getColumn(1).setMaxWidth(0);
            tabLdList.getColumnModel().getColumn(1).setPreferredWidth(0);
            tabLdList.getColumnModel().getColumn(1).setWidth(0);
        }

        // Check if there is any row
        if (currentDevice.tabmodLds.getRowCount() > 0) {
            tabLdList.changeSelection(0, 0, false, false);
            String ld = (String) currentDevice.tabmodLds.getValueAt(0, 2);

            if (typeToUse == TYPE_CONFIGURATION) {
                // Show the command menu only when the pane is displayable
                if (this.isDisplayable()) {
                    parent.mnuCmd.setVisible(true);
                }
            }

            panLdView.setVisible(true);
            ldView.show(ld);
        } else {    // Contain no rows
            tabLdList.changeSelection(-1, 0, false, false);
            panLdView.setVisible(false);
            ldView.show("");
        }

        // ldView is refreshed in both branches so its contents match the drive just shown or the
        // empty state.
        ldView.refresh();
        ldView.repaint();

        this.validate();
        this.repaint();
    }


    /**
     * Asks the drive for a permission code first; only code 1 continues. Codes 2, 5, 6, 18 and 19
     * each pick a warning text from a property key, for example 2 gives
     * maintainLdPanel_LdMsg_DeleteLDSizeTooSmall; any other code leaves str empty, and the warning
     * dialog is shown and the method returns in every refused case.
     */
    private void deleteLogicalDrive_ActionPerformed() {
        // Check whether the LD can be deleted; any code other than 1 refuses it
        int rc = selLD.getCodeOfCanDoOp("delete");
        String str = "";

        if (rc != 1) {
            switch (rc) {
                case 2:
                    str = parent.getProperty("maintainLdPanel_LdMsg_DeleteLDSizeTooSmall");
                    break;
                case 5:
                    str = parent.getProperty("maintainLdPanel_LdMsg_DeleteLDSCAlloc");
                    break;
                case 6:
                    str = parent.getProperty("maintainLdPanel_LdMsg_DeleteLDSSAlloc");
                    break;
                case 18:
                    str = parent.getProperty("maintainLdPanel_LdMsg_DeleteLDShutdown") + " .";
                    break;
                case 19:
                    str = parent.getProperty("maintainLdPanel_LdMsg_DeleteLDRemoteAlloc");
                    break;
                default:
                    break;
            }
            msg.showMessageDialog(str, parent.getProperty("notificationDialogTitle_Warning"),
                                  JOptionPane.WARNING_MESSAGE);
            return;
        }

        DummyDevice currentDevice = parent.getCurrentDevice();
        // Only a YES answer goes on; NO or closing the dialog ends the method with nothing
        // changed.
        int nb_OK = msg.showConfirmDialog(parent.getProperty("maintainLdPanel_LdMsg_AskDeleteLD"),
                                          parent.getProperty("notificationDialogTitle_Question"),
                                          JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (nb_OK == JOptionPane.YES_OPTION) {
            // Guard against no row being selected, since the id is read from the selected row just
            // below.
            if (tabLdList.getSelectedRow() < 0) {
                return;
            }

            DefaultTableModel tabmod = (DefaultTableModel) tabLdList.getModel();
            // The id is re-read from column 2 of the selected row instead of using selLD, and
            // resolved through the device's getLd lookup.
            String ld_id = (String) tabmod.getValueAt(tabLdList.getSelectedRow(), 2);

            DummyLD ld = currentDevice.getLd(ld_id);
            if (ld != null) {
                // delMe(false) is a dry run: an empty string means the delete may go ahead,
                // anything else is the reason text shown in the else branches.
                str = ld.delMe(false);    // Just check before we do it
                if (str.equals("")) {
                    // The wait cursor and modal freeze dialog are prepared before the worker
                    // starts; the dialog is shown only after start so the work is already running
                    // when it appears.
                    parent.setCursorStartWait();
                    parent.m_freezeDlg.setModal(true);
                    parent.m_freezeDlg.setMsg(parent.getProperty("maintainLdPanel_LdMsg_DeleteLDinProgress"));

                    // The worker looks up the selected row and drive again, then calls delMe(true)
                    // to perform the delete.
                    SwingWorker thread_DeleteLD = new SwingWorker() {
                                                 public Object construct() {
                                                     try {
                                                         DefaultTableModel tabmod1 = (DefaultTableModel) tabLdList.getModel();
                                                         String ld_id1 = (String) tabmod1.getValueAt(tabLdList.getSelectedRow(), 2);

                                                         DummyLD ld1 = parent.getCurrentDevice().getLd(ld_id1);
                                                         ld1.delMe(true);

                                                         // Auto delete invalid PS schedule task
                                                         if (parent.getCurrentDevice().supportPowerSaving) {
                                                             try {
                                                                 while (parent.getCurrentDevice().realDevice.clearInvalidPowerSavingScheduledTask() == false) {
                                                                 }
                                                             } catch (Exception e) {
                                                                 System.err.println("Auto delete Power Saving Failed!");
                                                             }
                                                         }

                                                         // The device's LDs map is keyed by the drive id in
                                                         // upper-case hex, so id 26 removes key "1A"; the
                                                         // drive is also removed from lstmodLdLvAll.
                                                         int delIndex = ld1.getId();
                                                         parent.getCurrentDevice().LDs.remove(Integer.toHexString(delIndex).toUpperCase());
                                                         parent.getCurrentDevice().lstmodLdLvAll.removeElement(ld1);
                                                         // If rows remain the first is selected; if none
                                                         // remain the command menu is hidden since there is
                                                         // no drive left to act on.
                                                         if (tabmod1.getRowCount() > 0) {
                                                             tabLdList.changeSelection(0, 0, false, false);
                                                         }
                                                         else {
                                                             parent.mnuCmd.setVisible(false);
                                                         }
                                                         // The frame's drive info panel and this pane are
                                                         // both refreshed so the removed drive disappears
                                                         // from each.
                                                         parent.panLdInfo.refresh();
                                                         refresh();

                                                         // The freeze dialog and cursor are reset on the
                                                         // success and failure paths and again in finally, so
                                                         // they are cleared whichever path runs.
                                                         parent.m_freezeDlg.setVisible(false);
                                                         parent.setCursorStopWait();

                                                         msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_DeleteLDSuccess"),
                                                                               parent.getProperty("notificationDialogTitle_Notify"),
                                                                               JOptionPane.INFORMATION_MESSAGE);
                                                     } catch (Exception e) {

                                                         e.printStackTrace();

                                                         parent.m_freezeDlg.setVisible(false);
                                                         parent.setCursorStopWait();

                                                         // A failure shows the exception text itself as the
                                                         // error message instead of a localized string.
                                                         msg.showMessageDialog(e.toString(),
                                                                               parent.getProperty("notificationDialogTitle_Error"),
                                                                               JOptionPane.ERROR_MESSAGE);
                                                     } finally {
                                                         parent.m_freezeDlg.setVisible(false);
                                                         parent.setCursorStopWait();
                                                     }

                                                     return this;
                                                 }
                                             };

                    // Starts the worker, then shows the modal freeze dialog, which construct()
                    // hides when it is done.
                    thread_DeleteLD.start();
                    parent.m_freezeDlg.setVisible(true);
                } else if (ld.getMapCount() != 0) {
                    msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_DelLDBeenMapped") + "!",
                                          parent.getProperty("notificationDialogTitle_Warning"),
                                          JOptionPane.ERROR_MESSAGE);
                } else {
                    // Otherwise the reason text returned by the dry run is shown as an error.
                    msg.showMessageDialog(str, parent.getProperty("notificationDialogTitle_Error"),
                                          JOptionPane.ERROR_MESSAGE);
                }
            } else {
                System.out.println("LD is null");
            }
        }
    }


    /**
     * Abort-init is allowed only when the permission code is 4, the same code that makes
     * ldList_MouseClicked offer the menu item; any other code shows the not-offline-init warning
     * and returns.
     */
    private void abortInitLogicalDrive_ActionPerformed() {
        // Check whether the initialization can be aborted; only code 4 allows it
        int rc = selLD.getCodeOfCanDoOp("abortInit");
        String str = "";

        if (rc != 4) {
            msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_isNotOffLine_init"),
                                  parent.getProperty("notificationDialogTitle_Warning"),
                                  JOptionPane.WARNING_MESSAGE);
            return;
        }

        DummyDevice currentDevice = parent.getCurrentDevice();
        // Only YES goes on; the selected row is then checked and its column 2 id resolved to a
        // drive.
        int nb_OK = msg.showConfirmDialog(parent.getProperty("maintainLdPanel_LdMsg_AskAbortInitLD"),
                                          parent.getProperty("notificationDialogTitle_Question"),
                                          JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (nb_OK == JOptionPane.YES_OPTION) {
            if (tabLdList.getSelectedRow() < 0) {
                return;
            }

            DefaultTableModel tabmod = (DefaultTableModel) tabLdList.getModel();
            String ld_id = (String) tabmod.getValueAt(tabLdList.getSelectedRow(), 2);

            DummyLD ld = currentDevice.getLd(ld_id);
            if (ld != null) {
                // Dry run like delMe(false): an empty string lets the abort proceed; otherwise the
                // fail message plus this text is shown.
                str = ld.abortInitExpandMe(false);    // Just check before we do it
                if (str.equals("")) {
                    parent.setCursorStartWait();
                    parent.m_freezeDlg.setModal(true);
                    parent.m_freezeDlg.setMsg(parent.getProperty("maintainLdPanel_LdMsg_AbortInitLDinProgress"));

                    // The worker re-reads the selected drive and calls abortInitExpandMe(true) to
                    // perform the abort.
                    SwingWorker thread_AbortInitLD = new SwingWorker() {
                                                    public Object construct() {
                                                        try {
                                                            DefaultTableModel tabmod1 = (DefaultTableModel) tabLdList.getModel();
                                                            String ld_id1 = (String) tabmod1.getValueAt(tabLdList.getSelectedRow(), 2);
                                                            DummyDevice currentDevice1 = parent.getCurrentDevice();
                                                            DummyLD ld1 = currentDevice1.getLd(ld_id1);
                                                            ld1.abortInitExpandMe(true);

                                                            parent.m_freezeDlg.setVisible(false);
                                                            parent.setCursorStopWait();

                                                            msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_AbortInitLDSuccess"),
                                                                                  parent.getProperty("notificationDialogTitle_Notify"),
                                                                                  JOptionPane.INFORMATION_MESSAGE);
                                                            // The detail holder is hidden before refresh, which
                                                            // shows it again if the table still has rows.
                                                            panLdView.setVisible(false);
                                                            refresh();
                                                        }
                                                        catch(Exception e) {
                                                            e.printStackTrace();

                                                            parent.m_freezeDlg.setVisible(false);
                                                            parent.setCursorStopWait();

                                                            // A failure shows the localized fail message, not
                                                            // the exception text.
                                                            msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_AbortInitLDFail"),
                                                                                  parent.getProperty("notificationDialogTitle_Error"),
                                                                                  JOptionPane.ERROR_MESSAGE);

                                                        }
                                                        finally {
                                                            parent.m_freezeDlg.setVisible(false);
                                                            parent.setCursorStopWait();
                                                        }

                                                        return this;
                                                    }
                                                };

                    // Worker first, then the modal freeze dialog, as for delete.
                    thread_AbortInitLD.start();
                    parent.m_freezeDlg.setVisible(true);
                }
                else {
                    msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_AbortInitLDFail") + "\n" + str,
                                          parent.getProperty("notificationDialogTitle_Error"),
                                          JOptionPane.ERROR_MESSAGE);
                }
            }

        }
    }


    // Clear State
    private void clearState_ActionPerformed() {
        DefaultTableModel tabmod = (DefaultTableModel)tabLdList.getModel();
        DummyLD ld = (DummyLD)tabmod.getValueAt(tabLdList.getSelectedRow(),0);


        // In dummy mode the method does nothing; in real mode a null drive returns without a
        // message.
        if (parent.dummyMode == false) {    // Real mode
            if (ld == null) {
                return;
            }

            try {
                ld.clearState();
                msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_ClearStateCmdOk"),
                                      parent.getProperty("notificationDialogTitle_Info"),
                                      JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception e) {
                    e.printStackTrace();
                    msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_ClearStateCmdFail"),
                                          parent.getProperty("notificationDialogTitle_Error"),
                                          JOptionPane.ERROR_MESSAGE);
            }
        }
    }


    // Restart
    private void restartLd_ActionPerformed() {
        // Restart is skipped in dummy mode; otherwise the drive in column 0 of the selected row is
        // restarted.
        if (parent.dummyMode == true) {
            return;
        }

        // Declared final so the anonymous worker below can use it.
        final DummyLD selLd = (DummyLD)tabLdList.getValueAt(tabLdList.getSelectedRow(),0);

        if (selLd != null) {
            parent.setCursorStartWait();
            parent.m_freezeDlg.setModal(true);
            parent.m_freezeDlg.setMsg(parent.getProperty("configCreateLdPanel_Msg_OnRestart"));

            SwingWorker thread = new SwingWorker() {
                                public Object construct() {
                                    int ret = 0;

                                    try {
                                        // restartMe is called once, then polled every 500 ms while
                                        // it returns 1 or 2. For example 1, 1, 0 ends the loop and
                                        // succeeds; 1 then 5 leaves the loop and throws, which
                                        // shows the restart failure message.
                                        ret = selLd.restartMe();

                                        // Poll until the status is no longer 1 or 2
                                        do {
                                            try {
                                                Thread.currentThread().sleep(500);
                                            } catch (Exception e) {}

                                            ret = selLd.restartMe();
                                            System.out.println("EI Status " + ret);
                                        } while ((ret == 1) || (ret == 2));

                                        // Only 0 and 3 count as success; any other code is turned
                                        // into an exception carrying the code.
                                        if ((ret == 0) || (ret == 3)) {
                                        } else {
                                            throw new Exception("Restart Operation, EI status return code:" + ret);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                        parent.m_freezeDlg.setVisible(false);
                                        parent.setCursorStopWait();

                                        msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_RestartCmdFail"),
                                                              parent.getProperty("notificationDialogTitle_Error"),
                                                              JOptionPane.ERROR_MESSAGE);
                                        // Returning from the catch still runs the finally block,
                                        // so the dialog and cursor are reset before the failure
                                        // path ends.
                                        return this;
                                    } finally {
                                        parent.m_freezeDlg.setVisible(false);
                                        parent.setCursorStopWait();
                                    }

                                    // Reached only when no exception was thrown, after finally has
                                    // already closed the freeze dialog.
                                    msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_RestartCmdOk"),
                                                          parent.getProperty("notificationDialogTitle_Info"),
                                                          JOptionPane.INFORMATION_MESSAGE);

                                    return this;
                                }
                            };

            thread.start();
            parent.m_freezeDlg.setVisible(true);
        }
    }


    // Shutdown
    private void shutdownLd_ActionPerformed() {
        // Shutdown is skipped in dummy mode; it takes the drive in column 0 of the selected row.
        if (parent.dummyMode == true) {
            return;
        }

        final DummyLD selLd = (DummyLD)tabLdList.getValueAt(tabLdList.getSelectedRow(),0);
        // Mapping state is captured before the confirmations so a mapped drive can get a second
        // confirmation.
        boolean mapped = selLd != null && selLd.getMapCount() > 0;

        if (selLd != null) {
            int rc = selLd.getCodeOfCanDoOp("shutdown");
            String str = "";

            // Codes 7 and 8 share one message; 9, 16 and 17 each have their own. Any other code,
            // unlike the delete check, is not refused and falls through to the confirmation.
            switch (rc) {
                case 7:
                    str = parent.getProperty("maintainLdPanel_LdMsg_ShutdownSrcFirst") + " .";
                    break;
                case 8:
                    str = parent.getProperty("maintainLdPanel_LdMsg_ShutdownSrcFirst") + " .";
                    break;
                case 9:
                    str = parent.getProperty("maintainLdPanel_LdMsg_ShutdownNotSyncComplete") + " .";
                    break;
                case 16:
                    str = parent.getProperty("maintainLdPanel_LdMsg_ShutdownNotSplit") + " .";
                    break;
                case 17:
                    str = parent.getProperty("maintainLdPanel_LdMsg_ShutdownMirrorNotSyncComplete") + " .";
                    break;
                default:
                    break;
            }

            if (!(str.equals(""))) {
                msg.showMessageDialog(str,
                                        parent.getProperty("notificationDialogTitle_Warning"),
                                        JOptionPane.WARNING_MESSAGE);
                return;
            }
            else {
                // The first confirmation always appears when no refusal text was set; a mapped
                // drive then needs a second YES before the worker starts.
                int nb_OK = msg.showConfirmDialog(parent.getProperty("maintainLdPanel_LdMsg_AskShutdownLD"),
                                                  parent.getProperty("notificationDialogTitle_Question"),
                                                  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                if (nb_OK == JOptionPane.YES_OPTION) {
                    if (mapped == true) {
                        nb_OK = msg.showConfirmDialog(parent.getProperty("maintainLdPanel_LdMsg_AskShutdownMappedLD"),
                                                      parent.getProperty("notificationDialogTitle_Question"),
                                                      JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                        if (nb_OK != JOptionPane.YES_OPTION) {
                            return;
                        }
                    }

                    parent.setCursorStartWait();
                    parent.m_freezeDlg.setModal(true);
                    parent.m_freezeDlg.setMsg(parent.getProperty("configCreateLdPanel_Msg_OnShutdown"));

                    // setShutdown is polled the same way as restart: repeated every 500 ms while
                    // it returns 1 or 2, success on 0 or 3, any other code reported as failure.
                    SwingWorker thread = new SwingWorker() {
                                        public Object construct() {
                                            int ret = 0;

                                            try {
                                                ret = selLd.setShutdown();

                                                // Poll until the status is no longer 1 or 2
                                                do {
                                                    try {
                                                        Thread.currentThread().sleep(500);
                                                    } catch (Exception e) {}

                                                    ret = selLd.setShutdown();
                                                    System.out.println("EI Status " + ret);
                                                } while ((ret == 1) || (ret == 2));

                                                if ((ret == 0) || (ret == 3)) {
                                                } else {
                                                    throw new Exception("Shutdown Operation, EI status return code:" + ret);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();

                                                parent.m_freezeDlg.setVisible(false);
                                                parent.setCursorStopWait();

                                                msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_ShutdownFail"),
                                                                      parent.getProperty("notificationDialogTitle_Error"),
                                                                      JOptionPane.ERROR_MESSAGE);
                                                return this;
                                            } finally {
                                                parent.m_freezeDlg.setVisible(false);
                                                parent.setCursorStopWait();
                                            }

                                            msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_ShutdownCmdOk"),
                                                                  parent.getProperty("notificationDialogTitle_Info"),
                                                                  JOptionPane.INFORMATION_MESSAGE);

                                            return this;
                                        }
                                    };

                    // Worker first, then the modal freeze dialog that construct() hides.
                    thread.start();
                    parent.m_freezeDlg.setVisible(true);
                }
            }
        }
    }

    // Open the partition dialog for the selected LD
    private void editPartition_ActionPerformed() {
        // Resolves the id in column 2 of the selected row to a drive and builds a PartitionDlg for
        // it; an id that does not resolve does nothing.
        DefaultTableModel tabmod = (DefaultTableModel)tabLdList.getModel();
        String id = (String) tabmod.getValueAt(tabLdList.getSelectedRow(),2);
        DummyLD ld = parent.getCurrentDevice().getLd(id);

        if (ld != null) {
            PartitionDlg dlg = new PartitionDlg(parent, ld);
        }
    }


    /**
     * Central handler for presses and selection changes. With e null, from the selection listener,
     * the row is the current selection and j stays 0; with an event, the row and column under the
     * pointer are used instead.
     */
    void ldList_MouseClicked(MouseEvent e) {
        int i = tabLdList.getSelectedRow();
        int j = 0;

        // An empty table has nothing to select or build menus for.
        if (tabLdList.getRowCount() == 0) {
            return;
        }

        if (e != null) {    // for keyboard operation
            i = tabLdList.rowAtPoint(new Point(e.getX(), e.getY()));
            j = tabLdList.columnAtPoint(new Point(e.getX(), e.getY()));
        }

        // Selects the resolved row before the menus are rebuilt, so the reads of the selected row
        // below refer to the row that was pressed.
        tabLdList.changeSelection(i, 0, false, false);

        if (tabLdList.getSelectedRow() >= 0) {
            // mnuCmd is emptied on every call and rebuilt for the newly selected drive, so items
            // never pile up across selections.
            parent.mnuCmd.removeAll();

            DefaultTableModel tabmod = (DefaultTableModel) tabLdList.getModel();
            String id = (String) tabmod.getValueAt(tabLdList.getSelectedRow(), 2);

            // selLD is stored for the delete and abort-init handlers; an id with no drive ends the
            // method before any menu or view is built.
            selLD = parent.getCurrentDevice().getLd(id);
            if (selLD == null) {
                return;
            }

            final DummyLD ld = selLD;

            // Only the configuration pane builds command items; a maintain pane leaves mnuCmd
            // empty, so it is not made visible below.
            if (typeToUse == TYPE_CONFIGURATION) {
                JMenuItem mnuViewLD = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_ViewLD"));
                mnuViewLD.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            viewLogicalDrive_ActionPerformed();
                        }
                    }
                );
                
                // Most items are added only when parent.isKeyShowSupport() is true; the delete
                // item is added without that check.
                if (parent.isKeyShowSupport()) {
                    parent.mnuCmd.add(mnuViewLD);
                }

                if (selLD.canDoOp("partition")) {
                    JMenuItem mnuPartitionLD = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_editPartition"));

                    mnuPartitionLD.addActionListener(
                        new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                editPartition_ActionPerformed();
                            }
                        }
                    );

                    if (parent.isKeyShowSupport()) {
                        parent.mnuCmd.add(mnuPartitionLD);
                    }
                }

                // Abort init is offered only for code 4
                int rc = selLD.getCodeOfCanDoOp("abortInit");

                // Same code 4 that abortInitLogicalDrive_ActionPerformed requires, so the item
                // appears exactly when the handler would accept it.
                if (rc == 4) {
                    JMenuItem mnuAbortInitLD = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_AbortInitLD"));
                    mnuAbortInitLD.addActionListener(
                        new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                abortInitLogicalDrive_ActionPerformed();
                            }
                        }
                    );

                    if (parent.isKeyShowSupport()) {
                        parent.mnuCmd.add(mnuAbortInitLD);
                    }
                }

                // Delete is offered whenever the drive is not in offline initialization; the
                // handler still runs its own permission check.
                if (!ld.isInitOffline()) {
                    JMenuItem mnuDeleteLD = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_DeleteLD"));
                    mnuDeleteLD.addActionListener(
                        new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                deleteLogicalDrive_ActionPerformed();
                            }
                        }
                    );

                    parent.mnuCmd.add(mnuDeleteLD);
                }

                // Shutdown LD
                final JMenuItem mnuShutdownLD = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_ShutdownLD"));

                mnuShutdownLD.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            shutdownLd_ActionPerformed();
                        }
                    }
                );

                // The drive in column 0 of the same row decides whether the item is enabled; the
                // item is added to the menu only when the device reports supportLGHostOnlining.
                DummyLD theLd = (DummyLD) tabLdList.getModel().getValueAt(tabLdList.getSelectedRow(), 0);

                mnuShutdownLD.setEnabled(theLd.canDoOp("shutdown"));

                if (parent.getCurrentDevice().realDevice.supportLGHostOnlining()) { // only supported for LG host onlining
                    if (parent.isKeyShowSupport()) {
                        parent.mnuCmd.add(mnuShutdownLD);
                    }
                }

                // Restart LD
                final JMenuItem mnuRestartLD = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_RestartLD"));

                mnuRestartLD.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            restartLd_ActionPerformed();
                        }
                    }
                );

                // Restart follows the same pattern: enabled from canDoOp("restart"), added only
                // with supportLGHostOnlining and isKeyShowSupport.
                DummyLD theLd1 = (DummyLD) tabLdList.getModel().getValueAt(tabLdList.getSelectedRow(), 0);

                mnuRestartLD.setEnabled(theLd1.canDoOp("restart"));
                if (parent.getCurrentDevice().realDevice.supportLGHostOnlining()) {  // only supported for LG host onlining
                    if (parent.isKeyShowSupport()) {
                        parent.mnuCmd.add(mnuRestartLD);
                    }
                }

                // Clear LD state
                final JMenuItem mnuClearState = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_LDClearState"));

                mnuClearState.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            clearState_ActionPerformed();
                        }
                    }
                );

                DummyLD theLd2 = (DummyLD) tabLdList.getModel().getValueAt(tabLdList.getSelectedRow(), 0);
                // Unlike shutdown and restart, the clear-state item is added only when it would be
                // enabled.
                boolean clearTheState = theLd2.canDoOp("clearState");

                mnuClearState.setEnabled(clearTheState);
                if (parent.getCurrentDevice().realDevice.supportLGHostOnlining()) { // only supported for LG host onlining
                    if (clearTheState) {
                        if (parent.isKeyShowSupport()) {
                            parent.mnuCmd.add(mnuClearState);
                        }
                    }
                }
            }

            // The menu is shown only when at least one item was added.
            if (parent.mnuCmd.getComponentCount() > 0) {
                parent.mnuCmd.setVisible(true);
            }

            // A popup opens when the press is the platform popup trigger, uses button 3, or lands
            // in column 0. For example a left press in column 3 opens none, while a left press on
            // the icon in column 0 does.
            if ((e != null) && (e.isPopupTrigger() || (e.getButton() == e.BUTTON3) || (j == 0))) {
                JPopupMenu popupMenu = new JPopupMenu();

                // The popup is filled with the same items, under the same conditions, as mnuCmd
                // above, using separate menu item objects.
                if (typeToUse == TYPE_CONFIGURATION) {
                    JMenuItem mnuViewLD = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_ViewLD"));
                    mnuViewLD.addActionListener(
                        new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                viewLogicalDrive_ActionPerformed();
                            }
                        }
                    );

                    if (parent.isKeyShowSupport()) {
                        popupMenu.add(mnuViewLD);
                    }

                    if (selLD.canDoOp("partition")) {
                        JMenuItem mnuPartitionLD = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_editPartition"));

                        mnuPartitionLD.addActionListener(
                            new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    editPartition_ActionPerformed();
                                }
                            }
                        );

                        if (parent.isKeyShowSupport()) {
                            popupMenu.add(mnuPartitionLD);
                        }
                    }

                    // Abort init is offered only for code 4
                    int rc = selLD.getCodeOfCanDoOp("abortInit");

                    if (rc == 4) {
                        JMenuItem mnuAbortInitLD = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_AbortInitLD"));
                        mnuAbortInitLD.addActionListener(
                            new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    abortInitLogicalDrive_ActionPerformed();
                                }
                            }
                        );

                        if (parent.isKeyShowSupport()) {
                            popupMenu.add(mnuAbortInitLD);
                        }
                    }

                    if (!ld.isInitOffline()) {
                        JMenuItem mnuDeleteLD = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_DeleteLD"));

                        mnuDeleteLD.addActionListener(
                            new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    deleteLogicalDrive_ActionPerformed();
                                }
                            }
                        );

                        popupMenu.add(mnuDeleteLD);
                    }

                    // Shutdown LD
                    final JMenuItem popUpMnuShutdownLD = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_ShutdownLD"));

                    popUpMnuShutdownLD.addActionListener(
                        new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                shutdownLd_ActionPerformed();
                            }
                        }
                    );

                    DummyLD theLd = (DummyLD) tabLdList.getModel().getValueAt(tabLdList.getSelectedRow(), 0);

                    popUpMnuShutdownLD.setEnabled(theLd.canDoOp("shutdown"));
                    if (parent.getCurrentDevice().realDevice.supportLGHostOnlining()) {      // only supported for LG host onlining
                        if (parent.isKeyShowSupport()) {
                            popupMenu.add(popUpMnuShutdownLD);
                        }
                    }

                    // for restarting
                    final JMenuItem popUpMnuRestartLD = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_RestartLD"));

                    popUpMnuRestartLD.addActionListener(
                        new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                restartLd_ActionPerformed();
                            }
                        }
                    );

                    DummyLD theLd1 = (DummyLD) tabLdList.getModel().getValueAt(tabLdList.getSelectedRow(), 0);

                    popUpMnuRestartLD.setEnabled(theLd1.canDoOp("restart"));
                    if (parent.getCurrentDevice().realDevice.supportLGHostOnlining()) {      // only supported for LG host onlining
                        if (parent.isKeyShowSupport()) {
                            popupMenu.add(popUpMnuRestartLD);
                        }
                    }

                    // Clear LD state
                    final JMenuItem popUpMnuClearState = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_LDClearState"));

                    popUpMnuClearState.addActionListener(
                        new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                clearState_ActionPerformed();
                            }
                        }
                    );

                    DummyLD theLd2 = (DummyLD) tabLdList.getModel().getValueAt(tabLdList.getSelectedRow(), 0);
                    boolean clearTheState = theLd2.canDoOp("clearState");

                    popUpMnuClearState.setEnabled(clearTheState);
                    if (parent.getCurrentDevice().realDevice.supportLGHostOnlining()) {     // only supported for LG host onlining
                        if (clearTheState) {
                            if (parent.isKeyShowSupport()) {
                                popupMenu.add(popUpMnuClearState);
                            }
                        }
                    }
                }

                // An empty popup, as on a maintain pane, is never shown.
                if (popupMenu.getComponentCount() > 0) {
                    popupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }

            // Both pane types always show the selected drive; any other type value shows it only
            // while the drive's status is below 4.
            if ((typeToUse == TYPE_CONFIGURATION) || (typeToUse == TYPE_MAINTAIN)) {
                panLdView.setVisible(true);
                ldView.show(id);
            } else if (selLD != null) {
                // Other pane types show the LD only while its status is below 4
                if (selLD.getStatus() < 4) {
                    panLdView.setVisible(true);
                    ldView.show(id);
                }
            }

            // revalidate and repaint make the newly visible detail holder take its place in the
            // layout.
            revalidate();
            repaint();
        }
    }


    /**
     * Returns the node built in jbInit, labelled for this pane's type.
     */
    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    /**
     * Returns the listener created in jbInit; whoever adds it to the navigation tree gets the
     * refresh and display behaviour of NaviTreeSelectionListener.
     */
    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }


    /**
     * Delegates to the shared handler, so presses routed here behave like presses on the table.
     */
    void spanLdList_mouseClicked(MouseEvent e) {
        ldList_MouseClicked(e);
    }

    /**
     * Shows the selected drive, read from column 2, after emptying the detail holder and adding
     * ldView back to it.
     */
    void viewLogicalDrive_ActionPerformed() {
        DefaultTableModel tabmod = (DefaultTableModel)tabLdList.getModel();
        String id = (String) tabmod.getValueAt(tabLdList.getSelectedRow(),2);

        panLdView.setVisible(true);
        panLdView.removeAll();

        panLdView.add(ldView);
        ldView.show(id);
        revalidate();
        repaint();
    }


    // Refreshes the menus and the LD view when the row selection changes
    public class SelectionListener implements ListSelectionListener {
        /**
         * Table whose selection model this listener was registered on.
         */
        JTable table;
        // It is necessary to keep the table since it is not possible
        // to determine the table from the event's source

        SelectionListener(JTable table) {
            this.table = table;
        }

        /**
         * Only events from this table's selection model are acted on; they call the shared handler
         * with no mouse event, so no popup opens.
         */
        public void valueChanged(ListSelectionEvent e) {
            if (e.getSource() == table.getSelectionModel() && table.getRowSelectionAllowed()) {
                // Line selection events.
                ldList_MouseClicked(null);
            }
        }

    } // End of class SelectionListener


    /**
     * Renderer shared by columns 0, 1 and 6; each call reads the DummyLD from column 0 of the row
     * being drawn. Column 0 gets an icon that depends on the pane type and selection state.
     */
    class MyRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
            // Lets the default renderer set colours and the raw value first; the branches below
            // then replace the text or icon.
            super.getTableCellRendererComponent(table, value, isSelected,hasFocus, row, column);

            DummyLD ld = (DummyLD) table.getValueAt(row,0);

            // Column 1 shows the drive index minus one, so index 3 becomes "2"; with redundancy
            // enabled it is prefixed by the frame's controller assignment item for the drive.
            if (column == 1) {
                if (parent.getCurrentDevice().isRedundantEnabled()) {
                    setText(parent.getCtlrAssignItem(ld.getAssign(), false)
                            + String.valueOf(ld.getIndex() - 1));
                } else {
                    setText(String.valueOf(ld.getIndex() - 1));
                }

                // The icon is cleared for columns 1 and 6 because the same renderer instance may
                // still carry the icon from the last column 0 cell it drew.
                setIcon(null);
            } else if (column == 6){
                // Status column text and tooltip both come from the drive's getStatusString
                // instead of the raw model value.
                setIcon(null);
                setToolTipText(value.toString());
                setText(ld.getStatusString());
                setToolTipText(ld.getStatusString());
            } else if (typeToUse == TYPE_MAINTAIN) {
                setIcon(parent.getImageIcon("listViewOnlyIcon"));
            }
            else if (isSelected == true){
                setIcon(parent.getImageIcon("listViewSelectedIcon"));
            }
            else{
                setIcon(parent.getImageIcon("listViewIcon"));
            }

            return this;
        }
    }


    /**
     * Reacts to a navigation tree selection only when the chosen node's label equals this pane's
     * localized root label, such as configExistLdString on a configuration pane; other nodes are
     * ignored.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent evt_obj) {
            // The tree is taken from the event source; clearing the selection gives a null node,
            // which returns at once.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((JTree) evt_obj.getSource()).getLastSelectedPathComponent();
            if (node == null) return;

            if ((typeToUse == TYPE_MAINTAIN && node.getUserObject().equals(parent.getProperty("maintainLdString"))) ||
                (typeToUse == TYPE_CONFIGURATION && node.getUserObject().equals(parent.getProperty("configExistLdString")))
            ) {
                // A modal loading dialog with the loading icon covers the refresh; it is shown
                // after the worker starts and hidden in the worker's finally block.
                parent.setCursorStartWait();
                parent.m_loadingDlg.setModal(true);
                parent.m_loadingDlg.setMyIcon(parent.getImageIcon("loadingGif"));

                SwingWorker thread_refreshPane = new SwingWorker() {
                    public Object construct() {
                        try {
                            // Refreshes the table and view, then replaces whatever the frame's
                            // action viewport held with this pane.
                            refresh();
                            parent.actionViewPane.getViewport().removeAll();
                            parent.actionViewPane.getViewport().add(thisPane);
                        } catch (Exception e) {
                            Tool.printDebugMsg(e);
                            // A failure is only logged; finally still hides the loading dialog and
                            // resets the cursor.
                            return this;
                        } finally {
                            parent.m_loadingDlg.setVisible(false);
                            parent.setCursorStopWait();
                        }

                        return this;
                    }
                };

                // Starts the worker before showing the modal loading dialog, so the refresh is
                // already running while the dialog is up.
                thread_refreshPane.start();
                parent.m_loadingDlg.setVisible(true);
            }
        }
    }


}
