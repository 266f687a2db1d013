/*
 * Empty final class; both constructors ignore their input and keep no state.
 */
package com.zendeNor.calibration;

public final class PlaceholderTag {
	public PlaceholderTag() {
	}
	
	public PlaceholderTag(byte value) {
	}

}
