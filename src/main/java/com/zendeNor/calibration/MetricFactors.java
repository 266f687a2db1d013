/*
 * Two-entry static tables, float factors and integer scales, read by position.
 */
package com.zendeNor.calibration;

public final class MetricFactors {
	public static float metersToFeet[] = { 1.0f,
		3.28083f
	};

	public static int unitScale[] = { 1,
		1
	};	
}
