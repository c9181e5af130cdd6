package jalterix.data;

import jalterix.Device;

/** Controller configuration page (2,1): RS-232 ports. */
public class PAGE21 extends EIObject {
	/* bytes between the fields of two ports */
	static final int PORT_STRIDE = 2;

	public PAGE21(byte[] source, Device device) {
		super(source, DataManager.PAGE21, "page21.def", device);
	}

	public PAGE21() {
		defFile = "page21.def";
		dataIndex = DataManager.PAGE21;
		initKeys();
	}

	public int getRs232Count() {
		return getIntValue("RS232PortCount");
	}

	/** Mode flags of a port: 0x01 terminal emulation. */
	public int getMode(int port) {
		return getIntValue("Port0ModeFlags", port * PORT_STRIDE);
	}

	/** Baud rate index of a port: 300 * 2^index baud. */
	public int getCurrentBaudRateIndex(int port) {
		return getIntValue("Port0CurrentBaudRateIndex", port * PORT_STRIDE);
	}

	public int getMaxBaudRateIndex() {
		return getIntValue("MaximumBaudRateIndex");
	}

	public int getMinBaudRateIndex() {
		return getIntValue("MinimumBaudRateIndex");
	}

	/** The page-set field number of a port's mode flags; its baud rate index is the next one. */
	public static int getModeField(int port) {
		return 1 + port * 2;
	}
}
