/*
 * Builds the child rows of several Swing tree nodes (trigger, redundancy, shutdown, schedule,
 * iSCSI IQN and stripe size settings) from values read off one Device. Each rows are a
 * CfgInfoObject holding a localized label, a display value and an XML tag name, wrapped in a
 * DefaultMutableTreeNode. Every set...NodeData method first removes all children of its own node
 * and then adds fresh ones, so calling it again replaces rather than appends. All of them read the
 * device field and reuse the cfgObj field as scratch, so device and the target node must be
 * assigned before any of them runs.
 */
package com.lib.xmlobject;
import jalterix.Device;
import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.concurrent.CopyOnWriteArrayList;
import jalterix.data.IscsiIQN;
import jalterix.data.MediaScanScheduleDescriptor;
import jalterix.data.ScheduleDescriptor;
import jalterix.data.ValidValueList;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class InfoTreeNodeList implements SetTextCall {

    /**
     * Source of every value shown; each set...NodeData method reads it directly, so it must be
     * non-null before they are called.
     */
    Device device = null;
    /**
     * Scratch holder reassigned for every row built; it keeps only the last row's object, and the
     * nodes themselves hold the real references.
     */
    CfgInfoObject cfgObj;
    /**
     * Parent nodes whose children are rebuilt by the matching set...NodeData method; each must be
     * assigned before its method is called.
     */
    DefaultMutableTreeNode triggerNode, shutdownNode,
            scheduleNode, iqnNode,
            stripeListNode, redundantSettingNode;

    /**
     * Rebuilds the event trigger rows. It first scans the SAFTE units to learn whether a battery
     * or cache module is present and how many type-1 devices exist, then adds one row per trigger
     * from getEventTrigger(0..5) on page 51, skipping rows the hardware scan or page 21 rule out.
     */
    public void setTriggerNodeData()
    {
        int cacheModuleStatus = 0;
        int BBUStatus = 0;
        int DPSCount = 0;
        
        triggerNode.removeAllChildren();           
        // Only units with type code 2, or type code 3 at I2C index 0, are scanned; other units add
        // nothing to the three counters.
        for (SAFTEUnit theUnit : (Set<SAFTEUnit>) device.SAFTEDevices.keySet()) {
            if (theUnit.typeCode == 2 || (theUnit.typeCode == 3 && theUnit.I2CIndex == 0)) {
                CopyOnWriteArrayList devices = new CopyOnWriteArrayList();
                // Iterates a copy of the unit's device list, so the loop does not read the map's
                // list directly.
                devices.addAll((CopyOnWriteArrayList) device.SAFTEDevices.get(theUnit));
                for (SAFTEDevice thisDevice : (Iterable<SAFTEDevice>) devices) {
                    // A type-13 device whose status lacks bit 0x40 sets both flags, so the trigger
                    // row below gets the CBM label.
                    if (thisDevice.typeCode == 13 && (thisDevice.status & 0x40) != 0x40) {
                        cacheModuleStatus = 1;
                        BBUStatus = 1;
                    }
                    if (thisDevice.typeCode == 11 && (thisDevice.status & 0x40) != 0x40) {
                        BBUStatus = 1;
                        // A type-11 device sets BBUStatus, but sets cacheModuleStatus only when
                        // its text contains that phrase.
                        if (thisDevice.toString().indexOf("Cache Backup Module") != -1)
                            cacheModuleStatus = 1;
                    }
                    if (thisDevice.typeCode == 1)
                        DPSCount++;                    
                }
            }
        }
        
        // The trigger-0 row is added only when redundancy is enabled on the device.
        if (device.isRedundantEnabled()) {
            cfgObj = new CfgInfoObject(null, getProperty("triggerController") + ":", (device.getPage51().getEventTrigger(0) ? getProperty("Enable") : getProperty("Disable")), "XML_TAG_Trigger_triggerController");
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
            triggerNode.add(node);
        }
        
        if (BBUStatus != 0) {
            // Label and tag follow the same flag: with cacheModuleStatus set the row reads
            // triggerCBM, otherwise triggerBBU, both reporting event trigger 1.
            String checkString = ((cacheModuleStatus != 0) ? "triggerCBM" : "triggerBBU");
            String xmlTag = ((cacheModuleStatus != 0) ? "XML_TAG_Trigger_triggerCBM" : "XML_TAG_Trigger_triggerBBU");
            cfgObj = new CfgInfoObject(null, getProperty(checkString) + ":", (device.getPage51().getEventTrigger(1) ? getProperty("Enable") : getProperty("Disable")), xmlTag);
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
            triggerNode.add(node);
        }
        
        // The trigger-2 row appears for any RS-232 count except exactly 1, so a count of 0 or 2
        // both show it.
        if (device.getPage21().getRs232Count() != 1) {
            cfgObj = new CfgInfoObject(null, getProperty("triggerUPS") + ":", (device.getPage51().getEventTrigger(2) ? getProperty("Enable") : getProperty("Disable")), "XML_TAG_Trigger_triggerUPS");
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
            triggerNode.add(node);
        }
        
        // Same rule on the type-1 device count: 0 or 2 and more show the trigger-3 row, exactly 1
        // hides it.
        if (DPSCount != 1) {
            cfgObj = new CfgInfoObject(null, getProperty("triggerPower") + ":", (device.getPage51().getEventTrigger(3) ? getProperty("Enable") : getProperty("Disable")), "XML_TAG_Trigger_triggerPower");
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
            triggerNode.add(node);
        }
        // The trigger-4 row is always added, with no hardware check.
        cfgObj = new CfgInfoObject(null, getProperty("triggerFan") + ":", (device.getPage51().getEventTrigger(4) ? getProperty("Enable") : getProperty("Disable")), "XML_TAG_Trigger_triggerFan");
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
        triggerNode.add(node);
        
        String content = "";
        // When trigger 5 is on, the value is a time taken from a list of choices instead of a
        // plain Enable.
        if (device.getPage51().getEventTrigger(5)) {
            content = "Enable";
            try {
                // If this lookup or any later step throws, content stays "Enable" and the row is
                // still added with that value.
                ValidValueList vvl = device.getPageDataValueList(5, 1, 12);
                int values[] = vvl.getValueList();
                ArrayList list = new ArrayList();
                list.add("Enable");
                // Builds display choices after the leading "Enable": whole hours first, then whole
                // minutes; a value that is neither is skipped. For example values {60, 300, 3600,
                // 7200} give Enable, 1 Min, 5 Mins, 1 Hour, 2 Hours.
                for(int i = 0; i < vvl.getNumberOfValue(); i++) {
                        if (values[i]%3600 == 0) {
                                if(values[i] == 3600)
                                        list.add("1 " + getProperty("Hour"));
                                else
                                        list.add((values[i]/3600)+" " +getProperty("Hours"));
                        }
                        else if (values[i]%60 == 0) {
                                if(values[i] == 60)
                                        list.add("1 " + getProperty("Min"));
                                else
                                        list.add((values[i]/60)+" " + getProperty("Mins"));
                        }
                }
                
                // The low four bits of the shutdown conditions index that list, so 0 picks
                // "Enable" and, in the example above, 3 picks "1 Hour"; an index past the list end
                // throws and is caught below.
                int count = device.getPage51().getIntValue("ForceControllerShutdownConditions") & 0x0F;
                content = (String)list.get(count);
            }
            catch(Exception e) {
                e.printStackTrace();                
            }
            cfgObj = new CfgInfoObject(null, getProperty("triggerTemperature") + ":", content, "XML_TAG_Trigger_triggerTemperature");
        }
        else {
            cfgObj = new CfgInfoObject(null, getProperty("triggerTemperature") + ":", getProperty("Disable"), "XML_TAG_Trigger_triggerTemperature");            
        }
        // Reuses the node variable declared for the fan row.
        node = new DefaultMutableTreeNode(cfgObj);
        triggerNode.add(node);
    }

    /**
     * Adds a single configuration row whose value comes from the redundancy config and status
     * codes.
     */
    public void setRedundantNodeData() 
    {
        redundantSettingNode.removeAllChildren();
        String content = new String();
                        
        // Disabled when the config is 0 or its low three bits are all set; e.g. 0x07 or 0x0F both
        // read as Disabled.
        if (device.getRedundantCfg() == 0 || (device.getRedundantCfg() & 0x07) == 0x07) {
                content = new String(getProperty("Disabled"));
        }
        else {
                // Statuses 0x11, 0x12, 0 and 1 show the device's own status string and 63 shows
                // Degraded; any other status leaves the value as an empty string.
                if (device.getRedundantStatus() == 0x11 || device.getRedundantStatus() == 0x12)
                        content = new String(device.getRedundantStatusString());
                else if (device.getRedundantStatus() == 0 || device.getRedundantStatus() == 1)
                        content = new String(device.getRedundantStatusString());
                else if (device.getRedundantStatus() == 63)
                        content = new String("Degraded");
        }
                
        cfgObj = new CfgInfoObject(null, getProperty("RedundantParam_Configuration") + ":", content, "XML_TAG_Redundant_Configuration");
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
        redundantSettingNode.add(node);
        
    }

    /**
     * Queries the shutdown state with misc code 4 and shows it as one row; if the query throws,
     * the node is left with no children.
     */
    public void setShutdownNodeData()
    {
        shutdownNode.removeAllChildren();
        
        String statusStr = new String();
        try {
            int state = device.miscResetShutdownController(4);
            
            // States 0 to 3 map to fixed English text; any other state gives an empty status
            // value.
            if (state == 0)
                statusStr = new String("No pending or previously issued shutdown command");
            else if (state == 1)
                statusStr = new String("Busy with another shutdown command");
            else if (state == 2)
                statusStr = new String("Shutdown in progress");
            else if (state == 3)
                statusStr = new String("Controller shutdown complete");
            
            cfgObj = new CfgInfoObject(null, getProperty("Shutdown_Status") + ":", statusStr, "XML_TAG_Shutdown_Status");
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
            shutdownNode.add(node);                    
        }
        catch (Exception e) {
        }
        
    }    
    
    /**
     * Lists scheduled tasks: every task gets an ID row, and only MediaScan tasks get job, period
     * and start time rows beneath it. Any exception stops the rebuild, leaving whatever rows were
     * added before it.
     */
    public void setScheduleNodeData() 
    {
        long timeOffset;
        int I2CIndex;        
        Vector taskVector;
        ScheduleDescriptor schedule;
        String task;
        String job;
        
        scheduleNode.removeAllChildren();
        
        taskVector = null;
        Vector v1 = null;
        try {
            taskVector = device.getScheduledTaskList();
            
            if (taskVector.size() > 1) {
                
                int numOfTasks = 0;
                
                // Entry 0 of the task vector is never shown; both loops start at index 1, and a
                // vector of size 1 or less adds nothing.
                for (int i = 1; i < taskVector.size(); i++) {
                    if (((ScheduleDescriptor) taskVector.get(i)).getIdentifierString().equalsIgnoreCase("MediaScan"))
                        numOfTasks++;
                }
                ArrayList mediaScanTaskGroup[] = null;
                
                if (numOfTasks != 0)
                    mediaScanTaskGroup = new ArrayList[numOfTasks];
                
                int j = 0;
                for (int i = 1; i < taskVector.size(); i++) {
                    schedule = (ScheduleDescriptor)taskVector.get(i);
                    // The ID row is added for every task, whatever its type.
                    cfgObj = new CfgInfoObject(null, getProperty("IdLabel") + ": ", new String(String.valueOf(schedule.getIdentifier())), "XML_TAG_Schedule_ID");
                    DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
                    scheduleNode.add(node);
                    
                    task = "";
                    // Job text is built as "Media Scan", then a target part chosen by destination
                    // type, then a priority part.
                    if (schedule.getIdentifierString().equalsIgnoreCase("MediaScan")) {
                        task += "Media Scan";
                        MediaScanScheduleDescriptor msSchedule = (MediaScanScheduleDescriptor)schedule.getParameterObj();
                        
                        if (msSchedule.getDestinationIdentifierType() == 0) {
                            task += ", Disk CHL: " + msSchedule.getLogicalChannelNumber();
                            task += " ID: " + msSchedule.getDriveId();
                            task += " LUN: " + msSchedule.getLun();
                        }
                        else if (msSchedule.getDestinationIdentifierType() == 17) {
                            // Logical drive 0 means all drives; others show as upper-case hex, so
                            // 42 becomes "Logical drive 2A".
                            if (msSchedule.getLogicalDriveId() == 0)
                                task += ", All logical drives";
                            else
                                task += ", Logical drive " + Integer.toHexString(msSchedule.getLogicalDriveId()).toUpperCase();
                        }
                        else if (msSchedule.getDestinationIdentifierType() == 18) {
                            task += ", All global spares";
                        }
                        else if (msSchedule.getDestinationIdentifierType() == 25) {
                            task += ", Assigned drives";
                        }
                        else if (msSchedule.getDestinationIdentifierType() == 26) {
                            task += ", Eligible drives";
                        }                        
                        
                        // Priority bands: 0–9 Low, 10–39 Normal, 40–69 Improved, 70–99 High;
                        // values above 99 add no priority text.
                        String options = "";
                        if (msSchedule.getPriority() <= 9)
                            options += " Priority: Low";
                        else if (msSchedule.getPriority() <= 39)
                            options += " Priority: Normal";
                        else if (msSchedule.getPriority() <= 69)
                            options += " Priority: Improved";
                        else if (msSchedule.getPriority() <= 99)
                            options += " Priority: High";
                        
                        job = task + options;
                        
                        cfgObj = new CfgInfoObject(null, getProperty("Schedule_Job") + ": ", job, "XML_TAG_Schedule_Job");
                        DefaultMutableTreeNode jobNode = new DefaultMutableTreeNode(cfgObj);
                        node.add(jobNode);
                        cfgObj = new CfgInfoObject(null, getProperty("Schedule_Period") + ": ", GetTaskSchedulePeriodString(schedule.getPeriod()), "XML_TAG_Schedule_Period");
                        DefaultMutableTreeNode periodNode = new DefaultMutableTreeNode(cfgObj);
                        node.add(periodNode);
                        // Element 0 of the time vector is an offset in seconds, scaled to
                        // milliseconds here, and element 1 is the I2C index passed with it.
                        v1 = device.getTime();
                        timeOffset = ((Long)v1.get(0)) * 1000;
                        I2CIndex = (Integer)v1.get(1);
                        // Starting time is in seconds, so it is scaled by 1000L before the offset
                        // from getControllerTimeOffset is added and the sum is shown as a Date
                        // string.
                        cfgObj = new CfgInfoObject(null, getProperty("Schedule_StartTime") + ": ", new Date( (schedule.getStartingTime() * 1000L) + getControllerTimeOffset(I2CIndex, timeOffset) ).toString(), "XML_TAG_Schedule_StartTime");
                        DefaultMutableTreeNode timeNode = new DefaultMutableTreeNode(cfgObj);
                        node.add(timeNode);
                    }
                }
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Formats a period in seconds using the largest unit that divides it exactly: 172800 gives "2
     * Days", 5400 gives "90 Mins" since it is not a whole number of hours, and 90 gives "90 Secs".
     * Zero gives "Once".
     */
    private String GetTaskSchedulePeriodString(int per) 
    {
        String periodStr = "";
        if (per == 0)
            periodStr = "Once";
        else if (per%(7*24*60*60) == 0) {
            if ((per/(7*24*60*60)) == 1)
                periodStr = "1 Week";
            else
                periodStr = (per/(7*24*60*60))+" Weeks";
        }
        else if (per%(24*60*60) == 0) {
            if ((per/(24*60*60)) == 1)
                periodStr = "1 Day";
            else
                periodStr = (per/(24*60*60))+" Days";
        }
        else if (per%(60*60) == 0) {
            if ((per/(60*60)) == 1)
                periodStr = "1 Hour";
            else
                periodStr = (per/(60*60))+ " Hours";
        }
        else if (per%(60) == 0) {
            if ((per/(60)) == 1)
                periodStr = "1 Min";
            else
                periodStr = (per/(60))+ " Mins";
        }
        else {
            if (per == 1)
                periodStr = "1 Sec";
            else
                periodStr = per+ " Secs";
        }
        
        return periodStr;
    }
    
    /**
     * Refreshes the host attributes, then lists every IQN object from the data manager as an alias
     * row with seven detail rows under it.
     */
    public void setIqnNodeData()
    {
        iqnNode.removeAllChildren();
        
        try {
            // A failure here is only printed; the list below is still read from the data manager.
            device.getAllISCSIHostAttribute();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        ArrayList l = device.dataManager.getEIObjects(30);
        boolean flag = false;
        for (int s = 0, size = l.size(); s < size; s++) {
            if(((IscsiIQN)l.get(s)).getHostIQN().length() > 30) {
                    flag = true;
                    break;
            }
        }
        int count = 0;
        if (l.size() > 0) {
            IscsiIQN iqnObj = null;
            for (int s = 0, size = l.size(); s < size; s++) {
                iqnObj = (IscsiIQN)l.get(s);
                // Alias, IQN and user name are shown as stored, so an empty value gives an empty
                // string.
                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapTableHeader_ISCSAliasName") + ": ", (iqnObj.getAliasName().equals("") ? "" : iqnObj.getAliasName()), "XML_TAG_IQN_Alias");
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);                
                iqnNode.add(node);
                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapTableHeader_ISCSIIQN") + ": ", (iqnObj.getHostIQN().equals("") ? "" : iqnObj.getHostIQN()), "XML_TAG_IQN_Name");
                node.add(new DefaultMutableTreeNode(cfgObj));
                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapTableHeader_ISCSIUserName") + ": ", (iqnObj.getUserName().equals("") ? "" : iqnObj.getUserName()), "XML_TAG_IQN_User_Name");
                node.add(new DefaultMutableTreeNode(cfgObj));
                // Non-empty passwords are masked, so the length is visible but not the characters.
                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapTableHeader_ISCSIUserPwd") + ": ", (iqnObj.getUserPassword().equals("") ? "" : (passwordDisplay(iqnObj.getUserPassword()))), "XML_TAG_IQN_User_Password");
                node.add(new DefaultMutableTreeNode(cfgObj));
                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapTableHeader_ISCSITargetName") + ": ", (iqnObj.getTargetName().equals("") ? "     " : iqnObj.getTargetName()), "XML_TAG_IQN_Target_Name");
                node.add(new DefaultMutableTreeNode(cfgObj));
                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapTableHeader_ISCSITargetPwd") + ": ", (iqnObj.getTargetPassword().equals("") ? "     " : (passwordDisplay(iqnObj.getTargetPassword()))), "XML_TAG_IQN_Target_Password");
                node.add(new DefaultMutableTreeNode(cfgObj));
                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapTableHeader_ISCSIIPAddr") + ": ", (iqnObj.getIp().equals("0.0.0.0") ? "     " : iqnObj.getIp()), "XML_TAG_IQN_IPAddr");
                node.add(new DefaultMutableTreeNode(cfgObj));
                cfgObj = new CfgInfoObject(null, getProperty("hostLunMapTableHeader_ISCSINetMask") + ": ", (iqnObj.getNetMask().equals("0.0.0.0") ? "     " : iqnObj.getNetMask()), "XML_TAG_IQN_Net_Mask");
                node.add(new DefaultMutableTreeNode(cfgObj));                
            }
        }
    }
 
    // Masks a password with one asterisk per character
    private String passwordDisplay(String in) {
        // For "abc" the loop appends three times and returns "***"; an empty input returns an
        // empty string.
        String asterisk = "";
        int size = in.length();
        for(int i = 0; i < size; i++) {
            asterisk = asterisk.concat("*");
        }
        return asterisk;
    }      
    
    /**
     * Shows the allowed stripe sizes per RAID level, one row per list entry that has a RAID label.
     * Any exception stops the loop, keeping rows already added.
     */
    public void setStripeListNodeData()
    {
        stripeListNodeData:
        {
            stripeListNode.removeAllChildren();
            
            String content = null;
            ValidValueList vvl[] = null;
            try {
                vvl = this.device.getLogicalDriveStripeValueList();
                int size = vvl.length;
                // List position selects the level: 0 RAID0, 1 RAID1, 2 RAID3, 4 RAID5, 5 RAID6;
                // positions 3 and above 5 add no row.
                for (int i = 0; i < size; i++) {
                    int sizeArray[] = vvl[i].getValueList();
                    content = "";
                    
                    // For values {5, 6, 7} with default 6 the text becomes "16, 32(default), 64".
                    for (int z = 0; z < sizeArray.length; z++) {
                        if (z != 0)
                            content += ", ";
                        
                        // values are exponents; the displayed stripe size is a power of two
                        content += (1 << (sizeArray[z]-1));
                        // The default is compared against the raw exponent, not the computed size.
                        if (sizeArray[z] == vvl[i].getDefaultValue())
                            content += "(default)";
                    }
                    
                    if (i == 0) {
                        cfgObj = new CfgInfoObject(null, getProperty("configCreateLdPanel_RaidLevel_Raid0") + ": ", content, "XML_TAG_Stripe_RAID0");
                        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
                        stripeListNode.add(node);
                    }
                    else if (i == 1) {
                        cfgObj = new CfgInfoObject(null, getProperty("configCreateLdPanel_RaidLevel_Raid1") + ": ", content, "XML_TAG_Stripe_RAID1");
                        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
                        stripeListNode.add(node);
                    }
                    else if (i == 2) {
                        cfgObj = new CfgInfoObject(null, getProperty("configCreateLdPanel_RaidLevel_Raid3") + ": ", content, "XML_TAG_Stripe_RAID3");
                        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
                        stripeListNode.add(node);
                    }
                    else if (i == 3) {
                        // no node is shown for this entry
                    }
                    else if (i == 4) {
                        cfgObj = new CfgInfoObject(null, getProperty("configCreateLdPanel_RaidLevel_Raid5") + ": ", content, "XML_TAG_Stripe_RAID5");
                        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
                        stripeListNode.add(node);
                    }
                    else if (i == 5) {
                        cfgObj = new CfgInfoObject(null, getProperty("configCreateLdPanel_RaidLevel_Raid6") + ": ", content, "XML_TAG_Stripe_RAID6");
                        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
                        stripeListNode.add(node);
                    }
                }
            }
            catch (Exception e) {
            }
        }
    }
}
