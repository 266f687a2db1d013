package com.zendeNor.calibration;

/**
 * A raw byte array plus parsed records. Every field starts null.
 */
public abstract class AbstractDataset {
    public byte[] raw;
    public ParameterSet info;
    public DeviceSettings settings;
    public ChannelTable channel;
    public StatusRecord status;

    // ------------------------------------------------------------------
    //  Real-time frame (the same offsets in every family; only the frame's size differs): the
    //  fuel in use (DeviceSettings) at 0-255; the logger status (StatusRecord) at 256-267;
    //  268-403 not read; the current sample as a sample node (ChannelReading layout) at
    //  404-1427; its calculated values (a 1024-byte node) at 1428-2451; the rest not read.
    // ------------------------------------------------------------------
    public static final int SETTINGS_OFFSET = 0;
    public static final int STATUS_OFFSET = 256;
    public static final int SAMPLE_OFFSET = 404;
    public static final int CHANNEL_OFFSET = 1428;
    private static final int SETTINGS_SIZE = 256;
    private static final int STATUS_SIZE = 12;
    private static final int NODE_SIZE = 1024;

    /**
     * Keeps the first size bytes of data in raw and reads settings and status. Null data or fewer
     * than size bytes gives false and leaves every field null.
     */
    protected final boolean readFrame(byte[] data, int size) {
        if (data == null || data.length < size) {
            return false;
        }
        this.raw = new byte[size];
        System.arraycopy(data, 0, this.raw, 0, size);
        byte[] block = new byte[SETTINGS_SIZE];
        System.arraycopy(data, SETTINGS_OFFSET, block, 0, SETTINGS_SIZE);
        this.settings = new DeviceSettings(block);
        block = new byte[STATUS_SIZE];
        System.arraycopy(data, STATUS_OFFSET, block, 0, STATUS_SIZE);
        this.status = new StatusRecord(block);
        return true;
    }

    /** The 1024-byte node at offset (SAMPLE_OFFSET or CHANNEL_OFFSET) of a frame. */
    protected static byte[] nodeAt(byte[] data, int offset) {
        byte[] node = new byte[NODE_SIZE];
        System.arraycopy(data, offset, node, 0, NODE_SIZE);
        return node;
    }

    /**
     * A frame of size bytes: raw (zero without one) with sampleNode and channelNode, when not
     * null, written over the sample and the calculated-values nodes.
     */
    protected final byte[] writeFrame(int size, byte[] sampleNode, byte[] channelNode) {
        byte[] result = new byte[size];
        if (this.raw != null) {
            System.arraycopy(this.raw, 0, result, 0, Math.min(this.raw.length, size));
        }
        if (sampleNode != null) {
            System.arraycopy(sampleNode, 0, result, SAMPLE_OFFSET, NODE_SIZE);
        }
        if (channelNode != null) {
            System.arraycopy(channelNode, 0, result, CHANNEL_OFFSET, NODE_SIZE);
        }
        return result;
    }
}
