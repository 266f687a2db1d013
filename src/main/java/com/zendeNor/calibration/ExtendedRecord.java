/*
 * A 40-byte record of three MeasuredValues at 0-7, 8-15 and 16-23, a Timestamp at 24-29, nine
 * opaque bytes at 30-38 and a flags byte at 39. The byte constructor and toBytes use matching
 * offsets, so parsing the output of toBytes restores every field. copy builds an independent deep
 * copy.
 */
package com.zendeNor.calibration;

import java.util.Arrays;

public final class ExtendedRecord {
    public MeasuredValue primaryValue;
    public MeasuredValue secondaryValue;
    public MeasuredValue tertiaryValue;
    private Timestamp stamp;
    private byte flags;
    private byte[] data;

    /**
     * A default record has 0xFF in its nine data bytes and its flags, so its toBytes gives 0xFF at
     * bytes 30-39.
     */
    public ExtendedRecord() {
        primaryValue = new MeasuredValue();
        secondaryValue = new MeasuredValue();
        tertiaryValue = new MeasuredValue();
        stamp = new Timestamp();
        data = new byte[9];
        Arrays.fill(data, (byte) 0xFF);
        flags = (byte) 0xFF;
    }

    /**
     * Needs at least 40 bytes; shorter input throws an index-out-of-bounds exception.
     */
    public ExtendedRecord(byte[] bytes) {
        byte[] valBytes = new byte[8];
        System.arraycopy(bytes, 0, valBytes, 0, 8);
        primaryValue = new MeasuredValue(valBytes);
        
        valBytes = new byte[8];
        System.arraycopy(bytes, 8, valBytes, 0, 8);
        secondaryValue = new MeasuredValue(valBytes);
        
        valBytes = new byte[8];
        System.arraycopy(bytes, 16, valBytes, 0, 8);
        tertiaryValue = new MeasuredValue(valBytes);
        
        byte[] timeBytes = new byte[6];
        System.arraycopy(bytes, 24, timeBytes, 0, 6);
        stamp = new Timestamp(timeBytes);

        data = new byte[9];
        System.arraycopy(bytes, 30, data, 0, 9);

        flags = bytes[39];
    }

    /**
     * Starts from a default record and replaces each field; the values and stamp are copies, and
     * data is copied byte by byte into the new array.
     */
    public final ExtendedRecord copy() {
        ExtendedRecord result = new ExtendedRecord();
        result.primaryValue = primaryValue.copy();
        result.secondaryValue = secondaryValue.copy();
        result.tertiaryValue = tertiaryValue.copy();
        result.stamp = stamp.copy();
        System.arraycopy(data, 0, result.data, 0, 9);
        result.flags = flags;
        return result;
    }

    public final byte[] toBytes() {
        byte[] result = new byte[40];
        
        byte[] valBytes = primaryValue.toBytes();
        System.arraycopy(valBytes, 0, result, 0, 8);
        
        valBytes = secondaryValue.toBytes();
        System.arraycopy(valBytes, 0, result, 8, 8);
        
        valBytes = tertiaryValue.toBytes();
        System.arraycopy(valBytes, 0, result, 16, 8);
        
        byte[] timeBytes = stamp.toBytes();
        System.arraycopy(timeBytes, 0, result, 24, 6);
        
        System.arraycopy(data, 0, result, 30, 9);

        result[39] = flags;

        return result;
    }
}
