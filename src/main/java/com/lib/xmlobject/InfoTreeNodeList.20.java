/*
 * Converts raw logical drive and channel codes into display text, and clock text back into codes.
 * getStatusString decodes a drive's status code and state bits into a comma-terminated list of
 * texts looked up with getProperty. The channel methods mask the channel type with 0x3F before
 * comparing it with Channel constants. getSyncTransferClockString turns a transfer period into a
 * label, getPeriodFromClockString turns a label back into a period, and getTransferWidthString
 * calls the former to decide whether a width is shown. isSupportRCC, isDrvSpinUp and
 * getPowerSavingValue read the device and mainFrame fields, which nothing shown here assigns.
 */
package com.lib.xmlobject;
import jalterix.Device;
import jalterix.data.Channel;
import jalterix.data.LogicalDrive;
import java.util.ArrayList;
import veltevan.DummyChannel;
import veltevan.MainFrame;

public class InfoTreeNodeList implements SetTextCall{
	
	/**
	 * When null, isDrvSpinUp reads drive channels from device; otherwise it reads the main frame's
	 * current device and firmware support flags.
	 */
	MainFrame mainFrame=null;
	/**
	 * Source of the RCC bitmap, the drive channels and the power saving list; the methods that use
	 * it do not check it for null.
	 */
	Device device=null;
	public enum SWType{
		Unknown,
		EonstorDS,
	};
	
	
	
    /*
     * Builds a comma-terminated list of status texts from the logical drive's
     * status and state bits.
     */
    public String getStatusString(LogicalDrive ld)
    {
    	String status="";
      // Exact comparisons such as s == 1 use the whole status value, so a status with bit 0x80 set
      // never matches them and only reaches the masked tests.
      int s=ld.getStatus();
      long fullstatus=ld.getState();
      boolean bstatus=false;
      boolean bstatus2=false;
      boolean bstatus3=false;
      boolean bstatus4=false;
      // Expand needs state bit 0x02, a status other than 2 and a current size below the target
      // size; a status and state of both 0xFF also count as Expand.
      if ( (s != 2) && ((fullstatus & 0x02) > 0 ) && (ld.getLogicalDriveSize() < ld.getSizeToBeSize())) {
	bstatus2 = true;
      }
      else if ( (s == 0xFF) && (fullstatus == 0xFF)) {
	bstatus2 = true;
      }
      
      // bstatus3 is set whenever state bit 0x02 is set, but the else-if below shows OnLineInit
      // only when Expand was not chosen.
      if ( (fullstatus&0x02) > 0 ) {
	bstatus3 = true;
      }
      // Only the low three bits are compared, so s = 0x82 gives OffLineInit and, through the 0x80
      // test below, Good as well.
      if((s&0x07) == 0x02 ) { 
	bstatus4 = true;
      }
	    if (bstatus2) {
	      status += getProperty("LogicalDriveStatus_Expand")+",";
	    }
	    else if (bstatus3)
	    {
	      status += getProperty("LogicalDriveStatus_OnLineInit")+",";
	    }


	   if (bstatus4) {
	      status += getProperty("LogicalDriveStatus_OffLineInit")+",";
	    }
	    
	    // Good needs status bits 0x87 and state bits 0x47 all clear, or status bit 0x80 set; s = 0
	    // with state 0x02 is not Good and shows only OnLineInit.
	    if (((s&0x87) == 0 && (fullstatus&0x47) == 0) || (s&0x80) == 0x80) {
	      bstatus = true;
	    }
	    if (bstatus) {
	      status += getProperty("LogicalDriveStatus_Good")+",";
	    }
	    if (s== 1) {
	      status += getProperty("LogicalDriveStatus_Rebuild")+",";
	    }
	    // Status 3 splits on state bit 0x01: clear gives DriveFail here, set gives DegradRebuild
	    // further down.
	    if (s== 3 && (fullstatus&0x01) == 0) {
	      status += getProperty("LogicalDriveStatus_DriveFail")+",";    	
	    }
	    if (s== 4) {
	      status += getProperty("LogicalDriveStatus_Dead")+",";
	    }
	    if (s== 5) {
	      status += getProperty("LogicalDriveStatus_Invalid")+",";
	    }

	    if (s== 6) {
	      status += getProperty("LogicalDriveStatus_Incomplete")+",";
	    }
	    if (s== 7) {
	      status += getProperty("LogicalDriveStatus_DriveAbsent")+",";
	    }
	    // This test reads getFullStatus rather than the getState value held in fullstatus.
	    if ((ld.getFullStatus() & 0x80) == 0x80) {
	      status += getProperty("LogicalDriveStatus_OffLine")+",";
	    }
	    if (s== 3 && (fullstatus&0x01) == 1) {
	      status += getProperty("LogicalDriveStatus_DegradRebuild")+",";
	    }       
	    // s = 0 with state 0x01 gives only Parity, because state bit 0x01 also blocks Good above.
	    if (s== 0 && (fullstatus&0x01) == 1) {
	      status += getProperty("LogicalDriveStatus_Parity")+",";
	    }       
	    if ((fullstatus & 0x04 )==0x04) {
	      status += getProperty("LogicalDriveStatus_AddDrive")+",";
	    }       
	    if ((fullstatus & 0x40 )==0x40) {
	      status += getProperty("LogicalDriveStatus_AddDrivePause")+",";
	    }
	    // Each entry, the last one included, ends with a comma, and the result is empty when no
	    // test matches; s = 4 with state 0 gives the Dead text followed by a comma.
	    return status; 
    }
    

    /*
     * String getChannelTypeString(Channel)
     * Returns the display name of the channel's type.
     */
    public String getChannelTypeString(Channel channel)
    {
    	String channeltypestr = "";
    	
	// The 0x3F mask drops flag bits such as 0x40, which getChannelModeString tests separately. A
	// network channel in HOST mode is iSCSI, so that test must stay ahead of the plain network
	// test.
	if ((channel.getChannelType() & 0x3F) == Channel.SCSI) 
	    channeltypestr = "SCSI";
	else if ((channel.getChannelType() & 0x3F) == Channel.FIBER) { 
	    channeltypestr = "Fibre";
	}
	    else if ((channel.getChannelType() & 0x3F) == Channel.Network && channel.getDriveHostMode() == Channel.HOST) { 
		channeltypestr = "iSCSI";
	}
	    else if ((channel.getChannelType() & 0x3F) == Channel.Network) { 
		channeltypestr = "LAN";
	    }
	    else if ((channel.getChannelType() & 0x3F) == Channel.PATA) { 
		channeltypestr = "PATA";
	    }
	    else if ((channel.getChannelType() & 0x3F) == Channel.SATA) { 
		channeltypestr = "SATA";
	    }
	    else if ((channel.getChannelType() & 0x3F) == Channel.SAS) { 
		channeltypestr = "SAS";
	    }
	    else if ((channel.getChannelType() & 0x3F) == Channel.PCIE) { 
		channeltypestr = "PCI-E";
	    }
	    else 
        channeltypestr = "QQrz";
 
    return channeltypestr;
    }



    /*
     * String getChannelModeString(Channel)
     * Returns the localized text of the channel's mode.
     */
    public String getChannelModeString(Channel channel)
    {
    	String channelmodestr = "";
    	
	// Only mode bits 0x201 are kept, and the result must equal one of the four Channel mode
	// constants exactly to get a text.
	int cm = channel.getChannelMode() & 0x201;

	// On a channel with type bit 0x40 set, mode bit 0 alone decides: 0 gives RccDrive and 1 gives
	// Rcc, whatever the other mode bits are.
	if ((channel.getChannelType() & 0x40) > 0)
	{
		if ((cm & 1) == 0)
			channelmodestr = getProperty("ChannelModeRccDrive");
		else 
			channelmodestr = getProperty("ChannelModeRcc");

	}
	else if (cm == Channel.DRIVE) 
		channelmodestr = getProperty("ChannelModeDrive");
	 else if (cm == Channel.HOST) { 
		channelmodestr = getProperty("ChannelModeHost");
	} else if (cm == Channel.DrvRCC) { 
		channelmodestr = getProperty("ChannelModeRccDrive");
	} else if (cm == Channel.RCC) { 
		channelmodestr = getProperty("ChannelModeRcc");
	}

    // A masked mode that matches none of the constants leaves the text empty.
    return channelmodestr;
    }

    /*
     * static String getSyncTransferClockString(boolean, Channel)
     * With longOption set, an automatic clock is shown as an empty string instead of "Auto".
     * @param longOption
     * @param channel
     * @return
     */
    public static String getSyncTransferClockString(boolean longOption, Channel channel)
    {
    	String synctransferclockstring = "";
    	
	// cm is the masked channel type and mm the current clock period, where a smaller period means
	// a faster clock.
	int cm = channel.getChannelType() & 0x3F;
	int mm = channel.getCurrentXferClock();

	// Serial channels map known periods to fixed labels; any other period is computed as 32000/mm
	// with integer division, so mm = 64 gives "500 Mbps" and mm = 40 gives "800 Mbps".
	if( cm == Channel.FIBER || cm == Channel.SATA || cm == Channel.SAS) {
	    if (mm == 0) {
		// The empty text for a zero period with longOption set is what getTransferWidthString uses
		// to blank the width.
		if(longOption) {
		synctransferclockstring = "";
		}
		else {
		    synctransferclockstring = "Auto";
		}
	    }
	    else if (mm == 96) {
                    synctransferclockstring = "330 Mbps";
            }
	    else if (mm == 72) {
		synctransferclockstring = "440 Mbps";              
	}
	    else if (mm == 48) {
		synctransferclockstring = "660 Mbps";
	    }
	    else if (mm == 32) {
		synctransferclockstring = "1 Gbps";
	    }
	    else if (mm == 24) {
		synctransferclockstring = "1.33 Gbps";
	    }
	    else if (mm == 21) {
		synctransferclockstring = "1.5 Gbps";
	    }
	    else if (mm == 16) {
		synctransferclockstring = "2.0 Gbps";
	    }	  
	    else if (mm == 10) {
		synctransferclockstring = "3.0 Gbps";
	    }
	    else if (mm == 8) {
		synctransferclockstring = "4 Gbps";
	    }
	    else if (mm == 5) {
		synctransferclockstring = "6.0 Gbps";
	    }
	    else if (mm == 4) {
		synctransferclockstring = "8 Gbps";
	    }
	    else {
		synctransferclockstring = 32000/mm + " Mbps";
	    }

	}

	else if (cm == Channel.PATA) {
	    // Unlisted PATA periods are computed as 3200/mm, so mm = 40 gives "80 MHz"; a zero period
	    // never reaches the division.
	    if (mm == 0) {
		if(longOption) {
		    synctransferclockstring  = "";
		}
		else
	    synctransferclockstring  = "Auto";
	    }
	    else if (mm == 96) {
	    synctransferclockstring = "33 MHz";
	    }
	    else if (mm == 72) {
	    synctransferclockstring = "44 MHz";
	    }
	    else if (mm == 48) {
	    synctransferclockstring = "66 MHz";
	    }
	    else if (mm == 32) {
	    synctransferclockstring = "100 MHz";
	    }
	    else if (mm == 24) {
	    synctransferclockstring = "133 MHz";
	    }	  
	    else if (mm == 21) {
	    synctransferclockstring = "150 MHz";
	    }
	    else {
	    synctransferclockstring = 3200/mm + " MHz";
	    }  

	}
	else if (cm == Channel.Network && channel.getDriveHostMode() == Channel.HOST) {
	    // iSCSI host channels show link state from getCurrentNetXferSpeed instead of the clock
	    // period; codes not listed, such as 5, leave the text empty. A network channel not in HOST
	    // mode skips this branch and is formatted by the final else.
	    int nmm = channel.getCurrentNetXferSpeed();
	    if (nmm == 0)
		synctransferclockstring = "Link not detected";
	    else if (nmm == 1)
		synctransferclockstring = "Link detected - currently negotiating";
	    else if (nmm == 2)
	synctransferclockstring = "Negotiated to 10Mb/sec, Half Duplex";  
	    else if (nmm == 3)
	synctransferclockstring = "Negotiated to 100Mb/sec, Half Duplex";
	    else if (nmm == 4)
	synctransferclockstring = "Negotiated to 1Gb/sec, Half Duplex";
	    else if (nmm == 8)
	synctransferclockstring = "Negotiated to 10Mb/sec, Full Duplex";
	    else if (nmm == 9)
	synctransferclockstring = "Negotiated to 100Mb/sec, Full Duplex";
	    else if (nmm == 10)
	synctransferclockstring = "Negotiated to 1Gb/sec, Full Duplex";
	    else if (nmm == 11)
	synctransferclockstring = "Negotiated to 10Gb/sec, Full Duplex";	  
	    else if (nmm == 0xFF)
	synctransferclockstring = "Link detected but negotiation failed";
	}
	else  if (cm == Channel.PCIE) {
	    // A PCI-E period is shown directly as Gbps, so 8 gives "8 Gbps"; zero gives an empty text.
	    if (mm == 0) {
		synctransferclockstring = "";
	    }
	    else {		
		synctransferclockstring = mm + " Gbps";
	    }
	}
	else {
	    // Every remaining type, SCSI included, uses this table; zero means Async, and unlisted
	    // periods are computed as 250/mm, so mm = 5 gives "50 MHz".
	    if (mm == 0)
	synctransferclockstring = "Async";
	    else if (mm == 100)
	synctransferclockstring = "2.5 MHz";
	    else if (mm == 87)
	synctransferclockstring = "2.8 MHz";
	    else if (mm == 75)
	synctransferclockstring = "3.3 MHz";
	    else if (mm == 62)
	synctransferclockstring = "4.0 MHz";
	    else if (mm == 50)
	synctransferclockstring = "5.0 MHz";
	    else if (mm == 43)
	synctransferclockstring = "5.8 MHz";
	    else if (mm == 37)
	synctransferclockstring = "6.7 MHz";
	    else if (mm == 31)
	synctransferclockstring = "8.0 MHz";
	    else if (mm == 25)
	synctransferclockstring = "10.0 MHz";
	    else if (mm == 18)
	synctransferclockstring = "13.8 MHz";
	    else if (mm == 15)
	synctransferclockstring = "16.6 MHz";
	    else if (mm == 12)
	synctransferclockstring = "20 MHz";
	    else if (mm == 11)
	synctransferclockstring = "33 MHz";
	    else if (mm == 10)
	synctransferclockstring = "40 MHz";
	    else if (mm == 9)
	synctransferclockstring = "80 MHz";
	    else if (mm == 8)
	synctransferclockstring = "160 MHz";
	    else if (mm == 7)
	synctransferclockstring = "320 MHz";
	    else
	synctransferclockstring = 250/mm + " MHz";
	}
	return synctransferclockstring;
    }

    /*
     * String getTransferWidthString(Channel)
     * Returns the transfer width text of the channel.
     */
    public String getTransferWidthString(Channel channel)
    {
    	String transferwidthstr = "";
    	
	// The width value is only used for SCSI, where 0 is Narrow and anything else is Wide.
	int mm = channel.getCurrentXferWidth();
	int cm = channel.getChannelType() & 0x3F;
	if (cm == Channel.SCSI) {
	    if (mm == 0)
		transferwidthstr = "Narrow";
	    else 
		transferwidthstr = "Wide";
	}
	else if (cm == Channel.FIBER) { 
	    // Passing true makes a zero clock period come back as an empty text, so the width is
	    // blanked while the clock is automatic.
	    if(getSyncTransferClockString(true, channel).equals("")) {
		transferwidthstr = "";
	    }
	    else {
		transferwidthstr = "Serial";
	    }
	}
	else if (cm == Channel.Network) { 
		transferwidthstr = "Network I/O";
	}
	else if (cm == Channel.PATA) {
	    if(getSyncTransferClockString(true, channel).equals("")) {
		transferwidthstr = "";
	    }
	    else {
		transferwidthstr = "PATA";
	    }
	}
	else if (cm == Channel.SATA) {
	    if(getSyncTransferClockString(true, channel).equals("")) {
		transferwidthstr = "";
	    }
	    else {
		transferwidthstr = "SATA";
	    }
	}
	else if (cm == Channel.SAS) {
	    if(getSyncTransferClockString(true, channel).equals("")) {
		transferwidthstr = "";
	    }
	    else {
		    transferwidthstr = "SAS";
		}
	    }
	    else if (cm == Channel.Network && channel.getDriveHostMode() == Channel.HOST) {
		if(getSyncTransferClockString(true, channel).equals("")) {
		    transferwidthstr = "";
		}
		else {
		transferwidthstr = "iSCSI";
		}
	}
	    else if (cm == Channel.PCIE) {
		// A PCI-E channel with a zero period gets no width, because the clock text is then empty.
		if(getSyncTransferClockString(true, channel).equals("")) {
		    transferwidthstr = "";
		}
		else {
		transferwidthstr = "PCI-E";
		}
	    }

    // Channel types not listed give an empty width.
    return transferwidthstr;
    }
    
    /*
     * int  getPeriodFromClockString(String, channelType)
     * Given the clock string, this function will return the period respective to 
     * the channel type.
     * 
     * @param clockStr
     * @param channelType
     * @return
     */
    public int getPeriodFromClockString(String clockStr, int channelType)
    {
    	// -1 remains only for PCI-E text that is neither empty nor "10 Gbps"; unrecognized text
    	// for the other types goes to Integer.parseInt instead.
    	int period = -1;
    	if( channelType == Channel.FIBER || channelType == Channel.SATA || channelType == Channel.SAS)
    	{
    		// Only this branch accepts "Auto" in any letter case.
    		if(clockStr.equalsIgnoreCase("Auto"))
    			period = 0x00;
    		else if( clockStr.equals("330 Mbps")) 
        		period = 96;
        	else if( clockStr.equals("440 Mbps")) 
        		period = 72;
        	else if( clockStr.equals("660 Mbps")) 
        		period = 48;
        	else if( clockStr.equals("1 Gbps")) 
        		period = 32;
        	else if( clockStr.equals("1.33 Gbps")) 
        		period = 24;
        	else if( clockStr.equals("1.5 Gbps"))
	    		period = 21;
        	else if( clockStr.equals("2.0 Gbps")) 
        		period = 16;
        	else if( clockStr.equals("3.0 Gbps")) 
        		period = 10;
        	else if( clockStr.equals("4 Gbps")) 
        		period = 8;
        	else if( clockStr.equals("6.0 Gbps")) 
        		period = 5;
        	else if( clockStr.equals("8 Gbps")) 
        		period = 4;
        	else{
        		// Reverses the 32000/mm formula: "500 Mbps" gives 500 and 32000/500 = 64. Text
        		// that is not a number after removing " Mbps" makes parseInt throw
        		// NumberFormatException.
        		clockStr = clockStr.replaceAll(" Mbps", "");
    	    	int p = Integer.parseInt(clockStr);
    			if (p == 0)
    				period = 0;
    			else
    				period = 32000/p;
        	}
    	}
    	else if( channelType == Channel.PATA)
    	{
    		// These labels end in "MB", while getSyncTransferClockString writes "MHz", so its PATA
    		// labels land in the fallback below.
    		if(clockStr.equals("Auto"))
    			period = 0x00;
    		else if( clockStr.equals("33 MB")) 
    			period = 0x60;
    		else if( clockStr.equals("44 MB")) 
    			period = 0x48;
    		else if( clockStr.equals("66 MB")) 
    			period = 0x30;
    		else if( clockStr.equals("100 MB")) 
    			period = 0x20;
     		else if( clockStr.equals("133 MB")) 
    			period = 0x18;
    		else if( clockStr.equals("150 MB")) 
    			period = 0x15;
    		else{
	    		// Removing " MHz" and trimming lets the fallback handle the labels written for
	    		// PATA: "33 MHz" gives 3200/33 = 96, the same period the "33 MB" label maps to.
	    		clockStr = clockStr.replaceAll(" MHz", "");
	    		clockStr = clockStr.trim();
	    	    int p = Integer.parseInt(clockStr);
	    		if (p == 0)
	    			period = 0;
	    		else
	    			period = 3200/p;
    		}
    		
    	}
    	else if( channelType == Channel.PCIE )
    	{
    		// An empty text matches how getSyncTransferClockString shows a zero PCI-E period.
    		if(clockStr.length() == 0)
    			period = 0x00;
    		else if( clockStr.equals("10 Gbps")) 
    			period = 0x0A;
    		
    	}
    	else
    	{
    		// This branch also maps the iSCSI link texts back to their speed codes, so "Link not
    		// detected" and "Async" both give 0.
    		if( clockStr.equals("Async")) 
	        	period = 0;
	        else if( clockStr.equals("2.5 MHz")) 
	    		period = 100;
	        else if( clockStr.equals("2.8 MHz")) 
	    		period = 87;
	        else if( clockStr.equals("3.3 MHz")) 
	    		period = 75;
	        else if( clockStr.equals("4.0 MHz")) 
	    		period = 61;
	        else if( clockStr.equals("5.0 MHz")) 
	    		period = 50;
	        else if( clockStr.equals("5.8 MHz")) 
	    		period = 43;
	        else if( clockStr.equals("6.7 MHz")) 
	    		period = 37;
	        else if( clockStr.equals("8.0 MHz")) 
	    		period = 31;
	        else if( clockStr.equals("10.0 MHz")) 
	    		period = 25;
	        else if( clockStr.equals("13.8 MHz")) 
	    		period = 18;
	        else if( clockStr.equals("16.6 MHz")) 
	    		period = 15;
	        else if( clockStr.equals("20 MHz")) 
	    		period = 12;
	        else if( clockStr.equals("33 MHz")) 
	    		period = 11;
	        else if( clockStr.equals("40 MHz")) 
	    		period = 10;
	        else if( clockStr.equals("80 MHz")) 
	    		period = 9;
	        else if( clockStr.equals("160 MHz")) 
	    		period = 8;
	        else if( clockStr.equals("320 MHz")) 
	    		period = 7;
	        else if( clockStr.equals("Link not detected")) 
	    		period = 0;
	        else if( clockStr.equals("Link detected - currently negotiating")) 
	    		period = 1;
	        else if( clockStr.equals("Negotiated to 10Mb/sec, Half Duplex")) 
	    		period = 2;
	        else if( clockStr.equals("Negotiated to 100Mb/sec, Half Duplex")) 
	    		period = 3;
	        else if( clockStr.equals("Negotiated to 1Gb/sec, Half Duplex")) 
	    		period = 4;
	        else if( clockStr.equals("Negotiated to 10Mb/sec, Full Duplex")) 
	    		period = 8;
	        else if( clockStr.equals("Negotiated to 100Mb/sec, Full Duplex")) 
	    		period = 9;
	        else if( clockStr.equals("Negotiated to 1Gb/sec, Full Duplex")) 
	    		period = 10;
	        else if( clockStr.equals("Negotiated to 10Gb/sec, Full Duplex")) 
	    		period = 11;
	        else if( clockStr.equals("Link detected but negotiation failed")) 
	    		period = 0xFF;
	        else {
	        	// Reverses the 250/mm formula, so "50 MHz" gives 250/50 = 5.
	        	clockStr = clockStr.replaceAll(" MHz", "");
	    	    int p = Integer.parseInt(clockStr);
	    		if (p == 0)
	    			period = 0;
	    		else
	    			period = 250/p;
	        }
    	}
    	return period;
    }
    
    /*
     * boolean isSupportRCC( Channel)
     * Checks the channel's bit in the RCC support bitmap.
     */
    public boolean isSupportRCC( Channel ch)
    {
    	// The bitmap comes from device.getPage52(); a null array means no RCC support.
    	byte[] dummyof_RCC_bitmap = device.getPage52().getSupportRCC();
    	
    	if( dummyof_RCC_bitmap == null)
    		return false;
    	
    	int pch = ch.getPhysicalChannelNumber();
    	// The same mask is tested against every byte, so the channel counts as supported if any
    	// single byte has bit pch set.
    	int mask = 1 << pch;
    	
    	for( int i=0; i<dummyof_RCC_bitmap.length; i++){
    		if( (mask&dummyof_RCC_bitmap[i]) == mask)
    			return true;
    	}
    	return false;	    	  
    }

    /*
     * boolean isDrvSpinUp()
     * Checks whether drive motor spin up applies to the drive channels
     * of the device.
     * 
     * @return
     */
    public boolean isDrvSpinUp()
    {
    	ArrayList channels; 
    	ArrayList rccchannels;
	
    	// Without a main frame, only the device's drive channels are checked, and the raw type
    	// must equal FIBER or SCSI; no 0x3F mask is applied here.
    	if( mainFrame == null){
    		Channel[] drvchannels = device.getDriveChannel();
    		for(int i=0; i<drvchannels.length; i++)
    		{
    			Channel channel = drvchannels[i];
    			if( channel.getChannelType() == Channel.FIBER || channel.getChannelType() == Channel.SCSI)
    				return true;
    		}
    		return false;
    	}else{
    		// The values of the current device's DCs and DRCs maps are copied into lists and each
    		// element is cast to DummyChannel.
    		channels = new ArrayList( mainFrame.getCurrentDevice().DCs.values());
    		rccchannels = new ArrayList( mainFrame.getCurrentDevice().DRCs.values());
	
    		// With a main frame, the answer is false unless the firmware reports the
    		// "SAS_support_DrvMotorSpinUp" feature.
    		if( mainFrame.isFwSupport("SAS_support_DrvMotorSpinUp"))
    		{
    			for(int i=0; i<channels.size(); i++)
    			{
    				DummyChannel channel = (DummyChannel)channels.get(i);
    				// Drive channels count for raw types 2, 0 and 5, and RCC channels for types 2,
    				// 0 and 4.
    				if( channel.getChannelType() == 2 || 
    					channel.getChannelType() == 0 ||
    					channel.getChannelType() == 5)
    					return true;
    			}
    			for(int i=0; i<rccchannels.size(); i++)
    			{
    				DummyChannel channel = (DummyChannel)rccchannels.get(i);
    				if( channel.getChannelType() == 2 || 
    					channel.getChannelType() == 0 ||
    					channel.getChannelType() == 4)
    					return true;
    			}
    		}else{
    			return false;
    		}
    	}
    	// Reached when the feature is supported but no channel has a matching type.
    	return false;
    }
  
    /*
     * Formats a power saving delay (in seconds) as localized text.
     */
    private String getPowerSavingValue(int mode, int option)
    {
    	String str = "";
    	try

    	{
    		// option is an offset past the first three entries of the list
    	    int value[] = device.getPowerSavingValueList( 0x0F, mode);
    	    // An empty text means the list is missing or too short to hold the requested entry.
    	    if( value == null || value.length <= (3+option))
    	    	 return "";
    	    
    	    // The entry is a delay in seconds, and zero means the feature is off.
    	    if(value[3+option] == 0)
    	    	return getProperty( "Disabled");
    	    
    	    // The largest unit that divides the delay evenly is chosen: 172800 is not a multiple
    	    // of 604800 but is one of 86400, so it reads "After 2 Days", and 5400 falls through to
    	    // minutes as "After 90 Mins". The singular unit is used only when the delay is exactly
    	    // one unit.
    	    if( value[3+option]%(86400*7) == 0){
    	    	if( value[3+option] == 86400*7)
    	    		 str = getProperty( "After") + " 1 "+getProperty( "Week");
    	    	else
    	    		str = getProperty( "After") + " " + (value[3+option]/(86400*7)) + " "+getProperty( "Weeks");
    	    }else if( value[3+option]%(86400) == 0){
    	    	if( value[3+option] == 86400)
    	    		 str = getProperty( "After") + " 1 "+getProperty( "Day");
    	    	else
    	    		str = getProperty( "After") + " " + (value[3+option]/(86400)) + " "+getProperty( "Days");
    	    	
    	    }else if( value[3+option]%(3600) == 0){
    	    	if( value[3+option] == 3600)
    	    		 str = getProperty( "After") + " 1 "+getProperty( "Hour");
    	    	else
    	    		str = getProperty( "After") + " " + (value[3+option]/(3600)) + " "+getProperty( "Hours");
    	    }else if( value[3+option]%(60) == 0){
    	    	if( value[3+option] == 60)
    	    		 str = getProperty( "After") + " 1 "+getProperty( "Min");
    	    	else
    	    		str = getProperty( "After") + " " + (value[3+option]/(60)) + " "+getProperty( "Mins");
    	    }else{
    	    	if( value[3+option] == 1)
    	    		 str = getProperty( "After") + " 1 "+getProperty( "Sec");
    	    	else
    	    		str = getProperty( "After") + " " + value[3+option] + " "+getProperty( "Secs");
    	    }

    	}catch( Exception e){
    		// Any exception is printed, and whatever text was built so far, usually empty, is
    		// returned.
    		e.printStackTrace();
    	}
    	return str;
    }
}
