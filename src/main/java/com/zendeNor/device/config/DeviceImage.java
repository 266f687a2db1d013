package com.zendeNor.device.config;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.AbstractDataset;

/**
 * One K2 real-time frame, read from the 2656-byte answer (256 + 148 + 2160 + 92) that
 * K2SessionManager.realtimeResponse collects (offsets in AbstractDataset): settings 0-255 the fuel
 * in use; status 256-267, 268-403 not read; 404-1427 the current sample as a stored-sample node
 * (StatusBlock layout: node type at 404, the Record at 408-1003); 1428-2451 its calculated values
 * (KeyBundle, bytes 1428-1431 not read); 2452-2655 not read.
 */
public final class DeviceImage extends AbstractDataset {

    public static final int SIZE = 2656;

    /**
     * Reads a frame of at least 2656 bytes. Null or shorter data leaves every field null; without
     * an analyzer info and channel stay null.
     */
    public DeviceImage(byte[] data) {
        if (!readFrame(data, SIZE) || AnalyzerHelper.analyzer == null)
            return;

        info = new StatusBlock(nodeAt(data, SAMPLE_OFFSET)).channel;
        channel = new KeyBundle(nodeAt(data, CHANNEL_OFFSET));
    }

    /**
     * Returns the frame at the offsets the constructor reads: the sample node and the calculated
     * values are written from info and channel, the fuel and status blocks are kept from raw.
     */
    public final byte[] toBytes() {
        byte[] sample = null;
        if (info != null) {
            StatusBlock node = new StatusBlock();
            node.channel = info;
            sample = node.toBytes();
        }
        return writeFrame(SIZE, sample, (channel instanceof KeyBundle) ? ((KeyBundle) channel).toBytes() : null);
    }
}
