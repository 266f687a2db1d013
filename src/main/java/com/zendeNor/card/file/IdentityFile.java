package com.zendeNor.card.file;

import com.zendeNor.calibration.PayloadBase;

/**
 * Code lists of the analyzer (last configuration block, 256 bytes, layout in PayloadBase), kept
 * in analyzer.limits.
 */
public final class IdentityFile extends PayloadBase {

	// Real-time ids 1 to 37 are known to K6RealTimeManager.
	private static final int PARAMETER_COUNT = 38;

	// ===========================================================================
	// Object constructors
	// ===========================================================================

	/**
	 * Initializes the object with empty lists.
	 */
	public IdentityFile() {
		super(PARAMETER_COUNT);
	}
	/**
	 * Initializes the object.
	 * @param data : byte[] - The block array.
	 */
	public IdentityFile(byte[] data) {
		// Null data or fewer than 256 bytes leaves the lists empty.
		super(PARAMETER_COUNT, data);
	}

}
