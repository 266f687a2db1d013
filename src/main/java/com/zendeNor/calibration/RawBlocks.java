package com.zendeNor.calibration;

/**
 * Holds four byte arrays. Nothing here sets their sizes or contents.
 */
public abstract class RawBlocks {
	public byte[] blockA;
	public byte[] blockB;
	public byte[] blockC;
	public byte[] blockD;
}
