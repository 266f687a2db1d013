package com.zendeNor.device.config;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.ByteFlags;
import com.zendeNor.calibration.ByteTriple;

//Blob with byte blocks, a char value at offset 72 and two flag bytes at 82 and 83
public final class ExtendedBlob extends ByteFlags {

    public ExtendedBlob() {
        super();

        new ByteTriple();
        tag = new byte[5];
        counter = new byte[5];
        nonceBytes = new byte[9];
        body = new byte[49];

        // A fresh blob reports version, mode and flags as 0.
        version = 0;
        mode = 0;
        flags = 0;
    }

    /**
     * Loads the blocks from a raw byte array of at least 256 bytes.
     */
    public ExtendedBlob(byte[] data) {
        super();

        if (data == null || data.length < 256)
            return;

        byte[] bb = null;
        bb = new byte[3];

        System.arraycopy(data, 1, bb, 0, 3); //skip Byte[0]
        new ByteTriple(bb);

        tag = new byte[5];
        System.arraycopy(data, 4, tag, 0, 5); //next block

        counter = new byte[5];
        System.arraycopy(data, 9, counter, 0, 5); //next block

        nonceBytes = new byte[9];
        System.arraycopy(data, 14, nonceBytes, 0, 9); //next block

        body = new byte[49];
        System.arraycopy(data, 23, body, 0, 49); //next block

        // Reads two bytes at offset 72, right after body ends. Bytes 74 to 81 are not read.
        version = AnalyzerHelper.readChar(data, 72);
        // 72 + 8 + 2 = 82, so flags comes from byte 82 and mode from 83.
        flags = data[72 + 8 + 2];
        mode = data[72 + 8 + 2 + 1];
    }
};
