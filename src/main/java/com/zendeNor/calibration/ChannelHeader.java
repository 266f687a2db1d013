/*
 * Parses, copies and re-serializes a 24-byte record: a MeasuredValue at 0-7, a Timestamp at 8-13,
 * nine opaque bytes at 14-22 and a flags byte at 23. toBytes writes the same offsets the byte
 * constructor reads.
 */
package com.zendeNor.calibration;

public final class ChannelHeader {
    public MeasuredValue value;
    private Timestamp stamp;
    private byte flags;
    private byte[] data;

    public ChannelHeader() {
        value = new MeasuredValue();
        stamp = new Timestamp();
        data = new byte[9];
        flags = (byte) 0xFF;
    }

    /**
     * Needs at least 24 bytes; a shorter array throws an index-out-of-bounds exception.
     */
    public ChannelHeader(byte[] bytes) {
        byte[] valBytes = new byte[8];
        System.arraycopy(bytes, 0, valBytes, 0, 8);
        value = new MeasuredValue(valBytes);
        
        byte[] timeBytes = new byte[6];
        System.arraycopy(bytes, 8, timeBytes, 0, 6);
        stamp = new Timestamp(timeBytes);

        data = new byte[9];
        System.arraycopy(bytes, 14, data, 0, 9);

        flags = bytes[23];
    }

    /**
     * Deep copy: value and stamp are copied objects and data goes into a fresh array, so changes
     * to the copy leave this record alone.
     */
    public final ChannelHeader copy() {
        ChannelHeader result = new ChannelHeader();
        result.value = value.copy();
        result.stamp = stamp.copy();
        System.arraycopy(data, 0, result.data, 0, 9);
        result.flags = flags;
        return result;
    }

    public final byte[] toBytes() {
        byte[] result = new byte[24];
        
        byte[] valBytes = value.toBytes();
        System.arraycopy(valBytes, 0, result, 0, 8);

        byte[] timeBytes = stamp.toBytes();
        System.arraycopy(timeBytes, 0, result, 8, 6);
        
        System.arraycopy(data, 0, result, 14, 9);

        result[23] = flags;

        return result;
    }
}
