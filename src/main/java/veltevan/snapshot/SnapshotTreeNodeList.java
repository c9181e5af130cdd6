/*
 * Builds a Swing tree under a caller-supplied root node from the current device's collections,
 * with the shape chosen by typeToUse. Mode 1 lists each SAS, its BAS entries and their BAT
 * entries; mode 2 lists each SAS with its media extents; mode 3 lists each SMS with its
 * destination and then source SMS entries. Every node wraps a CfgInfoObject whose label joins a
 * looked-up property text with an id string. The builder helpers pass the current parent through
 * shared node fields, so each helper must run right after its parent field is set.
 */
package veltevan.snapshot;

import jalterix.Device;

import com.lib.xmlobject.CfgInfoObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyBAS;
import veltevan.DummyBAT;
import veltevan.DummySAS;
import veltevan.DummySASMediaExtent;
import veltevan.DummySMP;
import veltevan.DummySMS;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;

public class SnapshotTreeNodeList implements SetTextCall{
	MainFrame mainFrame;
	JOptionPanel msg;
	
	CfgInfoObject cfgObj;
	/**
	 * These fields hold the most recently created parent node and are overwritten on each loop
	 * pass; helpers append to whatever they hold at call time.
	 */
	DefaultMutableTreeNode RootNode, SMSChildrenNode, DestSMSChildrenNode, SASMeChildrenNode, BASChildrenNode, BATChildrenNode;

	SimpleDateFormat DATE_FMT = new SimpleDateFormat();
	TimeZone Ctlr_TIME_ZONE;
	/**
	 * Only 1, 2 and 3 produce children; any other value leaves the root empty after setRootData
	 * clears it.
	 */
	int typeToUse = 1;
	
	/**
	 * Builds the tree once without calling initDateFmt, so this first build formats BAT times with
	 * the formatter's default time zone.
	 */
	public SnapshotTreeNodeList(MainFrame mainFrame, DefaultMutableTreeNode node, ArrayList list, int typeToUse) {
		this.mainFrame = mainFrame;
		msg = mainFrame.msg;
		this.typeToUse = typeToUse;
		this.RootNode = node;
		setRootData();
	}

	public void initTreeData(){
		initDateFmt();
		setRootData();
	}
	
	public void initDateFmt(){
		Ctlr_TIME_ZONE = TimeZone.getTimeZone("GMT" + mainFrame.getCurrentDevice().ctlrParameter.controllerParam.getTimeZoneString(mainFrame.getCurrentDevice().ctlrParameter.controllerParam.getTimeZone()));
		// BAT times are always formatted in GMT+0, whatever zone was computed on the line above.
		DATE_FMT.setTimeZone(TimeZone.getTimeZone("GMT+0"));
	}
	
	private void setRootData() {
		// Clearing first lets refresh and setText rebuild without duplicating nodes.
		RootNode.removeAllChildren();
		Iterator itrSMS, itrSAS;
		DummySAS sas = null;
		
		if (typeToUse == 1 || typeToUse == 2) {
			itrSAS = mainFrame.getCurrentDevice().SASs.values().iterator();
			while (itrSAS.hasNext()) {
				sas = (DummySAS) itrSAS.next();
				cfgObj = new CfgInfoObject(null, mainFrame.getProperty("configSnapshot_LunFilterSASListUid")+":"+sas.getRealSAS().getSASIdString(), "");
				if (typeToUse == 1) {
					BASChildrenNode = new DefaultMutableTreeNode(cfgObj);
					RootNode.add(BASChildrenNode);
					setBASChildrenData(sas);
				} else {
					if (typeToUse == 2) {
						SASMeChildrenNode = new DefaultMutableTreeNode(cfgObj);
						RootNode.add(SASMeChildrenNode);
						setSASMeChildrenData(sas);
					}
				}
			}
		}

		if (typeToUse == 3) {
			DummySMS sms = null;
			itrSMS = mainFrame.getCurrentDevice().SMSs.values().iterator();
			while (itrSMS.hasNext()) {
				sms = (DummySMS) itrSMS.next();
				cfgObj = new CfgInfoObject(null, mainFrame.getProperty("SplitMirror_SMSTable_SplitMirrorSet_Id")+":"+sms.getRealSMS().getSMSIdString(), "");
				SMSChildrenNode = new DefaultMutableTreeNode(cfgObj);
				RootNode.add(SMSChildrenNode);
				ArrayList srcSMS = sms.getSrcSMSs();
				ArrayList destSMS = sms.getDestSMSs();
				// Destination entries are added before source entries, so they appear first under
				// each SMS node; an empty list adds nothing.
				if (destSMS.size() > 0){
					setSMSChildrenData(destSMS, false);
				}
				if (srcSMS.size() > 0){
					setSMSChildrenData(srcSMS, true);
				}
			}
		}
	}


	
	/**
	 * Adds one leaf per media extent, in the order the SAS returns them.
	 */
	private void setSASMeChildrenData(DummySAS sas) {
		SASMeChildrenNode.removeAllChildren();
		ArrayList belongSASMe = sas.getBelongMediaExtent();
		DummySASMediaExtent sase = null;
		for (int j = 0; j<belongSASMe.size(); j++){
			sase = (DummySASMediaExtent)belongSASMe.get(j);
			cfgObj = new CfgInfoObject(null, mainFrame.getProperty("configSnapshot_LunFilterSasMediaExtentUid")+":"+sase.getRealSASMediaExtent().getMediaExtendIdString(), "");
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(cfgObj);
			SASMeChildrenNode.add(child);
		}
	}
	
	private void setBASChildrenData(DummySAS sas) {
		BASChildrenNode.removeAllChildren();
		ArrayList belongBAS = sas.getBelongBAS();
		DummyBAS bas = null;
		for (int j = 0; j<belongBAS.size(); j++){
			bas = (DummyBAS)belongBAS.get(j);
			cfgObj = new CfgInfoObject(null, mainFrame.getProperty("configSnapshot_LunFilterBasListUid")+":"+bas.getRealBAS().getBASIdString(), "");
			BATChildrenNode = new DefaultMutableTreeNode(cfgObj);
			BASChildrenNode.add(BATChildrenNode);
			// Must follow the assignment above, because setBATChildrenData fills the
			// BATChildrenNode field rather than taking the node as a parameter.
			setBATChildrenData(bas);
		}
	}
	
	
	
	
	
	
	
	
	/**
	 * Appends to whatever SMSChildrenNode holds, so callers set that field first.
	 */
	private void setSMSChildrenData(ArrayList list, boolean isSrc){
		ArrayList belongSMS = list;
		DummySMS sms = null;
		DummySMP smp = null;
		for (int j = 0; j<belongSMS.size(); j++){
			String smpType = "";
			sms = (DummySMS)belongSMS.get(j);
			if ((smp = sms.getSMP()) != null){
				// A type prefix is added only when the SMP links both a source and a destination
				// SMS: copy when update tracking is disabled, mirror otherwise.
				if (smp.getSrcSMS() != null && smp.getDestSMS() != null){
					if(smp.getRealSMP().disableUpdateTracking()){
						smpType = mainFrame.getProperty("SplitMirror_TreeVolCopy");
					} else {
						smpType = mainFrame.getProperty("SplitMirror_TreeVolMirror");
					}
				}
			}
			// When the SMP type is unknown the label just omits its type prefix.
			cfgObj = new CfgInfoObject(null, (smpType.equals("") ? "" : "("+smpType+") ") + (isSrc ? mainFrame.getProperty("SplitMirror_SMPTable_SrcSMSId") : mainFrame.getProperty("SplitMirror_SMPTable_DestSMSId"))	+":"+sms.getRealSMS().getSMSIdString(), "");
			DestSMSChildrenNode = new DefaultMutableTreeNode(cfgObj);
			SMSChildrenNode.add(DestSMSChildrenNode);
		}
	}
	
	private void setBATChildrenData(DummyBAS bas) {
		BATChildrenNode.removeAllChildren();
		Iterator itrBAT = null;
		
		ArrayList listToUse = new ArrayList();
		DummyBAT tmpBAT = null;
		itrBAT = mainFrame.getCurrentDevice().BATs.values().iterator();
		while (itrBAT.hasNext()) {
			tmpBAT = (DummyBAT) itrBAT.next();
			// Keeps only the device's BATs whose BAS uid matches the given BAS.
			if (tmpBAT.getRealBAT().getBASUid() == bas.getRealBAS().getBASUid()) {
				listToUse.add(tmpBAT);
			}
		}
		Comparator comparator = new SnapshotComparator("batIndex");
		ArrayList list = new ArrayList();
		for (int m = 0; m < listToUse.size(); m++) {
			list.add(listToUse.get(m));
		}
		// Sorts a copy with the batIndex comparator, then refills listToUse so the loop below
		// walks BATs in that order.
		Collections.sort(list, comparator);
		listToUse.clear();
		listToUse.addAll(list);
		
		DummyBAT bat = null;
		for (int i = 0; i<listToUse.size(); i++){
			bat = (DummyBAT)listToUse.get(i);
			// A BAT is shown if it is active or has a recorded active time; inactive BATs with no
			// time are skipped.
			if (bat.getRealBAT().isActive() || bat.getRealBAT().getActActualTime() > 0) {
				String tmpStr = "";
				long actActTime = bat.getRealBAT().getActActualTime() ;
				if (actActTime > 0) {
					// The stored time counts seconds from Device.BASETIME, so a value of 100
					// becomes (100 + BASETIME) * 1000 milliseconds for Date.
					actActTime += Device.BASETIME;
					long tmpDate = actActTime * 1000;
					Date date = new Date(tmpDate);
					tmpStr = DATE_FMT.format(date);
				}else{
					// Reached only for an active BAT whose active time is zero or negative.
					tmpStr = "No Modified";
				}
				cfgObj = new CfgInfoObject(null, mainFrame.getProperty("configSnapshot_LunFilterBatListUid")+":"+bat.getRealBAT().getBATIdString()+"; "+
									mainFrame.getProperty("configTreeNode_BATActiveTime")+": "+tmpStr, "");
				DefaultMutableTreeNode child = new DefaultMutableTreeNode(cfgObj);
				BATChildrenNode.add(child);
			}

		}
	}

	/**
	 * Reapplies the date format time zone before rebuilding, unlike the constructor.
	 */
	public void refresh() {
		initTreeData();
	}

	@Override
	public void setText() {
		initTreeData();
		
	}

}
