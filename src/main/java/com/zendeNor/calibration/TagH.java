/*
 * Keeps no fields; the byte passed to the second constructor is not stored.
 */
package com.zendeNor.calibration;

public final class TagH {
	public TagH() {
	}
	
	public TagH(byte value) {
	}

}
