package jalterix.snapshot;

import java.util.ArrayList;

/** Database flush setting of the host snapshot agent (scaffold). */
public class DBSetting {
	// Encoding.
	public byte[] toByte() {
		throw new UnsupportedOperationException("scaffold");
	}

	public static ArrayList read2Objs(byte[] data, int offset) {
		throw new UnsupportedOperationException("scaffold");
	}
}
