/*
 * Shows the current device's scheduled tasks in a read-only, single-selection table, with a detail
 * view below it, and keeps the two in step. Column 0 of the table is squeezed to zero width but
 * still holds each row's task id as an Integer. Every path that opens a task reads the id from
 * there and passes it to the detail view, where -1 gives an empty view. Clicks, selection changes
 * and setListSelectRow all lead into tabTaskList_mouseClicked, which rebuilds the frame's command
 * menu, fills a right-click popup and opens the detail view. Selecting the navigation tree node
 * titled with the task-list text refreshes the table behind a modal loading dialog and places this
 * panel in the frame's main view pane.
 */
package veltevan.schedule;

import jalterix.AgentException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;
import tool.Tool;

public class TaskScheduleListPanel
    extends JPanel
    implements SetTextCall
{
    /**
     * Frame that supplies localized strings, colours, icons, the command menu, the loading dialog
     * and the current device, whose task model and task list this panel reads.
     */
    MainFrame parent;

    int seqNum = 0;
    int slotNum = -1;

    int[] argv;

    JTable tabTaskList;
    JTableHeader tabHead;

    JScrollPane scpanTaskList = new JScrollPane();
    BorderLayout bdlayThis = new BorderLayout();

    JPanel panContent = new JPanel();
    BorderLayout bdlayContent = new BorderLayout();

    PanelTitle panTitle;

    /**
     * Navigation tree node for this panel; its user object is the localized title, which
     * NaviTreeSelectionListener compares against to recognise that this node was chosen.
     */
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;

    /**
     * Detail view for one task, placed below the list and hidden until a row is opened, a new
     * schedule is started or the tree node is selected.
     */
    TaskScheduleView panView;
    BorderLayout blayView = new BorderLayout();

    /**
     * jbInit must come first because refresh and setText use the table, view and tree node it
     * creates; a failure is logged and printed, not thrown, so the panel may stay partly built.
     */
    public TaskScheduleListPanel(MainFrame mainFrame)
    {
        super();
        this.parent = mainFrame;

        try
        {
            jbInit();

            refresh();
            setText();
        }
        catch (Exception ex)
        {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Puts the same localized title on the tree node and the title bar, so the tree listener's
     * string comparison still matches after the texts change, then repeats the column setup and
     * passes the change on to the detail view.
     */
    public void setText()
    {
        rootNode.setUserObject(parent.getProperty("configTaskListString"));
        panTitle.setTitle(parent.getProperty("configTaskListString"));

        // 刷新列表
        tabTaskList.getColumnModel().getColumn(0).setMinWidth(0);
        // All four widths go to zero so the id column can be neither seen nor dragged open, while
        // getValueAt(row, 0) still returns the id from the model.
        tabTaskList.getColumnModel().getColumn(0).setMaxWidth(0);
        tabTaskList.getColumnModel().getColumn(0).setPreferredWidth(0);
        tabTaskList.getColumnModel().getColumn(0).setWidth(0);

        tabTaskList.getColumnModel().getColumn(2).setCellRenderer(new TaskTableCellRender());
        tabTaskList.getColumnModel().getColumn(3).setCellRenderer(new TaskTableCellRender());
        tabTaskList.getColumnModel().getColumn(4).setCellRenderer(new TaskTableCellRender());
        tabTaskList.setRowHeight(20);

        panView.setText();
        revalidate();
        repaint();
    }

    private void jbInit()
        throws AgentException
    {
        // The node text and the title bar use the same property key, and the tree listener depends
        // on that match.
        rootNode = new DefaultMutableTreeNode(parent.getProperty("configTaskListString"));
        treeListener = new NaviTreeSelectionListener();

        panTitle = new PanelTitle(parent, parent.getProperty("configTaskListString"));

        this.setLayout(bdlayThis);
        bdlayThis.setHgap(0);
        panContent.setLayout(bdlayContent);
        panContent.setVerifyInputWhenFocusTarget(true);
        bdlayContent.setHgap(0);
        bdlayContent.setVgap(0);

        // Clicks on the scroll pane outside the table rows reach the same handler as clicks on the
        // table, so the command menu can be built there too.
        scpanTaskList.addMouseListener(new TaskScheduleListPanel_scpanTaskList_mouseAdapter(this));
        panContent.add(scpanTaskList, BorderLayout.CENTER);
        panContent.add(panTitle, BorderLayout.NORTH);

        // 创建计划列表视图
        panView = new TaskScheduleView(parent, this);
        // Stays hidden until it is needed; callers shrink the list to a preferred height of 120
        // before showing it, so the view below gets room.
        panView.setVisible(false);
        panContent.add(panView, BorderLayout.SOUTH);
        this.add(panContent, BorderLayout.CENTER);

        // 创建计划列表
        tabTaskList = new JTable(parent.getCurrentDevice().tmodTaskList)
        {
            // Every cell is read-only, so a double click selects a row instead of starting an
            // editor.
            public boolean isCellEditable(int rowIndex, int ColIndex)
            {
                return false; //Disallow the editing of any cell
            }
        };

        // With single selection, each handler can treat getSelectedRow as the one task to act on.
        tabTaskList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabTaskList.getColumnModel().getColumn(0).setMinWidth(0);
        tabTaskList.getColumnModel().getColumn(0).setMaxWidth(0);
        tabTaskList.getColumnModel().getColumn(0).setPreferredWidth(0);
        tabTaskList.getColumnModel().getColumn(0).setWidth(0);

        tabTaskList.getColumnModel().getColumn(2).setCellRenderer(new TaskTableCellRender());
        tabTaskList.getColumnModel().getColumn(3).setCellRenderer(new TaskTableCellRender());
        tabTaskList.getColumnModel().getColumn(4).setCellRenderer(new TaskTableCellRender());
        tabTaskList.setRowHeight(20);

        tabHead = tabTaskList.getTableHeader();
        // Without reordering, the column-model indexes 0, 2, 3 and 4 used for widths and renderers
        // keep pointing at the same model columns.
        tabHead.setReorderingAllowed(false);

        tabHead.setBackground(parent.tableHeaderBackground);
        tabHead.setForeground(parent.tableHeaderForeground);
        tabTaskList.setSelectionBackground(parent.selectedBackground);
        tabTaskList.setSelectionForeground(parent.selectedForeground);
        tabTaskList.setBackground(parent.tableRowBackground);
        tabTaskList.setForeground(parent.tableRowForeground);

        scpanTaskList.getViewport().add(tabTaskList, null);
        scpanTaskList.getViewport().setBackground(parent.mainBackground);

        tabTaskList.addMouseListener(new TaskScheduleListPanel_tabTaskList_mouseAdapter(this));

        // 选择监听器
        listener = new TaskScheduleListPanel.SelectionListener(tabTaskList);
        // Every change of the selection model, including changeSelection and clearSelection calls
        // made in code, runs the click handler with a null event.
        tabTaskList.getSelectionModel().addListSelectionListener(listener);

        revalidate();
        repaint();
    }

    /**
     * Rebinds the table to the current device's model, which can belong to another device than
     * before. JTable.setModel rebuilds the columns from the model, so the hidden id column, the
     * renderers and the row height have to be set again after it.
     */
    public void refresh()
    {
        // 刷新列表
        tabTaskList.setModel(parent.getCurrentDevice().tmodTaskList);
        parent.getCurrentDevice().tmodTaskList.fireTableDataChanged();
        tabTaskList.getColumnModel().getColumn(0).setMinWidth(0);
        tabTaskList.getColumnModel().getColumn(0).setMaxWidth(0);
        tabTaskList.getColumnModel().getColumn(0).setPreferredWidth(0);
        tabTaskList.getColumnModel().getColumn(0).setWidth(0);

        tabTaskList.getColumnModel().getColumn(2).setCellRenderer(new TaskTableCellRender());
        tabTaskList.getColumnModel().getColumn(3).setCellRenderer(new TaskTableCellRender());
        tabTaskList.getColumnModel().getColumn(4).setCellRenderer(new TaskTableCellRender());
        tabTaskList.setRowHeight(20);

        parent.getCurrentDevice().tmodTaskList.fireTableDataChanged();

        panView.refresh();
        revalidate();
        repaint();

        // 选择第一个
        if ((parent.getCurrentDevice().tasks.size() > 0) || (tabTaskList.getRowCount() > 0))
        {
            // 选择了行
            tabTaskList.changeSelection(0, 0, false, false);
            // the task id of row 0, as the click handler passes it; -1 shows an empty view.
            panView.show(( (Integer) parent.getCurrentDevice().tmodTaskList.getValueAt(0, 0)).intValue());
        }
        else
        {
            // 没有选择行
            panView.show(-1);
        }

        // Leaves no row selected once the first task has been shown; the SelectionListener sees
        // this change too, so the click handler runs once more.
        tabTaskList.clearSelection();

        revalidate();
        repaint();
    }

    /**
     * Node for a navigation tree; used together with getTreeSelectionListener, selecting it opens
     * this panel.
     */
    public DefaultMutableTreeNode getRootNode()
    {
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener()
    {
        return treeListener;
    }

    /**
     * Created in jbInit and registered on the table's selection model.
     */
    SelectionListener listener;

    /**
     * This runs for real mouse events and, with e null, from selection changes and
     * setListSelectRow; a null event keeps the selected row and never opens a popup.
     */
    void tabTaskList_mouseClicked(MouseEvent e)
    {
        // With a null event the row already selected is used; with a real event the row under the
        // pointer is used, and rowAtPoint gives -1 below the last row.
        int selectRow = tabTaskList.getSelectedRow();
        int nowRow = selectRow;

        if (e != null)
        {
            nowRow = tabTaskList.rowAtPoint(new Point(e.getX(), e.getY()));
        }

        // When the row differs from the current selection, this fires the SelectionListener, which
        // enters this method again with a null event.
        tabTaskList.changeSelection(nowRow, 0, false, false);

        // 写入菜单项
        parent.mnuCmd.removeAll();

        // 创建计划
        JPopupMenu menu = new JPopupMenu();
        // The command menu was just emptied, so it gets only the items for the current state; "new
        // schedule" is added on every call.
        JMenuItem mit_newSchedule = new JMenuItem(parent.getProperty("ScheduleList_newSchedule"));
        mit_newSchedule.addActionListener(
            new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    addSchedule_ActionPerformed();
                }
            });
        parent.mnuCmd.add(mit_newSchedule);

        // The popup copy of "new schedule" is added only when a row is selected and the event is a
        // popup trigger or a right click; with a null event the popup stays empty.
        if (tabTaskList.getSelectedRowCount() > 0)
        {
            if ((e != null)
                && (e.isPopupTrigger()
                || (e.getButton() == MouseEvent.BUTTON3)))
            {
                // A second item is built for the popup because a Swing component can have only one
                // parent, and the first item already sits in the command menu.
                JMenuItem mit_newSchedule2 = new JMenuItem(parent.getProperty("ScheduleList_newSchedule"));
                mit_newSchedule2.addActionListener(
                    new java.awt.event.ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            addSchedule_ActionPerformed();
                        }
                    });
                menu.add(mit_newSchedule2);
            }
        }

        // 删除计划
        if ((tabTaskList.getRowCount() > 0)
            && (tabTaskList.getSelectedRow() >= 0))
        {
            JMenuItem mit_deleteSchedule;
            mit_deleteSchedule = new JMenuItem(parent.getProperty("ScheduleList_deleteSchedule"));
            mit_deleteSchedule.addActionListener(
                new java.awt.event.ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        deleteSchedule_ActionPerformed();
                    }
                });
            parent.mnuCmd.add(mit_deleteSchedule);

            if ((e != null)
                && (e.isPopupTrigger()
                || (e.getButton() == MouseEvent.BUTTON3)))
            {
                JMenuItem mit_deleteSchedule2 = new JMenuItem(parent.getProperty("ScheduleList_deleteSchedule"));
                mit_deleteSchedule2.addActionListener(
                    new java.awt.event.ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            deleteSchedule_ActionPerformed();
                        }
                    });
                menu.add(mit_deleteSchedule2);
            }

            // 显示计划
            int taskId = ( (Integer) parent.getCurrentDevice().tmodTaskList.getValueAt(tabTaskList.getSelectedRow(), 0)).intValue();
            // The task id comes from the hidden column of the selected row. Shrinking the list to
            // a preferred height of 120 leaves room for the detail view below it.
            scpanTaskList.setPreferredSize(new Dimension(100, 120));
            panView.show(taskId);
            panView.setVisible(true);
        }

        revalidate();
        repaint();
        parent.mnuCmd.setVisible(true);

        // The popup is shown last, after the menus and the layout are updated, at the click point
        // in the coordinates of the component that got the event.
        if ((e != null)
            && (e.isPopupTrigger()
            || (e.getButton() == MouseEvent.BUTTON3)))
        {
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    // 创建计划
    void addSchedule_ActionPerformed()
    {
        scpanTaskList.setPreferredSize(new Dimension(100, 120));
        // A new schedule opens the detail view with -1, the empty view, rather than with an
        // existing task id.
        panView.show(-1);
        panView.setVisible(true);

        revalidate();
        repaint();
    }

    // 删除计划
    void deleteSchedule_ActionPerformed()
    {
        // The delete items are added only while a row is selected. The task id comes from the
        // hidden column, and the device removes that task through delMe(true).
        int nowRow = tabTaskList.getSelectedRow();
        int taskId = ( (Integer) parent.getCurrentDevice().tmodTaskList.getValueAt(nowRow, 0)).intValue();
        parent.getCurrentDevice().getScheduledTask(taskId).delMe(true);

        // After the deletion, the first remaining row is shown and selected; with no tasks left,
        // the view is cleared with -1.
        if (parent.getCurrentDevice().tasks.size() > 0)
        {
            panView.show(( (Integer) parent.getCurrentDevice().tmodTaskList.getValueAt(0, 0)).intValue());
            tabTaskList.changeSelection(0, 0, false, false);
        }
        else
        {
            panView.show(-1);
        }
    }

    void scpanTaskList_mouseClicked(MouseEvent e)
    {
        tabTaskList_mouseClicked(e);
    }

    // 选中行
    public void setListSelectRow(int index)
    {
        // Lets outside code select a row; the click handler then runs with no event, so the
        // command menu and detail view follow without a popup.
        tabTaskList.changeSelection(index, 0, false, false);
        tabTaskList_mouseClicked(null);
    }

    /**
     * Passes selection-model events to the click handler, so keyboard and code-driven selection
     * update the menu and detail view the same way a click does.
     */
    public class SelectionListener
        implements ListSelectionListener
    {
        JTable table;

        SelectionListener(JTable table)
        {
            this.table = table;
        }

        public void valueChanged(ListSelectionEvent event)
        {
            // Acts only on events from this table's own selection model, and only while row
            // selection is enabled.
            if (event.getSource() == table.getSelectionModel() && table.
                getRowSelectionAllowed())
            {
                tabTaskList_mouseClicked(null);
            }
        }
    }

    /**
     * Formats the name, start-time and repeat-interval columns; each setup pass creates a fresh
     * instance for each of those columns.
     */
    class TaskTableCellRender
        extends DefaultTableCellRenderer
    {
        public TaskTableCellRender()
        {
        }

        public Component getTableCellRendererComponent(JTable table,
            Object val,
            boolean isSelected,
            boolean isFocus,
            int row, int col)
        {
            // The superclass call sets the colours and a default text from val. The switch then
            // replaces the text, and any exception, such as from a null val or another type, is
            // swallowed, so the cell keeps the default.
            super.getTableCellRendererComponent(table, val,
                isSelected, isFocus, row, col);
            try
            {

                switch (col)
                {
                    case 2:
                        this.setHorizontalAlignment(SwingConstants.LEFT);
                        String taskName = (String) val;
                        // Only the name MediaScan gets an icon; other names keep the text set by
                        // the superclass call.
                        if (taskName.equals("MediaScan"))
                        {
                            this.setIcon(parent.getImageIcon("maintainPhyDriveIcon"));
                            this.setText(taskName);
                        }
                        break;
                    case 3:
                        // Column 3 holds seconds since the epoch as a Long, times 1000 for Date's
                        // milliseconds. For example, 86400 shows as 1970 Jan 02 00:00 at UTC in an
                        // English locale.
                        final long v3 = ( (Long) val).longValue();
                        this.setText(new SimpleDateFormat("yyyy MMM dd HH:mm").
                                     format(new Date(v3 * 1000)));
                        break;
                    case 4:
                        // Column 4 is a repeat interval in seconds, shown in the largest unit that
                        // divides it exactly; 0 gives the ExeOnce text. For example, 1209600 gives
                        // 2 weeks, 172800 is not whole weeks and gives 2 days, 5400 gives 90 mins,
                        // and 90 stays 90 secs.
                        final int v4 = ( (Integer) val).intValue();
                        if (v4 == 0)
                        {
                            this.setText(parent.getProperty("ExeOnce"));
                        }
                        else if (v4 % (3600*24*7) == 0)
                        {
                            // Exactly one unit uses the singular property key; larger multiples
                            // use the plural key after the quotient.
                            if (v4 == 3600*24*7)
                            {
                                this.setText("1 " + parent.getProperty("Week"));
                            }
                            else
                            {
                                this.setText(String.valueOf(v4 / (3600*24*7)) + " " +
                                             parent.getProperty("Weeks"));
                            }
                        }
                        else if (v4 % (3600*24) == 0)
                        {
                            if (v4 == 3600*24)
                            {
                                this.setText("1 " + parent.getProperty("Day"));
                            }
                            else
                            {
                                this.setText(String.valueOf(v4 / (3600*24)) + " " +
                                             parent.getProperty("Days"));
                            }
                        }
                        else if (v4 % 3600 == 0)
                        {
                            if (v4 == 3600)
                            {
                                this.setText("1 " + parent.getProperty("Hour"));
                            }
                            else
                            {
                                this.setText(String.valueOf(v4 / 3600) + " " +
                                             parent.getProperty("Hours"));
                            }
                        }
                        else if (v4 % 60 == 0)
                        {
                            if (v4 == 60)
                            {
                                this.setText("1 " + parent.getProperty("Min"));
                            }
                            else
                            {
                                this.setText(String.valueOf(v4 / 60) + " " +
                                             parent.getProperty("Mins"));
                            }
                        }
                        else
                        {
                            if (v4 == 1)
                            {
                                this.setText("1 " + parent.getProperty("Sec"));
                            }
                            else
                            {
                                this.setText(String.valueOf(v4) + " " +
                                             parent.getProperty("Secs"));
                            }
                        }
                        break;

                    default:
                        this.setToolTipText(val.toString());
                        this.setText(val.toString());
                }
            }
            catch (Exception ex)
            {
            }

            return this;
        }
    }

    //树节点选择监听器
    class NaviTreeSelectionListener
        implements TreeSelectionListener
    {
        public NaviTreeSelectionListener()
        {
        }

        /**
         * Reacts only when the selected node's user object equals the localized title that setText
         * keeps on rootNode; other nodes and an empty selection are ignored.
         */
        public void valueChanged(TreeSelectionEvent e)
        {
            JTree tree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

            if (node != null && node.getUserObject().equals(parent.
                getProperty("configTaskListString")))
            {
                // The wait cursor and the modal loading dialog are set up before the worker
                // starts, and the worker's finally clause undoes both.
                parent.setCursorStartWait();

                // 等待窗口
                parent.m_loadingDlg.setModal(true);
                parent.m_loadingDlg.setMyIcon(parent.getImageIcon("loadingGif"));

                SwingWorker sw = new SwingWorker()
                {
                    public Object construct()
                    {
                        try
                        {
                            // The refresh and the viewport swap run on the event thread; finally
                            // always closes the dialog and restores the cursor, even when the
                            // refresh fails.
                            SwingUtilities.invokeAndWait(new Runnable() {
                                public void run() {
                                    refresh();
                                    // The main view pane's viewport is emptied and then given this
                                    // panel, so the panel replaces whatever view was shown there.
                                    parent.actionViewPane.getViewport().removeAll();
                                    parent.actionViewPane.getViewport().add(TaskScheduleListPanel.this);
                                }
                            });
                        }
                        catch (Exception ex)
                        {
                            Tool.printDebugMsg(ex);
                        }
                        finally
                        {
                            parent.m_loadingDlg.setVisible(false);
                            parent.setCursorStopWait();
                        }

                        return this;
                    }
                };

                // The worker starts before the dialog opens, because the modal setVisible below
                // blocks this thread until the worker's finally hides it. The dialog's event loop
                // still runs the invokeAndWait task.
                sw.start();

                // 显示等待窗口
                parent.m_loadingDlg.setVisible(true);

                // 选择第一个
                if (parent.getCurrentDevice().tasks.size() > 0)
                {
                    // 选择了行
                    panView.show(( (Integer) parent.getCurrentDevice().tmodTaskList.getValueAt(0, 0)).intValue());
                    // Runs after the modal dialog has closed, so the table already holds the
                    // refreshed rows. Row 0's hidden id fills the detail view, and selecting that
                    // row fires the SelectionListener as well.
                    tabTaskList.changeSelection(0, 0, false, false);
                }
                else
                {
                    // 没有选择行
                    panView.show(-1);
                }

                // 显示计划信息
                scpanTaskList.setPreferredSize(new Dimension(100, 120));
                // Unlike a click, this path makes the detail view visible even when there are no
                // tasks, showing the empty -1 view under a list shrunk to a height of 120.
                panView.setVisible(true);
            }
        }
    }
}
