/*
 * Empty final class; both constructors ignore their input and keep no state.
 */
package com.zendeNor.calibration;

public final class ReservedTag {
	public ReservedTag() {
	}
	
	public ReservedTag(byte value) {
	}

}
