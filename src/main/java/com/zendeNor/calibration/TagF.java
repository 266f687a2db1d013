/*
 * Holds no state; both constructors, even the one taking a byte, store nothing.
 */
package com.zendeNor.calibration;

public final class TagF {
	public TagF() {
	}
	
	public TagF(byte value) {
	}

}
