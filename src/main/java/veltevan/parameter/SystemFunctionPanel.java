/*
 * Lays out eight function buttons in a two-column grid above a shutdown status line and maps each
 * click to one call on the current device's SystemFunction. Most handlers follow one path: ask
 * through confirm, return early in dummy mode, make the call, then report through done, which
 * shows success or the exception's text. File functions pick a file with chooseFile and show a
 * wait cursor around the transfer. Configuration upload reads records until the reported length is
 * collected, while configuration and firmware downloads cut the file into 256-byte records.
 * refresh reads the shutdown state and runs at construction, after reset or shutdown, and from
 * setText.
 */
package veltevan.parameter;

import jalterix.Device;
import jalterix.message.SystemFunction;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;

import tool.Tool;

/**
 * Panel of the controller's system functions, run through the device's SystemFunction: mute the
 * beeper, flush the cache, reset or shut down the controller, restore the factory defaults, save
 * the configuration to a file (upload) or restore it from one (download), and download
 * firmware. It shows the controller's shutdown state, as the configuration tree does. Each
 * function asks for confirmation first.
 */
public class SystemFunctionPanel extends JPanel implements SetTextCall
{
    MainFrame parent;
    JOptionPanel msg;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    GroupBox functionBox = new GroupBox();
    /**
     * Zero rows lets the grid add rows as needed: eight buttons in two columns give four rows,
     * with 10-pixel horizontal and 5-pixel vertical gaps.
     */
    GridLayout gridLayout1 = new GridLayout(0, 2, 10, 5);
    JButton butMuteBeeper = new JButton();
    JButton butFlushCache = new JButton();
    JButton butReset = new JButton();
    JButton butShutdown = new JButton();
    JButton butFactoryDefault = new JButton();
    JButton butUploadCfg = new JButton();
    JButton butDownloadCfg = new JButton();
    JButton butDownloadFirmware = new JButton();
    JPanel panShutdown = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JLabel labShutdown = new JLabel();
    JLabel labShutdownValue = new JLabel();

    /** Cache pools flushed: every logical drive's, the normal way (RT_CPOOL_RECENT_FLUSH). */
    static final int FLUSH_ALL = 0x02;

    /** Everything the factory default resets (every RT_CONFIG_*_RESET flag). */
    static final int FACTORY_DEFAULT_ALL = 0x7FFF;

    /** Bytes of a configuration or firmware record sent to the controller. */
    static final int RECORD = 256;

    /**
     * refresh runs before setText, and setText ends with refresh, so the shutdown state is read
     * twice while the panel is built.
     */
    public SystemFunctionPanel(MainFrame parent)
    {
        this.parent = parent;
        this.msg = parent.msg;
        try
        {
            jbInit();
            refresh();
            setText();
        }
        catch (Exception e)
        {
            Tool.printDebugMsg(e);
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        this.setLayout(verticalFlowLayout1);
        this.setBackground(MainFrame.secondBackground);
        verticalFlowLayout1.setHgap(10);
        verticalFlowLayout1.setVgap(5);
        functionBox.setLayout(gridLayout1);
        functionBox.setBackground(MainFrame.secondBackground);
        // Grouping the buttons only applies the shared colour and size; the array order is the
        // grid's fill order, so mute and flush form the first row and the two downloads the last.
        JButton[] buttons = { butMuteBeeper, butFlushCache, butReset, butShutdown, butFactoryDefault, butUploadCfg,
            butDownloadCfg, butDownloadFirmware };
        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i].setBackground(MainFrame.buttonColor);
            buttons[i].setPreferredSize(new Dimension(230, 26));
            functionBox.add(buttons[i], null);
        }
        butMuteBeeper.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                butMuteBeeper_actionPerformed(e);
            }
        });
        butFlushCache.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                butFlushCache_actionPerformed(e);
            }
        });
        butReset.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                butReset_actionPerformed(e);
            }
        });
        butShutdown.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                butShutdown_actionPerformed(e);
            }
        });
        butFactoryDefault.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                butFactoryDefault_actionPerformed(e);
            }
        });
        butUploadCfg.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                butUploadCfg_actionPerformed(e);
            }
        });
        butDownloadCfg.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                butDownloadCfg_actionPerformed(e);
            }
        });
        butDownloadFirmware.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                butDownloadFirmware_actionPerformed(e);
            }
        });
        panShutdown.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        panShutdown.setBackground(MainFrame.secondBackground);
        panShutdown.add(labShutdown, null);
        panShutdown.add(labShutdownValue, null);
        this.add(functionBox, null);
        this.add(panShutdown, null);
    }

    /**
     * The device is looked up on each call rather than stored, so every function acts on whichever
     * device is current when it runs.
     */
    SystemFunction getSystemFunction()
    {
        return parent.getCurrentDevice().realDevice.systemFunction;
    }

    /** Reads the controller's shutdown state. */
    public void refresh()
    {
        // In dummy mode the label keeps its existing text, which starts empty.
        if (parent.dummyMode)
            return;
        try
        {
            int state = getSystemFunction().ResetShutDownEngageController(Device.CONTROLLER_SHUTDOWN_STATE);
            // Only states 0 to 3 have a text, looked up by appending the number, so state 2 reads
            // the key SysFuncShutdownState2; any other value, like an exception, blanks the label.
            labShutdownValue.setText((state >= 0 && state <= 3) ? parent.getProperty("SysFuncShutdownState" + state) : "");
        }
        catch (Exception e)
        {
            Tool.printDebugMsg(e);
            labShutdownValue.setText("");
        }
    }

    /** Asks whether to run the function named by the key. */
    boolean confirm(String key)
    {
        // True only for Yes; No or closing the dialog counts as a refusal.
        return msg.showConfirmDialog(parent.getProperty(key), parent.getProperty("MessageTitleQuestion"),
            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /** The message after a function: done, or failed with the controller's reason. */
    void done(Exception e)
    {
        // A null argument means success; otherwise the exception is logged and its message is
        // appended to the failure text.
        if (e == null)
            msg.showMessageDialog(parent.getProperty("SysFuncDone"));
        else
        {
            Tool.printDebugMsg(e);
            msg.showMessageDialog(parent.getProperty("SysFuncFailed") + " " + e.getMessage(),
                parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
        }
    }

    void butMuteBeeper_actionPerformed(ActionEvent e)
    {
        // The question comes before the dummy-mode check, so in dummy mode it is still asked, but
        // nothing runs and no result is shown.
        if (!confirm("SysFuncMuteBeeperConfirm") || parent.dummyMode)
            return;
        try
        {
            getSystemFunction().MuteBeeper();
            done(null);
        }
        catch (Exception ex)
        {
            done(ex);
        }
    }

    void butFlushCache_actionPerformed(ActionEvent e)
    {
        if (!confirm("SysFuncFlushCacheConfirm") || parent.dummyMode)
            return;
        try
        {
            getSystemFunction().FlushCache(FLUSH_ALL);
            done(null);
        }
        catch (Exception ex)
        {
            done(ex);
        }
    }

    void butReset_actionPerformed(ActionEvent e)
    {
        // Reset and shutdown differ only in confirmation key and controller code, so both go
        // through resetShutdown.
        resetShutdown("SysFuncResetConfirm", Device.CONTROLLER_RESET);
    }

    void butShutdown_actionPerformed(ActionEvent e)
    {
        resetShutdown("SysFuncShutdownConfirm", Device.CONTROLLER_SHUTDOWN);
    }

    void resetShutdown(String confirmKey, int what)
    {
        if (!confirm(confirmKey) || parent.dummyMode)
            return;
        try
        {
            getSystemFunction().ResetShutDownEngageController(what);
            // The status is reread before the result dialog so the line already shows the new
            // state when the message appears.
            refresh();
            done(null);
        }
        catch (Exception ex)
        {
            done(ex);
        }
    }

    void butFactoryDefault_actionPerformed(ActionEvent e)
    {
        if (!confirm("SysFuncFactoryDefaultConfirm") || parent.dummyMode)
            return;
        try
        {
            getSystemFunction().RestoreFactoryDefault(FACTORY_DEFAULT_ALL);
            // The NVRAM store flag is set only when the restore call returns normally.
            parent.toStoreNVRAM = true;
            done(null);
        }
        catch (Exception ex)
        {
            done(ex);
        }
    }

    /** A file the user picks to save to (save) or to read. */
    File chooseFile(boolean save)
    {
        JFileChooser chooser = new JFileChooser();
        // The parent frame owns the dialog; cancelling or closing it returns null, which every
        // caller treats as an abort.
        int ans = save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
        return (ans == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile() : null;
    }

    /** Saves the controller's configuration, read record by record, to a file. */
    void butUploadCfg_actionPerformed(ActionEvent e)
    {
        // Upload checks dummy mode before opening the chooser and asks no confirmation question.
        if (parent.dummyMode)
            return;
        File file = chooseFile(true);
        if (file == null)
            return;
        parent.setCursorStartWait();
        try
        {
            SystemFunction sf = getSystemFunction();
            // The controller reports the total length first; records are then requested as 0, 1, 2
            // and onward until that many bytes are collected. A length of 0 requests none, and an
            // empty record ends the loop early.
            int length = sf.InitUploadCfgData();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            for (int rec = 0; data.size() < length; rec++)
            {
                byte[] d = sf.GetUploadCfgDataRecord(rec, 0);
                if (d.length == 0)
                    break;
                data.write(d, 0, d.length);
            }
            // The file is opened only after every record is read, so a failing read creates or
            // overwrites nothing; the finally block closes the stream even when writing fails.
            FileOutputStream out = new FileOutputStream(file);
            try
            {
                data.writeTo(out);
            }
            finally
            {
                out.close();
            }
            // The wait cursor is stopped on both the success and failure paths before any dialog
            // appears.
            parent.setCursorStopWait();
            done(null);
        }
        catch (Exception ex)
        {
            parent.setCursorStopWait();
            done(ex);
        }
    }

    /** Sends a configuration file to the controller record by record and restores it. */
    void butDownloadCfg_actionPerformed(ActionEvent e)
    {
        if (parent.dummyMode)
            return;
        File file = chooseFile(false);
        // A cancelled chooser or a refusal ends the action before the cursor changes or anything
        // is sent.
        if (file == null || !confirm("SysFuncDownloadCfgConfirm"))
            return;
        parent.setCursorStartWait();
        try
        {
            byte[] img = Files.readAllBytes(file.toPath());
            SystemFunction sf = getSystemFunction();
            sf.InitDownloadCfgData(img.length);
            // Each record starts at seq times 256 and holds at most 256 bytes. A 600-byte file
            // sends 256 bytes from offset 0, 256 from 256 and 88 from 512; seq 3 gives 768, which
            // stops the loop. An empty file sends no records.
            for (int seq = 0; seq * RECORD < img.length; seq++)
                sf.DownloadCfgDataRecord(Tool.getByte(img, seq * RECORD, Math.min(RECORD, img.length - seq * RECORD)), seq, 1);
            // The save and restore step runs only after every record has gone out, with the same
            // total length passed to the init call.
            sf.SaveRestoreCfgData(img.length, true, 1);
            parent.toStoreNVRAM = true;
            parent.setCursorStopWait();
            done(null);
        }
        catch (Exception ex)
        {
            parent.setCursorStopWait();
            done(ex);
        }
    }

    /** Sends a firmware file to the controller record by record; a reset makes it take effect. */
    void butDownloadFirmware_actionPerformed(ActionEvent e)
    {
        if (parent.dummyMode)
            return;
        File file = chooseFile(false);
        if (file == null || !confirm("SysFuncDownloadFirmwareConfirm"))
            return;
        parent.setCursorStartWait();
        try
        {
            byte[] img = Files.readAllBytes(file.toPath());
            SystemFunction sf = getSystemFunction();
            // The opening call carries only the total length; the data records then follow from
            // sequence 0, cut the same way as the configuration download.
            sf.DownloadFirmwareBootRecordFirstRecord(0, img.length, 1);
            for (int seq = 0; seq * RECORD < img.length; seq++)
                sf.DownloadFirmwareBootRecordSubsequentRecord(
                    Tool.getByte(img, seq * RECORD, Math.min(RECORD, img.length - seq * RECORD)), seq, 1);
            parent.setCursorStopWait();
            // Success shows its own message instead of done's and does not set the NVRAM store
            // flag.
            msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_1"));
        }
        catch (Exception ex)
        {
            parent.setCursorStopWait();
            done(ex);
        }
    }

    /**
     * Ending with refresh means a relabel also rereads the shutdown state, so its text follows the
     * current language.
     */
    public void setText()
    {
        functionBox.setLabel(parent.getProperty("cfgParaPaneSystem"));
        butMuteBeeper.setText(parent.getProperty("SysFuncMuteBeeper"));
        butFlushCache.setText(parent.getProperty("SysFuncFlushCache"));
        butReset.setText(parent.getProperty("SysFuncReset"));
        butShutdown.setText(parent.getProperty("SysFuncShutdown"));
        butFactoryDefault.setText(parent.getProperty("SysFuncFactoryDefault"));
        butUploadCfg.setText(parent.getProperty("SysFuncUploadCfg"));
        butDownloadCfg.setText(parent.getProperty("SysFuncDownloadCfg"));
        butDownloadFirmware.setText(parent.getProperty("SysFuncDownloadFirmware"));
        labShutdown.setText(parent.getProperty("Shutdown_Status") + ":");
        refresh();
    }
}
