package com.zendeNor.card.file;

import com.zendeNor.app.settings.AppSettings;
import com.zendeNor.calibration.DeviceSettings2;

/**
 * The analyzer's answer to the version request (140 bytes, layout in DeviceSettings2), kept in
 * analyzer.protocolConfig.
 */
public final class FileValidator extends DeviceSettings2 {

	// ===========================================================================
	// Object constructors
	// ===========================================================================

	/**
	 * Initializes the object.
	 */
	public FileValidator() {
		super();
	}
	/**
	 * Initializes the object.
	 * @param data : byte[] - The version answer, at least 140 bytes.
	 */
	public FileValidator(byte[] data) {
		super(data);
	}

	// ===========================================================================
	// Public methods
	// ===========================================================================

	/**
	 * Returns the firmware check of DeviceSettings2.checkFirmware against the minimum the app
	 * supports for K6 analyzers (AppSettings.minFwK6).
	 * @return code : int - A ResponseCodes value.
	 */
	@Override
	public int getSize() {
		return checkFirmware(AppSettings.getInstance().minFwK6);
	}

}
