/*
 * Keeps no fields; neither constructor stores anything, the byte argument included.
 */
package com.zendeNor.device.protocol.calibration;

public final class KeyMarker {
	public KeyMarker() {
	}
	
	public KeyMarker(byte value) {
	}

}
