/*
 * Shows one enclosure's front panel picture with its status LEDs, and keeps those LEDs in step
 * with the enclosure's SAFTE sensor data. When the pane is built, it loads the panel picture for
 * its sequence number, draws the LEDs onto it, and rotates the result by whole quarter turns. It
 * then starts a background thread, which ancestor events pause and resume. Each running pass of
 * that thread redraws the image if the configured angle changed, and calls refreshStatus on every
 * tenth pass to rebuild the shared boolean flags from SAFTE units, drives and logical drives. It
 * then recolors the LEDs and rebuilds the tooltip from those flags. Sequence number 0 selects the
 * controller's own enclosure, and any higher number selects the JBOD entry at seqNum-1; a mouse
 * click offers to toggle the service LED on the device.
 */
package veltevan.view;

import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.SAFTE.TemperatureSensor;
import jalterix.SAFTE.VoltageSensor;
import jalterix.concurrent.ConcurrentHashMap;
import jalterix.concurrent.CopyOnWriteArrayList;
import jalterix.data.DataManager;
import jalterix.data.Disk;
import jalterix.view.model.Led;
import jalterix.view.model.ParseDef;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;

import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.message.JOptionPanel;

import tool.IftThread;
import tool.SwingWorker;
import tool.Tool;

public class LcdViewPane extends JPanel {
    /**
     * Rotated picture with the LEDs drawn on it. paintComponent paints it, and the LED thread
     * draws into it through g2d.
     */
    BufferedImage   viewImage;
    String          layoutPic;
    String          lcdPic;

    /**
     * Size of viewImage after rotation. This size, not the original one, is reported as the
     * preferred size, so a quarter turn swaps the two values.
     */
    int		    width;
    int		    height;
    /**
     * Size of the unrotated panel picture. LEDs are placed against this size before the image is
     * rotated.
     */
    int		    origiWidth;
    int		    origiHeight;
    /**
     * Graphics of the current viewImage. drawOtherLeds replaces it together with the image, so the
     * thread always draws into the image being painted.
     */
    Graphics2D      g2d;

    /**
     * 0 selects the controller enclosure logic. A value n above 0 selects modelDef[n] and the
     * JBODs entry at n-1.
     */
    int             seqNum = 0;

    MainFrame       parent;
    String          def;         //table file name
    ParseDef	    parse;
    String          toolTip = "";
    /**
     * SAFTE units matched to this pane on the latest refresh. Each refreshStatus pass clears and
     * refills it.
     */
    private      ArrayList    safteUnits = new ArrayList();

    ImageIcon       layoutImage;

    /**
     * Flags written by refreshStatus and the click handler, and read by the LED thread to pick
     * each LED's on/off state and color.
     */
    public boolean  isSrvAct = false;
    public boolean  isSysFaultPresent = false;
    public boolean  isSysFaultOn = false;
    public boolean  isPsuFail = false;
    public boolean  isFanFail = false;
    public boolean  isSystemFail = false;
    public boolean  isTemperatureFail = false;
    public boolean  isRedundantOK = false;
    boolean	      isRedundant = false;
    private JPanel  parentPane;
    JOptionPanel    msg;

    int		    driveChlType = -1;

    /**
     * Number of quarter turns applied to the image, taken from rotate_angel divided by 90.
     */
    int		    angel = 0;

    public LcdViewThread threadLcdView;
    /**
     * Bit 0x40 of the service LED status as last read on a click, so it is either 0x40 or 0.
     */
    int serLEDAct = 0;
    int JBOD_Chl = -1, JBOD_Id = -1;
    /**
     * Random token passed to both setPollSafteDevicesStatus calls. 0 means no token has been made
     * yet.
     */
    private long myMagicNo = 0L;

    /**
     * When true, refreshStatus asks the device for each LED's status before testing its bits.
     */
    private boolean getStatusByMyself = true;

    /**
     * Exceptions from init or jbInit are logged, not thrown. If init fails, jbInit never runs, so
     * no LED thread is started and no listeners are added.
     */
    public LcdViewPane(MainFrame mainframe, JPanel pane, int i) {
        parent = mainframe;
        parentPane = pane;
        seqNum = i;

        try {
           init();
           jbInit();
        }
        catch(Exception e) {
        	Tool.printDebugMsg(e);
           e.printStackTrace();
        }
    }

    private void init() {
       // modelDef is indexed by seqNum, so it needs an entry for every pane number in use.
       parse = parent.getCurrentDevice().modelDef[seqNum];
       def = parse.file;
       // Both branches load the LCD picture the same way; case 0 also calls getLed(104) first.
       switch(seqNum) {
          case 0:{
             parse.getLed(104);
             lcdPic = parse.getLcdPicture();
             layoutImage = parent.getImageIcon(null, lcdPic);
             break;
          }
          default: {
             lcdPic = parse.getLcdPicture();
             layoutImage = parent.getImageIcon(null, lcdPic);
             break;
          }
       }
       // Builds viewImage and sets width and height, so the preferred size is known before the
       // pane is first laid out.
       drawOtherLeds();
    }

    void jbInit() throws Exception {
    	msg = parent.msg;
    	this.setBackground(MainFrame.mainBackground);
        // The click handler toggles the service LED, and the ancestor handler turns status polling
        // and the LED thread on and off.
        this.addMouseListener(new LcdViewPane_this_mouseAdapter(this));
        this.addAncestorListener(new LcdViewPane_this_ancestorAdapter(this));

       // The thread starts running here, before the pane is shown. Later ancestor events pause and
       // resume it.
       threadLcdView = new LcdViewThread();
       parent.registerThread(threadLcdView, "LcdView");
       threadLcdView.start();
    }

    //dynamic rotate the image and moving the leds
    public void drawOtherLeds() {
       // Draws the picture and LEDs at their original size, rotates the whole composite with JAI,
       // and makes the result the painted image.
       origiWidth = layoutImage.getIconWidth();
       origiHeight = layoutImage.getIconHeight();

       // Filling with white first means transparent parts of the picture come out white in this
       // RGB image, which has no alpha.
       BufferedImage origiImage = new BufferedImage(origiWidth, origiHeight, BufferedImage.TYPE_INT_RGB);
       Graphics2D g2d_origi = (Graphics2D) origiImage.createGraphics();
       g2d_origi.setColor(Color.WHITE);
       g2d_origi.fillRect(0, 0, origiWidth, origiHeight);
       g2d_origi.drawImage(layoutImage.getImage(), 0, 0, null);

       // Only type-104 LEDs are placed, against the unrotated size, so they turn together with the
       // picture.
       ArrayList leds = parse.getLed(104);
       for(int i = 0; leds != null && i<leds.size(); i++) {
          Led led = (Led) leds.get(i);
          led.recalPos(origiWidth, origiHeight, false);
          led.draw(g2d_origi, 0, 0, 0);
       }

       // For example, rotate_angel 270 gives angel 3, and the angle passed below is 3*90*PI/180 =
       // 4.712 radians. A value of 100 floors to 1, so only whole quarter turns are ever rendered.
       angel = (int) Math.floor(parent.getCurrentDevice().rotate_angel[seqNum]/90);

       ParameterBlock pb = new ParameterBlock();
       pb.addSource(origiImage);
       pb.add(0.0f);
       pb.add(0.0f);
       pb.add((float)(angel*90*Math.PI/180.0));
       // Nearest-neighbour sampling copies pixels without blending. The rotation is about the
       // origin 0,0.
       pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
       PlanarImage rotImage = JAI.create("Rotate", pb, null);
       BufferedImage image_rot = rotImage.getAsBufferedImage();
       viewImage = image_rot;
       // The image and its graphics are swapped together, so the thread's LED drawing and painting
       // always use the same image.
       g2d = (Graphics2D)viewImage.getGraphics();

       width = viewImage.getWidth();
       height = viewImage.getHeight();

       // The rotated size may differ from the previous one, so both this pane and its container
       // are revalidated to pick up the new preferred size.
       this.revalidate();
       this.repaint();
       parentPane.revalidate();
       parentPane.repaint();
    }

    public void paintComponent(Graphics g) {
       super.paintComponent(g);
       // Draws viewImage unscaled at the origin; LED changes drawn into it by the thread appear on
       // the next repaint.
       g.drawImage(viewImage, 0, 0, null);
    }

    private Dimension getViewSize() {
       Dimension d_view = new Dimension(width, height);
       return d_view;
    }

    public Dimension getPreferredSize() {
       // The preferred size follows the rotated image, so it changes whenever drawOtherLeds
       // rotates by an odd number of quarter turns.
       return getViewSize();
    }

    void this_ancestorAdded(AncestorEvent e) {
       // The token is made once and reused, so the later disable call passes the same value as
       // this enable call. If nextLong happens to return 0, a new token is drawn on the next add.
       if(myMagicNo == 0L) {
          Random r = new java.util.Random(); 
          myMagicNo = r.nextLong();
       }
       parent.getCurrentDevice().realDevice.setPollSafteDevicesStatus(myMagicNo, true);

       // setContinue runs on the SwingWorker's thread rather than the event thread.
       SwingWorker worker = new SwingWorker() {
          public Object construct() {
             threadLcdView.setContinue();
             return this;
          }
       };
       worker.start();

    }

    void this_ancestorRemoved(AncestorEvent e) {
       // With no token made yet, no disable call is sent, but the thread is still paused.
       if(myMagicNo != 0L) {
          parent.getCurrentDevice().realDevice.setPollSafteDevicesStatus(myMagicNo, false);
       }
       threadLcdView.setPause();
    }

    /**
     * Does nothing in dummy mode, which leaves every flag as it was last set. The first stage
     * reads the service and system-fault LEDs. The second resets the four fail flags and rebuilds
     * them, so a failure clears once no source reports it.
     */
    private void refreshStatus() {
       if(!parent.dummyMode) {
          try {
          SAFTEDevice led_service = null, led_syFault = null, curDevice = null;

          if(parent.getCurrentDevice().realDevice.SAFTEDevices.size() == 0) {
          }

          //synchronized the status after JBOD changed
          synchronized(parent.getCurrentDevice().JBODs) {
            for(SAFTEUnit unit : parent.getCurrentDevice().realDevice.SAFTEDevices.keySet()) {
               Vector temp = null;
               // For a JBOD pane, elements 0 and 1 of the entry are compared with the unit's
               // channel and device ID. If JBODs is empty, temp stays null and the other branch
               // needs seqNum 0, so no unit matches.
               if(seqNum != 0 && parent.getCurrentDevice().JBODs.size() != 0) {		    //for JBOD
                  temp = (Vector) parent.getCurrentDevice().JBODs.get(seqNum -1);
               }
               if(((temp != null && ((Integer)temp.get(0)).intValue() == unit.channelNum
                  && ((Integer)temp.get(1)).intValue() == unit.deviceID))) {		         //for JBOD
                  CopyOnWriteArrayList<SAFTEDevice> _devices = parent.getCurrentDevice().realDevice.SAFTEDevices.get(unit);
                  for (SAFTEDevice sd : _devices) {
                     curDevice = sd;
                     if (curDevice.typeCode == 12 && curDevice.toString().equalsIgnoreCase("service led")) { //code 0c
                        led_service = curDevice;
                        //and get status value
                        if(getStatusByMyself) {
                           parent.getCurrentDevice().realDevice.getDeviceStatus(led_service);
                        }
                        // Status is used only when bit 0x80 is clear, and bit 0x40 clear means
                        // active. Examples: 0x01 sets isSrvAct true, 0x41 sets it false, and 0x81
                        // leaves it unchanged.
                        if((led_service.status&0x80) != 0x80) {
                           if(((led_service.status)&0x40) != 0x40) {
                              isSrvAct = true;
                           }
                           else {
                              isSrvAct = false;
                           }
                        }
                     }
                     if(curDevice.typeCode == 12 && curDevice.toString().equalsIgnoreCase("System Fault LED")) { //code 0c
                        led_syFault = curDevice;
                        if(getStatusByMyself) {
                           parent.getCurrentDevice().realDevice.getDeviceStatus(led_syFault);
                        }
                        // Examples: 0x00 gives present and on, 0x40 gives present and off, and
                        // 0x80 gives not present with isSysFaultOn left as it was.
                        if((led_syFault.status & 0x80) != 0x80) {
                           isSysFaultPresent = true;		// And...the bit 0x80 is set if a device is not installed.
                           if((led_syFault.status & 0x40) != 0x40) {
                              isSysFaultOn = true;
                           }
                           else {
                              isSysFaultOn = false;
                           }
                        }
                        else {
                           isSysFaultPresent = false;
                        }
                     }
                  }
               }
               else if((unit.typeCode == 4 && unit.logicalUnitIDString != null && unit.logicalUnitIDString.length() > 0
                     || unit.typeCode == 3 && unit.I2CIndex == 0) && seqNum == 0) {	   //for controller's embedded enclosure
                  CopyOnWriteArrayList<SAFTEDevice> _devices = parent.getCurrentDevice().realDevice.SAFTEDevices.get(unit);
                  for  (SAFTEDevice sd : _devices) {
                     curDevice = sd;
                     if (curDevice.typeCode == 12 && curDevice.toString().equalsIgnoreCase("service led")) { //code 0c
                        led_service = curDevice;
                        //and get status value
                        if(getStatusByMyself) {
                           parent.getCurrentDevice().realDevice.getDeviceStatus(led_service);
                        }
                        if((led_service.status&0x80) != 0x80) {
                           if(((led_service.status)&0x40) != 0x40) {
                              isSrvAct = true;
                           }
                           else {
                              isSrvAct = false;
                           }
                        }
                     }
                     if (curDevice.typeCode == 12 && curDevice.toString().equalsIgnoreCase("System Fault LED")) { //code 0c
                        led_syFault = curDevice;
                        if(getStatusByMyself) {
                           parent.getCurrentDevice().realDevice.getDeviceStatus(led_syFault);
                        }
                        if((led_syFault.status & 0x80) != 0x80) {
                           isSysFaultPresent = true;		// 0x80-the bit is set if a device is not installed.
                           if((led_syFault.status & 0x40) != 0x40) {
                              isSysFaultOn = true;
                           }
                           else {
                              isSysFaultOn = false;
                           }
                        }
                        else {
                           isSysFaultPresent = false;
                        }
                     }
                  }
               }
            }
          }
          }
          catch(Exception e) {
             // A failure in the LED stage is logged, and the sub-system stage below still runs.
             Tool.printDebugMsg(e);
             e.printStackTrace();
          }

          //get sub system's working status  (temperature.. voltage.. fans.. power supplies..)
          ConcurrentHashMap<SAFTEUnit, CopyOnWriteArrayList<SAFTEDevice>>    safteDevices;         //hashlist
          SAFTEUnit currentSAFTE = null;
          SAFTEDevice curDevice = null;
          TemperatureSensor tempDevice = null;
          VoltageSensor voltageDevice = null;
          // Reset before scanning, so each flag reflects only this pass.
          isPsuFail = false;
          isFanFail = false;
          isTemperatureFail = false;
          isSystemFail = false;

          safteDevices = parent.getCurrentDevice().realDevice.SAFTEDevices;
          switch(seqNum) {
             case 0: {
                safteUnits.clear();
                for(SAFTEUnit unit : parent.getCurrentDevice().realDevice.SAFTEDevices.keySet()) {
                   // Units counted for the controller enclosure: type 2, the type 3 unit with I2C
                   // index 0, or the first SES unit (SESIndex 0) when there is no I2C unit.
                   // safteUnits is cleared at the start of each refresh.
                   if((unit.typeCode == 2
                     || (unit.typeCode == 3 && unit.I2CIndex == 0)
                     || (parent.getCurrentDevice().i2cTotal == 0 && unit.typeCode == 4 && unit.logicalUnitIDString != null && unit.logicalUnitIDString.length() > 0 && unit.SESIndex == 0))) {
                     safteUnits.add(unit);
                     // Iterates a copy of the unit's device list.
                     CopyOnWriteArrayList<SAFTEDevice> l_devices = new CopyOnWriteArrayList<SAFTEDevice>();  
                     l_devices.addAll(parent.getCurrentDevice().realDevice.SAFTEDevices.get(unit));
                     for (SAFTEDevice sd : l_devices) {
	                     curDevice = (SAFTEDevice) sd;
	                     // Each flag only goes from false to true within a pass, so one failing
	                     // device is enough. For example, two fans with one failing set isFanFail.
	                     switch(curDevice.typeCode) {
	                        case 1: {
	                           if(!isPsuFail && curDevice.isFail()) {
	                              isPsuFail = true;
	                           }
	                           break;
	                        }
	                        case 2: {
	                           if(!isFanFail && curDevice.typeCode == 2 && curDevice.isFail()) {
	                              isFanFail = true;
	                           }
	                           break;
	                        }
	                        case 3: {
	                           // Codes 3 and 7 are cast to TemperatureSensor and code 5 to
	                           // VoltageSensor. A failed cast leaves refreshStatus, and the LED
	                           // thread logs it and skips that pass's drawing.
	                           tempDevice = (TemperatureSensor) curDevice;
	                           // In the controller enclosure, an out-of-range code-3 sensor counts
	                           // only when its 0x80 bit is clear.
	                           if(!tempDevice.isWithinSafeRange() && ((tempDevice.status & 0x80) != 0x80)) {
	                              isTemperatureFail = true;//red
	                           }
	                           break;
	                        }
	                        case 7: {	     //hard drive sensor
	                           tempDevice = (TemperatureSensor) curDevice;
	                           if(!tempDevice.isWithinSafeRange()) {
	                              isTemperatureFail = true;//red
	                           }
	                           break;
	                        }
	                        case 5: {
	                           voltageDevice = (VoltageSensor) curDevice;
	                           if(!voltageDevice.isWithinSafeRange()) {
	                              // An out-of-range voltage is folded into isSystemFail rather
	                              // than a separate flag.
	                              isSystemFail = true;//red(voltage)
	                           }
	                           break;
	                        }
	
	                        // A failing device of code 11, 20 or 21 turns the SYSTEM LED red.
	                        case 11:
	                        case 20:
	                        case 21: {
	                           if(curDevice.typeCode == 11 || curDevice.typeCode == 20 || curDevice.typeCode == 21) {
	                              if(!isSystemFail && curDevice.isFail()) {
	                                 isSystemFail = true;
	                              }
	                           }
	                           break;
	                        }
	                     }//end of switch
                    }
                   }
                }		//end of for...
                // The drive and logical-drive maps are copied into lists before the nested scan.
                ArrayList<DummyDrive> driveList = new ArrayList(parent.getCurrentDevice().drives.values());
                ArrayList<DummyLD> ldList = new ArrayList(parent.getCurrentDevice().LDs.values());
                DummyDrive tempDrive;
                DummyLD tempLD;
                for(int i = 0; i<driveList.size(); i++) {
                   tempDrive = driveList.get(i);
                   for(int j = 0; j< ldList.size(); j++) {
                      tempLD = ldList.get(j);
                      // This pane's slot window runs from seqNum*cols*rows up to
                      // (seqNum+1)*cols*rows - 1. For example, 4 columns and 3 rows give slots
                      // 0..11 for pane 0 and 12..23 for pane 1.
                      if(tempDrive.slot < (seqNum + 1)*parse.getNumOfCol()*parse.getNumOfRow()
                         && tempDrive.slot >= seqNum*parse.getNumOfCol()*parse.getNumOfRow()) {
                         // A drive in the window whose logical drive is bad or degraded marks the
                         // system failed.
                         if(tempLD.getId() == tempDrive.logicalDriveID && (tempLD.isBad()  || tempLD.isDrvDegraded())) {
                            isSystemFail = true;//red (Disk Failed)
                         }
                      }
                   }
                }

                //get redundancy status from controller
                if(parent.getCurrentDevice().isRedundantEnabled() ) {
                   isRedundant = true;
                }
                else {
                   isRedundant = false;
                }

                int grp = 0;
                if(isRedundant) {
                   grp = parent.getCurrentDevice().realDevice.getPeripheralDeviceStatus().getRedundantStatus();
                   // Only 0x11 and 0x12 count as OK, and any other value turns SYSTEM red. With
                   // redundancy off, isRedundantOK keeps its earlier value.
                   if(grp == 0x11 || grp == 0x12) {
                      isRedundantOK = true;
                   }
                   else {
                      isRedundantOK = false;
                   }
                   if(!isRedundantOK) {
                      isSystemFail = true;//red
                   }
                }
                break;
             }
             default: {		     //for JBOD
                synchronized(parent.getCurrentDevice().JBODs) {
                   if(!parent.dummyMode && parent.getCurrentDevice().JBODs.size() > 0) {
                      // Entry elements: 0 is the channel, 1 is the device ID, and element 4 is
                      // parsed as an int for the ID conflict check below.
                      Vector itemID = (Vector) parent.getCurrentDevice().JBODs.get(seqNum -1);

                      safteUnits.clear();
                      for (Iterator i = parent.getCurrentDevice().realDevice.SAFTEDevices.keySet().iterator(); i.hasNext(); ) {
                         currentSAFTE = (SAFTEUnit) i.next();
                         // Candidates are type 4 units and type 3 units with an I2C index above 0.
                         // They must match both the channel and the device ID.
                         if(!(currentSAFTE.typeCode == 4 || (currentSAFTE.typeCode == 3 && currentSAFTE.I2CIndex > 0))) {
                            continue;
                         }

                         if(((Integer)itemID.get(0)).intValue() != currentSAFTE.channelNum) {
                            continue;
                         }
                         if(((Integer)itemID.get(1)).intValue() != currentSAFTE.deviceID) {
                            continue;
                         }
                         // Clearing before each add keeps at most one unit, the last match in key
                         // iteration order.
                         safteUnits.clear();
                         safteUnits.add(currentSAFTE);
                      }
                      currentSAFTE = null;
                      if(safteUnits.size() > 0) {
                         try {
                            currentSAFTE = (SAFTEUnit) safteUnits.get(0);
                         }
                         catch(Exception e) {
                            Tool.printDebugMsg(e);
                            e.printStackTrace();
                         }
                      }

                      // For a disk at the unit's channel and SCSI ID, an alternate-path table with
                      // more than one row and a nonzero [1][0] marks the system failed.
                      ArrayList disks = parent.getCurrentDevice().realDevice.dataManager.getEIObjects(DataManager.DISKS);
                      int[][] altPathPhyChlNo = null;
                      for (int i = 0; i < disks.size(); i++) {
                         Disk disk = (Disk) disks.get(i);
                         if (currentSAFTE != null && disk.getPhysicalChannelNumber() == currentSAFTE.channelNum && disk.getScsiID() == currentSAFTE.deviceID) {
                            altPathPhyChlNo = disk.getAltPathPhyChlNo();
                            if (altPathPhyChlNo != null && altPathPhyChlNo.length != 1 && altPathPhyChlNo[1][0] != 0)
                               isSystemFail = true;
                         }
                      }


                      // Integer.parseInt throws on a non-numeric element; the exception leaves
                      // refreshStatus and is logged by the LED thread.
                      int devID = Integer.parseInt(itemID.get(4).toString());
                      if(parent.getCurrentDevice().isJBODIdConflict(seqNum - 1, devID) ) {
                         isSystemFail = true;
                      }

                      CopyOnWriteArrayList<SAFTEDevice> _devices = new CopyOnWriteArrayList<SAFTEDevice>();  
                      // currentSAFTE is null if nothing matched, and then no device states are
                      // read for this pass.
                      if(currentSAFTE != null) {
                         _devices.addAll(parent.getCurrentDevice().realDevice.SAFTEDevices.get(currentSAFTE));
                      }
                      // Unlike the controller branch, code-3 sensors count here whatever their
                      // 0x80 bit, and code 11 sets isFanFail, unless isSystemFail is already set.
                      for (SAFTEDevice sd : _devices) {
	                      curDevice = sd;
	                      switch(curDevice.typeCode) {
	                         case 1: {
	                            if(!isPsuFail && curDevice.isFail()) {
	                               isPsuFail = true;
	                            }
	                            break;
	                         }
	                         case 2: {
	                            if(!isFanFail && curDevice.typeCode == 2 && curDevice.isFail()) {
	                               isFanFail = true;
	                            }
	                            break;
	                         }
	                         case 3: {
	                            tempDevice = (TemperatureSensor) curDevice;
	                            if(!tempDevice.isWithinSafeRange()) {
	                               isTemperatureFail = true;//red
	                            }
	                            break;
	                         }
	                         case 7: {	     //hard drive sensor
	                            tempDevice = (TemperatureSensor) curDevice;
	                            if(!tempDevice.isWithinSafeRange()) {
	                               isTemperatureFail = true;//red
	                            }
	                            break;
	                         }
	                         case 5: {
	                            voltageDevice = (VoltageSensor) curDevice;
	
	                            if(!voltageDevice.isWithinSafeRange()) {
	                               isSystemFail = true;//red(voltage)
	                            }
	                            break;
	                         }
	                         case 11: {
	                            if(isSystemFail) break;
	                            if(curDevice.typeCode == 11 && curDevice.isFail()) {
	                               isFanFail = true;
	                            }
	                            break;
	                         }
	                      }//end of switch
                       }
                   }
                }
                // The slot scan runs even when JBODs is empty or no unit matched, so failed disks
                // alone can turn SYSTEM red.
                ArrayList<DummyDrive> driveList = new ArrayList(parent.getCurrentDevice().drives.values());
                ArrayList<DummyLD> ldList = new ArrayList(parent.getCurrentDevice().LDs.values());
                DummyDrive tempDrive;
                DummyLD tempLD;
                for(int i = 0; i<driveList.size(); i++) {
                   tempDrive = driveList.get(i);
                   for(int j = 0; j< ldList.size(); j++) {
                      tempLD = ldList.get(j);
                      if(tempDrive.slot < (seqNum + 1)*parse.getNumOfCol()*parse.getNumOfRow()
                         && tempDrive.slot >= seqNum*parse.getNumOfCol()*parse.getNumOfRow()) {
                         if(tempLD.getId() == tempDrive.logicalDriveID && (tempLD.isBad() || tempLD.isDrvDegraded())) {
                            isSystemFail = true;//red (Disk Failed)
                         }
                      }
                   }
                }
                break;
             }
          }
        }//end of if(!parent.dummyMode)
    }

    void this_mouseClicked(MouseEvent e) {
       try {
          // Reinitializes the SAFTE devices, then looks for a service LED on this pane's unit.
          parent.getCurrentDevice().realDevice.initAllSAFTEDevices();
          SAFTEDevice led_service = null, curDevice = null;
          int descriptor = 0;

          boolean hasSrv = false;
          for(SAFTEUnit unit : parent.getCurrentDevice().realDevice.SAFTEDevices.keySet()) {
                  Vector temp = null;
                  if(parent.getCurrentDevice().JBODs.size() != 0 && seqNum != 0) {      //for JBOD
                    temp = (Vector) parent.getCurrentDevice().JBODs.get(seqNum -1);
                  }

                  // Pane 0 matches a type 3 unit with I2C index 0, or, when i2cTotal is 0, a type
                  // 4 unit with a non-empty ID. Because && binds tighter than ||, the SESIndex
                  // test applies only to the type 4 case.
                  if(((temp != null && ((Integer)temp.get(0)).intValue() == unit.channelNum && ((Integer)temp.get(1)).intValue() == unit.deviceID) && seqNum != 0)
                    || ((temp == null && seqNum == 0) && ((unit.typeCode == 3 && unit.I2CIndex == 0) || (parent.getCurrentDevice().i2cTotal == 0 && unit.typeCode == 4 && unit.logicalUnitIDString != null && unit.logicalUnitIDString.length() > 0) && unit.SESIndex == 0))) {
                    for(SAFTEDevice sd : parent.getCurrentDevice().realDevice.SAFTEDevices.get(unit)) {
                       curDevice = sd;
                       if (curDevice.typeCode == 12 && curDevice.toString().equalsIgnoreCase("service led")) { //code 0c
                          led_service = curDevice;
                          if((led_service.status&0x80) != 0x80) {
                             hasSrv = true;
                          }
                          serLEDAct = led_service.status & 0x40;  //LED enabled/disabled
                          descriptor = led_service.descriptor;    //ID
                          // This break leaves only the device loop. The unit loop goes on, so a
                          // later matching unit replaces led_service and descriptor.
                          break;
                       }
                    }
                  }
          }

          if(hasSrv) {
             // refreshStatus treats bit 0x40 clear as active, so when the bit is set the prompt
             // offers to turn the LED on.
             String temp = ((serLEDAct == 0x40) ? parent.getProperty("enclosureLCDPanel_TurnOnSrvLED") : parent.getProperty("enclosureLCDPanel_TurnOffSrvLED"));
             int choose = msg.showConfirmDialog(temp + " ?", parent.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);  
             
             // 0 is the yes answer.
             if(choose == 0) {	    //yes
                // Passes 0x40 and then the toggled bit value: 0x00 when the bit was set and 0x40
                // when it was clear. The status is then reread, so isSrvAct reflects the change
                // without waiting for the next refresh.
                parent.getCurrentDevice().realDevice.setDeviceConfigurationModeValue(1, descriptor, 1, 0x40, ((serLEDAct == 0x40) ? 0x00 : 0x40));
                parent.getCurrentDevice().realDevice.getDeviceStatus(led_service);
                if((led_service.status & 0x80) != 0x80) {
                   if((led_service.status & 0x40) != 0x40) {
                      isSrvAct = true;
                   }
                   else {
                      isSrvAct = false;
                   }
                }
             }
          }
          else {
             // No installed service LED was found on a matching unit, so only a warning is shown.
             parent.msg.showMessageDialog(parent.getProperty("enclosureLCDPanel_CanNotFindSrvLED") + ".", parent.getProperty("notificationDialogTitle_Question"), JOptionPane.WARNING_MESSAGE);
          }
       }
       catch(Exception ex) {
    	   Tool.printDebugMsg(ex);
           ex.printStackTrace();
       }
    }

    class LcdViewThread extends IftThread {
       /**
        * Counts passes modulo 10. It starts at 0, so the first running pass refreshes status.
        */
       int tick = 0;
       StringBuffer sbufStatus = new StringBuffer("");
       /**
        * Synchronized because wait() below needs this thread object's monitor.
        */
       public synchronized void run() {
          try {
             while(true) {
                if(status == IftThread.STATUS_RUN) {

                   // Redraws only when the stored angle differs from angel*90. For example, stored
                   // 180 with angel 2 skips the redraw, and a change to 90 triggers one.
                   if(angel*90 != parent.getCurrentDevice().rotate_angel[seqNum]) {
                      drawOtherLeds();
                   }

                   try{
                      if(tick%10 == 0) {
                         refreshStatus();
                      }

                      // The buffer is cleared each pass, so the tooltip lists only current
                      // problems.
                      if(sbufStatus.length() > 0) {
                         sbufStatus.delete(0, sbufStatus.length());
                      }

                      Enumeration keys = parse.leds.keys();
                      while(keys.hasMoreElements()) {
                         ArrayList leds = (ArrayList) parse.leds.get(keys.nextElement());
                         for(int j = 0; j<leds.size(); j++) {
                            Led led = (Led) leds.get(j);
                            // Only type-104 LEDs are updated and drawn; others are skipped.
                            if(led.type != 104) {
                               continue;
                            }
                            if(led.name.equals("SERVICE")) {
                               if(isSrvAct) {
                                  led.status = 1;
                                  sbufStatus.append(parent.getProperty("enclosureLCDPanel_SrvLEDIsOn") + "<br>");
                               }
                               else {
                                  led.status = 0;
                               }
                            }
                            else if(led.name.equals("PSU")) {
                              // PSU, FAN and TEMP are always lit and only change color. Per the
                              // inline notes, color 1 is green and 2 is red.
                              led.status = 1;
                              if(!isPsuFail) {
                                 led.color = 1;     //green
                              }
                              else {
                                 led.color = 2;     //red
                                 sbufStatus.append(parent.getProperty("enclosureLCDPanel_PSUFailed") + "<br>");
                              }
                            }
                            else if(led.name.equals("FAN")) {
                              led.status = 1;
                              if(!isFanFail) {
                                 led.color = 1;     //green
                              }
                              else {
                                 led.color = 2;     //red
                                 sbufStatus.append(parent.getProperty("enclosureLCDPanel_FanFailed") + "<br>");
                              }
                            }
                            else if(led.name.equals("SYSTEM")) {
                               // If no system-fault LED is installed and no failure was found, the
                               // SYSTEM LED is shown off and not green.
                               if(!isSysFaultPresent && !isSystemFail) {
                                 led.status = 0;    //off
                               }
                               else {
                                  led.status = 1;
                                  if(!isSysFaultOn && !isSystemFail) {
                                     led.color = 1;		  //green
                                  }
                                  else {
                                     led.color = 2;		  //red
                                     sbufStatus.append(parent.getProperty("enclosureLCDPanel_SubSystemFailed") + "<br>");
                                  }
                               }
                            }
                            else if(led.name.equals("TEMP") && !parent.dummyMode) {
                               led.status = 1;
                               if(!isTemperatureFail) {
                                  led.color = 1;      //green
                               }
                               else {
                                  led.color = 2;      //red
                                  sbufStatus.append(parent.getProperty("enclosureLCDPanel_TempNotInSafeRange") + "<br>");
                               }
                            }
                            // Draws each LED into viewImage using the current quarter-turn count,
                            // so changes appear without rebuilding the image.
                            led.draw(g2d, angel, 0, 0);
                         }
                      }

                      // Cycles 0..9. For example, 9 becomes 10 % 10 = 0, so refreshStatus runs on
                      // the next pass.
                      tick = ++tick % 10;

                      // Every entry ends in the 4-character "<br>", and the last one is cut off.
                      // For example, "A<br>B<br>" becomes "A<br>B".
                      if(sbufStatus.length() >= 4) {
                         setToolTipText("<html>" + sbufStatus.toString().substring(0, sbufStatus.length() - 4) + "</html>");
                      }
                      else if(sbufStatus.length() == 0) {
                         // An empty buffer removes the tooltip.
                         setToolTipText(null);
                      }
                      repaint();
                   }
                   catch(Exception e) {
                	   Tool.printDebugMsg(e);
                       e.printStackTrace();
                   }
                }
                else if(status == IftThread.STATUS_PAUSE) {
                   // Blocks until this thread object is notified; status is then checked for STOP
                   // below.
                   wait();
                }

                // STOP is checked after every pass, including right after a wait returns.
                if(status == IftThread.STATUS_STOP) {
                   return;		 //exit the thread(s)
                }
                else{
                   // Passes are 3000 ms apart, so with the tick cycle, status is refreshed roughly
                   // every 30 seconds.
                   sleep(3000L);
                }
             }
          }
          catch(InterruptedException e){
          }
       }
    }
}
