package com.zendeNor.card.file;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.ChannelReading;
import com.zendeNor.calibration.DeviceConfig;
import com.zendeNor.calibration.ReadingSet;

import java.util.ArrayList;

/**
 * A report stored on the analyzer, read from a 1024-byte node: node type 0 at byte 0, bytes 1-3
 * not read, the report's DeviceConfig (756 bytes) at 4-759, the rest not read. Its samples
 * (PhotoFile nodes) are added to readings as they are downloaded.
 */
public final class DriverInfoFile extends ReadingSet {

	// Fields
	public static final int SIZE = 1024;
	public static final byte NODE_TYPE = 0;
	private static final int CONFIG_OFFSET = 4;
	private static final int CONFIG_SIZE = 756;
	private byte[] node;

	// ===========================================================================
	// Object constructors
	// ===========================================================================

	/**
	 * Initializes the object: a new report with default settings and no samples.
	 */
	public DriverInfoFile() {
		// Without an analyzer the config fields stay unassigned (see DeviceConfig).
		this.config = new DeviceConfig();
		this.readings = new ArrayList<ChannelReading>();
	}
	/**
	 * Initializes the object.
	 * @param data : byte[] - The node array.
	 */
	public DriverInfoFile(byte[] data) {
		this.readings = new ArrayList<ChannelReading>();
		// Null data, fewer than 1024 bytes or no analyzer leaves config null.
		if ((data != null) && (data.length >= SIZE) && (AnalyzerHelper.analyzer != null)) {
			this.node = new byte[SIZE];
			System.arraycopy(data, 0, this.node, 0, SIZE);
			byte[] block = new byte[CONFIG_SIZE];
			System.arraycopy(data, CONFIG_OFFSET, block, 0, CONFIG_SIZE);
			this.config = new DeviceConfig(block);
		}
	}

	// ===========================================================================
	// Public methods
	// ===========================================================================

	/**
	 * Returns the node as the byte[] constructor reads it; editRecord sends it in two 512-byte
	 * halves. Bytes that are not read keep the values the report was built from, or zero.
	 * @return data : byte[] - The 1024-byte node.
	 */
	@Override
	public final byte[] toBytes() {
		byte[] data = new byte[SIZE];
		if (this.node != null) {
			System.arraycopy(this.node, 0, data, 0, SIZE);
		}
		data[0] = NODE_TYPE;
		if (this.config != null) {
			System.arraycopy(this.config.toBytes(), 0, data, CONFIG_OFFSET, CONFIG_SIZE);
		}
		return data;
	}

	/**
	 * Creates a copy of the current object. The config is copied; the list is new but holds
	 * the same samples.
	 * @return thisInstance : ReadingSet - The copy of current object.
	 */
	@Override
	public final ReadingSet copy() {
		DriverInfoFile thisInstance = new DriverInfoFile();
		if (this.node != null) {
			thisInstance.node = new byte[SIZE];
			System.arraycopy(this.node, 0, thisInstance.node, 0, SIZE);
		}
		thisInstance.config = (this.config != null) ? this.config.copy() : null;
		if (this.readings != null) {
			thisInstance.readings.addAll(this.readings);
		} else {
			thisInstance.readings = null;
		}
		return thisInstance;
	}

}
