package com.zendeNor.card.file;

import com.zendeNor.calibration.ReadingSet;

/**
 * A report stored on the analyzer, read from a 1024-byte node (layout in ReadingSet). Its samples
 * (PhotoFile nodes) are added to readings as they are downloaded.
 */
public final class DriverInfoFile extends ReadingSet {

	// ===========================================================================
	// Object constructors
	// ===========================================================================

	/**
	 * Initializes the object: a new report with default settings and no samples.
	 */
	public DriverInfoFile() {
		super();
	}
	/**
	 * Initializes the object.
	 * @param data : byte[] - The node array.
	 */
	public DriverInfoFile(byte[] data) {
		super(data);
	}

	// ===========================================================================
	// Public methods
	// ===========================================================================

	/**
	 * Creates a copy of the current object. The config is copied; the list is new but holds
	 * the same samples.
	 * @return thisInstance : ReadingSet - The copy of current object.
	 */
	@Override
	public final ReadingSet copy() {
		return copyInto(new DriverInfoFile());
	}

}
