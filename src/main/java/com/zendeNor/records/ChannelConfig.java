package com.zendeNor.records;

import com.zendeNor.calibration.PayloadBase;

/**
 * Code lists of a K0 analyzer (last configuration block, 256 bytes, layout in PayloadBase), kept
 * in analyzer.limits.
 */
public final class ChannelConfig extends PayloadBase {

    // Real-time ids 1 to 32 are known to K0RealTimeManager.
    private static final int PARAMETER_COUNT = 33;

    /** Empty lists. */
    public ChannelConfig() {
        super(PARAMETER_COUNT);
    }

    /**
     * Reads a block of at least 256 bytes; null or shorter data leaves the lists empty.
     */
    public ChannelConfig(byte[] buffer) {
        super(PARAMETER_COUNT, buffer);
    }
}
