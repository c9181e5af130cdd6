package veltevan.parameter;

import jalterix.Device;
import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.SAFTE.TemperatureSensor;
import jalterix.SAFTE.VoltageSensor;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;

import tool.Tool;

/**
 * Panel of the threshold settings: the lower and upper bound of each temperature and voltage
 * sensor of the controller, the sensors the configuration tree's threshold section lists. A
 * bound is a number (degrees Celsius or volts) within the sensor's allowed range, or the
 * Disabled or Default text. Apply checks every bound first and writes nothing when one is out
 * of range; then it sets the bounds of each sensor as the configuration restore does.
 */
public class ThresholdPanel extends JPanel implements SetTextCall
{
    MainFrame parent;
    JOptionPanel msg;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel panSensors = new JPanel();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JPanel panHeader = new JPanel();
    JLabel labSensor = new JLabel();
    JLabel labLower = new JLabel();
    JLabel labUpper = new JLabel();
    JPanel panButton = new JPanel();
    JButton butApply = new JButton();

    /** The sensors listed, and their bound fields in the same order. */
    ArrayList sensors = new ArrayList();
    ArrayList lowerFields = new ArrayList();
    ArrayList upperFields = new ArrayList();

    public ThresholdPanel(MainFrame parent)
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
        panSensors.setLayout(verticalFlowLayout2);
        panSensors.setBackground(MainFrame.secondBackground);
        panHeader.setLayout(new FlowLayout(FlowLayout.LEFT));
        panHeader.setBackground(MainFrame.secondBackground);
        labSensor.setPreferredSize(new Dimension(260, 20));
        labLower.setPreferredSize(new Dimension(110, 20));
        labUpper.setPreferredSize(new Dimension(110, 20));
        panHeader.add(labSensor, null);
        panHeader.add(labLower, null);
        panHeader.add(labUpper, null);
        butApply.setBackground(MainFrame.buttonColor);
        butApply.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                butApply_actionPerformed(e);
            }
        });
        panButton.setBackground(MainFrame.secondBackground);
        panButton.add(butApply, null);
        this.add(panHeader, null);
        this.add(panSensors, null);
        this.add(panButton, null);
    }

    /**
     * The temperature and voltage sensors of the controller's own units (type 2, not the
     * partner's) that have a reading, as the configuration tree lists them.
     */
    ArrayList findSensors()
    {
        ArrayList list = new ArrayList();
        Device device = parent.getCurrentDevice().realDevice;
        for (Iterator it = device.SAFTEDevices.keySet().iterator(); it.hasNext();)
        {
            SAFTEUnit unit = (SAFTEUnit) it.next();
            if (unit.typeCode != 2 || ((unit.controllerState >> 1) & 0x1) == 1)
                continue;
            ArrayList devices = new ArrayList((CopyOnWriteArrayList) device.SAFTEDevices.get(unit));
            for (int i = 0; i < devices.size(); i++)
            {
                SAFTEDevice d = (SAFTEDevice) devices.get(i);
                boolean temperature = d.typeCode == 3 && !d.deviceString.startsWith("Temperature Sensor");
                boolean voltage = d.typeCode == 5 && !d.deviceString.startsWith("Voltage Sensor");
                if ((temperature || voltage) && !d.getDeviceValueString().equals("")
                    && !d.toString().equals("Board2 Temp Sensor"))
                    list.add(d);
            }
        }
        return list;
    }

    /** A bound as shown: Disabled for -1, else the number. */
    String boundText(float value)
    {
        return (value == -1) ? parent.getProperty("Disabled") : String.valueOf(value);
    }

    /** Reads the sensors and shows one row each: name and reading, lower and upper bound, range. */
    public void refresh()
    {
        panSensors.removeAll();
        sensors.clear();
        lowerFields.clear();
        upperFields.clear();
        if (!parent.dummyMode)
            sensors = findSensors();
        for (int i = 0; i < sensors.size(); i++)
        {
            SAFTEDevice d = (SAFTEDevice) sensors.get(i);
            float[] t;
            String unit;
            if (d instanceof VoltageSensor)
            {
                t = ((VoltageSensor) d).getVoltageThreshold();
                unit = " V";
            }
            else
            {
                t = ((TemperatureSensor) d).getTemperatureThreshold();
                unit = " C";
            }
            JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
            row.setBackground(MainFrame.secondBackground);
            JLabel labName = new JLabel(d.deviceString + " (" + d.getDeviceValueString() + "):");
            labName.setPreferredSize(new Dimension(260, 20));
            JTextField tfLower = new JTextField(boundText(t[3]));
            JTextField tfUpper = new JTextField(boundText(t[7]));
            tfLower.setPreferredSize(new Dimension(110, 24));
            tfUpper.setPreferredSize(new Dimension(110, 24));
            JLabel labRange = new JLabel(t[1] + " - " + t[0] + " / " + t[5] + " - " + t[4] + unit);
            row.add(labName, null);
            row.add(tfLower, null);
            row.add(tfUpper, null);
            row.add(labRange, null);
            panSensors.add(row, null);
            lowerFields.add(tfLower);
            upperFields.add(tfUpper);
        }
        revalidate();
        repaint();
    }

    /**
     * A bound typed: -2 for the Default text, -1 for the Disabled text, else the number (a
     * trailing unit letter is allowed). Throws NumberFormatException for other text.
     */
    float parseBound(String text, String unit)
    {
        text = text.trim();
        if (text.startsWith(parent.getProperty("Default")))
            return -2;
        if (text.startsWith(parent.getProperty("Disabled")))
            return -1;
        return Float.parseFloat(text.replace(unit, "").trim());
    }

    /** Whether a bound is Default, Disabled or within min..max. */
    static boolean inRange(float value, float min, float max)
    {
        return value == -2 || value == -1 || (value >= min && value <= max);
    }

    void butApply_actionPerformed(ActionEvent e)
    {
        if (msg.showConfirmDialog(parent.getProperty("MessageContentApply"),
            parent.getProperty("MessageTitleQuestion"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        if (ApplySetting())
            msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));
        parent.toStoreNVRAM = true;
    }

    /**
     * Checks every bound (the lower within the sensor's allowed lower range, the upper within
     * its upper range), then writes each sensor's bounds: raw units for a number, -2 for
     * Default. False, with a message and nothing written, when a bound is not valid.
     */
    boolean ApplySetting()
    {
        float[][] bounds = new float[sensors.size()][2];
        for (int i = 0; i < sensors.size(); i++)
        {
            SAFTEDevice d = (SAFTEDevice) sensors.get(i);
            boolean volt = d instanceof VoltageSensor;
            float[] t = volt ? ((VoltageSensor) d).getVoltageThreshold() : ((TemperatureSensor) d).getTemperatureThreshold();
            String unit = volt ? "V" : "C";
            try
            {
                bounds[i][0] = parseBound(((JTextField) lowerFields.get(i)).getText(), unit);
                bounds[i][1] = parseBound(((JTextField) upperFields.get(i)).getText(), unit);
            }
            catch (NumberFormatException ex)
            {
                bounds[i][0] = Float.NaN;
            }
            if (!inRange(bounds[i][0], t[1], t[0]) || !inRange(bounds[i][1], t[5], t[4]))
            {
                msg.showMessageDialog(parent.getProperty("ThresholdOutOfRange").replaceAll("#NAME#", d.deviceString),
                    parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        Device device = parent.getCurrentDevice().realDevice;
        try
        {
            for (int i = 0; i < sensors.size(); i++)
            {
                SAFTEDevice d = (SAFTEDevice) sensors.get(i);
                float low = bounds[i][0], high = bounds[i][1];
                if (d instanceof VoltageSensor)
                {
                    VoltageSensor v = (VoltageSensor) d;
                    device.setDeviceConfiguration(1, v.descriptor, 1, (low != -1 && low != -2) ? (int) (low * 1000 / v.voltageUnit) : (int) low);
                    device.setDeviceConfiguration(1, v.descriptor, 2, (high != -1 && high != -2) ? (int) (high * 1000 / v.voltageUnit) : (int) high);
                }
                else
                {
                    TemperatureSensor s = (TemperatureSensor) d;
                    device.setDeviceConfiguration(1, s.descriptor, 1,
                        (low >= s.getMinLowTemperatureThreshold()) ? (int) ((low + 273) * 1000 / s.tempUnit) : (int) low);
                    device.setDeviceConfiguration(1, s.descriptor, 2, (high > 1) ? (int) ((high + 273) * 1000 / s.tempUnit) : (int) high);
                }
            }
        }
        catch (Exception ex)
        {
            Tool.printDebugMsg(ex);
            msg.showMessageDialog(parent.getProperty("cfgParaPaneApplyFailed"), parent.getProperty("MessageTitleError"),
                JOptionPane.ERROR_MESSAGE);
            refresh();
            return false;
        }
        refresh();
        return true;
    }

    public void setText()
    {
        labSensor.setText(parent.getProperty("ThresholdSensor"));
        labLower.setText(parent.getProperty("ThresholdLower"));
        labUpper.setText(parent.getProperty("ThresholdUpper"));
        butApply.setText(parent.getProperty("ButApply"));
        refresh();
    }
}
