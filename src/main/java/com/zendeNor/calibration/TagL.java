/*
 * Holds no state; each constructor, with or without a byte, leaves nothing set.
 */
package com.zendeNor.calibration;

public final class TagL {
	public TagL() {
	}
	
	public TagL(byte value) {
	}

}
