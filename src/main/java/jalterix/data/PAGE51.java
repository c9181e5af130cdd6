package jalterix.data;

import jalterix.Device;

/** Controller configuration page (5,1): event triggers and the forced shutdown condition. */
public class PAGE51 extends EIObject {
	public PAGE51(byte[] source, Device device) {
		super(source, DataManager.PAGE51, "page51.def", device);
	}

	public PAGE51() {
		defFile = "page51.def";
		dataIndex = DataManager.PAGE51;
		initKeys();
	}

	/**
	 * Trigger n: 0 controller failure, 1 BBU/CBM, 2 UPS AC loss, 3 power supply, 4 fan,
	 * 5 temperature.
	 */
	public boolean getEventTrigger(int trigger) {
		return (getIntValue("EventTriggerFlags") & (1 << trigger)) != 0;
	}
}
