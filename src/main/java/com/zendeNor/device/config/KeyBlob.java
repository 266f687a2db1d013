package com.zendeNor.device.config;

import com.zendeNor.calibration.ByteTriple;
import com.zendeNor.calibration.RawBlocks;

public final class KeyBlob extends RawBlocks {

    public KeyBlob() {
        super();

        new ByteTriple();
        blockA = new byte[5];
        blockB = new byte[5];
        blockC = new byte[9];
        blockD = new byte[49];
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

        blockA = new byte[5];
        System.arraycopy(data, 4, blockA, 0, 5); //next block

        blockB = new byte[5];
        System.arraycopy(data, 9, blockB, 0, 5); //next block

        blockC = new byte[9];
        System.arraycopy(data, 14, blockC, 0, 9); //next block

        blockD = new byte[49];
        System.arraycopy(data, 23, blockD, 0, 49); //next block

    }
};
