package com.zendeNor.card.file;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.AbstractDataset;

/**
 * One real-time frame, read from the 2608-byte answer K6SessionManager.realtimeResponse
 * collects (offsets in AbstractDataset): the fuel in use at 0-255; the logger status at 256-267;
 * 268-403 not read; the current sample as a PhotoFile node (DeviceConfig at 408-955) at
 * 404-1427; its calculated values (ChannelConfig node) at 1428-2451; 2452-2607 not read.
 */
public final class RealtimeFile extends AbstractDataset {

	// Fields
	public static final int SIZE = 2608;

	// ===========================================================================
	// Object constructors
	// ===========================================================================

	/**
	 * Initializes the object.
	 * @param data : byte[] - The frame array.
	 */
	public RealtimeFile(byte[] data) {
		// Null data or fewer than 2608 bytes leaves every field null; without an analyzer info
		// and channel stay null.
		if (readFrame(data, SIZE) && (AnalyzerHelper.analyzer != null)) {
			this.info = new PhotoFile(nodeAt(data, SAMPLE_OFFSET)).channel;
			this.channel = new ChannelConfig(nodeAt(data, CHANNEL_OFFSET));
		}
	}

	// ===========================================================================
	// Public methods
	// ===========================================================================

	/**
	 * Returns the frame at the offsets the constructor reads. The sample and the calculated
	 * values are written from info and channel; the fuel and status blocks are kept from raw.
	 * @return data : byte[] - The 2608-byte frame.
	 */
	public final byte[] toBytes() {
		byte[] sample = null;
		if (this.info != null) {
			PhotoFile node = new PhotoFile();
			node.channel = this.info;
			sample = node.toBytes();
		}
		return writeFrame(SIZE, sample,
						  (this.channel instanceof ChannelConfig) ? ((ChannelConfig) this.channel).toBytes() : null);
	}

}
