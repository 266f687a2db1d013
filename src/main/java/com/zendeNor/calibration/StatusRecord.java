/*
 * Decodes the 12-byte status block that AbstractDataset.readFrame cuts from offset 256: mode at
 * byte 0, type at 1, a char code at 2-3, extra at 6-7 and an int count at 8-11. Bytes 4-5 are not
 * read.
 */
package com.zendeNor.calibration;

import com.zendeNor.app.fwupdate.AnalyzerHelper;

public final class StatusRecord {
    public byte type;
    public byte mode;
    public char code;
    private byte[] extra;
    public int count;

    public StatusRecord() {
        type = 0;
        mode = 0;
        code = 0;
        extra = new byte[2];
        count = 0;
    }

    public StatusRecord(byte[] data) {
        mode = data[0];
        type = data[1];
        code = AnalyzerHelper.readChar(data, 2);
        extra = new byte[2];
        System.arraycopy(data, 6, extra, 0, 2);
        count = AnalyzerHelper.readInt(data, 8);
    }
}
