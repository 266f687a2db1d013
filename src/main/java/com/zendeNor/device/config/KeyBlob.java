package com.zendeNor.device.config;

import com.zendeNor.calibration.ByteTriple;
import com.zendeNor.calibration.RawBlocks;

public final class KeyBlob extends RawBlocks {

    public KeyBlob() {
        super();

        new ByteTriple();
        tag = new byte[5];
        counter = new byte[5];
        nonceBytes = new byte[9];
        body = new byte[49];
    }

    /**
     * Loads the blocks from a raw byte array of at least 256 bytes.
     */
    public KeyBlob(byte[] data) {
        // Only bytes 1 to 71 are read. Bytes from 72 on are ignored despite the 256-byte minimum.
        super();

        if (data == null || data.length < 256)
            return;

        byte[] bb = null;
        bb = new byte[3];

        System.arraycopy(data, 1, bb, 0, 3); //skip Byte[0]
        // Decoded and discarded; nothing keeps the result.
        new ByteTriple(bb);

        tag = new byte[5];
        System.arraycopy(data, 4, tag, 0, 5); //next block

        counter = new byte[5];
        System.arraycopy(data, 9, counter, 0, 5); //next block

        nonceBytes = new byte[9];
        System.arraycopy(data, 14, nonceBytes, 0, 9); //next block

        body = new byte[49];
        System.arraycopy(data, 23, body, 0, 49); //next block

    }
};
