/*
 * Keeps no fields; the byte given to the second constructor is not kept.
 */
package com.zendeNor.device.protocol.calibration;

public final class ChannelConfigMarker {
	public ChannelConfigMarker() {
	}
	
	public ChannelConfigMarker(byte value) {
	}

}
