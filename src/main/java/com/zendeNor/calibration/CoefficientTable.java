/*
 * Seven-entry static tables read by position: float factors, boolean flags and nine integer shift
 * columns, all indexed alike.
 */
package com.zendeNor.calibration;

final public class CoefficientTable {

	public static float ratioFactors[] = { 1.0f, 1.24922f, 1.0f, 0.277778f, 0.00124922f, 0.001f, 0.0001f };

	public static boolean ratioFlags[] = { false, false, true, true, false, true, false };

	public static int ratioShiftC[] = { 0, 0, 0, -1, -3, -3, -4 };
	public static int ratioShiftD[] = { 1, 1, 1, 0, -2, -2, -3 };
	public static int ratioShiftE[] = { -1, -1, -1, -2, -4, -4, -5 };
	public static int ratioShiftF[] = { 1, 1, 1, 0, -2, -2, -3 };
	public static int ratioShiftG[] = { 0, 0, 0, -1, -3, -3, -4 };
	public static int ratioShiftH[] = { 2, 2, 2, 1, -1, -1, -2 };
	public static int ratioShiftI[] = { 1, 1, 1, 0, -2, -2, -3 };
	public static int ratioShiftJ[] = { 1, 1, 1, 0, -2, -2, -3 };
	public static int ratioShiftK[] = { -1, -1, -1, -2, -4, -4, -5 };
}
