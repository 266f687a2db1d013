package com.zendeNor.app.fwupdate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The field readers that every frame and text field of the analyzer goes through.
 */
public class AnalyzerHelperTest {

	/** A frame too short for the field reads as 0, as documented, instead of throwing in the read loop. */
	@Test
	public void shortFramesReadAsZero() {
		assertEquals(0, AnalyzerHelper.readIntField8(new byte[9]));
		assertEquals(0, AnalyzerHelper.readSerialId(new byte[11]));
		byte[] frame = new byte[12];
		frame[8] = 2;
		frame[10] = 3;
		assertEquals(2, AnalyzerHelper.readIntField8(frame));
		assertEquals(3, AnalyzerHelper.readSerialId(frame));
	}

	/** Text padded with 0xFF, as in erased memory, keeps its last character. */
	@Test
	public void textEndsAtThePadding() {
		assertEquals("AB", AnalyzerHelper.bytesToCString(new byte[] { 'A', 'B', (byte) 0xFF, (byte) 0xFF }));
		assertEquals("A", AnalyzerHelper.decodeUnlessBlank(new byte[] { 'A', (byte) 0xFF }));
	}
}
