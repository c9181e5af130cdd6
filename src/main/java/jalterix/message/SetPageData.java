package jalterix.message;

import jalterix.Device;

import java.util.ArrayList;

import tool.Tool;

/**
 * Builder of a configuration page set command: the page number and the field blocks to write.
 * The command is the EI page set (Device.EI_PAGE_SET) for the page, with the block count at [8-9]
 * and then each block: u16 field number, u16 value length, u64 mask, the value (numbers
 * little-endian in the fewest bytes that hold them, strings as their bytes). The controller
 * writes (old & ~mask) | (value & mask) into the field, or the value itself when the mask is 0.
 */
public class SetPageData {
	int page;

	int subPage;

	/* the blocks, each already encoded */
	ArrayList blocks = new ArrayList();

	public void setPageNumber(int page, int subPage) {
		this.page = page;
		this.subPage = subPage;
	}

	public void clearPageData() {
		blocks.clear();
	}

	public void addDataBlock(long field, long mask, long value) {
		addBlock((int) field, mask, value, Math.max(byteCount(value), byteCount(mask)));
	}

	public void addDataBlock(long field, long mask, String value) {
		byte[] b = value.getBytes();
		byte[] block = new byte[12 + b.length];
		Tool.setValue(block, (int) field, 0, 2);
		Tool.setValue(block, b.length, 2, 2);
		Tool.setValue(block, mask, 4, 8);
		System.arraycopy(b, 0, block, 12, b.length);
		blocks.add(block);
	}

	/**
	 * A block whose value has the given length in bytes; offset is the field number.
	 */
	public void addDataBlock(int offset, int mask, int length, int value) {
		addBlock(offset, mask & 0xFFFFFFFFL, value, length);
	}

	public int getPage() {
		return page;
	}

	public int getSubPage() {
		return subPage;
	}

	/** The EI page set command of the blocks added so far. */
	public byte[] getCommand() {
		int n = 10;
		for (int i = 0; i < blocks.size(); i++)
			n += ((byte[]) blocks.get(i)).length;
		byte[] cmd = new byte[n];
		cmd[1] = 0x01;
		Tool.setValue(cmd, Device.EI_PAGE_SET, 2, 2);
		cmd[6] = (byte) page;
		cmd[7] = (byte) subPage;
		Tool.setValue(cmd, blocks.size(), 8, 2);
		int at = 10;
		for (int i = 0; i < blocks.size(); i++) {
			byte[] b = (byte[]) blocks.get(i);
			System.arraycopy(b, 0, cmd, at, b.length);
			at += b.length;
		}
		return cmd;
	}

	private void addBlock(int field, long mask, long value, int length) {
		byte[] block = new byte[12 + length];
		Tool.setValue(block, field, 0, 2);
		Tool.setValue(block, length, 2, 2);
		Tool.setValue(block, mask, 4, 8);
		Tool.setValue(block, value, 12, length);
		blocks.add(block);
	}

	/* bytes needed for v, at least 1; a negative number takes all 8 */
	private static int byteCount(long v) {
		int n = 1;
		while (n < 8 && (v >>> (8 * n)) != 0)
			n++;
		return n;
	}
}
