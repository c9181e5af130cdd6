package jalterix.EonPath;

/** Error status returned by a multipath (EonPath) command (scaffold). */
public class EonPathException extends Exception {
	// Fields and constructor.
	public int status;

	public int cmd;

	public EonPathException(int status, int cmd) {
	}
}
