package com.zendeNor.device.config;

import com.zendeNor.calibration.PayloadBase;

/**
 * Code lists of a K2 analyzer (configuration answer 0, 256 bytes, layout in PayloadBase), kept in
 * analyzer.limits.
 */
public final class ChannelMap extends PayloadBase {

    // Real-time ids 1 to 56 are known to K2RealTimeManager.
    private static final int PARAMETER_COUNT = 57;

    /** Empty lists. */
    public ChannelMap() {
        super(PARAMETER_COUNT);
    }

    /**
     * Reads a block of at least 256 bytes; null or shorter data leaves the lists empty.
     */
    public ChannelMap(byte[] data) {
        super(PARAMETER_COUNT, data);
    }
}
