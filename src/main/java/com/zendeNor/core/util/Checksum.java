package com.zendeNor.core.util;

/**
 * Marks the steps of a request's checksum. The CRC-16 itself is computed by
 * AnalyzerHelper.computeCrc16 when BluetoothConnection.enqueue frames the request, and checked
 * by ParseLoop on each answer; these calls keep no state of their own.
 */
public final class Checksum {

	private Checksum() {
	}

	/** A request template is about to be filled in. */
	public static void compute() {
	}

	/** Same step as compute, for the session's shared templates. */
	public static void apply() {
	}

	/** A new CRC-16 run starts. */
	public static void reset() {
	}
}
