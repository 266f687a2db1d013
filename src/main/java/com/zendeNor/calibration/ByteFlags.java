package com.zendeNor.calibration;

public abstract class ByteFlags {
	public byte[] dataA;
	public byte[] dataB;
	public byte[] dataC;
	public byte[] dataD;
	public byte packedF;
	public byte packedG;
	public char codeE;
	private static int maskHigh = 240;
	
	/**
	 * Upper four bits of packedF, 0..15. The 0xF0 mask drops sign extension: packedF -96 (0xA0)
	 * gives 10.
	 */
	public final byte getHighNibble() {
		int b = this.packedF;
		b = (b & maskHigh) >> 4;
		return (byte)b;
	}
}
