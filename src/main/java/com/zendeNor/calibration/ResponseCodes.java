package com.zendeNor.calibration;

/**
 * Results of checking an analyzer's answer to the version request.
 */
public final class ResponseCodes {

	public static final int OK = 0;
	public static final int SUCCESS = OK;

	/** No answer, or an unreadable one. */
	public static final int COMMUNICATION_ERROR = 1;
	public static final int ERROR_1 = COMMUNICATION_ERROR;

	/** The analyzer's firmware is not supported. */
	public static final int FIRMWARE_ERROR = 2;
	public static final int ERROR_2 = FIRMWARE_ERROR;

	/** The answer is too short. */
	public static final int INVALID_RESPONSE = 3;
	public static final int ERROR_3 = INVALID_RESPONSE;

	/** The result that DeviceSettings2.getSize gives for a parsed record. */
	public static final int deviceSettings2 = OK;

	private ResponseCodes() {
	}
}
