package com.zendeNor.calibration;

/**
 * Holds four byte arrays. Nothing here sets their sizes or contents.
 */
public abstract class RawBlocks {
	public byte[] blockA;
	public byte[] blockB;
	public byte[] blockC;
	public byte[] blockD;

	/**
	 * The 256-byte block the families' byte[] constructors read: blockA at 4, blockB 9, blockC 14,
	 * blockD 23. The other bytes stay zero.
	 */
	public byte[] toBytes() {
		byte[] result = new byte[256];
		putBlocks(result, this.blockA, this.blockB, this.blockC, this.blockD);
		return result;
	}

	/**
	 * Writes the four blocks of the layout (also ByteFlags'): 5 bytes at 4, 5 at 9, 9 at 14 and
	 * 49 at 23. A null block is skipped and a longer one cut.
	 */
	static void putBlocks(byte[] target, byte[] a, byte[] b, byte[] c, byte[] d) {
		put(target, 4, a, 5);
		put(target, 9, b, 5);
		put(target, 14, c, 9);
		put(target, 23, d, 49);
	}

	private static void put(byte[] target, int offset, byte[] block, int size) {
		if (block != null) {
			System.arraycopy(block, 0, target, offset, Math.min(block.length, size));
		}
	}
}
