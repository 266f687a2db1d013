package com.zendeNor.device.config;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.AbstractDataset;
import com.zendeNor.calibration.DeviceSettings;
import com.zendeNor.calibration.StatusRecord;

/**
 * One K2 real-time frame, read from the 2656-byte answer (256 + 148 + 2160 + 92) that
 * K2SessionManager.realtimeResponse collects:
 * settings 0-255 the fuel in use (DeviceSettings); status 256-267 (StatusRecord), 268-403 not
 * read; 404-1427 the current sample as a stored-sample node (StatusBlock layout: node type at
 * 404, the Record at 408-1003); 1428-2451 its calculated values (KeyBundle, bytes 1428-1431 not
 * read); 2452-2655 not read.
 */
public final class DeviceImage extends AbstractDataset {

    public static final int SIZE = 2656;
    public static final int SETTINGS_OFFSET = 0;
    public static final int STATUS_OFFSET = 256;
    public static final int SAMPLE_OFFSET = 404;
    public static final int CHANNEL_OFFSET = 1428;

    /**
     * Reads a frame of at least 2656 bytes. Null or shorter data leaves every field null; without
     * an analyzer info and channel stay null.
     */
    public DeviceImage(byte[] data) {
        if (data == null || data.length < SIZE)
            return;

        raw = new byte[SIZE];
        System.arraycopy(data, 0, raw, 0, SIZE);

        byte[] block = new byte[256];
        System.arraycopy(data, SETTINGS_OFFSET, block, 0, 256);
        settings = new DeviceSettings(block);

        block = new byte[12];
        System.arraycopy(data, STATUS_OFFSET, block, 0, 12);
        status = new StatusRecord(block);

        if (AnalyzerHelper.analyzer == null)
            return;

        block = new byte[StatusBlock.SIZE];
        System.arraycopy(data, SAMPLE_OFFSET, block, 0, StatusBlock.SIZE);
        info = new StatusBlock(block).channel;

        block = new byte[1024];
        System.arraycopy(data, CHANNEL_OFFSET, block, 0, 1024);
        channel = new KeyBundle(block);
    }

    /**
     * Returns the frame at the offsets the constructor reads: the sample node and the calculated
     * values are written from info and channel, the fuel and status blocks are kept from raw.
     */
    public final byte[] toBytes() {
        byte[] result = new byte[SIZE];
        if (raw != null)
            System.arraycopy(raw, 0, result, 0, Math.min(raw.length, SIZE));
        if (info != null) {
            StatusBlock node = new StatusBlock();
            node.channel = info;
            System.arraycopy(node.toBytes(), 0, result, SAMPLE_OFFSET, StatusBlock.SIZE);
        }
        if (channel instanceof KeyBundle)
            System.arraycopy(((KeyBundle) channel).toBytes(), 0, result, CHANNEL_OFFSET, 1024);
        return result;
    }
}
