package com.zendeNor.card.file;

import com.zendeNor.calibration.ByteTriple;
import com.zendeNor.calibration.RawBlocks;

/**
 * Settings record made of raw data blocks.
 */
public final class ScheduleConfig extends RawBlocks {
	
	// ===========================================================================
	// Object constructors
	// ===========================================================================

	/**
	 * Initializes the object.
	 */
	public ScheduleConfig() {
		new ByteTriple();
		this.blockA = new byte[5];
		this.blockB = new byte[5];
		this.blockC = new byte[9];
		this.blockD = new byte[49];
	}
	/**
	 * Initializes the object.
	 * @param data : byte[] - The settings array.
	 */
	public ScheduleConfig(byte[] data) {
		// Null or shorter data leaves all blocks unassigned; only bytes 1 to 71 are read.
		if ((data != null) && (data.length >= 256)) {
			byte[] block = new byte[3];
			// Byte 0 is skipped; bytes 1 to 3 form a ByteTriple that is not kept.
			System.arraycopy(data, 1, block, 0, 3);
			new ByteTriple(block);
			this.blockA = new byte[5];
			// The blocks are contiguous: 4–8, 9–13, 14–22 and 23–71.
			System.arraycopy(data, 4, this.blockA, 0, this.blockA.length);
			this.blockB = new byte[5];
			System.arraycopy(data, 9, this.blockB, 0, this.blockB.length);
			this.blockC = new byte[9];
			System.arraycopy(data, 14, this.blockC, 0, this.blockC.length);
			this.blockD = new byte[49];
			System.arraycopy(data, 23, this.blockD, 0, this.blockD.length);
		}
	}
	
	/**
	 * Returns the 256-byte block the byte[] constructor reads. Bytes 0-3 and 72-255 stay zero.
	 * @return data : byte[] - The block.
	 */
	public final byte[] toBytes() {
		byte[] data = new byte[256];
		if ((this.blockA != null) && (this.blockB != null) && (this.blockC != null)
			&& (this.blockD != null)) {
			System.arraycopy(this.blockA, 0, data, 4, 5);
			System.arraycopy(this.blockB, 0, data, 9, 5);
			System.arraycopy(this.blockC, 0, data, 14, 9);
			System.arraycopy(this.blockD, 0, data, 23, 49);
		}
		return data;
	}

}
