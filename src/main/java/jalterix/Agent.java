/*
 * Talks to a remote management agent over an IOService socket: most request methods build a
 * command with the CreateAgentCmd in cmd, send it with io.sendAndReceive, check the reply status
 * and read fields at fixed offsets of the reply data. login() settles the protocol version in
 * proMaj/proMin, stepping it down when the agent rejects it. That version later picks the device
 * record size in getAllComm and the event record size EVTSIZE. Pass-through and file commands
 * share HASLOCK, lockPWD and pwdIndex with the lock methods through checkLockStatus, which may
 * prompt for a password with the nested JPasswordPanel. Event methods read records in batches and
 * append Event objects to caller lists.
 */
package jalterix;

import jalterix.EonPath.EonPathException;
import jalterix.data.EIObject;
import jalterix.data.EonPathDevStats;
import jalterix.data.EonPathLun;
import jalterix.data.EonPathMultipathDev;
import jalterix.data.PAGE18;
import jalterix.data.PAGE19;
import jalterix.data.ProxyErrInfo;
import jalterix.event.EventHandler;
import jalterix.message.CreateAgentCmd;
import jalterix.message.Message;
import jalterix.vds.event.VdsEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import tool.Ipv6Tool;
import tool.Tool;

/**
 * Agent class represents the device agent entity.
 * 
 * Before starting any communication, a login() must be called first. Once the
 * communication is finished, a logout() must be called.
 * 
 */
public class Agent {

  /* agent command */
  CreateAgentCmd cmd;

  /* agent protocol version */
  /* major version */
  byte proMaj = 0x04;

  /* minor version */
  byte proMin = 0x00;

  /* size of one event record */
  int EVTSIZE = 0x98;

  /* client type */
  byte clientType;

  /* socket IO */
  IOService io;

  /* agent IO busy status */
  /* IO_DOWN is true when the connection with agent is down. */
  public boolean IO_DOWN = false;

  /* IO_CANCEL is true when GUI cancel Agent connect. */
  public boolean IO_CANCEL = false;

  /* device this agent connected to */
  Device device;

  /* agent has lock on device or not */
  boolean HASLOCK = false;

  /**
   * Password index given to the last lock, forceLock or forceLockOnPrimaryAgent call;
   * checkLockStatus passes it back when it relocks, so it stays 0 until one of those calls is
   * made.
   */
  int pwdIndex;

  /* agent version */
  public byte verMajor, verMinor, verEngineer;

  public byte[] pwd;

  /* Agent configuration */
  public AgentConfigInfor configInfor;

  /**
   * Protocol version the agent reports it supports, read from bytes 40 and 41 of the final login
   * reply; distinct from proMaj/proMin, which hold the version this client negotiated.
   */
  public byte supProMaj, supProMin;

  /* store all the devices that connected to agent */
  public ArrayList devices = new ArrayList();

  /* use secure port */
  public boolean useSSL;

  /**
   * Current event index: register, registerOnPrimary and updateEventIndex set it from the 4-byte
   * value at reply offset 44, and clearLog zeroes it when called with index 0.
   */
  public long curEvtIndex;

  /**
   * Earliest event index: register and registerOnPrimary read it from reply offset 56,
   * updateEventIndex takes element 3 of getPrimaryEventIndex (also offset 56), and clearLog
   * overwrites it with the index it was given.
   */
  public long earliestEvtIndex;

  /**
   * Observers are added and removed through addEvtListener, removeEvtListener and
   * removeAllEvtListener; nothing in this class notifies them itself.
   */
  public EventObservable evtObservable = new EventObservable();

  /**
   * Built from the device field and initialised with init(null) by most constructors; the
   * constructor taking a blocking flag without enableEvent, and the centralized one taking (ip,
   * port, useSSL), leave it null.
   */
  public EventHandler evtParsing;

  /**
   * Address exactly as the caller gave it; for IPv6 hosts the socket is opened on the string
   * returned by getConnectIP instead, so the two can differ.
   */
  public String ip;

  public int port;

  /**
   * Password of the most recent successful lock; checkLockStatus also fills it from the password
   * dialog and sets it back to null after a status 345 so the dialog is shown again.
   */
  public String lockPWD;

  public NotifyHandler handler;

  /**
   * Output size passed to the ListLun, ListMd and getStatistics EonPath requests.
   */
  public int EonPath_max_output = 8192;

  /* For request need to be sent through SCSI */
  public boolean inband = false;

  /* Use proxy key authenticate instead of lock/unlock the device. */
  private boolean useProxyKeyAuthenticate = false;

  /* Password Panel */
  JPasswordPanel pwdPanel;

  /**
   * Timeout type codes used by getIOTimeoutType and setIOTimeout; each maps to one IOService
   * timeout constant.
   */
  public static final int NO_TIMEOUT = 0;
  public static final int UTILITY_DEFAULT = 1;
  public static final int UTILITY_RAIDWATCH = 2;
  public static final int UTILITY_CENTRALIZE_MANAGEMENT = 3;
  public static final int UTILITY_SANWATCH = 4;
  public static final int UTILITY_EONPATH = 5;

  /**
   * Used by login as the byte index in the login reply that holds the in-band flag.
   */
  public static final int DeviceSizeIPv4 = 48;

  public static final int DeviceSizeIPv6 = 64;

  /**
   * Forced-lock attempts left in retry-lock mode; checkLockStatus resets it to 10 on each call and
   * stops trying when it reaches 0.
   */
  private int RetryTimes = 0;

  /**
   * Password tried first in retry-lock mode; only the nine-argument constructor sets it, otherwise
   * it stays the empty string.
   */
  private String Password = "";

  /**
   * When true, checkLockStatus relocks with Password up to ten times instead of asking the user
   * first; only the nine-argument constructor sets it.
   */
  private boolean RetryLock = false;

  /**
   * Set once a pass-through request whose opcode needLock marks as needing the lock has been
   * issued; nothing in this class resets it.
   */
  public boolean hasPassThroughOp = false;

  /**
   * BatchEICmd increments this and totalCmdCount on every call before the request is sent, so
   * failed requests are counted too.
   */
  public int BatchEICmdCount = 0;

  public int ndPassThroughCmdCount = 0;

  public int totalCmdCount = 0;

  /**
   * Constructor for standalone or internal agent. When create on internal
   * agent, null device is allowed, otherwise, a device must be specified.
   * 
   * @param ip
   *          target ip address
   * @param port
   *          target server port
   * @param clientType
   *          agent client type
   * @param useSSL
   *          indicate if to use secure server port
   * @param d
   *          device to be managed by this agent, can be null
   */
  public Agent(String ip, int port, byte clientType, boolean useSSL,
      Device d) throws IOException {

    cmd = new CreateAgentCmd(useSSL);
    this.ip = ip;
    this.port = port;
    this.clientType = clientType;
    this.device = d;
    this.useSSL = useSSL;
    // The event handler receives d as passed, null included, so an internal agent created without
    // a device has a handler with no device.
    this.evtParsing = new EventHandler(device);
    evtParsing.init(null);

    IO_DOWN = false;

    // getConnectIP reads this.port, so port must already be assigned here; opening the IOService
    // last means every field above is set before it is handed this Agent.
    io = new IOService(this, getConnectIP(ip), port);
  }

  /**
   * Same as the five-argument constructor with a blocking flag for the IOService, but evtParsing
   * is not created and stays null.
   */
  public Agent(String ip, int port, byte clientType, boolean useSSL,
      Device d, boolean blocking) throws IOException {

    cmd = new CreateAgentCmd(useSSL);
    this.ip = ip;
    this.port = port;
    this.clientType = clientType;
    this.device = d;
    this.useSSL = useSSL;
    IO_DOWN = false;

    io = new IOService(this, getConnectIP(ip), port, blocking);
  }

  /**
   * Adds an enableEvent flag forwarded to the IOService; otherwise built like the five-argument
   * constructor.
   */
  public Agent(String ip, int port, byte clientType, boolean useSSL,
      Device d, boolean blocking, boolean enableEvent)
      throws IOException {

    cmd = new CreateAgentCmd(useSSL);
    this.ip = ip;
    this.port = port;
    this.clientType = clientType;
    this.device = d;
    this.useSSL = useSSL;
    this.evtParsing = new EventHandler(device);
    evtParsing.init(null);

    IO_DOWN = false;
    
    io = new IOService(this, getConnectIP(ip), port, blocking, enableEvent);
  }

  /**
   * Retry-lock variant: RetryLock and Password make checkLockStatus relock with pword up to ten
   * times before any prompt is shown.
   */
  public Agent(String ip, int port, byte clientType, boolean useSSL,
      Device d, boolean blocking, boolean enableEvent,
      boolean retryLock, String pword) throws IOException {

    cmd = new CreateAgentCmd(useSSL);
    this.ip = ip;
    this.port = port;
    this.clientType = clientType;
    this.device = d;
    this.useSSL = useSSL;
    this.evtParsing = new EventHandler(device);
    evtParsing.init(null);

    IO_DOWN = false;

    io = new IOService(this, getConnectIP(ip), port, blocking, enableEvent);

    RetryLock = retryLock;
    Password = pword;
  }

  /**
   * Constructor for standalone Agent.
   * 
   */
  public Agent(String ip, int port, byte clientType, boolean useSSL)
      throws IOException, ConnectException {
    // device is never assigned here, so the EventHandler is built with a null device and the
    // callers in this class that test device before locking skip the lock.
    cmd = new CreateAgentCmd(useSSL);
    this.clientType = clientType;
    this.useSSL = useSSL;

    this.ip = ip;
    this.port = port;
    this.evtParsing = new EventHandler(device);
    evtParsing.init(null);

    IO_DOWN = false;

    io = new IOService(this, getConnectIP(ip), port);
  }

  /**
   * Standalone variant passing blocking and enableEvent to the IOService; device stays null as in
   * the four-argument constructor.
   */
  public Agent(String ip, int port, byte clientType, boolean useSSL,
      boolean blocking, boolean enableEvent) throws IOException,
      ConnectException {
    cmd = new CreateAgentCmd(useSSL);
    this.clientType = clientType;
    this.useSSL = useSSL;

    this.ip = ip;
    this.port = port;
    this.evtParsing = new EventHandler(device);
    evtParsing.init(null);

    IO_DOWN = false;

    io = new IOService(this, getConnectIP(ip), port, blocking, enableEvent);
  }

  /**
   * Constructor for centralized management agent.
   * 
   * @param ip
   * @param port
   * @param useSSL
   */
  public Agent(String ip, int port, boolean useSSL) throws IOException,
      ConnectException {
    // Centralized management: clientType keeps its default 0, device stays null and evtParsing is
    // not created.
    cmd = new CreateAgentCmd(useSSL);

    this.useSSL = useSSL;

    this.ip = ip;
    this.port = port;

    IO_DOWN = false;

    io = new IOService(this, getConnectIP(ip), port);
  }

  /**
   * For a name or literal that resolves to an IPv6 address, asks Ipv6Tool.getConnectIp for the
   * string to connect to, passing the port and the value 15000; IPv4 addresses come back
   * unchanged. If resolution fails the stack trace is printed and the original string is returned.
   */
  String getConnectIP(String ip) {
    String connectIP = ip;
    try {
      InetAddress address = InetAddress.getByName(ip);
      if (address instanceof Inet6Address) {
        connectIP = Ipv6Tool.getConnectIp(ip, port, 15000);
      }
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }

    return connectIP;
  }

  /**
   * Get the IP address of the agent.
   * 
   */
  public String getIP() {
    return ip;
  }

  /**
   * Get the device password.
   * 
   */
  public String getPassword() {
    // Never returns null: a missing lock password comes back as the empty string.
    return (lockPWD != null) ? lockPWD : "";
  }

  /**
   * Get the IO service of the agent.
   * 
   */
  public IOService getIO() {
    return io;
  }

  /**
   * Set the notification event handler.
   * 
   */
  public void setNotifyHandler(NotifyHandler handler) {
    this.handler = handler;
  }

  /**
   * Get all the slave device objects the agent connects.
   * 
   */
  public ArrayList getDeviceObjects() {
    // getAllComm clears devices before sending, so when it throws (the exception is swallowed
    // here) the caller gets an empty list rather than the previous one.
    try {
      getAllComm();
    } catch (AgentException ae) {
    }
    return devices;
  }

  /**
   * Create the NDpassThrough command header.
   * 
   * @param pg
   * @param eiCode
   * @return
   */
  public byte[] getControllerConfig(int pg, int eiCode) {
    byte[] pageConfig = new byte[8];
    pageConfig[0] = 0;
    pageConfig[1] = 0x01;
    // Bytes 0 and 1 are 0 and 1; Tool.setValue then writes the value 1 over the 2 bytes at offset
    // 2, which getPageData later reads back as io.funcCode and needLock reads as its page code.
    Tool.setValue(pageConfig, 1, 2, 2);

    // Byte 5 is 1 only for (pg 0, eiCode 0) and (pg 5, eiCode 2); bytes 6 and 7 take pg and eiCode
    // truncated to a byte, e.g. pg 1 with eiCode 8 gives 1 and 8.
    if ((pg == 0 && eiCode == 0x00) || (pg == 5 && eiCode == 0x02))
      pageConfig[5] = 1;

    pageConfig[6] = (byte) pg;
    pageConfig[7] = (byte) eiCode;

    return pageConfig;
  }

  /**
   * Sends a logical passthrough command and receive an EIObject.
   * 
   * @param opcode
   * @param pg
   * @param eiCode
   * @param size
   * @return
   * @throws AgentException
   * @throws EIException
   */
  public synchronized EIObject getPageData(int opcode, int pg,
      int eiCode, int size) throws AgentException, EIException {
    // The response buffer holds 12 bytes beyond the requested size; its length is also sent as the
    // expected output size.
    byte[] buffer = new byte[12 + size], data;

    // get the ND config info integer
    byte[] pageConfig = getControllerConfig(pg, eiCode);

    // need to lock?
    boolean l = needLock(pageConfig);

    if (l)
      hasPassThroughOp = true; // When has passthrough operation set
                               // has passthrough flag

    if (!useProxyKeyAuthenticate && l && device != null)
      checkLockStatus(opcode);

    data = null;

    byte[] buf = cmd.ndPassThrough(pageConfig, buffer.length, opcode, l);

    // io.funcCode is set from header bytes 2-3 before the send, the same value needLock switched
    // on.
    io.funcCode = Tool.getInt(pageConfig, 2, 2);

    Message m = io.sendAndReceive(buf);
    m.chkStatus();

    // Reply data from offset 40 (88 - 48) is copied, limited to the smaller of getInputSize() and
    // the buffer length.
    System.arraycopy(m.data, 88 - 48, buffer, 0, Math.min(
        m.getInputSize(), buffer.length));

    // The copied block carries the function code at 2 and two status words at 4 and 6; the request
    // id comes from offset 12 of the raw reply, and all four feed only the diagnostic dump below.
    int fnc = Tool.getInt(buffer, 2, 2);
    int pass_status = Tool.getInt(buffer, 4, 2);
    int pass_status2 = Tool.getInt(buffer, 6, 2);
    // request id of the response
    int reqId = Tool.getInt(m.data, 12, 4);

    if (pass_status != 0) {
      Tool.printHexBytes(m.data, "EI command code:0x"
          + Integer.toHexString(fnc) + " response error status:" + "(" + pass_status + "," + pass_status2 + ")"
          + " request Id:(" + reqId + ")");
    }
    m.chkStatus();

    // retrieve the EIObject
    EIObject obj = null;
    try {
      String packageName = "jalterix.data";
      // The class name joins pg and eiCode as decimal numbers: pg 1 with eiCode 0x08 gives
      // jalterix.data.PAGE18 and eiCode 0x09 gives PAGE19, while eiCode 0x10 would give PAGE116.
      // newInstance needs an accessible no-argument constructor.
      String className = packageName + "." + "PAGE" + pg + eiCode;

      obj = (EIObject) getClass().getClassLoader().loadClass(className)
          .newInstance();

      // The source block is getInputSize() - 8 bytes taken from reply offset 52 (88 - 36). Any
      // failure here, from a missing class to a short reply, is only printed, so the result may be
      // null or an object whose source was never set.
      byte[] packetBuff = new byte[m.getInputSize() - 52 + 44];

      System.arraycopy(m.data, 88 - 36, packetBuff, 0, packetBuff.length);

      // build the EIObject
      obj.source = packetBuff;

    } catch (Exception e) {
      e.printStackTrace();
    }

    return obj;
  }

  /**
   * Get all the devices connected to the agent
   * 
   * @param ipVer
   */
  public synchronized ArrayList getAllDevices(int ipVer)
      throws AgentException, EIException, IOException,
      ConnectException {
    // Builds one DeviceEntry per 16-byte record of the reply and asks the agent for two extra
    // pages per device, so a list of n devices costs 2n + 1 round trips.
    ArrayList devlist = new ArrayList();

    Message m = io.sendAndReceive(cmd.getAllDevices(ipVer));
    m.chkStatus();

    // Records start at offset 40 and are read while at least 4 bytes follow the record start: with
    // 76 data bytes, records at 40 and 56 are read and 72 stops the loop. Within a record: uid at
    // +0, id at +4, address at +8, 2-byte port at +12, connected flag at +14; the local port hides
    // the port field here.
    for (int i = 88 - 48; i < m.data.length - 4; i += 16) {
      int dev_uid = Tool.getInt(m.data, i, 4);
      int dev_id = Tool.getInt(m.data, i + 4, 4);
      String ipAddr = Tool.getIPString(m.data, i + 4 + 4);
      int port = Tool.getInt(m.data, i + 4 + 4 + 4, 2);
      boolean IsConnected = Tool.getInt(m.data, i + 4 + 4 + 4 + 2, 1) == 1;

      String model = "";
      String ctrlName = "";
      String exFw = "";
      
      // getDevicePageData is synchronized on this Agent too; the nested call works because Java
      // monitors are reentrant for the thread already holding them. A failure on the first page
      // also skips the second, leaving model, controller name and firmware as empty strings, and
      // the device is still listed.
      try {
        PAGE18 page = (PAGE18) getDevicePageData(dev_id, 1, 0x08);
        if (page != null) {
          model = page.getModelName();
          ctrlName = page.getControllerName();
        }
        //Add For device panel show ExFw
        PAGE19 page1 = (PAGE19) getDevicePageData(dev_id, 1, 0x09);
        if (page1 != null) {         
          exFw = page1.getExFwWithNoInter();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        devlist.add(new DeviceEntry(ipAddr, port, dev_uid, dev_id,
            IsConnected, model, ctrlName, exFw, false, true));
      } catch (Exception e) {

        e.printStackTrace();
        Tool.printDebugMsg(e);
      }
    }

    return devlist;
  }

  /**
   * Add an IP address to the agent's configuration.
   * 
   */
  public synchronized void addPrimaryIP(String ip, int port)
      throws AgentException {
    io.sendAndReceive(cmd.addPrimary(ip, port)).chkStatus();
  }

  /**
   * Send a notification to agent to get all the connected devices.
   * 
   */
  public synchronized void sendGetAllHbaNotify() {

    // Sends a 4-byte notification to a fixed multicast group and port from the local host's
    // interface and waits for no answer; only the first 4 of the 1024 buffer bytes go out because
    // the packet length is 4. Errors are printed, not thrown, and the socket is closed in every
    // case.
    byte[] notifyData = new byte[1024];
    MulticastSocket brosoc = null;
    try {
      brosoc = new MulticastSocket(58631);
      InetAddress notifyAddr = InetAddress.getByName("224.224.224.224");
      brosoc.setInterface(InetAddress.getLocalHost());
      brosoc.joinGroup(notifyAddr);

      // 4-byte notification header
      Tool.setValue(notifyData, 0xfa, 0, 1);
      Tool.setValue(notifyData, 0xae, 1, 1);
      Tool.setValue(notifyData, 0x01, 2, 1);
      Tool.setValue(notifyData, 0x00, 3, 1);
      DatagramPacket pk = new DatagramPacket(notifyData, 4,
          notifyAddr, 58631);
      brosoc.send(pk);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (brosoc != null)
        brosoc.close();
    }

  }

  /**
   * Get the proxy authentication key.
   * 
   */
  public synchronized BigInteger getProxyAuthenticateKey(String cn,
      int modNum) throws AgentException {
    // The key length is a single byte at offset 40, so at most 255 bytes are read, starting at
    // offset 44. The bytes pass through Tool.reverse before BigInteger(1, ...) reads them as a
    // non-negative magnitude, so a leading byte at or above 0x80 does not make the key negative.
    Message m = io.sendAndReceive(cmd.getAuthenticateKey(cn, modNum));
    m.chkStatus();

    byte[] modByte = new byte[Tool.getInt(m.data, 88 - 48, 1)];
    System.arraycopy(m.data, 88 - 44, modByte, 0, modByte.length);

    modByte = Tool.reverse(modByte);
    return new BigInteger(1, modByte);
  }

  /**
   * Get an EI object from agent.
   * 
   * @param devID
   * @param pg
   * @param eiCode
   * @return
   */
  public synchronized EIObject getDevicePageData(int devID, int pg,
      int eiCode) throws AgentException {
    // Same naming scheme as getPageData (pg 1 with eiCode 0x08 loads PAGE18), but the source block
    // is getInputSize() - 8 bytes copied from reply offset 48 (88 - 40). Load or copy failures are
    // printed and yield null or an object without source.
    EIObject obj;
    byte[] packetBuff;

    // send CGI command to agent
    Message m = io.sendAndReceive(cmd.getDevicePage(devID, pg, eiCode));
    m.chkStatus();

    // retrieve the EIObject
    obj = null;
    try {
      String packageName = "jalterix.data";
      String className = packageName + "." + "PAGE" + pg + eiCode;

      obj = (EIObject) getClass().getClassLoader().loadClass(className)
          .newInstance();

      packetBuff = new byte[m.getInputSize() - 56 + 48];
      System.arraycopy(m.data, 88 - 40, packetBuff, 0, packetBuff.length);

      // build the EIObject
      obj.source = packetBuff;

    } catch (Exception e) {
      e.printStackTrace();
    }

    return obj;
  }

  /**
   * Get the error information.
   * 
   * @param opcode
   * @param pageCode
   * @param pageSubCode
   * @return
   */
  public synchronized ProxyErrInfo getDeviceErrInfo(int opcode,
      int pageCode, int pageSubCode) throws AgentException, IOException,
      ConnectException, EIException {
    byte[] errInfoStore = null;
    // The length reported at offset 20 (88 - 68) is clamped to the bytes present from offset 40
    // onward before copying, e.g. a claimed 500 with 300 data bytes copies 260.
    Message m = io.sendAndReceive(cmd.getDeviceErrInfo(opcode, pageCode,
        pageSubCode));
    m.chkStatus();

    // get the data length
    int dataLen = boundedLength(Tool.getInt(m.data, 88 - 68, 4), m.data,
        88 - 48);
    // copy the total received packet to the buffer
    errInfoStore = new byte[dataLen];
    System.arraycopy(m.data, 88 - 48, errInfoStore, 0, errInfoStore.length);
    ProxyErrInfo errInfo = new ProxyErrInfo(errInfoStore, this);
    return errInfo;
  }

  /**
   * Limit a length reported in a response to the data available from offset.
   */
  private static int boundedLength(int length, byte[] data, int offset) {
    // Returns length clipped to the range 0 to data.length - offset: length 500, 300-byte data and
    // offset 40 give 260; a negative length or an offset past the end gives 0.
    return Math.max(0, Math.min(length, data.length - offset));
  }

  /**
   * Change the Agent version
   */
  private void changeAgentVersion() {
    // Steps the negotiated protocol version down one stage per call: 4.0 to 3.5, 3.5 to 3.4, and
    // 3.4 to 3.2, where EVTSIZE also shrinks from 0x98 (152) to 60 bytes. At 3.2 nothing changes,
    // so callers must stop retrying there, as login does for status 347.
    if (proMaj == 4 && proMin == 0) {
      proMaj = 3;
      proMin = 5;
    } else if (proMaj == 3 && proMin == 5) {
      proMin = 4;
    } else if (proMaj == 3 && proMin == 4) {
      proMin = 2;
      EVTSIZE = 60;
    }
  }

  /**
   * Login to the agent manually. Called after agent object is created. An agent
   * exception will be thrown if login is not properly done.
   * 
   * @throws AgentException
   */
  public void login() throws AgentException {
    Message m = null;
    byte[] buf;
    boolean needCehck = true;

    while (needCehck) {
      // Each pass rebuilds the login command with the current proMaj/proMin and the local address
      // bytes of the socket, so a step-down by changeAgentVersion takes effect on the next pass.
      buf = cmd.login(clientType, proMaj, proMin, io.getSockInfo()
          .getLocalAddress().getAddress());
      m = io.sendAndReceive(buf);
      try {
        m.chkStatus();
        // Reply byte 48 equal to 1 marks the agent as in-band; for an out-of-band agent on
        // protocol 4 or later a miscInfo(2, 0, 0) probe must also succeed, and its failure steps
        // the version down and logs in again.
        inband = (m.data[DeviceSizeIPv4] == 0x01) ? true : false; // 48
        if (inband == false && proMaj >= 4) { // check if Agent Support for
                                              // Soft SCSI
          Message mDisk = io.sendAndReceive(cmd.miscInfo(2, 0, 0));
          try {
            mDisk.chkStatus();
          } catch (AgentException e) {
            changeAgentVersion();
            continue;
          }
          needCehck = false;
        }
        needCehck = false;
      } catch (AgentException af) {
        // if protocol version is not supported, step down the version and
        // try again
        if (af.status == 347 && !(proMaj == 3 && proMin == 2)) {
          changeAgentVersion();
          continue;
        }
        throw af;
      }
    }

    // The probe is repeated after the loop; if it fails the version is stepped down and login() is
    // called again, which restarts negotiation from the lowered version.
    if (inband == false && proMaj >= 4) { // check if Agent Support for Soft SCSI
      Message mDisk = io.sendAndReceive(cmd.miscInfo(2, 0, 0));
      try {
        mDisk.chkStatus();
      } catch (AgentException ae) {
        changeAgentVersion();
        login();
      }
    }

    // Add Agent Protocol Version
    supProMaj = m.data[40];
    supProMin = m.data[41];

    // Add Agent Version
    verMajor = m.data[44];
    verMinor = m.data[45];
    verEngineer = m.data[46];
    inband = (m.data[DeviceSizeIPv4] == 0x01) ? true : false; // 48

    // The engineering part is printed as the decimal value of the byte '@' + verEngineer, e.g. 65
    // when verEngineer is 1.
    Tool.printDebugMsg("Agent version:" + verMajor + "." + verMinor
        + (byte) ('@' + verEngineer));
    Tool.printDebugMsg("Agent Support Protocol:" + supProMaj + "."
        + supProMin);

  }

  public String getVersion() {
    // Returns the negotiated protocol version, e.g. 3.5 after one step-down, not the agent's own
    // version.
    return new String(proMaj + "." + proMin);
  }

  public long checkVersion(int major, int minor, int rev) {
    // Packs the arguments as major << 16 + minor << 8 + rev and compares with the agent version
    // from login: 0 when equal, 1 when the agent is newer, -1 when older. checkVersion(2, 1, 0)
    // against agent 2.3.0 compares 0x020100 with 0x020300 and returns 1.
    long cv = (major << 16) + (minor << 8) + rev;
    long av = (verMajor << 16) + (verMinor << 8) + verEngineer;

    return cv == av ? 0 : (av > cv ? 1 : -1);
  }

  /**
   * Logout the agent. Called to finish agent communication.
   * 
   * @throws AgentException
   */
  public void logout() throws AgentException {
    io.sendAndReceive(cmd.logout()).chkStatus();
  }

  /**
   * Alive message, send the alive process from Agent;
   * 
   * @throws AgentException
   */
  public void alive() throws AgentException {
    // onlySend is used, so no reply is read or checked.
    io.onlySend(cmd.alive());
  }

  public void setAllCommReply(Message m, int dataLen) {
    // Appends one Device per dataLen-byte record starting at offset 40 while at least 4 bytes
    // remain after the record start; the list is not cleared here. uid sits at +4 and id at +0x34
    // in 64-byte records or +0x24 in 48-byte ones, e.g. a 64-byte record at 40 has its id at 92.
    for (int i = 88 - 48; i < m.data.length - 4; i += dataLen) {
      int dev_uid = Tool.getInt(m.data, i + 4, 4);
      int dev_id = Tool.getInt(m.data, i + (dataLen == 64 ? 0x34 : 0x24), 4);
      Device dev = new Device(dev_id, dev_uid, this);
      devices.add(dev);

      // path and type come from the first two bytes of each record and are set after the Device is
      // already in the list.
      dev.path = m.data[i + 0];
      dev.type = m.data[i + 0 + 1];
    }
  }

  /**
   * Get all the controllers connected to the agent.
   * 
   * @throws AgentException
   */
  public void getAllComm() throws AgentException {
    devices.clear();
    Message m = io.sendAndReceive(cmd.getAllComm());
    m.chkStatus();

    // The reply uses 64-byte device records only when protocol 4.0 was negotiated; any lower
    // version falls back to 48-byte records.
    if (proMaj == 0x04 && proMin == 0x00) {
      setAllCommReply(m, 64);
    } else {
      setAllCommReply(m, 48);
    }

  }

  /**
   * Send multiple EI commands.
   * 
   * @param cmds
   * @param result
   * @param opcode
   * @throws AgentException
   */
  public void BatchEICmd(byte[] cmds, byte[] result, int opcode)
      throws AgentException {
    boolean islock = false;

    if (!useProxyKeyAuthenticate && islock && device != null)
      checkLockStatus(opcode);

    byte[] buf = cmd.BatchEICmd(cmds, result.length, opcode, islock);
    this.BatchEICmdCount++;
    this.totalCmdCount++;

    Message m = io.sendAndReceive(buf);
    m.chkStatus();

    // Reply data from offset 40 overwrites result in place, limited by result.length; a nonzero
    // pass-through status is printed but not thrown, so callers read it from result bytes 4-5
    // themselves.
    System.arraycopy(m.data, 88 - 48, result, 0, Math.min(
        m.getInputSize(), result.length));

    int fnc = Tool.getInt(result, 2, 2);
    int pass_status = Tool.getInt(result, 4, 2);
    int pass_status2 = Tool.getInt(result, 6, 2);
    // request id of the response
    int reqId = Tool.getInt(m.data, 12, 4);

    if (pass_status != 0) {
      Tool.printHexBytes(m.data, "EI command code:0x"
          + Integer.toHexString(fnc) + " response error status:" + "(" + pass_status + "," + pass_status2 + ")"
          + " request Id:(" + reqId + ")");
    }
    return;
  }

  /**
   * Send multiple EI objects.
   * 
   * @param iID
   * @param oID
   * @param cmds
   * @param result
   * @param opcode
   * @throws AgentException
   */
  public void BatchEIObj(int iID, int oID, byte[] cmds, byte[] result,
      int opcode) throws AgentException {
    // Always asks for the lock: checkLockStatus runs first unless proxy-key authentication is
    // active or no device is set, and the lock flag true is encoded into the request.
    boolean islock = true;

    if (!useProxyKeyAuthenticate && islock && device != null)
      checkLockStatus(opcode);

    byte[] buf = cmd.BatchEIObj(iID, oID, cmds, result.length, opcode,
        islock);
    Message m = io.sendAndReceive(buf);

    m.chkStatus();

    // As in BatchEICmd, the reply is copied into result and a nonzero status at bytes 4-5 is only
    // printed.
    System.arraycopy(m.data, 88 - 48, result, 0, Math.min(
        m.getInputSize(), result.length));

    int fnc = Tool.getInt(result, 2, 2);
    int pass_status = Tool.getInt(result, 4, 2);
    int pass_status2 = Tool.getInt(result, 6, 2);
    // request id of the response
    int reqId = Tool.getInt(m.data, 12, 4);

    if (pass_status != 0) {
      Tool.printHexBytes(m.data, "EI command code:0x"
          + Integer.toHexString(fnc) + " response error status:" + "(" + pass_status + "," + pass_status2 + ")"
          + " request Id:(" + reqId + ")");
    }
    return;
  }

  public int checkLinkStatus_new(int hostNum, short card_port,
      Vector<String> host_slot, Vector<String> host_port, int again) throws AgentException {
    // Sends CheckLinkStatus with its third field 0 and the sizes of host_slot and host_port cast
    // to short; returns the 4-byte value at reply offset 44.
    byte[] buffer = cmd.CheckLinkStatus(hostNum, 0x0, (short) 0, card_port,
        (short) host_slot.size(), (short) host_port.size(), host_slot,
        host_port, again);
    Message m = io.sendAndReceive(buffer);
    m.chkStatus();

    return Tool.getInt(m.data, 88 - 48 + 4, 4);
  }

  public int checkLinkStatus_new_abort(int hostNum, short card_port,
      Vector<String> host_slot, Vector<String> host_port, int again) throws AgentException {
    // Differs from checkLinkStatus_new only by sending 1 in that third field.
    byte[] buffer = cmd.CheckLinkStatus(hostNum, 0x0, (short) 0x1,
        card_port, (short) host_slot.size(), (short) host_port.size(),
        host_slot, host_port, again);
    Message m = io.sendAndReceive(buffer);
    m.chkStatus();

    return Tool.getInt(m.data, 88 - 48 + 4, 4);
  }

  public int checkLinkStatus_query(int hostNum, int uniqueId, int again)
      throws AgentException {
    // Query form: passes uniqueId with no slot or port lists and returns the 2-byte value at reply
    // offset 50.
    byte[] buffer = cmd.CheckLinkStatus(hostNum, uniqueId, (short) 0x0,
        (short) 0, (short) 0, (short) 0, null, null, again);
    Message m = io.sendAndReceive(buffer);
    m.chkStatus();

    return Tool.getInt(m.data, 88 - 48 + 10, 2);
  }

  public void syncSMP(int smpA, long valSMP, long pdUID, long hdUID,
      long value1, long value2, int isHD) throws AgentException {
    byte[] buffer = cmd.Sync_SMP(smpA, valSMP, pdUID, hdUID, value1,
        value2, isHD);
    io.sendAndReceive(buffer).chkStatus();
  }

  /**
   * A generic method which can be used to create any pass through command.
   * 
   * @param opcode
   * @param operand
   * @param target
   * @throws AgentException
   */
  public void ndPassThrough(byte[] opcode, byte[] operand, int target)
      throws AgentException {

    // check whether this command needs the controller lock
    boolean islock = needLock(opcode);
    byte[] buffer, query = null;

    // hasPassThroughOp is raised as soon as a lock-needing opcode is seen, before the request is
    // even sent.
    if (islock == true)
      hasPassThroughOp = true;

    // The loop runs once unless the agent answers status 360: then HASLOCK is cleared and islock
    // forced true, so the next pass relocks through checkLockStatus and resends. It repeats for as
    // long as 360 keeps coming back; every other outcome returns or throws.
    while (true) {
      if (!useProxyKeyAuthenticate && islock && device != null) {
        checkLockStatus(target);
      }

      // Devices with support348FW get the lock flag from needLock; for others the current HASLOCK
      // state is sent, so a held lock is declared even for opcodes needLock does not flag.
      if (device != null && device.support348FW)
        buffer = cmd.ndPassThrough(opcode, operand.length, target, islock);
      else
        buffer = cmd.ndPassThrough(opcode, operand.length, target, HASLOCK);
      io.funcCode = Tool.getInt(opcode, 2, 2);

      Message m = io.sendAndReceive(buffer);

      try {
        m.chkStatus();
      } catch (AgentException e) {
        // controller not locked: lock it and send again
        if (e.status == 360 && !useProxyKeyAuthenticate && device != null) {
          HASLOCK = false;
          islock = true;
          continue;
        }
        throw e;
      }

      // operand doubles as request size and response buffer: its length is sent above and the
      // reply from offset 40 is copied back into it, limited by that length.
      System.arraycopy(m.data, 88 - 48, operand, 0, Math.min(
          m.getInputSize(), operand.length));

      int fnc = Tool.getInt(operand, 2, 2);
      int pass_status = Tool.getInt(operand, 4, 2);
      int pass_status2 = Tool.getInt(operand, 6, 2);
      // request id of the response
      int reqId = Tool.getInt(m.data, 12, 4);

      if (pass_status != 0) {
        Tool.printHexBytes(m.data,
            "EI command code:0x" + Integer.toHexString(fnc) + " response error status:"
                + "(" + pass_status + "," + pass_status2 + ")" + " request Id:(" + reqId + ")");
      }
      return;
    }
  }

  /**
   * Variant that passes inputTotal alongside operand.length to the command builder and limits the
   * copied reply by size instead of operand.length; lock handling and the 360 retry match the
   * two-argument form.
   */
  public void ndPassThrough(byte[] opcode, int inputTotal, byte[] operand,
      int size, int target) throws AgentException {

    // check whether this command needs the controller lock
    boolean islock = needLock(opcode);
    byte[] buffer, query = null;

    if (islock == true)
      hasPassThroughOp = true;

    while (true) {
      if (!useProxyKeyAuthenticate && islock && device != null) {
        checkLockStatus(target);
      }

      if (device != null && device.support348FW)
        buffer = cmd.ndPassThrough(opcode, inputTotal, operand.length, target, islock);
      else
        buffer = cmd.ndPassThrough(opcode, inputTotal, operand.length, target, HASLOCK);
      io.funcCode = Tool.getInt(opcode, 2, 2);

      Message m = io.sendAndReceive(buffer);

      try {
        m.chkStatus();
      } catch (AgentException e) {
        // controller not locked: lock it and send again
        if (e.status == 360 && !useProxyKeyAuthenticate && device != null) {
          HASLOCK = false;
          islock = true;
          continue;
        }

        throw e;
      }

      // size, not operand.length, limits this copy, so size must not exceed operand.length or
      // arraycopy throws.
      System.arraycopy(m.data, 88 - 48, operand, 0, Math.min(
          m.getInputSize(), size));

      int fnc = Tool.getInt(operand, 2, 2);
      int pass_status = Tool.getInt(operand, 4, 2);
      int pass_status2 = Tool.getInt(operand, 6, 2);
      // request id of the response
      int reqId = Tool.getInt(m.data, 12, 4);

      if (pass_status != 0) {
        Tool.printHexBytes(m.data,
            "EI command code:0x" + Integer.toHexString(fnc) + " response error status:"
                + "(" + pass_status + "," + pass_status2 + ")" + " request Id:(" + reqId + ")");
      }
      return;
    }

  }
  /**
   * Same flow as the three-argument form, with a timeout byte passed through to the command
   * builder.
   */
  public void ndPassThrough(byte[] opcode, byte[] operand, int target,
      byte timeout) throws AgentException {

    // check whether this command needs the controller lock
    boolean islock = needLock(opcode);
    byte[] buffer, query = null;

    if (islock == true)
      hasPassThroughOp = true;

    while (true) {
      if (!useProxyKeyAuthenticate && islock && device != null) {
        checkLockStatus(target);
      }

      if (device != null && device.support348FW)
        buffer = cmd.ndPassThrough(opcode, operand.length, target, islock,
            timeout);
      else
        buffer = cmd.ndPassThrough(opcode, operand.length, target, HASLOCK,
            timeout);
      io.funcCode = Tool.getInt(opcode, 2, 2);

      Message m = io.sendAndReceive(buffer);

      try {
        m.chkStatus();
      } catch (AgentException e) {
        // controller not locked: lock it and send again
        if (e.status == 360 && !useProxyKeyAuthenticate && device != null) {
          HASLOCK = false;
          islock = true;
          continue;
        }
        throw e;
      }

      System.arraycopy(m.data, 88 - 48, operand, 0, Math.min(
          m.getInputSize(), operand.length));

      int fnc = Tool.getInt(operand, 2, 2);
      int pass_status = Tool.getInt(operand, 4, 2);
      int pass_status2 = Tool.getInt(operand, 6, 2);
      // request id of the response
      int reqId = Tool.getInt(m.data, 12, 4);

      if (pass_status != 0) {
        Tool.printHexBytes(m.data,
            "EI command code:0x" + Integer.toHexString(fnc) + " response error status:"
                + "(" + pass_status + "," + pass_status2 + ")" + " request Id:(" + reqId + ")");
      }
      return;
    }
  }

  /**
   * Lock the agent iff it is not locked yet.
   * 
   * @param target
   * @throws AgentException
   */
  public void checkLocked(int target) throws AgentException {
    // Unlike the internal callers, this tests neither useProxyKeyAuthenticate nor device; when no
    // lock is held, device must be non-null because checkLockStatus reads device.creater.
    if (!HASLOCK)
      checkLockStatus(target);
  }

  /**
   * Lock the agent iff EI cmd need to lock.
   * 
   * @throws AgentException
   */
  private void checkLockStatus(int target) throws AgentException {

    // Loops until HASLOCK is true. Interactive mode may ask the user for a password on each pass;
    // retry-lock mode tries Password first for up to ten passes. device must be non-null because
    // device.creater is read on every pass.
    if (RetryLock) // Use retry lock
    {
      RetryTimes = 10;
    }
    while (!HASLOCK) {

      // In interactive mode with a creator component, the modal dialog blocks until OK or Cancel
      // and its password replaces lockPWD; Cancel leaves null, which the check below turns into
      // AgentException(901, 0). Without a creator no prompt is shown and the stored lockPWD is
      // reused.
      if (device.creater != null && !RetryLock) // lost lock ,
        // then user input
        // password
      {
        // Either kind of creator gets the dialog parented to the Frame that
        // JOptionPane.getFrameForComponent finds for it.
        if (device.creater instanceof JInternalFrame)
        {
          pwdPanel = new JPasswordPanel(JOptionPane
              .getFrameForComponent(device.creater));
          pwdPanel.setVisible(true);
          lockPWD = pwdPanel.password;
        }
        else
        {
          pwdPanel = new JPasswordPanel(JOptionPane
              .getFrameForComponent(device.creater));
          pwdPanel.setVisible(true);
          lockPWD = pwdPanel.password;
        }
      }

      if (device.creater != null) {
        if (lockPWD == null)
          throw new AgentException(901, 0);
      }

      try {
        // Interactive mode forces the lock with lockPWD and pwdIndex; forceLock sets HASLOCK only
        // on success, which is what ends the loop.
        if (!RetryLock)
          forceLock(lockPWD, pwdIndex, target);
        else {
          // Retry mode: each pass tries Password; status 345 brings up the dialog and retries with
          // what was typed, other failures are ignored. Once RetryTimes reaches 0 the loop breaks
          // and the method returns with HASLOCK still false, so the caller proceeds without the
          // lock.
          if (RetryTimes > 0) {
            try {
              forceLock(Password, pwdIndex, target);
            } catch (AgentException ae) {
              if (ae.status == 345) {
                pwdPanel = new JPasswordPanel(JOptionPane
                    .getFrameForComponent(device.creater));
                pwdPanel.setVisible(true);
                forceLock(pwdPanel.password, pwdIndex, target);
              }
            }
            RetryTimes--;
          } else {
            // no retries left
            break;
          }
        }
      } catch (AgentException ae) {
        // Status 345 without a creator is rethrown; with one, lockPWD is cleared so the next pass
        // prompts again. Other statuses are rethrown as a new AgentException in interactive mode
        // and swallowed in retry mode.
        if (ae.status == 345) {
          if (device.creater == null) {
            throw ae;
          } else {
            lockPWD = null;
          }
        } else {
          if (!RetryLock) {
            throw new AgentException(ae.status, ae.opcode);
          }
        }
      } catch (NullPointerException npe) {
        // A NullPointerException from the attempt falls back to forceLock with an empty password
        // and index 0; an exception from that call leaves the method.
        forceLock("", 0, target);
      }
    }
  }

  /**
   * Check if the agent need lock before EI command.
   * 
   * @return boolean
   */
  private boolean needLock(byte[] opcode) {
    // clientType 8 never needs the lock.
    if (this.clientType == 8)
      return false;

    boolean needCheckTfer = false;

    // opcode is copied into opbyte from index 48 and opbyte has at least 65 bytes, so indexes up
    // to 64 are always valid and any index past the end of opcode reads 0. Thus opbyte[52] is
    // opcode[4], opbyte[56] is opcode[8] and opbyte[64] is opcode[16].
    byte[] opbyte = new byte[Math.max(opcode.length + 48, 65)];
    for (int i = 0; i < opcode.length + 48; i++) {
      if (i >= 48)
        opbyte[i] = opcode[i - 48];
    }

    // page code of the EI command
    switch (Tool.getInt(opbyte, 52 - 2, 2)) {
    // The page code is opcode bytes 2-3, the bytes getControllerConfig fills with setValue and
    // io.funcCode is read from; page codes without a case fall to default and need no lock.
    case 0x01:
      // Page 0x01 locks in three patterns: opcode bytes 6-7 equal to 1,1 with byte 11 0x2B or
      // 0x2D; bytes 6-7 equal to 1,2 with bytes 8-9 matching device.objInterfaceIdCode, bytes
      // 14-15 equal to 1 and byte 16 in the list below; or bytes 6-7 equal to 1,2 with the
      // media-extent id, bytes 14-15 equal to 3 and byte 16 equal to 2. The last two need a
      // device.
      if ((opbyte[54] == 0x01 && opbyte[55] == 1)
          && (opbyte[59] == 0x2B || opbyte[59] == 0x2D)) {
        needCheckTfer = true;
      } else if ((opbyte[54] == 0x01 && opbyte[55] == 2)
          && device != null
          && (Tool.getInt(opbyte, 56, 2) == device.objInterfaceIdCode)
          && (Tool.getInt(opbyte, 62, 2) == 0x01)) {
        // Literals above 0x7F are cast to byte because Java bytes are signed; 0xAA is compared
        // through the value Tool.getInt returns for that byte instead.
        if ((opbyte[64] == 0x12)
            || (opbyte[64] == 0x14)
            || (opbyte[64] == 0x21)
            || (opbyte[64] == 0x23)
            || (opbyte[64] == 0x25)
            || (opbyte[64] == 0x22)
            || (Tool.getInt(opbyte, 64, 1) == 0xAA)
            || opbyte[64] == (byte) 0xA1
            || opbyte[64] == (byte) 0xA2
            || opbyte[64] == (byte) 0xA3
            || opbyte[64] == 0x33
            || opbyte[64] == 0x34) {
          needCheckTfer = true;
        }
      } else if ((opbyte[54] == 0x01 && opbyte[55] == 2)
          && device != null
          && (Tool.getInt(opbyte, 56, 2) == device.objInterfaceIdCode_mediaExtentAccess)
          && (Tool.getInt(opbyte, 62, 2) == 0x03)
          && (opbyte[64] == 0x02)) {
        needCheckTfer = true;
      }
      break;
    case 0x02:
      // Page 0x02 locks when opcode bytes 8-9 are nonzero or when bytes 6 and 7 are 2 and 1.
      if (Tool.getInt(opbyte, 56, 2) != 0x00
          || (opbyte[54] == 0x02 && opbyte[55] == 0x01))
        needCheckTfer = true;
      break;
    case 0x24:
      // Page 0x24 locks when opcode byte 8 is 0 or 5, or when it is 9 and byte 10 is 0x01, 0x10,
      // 0x11, 0x14 or 0x17.
      if (opbyte[56] == 0x00 || opbyte[56] == 0x05)
        needCheckTfer = true;
      else if (opbyte[56] == 0x09 && opbyte[58] == 0x01)
        needCheckTfer = true;
      else if (opbyte[56] == 0x09 && opbyte[58] == 0x10)
        needCheckTfer = true;
      else if (opbyte[56] == 0x09 && opbyte[58] == 0x11)
        needCheckTfer = true;
      else if (opbyte[56] == 0x09 && opbyte[58] == 0x14)
        needCheckTfer = true;
      else if (opbyte[56] == 0x09 && opbyte[58] == 0x17)
        needCheckTfer = true;
      break;
    case 0x23: {
      // Page 0x23 locks for any nonzero value in opcode bytes 8-9.
      int type = Tool.getInt(opbyte, 56, 2);
      if (type != 0x00)
        needCheckTfer = true;
      break;
    }

    // These page codes, like 0x33, 0x34, 0x37, 0x35, 0x42, 0x52 and 0x53 below, lock
    // unconditionally.
    case 0x12:
      needCheckTfer = true;
      break;

    case 0x63:
      needCheckTfer = true;
      break;
    case 0x64:
      needCheckTfer = true;
      break;
    case 0x65:
      needCheckTfer = true;

      break;
    case 0x66:
      needCheckTfer = true;
      break;

    case 0x08:
      // Page 0x08 works the other way round: the listed values of opcode byte 4, some paired with
      // byte 8, need no lock and every other combination does. Byte 4 equal to 0x01 skips the lock
      // only when byte 8 is 0x04; 0x87 skips it unless byte 8 is 0x04; 0x8E never locks.
      if (opbyte[52] == 0x02
          || opbyte[52] == 0x03
          || opbyte[52] == 0x13
          || opbyte[52] == 0x21
          || opbyte[52] == (byte) 0x82
          || (opbyte[52] == 0x01 && opbyte[56] == 0x04)
          || (opbyte[52] == 0x14 && (opbyte[56] == 0x00 || opbyte[56] == 0x02))
          || (opbyte[52] == (byte) 0x84 && opbyte[56] == 0x21))
        needCheckTfer = false;
      else if ((opbyte[52] == (byte) 0x87 && opbyte[56] != 0x04)
          || opbyte[52] == (byte) 0x8E)
        needCheckTfer = false;
      else
        needCheckTfer = true;

      break;

    case 0x33:
    case 0x34:
    case 0x37:
      needCheckTfer = true;
      break;

    case 0x59:
      // Page 0x59 locks only when opcode byte 6 is 2.
      if (opbyte[54] == 0x02)
        needCheckTfer = true;
      break;

    case 0x35:
      needCheckTfer = true;
      break;

    case 0x42:
      needCheckTfer = true;
      break;
    case 0x52:
    case 0x53:
      needCheckTfer = true;
      break;

    default:
      break;
    }

    return needCheckTfer;
  }

  /**
   * Lock the controller.
   * 
   * @param pswd
   * @param index
   * @throws AgentException
   */
  public void lock(String pswd, int index, int opcode)
      throws AgentException {
    // pwdIndex is stored before the request, but HASLOCK and lockPWD change only after chkStatus
    // succeeds, so a rejected password leaves the previous lock state in place.
    this.pwdIndex = index;
    io.sendAndReceive(cmd.lock(pswd, index, opcode)).chkStatus();
    HASLOCK = true;
    this.lockPWD = pswd;
  }

  /**
   * Same bookkeeping as lock with the force form of the command; checkLockStatus relies on HASLOCK
   * becoming true here to leave its loop.
   */
  public void forceLock(String pswd, int index, int opcode) throws AgentException {
    this.pwdIndex = index;
    io.sendAndReceive(cmd.forceLock(pswd, index, opcode)).chkStatus();
    HASLOCK = true;
    this.lockPWD = pswd;
  }

  /**
   * Primary-agent form of forceLock with the same bookkeeping.
   */
  public void forceLockOnPrimaryAgent(String pswd, int index, int opcode) throws AgentException {
    this.pwdIndex = index;
    io.sendAndReceive(cmd.forceLockOnPrimaryAgent(pswd, index, opcode)).chkStatus();
    HASLOCK = true;
    this.lockPWD = pswd;
  }
  /**
   * Lock anyway
   * 
   * @param opcode
   * @throws AgentException
   */
  public void lockAnyway(int opcode) throws AgentException {
    // Marks the lock held without recording a password, so lockPWD and pwdIndex keep their earlier
    // values.
    io.sendAndReceive(cmd.lockAnyway(opcode)).chkStatus();
    HASLOCK = true;
  }

  /**
   * Scan SCSI bus
   * 
   * @throws AgentException
   */
  public void scanScsiBus() throws AgentException {
    io.sendAndReceive(cmd.scanScsiBus()).chkStatus();
  }

  /**
   * Unlock the controller.
   * 
   * @throws AgentException
   */
  public void unLock(int opcode) throws AgentException {
    // Clears HASLOCK only on success; the next lock-needing command then locks again through
    // checkLockStatus.
    io.sendAndReceive(cmd.unLock(opcode)).chkStatus();
    HASLOCK = false;
  }

  /**
   * Get the event index.
   * 
   * @throws AgentException
   */
  public long[] getEventIndex(int opcode) throws AgentException {
    // Returns four 4-byte values read at reply offsets 44, 48, 52 and 56; updateEventIndex treats
    // element 0 as the current and element 3 as the earliest index, and getAllEvent starts reading
    // at element 3.
    long[] eventIndex = new long[4];
    Message msg = io.sendAndReceive(cmd.getEventIndex(opcode));
    msg.chkStatus();

    eventIndex[0] = Tool.getLong(msg.data, 88 - 44, 4);

    eventIndex[1] = Tool.getLong(msg.data, 88 - 40, 4);

    eventIndex[2] = Tool.getLong(msg.data, 88 - 36, 4);

    eventIndex[3] = Tool.getLong(msg.data, 88 - 32, 4);

    return eventIndex;
  }

  /**
   * Get the Primary event index.
   * 
   * @throws AgentException
   */
  public long[] getPrimaryEventIndex(int opcode) throws AgentException {
    // Same layout as getEventIndex for the primary-agent request.
    long[] eventIndex = new long[4];
    Message msg = io.sendAndReceive(cmd.getPrimaryEventIndex(opcode));
    msg.chkStatus();

    eventIndex[0] = Tool.getLong(msg.data, 88 - 44, 4);

    eventIndex[1] = Tool.getLong(msg.data, 88 - 40, 4);

    eventIndex[2] = Tool.getLong(msg.data, 88 - 36, 4);

    eventIndex[3] = Tool.getLong(msg.data, 88 - 32, 4);

    return eventIndex;
  }

  /**
   * update the event index.
   * 
   * @throws AgentException
   */
  public void updateEventIndex(int opcode) throws AgentException {
    // AgentException passes through unchanged; any other exception is printed and both indexes
    // keep their old values.
    try {
      long[] eventIndex = new long[4];

      eventIndex = getPrimaryEventIndex(opcode);

      this.curEvtIndex = eventIndex[0];

      this.earliestEvtIndex = eventIndex[3];
    } catch (AgentException ae) {
      throw ae;
    } catch (Exception ae) {
      ae.printStackTrace();
    }
  }

  /**
   * register when login
   * 
   * @throws AgentException
   */
  public void register(int opcode) throws AgentException {
    // Records the current index from offset 44 and the earliest from offset 56 of the reply, the
    // same offsets getEventIndex reads.
    Message msg = io.sendAndReceive(cmd.register(opcode));
    msg.chkStatus();

    curEvtIndex = Tool.getLong(msg.data, 88 - 44, 4);
    earliestEvtIndex = Tool.getLong(msg.data, 88 - 32, 4);
  }

  /**
   * Register when agent service has startup
   * 
   * @param opcode
   * @throws AgentException
   */
  public void registerOnPrimary(int opcode) throws AgentException {
    // Primary form of register; it fills the same two fields from the same offsets.
    Message msg = io.sendAndReceive(cmd.register_primary(opcode));
    msg.chkStatus();

    curEvtIndex = Tool.getLong(msg.data, 88 - 44, 4);
    earliestEvtIndex = Tool.getLong(msg.data, 88 - 32, 4);
  }

  /**
   * logout from event
   * 
   * @throws AgentException
   */
  public void unRegister(int opcode) throws AgentException {
    io.sendAndReceive(cmd.unRegister(opcode)).chkStatus();
  }

  /**
   * totalSize is rounded down to 8 plus a whole number of EVTSIZE records: with EVTSIZE 152, 500
   * becomes 8 + 3 × 152 = 464. The result keeps the reply's first 0x30 bytes followed by every
   * whole record the reply reports.
   */
  public byte[] getEventByte(long evtIndex, int totalSize, int opcode)
      throws AgentException {
    // ensure the correct size of buffer
    if ((totalSize - 0x08) % EVTSIZE != 0)
      totalSize = (totalSize - 0x08) / EVTSIZE * EVTSIZE + 0x08;

    byte[] arry = cmd.getEvent(evtIndex, totalSize, opcode);
    Message m = io.sendAndReceive(arry);
    m.chkStatus();

    // Records in the reply start at 0x30 (48); an input size of 312 with EVTSIZE 152 yields 2
    // records and a 352-byte result.
    int evtNum = (m.getInputSize() - 0x08) / EVTSIZE;

    byte[] remain = new byte[0x30 + evtNum * EVTSIZE];
    Tool.setValue(remain, Tool.getByte(m.data, 0x00, 0x30), 0x00,
        0x30);

    for (int i = 0; i < evtNum; i++)
      Tool.setValue(remain, Tool.getByte(m.data, 0x30 + i * EVTSIZE,
          EVTSIZE), 0x30 + i * EVTSIZE, EVTSIZE);

    return remain;
  }

  /**
   * get internal events
   * 
   * @throws AgentException
   * @throws IOException
   */
  public byte[] getInternalEvent(int opcode, List evts)
      throws AgentException, IOException {
    byte[] arry = null;

    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // This first request of size 8 at index 0 only fetches the latest internal index from reply
    // offset 44; its status is not checked.
    arry = cmd.getInternalEvent(8, opcode, 0);
    Message m = io.sendAndReceive(arry);
    long curEvtIndex = Tool.getInt(m.data, 44, 4);
    // 1528 bytes is 8 plus 1520, room for ten records at the initial 152-byte size.
    int totalSize = 1520 + 8;
    long evtIndex = curEvtIndex;
    int retry = 5;

    while (true) {
      try {
        // Get all the event
        arry = cmd.getInternalEvent(totalSize, opcode, evtIndex);
        m = io.sendAndReceive(arry);

        m.chkStatus();

        // Everything from offset 48 to the end of the reply goes into the returned stream, while
        // the parsed records are appended to evts numbered upward from the internal index.
        os.write(m.data, 88 - 40, m.data.length - 88 + 40);

        int evtNum = (m.getInputSize() - 8) / EVTSIZE;

        int start = 88 - 40;

        for (int i = 0; i < evtNum; i++) {
          byte[] data = Tool.getByte(m.data, start + i * EVTSIZE,
              EVTSIZE);
          evts.add(jalterix.event.Event.getEvent(data, this, evtIndex++));

        }

        // The loop ends when the raw reply is shorter than the requested 1528 bytes.
        if (m.data.length < totalSize)
          break;

      } catch (AgentException ae) {
        // Status 355 is retried after 100 ms; retry is shared by all batches, so one call makes at
        // most five such retries.
        if (ae.status == 355
            && (retry--) > 0) {
          try {
            Thread.currentThread().sleep(100);
          } catch (Exception e) {
          }
          continue;
        }
        throw ae;
      }
    }

    os.close();

    return os.toByteArray();
  }

  /**
   * get all events
   * 
   * @throws AgentException
   * @throws IOException
   */
  public void getAllEvent(int opcode, List evts, boolean getInternal)
      throws AgentException, IOException {
    byte[] arry = null;

    // Batches request 1528 bytes and stop once a batch returns fewer than totalNum (10) records;
    // reading starts at the earliest index from getEventIndex and events are numbered upward from
    // it.
    int totalNum = 10, totalSize = 1520 + 8, retry = 5;
    long evtIndex = 0, firstEvtIndex = 0;
    evtIndex = getEventIndex(opcode)[3];

    Message m;

    do {
      try {
        // Get all the event
        arry = cmd.getEvent(evtIndex, totalSize, opcode);
        m = io.sendAndReceive(arry);
        m.chkStatus();

        int evtNum = (m.getInputSize() - 8) / EVTSIZE;

        for (int i = 0; i < evtNum; i++) {
          byte[] data = Tool.getByte(m.data, 88 - 40 + i * EVTSIZE,
              EVTSIZE);
          evts.add(jalterix.event.Event.getEvent(data, this, evtIndex++));

        }

        if (evtNum < totalNum)
          break;

      } catch (AgentException ae) {
        // The five 355 retries are shared between this loop and the internal-event loop below.
        if (ae.status == 355
            && (retry--) > 0) {
          try {
            Thread.currentThread().sleep(100);
          } catch (Exception e) {
          }
          continue;
        }
        throw ae;
      }
    } while (true);

    // get the internal events while display the events
    byte[] arryI = null;
    Message m_Internal;

    // First,get the internal latest index
    arryI = cmd.getInternalEvent(8, opcode, 0);

    m_Internal = io.sendAndReceive(arryI);
    // Internal events are read from this index onward; the counter advances per record, but every
    // internal Event is created with index 0.
    evtIndex = Tool.getInt(m_Internal.data, 44, 4);

    List ILsList = new LinkedList();
    // With getInternal false ILsList stays empty and the merge below adds nothing, though the
    // latest internal index was still requested.
    if (getInternal) {
      do {
        try {
          // Get all the event
          arryI = cmd.getInternalEvent(totalSize, opcode, evtIndex);
          m_Internal = io.sendAndReceive(arryI);

          m_Internal.chkStatus();

          int evtNum = (m_Internal.getInputSize() - 8) / EVTSIZE;

          for (int i = 0; i < evtNum; i++) {
            byte[] dataI = Tool.getByte(m_Internal.data, 88 - 40 + i
                * EVTSIZE, EVTSIZE);
            evtIndex++;
            ILsList.add(jalterix.event.Event.getEvent(dataI, this, 0));

          }

          if (evtNum < totalNum)
            break;

        } catch (AgentException aeI) {
          if (aeI.status == 355
              && (retry--) > 0) {
            try {
              Thread.currentThread().sleep(100);
            } catch (Exception e) {
            }
            continue;
          }
          throw aeI;
        }
      } while (true);
    }

    // insert the internal events into the event list by time;
    // the internal events are in order already
    int k = 0;
    // Merges the internal list into evts by time, assuming both are ascending: whenever the event
    // at i is not earlier than the next internal event, that internal event is inserted before it.
    // The insert shifts the main event to i + 1, where the next pass compares it again. Times [10,
    // 30] with internal [20, 25] become [10, 20, 25, 30].
    for (int i = 0; i < evts.size() && k < ILsList.size(); i++) {

      jalterix.event.Event a1 = (jalterix.event.Event) evts
          .get(i);
      jalterix.event.Event b1 = (jalterix.event.Event) ILsList
          .get(k);

      if (a1.getTimeInMillSecs() >= b1.getTimeInMillSecs()) {
        evts.add(i, b1);
        k++;
      }

    }
    // for the last events
    for (int i = k; i < ILsList.size(); i++) {
      // Internal events later than every main event are appended in their existing order.
      jalterix.event.Event a1 = (jalterix.event.Event) ILsList
          .get(i);
      evts.add(a1);
    }

  }

  /**
   * get the sorted events
   * 
   * @throws AgentException
   */
  public long getEvent(long evtIndex, int size, List evts, int primaryOpt)
      throws AgentException {
    // ensure the correct size of buffer
    if ((size - 8) % EVTSIZE != 0)
      size = (size - 8) / EVTSIZE * EVTSIZE + 8;

    // size was rounded like getEventByte, e.g. 1528 with EVTSIZE 60 becomes 8 + 25 × 60 = 1508;
    // primaryOpt is passed as the command's opcode.
    byte[] arry = cmd.getEvent(evtIndex, size, primaryOpt);
    Message m = io.sendAndReceive(arry);
    m.chkStatus();

    int evtNum = (m.getInputSize() - 8) / EVTSIZE;

    // The index at reply offset 44 replaces the one passed in: events are numbered upward from it,
    // and it is returned so the caller knows where this batch began.
    long retv = evtIndex = Tool.getLong(m.data, 44, 4);

    for (int i = 0; i < evtNum; i++) {
      byte[] data = Tool.getByte(m.data, 88 - 40 + i * EVTSIZE,
          EVTSIZE);
      evts.add(jalterix.event.Event.getEvent(data, this, evtIndex++));
    }

    return retv;
  }

  /**
   * get vds events
   * 
   * @throws AgentException
   */
  public long getVdsEvent(long evtIndex, int size, List evts)
      throws AgentException {
    // Unlike getEvent, size is not rounded and the opcode is fixed at 0; records become VdsEvent
    // objects numbered from the index at reply offset 44.
    byte[] arry = cmd.getEvent(evtIndex, size, 0);
    Message m = io.sendAndReceive(arry);
    m.chkStatus();

    int evtNum = (m.getInputSize() - 8) / EVTSIZE;
    long retv = evtIndex = Tool.getLong(m.data, 44, 4);

    for (int i = 0; i < evtNum; i++) {
      byte[] data = Tool.getByte(m.data, 88 - 40 + i * EVTSIZE,
          EVTSIZE);
      evts.add(VdsEvent.getEvent(data, evtIndex++));
    }
    return retv;
  }

  /**
   * Clear the event log
   * 
   * @throws AgentException
   */

  public long clearLog(long index, int opcode) throws AgentException {
    // After a successful clear, earliestEvtIndex equals index and curEvtIndex is zeroed only when
    // index is 0; the 4-byte value at reply offset 44 is returned.
    long currentListEvtIndex = 0;
    Message m = io.sendAndReceive(cmd.clearLog(index, opcode));
    m.chkStatus();

    if (index == 0) {
      this.earliestEvtIndex = 0;
      this.curEvtIndex = 0;
    }

    this.earliestEvtIndex = index;

    currentListEvtIndex = Tool.getLong(m.data, 88 - 44, 4);

    return currentListEvtIndex;
  }

  /**
   * Get the file list
   * 
   * @return String[][]
   * @throws AgentException
   */
  public String[][] getFileList(int opcode, String srcFile)
      throws AgentException {
    long currentListEvtIndex = 0;
    Message m = io.sendAndReceive(cmd.getFileList(1024, opcode, srcFile));
    m.chkStatus();

    int offset = 0x00, op = 0x00, attr = 0x00;
    int i = 0, fileNum = Tool.getInt(m.data, 0x2E, 0x02);
    // The entry count at 0x2E is capped by the 6-byte minimum entry size that fits after 0x30: a
    // count of 20 with 100 data bytes allows 52 / 6 = 8 entries.
    fileNum = Math.min(fileNum, boundedLength(fileNum * 0x06, m.data, 0x30) / 0x06);
    String[][] info = new String[fileNum][2];

    // Each entry holds its total length at +0, name length at +2, attribute word at +4 and the
    // name at +6; the next entry starts total-length bytes later. An entry starting too close to
    // the end truncates the array to the entries already read.
    for (i = 0, offset = 0x30; i < fileNum; i++) {
      if (offset < 0 || offset + 0x06 > m.data.length) {
        info = java.util.Arrays.copyOf(info, i);
        break;
      }
      // The name length is clamped to the bytes left after the entry's 6-byte prefix.
      op = boundedLength(Tool.getInt(m.data, offset + 0x02, 0x02), m.data,
          offset + 0x06);
      attr = Tool.getInt(m.data, offset + 0x04, 0x02);
      if (Tool.getBitValue(attr, 0, 0x01) == 0)
        info[i][0] = "F";
      else
        info[i][0] = "D";
      // Names are decoded with the platform default charset.
      info[i][1] = new String(Tool.getByte(m.data, offset + 0x06, op));

      offset += Tool.getInt(m.data, offset, 0x02);
    }

    return info;
  }

  /**
   * Get large object
   * 
   * @throws AgentException
   * 
   * 
   */

  public Properties readFileExt(int totalSize, String filename,
      int srcOffset, int srcSize, int origin) throws AgentException {

    // Locks with the device id as target whenever a device is set, even under proxy-key
    // authentication. The size at 44 is clamped to the bytes after offset 52 and that block is
    // parsed as Properties; a parse error is ignored, so the result may be partial or empty.
    if (device != null)
      checkLockStatus(device.deviceID);

    Message m = io.sendAndReceive(cmd.readFileExt(totalSize, filename,
        srcOffset, srcSize, origin));
    m.chkStatus();

    int retSize = boundedLength(Tool.getInt(m.data, 44, 4), m.data, 88 - 36);
    ByteArrayInputStream bais = new ByteArrayInputStream(Tool.getByte(
        m.data, 88 - 36, retSize));
    Properties p = new Properties();
    try {
      p.load(bais);
    } catch (IOException ioe) {
    }
    return p;
  }

  public Properties readFileExt(int totalSize, String filename,
      int srcOffset, int srcSize) throws AgentException {
    return readFileExt(totalSize, filename, srcOffset, srcSize, 0x00);
  }

  public byte[] readFileExt2(int totalSize, String filename, int srcOffset,
      int srcSize, int origin) throws AgentException {

    // Returns 4 bytes from reply offset 40 followed by the clamped payload from offset 52, so a
    // 10-byte payload gives a 14-byte array.
    if (device != null)
      checkLockStatus(device.deviceID);

    Message m = io.sendAndReceive(cmd.readFileExt(totalSize, filename,
        srcOffset, srcSize, origin));
    m.chkStatus();
    int retSize = boundedLength(Tool.getInt(m.data, 44, 4), m.data, 88 - 36);
    byte[] buf = new byte[4 + retSize];
    System.arraycopy(m.data, 88 - 36, buf, 4, retSize);
    System.arraycopy(m.data, 88 - 48, buf, 0, 4);

    return buf;
  }

  public byte[] readFileExt2(int totalSize, String filename, int srcOffset,
      int srcSize) throws AgentException {
    return readFileExt2(totalSize, filename, srcOffset, srcSize, 0x00);
  }

  public byte[] readFileExt3(String filename, int origin)
      throws AgentException, IOException {
    if (device != null)
      checkLockStatus(device.deviceID);

    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // fileSize is not known until the first successful reply
    int offset = 0, srcSize = 2048, fileSize = 1, retry = 5;

    // Reads the file in chunks of up to 2048 bytes, asking for 20 bytes more as total size. Each
    // reply advances offset by its returned size at 44 and refreshes fileSize from offset 40; the
    // initial fileSize of 1 forces at least one request. A 5000-byte file served in full chunks
    // takes requests at offsets 0, 2048 and 4096.
    do {
      try {
        byte[] arry = cmd.readFileExt(srcSize + 20, filename, offset,
            srcSize, origin);

        Message m = io.sendAndReceive(arry);
        m.chkStatus();

        int retSize = Tool.getInt(m.data, 44, 4);
        offset += retSize;
        fileSize = Tool.getInt(m.data, 40, 4);

        os.write(m.data, 88 - 36, retSize);
      } catch (AgentException ae) {
        // Status 355 waits 100 ms and retries the same offset, at most five times for the whole
        // file.
        if (ae.status == 355
            && (retry--) > 0) {
          try {
            Thread.currentThread().sleep(100);
          } catch (Exception e) {
          }
          continue;
        }
        throw ae;
      }
    } while (offset < fileSize);

    os.close();

    return os.toByteArray();
  }

  public byte[] readFileExt3(String filename) throws AgentException,
      IOException {
    return readFileExt3(filename, 0x00);
  }

  public void writeFileExt(String filename, String content,
      int dataLen, int destSeek, int origin) throws AgentException {
    // Locks first whenever a device is set, then sends the whole content in one request.
    if (device != null)
      checkLockStatus(device.deviceID);

    io.sendAndReceive(
        cmd.writeFileExt(filename, content, dataLen, destSeek, origin))
        .chkStatus();
  }

  public void writeFileExt(String filename, String content,
      int dataLen, int destSeek) throws AgentException {
    writeFileExt(filename, content, dataLen, destSeek, 0x00);
  }

  public void writeFileExt2(String filename, byte[] content, int dataLen,
      int destSeek, int origin) throws AgentException {
    if (device != null)
      checkLockStatus(device.deviceID);

    io.sendAndReceive(
        cmd.writeFileExt2(filename, content, dataLen, destSeek, origin))
        .chkStatus();
  }

  public void writeFileExt2(String filename, byte[] content, int dataLen,
      int destSeek) throws AgentException {
    writeFileExt2(filename, content, dataLen, destSeek, 0x00);
  }

  public void writeFileExt3(String filename, byte[] content, int origin)
      throws AgentException {
    // Splits content into chunks of at most 2048 bytes: 5000 bytes go out as 2048, 2048 and 904 at
    // offsets 0, 2048 and 4096. Empty content sends nothing.
    int offset = 0, srcSize = 2048, retry = 5;

    while (offset < content.length) {

      try {
        byte[] arry = null;

        // Exclude it if it exceeds the length
        if (content.length - offset > srcSize)
          arry = new byte[srcSize];
        else
          arry = new byte[content.length - offset];

        System.arraycopy(content, offset, arry, 0, arry.length);

        // The chunk's offset and a flag that is 1 for the first chunk and 0 afterwards fill
        // writeFileExt2's third and fourth parameters; each call also repeats the lock check when
        // a device is set.
        writeFileExt2(filename, arry, offset, offset == 0 ? 0x01 : 0x00,
            origin);

        offset += arry.length;
      } catch (AgentException ae) {
        // Status 355 retries the same chunk after 100 ms, at most five times for the whole write.
        if (ae.status == 355
            && (retry--) > 0) {
          try {
            Thread.currentThread().sleep(100);
          } catch (Exception e) {
          }
          continue;
        }
        throw ae;
      }
    }
  }

  public void writeFileExt3(String filename, byte[] content)
      throws AgentException {
    writeFileExt3(filename, content, 0x00);
  }

  /**
   * Authenticate password
   * 
   * @throws AgentException
   * 
   * 
   */
  public void authenticate(String password, int opcode)
      throws AgentException {
    io.sendAndReceive(cmd.authenticate(password, opcode)).chkStatus();
  }
  public void authenticateOnPrimaryAgent(String password, int opcode)
      throws AgentException {
    io.sendAndReceive(cmd.authenticateOnPrimaryAgent(password, opcode)).chkStatus();
  }
  /**
   * Read file function
   * 
   * @throws AgentException
   * 
   * 
   */
  public byte[] readFile(int opcode, String filename, int srcSize,
      int destSize) throws AgentException {
    Message m;
    byte[] ret;
    m = io.sendAndReceive(cmd.readFile(opcode, filename, srcSize, destSize));
    m.chkStatus();
    // Returns the block at reply offset 52 whose length comes from offset 44, clamped to what the
    // reply holds.
    int readSize = boundedLength(Tool.getInt(m.data, 88 - 44, 4), m.data,
        88 - 36);
    ret = new byte[readSize];
    System.arraycopy(m.data, 88 - 36, ret, 0, readSize);
    return ret;
  }

  /**
   * Write file function
   * 
   * @throws AgentException
   */
  public void writeFile(String filename, byte[] content, int len)
      throws AgentException {
    io.sendAndReceive(cmd.writeFile(filename, len, content)).chkStatus();
  }

  /**
   * Notify agent a VDS device is connected to. A VDS command should be sent
   * after physical connection is established.
   */
  public void checkVDSSupport() throws AgentException {
    io.sendAndReceive(cmd.vdsSupport()).chkStatus();
  }

  /**
   * Send a miscellaneous request to agent.
   * 
   * @param opcode
   * @throws AgentException
   */
  public void miscRequest(int opcode) throws AgentException {
    // opcode is cast to a byte, so only its low 8 bits reach the command builder, e.g. 0x1FF
    // becomes 0xFF.
    io.sendAndReceive(cmd.miscRequest((byte) opcode)).chkStatus();
  }

  /**
   * Send a miscellaneous request to agent.
   * 
   * @param opcode
   * @throws AgentException
   */
  public void miscRequest(int opcode, int retry) throws AgentException {
    io.sendAndReceive(cmd.miscRequest((byte) opcode, retry)).chkStatus();
  }

  /**
   * Ask agent for miscellaneous information.
   * 
   * @param type
   * 
   * @throws AgentException
   */
  public int misInfor(int type, int flag, int retry) throws AgentException {
    int ret = -1;
    Message m = io.sendAndReceive(cmd.miscInfo(type, flag, retry));
    m.chkStatus();

    // Type 0 returns bit 0 of the byte at reply offset 52; every other type returns the top bit of
    // the 2-byte value there, e.g. 0x8001 gives 1 and 0x7FFF gives 0. The initial -1 is never
    // returned once chkStatus passes.
    if (type == 0)
      ret = Tool.getInt(m.data, 88 - 36, 1) & 0x01;
    else
      ret = (Tool.getInt(m.data, 88-36, 2) & 0x8000) >> 15;

    return ret;
  }

  /**
   * Add an event listener to the agent.
   * 
   * @param observer
   */
  public void addEvtListener(Observer observer) {
    this.evtObservable.addObserver(observer);
  }

  /**
   * Remove an event listener from the agent.
   * 
   * @param observer
   */
  public void removeEvtListener(Observer observer) {
    this.evtObservable.deleteObserver(observer);
  }

  /**
   * Remove all event listeners from the agent.
   * 
   */
  public void removeAllEvtListener() {
    this.evtObservable.deleteObservers();
  }

  // For Client download file
  // 1.get HostSCSIDeviceList
  // 2.Download file with Path
  public int[][] getHostSCSIDeviceList() throws AgentException {
    int info[][] = null;
    Message m = io.sendAndReceive(cmd.getHostSCSIDeviceList());
    m.chkStatus();
    int nodeCount = Tool.getInt(m.data, 88 - 48, 2);
    // The node count at 40 is capped by how many 4-byte entries fit after offset 44; each entry
    // keeps its first three bytes, which widen to int with sign extension, so 0xFF becomes -1.
    nodeCount = Math.min(nodeCount,
        boundedLength(nodeCount * 4, m.data, 88 - 44) / 4);
    info = new int[nodeCount][3];
    int iIndex = 0;
    int offset = 88 - 44;
    while (iIndex < nodeCount) {
      info[iIndex][0] = m.data[offset];
      info[iIndex][1] = m.data[offset + 1];
      info[iIndex][2] = m.data[offset + 2];
      offset += 4;
      iIndex++;
    }

    return info;
  }

  public byte[] getHostSCSIDeviceQueryData(int type, int id, int lun)
      throws AgentException {
    byte queryData[] = new byte[256];
    Message m = io.sendAndReceive(cmd.getHostSCSIDeviceInfor(type, id, lun));
    m.chkStatus();
    // A reply with fewer than 256 bytes after offset 40 makes arraycopy throw
    // IndexOutOfBoundsException.
    System.arraycopy(m.data, 88 - 48, queryData, 0, 256);

    return queryData;
  }

  public Vector getHostDirView(String filePath, int fileType) throws AgentException {
    int offset = 0;
    Vector dirList = new Vector();
    Message m = io.sendAndReceive(cmd.getHostDirView(filePath, fileType));
    m.chkStatus();
    offset = 88 - 48;
    // A 4-byte count at offset 40 is followed by that many entries, each a 2-byte length and then
    // the name bytes, decoded with the platform default charset.
    int dirCount = Tool.getInt(m.data, offset, 4);
    offset += 4;
    int nodeLenght = 0;
    for (int iIndex = 0; iIndex < dirCount; iIndex++) {
      nodeLenght = Tool.getInt(m.data, offset, 2);
      offset += 2;
      dirList.add(new String(Tool.getByte(m.data, offset, nodeLenght)));
      offset += nodeLenght;
    }

    return dirList;
  }

  public String getHostName() throws AgentException {
    int sIndex = 88 - 48;
    Message m = io.sendAndReceive(cmd.getHostName());
    m.chkStatus();
    // The host name is a 2-byte length at offset 40 followed by that many bytes.
    int nodeLen = Tool.getInt(m.data, sIndex, 2);
    sIndex = sIndex + 2;
    String toRet = new String(Tool.getByte(m.data, sIndex, nodeLen));
    return toRet;
  }

  /**
   * Call proxy key authenticate instead of lock/unlock device when running EI
   * commands.
   * 
   * @param proxyKey
   * @throws AgentException
   */
  public void proxyKeyAuthenticate(BigInteger proxyKey)
      throws AgentException {
    // toByteArray gives big-endian two's complement, possibly with a leading zero byte; the bytes
    // are reversed before sending, mirroring getProxyAuthenticateKey. useProxyKeyAuthenticate
    // turns on only after the agent accepts, which stops getPageData, BatchEIObj and ndPassThrough
    // from locking; the file methods still lock.
    byte[] proxyKeyB = proxyKey.toByteArray();
    io.sendAndReceive(cmd.proxyKeyAuthenticate(Tool.reverse(proxyKeyB)))
        .chkStatus();

    this.useProxyKeyAuthenticate = true;
  }

  /**
   * Pause the NRC. Raid engine will be paused to reduce its workload so that EI
   * command can be sent more quickly.
   * 
   * @throws AgentException
   */
  public void pauseNRC(int opcode) throws AgentException {
    io.sendAndReceive(cmd.cmdOnNRC(true, opcode)).chkStatus();
  }

  /**
   * Resumes the NRC. Raid engine will continue processing after the NRC has
   * been paused.
   * 
   * @throws AgentException
   */
  public void startNRC() throws AgentException {
    // Sends the same command as pauseNRC with the false flag and opcode 0.
    io.sendAndReceive(cmd.cmdOnNRC(false, 0)).chkStatus();
  }

  /**
   * Pause the periodical scan bus
   * 
   * @param opcode
   * @throws AgentException
   */
  public void pauseScanScsi(int opcode) throws AgentException {
    io.sendAndReceive(cmd.pauseScanScsi(opcode)).chkStatus();
  }

  public boolean isSupportedConfig() {
    // Depends on verMajor, which is 0 until login() has read the agent version.
    return this.verMajor >= 3;
  }

  /**
   * Get the agent configuration.
   * 
   * @throws AgentException
   */
  public void getAgentConfig() throws AgentException {
    Message m = io.sendAndReceive(cmd.getConfigInfor());
    m.chkStatus();

    // Fields: a flag byte at 40 (1 means true), 2-byte values at 42, 48 and 50, and 4 raw bytes at
    // 44 copied into a new array.
    boolean hbaEvent = m.data[88 - 48] == 1;
    int pullPeriod = Tool.getInt(m.data, 88 - 46, 2);
    byte[] pwd = new byte[4];
    System.arraycopy(m.data, 88 - 44, pwd, 0, 4);
    int scsiPeriod = Tool.getInt(m.data, 88 - 40, 2);
    int ldxPeriod = Tool.getInt(m.data, 88 - 38, 2);

    configInfor = new AgentConfigInfor(hbaEvent, pullPeriod, pwd,
        scsiPeriod, ldxPeriod);
  }

  /**
   * Get the device pull interval.
   * 
   * @param index
   * @param rc
   * @throws AgentException
   */
  public void getDevicePullPeriod(int index, int[] rc)
      throws AgentException {
    Message m = io.sendAndReceive(cmd.getConfigInfor());
    m.chkStatus();

    // Scans 8-byte entries from offset 52 for a 4-byte key equal to index and stores the 2-byte
    // value after it in rc[0]. With 76 data bytes the keys at 52, 60 and 68 are checked; no match
    // throws AgentException(349, 102) and leaves rc untouched.
    int i = 88 - 36;

    while (i < m.data.length - 4) {
      if (Tool.getInt(m.data, i, 4) == index) {
        rc[0] = Tool.getInt(m.data, i + 4, 2);
        break;
      }

      i += 8;
    }

    if (i >= m.data.length - 4) {
      throw new AgentException(349, 102);
    }
  }

  /**
   * Save the agent config.
   * 
   * @param conf
   */
  public void saveAgentConfig(AgentConfigInfor conf)
      throws AgentException {
    io.sendAndReceive(cmd.saveConfigInfor(conf)).chkStatus();
  }

  /**
   * Authenticate the agent password.
   * 
   * @param passwd
   * @throws AgentException
   */
  public void agentAuthenticate(String passwd) throws AgentException {
    io.sendAndReceive(cmd.agentAuthenticate(passwd)).chkStatus();
  }

  /**
   * Set agent configuration password
   * 
   * @param passwd
   * @throws AgentException
   */
  public void setAgentPassWD(String passwd) throws AgentException {
    io.sendAndReceive(cmd.setAgentPassWD(passwd)).chkStatus();
  }

  /**
   * Set agent pull period.
   * 
   * @param time
   * @throws AgentException
   */
  public void setPullPeriod(int time, int index) throws AgentException {
    io.sendAndReceive(cmd.pullEventPeriod(time, index)).chkStatus();
  }


public void reset(int operation) throws AgentException {
      io.sendAndReceive(cmd.reset(operation)).chkStatus();
}
  
  /**
   * Close the agent object.
   * 
   */
  public void close() {
    // Also empties devices; closeIo closes only the IO and leaves devices as they are.
    io.close();
    devices.clear();
  }

  /**
   * Temporally close the IO.
   * 
   */
  public void closeIo() {
    io.close();
  }

  /**
   * Get the device UID.
   * 
   */
  public int getDeviceUID() {
    int devUid = 0;

    // 0 when no device is attached, so that case cannot be told apart from a device whose uid is
    // 0.
    if (device == null)
      devUid = 0;
    else
      devUid = device.uid;

    return devUid;
  }

  /**
   * Get the device associated with this agent.
   * 
   */
  public Device getCurrentDevice() {
    return device;
  }

  /**
   * Get the timeout for agent IO
   * 
   */
  public int getIOTimeout() {
    // Timeout is a static field of IOService, as the class-qualified reads below show, so this
    // returns the value shared by every agent.
    return this.io.Timeout;
  }

  /**
   * Get the IO timeout type.
   * 
   */
  public int getIOTimeoutType() {
    // Maps the shared timeout back to a type code; if it matches none, the result is the
    // IOService.DefaultManageTimeout value the variable starts with rather than one of the codes.
    int timeoutType = IOService.DefaultManageTimeout;

    if (IOService.Timeout == IOService.NoTimeout)
      timeoutType = NO_TIMEOUT;
    else if (IOService.Timeout == IOService.DefaultManageTimeout)
      timeoutType = UTILITY_DEFAULT;
    else if (IOService.Timeout == IOService.RAIDWatchMiscTimeout)
      timeoutType = UTILITY_RAIDWATCH;
    else if (IOService.Timeout == IOService.SANWatchTimeout)
      timeoutType = UTILITY_SANWATCH;
    else if (IOService.Timeout == IOService.CentralManageTimeout)
      timeoutType = UTILITY_CENTRALIZE_MANAGEMENT;
    else if (IOService.Timeout == IOService.EonPathTimeout)
      timeoutType = UTILITY_EONPATH;

    return timeoutType;
  }

  /**
   * Set the IO timeout.
   * 
   * @param timeoutType
   */
  public void setIOTimeout(int timeoutType) {
    // Changes the static IOService.Timeout, which affects every agent; an unknown type leaves it
    // unchanged.
    if (timeoutType == NO_TIMEOUT)
      IOService.Timeout = IOService.NoTimeout;
    else if (timeoutType == UTILITY_DEFAULT)
      IOService.Timeout = IOService.DefaultManageTimeout;
    else if (timeoutType == UTILITY_RAIDWATCH)
      IOService.Timeout = IOService.RAIDWatchMiscTimeout;
    else if (timeoutType == UTILITY_SANWATCH)
      IOService.Timeout = IOService.SANWatchTimeout;
    else if (timeoutType == UTILITY_CENTRALIZE_MANAGEMENT)
      IOService.Timeout = IOService.CentralManageTimeout;
    else if (timeoutType == UTILITY_EONPATH)
      IOService.Timeout = IOService.EonPathTimeout;
  }

  // /////////////////////////////////////////////////////////
  // EonPath Start
  // /////////////////////////////////////////////////////////

  public void EonPathPing() throws AgentException {
    io.sendAndReceive(cmd.Ping()).chkStatus();
  }

  public ArrayList EonPathGetLuns() throws AgentException {
    Message m = io.sendAndReceive(cmd.ListLun(EonPath_max_output));
    m.chkStatus();

    ArrayList lst = new ArrayList();
    // The entry count at 44 is treated as 0 when the 4-byte value at offset 20 is below 8; entries
    // are 96-byte records from offset 48.
    int entries = Tool.getInt(m.data, 88 - 44, 4);
    int offset = 88 - 40;
    if (Tool.getInt(m.data, 88 - 68, 4) < 8)
      entries = 0;
    for (int i = 0; i < entries; i++) {
      EonPathLun l = new EonPathLun(Tool.getByte(m.data, offset + i
          * 96, 96), this);
      // index records the position in the reply before sorting, so after the sort it no longer
      // matches list order.
      l.index = i;
      lst.add(l);
    }

    // Sorted ascending by getUniqueId with Long.compare, which avoids the overflow that
    // subtracting longs could cause.
    Collections.sort(lst, new Comparator() {
      @Override
      public int compare(Object o1, Object o2) {
        EonPathLun d1 = (EonPathLun) o1;
        EonPathLun d2 = (EonPathLun) o2;
        return Long.compare(d1.getUniqueId(), d2.getUniqueId());
      }
    });

    return lst;
  }

  /**
   * Same record layout and length check as EonPathGetLuns, kept in reply order.
   */
  public ArrayList EonPathGetMDs() throws AgentException {
    Message m = io.sendAndReceive(cmd.ListMd(EonPath_max_output));
    m.chkStatus();

    ArrayList lst = new ArrayList();
    int entries = Tool.getInt(m.data, 88 - 44, 4);
    int offset = 88 - 40;
    if (Tool.getInt(m.data, 88 - 68, 4) < 8)
      entries = 0;

    for (int i = 0; i < entries; i++) {
      EonPathMultipathDev d = new EonPathMultipathDev(Tool.getByte(m.data,
          offset + i * 96, 96), this);
      d.index = i;
      lst.add(d);
    }

    return lst;
  }

  public void EonPathMakeMD(long unique_id) throws AgentException,
      EonPathException {
    // Both checks run in this order, chkStatus on the agent reply and then chkEonPathStatus, and
    // the same pair ends every EonPath change below.
    Message m = io.sendAndReceive(cmd.MakeMd(unique_id));
    m.chkStatus();
    m.chkEonPathStatus();
  }

  public void EonPathDelMD(long md_unique_id) throws AgentException,
      EonPathException {
    Message m = io.sendAndReceive(cmd.DeleteMd(md_unique_id));
    m.chkStatus();
    m.chkEonPathStatus();
  }

  public void EonPathAddPath(long md_unique_id, long unique_id)
      throws AgentException, EonPathException {
    Message m = io.sendAndReceive(cmd.AddPath(md_unique_id, unique_id));
    m.chkStatus();
    m.chkEonPathStatus();
  }

  public void EonPathRemovePath(long md_unique_id, long unique_id)
      throws AgentException, EonPathException {
    Message m = io.sendAndReceive(cmd.RemovePath(md_unique_id, unique_id));
    m.chkStatus();
    m.chkEonPathStatus();
  }

  public void EonPathSetDisk(long md_unique_id, long UniqueID, int nGrade)
      throws AgentException, EonPathException {
    Message m = io.sendAndReceive(cmd.SetDisk(md_unique_id, UniqueID,
        nGrade));
    m.chkStatus();
    m.chkEonPathStatus();
  }

  public void EonPathSetLB(long md_unique_id, int nLoadBalancePolicy)
      throws AgentException, EonPathException {
    Message m = io.sendAndReceive(cmd.SetLB(md_unique_id,
        nLoadBalancePolicy));
    m.chkStatus();
    m.chkEonPathStatus();
  }

  public ArrayList EonPathGetStats() throws AgentException {
    Message m = io.sendAndReceive(cmd.getStatistics(EonPath_max_output));
    m.chkStatus();

    // Records vary in length: each takes 16 bytes plus 32 per member device, so member counts 2
    // and 1 place records at offsets 48, 128 and 176.
    int offset = 88 - 44;
    int lun_num = Tool.getInt(m.data, offset, 4);
    offset += 4;

    ArrayList ret = new ArrayList();

    for (int i = 0; i < lun_num; i++) {
      EonPathDevStats d = new EonPathDevStats(Tool.shiftByte(m.data,
          offset), this);
      ret.add(d);
      offset += 16 + 32 * d.getMemberDeviceCount();
    }

    return ret;
  }
  
  public String EonPathGetVersion() throws AgentException {
    Message m = io.sendAndReceive(cmd.getDriverVersion());
    m.chkStatus();
    
    String ret = "";
    // st ends as the number of bytes before the first zero among the 48 bytes from offset 44, so
    // bytes 1.2 followed by zero give st 3 and the string 1.2; with no zero all 48 are kept before
    // trim.
    int offset = 88 - 44, st = 0;
    // length of the version string up to the first zero byte
    for (int i=1; i <= 48; i++)
    {
      int b = Tool.getInt(m.data, offset++, 1);
      if (b == 0)
        break;
      st = i;
    }

    ret = new String(Tool.getByte(m.data, 88 - 44, 48)).substring(0, st);
    
    return ret.trim();
  }

  // /////////////////////////////////////////////////////////
  // EonPath End
  // /////////////////////////////////////////////////////////

  public void getBASData(long devID, int msg) throws AgentException {
    // Rebuilds devices exactly as getAllComm does; devID and msg are not read.
    devices.clear();

    Message m = io.sendAndReceive(cmd.getAllComm());
    m.chkStatus();

    if (proMaj == 0x04 && proMin == 0x00) {
      setAllCommReply(m, 64);
    } else {
      setAllCommReply(m, 48);
    }

    return;
  }

  /**
   * Dialog for controller password on the fly.
   * 
   */

  public class JPasswordPanel extends JDialog {
    JLabel labPassword = new JLabel();

    JLabel labMsg = new JLabel();

    JPasswordField txtPassword = new JPasswordField();

    JPanel panPassword = new JPanel();

    JPanel panUpper = new JPanel();

    JButton butOk = new JButton();

    JButton butCancel = new JButton();

    /**
     * Stays null until OK is pressed; Cancel and every setVisible call reset it, and interactive
     * checkLockStatus treats null as a cancelled prompt.
     */
    String password = null;

    Frame parent = null;

    /**
     * Modal (third argument true), so setVisible(true) blocks the caller until OK or Cancel
     * disposes the dialog; layout errors in jbInit are only printed.
     */
    public JPasswordPanel(Frame parent) {
      super(parent, "Warning ", true);

      this.parent = parent;
      try {
        jbInit();
        pack();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Message label on top, password field and buttons at the bottom; OK is the root pane's
     * default button, so Enter submits.
     */
    private void jbInit() throws Exception {
      labMsg
          .setText("You had lost the controller's lock, please Input Controller's Password:");
      labPassword.setText("Controller Password:");
      txtPassword.setText("");
      txtPassword.enableInputMethods(true);
      txtPassword.setPreferredSize(new Dimension(140, 25));

      getContentPane().setLayout(new BorderLayout());
      butOk.setText("OK");
      butOk.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          butOk_actionPerformed(e);
        }
      });
      butCancel.setText("Cancel");
      butCancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          butCancel_actionPerformed(e);
        }
      });
      panUpper.add(labMsg, null);
      panPassword.add(labPassword, null);
      panPassword.add(txtPassword, null);
      panPassword.add(butOk, null);
      panPassword.add(butCancel, null);
      getContentPane().add("North", panUpper);
      getContentPane().add("South", panPassword);

      getRootPane().setDefaultButton(butOk);
    }

    public void setVisible(boolean visible) {
      password = null;

      txtPassword.requestFocus(true);

      // Centres the dialog on its parent, clamping the size used to the parent's so offsets are
      // not negative: parent 800 by 600 at (100, 50) and dialog 400 by 120 place it at (300, 290).
      // The clamp changes only the position math, not the dialog size.
      Dimension pd = parent.getSize();
      Dimension sd = JPasswordPanel.this.getSize();
      if (sd.height > pd.height)
        sd.height = pd.height;

      if (sd.width > pd.width)
        sd.width = pd.width;

      JPasswordPanel.this.setLocation(parent.getX()
          + (pd.width - sd.width) / 2, parent.getY()
          + (pd.height - sd.height) / 2);

      super.setVisible(visible);
    }

    void butOk_actionPerformed(ActionEvent e) {
      // getText returns the typed characters as a String; the null check maps a null result to the
      // empty string.
      password = txtPassword.getText();
      if (password == null)
        password = "";

      JPasswordPanel.this.dispose();
    }

    void butCancel_actionPerformed(ActionEvent e) {
      password = null;

      JPasswordPanel.this.dispose();
    }
  }
}
