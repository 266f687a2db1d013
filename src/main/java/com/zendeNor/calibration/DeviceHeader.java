/*
 * Uses the same 24-byte layout as ChannelHeader: a MeasuredValue at 0-7, a Timestamp at 8-13, nine
 * reserved bytes at 14-22 and flags at 23. The record is parsed, deep-copied and written back at
 * matching offsets.
 */
package com.zendeNor.calibration;

import java.util.Arrays;

public final class DeviceHeader {
    public MeasuredValue value;
    private Timestamp time;
    private byte flags;
    private byte[] reserved;

    /**
     * Unlike ChannelHeader, a fresh header fills its reserved bytes with 0xFF, so toBytes on a
     * default header gives 0xFF in every byte from 14 to 23.
     */
    public DeviceHeader() {
        value = new MeasuredValue();
        time = new Timestamp();
        reserved = new byte[9];
        Arrays.fill(reserved, (byte) 0xFF);
        flags = (byte) 0xFF;
    }

    /**
     * Needs at least 24 bytes; fewer throws an index-out-of-bounds exception.
     */
    public DeviceHeader(byte[] data) {
        byte[] valBytes = new byte[8];
        System.arraycopy(data, 0, valBytes, 0, 8);
        value = new MeasuredValue(valBytes);
        
        byte[] timeBytes = new byte[6];
        System.arraycopy(data, 8, timeBytes, 0, 6);
        time = new Timestamp(timeBytes);
        
        reserved = new byte[9];
        System.arraycopy(data, 14, reserved, 0, 9);
        
        flags = data[23];
    }

    public final DeviceHeader copy() {
        DeviceHeader result = new DeviceHeader();
        result.value = value.copy();
        result.time = time.copy();
        System.arraycopy(reserved, 0, result.reserved, 0, 9);
        result.flags = flags;
        return result;
    }

    public final byte[] toBytes() {
        byte[] result = new byte[24];
        
        byte[] valBytes = value.toBytes();
        System.arraycopy(valBytes, 0, result, 0, 8);
        
        byte[] timeBytes = time.toBytes();
        System.arraycopy(timeBytes, 0, result, 8, 6);
        
        System.arraycopy(reserved, 0, result, 14, 9);
        
        result[23] = flags;
        return result;
    }
}
