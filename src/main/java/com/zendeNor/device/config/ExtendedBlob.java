package com.zendeNor.device.config;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.ByteFlags;
import com.zendeNor.calibration.ByteTriple;

//Blob with byte blocks, a char value at offset 72 and two flag bytes at 82 and 83
// (analyzer.readings, configuration answer 2): dataD 23-71 model name, dataC 14-22 serial number,
// codeE 72-73 sensor mask (bit i = channel i), packedF 82 (high nibble: draft unit index).
public final class ExtendedBlob extends ByteFlags {

    public ExtendedBlob() {
        super();

        new ByteTriple();
        dataA = new byte[5];
        dataB = new byte[5];
        dataC = new byte[9];
        dataD = new byte[49];

        // A fresh blob reports codeE, packedF and packedG as 0.
        codeE = 0;
        packedG = 0;
        packedF = 0;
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

        dataA = new byte[5];
        System.arraycopy(data, 4, dataA, 0, 5); //next block

        dataB = new byte[5];
        System.arraycopy(data, 9, dataB, 0, 5); //next block

        dataC = new byte[9];
        System.arraycopy(data, 14, dataC, 0, 9); //next block

        dataD = new byte[49];
        System.arraycopy(data, 23, dataD, 0, 49); //next block

        // Reads two bytes at offset 72, right after body ends. Bytes 74 to 81 are not read.
        codeE = AnalyzerHelper.readChar(data, 72);
        // 72 + 8 + 2 = 82, so packedF comes from byte 82 and packedG from 83.
        packedF = data[72 + 8 + 2];
        packedG = data[72 + 8 + 2 + 1];
    }
};
