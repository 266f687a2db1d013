package com.zendeNor.card.file;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.AbstractDataset;
import com.zendeNor.calibration.DeviceSettings;
import com.zendeNor.calibration.StatusRecord;

/**
 * One real-time frame, read from the 2608-byte answer K6SessionManager.realtimeResponse
 * collects: the fuel in use (DeviceSettings) at 0-255; the logger status (StatusRecord) at
 * 256-267; 268-403 not read; the current sample as a sample node (PhotoFile layout: node type at
 * 404, DeviceConfig at 408-955) at 404-1427; its calculated values (ChannelConfig node) at
 * 1428-2451; 2452-2607 not read.
 */
public final class RealtimeFile extends AbstractDataset {

	// Fields
	public static final int SIZE = 2608;
	public static final int SETTINGS_OFFSET = 0;
	public static final int STATUS_OFFSET = 256;
	public static final int SAMPLE_OFFSET = 404;
	public static final int CHANNEL_OFFSET = 1428;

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
		if ((data != null) && (data.length >= SIZE)) {
			this.raw = new byte[SIZE];
			System.arraycopy(data, 0, this.raw, 0, SIZE);
			byte[] block = new byte[256];
			System.arraycopy(data, SETTINGS_OFFSET, block, 0, 256);
			this.settings = new DeviceSettings(block);
			block = new byte[12];
			System.arraycopy(data, STATUS_OFFSET, block, 0, 12);
			this.status = new StatusRecord(block);
			if (AnalyzerHelper.analyzer != null) {
				block = new byte[PhotoFile.SIZE];
				System.arraycopy(data, SAMPLE_OFFSET, block, 0, PhotoFile.SIZE);
				this.info = new PhotoFile(block).channel;
				block = new byte[1024];
				System.arraycopy(data, CHANNEL_OFFSET, block, 0, 1024);
				this.channel = new ChannelConfig(block);
			}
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
		byte[] data = new byte[SIZE];
		if (this.raw != null) {
			System.arraycopy(this.raw, 0, data, 0, Math.min(this.raw.length, SIZE));
		}
		if (this.info != null) {
			PhotoFile sample = new PhotoFile();
			sample.channel = this.info;
			System.arraycopy(sample.toBytes(), 0, data, SAMPLE_OFFSET, PhotoFile.SIZE);
		}
		if (this.channel instanceof ChannelConfig) {
			System.arraycopy(((ChannelConfig) this.channel).toBytes(), 0, data, CHANNEL_OFFSET, 1024);
		}
		return data;
	}

}
