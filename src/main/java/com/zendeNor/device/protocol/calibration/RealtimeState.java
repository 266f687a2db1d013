package com.zendeNor.device.protocol.calibration;

import com.zendeNor.calibration.AbstractDataset;

/**
 * The analyzer's real-time state as one answer to the realtime request: the fuel in use
 * (settings), the logger status (status), the current sample (info) and the values calculated
 * from it (channel). Subclasses read them from the family's frame layout.
 */
public abstract class RealtimeState extends AbstractDataset {

	/**
	 * Returns the frame at the offsets the subclass reads.
	 */
	public abstract byte[] toBytes();

}
