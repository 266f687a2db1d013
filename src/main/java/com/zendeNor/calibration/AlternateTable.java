/*
 * Four parallel seven-entry static tables: float factors, boolean flags and two integer shift
 * columns, all read by the same position.
 */
package com.zendeNor.calibration;

final public class AlternateTable {

	public static float altFactors[] = { 1.0f, 0.760046f, 1.0f, 0.277778f, 0.000760046f, 0.001f, 0.0001f };

	public static boolean altFlags[] = { false, false, true, true, false, true, false };

	public static int altShiftC[] = { 0, 0, 0, -1, -3, -3, -4 };

	public static int altShiftD[] = { -1, -1, -1, -2, -4, -4, -5 };
}
