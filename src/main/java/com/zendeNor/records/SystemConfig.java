package com.zendeNor.records;

import com.zendeNor.calibration.TimeDisplay;

/**
 * System configuration of a K0 or K6 analyzer (analyzer.channelTable), the first 256-byte block
 * of configuration answer 1 (offsets in TimeDisplay, the same as the K2 ConfigBlock); toBytes
 * sends it back (saveConfiguration4Request). flagA is the measurement mode (0 manual, 1 UNI,
 * 2 BImSchV, 3 auto, 5 attestation).
 */
public final class SystemConfig extends TimeDisplay {

    /** A zeroed configuration (mode manual). */
    public SystemConfig() {
    }

    /**
     * Reads a block of at least 256 bytes; null or shorter data gives the zeroed configuration.
     */
    public SystemConfig(byte[] buffer) {
        readBlock(buffer);
    }
}
