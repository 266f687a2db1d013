/*
 * Empty final class; both constructors ignore their input and keep no state.
 */
package com.zendeNor.calibration;

public final class BlockTag {
	public BlockTag() {
	}
	
	public BlockTag(byte value) {
	}

}
