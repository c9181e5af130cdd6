package jalterix.SAFTE;

import jalterix.AgentException;
import jalterix.EIException;

/** SAF-TE temperature sensor element with its thresholds (scaffold). */
public class TemperatureSensor extends SAFTEDevice {
	// Fields and constructor.
	public float tempUnit;

	public TemperatureSensor(SAFTEDevice device) {
		super(device.device, device.rawData, device.descriptor, device.safteUnit);
	}

	// Thresholds.
	public boolean isWithinSafeRange() {
		throw new UnsupportedOperationException("scaffold");
	}

	public float[] getTemperatureThreshold() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public float getCurHighTemperatureThreshold() {
		throw new UnsupportedOperationException("scaffold");
	}

	public float getCurLowTemperatureThreshold() {
		throw new UnsupportedOperationException("scaffold");
	}

	public float getDefHighTemperatureThreshold() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public float getDefLowTemperatureThreshold() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public float getMinLowTemperatureThreshold() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setMaxTemperatureThreshold(float threshold) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setMinTemperatureThreshold(float threshold) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}
}
