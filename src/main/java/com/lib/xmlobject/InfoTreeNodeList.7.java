/*
 * Reads the current settings held by a Device (its page 62, 41 and 31 objects and its value-list
 * tables) and turns each one into a CfgInfoObject wrapped in a DefaultMutableTreeNode. These nodes
 * go under one of three parent nodes: drive-side, disk-array and cache parameters. Each set method
 * first empties its parent node and then appends children in a fixed order, so calling it again
 * rebuilds that branch rather than adding duplicates. Every child pairs a localized label from
 * getProperty with a display string and an XML tag name. The device, mainFrame and the three
 * parent nodes must be assigned before any set method runs, because each method dereferences them
 * directly.
 */
package com.lib.xmlobject;

import jalterix.Device;
import jalterix.data.ValidValueList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.MainFrame;

public class InfoTreeNodeList implements SetTextCall {

    /**
     * Null until assigned; only its support347FW flag is read here.
     */
    MainFrame mainFrame = null;
	Device device = null;

    /**
     * Shared scratch reference reused for every node built; each node keeps its own CfgInfoObject,
     * so overwriting this field does not alter nodes already added.
     */
    CfgInfoObject cfgObj;
    DefaultMutableTreeNode drvSideParamNode;
    DefaultMutableTreeNode diskArrayParamNode;

    DefaultMutableTreeNode cacheParamNode;

    /**
     * These flags start true and are only ever set to false, inside setDriveSideTreeNodeData, so a
     * false result from one call carries over into later calls on the same instance.
     */
    boolean supportSAFTEckPeriod = true;
    boolean supportSpinDown = true;
    boolean supportPowerSaving = true;
	/**
	 * Read by the spin-down idle delay and cache delay write choices; while false, their SATA-only
	 * branches are not taken.
	 */
	boolean isSATADrvCh = false;


/**
 * Always adds the access delay, swap check period, I/O timeout and auto-assign spare, plus the
 * optional check periods. Spin-up appears when isDrvSpinUp() holds. Everything from max tag count
 * onward, including the power-saving, bad-block and cache delay write nodes, sits inside the
 * isSupportSMART() block and is added only when that returns true.
 */
public void setDriveSideTreeNodeData()
    {
            double value_double;
            drvSideParamNode.removeAllChildren();

            // The stored delay counts steps of 5 seconds: a raw value of 3 shows "15", while 0
            // shows the no-delay text instead of "0".
            cfgObj = new CfgInfoObject(null, getProperty("DriveSideAccDelayTime") + "(" + getProperty("Sec") + "):",
            ((device.getPage62().getCurrentTimeDelayToAccess() == 0) ?
            getProperty("DriveSideDiskAccNoDelay") : device.getPage62().getCurrentTimeDelayToAccess() * 5 + ""), "XML_TAG_DriveSide_DelayTime");
            DefaultMutableTreeNode driMaxAccDelayNode = new DefaultMutableTreeNode(cfgObj);
            drvSideParamNode.add(driMaxAccDelayNode);

        //記錄韌體版本是否有支援DriveSide設定畫面上的Drive Check Peroid
        if (! device.support361FW)
        {
            // Added only when support361FW is false. Periods are stored in hundredths of a second,
            // so a raw 250 becomes 2.5; 0 shows Disabled instead.
            value_double = device.getPage62().getCurrentSCSICheckPeriod() / 100.0f;
            cfgObj = new CfgInfoObject(null, getProperty("DriveSideCheckPeriod") + "(" + getProperty("Sec") + "):",
                    ((device.getPage62().getCurrentSCSICheckPeriod() == 0) ? getProperty("Disabled") : Float.toString((float) value_double)),"XML_TAG_DriveSide_DriveCheckPeriod");
            DefaultMutableTreeNode driDriveCheckPeroid = new DefaultMutableTreeNode(cfgObj);
            drvSideParamNode.add(driDriveCheckPeroid);
        }

        //檢查表格值來決定是否有支援drive settings畫面上的SAFTE/SES Device Check Period

        try{
          // The device check period node is dropped either when mainFrame.support347FW is set and
          // the value list is empty, or when fetching the list throws for any reason.
          ValidValueList item = device.getPageDataValueList(0x06, 2, 0x06);
        
       
            if((mainFrame.support347FW) && (item.getNumberOfValue() == 0))
                supportSAFTEckPeriod = false;    //沒有支援
        }
        catch(Exception ex){
             supportSAFTEckPeriod = false;

        }

        //檢查表格值來決定是否有支援drive settings畫面上的Spin Down Idle Delay

        try{
          // Same rule as above, applied to the spin-down flag consulted further down.
          ValidValueList item = device.getPageDataValueList(0x06, 2, 0x08);
            if((mainFrame.support347FW) && (item.getNumberOfValue() == 0))
                supportSpinDown = false;        //沒有支援
        }
        catch(Exception ex){
             supportSpinDown = false;

			 }

        if(supportSAFTEckPeriod){
            value_double = device.getPage62().getCurrentSAFTEPollingPeriod() / 100.0f;
            cfgObj = new CfgInfoObject(null, getProperty("DriveSideSFDeviceCheckPeriod") + "(" + getProperty("Sec") + "):",
                    ((device.getPage62().getCurrentSAFTEPollingPeriod() == 0) ? getProperty("Disabled") : Float.toString((float) value_double)), "XML_TAG_DriveSide_DeviceCheckPeriod"
                    );
             DefaultMutableTreeNode DeviceCheckPeroid = new DefaultMutableTreeNode(cfgObj);
            drvSideParamNode.add(DeviceCheckPeroid);
         }
         value_double = device.getPage62().getCurrentAutoDetectFailedDrivePeriod() / 100.0f;
         // The label key depends on support361FW, while the value uses the same
         // hundredths-of-a-second scaling as the other periods.
         cfgObj = new CfgInfoObject(null,
             ((device.support361FW) ? getProperty("DriveSideFailSwapCheckPeriod_361") :
         getProperty("DriveSideFailSwapCheckPeriod")) + "(" + getProperty("Sec") + "):",
                ((device.getPage62().getCurrentAutoDetectFailedDrivePeriod() == 0) ? getProperty("Disabled") : Float.toString((float) value_double)),"XML_TAG_DriveSide_SwapCheckPeriod");

         DefaultMutableTreeNode swapCheckPeriodNode = new DefaultMutableTreeNode(cfgObj);
         drvSideParamNode.add(swapCheckPeriodNode);
        
         // No zero special case here: a raw 0 is displayed as "0.0".
         value_double = device.getPage62().getCurrentSCSIIOTimeout() / 100.0f;
         cfgObj = new CfgInfoObject(null, getProperty("DriveSideDiskIoTimeout") + "(" + getProperty("Sec") + "):",
                 Float.toString((float) value_double),"XML_TAG_DriveSide_DriveIoTimeout");
         DefaultMutableTreeNode driMaxIOTimeoutNode = new DefaultMutableTreeNode(cfgObj);
         drvSideParamNode.add(driMaxIOTimeoutNode);

        // The drive-side on/off settings below are single bits of this mode word: auto-assign
        // spare reads 0x40000, spin-up 0x1 and cache delay write 0x4.
        long mode = (long) device.getPage62().getMode();
       
        cfgObj = new CfgInfoObject(null, getProperty("DriveSideAutoAssignGlobalSpare") + ":",
                (((mode & 0x00040000) == 0) ? getProperty("Disabled") : getProperty("Enabled")),"XML_TAG_DriveSide_AutoAssignGlobal");
        DefaultMutableTreeNode driAutoAssignHSPNode = new DefaultMutableTreeNode(cfgObj);
        drvSideParamNode.add(driAutoAssignHSPNode);

        if (isDrvSpinUp()){
            cfgObj = new CfgInfoObject(null, getProperty("DriveSideDriveSpinUp") + ":",
                    (((mode & 0x00000001) == 0) ? getProperty("Disabled") : getProperty("Enabled")),"XML_TAG_DriveSide_DriveSpinUp");
            DefaultMutableTreeNode driSpinUpNode = new DefaultMutableTreeNode(cfgObj);
            drvSideParamNode.add(driSpinUpNode);
        }

        if (isSupportSMART())   {
            cfgObj = new CfgInfoObject(null, getProperty("DriveSideMaxTag") + ":",
                    ((device.getPage62().getCurrentGlobalSCSITags() == 0) ? getProperty("Disabled") : (1 << (device.getPage62().getCurrentGlobalSCSITags() - 1)) + ""),"XML_TAG_DriveSide_MaxTagCount");
            DefaultMutableTreeNode maxTagQueNode = new DefaultMutableTreeNode(cfgObj);
            drvSideParamNode.add(maxTagQueNode);


            // Builds a SMART mode code from bits 16-17 (0 to 3) plus 4 when bit 19 is set. For
            // example mode 0x80000 gives 4, the safe-fail text, while 0x90000 gives 5, which
            // matches no case and leaves the text empty.
            long modeSmart = (mode & 0x00030000) >> 16;     // 0x30000

            modeSmart += 4 * ((mode & 0x00080000) >> 19);   // 0x80000

            String modeSMARTStr;

            if (modeSmart == 0) modeSMARTStr = getProperty("Disabled");
            else if (modeSmart == 1)    modeSMARTStr = getProperty("DriveSideDetectOnly");
            else if (modeSmart == 2)    modeSMARTStr = getProperty("DriveSideCloneOnly");
            else if (modeSmart == 3)    modeSMARTStr = getProperty("DriveSideCopyAndReplace");
            else if (modeSmart == 4)    modeSMARTStr = getProperty("DriveSideSafeFail");
            else    modeSMARTStr = "";

            // When the localized text equals "copy & replace" ignoring case, the value written is
            // "CopyAndReplace" instead.
            cfgObj =new CfgInfoObject(null, getProperty("DriveSideSmart") + ":",
                    ((modeSMARTStr.equalsIgnoreCase("copy & replace")) ? "CopyAndReplace" : modeSMARTStr),"XML_TAG_DriveSide_SmartMode");
            DefaultMutableTreeNode SMARTModeNode = new DefaultMutableTreeNode(cfgObj);
            drvSideParamNode.add(SMARTModeNode);

        // Only whether this throws matters. Any exception marks power saving unsupported, which
        // switches the code below from the two power-saving nodes to the spin-down idle delay
        // node.
        try {
            device.getPowerSavingValueList(0xF,2);
        }
        catch (Exception ex) {
            supportPowerSaving = false;
        }


        if (!supportPowerSaving) {
            // The idle period is stored in quarter seconds: a raw 120 shows 30.0.
            float poweDelayTime = (float) device.getPage62().getCurrentDriveSpindownIdlePeriod() *  0.25f;

			// With support348FW and spin-down support, or otherwise with a SATA channel and
			// support347FW, the same spin-down node is added; other combinations add nothing.
			if ( device.support348FW && supportSpinDown) {
                cfgObj = new CfgInfoObject(null, getProperty("DriveSideSpindownIdleDelay") + "(" + getProperty("Sec") + "):",
                        ((device.getPage62().getCurrentDriveSpindownIdlePeriod() == 0) ? getProperty("Disabled") : Float.toString(poweDelayTime)),"XML_TAG_DriveSide_SpinDownIdleDelay");
                DefaultMutableTreeNode spindownNode = new DefaultMutableTreeNode(cfgObj);
                drvSideParamNode.add(spindownNode);
            }
			else {
                if (isSATADrvCh && device.support347FW) {
                    cfgObj = new CfgInfoObject(null, getProperty("DriveSideSpindownIdleDelay") + "(" + getProperty("Sec") + "):",
                    ((device.getPage62().getCurrentDriveSpindownIdlePeriod() == 0) ? getProperty("Disabled") : Float.toString(poweDelayTime)),"XML_TAG_DriveSide_SpinDownIdleDelay");
                    DefaultMutableTreeNode spindownNode = new DefaultMutableTreeNode(cfgObj);
                    drvSideParamNode.add(spindownNode);
                }
			}
        }


         // Adds the threshold only when both the firmware check and the supportBadBlockReassign
         // setting pass. The shown value is the raw index as a float, with 0 mapped to the
         // any-media-error text.
         if (isFwSupport("Drv_Side_BadBlockReassignThreshold"))    {

             if ( getSets("supportBadBlockReassign") .equals("ture") ) {
                value_double = (float) device.getPage62().getBadBlockReassignWarningThresholdIndex();
                cfgObj = new CfgInfoObject(null, getProperty("DriveSideBadBlockReassignmentThreshold") + "(" + getProperty("%") + "):",
                         ((device.getPage62().getBadBlockReassignWarningThresholdIndex() == 0) ? getProperty("DriveSideBadBlockAnyMediaError"): Float.toString((float) value_double)),"XML_TAG_DriveSide_BadBlockReassignmentThreshold");
                DefaultMutableTreeNode badBlockReassignNode = new DefaultMutableTreeNode(cfgObj);
                drvSideParamNode.add(badBlockReassignNode);
             }
         }

        // Bit 0x4 is inverted here: clear means Enabled. With support348FW the node is always
        // added; with only support347FW it needs a SATA channel.
        if (device.support348FW)    {
             cfgObj = new CfgInfoObject(null, getProperty("DriveSideCacheDelayWrite") + ":",
                (((mode & 0x00000004) == 0) ? getProperty("Enabled") : getProperty("Disabled")),"XML_TAG_DriveSide_CacheDelayWriteDisable");
            DefaultMutableTreeNode cacheSettingNode = new DefaultMutableTreeNode(cfgObj);
            drvSideParamNode.add(cacheSettingNode);
        }
        else if (device.support347FW && isSATADrvCh) {
             cfgObj = new CfgInfoObject(null, getProperty("DriveSideCacheDelayWrite") + ":",
                (((mode & 0x00000004) == 0) ? getProperty("Enabled") : getProperty("Disabled")),"XML_TAG_DriveSide_CacheDelayWriteDisable");
            DefaultMutableTreeNode cacheSettingNode = new DefaultMutableTreeNode(cfgObj);
            drvSideParamNode.add(cacheSettingNode);
        }

        // The idle and sleep texts come from getPowerSavingValue, called with 2 or 3 and the
        // matching global index kept on the device.
        if (supportPowerSaving) {
	        cfgObj = new CfgInfoObject(null, getProperty("DriveSidePowerSaving") + " " + getProperty("DriveSidePowerSavingIdleTime") + ":",
	        getPowerSavingValue(2, device.powerSavingGlobalIdleTimeIndex),"XML_TAG_DriveSide_PowerSavingIdleTime");
	        DefaultMutableTreeNode spindownNode = new DefaultMutableTreeNode(cfgObj);
	        drvSideParamNode.add(spindownNode);


	        cfgObj = new CfgInfoObject(null, getProperty("DriveSidePowerSaving") + " " + getProperty("DriveSidePowerSavingSleepTime") + ":",
	        getPowerSavingValue(3, device.powerSavingGlobalSleepTimeIndex),"XML_TAG_DriveSide_PowerSavingSleepTime");
	        spindownNode = new DefaultMutableTreeNode(cfgObj);
	        drvSideParamNode.add(spindownNode);
        }
        }
    }


/**
 * Rebuilds the disk-array branch from page 41: rebuild priority, three write-verify flags, and,
 * when the firmware check passes, the maximum response timeout and AV optimization nodes.
 */
public void setDiskArrayTreeNodeData() {

        String value_String, value_Str1;
        int value_int, value_wrVerify;

        diskArrayParamNode.removeAllChildren();
        //Create tree nodes
        value_int = device.getPage41().getCurrentRebuildPriIndex();
        // Write-verify is a bit mask: 0x2 for initial, 0x4 for rebuild and 0x1 for normal writes,
        // matching the three nodes below.
        value_wrVerify = device.getPage41().getWriteVeriMode();


        //response timeout
        int value_responseTimeout = device.getPage41().getMaximumDriveResponseTimeout();

        ValidValueList itemList;
        int[] list;

        // Both texts start empty, so a value that matches no case, or a failed table lookup,
        // yields an empty display string rather than null.
        value_String="";
        value_Str1="";

         try{
            itemList = device.getPageDataValueList(0x04, 0x01, 0x04);
            itemList.getBaseIndex();
            list = itemList.getValueList();

            // -1 shows the default text and 0 shows disabled. Values from 1 up to the list length
            // minus 1 index into the value table: with a table of {0, 10, 20} a raw 2 shows "20",
            // while 3 or any negative value below -1 leaves the text empty.
            if (value_responseTimeout == -1) {
                value_Str1 =getProperty("ResponseTimeoutDefault");
            }
            else if (value_responseTimeout == 0)
            {
                value_Str1 =getProperty("ResponseTimeoutDisable");
            }
            else if (value_responseTimeout > 0 && value_responseTimeout < list.length) {
                value_Str1 = String.valueOf(list[value_responseTimeout]);
            }

         } catch (Exception ex) {
            // no value table: the timeout text stays empty
        }


        // Priority index -1 to 3 maps to default, low, normal, improved and high; anything else
        // leaves the text empty.
        if (value_int == -1) {
            value_String = getProperty("PriorityDefault");
        }
        else if (value_int == 0) {
            value_String =getProperty("PriorityLow");
        }

        else if (value_int == 1) {
            value_String = getProperty("PriorityNormal");
        }

        else if (value_int == 2) {
            value_String = getProperty("PriorityImproved");
        }

        else if (value_int == 3) {
            value_String = getProperty("PriorityHigh");
        }

        cfgObj = new CfgInfoObject(null, getProperty("DiskArrayPaneRebuildPri") + ":", value_String,"XML_TAG_DiskArray_Priority");
        DefaultMutableTreeNode rebuildNode = new DefaultMutableTreeNode(cfgObj);
        diskArrayParamNode.add(rebuildNode);


        cfgObj = new CfgInfoObject(null, getProperty("DiskArrayPaneWriteVerifyInit") + ":",
                (((value_wrVerify & 0x00000002) == 0) ? getProperty("Disabled") : getProperty("Enabled")),"XML_TAG_DiskArray_InitialWrite");
        DefaultMutableTreeNode initWrVerifyNode = new DefaultMutableTreeNode(cfgObj);
        diskArrayParamNode.add(initWrVerifyNode);

        cfgObj = new CfgInfoObject(null, getProperty("DiskArrayPaneWriteVerifyRebuild") + ":",
                (((value_wrVerify & 0x00000004) == 0) ? getProperty("Disabled") : getProperty("Enabled")),"XML_TAG_DiskArray_RebuildWrite");
        DefaultMutableTreeNode RbldWrVerifyNode = new DefaultMutableTreeNode(cfgObj);
        diskArrayParamNode.add(RbldWrVerifyNode);

        cfgObj = new CfgInfoObject(null, getProperty("DiskArrayPaneWriteVerifyNormal") + ":",
                (((value_wrVerify & 0x00000001) == 0) ? getProperty("Disabled") : getProperty("Enabled")),"XML_TAG_DiskArray_NormalWrite");
        DefaultMutableTreeNode normNode = new DefaultMutableTreeNode(cfgObj);
        diskArrayParamNode.add(normNode);



        //add  Reponse Time out node
         if (isFwSupport("Maximum_Drive_Response_Timeout"))    {
            // value_Str1 is computed above even when this node is skipped; a failed table read
            // shows an empty value here.
            cfgObj = new CfgInfoObject(null, getProperty("DiskArrayPaneMaxResponseTimeout") + ":", value_Str1,"XML_TAG_DiskArray_ResponseTimeout");
            DefaultMutableTreeNode responseTimeoutNode = new DefaultMutableTreeNode(cfgObj);
            diskArrayParamNode.add(responseTimeoutNode);
        }

         if (isFwSupport("AV_Optimization_Setting"))    {
                String valueCommand = "";
                // The current option key is compared against every key of the descriptor map. The
                // first equal key supplies the text, and no match or any exception leaves it
                // empty.
                int key = device.getPage41().getAVOptimizationValidOptionDescList();

              try {
                  HashMap avOpMap = device.getAvOptDescriptor(4, 1, 5).getAvOpMap();
                  Iterator iterator = avOpMap.keySet().iterator();
				  while (iterator.hasNext()) {
				     Integer optionKey = (Integer) iterator.next();
				     if (optionKey.intValue() == key) {
					     valueCommand = (String) avOpMap.get(optionKey);
						 break;
				               }
				  }
              }
              catch (Exception ex) {
                // no AV option table: the text stays empty
              }

            cfgObj = new CfgInfoObject(null, getProperty("DiskArrayPaneAvOptimization") + ":", valueCommand,"XML_TAG_DiskArray_AVOptimization");
            DefaultMutableTreeNode AVNode = new DefaultMutableTreeNode(cfgObj);
            diskArrayParamNode.add(AVNode);
         }      
        
}


/**
 * Rebuilds the cache branch from the page 31 mode word: write-back from bit 0x1, the optimize
 * choice from bit 0x100 when support361FW is false, and the sync period from bits 16-18.
 */
public void setCacheParameterNodeData(){

        long cacheParaValue, optimizeValue;

        cacheParamNode.removeAllChildren();
        //Create tree nodes
        cacheParaValue = (long) device.getPage31().getMode();

        cfgObj = new CfgInfoObject(null, getProperty("CtlrParaPaneCacheWb") + ":",
                (((cacheParaValue & 0x00000001) == 0) ? getProperty("Disabled") : getProperty("Enabled")),"XML_TAG_CacheParam_WritePolicy");
        DefaultMutableTreeNode cacheWbNode = new DefaultMutableTreeNode(cfgObj);
        cacheParamNode.add(cacheWbNode);    //Cache Write Back


        // 並非所有韌體都支援optmization 欄位
        if (!device.support361FW )
        {
            // A clear bit 0x100 shows random I/O; a set bit shows sequential I/O.
            optimizeValue = cacheParaValue;

            cfgObj = new CfgInfoObject(null, getProperty("CtlrParaPaneOptimize") + ":",
                    ((((optimizeValue & 0x00000100)  == 0 ) ? getProperty("CtlrParaPaneRandomIo") : getProperty("CtlrParaPaneSeqIo")) ),"XML_TAG_CacheParam_OptimizeOption");
            DefaultMutableTreeNode optimizedNode = new DefaultMutableTreeNode(cfgObj);
            cacheParamNode.add(optimizedNode);
        }

        long cachePeriod, value_period = cacheParaValue;
        String periodStr = "";
        // Codes 2 to 6 map to fixed second counts. For example mode 0x30000 gives code 3 and shows
        // "60", while code 7 matches nothing and leaves the text empty.
        cachePeriod =  (value_period & 0x00070000) >> 16;

        if (cachePeriod == 0)           periodStr = getProperty("Disabled");
        else if (cachePeriod == 1)      periodStr = getProperty("CtlrParaPaneContinuous");
        else if (cachePeriod == 2)      periodStr = 30  + "";
        else if (cachePeriod == 3)      periodStr = 60  + "";
        else if (cachePeriod == 4)      periodStr = 120 + "";
        else if (cachePeriod == 5)      periodStr = 300 + "";
        else if (cachePeriod == 6)      periodStr = 600 + "";


        cfgObj = new CfgInfoObject(null, getProperty("CtlrParaPaneSyncPeriod") + ":",periodStr,"XML_TAG_CacheParam_CacheSyncPeriod");
        DefaultMutableTreeNode syncPeriodNode = new DefaultMutableTreeNode(cfgObj);
        cacheParamNode.add(syncPeriodNode);
}
    
}
