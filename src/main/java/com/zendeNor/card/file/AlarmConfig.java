package com.zendeNor.card.file;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.ByteFlags;
import com.zendeNor.calibration.ByteTriple;

/**
 * Same leading 72-byte layout as ScheduleConfig, followed by a char code and two packed bytes.
 */
public final class AlarmConfig extends ByteFlags {
	
	// ===========================================================================
	// Object constructors
	// ===========================================================================
	
	/**
	 * Initializes the object.
	 */
	public AlarmConfig() {
		new ByteTriple();
		this.dataA = new byte[5];
		this.dataB = new byte[5];
		this.dataC = new byte[9];
		this.dataD = new byte[49];

		this.codeE = 0;
		this.packedF = 0;
		this.packedG = 0;
	}
	/**
	 * Initializes the object.
	 * @param data : byte[] - The data byte array.
	 */
	public AlarmConfig(byte[] data) {
		// Null data or fewer than 256 bytes leaves every field unassigned.
		if ((data != null) && (data.length >= 256)) {
			byte[] block = new byte[3];
			System.arraycopy(data, 1, block, 0, 3);
			new ByteTriple(block);
			this.dataA = new byte[5];
			System.arraycopy(data, 4, this.dataA, 0, this.dataA.length);
			this.dataB = new byte[5];
			System.arraycopy(data, 9, this.dataB, 0, this.dataB.length);
			this.dataC = new byte[9];
			System.arraycopy(data, 14, this.dataC, 0, this.dataC.length);
			this.dataD = new byte[49];
			System.arraycopy(data, 23, this.dataD, 0, this.dataD.length);

			// Read at 72, right after dataD. Bytes after this code up to 81 are not read; packedF
			// and packedG come from 82 and 83.
			this.codeE = AnalyzerHelper.readChar(data, 72);
			this.packedF = data[82];

			this.packedG = data[83];
		}
	}

	/**
	 * Returns the 256-byte block the byte[] constructor reads. Bytes 0-3 and those it skips stay
	 * zero.
	 * @return data : byte[] - The block.
	 */
	public final byte[] toBytes() {
		byte[] data = new byte[256];
		// A block built from short data has no arrays: only the scalar values are written.
		if ((this.dataA != null) && (this.dataB != null) && (this.dataC != null)
			&& (this.dataD != null)) {
			System.arraycopy(this.dataA, 0, data, 4, 5);
			System.arraycopy(this.dataB, 0, data, 9, 5);
			System.arraycopy(this.dataC, 0, data, 14, 9);
			System.arraycopy(this.dataD, 0, data, 23, 49);
		}
		System.arraycopy(AnalyzerHelper.toLeBytes(this.codeE), 0, data, 72, 2);
		data[82] = this.packedF;
		data[83] = this.packedG;
		return data;
	}

}
