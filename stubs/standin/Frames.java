/*
 * Part of the controller stand-in (a stand-in for the storage controller). Builds the agent
 * protocol's frames: a 40-byte little-endian header, the payload and a CRC32 trailer.
 */
package standin;

import java.util.zip.CRC32;

public class Frames {

	public static final int OK = 350;

	public static void put(byte[] b, int at, long value, int length) {
		for (int i = 0; i < length; i++) {
			b[at + i] = (byte) (value & 0xFF);
			value >>= 8;
		}
	}

	public static long get(byte[] b, int at, int length) {
		long v = 0;
		for (int i = length - 1; i >= 0; i--)
			v = (v << 8) | (b[at + i] & 0xFF);
		return v;
	}

	public static int getInt(byte[] b, int at, int length) {
		return (int) get(b, at, length);
	}

	private static byte[] frame(int cmd, int id, int status, byte[] payload) {
		byte[] f = new byte[40 + payload.length + 4];
		f[0] = (byte) 0xFA;
		f[1] = (byte) 0xAE;
		put(f, 2, 0x28, 2);
		put(f, 4, cmd, 2);
		put(f, 12, id, 4);
		put(f, 16, status, 2);
		put(f, 20, payload.length, 4);
		System.arraycopy(payload, 0, f, 40, payload.length);
		CRC32 crc = new CRC32();
		crc.update(f, 0, f.length - 4);
		put(f, f.length - 4, crc.getValue(), 4);
		return f;
	}

	/** The reply to request, with its command and message id. */
	public static byte[] reply(byte[] request, int status, byte[] payload) {
		return frame(getInt(request, 4, 2), getInt(request, 12, 4), status, payload);
	}

	/** A frame sent unasked: message id 0. */
	public static byte[] notify(int code, byte[] payload) {
		return frame(code, 0, OK, payload);
	}

	/** True when the frame's trailer is the CRC32 of the rest (or zero, as under SSL). */
	public static boolean crcOk(byte[] f) {
		long sent = get(f, f.length - 4, 4);
		if (sent == 0)
			return true;
		CRC32 crc = new CRC32();
		crc.update(f, 0, f.length - 4);
		return crc.getValue() == sent;
	}
}
