package jalterix.snapshot;

/** Error status of a host snapshot agent or data-service command (scaffold). */
public class SnapshotException extends Exception {
	// Fields and constructors.
	public int status;

	public int opCode;

	public SnapshotException(int opCode, int status) {
	}

	public SnapshotException(String message) {
	}
}
