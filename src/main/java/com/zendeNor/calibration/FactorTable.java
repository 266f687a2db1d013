/*
 * Two seven-entry static tables, integer offsets and float scale factors, read by position.
 */
package com.zendeNor.calibration;

final public class FactorTable {
	public static int offsetFlags[] = { 0, 0, 0, 0, 0, 0, -2 };

	public static float scaleFactors[] = { 1.0f,
	0.0f,
	0.0f,
	0.0f,
	0.0f,
	0.0f,
	0.0001f };

	static {
		boolean[] flags = { false, false, true, true, false, true, false };
	}
}
