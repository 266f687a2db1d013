package com.zendeNor.card.file;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.ChannelReading;

/**
 * One sample of a stored report, read from a 1024-byte node: node type 1 at byte 0, bytes 1-3
 * not read, the sample's DeviceConfig (548 bytes) at 4-551, the rest not read. The values the
 * analyzer calculates for the sample come in the next node (type 2) and are set in unit.
 */
public final class PhotoFile extends ChannelReading {

	// Fields
	public static final int SIZE = 1024;
	public static final byte NODE_TYPE = 1;
	private static final int CHANNEL_OFFSET = 4;
	private static final int CHANNEL_SIZE = 548;

	// ===========================================================================
	// Object constructors
	// ===========================================================================

	/**
	 * Initializes the object. channel and unit are left null; SampleAverager sets channel on
	 * the averaged sample.
	 */
	public PhotoFile() {
	}
	/**
	 * Initializes the object.
	 * @param data : byte[] - The node array.
	 */
	public PhotoFile(byte[] data) {
		// Null data, fewer than 1024 bytes or no analyzer leaves every field null.
		if ((data != null) && (data.length >= SIZE) && (AnalyzerHelper.analyzer != null)) {
			this.raw = new byte[SIZE];
			System.arraycopy(data, 0, this.raw, 0, SIZE);
			byte[] block = new byte[CHANNEL_SIZE];
			System.arraycopy(data, CHANNEL_OFFSET, block, 0, CHANNEL_SIZE);
			this.channel = new DeviceConfig(block);
		}
	}

	// ===========================================================================
	// Public methods
	// ===========================================================================

	/**
	 * Returns the node as the constructor reads it. Bytes the constructor does not read keep the
	 * values it was built from, or zero.
	 * @return data : byte[] - The 1024-byte node.
	 */
	public final byte[] toBytes() {
		byte[] data = new byte[SIZE];
		if (this.raw != null) {
			System.arraycopy(this.raw, 0, data, 0, Math.min(this.raw.length, SIZE));
		}
		data[0] = NODE_TYPE;
		if (this.channel != null) {
			byte[] block = this.channel.toBytes();
			System.arraycopy(block, 0, data, CHANNEL_OFFSET, Math.min(block.length, CHANNEL_SIZE));
		}
		return data;
	}

}
