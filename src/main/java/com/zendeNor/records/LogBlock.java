package com.zendeNor.records;

import com.zendeNor.calibration.ChannelReading;

/**
 * One sample of a stored report, read from a 1024-byte node (layout in ChannelReading): the
 * sample's SettingsBlock (548 bytes) at 4-551. The values the analyzer calculates for the sample
 * come in the next node (type 2, a ProfileBlock) and are set in unit.
 */
public final class LogBlock extends ChannelReading {

    public static final int CHANNEL_SIZE = 548;

    /** Empty sample: channel and unit stay null; SampleLogController sets channel on the average. */
    public LogBlock() {
    }

    /**
     * Reads the sample from a node of at least 1024 bytes.
     */
    public LogBlock(byte[] buffer) {
        // Null data, fewer than 1024 bytes or no analyzer leaves every field null.
        byte[] block = readNode(buffer, CHANNEL_SIZE);
        if (block != null) {
            this.channel = new SettingsBlock(block);
        }
    }

    /**
     * Returns the node as the byte[] constructor reads it. Bytes it does not read keep the
     * values the sample was built from, or zero.
     */
    public final byte[] toBytes() {
        return writeNode(CHANNEL_SIZE);
    }
}
