package com.zendeNor.device.data.model.records;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.device.protocol.calibration.RealtimeState;
import com.zendeNor.records.LogBlock;
import com.zendeNor.records.ProfileBlock;

/**
 * One K0 real-time frame, read from the 2608-byte answer K0SessionManager.realtimeResponse
 * collects (offsets in AbstractDataset): the fuel in use at 0-255; the logger status at 256-267
 * (mode 1 logging, type 1 memory full, code 2-3 seconds, count 8-11 analyses stored); the current
 * sample as a LogBlock node (SettingsBlock at 408-955) at 404-1427; its calculated values
 * (ProfileBlock node) at 1428-2451; 2452-2607 not read.
 */
public final class RealtimeFrame extends RealtimeState {

    public static final int SIZE = 2608;

    /**
     * Reads the frame from a buffer of at least 2608 bytes.
     */
    public RealtimeFrame(byte[] buffer) {
        // Null data or fewer than 2608 bytes leaves every field null; without an analyzer info
        // and channel stay null.
        if (readFrame(buffer, SIZE) && AnalyzerHelper.analyzer != null) {
            this.info = new LogBlock(nodeAt(buffer, SAMPLE_OFFSET)).channel;
            this.channel = new ProfileBlock(nodeAt(buffer, CHANNEL_OFFSET));
        }
    }

    /**
     * Returns the frame at the offsets the constructor reads. The logger status (mode at 256,
     * type at 257, code at 258-259, count at 264-267), the sample and the calculated values are
     * written from status, info and channel (the calculated node as ProfileBlock.toBytes writes
     * it); the fuel block and the other bytes are kept from raw.
     */
    @Override
    public final byte[] toBytes() {
        byte[] result = writeFrame(SIZE, null,
                (this.channel instanceof ProfileBlock) ? ((ProfileBlock) this.channel).toBytes() : null);
        if (this.status != null) {
            result[STATUS_OFFSET] = this.status.mode;
            result[STATUS_OFFSET + 1] = this.status.type;
            System.arraycopy(AnalyzerHelper.toLeBytes(this.status.code), 0, result, STATUS_OFFSET + 2, 2);
            System.arraycopy(AnalyzerHelper.intToLeBytes(this.status.count), 0, result, STATUS_OFFSET + 8, 4);
        }
        if (this.info != null) {
            // only the node type and the sample's block; the node's other bytes stay as read
            result[SAMPLE_OFFSET] = LogBlock.NODE_TYPE;
            byte[] block = this.info.toBytes();
            System.arraycopy(block, 0, result, SAMPLE_OFFSET + LogBlock.CHANNEL_OFFSET, Math.min(block.length, LogBlock.CHANNEL_SIZE));
        }
        return result;
    }
}
