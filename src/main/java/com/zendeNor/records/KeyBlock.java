package com.zendeNor.records;

import com.zendeNor.calibration.ByteTriple;
import com.zendeNor.calibration.RawBlocks;

/**
 * Reads four raw byte blocks from fixed offsets of a header buffer.
 */
public final class KeyBlock extends RawBlocks {

    /** Initialisiert Standardwerte. */
    public KeyBlock() {
        new ByteTriple();
        this.blockA = new byte[5];
        this.blockB = new byte[5];
        this.blockC = new byte[9];
        this.blockD = new byte[49];
    }

    /**
     * Liest die Roh-Bloecke aus einem Puffer von mindestens 256 Byte.
     * Offsets: 1, 4, 9, 14, 23.
     */
    public KeyBlock(byte[] buffer) {
        // Only bytes 1 to 71 are read. A null buffer or one shorter than 256 bytes leaves all four
        // blocks null.
        if (buffer != null && buffer.length >= 256) {
            byte[] tripleBytes = new byte[3];
            System.arraycopy(buffer, 1, tripleBytes, 0, 3);
            new ByteTriple(tripleBytes);

            // Each block starts where the previous one ends: 4+5=9, 9+5=14, 14+9=23, 23+49=72.
            this.blockA = new byte[5];
            System.arraycopy(buffer, 4, this.blockA, 0, 5);
            this.blockB = new byte[5];
            System.arraycopy(buffer, 9, this.blockB, 0, 5);
            this.blockC = new byte[9];
            System.arraycopy(buffer, 14, this.blockC, 0, 9);
            this.blockD = new byte[49];
            System.arraycopy(buffer, 23, this.blockD, 0, 49);
        }
    }

    /**
     * Writes the blocks back into 256 bytes at the offsets the byte[] constructor reads; the other
     * bytes stay zero, as do the bytes of null blocks.
     */
    public final byte[] toBytes() {
        byte[] result = new byte[256];
        put(result, 4, this.blockA, 5);
        put(result, 9, this.blockB, 5);
        put(result, 14, this.blockC, 9);
        put(result, 23, this.blockD, 49);
        return result;
    }

    private static void put(byte[] target, int offset, byte[] block, int size) {
        if (block != null) {
            System.arraycopy(block, 0, target, offset, Math.min(block.length, size));
        }
    }
}
