/*
 * Three seven-entry static tables, boolean flags, float factors and integer shifts, read by
 * position.
 */
package com.zendeNor.calibration;

final public class LimitTable {
	public static boolean limitFlags[] = { false, false, true, true, false, true, false };

	public static float limitFactors[] = { 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0001f };

	public static int limitShifts[] = { 2, 0, 0, 0, 0, 0, -2 };
}
