package veltevan;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.Channel;
import jalterix.data.PAGE21;
import jalterix.data.PAGE61;
import jalterix.message.SetPageData;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Vector;

import tool.Tool;

/**
 * The controller parameters of one DummyDevice as the parameter panels read them: the controller
 * settings (controllerParam), the RS-232 ports, the network ports and the host-side parameters,
 * taken from the configuration pages the device holds. setPageData is the page set command the
 * panels fill and send. In demo mode there is no controller and the values are fixed samples.
 */
public class CtlrParameter {

	public ControllerParam controllerParam;

	public SetPageData setPageData = new SetPageData();

	DummyDevice device;

	public CtlrParameter(DummyDevice device) {
		this.device = device;
		controllerParam = new ControllerParam(device.realDevice);
		if (device.mainFrame.dummyMode) {
			// the demo controller runs on the local clock and time zone
			controllerParam.timeZone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (15 * 60 * 1000);
			controllerParam.ctlrTime = System.currentTimeMillis();
			controllerParam.readAt = controllerParam.ctlrTime;
		} else {
			try {
				updateTime();
			} catch (Exception e) {
				Tool.printDebugMsg(e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the pages and network ports anew from the controller, then its time. A failed read
	 * is logged and the values read before are kept.
	 */
	public void update() {
		if (device.mainFrame.dummyMode)
			return;
		Device d = device.realDevice;
		try {
			d.refreshEIObjectData(d.getPage18());
			d.refreshEIObjectData(d.getPage31());
			d.refreshEIObjectData(d.getPage00());
			d.refreshEIObjectData(d.getPage21());
			d.refreshEIObjectData(d.getPage61());
			if (device.hasIscsiChl())
				d.refreshEIObjectData(d.getPage69());
			Channel[] lan = d.getNetworkChannel();
			for (int i = 0; i < lan.length; i++)
				d.refreshEIObjectData(lan[i]);
			updateTime();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	/** Reads the controller's date, time and time zone. */
	public void updateTime() throws AgentException, EIException {
		if (device.mainFrame.dummyMode)
			return;
		controllerParam.setTime(device.realDevice.getTime());
	}

	/** One int[] per RS-232 port: [0] terminal emulation (0/1), [1] baud rate index (300 * 2^n). */
	public Vector getRs232Parameter() {
		Vector ret = new Vector();
		if (device.mainFrame.dummyMode) {
			ret.addElement(new int[] { 0, 5 });		// COM1: 9600, no emulation
			return ret;
		}
		PAGE21 page = device.realDevice.getPage21();
		for (int i = 0; i < page.getRs232Count(); i++) {
			int[] port = new int[2];
			port[0] = (int) (page.getMode(i) & 0x1);
			port[1] = page.getCurrentBaudRateIndex(i);
			ret.addElement(port);
		}
		return ret;
	}

	/**
	 * One String[23] per network port: 0 IPv4 mode (0 static, 1 DHCP, 2 BOOTP, 3 RARP), 1 MAC,
	 * 2 physical channel, 3 management port text ("" for other ports), 5 IPv6 mode (0 static,
	 * 1 DHCP), 11-13 IPv4 address, mask and gateway, 14-16 IPv6 address, prefix length and
	 * gateway, 17-22 the same of the redundant controller (slot B).
	 */
	public Vector getNetworkParameter() {
		Vector data = new Vector();
		if (device.mainFrame.dummyMode) {
			String[] lan = emptyRow();
			lan[0] = "0";
			lan[1] = "00D02304B363";
			lan[2] = "0";
			lan[3] = device.mainFrame.getProperty("cfgParaPaneManagementPort");
			lan[5] = "0";
			lan[11] = "192.168.199.249";
			lan[12] = "255.255.0.0";
			lan[13] = "192.168.1.254";
			data.addElement(lan);
			return data;
		}
		Device d = device.realDevice;
		Channel[] channel = d.getNetworkChannel();
		for (int i = 0; i < channel.length; i++) {
			String[] lan = emptyRow();
			ArrayList mechs = new ArrayList();
			int ipMode = 0;
			int ipModeV6 = 0;
			if (d.supportNewIPStruc()) {
				ipMode = channel[i].getV6ChannelType()[0];
				ipModeV6 = channel[i].getV6ChannelType()[1];
				byte[][] entry = channel[i].getV6IPEntry(mechs);
				// a dynamic mode reads the assigned addresses, static the static entries
				byte[] v4 = (ipMode > 0 && entry[0] != null) ? entry[0] : entry[1];
				byte[] v6 = (ipModeV6 > 0 && entry[0] != null) ? entry[0] : entry[1];
				try {
					String[] ip = channel[i].getIPStringArray(v4);
					String[] mask = channel[i].getIPMaskStringArray(v4);
					String[] gate = channel[i].getIPGateStringArray(v4);
					String[] ip6 = channel[i].getIPStringArray(v6);
					String[] prefix = channel[i].getIPMaskStringArray(v6);
					String[] gate6 = channel[i].getIPGateStringArray(v6);
					// positions 0 and 1 are slot A IPv4 and IPv6, 2 and 3 slot B
					lan[11] = ip[0];
					lan[12] = mask[0];
					lan[13] = gate[0];
					lan[14] = ip6[1];
					lan[15] = prefix[1];
					lan[16] = gate6[1];
					if (d.supportRedundantIP()) {
						lan[17] = ip[2];
						lan[18] = mask[2];
						lan[19] = gate[2];
						lan[20] = ip6[3];
						lan[21] = prefix[3];
						lan[22] = gate6[3];
					}
				} catch (EIException e) {
					Tool.printDebugMsg(e);
				}
			} else {
				byte[] entry = channel[i].getIPEntry(mechs);
				// one mechanism is that mode; several, or none, mean static
				if (mechs.size() == 1) {
					int t = ((Integer) mechs.get(0)).intValue();
					if (t >= 1 && t <= 3)
						ipMode = t;
				}
				try {
					lan[11] = channel[i].getIPString(entry);
					lan[12] = channel[i].getIPMaskString(entry);
					lan[13] = channel[i].getIPGateString(entry);
				} catch (Exception e) {
					Tool.printDebugMsg(e);
				}
			}
			lan[0] = Integer.toString(ipMode);
			lan[5] = Integer.toString(ipModeV6);
			lan[1] = channel[i].getMacHexString();
			lan[2] = Integer.toString(channel[i].getPhysicalChannelNumber());
			if (channel[i].isManagementPort())
				lan[3] = device.mainFrame.getProperty("cfgParaPaneManagementPort");
			data.addElement(lan);
		}
		return data;
	}

	/**
	 * The host-side parameters as numeric Strings: 0 maximum queued I/O count (code), 1 LUNs per
	 * SCSI id, 2 fibre connection option, 3 login authentication, 4 jumbo frames, 5 peripheral
	 * device type, 6 qualifier, 7 removable media, 8 LUN applicability, 9 cylinder/head/sector
	 * index, 10 concurrent host-LUN connections index, 11 tags reserved per host-LUN connection
	 * index.
	 */
	public Vector getHostSideParameter() {
		Vector ret = new Vector();
		if (device.mainFrame.dummyMode) {
			// queue 256 (code 9), 8 LUNs per id, everything else at its first choice
			ret.addElement("9");
			ret.addElement("8");
			for (int i = 2; i < 12; i++)
				ret.addElement("0");
			return ret;
		}
		PAGE61 page = device.realDevice.getPage61();
		int iscsiMode = 0;
		if (device.hasIscsiChl())
			iscsiMode = device.realDevice.getPage69().getMode();
		int modes = page.getPeripheralDeviceModesFlags();
		ret.addElement(String.valueOf(page.getCurrentHostQueCount()));
		ret.addElement(String.valueOf(page.getCurrentLuns()));
		ret.addElement(String.valueOf(page.getFibreConnOpt()));
		ret.addElement(String.valueOf(iscsiMode & 0x1));
		ret.addElement(String.valueOf((iscsiMode & 0x2) >> 1));
		ret.addElement(String.valueOf(page.getPeripheralDeviceType()));
		ret.addElement(String.valueOf(modes & 0x01));
		ret.addElement(String.valueOf((modes & 0x02) >> 1));
		ret.addElement(String.valueOf((modes & 0x10) >> 4));
		ret.addElement(String.valueOf(page.getCylinderHeadSectorMappingIndex()));
		ret.addElement(String.valueOf(page.getMaxConcurrentHostLUNConnectIndex()));
		ret.addElement(String.valueOf(page.getReservedIOResourcesperHostLUNConnectIndex()));
		return ret;
	}

	/** A network port row with every column "". */
	private static String[] emptyRow() {
		String[] row = new String[23];
		for (int i = 0; i < row.length; i++)
			row[i] = "";
		return row;
	}
}
