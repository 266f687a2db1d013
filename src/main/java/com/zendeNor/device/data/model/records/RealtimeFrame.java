package com.zendeNor.device.data.model.records;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.DeviceSettings;
import com.zendeNor.calibration.StatusRecord;
import com.zendeNor.device.protocol.calibration.RealtimeState;
import com.zendeNor.records.LogBlock;
import com.zendeNor.records.ProfileBlock;

/**
 * One K0 real-time frame, read from the 2608-byte answer K0SessionManager.realtimeResponse
 * collects: the fuel in use (DeviceSettings) at 0-255; the logger status (StatusRecord) at
 * 256-267 (mode 0 logging, type 1 memory full, code 2-3 seconds, count 8-11 analyses stored);
 * 268-403 not read; the current sample as a sample node (LogBlock layout: node type at
 * 404, SettingsBlock at 408-955) at 404-1427; its calculated values (ProfileBlock node) at
 * 1428-2451; 2452-2607 not read.
 */
public final class RealtimeFrame extends RealtimeState {

    public static final int SIZE = 2608;
    public static final int SETTINGS_OFFSET = 0;
    public static final int STATUS_OFFSET = 256;
    public static final int SAMPLE_OFFSET = 404;
    public static final int CHANNEL_OFFSET = 1428;

    /**
     * Reads the frame from a buffer of at least 2608 bytes.
     */
    public RealtimeFrame(byte[] buffer) {
        // Null data or fewer than 2608 bytes leaves every field null; without an analyzer info
        // and channel stay null.
        if (buffer != null && buffer.length >= SIZE) {
            this.raw = new byte[SIZE];
            System.arraycopy(buffer, 0, this.raw, 0, SIZE);
            byte[] block = new byte[256];
            System.arraycopy(buffer, SETTINGS_OFFSET, block, 0, 256);
            this.settings = new DeviceSettings(block);
            block = new byte[12];
            System.arraycopy(buffer, STATUS_OFFSET, block, 0, 12);
            this.status = new StatusRecord(block);
            if (AnalyzerHelper.analyzer != null) {
                block = new byte[LogBlock.SIZE];
                System.arraycopy(buffer, SAMPLE_OFFSET, block, 0, LogBlock.SIZE);
                this.info = new LogBlock(block).channel;
                block = new byte[1024];
                System.arraycopy(buffer, CHANNEL_OFFSET, block, 0, 1024);
                this.channel = new ProfileBlock(block);
            }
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
        byte[] result = new byte[SIZE];
        if (this.raw != null) {
            System.arraycopy(this.raw, 0, result, 0, Math.min(this.raw.length, SIZE));
        }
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
        if (this.channel instanceof ProfileBlock) {
            System.arraycopy(((ProfileBlock) this.channel).toBytes(), 0, result, CHANNEL_OFFSET, 1024);
        }
        return result;
    }
}
