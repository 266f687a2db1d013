package com.zendeNor.card.settings;

import com.zendeNor.device.AnalyzerDevice;

/**
 * Analyzer model of the K6 family: device id 2, 1000 memory positions, 6 channels.
 */
public final class ReaderSettings extends AnalyzerDevice {

	@Override
	public final byte getDeviceId() {
		return 2;
	}

	/**
	 * Number of memory positions: report positions run from 1 to this value.
	 */
	@Override
	public final int getRecordCount() {
		return 1000;
	}

	/**
	 * Six gas channels; the card records size their secondary tables as 16 minus this count.
	 */
	@Override
	public final int getChannelCount() {
		return 6;
	}

}
