package com.zendeNor.settings.profile;

import com.zendeNor.device.AnalyzerDevice;

/**
 * Profile module constant values.
 */
public final class ProfileConstants extends AnalyzerDevice {
	
	// ===========================================================================
	// Public methods
	// ===========================================================================

	/**
	 * Returns a device Id value.
	 * @return The device Id value.
	 */
	@Override
	public final byte getDeviceId() {
		return 1;
	}

	/**
	 * Number of memory positions: report positions run from 1 to this value.
	 */
	@Override
	public final int getRecordCount() {
		return 8000;
	}

	/**
	 * Returns a channels count value.
	 * @return The channels count value.
	 */
	@Override
	public final int getChannelCount() {
		// Other records size their secondary tables as 16 minus this count, so it must not exceed
		// 16; 12 leaves 4 secondary slots.
		return 12;
	}

}
