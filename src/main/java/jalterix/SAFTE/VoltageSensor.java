package jalterix.SAFTE;

import jalterix.AgentException;
import jalterix.EIException;

/** SAF-TE voltage sensor element with its thresholds (scaffold). */
public class VoltageSensor extends SAFTEDevice {
	// Fields and constructor.
	public float voltageUnit;

	public VoltageSensor(SAFTEDevice device) {
		super(device.device, device.rawData, device.descriptor, device.safteUnit);
	}

	// Thresholds.
	public boolean isWithinSafeRange() {
		throw new UnsupportedOperationException("scaffold");
	}

	public float[] getVoltageThreshold() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public float getCurHighVoltageThreshold() {
		throw new UnsupportedOperationException("scaffold");
	}

	public float getCurLowVoltageThreshold() {
		throw new UnsupportedOperationException("scaffold");
	}

	public float getDefHighVoltageThreshold() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public float getDefLowVoltageThreshold() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setMaxVoltageThreshold(float threshold) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public void setMinVoltageThreshold(float threshold) throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}
}
