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
}
