/*
 * Splits a block of at least 512 bytes into eight 49-byte text fields at offsets 0, 49, ..., 343;
 * the last one ends at byte 391 and the rest is not read. getText returns one field, chosen by
 * index 0-7 and decoded by AnalyzerHelper.decodeUnlessBlank.
 */
package com.zendeNor.calibration;

import com.zendeNor.app.fwupdate.AnalyzerHelper;

public final class TextTable {
    private byte[] block0;
    private byte[] block1;
    private byte[] block2;
    private byte[] block3;
    private byte[] block4;
    private byte[] block5;
    private byte[] block6;
    private byte[] block7;

    /**
     * A default table holds eight zero-filled 49-byte blocks, so each id is passed to the decoder
     * rather than skipped.
     */
    public TextTable() {
        block0 = new byte[49];
        block1 = new byte[49];
        block2 = new byte[49];
        block3 = new byte[49];
        block4 = new byte[49];
        block5 = new byte[49];
        block6 = new byte[49];
        block7 = new byte[49];
    }

    /**
     * Null or shorter input leaves every block null, and getText then returns an empty string for
     * every id.
     */
    public TextTable(byte[] data) {
        if (data != null && data.length >= 512) {
            // Block n starts at 49 * n, so block5 starts at 245; changing the 49-byte width would
            // shift every later block.
            block0 = new byte[49];
            System.arraycopy(data, 0, block0, 0, 49);
            block1 = new byte[49];
            System.arraycopy(data, 49, block1, 0, 49);
            block2 = new byte[49];
            System.arraycopy(data, 98, block2, 0, 49);
            block3 = new byte[49];
            System.arraycopy(data, 147, block3, 0, 49);
            block4 = new byte[49];
            System.arraycopy(data, 196, block4, 0, 49);
            block5 = new byte[49];
            System.arraycopy(data, 245, block5, 0, 49);
            block6 = new byte[49];
            System.arraycopy(data, 294, block6, 0, 49);
            block7 = new byte[49];
            System.arraycopy(data, 343, block7, 0, 49);
        }
    }

    /**
     * Ids outside 0-7, and blocks never filled, give an empty string.
     */
    public final String getText(int id) {
        String result = "";
        switch (id) {
            case 0:
                if (block0 != null) {
                    result = AnalyzerHelper.decodeUnlessBlank(block0);
                }
                break;
            case 1:
                if (block1 != null) {
                    result = AnalyzerHelper.decodeUnlessBlank(block1);
                }
                break;
            case 2:
                if (block2 != null) {
                    result = AnalyzerHelper.decodeUnlessBlank(block2);
                }
                break;
            case 3:
                if (block3 != null) {
                    result = AnalyzerHelper.decodeUnlessBlank(block3);
                }
                break;
            case 4:
                if (block4 != null) {
                    result = AnalyzerHelper.decodeUnlessBlank(block4);
                }
                break;
            case 5:
                if (block5 != null) {
                    result = AnalyzerHelper.decodeUnlessBlank(block5);
                }
                break;
            case 6:
                if (block6 != null) {
                    result = AnalyzerHelper.decodeUnlessBlank(block6);
                }
                break;
            case 7:
                if (block7 != null) {
                    result = AnalyzerHelper.decodeUnlessBlank(block7);
                }
        }
        return result;
    }
}
