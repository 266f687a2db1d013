package com.zendeNor.records;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.ChannelReading;

/**
 * One sample of a stored report, read from a 1024-byte node: node type 1 at byte 0, bytes 1-3
 * not read, the sample's SettingsBlock (548 bytes) at 4-551, the rest not read. The values the
 * analyzer calculates for the sample come in the next node (type 2, a ProfileBlock) and are set
 * in unit.
 */
public final class LogBlock extends ChannelReading {

    public static final int SIZE = 1024;
    public static final byte NODE_TYPE = 1;
    public static final int CHANNEL_OFFSET = 4;
    public static final int CHANNEL_SIZE = 548;

    /** Empty sample: channel and unit stay null; SampleLogController sets channel on the average. */
    public LogBlock() {
    }

    /**
     * Reads the sample from a node of at least 1024 bytes.
     */
    public LogBlock(byte[] buffer) {
        // Null data, fewer than 1024 bytes or no analyzer leaves every field null.
        if (buffer != null && buffer.length >= SIZE && AnalyzerHelper.analyzer != null) {
            this.raw = new byte[SIZE];
            System.arraycopy(buffer, 0, this.raw, 0, SIZE);
            byte[] block = new byte[CHANNEL_SIZE];
            System.arraycopy(buffer, CHANNEL_OFFSET, block, 0, CHANNEL_SIZE);
            this.channel = new SettingsBlock(block);
        }
    }

    /**
     * Returns the node as the byte[] constructor reads it. Bytes it does not read keep the
     * values the sample was built from, or zero.
     */
    public final byte[] toBytes() {
        byte[] result = new byte[SIZE];
        if (this.raw != null) {
            System.arraycopy(this.raw, 0, result, 0, Math.min(this.raw.length, SIZE));
        }
        result[0] = NODE_TYPE;
        if (this.channel != null) {
            byte[] block = this.channel.toBytes();
            System.arraycopy(block, 0, result, CHANNEL_OFFSET, Math.min(block.length, CHANNEL_SIZE));
        }
        return result;
    }
}
