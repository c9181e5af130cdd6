package veltevan;

import java.util.Vector;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.message.SetPageData;

/** Controller parameter pages of one device, held in DummyDevice.ctlrParameter (scaffold: members only). */
public class CtlrParameter {

	public ControllerParam controllerParam;

	public SetPageData setPageData;

	public void update() {
		throw new UnsupportedOperationException("scaffold");
	}

	public void updateTime() throws AgentException, EIException {
		throw new UnsupportedOperationException("scaffold");
	}

	public Vector getRs232Parameter() {
		throw new UnsupportedOperationException("scaffold");
	}

	public Vector getNetworkParameter() {
		throw new UnsupportedOperationException("scaffold");
	}

	public Vector getHostSideParameter() {
		throw new UnsupportedOperationException("scaffold");
	}
}
