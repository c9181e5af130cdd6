/*
 * Applies channel settings read from an XML node list to live channel objects, and supplies
 * lookups for property text, tag names, firmware feature support, SMART support and RAID level
 * labels. Every lookup branches on whether mainFrame is set: with it, values come from mainFrame
 * and its current device; without it, they come from the Properties fields sets, property and
 * fwDef and from the device field. In channelSettingParser, each physical-number element yields a
 * channel number, and then its ID, type, mode, termination, parity and clock children are read in
 * sibling order. The matching channel is changed only where its current value differs. refresh and
 * setText both just call initTreeData.
 */
package com.lib.xmlobject;
import jalterix.Device;
import jalterix.data.Channel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import veltevan.DummyChannel;
import veltevan.MainFrame;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InfoTreeNodeList
		implements SetTextCall
{
	MainFrame mainFrame = null;
	Device device = null;
	/**
	 * Tag-name table read by getSets when mainFrame is null; a missing key yields "not-defined".
	 */
	Properties sets = null;
	/**
	 * Property text read by getProperty when mainFrame is null, including the mode and
	 * Enabled/Disabled strings the parser compares against.
	 */
	Properties property = null;
	/**
	 * Maps a feature id to a version string; isFwSupport reads it only when mainFrame is null.
	 */
	Properties fwDef = null;

	// Reads the channel settings from the XML nodes and applies them to the matching channels.
	private int channelSettingParser(NodeList channelNodes) {
		// result is never reassigned, so the method always returns 0.
		int result = 0;
		for( int i=0; i<channelNodes.getLength(); i++ ) {
			Node channelNode = channelNodes.item(i);
			// -1 is the value a setting keeps when its element is absent or its text matches none
			// of the known strings.
			int channelNum = -1;
			Node settingsNode;
			int expander = -1;
			int channelType = -1;
			int channelMode = -1;
			int parity = -1;
			int termination = -1;
			int SASMode = -1;
			int SASPortBonding = 0;
			int linkSpeed = 0;
			Object channel = null;
			int j=0, k=0;

			for( settingsNode = channelNode.getFirstChild(); settingsNode != null; settingsNode = settingsNode.getNextSibling() ) {
				// Whitespace text and comments between elements are skipped, so only element nodes
				// reach the tag tests below.
				if( settingsNode.getNodeType() != Node.ELEMENT_NODE ) continue;

				// targetIDs[0] receives the XML_TAG_Channel_PID list and targetIDs[1] the
				// XML_TAG_Channel_SID list. Either entry stays null when its element is absent or
				// its text contains "N/A", and is passed on as null.
				int[][] targetIDs = new int[2][];
				Node idNodes;
				Node attributeNode;
				// Only the physical-number element is processed; the channel number is the first
				// attribute's value. A non-numeric value throws NumberFormatException, which is
				// not caught here.
				if( settingsNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_PhyNumber")) ) {
					attributeNode = settingsNode.getAttributes().item(0);
					if( attributeNode.getNodeValue() == null ) continue;
					channelNum = Integer.parseInt(attributeNode.getNodeValue());
				} else {
					continue;
				}

				if( settingsNode.getFirstChild() != null ) {
					// Moves idNodes to the first child named by XML_TAG_Channel_ID. If there is
					// none, idNodes ends as null, and the NullPointerException at the next test is
					// caught below, leaving both ID arrays null.
					for( idNodes = settingsNode.getFirstChild();
							idNodes != null && !idNodes.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_ID"));
							idNodes = idNodes.getNextSibling() );

					try {
						if( idNodes.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_ID")) ) {
							for( attributeNode = idNodes.getFirstChild();
									attributeNode != null && !attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_PID"));
									attributeNode = attributeNode.getNextSibling() );

							j=0;
							if( attributeNode != null
					  			  	&& attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_PID"))) {
					  			if( attributeNode.getFirstChild() != null
					  					&& attributeNode.getFirstChild().getNodeType() == Node.TEXT_NODE
										&& attributeNode.getFirstChild().getNodeValue() != null
					  			  	    && attributeNode.getFirstChild().getNodeValue().indexOf("N/A") < 0 ) {

									// The tokenizer splits on both commas and spaces, so "0, 1"
									// gives targetIDs[0] = {0, 1}. countTokens sizes the array
									// before any token is consumed.
									StringTokenizer IDTokens = new StringTokenizer(attributeNode.getFirstChild().getNodeValue(), ", ");
									targetIDs[0] = new int[IDTokens.countTokens()];
									while( IDTokens.hasMoreTokens() ) {
										targetIDs[0][j++] = Integer.parseInt(IDTokens.nextToken());
									}
					  			}
							}

							// The SID search resumes after the node where the PID search stopped,
							// so SID is found only if it follows PID.
							for( attributeNode = attributeNode.getNextSibling();
									attributeNode != null && !attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_SID"));
									attributeNode = attributeNode.getNextSibling() );

							k=0;
					  		if( attributeNode != null
					  				&& attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_SID")) ) {
								if( attributeNode.getFirstChild() != null
					  					&& attributeNode.getFirstChild().getNodeType() == Node.TEXT_NODE
										&& attributeNode.getFirstChild().getNodeValue() != null
					  					&& attributeNode.getFirstChild().getNodeValue().indexOf("N/A") < 0 ) {

									StringTokenizer IDTokens = new StringTokenizer(attributeNode.getFirstChild().getNodeValue(), ", ");
									targetIDs[1] = new int[IDTokens.countTokens()];
									while( IDTokens.hasMoreTokens() ) {
										targetIDs[1][k++] = Integer.parseInt(IDTokens.nextToken());
									}
					  		  	}
					  		}
					  	}
					} catch( NullPointerException e ) {}
				}

				// The Type search restarts from the settings node's first child. The Mode,
				// Termination, Parity and TxClock searches below each resume from where the
				// previous one stopped, so these elements are read only in that order.
				for( attributeNode = settingsNode.getFirstChild();
						!attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_Type")) && attributeNode != null;
						attributeNode = attributeNode.getNextSibling() );
				if( attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_Type"))
						&& attributeNode.getFirstChild() != null
						&& attributeNode.getFirstChild().getNodeType() == Node.TEXT_NODE ) {

					Node type = attributeNode.getFirstChild();
					if( type.getNodeValue() != null ) {
						// Type text maps to codes; for example "SATA" gives 4, and unrecognised
						// text leaves channelType at -1.
						if( type.getNodeValue().equalsIgnoreCase("SCSI") ) {
							channelType = 0;
						} else if( type.getNodeValue().equalsIgnoreCase("FIBRE") ) {
							channelType = 2;
						} else if( type.getNodeValue().equalsIgnoreCase("LAN") ) {
							channelType = 17;
						} else if( type.getNodeValue().equalsIgnoreCase("PATA") ) {
							channelType = 3;
						} else if( type.getNodeValue().equalsIgnoreCase("SATA") ) {
							channelType = 4;
						}
					}
				}

				for( attributeNode = attributeNode.getNextSibling();
						!attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_Mode")) && attributeNode != null;
						attributeNode = attributeNode.getNextSibling() );
				if( attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_Mode"))
						&& attributeNode.getFirstChild() != null
						&& attributeNode.getFirstChild().getNodeType() == Node.TEXT_NODE ) {

					Node mode = attributeNode.getFirstChild();
					if( mode.getNodeValue() != null ) {
						// Mode text is matched against getProperty strings rather than fixed
						// words, so the XML must use the same text as the property table.
						if( getProperty("ChannelModeHost").equalsIgnoreCase(mode.getNodeValue()) ) {
							channelMode = 1;
						} else if(  getProperty("ChannelModeDrive").equalsIgnoreCase(mode.getNodeValue()) ) {
							channelMode = 0;
						} else if(  getProperty("ChannelModeRcc").equalsIgnoreCase(mode.getNodeValue()) ) {
							channelMode = 0x201;
						} else if(  getProperty("ChannelModeRccDrive").equalsIgnoreCase(mode.getNodeValue()) ) {
							channelMode = 0x200;
						}
					}
				}

				// Termination and parity are read only when the type text was "SCSI" (code 0); for
				// other types both stay -1.
				if( channelType == 0 ) {
					for( attributeNode = attributeNode.getNextSibling();
							attributeNode != null && !attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_Termination"));
							attributeNode = attributeNode.getNextSibling() );
					if( attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_Termination"))
							&& attributeNode.getFirstChild() != null
							&& attributeNode.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
						Node type = attributeNode.getFirstChild();
						if( type.getNodeValue() != null ) {
							if( getProperty("Disabled").equalsIgnoreCase(type.getNodeValue()) ) {
								termination = 0;
							} else if( getProperty("Enabled").equalsIgnoreCase(type.getNodeValue()) ) {
								termination = 1;
							}
						}
					}

					for( attributeNode = attributeNode.getNextSibling();
							attributeNode != null && !attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_Parity"));
							attributeNode = attributeNode.getNextSibling() );
					if( attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_Parity"))
							&& attributeNode.getFirstChild() != null
							&& attributeNode.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
						Node type = attributeNode.getFirstChild();
						if( type.getNodeValue() != null ) {
							if( getProperty("Disabled").equalsIgnoreCase(type.getNodeValue()) ) {
								parity = 0;
							} else if( getProperty("Enabled").equalsIgnoreCase(type.getNodeValue()) ) {
								parity = 1;
							}
						}
					}
				}

				if( mainFrame != null ) {
					Iterator channelIter;
					DummyChannel dChannel = null;

					// Look for the channel in host, drive, RCC and drive-RCC channels, in that order
					channelIter = mainFrame.getCurrentDevice().HCs.values().iterator();
					// The first channel whose physical number matches wins. A later map is
					// searched only when the earlier ones found nothing.
					while( channelIter.hasNext() && dChannel == null ) {
						DummyChannel candidate = (DummyChannel)channelIter.next();
						if( candidate.getChannelPhysicalNum() == channelNum ) {
							dChannel = candidate;
							break;
						}
					}
					if( dChannel == null ) {
						channelIter = mainFrame.getCurrentDevice().DCs.values().iterator();
						while( channelIter.hasNext() && dChannel == null ) {
							DummyChannel candidate = (DummyChannel)channelIter.next();
							if( candidate.getChannelPhysicalNum() == channelNum ) {
								dChannel = candidate;
								break;
							}
						}
					}
					if( dChannel == null ) {
						channelIter = mainFrame.getCurrentDevice().RCs.values().iterator();
						while( channelIter.hasNext() && dChannel == null ) {
							DummyChannel candidate = (DummyChannel)channelIter.next();
							if( candidate.getChannelPhysicalNum() == channelNum ) {
								dChannel = candidate;
								break;
							}
						}
					}
					if( dChannel == null ) {
						channelIter = mainFrame.getCurrentDevice().DRCs.values().iterator();
						while( channelIter.hasNext() && dChannel == null ) {
							DummyChannel candidate = (DummyChannel)channelIter.next();
							if( candidate.getChannelPhysicalNum() == channelNum ) {
								dChannel = candidate;
								break;
							}
						}
					}

					// The clock text is handed to the channel's getPeriodFromClockString; its
					// result is not used here.
					for( attributeNode = attributeNode.getNextSibling();
							!attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_TxClock")) && attributeNode != null;
							attributeNode = attributeNode.getNextSibling() );
					if( attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_TxClock"))
							&& attributeNode.getFirstChild() != null
							&& attributeNode.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
						Node type = attributeNode.getFirstChild();
						if( type.getNodeValue() != null && dChannel != null ) {
							dChannel.getPeriodFromClockString(type.getNodeValue());
						}
					}

					if( dChannel != null && channelNum != -1 ) {
						// The mode is written only when canRestoreChMode accepts the channel's
						// current mode and type. Each setter's exception is printed so that the
						// remaining settings are still tried.
						if( canRestoreChMode(dChannel.getChannelMode(), dChannel.getChannelType()) ) {
							if( dChannel.getChannelMode() != channelMode ) {
								try	{
									dChannel.setChannelMode(channelMode);
								} catch( Exception e ) {
									e.printStackTrace();
								}
							}
						}

						try	{
							// IDs are written only when the channel allows it, and any null ID
							// array is passed as it stands.
							if( dChannel.canChangeId() ) {
								dChannel.setScsiId(targetIDs[0], targetIDs[1]);
							}
						} catch( Exception e ) {
    						e.printStackTrace();
						}

						if( dChannel.getParity() != parity ) {
							try {
								dChannel.setParity(parity);
							} catch( Exception e ) {
								e.printStackTrace();
							}
						}
						// Termination is compared and written only for channels whose current type
						// is 0.
						if( dChannel.getChannelType() == 0
								&& dChannel.getTermination() != termination ) {
							try	{
							    dChannel.setTermination(termination);
							} catch( Exception e ) {
							    e.printStackTrace();
							}
						}
					}
				} else {
					Iterator channelIter;
					Channel channelControlBlock = null;

					// Without mainFrame, channels come from the device's dataManager list 10,
					// which is searched by physical number.
					channelIter = device.dataManager.getEIObjects(10).iterator();
					while( channelIter.hasNext() && channelControlBlock == null ) {
						Channel dChannel = (Channel)channelIter.next();
						if( dChannel.getPhysicalChannelNumber() == channelNum ) {
							channelControlBlock = dChannel;
							break;
						}
					}

					for( attributeNode = attributeNode.getNextSibling();
							!attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_TxClock")) && attributeNode != null;
							attributeNode = attributeNode.getNextSibling() );
					if( attributeNode.getNodeName().equalsIgnoreCase(getSets("XML_TAG_Channel_TxClock"))
							&& attributeNode.getFirstChild() != null
							&& attributeNode.getFirstChild().getNodeType() == Node.TEXT_NODE ) {
						Node type = attributeNode.getFirstChild();
						if( type.getNodeValue() != null && channelControlBlock != null ) {
							getPeriodFromClockString(type.getNodeValue(), channelControlBlock.getChannelType() & 0x3f);
						}
					}

					if( channelControlBlock != null && channelNum != -1 ) {
						// The low six bits of the channel type hold the type itself
						if( canRestoreChMode(channelControlBlock.getChannelMode(), (channelControlBlock.getChannelType() & 0x3f)) ) {
							if( channelControlBlock.getChannelMode() != channelMode ) {
								try	{
									// The second argument selects which mode bits are written, as
									// mask does below: 0x201 when isSupportRCC accepts the
									// channel, otherwise bit 0 alone.
									if( isSupportRCC(channelControlBlock) ) {
							    		channelControlBlock.setChannelParameter(1, 0x201, channelMode);
							    	} else {
							    		channelControlBlock.setChannelParameter(1, 1, channelMode);
							    	}
								} catch( Exception e ) {
									e.printStackTrace();
								}
							}
						}
						try	{
							int chType = channelControlBlock.getChannelType() & 0x3f;
							// && binds tighter than ||, so the HOST check applies only to Network
							// channels. Bit 0x40 of the type must be clear, and the mode must not
							// have both 0x201 bits set.
							if( (channelControlBlock.getChannelType() & 0x40) == 0
									&& (chType == Channel.FIBER
									|| chType == Channel.SCSI
									|| chType == Channel.Network
									&& channelControlBlock.getDriveHostMode() == Channel.HOST)
									&& (channelControlBlock.getChannelMode() & 0x201) != 0x201) {
								channelControlBlock.setScsiId(targetIDs[0], targetIDs[1]);
							}
						} catch( Exception e ) {
    						e.printStackTrace();
						}

						// Bit 2 of the channel mode is parity, bit 1 is termination
						int mask = 0 ;
						int parityTermination = 0;
						// Worked case: the mode has bit 2 set and the XML parity is 0. The bits
						// differ, so mask becomes 4 and parityTermination stays 0, which asks for
						// the parity bit to be cleared.
						if( ((channelControlBlock.getChannelMode() >> 2) & 1) != parity ) {
							mask |= 4;
							parityTermination = (parity == 0) ? 0 : 4;
						}
						if( (channelControlBlock.getChannelType() & 0x3f) == Channel.SCSI
								&& ((channelControlBlock.getChannelMode() >> 1) & 1) != termination ) {
							mask |= 2;
							parityTermination |= (termination == 0 ? 0 : 2);
						}
						// Parity and termination changes are sent in one call, and nothing is sent
						// when neither bit differs.
						if( mask > 0 ) {
							try	{
							    channelControlBlock.setChannelParameter(1, mask , parityTermination);
							} catch( Exception e ) {
							    e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns false when mode bit 0 is clear and the type is 3 or 4 (the PATA and SATA codes
	 * above), and for type 32 whatever the mode. For example, mode 0 with type 4 gives false, and
	 * mode 1 with type 4 gives true.
	 */
	private boolean canRestoreChMode(int channelMode, int channelType) {
		if((channelMode & 1) == 0 && (channelType == 3 || channelType == 4) || channelType == 32) {
			return false;
		}
		return true;
	}

	public void refresh() {
		initTreeData();
	}

	@Override
	public void setText() {
		initTreeData();
	}

	/**
	 * The else-if test is always true when reached. property must therefore be set whenever
	 * mainFrame is null, and an unknown key yields "not-defined".
	 */
	public String getProperty(String key) {
		String value = "";

		if( mainFrame != null ) {
			value = mainFrame.getProperty(key);
		} else if( mainFrame == null ) {
			value = property.getProperty(key, "not-defined");
		}

		return value;
	}

	/**
	 * Same source rule as getProperty, but it reads the tag-name table, and sets must be set when
	 * mainFrame is null.
	 */
	public String getSets(String key) {
		String value = "";

		if( mainFrame != null ) {
			value = mainFrame.getSets(key);
		} else if( mainFrame == null ) {
			value = sets.getProperty(key, "not-defined");
		}

		return value;
	}

	/**
	 * Role-based assignment uses the Primary/Secondary keys, otherwise the slot keys. id 0 picks
	 * the first and any other id the second. The default branch is never reached because index is
	 * only 0 or 1.
	 */
	public String getCtlrAssignItem(int id) {
		String item = null;
		int index = 0;

		if( !isAssignByCtlrRole() ) index = 1;

		switch( index ) {
		case 0:
			if( id == 0 )
				item = "PrimaryController";
			else
				item = "SecondaryController";
			break;

		case 1:
			if( id == 0 )
				item = "SlotAController";
			else
				item = "SlotBController";
			break;

		default:
			break;
		}

		return getProperty(item);
	}

	public boolean isAssignByCtlrRole() {
		// With no device, role-based assignment is assumed.
		if( device != null ) return device.getPage52().isAssignByCtlrRole();
		return true;
	}

	/**
	 * In dummyMode the result is fixed at 1. Otherwise only the low three bits are kept; for
	 * example, 0x0D & 0x07 gives 5. Without mainFrame, device must be set.
	 */
	public int getRedundantCfg() {
		if( mainFrame != null ) {
			if( mainFrame.dummyMode ) {
				return 1;
			}
			return mainFrame.getCurrentDevice().getRedundantCfg() & 0x07;
		}
		return device.getRedundantCfg() & 0x07;
	}

	public boolean isSupportSMART() {
		boolean result = false;
		if( mainFrame != null ) {
			// The lists are copied from the current device's DCs and DRCs maps so they can be
			// indexed. Either loop finding a matching type sets result.
			ArrayList dc = new ArrayList(mainFrame.getCurrentDevice().DCs.values());
			ArrayList drc = new ArrayList(mainFrame.getCurrentDevice().DRCs.values());
			// With this feature, drive channels of type 2, 0, 4 or 5 count, but DRCs count only
			// types 2, 0 and 4. Without it, only DCs of type 2 or 0 count and DRCs are ignored.
			if(mainFrame.isFwSupport("SATA_support_SMART")){
				for(int i = 0; i < dc.size(); i++) {
					DummyChannel chl = (DummyChannel)dc.get(i);
					if( chl.getChannelType() == 2
							|| chl.getChannelType() == 0
							|| chl.getChannelType() == 4
							|| chl.getChannelType() == 5) {
						result = true;
						break;
					}
				}
				for(int i = 0; i < drc.size(); i++) {
					DummyChannel chl = (DummyChannel)drc.get(i);
					if( chl.getChannelType() == 2
							|| chl.getChannelType() == 0
							|| chl.getChannelType() == 4) {
						result = true;
						break;
					}
				}
			}else{
				for(int i = 0; i < dc.size(); i++) {
					DummyChannel chl = (DummyChannel)dc.get(i);
					if( chl.getChannelType() == 2
							|| chl.getChannelType() == 0) {
						result = true;
						break;
					}
				}
			}
		} else {
			Channel dc[] = device.getDriveChannel();
			for(int i = 0; i < dc.length; i++) {
				Channel chl = dc[i];
				// The feature test is repeated for each drive channel. An empty drive-channel
				// array yields false.
				if(isFwSupport("SMART_support_SATA")){
					if( chl.getChannelType() == Channel.FIBER
							|| chl.getChannelType() == Channel.SCSI
							|| chl.getChannelType() == Channel.SATA
							|| chl.getChannelType() == Channel.SAS) {
						result = true;
						break;
					}
				}else{
					if( chl.getChannelType() == Channel.FIBER
							|| chl.getChannelType() == Channel.SCSI) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	public boolean isFwSupport(String id) {
		String value = null;
		boolean result = true;

		// With mainFrame, the decision is handed to the current device's realDevice, using a fixed
		// version string in dummyMode.
		if( mainFrame != null ) {
			String version = "";
			if( mainFrame.dummyMode )
				version = "3.42H.01";
			else
				version = mainFrame.getCurrentDevice().ctlrParameter.controllerParam.getFwVersion();
			return mainFrame.getCurrentDevice().realDevice.isFwSupport(id, version);
		}
		String version = device.getFWVersion();

		// The local rules follow: a feature with no fwDef entry is treated as supported.
		value = fwDef.getProperty(id, "not-defined");
		if( value == "not-defined" ) {
			return true;
		}

		// A six-character value whose first five characters equal the version's first five counts
		// as supported, whatever its sixth character is.
		if( value.length() == 6 && value.substring(0, 5).equalsIgnoreCase(version.substring(0, 5)) ) {
			return true;
		}

		// Plain string comparison, ignoring case, against the whole value including its suffix.
		// With "+", a lower version gives false and a higher one true. For example, version
		// "3.47B" against "3.48A.01+" differs first at '7' < '8', so it gives false. With "-" the
		// outcome is reversed. Without either suffix, or when the strings compare equal, result
		// stays true.
		if( value.endsWith("+") ) {
			if( version.compareToIgnoreCase(value) < 0 ) {
				result = false;
			} else if( version.compareToIgnoreCase(value) > 0 ) {
				result = true;
			}
		} else if(value.endsWith("-")) {
			if( version.compareToIgnoreCase(value) < 0 ) {
				result = true;
			} else if( version.compareToIgnoreCase(value) > 0 ) {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Codes 0x00 to 0x06 map to labels; for example, 0x06 gives "RAID 5". Any other code yields an
	 * empty string.
	 */
	public static String getRaidLvString(int raidLevel) {
		String level = "";

		switch( raidLevel )
		{
			case 0x00:
			{
				level = "Single Drive";
				break;
			}
			case 0x01:
			{
				level = "NRAID";
				break;
			}
			case 0x02:
			{
				level = "RAID 0";
				break;
			}
			case 0x03:
			{
				level = "RAID 1";
				break;
			}
			case 0x04:
			{
				level = "RAID 3";
				break;
			}
			case 0x05:
			{
				level = "RAID 4";
				break;
			}
			case 0x06:
			{
				level = "RAID 5";
				break;
			}
		}

		return level;
	}
}
