package com.zendeNor.device.config;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.ChannelReading;

/**
 * One sample of a stored K2 report, read from a 1024-byte node: node type 1 at byte 0, bytes 1-3
 * not read, the sample's Record (596 bytes with 12 channels) at 4-599, the rest not read. The
 * values the analyzer calculates for the sample come in the next node (type 2, a KeyBundle) and
 * are set in unit.
 */
public final class StatusBlock extends ChannelReading {

    public static final int SIZE = 1024;
    public static final byte NODE_TYPE = 1;
    private static final int CHANNEL_OFFSET = 4;
    private static final int CHANNEL_SIZE = 596;

    /** Empty sample: channel and unit stay null; SampleReportController sets channel on the average. */
    public StatusBlock() {
    }

    /**
     * Reads the sample from a node of at least 1024 bytes.
     */
    public StatusBlock(byte[] data) {
        // Null data, fewer than 1024 bytes or no analyzer leaves every field null.
        if (data != null && data.length >= SIZE && AnalyzerHelper.analyzer != null) {
            this.raw = new byte[SIZE];
            System.arraycopy(data, 0, this.raw, 0, SIZE);
            byte[] block = new byte[CHANNEL_SIZE];
            System.arraycopy(data, CHANNEL_OFFSET, block, 0, CHANNEL_SIZE);
            this.channel = new Record(block);
        }
    }

    /**
     * Returns the node as the byte[] constructor reads it. Bytes it does not read keep the values
     * the sample was built from, or zero.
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
