/*
 * Builds a Swing tree that shows volume copy and mirror pairs. It reads pair data from the
 * device's data manager and hangs it under volumeCopyParamNode. Each node wraps a CfgInfoObject
 * that holds a label ending in ":", a display value and an XML tag name. One child is created per
 * source volume. Under it go leaf rows for that volume's fields, then a child node for each target
 * with that target's own rows. currentSWType picks between two layouts: one walks SMS objects and
 * their destination lists, and the EonstorDS one walks SMP pair objects. Every call clears the
 * root and rebuilds it, so the tree always reflects the data manager at call time.
 */
package com.lib.xmlobject;

import jalterix.Device;
import jalterix.data.RemoteMediaExtent;
import jalterix.dataService.BAT;
import jalterix.dataService.SAS;
import jalterix.dataService.SMP;
import jalterix.dataService.SMS;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.tool.ToolLib;

import tool.Tool;

/**
 * Holds the device, label properties, tree root and software type that setVolumeVopyNodeData
 * reads. The fields must be set before that method is called.
 */
public class InfoTreeNodeList implements SetTextCall{
         
         /**
          * The device whose dataManager supplies the SMS and SMP objects. If it is still null, the
          * method fails at its first data lookup.
          */
         Device device = null;
         Properties property = null;
         /**
          * A scratch field that is overwritten for each group node built. After a call it holds
          * only the last CfgInfoObject created, so nothing should read it as per-volume state.
          */
         CfgInfoObject cfgObj;
         /**
          * Root that receives all volume copy nodes. It must be non-null before
          * setVolumeVopyNodeData runs, because the first thing that method does is clear its
          * children.
          */
         DefaultMutableTreeNode volumeCopyParamNode;
         /**
          * Starts as Unknown, which sends setVolumeVopyNodeData down the SMS-based layout. Only
          * the value EonstorDS selects the SMP-based layout.
          */
         SWType currentSWType = SWType.Unknown;

     /**
      * Software type that decides which tree layout setVolumeVopyNodeData builds.
      */
     public enum SWType {
         Unknown,
         EonstorDS;      
     }

     /**
      * Rebuilds the volume copy subtree under volumeCopyParamNode. For non-EonstorDS devices it
      * lists source SMS objects, and below each one its destination SMS list with pair attributes
      * and timestamps. For EonstorDS it groups SMP pairs into intact pairs and pairs whose source
      * is gone, and shows local or remote volume details for each side. Calling it again replaces
      * the old tree, so repeated calls do not duplicate nodes.
      */
     public void setVolumeVopyNodeData(){
         
         // Clearing first is what makes a rebuild replace the old nodes instead of appending a
         // second copy beside them.
         volumeCopyParamNode.removeAllChildren();
         DefaultMutableTreeNode volumeCopyNode=null;
        
           ArrayList<SMS> vcSrcSMSList = new ArrayList<SMS>();
           ArrayList<SMS> vcTgtSMSList = new ArrayList<SMS>();
           ArrayList<SMS> smpSourceVolumeList = new ArrayList<SMS>();
           //get VC Src SMS List 
           
           ArrayList<SMS> smsObjList = new ArrayList(this.device.dataManager.getEIObjects(31));
           
           // Every SMS is listed as a source except a destination SMS whose pair still has
           // its source SMS, has update tracking disabled and no source BAT.
           for(SMS sms : smsObjList){
               // Checked first, so an SMS that reports itself as a source is never diverted by the
               // later tests. A destination whose pair has lost its source SMS also counts as a
               // source here, which puts the orphaned destination at the top level.
               if(sms.isSrcSMS() || (sms.getSMP() != null && sms.isDestSMS() && sms.getSMP().getSrcSMS() == null) ){
                   vcSrcSMSList.add(sms);
                   continue;
               }
               // Any SMS still unmatched that has a source BAT is treated as a source, even if it
               // is a destination. This also keeps it out of the diversion test below, which
               // requires a null source BAT.
               if (sms.getSrcBAT() != null){
                    vcSrcSMSList.add(sms);
                    continue;
               }
                 
               // Only a destination whose pair still has a source SMS, has update tracking
               // disabled and has no source BAT goes to smpSourceVolumeList. That list is never
               // added to vcSrcSMSList, so these SMS objects get no top-level node.
               if (sms.isDestSMS() && sms.getSMP() != null && sms.getSMP().getSrcSMS() != null && sms.getSMP().disableUpdateTracking() && sms.getSrcBAT() == null){
                  smpSourceVolumeList.add(sms);
                  continue;
               }

               // Everything not matched above falls through to the source list.
               vcSrcSMSList.add(sms);
           }
         
         
          // A currentSWType left at Unknown takes this branch. For example, a device never marked
          // EonstorDS is always rendered from SMS objects.
          if (this.currentSWType != SWType.EonstorDS){ 
            for(SMS sms : vcSrcSMSList)
            {
		     // The group node shows the source SMS id. Its five leaf rows below carry LdLv id,
		     // partition index, SAS id, mount status and the invalid-block count, with numbers
		     // turned into strings through Integer.toString.
		     cfgObj = new CfgInfoObject(null,this.getProperty("configVCSrc_node")+":",
		                                             sms.getSMSIdString(),"XML_TAG_SourceVolumeSet");
		     volumeCopyNode = new DefaultMutableTreeNode(cfgObj);
		     volumeCopyParamNode.add(volumeCopyNode);
		     // Each leaf's fourth argument is the XML tag name. Source and target rows share these
		     // tag names and differ only by their parent node.
		     volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_LDLV_Id")+":",sms.getLdLvIdString(),"XML_TAG_VolumeSet_LdLv_ID")));  
		     volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_PartitionIdx")+":",Integer.toString(sms.getPartitionIndex()),"XML_TAG_VolumeSet_LdLv_Part")));  
		     volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_SAS_Id")+":",sms.getSASIdString(),"XML_TAG_VolumeSet_Container")));  
		     volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_MountStatus")+":",sms.getStatusString(),"XML_TAG_VolumeSet_Mount_Status")));  
		     volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_ContainingInvalidData")+":",Integer.toString(sms.getBlocksContainingInvalidData()),"XML_TAG_VolumeSet_Invalid_Data"))); 
		     
		     //get vcVS list
		     @SuppressWarnings("unchecked")
		     ArrayList<SMS> destSMSObjList = (ArrayList<SMS>)sms.getDestSMSList(sms.getSMSUid());
		     DefaultMutableTreeNode smsNode =null;    
		
		     // Each destination becomes its own child of the source's group node. The label
		     // depends on the pair: with tracking enabled it reads as a mirror target, with
		     // tracking disabled as a copy target, and with no pair at all as a plain destination.
		     for(SMS destSMS : destSMSObjList)
		     {
		         // smp is read once here to pick the label. The attribute block below reads
		         // getSMP() again on its own.
		         SMP smp = destSMS.getSMP();
		         if(smp !=null){
		             // The two branches test opposite values of disableUpdateTracking, so exactly
		             // one of them runs whenever smp is non-null.
		             if (!smp.disableUpdateTracking()){
		                 cfgObj = new CfgInfoObject(null,this.getProperty("configVMTarget_node")+":",destSMS.getSMSIdString(),"XML_TAG_TargetVolumeSet");                        
		                 smsNode = new DefaultMutableTreeNode(cfgObj);
		                 volumeCopyNode.add(smsNode);
		             }
		             else if(smp.disableUpdateTracking()){
		                 cfgObj = new CfgInfoObject(null,this.getProperty("configVCTarget_node")+":",destSMS.getSMSIdString(),"XML_TAG_TargetVolumeSet");                        
		                 smsNode = new DefaultMutableTreeNode(cfgObj);
		                 volumeCopyNode.add(smsNode);
		             }
		         }
		         else{
		                   // A destination without a pair still gets a node, but only the five
		                   // basic rows below. The whole attribute and timestamp block needs a
		                   // pair.
		                   cfgObj = new CfgInfoObject(null,this.getProperty("configVCDst_node")+":",destSMS.getSMSIdString(),"XML_TAG_TargetVolumeSet");                        
		                   smsNode = new DefaultMutableTreeNode(cfgObj);
		                   volumeCopyNode.add(smsNode);
		         }
		            
		         // These rows match the source rows, so source and target can be compared side by
		         // side in the tree.
		         smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_LDLV_Id")+":",destSMS.getLdLvIdString(),"XML_TAG_VolumeSet_LdLv_ID")));  
		         smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_PartitionIdx")+":",Integer.toString(destSMS.getPartitionIndex()),"XML_TAG_VolumeSet_LdLv_Part")));  
		         smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_SAS_Id")+":",destSMS.getSASIdString(),"XML_TAG_VolumeSet_Container")));  
		         smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_MountStatus")+":",destSMS.getStatusString(),"XML_TAG_VolumeSet_Mount_Status")));  
		         smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMSTable_ContainingInvalidData")+":",Integer.toString(destSMS.getBlocksContainingInvalidData()),"XML_TAG_VolumeSet_Invalid_Data"))) ; 
		         // When there is no pair, the node ends here with the five basic rows. The id,
		         // attribute and time rows below are added only for paired destinations.
		         if (destSMS.getSMP() != null){
		                // Attribute names map to values. The map is keyed by the same property
		                // strings that serve as labels, so a row shows up only if the pair
		                // reported that label as a key.
		                HashMap allAttrNameValueList = destSMS.getSMP().getAllAttributesToString();
		              
		                // Every attribute row has the same pattern: a missing key gives no row,
		                // and a present value is shown through String.valueOf. The order of these
		                // checks fixes the order of the rows in the tree.
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_Name")) !=  null){
		                        smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_Name")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_Name"))),"XML_TAG_VolumeSet_SMPAttr_Name"))); 
		                }      
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_Comment"))  !=  null){
		                        smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_Comment")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_Comment"))),"XML_TAG_VolumeSet_SMPAttr_Comment"))); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_VirtualPair"))  !=  null){
		                       smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_VirtualPair")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_VirtualPair"))),"XML_TAG_VolumeSet_SMPAttr_VirtualPair"))); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_SourceBAS"))  !=  null){
		                       smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_SourceBAS")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_SourceBAS"))),"XML_TAG_VolumeSet_SMPAttr_SourceBAS")) ); 
		                }   
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_SourceVolume")) !=  null){
		                       smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_SourceVolume")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_SourceVolume"))),"XML_TAG_VolumeSet_SMPAttr_SourceVolume")) ); 
		                }      
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_TargetBAS"))  !=  null){
		                       smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_TargetBAS")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_TargetBAS"))),"XML_TAG_VolumeSet_SMPAttr_TargetBAS")) ); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_TargetVolume"))    !=    null){
		                       smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_TargetVolume")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_TargetVolume"))),"XML_TAG_VolumeSet_SMPAttr_TargetVolume")) ); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_TargetBASForSI")) !=  null){
		                       smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_TargetBASForSI")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_TargetBASForSI"))),"XML_TAG_VolumeSet_SMPAttr_TargetBASForSI")) ); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_ScheduleType")) != null){
		                        smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_ScheduleType")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_ScheduleType"))),"XML_TAG_VolumeSet_SMPAttr_ScheduleType")) ); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_DestinationUID")) != null){
		                        smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_DestinationUID")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_DestinationUID"))),"XML_TAG_VolumeSet_SMPAttr_DestinationUID")) ); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_LocalPair")) != null){
		                        smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_LocalPair")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_LocalPair"))),"XML_TAG_VolumeSet_SMPAttr_LocalPair")) ); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_RoleSwitchSyncTime"))  != null){
		                        smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_RoleSwitchSyncTime")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_RoleSwitchSyncTime"))),"XML_TAG_VolumeSet_SMPAttr_RoleSwitchSyncTime")) ); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_VolumeSyncPriority")) != null){
		                        smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_VolumeSyncPriority")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_VolumeSyncPriority"))),"XML_TAG_VolumeSet_SMPAttr_VolumeSyncPriority")) ); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_SyncMirrorDstTimeout")) != null){
		                        smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_SyncMirrorDstTimeout")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_SyncMirrorDstTimeout"))),"XML_TAG_VolumeSet_SMPAttr_SyncMirrorDstTimeout")) ); 
		                }
		                if( allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_Compress")) != null){
		                       smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_Attr_Compress")+":",String.valueOf(allAttrNameValueList.get(this.getProperty("SplitMirror_SMPTable_Attr_Compress"))),"XML_TAG_VolumeSet_SMPAttr_Compress")) ); 
		                }
		                
		                // The pair id row is always present for a paired destination, unlike the
		                // optional attribute rows above.
		                smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_SMPId")+":",destSMS.getSMP().getSMPIdString(),"XML_TAG_VolumeSet_VP_ID")));   
		                // One formatter serves all four timestamps of this destination. The
		                // pattern gives weekday, month abbreviation, two-digit day, 24-hour time
		                // and four-digit year in English names whatever the default locale is.
		                SimpleDateFormat formatter = new SimpleDateFormat
		                                           ("EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
		
		                // Any exception from reading the creation time is turned into 0. It then
		                // falls into the same "no time" case as a stored zero, and the creation
		                // row shows an empty value.
		                long   createTime = 0;
		                try{
		                   createTime = destSMS.getSMP().getCreateTime();
		                } catch(Exception e){
		    	            createTime = 0;
		                }
		    
		                String creationTime = "";
		                // Device times are seconds counted from Device.BASETIME. Adding BASETIME
		                // and multiplying by 1000 gives Java epoch milliseconds. For example, a
		                // stored value of 60 is shown as one minute after the BASETIME instant.
		                if (createTime != 0){
		                    creationTime = formatter.format
		                      (new java.util.Date((createTime +  Device.BASETIME)  * 1000));
		                }
		                smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_CreationTime")+":",creationTime,"XML_TAG_VolumeSet_Create_Time")));  
		       
		                // Split time is read without a try block. It is only formatted when
		                // isVolSplit is true; otherwise the value is ignored and the "not split"
		                // label is shown.
		                long splitTime = destSMS.getSMP().getSplitTime(); 
		                String sTime="";
		                if (destSMS.getSMP().isVolSplit()==false){
		                    sTime = this.getProperty("SplitMirror_SMPTable_NotSplit");
		                }
		                else{            
		                   sTime = formatter.format
		                      (new java.util.Date((splitTime + Device.BASETIME  ) * 1000));   
		                } 
		                smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_SplitTime")+":",sTime,"XML_TAG_VolumeSet_Split_Time")));             
		         
		                // As with creation time, a failed read becomes 0. A zero commence time
		                // shows the "has not been initialised" label instead of a formatted date.
		                long commTime = 0;
		                try{
		                    commTime = destSMS.getSMP().getSyncCommenceTime();
		                }
		                catch(Exception e){
		                    commTime = 0;
		                }
		                String cTime="";
		                if (commTime == 0){
		                    cTime =  this.getProperty("SplitMirror_SMPTable_HasNotBeenInit");
		                }
		                else{
		                    cTime =  formatter.format
		                         (new java.util.Date(( commTime + Device.BASETIME) * 1000));      
		                }  
		                smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_SyncCommenceTime")+":",cTime,"XML_TAG_VolumeSet_Start_Time")));  
		      
		                // A zero completion time means no finish was recorded. The row then reads
		                // either "in progress" or "no sync op", depending on syncIsInProgress.
		                long completeTime = destSMS.getSMP().getSyncCompleteTime();
		                String eTime="";
		                // The in-progress check comes before the no-operation label, so a running
		                // first sync with zero completion time shows "in progress".
		                if (completeTime == 0){
		                    if (destSMS.getSMP().syncIsInProgress()== true){
		                        eTime = this.getProperty("SplitMirror_SMPTable_SyncInProgress");
		                    }
		                    else {
		                        eTime =  this.getProperty("SplitMirror_SMPTable_NoSyncOpHasBeenInit");
		                    }
		                }
		                else{
		                    // A non-zero time on a paused pair is labelled as the pause moment
		                    // with a literal English prefix. Other non-zero times are shown as the
		                    // completion date.
		                    if (destSMS.getSMP().syncIsPaused()== true){
		                        eTime = "Paused Time: " + formatter.format(new java.util.Date(( completeTime + Device.BASETIME) * 1000));
		                    }else{
		                        eTime =  formatter.format
		                      (new java.util.Date(( completeTime + Device.BASETIME) * 1000));
		                    }
		                }
		                smsNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("SplitMirror_SMPTable_SyncCompleteTime")+":",eTime,"XML_TAG_VolumeSet_Complete_Time"))); 
		             }// End destSMS.getSMP() !=null
		          }
		  }
          }
          else
          {
              // Both maps are keyed by SMS uid. Two pairs with the same source uid leave only the
              // one put last. HashMap iteration sets the order of the top-level nodes, not the
              // data manager's order.
              HashMap<Long, SMP> vcSourceVolumeList = new HashMap<Long, SMP> ();
              HashMap<Long, SMP> vcBrokenVolumeList = new HashMap<Long, SMP> ();
              
              // The raw ArrayList copy is treated as SMP objects. Any element of another type
              // would fail with a ClassCastException in the loop below.
              ArrayList<SMP> smpObjList = new ArrayList(this.device.dataManager.getEIObjects(32));
              
              // Pairs are sorted by which end still exists. A pair with a source goes to the
              // source map even if it also has a destination. A pair with neither end is left out
              // of the tree.
              for(SMP smp : smpObjList){
                  if (smp.sourceSMS != null){
                      vcSourceVolumeList.put(smp.getSrcSMSUid(), smp);
                  }
                  else if (smp.destinationSMS != null){
                      // Pairs that have only a destination SMS go here. They are rendered after
                      // every intact pair.
                      vcBrokenVolumeList.put(smp.getDstSMSUid(), smp);
                  }
              }
              
              // One top-level node per pair with a source SMS. Below it go source details, then
              // either a target child node or a row marking the destination as broken.
              for(SMP smp: vcSourceVolumeList.values()){
                  SAS sas = null;
                  // The local BAT and the remote extent are both looked up by the source SMS's
                  // affinity media id. Whether remoteMe is null decides whether the volume is
                  // described locally or remotely.
                  BAT brokenVolume = smp.device.getBATObject(smp.sourceSMS.getAffLogicalMediaId());
                  BAT srcVolume = null;
                  RemoteMediaExtent remoteMe = smp.device.getRemoteMeByAffId(smp.sourceSMS.getAffLogicalMediaId());
                  // A local source is named "SAS name, volume name".
                  if (remoteMe == null){
                      cfgObj = new CfgInfoObject(null,this.getProperty("configVCSrc_node")+":",brokenVolume.getOwnSAS().getName() + ", " + brokenVolume.getName(),"XML_TAG_SourceVolumeSet");
                  }
                  else{
                      // A remote source is named by its LdLv id in uppercase hex plus its
                      // partition name, both looked up on the remote device. For example, an id of
                      // 255 shows as "FF".
                      cfgObj = new CfgInfoObject(null,this.getProperty("configVCSrc_node")+":",Long.toHexString(ToolLib.getLdLvIDByMediaID(remoteMe.device, remoteMe.getDataServiceVolumeID())).toUpperCase() + ", " 
                              + ToolLib.getPartitionNameByMediaID(remoteMe.device, remoteMe.getDataServiceVolumeID()),"XML_TAG_SourceVolumeSet");
                  }
                  volumeCopyNode = new DefaultMutableTreeNode(cfgObj);
                  volumeCopyParamNode.add(volumeCopyNode);       
                  // The source SMS id and pair id rows come before the volume details in both the
                  // local and remote cases.
                  volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_SrcSMS_Id")+":",smp.sourceSMS.getSMSIdString(),"XML_TAG_VolumeSet_SrcVS_ID")));     
                  volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_SMP_Id")+":",smp.getSMPIdString(),"XML_TAG_VolumeSet_VP_ID"))); 
                  
                  
                  // The local case shows name, partition and size only when a source volume is
                  // resolved. The mapped row is added even when it is not.
                  if (remoteMe == null){
                      // For a virtual snapshot, the partition name and size are taken from the
                      // virtual volume that owns it, not from the snapshot itself.
                      if (brokenVolume.isVirtualSnapshot())
                      {
                          srcVolume = brokenVolume.getOwnVirtualVol();
                      }
                      else{
                          srcVolume = brokenVolume;
                      }
                      
                      // If the owning virtual volume is null, the name, partition and size rows
                      // are skipped.
                      if (srcVolume != null){
                          sas = srcVolume.getOwnSAS();
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("DSvolumeCopyMirrorPane_table_LDLV_Name")+":",smp.getName(),"XML_TAG_VolumeSet_Lv_Name"))); 
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_PartitionName")+":",srcVolume.getName(), "XML_TAG_VolumeSet_LdLv_Part_Name"))); 
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Size")+":", Tool.getSizeUnitString(srcVolume.getVVSize()),"XML_TAG_VolumeSet_Vol_Size")));
                      }                  
                      volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Mapped")+":",ToolLib.getSrcSMSMapped(smp),"XML_TAG_VolumeSet_Vol_Mapped")));
                  }
                  else{
                      // The remote case shows LdLv id, remote partition name and remote capacity.
                      // It has no mapped row on the source side.
                      volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_LDLV_Id")+":",Long.toHexString(ToolLib.getLdLvIDByMediaID(remoteMe.device, remoteMe.getDataServiceVolumeID())).toUpperCase(),"XML_TAG_VolumeSet_LdLv_ID")));
                      volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("RemoteReplication_Label_RemoteMePartName")+":",ToolLib.getPartitionNameByMediaID(remoteMe.device, remoteMe.getDataServiceVolumeID()),"XML_TAG_VolumeSet_LdLv_Part_Name")));
                      volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Size")+":", Tool.getSizeUnitString(remoteMe.getCapacity()),"XML_TAG_VolumeSet_Vol_Size")));
                  }
                  
                  // A pair that has a destination gets a target child node. A pair without one
                  // gets only a status row marking the destination as broken.
                  if (smp.destinationSMS != null){
                      brokenVolume = smp.device.getBATObject(smp.destinationSMS.getAffLogicalMediaId());  
                      DefaultMutableTreeNode nodeObject;
                      // The target is labelled as a copy when isVolumeCopy is true and as a mirror
                      // otherwise. Both cases use the same XML tag.
                      if (smp.isVolumeCopy()){                  
                          cfgObj = new CfgInfoObject(null,this.getProperty("configVCTarget_node")+":",smp.destinationSMS.getSMSIdString(),"XML_TAG_VolumeSet_DstVS_ID");
                      }
                      else{
                          cfgObj = new CfgInfoObject(null,this.getProperty("configVMTarget_node")+":",smp.destinationSMS.getSMSIdString(),"XML_TAG_VolumeSet_DstVS_ID");
                      }
                      nodeObject = new DefaultMutableTreeNode(cfgObj);
                      volumeCopyNode.add(nodeObject);
                    
                      // The destination is resolved separately from the source, so a local source
                      // can pair with a remote target and the reverse.
                      remoteMe = smp.device.getRemoteMeByAffId(smp.destinationSMS.getAffLogicalMediaId());
                      if (remoteMe == null){
                          // The destination BAT may be missing. In that case the partition row is
                          // dropped, but the name, size and mapped rows still appear, with size
                          // taken from the destination SMS.
                          sas = brokenVolume != null ? brokenVolume.getOwnSAS() : null;
                          nodeObject.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("DSvolumeCopyMirrorPane_table_LDLV_Name")+":",smp.getName(),"XML_TAG_VolumeSet_Lv_Name")));
                          if (brokenVolume != null && sas !=null)
                          {                             
                              nodeObject.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_PartitionName")+":",brokenVolume.getName(), "XML_TAG_VolumeSet_LdLv_Part_Name")));
                          }                  
                          nodeObject.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Size")+":",Tool.getSizeUnitString(smp.destinationSMS.getSize()),"XML_TAG_VolumeSet_Vol_Size")));
                          nodeObject.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Mapped")+":",ToolLib.getDestSMSMapped(smp),"XML_TAG_VolumeSet_Vol_Mapped")));
                      }
                      else{
                          
                          nodeObject.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_LDLV_Id")+":",Long.toHexString(ToolLib.getLdLvIDByMediaID(remoteMe.device, remoteMe.getDataServiceVolumeID())).toUpperCase(),"XML_TAG_VolumeSet_LdLv_ID")));
                          nodeObject.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("RemoteReplication_Label_RemoteMePartName")+":",ToolLib.getPartitionNameByMediaID(remoteMe.device, remoteMe.getDataServiceVolumeID()),"XML_TAG_VolumeSet_LdLv_Part_Name")));
                          nodeObject.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Size")+":", Tool.getSizeUnitString(remoteMe.getCapacity()),"XML_TAG_VolumeSet_Vol_Size")));
                          // A remote destination always shows "No" for mapped; no mapping lookup
                          // is done for it.
                          nodeObject.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Mapped")+":","No","XML_TAG_VolumeSet_Vol_Mapped")));
                      }
                  }
                  else if (smp.destinationSMS == null){
                      // The status row sits directly under the source node, as no target child
                      // exists to hold it.
                      volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("configVCDst_node") + ":",this.getProperty("volMirrorPane_table_DstVolumeBroken"),"XML_TAG_VolumeSet_Status")));
                  }
              }
              
              // Pairs whose source SMS is gone. A node is built only when the destination's local
              // BAT can be found, so a destination that exists only remotely leaves no trace in
              // the tree.
              for(SMP smp: vcBrokenVolumeList.values())
              {                  
                  // The destination is not checked for null here. Entries reach this map only
                  // because their destinationSMS was non-null when they were sorted.
                  BAT brokenVolume = smp.device.getBATObject(smp.destinationSMS.getAffLogicalMediaId());
                  if (brokenVolume!= null){
                      // These nodes use the destination-node label but the source-volume XML tag,
                      // so they sit at the same level as intact pairs and read as orphaned
                      // destinations.
                      cfgObj = new CfgInfoObject(null,this.getProperty("configVCDst_node") + ":",brokenVolume.getOwnSAS().getName() + ", " + brokenVolume.getName(),"XML_TAG_SourceVolumeSet");
                      volumeCopyNode = new DefaultMutableTreeNode(cfgObj);        
                      volumeCopyParamNode.add(volumeCopyNode);       
                      RemoteMediaExtent remoteMe = smp.device.getRemoteMeByAffId(smp.destinationSMS.getAffLogicalMediaId());
                      
                      // Entries are put in this map only when sourceSMS was null during sorting.
                      // So each node gets this "source broken" status row ahead of its volume
                      // details.
                      if (smp.sourceSMS == null){
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_SrcSMS_Status")+":",this.getProperty("volMirrorPane_table_SrcVolumeBroken"),"XML_TAG_VolumeSet_Status"))); 
                      }
                      
                      // This is the same local-versus-remote split as for intact targets, except
                      // that the remote branch here has no mapped row.
                      if (remoteMe == null)                    
                      {
                          SAS sas = brokenVolume.getOwnSAS(); 
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("DSvolumeCopyMirrorPane_table_LDLV_Name")+":",smp.getName(),"XML_TAG_VolumeSet_Lv_Name")));
                          if (brokenVolume != null && sas !=null)
                          {
                              volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_PartitionName")+":",brokenVolume.getName(), "XML_TAG_VolumeSet_LdLv_Part_Name")));
                          }                  
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Size")+":",Tool.getSizeUnitString(smp.destinationSMS.getSize()),"XML_TAG_VolumeSet_Vol_Size")));
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Mapped")+":",ToolLib.getDestSMSMapped(smp),"XML_TAG_VolumeSet_Vol_Mapped")));
                      }
                      else{
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_LDLV_Id")+":",Long.toHexString(ToolLib.getLdLvIDByMediaID(remoteMe.device, remoteMe.getDataServiceVolumeID())).toUpperCase(),"XML_TAG_VolumeSet_LdLv_ID")));
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("RemoteReplication_Label_RemoteMePartName")+":",ToolLib.getPartitionNameByMediaID(remoteMe.device, remoteMe.getDataServiceVolumeID()),"XML_TAG_VolumeSet_LdLv_Part_Name")));
                          volumeCopyNode.add(new DefaultMutableTreeNode(new CfgInfoObject(null,this.getProperty("volumeCopyMirrorPane_table_Size")+":", Tool.getSizeUnitString(remoteMe.getCapacity()),"XML_TAG_VolumeSet_Vol_Size")));
                      }
                  }
              }
          }      
    }
}
