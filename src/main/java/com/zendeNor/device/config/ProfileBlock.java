package com.zendeNor.device.config;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.ChannelReading;
import com.zendeNor.calibration.DeviceConfig;
import com.zendeNor.calibration.ReadingSet;

import java.util.ArrayList;

/**
 * A report stored on a K2 analyzer, read from a 1024-byte node: node type 0 at byte 0, bytes 1-3
 * not read, the report's DeviceConfig (756 bytes) at 4-759, the rest not read. Its samples
 * (StatusBlock nodes, each followed by its KeyBundle node) are added to readings as they are
 * downloaded.
 */
public final class ProfileBlock extends ReadingSet {

    public static final int SIZE = 1024;
    public static final byte NODE_TYPE = 0;
    private static final int CONFIG_OFFSET = 4;
    private static final int CONFIG_SIZE = 756;
    private byte[] node;

    /** A new report with default settings and no samples. */
    public ProfileBlock() {
        // Without an analyzer the config fields stay unassigned (see DeviceConfig).
        this.config = new DeviceConfig();
        this.readings = new ArrayList<ChannelReading>();
    }

    /**
     * Reads the report from a node of at least 1024 bytes.
     */
    public ProfileBlock(byte[] data) {
        this.readings = new ArrayList<ChannelReading>();
        // Null data, fewer than 1024 bytes or no analyzer leaves config null.
        if (data != null && data.length >= SIZE && AnalyzerHelper.analyzer != null) {
            this.node = new byte[SIZE];
            System.arraycopy(data, 0, this.node, 0, SIZE);
            byte[] block = new byte[CONFIG_SIZE];
            System.arraycopy(data, CONFIG_OFFSET, block, 0, CONFIG_SIZE);
            this.config = new DeviceConfig(block);
        }
    }

    /**
     * Returns the node as the byte[] constructor reads it; editRecordRequest sends it in two
     * 512-byte halves. Bytes that are not read keep the values the report was built from, or zero.
     */
    @Override
    public final byte[] toBytes() {
        byte[] result = new byte[SIZE];
        if (this.node != null) {
            System.arraycopy(this.node, 0, result, 0, SIZE);
        }
        result[0] = NODE_TYPE;
        if (this.config != null) {
            System.arraycopy(this.config.toBytes(), 0, result, CONFIG_OFFSET, CONFIG_SIZE);
        }
        return result;
    }

    /**
     * The config is copied; the list is new but holds the same samples.
     */
    @Override
    public final ReadingSet copy() {
        ProfileBlock result = new ProfileBlock();
        if (this.node != null) {
            result.node = new byte[SIZE];
            System.arraycopy(this.node, 0, result.node, 0, SIZE);
        }
        result.config = (this.config != null) ? this.config.copy() : null;
        if (this.readings != null) {
            result.readings.addAll(this.readings);
        } else {
            result.readings = null;
        }
        return result;
    }
}
