package com.zendeNor.calibration;

import com.zendeNor.app.fwupdate.AnalyzerHelper;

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

	/**
	 * The 256-byte block the families' byte[] constructors read: dataA at 4, dataB 9, dataC 14,
	 * dataD 23 (as in RawBlocks), codeE 72-73 (little endian), packedF 82, packedG 83. The other
	 * bytes stay zero.
	 */
	public byte[] toBytes() {
		byte[] result = new byte[256];
		RawBlocks.putBlocks(result, this.dataA, this.dataB, this.dataC, this.dataD);
		System.arraycopy(AnalyzerHelper.toLeBytes(this.codeE), 0, result, 72, 2);
		result[82] = this.packedF;
		result[83] = this.packedG;
		return result;
	}
}
