/*
 * Three seven-entry static tables, boolean flags, integer shifts and float factors, read by
 * position.
 */
package com.zendeNor.calibration;

final public class ReferenceTable {
	public static boolean refFlags[] = { false, false, true, true, false, true, false };

	public static int refShifts[] = { -1, -1, -1, -2, -4, -4, -5 };

	public static float refFactors[] = { 1.0f, 1.51691f, 1.0f, 0.277778f, 0.00151691f, 0.001f, 0.0001f };

	static {
		int[] baseShifts = { 0, 0, 0, -1, -3, -3, -4 };
	}
}
