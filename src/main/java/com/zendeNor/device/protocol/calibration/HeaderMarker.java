/*
 * Holds no state; both constructors, including the byte one, store nothing.
 */
package com.zendeNor.device.protocol.calibration;

public final class HeaderMarker {
	public HeaderMarker() {
	}
	
	public HeaderMarker(byte value) {
	}

}
