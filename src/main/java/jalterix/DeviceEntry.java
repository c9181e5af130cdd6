/*
 * Describes one storage device by address, port, ids, SSL flag and descriptive names. When given
 * real ids it briefly logs in through an Agent to read the controller's model and controller names
 * and the inband flag. Equality and hashing use ip, port and uid only.
 */
package jalterix;

import jalterix.data.PAGE18;

import java.io.IOException;
import java.net.ConnectException;

public class DeviceEntry
{
  public String ip;
  public int port;
  public int deviceID;
  public int uid;
  public boolean useSSL;
  public String password = null;
  public String modelName = null;
  public String ctlrName = null;
  public String fw = null;
  public Agent agent;
  public boolean inband = false;
  
  /**
   * Expects at least seven elements. A non-numeric uid, deviceID or port throws
   * NumberFormatException, and useSSL is true only for "true" in any letter case. No agent is
   * contacted, so agent stays null and inband stays false.
   */
  public DeviceEntry(String[] s)
  {
    this.ip = s[0];
    this.password = s[1];
    this.uid = Integer.valueOf(s[2]).intValue();
    this.deviceID = Integer.valueOf(s[3]).intValue();
    this.port = Integer.valueOf(s[4]).intValue();
    this.useSSL = Boolean.valueOf(s[5]).booleanValue();
    this.modelName = s[6].replaceAll("_", " ");
  }
  
  public DeviceEntry(String ip, int port, int deviceID, int uid, boolean useSSL, boolean newCfg)
    throws IOException, ConnectException, AgentException, EIException
  {
    // "Unknow" is passed through as the model name unchanged.
    this(ip, port, deviceID, uid, useSSL, "Unknow", newCfg);
  }
  
  public DeviceEntry(String ip, int port, int deviceID, int uid, boolean useSSL, String modeName, boolean newCfg)
    throws IOException, ConnectException, AgentException, EIException
  {
    this(ip, port, deviceID, uid, useSSL, modeName, "Unknow", "Unknow", false, newCfg);
  }
  
  public DeviceEntry(String ip, int port, int deviceID, int uid, boolean useSSL, String modeName, String ctlrName, String fw, boolean isPrimary, boolean newCfg)
    throws AgentException, EIException, IOException, ConnectException
  {
    this.ip = ip;
    this.port = port;
    this.deviceID = deviceID;
    this.uid = uid;
    this.useSSL = useSSL;
    this.fw = fw;
    // A null name leaves the field at its null default instead of replacing it.
    if (modeName != null) {
      this.modelName = modeName;
    }
    if (ctlrName != null) {
      this.ctlrName = ctlrName;
    }
    // A -1 id, uid or a new configuration skips the device query, leaving names as passed and
    // agent null.
    if ((deviceID != -1) && (uid != -1) && (!newCfg))
    {
      // Connects on the fixed port 58632, not this.port. The byte 4 equals Code.GUI.
      this.agent = new Agent(this.ip, 58632, (byte)4, useSSL);
      try
      {
      this.agent.login();
      // The inner try starts only after login succeeds, so logout runs only for a session that
      // opened, while close always runs.
      try
      {
      PAGE18 page18;
      if (isPrimary)
      {
        // look up the length of config page (1, 8)
        int len = 0;
        // If no row matches (1, 8), len stays 0 and is passed on as is.
        for (int i = 0; i < Device.CFG_PAGES.length; i++) {
          if ((Device.CFG_PAGES[i][0] == 1) && (Device.CFG_PAGES[i][1] == 8))
          {
            len = Device.CFG_PAGES[i][2];
            break;
          }
        }
        // The cast fails with ClassCastException if getPageData returns anything other than a
        // PAGE18 for page (1, 8).
        page18 = (PAGE18)this.agent.getPageData(deviceID, 1, 8, len);
        this.modelName = page18.getModelName();
        this.ctlrName = page18.getControllerName();
      }
      this.inband = this.agent.inband;
      }
      finally
      {
        this.agent.logout();
      }
      }
      finally
      {
        this.agent.close();
      }
    }
  }
  
  public void setInband(boolean inband)
  {
    this.inband = inband;
  }
  
  public String toString()
  {
    return "Device IP=" + this.ip + ", UID=" + this.uid;
  }
  
  public String toString2()
  {
    return this.ip;
  }
  
  public boolean equals(Object o)
  {
    // Null or an object of a different type is never equal to this entry.
    if (!(o instanceof DeviceEntry)) {
      return false;
    }
    DeviceEntry n = (DeviceEntry)o;
    // deviceID is not compared, so entries differing only in deviceID are equal.
    return (n.ip.equals(this.ip)) && (n.port == this.port) && (n.uid == this.uid);
  }
  
  public int hashCode()
  {
    return (this.ip + this.port + this.uid).hashCode();
  }
}
