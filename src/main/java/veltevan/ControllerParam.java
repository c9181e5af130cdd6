package veltevan;

/** Controller settings (name, unique id, cache, clock), held in CtlrParameter.controllerParam (scaffold: members only). */
public class ControllerParam {

	public String getControllerName() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getNameMaxLength() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getUniqueID() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getFwVersion() {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getWriteBackStatus() {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getCacheOptimization() {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getSdramEcc() {
		throw new UnsupportedOperationException("scaffold");
	}

	public int getTimeZone() {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getTimeZoneString(int timeZone) {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getDateTime() {
		throw new UnsupportedOperationException("scaffold");
	}

	public long getCtlrTimeOffset() {
		throw new UnsupportedOperationException("scaffold");
	}
}
