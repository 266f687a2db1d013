package com.zendeNor.device.config;

import com.zendeNor.calibration.ReadingSet;

/**
 * A report stored on a K2 analyzer, read from a 1024-byte node (layout in ReadingSet). Its samples
 * (StatusBlock nodes, each followed by its KeyBundle node) are added to readings as they are
 * downloaded.
 */
public final class ProfileBlock extends ReadingSet {

    /** A new report with default settings and no samples. */
    public ProfileBlock() {
        super();
    }

    /**
     * Reads the report from a node of at least 1024 bytes.
     */
    public ProfileBlock(byte[] data) {
        super(data);
    }

    /**
     * The config is copied; the list is new but holds the same samples.
     */
    @Override
    public final ReadingSet copy() {
        return copyInto(new ProfileBlock());
    }
}
