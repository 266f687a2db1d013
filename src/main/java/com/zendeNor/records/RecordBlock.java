package com.zendeNor.records;

import com.zendeNor.calibration.ReadingSet;

/**
 * A report stored on the analyzer, read from a 1024-byte node (layout in ReadingSet). Its samples
 * (LogBlock nodes) are added to readings as they are downloaded.
 */
public final class RecordBlock extends ReadingSet {

    /** A new report with default settings and no samples. */
    public RecordBlock() {
        super();
    }

    /**
     * Reads the report from a node of at least 1024 bytes.
     */
    public RecordBlock(byte[] buffer) {
        super(buffer);
    }

    /**
     * Copies the config; the list is new but holds the same samples.
     */
    @Override
    public final ReadingSet copy() {
        return copyInto(new RecordBlock());
    }
}
