package com.zendeNor.device.config;

import com.zendeNor.calibration.ChannelReading;

/**
 * One sample of a stored K2 report, read from a 1024-byte node (layout in ChannelReading): the
 * sample's Record (596 bytes with 12 channels) at 4-599. The values the analyzer calculates for
 * the sample come in the next node (type 2, a KeyBundle) and are set in unit.
 */
public final class StatusBlock extends ChannelReading {

    private static final int CHANNEL_SIZE = 596;

    /** Empty sample: channel and unit stay null; SampleReportController sets channel on the average. */
    public StatusBlock() {
    }

    /**
     * Reads the sample from a node of at least 1024 bytes.
     */
    public StatusBlock(byte[] data) {
        // Null data, fewer than 1024 bytes or no analyzer leaves every field null.
        byte[] block = readNode(data, CHANNEL_SIZE);
        if (block != null) {
            this.channel = new Record(block);
        }
    }

    /**
     * Returns the node as the byte[] constructor reads it. Bytes it does not read keep the values
     * the sample was built from, or zero.
     */
    public final byte[] toBytes() {
        return writeNode(CHANNEL_SIZE);
    }
}
