package jalterix.data;

import java.util.HashMap;

/** AV optimization descriptor: the valid AV optimization options (scaffold). */
public class AvOptDescriptor extends EIObject {
	// Fields of the record.
	public HashMap getAvOpMap() {
		throw new UnsupportedOperationException("scaffold");
	}
}
