package com.zendeNor.calibration;

/**
 * Holds no data; both constructors do nothing, the byte argument included.
 */
public final class EmptyBlock {
	public EmptyBlock() { }

	public EmptyBlock(byte value) { }
}
