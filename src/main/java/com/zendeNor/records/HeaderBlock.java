package com.zendeNor.records;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.ByteFlags;
import com.zendeNor.calibration.ByteTriple;

/**
 * Kopfblock: vier Byte-Arrays, ein Zeichenwert und zwei Flag-Bytes.
 */
public final class HeaderBlock extends ByteFlags {

    /** Initialisiert alle relevanten Felder mit 0. */
    public HeaderBlock() {
        new ByteTriple();
        this.dataA     = new byte[5];
        this.dataB     = new byte[5];
        this.dataC     = new byte[9];
        this.dataD     = new byte[49];
        this.codeE      = 0;
        this.packedG      = 0;
        this.packedF      = 0;
    }

    /**
     * Liest die Rohbloecke und Flags aus einem Puffer von mindestens 256 Byte.
     * Offsets: 1-3 (Triple), 4-8 (A), 9-13 (B), 14-22 (C),
     * 23-71 (D), 72 (Zeichenwert), 82 und 83 (Flags).
     */
    public HeaderBlock(byte[] buffer) {
        // A null or shorter buffer leaves the arrays null and the scalar fields at their Java
        // defaults.
        if (buffer != null && buffer.length >= 256) {
            byte[] tripleBytes = new byte[3];
            System.arraycopy(buffer, 1, tripleBytes, 0, 3);
            new ByteTriple(tripleBytes);

            // Same block layout as KeyBlock: each block starts where the previous one ends, so
            // dataD ends at byte 71.
            this.dataA = new byte[5];
            System.arraycopy(buffer, 4, this.dataA, 0, 5);
            this.dataB = new byte[5];
            System.arraycopy(buffer, 9, this.dataB, 0, 5);
            this.dataC = new byte[9];
            System.arraycopy(buffer, 14, this.dataC, 0, 9);
            this.dataD = new byte[49];
            System.arraycopy(buffer, 23, this.dataD, 0, 49);
            this.codeE = AnalyzerHelper.readChar(buffer, 72);
            // Bytes between the char value and byte 82 are skipped. buffer[82] and buffer[83] are
            // signed Java bytes, so values above 127 arrive negative.
            this.packedF  = buffer[82];

            this.packedG = buffer[83];
        }
    }

    /**
     * Writes the fields back into 256 bytes at the offsets the byte[] constructor reads; bytes 0-3,
     * 74-81 and from 84 on stay zero, as do the bytes of null arrays.
     */
    public final byte[] toBytes() {
        byte[] result = new byte[256];
        put(result, 4, this.dataA, 5);
        put(result, 9, this.dataB, 5);
        put(result, 14, this.dataC, 9);
        put(result, 23, this.dataD, 49);
        System.arraycopy(AnalyzerHelper.toLeBytes(this.codeE), 0, result, 72, 2);
        result[82] = this.packedF;
        result[83] = this.packedG;
        return result;
    }

    private static void put(byte[] target, int offset, byte[] block, int size) {
        if (block != null) {
            System.arraycopy(block, 0, target, offset, Math.min(block.length, size));
        }
    }
}
