package com.zendeNor.card.file;

import com.zendeNor.calibration.ChannelReading;

/**
 * One sample of a stored report, read from a 1024-byte node (layout in ChannelReading): the
 * sample's DeviceConfig (548 bytes) at 4-551. The values the analyzer calculates for the sample
 * come in the next node (type 2) and are set in unit.
 */
public final class PhotoFile extends ChannelReading {

	// Fields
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
		byte[] block = readNode(data, CHANNEL_SIZE);
		if (block != null) {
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
		return writeNode(CHANNEL_SIZE);
	}

}
