package jalterix;

import jalterix.data.EIObject;

/** Tells whether an operation is currently refused on a logical drive or volume (scaffold). */
public class LdOpChecker {
	// Checks.
	public boolean notPermit(String operation, EIObject ldOrLv) {
		throw new UnsupportedOperationException("scaffold");
	}
}
